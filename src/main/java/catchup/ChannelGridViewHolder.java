package catchup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetor.now.android.pojos.ChannelItem;

import app.res.ViewIds;

/**
 * Channel cell of the TV guide grid. The adapter fills in logoUrl and channel when it binds;
 * logoUrl records the last loaded logo so a bind can skip reloading it.
 */
public class ChannelGridViewHolder extends BaseItemViewHolder<ChannelGridViewHolder> {
    public ImageView logoImage;
    public TextView number;
    public String logoUrl;
    public ChannelItem channel;

    public ChannelGridViewHolder(View itemView, SelectionListener<ChannelGridViewHolder> listener) {
        super(itemView, listener);
        logoImage = itemView.findViewById(ViewIds.listViewChannelImage);
        number = itemView.findViewById(ViewIds.listViewChannelNumber);
        itemView.setOnClickListener(this);
    }
}
