/*
 * Inflates a list screen whose adapter reads the fragment's flags list. FlagsViewModel's LiveData
 * fills that list and is observed with the view's lifecycle owner, so updates stop when the view
 * is destroyed. Each update replaces the whole list with the map's entries sorted by key and
 * redraws every row.
 */
package app.remoteconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.resources4.LayoutIds;
import app.resources4.ViewIds;
import app.viewmodels.FlagsViewModel;

/**
 * Lists the remote configuration flags of the signed-in user, key and value, sorted by key.
 */
public class RemoteConfigFragment extends Fragment {

    /**
     * Shared by the adapter and the observer. The adapter keeps no copy, so it must be notified
     * after every change to this list.
     */
    private final List<Map.Entry<String, String>> flags = new ArrayList<>();

    public static RemoteConfigFragment newInstance() {
        return new RemoteConfigFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.remote_config_fragment, container, false);
        RecyclerView recyclerView = root.findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.remote_config_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The row layout must hold TextViews with ids text1 and text2. Otherwise
                // findViewById returns null and setText throws.
                Map.Entry<String, String> flag = flags.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(flag.getKey());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(flag.getValue());
            }

            @Override
            public int getItemCount() {
                return flags.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // The view model is scoped to the fragment, so it outlives view recreation, and LiveData
        // gives its latest value to the new observer.
        new ViewModelProvider(this).get(FlagsViewModel.class).getFlags().observe(getViewLifecycleOwner(), values -> {
            flags.clear();
            // TreeMap orders keys by natural String order. For example, {"b":"1","a":"2"} lists a
            // first, then b.
            flags.addAll(new TreeMap<>(values).entrySet());
            // The whole list was replaced, so every row is rebound.
            adapter.notifyDataSetChanged();
        });
        return root;
    }
}
