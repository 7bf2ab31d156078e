package signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** What the sign-in tests share: waiting as the main looper runs, and the sign-in page as a browser uses it. */
final class Flow {
    private Flow() {
    }

    /** Runs the main looper until the condition holds, up to about ten seconds. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the main looper's clock run a few frames, so that pending layouts happen. */
    static void frame() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** The next activity the given one starts, waited for. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The screen the splash opens next; a first run's screen (it loads the menus) is run through
     * and its result handed back to the splash, as a first start does.
     */
    static Intent nextAfterFirstRun(Activity splash) throws Exception {
        Intent next = nextStarted(splash);
        if (next != null && next.getComponent().getClassName().equals(
                com.seltetor.now.android.ui.splash.FirstTimeNoDataActivity.class.getName())) {
            Activity first = org.robolectric.Robolectric.buildActivity(
                    com.seltetor.now.android.ui.splash.FirstTimeNoDataActivity.class, next).setup().get();
            if (!await(first::isFinishing)) {
                throw new AssertionError("the first-run screen does not finish");
            }
            Shadows.shadowOf(splash).receiveResult(next, Shadows.shadowOf(first).getResultCode(), null);
            next = nextStarted(splash);
        }
        return next;
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Signs in through the login screen as a user does: the page it loads is submitted with the
     * given account and the redirect handed to its WebView client. Answers the finished screen.
     */
    static Activity signIn(String email, String password) throws Exception {
        Activity login = org.robolectric.Robolectric.buildActivity(
                com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity.class).setup().get();
        WebView web = findWebView(login.getWindow().getDecorView());
        String redirect = submitSignIn(Shadows.shadowOf(web).getLastLoadedUrl(), email, password);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        return login;
    }

    /** The first view under root that answers clicks and passes the test. */
    static View findClickable(View view, java.util.function.Predicate<View> test) {
        if (view.hasOnClickListeners() && test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Posts the sign-in form of the page at pageUrl (its action, its hidden redirect_uri and state)
     * as a browser does, and answers the redirect's Location, which the WebView would load next.
     */
    static String submitSignIn(String pageUrl, String email, String password) throws IOException {
        String page = get(pageUrl);
        String action = attr(page, "<form", "action");
        String redirect = hidden(page, "redirect_uri");
        String state = hidden(page, "state");
        URL target = new URL(new URL(pageUrl), action);
        String body = "redirect_uri=" + enc(redirect) + "&state=" + enc(state) + "&email=" + enc(email) + "&password=" + enc(password);
        HttpURLConnection c = (HttpURLConnection) target.openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() / 100 != 3) {
            throw new IOException("sign-in answered " + c.getResponseCode());
        }
        return c.getHeaderField("Location");
    }

    private static String hidden(String page, String name) {
        int at = page.indexOf("name=\"" + name + "\"");
        int value = page.indexOf("value=\"", at) + 7;
        return page.substring(value, page.indexOf('"', value)).replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&");
    }

    private static String attr(String page, String tag, String name) {
        int at = page.indexOf(tag);
        int value = page.indexOf(name + "=\"", at) + name.length() + 2;
        return page.substring(value, page.indexOf('"', value));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
