package app.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.util.LongSparseArray;

import com.seltetor.now.android.model.flagr.FlagrResponseItem;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.videoquality.VideoQuality;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.z_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import events.AppEventBus;
import app.events.ContentRefreshEvent;
import events.MobileDataSettingChangedEvent;

import o60.c_2;

import app.network2.NetworkProvider;

import repository.FlagrConfigProvider;
import repository.SettingsRepository;

import app.res2.BitrateResIds;
import res.ColorResIds;
import app.res2.IntegerResIds;
import app.res2.MiscResIds;

import app.device3.PreferenceStore;

import util.StringUtil;

/**
 * Settings are backed by two preference stores and a remote config provider. The short getters
 * without a stored key pass straight through to the config provider. Keys that store numbers as
 * strings, such as the bitrate and the live stream timeout, must stay parseable as long.
 */
public class PreferenceSettings implements SettingsRepository {
    /**
     * This default is shared by the session and session replay sample rates when nothing is
     * stored.
     */
    private static final Long DEFAULT_SAMPLE_RATE = 10L;
    @Deprecated
    private final PreferenceStore kidsPreferences;
    private final Context context;
    private final PreferenceStore preferences;
    private final FlagrConfigProvider appConfig;

    public PreferenceSettings(Context context, PreferenceStore kidsPreferences, PreferenceStore preferences, FlagrConfigProvider appConfig) {
        this.kidsPreferences = kidsPreferences;
        this.context = context;
        this.preferences = preferences;
        this.appConfig = appConfig;
    }

    private VideoQuality getStoredVideoQuality(PreferenceStore preferences) {
        // A missing key reads as -1, which matches no quality unless some quality's value is -1. A
        // stored string that is not a whole number makes parseLong throw NumberFormatException
        // before any fallback runs.
        long pref_max_bitrate = Long.parseLong(preferences.getString("pref_max_bitrate", String.valueOf(-1)));
        LongSparseArray<VideoQuality> qualityMap = buildQualityMap();
        VideoQuality defaultVideoQuality = getDefaultVideoQuality();

        VideoQuality videoQuality = qualityMap.get(pref_max_bitrate);

        // When the stored bitrate is not among the current qualities, the default is written back.
        // Later reads then match without falling back again, even after the remote list changes.
        if (videoQuality == null) {
            videoQuality = defaultVideoQuality;
            preferences.putString("pref_max_bitrate", String.valueOf(videoQuality.getValue()), true);
        }
        return videoQuality;
    }

    /**
     * This repeats getStoredVideoQuality but returns only the bitrate. Both rebuild the quality
     * list through a() on every call, so a change in the remote JSON shows on the next read.
     */
    private long getStoredBitrate(PreferenceStore preferences) {
        long pref_max_bitrate = Long.parseLong(preferences.getString("pref_max_bitrate", String.valueOf(-1)));
        LongSparseArray<VideoQuality> qualityMap = buildQualityMap();
        VideoQuality defaultVideoQuality = getDefaultVideoQuality();

        VideoQuality videoQuality = qualityMap.get(pref_max_bitrate);

        if (videoQuality == null) {
            videoQuality = defaultVideoQuality;
            preferences.putString("pref_max_bitrate", String.valueOf(videoQuality.getValue()), true);
        }

        return videoQuality.getValue();
    }

    private LongSparseArray<VideoQuality> buildQualityMap() {
        List<VideoQuality> videoQualities = a();
        LongSparseArray<VideoQuality> array = new LongSparseArray<VideoQuality>();
        for (VideoQuality videoQuality: videoQualities) {
            // Two qualities with the same value share one key, and the later entry replaces the
            // earlier one.
            array.put(videoQuality.getValue(), videoQuality);
        }

        return array;
    }

