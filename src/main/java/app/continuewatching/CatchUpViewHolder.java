/*
 * Binds an editorial item to a poster row: it tags the row view with the item, keeps the item's
 * content id in up to three keys depending on whether the item is a video or a program, and loads
 * the poster with Glide. toParams copies those keys into a WatchlistSelection, so it reflects the
 * most recent bind, and all three keys are null before any bind. The holder registers itself as
 * the row's click listener.
 */
package app.continuewatching;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import app.resources3.DrawableIds;
import app.resources3.ViewIds;

import catchup.BaseItemViewHolder;
import catchup.WatchlistSelection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CatchUpViewHolder extends BaseItemViewHolder<CatchUpViewHolder>
{
    private ImageView posterView;
    /**
     * Filled on each bind; the second and third keys hold the content id only when the item is a
     * video or a program respectively.
     */
    private String firstKey = null, secondKey = null, thirdKey = null;
    protected final RequestOptions posterOptions;

    public CatchUpViewHolder(View itemView, BaseItemViewHolder.SelectionListener<CatchUpViewHolder> selectionListener) {
        super(itemView,selectionListener);


        // Built once per holder and reused on every bind: the loading drawable shows while the
        // request runs, and the placeholder poster shows when the load fails or the URL is null.
        posterOptions = new RequestOptions()
                .centerCrop()
                .placeholder(DrawableIds.poster_loading)
                .error(DrawableIds.dstv_catch_up_poster_placeholder)
                .fallback(DrawableIds.dstv_catch_up_poster_placeholder);

        posterView = itemView.findViewById(ViewIds.list_item_editorial_catchup_poster);
        itemView.setOnClickListener(this);
    }

    public void bind(EditorialItem item) {
        this.itemView.setTag(item);
        firstKey = item.getContentId();

        // The else branches clear the keys, so a recycled holder does not keep a video or program
        // id from the previous item.
        if(item.isVideo()){
            secondKey = item.getContentId();
        }
        else{
            secondKey = null;
        }
        if(item.isProgram()){
            thirdKey = item.getContentId();
        }
        else{
            thirdKey = null;
        }
        Context context = itemView.getContext();
        Glide.with(context)
                .load(item.getImageUrl())
                .apply(posterOptions)
                .into(posterView);
    }


    /**
     * Returns a new selection on each call; an item that is both video and program fills all three
     * fields with the same id.
     */
    public WatchlistSelection toParams() {
        WatchlistSelection selection = new WatchlistSelection();
        selection.contentId = firstKey;
        selection.videoId = secondKey;
        selection.programId = thirdKey;
        return selection;
    }
    public View getItemView() {
        return itemView;
    }
}
