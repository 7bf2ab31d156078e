package launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import apiserver.ApiServer;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the tests that run the app: Robolectric as its host ({@link AppRunner}), the replacement
 * API server on this machine, and the app's addresses pointed at it before the Application is
 * created; each test has a server of its own. What the tests share: signing in as a user does, calls to the server as another device would make them, waiting for the app's background
 * work and reading the screen.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppCase {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = ApiServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs in as a user does: the login screen loads the server's sign-in page, whose form is
     * submitted with the given account, and the address that the server redirects to is handed to
     * the page's WebViewClient, as the WebView hands it. Returns the access token.
     */
    protected String signIn(String email, String password) throws IOException {
        ConnectLoginActivity login = Robolectric.buildActivity(ConnectLoginActivity.class).setup().get();
        WebView web = findWebView(login.getWindow().getDecorView());
        String redirect = submitSignIn(Shadows.shadowOf(web).getLastLoadedUrl(), email, password);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        return android.net.Uri.decode(redirect.replaceAll(".*[?#&]access_token=([^&]*).*", "$1"));
    }

    /** Gives the host a common phone's 1080×2376 screen (411×891 dp at xxhdpi), before the launcher starts. */
    public static void phone() {
        RuntimeEnvironment.setQualifiers("+w411dp-h891dp-xxhdpi");
    }

    /**
     * Makes the host a TV, before the launcher starts: a TV's landscape 1920×1080 screen (960×540 dp
     * at xhdpi) in the television UI mode, and the leanback feature, from which the app chooses its
     * TV screens.
     */
    public static void television() {
        RuntimeEnvironment.setQualifiers("+sw540dp-w960dp-h540dp-large-long-land-television-xhdpi");
        Shadows.shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).setSystemFeature("android.software.leanback", true);
    }

    /**
     * Does what the TV's sign-in page's script does (Robolectric's WebView runs none): posts the
     * fields to the server's sign-in as JSON and hands a good answer to the page's JavaScript
     * bridge. Answers what the page then shows.
     */
    public static String submitScript(WebView web, String pageUrl, Map<String, String> fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(pageUrl), "/registration/signin").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new org.json.JSONObject(fields).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            return "Sign-in failed";
        }
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface(app.base.AppConstants.INSTANCE.getJsInterfaceName());
        bridge.getClass().getMethod("onLoginSuccess", String.class).invoke(bridge, read(c));
        return "Signed in";
    }

    public static WebView findWebView(View view) {
        return (WebView) find(view, v -> v instanceof WebView);
    }

    /** Submits the sign-in page at pageUrl with the given account; see {@link #submitForm}. */
    protected static String submitSignIn(String pageUrl, String email, String password) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("email", email);
        fields.put("password", password);
        return submitForm(pageUrl, fields);
    }

    /**
     * Posts the first form of the page at pageUrl, its hidden fields and the given ones, as a
     * browser does, and answers the redirect's Location, which the WebView would load next.
     */
    public static String submitForm(String pageUrl, Map<String, String> fields) throws IOException {
        String page = get(pageUrl);
        String form = page.substring(page.indexOf("<form"));
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form);
        action.find();
        StringBuilder body = new StringBuilder();
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(form);
        while (hidden.find()) {
            String value = hidden.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&");
            body.append(URLEncoder.encode(hidden.group(1), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
        }
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8")).append('&');
        }
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(pageUrl), action.group(1)).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() / 100 != 3) {
            throw new IOException("the form answered " + c.getResponseCode());
        }
        return c.getHeaderField("Location");
    }

    /** The body of a page or an answer, as a browser gets it. */
    public static String get(String url) throws IOException {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    /** A call to the server as another device of the same account makes it; returns the body. */
    protected String call(String method, String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws IOException {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        if (in == null) {
            return "";
        }
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most the given seconds, its clock
     * moving on as the time passes; returns whether it held.
     */
    public static boolean waitFor(int seconds, BooleanSupplier condition) {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /**
     * Draws the activity's window once, as the display does: views that a Compose host holds are
     * laid out only when it draws.
     */
    protected static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    /** The visible texts of the activity's window. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Taps the view (or the row holding it) that shows the given text, as a user does. */
    protected static void tap(View root, String text) {
        View view = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on screen: " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view under view, depth first, that passes the test; hidden views and what they hold are passed over. */
    public static View find(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean shows(Activity activity, String text) {
        return texts(activity).stream().anyMatch(t -> t.contains(text));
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
}
