package players;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import java.util.Arrays;

import org.junit.Test;
import org.koin.java.KoinJavaComponent;

import launch.AppCase;
import playback.datasource.AnalyticsHttpDataSource;
import playback.datasource.CronetDataSourceFactory;
import playback.datasource.DataSourceFactoryProvider;

/**
 * The Media3 player's data source: its factory (the Koin binding the player resolves) gives the
 * HTTP source that reports its errors to analytics (AnalyticsHttpDataSource) while the cronet flag
 * is off, as it is unless the server's flags set it, and turns to Cronet once the flag service has
 * stored it on.
 */
public class CronetFlagTest extends AppCase {
    @Test
    public void cronetOnlyWhenTheFlagSaysSo() {
        Context app = ApplicationProvider.getApplicationContext();
        DataSourceFactoryProvider provider = KoinJavaComponent.get(DataSourceFactoryProvider.class);
        DataSource off = provider.createDataSourceFactory().createDataSource();
        assertTrue(off.getClass().getName(), off instanceof AnalyticsHttpDataSource);

        // As the flag service stores the media3_enabled flag's cronet_enabled payload.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cronet_enabled", true).commit();
        // This host has no Cronet engine: the factory gets as far as building one.
        try {
            provider.createDataSourceFactory();
            fail("the Cronet engine was not asked for");
        } catch (RuntimeException noEngine) {
            assertTrue(Arrays.stream(noEngine.getStackTrace()).anyMatch(f -> f.getClassName().equals(CronetDataSourceFactory.class.getName())));
        }
    }
}
