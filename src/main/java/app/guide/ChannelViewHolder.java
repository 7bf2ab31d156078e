/*
 * Holds one channel row's views, looked up once by id, plus the channel and logo URL that the
 * adapter last bound, which lets the adapter skip reloading an unchanged logo. The holder
 * registers itself as the row's click listener.
 */
package app.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetor.now.android.pojos.ChannelItem;

import app.res.ViewIds;
import catchup.BaseItemViewHolder;

public class ChannelViewHolder extends BaseItemViewHolder<ChannelViewHolder> {
    public View view;
    public ImageView logoImage;
    public TextView number;
    public View underline;
    public String logoUrl;
    public ChannelItem channel;

    public ChannelViewHolder(View itemView, SelectionListener<ChannelViewHolder> listener) {
        super(itemView, listener);
        view = itemView;
        logoImage = (ImageView) itemView.findViewById(ViewIds.listViewChannelImage);
        number = (TextView) itemView.findViewById(ViewIds.listViewChannelNumber);
        underline = itemView.findViewById(ViewIds.channel_item_underline);
        itemView.setOnClickListener(this);
    }

}
