/*
 * Callbacks the guide presenter drives on the main thread: general progress and errors, genre,
 * bouquet and channel lists, and the event grid with its own loading flag and error path.
 */
package app.epg;

import com.seltetor.now.android.pojos.BouquetItem;
import com.seltetor.now.android.pojos.ChannelGenreItem;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;

import java.util.List;

import shortcut.MvpView;

public interface GuideView extends MvpView {
    void showError(Throwable error);
    void showProgress(boolean show);
    void showGenres(List<ChannelGenreItem> data);
    void showBouquets(List<BouquetItem> data);
    void showChannels(List<ChannelItem> data);
    void showEvents(List<EventDto> eventsTags);
    void showEventsError(Throwable error);

    void setEventsLoading(boolean loading);
}
