/*
 * Base for full-screen dialogs with no title. In onCreateView it removes the title, sets the
 * DialogTheme animation style and makes the window background transparent. In onResume it
 * stretches the window to match the parent in both directions.
 */
package dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.resources4.StyleIds

abstract class BaseDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Remove title bar
        getDialog()?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Set animation
        getDialog()?.window?.attributes?.windowAnimations =
            StyleIds.DialogTheme

        // Transparent window background
        getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val layoutParams = window.attributes
                if (layoutParams != null) {
                    // The size is set in onResume, once the dialog is shown, so the window is
                    // already present and any size set by an earlier step is overwritten.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    val d = getDialog()
                    if (d != null) {
                        // Assigning the attributes back is what makes the window apply the new
                        // width and height.
                        d.window?.attributes = layoutParams
                    }
                }
            }
        }
    }
}
