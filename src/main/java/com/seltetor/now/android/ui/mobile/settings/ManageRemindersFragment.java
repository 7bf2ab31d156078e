/*
 * Shows the stored reminders in a RecyclerView with divider lines, and swaps to an empty-state
 * text and icon when there are none. Views, the adapter and the activity-scoped
 * EventDetailsViewModelHolder are set up in onViewCreated. onResume then reloads the list from
 * ReminderManager, so the list is fresh each time the screen comes back. The adapter reports
 * removals and detail requests through the ReminderListener methods. A detail request asks the
 * view model to load the event, and an observed state without an error is mapped to an EpgEvent
 * and opened as a sub page through the navigator.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.content.EpgEvent;
import app.ads.ItemMapper;
import app.injection.ServiceLocator;
import app.reminders.ReminderAdapter;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import app.viewmodels.EventDetailsState;
import app.viewmodels.EventDetailsViewModelHolder;

import com.seltetor.now.android.pojos.Reminder;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.widgets.DrawableDividerDecoration;

import downloads2.ReminderManager;

import java.util.List;

import timber.log.Timber;

public class ManageRemindersFragment extends Fragment implements ReminderAdapter.ReminderListener {

    ReminderAdapter adapter;
    /**
     * Null until the first onResume; after that the same list object is handed to the adapter and
     * edited in place by removeReminder.
     */
    List<Reminder> reminders;
    private EventDetailsViewModelHolder viewModel;

    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private ImageView emptyIconView;
    private EventDto eventDto;

    private void updateEmptyState() {
        if (reminders == null || reminders.isEmpty()) {
            emptyTextView.setVisibility(View.VISIBLE);
            emptyIconView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            emptyIconView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResourceIds.fragment_manage_reminders, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume always runs after onViewCreated, so the adapter and the empty views exist when
        // the list is loaded.
        loadReminders();
    }

    private void handleReminderDetails(EventDetailsState eventDetailsState) {
        // On error only a debug line is logged, and both the stored eventDto and the screen stay
        // as they were.
        if (eventDetailsState.getError() != null) {
            Timber.d("Error getting reminder details");
        } else {
            eventDto = eventDetailsState.getEventDto();
            EpgEvent epgEvent = ItemMapper.getInstance().toEventModel(eventDto);

            ServiceLocator.getContainer().getNavigator(requireContext()).loadSubPage(epgEvent.title, epgEvent, epgEvent.eventId);
        }
    }

    private void loadReminders() {
        reminders = ReminderManager.getAllReminders();

        refreshList();
    }

    private void refreshList() {
        updateEmptyState();

        adapter.submitList(reminders);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(ViewIds.recycler_view_manager_reminders);

        Drawable dividerDrawable = ContextCompat.getDrawable(requireContext(), DrawableIds.list_item_divider);
        recyclerView.addItemDecoration(new DrawableDividerDecoration(dividerDrawable));

        emptyTextView = view.findViewById(ViewIds.manage_reminders_empty_text);
        emptyIconView = view.findViewById(ViewIds.manage_reminders_empty_icon);

        adapter = new ReminderAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        // Scoped to the activity, so other screens in the same activity get this same view model
        // instance.
        viewModel = new ViewModelProvider(requireActivity()).get(EventDetailsViewModelHolder.class);

        observeReminders();
    }

    private void observeReminders() {
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again with the next view.
        viewModel.getEventDetailsViewModel().observe(getViewLifecycleOwner(), this::handleReminderDetails);
    }

    /**
     * reminderPosition must be a valid index into reminders. The item is removed from the list
     * before the adapter is told, and then the empty state is checked again: with one reminder
     * left, removing position 0 empties the list and shows the empty text and icon.
     */
    public void removeReminder(int reminderPosition) {
        // With an int argument, List.remove removes by index, not by matching an element.
        reminders.remove(reminderPosition);
        adapter.notifyItemRemoved(reminderPosition);
        updateEmptyState();
    }

    @Override
    public void onReminderRemoved(int reminderPosition) {
        removeReminder(reminderPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetailsRequested(String eventId, View selectedView) {
        // The result arrives later through the observer set up in observeReminders, which calls
        // handleReminderDetails.
        viewModel.loadEvent(eventId);
    }
}
