package app.playback3;

import rx.Single;

/**
 * Declares one count lookup, delivered as an RxJava 1 Single of Integer.
 */
public interface CountRepository {
    Single<Integer> getCount();
}
