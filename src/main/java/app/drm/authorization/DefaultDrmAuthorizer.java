/*
 * Checks login, then fetches a DRM session for the "streaming" asset on an IO thread. It reports
 * loading state, success or failure through the callback on the Android main thread. The
 * repository subscription is held in a CompositeSubscription so release() can cancel an in-flight
 * request.
 */
package app.drm.authorization;

import com.seltetor.now.android.presentation.player.authorization.VideoAuthorizationException;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import app.playback3.AccountService;
import app.playback3.DrmRepository;
import logging.TimberLogger;

public class DefaultDrmAuthorizer implements DrmAuthorizer
{
    private final AuthorizationCallback callback;
    private final DrmRepository repository;
    /**
     * Holds the pending fetch. clear() in release() unsubscribes it but keeps the composite
     * usable, so authorize() can be called again afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private final AccountService sessionManager;

    public DefaultDrmAuthorizer(AuthorizationCallback callback, DrmRepository repository, AccountService sessionManager) {
        this.callback = callback;
        this.repository = repository;
        this.sessionManager = sessionManager;
    }

    @Override
    public void authorize() {
        System.currentTimeMillis();
        // When logged out, the error is raised synchronously and onLoadingChanged is never called,
        // so the loading state is not toggled.
        if (!sessionManager.isLoggedIn()) {
            callback.onError(new ConnectNotLoggedInException("user not logged in"));
        } else {
            callback.onLoadingChanged(true);

            subscriptions.add(repository.fetchDrmSessionForAsset("streaming")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<DrmSessionDto>() {
                        // Loading is turned off before the result is reported in both callbacks.
                        // On failure the raw throwable is logged, then wrapped in
                        // VideoAuthorizationException.
                        @Override
                        public void onError(Throwable ex) {
                            TimberLogger.error(ex);
                            callback.onLoadingChanged(false);
                            callback.onError(new VideoAuthorizationException(ex));
                        }

                        @Override
                        public void onSuccess(DrmSessionDto value) {
                            callback.onLoadingChanged(false);
                            callback.onSuccess(value);
                        }
                    }));
        }
    }

    @Override
    public void release() {
        subscriptions.clear();
    }
}
