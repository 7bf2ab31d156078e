/*
 * Hosts a full-screen WebView page and connects it to the native app in both directions. onCreate
 * builds the binding and view model, configures the WebView and its clients, loads the start URL
 * (optionally behind the isLegacyProfile gate), then subscribes to four EventBus event types. Each
 * event is turned into a script string by viewModel.formatArguments and run in the page. The page
 * calls back through JsBridge to save or clear login tokens, start live or on-demand playback,
 * pick a profile or toggle a setting. The view model must exist before configureWebView runs,
 * because configureWebView reads it, and every bus subscription is disposed in onDestroy.
 */
package com.seltetor.now.android.ui.leanback

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.seltetor.now.android.pojos.OtpLoginItem
import com.seltetor.player.viewmodel.InAppReviewViewModel
import app.resources7.DiagnosticsViewModel
import app.resources7.DiagnosticsViewModelFactory
import app.resources7.MessageDialogFragment
import app.resources7.StringResources
import app.base.AppConstants
import app.ui.binding.WebActivityBinding
import app.events.EventBus
import app.events.LoginStateEvent
import app.events.PlayerErrorEvent
import app.events.TryThisShowPageEvent
import app.injection.ServiceLocator
import io.reactivex.observers.DisposableCompletableObserver
import session.UserLoggedInEvent
import app.network2.NetworkProvider
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import app.rx.LoggingRxObserver
import app.rx.ResultHolder
import idtoken.IdTokenParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import token.AccessTokenProvider

class LeanbackWebActivity : AppCompatActivity() {
    private lateinit var binding: WebActivityBinding
    private lateinit var viewModelFactory: DiagnosticsViewModelFactory
    private lateinit var viewModel: DiagnosticsViewModel
    private val playerViewModel: InAppReviewViewModel by inject()
    /**
     * Every EventBus subscription lands here through doOnSubscribe, so the single dispose() call
     * in onDestroy ends all four at once.
     */
    private val eventDisposables = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        val webSettings = binding.webView.settings
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        WebView.setWebContentsDebuggingEnabled(viewModel.isFeatureEnabled)
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.addJavascriptInterface(JsBridge(this), AppConstants.INSTANCE.jsInterfaceName)
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * When isLegacyProfile is true, the page is never loaded. The dialog's only button calls
     * finishAffinity, which closes this activity and the ones below it in the same task.
     */
    private fun verifyIntegrityThenLoad() {
        if (viewModel.isLegacyProfile) {
            MessageDialogFragment.show(
                supportFragmentManager,
                getString(StringResources.verification_error_title),
                getString(StringResources.verification_error_message),
                mutableListOf(getString(StringResources.ok)),
                mutableListOf(View.OnClickListener {
                    finishAffinity()
                }),
                null)
        } else {
            loadInitialUrl()
        }
    }

    private fun initViewModel() {
        viewModelFactory = DiagnosticsViewModelFactory(application)
        // ViewModelProvider keeps the same DiagnosticsViewModel for this activity across
        // configuration changes. Binding it lets layout expressions read it.
        viewModel = ViewModelProvider(this, viewModelFactory).get(DiagnosticsViewModel::class.java)
        binding.setViewModel(viewModel)
    }

