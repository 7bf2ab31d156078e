/*
 * Publishes launcher dynamic shortcuts for TV editorial items on API 25 and above. The update
 * first removes every existing dynamic shortcut. It then, if enabled in settings, loads each
 * item's image asynchronously with Glide. Each image is padded to a square, cropped to a circle
 * and ringed with a black border to form the icon. Each finished or failed load adds one shortcut.
 * That shortcut opens the main screen with the item's list screen on top. Because adds happen in
 * load-completion order, the five-shortcut cap decides which items win.
 */
package app.ads;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import app.injection.ServiceLocator;
import java.util.Collections;
import java.util.List;
import app.network2.NetworkProvider;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.StringResources;

public class ShortcutHelper {

    /**
     * Uses the input width for both output dimensions, so it expects a square bitmap. The output
     * grows by the border on each side. The circle radius is half the canvas width minus half the
     * stroke, so the stroke stays inside the canvas. For example, a 100 px input with an 8 px
     * border gives a 116 px canvas, with centre 58 and radius 54. The stroke then spans radius 50
     * to 58.
     */
    private static Bitmap addCircleBorder(Bitmap adaptiveIconBitmap, int color, int border) {
        Bitmap output = Bitmap.createBitmap(adaptiveIconBitmap.getWidth() + 2 * border,
                adaptiveIconBitmap.getWidth() + 2 * border,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(adaptiveIconBitmap, border, border, null);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setAntiAlias(true);

        canvas.drawCircle(canvas.getWidth() / 2,
                canvas.getWidth() / 2,
                canvas.getWidth() / 2 - border / 2,
                paint);

        return output;
    }

    /**
     * An item with an empty slug is skipped, since the slug becomes the shortcut id. The link text
     * is used as both the short and the long label.
     */
    @TargetApi(25)
    private static void addDynamicShortcut(Context context, EditorialItem editorialItem, Icon icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            String id = editorialItem.getSlug();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            String shortLabel = editorialItem.getLink();
            Class<?> homeClass = ServiceLocator.getContainer().getNavigator(context).getMainClass();
            Intent i = new Intent(context, homeClass);
            i.setAction(Intent.ACTION_VIEW);

            // The back stack holds the main screen first and the list screen on top. Backing out
            // of the shortcut's screen therefore returns to the main screen rather than leaving
            // the app.
            Class<?> channelContentClass = ServiceLocator.getContainer().getNavigator(context).getListClass();
            Intent channelIntent = new Intent(context, channelContentClass);
            channelIntent.putExtra("channel_id", id);
            channelIntent.putExtra("dynamic_shortcut", true);
            channelIntent.setAction(Intent.ACTION_VIEW);
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntent(i);
            taskStackBuilder.addNextIntent(channelIntent);
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, id)
                    .setIntents(taskStackBuilder.getIntents())
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setIcon(icon)
                    .build();

            // The shortcut is added only while fewer than 5 dynamic shortcuts exist, so later
            // loads are dropped once 5 are present.
            if (shortcutManager != null && shortcutManager.getDynamicShortcuts().size() < 5) {
                shortcutManager.addDynamicShortcuts(Collections.singletonList(shortcutInfo));
            }

        }
    }

    /**
     * Clearing runs first and unconditionally. Disabling shortcuts in settings therefore also
     * removes any shortcuts published earlier.
     */
    @TargetApi(25)
    public static void updateShortcuts(Context context, List<EditorialGroup> editorialGroups) {

        clearDynamicShortcuts(context);

        boolean shortcutsEnabled = NetworkProvider.INSTANCE.getSettingsStore().isShortcutsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (shortcutsEnabled) {
                if (editorialGroups != null && !editorialGroups.isEmpty()) {
                    for (EditorialGroup editorialGroup : editorialGroups) {
                        if (editorialGroup.isTv()) {
                            List<EditorialItem> editorialItemList = editorialGroup.getItems();
                            if (editorialItemList != null && !editorialItemList.isEmpty()) {
                                // Only the first 5 items of each TV group are requested. Several
                                // TV groups can still start more than 5 loads in total, which the
                                // cap at add time then limits.
                                if (editorialItemList.size() > 5) {
                                    editorialItemList = editorialItemList.subList(0, 5);
                                }
                                for (EditorialItem editorialItem : editorialItemList) {
                                    // Load the item image as a bitmap and turn it into a round shortcut icon
                                    Glide.with(context)
                                            .asBitmap()
                                            .load(editorialItem.getCategory())
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // The steps must run in this order: square first,
                                                    // then circle, then border, because the later steps
                                                    // assume a square input. Each step runs only if the
                                                    // previous one produced a bitmap.
                                                    Bitmap adaptiveIconBitmap = squareWithBackground(resource, Color.BLACK);
                                                    if (adaptiveIconBitmap != null) adaptiveIconBitmap = cropToCircle(adaptiveIconBitmap);
                                                    if (adaptiveIconBitmap != null) adaptiveIconBitmap = addCircleBorder(adaptiveIconBitmap, Color.BLACK, (int) context.getResources().getDimension(DimenRes.app_shortcut_icon_padding));
                                                    // If processing produced nothing, the raw downloaded
                                                    // bitmap becomes the icon.
                                                    Icon icon = Icon.createWithBitmap(adaptiveIconBitmap != null ? adaptiveIconBitmap : resource);
                                                    addDynamicShortcut(context, editorialItem, icon);
                                                    if (adaptiveIconBitmap != null && !adaptiveIconBitmap.isRecycled()) adaptiveIconBitmap.recycle();
                                                }

                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                    super.onLoadFailed(errorDrawable);
                                                    // A failed image load still adds the shortcut, using
                                                    // the bundled play icon instead.
                                                    Icon icon = Icon.createWithResource(context, DrawableIds.ic_play);
                                                    addDynamicShortcut(context, editorialItem, icon);
                                                }
                                            });
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * It paints an opaque circle of radius width/2, then draws the image with SRC_IN. Only pixels
     * under the circle survive, and the corners become transparent.
     */
    private static Bitmap cropToCircle(Bitmap bitmapimg) {
        Bitmap output = Bitmap.createBitmap(bitmapimg.getWidth(),
                bitmapimg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapimg.getWidth(),
                bitmapimg.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(bitmapimg.getWidth() / 2, bitmapimg.getHeight() / 2,
                bitmapimg.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmapimg, rect, rect, paint);

        return output;
    }

    /**
     * The image is drawn at the top-left, not centred. For example, a 200×100 image becomes
     * 200×200, with the image in the top half and the bottom half filled with the colour.
     */
    private static Bitmap squareWithBackground(Bitmap image, int color) {
        int width = image.getWidth();
        int height = image.getHeight();

        int max = Math.max(width , height);
        Bitmap bitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        canvas.drawBitmap(image, 0, 0, null);
        return bitmap;
    }

    /**
     * Each shortcut is disabled with the "unavailable" message before all are removed. Pinned
     * copies of removed shortcuts then show as disabled rather than opening anything.
     */
    @TargetApi(25)
    public static void clearDynamicShortcuts(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null && shortcutManager.getDynamicShortcuts().size() > 0) {
                for (ShortcutInfo shortcutInfo : shortcutManager.getDynamicShortcuts()) {
                    shortcutManager.disableShortcuts(Collections.singletonList(shortcutInfo.getId()),
                            context.getString(StringResources.unavailable));
                }
                shortcutManager.removeAllDynamicShortcuts();
            }
        }
    }
}
