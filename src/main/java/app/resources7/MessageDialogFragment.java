/*
 * Shows a translucent dialog with a title, a message and one button per label. Each button runs
 * its paired click listener and then closes the dialog. show() checks the lists, removes any
 * dialog under the same tag, reports the throwable or the message to the error tracker, and writes
 * its arguments straight into the new instance's fields. onCreateView reads those fields to fill
 * the texts and inflate the buttons, and onCreate closes the dialog when it is recreated from
 * saved state.
 */
package app.resources7;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.injection.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Labels and listeners are paired by index. onCreateView loops over the labels, so each label
     * needs a listener at the same index, and any extra listeners are never used.
     */
    private List<String> actionLabels = new ArrayList<>();
    private List<View.OnClickListener> actionListeners = new ArrayList<>();
    private String message;
    private String title;


    /**
     * The caller's listener always runs before dismiss(). If the listener throws, dismiss() is
     * skipped.
     */
    private void runAction(View.OnClickListener listener, View v) {
        listener.onClick(v);
        dismiss();
    }

    public static void show(FragmentManager fragmentManager,
                            String title,
                            String message,
                            List<String> actionLabels,
                            List<View.OnClickListener> actionListeners,
                            Throwable throwable) {
        // Both lists must be non-null and non-empty. A null list fails here before any transaction
        // is started.
        if (actionLabels.isEmpty() || actionListeners.isEmpty()) {
            throw new IllegalArgumentException("dialog must be provided with atleast one title and action");
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag("TvMessageDialogFragment");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);

        // The report is made before fragment.show() commits the transaction.
        if (null != throwable) {
            ServiceLocator.getContainer().getErrorTracker().onFailure(throwable);
        } else {
            ServiceLocator.getContainer().getErrorTracker().onMessageShown(message);
        }

        MessageDialogFragment fragment = new MessageDialogFragment();
        // The lists are assigned, not copied, so changes the caller makes before onCreateView runs
        // are reflected in the buttons.
        fragment.actionLabels = actionLabels;
        fragment.actionListeners = actionListeners;
        fragment.title = title;
        fragment.message = message;
        fragment.show(transaction, "TvMessageDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        // Fields set by show() are not restored on recreation, and the listeners cannot be saved.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.tv_fragment_message_dialog, container, false);

        TextView messageTextView = view.findViewById(ViewIds.tv_message_dialog_fragment_message);
        TextView titleTextView = view.findViewById(ViewIds.tv_message_dialog_fragment_title);
        ViewGroup actionsLayout = view.findViewById(ViewIds.tv_message_fragment_dialog_actions);

        messageTextView.setText(message);
        titleTextView.setText(title);

        // Each button is inflated with actionsLayout as its parent for layout params, but attached
        // by addView in label order.
        LayoutInflater buttonInflater = LayoutInflater.from(requireContext());
        for (int i = 0; i < actionLabels.size(); i++) {
            View.OnClickListener listener = actionListeners.get(i);
            String label = actionLabels.get(i);

            Button button = (Button) buttonInflater.inflate(LayoutIds.tv_button, actionsLayout, false);
            button.setText(label);
            // Each lambda captures the listener from its own loop pass, so button i always runs
            // listener i.
            button.setOnClickListener(view1 -> runAction(listener, view1));

            actionsLayout.addView(button);
        }

        return view;
    }
}
