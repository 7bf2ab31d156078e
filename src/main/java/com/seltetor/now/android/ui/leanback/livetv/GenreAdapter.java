/*
 * Shows EPG sections as a row of text items for choosing a genre. Diffing treats two sections as
 * the same item when their names match, and as unchanged when equals holds. Each holder shares the
 * adapter's selection tracker. Gaining focus bolds the text and reports a FOCUS selection, and a
 * click reports a deselect in CLICK mode. Binding marks the selected position's view as selected.
 */
package com.seltetor.now.android.ui.leanback.livetv;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.resources7.LayoutIds;
import app.resources7.ViewIds;

import com.seltetor.now.android.pojos.EpgSection;

import selection.SelectionAdapter;
import selection.SelectionListener;
import selection.SelectionTracker;

public class GenreAdapter extends SelectionAdapter<EpgSection, GenreAdapter.GenreViewHolder> {

	GenreAdapter(SelectionListener<GenreViewHolder> genreViewHolderSelectionListener) {
		super(new DiffUtil.ItemCallback<EpgSection>() {
			@Override
			public boolean areContentsTheSame(EpgSection oldItem, EpgSection newItem) {
				return oldItem.equals(newItem);
			}

			@Override
			public boolean areItemsTheSame(EpgSection oldItem, EpgSection newItem) {
				return oldItem.getName().equals(newItem.getName());
			}
		});

		setSelectionListener(genreViewHolderSelectionListener);
	}

	@Override
	public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.tv_channel_genre_item, parent, false);
		return new GenreViewHolder(v, getSelectionTracker());
	}

	@Override
	public void onBindViewHolder(GenreViewHolder holder, int position) {
		holder.bind(getItem(position), getSelectedPosition() == position);
	}

	static class GenreViewHolder extends RecyclerView.ViewHolder {

		private TextView nameView;
		private SelectionTracker<GenreViewHolder> listener;
		private EpgSection section;

		GenreViewHolder(View itemView, SelectionTracker<GenreViewHolder> listener) {
			super(itemView);
			this.listener = listener;
			nameView = itemView.findViewById(ViewIds.channel_genre_item_text_view);
		}

		/**
		 * isSelected is the value captured at bind time, so it changes only when the row is bound
		 * again. Only focus gain is reported to the tracker.
		 */
		private void onFocusChanged(boolean isSelected, View view, boolean hasFocus) {
			updateTypeface(hasFocus, isSelected);
			if (hasFocus) {
				listener.select(this, SelectionAdapter.SelectionMode.FOCUS);
			}
		}

		/**
		 * Only focus gives bold. Selected and unselected rows both use the default typeface, so
		 * selection shows only through setSelected.
		 */
		private void updateTypeface(boolean hasFocus, boolean isSelected) {
			Typeface t;
			if (hasFocus) {
				t = Typeface.DEFAULT_BOLD;
			} else if (isSelected) {
				t = Typeface.DEFAULT;
			} else {
				t = Typeface.DEFAULT;
			}

			nameView.setTypeface(t);
		}

		void bind(EpgSection section, boolean isSelected) {
			this.section = section;
			nameView.setText(section.getName());
			nameView.setSelected(isSelected);
			// Uses the view's current focus, so a row rebound while focused stays bold.
			updateTypeface(nameView.hasFocus(), isSelected);
			nameView.setOnClickListener(this::onItemClick);
			// The listeners are set on every bind because the focus lambda captures this bind's
			// isSelected.
			nameView.setOnFocusChangeListener((v, f) -> onFocusChanged(isSelected, v, f));
		}

		private void onItemClick(View v) {
			listener.deselect(this, SelectionAdapter.SelectionMode.CLICK);
		}

		EpgSection getSection() {
			return section;
		}
	}
}
