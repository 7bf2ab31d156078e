/*
 * Gives typed access to an episodes layout whose root view is itself a RecyclerView, so getRoot
 * and the recyclerView field return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ResourceIds;

/**
 * A view binding for a fragment.
 */
public final class EpisodesFragmentBinding {
    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private EpisodesFragmentBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static EpisodesFragmentBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so the parent receives the root
        // only when attachToParent is true; in that case parent must be non-null.
        View root = inflater.inflate(ResourceIds.episodes_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return EpisodesFragmentBinding.bind(root);
    }

    public static EpisodesFragmentBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a RecyclerView fails here with ClassCastException.
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new EpisodesFragmentBinding(recyclerView, recyclerView);
    }
}
