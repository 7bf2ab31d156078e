package downloads;

import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;

/**
 * Signs a user in the way the login page does: the credentials are posted to the server's sign-in
 * form, and the URL it redirects to is handed to the login screen as its WebViewClient hands it.
 */
final class SignIn {
    private SignIn() {
    }

    /** Returns the access token that the sign-in gave. */
    static String as(String baseUrl, String email, String password) throws Exception {
        String redirect = ConnectSessionHolder.getConfig().getRedirectUri();
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/registration/signin").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        String form = "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&redirect_uri=" + URLEncoder.encode(redirect, "UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getHeaderField("Location");
        c.disconnect();
        if (location == null) {
            throw new IllegalStateException("no sign-in redirect: " + c.getResponseCode());
        }
        ConnectLoginActivity login = Robolectric.buildActivity(ConnectLoginActivity.class).create().get();
        login.onEvent(location);
        return android.net.Uri.decode(location.replaceAll(".*[?#&]access_token=([^&]*).*", "$1"));
    }

    /** A call to the server as another device of the same account would make it; returns the body. */
    static String call(String method, String url, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
