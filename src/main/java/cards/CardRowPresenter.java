/*
 * A ListRow whose constructor only hands its header item and object adapter straight to ListRow.
 */
package cards;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class CardRowPresenter extends ListRow {

    public CardRowPresenter(HeaderItem shadowOverlayHelper, ObjectAdapter headerViewFactory) {
        super(shadowOverlayHelper, headerViewFactory);
    }

}
