/*
 * Base for the kids screens that show items in a poster grid, with an empty-state message and an
 * error and retry area. onCreateView inflates the shared layout and asks the subclass for its
 * adapter. It sizes the grid from a resource column count and calls setupListeners last, so
 * subclasses can wire both the adapter and errorView. Subclasses call updateEmptyState after
 * changing adapter contents and hideContent before showing an error. Glide image requests pause
 * and resume with the fragment.
 */
package app.kids;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.DimenResources;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import com.bumptech.glide.Glide;

import errorstate.ErrorStateView;

public abstract class KidsBaseFragment extends Fragment {

	protected RecyclerView recyclerView;
	private TextView emptyView;
	protected ErrorStateView errorView;
	protected GridLayoutManager layoutManager;

	private RecyclerView.Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(ResourceIds.fragment_kids_browse, container, false);
		recyclerView = root.findViewById(ViewIds.kids_video_recyclerview);
		emptyView = root.findViewById(ViewIds.fragment_kids_empty_result);
		// createAdapter is called here, during view creation, so a subclass must have built its
		// adapter earlier, for example in onCreate.
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);
		layoutManager = new GridLayoutManager(getContext(), getResources().getInteger(DimenResources.poster_count));
		layoutManager.onRestoreInstanceState(savedInstanceState);
		recyclerView.setLayoutManager(layoutManager);
		View errorStateRoot = root.findViewById(ViewIds.kids_browse_retry);
		errorView = new ErrorStateView(errorStateRoot);
		setupListeners();
		return root;
	}

	protected abstract RecyclerView.Adapter createAdapter();

	protected abstract void setupListeners();

	@Override
	public void onPause() {
		super.onPause();
		Glide.with(this).pauseRequests();
	}

	@Override
	public void onResume() {
		super.onResume();
		Glide.with(this).resumeRequests();
	}

	protected void hideContent() {
		recyclerView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	}

	protected abstract int getEmptyMessageRes();

	/**
	 * An empty adapter swaps the grid for the subclass's empty message. One or more items shows
	 * the grid and hides the message.
	 */
	protected void updateEmptyState() {
		if (adapter.getItemCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			emptyView.setText(getEmptyMessageRes());
		}
		else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

}
