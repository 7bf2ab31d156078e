/*
 * Resolves incoming links into ResolvedLinkData and creates short links. getAppLinking picks one
 * path: a V1 JSON extra is parsed locally, a first launch without intent data asks ReferrerManager
 * for the install referrer, and otherwise resolveLink inspects the intent, may read the clipboard,
 * and sends a click ID or URL to the backend through resolveAppLink or resolveUrl. Each path
 * completes a TaskCompletionSource whose Task is returned at once, so results arrive
 * asynchronously. createShortLink turns a JSON description into a LongLinkRequest and wraps the
 * reply in ShortLinkImpl. Clipboard use is decided once from manifest meta-data and copied into
 * the shared ReferrerManager.
 */
package app.evreto;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import annotation.Component;

import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ReferrerProvider;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.agconnect.common.api.Logger;

import config.ServiceConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

import model.AndroidParams;
import model.CampaignParams;
import model.IosParams;
import model.IpadParams;
import model.LinkParams;
import model.LongLinkRequest;
import model.PreviewParams;
import model.ResolveRequest;
import model.ResolveResponse;
import model.ShortLinkResponse;
import model.SocialParams;
import model.TrackingParams;

import org.json.JSONException;
import org.json.JSONObject;

import referrer.ClipboardReader;
import referrer.ReferrerManager;

@Component
public class EvreToImpl extends AGConnectAppLinking {

    /**
     * Stays false unless the manifest meta-data says "Available"; resolveLink reads it to decide
     * whether a link may come from the clipboard.
     */
    private boolean clipboardEnabled = false;

    /**
     * Reads the clipboard meta-data immediately, so the flag is fixed before this instance
     * resolves any link.
     */
    public EvreToImpl(Context context, ServiceConfig config) {
        readClipboardPermission(context);
    }

