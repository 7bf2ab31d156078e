package settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.Avatar;
import android.net.Uri;
import org.json.JSONObject;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network2.NetworkProvider;

/** Test steps: signing in as the login screen does, choosing a profile, waiting, reading the screen. */
final class Session {
    private Session() {
    }

    /**
     * Posts the sign-in form to the server and hands the address it redirects to to the login
     * screen, as its WebView would; then makes the account's first profile the current one.
     */
    static void signIn(String baseUrl, String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/registration/signin").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getHeaderField("Location");
        c.disconnect();
        ConnectLoginActivity login = Robolectric.buildActivity(ConnectLoginActivity.class).create().get();
        login.onEvent(location);
        // The device id, as the start reads it before the account's calls.
        NetworkProvider.INSTANCE.getDeviceInfoService().getDeviceId();
        String access = Uri.parse(location).getQueryParameter("access_token");
        HttpURLConnection p = (HttpURLConnection) new URL(baseUrl + "/api/cs-mobile/v6/profiles").openConnection();
        p.setRequestProperty("Authorization", "Bearer " + access);
        JSONObject first = new JSONObject(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONArray("items").getJSONObject(0);
        JSONObject avatar = first.getJSONObject("avatar");
        // What the profile selection screen does with the chosen profile.
        NetworkProvider.INSTANCE.getSettingsStore().setCurrentProfile(new Profile(first.getString("id"), first.getString("alias"),
                new Avatar(avatar.getString("id"), avatar.getString("uri"), new ArrayList<>()), false, false));
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The texts shown in the view tree. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the list row (or view) that shows the given text. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("No \"" + text + "\" on screen: " + texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
