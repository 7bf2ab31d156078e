package players;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import token.AccessTokenProvider;

/** Test helper: signs in at the replacement server and stores the tokens as the login screen does. */
final class Session {
    private Session() {
    }

    static void signIn(Context context, String baseUrl, String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + "/registration/signin").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("email", email).put("password", password).toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject body = new JSONObject(read(c.getInputStream()));
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", body.getString("accessToken"));
        headers.put("id_token", body.getString("idToken"));
        new AccessTokenProvider(context).saveHeaders(headers);
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Idles the main looper until the condition holds, up to the given seconds. */
    static boolean await(int seconds, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