    /**
     * Used on a first launch with no intent data. The referrer string from ReferrerManager is sent
     * as the click ID, and a referrer failure fails the returned task with the same exception.
     */
    private Task<ResolvedLinkData> fetchInstallReferrer(Activity activity) {
        final TaskCompletionSource<ResolvedLinkData> completionSource = new TaskCompletionSource<ResolvedLinkData>();
        ReferrerManager.getInstance().getReferrer(activity).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    // Passes true as the clipboard flag, so the request also carries the install
                    // source.
                    resolveAppLink(task.getResult(), true, completionSource);
                }
                else {
                    completionSource.setException(task.getException());
                }
            }
        });
        return completionSource.getTask();
    }

    /**
     * clipboardAllowed is the first-launch flag from getAppLinking; it marks the backend request
     * and decides whether the install source is sent. Each branch completes completionSource once,
     * either right away or later from a listener.
     */
    private Task<ResolvedLinkData> resolveLink(final Activity activity, final Intent intent,
        final boolean clipboardAllowed) {
        final TaskCompletionSource<ResolvedLinkData> completionSource = new TaskCompletionSource<ResolvedLinkData>();
        final ClipboardReader reader = new ClipboardReader();

        // Null when the intent carries no data URI, as with an ordinary launcher start.
        String url = intent.getDataString();
        if (url == null) {
            // With no data and clipboard reading enabled, the clipboard text is parsed like a
            // referrer and only its agc_click_id entry is used. With the clipboard disabled the
            // task fails with code 1.
            if (clipboardEnabled) {
                reader.read(activity).addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String referrer) {
                        String clickId = ReferrerUtils.parseReferrer(referrer).get("agc_click_id");
                        if (clickId != null) {
                            resolveAppLink(clickId, clipboardAllowed, completionSource);
                            Logger.d("EvreToSDK", "read referrer from clipboard : " + clickId);
                            // The clipboard is cleared after the request is sent, so a later call
                            // doesn't pick up the same click ID; without a click ID the clipboard
                            // is left as it is.
                            reader.clear(activity);
                        }
                        else {
                            completionSource.setException(new AppLinkingException("not find refer from clipboard", 107));
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        completionSource.setException(e);
                    }
                });
            }
            else {
                completionSource
                    .setException(new AppLinkingException("no intent data", 1));
            }
            return completionSource.getTask();
        }

        Uri uri = Uri.parse(url);
        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
        // Only links that some activity on the device can open as a VIEW intent are accepted;
        // otherwise the task fails with code 106 and nothing is sent.
        ComponentName activityName = viewIntent.resolveActivity(activity.getPackageManager());
        if (activityName == null) {
            completionSource.setException(new AppLinkingException("not from intent filter", 106));
            return completionSource.getTask();
        }
        // A click ID in the query takes priority over both the al_applink_data extra and the URL
        // itself.
        String clickId = ReferrerUtils.getQueryParam(url, "agc_click_id");
        if (clickId != null) {
            resolveAppLink(clickId, clipboardAllowed, completionSource);
        }
        else {
            // When the intent has an al_applink_data bundle with a target_url, that URL is
            // resolved instead of the intent data.
            BaseBundle facebookBundle = intent.getBundleExtra("al_applink_data");
            if (facebookBundle != null && facebookBundle.getString("target_url") != null) {
                Logger.d("EvreToSDK", "link form facebook");
                String fbUrl = facebookBundle.getString("target_url");
                resolveUrl(fbUrl, clipboardAllowed, completionSource);
                return completionSource.getTask();
            }
            String scheme = uri.getScheme();
            if (!"https".equals(scheme)) {
                ResolvedLinkDataImpl linkData = ResolvedLinkDataImpl.builder()
                    .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                    .setDeepLink(url)
                    .setClickTimestamp(System.currentTimeMillis())
                    .build();
                completionSource.setResult(linkData);
                return completionSource.getTask();
            }
            // Only https URLs without a click ID reach the backend as a link URL.
            resolveUrl(url, clipboardAllowed, completionSource);
        }
        return completionSource.getTask();
    }

    /**
     * Parses the V1 JSON extra; getAppLinking has already checked that it is non-empty.
     */
    private Task<ResolvedLinkData> resolveV1Link(final Intent intent) {
        Logger.d("EvreToSDK", "From V1 extra data");
        // Tasks.call runs the callable on the main thread, and a JSONException from malformed data
        // fails the returned task.
        return Tasks.call(new Callable<ResolvedLinkData>() {
            @Override
            public ResolvedLinkData call() throws JSONException {
                String linkData = intent.getStringExtra("com.huawei.agc.links.AGC_LINK_DATA");
                if (linkData != null) {
                    JSONObject jsonObject = new JSONObject(linkData);
                    String deepLink = jsonObject.optString("deepLink");
                    // A missing deepLink key gives an empty string, and a missing clickTimestamp
                    // gives 0.
                    long clickTimestamp = jsonObject.optLong("clickTimestamp", 0);

                    return ResolvedLinkDataImpl.builder()
                        .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                        .setDeepLink(deepLink)
                        .setClickTimestamp(clickTimestamp)
                        .build();
                }
                // With no extra the task succeeds with a null result instead of failing.
                return null;
            }
        });
    }

    /**
     * Only "Available" and "Unavailable" are acted on; a missing entry, a missing package or any
     * other value leaves both flags as they were. This field and ReferrerManager's flag are always
     * set together, so they agree.
     */
    private void readClipboardPermission(Context context) {
        String permission = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                permission = info.metaData.getString("com.huawei.agconnect.applinking.READ_CLIPBOARD_PERMISSION");
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Logger.e("EvreToSDK", "not found", e);
        }
        if ("Unavailable".equals(permission)) {
            ReferrerManager.getInstance().clipboardEnabled = false;
            clipboardEnabled = false;
        }
        else if ("Available".equals(permission)) {
            ReferrerManager.getInstance().clipboardEnabled = true;
            clipboardEnabled = true;
        }
    }

    /**
     * Keys that are absent are skipped. Present values are written with toString(), so the number
     * 1 becomes the text "1", and Uri.Builder percent-encodes the value.
     */
    private void appendParam(Uri.Builder builder, JSONObject parameters, String key) {
        Object parameter = parameters.opt(key);
        if (parameter != null) {
            builder.appendQueryParameter(key, parameter.toString());
        }
    }

    /**
     * Resolves a click ID. When the clipboard flag is true it also adds the install source to the
     * request, and the result always carries the current install source. Transport failures pass
     * through unchanged; a reply marked unsuccessful becomes an AppLinkingException with the
     * server's message and code.
     */
    private void resolveAppLink(String clickId, final boolean clipboard,
        final TaskCompletionSource<ResolvedLinkData> source) {
        final ResolveRequest request = new ResolveRequest(clipboard);
        request.setClickId(clickId);
        if (clipboard) {
            request.setInstallSource(ReferrerManager.getInstance().getInstallSource());
        }
        BackendClient.resolveLink(request)
            .addOnCompleteListener(new OnCompleteListener<ResolveResponse>() {
                @Override
                public void onComplete(Task<ResolveResponse> task) {
                    ResolvedLinkData linkData;
                    if (!task.isSuccessful()) {
                        source.setException(task.getException());
                        return;
                    }
                    ResolveResponse response = task.getResult();
                    if (!response.isSuccess()) {
                        source.setException(new AppLinkingException(response.getErrorMessage(), response.getErrorCode()));
                        return;
                    }

                    // For UnifiedLinking replies, handleUnifiedLinking() runs before getLinkInfo()
                    // is read below; the null check covers replies that have no link type.
                    if (response.getLinkType() != null
                        && response.getLinkType().equals("UnifiedLinking")) {
                        response.handleUnifiedLinking();
                    }
                    // The link type is always AppLinking here, whatever link type the reply
                    // reports.
                    linkData = ResolvedLinkDataImpl.builder()
                        .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                        .setDeepLink(response.getLinkInfo().getDeepLink())
                        .setSocial(response.getLinkInfo().getSocialInfo())
                        .setCampaign(response.getLinkInfo().getCampaignInfo())
                        .setClickTimestamp(response.getClickTimestamp())
                        .setInstallSource(ReferrerManager.getInstance().getInstallSource())
                        .build();
                    source.setResult(linkData);
                }
            });
    }

    /**
     * Resolves a full link URL. Unlike resolveAppLink, it neither sends an install source nor
     * stores one in the result.
     */
    private void resolveUrl(final String url, boolean clipboard,
        final TaskCompletionSource<ResolvedLinkData> source) {
        ResolveRequest request = new ResolveRequest(clipboard);
        request.setLinkUrl(url);
        BackendClient.resolveLink(request).addOnCompleteListener(new OnCompleteListener<ResolveResponse>() {
            @Override
            public void onComplete(Task<ResolveResponse> task) {
                if (!task.isSuccessful()) {
                    source.setException(task.getException());
                    return;
                }
                ResolveResponse response = task.getResult();
                if (response.isSuccess()) {
                    ResolvedLinkData linkData = ResolvedLinkDataImpl.builder()
                        .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                        .setDeepLink(response.getLinkInfo().getDeepLink())
                        .setSocial(response.getLinkInfo().getSocialInfo())
                        .setCampaign(response.getLinkInfo().getCampaignInfo())
                        .setClickTimestamp(response.getClickTimestamp())
                        .build();
                    source.setResult(linkData);
                }
                else if (response.getErrorCode() == 204865576) {
                    // Unknown URI prefix: hand the link itself back as the deep link
                    Logger.i("EvreToSDK", "open request is prefix not found, return link url");
                    // The link URL becomes the deep link, and the click timestamp is the local
                    // time of this reply because the server returned no link data.
                    ResolvedLinkData data = ResolvedLinkDataImpl.builder()
                        .setLinkType(ResolvedLinkData.LinkType.AppLinking)
                        .setDeepLink(url)
                        .setClickTimestamp(System.currentTimeMillis())
                        .build();
                    source.setResult(data);
                }
                else {
                    // Any other server error fails the task with the server's message and code.
                    source.setException(
                        new AppLinkingException(task.getResult().getErrorMessage(), task.getResult().getErrorCode()));
                }
            }
        });
    }

    /**
     * Builds the shortening request from the caller's JSON. A long_app_linking string is sent as
     * it is and takes precedence over parameters; otherwise parameters and uri_prefix become
     * LinkParams. String and Integer fields are cast directly, so a value of another JSON type
     * throws ClassCastException.
     */
    private LongLinkRequest buildLongLink(JSONObject pending) {
        LongLinkRequest request = new LongLinkRequest();
        request.setSuffix((String) pending.opt("suffix"));

        // Expire time is given in minutes (at least five) and sent in seconds
        long day = pending.optLong("expire_time", 1051200);
        // e.g. an expire_time of 3 is raised to 5 and sent as 300; with no key, 1051200 is used
        // and sent as 63072000.
        if (day <= 5L) {
            day = 5L;
        }
        long timeSecondes = day * 60L;
        request.setExpireTime(timeSecondes);

        if (pending.opt("long_app_linking") != null) {
            request.setLongLink((String) pending.opt("long_app_linking"));
        }
        else if (pending.optJSONObject("parameters") != null) {
            JSONObject parameter = pending.optJSONObject("parameters");
            if (parameter == null) {
                return request;
            }

            // Each sub-builder returns null when none of its trigger keys is present, which leaves
            // that part of LinkParams unset.
            LinkParams linkParams = new LinkParams();
            linkParams.setUriPrefix((String) pending.opt("uri_prefix"));
            linkParams.setDeepLink((String) parameter.opt("deeplink"));
            linkParams.setAndroidParams(buildAndroidParams(parameter));
            linkParams.setIosParams(buildIosParams(parameter));
            linkParams.setSocialParams(buildSocialParams(parameter));
            linkParams.setCampaignParams(buildCampaignParams(parameter));
            linkParams.setPreviewParams(buildPreviewParams(parameter));
            // preview_type and isLandingPage must be JSON integers; a missing key sets null.
            linkParams.setPreviewType((Integer) parameter.opt("preview_type"));
            linkParams.setLandingPage((Integer) parameter.opt("isLandingPage"));
            request.setLinkParams(linkParams);
        }
        else {
            // With neither key present, the request holds only the suffix and expire time.
            Logger.e("EvreToSDK", "call setUriPrefix() or setLongLink() first.");
        }
        return request;
    }

    /**
     * android_fallback_url or android_open_type alone doesn't create Android params; a deeplink or
     * a package name is required.
     */
    private AndroidParams buildAndroidParams(JSONObject params) {
        if (params.opt("android_deeplink") != null
            || params.opt("android_package_name") != null) {
            AndroidParams param = new AndroidParams();
            param.setDeepLink((String) params.opt("android_deeplink"));
            param.setPackageName((String) params.opt("android_package_name"));
            param.setOpenType((Integer) params.opt("android_open_type"));
            param.setFallbackUrl((String) params.opt("android_fallback_url"));
            return param;
        }
        return null;
    }

    private SocialParams buildSocialParams(JSONObject params) {
        if (params.opt("social_title") != null
            || params.opt("social_desc") != null
            || params.opt("social_image") != null) {
            SocialParams param = new SocialParams();
            param.setTitle((String) params.opt("social_title"));
            param.setDescription((String) params.opt("social_desc"));
            param.setImageUrl((String) params.opt("social_image"));
            return param;
        }
        return null;
    }

    private CampaignParams buildCampaignParams(JSONObject params) {
        if (params.opt("campaign_name") != null
            || params.opt("campaign_medium") != null
            || params.opt("campaign_channel") != null) {
            CampaignParams param = new CampaignParams();
            param.setName((String) params.opt("campaign_name"));
            param.setMedium((String) params.opt("campaign_medium"));
            param.setChannel((String) params.opt("campaign_channel"));
            return param;
        }
        return null;
    }

    /**
     * ipad_bundle_id alone is enough to create iOS params, so the iPad part is kept;
     * ios_fallback_url alone is not enough.
     */
    private IosParams buildIosParams(JSONObject params) {
        if (params.opt("ios_link") != null
            || params.opt("ios_bundle_id") != null
            || params.opt("ipad_bundle_id") != null) {
            IosParams param = new IosParams();
            param.setLink((String) params.opt("ios_link"));
            param.setBundleId((String) params.opt("ios_bundle_id"));
            param.setFallbackUrl((String) params.opt("ios_fallback_url"));
            // iPad and tracking params are built only here, so tracking keys without an iOS
            // trigger key are dropped.
            param.setIpadParams(buildIpadParams(params));
            param.setTrackingParams(buildTrackingParams(params));
            return param;
        }
        return null;
    }

    private IpadParams buildIpadParams(JSONObject iosParam) {
        if (iosParam.opt("ipad_bundle_id") != null) {
            IpadParams param = new IpadParams();
            param.setBundleId((String) iosParam.opt("ipad_bundle_id"));
            param.setFallbackUrl((String) iosParam.opt("ipad_fallback_url"));
            return param;
        }
        return null;
    }

    /**
     * Created when any one of mt, ct, pt or at is present; the others stay null.
     */
    private TrackingParams buildTrackingParams(JSONObject iosParam) {
        if (iosParam.opt("mt") != null
                || iosParam.opt("ct") != null
                || iosParam.opt("pt") != null
                || iosParam.opt("at") != null) {
            TrackingParams param = new TrackingParams();
            param.setMt((String) iosParam.opt("mt"));
            param.setCt((String) iosParam.opt("ct"));
            param.setPt((String) iosParam.opt("pt"));
            param.setAt((String) iosParam.opt("at"));
            return param;
        }
        return null;
    }

    private PreviewParams buildPreviewParams(JSONObject params) {
        if (params.opt("android_preview_url") != null
            || params.opt("ios_preview_url") != null) {
            PreviewParams param = new PreviewParams();
            param.setAndroidPreviewUrl((String) params.opt("android_preview_url"));
            param.setIosPreviewUrl((String) params.opt("ios_preview_url"));
            return param;
        }
        return null;
    }

    public Uri buildLongLinkUri(JSONObject request) {
        String longEvreTo = request.optString("long_app_linking");
        // optString returns an empty string for a missing key, so a length of zero means the key
        // is absent.
        if (longEvreTo.length() > 0) {
            return Uri.parse(longEvreTo);
        }

        Uri.Builder builder = new Uri.Builder();
        // Any query or fragment on uri_prefix is not copied into the result.
        Uri uri = Uri.parse(request.optString("uri_prefix"));
        builder.scheme(uri.getScheme());
        builder.authority(uri.getAuthority());
        builder.path(uri.getPath());

        JSONObject parameters = request.optJSONObject("parameters");
        // Keys not named below are ignored, and a missing parameters object gives the bare prefix.
        if (parameters != null) {
            appendParam(builder, parameters, "deeplink");

            appendParam(builder, parameters, "android_deeplink");
            appendParam(builder, parameters, "android_fallback_url");
            appendParam(builder, parameters, "android_open_type");
            appendParam(builder, parameters, "android_package_name");

            appendParam(builder, parameters, "campaign_channel");
            appendParam(builder, parameters, "campaign_medium");
            appendParam(builder, parameters, "campaign_name");

            appendParam(builder, parameters, "ios_link");
            appendParam(builder, parameters, "ios_bundle_id");
            appendParam(builder, parameters, "ios_fallback_url");
            appendParam(builder, parameters, "ipad_bundle_id");
            appendParam(builder, parameters, "ipad_fallback_url");

            appendParam(builder, parameters, "at");
            appendParam(builder, parameters, "pt");
            appendParam(builder, parameters, "ct");
            appendParam(builder, parameters, "mt");
            appendParam(builder, parameters, "preview_type");

            appendParam(builder, parameters, "social_desc");
            appendParam(builder, parameters, "social_image");
            appendParam(builder, parameters, "social_title");

            appendParam(builder, parameters, "android_preview_url");
            appendParam(builder, parameters, "ios_preview_url");
            appendParam(builder, parameters, "isLandingPage");
            appendParam(builder, parameters, "region_id");
        }
        return builder.build();
    }

    /**
     * Resolves from the activity's own intent.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity) {
        return getAppLinking(activity, activity.getIntent());
    }

    /**
     * The V1 extra is checked first, then first launch. The launch is marked before anything
     * resolves, so only the first call in the install sees firstLaunch true, even if that
     * resolution fails. A null intent falls back to the activity's intent.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent) {
        if (intent == null) {
            intent = activity.getIntent();
        }
        String v1Link = null;
        // Reading extras can throw when the bundle can't be unparcelled; the error is logged and
        // treated as no V1 data.
        try {
            v1Link = intent.getStringExtra("com.huawei.agc.links.AGC_LINK_DATA");
        }
        catch (Exception e) {
            Logger.e("EvreToSDK", "intent get extra fail", e);
        }
        if (!TextUtils.isEmpty(v1Link)) {
            return resolveV1Link(intent);
        }

        boolean firstLaunch = LaunchState.getInstance().isFirstLaunch();
        if (firstLaunch) {
            LaunchState.getInstance().markLaunched();
            // A first launch that does have a data URI goes on to resolveLink with
            // clipboardAllowed true.
            if (intent.getDataString() == null) {
                return fetchInstallReferrer(activity);
            }
        }

        return resolveLink(activity, intent, firstLaunch);
    }

    /**
     * Wraps the URI in a bare intent with no extras, so the V1 path never applies, and a null URI
     * on first launch goes to the install referrer.
     */
    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        return getAppLinking(activity, intent);
    }

    /**
     * Both listeners run on the main thread, so the returned task completes only after the main
     * looper handles the reply.
     */
    public Task<ShortAppLinking> createShortLink(JSONObject parameter) {
        final TaskCompletionSource<ShortAppLinking> source = new TaskCompletionSource<ShortAppLinking>();
        BackendClient.shortenLink(buildLongLink(parameter))
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<ShortLinkResponse>() {

                @Override
                public void onSuccess(ShortLinkResponse response) {
                    ShortAppLinking shortEvreTo;
                    // A reply whose success flag is false fails with the server's message and
                    // code; a failed request passes its exception through.
                    if (response.isSuccess()) {
                        shortEvreTo = new ShortLinkImpl(response.getShortLink(), response.getTestLink());
                        source.setResult(shortEvreTo);
                    }
                    else {
                        source.setException(new AppLinkingException(response.getErrorMessage(), response.getErrorCode()));
                    }
                }
            })
            .addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    source.setException(e);
                }
            });
        return source.getTask();
    }

    /**
     * Stored in the ReferrerManager singleton, so it affects every instance and later
     * install-referrer lookups.
     */
    @Override
    public void setCustomReferrer(ReferrerProvider provider) {
        ReferrerManager.getInstance().setReferrerProvider(provider);
    }
}
