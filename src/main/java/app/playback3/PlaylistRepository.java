package app.playback3;

import java.util.List;

import app.menu.NavMenuItem;
import rx.Observable;
import state.DataState;

/**
 * Declares the navigation playlist source: a live stream of menu items, a DataState-wrapped
 * stream, a synchronous read, and a refresh trigger.
 */
public interface PlaylistRepository {
    Observable<List<NavMenuItem>> observePlaylist();

    void refreshPlaylist();

    List<NavMenuItem> getPlaylist();

    Observable<DataState<List<NavMenuItem>>> observePlaylistResult();
}
