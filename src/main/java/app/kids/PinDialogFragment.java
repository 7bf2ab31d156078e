/*
 * Non-cancelable dialog that asks for a kids PIN and reports each outcome to the hosting activity
 * through onResult with a numeric code and an optional message. The host must implement
 * PinHelper.Callback2. The prompt and reset flags come from the arguments set in newInstance.
 * Those flags and any typed PIN are saved and restored across recreation. The reset button is
 * offered only when the reset flag is set.
 */
package app.kids;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.ads.CharCountWatcher;
import app.ads.DialogHelper;
import app.ads.PinHelper;
import app.base.StringUtils;
import app.device3.PreferenceStore;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;

import com.seltetor.now.android.presentation.widgets.PinEntryView;

public class PinDialogFragment extends DialogFragment {

	/**
	 * The prompt and reset keys name both arguments and saved state; the lock key is used only for
	 * the saved PIN.
	 */
	private static String PIN_LOCK_KEY = "pin_lock";
	private static String PIN_RESET_KEY = "pin_reset";
	private static String PIN_PROMPT_KEY = "pin_prompt";

	private PinEntryView pinEntryView;
	private boolean promptEnabled;
	private boolean resetEnabled;

	public static PinDialogFragment newInstance(boolean promptVisible, boolean resetVisible) {
		PinDialogFragment fragment = new PinDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean(PIN_PROMPT_KEY, promptVisible);
		args.putBoolean(PIN_RESET_KEY, resetVisible);
		fragment.setArguments(args);
		fragment.setCancelable(false);
		return fragment;
	}

	/**
	 * Runs after onCreateDialog, so pinEntryView already exists and the restored flags replace
	 * those just read from the arguments. An empty PIN was never saved, so in that case nothing is
	 * put back.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			String pin = savedInstanceState.getString(PIN_LOCK_KEY);
			if (!StringUtils.isEmpty(pin)) {
				pinEntryView.setPin(pin);
			}
			promptEnabled = savedInstanceState.getBoolean(PIN_PROMPT_KEY);
			resetEnabled = savedInstanceState.getBoolean(PIN_RESET_KEY);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only a non-empty PIN is saved.
		String pin = pinEntryView.getInput().getText().toString();
		if (!StringUtils.isEmpty(pin)) {
			outState.putString(PIN_LOCK_KEY, pin);
		}
		outState.putBoolean(PIN_PROMPT_KEY, promptEnabled);
		outState.putBoolean(PIN_RESET_KEY, resetEnabled);
		super.onSaveInstanceState(outState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		// A host that does not implement Callback2 makes building the dialog fail with
		// IllegalStateException.
		if (!(context instanceof PinHelper.Callback2)) {
			throw new IllegalStateException();
		}
		final PreferenceStore store = new PreferenceStore(context, PreferenceStore.StoreMode.DEFAULT_SHARED);

		// Arguments come from newInstance; a flag missing there reads as false.
		promptEnabled = getArguments().getBoolean(PIN_PROMPT_KEY);
		resetEnabled = getArguments().getBoolean(PIN_RESET_KEY);

		View root = LayoutInflater.from(context).inflate(LayoutIds.kids_pin, null);
		pinEntryView = root.findViewById(ViewIds.kids_pin);
		pinEntryView.setHint(context.getString(StringResources.kids_enter_pin));
		pinEntryView.getInput()
				.addTextChangedListener(new CharCountWatcher(context, pinEntryView.getCounter(), 4, StringResources
						.settings_kids_field_required, StringResources.settings_kids_field_remaining));

		// 0: dialog shown
		((PinHelper.Callback2) context).onResult(0,null);

		Runnable saveRunnable = new Runnable() {
			@Override
			public void run() {
				// The stored value is read under kids_1234 on each press of submit, not once when
				// the dialog opens.
				boolean isVerified = PinHelper.verifyPin(context, pinEntryView.getInput(), store.getInt("kids_1234"));
				if (!isVerified) {
					final String message;
					// Empty input gives the entry prompt or the required message, depending on
					// promptEnabled, while wrong non-empty input gives the error message. The
					// chosen message is both shown in a toast and passed with the result.
					if (TextUtils.isEmpty(pinEntryView.getInput().getText())) {
						if (promptEnabled) {
							message = context.getString(StringResources
									.settings_kids_verify_pin_entry);
						} else {
							message = context.getString(StringResources.settings_kids_pin_required);
						}

					} else {
						message = context.getString(StringResources.settings_kids_verify_pin_error);
					}
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					// 2: verification failed
					((PinHelper.Callback2) context).onResult(2,message);
				}
				else {
					// 1: verification succeeded
					((PinHelper.Callback2) context).onResult(1,null);
				}
			}
		};
		Runnable cancelRunnable = new Runnable() {
			@Override
			public void run() {
				// 3: cancelled
				((PinHelper.Callback2) context).onResult(3,null);
			}
		};
		Runnable resetRunnable = new Runnable() {
			@Override
			public void run() {
				// 4: reset requested
				((PinHelper.Callback2) context).onResult(4,null);
			}
		};

		DialogHelper.DialogButton resetButton = new DialogHelper.DialogButton(context.getString(
				StringResources.dialog_reset), resetRunnable, false);

		DialogHelper.DialogButton cancelButton = new DialogHelper.DialogButton(context.getString(
				android.R.string.cancel), cancelRunnable, true);

		DialogHelper.DialogButton okButton = new DialogHelper.DialogButton(context.getString(
				StringResources.settings_kids_create_pin_set_submit), saveRunnable, false);

		String title = context.getString(StringResources.settings_kids);
		// When resetEnabled is false, null is passed in place of the reset button.
		return DialogHelper.createDialog(context, root, title, resetEnabled ? resetButton : null, cancelButton,
		                                 okButton);
	}

}
