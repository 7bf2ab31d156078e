/*
 * Shows a leanback guided-step screen with a title, a message and up to two actions, and reports
 * each showing to the error tracker from ServiceLocator. show() builds the fragment through
 * ActionDialogBuilder, adds it with GuidedStepSupportFragment.add, then records either the
 * throwable or the message. onCreateGuidance and onCreateActions read the fields set by the
 * constructor. onGuidedActionClicked maps the clicked action's id back to the matching Runnable
 * before closing the guided steps.
 */
package app.resources7;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.injection.ServiceLocator;

import java.util.List;

public class ActionDialogFragment extends GuidedStepSupportFragment {

    private String title;
    private String message;
    private String firstLabel;
    private String secondLabel;
    private Runnable firstAction;
    private Runnable secondAction;

    /**
     * The parameter order puts the second label and action before the first ones, so swapping
     * arguments at a call site swaps which button runs which action.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void show(FragmentManager manager, String title, CharSequence message, String secondLabel, Runnable secondAction, String firstLabel,
                            Runnable firstAction, int requestCode, Throwable throwable) {
        // The fragment is added before tracking. String.valueOf turns a null message into the
        // text "null".
        GuidedStepSupportFragment.add(manager,
                new ActionDialogBuilder()
                        .setTitle(title)
                        .setMessage(String.valueOf(message))
                        .setSecondLabel(secondLabel)
                        .setFirstLabel(firstLabel)
                        .setSecondAction(secondAction)
                        .setFirstAction(firstAction)
                        .build(),
                requestCode);
        // A throwable takes priority: when one is given, onMessageShown is not called even though
        // a message is still displayed.
        if (null != throwable) {
            ServiceLocator.getContainer().getErrorTracker().onFailure(throwable);
        } else {
            ServiceLocator.getContainer().getErrorTracker().onMessageShown(String.valueOf(message));
        }
    }

    /**
     * The no-argument constructor leaves every field null. A fragment created this way gets null
     * guidance texts, and no actions, because both labels count as empty.
     */
    public ActionDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public ActionDialogFragment(String title,
                                String message,
                                String firstLabel,
                                String secondLabel,
                                Runnable firstAction,
                                Runnable secondAction) {
        this.title = title;
        this.message = message;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The message becomes the guidance description, the breadcrumb is empty and no icon is
        // shown.
        return new GuidanceStylist.Guidance(title, message, "", null);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Ids 1 and 2 tie each button to its Runnable in onGuidedActionClicked. With both labels
        // empty, the screen has no actions at all.
        if (!TextUtils.isEmpty(firstLabel)) {
            actions.add(new GuidedAction.Builder(getActivity())
                    .id(1)
                    .title(firstLabel)
                    .build()
            );
        }
        if (!TextUtils.isEmpty(secondLabel)) {
            actions.add(new GuidedAction.Builder(getActivity())
                    .id(2)
                    .title(secondLabel)
                    .build());
        }
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Action id 1 runs firstAction if that is set. Every other id runs
        // secondAction if that is set. The guided steps are closed in all cases, even when neither
        // action ran.
        if (1 == action.getId()) {
            if (firstAction != null) {
                firstAction.run();
            }
        } else if (secondAction != null) {
            secondAction.run();
        }
        finishGuidedStepSupportFragments();
    }
}
