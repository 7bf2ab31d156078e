/*
 * Hosts the home-device settings screen. onCreate inflates the layout, then sets a titled toolbar
 * and the background through ViewUtils. Permission results go first to the superclass and then to
 * PermissionHelper along with this activity. Callers open the screen through the companion start
 * method with any Context.
 */
package com.seltetor.now.android.ui.mobile.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.resources3.ResourceIds
import app.resources3.StringIds
import app.ads.ViewUtils
import permissions.PermissionHelper

class HomeDeviceActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.activity_home_device)
        ViewUtils.setupToolbar(this).setTitle(StringIds.settings_home_device)
        ViewUtils.setDstvBackground(this)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionHelper gets the same request code and arrays that super has just handled, plus
        // this activity.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeDeviceActivity::class.java))
        }
    }
}
