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
import io.realm.internal.RealmObjectProxy;
import io.realm.n1_2;

import java.util.Locale;

import o60.c_2;
import o60.d_2;
import o60.p_2;
import o60.s_2;

import s60.b_2;

/**
 * Public getters and setters route through the n1_2 methods rather than the fields, so an
 * overriding subclass such as a RealmObjectProxy sees every read and write.
 */
public class Download extends RealmObject implements n1_2 {
    private int downloadState;
    private long downloadSize;
    private float downloadProgress;
    private String downloadUrl;
    private String downloadServerId;
    private byte[] licenseBytes;
    private int failReason;
    private String title;
    private int licenseState;
    private Long datePlayed;
    private String licenseErrorMessage;
    private long completeExpirySeconds;
    private long playedExpirySeconds;
    private int serverDownloadState;
    private long dateExpiry;
    private String username;
    private String userId;
    private VideoMetadata metadata;
    private RealmList<DownloadRepresentationKey> downloadKeys;

    public Download() {
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy) this).U0();
        // Defaults: state 0 (queued), fail reason 3 (shown as unknown), license state 0 (acquiring
        // once state is 5), and an empty key list.
        b0(0);
        h0(3);
        r1(0);
        // The default expiry is computed with an offset of 3650 DAYS.
        s(d_2.R().o(3650L, b_2.DAYS).J());
        i1(new RealmList<DownloadRepresentationKey>());
    }

    public int getLicenseState() {
        return this.Q();
    }

    public s_2 getDateExpiryTime() {
        return d_2.T(this.Z0()).w(p_2.G());
    }

    public s_2 getDatePlayedTime() {
        // Returns null until a play date has been recorded.
        return this.m1() != null ? s_2.q0(d_2.T(this.m1()), p_2.G()) : null;
    }

    /**
     * State codes as tested here: 0 queued, 1 started, 2 paused, 4 failed, 5 downloaded. License
     * codes: 0 or 1 acquiring, 2 ready, 3 error.
     */
    public boolean isDownloadReady() {
        return (this.getDownloadState() == 5 && this.getLicenseState() == 2);
    }

    public boolean hasLicenseError() {
        return (this.getDownloadState() == 5 && this.getLicenseState() == 3);
    }

    public boolean isLicenseFailed() {
        return (this.getDownloadState() == 5 && this.getLicenseState() == 3);
    }

    public boolean isAcquiringLicence() {
        return (this.getDownloadState() == 5)
            && (this.getLicenseState() == 1
            || this.getLicenseState() == 0);
    }

    public boolean isPending() {
        // Pending covers a queued download and a downloaded one still waiting for its license.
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
        // The cast truncates, so progress 99.9 shows "99%". Locale.US keeps ASCII digits.
        final int percent = (int) getProgress();
        return String.format(Locale.US, "%1$d%%", percent);
    }

    public void updateDatePlayed(s_2 dt) {
        // Keeps the earliest play time: stored 1000 and new 1200 (epoch seconds) leaves 1000.
        if (m1() == null)
            H(dt.toEpochSecond());
        else
            H(Math.min(dt.toEpochSecond(), m1().longValue()));
    }

    public void updateDateExpiry(s_2 dt) {
        // Only overwrites when dt.N holds against the current expiry. Otherwise the stored value
        // stays.
        if (dt.N(getDateExpiryTime())) {
            s(dt.toEpochSecond());
        }
    }

    public SpannableString getStatusText(Context context) {
        // Branch order matters: a ready download shows its expiry before any other check. State 5
        // with a license state outside 0 to 3, state 3, and any unlisted state all fall through to
        // suspended_download.
        if (this.isDownloadReady()) {
            return buildExpiryText(context);
        } else if (this.isAcquiringLicence()) {
            return new SpannableString(context.getString(StringResources.acquiring_licence));
        } else if (this.isFailed()) {
            return new SpannableString(buildFailReasonText(context));
        } else if (this.hasLicenseError()) {
            String errorMessage = this.getLicenseErrorMessage();
            // A missing server message falls back to the user-intervention text.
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


    private String buildFailReasonText( Context context) {
        String failReason;
        // Unlisted codes, including the default 3, map to download_failreason_unknown.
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
        final s_2 now = s_2.n0();
        final s_2 endTime = this.getDateExpiryTime();
        final boolean isAvailableTonight = endTime.N(now.B0(2L));

        // Red when isAvailableTonight holds, white otherwise. The span below covers the whole
        // text.
        final int srcResId = isAvailableTonight ? ColorRes.download_expiring_red : ColorRes.white;
        int foregroundColor = ContextCompat.getColor(context, srcResId);

        DateFormatter dateFormatter = new DateFormatter();
        // Shows only the time when the expiry is on the same calendar day as now, else a medium
        // date.
        String resultText = context.getString(StringResources.available_until,
            ((dateFormatter.isSameDay(now, endTime)) ? dateFormatter.formatTime(endTime) : dateFormatter.formatMedium(endTime)));

        SpannableString spannableString = new SpannableString(resultText);
        spannableString.setSpan(new ForegroundColorSpan(foregroundColor), 0, resultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Stored as the long from duration.q() and rebuilt with c_2.E, so both ends must use the same
     * unit.
     */
    public c_2 getCompleteExpiry() {
        return c_2.E(this.u());
    }

    public void setCompleteExpiry(c_2 duration) {
        this.j0(duration.q());
    }

    public c_2 getPlayedExpiryTime() {
        return c_2.E(this.C0());
    }

    public void setPlayedExpiry(c_2 playedExpiry) {
        this.K0(playedExpiry.q());
    }

    public VideoMetadata getMetadata() {
        return this.c();
    }

    public void setMetadata(VideoMetadata metadata) {
        this.Q0(metadata);
    }

    @Override
    public VideoMetadata c() {
        return metadata;
    }

    public long getDownloadSize() {
        return I();
    }

    public void setDownloadSize(long size) {
        this.m0(size);
    }

    /**
     * title is read only through n() and written only through A.
     */
    @Override
    public String n() {
        return title;
    }

    @Override
    public long u() {
        return completeExpirySeconds;
    }

    /**
     * Any int is accepted, but only 0 to 3 have meaning in the checks above.
     */
    public void setLicenseState(int licenseState) {
        this.r1(licenseState);
    }

    @Override
    public long I() {
        return downloadSize;
    }

    @Override
    public void m0(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadState() {
        return this.k();
    }

    /**
     * Any int is accepted, but only 0, 1, 2, 4 and 5 are tested.
     */
    public void setDownloadState(int state) {
        this.b0(state);
    }

    @Override
    public int k() {
        return downloadState;
    }

    @Override
    public String z() {
        return downloadServerId;
    }

    @Override
    public void t1(String serverId) {
        this.downloadServerId = serverId;
    }

    public byte[] getLicenseBytes() {
        return b1();
    }

    public void setLicenseBytes(byte[] licenseBytes) {
        this.B0(licenseBytes);
    }

    public String getLicenseErrorMessage() {
        return j();
    }

    public void setLicenseErrorMessage(String licenseErrorMessage) {
        this.J0(licenseErrorMessage);
    }

    public int getFailReason() {
        return this.U();
    }

    public void setFailReason(int failReason) {
        this.h0(failReason);
    }

    public int getServerState() {
        return this.G();
    }

    public void setServerDownloadState(int serverDownloadState) {
        this.W0(serverDownloadState);
    }

    @Override
    public int U() {
        return failReason;
    }

    @Override
    public void h0(int failReason) {
        this.failReason = failReason;
    }

    @Override
    public void b0(int state) {
        this.downloadState = state;
    }

    public String getDownloadUrl() {
        return this.a();
    }

    public void setDownloadUrl(String url) {
        this.b(url);
    }

    @Override
    public String a() {
        return downloadUrl;
    }

    @Override
    public void b(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void r1(int licenseState) {
        this.licenseState = licenseState;
    }

    @Override
    public int G() {
        return serverDownloadState;
    }

    @Override
    public void W0(int serverDownloadState) {
        this.serverDownloadState = serverDownloadState;
    }

    public float getProgress() {
        return this.l();
    }

    @Override
    public float l() {
        return downloadProgress;
    }

    public void setProgress(float downloadProgress) {
        this.h(downloadProgress);
    }

    @Override
    public void h(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    @Override
    public long C0() {
        return playedExpirySeconds;
    }

    @Override
    public void K0(long playedExpirySeconds) {
        this.playedExpirySeconds = playedExpirySeconds;
    }

    @Override
    public void j0(long completeExpirySeconds) {
        this.completeExpirySeconds = completeExpirySeconds;
    }

    @Override
    public byte[] b1() {
        return licenseBytes;
    }

    @Override
    public void B0(byte[] licenseBytes) {
        this.licenseBytes = licenseBytes;
    }

    @Override
    public String j() {
        return licenseErrorMessage;
    }

    @Override
    public void J0(String licenseErrorMessage) {
        this.licenseErrorMessage = licenseErrorMessage;
    }

    @Override
    public Long m1() {
        return datePlayed;
    }

    @Override
    public void H(Long datePlayed) {
        this.datePlayed = datePlayed;
    }

    @Override
    public int Q() {
        return licenseState;
    }

    @Override
    public long Z0() {
        return this.dateExpiry;
    }

    @Override
    public void s(long dateExpiry) {
        this.dateExpiry = dateExpiry;
    }

    public String getUsername() {
        return this.P0();
    }

    public void setUsername(String value) {
        this.o0(value);
    }

    @Override
    public String P0() {
        return username;
    }

    @Override
    public void o0(String value) {
        this.username = value;
    }

    public String getUserIdValue() {
        return y();
    }

    public void setUserId(String userId) {
        this.r(userId);
    }

    @Override
    public String y() {
        return userId;
    }

    @Override
    public void r(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return this.z();
    }

    public void setServerId(String serverId) {
        this.t1(serverId);
    }

    /**
     * Starts as an empty list from the constructor. It is never null unless i1(null) is called.
     */
    public RealmList<DownloadRepresentationKey> getKeys() {
        return this.E();
    }

    @Override
    public RealmList E() {
        return downloadKeys;
    }

    @Override
    public void i1(RealmList value) {
        downloadKeys = value;
    }

    @Override
    public void A(String title) {
        this.title = title;
    }

    @Override
    public void Q0(VideoMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        // Leaves out title, licenseBytes, metadata and downloadKeys.
        return "Download{" +
            "downloadServerId='" + z() + '\'' +
            ", downloadState=" + k() +
            ", downloadSize=" + I() +
            ", downloadProgress=" + l() +
            ", downloadUrl='" + a() + '\'' +
            ", failReason=" + U() +
            ", licenseState=" + Q() +
            ", datePlayed=" + m1() +
            ", licenseErrorMessage='" + j() + '\'' +
            ", completeExpirySeconds=" + u() +
            ", playedExpirySeconds=" + C0() +
            ", serverDownloadState=" + G() +
            ", dateExpiry=" + Z0() +
            ", username='" + P0() + '\'' +
            ", userId='" + y() + '\'' +
            '}';
    }
}
