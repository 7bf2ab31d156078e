/*
 * Signs in with the first profile, syncs the server's settings flags, then opens Settings and taps
 * its FAQ and terms rows in turn. The page helper turns each tap's started intent into its page
 * activity, checks the screen class and returns the URL the page's WebView loaded, whose path the
 * test then checks.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.seltetor.now.android.ui.mobile.settings.FaqActivity;
import com.seltetor.now.android.ui.mobile.settings.SettingsActivity;
import com.seltetor.now.android.ui.mobile.settings.TermsAndConditionsActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.network2.NetworkProvider;
import app.resources3.ViewIds;

/** Settings' FAQ and terms entries open their pages at the addresses the server's flags give. */
@Config(qualifiers = "w411dp-h2400dp")
public class AboutPagesTest extends launch.AppCase {

    @Test
    public void faqAndTermsOpenTheFlaggedPages() throws Exception {
        Session.firstProfile(server.baseUrl(), signIn("viewer@example.com", "watch-123"));
        // The start's flag step.
        AtomicBoolean synced = new AtomicBoolean();
        // Sync runs for the profile id the store already holds. The completion callback sets the
        // flag, and the wait below fails the test if sync has not finished within 10 seconds.
        NetworkProvider.INSTANCE.getSettingsStore().syncSettings(NetworkProvider.INSTANCE.getSettingsStore().getProfileId(), true)
                .subscribe(() -> synced.set(true));
        assertTrue(waitFor(10, synced::get));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(waitFor(10, () -> texts(settings.getWindow().getDecorView()).contains("FAQs")));

        tap(settings.getWindow().getDecorView(), "FAQs");
        // getNextStartedActivity removes the intent it returns, so the terms tap below reads its
        // own intent and not the FAQ one.
        assertTrue(page(shadowOf(settings).getNextStartedActivity(), FaqActivity.class).endsWith("/legal/faqs"));

        tap(settings.getWindow().getDecorView(), "Terms and conditions");
        assertTrue(page(shadowOf(settings).getNextStartedActivity(), TermsAndConditionsActivity.class).endsWith("/legal/terms"));
    }

    private static String page(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        // The layout's fragment tag gives the page's WebView the container's id.
        WebView web = page.findViewById(ViewIds.container);
        // Callers check only the end of this URL, so the host may be whatever address the flag
        // gives.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        return url;
    }
}