    private List<VideoQuality> loadRemoteVideoQualities() {
        w60.a_2.l("getFlagrVideoQualities");
        List<VideoQuality> videoQualities;
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from the
            // remote qualities. A parse failure falls back to the resource list instead.
            videoQualities = Arrays.asList(objectMapper.readValue(getVideoQualityJson(), VideoQuality[].class));
        } catch (IOException e) {
            w60.a_2.h(e);
            videoQualities = loadHardCodedVideoQualities();
        }
        return videoQualities;
    }

    private List<VideoQuality> loadHardCodedVideoQualities() {
        w60.a_2.l("getHardCodedVideoQualities");
        List<VideoQuality> videoQualities = new ArrayList<VideoQuality>();
        String[] presentation = context.getResources().getStringArray(BitrateResIds.settings_bitrate);
        String[] labels = context.getResources().getStringArray(BitrateResIds.settings_bitrate_classifications);
        String[] crosslinks = context.getResources().getStringArray(BitrateResIds.settings_bitrate_subtitles);
        String[] strValues = context.getResources().getStringArray(BitrateResIds.settings_bitrate_values);
        // The loop length comes from the values array. The other three arrays must have at least
        // as many entries, or indexing throws ArrayIndexOutOfBoundsException. Each id is the
        // position in the array, and only the first entry is marked as default.
        for (int i = 0; i < strValues.length; i++) {
            boolean isDefault = i == 0;
            videoQualities.add(new VideoQuality(i, presentation[i], labels[i], crosslinks[i], Long.valueOf(strValues[i]), isDefault));
        }
        return videoQualities;
    }
    /*****************************************************************************
     ********************* SettingsRepository methods ****************************
     ****************************************************************************/
    @Override
    public void B1() {
        // Each call raises the counter by one, and g1 turns true once it reaches 10. For example,
        // the tenth call takes the count from 9 to 10 and unlocks the options.
        int count = preferences.getInt("pref_show_dev_options", 0);
        preferences.putInt("pref_show_dev_options", (count + 1));
    }

    @Override
    public boolean C1() {
        try {
            // AUTO_TIME is read as an int where any non-zero value means on. If the setting does
            // not exist, the method answers true.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) != 0;
        } catch (Settings.SettingNotFoundException e) {
            w60.a_2.h(e);
            return true;
        }
    }

    @Override
    public String D1() {
        // The result has the form "versionName - versionCode", for example "1.2.3 - 45". If the
        // package lookup fails, f2 gives "" and getVersionCode gives 0, so the result is " - 0".
        String str = f2() + " - ";
        str += getVersionCode();

        return str;
    }

    @Override
    public c_2 E1() {
        return c_2.z(appConfig.A0());
    }

    @Override
    public void I1(long bitrateSetting) {
        w60.a_2.l("setMaxBitrateSetting: %d", bitrateSetting);
        // The bitrate is stored as a string so that the parseLong read path can handle it. A value
        // that matches no current quality is replaced by the default on the next read.
        preferences.putString("pref_max_bitrate", String.valueOf(bitrateSetting), true);
    }

    @Override
    public boolean N() {
        // When the local override flag is set, the locally stored value wins over the remote
        // config, including a stored false.
        return preferences.getBoolean("override_analytics_remote_config", false)
                ? preferences.getBoolean("analytics_segment_override_value", false)
                : appConfig.N();
    }

    @Override
    public void O0() {
        // This wipes both preference stores and every table of the app database. It runs in that
        // order, and nothing is restored afterwards.
        kidsPreferences.clear();
        preferences.clear();
        NetworkProvider.INSTANCE.getAppDatabase().clearAllTables();
    }

    @Override
    public int Q0() {
        // Tablets default to 0, phones to 1
        return preferences.getInt("preferences.tvguide.display", !H1() ? 1 : 0);
    }

    @Override
    public VideoQuality S1() {
        // If no entry matches the stored bitrate, the result is a new no-arg VideoQuality, not
        // null. X1 has already written the default back on a miss, so a match usually exists.
        VideoQuality videoQuality = new VideoQuality();
        List<VideoQuality> videoQualities = a();

        long bitrate = X1();

        for (VideoQuality quality : videoQualities) {
            if (quality.getValue() == bitrate) {
                videoQuality = quality;
                break;
            }
        }
        return videoQuality;
    }

    @Override
    public void U1(Profile profile) {
        // All three profile values are stored before the refresh event is posted, so listeners
        // read the new profile. profile.getAvatar() must not return null, or the avatar line
        // throws after the id and alias are already saved.
        preferences.putString("profile_id", profile.getId());
        preferences.putString("profile_alias", profile.getAlias());

        preferences.putString("profile_avatar_uri", profile.getAvatar().getUri());
        AppEventBus.getInstance().post(new ContentRefreshEvent());
    }

    @Override
    public int Y1() {
        int icode = getPlayIntegrityCode();
        w60.a_2.l("PlayIntegrity: %s", icode);
        return icode;
    }

    @Override
    public List<VideoQuality> a() {
        List<VideoQuality> videoQualities;
        // An empty JSON string goes straight to the resource list. A non-empty string that fails
        // to parse also ends up there, through loadRemoteVideoQualities.
        if (StringUtil.isEmpty(getVideoQualityJson())) {
            videoQualities = loadHardCodedVideoQualities();
        } else {
            videoQualities = loadRemoteVideoQualities();
        }
        return videoQualities;
    }

    @Override
    public c_2 a1() {
        return c_2.E(appConfig.w0());
    }

    @Override
    public Drawable f1() {
        int startColor;
        int endColor;
        try {
            // Both colors are read inside one try block. If either string fails to parse, both
            // colors come from resources, so the gradient never mixes a remote color with a
            // resource color.
            startColor = Color.parseColor(appConfig.q0());
            endColor = Color.parseColor(appConfig.u0());
        } catch (Exception e) {
            w60.a_2.i(e, "Exception Unknown color");
            startColor = context.getResources().getColor(ColorResIds.app_background_gradient_start);
            endColor = context.getResources().getColor(ColorResIds.app_background_gradient_end);
        }
        int[] colors = {startColor, endColor};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(0.0F);
        return drawable;
    }

    @Override
    public void p1() {
        // "activity" is the value of Context.ACTIVITY_SERVICE. clearApplicationUserData wipes all
        // of the app's data on the device, not just these preferences.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager != null) {
            w60.a_2.d("Clearing app data");
            activityManager.clearApplicationUserData();
        }
    }

    @Override
    public void u1(boolean enabled) {
        // The flag is stored before the event is posted, so handlers reading b2 see the new value.
        preferences.putBoolean("pref_use_mobile_data", enabled);
        AppEventBus.getInstance().post(new MobileDataSettingChangedEvent());
    }

    /**
     * This returns the first entry flagged as default. If none is flagged, it returns a new no-arg
     * VideoQuality. The stored-quality reads then write that object's value back as the bitrate.
     */
    public VideoQuality getDefaultVideoQuality() {
        VideoQuality videoQuality = new VideoQuality();
        for (VideoQuality quality : a()) {
            if (quality.isDefault()) {
                return quality;
            }
        }
        return videoQuality;
    }

    @Override
    public void w1(String id) {
        // Because this is a Set, adding an id that is already present changes nothing. The whole
        // set is written back under the same key, and s0 empties it once it holds more than 100
        // ids.
        Set<String> playbackIds = preferences.getStringSet("pref_playback_ids");
        playbackIds.add(id);
        preferences.putStringSet("pref_playback_ids", playbackIds);
    }

    @Override
    public c_2 y1() {
        // The default timeout comes from an integer resource, converted to a string. The stored
        // value is kept as a string and parsed back to a long.
        String defaultTimeout = String.valueOf(context.getResources().getInteger(IntegerResIds.livetv_default_timeout));
        return c_2.z(Long.parseLong(preferences.getString("pref_live_stream_timeout_int", defaultTimeout)));
    }

    @Override
    public boolean A() {
        return appConfig.A();
    }

    @Override
    public long A0() {
        // The session sample rate and the session replay sample rate, read in s1, use separate
        // keys. Both default to 10.
        return preferences.getLong("pref_session_sample_rate",
                DEFAULT_SAMPLE_RATE);
    }

    @Override
    public void A1(String s) {
        preferences.putString("payload_max_device_limit_title", s);
    }

    public boolean isUserPlaybackCapabilitiesEnabled() {
        return preferences.getBoolean("pref_user_playback_capabilities");
    }

    @Override
    public int B() {
        return appConfig.B();
    }

    @Override
    public boolean B0() {
        return preferences.getBoolean("pref_use_animations", true);
    }

    @Override
    public String C() {
        return appConfig.C();
    }

    @Override
    public String C0() {
        return "v7";
    }

    @Override
    public boolean D() {
        return appConfig.D();
    }

    @Override
    public void D0(long sessionReplaySampleRate) {
        preferences.putLong("pref_sessionReplaySampleRate", sessionReplaySampleRate);
    }

    @Override
    public String E() {
        return appConfig.E();
    }

    @Override
    public String E0() {
        return "gotv";
    }

    @Override
    public long F() {
        return appConfig.F();
    }

    @Override
    public void F0(String deviceId) {
        preferences.putString("device_id", deviceId);
    }

    @Override
    public String F1() {
        return preferences.getString("pref_user_country", "ZA");
    }

    @Override
    public String G() {
        return appConfig.G();
    }

    @Override
    public void G0(int flag) {
        preferences.putInt("preferences.tvguide.display", flag);
    }

    @Override
    public void G1(String s) {
        preferences.putString("payload_version_status_title", s);
    }

    @Override
    public boolean H() {
        return appConfig.H();
    }

    @Override
    public boolean H0() {
        return preferences.getBoolean("downloads_first_time_accessed", true);
    }

    @Override
    public boolean H1() {
        return context.getResources().getBoolean(MiscResIds.isTablet);
    }

    @Override
    public boolean I() {
        return appConfig.I();
    }

    @Override
    public String I0() {
        return preferences.getString("profile_alias", null);
    }

    @Override
    public String J() {
        return appConfig.J();
    }

    @Override
    public String J0() {
        return preferences.getString("profile_avatar_uri", null);
    }

    @Override
    public boolean J1() {
        return preferences.getBoolean("pref_user_notifications_enabled", true);
    }

    @Override
    public boolean K() {
        return appConfig.K();
    }

    @Override
    public void K0() {
        preferences.putBoolean("new_hashed_device_id_migrated", true);
    }

    @Override
    public String K1() {
        return preferences.getString("pref_bouquet_selection_product_code", "prm");
    }

    @Override
    public String L() {
        return appConfig.L();
    }

    @Override
    public boolean L0() {
        return isKidsModeNotFirstAccessed();
    }

    @Override
    public String L1() {
        return preferences.getString("pref_user_packages", "");
    }

    @Override
    public String M() {
        return appConfig.M();
    }

    @Override
    public void M0(String s) {
        preferences.putString("payload_mobile_data_title", s);
    }

    @Override
    public boolean M1() {
        return preferences.getBoolean("provisioning_device_id_migrated", false);
    }

    @Override
    public void N0(String version) {
        preferences.putString("pref_current_app_version", version);
    }

    @Override
    public void N1(String countryCode) {
        preferences.putString("pref_user_country", countryCode);
    }

    @Override
    public double O() {
        return appConfig.O();
    }

    @Override
    public boolean O1() {
        return preferences.getBoolean("kids_has_pin");
    }

    @Override
    public boolean P() {
        return appConfig.P();
    }

    @Override
    public String P0() {
        return preferences.getString("payload_no_internet_message",
                "Please check your internet connection and try again.");
    }

    @Override
    public boolean P1() {
        return appConfig.s0();
    }

    @Override
    public String Q() {
        return appConfig.Q();
    }

    @Override
    public boolean Q1() {
        return appConfig.t0();
    }

    @Override
    public double R() {
        return appConfig.R();
    }

    @Override
    public void R0(String filteredGroups) {
        preferences.putString("pref_tv_guide_filtered_channel_groups", filteredGroups);
    }

    @Override
    public String R1() {
        return NetworkProvider.INSTANCE.getBuildInfo().isProduction() ? "API_KEY_PLACEHOLDER_1" :
                "API_KEY_PLACEHOLDER_2";
    }

    @Override
    public boolean S() {
        return appConfig.S();
    }

    @Override
    public boolean S0() {
        return preferences.getBoolean("filter", false);
    }

    @Override
    public String T() {
        return appConfig.T();
    }

    @Override
    public void T0(long sessionSampleRate) {
        preferences.putLong("pref_session_sample_rate", sessionSampleRate);
    }

    @Override
    public void T1(int channelIconVersion) {
        preferences.putInt("stored_channel_icon_version", channelIconVersion);
    }

    @Override
    public String U() {
        return appConfig.U();
    }

    @Override
    public String U0() {
        // As in w0, the "\\n\\n" here is literal backslash-n text, not two line breaks.
        final String defaultMsg = "Viewing this content may incur additional data costs from your mobile service provider." +
                "\\n\\nWould you like to continue?";
        return preferences.getString("payload_mobile_data_message", defaultMsg);
    }

    @Override
    public boolean V() {
        return appConfig.V();
    }

    @Override
    public boolean V0(String pref) {
        // Any key can be passed here. A key that has never been written reads as true.
        return preferences.getBoolean(pref, true);
    }

    @Override
    public void V1(String s) {
        preferences.putString("payload_no_internet_title", s);
    }

    @Override
    public String W() {
        return appConfig.W();
    }

    @Override
    public String W0() {
        return preferences.getString("profile_id", null);
    }

    @Override
    public void W1() {
        preferences.putBoolean("first_sync", false);
    }

    @Override
    public String X() {
        return appConfig.X();
    }

    @Override
    public void X0(boolean enabled) {
        preferences.putBoolean("pref_mobile_data_autoplay", enabled);
    }

    @Override
    public long X1() {
        return getStoredBitrate(preferences);
    }

    @Override
    public long Y() {
        return appConfig.Y();
    }

    @Override
    public String Y0() {
        return preferences.getString("payload_no_internet_title", "Oh no! No Internet");
    }

    @Override
    public String Z() {
        return appConfig.Z();
    }

    @Override
    public void Z0() {
        preferences.putBoolean("provisioning_device_id_migrated", true);
    }

    @Override
    public boolean Z1() {
        return false;
    }

    @Override
    public String a0() {
        return appConfig.a0();
    }

    @Override
    public String a2() {
        // This returns the same config string that f1 parses as the gradient start color.
        return appConfig.q0();
    }

    @Override
    public VideoQuality b() {
        return getStoredVideoQuality(preferences);
    }

    @Override
    public boolean b0() {
        return appConfig.b0();
    }

    @Override
    public boolean b1() {
        return preferences.getBoolean("new_hashed_device_id_migrated", false);
    }

    @Override
    public boolean b2() {
        return preferences.getBoolean("pref_use_mobile_data", false);
    }

    @Override
    public String c() {
        return appConfig.c();
    }

    @Override
    public String c0() {
        return appConfig.c0();
    }

    @Override
    public void c1(String s) {
        preferences.putString("payload_no_internet_message", s);
    }

    @Override
    public void c2(int playIntegrityCode) {
        // The code is stored under the short key "_p". getPlayIntegrityCode and Y1 read it back,
        // with 0 when it has never been written.
        preferences.putInt("_p", playIntegrityCode);
    }

    @Override
    public boolean d() {
        return appConfig.d();
    }

    @Override
    public String d0() {
        return appConfig.d0();
    }

    @Override
    public void d1(String mode) {
        preferences.putString("pref_app_mode", mode);
    }

    @Override
    public void d2(boolean value) {
        preferences.putBoolean("downloads_first_time_accessed", value);
    }

    @Override
    public String e() {
        return appConfig.e();
    }

    @Override
    public int e0() {
        return appConfig.e0();
    }

    @Override
    public void e1(String s) {
        preferences.putString("payload_version_status_message", s);
    }

    @Override
    public c_2 e2() {
        return c_2.E(appConfig.y0());
    }

    @Override
    public long f() {
        return appConfig.f();
    }

    @Override
    public String f0() {
        return appConfig.f0();
    }

    @Override
    public String f2() {
        // An empty string is returned when the package cannot be found.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {

        }
        return versionName;
    }

    @Override
    public boolean g() {
        return appConfig.g();
    }

    @Override
    public boolean g0() {
        return appConfig.g0();
    }

    @Override
    public boolean g1() {
        int count = preferences.getInt("pref_show_dev_options", 0);
        // The threshold of 10 counts the increments made by B1.
        return count >= 10;
    }

    @Override
    public void g2() {
        preferences.putLong("pref_old_files_timestamp", System.currentTimeMillis());
    }

    @Override
    public String getDeviceId() {
        return preferences.getString("device_id", "");
    }

    @Override
    public boolean h() {
        return appConfig.h();
    }

    @Override
    public String h0() {
        return appConfig.h0();
    }

    @Override
    public io.reactivex.b_2 h1(String packageId, boolean b) {
        return appConfig.v0(packageId,b);
    }

    @Override
    public boolean h2() {
        return preferences.getBoolean("selfservice_alert_dialog_show", true);
    }

    @Override
    public long i() {
        return appConfig.i();
    }

    @Override
    public boolean i0() {
        return appConfig.i0();
    }

    @Override
    public String i1() {
        return preferences.getString("pref_app_mode");
    }

    @Override
    public void i2(boolean mode, String key) {
        // The key is chosen by the caller, so this can overwrite any boolean in the main store.
        this.preferences.putBoolean(key, mode);
    }

    @Override
    public int j() {
        return appConfig.j();
    }

    @Override
    public boolean j0(String cacheName) {
        return appConfig.j0(cacheName);
    }

    @Override
    public void j1(boolean isEnabled) {
        preferences.putBoolean("pref_user_playback_capabilities",isEnabled);
    }

    @Override
    public String j2() {
        return preferences.getString("payload_max_device_limit_title","Whoops");
    }

    @Override
    public long k() {
        return appConfig.k();
    }

    @Override
    public boolean k0() {
        return appConfig.k0();
    }

    @Override
    public void k1(int count) {
        preferences.putInt("pref_playbacks", count);
    }

    @Override
    public int k2() {
        return preferences.getInt("pref_playbacks", 0);
    }

    @Override
    public String l() {
        return appConfig.l();
    }

    @Override
    public String l0() {
        return appConfig.l0();
    }

    @Override
    public boolean l1() {
        // This flag lives in the kids store, not in the main preferences. q2 writes it there too,
        // and O0 clears it.
        return kidsPreferences.getBoolean("kids_session_allowed", false);
    }

    @Override
    public void l2(boolean value) {
        preferences.putBoolean("filter", value);
    }

    @Override
    public long m() {
        return appConfig.m();
    }

    @Override
    public boolean m0() {
        return appConfig.m0();
    }

    @Override
    public String m1() {
        return preferences.getString("pref_current_app_version", "");
    }

    @Override
    public boolean m2() {
        return preferences.getBoolean("kids_enable_pin");
    }

    @Override
    public String n() {
        return appConfig.n();
    }

    @Override
    public String n0() {
        return appConfig.n0();
    }

    @Override
    public String n1() {
        return preferences.getString("payload_version_status_message");
    }

    @Override
    public boolean n2() {
       return preferences.getBoolean("pref_autoplay",true);
    }

    @Override
    public boolean o() {
        return appConfig.o();
    }

    @Override
    public String o0() {
        return appConfig.o0();
    }

    @Override
    public boolean o1() {
        return preferences.getBoolean("first_sync", true);
    }

    @Override
    public String o2() {
        return preferences.getString("payload_mobile_data_title", "Mobile Data Usage");
    }

    @Override
    public z_2<FlagrResponseItem> p(String entityID, boolean firebaseEnabled) {
        return appConfig.p(entityID, firebaseEnabled);
    }

    @Override
    public boolean p0() {
        return appConfig.p0();
    }

    @Override
    public long p2() {
        return preferences.getLong("pref_old_files_timestamp", 0L);
    }

    @Override
    public int q() {
        return appConfig.q();
    }

    @Override
    public void q0(String s) {
        preferences.putString("payload_max_device_limit_msg", s);
    }

    @Override
    public boolean q1() {
        return isUserPlaybackCapabilitiesEnabled();
    }

    @Override
    public void q2(boolean kidsSessionAllowed) {
        kidsPreferences.putBoolean("kids_session_allowed", kidsSessionAllowed);
    }

    @Override
    public boolean r() {
        return appConfig.r();
    }

    @Override
    public String r0() {
        return preferences.getString("payload_version_status_title");
    }

    @Override
    public void r1(String s) {
        preferences.putString("payload_mobile_data_message", s);
    }

    @Override
    public boolean s() {
        return appConfig.s();
    }

    @Override
    public long s1() {
        // The key differs from the one used by A0 and T0, so the two rates are stored
        // independently.
        return preferences.getLong("pref_sessionReplaySampleRate", DEFAULT_SAMPLE_RATE);
    }

    @Override
    public boolean s0(String id) {
        Set<String> playbackIds = preferences.getStringSet("pref_playback_ids");
        // Once more than 100 ids are stored, the stored set is reset
        if (playbackIds.size() > 100) {
            boolean returnValue = playbackIds.contains(id);
            preferences.putStringSet("pref_playback_ids", new HashSet<>());
            return returnValue;
        }
        return playbackIds.contains(id);
    }

    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode field is read directly. It stays 0 when the package lookup
            // throws.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
        return versionCode;
    }

    @Override
    public int t() {
        return appConfig.t();
    }

    @Override
    public boolean t0() {
        return preferences.getBoolean("preference_playback_stats", false);
    }

    @Override
    public String t1() {
        return preferences.getString("pref_tv_guide_filtered_channel_groups");
    }

    public String getVideoQualityJson() {
        return appConfig.x0();
    }

    @Override
    public String u() {
        return appConfig.u();
    }

    @Override
    public int u0() {
        return preferences.getInt("stored_channel_icon_version", 0);
    }

    @Override
    public String v() {
        return appConfig.v();
    }

    @Override
    public void v0(boolean enable) {
        preferences.putBoolean("pref_user_notifications_enabled", enable);
    }

    @Override
    public void v1(String s) {
        preferences.putString("pref_bouquet_selection_product_code", s);
    }

    @Override
    public boolean w() {
        return appConfig.w();
    }

    @Override
    public String w0() {
        // The doubled backslash puts a backslash and the letter n into the text, not a line break.
        // Any caller that wants line breaks has to turn that pair into one.
        final String defaultMsg = "You've reached the maximum device limit on your account (4).\\n" +
                "To watch on this device, please remove one from your list.";
        return preferences.getString("payload_max_device_limit_msg", defaultMsg);
    }

    @Override
    public boolean x() {
        return appConfig.x();
    }

    @Override
    public void x0(boolean show) {
        preferences.putBoolean("selfservice_alert_dialog_show", show);
    }

    @Override
    public void x1(boolean kidsModeFirstAccessed) {
        // The value is stored as given under "pref_kids_mode_notfirst_accessed".
        // isKidsModeNotFirstAccessed reads it back, with true when it has never been written.
        preferences.putBoolean("pref_kids_mode_notfirst_accessed", kidsModeFirstAccessed);
    }

    @Override
    public String y() {
        return appConfig.y();
    }

    @Override
    public void y0(String userPackages) {
        preferences.putString("pref_user_packages", userPackages);
    }

    public boolean isKidsModeNotFirstAccessed() {
        return preferences.getBoolean("pref_kids_mode_notfirst_accessed", true);
    }

    @Override
    public String z() {
        return appConfig.z();
    }

    @Override
    public long z0() {
        return appConfig.r0();
    }

    @Override
    public void z1(boolean b) {
        preferences.putBoolean("pref_autoplay",b);
    }

    public int getPlayIntegrityCode() {
        // This returns 0 until c2 has stored a code.
        return preferences.getInt("_p", 0);
    }
}
