package cards;

import androidx.leanback.widget.c0_2;
import androidx.leanback.widget.l0_2;
import androidx.leanback.widget.n0_2;

public class CardRowPresenter extends l0_2 {

    public CardRowPresenter(c0_2 shadowOverlayHelper, n0_2 headerViewFactory) {
        super(shadowOverlayHelper, headerViewFactory);
    }

}
