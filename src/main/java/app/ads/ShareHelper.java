/*
 * Builds a share message for a scheduled event and launches the system share chooser. The
 * constructor loads two string arrays and classifies the event against the current time into a
 * type from 0 to 6. share then uses that type to pick the time text and as the index into
 * whichever array matches whether a numbered channel is present, and reports the outcome through
 * ShareCallback.
 */
package app.ads;

import timber.log.Timber;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.ZonedDateTime;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.res.ArrayRes;
import app.res.StringResources;

import com.seltetor.now.android.pojos.Share;

/**
 * Perform share using share helper
 *
 */
public class ShareHelper {
    private Share share;
    private String [] shareMessagesWithChannel;
    private String [] shareMessagesNoChannel;
    private Context context;
    /**
     * Indexes the share message arrays, so each array needs at least seven entries; types 1 to 4
     * are set as plain numbers in determineShareType.
     */
    private int shareType;
    private ShareCallback callback;

    // share types
    private final int TYPE_LIVE_NOW = 0;
    private final int TYPE_LATER = 5;
    private final int TYPE_ENDING = 6;

    public ShareHelper(Context context, Share share, ShareCallback callback) {
        this.share = share;
        this.context = context;
        loadStrings(context);
        this.callback = callback;
        determineShareType();
    }

    /**
     * Loads the string arrays
     * @param context
     */
    private void loadStrings(Context context) {
        shareMessagesWithChannel = context.getResources().getStringArray(ArrayRes.share_messages_with_channels_array);
        shareMessagesNoChannel = context.getResources().getStringArray(ArrayRes.share_messages_no_channel);
    }

    private void determineShareType() {
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime tomorrow = now.plusDays(1L).truncatedTo(ChronoUnit.DAYS); // reset the time to 00:00

        ZonedDateTime today = now.truncatedTo(ChronoUnit.DAYS); // reset the time to 00:00
        ZonedDateTime startDate = share.getStartsAt();
        // Checks run in order of live, already ended, today, tomorrow, then later; a start exactly
        // equal to now is not live. ZonedDateTime.equals also compares zones, so the day matches
        // need the start in the same zone as now.
        ZonedDateTime startDay = startDate.truncatedTo(ChronoUnit.DAYS);
        int startHour = startDate.getHour(); // this method returns the hour of the day

        // getDuration is added as minutes: a start at 20:00 with 60 ends at 21:00, so at 20:30 the
        // type is live now.
        ZonedDateTime endsAt = startDate.plusMinutes(share.getDuration());
        // check if the event is live now
        if (startDate.isBefore(now) && endsAt.isAfter(now)) {
            shareType = TYPE_LIVE_NOW;
        } else if (endsAt.isBefore(now)) {
            // check if the event is ending
            shareType = TYPE_ENDING;
        }
        else if (today.equals(startDay)) {
            // Today splits at 17:00 in the start's own zone, giving type 2 from 17:00 and type 1
            // before it; tomorrow uses 4 and 3 the same way.
            if (startHour >= 17) {
                shareType = 2;
            } else {
                shareType = 1;
            }
        } else if (tomorrow.equals(startDay)) {
            // if tomorrow is 17hrs or later
            if (startHour >= 17) {
                shareType = 4;
            } else {
                shareType = 3;
            }
        } else {
            shareType = TYPE_LATER;
        }
    }

    public void share() {
        DateFormatter formatter = new DateFormatter();
        try {
            String shareTime;
            // Types 0 and 5 show the long date plus time, and every other type only HH:mm, all in
            // the device zone.
            if (shareType == TYPE_LIVE_NOW) {
                shareTime = formatter.formatShareDate(context, share.getStartsAt());
            } else if (shareType == TYPE_LATER) {
                shareTime = formatter.formatShareDate(context, share.getStartsAt());
            } else {
                shareTime = formatter.formatTime(share.getStartsAt());
            }
            String shareMessageTemplate;
            // A channel counts only when present with a non-zero number; its name and number then
            // fill the with-channel template.
            if (share.getChannel() != null && share.getChannel().getNumber() != 0) {
                // The ended-event template takes no time argument, so shareTime is left out.
                if (shareType == TYPE_ENDING) {
                    shareMessageTemplate = String.format(shareMessagesWithChannel[shareType],
                            share.getTitle(), share.getChannel().getName(), share.getChannel().getNumber());
                } else {
                    shareMessageTemplate = String.format(shareMessagesWithChannel[shareType],
                            share.getTitle(), share.getChannel().getName(), share.getChannel().getNumber(), shareTime);
                }
            } else {
                if (shareType == TYPE_ENDING) {
                    shareMessageTemplate = String.format(shareMessagesNoChannel[shareType], share.getTitle());
                } else {
                    shareMessageTemplate = String.format(shareMessagesNoChannel[shareType], share.getTitle(), shareTime);
                }
            }
            // The link is appended after one space, whatever the template holds.
            shareMessageTemplate = shareMessageTemplate + " " +share.getLink();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessageTemplate);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(StringResources.share_subject_title, share.getTitle()));
            // NEW_TASK lets the chooser start even when context is not an Activity.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(Intent.createChooser(sendIntent, context.getString(StringResources.share)));
            // Reported as success once the chooser starts, not when the user finishes sharing.
            callback.onShareResult(true);

        } catch (ActivityNotFoundException ex) {
            // Only ActivityNotFoundException is caught; other exceptions from formatting or
            // indexing reach the caller without a callback.
            Timber.e("No activity found to share with");
            callback.onShareResult(false);
        }
    }

    public interface ShareCallback {
        public void onShareResult(boolean success);
    }
}
