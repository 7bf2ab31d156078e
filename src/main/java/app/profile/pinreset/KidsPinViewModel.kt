/*
 * Drives a four-digit kids PIN prompt whose behavior depends on a flag string. applyPromptForFlag
 * must run first to set that flag and the opening prompt; each onPinEntered call then routes to a
 * new-PIN, change-PIN or request-PIN handler. The handlers share pendingPin, pinMatches and
 * pinConfirmRequired across calls to step through enter, confirm and retry, and they report each
 * step through postPromptState into two LiveData streams. Once a PIN is confirmed,
 * applyKidsPinFlag writes it to the PreferenceStore and applies the flag's effects on settings,
 * tracking and app mode.
 */
package app.profile.pinreset

import android.app.Application
import analytics.player.TrackingSection
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.device3.PreferenceStore
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.playback3.PlayerListener
import app.resources3.StringIds
import settings.SettingsRepository

class KidsPinViewModel constructor(
    application: Application,
    private val settings: PreferenceStore,
    private val trackingRepository: PlayerListener,
    private val settingsRepository: SettingsRepository
) : AndroidViewModel(application) {
    /**
     * A Triple of (dismiss the prompt, show an error, error text or an empty string), rebuilt at
     * every step.
     */
    private val _promptState = MutableLiveData<Triple<Boolean, Boolean, String>>()
    val promptState: LiveData<Triple<Boolean, Boolean, String>> get() = _promptState

    /**
     * Builds the default PreferenceStore, tracking manager and settings store for callers that
     * pass only the Application.
     */
    constructor(application: Application) :
        this(
            application,
            PreferenceStore(application, PreferenceStore.StoreMode.DEFAULT_SHARED),
            ServiceLocator.getContainer().trackingManager,
            NetworkProvider.getSettingsStore()
        )

    private fun applyKidsPinFlag(flag: String, pin: String) {
        // The PIN is stored before the branch, whatever the flag. Parsing to Int drops leading
        // zeros, so "0123" is saved as 123; checkPin also compares through toInt, so "0123" still
        // matches.
        settings.putInt("kids_1234", Integer.parseInt(pin))
        // Flags without a branch here, such as kids_pin_success_login_change_pin_flag, only store
        // the PIN.
        when (flag) {
            "kids_pin_enable_pin_flag",
            "kids_pin_new_pin_flag",
            -> {
                settings.putBoolean("kids_has_pin", true)
                settings.putBoolean("kids_enable_pin", true)
                settings.putBoolean("kids_session_allowed", false)
            }
            "kids_pin_change_pin_flag" -> {
                trackingRepository.onParamsChanged(
                    PlayerListener.KidsPinParams(
                        "change",
                        settings.getBoolean("kids_enable_pin"),
                        TrackingSection.SETTINGS
                    )
                )
            }
            "kids_pin_reset_pin_flag" -> {
                settings.putBoolean("kids_session_allowed", false)
                trackingRepository.onParamsChanged(
                    PlayerListener.KidsPinParams(
                        "reset",
                        settings.getBoolean("kids_enable_pin"),
                        TrackingSection.SETTINGS
                    )
                )
                // A reset also switches the app mode to parent, after it clears the session flag
                // and reports the reset.
                settingsRepository.setAppMode("parent")
            }
        }
    }

    /**
     * Set by applyPromptForFlag; onPinEntered and isChangePinFlow throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var intentFlag: String
    private val _promptMessage = MutableLiveData<String>()
    val promptMessage: LiveData<String> get() = _promptMessage

    private var lastEnteredPin: String? = null
    /**
     * Holds the first entry of a new PIN while it awaits confirmation; it is emptied after a
     * mismatched confirm so that the next entry starts over.
     */
    private var pendingPin: String = ""
    private var pinConfirmRequired = false
    /**
     * Holds the result of the latest checkPin; in the change flow a true value moves later entries
     * past the current-PIN check.
     */
    private var pinMatches: Boolean = false

    fun onPinEntered(pin: String) {
        lastEnteredPin = pin
        // An unknown flag falls through with no prompt update, though lastEnteredPin is still
        // recorded.
        when (intentFlag) {
            "kids_pin_enable_pin_flag",
            "kids_pin_success_login_change_pin_flag",
            "kids_pin_new_pin_flag",
            "kids_pin_reset_pin_flag",
            -> handleNewPinEntry(pin)
            "kids_pin_change_pin_flag" -> handleChangePinEntry(pin)
            "kids_pin_request_pin_flag" -> handleRequestPinEntry(pin)
        }
    }

    private fun handleNewPinEntry(pin: String) {
        // Two-step entry: the first PIN becomes pendingPin and prompts for confirmation, and the
        // next entry is compared against it.
        if (isPinComplete()) {
            handleConfirmPinEntry(pin)
        } else {
            pendingPin = pin
            postPromptState(
                shouldDismiss = false,
                promptMessageResId = StringIds.kids_pin_confirm_pin_prompt,
                shouldShowError = false,
                errorMessageResId = null
            )
        }
    }

    private fun handleRequestPinEntry(pin: String) {
        if (checkPin(pin)) {
            postPromptState(
                shouldDismiss = true,
                promptMessageResId = null,
                shouldShowError = false,
                errorMessageResId = null
            )
        } else {
            postPromptState(
                shouldDismiss = false,
                promptMessageResId = StringIds.kids_pin_enter_pin_prompt,
                shouldShowError = true,
                errorMessageResId = StringIds.kids_pin_incorrect_current_pin
            )
        }
    }

    /**
     * Trace of a change: entry 1 is checked against the stored PIN; if it is right, entry 2
     * becomes pendingPin and entry 3 confirms it. After a mismatched confirm, pinConfirmRequired
     * makes the next entry the new pendingPin instead of checking the current PIN again.
     */
    private fun handleChangePinEntry(pin: String) {
        if (pinMatches && isPinComplete()) {
            handleConfirmPinEntry(pin)
        } else if (pinConfirmRequired) {
            pendingPin = pin
            postPromptState(
                shouldDismiss = false,
                promptMessageResId = StringIds.kids_pin_confirm_pin_prompt,
                shouldShowError = false,
                errorMessageResId = null
            )
        } else if (pinMatches) {
            pendingPin = pin
            postPromptState(
                shouldDismiss = false,
                promptMessageResId = StringIds.kids_pin_confirm_pin_prompt,
                shouldShowError = false,
                errorMessageResId = null
            )
        } else {
            // A wrong current PIN leaves pinMatches false, so the next entry is again checked
            // against the stored PIN.
            if (checkPin(pin)) {
                postPromptState(
                    shouldDismiss = false,
                    promptMessageResId = StringIds.kids_pin_enter_pin_prompt,
                    shouldShowError = false,
                    errorMessageResId = null
                )
            } else {
                postPromptState(
                    shouldDismiss = false,
                    promptMessageResId = StringIds.kids_pin_enter_current_pin_prompt,
                    shouldShowError = true,
                    errorMessageResId = StringIds.kids_pin_incorrect_current_pin
                )
            }
        }
    }

    private fun postPromptState(
        shouldDismiss: Boolean,
        promptMessageResId: Int?,
        shouldShowError: Boolean,
        errorMessageResId: Int?
    ) {
        val ctx = getApplication<Application>()
        // LiveData values are set directly here, so this must run on the main thread.
        val errorMsg = errorMessageResId?.let { ctx.getString(it) }
        // The prompt text changes only when a resource id is given, so a dismissal or a bare error
        // keeps the previous prompt on screen.
        promptMessageResId?.let { _promptMessage.value = ctx.getString(it) }
        _promptState.value = Triple(shouldDismiss, shouldShowError, errorMsg ?: "")
    }

    private fun handleConfirmPinEntry(pin: String) {
        if (pinsMatch(pendingPin, pin)) {
            applyKidsPinFlag(intentFlag, pin)
            postPromptState(
                shouldDismiss = true,
                promptMessageResId = null,
                shouldShowError = false,
                errorMessageResId = null
            )
        } else {
            // Clearing pendingPin makes isPinComplete false, so the next entry counts as a fresh
            // first PIN rather than another confirmation.
            pendingPin = ""
            pinConfirmRequired = true
            postPromptState(
                shouldDismiss = false,
                promptMessageResId = StringIds.kids_pin_enter_pin_prompt,
                shouldShowError = true,
                errorMessageResId = StringIds.kids_pin_incorrect_confirm_pin
            )
        }
    }

    fun checkPin(pin: String): Boolean {
        // toInt throws NumberFormatException for input that is not an integer; the value written
        // to pinMatches steers handleChangePinEntry.
        pinMatches = pin.toInt() == settings.getInt(
            "kids_1234"
        )
        return pinMatches
    }

    fun applyPromptForFlag(flag: String) {
        when (flag) {
            "kids_pin_enable_pin_flag" -> _promptMessage.value =
                getApplication<Application>().getString(StringIds.kids_pin_enter_new_pin_prompt)
            "kids_pin_request_pin_flag" -> _promptMessage.value =
                getApplication<Application>().getString(StringIds.kids_pin_enter_pin_prompt)
            "kids_pin_success_login_change_pin_flag" -> _promptMessage.value =
                getApplication<Application>().getString(StringIds.kids_pin_enter_new_pin_prompt)
            "kids_pin_change_pin_flag" -> _promptMessage.value =
                getApplication<Application>().getString(StringIds.kids_pin_enter_current_pin_prompt)
            "kids_pin_reset_pin_flag" -> _promptMessage.value =
                getApplication<Application>().getString(StringIds.kids_pin_enter_pin_prompt)
            "kids_pin_new_pin_flag" -> _promptMessage.value =
                getApplication<Application>().getString(StringIds.kids_pin_enter_new_pin_prompt)
        }
        // The flag is assigned after the prompt, even for a flag with no matching prompt branch.
        intentFlag = flag
    }

    /**
     * Checks for exactly four characters; digits are not checked here.
     */
    fun isValidPinLength(pin: String): Boolean = pin.length == 4

    fun isChangePinFlow(): Boolean = intentFlag == "kids_pin_change_pin_flag"

    fun isPinComplete(): Boolean = pendingPin.length == 4

    private fun pinsMatch(
        pin1: String,
        pin2: String
    ): Boolean = pin1 == pin2

    companion object
}
