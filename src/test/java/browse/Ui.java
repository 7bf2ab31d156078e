package browse;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.injection.ConnectAuthModule;

import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests of this area share: waiting on the app's background work, reading the screen, signing in. */
final class Ui {
    private Ui() {
    }

    /** Idles the main looper until the condition holds (at most ~10 s); returns whether it held. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(70);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** The visible texts under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Signs in as the app does after its sign-in page: the server's form post answers with a
     * redirect carrying the tokens, and the app's login screen hands that address's parameters to
     * the session (ConnectLoginActivity.onEvent).
     */
    static String signIn(String baseUrl, String email, String password) throws Exception {
        String redirect = "https://app.example/callback";
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/registration/signin").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getHeaderField("Location");
        c.disconnect();
        Map<String, String> parameters = new HashMap<>();
        String[] parts = location.split("[?#&]");
        for (int i = 1; i < parts.length; i++) {
            int separator = parts[i].indexOf('=');
            if (separator > 0) {
                parameters.put(Uri.decode(parts[i].substring(0, separator)), Uri.decode(parts[i].substring(separator + 1)));
            }
        }
        Context context = ApplicationProvider.getApplicationContext();
        ConnectAuthModule.getRepository(context).saveHeaders(parameters);
        return parameters.get("access_token");
    }

    /** A request to the server as a signed-in user (setting up what a test starts from); returns the status. */
    static int call(String method, String url, String accessToken) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", accessToken);
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }
}
