package signin;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Shadows;

import launch.AppCase;

/** What the sign-in tests share: the screens that the splash opens, and finding what to tap. */
final class Flow {
    private Flow() {
    }

    /** Lets the main looper's clock run a few frames, so that pending layouts happen. */
    static void frame() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** The next activity the given one starts, waited for. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        AppCase.waitFor(10, () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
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
            if (!AppCase.waitFor(10, first::isFinishing)) {
                throw new AssertionError("the first-run screen does not finish");
            }
            Shadows.shadowOf(splash).receiveResult(next, Shadows.shadowOf(first).getResultCode(), null);
            next = nextStarted(splash);
        }
        return next;
    }
}
