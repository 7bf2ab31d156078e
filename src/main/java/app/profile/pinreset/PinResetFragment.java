/*
 * Builds a dialog where the user types an account password and a new four-digit PIN twice, then
 * either starts a VerifySessionTask on AsyncTask's thread pool or reports an error message.
 * onCreateDialog inflates the layout, keeps the password and two PIN views in fields, wires length
 * counters and a focus jump, and passes cancel and submit actions to DialogHelper.
 * onSaveInstanceState and onActivityCreated copy the three texts out to the bundle and back.
 * Results go to the host activity through PinHelper.Callback2: this code sends 0 on creation, 2
 * with a message on a rejected submit and 3 on cancel.
 */
package app.profile.pinreset;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.seltetor.now.android.presentation.widgets.PinEntryView;

import app.injection.ServiceLocator;

import melmerel.VerifySessionTask;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringResources;

import app.ads.PinHelper;
import app.ads.DialogHelper;
import app.ads.CharCountWatcher;

import connectivity.NetworkUtils;

/**
 * Fragment for resetting kids PIN code
 */
public class PinResetFragment extends DialogFragment {

    /**
     * These views are assigned in onCreateDialog, and both onActivityCreated and
     * onSaveInstanceState read them.
     */
    private EditText passwordInput;
    private PinEntryView firstPin;
    private PinEntryView secondPin;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keys "pass", "pin_1" and "pin_2" must match the ones written in onSaveInstanceState.
        if(savedInstanceState != null) {
            passwordInput.setText(savedInstanceState.getString("pass"));
            firstPin.setPin(savedInstanceState.getString("pin_1"));
            secondPin.setPin(savedInstanceState.getString("pin_2"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putString("pass", passwordInput.getText().toString());
        // Reads each PIN from its view's input field, the same text setPin receives on restore, so
        // a half-typed PIN such as "12" is saved and restored as is.
        state.putString("pin_1", firstPin.getInput().getText().toString());
        state.putString("pin_2", secondPin.getInput().getText().toString());
        super.onSaveInstanceState(state);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() is null when the fragment is not attached, and instanceof on null is
        // false, so that case also ends in the IllegalStateException below.
        Context context = getActivity();
        // The host context must implement PinHelper.Callback2, because every result of this dialog
        // is reported there.
        if(!(context instanceof PinHelper.Callback2)) {
            throw new IllegalStateException();
        }
        final PinHelper.Callback2 callback = (PinHelper.Callback2)context;
        // Code 0 with no message is reported as soon as the dialog is built, before the user has
        // typed anything.
        callback.onResult(0, null);

        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(LayoutIds.kids_reset_pin, null);

        passwordInput = customView.findViewById(ViewIds.kids_reset_connect_password);
        TextView connectIdView = customView.findViewById(ViewIds.kids_reset_connect_id);
        firstPin = customView.findViewById(ViewIds.kids_pin1);
        secondPin = customView.findViewById(ViewIds.kids_pin2);

        firstPin.setHint(context.getString(StringResources.settings_kids_change_pin_new));
        secondPin.setHint(context.getString(StringResources.settings_kids_create_pin_confirm_hint));
        // The counter watcher is set up with a required length of 4, the same length that
        // submitAction checks.
        firstPin.getInput().addTextChangedListener(new CharCountWatcher(context, firstPin.getCounter(), 4, StringResources.settings_kids_field_required, StringResources.settings_kids_field_remaining));
        firstPin.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself, and only an exact length of 4 moves focus: typing the
                // fourth digit jumps to secondPin, while deleting back to three digits does
                // nothing.
                if(firstPin.getInput().getText().length() == 4) {
                    secondPin.requestFocus();//auto jump when first input is filled
                }
            }
        });
        secondPin.getInput().addTextChangedListener(new CharCountWatcher(context, secondPin.getCounter(), 4, StringResources.settings_kids_field_required, StringResources.settings_kids_field_remaining));

        // Read once when the dialog is built and captured by submitAction; an empty id leaves the
        // view's layout text in place but is still passed to the task.
        final String connectId = ServiceLocator.getContainer().getSessionManager().getConnectId();
        if(!TextUtils.isEmpty(connectId)) {
            connectIdView.setText(connectId);
        }

        Runnable submitAction = new Runnable() {
            @Override
            public void run() {
                // The password is checked first, so an empty password gets its own message even
                // when the PINs are wrong too.
                if(TextUtils.isEmpty(passwordInput.getText())) {
                    callback.onResult(2, context.getString(StringResources.settings_kids_reset_pin_empty_password));
                } else if(PinHelper.validatePinPair(context, firstPin.getInput(), secondPin.getInput())
                        && !TextUtils.isEmpty(passwordInput.getText())) {
                    // Runs only when PinHelper.validatePinPair accepts both fields, and sends the
                    // first PIN's text with the password and connect id, handing the task the
                    // callback and the application context.
                    new VerifySessionTask(connectId, passwordInput.getText().toString(), firstPin.getInput().getText().toString(), callback, context.getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    String extraInfo;
                    // Picks a message in order: a blank PIN field, then a length other than 4,
                    // then, for two four-character PINs that still failed, a generic error if
                    // NetworkUtils reports a connection or a network message if not. Example: "12"
                    // and "1234" gives the verify-pin error.
                    if(TextUtils.isEmpty(firstPin.getInput().getText()) || TextUtils.isEmpty(secondPin.getInput().getText())) {
                        extraInfo = context.getString(StringResources.settings_kids_verify_pin_entry);
                    } else if(firstPin.getInput().getText().length() != 4 || secondPin.getInput().getText().length() != 4) {
                        extraInfo = getString(StringResources.settings_kids_verify_pin_error);
                    } else if(NetworkUtils.isConnected(context)) {
                        extraInfo = getString(StringResources.settings_kids_reset_pin_error);
                    } else {
                        extraInfo = getString(StringResources.settings_kids_reset_pin_network_failure);
                    }
                    callback.onResult(2, extraInfo);
                }
            }
        };
        Runnable cancelAction = new Runnable() {
            @Override
            public void run() {
                // Cancel sends code 3 with no message.
                callback.onResult(3, null);
            }
        };

        DialogHelper.DialogButton cancelButton =
                new DialogHelper.DialogButton(context.getString(android.R.string.cancel), cancelAction, true);
        DialogHelper.DialogButton submitButton = new DialogHelper.DialogButton(context.getString(StringResources.settings_kids_create_pin_set_submit), submitAction, false);
        return DialogHelper.createDialog(context, customView, context.getString(StringResources.settings_kids_reset_pin), null, cancelButton, submitButton);
    }

    public static PinResetFragment newInstance() {
        return new PinResetFragment();
    }
}
