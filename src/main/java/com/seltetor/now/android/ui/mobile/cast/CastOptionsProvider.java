/*
 * Supplies the Cast framework's configuration when the framework asks for it. The receiver
 * application id is chosen by the beta flag in the settings store, and the media notification's
 * skip step comes from the player skip time. ExpandedControlsActivity serves as both the
 * notification's target and the expanded controller screen. No additional session providers are
 * supplied.
 */
package com.seltetor.now.android.ui.mobile.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import app.res.StringResources;

import app.network2.NetworkProvider;

import settings.SettingsRepository;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {

        SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();
        // toMillis converts the skip Duration; for example, a 30-second skip gives a step of 30000
        // ms.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
            .setSkipStepMs(settingsRepository.getPlayerSkipTime().toMillis())
            .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
            .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
            .build();

        boolean isBeta = settingsRepository.isBetaEnabled();
        // With beta enabled, receiver_app_id_beta is used; otherwise receiver_app_id is used.
        int id = isBeta ? StringResources.receiver_app_id_beta : StringResources.receiver_app_id;
        return new CastOptions.Builder()
            .setReceiverApplicationId(context.getString(id))
            .setCastMediaOptions(mediaOptions)
            .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returns null, meaning no session providers are supplied beyond the default Cast one.
        return null;
    }

}
