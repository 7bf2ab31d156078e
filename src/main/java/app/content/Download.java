/*
 * Persists one offline download in Realm: progress, size and URL, license bytes and state, a
 * failure reason, expiry rules, the owning user, video metadata and representation keys. Two
 * integer codes drive its status: downloadState 0, 1, 2 and 4 mean queued, started, paused and
 * failed. At downloadState 5, licenseState decides, with 2 ready, 0 or 1 acquiring and 3 a license
 * error. getStatusText picks one display text from these checks in a fixed order, while
 * updateDatePlayed and updateDateExpiry only ever move their stored dates earlier.
 */
package app.content;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.seltetor.now.android.repository.realm.data.DownloadRepresentationKey;

import app.ads.DateFormatter;
import app.res.ColorRes;
import app.res.StringResources;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_content_DownloadRealmProxyInterface;

import java.util.Locale;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Public getters and setters route through the realm accessor methods rather than the fields, so an
 * overriding subclass such as a RealmObjectProxy sees every read and write.
 */
public class Download extends RealmObject implements app_content_DownloadRealmProxyInterface {
    /**
     * Codes outside 0, 1, 2, 4 and 5, such as 3, match no is* check and end in the suspended
     * status text.
     */
    private int downloadState;
    private long downloadSize;
    /**
     * Shown as a percent by getProgressText, which truncates it to a whole number.
     */
    private float downloadProgress;
    private String downloadUrl;
    /**
     * Realm primary key, so at most one stored Download has a given server id; getServerId and
     * setServerId read and write it.
     */
    @PrimaryKey
    private String downloadServerId;
    private byte[] licenseBytes;
    /**
     * Turned into display text by buildFailReasonText; the constructor default 3 has no case there
     * and so yields the unknown reason.
     */
    private int failReason;
    private String title;
    private int licenseState;
    /**
     * Epoch seconds of the earliest play, boxed so that null can mean never played;
     * getDatePlayedTime then returns null.
     */
    private Long datePlayed;
    private String licenseErrorMessage;
    /**
     * Whole seconds, written from Duration.getSeconds() by setCompleteExpiry.
     */
    private long completeExpirySeconds;
    private long playedExpirySeconds;
    private int serverDownloadState;
    /**
     * Epoch seconds shown as the available-until time; the status text turns red when this falls
     * within two days of now.
     */
    private long dateExpiry;
    private String username;
    private String userId;
    @RealmField("videoMetadata")
    private VideoMetadata metadata;
    private RealmList<DownloadRepresentationKey> downloadKeys;

    public Download() {
        // Runs first, so a proxy instance has its object context before the realmSet$ defaults
        // below dispatch to its overrides.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
        realmSet$downloadState(0);
        // Default fail reason 3, which buildFailReasonText reports as unknown.
        realmSet$failReason(3);
        realmSet$licenseState(0);
        // Starts 3650 days ahead so that the first updateDateExpiry with any nearer time replaces
        // it, since that method only moves expiry earlier.
        realmSet$dateExpiry(Instant.now().plus(3650L, ChronoUnit.DAYS).getEpochSecond());
        realmSet$downloadKeys(new RealmList<DownloadRepresentationKey>());
    }

    public int getLicenseState() {
        return this.realmGet$licenseState();
    }

    /**
     * Converts the stored epoch seconds into the device's current default zone on each call, so
     * the wall-clock result follows zone changes.
     */
    public ZonedDateTime getDateExpiryTime() {
        return Instant.ofEpochSecond(this.realmGet$dateExpiry()).atZone(ZoneId.systemDefault());
    }

    /**
     * Null when never played; otherwise the earliest recorded play, in the default zone.
     */
    public ZonedDateTime getDatePlayedTime() {
        return this.realmGet$datePlayed() != null ? ZonedDateTime.ofInstant(Instant.ofEpochSecond(this.realmGet$datePlayed()), ZoneId.systemDefault()) : null;
    }

    /**
     * Ready needs both download code 5 and license code 2; at code 5, license 3 is a license error
     * and 0 or 1 means still acquiring.
     */
    public boolean isDownloadReady() {
        return (this.getDownloadState() == 5 && this.getLicenseState() == 2);
    }

    /**
     * Same condition as isLicenseFailed: download code 5 with license code 3.
     */
    public boolean hasLicenseError() {
        return (this.getDownloadState() == 5 && this.getLicenseState() == 3);
    }

