/*
 * Text-only card whose layout and title view are both chosen from cardStyle, while the base style
 * is always TextCardStyle. bindCard writes the card title into that view.
 */
package cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.seltetor.now.android.model.tv.Card;

import app.resources7.LayoutIds;
import app.resources7.StyleIds;
import leanbackres.ViewIds;

public class TextCardView extends BaseCardView {
    private TextView textView;

    public TextCardView(Context context, int cardStyle) {
        super(context, null, StyleIds.TextCardStyle);

        // Both lookups switch on the same cardStyle, so the title id found below belongs to the
        // layout inflated here.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(cardStyle), this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        textView = findViewById(getTitleResId(cardStyle));
    }

    private int getLayoutResId(int cardStyle) {
        // Styles 1 and 3 pick wide layouts; 2 and any other value, such as 0, fall back to
        // tv_text_card.
        switch (cardStyle) {
            case 2:
                return LayoutIds.tv_text_card;
            case 1:
                return LayoutIds.tv_wide_text_card;
            case 3:
                return LayoutIds.tv_browse_wide_view_card;
            default:
                return LayoutIds.tv_text_card;
        }
    }

    private int getTitleResId(int cardStyle) {
        // Must map each style the same way getLayoutResId does. For example, cardStyle 3 pairs
        // tv_browse_wide_view_card with tv_browse_wide_text_card_title.
        switch (cardStyle) {
            case 2:
                return ViewIds.tv_text_card_title;
            case 1:
                return ViewIds.tv_wide_text_card_title;
            case 3:
                return ViewIds.tv_browse_wide_text_card_title;
            default:
                return ViewIds.tv_text_card_title;
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public void bindCard(Card card) {
        textView.setText(card.getTitle());
    }
}
