/*
 * Builds an alert dialog that explains why remote recording is unavailable. newInstance packs
 * three flags into the arguments, and onCreate reads them back. onCreateDialog then appends one
 * message per false flag to a linkified text view, which it uses as the dialog body. Keeping the
 * flags in the arguments lets them survive fragment recreation.
 */
package app.reminders;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import app.ads.ViewUtils;
import app.res.CardThemes;
import app.res.StringResources;

public class RecordingInfoDialogFragment extends DialogFragment {

    private static final String PARAM_CONNECTED_EXPLORA = "connected_explora";
    private static final String PARAM_CHANNEL_IN_BOUQUET = "channel_in_bouquet";
    private static final String PARAM_ACTIVE_ACCOUNT = "active_account";

    private boolean connectedExplora;
    private boolean channelInBouquet;
    private boolean activeAccount;

    public static RecordingInfoDialogFragment newInstance(boolean connectedExplora,
                                                          boolean channelInBouquet, boolean activeAccount) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_CONNECTED_EXPLORA, connectedExplora);
        args.putBoolean(PARAM_CHANNEL_IN_BOUQUET, channelInBouquet);
        args.putBoolean(PARAM_ACTIVE_ACCOUNT, activeAccount);
        RecordingInfoDialogFragment fragment = new RecordingInfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three flags keep their default false, so all three messages are
        // shown.
        if (getArguments() != null) {
            connectedExplora = getArguments().getBoolean(PARAM_CONNECTED_EXPLORA);
            channelInBouquet = getArguments().getBoolean(PARAM_CHANNEL_IN_BOUQUET);
            activeAccount = getArguments().getBoolean(PARAM_ACTIVE_ACCOUNT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int styleId = CardThemes.AppCompatAlertDialogStyle;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), styleId);
        builder.setTitle(StringResources.remote_recording);
        // A null listener still dismisses the dialog when OK is tapped, as AlertDialog buttons do
        // by default.
        builder.setPositiveButton(StringResources.ok, null);

        // Each false flag adds its message, and the second and third get a leading space. If only
        // the account flag is false, the text is a space followed by that message. If all flags
        // are true, the body is empty.
        String recordingInfo = "";
        if (connectedExplora == false) {
            recordingInfo += getString(StringResources.remote_recording_connected_explora);
        }
        if (channelInBouquet == false) {
            recordingInfo += " " + getString(StringResources.remote_recording_channel_in_bouquet);
        }
        if (activeAccount == false) {
            recordingInfo += " " + getString(StringResources.remote_recording_valid_account_status);
        }

        SpannableString spannableString = new SpannableString(recordingInfo);
        // Web addresses inside the messages become link spans; the movement method set below makes
        // them tappable.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        TextView textView = new TextView(getActivity(), null, styleId);
        // The text is 18sp. The padding is 24dp converted to pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = ViewUtils.dpToPx(getActivity(), 24);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setView(textView);
        return builder.create();
    }
}
