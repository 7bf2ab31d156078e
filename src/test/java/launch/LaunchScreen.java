package launch;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Finds the launcher activity in the manifest and starts it as a device does, lets its work run,
 * follows the activities that it opens, runs the services that it starts, prints the text on screen
 * and the notifications that it posts, and saves a picture of the window to target/start.png; with
 * the system property app.tv it starts on a TV, whose speech recognizer is {@link Recognizer}. Then
 * it takes commands from its input (tap, key, scroll, type, submit, link, say, back, launch, wait,
 * quit) and prints the screen after each, its dialogs, toasts and notifications too. Run by
 * {@link StartApp}.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchScreen {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
    private int toasts;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int serviceStarts;
    private final Set<String> notifications = new HashSet<>();

    @Test
    public void launch() throws Exception {
        start(Boolean.getBoolean("app.tv"));
        System.out.println("Commands: tap [n] <text or id>, key <DPAD_UP|DPAD_DOWN|DPAD_LEFT|DPAD_RIGHT|DPAD_CENTER|BACK> [long], "
                + "scroll <id or text>, type <text>, done (the keyboard's action key), submit <field=value ...> (a web page's sign-in), link <address>, say <words> (to the speech recognizer), "
                + "back, launch, wait <seconds>, quit");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            run(line);
        }
    }

    /** Starts the launcher activity, on a TV when tv is set, and prints the first screen. */
    public void start(boolean tv) throws Exception {
        if (tv) {
            AppCase.television();
        } else {
            AppCase.phone();
        }
        // a phone starts in touch mode, a TV not
        ShadowInstrumentation.getInstrumentation().setInTouchMode(!tv);
        openLauncher();
        settle(10);
        show();
    }

    private void openLauncher() throws ClassNotFoundException {
        openResolved(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Opens the app's screen that takes the intent, as the system resolves it; false when none does. */
    private boolean openResolved(Intent intent) throws ClassNotFoundException {
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager()
                .queryIntentActivities(intent.setPackage(ApplicationProvider.getApplicationContext().getPackageName()), 0);
        if (found.isEmpty()) {
            return false;
        }
        open(intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name), null);
        return true;
    }

    /** The activity on top. */
    public Activity top() {
        return stack.peek().get();
    }

    /** Runs one command as the user gives it and prints the screen after it. */
    public void run(String line) throws Exception {
        String[] command = line.trim().split(" ", 2);
        String argument = command.length > 1 ? command[1] : "";
        Activity activity = top();
        List<View> windows = windows();
        if (command[0].equals("tap")) {
            // tap 2 <text or id>: the second match (a text that starts with a number is looked
            // for whole first)
            // as a finger does: the windows go into touch mode, whose layout pass may move views,
            // then down and up at the middle of what shows of the view there
            for (View window : windows) {
                touchMode(window, true);
            }
            String name = argument;
            Rect shown = new Rect();
            View view = find(windows, name, 1, shown);
            if (view == null && argument.matches("\\d+ .+")) {
                name = argument.split(" ", 2)[1];
                view = find(windows, name, Integer.parseInt(argument.split(" ", 2)[0]), shown);
            }
            if (view == null || shown.isEmpty()) {
                System.out.println(view == null ? "Nothing shows " + name : name + " is off the screen");
            } else {
                long down = SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, shown.exactCenterX(), shown.exactCenterY(), 0);
                    view.getRootView().dispatchTouchEvent(touch);
                    touch.recycle();
                }
            }
        } else if (command[0].equals("key")) {
            // as a remote does: the window leaves touch mode, the focused window gets the key, and a
            // direction that no view takes moves the focus, as the window's input stage does
            String[] key = argument.toUpperCase().split(" ");
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key[0]);
            int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                    : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View root = windows.get(windows.size() - 1);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                System.out.println("Unknown key: " + argument);
                return;
            }
            touchMode(root, false);
            KeyEvent down = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, 0);
            boolean used = root.dispatchKeyEvent(down);
            if (key.length > 1 && key[1].equals("LONG")) {
                // held down: the key repeats, as a long press
                used |= root.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 1, KeyEvent.FLAG_LONG_PRESS));
            }
            if (!used && direction != 0) {
                View focused = root.findFocus();
                View next = focused == null ? null : focused.focusSearch(direction);
                if (focused == null) {
                    root.restoreDefaultFocus();
                } else if (next != null) {
                    next.requestFocus(direction);
                }
            }
            root.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        } else if (command[0].equals("scroll")) {
            // the list that has this id or shows this text, by what shows of it, down or across
            View view = AppCase.find(windows.get(windows.size() - 1), v -> shows(v, argument));
            while (view != null && !(view.canScrollVertically(1) || view.canScrollVertically(-1)
                    || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1))) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view == null) {
                System.out.println("No list holds " + argument);
            } else if (!view.canScrollVertically(1) && !view.canScrollHorizontally(1)) {
                System.out.println("The list is at its end");
            } else if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(view.getHeight());
            } else {
                view.scrollBy(view.canScrollVertically(1) ? 0 : view.getWidth(), view.canScrollVertically(1) ? view.getHeight() : 0);
            }
        } else if (command[0].equals("type")) {
            View field = windows.get(windows.size() - 1).findFocus();
            View view = field instanceof EditText ? field : AppCase.find(activity.getWindow().getDecorView(), v -> v instanceof EditText);
            if (view != null) {
                ((EditText) view).append(argument);
            }
        } else if (command[0].equals("done")) {
            // the on-screen keyboard's action key (Done, Search ...): the focused field's editor action
            View field = windows.get(windows.size() - 1).findFocus();
            if (field instanceof EditText) {
                ((EditText) field).onEditorAction(((EditText) field).getImeOptions() & EditorInfo.IME_MASK_ACTION);
            }
        } else if (command[0].equals("submit")) {
            WebView web = AppCase.findWebView(activity.getWindow().getDecorView());
            if (web == null) {
                System.out.println("No web page on screen");
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            for (String field : argument.split(" ")) {
                fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
            }
            String page = Shadows.shadowOf(web).getLastLoadedUrl();
            if (!AppCase.get(page).contains("<form")) {
                // Robolectric's WebView runs no script: the host signs in as the page's script does
                System.out.println(AppCase.submitScript(web, page, fields));
            } else {
                // Robolectric's WebView loads no page: the host posts the page's form, as a browser
                // does, and hands the address it leads to to the page's client.
                String next = AppCase.submitForm(page, fields);
                if (!Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next)) {
                    web.loadUrl(next);
                }
            }
        } else if (command[0].equals("link")) {
            // a link opened from outside the app (a browser, a message): the app's screen that takes it opens
            if (!openResolved(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(argument)).addCategory(Intent.CATEGORY_BROWSABLE))) {
                System.out.println("No screen takes " + argument);
                return;
            }
        } else if (command[0].equals("say")) {
            if (!(activity instanceof Recognizer)) {
                System.out.println("No speech recognizer listens");
                return;
            }
            ((Recognizer) activity).heard(argument);
        } else if (command[0].equals("back")) {
            activity.onBackPressed();
        } else if (command[0].equals("launch")) {
            // the launcher's icon: opens the app again once all its screens have closed (its process stays)
            if (!activity.isFinishing()) {
                System.out.println("The app is open");
                return;
            }
            stack.pop().pause().stop().destroy();
            requests.pop();
            openLauncher();
        } else if (!command[0].equals("wait")) {
            System.out.println("Unknown command: " + line);
            return;
        }
        settle(command[0].equals("wait") && !argument.isEmpty() ? Integer.parseInt(argument) : 3);
        show();
    }

    /** Touch mode, which a device keeps for all its windows: a touch enters it, a key leaves it. */
    private static void touchMode(View view, boolean on) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(on);
        view.getViewRootImpl().touchModeChanged(on);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The n-th view that has the id or shows the text or content description, or the Compose view
     * that shows the n-th such node, counted from the top window down; shown gets what shows of it.
     */
    private static View find(List<View> windows, String name, int n, Rect shown) {
        int[] left = {n};
        View view = null;
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = AppCase.find(windows.get(i), v -> shows(v, name) && --left[0] == 0 || composeShows(v, name, left, shown));
        }
        if (view != null && !(view instanceof ViewRootForTest) && !view.getGlobalVisibleRect(shown)) {
            shown.setEmpty();
        }
        return view;
    }

    /** Whether the view has the id or shows the text or content description. */
    private static boolean shows(View view, String name) {
        return name.equals(idName(view)) || view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(name)
                || view.getContentDescription() != null && view.getContentDescription().toString().equalsIgnoreCase(name);
    }

    /** Whether the Compose view shows the node that counts left down to 0 with that text; shown gets what shows of it. */
    private static boolean composeShows(View view, String name, int[] left, Rect shown) {
        for (SemanticsNode node : composeNodes(view, new ArrayList<>())) {
            if (composeText(node).equalsIgnoreCase(name) && --left[0] == 0) {
                androidx.compose.ui.geometry.Rect bounds = node.getBoundsInWindow();
                if (!view.getGlobalVisibleRect(shown) || !shown.intersect(Math.round(bounds.getLeft()), Math.round(bounds.getTop()),
                        Math.round(bounds.getRight()), Math.round(bounds.getBottom()))) {
                    shown.setEmpty();
                }
                return true;
            }
        }
        return false;
    }

    /** The nodes of a Compose view (merged as a user sees them), depth first, that show text or a content description. */
    private static List<SemanticsNode> composeNodes(Object node, List<SemanticsNode> found) {
        if (node instanceof ViewRootForTest) {
            return composeNodes(((ViewRootForTest) node).getSemanticsOwner().getRootSemanticsNode(), found);
        }
        if (node instanceof SemanticsNode) {
            if (composeText((SemanticsNode) node) != null) {
                found.add((SemanticsNode) node);
            }
            for (SemanticsNode child : ((SemanticsNode) node).getChildren()) {
                composeNodes(child, found);
            }
        }
        return found;
    }

    /** A Compose node's text, else its content description, or null when it shows none. */
    private static String composeText(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        List<?> text = config.contains(SemanticsProperties.INSTANCE.getText()) ? config.get(SemanticsProperties.INSTANCE.getText())
                : config.contains(SemanticsProperties.INSTANCE.getContentDescription()) ? config.get(SemanticsProperties.INSTANCE.getContentDescription()) : null;
        String joined = text == null ? "" : text.stream().map(String::valueOf).collect(Collectors.joining(" "));
        return joined.isBlank() ? null : joined;
    }

    /** The windows of the activity on top, its own first, then its dialogs and pop-ups as they opened. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (ViewRootImpl root : WindowManagerGlobal.getInstance().getRootViews(top().getActivityToken())) {
            if (root.getView() != null && root.getView().getVisibility() == View.VISIBLE) {
                windows.add(root.getView());
            }
        }
        if (windows.isEmpty()) {
            windows.add(top().getWindow().getDecorView());
        }
        return windows;
    }

    private void open(Intent intent, ShadowActivity.IntentForResult request) throws ClassNotFoundException {
        // The new activity gets its own copy of the extras, as Android hands them over in a parcel.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        if (!stack.isEmpty() && stack.peek().get().isResumed()) {
            // the screen beneath leaves the front, as on Android
            stack.peek().pause();
        }
        stack.push(controller.setup());
        requests.push(request == null ? new ShadowActivity.IntentForResult(intent, -1, null) : request);
        System.out.println("Opened: " + intent.getComponent().getClassName());
    }

    /** Runs the app's work for up to the given seconds, following the activities it opens and closes. */
    private void settle(int seconds) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end && !stack.isEmpty(); ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent service = Shadows.shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
            if (service != null) {
                startService(service);
                continue;
            }
            Activity activity = stack.peek().get();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            ShadowActivity.IntentForResult next = nextStarted(shadow);
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next);
                continue;
            }
            if (next != null && RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(next.intent.getAction())) {
                // the device's speech recognizer answers it as a screen of its own
                open(new Intent(next.intent).setClass(activity, Recognizer.class), next);
                continue;
            }
            if (finishedBeneath()) {
                continue;
            }
            if (activity.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity.IntentForResult request = requests.pop();
                if (done.get().isResumed()) {
                    done.pause();
                }
                done.stop().destroy();
                if (request.requestCode >= 0) {
                    Shadows.shadowOf(stack.peek().get()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                if (!stack.peek().get().isFinishing()) {
                    stack.peek().resume();
                }
                continue;
            }
            Thread.sleep(100);
        }
    }

    /**
     * The next activity that the app started, the earliest first (Robolectric hands out the latest
     * first): of several started at once, as by a TaskStackBuilder, the last ends on top, as on Android.
     */
    private ShadowActivity.IntentForResult nextStarted(ShadowActivity shadow) {
        if (started.isEmpty()) {
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                started.push(next);
            }
        }
        return started.poll();
    }

    /** Destroys a screen beneath the top that has finished (as finishAffinity finishes them), as Android does. */
    private boolean finishedBeneath() {
        Iterator<ActivityController<? extends Activity>> screens = stack.iterator();
        Iterator<ShadowActivity.IntentForResult> asked = requests.iterator();
        screens.next();
        asked.next();
        while (screens.hasNext()) {
            ActivityController<? extends Activity> screen = screens.next();
            asked.next();
            if (screen.get().isFinishing()) {
                screen.stop().destroy();
                screens.remove();
                asked.remove();
                return true;
            }
        }
        return false;
    }

    /** Hands a start to the service as Android does: made when it is not running, then started. */
    private void startService(Intent intent) throws ClassNotFoundException {
        ResolveInfo found = ApplicationProvider.getApplicationContext().getPackageManager().resolveService(intent, 0);
        if (found == null) {
            return;
        }
        String name = found.serviceInfo.name;
        ServiceController<? extends Service> running = services.get(name);
        if (running == null || Shadows.shadowOf(running.get()).isStoppedBySelf()) {
            if (running != null) {
                running.destroy();
            }
            running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            services.put(name, running);
        }
        running.withIntent(intent).startCommand(0, ++serviceStarts);
    }

    private void show() throws Exception {
        Activity activity = stack.peek().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (closed)" : ""));
        for (View window : windows()) {
            System.out.print(window == root ? "" : "Over it:\n");
            printText(window);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            Toast toast = ShadowToast.getLatestToast();
            System.out.println("Toast: " + (ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : ""));
            if (toast.getView() != null) {
                printText(toast.getView());
            }
            toasts = ShadowToast.shownToastCount();
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            String text = notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (notifications.add(text)) {
                System.out.println("Notification: " + text);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String focused = view.isFocused() ? "  (focused)" : "";
        if (view instanceof WebView) {
            System.out.println("  web page " + String.valueOf(Shadows.shadowOf((WebView) view).getLastLoadedUrl()).replaceAll("\\?.*", ""));
        }
        CharSequence text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : view.getContentDescription();
        for (SemanticsNode node : composeNodes(view, new ArrayList<>())) {
            System.out.println("  " + composeText(node));
        }
        if (text != null && text.length() > 0) {
            System.out.println("  " + text + (view.isClickable() && id != null ? "  [" + id + "]" : "") + focused);
        } else if (id != null && (view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1)
                || view.canScrollHorizontally(-1))) {
            System.out.println("  [" + id + "] (list)" + focused);
        } else if (view.isClickable() && id != null || !focused.isEmpty()) {
            System.out.println("  [" + (id != null ? id : view.getClass().getSimpleName()) + "]" + focused);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
