/*
 * Lets the user type a 5-character code and shows the result of checking it. A text watcher
 * submits the code through OtpViewModel once the entry holds 5 characters. Each DataState the view
 * model emits drives the UI through handleLoginResult: data means the check finished, an exception
 * means it failed, and neither means loading. onCreate must bind every lateinit view before it
 * calls observeLoginResult, because handleLoginResult touches those views as soon as a value
 * arrives. The tracking manager gets onReady when the screen is created, onFinish on each submit,
 * and an event when the user closes the screen.
 */
package com.seltetor.now.android.ui.mobile.settings

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.seltetor.now.android.pojos.OtpDevice
import com.seltetor.now.android.ui.widget.OtpEntryEditText
import app.binding.OtpVerificationBinding
import app.injection.ServiceLocator
import app.resources3.StringIds
import app.resources3.ViewIds
import state.DataState

class OtpVerificationActivity : AppCompatActivity() {
    /**
     * Built on first use with a factory that wraps the container's analyticsClient.
     * ViewModelProvider hands back the same instance for this activity across configuration
     * changes.
     */
    private val viewModel by lazy {
        val loginRepository =
            ServiceLocator.getContainer().analyticsClient
        val factory = OtpViewModel.Factory(loginRepository)
        ViewModelProvider(this, factory).get(OtpViewModel::class.java)
    }
    private lateinit var progressbar: ProgressBar
    private lateinit var binding: OtpVerificationBinding
    private lateinit var oypEntry: OtpEntryEditText
    private lateinit var otpLoginClose: Button
    private lateinit var otpLoginSuccess: TextView
    private lateinit var otpLoginContent: Group

    private fun onCloseClicked(view: View) {
        ServiceLocator.getContainer().trackingManager.onEvent("", "Close", "Log into TV")
        finish()
    }

    private fun observeLoginResult() {
        viewModel.result.observe(
            this
        ) { result ->
            handleLoginResult(
                result
            )
        }
    }

    /**
     * The branch order matters: data is checked before exception, and a state with neither is
     * treated as loading.
     */
    private fun handleLoginResult(result: DataState<OtpDevice>) {
        if (result.data != null) {
            // Show the close button on success
            val device = result.data!!
            showProgress(false)

            // An empty message counts as success, so the close button and success text are shown.
            // A non-empty message brings the entry content back so the user can try again, and the
            // message appears as a toast.
            if (TextUtils.isEmpty(device.message)) {
                otpLoginClose.visibility = View.VISIBLE
                otpLoginSuccess.visibility = View.VISIBLE
            } else {
                setLoginContentVisible(true)
                Toast.makeText(this, device.message, Toast.LENGTH_SHORT).show()
            }
        } else if (result.exception != null) {
            setLoginContentVisible(true)
            showProgress(false)
            Toast.makeText(this, StringIds.otp_login_error, Toast.LENGTH_SHORT).show()
        } else {
            // This is the state submitOtp sets before the request starts: the spinner shows and
            // the entry content hides.
            showProgress(true)
            setLoginContentVisible(false)
        }
    }

    /**
     * Setting visibility on a Group applies it to every view the group references. GONE also
     * removes the space those views take up.
     */
    private fun setLoginContentVisible(visible: Boolean) {
        if (visible) {
            otpLoginContent.visibility = View.VISIBLE
        } else if (!visible) {
            otpLoginContent.visibility = GONE
        }
    }

    private fun showProgress(visible: Boolean) {
        if (visible) {
            progressbar.visibility = View.VISIBLE
        } else if (!visible) {
            progressbar.visibility = GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getContainer().trackingManager.onReady()
        binding = OtpVerificationBinding.inflate(layoutInflater)
        val view = binding.getRoot()
        setContentView(view)
        progressbar = findViewById<ProgressBar>(ViewIds.circular_progress_bar)
        oypEntry = view.findViewById<OtpEntryEditText>(ViewIds.otp_login_entry)
        otpLoginClose = view.findViewById<Button>(ViewIds.otp_login_close)
        otpLoginSuccess = view.findViewById<TextView>(ViewIds.otp_login_success)
        otpLoginContent = view.findViewById<Group>(ViewIds.otp_login_content)


        // The current filters are kept and AllCaps is appended to them, so any length limit
        // already set on the view still applies.
        val currentFilters: Array<InputFilter> = oypEntry.getFilters()

        // This will coerce the input to all caps.
        oypEntry.setFilters(currentFilters + InputFilter.AllCaps())

        // When the user enters 5 characters, submit it
        oypEntry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The check is for exactly 5, so every edit that brings the length to 5 submits
                // again. For example, deleting one character and retyping it sends the code a
                // second time.
                if (s != null && s.length == 5) {
                    ServiceLocator.getContainer().trackingManager.onFinish()
                    viewModel.submitOtp(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Autofocus the edit text!
        oypEntry.requestFocus()
        // Asks for the soft keyboard to be shown when the window opens, so the focused entry can
        // be typed into straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        otpLoginClose.setOnClickListener(View.OnClickListener { view: View -> onCloseClicked(view) })
        observeLoginResult()
    }

    companion object {
        /**
         * Lets the visibility helpers write GONE without the View prefix.
         */
        const val GONE: Int = View.GONE
    }
}
