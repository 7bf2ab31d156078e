/*
 * Chooses between two list row presenters built with the same zoom factor and dimmer setting, one
 * of them with shadows turned off. The choice depends on whether a row is a CardRowPresenter.
 * getPresenters lists both so leanback knows every presenter it may be handed.
 */
package app.cards2;

import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import cards.CardRowPresenter;

public class ShadowPresenterSelector extends PresenterSelector {

    private ListRowPresenter shadowPresenter;
    private ListRowPresenter noShadowPresenter;

    public ShadowPresenterSelector() {

        // The default constructor passes 3 as the zoom factor and turns the focus dimmer off.
        this(3, false);
    }

    public ShadowPresenterSelector(int zoomFactor, boolean useDimmer) {

        shadowPresenter = new ListRowPresenter(zoomFactor, useDimmer);
        noShadowPresenter = new ListRowPresenter(zoomFactor, useDimmer);
        noShadowPresenter.setShadowEnabled(false);
    }

    @Override
    public Presenter getPresenter(Object item) {

        // Rows that are CardRowPresenter get the presenter set with setShadowEnabled(false). All other rows get
        // the default one.
        if(item instanceof CardRowPresenter) {

            return noShadowPresenter;
        } else {

            return shadowPresenter;
        }
    }

    @Override
    public Presenter[] getPresenters() {

        return new Presenter[] {noShadowPresenter, shadowPresenter};
    }
}
