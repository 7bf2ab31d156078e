/*
 * Dialog that offers to open or download another app, with a checkbox to stop the alert from
 * appearing again. show builds the fragment with an isAppInstalled argument, and onCreateView
 * reads it to pick the button text and restores the checkbox from saved state. The confirm button
 * stores the inverse of the checkbox, opens the app or its store page, logs an analytics event and
 * dismisses. Cancel only logs and dismisses, leaving the setting untouched.
 */
package ui.alert

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ads.StoreUtils
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.resources3.ViewIds

/**
 * Fragment - show confirmation message to the user to either home page of the app
 * or play store
 */


class ShowAlertConfirmationFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog and view are created, to take
        // effect.
        setStyle(STYLE_NO_TITLE or STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog_MinWidth)
    }

    private var checkBox: CheckBox? = null
    private var appInstalled: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The activity is captured here and used later by the download click handler.
        val context: Context = requireActivity()
        val view = inflater.inflate(ResourceIds.mydstv_show_alert_fragment, container, false)

        checkBox = view.findViewById(ViewIds.checkBox)
        val download = view.findViewById<Button>(ViewIds.go_download_action)
        val cancel = view.findViewById<Button>(ViewIds.cancel_action)

        arguments?.let {
            appInstalled = it.getBoolean("isAppInstalled")
        }

        appInstalled = arguments?.getBoolean("isAppInstalled") ?: false
        // Restores the checkbox after recreation, paired with the key written in
        // onSaveInstanceState.
        savedInstanceState?.apply {
            checkBox?.isChecked = getBoolean("isCheckboxEnabled")
        }

        download.setText(if (appInstalled) StringIds.mydstvselfservice_button_go else StringIds.download)

        download.setOnClickListener {
            onGoDownloadClick(context, it)
        }
        cancel.setOnClickListener {
            onCancelClick(it)
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        checkBox?.run {
            outState.putBoolean("isCheckboxEnabled", isChecked)
        }
    }

    private fun onGoDownloadClick(context: Context, view: View) {
        checkBox?.run {
            // Checked means "don't show again", so setShowAppAlert receives false. With no
            // checkbox view, the setting is not written.
            NetworkProvider.getSettingsStore().setShowAppAlert(!isChecked)
        }
        when {
            appInstalled -> {
                ServiceLocator.getContainer().getAnalytics().onEvent("", "Go", "More")
                StoreUtils.launchApp(context, "com.seltetor.mygotv")
            }
            else -> {
                ServiceLocator.getContainer().getAnalytics().onEvent("", "Download", "More")
                StoreUtils.openInPlayStore("com.seltetor.mygotv", context)
            }
        }
        dismiss()
    }

    private fun onCancelClick(view: View) {
        ServiceLocator.getContainer().getAnalytics().onEvent("", "Cancel", "More")
        dismiss()
    }


    companion object {

        @JvmStatic
        fun show(manager: FragmentManager?, isAppInstalled: Boolean) {
            // Passing the flag through arguments lets the framework recreate the fragment with it
            // intact.
            ShowAlertConfirmationFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("isAppInstalled", isAppInstalled)
                arguments = bundle
            }.also {
                // A null manager means the fragment is built but never shown.
                manager?.let { fragmentManager ->
                    it.show(fragmentManager, "MyDStvShowAlertConfirmationFragment")
                }
            }
        }
    }
}
