/*
 * Deprecated RxJava 1 version of the same retry decision, turning a stream of errors into a stream
 * of retry signals. Only HttpException triggers the check, after being reported to the player
 * listener; other errors are re-emitted. The budget is fixed at two retries, and retryCount is
 * shared by every error this instance sees.
 */
package retry;

import token.AccessTokenSession;
import token.AccessTokenProvider;

import app.injection.ServiceLocator;
import app.playback3.AccountService;
import app.playback3.PlayerListener;

import retrofit2.HttpException;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class HttpRetryFunction implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private int retryCount;
    private AccountService sessionManager;
    /**
     * Both collaborators are resolved from the service locator when the instance is built.
     */
    private PlayerListener errorReporter = ServiceLocator.getContainer().getPlayerListener();
    private AccessTokenSession connectivityChecker = new AccessTokenProvider(ServiceLocator.getContainer().getTokenSource());

    public HttpRetryFunction(AccountService sessionManager) {
        this.sessionManager = sessionManager;
        this.maxRetries = 2;
    }

    /**
     * Both branches increment retryCount, so 401s and other retryable codes draw from the same two
     * retries; once retryCount reaches 2, every error passes through.
     */
    private Observable<?> checkRetry(int statusCode, Throwable throwable) {
        if (retryCount < maxRetries) {
            // Unauthorized: reset the session before retrying
            if (statusCode == 401 || statusCode == 1200) {
                retryCount++;
                sessionManager.clearSession();
                return Observable.just(true);
            } else if(connectivityChecker != null && connectivityChecker.canRetry()){
                retryCount++;
                return Observable.just(true);
            }
        }

        return Observable.error(throwable);
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable
                .flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            errorReporter.onHttpError(httpException);
                            return checkRetry(httpException.code(), throwable);
                        }
                        return Observable.error(throwable);
                    }
                });
    }
}
