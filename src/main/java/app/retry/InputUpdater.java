/*
 * Computes the next input from the previous input and result.
 */
package app.retry;

public interface InputUpdater<TInput, TResult> {
    TInput update(TInput previousInput, TResult previousResult);
}
