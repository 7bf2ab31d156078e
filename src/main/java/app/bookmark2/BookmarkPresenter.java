/*
 * Presenter contract that loads the bookmark for a genRef and video id into a BookmarkView.
 */
package app.bookmark2;

import shortcut.Presenter;

public interface BookmarkPresenter extends Presenter<BookmarkView> {
    void fetchBookmark(final String genRef, String videoId);
}
