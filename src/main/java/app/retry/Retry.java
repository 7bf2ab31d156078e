package app.retry;

public final class Retry {

    /**
     * Invokes a function and keeps re-invoking it with the input produced by {@code retryUpdater},
     * until the updater returns {@code null} or the invocation limit is reached.
     *
     * @param retryLimit   The maximum number of invocations; values below 1 invoke the function once.
     * @param input        The initial input to use for the first call to {@code call}.
     * @param call         The function to invoke, and possibly retry.
     * @param retryUpdater Function which computes the input for the next invocation from the previous
     * input and result; returning {@code null} stops further invocations.
     * @param <TInput>     The type of input to provide to the function.
     * @param <TResult>    The return type of the function.
     * @param <TException> The type of exception the function can throw.
     * @return The output of the last invocation of {@code call}.
     * @throws TException Throws the exception thrown by the function.
     */
    public static <TInput, TResult, TException extends Throwable> TResult retryWhile(
        int retryLimit,
        TInput input,
        ThrowingFunction<TInput, TResult, TException> call,
        InputUpdater<TInput, TResult> retryUpdater) throws TException {

        // Invoke once and return if no retry limit was set
        if (retryLimit < 1) {
            return call.apply(input);
        }

        // Keep invoking with the updated input until the updater returns null
        // or the limit is reached.
        TResult result;
        // With retryLimit 3 and an updater that never returns null, call runs three times: the
        // limit goes from 3 to 2 to 1, then reaches 0 and stops.
        do {
            result = call.apply(input);
            // The updater runs after every call, including the last; its final input is discarded,
            // and only the last result is returned.
            input = retryUpdater.update(input, result);
        } while (input != null && --retryLimit >= 1);
        return result;
    }
}
