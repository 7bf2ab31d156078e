/*
 * Card with no data to bind; the constructor only inflates the tv_see_all_card layout into itself.
 */
package cards;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.leanback.widget.BaseCardView;

import app.resources7.LayoutIds;

public class SeeAllCardView extends BaseCardView {

    public SeeAllCardView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(LayoutIds.tv_see_all_card, this);
    }

}
