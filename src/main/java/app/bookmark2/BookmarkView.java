/*
 * View contract that receives a bookmark to display.
 */
package app.bookmark2;

import app.content.BookMark;
import shortcut.MvpView;

public interface BookmarkView extends MvpView {
	void showBookmark(BookMark bookMark);
}
