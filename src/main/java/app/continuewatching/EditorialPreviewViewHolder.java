/*
 * Binds an editorial item to a preview row that shows either the item's image or, if that image
 * fails to load, a text title. bind tags the row with the item, sets the title from the item's
 * link, shows the poster and starts a Glide load with a loading placeholder. The request listener
 * then switches visibility between poster and title depending on whether the load failed or
 * succeeded.
 */
package app.continuewatching;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.GlideException;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import app.resources3.DrawableIds;
import app.resources3.ViewIds;

import catchup.BaseItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class EditorialPreviewViewHolder extends BaseItemViewHolder<EditorialPreviewViewHolder> {

    private final ImageView posterView;
    private final TextView titleView;

    public EditorialPreviewViewHolder(View itemView, SelectionListener<EditorialPreviewViewHolder> selectionListener) {
        super(itemView, selectionListener);
        posterView = itemView.findViewById(ViewIds.imgPreview);
        titleView = itemView.findViewById(ViewIds.tvTitle);
        itemView.setOnClickListener(this);
    }

    public void bind(final EditorialItem item) {
        itemView.setTag(item);
        Context context = itemView.getContext();

        // The title text is the item's link; it is meant to be seen only after the image fails.
        titleView.setText(item.getLink());
        // The poster is reshown because a recycled holder may have hidden it after an earlier
        // failure; the title's visibility is not reset here and stays as it was until a callback
        // runs.
        posterView.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(item.getImage().getUrl())
                .placeholder(DrawableIds.poster_loading)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        posterView.setVisibility(View.GONE);
                        titleView.setVisibility(View.VISIBLE);
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target and the title stands in for the poster.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        posterView.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded drawable into the poster as
                        // usual.
                        return false;
                    }
                })
                .into(posterView);
    }
}
