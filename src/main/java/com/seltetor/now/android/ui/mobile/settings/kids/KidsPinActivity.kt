/*
 * Collects a PIN typed across four text fields and reports the outcome to whoever started the
 * screen. The companion helpers put a title and a flag into the intent. onCreate reads them, asks
 * KidsPinViewModel for the matching prompt and, for the reset flag, first sends the user through
 * ConnectLoginActivity. Every text change moves focus forward and rebuilds the PIN, which goes to
 * the view model once its length check passes. Each promptState emission either shows an error
 * toast or finishes with RESULT_OK and an is_success extra, and then clears the fields.
 */
package com.seltetor.now.android.ui.mobile.settings.kids

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.binding.KidsPinActivityBinding
import app.profile.pinreset.KidsPinViewModel
import app.resources3.StringIds
import app.resources3.ViewIds
import app.resources3.ViewModelFactory
import com.seltetor.now.android.ui.mobile.BaseActivity
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity

class KidsPinActivity : BaseActivity() {
    override fun getViewMode(): Int {
        return 1
    }

    companion object {
        /**
         * Starts the screen without expecting a result, and does nothing when activity is null.
         */
        @JvmStatic
        fun startPin(activity: Activity?, title: String, intentFlag: String) {
            if (activity != null) {
                val intent = Intent(activity, KidsPinActivity::class.java)
                intent.putExtra("kids_pin_screen_title", title)
                intent.putExtra("kids_pin_intent_flag", intentFlag)
                activity.startActivity(intent)
            }
        }

        /**
         * Uses the same extras but launches through the caller's launcher, so the caller gets
         * RESULT_OK with is_success after a successful PIN, or RESULT_CANCELED on back.
         */
        @JvmStatic
        fun startPinForResult(activity: Activity?, title: String, intentFlag: String,
                           launcher: ActivityResultLauncher<Intent>) {
            if (activity != null) {
                val intent = Intent(activity, KidsPinActivity::class.java)
                intent.putExtra("kids_pin_screen_title", title)
                intent.putExtra("kids_pin_intent_flag", intentFlag)
                launcher.launch(intent)
            }
        }
    }

    private lateinit var binding: KidsPinActivityBinding
    private lateinit var viewModel: KidsPinViewModel
    private var viewModelFactory: ViewModelFactory? = null
    private lateinit var view: View
    private lateinit var toolbarTitle: String
    /**
     * The empty default matches neither the change flag nor the reset flag, so it triggers no
     * success toast and no automatic login.
     */
    private var intentFlag = ""
    /**
     * Assigned in registerLoginLauncher; launchLogin silently does nothing while this is null.
     */
    private var loginLauncher: ActivityResultLauncher<Intent>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KidsPinActivityBinding.inflate(layoutInflater)
        binding.setLifecycleOwner(this)
        view = binding.getRoot()
        setContentView(view)
        // Must run before observeViewModel and applyPromptForFlag, because both read the lateinit
        // viewModel.
        setupViewModel()
        // Register for login result via AndroidX Activity Result API; readIntentExtras launches
        // it for the reset flag.
        registerLoginLauncher()
        readIntentExtras()
        // Runs after readIntentExtras because it reads the lateinit toolbarTitle, which would
        // throw if it were still unset.
        setupToolbar()
        setupListeners()
        observeViewModel()

