/*
 * Shows the linked smartcards passed to newInstance as a list dialog and sends the chosen one down
 * one of two paths. onAttach picks the path: if the host activity implements
 * DecoderSelectedListener, it is held through a weak reference; otherwise a
 * RemoteRecordingViewModel shared with the parent fragment is used. The arguments bundle is read
 * in onCreateDialog, and each list click goes to notifyDecoderSelected. onDetach clears the
 * activity path again.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import timber.log.Timber;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;
import com.seltetor.now.android.presentation.widgets.RemoteRecordingViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.res.ColorRes;
import app.res.StringResources;
import uk.me.lewisdeane.ldialogs.CustomListDialog;

public class DecoderDialogFragment extends DialogFragment {

    /**
     * Obtained through the parent fragment's ViewModelProvider, so it is the same instance the
     * parent gets. It stays null when the activity is the listener or when there is no parent
     * fragment.
     */
    private RemoteRecordingViewModel decoderViewModel;
    /**
     * Non-null only between onAttach and onDetach, and only for a listener activity. Because
     * notifyDecoderSelected checks this field first, it wins over decoderViewModel.
     */
    private WeakReference<DecoderSelectedListener> activityRef;

    public interface DecoderSelectedListener {
        void onDecoderSelected(LinkedSmartcardsResponse decoder);
    }

    public static DecoderDialogFragment newInstance(List<LinkedSmartcardsResponse> linkedSmartcardsResponses) {
        Bundle args = new Bundle();
        // putParcelableArrayList needs an ArrayList, so any List is copied first. The key must
        // match the one read back in onCreateDialog.
        ArrayList<LinkedSmartcardsResponse> linkedSmartCardsArrayList = new ArrayList<>(linkedSmartcardsResponses);
        args.putParcelableArrayList("arg_decoder_list", linkedSmartCardsArrayList);

        DecoderDialogFragment fragment = new DecoderDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void notifyDecoderSelected(int position, LinkedSmartcardsResponse[] smartcardsResponses, LinkedSmartcardsResponse item) {
        // A null item is ignored. The activity listener takes precedence, and only the view model
        // path calls dismiss().
        if (item == null) {
            return;
        }

        if (activityRef != null) {
            final DecoderSelectedListener listener = activityRef.get();
            // The weak reference can be cleared by the garbage collector; the click then has no
            // effect and the dialog stays open.
            if (listener != null)
                listener.onDecoderSelected(item);
        } else if(decoderViewModel != null) {
            decoderViewModel.startRecording(item);
            dismiss();
        }

    }

    /**
     * Runs before onCreateDialog, so the routing path is fixed before any item can be clicked.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            if (activity instanceof DecoderSelectedListener) {
                activityRef = new WeakReference<>((DecoderSelectedListener) activity);
            } else {
                Fragment parent = getParentFragment();
                if (parent != null) {
                    Timber.d("Parent is not null");
                    decoderViewModel = new ViewModelProvider(parent).get(RemoteRecordingViewModel.class);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityRef = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the arguments were set by newInstance; without them getArguments() is null and
        // this line throws.
        List<LinkedSmartcardsResponse> decoders = getArguments().getParcelableArrayList("arg_decoder_list");
        LinkedSmartcardsResponse[] itemSet = decoders.toArray(new LinkedSmartcardsResponse[0]);

        CustomListDialog.Builder<LinkedSmartcardsResponse> builder = new CustomListDialog.Builder<>(getActivity(), getString(StringResources.choose_a_decoder), itemSet);
        builder.darkTheme(true);
        builder.titleColorRes(ColorRes.app_primary_color);
        CustomListDialog<LinkedSmartcardsResponse> dialog = builder.build();

        // The lambda forwards all three callback values, and only notifyDecoderSelected decides
        // what happens.
        dialog.setListClickListener((CustomListDialog.ListClickListener<LinkedSmartcardsResponse>) (position, smartcardsResponses, item) -> notifyDecoderSelected(position, smartcardsResponses, item));
        return dialog;
    }
}
