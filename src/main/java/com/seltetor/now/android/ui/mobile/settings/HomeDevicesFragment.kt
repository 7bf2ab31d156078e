/*
 * Shows the details of one home device. onViewCreated finds four text views and gets a
 * HelperViewModel scoped to this fragment. It calls release on that view model and then observes
 * its helper LiveData for as long as the fragment's view exists. Each HomeDeviceState either logs
 * and stops when it carries an error, or hands its homeDevice to bindDevice, which fills in the
 * views. Every view reference is nullable and each write is guarded, so a view the layout lacks is
 * skipped rather than failing.
 */
package com.seltetor.now.android.ui.mobile.settings

import timber.log.Timber
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.seltetor.now.android.pojos.HomeDevice
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.resources3.ViewIds
import app.viewmodels.HelperViewModel
import app.viewmodels.HomeDeviceState

class HomeDevicesFragment : Fragment(ResourceIds.fragment_home_devices) {
    private var viewModel: HelperViewModel? = null
    private var proximityStatusTv: TextView? = null
    private var userNameTv: TextView? = null
    private var ipAddressTv: TextView? = null
    private var proximityStatusDescriptionTv: TextView? = null
    /**
     * Joins the two strings and bolds only the first boldText.length characters. For example, a
     * 4-character label and an 8-character value give a 12-character string with characters 0 to 3
     * bold. With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not bold.
     */
    private fun createBoldText(boldText: String, normalText: String): SpannableString {
        val spannableString = SpannableString(boldText + normalText)
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            boldText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    @SuppressLint("SetTextI18n")
    private fun bindDevice(homeDevice: HomeDevice) {
        // normalText is empty here, so the view shows only the bold label.
        if (userNameTv != null) {
            userNameTv!!.text = createBoldText(getResources().getString(StringIds.user_name), "")
        }
        // A null ip leaves the view with whatever text it already had.
        if (homeDevice.ip != null) {
            if (ipAddressTv != null) {
                ipAddressTv!!.text = createBoldText(
                    getResources().getString(StringIds.ip_address),
                    homeDevice.ip.orEmpty()
                )
            }
        }
        if (homeDevice.proximityStatusText != null) {
            if (proximityStatusTv != null) {
                proximityStatusTv!!.text = homeDevice.proximityStatusText
            }
        }
        // The description appears only when proximityStatus is exactly false and a description
        // exists. A true or null status leaves the view's visibility as it was, because nothing
        // here hides it again.
        if (homeDevice.proximityStatus != null
            && !homeDevice.proximityStatus!!
            && homeDevice.proximityStatusDescription != null
        ) {
            if (proximityStatusDescriptionTv != null) {
                proximityStatusDescriptionTv!!.setVisibility(View.VISIBLE)
            }
            if (proximityStatusDescriptionTv != null) {
                proximityStatusDescriptionTv!!.setText(homeDevice.proximityStatusDescription)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        proximityStatusTv = view.findViewById(ViewIds.proximity_status_tv)
        userNameTv = view.findViewById(ViewIds.userName_tv)
        ipAddressTv = view.findViewById(ViewIds.ip_address_tv)
        proximityStatusDescriptionTv = view.findViewById(ViewIds.proximity_status_description)
        // ViewModelProvider(this) ties the view model to this fragment, so the same instance comes
        // back after a configuration change.
        viewModel = ViewModelProvider(this).get(HelperViewModel::class.java)
        viewModel?.release()
        observeDevice()
    }

    private fun observeDevice() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // bindDevice never writes to views from an older view hierarchy.
        viewModel?.helper
            ?.observe(viewLifecycleOwner) { homeDeviceState: HomeDeviceState ->
                if (homeDeviceState.error != null) {
                    Timber.v("Error getting home device details")
                    return@observe
                }
                bindDevice(homeDeviceState.homeDevice)
            }
    }
}
