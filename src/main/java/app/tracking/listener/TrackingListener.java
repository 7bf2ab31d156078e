package app.tracking.listener;

import shortcut.MvpView;

/**
 * View callback for when a detail screen opens, with its title and type.
 */
public interface TrackingListener extends MvpView {

    void onDetailOpen(String title,String type);


}
