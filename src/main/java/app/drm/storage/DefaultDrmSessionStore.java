/*
 * Persists DRM session data in the default SharedPreferences, building each key by appending the
 * caller's sessionId to a fixed prefix, so each id has its own set of entries. Three groups share
 * this scheme: a ticket session whose expiry is stored as epoch milliseconds, control sessions for
 * download, streaming and SD streaming whose expiry is kept as the server string and checked by
 * isSessionExpired, and a per-id retry-playback flag. Every getter builds a fresh DrmSessionDto
 * only when the stored entry is unexpired and its required fields are non-empty; otherwise it
 * returns null. All writes go through SharedPreferences.apply, which updates memory at once and
 * writes to disk in the background.
 */
package app.drm.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

import app.base.StringUtils;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import logging.TimberLogger;

import connectivity.NetworkUtils;

public class DefaultDrmSessionStore implements DrmSessionStore
{
    /**
     * Used only to reach the application context and for the connectivity check.
     */
    private final Context context;

    public DefaultDrmSessionStore(final Context context) {
        this.context = context;
    }

    /**
     * Returns true unless the expiry string parses and the current UTC time is before the expiry
     * minus five minutes. Any exception, such as a value that does not parse, also yields true.
     */
    private boolean isSessionExpired(final String expiry) {

        String expiryString = expiry;


        // Parsing into a LocalDateTime keeps only the date and time fields. The offset the
        // formatter requires is read but dropped, and atZone then labels the result UTC, so a
        // stored 10:00+02:00 is compared as 10:00 UTC.
        try {
            TimberLogger.debug("Expiry Time From server %s", expiryString);
            // The stored string is read as an ISO zoned date-time and moved to UTC, so it
            // is compared against the current UTC time.
            ZonedDateTime expiryDate = LocalDateTime.parse(expiryString, DateTimeFormatter.ISO_ZONED_DATE_TIME).atZone(ZoneId.of("UTC"));
            if (expiryDate != null) {
                TimberLogger.debug("Expiry Time in UTC %s", expiryDate.toString());
                ZonedDateTime currentDate = Instant.now().atZone(ZoneId.of("UTC"));
                TimberLogger.debug("Current Time in UTC %s", currentDate.toString());
                // Treat the session as expiring five minutes early.
                expiryDate = Instant.ofEpochMilli(expiryDate.toInstant().toEpochMilli() - 300000L).atZone(ZoneId.of("UTC"));
                TimberLogger.info("Altered expiry time in UTC %s", expiryDate.toString());
                // The boundary counts as expired: with an expiry of 12:00:00 UTC the adjusted
                // limit is 11:55:00, and a current time of exactly 11:55:00 or later returns true.
                if (currentDate.isEqual(expiryDate) || currentDate.isAfter(expiryDate)) {
                    TimberLogger.info("DRM session expired, to be re-fetched");
                    return true;
                }
                else {
                    return false;
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // Reached after an exception, so failures count as expired.
        return true;
    }

    @Override
    public void setRetryPlayback(final String sessionId, final boolean isRetryPlayback){
        // Stores the flag under this id's retry key, which isRetryPlayback reads back. With no
        // application context the call does nothing.
        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(String.format("PREFERENCE_IRDETO_CONTROL_IS_RETRY_PLAYBACK_%s", sessionId), isRetryPlayback);
        editor.apply();
    }

    @Override
    public DrmSessionDto getSdStreamingSession(final String sessionId, final Boolean ignoreExpiry) {
        // A true ignoreExpiry makes this return null before reading anything, unlike
        // getDownloadSession where it bypasses the expiry check. ignoreExpiry must be non-null
        // because it is unboxed here.
        if (context == null || ignoreExpiry) {
            return null;
        }

        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return null;
        }
        // Offline, null is returned even when a valid entry is stored. Connectivity is checked on
        // the context as passed in.
        if(!NetworkUtils.isConnected(context)){
            return null;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        final String expiry = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_EXPIRY_%s", sessionId), "");

        //check if the session has expired
        if (isSessionExpired(expiry)) {
            return null;
        }
        TimberLogger.info("DRM session not expired");

        final DrmSessionDto session = new DrmSessionDto();

        final String sessionType = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_TYPE_%s", sessionId), null);
        final String jwt = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_JWT_%s", sessionId), null);
        final String streamingFilter = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_STREAMING_FILTER_%s", sessionId), null);
        // The SD flag defaults to false when saveSdStreamingSession never stored it.
        final boolean isSDStream = prefs.getBoolean(String.format("PREFERENCE_IRDETO_CONTROL_IS_SD_STREAMING_%s", sessionId), false);

        // Type and token must both be non-empty. The streaming filter may be null and is passed on
        // as is, along with the raw expiry string rather than a parsed time.
        if (!StringUtils.isEmpty(sessionType) && !StringUtils.isEmpty(jwt)) {
            session.setSessionTypeAndExpiry(jwt, sessionType, expiry, streamingFilter, isSDStream);
            return session;
        }
        return null;
    }

    @Override
    public boolean isRetryPlayback(final String sessionId) {
        // Returns false when no application context exists or the flag for this id was never set.
        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return false;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        return prefs.getBoolean(String.format("PREFERENCE_IRDETO_CONTROL_IS_RETRY_PLAYBACK_%s", sessionId), false);
    }

    @Override
    public void saveDownloadSession(final DrmSessionDto drmSession, final String sessionId){
        // Writes token, type, expiry string and streaming filter from the session's nested control
        // object under the download keys that getDownloadSession reads. No SD flag is stored for
        // downloads.
        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_JWT_%s", sessionId), drmSession.getIrdetoControlDto().getSession());
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_TYPE_%s", sessionId), drmSession.getIrdetoControlDto().getType());
        String expiry = drmSession.getIrdetoControlDto().getExpiry();
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_EXPIRY_%s", sessionId), expiry);
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_STREAMING_FILTER_%s", sessionId), drmSession.getIrdetoControlDto().getStreamingFilter());
        editor.apply();
    }

    @Override
    public DrmSessionDto getSession(final String sessionId) {
        if (context == null) {
            return null;
        }

        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return null;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // A missing key reads as 0, the epoch instant, which the check below always finds in the
        // past, so an id never saved or already cleared yields null.
        final Instant sessionExpiry = Instant.ofEpochMilli(prefs.getLong(String.format("PREFERENCE_SESSION_EXPIRY_MILLIS_%s", sessionId), 0));

        // If the Session has expired, don't return it.
        if (Instant.now().isAfter(sessionExpiry)) {
            return null;
        }

        final DrmSessionDto session = new DrmSessionDto();

        final String ticket = prefs.getString(String.format("PREFERENCE_TICKET_ID_%s", sessionId), null);
        final String storedSessionId = prefs.getString(String.format("PREFERENCE_SESSION_ID_%s", sessionId), null);

        // Ticket and stored session id must both be non-empty. The expiry handed on is the stored
        // millis turned back into an Instant.
        if (!StringUtils.isEmpty(ticket) && !StringUtils.isEmpty(storedSessionId)) {
            // The stored value went through toEpochMilli, so an expiry saved with precision finer
            // than milliseconds comes back truncated to milliseconds.
            session.setSessionIdAndTicket(storedSessionId, ticket, sessionExpiry.toString());
            return session;
        }

        return null;
    }

    @Override
    public void clearSession(final String sessionId){
        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(String.format("PREFERENCE_SESSION_EXPIRY_MILLIS_%s", sessionId));
        editor.apply();
    }

    @Override
    public void saveSession(final DrmSessionDto session, final String sessionId){

        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(String.format("PREFERENCE_TICKET_ID_%s", sessionId), session.getTicket());
        editor.putString(String.format("PREFERENCE_SESSION_ID_%s", sessionId), session.getSessionId());
        // If Instant.parse rejects the expiry it throws before apply, so the ticket and id already
        // put into the editor are not persisted either.
        Instant expiryDate = Instant.parse(session.getExpiryDatetime());
        editor.putLong(String.format("PREFERENCE_SESSION_EXPIRY_MILLIS_%s", sessionId), expiryDate.toEpochMilli());
        editor.apply();
    }

    @Override
    public DrmSessionDto getDownloadSession(final String sessionId, final Boolean ignoreExpiry){
        if (context == null) {
            return null;
        }

        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return null;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        final String expiry = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_EXPIRY_%s", sessionId), "");

        //check if the session has expired
        if (isSessionExpired(expiry) && !ignoreExpiry) {
            return null;
        }

        final DrmSessionDto session = new DrmSessionDto();

        final String sessionType = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_TYPE_%s", sessionId), null);
        final String jwt = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_JWT_%s", sessionId), null);
        final String streamingFilter = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_DOWNLOAD_SESSION_STREAMING_FILTER_%s", sessionId), null);
        // Download sessions are always rebuilt with the SD flag off.
        final boolean isSDStream = false;

        if (!StringUtils.isEmpty(sessionType) && !StringUtils.isEmpty(jwt)) {
            session.setSessionTypeAndExpiry(jwt, sessionType, expiry, streamingFilter, isSDStream);
            return session;
        }
        return null;
    }
    @Override
    public void saveSdStreamingSession(final DrmSessionDto drmSession, final String sessionId){

        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_JWT_%s", sessionId), drmSession.getIrdetoControlDto().getSession());
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_TYPE_%s", sessionId), drmSession.getIrdetoControlDto().getType());
        editor.putBoolean(String.format("PREFERENCE_IRDETO_CONTROL_IS_SD_STREAMING_%s", sessionId), drmSession.getIrdetoControlDto().isSDStream());
        String expiry = drmSession.getIrdetoControlDto().getExpiry();
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_EXPIRY_%s", sessionId), expiry);
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_SD_STREAMING_SESSION_STREAMING_FILTER_%s", sessionId), drmSession.getIrdetoControlDto().getStreamingFilter());
        editor.apply();
    }

    @Override
    public void saveStreamingSession(final DrmSessionDto drmSession, final String sessionId){

        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_JWT_%s", sessionId), drmSession.getIrdetoControlDto().getSession());
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_TYPE_%s", sessionId), drmSession.getIrdetoControlDto().getType());
        String expiry = drmSession.getIrdetoControlDto().getExpiry();
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_EXPIRY_%s", sessionId), expiry);
        editor.putString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_STREAMING_FILTER_%s", sessionId), drmSession.getIrdetoControlDto().getStreamingFilter());
        editor.apply();
    }

    @Override
    public DrmSessionDto getStreamingSession(final String sessionId, final Boolean ignoreExpiry) {
        if(context == null|| ignoreExpiry) {
            return null;
        }

        final Context applicationContext = this.context.getApplicationContext();

        if (applicationContext == null) {
            return null;
        }
        if(!NetworkUtils.isConnected(context)){
            return null;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        final String expiry = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_EXPIRY_%s", sessionId), "");

        //check if the session has expired
        if (isSessionExpired(expiry)) {
            return null;
        }
        TimberLogger.info("DRM session not expired");

        final DrmSessionDto session = new DrmSessionDto();

        final String sessionType = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_TYPE_%s", sessionId), null);
        final String jwt = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_JWT_%s", sessionId), null);
        final String streamingFilter = prefs.getString(String.format("PREFERENCE_IRDETO_CONTROL_STREAMING_SESSION_STREAMING_FILTER_%s", sessionId), null);
        // Always false here, since this key group has no SD flag.
        final boolean isSDStream = false;

        if (!StringUtils.isEmpty(sessionType) && !StringUtils.isEmpty(jwt)) {
            session.setSessionTypeAndExpiry(jwt, sessionType, expiry, streamingFilter, isSDStream);
            return session;
        }
        return null;
    }
}
