/*
 * Declares a deprecated contract between a View that reports cast connection changes and account
 * or device errors, and a Presenter with hooks to pause and resume the session manager, a
 * connection check and a call to load remote media.
 */
package com.seltetor.now.android.presentation.cast;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import com.google.android.gms.cast.framework.CastSession;

import org.threeten.bp.Duration;

import shortcut.MvpView;

import app.playback3.PlayerListener;

/**
 * This specifies the contract between the view and the presenter.
 */
@Deprecated
public interface CastContract {

    interface View extends MvpView {
        void showAccountStatusNotValid();

        void showDeviceLimitReached();

        void onApplicationConnected(CastSession castSession);

        void onApplicationDisconnected();

        void onCastInitCompleted();

        void showNetworkError();

        void showDeviceRegisteredToAnotherUser();

        void showDeregistrationLimitReached();

        void showDeviceNotRegistered();

        void showError(Throwable throwable);

        void showCastUnavailable();

        void showLoginScreen();

        void showCountryBlocked();

        void startCastPlayer();
    }

    /**
     * Redeclares attachView and detachView from shortcut.Presenter with the cast View as the type.
     */
    interface Presenter extends shortcut.Presenter<View> {

        @Override
        void detachView();

        @Override
        void attachView(View view);

        void onPauseCastSessionManager();

        void onResumeCastSessionManager();

        boolean isConnected();

        /**
         * Loads media for casting from a Duration, the video's metadata, the player's query
         * options and a cast type string.
         */
        void loadRemoteMedia(Duration dateTimeUtil, VideoMetadata videoMetadata, PlayerListener.QueryOptions queryOptions, String castType);
    }
}
