package launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Finds the launcher activity in the manifest and starts it as a device does, lets its work run,
 * follows the activities that it opens, prints the text on screen and saves a picture of the
 * window to target/start.png. Then it takes commands from its input (tap, type, submit, back, wait,
 * quit)
 * and prints the screen after each. Run by {@link StartApp}.
 */
@RunWith(AppRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchScreen {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(main, 0);
        open(main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name), null);
        settle(10);
        show();
        System.out.println("Commands: tap <text or id>, type <text>, submit <field=value ...> (a web page's form), back, wait <seconds>, quit");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] command = line.trim().split(" ", 2);
            String argument = command.length > 1 ? command[1] : "";
            Activity activity = stack.peek().get();
            if (command[0].equals("tap")) {
                View view = AppCase.find(activity.getWindow().getDecorView(), v -> argument.equals(idName(v))
                        || v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(argument));
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                System.out.println(view == null ? "Nothing shows " + argument : "Tapped: " + view.performClick());
            } else if (command[0].equals("type")) {
                View view = activity.getCurrentFocus() instanceof EditText ? activity.getCurrentFocus()
                        : AppCase.find(activity.getWindow().getDecorView(), v -> v instanceof EditText);
                if (view != null) {
                    ((EditText) view).append(argument);
                }
            } else if (command[0].equals("submit")) {
                // Robolectric's WebView loads no page: the host posts the page's form, as a browser
                // does, and hands the address it leads to to the page's client.
                WebView web = AppCase.findWebView(activity.getWindow().getDecorView());
                Map<String, String> fields = new LinkedHashMap<>();
                for (String field : argument.split(" ")) {
                    fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
                }
                String next = AppCase.submitForm(Shadows.shadowOf(web).getLastLoadedUrl(), fields);
                if (!Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next)) {
                    web.loadUrl(next);
                }
            } else if (command[0].equals("back")) {
                activity.onBackPressed();
            } else if (!command[0].equals("wait")) {
                System.out.println("Unknown command: " + line);
                continue;
            }
            settle(command[0].equals("wait") && !argument.isEmpty() ? Integer.parseInt(argument) : 3);
            show();
        }
    }

    private void open(Intent intent, ShadowActivity.IntentForResult request) throws ClassNotFoundException {
        // The new activity gets its own copy of the extras, as Android hands them over in a parcel.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        stack.push(controller.setup());
        requests.push(request == null ? new ShadowActivity.IntentForResult(intent, -1, null) : request);
        System.out.println("Opened: " + intent.getComponent().getClassName());
    }

    /** Runs the app's work for up to the given seconds, following the activities it opens and closes. */
    private void settle(int seconds) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end && !stack.isEmpty(); ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Activity activity = stack.peek().get();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next);
                continue;
            }
            if (activity.isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = stack.pop();
                ShadowActivity.IntentForResult request = requests.pop();
                done.pause().stop().destroy();
                if (request.requestCode >= 0) {
                    Shadows.shadowOf(stack.peek().get()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                continue;
            }
            Thread.sleep(100);
        }
    }

    private void show() throws Exception {
        Activity activity = stack.peek().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printText(root);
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
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText() + (view.isClickable() && id != null ? "  [" + id + "]" : ""));
        } else if (view.isClickable() && id != null) {
            System.out.println("  [" + id + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
