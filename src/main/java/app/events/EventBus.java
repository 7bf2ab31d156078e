package app.events;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

/**
 * The app's event bus: each posted event goes to the observers of its class that are subscribed
 * at that moment. Observers get events on the posting thread unless they say otherwise.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    /**
     * Marks a class whose instances are posted on this bus.
     */
    public interface Event {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }

    public <T> Observable<T> observe(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }

    public <T> Observable<T> ofType(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }

    /**
     * For RxJava 1 callers: the action runs for each event of the class until the returned
     * subscription is unsubscribed.
     */
    public <T> Subscription subscribe(Class<T> eventClass, final Action1<T> action) {
        final Disposable disposable = subject.ofType(eventClass).subscribe(action::call);
        return Subscriptions.create(disposable::dispose);
    }
}
