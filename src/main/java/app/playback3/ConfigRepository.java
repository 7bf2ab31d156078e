/*
 * Declares config lookups for a country, giving one BookMark per parameter or a map of them, as
 * RxJava 2 Observables.
 */
package app.playback3;

import app.content.BookMark;
import io.reactivex.Observable;

import java.util.HashMap;

public interface ConfigRepository {

    Observable<HashMap<String, BookMark>> getConfigs(String country, HashMap<String, String> params);

    Observable<BookMark> getConfig(String param, String country);
}
