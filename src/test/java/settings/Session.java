package settings;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.Avatar;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.network2.NetworkProvider;

/** A test step: choosing the account's first profile, as the profile selection screen does. */
final class Session {
    private Session() {
    }

    /** Reads the device id as the start does, then makes the account's first profile the current one. */
    static void firstProfile(String baseUrl, String accessToken) throws Exception {
        NetworkProvider.INSTANCE.getDeviceInfoService().getDeviceId();
        HttpURLConnection p = (HttpURLConnection) new URL(baseUrl + "/api/cs-mobile/v6/profiles").openConnection();
        p.setRequestProperty("Authorization", "Bearer " + accessToken);
        JSONObject first = new JSONObject(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONArray("items").getJSONObject(0);
        JSONObject avatar = first.getJSONObject("avatar");
        // What the profile selection screen does with the chosen profile.
        NetworkProvider.INSTANCE.getSettingsStore().setCurrentProfile(new Profile(first.getString("id"), first.getString("alias"),
                new Avatar(avatar.getString("id"), avatar.getString("uri"), new ArrayList<>()), false, false));
    }
}
