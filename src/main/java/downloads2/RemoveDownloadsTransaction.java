package downloads2;

import app.content.Download;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

class RemoveDownloadsTransaction extends DownloadRepository.ResultHolder<Long> {
    final RemoveDownloadsAction action;

    RemoveDownloadsTransaction(RemoveDownloadsAction action) {
        this.action = action;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery<Download> where = realm.where(Download.class);
        if (action.caseInsensitive) {
            where = where.notEqualTo("userId", action.userId);
        } else {
            where = where.equalTo("userId", action.userId);
        }
        RealmResults<Download> result = where.findAll();
        // The count is taken before any deletion, so it covers every matched record.
        setValue((long) result.size());
        for (Download download : result) {
            // Metadata and keys are reached through the download, so they are deleted before the
            // download itself becomes unreadable.
            if (download.getMetadata() != null) {
                download.getMetadata().deleteFromRealm();
            }
            download.getKeys().deleteAllFromRealm();
            download.deleteFromRealm();
        }
    }
}
