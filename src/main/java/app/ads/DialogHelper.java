/*
 * Builds and shows alert dialogs in two styles. The static createDialog wraps a caller's view in
 * an inflated layout with a title and three text buttons; each button click sends a tracking
 * event, runs the button's action and dismisses. The instance method showDialog builds a themed
 * AlertDialog through createBuilder and keeps it in currentDialog, so each helper tracks at most
 * one dialog, which dismissDialog then closes.
 */
package app.ads;

import timber.log.Timber;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.injection.ServiceLocator;
import app.res.CardThemes;
import app.res.LayoutIds;
import app.res.ViewIds;

public class DialogHelper {
    /**
     * Only showDialog assigns this; dialogs from createDialog are never stored here.
     */
    private AlertDialog currentDialog = null;

    /**
     * Label and action for one createDialog button; dismissOnCancel marks whose action also runs
     * when the dialog is cancelled.
     */
    public static class DialogButton {
        public String text;
        public Runnable action;
        public boolean dismissOnCancel;

        public DialogButton(String text, Runnable action, boolean dismissOnCancel) {
            this.text = text;
            this.action = action;
            this.dismissOnCancel = dismissOnCancel;
        }
    }

    public static Dialog createDialog(Context context, View child,
                                      String title,
                                      final DialogButton reset,
                                      final DialogButton cancel,
                                      final DialogButton submit) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Inflated with the child's context, and the child is then placed into the dialog_content
        // frame.
        View parent = LayoutInflater.from(child.getContext()).inflate(LayoutIds.material_dialog, null);

        FrameLayout dialogContent = (FrameLayout) parent.findViewById(ViewIds.dialog_content);
        builder.setView(parent);
        dialogContent.addView(child);

        Dialog dialog = builder.create();

        TextView titleTxt = (TextView) parent.findViewById(ViewIds.dialog_title);
        // dialog_1, dialog_2 and dialog_3 take the reset, cancel and submit buttons in that order.
        TextView resetBtn = (TextView) parent.findViewById(ViewIds.dialog_1);
        TextView cancelBtn = (TextView) parent.findViewById(ViewIds.dialog_2);
        TextView submitBtn = (TextView) parent.findViewById(ViewIds.dialog_3);

        titleTxt.setText(title);

        // A null button leaves its view as the layout defines it; a button with a null action gets
        // its label but no click listener.
        if (reset != null) {
            resetBtn.setText(reset.text);
            if (reset.action != null) {
                resetBtn.setOnClickListener((view) -> onResetClicked(reset, dialog, view));
            }
        }

        if (cancel != null) {
            cancelBtn.setText(cancel.text);
            if (cancel.action != null) {
                cancelBtn.setOnClickListener((view) -> onCancelClicked(cancel, dialog, view));
            }
        }
        if (submit != null) {
            submitBtn.setText(submit.text);
            if (submit.action != null) {
                submitBtn.setOnClickListener((View view) -> onSubmitClicked(submit, dialog, view));
            }
        }

        // Cancelling, such as by back press, runs at most one action: that of the first of reset,
        // cancel and submit with dismissOnCancel set.
        dialog.setOnCancelListener((DialogInterface dia) -> onDialogCancelled(reset, cancel, submit, dia));

        return dialog;
    }

    public static AlertDialog.Builder createBuilder(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, CardThemes.AppCompatAlertDialogStyle);

        builder.setTitle(title);
        builder.setMessage(msg);

        return builder;
    }

    private static void onResetClicked(DialogButton reset, Dialog dialog, View view) {
        // Each click handler sends a tracking event with an empty first argument, the button's
        // name and Kids, then runs the action before dismissing.
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Reset", "Kids");
        reset.action.run();
        dialog.dismiss();
    }

    private static void onCancelClicked(DialogButton cancel, Dialog dialog, View view) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Cancel", "Kids");

        cancel.action.run();
        dialog.dismiss();
    }

    private static void onSubmitClicked(DialogButton submit, Dialog dialog, View view) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Submit", "Kids");
        submit.action.run();
        dialog.dismiss();
    }

    /**
     * Unlike the click handlers, no tracking event is sent and nothing is dismissed here, since
     * cancelling already closes the dialog.
     */
    private static void onDialogCancelled(DialogButton reset, DialogButton cancel, DialogButton submit, DialogInterface dialogInterface) {
        if (reset != null && reset.dismissOnCancel) {
            if (reset.action != null) {
                reset.action.run();
            }
        } else if (cancel != null && cancel.dismissOnCancel) {
            if (cancel.action != null) {
                cancel.action.run();
            }
        } else if (submit != null && submit.dismissOnCancel) {
            if (submit.action != null) {
                submit.action.run();
            }
        }
    }

    /**
     * Returns true whenever showDialog has stored a dialog; the reference is kept after
     * dismissing, so repeated calls keep returning true.
     */
    public boolean dismissDialog() {
        final AppCompatDialog dialog = this.currentDialog;

        if (dialog != null) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public AlertDialog showDialog(Context context, String title, String message, boolean cancellable, String confirmationBtnText,
                           DialogInterface.OnClickListener confirmationCallback, String negativeBtnText,
                           DialogInterface.OnClickListener negativeCallback,
                           DialogInterface.OnDismissListener dismissCallback,
                           DialogInterface.OnCancelListener cancelCallback) {
        // A dialog still referenced from an earlier call is dismissed first, so each helper shows
        // at most one of its own dialogs at a time.
        if (currentDialog != null) {
            Timber.d("Previous dialog not dismissed: %s - dismissing. Please make sure this is the desired behaviour.", currentDialog);
            currentDialog.dismiss();
        }
        AlertDialog.Builder builder = DialogHelper.createBuilder(context, title, message);
        builder.setCancelable(cancellable);

        builder.setPositiveButton(confirmationBtnText, confirmationCallback);
        builder.setNegativeButton(negativeBtnText, negativeCallback);
        builder.setOnDismissListener(dismissCallback);
        builder.setOnCancelListener(cancelCallback);
        AlertDialog dialog = builder.create();
        dialog.show();

        currentDialog = dialog;

        return dialog;
    }

}
