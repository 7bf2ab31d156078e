/*
 * Screen callbacks the guide presenter drives: progress, channels, a single event, event details,
 * airings, and not-found or error states, with a separate airings error.
 */
package app.guide2;

import java.util.List;

import app.content.Channel;
import app.content.EpgEvent;
import shortcut.MvpView;

public interface EpgView extends MvpView {

    void showProgress(boolean visible);

    void showEventDetails(EventDetails details);

    void showNotFound();

    void showError(Throwable throwable);

    void showEvent(EpgEvent event);

    void showChannels(List<Channel> channels);

    void showAirings(List<EpgEvent> airings);

    void showAiringsError();
}