    /**
     * All four subscriptions follow the same shape: receive on the main thread, post to the
     * WebView's queue, and evaluate a call whose first argument is an AppConstants event name. The
     * evaluation result is ignored.
     */
    private fun observePlayerEvents() {
        EventBus.getInstance()
            .observe(ResultHolder::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventDisposables.add(it) }
            .subscribe(object : LoggingRxObserver<ResultHolder>() {
                override fun onNext(bookmarkUpdatedEvent: ResultHolder) {
                    val webView = binding.webView
                    webView.post {
                        // If result is null, both the video id and time reach formatArguments as
                        // null instead of being skipped.
                        webView.evaluateJavascript(viewModel.formatArguments(
                            AppConstants.INSTANCE.bookmarkEvent,
                            bookmarkUpdatedEvent.result?.videoId,
                            bookmarkUpdatedEvent.result?.timeInSeconds)) { }
                    }
                }
            })

        EventBus.getInstance()
            .observe(LoginStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventDisposables.add(it) }
            .subscribe(object : LoggingRxObserver<LoginStateEvent>() {
                // The LoginStateEvent payload is forwarded under the
                // AppConstants.playerClosedEvent name.
                override fun onNext(playerClosedEvent: LoginStateEvent) {
                    val webView = binding.webView
                    webView.post {
                        webView.evaluateJavascript(viewModel.formatArguments(
                            AppConstants.INSTANCE.playerClosedEvent,
                            playerClosedEvent.payload)) { }
                    }
                }
            })

        EventBus.getInstance()
            .observe(PlayerErrorEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventDisposables.add(it) }
            .subscribe(object : LoggingRxObserver<PlayerErrorEvent>() {
                override fun onNext(playerErrorEvent: PlayerErrorEvent) {
                    val webView = binding.webView
                    webView.post {
                        // The error type is sent by its name, followed by the title and message
                        // text.
                        webView.evaluateJavascript(viewModel.formatArguments(
                            AppConstants.INSTANCE.playerErrorEvent,
                            playerErrorEvent.errorType.name,
                            playerErrorEvent.errorTitle,
                            playerErrorEvent.errorMessage)) { }
                    }
                }
            })

        EventBus.getInstance()
            .observe(TryThisShowPageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventDisposables.add(it) }
            .subscribe(object : LoggingRxObserver<TryThisShowPageEvent>() {
                override fun onNext(tryThisShowPageEvent: TryThisShowPageEvent) {
                    val webView = binding.webView
                    webView.post {
                        webView.evaluateJavascript(viewModel.formatArguments(
                            AppConstants.INSTANCE.tryThisEvent,
                            tryThisShowPageEvent.videoId,
                            tryThisShowPageEvent.itemType)) { }
                    }
                }
            })
    }

