/*
 * Contract for presenters that attach to and later detach from a typed view.
 */
package shortcut;

public interface Presenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

}
