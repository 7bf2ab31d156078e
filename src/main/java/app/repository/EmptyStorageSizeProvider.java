/*
 * Provides a CountRepository with no state; the constructor takes a context and keeps nothing from
 * it.
 */
package app.repository;

import android.content.Context;

import rx.Single;

import app.playback3.CountRepository;

public class EmptyStorageSizeProvider implements CountRepository {
    @Override // app.playback3.CountRepository
    public Single<Integer> getCount() {
        return null;
    }

    public EmptyStorageSizeProvider(Context context) {
    }
}
