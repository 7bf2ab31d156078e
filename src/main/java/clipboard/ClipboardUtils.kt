/*
 * Puts text on the system clipboard as plain text with a label, then shows a long toast that
 * formats the label into a string resource.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.resources2.StringIds

fun copyToClipboard(context: Context, label: CharSequence, text: CharSequence) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
    val toastMessage =
        String.format(context.resources.getString(StringIds.clipboard_copy), label)

    Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show()
}
