/*
 * Looks up a season row's title view and holds the season the adapter assigns; the holder
 * registers itself as the whole row's click listener, so row taps reach its inherited onClick.
 */
package catchup;

import android.view.View;
import android.widget.TextView;

import com.seltetor.now.android.pojos.SeasonItem;

import app.res.ViewIds;

/**
 * One season row; the adapter sets season when it binds.
 */
public class SeasonViewHolder extends BaseItemViewHolder<SeasonViewHolder> {
    public TextView titleView;
    public SeasonItem season;

    public SeasonViewHolder(View itemView, SelectionListener<SeasonViewHolder> listener) {
        super(itemView, listener);
        titleView = itemView.findViewById(ViewIds.season_textview);
        itemView.setOnClickListener(this);
    }
}
