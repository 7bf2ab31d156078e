/*
 * Shows a translucent dialog listing filter options, focuses the row of the current choice, and
 * passes the picked option to a FilterListener. show() replaces any dialog already under the same
 * tag in one back-stacked transaction. It then sets the options, selection, listener and title on
 * a new instance before showing it. onCreateView builds the title and RecyclerView from those
 * fields, and after layout focusItem scrolls to the matching row and requests focus. The setters
 * must run before the view is created, since nothing reads them again afterwards.
 */
package app.resources7;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.Pair2;
import app.base.StringUtils;
import catchup.BaseItemViewHolder;

import com.seltetor.now.android.pojos.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class CatchupFilterFragment extends DialogFragment {
    private TextView titleView;
    private String title;
    /**
     * Defaults to an empty list, so submitList and the selection loop in onCreateView have a list
     * to work on when setFilterOptions was never called.
     */
    private List<FilterOption> filterOptions = new ArrayList<>();
    private FilterOption selectedOption = null;
    private FilterListener listener;

    /**
     * The holder lookup is posted rather than done straight after scrollToPosition, so it runs on a later
     * message-loop pass. If the holder is still null then, focus stays where it was.
     */
    private void focusItem(RecyclerView recyclerView, int position) {
        // Scrolling first gets the target row laid out and bound, so a holder can exist for the
        // position when the posted lookup runs.
        recyclerView.scrollToPosition(position);

        recyclerView.post(new Runnable() {
            @Override
            public void run() {

                RecyclerView.ViewHolder currentViewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (currentViewHolder != null) {
                    currentViewHolder.itemView.requestFocus();
                }
            }
        });
    }

    public static void show(Pair2<List<FilterOption>, FilterOption> filterOptions, FilterListener listener,
                            FragmentManager fragmentManager, String title) {
        // Only the pair itself is checked. Its first list and second option pass through as given,
        // and a null second means no row is focused.
        if (filterOptions == null) {
            throw new IllegalStateException("Filter options should not be null");
        }

        List<FilterOption> options = filterOptions.first;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing the old dialog and showing the new one in the same transaction keeps a single
        // dialog under this tag. Because of addToBackStack, back pops the whole transaction.
        Fragment previous = fragmentManager.findFragmentByTag("TvFilterOptionSelectionFragment");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);

        CatchupFilterFragment fragment = new CatchupFilterFragment();
        fragment.setFilterOptions(options);
        fragment.setSelectedOption(filterOptions.second);
        fragment.setListener(listener);
        fragment.setTitle(title);
        fragment.show(transaction, "TvFilterOptionSelectionFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme_Translucent_NoTitleBar drops the dialog title bar and draws the layout over a
        // see-through window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.tv_fragment_catchup_filter_selection, container, false);
        FragmentActivity activity = getActivity();
        // Without a context, the bare layout is returned with no title, list or adapter set up.
        if (getContext() == null) {
            return view;
        }

        titleView = view.findViewById(ViewIds.tv_catchup_filter_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        RecyclerView list = view.findViewById(ViewIds.catchup_filter_list);

        FilterOptionAdapter adapter = new FilterOptionAdapter();
        adapter.setOnItemClickListener(new BaseItemViewHolder.SelectionListener<FilterOptionAdapter.FilterViewHolder>() {
            @Override
            public void onItemClick(FilterOptionAdapter.FilterViewHolder holder) {
                // The listener runs before dismiss(), so the dialog is still attached while the
                // choice is handled. setListener must have been called before any row can be
                // clicked.
                listener.onFilterSelected(holder.getOption());
                dismiss();
            }

            @Override
            public boolean onItemLongClick(FilterOptionAdapter.FilterViewHolder holder) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);

        adapter.submitList(filterOptions);

        // Rows are matched by name through equalsNullSafe, not by identity, so a selection built
        // elsewhere still finds its row. With duplicate names, the first match wins. Example:
        // names [All, Sport, News] with selection Sport give index 1.
        if (selectedOption != null) {
            int selectedIndex = -1;
            for (int i = 0; i < filterOptions.size(); i++) {
                if (StringUtils.equalsNullSafe(filterOptions.get(i).getName(), selectedOption.getName())) {
                    selectedIndex = i;
                    break;
                }
            }

            if (selectedIndex != -1) {
                int finalSelectedIndex = selectedIndex;
                // This outer post waits until the list is attached and laid out. focusItem then
                // posts once more for the holder lookup.
                list.post(() -> focusItem(list, finalSelectedIndex));
            }
        }

        return view;
    }

    public void setFilterOptions(List<FilterOption> filterOptions) {
        this.filterOptions = filterOptions;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void setSelectedOption(FilterOption selectedOption) {
        this.selectedOption = selectedOption;
    }

    /**
     * onFilterSelected receives whatever the clicked holder's getOption() returns, typed as
     * Object.
     */
    public interface FilterListener {
        void onFilterSelected(Object item);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