    public boolean isLicenseFailed() {
        return (this.getDownloadState() == 5 && this.getLicenseState() == 3);
    }

    /**
     * Covers license codes 0 and 1 only while the download code is 5.
     */
    public boolean isAcquiringLicence() {
        return (this.getDownloadState() == 5)
            && (this.getLicenseState() == 1
            || this.getLicenseState() == 0);
    }

    /**
     * True for queued code 0, or for code 5 while the license is at 0 or 1; a started or paused
     * download is not pending.
     */
    public boolean isPending() {
        return isQueued() || isAcquiringLicence();
    }

    private boolean isQueued() {
        return this.getDownloadState() == 0;
    }

    public boolean isStarted() {
        return this.getDownloadState() == 1;
    }

    public boolean isPaused() {
        return this.getDownloadState() == 2;
    }

    public boolean isFailed() {
        return this.getDownloadState() == 4;
    }

    public String getProgressText() {
        // The cast truncates toward zero, so a progress of 42.9 prints as 42%; Locale.US keeps the
        // digits ASCII.
        final int percent = (int) getProgress();
        return String.format(Locale.US, "%1$d%%", percent);
    }

    /**
     * Keeps the earliest time seen: with 1000 stored, a dt of 900 stores 900 and a dt of 1200
     * leaves 1000. Fractions of a second are dropped.
     */
    public void updateDatePlayed(ZonedDateTime dt) {
        if (realmGet$datePlayed() == null)
            realmSet$datePlayed(dt.toEpochSecond());
        else
            realmSet$datePlayed(Math.min(dt.toEpochSecond(), realmGet$datePlayed().longValue()));
    }

    public void updateDateExpiry(ZonedDateTime dt) {
        // Only overwrites when dt is before the current expiry. Otherwise the stored value
        // stays.
        if (dt.isBefore(getDateExpiryTime())) {
            // Stored as whole seconds, so any fraction in dt is lost.
            realmSet$dateExpiry(dt.toEpochSecond());
        }
    }

    /**
     * The first match wins, in this order: ready, acquiring license, failed, license error,
     * started, queued, paused. Download code 5 with a license code outside 0 to 3, or a download
     * code such as 3, falls through to the suspended text.
     */
    public SpannableString getStatusText(Context context) {
        if (this.isDownloadReady()) {
            return buildExpiryText(context);
        } else if (this.isAcquiringLicence()) {
            return new SpannableString(context.getString(StringResources.acquiring_licence));
        } else if (this.isFailed()) {
            return new SpannableString(buildFailReasonText(context));
        } else if (this.hasLicenseError()) {
            String errorMessage = this.getLicenseErrorMessage();
            // When there is no stored message, this falls back to the user-intervention license
            // text.
            if (errorMessage == null)
                errorMessage = context.getString(StringResources.download_fail_reason_licence_error_user_intervention);
            return new SpannableString(errorMessage);
        } else if (this.isStarted()) {
            return new SpannableString(getProgressText());
        } else if (this.isQueued()) {
            return new SpannableString(context.getString(StringResources.download_queued) + " " + getProgressText());
        } else if (this.isPaused()) {
            return new SpannableString(context.getString(StringResources.download_paused_with_progress) + " " + getProgressText());
        }

        return new SpannableString(context.getString(StringResources.suspended_download));
    }


    /**
     * Maps failReason codes to texts: 0 server, 1 network, 2 insufficient space, 4 download limit,
     * 5 file not found; any other code, including the default 3, gives the unknown text.
     */
    private String buildFailReasonText( Context context) {
        String failReason;
        if (this.getFailReason() == 2) {
            failReason = context.getString(StringResources.download_fail_reason_insufficient_space);
        } else if (this.getFailReason() == 0) {
            failReason = context.getString(StringResources.download_failreason_server);
        } else if (this.getFailReason() == 1) {
            failReason = context.getString(StringResources.download_failreason_network);
        } else if (this.getFailReason() == 4) {
            failReason = context.getString(StringResources.download_failreason_download_limit);
        } else if (this.getFailReason() == 5) {
            failReason = context.getString(StringResources.download_failreason_file_not_found);
        } else {
            failReason = context.getString(StringResources.download_failreason_unknown);
        }
        return failReason;
    }

