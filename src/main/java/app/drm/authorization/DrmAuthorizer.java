/*
 * Contract for starting and cancelling DRM session authorization, with a callback that receives
 * loading-state changes, the fetched session or an error.
 */
package app.drm.authorization;

import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

public interface DrmAuthorizer {
    void authorize();
    void release();

    interface AuthorizationCallback{
        void onLoadingChanged(boolean loading);
        void onSuccess(DrmSessionDto session);
        void onError(Throwable ex);
    }
}
