/*
 * Declares the presenter actions for linked smartcards: loading the list and asking for a remote
 * recording of an EPG event.
 */
package app.tvguide.remoterec;

import com.seltetor.now.android.pojos.rest.epg.remoterec.LinkedSmartcardsResponse;

import app.content.EpgEvent;

import shortcut.Presenter;

public interface LinkedSmartcardsContract extends Presenter<LinkedSmartcardsView> {

    void recordOnRemote(LinkedSmartcardsResponse linkedSmartcardsResponse, EpgEvent event);

    void loadLinkedSmartcards(String smartcardNumber);
}
