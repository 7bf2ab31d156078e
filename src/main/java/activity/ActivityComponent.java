/*
 * Component contract that also exposes the Presenter this component supplies.
 */
package activity;

import components.BaseComponent;
import presentation.Presenter;

public interface ActivityComponent extends BaseComponent {

    Presenter getPresenter();
}
