package app.rx;

import logging.Logger2;

/* Rx Observer that logs onComplete and onError */
public abstract class LoggingRxObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    /**
     * Completion and errors are only logged, never rethrown, so subclasses need not handle either.
     */
    @Override
    public void onComplete() {
        Logger2.warn("onComplete in RxObserver, shouldn't happen...");
    }

    @Override
    public void onError(Throwable e) {
        Logger2.i(e, "onError in RxObserver, shouldn't happen...");
    }
}
