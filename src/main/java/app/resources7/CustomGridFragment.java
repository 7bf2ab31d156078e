/*
 * Hosts a leanback vertical grid inside a plain fragment. A caller-supplied VerticalGridPresenter
 * builds the grid into the layout's dock view, and the ObjectAdapter is bound once both a view
 * holder and an adapter exist. Grid selection events pass through an internal listener that
 * records the selected position before forwarding to the caller's listener. That position is
 * restored when the adapter is rebound or the view is recreated. setGridPresenter must be called
 * before the view is created, because onViewCreated uses the presenter.
 */
package app.resources7;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnChildLaidOutListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import logging.TimberLogger;

/**
 * A fragment for creating leanback vertical grids.
 */
public class CustomGridFragment extends Fragment {

    private ObjectAdapter rowsAdapter;
    private VerticalGridPresenter.ViewHolder gridViewHolder;
    private VerticalGridPresenter gridPresenter;
    private OnItemViewSelectedListener itemSelectedListener;
    private OnItemViewClickedListener itemClickedListener;

    /**
     * Last grid position seen by the selection listener, where -1 means none yet. It is a fragment
     * field, so it survives view recreation.
     */
    private int selectedPosition = -1;

    /**
     * Takes the position from the grid itself rather than from the callback arguments. It then
     * saves the position and forwards the event unchanged to the caller's listener, if one is set.
     */
    private final OnItemViewSelectedListener gridSelectionListener =
            new OnItemViewSelectedListener() {
                @Override
                public void onItemSelected(
                        Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                    VerticalGridView gridView = gridViewHolder.getGridView();
                    int position = gridView.getSelectedPosition();
                    TimberLogger.debug("grid selected position %s", position);
                    saveSelectedPosition(position);

                    if (itemSelectedListener != null)
                        itemSelectedListener.onItemSelected(itemViewHolder, item, rowViewHolder, row);
                }
            };

    private final OnChildLaidOutListener childLaidOutListener =
            new OnChildLaidOutListener() {
                @Override
                public void onChildLaidOut(ViewGroup parent, View child, int position, long id) {
                    // Nothing to do when a child is laid out.
                }
            };

    /**
     * Binding is skipped while there is no view, and onViewCreated calls this again, so an adapter
     * set early still gets bound. After binding, any saved position other than -1 is reapplied;
     * for example, position 7 is restored when a new adapter arrives.
     */
    private void bindGridPresenter() {
        if (gridViewHolder != null) {
            gridPresenter.onBindViewHolder(gridViewHolder, rowsAdapter);
            if (selectedPosition != -1) {
                VerticalGridView gridView = gridViewHolder.getGridView();
                gridView.setSelectedPosition(selectedPosition);
            }
        }
    }

    private void saveSelectedPosition(int position) {
        if (position != selectedPosition)
            selectedPosition = position;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the holder makes later setAdapter calls skip binding instead of touching the
        // destroyed view.
        gridViewHolder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup gridDock = view.findViewById(ViewIds.browse_grid_dock);
        gridViewHolder = gridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(gridViewHolder.view);

        final VerticalGridView gridView = gridViewHolder.getGridView();
        Resources res = getResources();
        // Only the top padding changes, taken from a dimension resource; left, right and bottom
        // keep the grid's own values.
        gridView.setPadding(
                gridView.getPaddingLeft(),
                (int) res.getDimension(DimenRes.tv_browse_rows_margin_top),
                gridView.getPaddingRight(),
                gridView.getPaddingBottom());

        gridView.setOnChildLaidOutListener(childLaidOutListener);
        // The cast requires the grid's layout params to be FrameLayout params, and the width is
        // forced to fill the dock.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gridView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        gridView.setLayoutParams(layoutParams);

        bindGridPresenter();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_tv_grid_customisable, container, false);
    }

    /** Sets the grid presenter. */
    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null)
            throw new IllegalArgumentException("Grid presenter may not be null");

        // The internal selection listener is always installed here. A click listener stored
        // earlier is copied over, because setOnItemViewClickedListener only reaches a presenter
        // that already exists.
        this.gridPresenter = gridPresenter;
        this.gridPresenter.setOnItemViewSelectedListener(gridSelectionListener);
        if (itemClickedListener != null)
            this.gridPresenter.setOnItemViewClickedListener(itemClickedListener);
    }

    public ObjectAdapter getAdapter() {
        return rowsAdapter;
    }

    public void setAdapter(ObjectAdapter adapter) {
        rowsAdapter = adapter;
        bindGridPresenter();
    }

    /**
     * Not passed to the presenter directly; the internal selection listener calls it after saving
     * the position.
     */
    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Stored as well as forwarded, so a presenter supplied later still receives it through
     * setGridPresenter.
     */
    public void setOnItemViewClickedListener(final OnItemViewClickedListener listener) {
        itemClickedListener = listener;
        if (gridPresenter != null)
            gridPresenter.setOnItemViewClickedListener(listener);
    }

}
