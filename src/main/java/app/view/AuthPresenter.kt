/*
 * Routes shared links to view actions and loads the session id for the view. setTitle reduces a
 * link to its deep-link path and dispatches by prefix, falling back to openUrl, which depends on a
 * package check. showLoading clears the session first, and showLoading and onClose both end in
 * hideLoading, which fetches on the IO scheduler and reports on the main thread.
 */
package app.view

import android.app.Application
import android.content.pm.PackageManager
import app.playback3.AccountService
import interop.RxInterop
import com.seltetor.now.android.presentation.base.BasePresenter
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException
import retry.HttpRetryFunction
import rx.Scheduler
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AuthPresenter(
    private val application: Application,
    private val loginRepository: AccountService
) : BasePresenter<ShowmaxView?>(), ShowmaxPresenter {
    private val ioScheduler: Scheduler
    private val mainScheduler: Scheduler
    /**
     * Matching is by prefix, so "/webviewer" also takes the first branch; "/welcome" and
     * "/website/signup" both lead to showImage.
     */
    override fun setTitle(shareLink: String) {
        val path = toDeepLinkPath(shareLink)
        if (path.startsWith("/webview")) {
            val view = view
            view?.showShowmaxPage()
        } else if (path.startsWith("/download-app")) {
            openUrl(shareLink)
        } else if (path.startsWith("/welcome")) {
            val view = view
            view?.showImage(shareLink)
        } else if (path.startsWith("/website/signup")) {
            val view = view
            view?.showImage(shareLink)
        } else {
            openUrl(shareLink)
        }
    }

    // Path of the link without scheme, host and the first path segment.
    fun toDeepLinkPath(shareLink: String): String {
        var deepLinkPath = ""
        var i = 0
        for (segment in shareLink.split("/").toTypedArray()) {
            if (i > 3) {
                deepLinkPath = "$deepLinkPath/$segment"
            }
            i++
        }
        return deepLinkPath
    }

    fun openUrl(url: String) {
        if (isShowmaxInstalled) {
            val view = view
            view?.showHeader(url)
        } else {
            val view = view
            view?.showImage(url)
        }
    }

    override fun showLoading() {
        loginRepository.clearSession()
        hideLoading()
    }

    override fun hideLoading() {
        val view = view
        if (view == null) return
        view.hide()
        // A logged-out user gets retry and no request is made.
        if (!loginRepository.isLoggedIn) {
            view.retry()
            return
        }
        // HttpRetryFunction decides whether failed requests are resubscribed before onError runs.
        addSubscription(
            RxInterop.toV1Single(loginRepository.sessionId)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .retryWhen(HttpRetryFunction(loginRepository))
                .subscribe(object : SingleSubscriber<String>() {
                    override fun onSuccess(uri: String) {
                        val view = view
                            ?: return
                        view.showSubtitle(uri)
                    }

                    override fun onError(error: Throwable) {
                        val view = view
                            ?: return
                        // Invalid credentials call show() instead of showing the error message.
                        if (error is CredentialsInvalidException) {
                            view.show()
                            return
                        }
                        view.showMessage(error.message)
                    }
                })
        )
    }

    val isShowmaxInstalled: Boolean
        get() {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // becomes false.
            try {
                val packageManager = application.packageManager
                packageManager.getPackageInfo("com.showmax.app", PackageManager.GET_ACTIVITIES)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }

    override fun onClose() {
        hideLoading()
    }

    /**
     * The schedulers are declared without initializers, so they must be assigned here.
     */
    init {
        ioScheduler = Schedulers.io()
        mainScheduler = AndroidSchedulers.mainThread()
    }
}
