/*
 * Builds leanback rows from CardRow models and turns editorial groups and catch-up details into
 * cards. The helpers that return a Row fill a CardRow and finish with buildRow. cardGroup and
 * catchUpCards return a bare CardRow, which the caller must pass to buildRow to get a displayable
 * row. Each card carries its source object as data so presenters can read extra fields when
 * binding.
 */
package app.cards2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DividerRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.SectionRow;

import app.ads.ImageUrls;
import app.video.format.VideoFormatter;

import cards.CardRow;
import cards.CardRowPresenter;

import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import java.util.List;

public class CardRowFactory {

    /**
     * Position 1 produces a section header and position 2 a divider, and both ignore the cards.
     * Any other value builds a list row whose adapter uses a fresh CardPresenterSelector. Visible
     * rows become a ListRow; the rest become a CardRowPresenter, which ShadowPresenterSelector
     * draws without shadows.
     */
    public static Row buildRow(@NonNull Context context, @NonNull CardRow cardRow) {

        switch(cardRow.getPosition()) {

            case 1:
                return new SectionRow(new HeaderItem(cardRow.getTitle()));
            case 2:
                return new DividerRow();
            default:
                CardPresenterSelector presenterSelector = new CardPresenterSelector(context);
                ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(presenterSelector);

                for(Card card : cardRow.getCards()) {

                    rowAdapter.add(card);
                }

                if(cardRow.isVisible()) {

                    return new ListRow(new HeaderItem(cardRow.getTitle()), rowAdapter);
                } else {

                    return new CardRowPresenter(new HeaderItem(cardRow.getTitle()), rowAdapter);
                }
        }
    }

    public static Row catchUpRow(@NonNull Context context, @NonNull EditorialGroup editorialGroup) {

        CardRow cardRow = new CardRow();
        cardRow.setTitle(editorialGroup.getName());

        for(EditorialItem editorialItem : editorialGroup.getItems()) {

            cardRow.addCard(editorialCard(editorialItem, Card.Type.CATCH_UP));
        }
        // The trailing SEE_ALL_MY_LIST card is drawn by SeeAllPresenter and is given no image or
        // title here.
        if(editorialGroup.isCatchupWithMore()) {

            cardRow.addCard(new Card(Card.Type.SEE_ALL_MY_LIST));
        }
        return buildRow(context, cardRow);
    }

    public static Row channelRow(@NonNull Context context, @NonNull EditorialGroup editorialGroup) {

        CardRow cardRow = new CardRow();
        cardRow.setTitle(editorialGroup.getName());

        for(EditorialItem editorialItem : editorialGroup.getItems()) {

            cardRow.addCard(editorialCard(editorialItem, Card.Type.CHANNEL));
        }
        return buildRow(context, cardRow);
    }

    /**
     * The title comes from the video's formatted episode title and the poster from ImageUrls, and
     * the whole details object is kept as data.
     */
    private static Card catchUpCard(@NonNull CatchupDetails details) {

        Card card = new Card(Card.Type.CATCH_UP);
        card.setImageUrl(ImageUrls.getCatchupPosterUrl(details));
        card.setTitle(VideoFormatter.formatEpisodeTitle(details.video));
        card.setData(details);

        return card;
    }

    /**
     * No title is set on the returned row, and an empty list gives a row with no cards.
     */
    public static CardRow catchUpCards(@NonNull List<CatchupDetails> series) {

        CardRow newRow = new CardRow();
        for(CatchupDetails s : series) {

            newRow.addCard(catchUpCard(s));
        }
        return newRow;
    }

    /**
     * The item's link becomes the card title, and the item itself is kept as data, which
     * ChannelCardPresenter reads back when binding.
     */
    private static Card editorialCard(@NonNull EditorialItem item, @NonNull Card.Type cardType) {

        Card card = new Card(cardType);
        card.setImageUrl(item.getImageUrl());
        card.setTitle(item.getLink());
        card.setData(item);

        return card;
    }


    public static CardRow cardGroup(@NonNull String title, @NonNull List<EditorialItem> items, @NonNull Card.Type cardType) {

        CardRow newRow = new CardRow();
        newRow.setTitle(title);

        for(EditorialItem e : items) {

            newRow.addCard(editorialCard(e, cardType));
        }
        return newRow;
    }
}