    private fun setupWebClients() {
        val webView = binding.webView
        webView.webViewClient = object : WebViewClient() {
            // Fires for every finished page load, so the progress bar shown in onCreate is hidden
            // after the first page completes.
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            // A matching URL finishes the activity but still returns the superclass result, so the
            // WebView's handling of that navigation is unchanged. A null request is passed through
            // untouched.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (request != null) {
                    if (viewModel.matchesSpecialUrl(request.url)) {
                        finish()
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        webView.webChromeClient = PlayerChromeClient()
    }

    /**
     * Order matters here: the binding before the view model (initViewModel calls setViewModel on
     * it), the view model before WebView setup, and WebView setup and clients before any URL load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebActivityBinding.inflate(layoutInflater)
        binding.lifecycleOwner = this
        binding.progressBar.visibility = View.VISIBLE
        setContentView(binding.root)
        initViewModel()
        configureWebView()
        setupWebClients()
        // The extra defaults to true, so an intent that did not come from start() still goes
        // through verifyIntegrityThenLoad.
        if (intent.getBooleanExtra("playIntegrityCheckEnabled", true)) {
            verifyIntegrityThenLoad()
        } else {
            loadInitialUrl()
        }
        observePlayerEvents()
    }

    override fun onDestroy() {
        // Stops event delivery first, so no posted script targets a WebView whose bridge has
        // already been removed.
        eventDisposables.dispose()
        binding.webView.removeJavascriptInterface(AppConstants.INSTANCE.jsInterfaceName)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back is handled in onKeyUp and onKeyLongPress
    }

    /**
     * startTracking is what lets the framework call onKeyLongPress for a held Back key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.action == KeyEvent.ACTION_DOWN){
                event.startTracking()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.action == KeyEvent.ACTION_UP) {
                // A released Back key is not treated as navigation. Instead, a new ACTION_DOWN
                // event with the key code from viewModel.settingValue is dispatched through this
                // activity, so the page receives that key.
                viewModel.settingValue.also { dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it)) }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.action == KeyEvent.ACTION_DOWN) {
                // Holding Back closes the screen. Returning true consumes the long press.
                finish()
                return true
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    inner class JsBridge(private val mContext: Context) {
        /**
         * Used only for refreshAccount: completion does nothing and errors are logged.
         */
        inner class ErrorLoggingObserver : DisposableCompletableObserver() {
            override fun onError(e: Throwable) {
                Timber.e(e)
            }

            override fun onComplete() {}
        }


        @JavascriptInterface
        @SuppressLint("CheckResult")
        @Throws(JSONException::class)
        fun onLoginSuccess(loginInfo: String) {
            Timber.d("Login info received")
            // Malformed JSON throws JSONException back to the calling script before any tokens are
            // stored. Missing keys do not throw, because optString returns an empty string for
            // them.
            val jsonObject = JSONObject(loginInfo)
            val authObject = OtpLoginItem()
            authObject.authToken = jsonObject.optString("accessToken")
            authObject.idToken = jsonObject.optString("idToken")
            authObject.trackingId = jsonObject.optString("trackingId");
            authObject.loginState = 2;
            // The map is built from the item, then claims from the id token are parsed into it,
            // then is_otp_valid is added. The complete map is what saveTokens persists.
            val objectInfo = authObject.toMap()
            IdTokenParser.parseClaims(authObject.idToken, objectInfo)
            objectInfo["is_otp_valid"] = "true"
            AccessTokenProvider(mContext).saveTokens(objectInfo)
            // Tokens are saved before UserLoggedInEvent is posted, so listeners see the new
            // tokens. The settings refresh then runs on the UI thread.
            EventBus.getInstance().post(UserLoggedInEvent())
            runOnUiThread { refreshAccount() }
        }

        @JavascriptInterface
        fun onPlayLiveTV(channelId: String, timestamp: Long) {
            Timber.d(channelId)
            // Passing the bridge gives playLiveChannel the activity context held in mContext.
            runOnUiThread { playLiveChannel(this@LeanbackWebActivity, timestamp, this, channelId) }
        }

        @JavascriptInterface
        fun onPlayVod(videoId: String, timestamp: Long, autoPlay: Boolean) {
            Timber.d(videoId)
            runOnUiThread { playVod(this@LeanbackWebActivity, timestamp, this, videoId, autoPlay) }
        }

        @JavascriptInterface
        fun onProfileSelect(profileId: String) {
            Timber.d(profileId)
            runOnUiThread { selectProfileOnUi(this@LeanbackWebActivity, profileId) }
        }

        @JavascriptInterface
        fun onAutoPlayToggle(enabled : Boolean) {
            runOnUiThread { applyAutoPlay(this@LeanbackWebActivity, enabled) }
        }

        private fun applyAutoPlay(activity: LeanbackWebActivity, enabled: Boolean) {
            activity.viewModel.setAnalyticsEnabled(enabled)
        }

        private fun selectProfileOnUi(activity: LeanbackWebActivity, profileId: String) {
            activity.viewModel.addProfile(profileId)
        }

        private fun playLiveChannel (activity: LeanbackWebActivity, timestamp: Long, bridge: JsBridge, channelId: String) {
            activity.viewModel.setTimestamp(timestamp)
            // The timestamp is stored on the view model before the launcher is asked to open the
            // channel.
            ServiceLocator.getContainer().playbackLauncher(bridge.mContext).openSection(channelId)
        }

        private fun playVod (activity: LeanbackWebActivity, timestamp: Long, bridge: JsBridge, videoId: String, autoPlay: Boolean) {
            activity.viewModel.setTimestamp(timestamp)
            // Same order as playLiveChannel: first the timestamp, then the launcher's setFavourite
            // call with the id and autoPlay flag.
            ServiceLocator.getContainer().playbackLauncher(bridge.mContext).setFavourite(videoId, autoPlay)
        }

        @JavascriptInterface
        fun onLogout() {
            // Runs on the bridge thread and only clears stored tokens. No event is posted and no
            // refresh is made, unlike onLoginSuccess.
            AccessTokenProvider(mContext).clear()
        }

        private fun refreshAccount() {
            // Reloads settings for the current session's user name, with true as the second
            // argument. Only errors are observed, through ErrorLoggingObserver.
            NetworkProvider.getSettingsStore().loadSettings(ServiceLocator.getContainer().session().userName, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ErrorLoggingObserver())
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the injected InAppReviewViewModel for a review each time this screen resumes.
        playerViewModel.requestReview(this)
    }

    private fun loadInitialUrl() {
        // A null claims value returns without loading anything. In that case onPageFinished never
        // runs, so the progress bar stays visible.
        val url = viewModel.claims ?: return
        binding.webView.loadUrl(url)
    }

    internal class PlayerChromeClient : WebChromeClient() {
        /**
         * Forwards page console output to the debug log. Returning true marks the message as
         * handled.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            Timber.d(consoleMessage.message())
            return true
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // Only RESOURCE_PROTECTED_MEDIA_ID is ever granted, even if other resources are also
            // requested. A request without it receives neither grant nor deny.
            for (resource in request.resources) if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource, ignoreCase = true)) {
                request.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
                break
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, autoPlay: Boolean) {
            val intent = Intent(context, LeanbackWebActivity::class.java)
            intent.putExtra("playIntegrityCheckEnabled", autoPlay)
            context.startActivity(intent)
        }
    }
}
