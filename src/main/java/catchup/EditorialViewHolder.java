package catchup;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import app.res.ViewIds;

/**
 * Image tile of one editorial item; the bound item is kept as the view tag.
 */
public class EditorialViewHolder extends BaseItemViewHolder<EditorialViewHolder> {
    public ImageView imageView;

    public EditorialViewHolder(View itemView, SelectionListener<EditorialViewHolder> listener) {
        super(itemView, listener);
        imageView = itemView.findViewById(ViewIds.main_image);
        itemView.setOnClickListener(this);
    }

    public void bind(EditorialItem item) {
        itemView.setTag(item);
        Glide.with(itemView).load(item.getImageUrl()).into(imageView);
    }
}
