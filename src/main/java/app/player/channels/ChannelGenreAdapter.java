/*
 * Shows EPG sections as a horizontal row of genre names, marking the selected position with the
 * active underline. A tap on a name goes to the shared SelectionTracker as a deselect in CLICK
 * mode, and the listener the adapter was given receives it.
 */
package app.player.channels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.EpgSection;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import selection.SelectionAdapter;
import selection.SelectionListener;
import selection.SelectionTracker;

public class ChannelGenreAdapter extends SelectionAdapter<EpgSection, ChannelGenreAdapter.GenreViewHolder> {

    public ChannelGenreAdapter(SelectionListener<GenreViewHolder> selectionListener) {
        // areContentsTheSame compares whole sections with equals; areItemsTheSame compares names only, so getName must not be
        // null.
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

        setSelectionListener(selectionListener);
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the adapter's selection tracker, so its clicks reach the listener
        // passed to the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.channel_genre_item, parent, false);
        return new GenreViewHolder(view, getSelectionTracker());
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        // Only the base adapter's selected position is bound as activated; every other row shows
        // the inactive underline.
        holder.bind(getItem(position), getSelectedPosition() == position);
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View activeUnderline;
        private View inactiveUnderline;
        private SelectionTracker<GenreViewHolder> listener;
        private EpgSection section;

        GenreViewHolder(View itemView, SelectionTracker<GenreViewHolder> listener) {
            super(itemView);
            this.listener = listener;
            nameText = (TextView) itemView.findViewById(ViewIds.channel_genre_item_text_view);
            activeUnderline = itemView.findViewById(ViewIds.channel_genre_item_underline_active);
            inactiveUnderline = itemView.findViewById(ViewIds.channel_genre_item_underline_inactive);
        }

        /**
         * The click listener is set again on every bind, and the two underlines are always swapped
         * so exactly one of them shows.
         */
        void bind(EpgSection section, boolean activated) {
            this.section = section;
            nameText.setText(section.getName());
            nameText.setSelected(activated);
            nameText.setOnClickListener(this::onItemClicked);
            activeUnderline.setVisibility(activated ? View.VISIBLE : View.INVISIBLE);
            inactiveUnderline.setVisibility(activated ? View.INVISIBLE : View.VISIBLE);
        }

        private void onItemClicked(View view) {
            // Passes this holder, whose section field is the last bound one, so getSection returns
            // the tapped genre.
            listener.deselect(this, SelectionAdapter.SelectionMode.CLICK);
        }

        public EpgSection getSection() {
            return section;
        }
    }
}
