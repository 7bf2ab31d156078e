package referrer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Reads and clears the text on the clipboard.
 */
public class ClipboardReader {

    /**
     * The first item of the primary clip as text; fails when the clipboard is empty.
     */
    public Task<String> read(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return Tasks.forException(new IllegalStateException("clipboard is empty"));
        }
        return Tasks.forResult(clip.getItemAt(0).getText().toString());
    }

    public void clear(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
