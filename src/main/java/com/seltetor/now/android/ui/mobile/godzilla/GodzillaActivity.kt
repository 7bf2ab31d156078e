package com.seltetor.now.android.ui.mobile.godzilla

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.binding.GodzillaActivityBinding
import app.resources3.ResourceIds
import godzilla2.GodzillaViewModel
import org.koin.android.ext.android.inject
import kotlin.system.exitProcess

class GodzillaActivity : AppCompatActivity(ResourceIds.godzilla_activity) {
    /**
     * Resolved through Koin on first access, at the fallbackUrl read.
     */
    private val configProvider: Lazy<GodzillaViewModel> = inject()
    private lateinit var binding: GodzillaActivityBinding

    private val config: GodzillaViewModel
        get() = configProvider.value

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GodzillaActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webView.run {
            settings.javaScriptEnabled = true
            loadUrl(config.getFallbackUrl())
            // A plain WebViewClient keeps followed links inside this view.
            webViewClient = WebViewClient()
            // Acting only on ACTION_UP steps back one page per press; with no history the key goes
            // to the activity's default Back handling.
            setOnKeyListener { _, keyCode, event ->
                // Check if the key event was the Back button and if there's history
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && this.canGoBack()) {
                    this.goBack()
                    return@setOnKeyListener true
                }
                // If it wasn't the Back key or there's no web page history, bubble up to the default
                // system behavior
                return@setOnKeyListener false
            }
        }
    }

    override fun onBackPressed() {
        // Closes every activity in this task and then ends the process, so Back with no page
        // history never returns to an earlier screen.
        finishAffinity();
        exitProcess(0);
    }
}
