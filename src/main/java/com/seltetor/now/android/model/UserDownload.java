package com.seltetor.now.android.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.Comparator;

import res.AppColors;

import org.threeten.bp.ZonedDateTime;

import app.ads.DateFormatter;

/**
 * Describes one downloaded title: its episode, season, expiry and owning device. It can render the
 * expiry as colored text: a time if it falls today, a medium date otherwise, in red when it falls
 * within two days. A static comparator orders downloads by device id.
 */
public class UserDownload {
    private String title;
    private String downloadId;
    private ZonedDateTime expiryTime;
    private int episode;
    private int season;
    private String deviceId;
    private String deviceName;

    public UserDownload(String title, String downloadId, ZonedDateTime expiryTime, int episode, int season, String deviceId, String deviceName) {
        this.title = title;
        this.downloadId = downloadId;
        this.expiryTime = expiryTime;
        this.episode = episode;
        this.season = season;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    /**
     * Formats the expiry, then spans one color over the whole string; e.g. expiry later today
     * shows only the time, and expiry in five days shows a medium date in white.
     */
    public SpannableString getExpiryDateFormatted(Context context) {
        DateFormatter dateFormatter = new DateFormatter();
        // Captured once, so the same-day test and the color test agree on the current instant.
        ZonedDateTime now = ZonedDateTime.now();
        String formattedExpiryDate = dateFormatter.isSameDay(now, expiryTime) ?
                dateFormatter.formatTime(expiryTime) :
                dateFormatter.formatMedium(expiryTime);
        // getTextColor returns a resource id, which ContextCompat turns into a color int for the
        // span.
        int color = ContextCompat.getColor(context, getTextColor(now, expiryTime));
        SpannableString spannableString = new SpannableString(formattedExpiryDate);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, formattedExpiryDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private
    @ColorRes
    int getTextColor(ZonedDateTime now, ZonedDateTime expiry) {
        // Red covers anything before now plus 48 hours, including past expiries; e.g. now plus 47
        // hours is red, and exactly now plus 48 hours is not before the limit, so it is white.
        if (expiry.isBefore(now.plusDays(2L))) {
            return AppColors.download_expiring_red;
        } else {
            return AppColors.white;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getEpisode() {
        return episode;
    }

    public int getSeason() {
        return season;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "UserDownload{" +
                "title='" + title + '\'' +
                ", downloadId='" + downloadId + '\'' +
                ", expiryTime=" + expiryTime +
                '}';
    }

    /**
     * Natural String order of device ids groups downloads by device; a null device id makes
     * compareTo throw NullPointerException.
     */
    public static final Comparator<UserDownload> COMPARATOR = new Comparator<UserDownload>() {
        @Override public int compare(UserDownload o1, UserDownload o2) {
            return o1.getDeviceId().compareTo(o2.getDeviceId());
        }
    };
}