    private SpannableString buildExpiryText( Context context) {
        final ZonedDateTime now = ZonedDateTime.now();
        final ZonedDateTime endTime = this.getDateExpiryTime();
        // True when expiry is less than 48 hours away and also when it has already passed; such
        // downloads get the red color.
        final boolean isAvailableTonight = endTime.isBefore(now.plusDays(2L));

        final int srcResId = isAvailableTonight ? ColorRes.download_expiring_red : ColorRes.white;
        int foregroundColor = ContextCompat.getColor(context, srcResId);

        DateFormatter dateFormatter = new DateFormatter();
        // An expiry on the same day as now shows only its time; any other day shows a medium date.
        String resultText = context.getString(StringResources.available_until,
            ((dateFormatter.isSameDay(now, endTime)) ? dateFormatter.formatTime(endTime) : dateFormatter.formatMedium(endTime)));

        SpannableString spannableString = new SpannableString(resultText);
        // The color span runs from 0 to the text's length, so it covers the whole string.
        spannableString.setSpan(new ForegroundColorSpan(foregroundColor), 0, resultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Stored as the long from duration.getSeconds() and rebuilt with Duration.ofSeconds, so both ends must use the same
     * unit.
     */
    public Duration getCompleteExpiry() {
        return Duration.ofSeconds(this.realmGet$completeExpirySeconds());
    }

    /**
     * getSeconds() drops the nanosecond part, so a Duration of 1.9 seconds is stored as 1 second.
     */
    public void setCompleteExpiry(Duration duration) {
        this.realmSet$completeExpirySeconds(duration.getSeconds());
    }

    public Duration getPlayedExpiryTime() {
        return Duration.ofSeconds(this.realmGet$playedExpirySeconds());
    }

    /**
     * Uses the same whole-second truncation as setCompleteExpiry; getPlayedExpiryTime rebuilds the
     * value with Duration.ofSeconds.
     */
    public void setPlayedExpiry(Duration playedExpiry) {
        this.realmSet$playedExpirySeconds(playedExpiry.getSeconds());
    }

    public VideoMetadata getMetadata() {
        return this.realmGet$metadata();
    }

    public void setMetadata(VideoMetadata metadata) {
        this.realmSet$metadata(metadata);
    }

    @Override
    public VideoMetadata realmGet$metadata() {
        return metadata;
    }

    public long getDownloadSize() {
        return realmGet$downloadSize();
    }

    public void setDownloadSize(long size) {
        this.realmSet$downloadSize(size);
    }

    /**
     * title is read only through realmGet$title() and written only through realmSet$title.
     */
    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public long realmGet$completeExpirySeconds() {
        return completeExpirySeconds;
    }

    public void setLicenseState(int licenseState) {
        this.realmSet$licenseState(licenseState);
    }

    @Override
    public long realmGet$downloadSize() {
        return downloadSize;
    }

    @Override
    public void realmSet$downloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadState() {
        return this.realmGet$downloadState();
    }

    public void setDownloadState(int state) {
        this.realmSet$downloadState(state);
    }

    @Override
    public int realmGet$downloadState() {
        return downloadState;
    }

    @Override
    public String realmGet$downloadServerId() {
        return downloadServerId;
    }

    @Override
    public void realmSet$downloadServerId(String serverId) {
        this.downloadServerId = serverId;
    }

    public byte[] getLicenseBytes() {
        return realmGet$licenseBytes();
    }

    public void setLicenseBytes(byte[] licenseBytes) {
        this.realmSet$licenseBytes(licenseBytes);
    }

    public String getLicenseErrorMessage() {
        return realmGet$licenseErrorMessage();
    }

    public void setLicenseErrorMessage(String licenseErrorMessage) {
        this.realmSet$licenseErrorMessage(licenseErrorMessage);
    }

    public int getFailReason() {
        return this.realmGet$failReason();
    }

    public void setFailReason(int failReason) {
        this.realmSet$failReason(failReason);
    }

    /**
     * Separate from downloadState; the is* checks and getStatusText read only downloadState and
     * licenseState.
     */
    public int getServerState() {
        return this.realmGet$serverDownloadState();
    }

    public void setServerDownloadState(int serverDownloadState) {
        this.realmSet$serverDownloadState(serverDownloadState);
    }

    @Override
    public int realmGet$failReason() {
        return failReason;
    }

    @Override
    public void realmSet$failReason(int failReason) {
        this.failReason = failReason;
    }

    @Override
    public void realmSet$downloadState(int state) {
        this.downloadState = state;
    }

    public String getDownloadUrl() {
        return this.realmGet$downloadUrl();
    }

    public void setDownloadUrl(String url) {
        this.realmSet$downloadUrl(url);
    }

    @Override
    public String realmGet$downloadUrl() {
        return downloadUrl;
    }

    @Override
    public void realmSet$downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void realmSet$licenseState(int licenseState) {
        this.licenseState = licenseState;
    }

    @Override
    public int realmGet$serverDownloadState() {
        return serverDownloadState;
    }

    @Override
    public void realmSet$serverDownloadState(int serverDownloadState) {
        this.serverDownloadState = serverDownloadState;
    }

    /**
     * getProgressText formats this same value.
     */
    public float getProgress() {
        return this.realmGet$downloadProgress();
    }

    @Override
    public float realmGet$downloadProgress() {
        return downloadProgress;
    }

    public void setProgress(float downloadProgress) {
        this.realmSet$downloadProgress(downloadProgress);
    }

    @Override
    public void realmSet$downloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public long realmGet$playedExpirySeconds() {
        return playedExpirySeconds;
    }

    @Override
    public void realmSet$playedExpirySeconds(long playedExpirySeconds) {
        this.playedExpirySeconds = playedExpirySeconds;
    }

    @Override
    public void realmSet$completeExpirySeconds(long completeExpirySeconds) {
        this.completeExpirySeconds = completeExpirySeconds;
    }

    @Override
    public byte[] realmGet$licenseBytes() {
        return licenseBytes;
    }

    @Override
    public void realmSet$licenseBytes(byte[] licenseBytes) {
        this.licenseBytes = licenseBytes;
    }

    @Override
    public String realmGet$licenseErrorMessage() {
        return licenseErrorMessage;
    }

    @Override
    public void realmSet$licenseErrorMessage(String licenseErrorMessage) {
        this.licenseErrorMessage = licenseErrorMessage;
    }

    @Override
    public Long realmGet$datePlayed() {
        return datePlayed;
    }

    @Override
    public void realmSet$datePlayed(Long datePlayed) {
        this.datePlayed = datePlayed;
    }

    @Override
    public int realmGet$licenseState() {
        return licenseState;
    }

    @Override
    public long realmGet$dateExpiry() {
        return this.dateExpiry;
    }

    @Override
    public void realmSet$dateExpiry(long dateExpiry) {
        this.dateExpiry = dateExpiry;
    }

    public String getUsername() {
        return this.realmGet$username();
    }

    public void setUsername(String value) {
        this.realmSet$username(value);
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$username(String value) {
        this.username = value;
    }

    /**
     * Reads the userId column; username is stored separately through getUsername and setUsername.
     */
    public String getUserIdValue() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        this.realmSet$userId(userId);
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return this.realmGet$downloadServerId();
    }

    public void setServerId(String serverId) {
        this.realmSet$downloadServerId(serverId);
    }

    /**
     * Starts as an empty list from the constructor. It is never null unless realmSet$downloadKeys(null) is called.
     */
    public RealmList<DownloadRepresentationKey> getKeys() {
        return this.realmGet$downloadKeys();
    }

    @Override
    public RealmList realmGet$downloadKeys() {
        return downloadKeys;
    }

    @Override
    public void realmSet$downloadKeys(RealmList value) {
        downloadKeys = value;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$metadata(VideoMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Lists every persisted scalar except title and licenseBytes, and leaves out metadata and the
     * key list, reading each value through its realmGet$ accessor.
     */
    @Override
    public String toString() {
        return "Download{" +
            "downloadServerId='" + realmGet$downloadServerId() + '\'' +
            ", downloadState=" + realmGet$downloadState() +
            ", downloadSize=" + realmGet$downloadSize() +
            ", downloadProgress=" + realmGet$downloadProgress() +
            ", downloadUrl='" + realmGet$downloadUrl() + '\'' +
            ", failReason=" + realmGet$failReason() +
            ", licenseState=" + realmGet$licenseState() +
            ", datePlayed=" + realmGet$datePlayed() +
            ", licenseErrorMessage='" + realmGet$licenseErrorMessage() + '\'' +
            ", completeExpirySeconds=" + realmGet$completeExpirySeconds() +
            ", playedExpirySeconds=" + realmGet$playedExpirySeconds() +
            ", serverDownloadState=" + realmGet$serverDownloadState() +
            ", dateExpiry=" + realmGet$dateExpiry() +
            ", username='" + realmGet$username() + '\'' +
            ", userId='" + realmGet$userId() + '\'' +
            '}';
    }
}
