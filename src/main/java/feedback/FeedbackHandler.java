package feedback;

import android.content.Context;

import java.util.HashMap;

import analytics.player.EventType;
import analytics.player.TrackingSection;
import app.injection.ServiceLocator;

/**
 * Reports the contact-us event of the settings section once feedback has been handed to a mail
 * client.
 */
public class FeedbackHandler {

    public void handle(Context context, boolean sent) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sent", sent);
        ServiceLocator.getContainer().getTrackingManager().onPlaybackAction(EventType.CONTACT_US, TrackingSection.SETTINGS, params);
    }
}
