/*
 * Shows a themed list dialog of reminder times for a single Reminder. newInstance stores the
 * reminder and its options in the arguments, and onCreate reads them back and captures the host
 * activity as the listener. onCreateDialog turns the options into an array for the list. A tap
 * passes the reminder and the chosen option to the activity and then closes the dialog. It uses
 * the platform android.app.DialogFragment, so it is shown with a platform FragmentManager.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.seltetor.now.android.pojos.Reminder;
import com.seltetor.now.android.pojos.ReminderOption;

import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes;
import app.res.StringResources;
import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class ReminderDialogFragment extends DialogFragment {

    private List<ReminderOption> options;
    private Reminder reminder;
    private ReminderOptionListener listener;

    public static ReminderDialogFragment newInstance(Reminder reminder, ArrayList<ReminderOption> options) {
        ReminderDialogFragment dialog = new ReminderDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the getParcelable and getParcelableArrayList calls in onCreate.
        args.putParcelable("reminder_dialog_arg_reminder", reminder);
        args.putParcelableArrayList("reminder_dialog_options", options);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to implement ReminderOptionListener; any other
        // activity throws ClassCastException here.
        listener = (ReminderOptionListener) getActivity();
        // onCreateDialog needs options, so the fragment must be created through newInstance.
        if (getArguments() != null) {
            reminder = getArguments().getParcelable("reminder_dialog_arg_reminder");
            options = getArguments().getParcelableArrayList("reminder_dialog_options");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The array is presized to the list size, so toArray fills it in place and the list order
        // becomes the row order.
        ReminderOption[] optionList = options.toArray(new ReminderOption[options.size()]);
        CustomListDialog.Builder<ReminderOption> builder = new CustomListDialog.Builder<>(getActivity(), getString(StringResources.reminder_set), optionList);
        builder.darkTheme(true);
        builder.itemColorRes(ColorRes.app_primary_color);
        builder.itemAlignment(BaseDialog.Alignment.RIGHT);
        builder.titleColorRes(ColorRes.white);
        builder.titleTextSize(24);
        builder.subtitleCentered(true);

        builder.subtitle(getString(StringResources.reminder_when_would_you_like_to_be_reminded));
        builder.subtitleTextSize(22);

        CustomListDialog<ReminderOption> dialog = builder.build();


        dialog.setListClickListener(new CustomListDialog.ListClickListener<ReminderOption>() {
            @Override
            public void onListItemSelected(int itemPosition, ReminderOption[] itemSet, ReminderOption item) {
                // The listener is called before dismiss, so the activity receives the choice while
                // the dialog is still attached.
                listener.onReminderOptionSelected(reminder, item);
                dismiss();
            }
        });

        return dialog;
    }

    public interface ReminderOptionListener {
        void onReminderOptionSelected(Reminder reminder, ReminderOption option);
    }
}
