/*
 * Shows a list of device information key/value pairs from an injected view model. From this screen
 * the user can copy a few of the values, share the whole list, or start provisioning and Play
 * Integrity checks. onCreate asks the view model to load, subscribes to its three LiveData
 * streams, and sets up a RecyclerView whose initially empty adapter is refilled whenever the
 * device info stream emits. Actions are picked from a popup menu on the floating button. Their
 * outcomes return through the observers as snackbars.
 */
package com.seltetor.now.deviceinfo.presentation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.deviceinfo.view.DeviceInfoAdapter

import app.base.ConsumableValue
import app.base.Resource

import app.ui.clicks.ItemClickListener
import app.ui.clicks.RecyclerItemClickListener

import clipboard.copyToClipboard

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

import databinding.DeviceInfoActivityBinding
import databinding.DeviceInfoItemBinding

import deviceinfo.R

import logging.TimberLogger

import app.deviceinfo.DeviceInfoViewModel
import app.deviceinfo.KeyValueItem

import org.koin.android.ext.android.inject

class DeviceInfoActivity : AppCompatActivity(), PopupMenu.OnMenuItemClickListener {

    private lateinit var infoListRecyclerView: RecyclerView
    private val viewModel: DeviceInfoViewModel by inject()
    /**
     * Set only by updateDeviceInfoList; it holds the latest list so shareDeviceInfo can send it.
     */
    private lateinit var deviceInfo: List<KeyValueItem>
    /**
     * Inflated once here, then re-bound in the click handler to whichever row was tapped so that
     * row's key and value text can be read.
     */
    private lateinit var deviceInfoItemBinding: DeviceInfoItemBinding
    private lateinit var btn: FloatingActionButton
    private lateinit var deviceInfoActivityBinding: DeviceInfoActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        deviceInfoActivityBinding = DeviceInfoActivityBinding.inflate(layoutInflater)
        setContentView(deviceInfoActivityBinding.root)

        viewModel.onLoadDeviceInfo()
        // Observing before the RecyclerView exists works because LiveData delivers to an owner
        // only once it is at least started, which happens after onCreate returns.
        observeViewModel()

        btn = findViewById(R.id.info_options_btn)

        deviceInfoItemBinding = DeviceInfoItemBinding.inflate(layoutInflater)

        infoListRecyclerView = findViewById(R.id.info_list)
        infoListRecyclerView.setHasFixedSize(true)
        infoListRecyclerView.layoutManager = LinearLayoutManager(this)
        infoListRecyclerView.adapter = DeviceInfoAdapter(emptyList<KeyValueItem>())

        infoListRecyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(this,
                infoListRecyclerView,
                object:
                    ItemClickListener {
                override fun onItemClick(
                    view: View,
                    position: Int,
                ) {
                    deviceInfoItemBinding = DeviceInfoItemBinding.bind(view)
                    // Only rows whose key text is device_id, user_id or airship_channel_id copy
                    // their value, using the key as the clipboard label; taps on any other row do
                    // nothing.
                    if(deviceInfoItemBinding.keyText.text == "device_id") {
                        copyToClipboard(this@DeviceInfoActivity, "device_id", deviceInfoItemBinding.valueText.text)
                    }
                    else if(deviceInfoItemBinding.keyText.text == "user_id") {
                        copyToClipboard(this@DeviceInfoActivity, "user_id", deviceInfoItemBinding.valueText.text)
                    }
                    else if(deviceInfoItemBinding.keyText.text == "airship_channel_id") {
                        copyToClipboard(this@DeviceInfoActivity, "airship_channel_id", deviceInfoItemBinding.valueText.text)
                    }
                }

                override fun onItemLongClick(
                    view: View,
                    position: Int,
                ) {
                }
            }),
        )

        btn.setOnClickListener { view -> handleOptionsClick(view) }
    }

    private fun observeViewModel() {
        viewModel.deviceInfo.observe(this) { list: List<KeyValueItem> -> this.updateDeviceInfoList(list) }
        viewModel.provisioningStatus.observe(this) { resource: ConsumableValue<Resource<Boolean>> -> this.showProvisioningState(resource) }
        viewModel.playIntegrityStatus.observe(this) { result: Boolean? -> this.showPlayIntegrityResult(result) }

    }

    private fun updateDeviceInfoList(list: List<KeyValueItem>) {
        // The cast holds because onCreate installs a DeviceInfoAdapter.
        val adapter = infoListRecyclerView.adapter as DeviceInfoAdapter
        deviceInfo = list
        adapter.updateItems(list)
    }

    private fun showProvisioningState(resource: ConsumableValue<Resource<Boolean>>) {
        // A value already marked consumed is skipped, so a redelivered status does not show its
        // snackbar again; a null from take() also ends the call.
        if (resource.isConsumed) {
            return
        }

        val data = resource.take() ?: return
        TimberLogger.debug("resource data: %s", data)
        // SUCCESS and ERROR show a long snackbar, with ERROR also logged. Any other status shows
        // an indefinite one that stays until dismissed or replaced by the next snackbar.
        when (data.status) {
            Resource.Status.SUCCESS -> {
                Snackbar.make(btn, R.string.provisioning_success, Snackbar.LENGTH_LONG).show()
            }

            Resource.Status.ERROR -> {
                TimberLogger.error(data.error)
                Snackbar.make(btn, R.string.provisioning_failed, Snackbar.LENGTH_LONG).show()
            }

            else -> Snackbar.make(btn, R.string.provisioning, Snackbar.LENGTH_INDEFINITE).show()
        }
    }

    private fun showPlayIntegrityResult(result: Boolean?) {
        TimberLogger.debug("resource data: %s", result)
        // A null value shows nothing; only true or false produce a snackbar.
        if (result == null) {
            return
        }
        if (result) {
            Snackbar.make(btn, R.string.play_integrity_success, Snackbar.LENGTH_LONG).show()
        } else if (!result) {
            Snackbar.make(btn, R.string.play_integrity_test_failed, Snackbar.LENGTH_LONG).show()
        }
    }

    private fun shareDeviceInfo() {
        val sb = StringBuilder()

        // Each item is written in its toString form, one per line.
        for (aDeviceInfo in deviceInfo) {
            sb.append(aDeviceInfo)
            sb.appendLine()
        }

        val sendIntent = Intent()
        // The subject is the share_subject string filled in with the device brand, model and OS
        // release.
        val title = this.getString(R.string.share_subject, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE)
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString())
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        sendIntent.type = "text/plain"

        TimberLogger.debug(sb.toString())

        // Wrapping the send intent in a chooser makes the user pick the target app each time.
        val shareIntent = Intent.createChooser(sendIntent, this.resources.getText(R.string.share_with))
        this.startActivity(shareIntent)
    }

    private fun handleOptionsClick(anchor: View) {
        showOptionsMenu(anchor)
    }

    private fun showOptionsMenu(anchor: View) {
        val popup = PopupMenu(this, anchor)
        // Menu picks are routed to this activity's onMenuItemClick.
        popup.setOnMenuItemClickListener(this)
        popup.inflate(R.menu.menu_info_options)
        popup.show()
    }

    private fun reprovision() {
        viewModel.onProvisionWidevine()
    }

    /**
     * Returns true for the three known menu ids and false for any other item, leaving that item
     * unhandled here.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_share) {
            shareDeviceInfo()
            return true
        } else if (item.itemId == R.id.menu_item_reprovision) {
            reprovision()
            return true
        } else if (item.itemId == R.id.menu_item_play_integrity) {
            viewModel.schedulePlayIntegrity()
            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, DeviceInfoActivity::class.java)
            context.startActivity(starter)
        }
    }
}
