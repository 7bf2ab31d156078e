/*
 * Contract for starting and stopping a live watch of a profile's downloads.
 */
package app.download2;

import shortcut.Presenter;

public interface DownloadRefreshPresenter extends Presenter<DownloadRefreshView> {
   void stopRefresh();

   void startRefresh(String profileId);
}