        // Apply prompt for the flag read from the intent
        viewModel.applyPromptForFlag(intentFlag)
    }

    private fun setupViewModel() {
        (getApplication() as Application).also { viewModelFactory = ViewModelFactory(it) }
        viewModel = ViewModelProvider(this, viewModelFactory!!).get(KidsPinViewModel::class.java)
        binding.setViewModel(viewModel)
    }

    /**
     * In the Triple, first marks success, second marks an error to show, and third holds the
     * message. A result whose first is false does nothing here, so the screen stays open for
     * another try.
     */
    private fun handlePinResult(pinRequestResult: Triple<Boolean, Boolean, String>) {
        if (pinRequestResult.first == true) {
            val intent = Intent()
            intent.putExtra("is_success", true)
            // Only the change and reset flows toast the update message, formatted with the screen
            // title.
            if (intentFlag == "kids_pin_change_pin_flag" || intentFlag == "kids_pin_reset_pin_flag") {
                Toast.makeText(
                    this,
                    getString(StringIds.kids_pin_successful_pin_update, toolbarTitle),
                    Toast.LENGTH_LONG
                ).show()
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun clearPinFields() {
        binding.kidsPinEditText0.getText().clear()
        binding.kidsPinEditText1.getText().clear()
        binding.kidsPinEditText2.getText().clear()
        binding.kidsPinEditText3.getText().clear()
    }

    private fun observeViewModel() {
        // Each emission shows either the error text from third or passes the result on to
        // handlePinResult. In both cases focus then goes back to the first field and all four
        // fields are emptied.
        viewModel.promptState.observe(this) { pinRequestResult: Triple<Boolean, Boolean, String> ->
            if (pinRequestResult.second == true) {
                Toast.makeText(this@KidsPinActivity, pinRequestResult.third, Toast.LENGTH_LONG).show()
            } else {
                handlePinResult(pinRequestResult)
            }

            // Reset fields for next attempt
            binding.kidsPinEditText0.requestFocus()
            clearPinFields()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
    }

    private fun readIntentExtras() {
        // A missing extra falls back to an empty string, which gives an empty title and no flag
        // behaviour.
        toolbarTitle = intent.getStringExtra("kids_pin_screen_title") ?: ""
        intentFlag = intent.getStringExtra("kids_pin_intent_flag") ?: ""

        // If reset PIN triggered, immediately launch login flow
        if (intentFlag == "kids_pin_reset_pin_flag") {
            launchLogin()
        }
    }

    private fun registerLoginLauncher() {
        loginLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? -> onLoginResult(result) }
    }

    private fun onLoginResult(result: ActivityResult?) {
        // A null result or any code other than RESULT_OK closes the PIN screen as well. On
        // success, the prompt switches to the post-login change flow and the forgot-PIN button is
        // hidden.
        val resultCode = result?.resultCode
        if (resultCode == null || resultCode != RESULT_OK) {
            finish()
        } else {
            viewModel.applyPromptForFlag("kids_pin_success_login_change_pin_flag")
            binding.kidsPinForgotPinButton
                .setVisibility(View.GONE)
        }
    }

    private fun setupListeners() {
        binding.kidsPinEditText0.addTextChangedListener(createPinWatcher(binding.kidsPinEditText0))
        binding.kidsPinEditText1.addTextChangedListener(createPinWatcher(binding.kidsPinEditText1))
        binding.kidsPinEditText2.addTextChangedListener(createPinWatcher(binding.kidsPinEditText2))
        binding.kidsPinEditText3.addTextChangedListener(createPinWatcher(binding.kidsPinEditText3))
        binding.kidsPinForgotPinButton
            .setOnClickListener { v: View? -> onForgotPinClick(v) }
    }

    private fun onForgotPinClick(v: View?) {
        launchLogin()
    }

    /**
     * Each field gets its own watcher bound to it, so afterTextChanged can tell which field
     * changed.
     */
    private fun createPinWatcher(editText: EditText): TextWatcher {
        return PinTextWatcher(editText)
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(toolbarTitle)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            toolbar?.setNavigationOnClickListener { v: View? -> onNavigateUpClick(v) }
        }
    }

    private fun onNavigateUpClick(view: View?) {
        onBackPressed()
    }

    private inner class PinTextWatcher(private val currentEditText: EditText) : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            // Fields 0 to 2 pass focus to the next field once they hold text. Field 3 has no next
            // field, so it only submits.
            when (currentEditText.id) {
                binding.kidsPinEditText0.getId() -> moveFocusIfNotEmpty(
                    binding.kidsPinEditText0,
                    binding.kidsPinEditText1
                )
                binding.kidsPinEditText1.getId() -> moveFocusIfNotEmpty(
                    binding.kidsPinEditText1,
                    binding.kidsPinEditText2
                )
                binding.kidsPinEditText2.getId() -> moveFocusIfNotEmpty(
                    binding.kidsPinEditText2,
                    binding.kidsPinEditText3
                )
            }
            // Runs after every change, including deletions, so the PIN is submitted as soon as the
            // combined text passes the length check.
            submitPin()
        }
    }

    /**
     * An emptied field keeps focus, so deleting a character never moves focus forward.
     */
    private fun moveFocusIfNotEmpty(currentEditText: EditText, nextEditText: EditText) {
        if (currentEditText.getText().length > 0) {
            nextEditText.requestFocus()
        }
    }

    /**
     * The three checks cascade in order. For fields "1","","","", field 3 is empty so focus goes
     * to 2; field 2 is empty so it goes to 1; field 1 holds text so focus stays there. The key is
     * then still handed to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (binding.kidsPinEditText3.getText().length == 0) {
                binding.kidsPinEditText2.requestFocus()
            }
            if (binding.kidsPinEditText2.getText().isEmpty()) {
                binding.kidsPinEditText1.requestFocus()
            }
            if (binding.kidsPinEditText1.getText().isEmpty()) {
                binding.kidsPinEditText0.requestFocus()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun submitPin() {
        // Joins the fields in order 0 to 3. For example "1","2","3","" gives "123".
        val pin = StringBuilder()
            .append(binding.kidsPinEditText0.getText())
            .append(binding.kidsPinEditText1.getText())
            .append(binding.kidsPinEditText2.getText())
            .append(binding.kidsPinEditText3.getText())
            .toString()
        if (viewModel.isValidPinLength(pin)) {
            viewModel.onPinEntered(pin)
        }
    }

    /**
     * Goes through loginLauncher so the login outcome comes back to onLoginResult.
     */
    private fun launchLogin() {
        val intent = Intent(this, ConnectLoginActivity::class.java)
        loginLauncher?.launch(intent)
    }
}
