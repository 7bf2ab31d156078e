/*
 * Plain holder for one titled row of cards; position stays 0 and visible stays true, since only
 * the title and the cards can change.
 */
package cards;

import com.seltetor.now.android.model.tv.Card;

import java.util.ArrayList;
import java.util.List;

public class CardRow {
    private String title;
    private int position = 0;
    private boolean visible = true;
    private List<Card> cards = new ArrayList<>();

    public void addCard(Card c) {
        cards.add(c);
    }

    /**
     * Returns the field itself, so adding to the result changes this row.
     */
    public List<Card> getCards() {
        return cards;
    }

    public String getTitle() {
        return title;
    }


    public int getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }
}
