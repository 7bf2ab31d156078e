/*
 * Shares text through the system chooser and opens external links after the user confirms in a
 * dialog. shareText sends plain text and a subject with ACTION_SEND, buildShareText composes that
 * text, and showLinkDialog calls openUrl only when OK is pressed.
 */
package app.ads

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.res.StringResources

class ShareUtils {

    companion object ShareUtilsCompanion {
        fun shareText(context: Context, linkText: String, subject: String?) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, linkText)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(Intent.createChooser(shareIntent, context.getString(StringResources.share)))
        }

        fun buildShareText(context: Context, body: String, programUrl: String?, videoUrl: String?): String {
            // A non-null, non-empty programUrl takes precedence; otherwise videoUrl fills
            // share_video_url, even when it is null. The chosen link is then formatted, together
            // with body, into check_out.
            val shareUrl = if (programUrl != null && programUrl.isNotEmpty()) context.getString(StringResources.share_program_url, programUrl) else context.getString(StringResources.share_video_url, videoUrl)
            return context.getString(StringResources.check_out, body, shareUrl)
        }

        fun showLinkDialog(context: Context, title: String, message: String, mExternalUrl: String) {
            val builder = DialogHelper.createBuilder(context, title, message)
            builder.setNegativeButton(StringResources.cancel, null)
            // Cancel has no listener, so it only dismisses the dialog; the URL opens only from OK.
            builder.setPositiveButton(StringResources.ok) { _, _ -> openUrl(context, mExternalUrl, title) }
            val dialog: Dialog = builder.create()
            dialog.show()
        }

        private fun openUrl(context: Context, url: String, title: String?) {
            val showUri = Intent(Intent.ACTION_VIEW)
            showUri.setData(Uri.parse(url))
            // The dialog title is reused as the chooser title.
            context.startActivity(Intent.createChooser(showUri, title))
        }
    }
}
