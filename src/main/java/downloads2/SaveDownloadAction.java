package downloads2;

import com.seltetor.now.android.repository.common.IllegalDownloadException;

import app.content.Download;
import io.reactivex.functions.Function;
import io.realm.Realm;

class SaveDownloadAction implements Function<Realm, Download> {
    final DownloadRepository repository;
    final Download download;

    SaveDownloadAction(DownloadRepository repository, Download download) {
        this.repository = repository;
        this.download = download;
    }

    @Override
    public Download apply(Realm realm) throws Exception {
        // A download without metadata is rejected before any transaction starts, so nothing is
        // written.
        if (download.getMetadata() == null) {
            throw new IllegalDownloadException();
        }
        DownloadRepository.ResultHolder<Download> holder = new SaveDownloadTransaction(this);
        realm.executeTransaction(holder);
        // Returns a detached copy, since the managed object becomes unusable once the Realm is
        // closed.
        return realm.copyFromRealm(holder.getValue());
    }
}
