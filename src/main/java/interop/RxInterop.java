package interop;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import rx.Single;
import rx.SingleSubscriber;
import rx.subscriptions.Subscriptions;

/**
 * Bridges RxJava 2 sources to RxJava 1 types for the repositories that still use RxJava 1.
 */
public final class RxInterop {

    private RxInterop() {
    }

    /**
     * Subscribes to the source each time the returned Single is subscribed, passes on its value or
     * error, and disposes it when the RxJava 1 subscriber unsubscribes.
     */
    public static <T> Single<T> toV1Single(final SingleSource<T> source) {
        return Single.create(new Single.OnSubscribe<T>() {
            @Override
            public void call(final SingleSubscriber<? super T> subscriber) {
                source.subscribe(new SingleObserver<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriber.add(Subscriptions.create(d::dispose));
                    }

                    @Override
                    public void onSuccess(T value) {
                        subscriber.onSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }
                });
            }
        });
    }
}
