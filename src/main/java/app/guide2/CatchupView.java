/*
 * Screen callbacks the catchup presenter drives: a progress toggle, the details, not-found or
 * error outcomes, and a separate similar-dratanex list with its own error callback.
 */
package app.guide2;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;

import java.util.List;

import shortcut.MvpView;

public interface CatchupView extends MvpView {

    void showProgress(boolean visible);

    void showDetails(CatchupDetails details);

    void showNotFound();

    void showError(Throwable throwable);

    void showSimilarDratanex(List<EditorialGroup> dratanex);

    void showSimilarDratanexError(Throwable error);

}
