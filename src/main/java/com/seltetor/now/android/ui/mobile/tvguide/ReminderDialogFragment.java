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

/**
 * Uses the framework DialogFragment. The hosting activity must implement ReminderOptionListener,
 * or the cast in onCreate throws ClassCastException.
 */
public class ReminderDialogFragment extends DialogFragment {

    private List<ReminderOption> options;
    private Reminder reminder;
    private ReminderOptionListener listener;

    public static ReminderDialogFragment newInstance(Reminder reminder, ArrayList<ReminderOption> options) {
        ReminderDialogFragment dialog = new ReminderDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("reminder_dialog_arg_reminder", reminder);
        args.putParcelableArrayList("reminder_dialog_options", options);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (ReminderOptionListener) getActivity();
        // newInstance always sets both arguments; onCreateDialog needs options to be non-null.
        if (getArguments() != null) {
            reminder = getArguments().getParcelable("reminder_dialog_arg_reminder");
            options = getArguments().getParcelableArrayList("reminder_dialog_options");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        ReminderOption[] optionList = options.toArray(new ReminderOption[options.size()]);
        z60.c_2.b_2<ReminderOption> builder = new z60.c_2.b_2<>(getActivity(), getString(StringResources.reminder_set), optionList);
        builder.p(true);
        builder.r(ColorRes.app_primary_color);
        builder.q(z60.a_2.b_2.RIGHT);
        builder.v(ColorRes.white);
        builder.w(24);
        builder.t(true);

        builder.s(getString(StringResources.reminder_when_would_you_like_to_be_reminded));
        builder.u(22);

        z60.c_2 dialog = builder.o();


        dialog.r(new z60.c_2.c_3<ReminderOption>() {
            @Override
            public void a(int itemPosition, ReminderOption[] itemSet, ReminderOption item) {
                // The listener gets the original reminder with the chosen option, then the dialog
                // closes.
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
