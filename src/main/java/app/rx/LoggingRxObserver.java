/*
 * Subclasses implement only onNext; completion is logged as a warning and errors at info level
 * with the throwable, and neither is rethrown.
 */
package app.rx;

import logging.TimberLogger;

/* Rx Observer that logs onComplete and onError */
public abstract class LoggingRxObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    @Override
    public void onComplete() {
        TimberLogger.warn("onComplete in RxObserver, shouldn't happen...");
    }

    @Override
    public void onError(Throwable e) {
        TimberLogger.i(e, "onError in RxObserver, shouldn't happen...");
    }
}
