package com.seltetor.now.android.ui.leanback.catchup;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

/**
 * Row of editorial posters. DiffUtil compares each submitted list with the current one, so only
 * changed cards are rebound.
 */
public class EditorialAdapter extends ListAdapter<EditorialItem, EditorialAdapter.EditorialViewHolder>
{
    private final RequestOptions placeholderRequest;
    private EditorialClickListener clickListener;
    private EditorialFocusListener focusListener;
    private Context context;

    public EditorialAdapter(Context context)
    {
        super(diffCallback);
        // One options object serves every bind. poster_loading shows while an image loads. The
        // catch-up placeholder covers both the error case and the fallback case.
        placeholderRequest = new RequestOptions().centerCrop().placeholder(DrawableRes.poster_loading).error(DrawableRes.dstv_catch_up_poster_placeholder).fallback(DrawableRes.dstv_catch_up_poster_placeholder);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(EditorialViewHolder holder, int position)
    {
        // The bound item is kept on the holder so that click and focus callbacks report the item
        // now shown in a recycled view.
        final EditorialItem item = holder.item = getItem(position);
        Glide.with(context).load(item.getTitleImageUrl()).apply(placeholderRequest).into(holder.poster);
    }

    @Override
    public EditorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final ViewGroup view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(LayoutIds.tv_catchup_card, parent, false);
        // Children get focus first, and the card takes focus only when no child wants it. Making
        // the card focusable, in touch mode too, lets D-pad focus land on it and drive the scale
        // animation.
        view.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return new EditorialViewHolder(view);
    }

    public void setOnItemClickListener(EditorialClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setOnItemFocusListener(EditorialFocusListener listener)
    {
        focusListener = listener;
    }

    /**
     * Identity is the content id. Contents also compare link and image URL, so a change to either
     * rebinds the card. The title is neither compared nor bound.
     */
    private static final DiffUtil.ItemCallback<EditorialItem> diffCallback = new DiffUtil.ItemCallback<EditorialItem>() {

        @Override
        public boolean areContentsTheSame(EditorialItem oldBrand, EditorialItem newBrand)
        {
            return oldBrand.getContentIdValue().equals(newBrand.getContentIdValue())
                   && oldBrand.getLink().equals(newBrand.getLink())
                   && oldBrand.getTitleImageUrl().equals(newBrand.getTitleImageUrl());
        }

        @Override
        public boolean areItemsTheSame(EditorialItem oldBrand, EditorialItem newBrand)
        {
            return oldBrand != null && newBrand != null
                   && oldBrand.getContentIdValue().equals(newBrand.getContentIdValue());
        }
    };

    class EditorialViewHolder extends RecyclerView.ViewHolder
    {
        ImageView poster;
        TextView title;
        EditorialItem item;

        EditorialViewHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(ViewIds.main_text);
            poster = itemView.findViewById(ViewIds.main_image);

            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnFocusChangeListener(this::onFocusChanged);
        }

        /**
         * focusListener must be set before any card can gain focus. The card scales to 1.1 on
         * focus and back to 1 on loss. Auto-cancel stops a running scale animator on the same
         * view, so fast D-pad moves never leave two animators fighting.
         */
        private void onFocusChanged(View view, boolean hasFocus)
        {
            float scale = 1f;
            if (hasFocus)
            {
                focusListener.onItemFocused(item);
                scale = 1.1f;
            }

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));

            animator.setInterpolator(new DecelerateInterpolator(3.0f));
            animator.setAutoCancel(true);
            animator.start();
        }

        /**
         * clickListener must be set before the first click.
         */
        private void onItemClick(View v)
        {
            clickListener.onItemClicked(item);
        }
    }

    public interface EditorialClickListener
    {
        void onItemClicked(EditorialItem item);
    }

    public interface EditorialFocusListener
    {
        void onItemFocused(EditorialItem item);
    }
}
