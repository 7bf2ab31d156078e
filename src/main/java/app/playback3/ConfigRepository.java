package app.playback3;

import app.content.BookMark;
import io.reactivex.q_2;

import java.util.HashMap;

public interface ConfigRepository {

    /**
     * Returns all configs for a country as one map keyed by string.
     */
    q_2<HashMap<String, BookMark>> getConfigs(String country, HashMap<String, String> params);

    q_2<BookMark> getConfig(String param, String country);
}
