// Stands in for androidx.recommendation.app.ContentRecommendation (androidx recommendation is not
// served by the registries here): a recommendation turned into a notification.
package androidx.recommendation.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public final class ContentRecommendation {

    public static final int INTENT_TYPE_ACTIVITY = 1;
    public static final int INTENT_TYPE_BROADCAST = 2;
    public static final int INTENT_TYPE_SERVICE = 3;

    private final int badgeIcon;
    private final String title;
    private final String text;
    private final Bitmap contentImage;
    private final int intentType;
    private final Intent intent;
    private final int requestCode;
    private final Bundle options;

    private ContentRecommendation(Builder builder) {
        badgeIcon = builder.badgeIcon;
        title = builder.title;
        text = builder.text;
        contentImage = builder.contentImage;
        intentType = builder.intentType;
        intent = builder.intent;
        requestCode = builder.requestCode;
        options = builder.options;
    }

    public Notification getNotificationObject(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "recommendation")
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(contentImage)
                .setSmallIcon(badgeIcon)
                .setLocalOnly(true)
                .setOngoing(true);
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent;
            if (intentType == INTENT_TYPE_BROADCAST) {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);
            } else if (intentType == INTENT_TYPE_SERVICE) {
                pendingIntent = PendingIntent.getService(context, requestCode, intent, flags);
            } else {
                pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags, options);
            }
            builder.setContentIntent(pendingIntent);
        }
        return builder.build();
    }

    public static final class Builder {

        private int badgeIcon;
        private String title;
        private String text;
        private Bitmap contentImage;
        private int intentType;
        private Intent intent;
        private int requestCode;
        private Bundle options;

        public Builder setBadgeIcon(int iconResourceId) {
            badgeIcon = iconResourceId;
            return this;
        }

        /**
         * A null title is kept here, unlike the library's builder, which rejects it.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setContentImage(Bitmap image) {
            contentImage = image;
            return this;
        }

        /**
         * Any type is stored as given and a null intent is allowed; getNotificationObject treats
         * every type besides broadcast and service as an activity and skips a null intent, while
         * the library's builder throws IllegalArgumentException on an unknown type and rejects a
         * null intent.
         */
        public Builder setContentIntentData(int intentType, Intent intent, int requestCode, Bundle options) {
            this.intentType = intentType;
            this.intent = intent;
            this.requestCode = requestCode;
            this.options = options;
            return this;
        }

        public ContentRecommendation build() {
            return new ContentRecommendation(this);
        }
    }
}
