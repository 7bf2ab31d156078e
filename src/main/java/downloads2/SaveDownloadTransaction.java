package downloads2;

import app.content.Download;
import io.realm.Realm;

/**
 * Saves the download by primary key, replacing any stored record with the same server id.
 */
class SaveDownloadTransaction extends DownloadRepository.ResultHolder<Download> {
    final SaveDownloadAction action;

    SaveDownloadTransaction(SaveDownloadAction action) {
        this.action = action;
    }

    @Override
    public void execute(Realm realm) {
        // check if we already have record
        Download existingDownload = realm.where(Download.class)
                .equalTo("downloadServerId", action.download.getServerId())
                .findFirst();
        // delete its keys
        if (existingDownload != null) {
            // Deleting the previous keys first leaves only the incoming download's keys stored and
            // linked.
            existingDownload.getKeys().deleteAllFromRealm();
        }
        // save the current one
        setValue(realm.copyToRealmOrUpdate(action.download));
    }
}
