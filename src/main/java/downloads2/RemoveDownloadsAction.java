package downloads2;

import io.reactivex.functions.Function;
import io.realm.Realm;

/**
 * Runs the removal in one transaction and returns how many records matched.
 */
class RemoveDownloadsAction implements Function<Realm, Long> {
    final DownloadRepository repository;
    final boolean caseInsensitive;
    final String userId;

    RemoveDownloadsAction(DownloadRepository repository, boolean caseInsensitive, String userId) {
        this.repository = repository;
        this.caseInsensitive = caseInsensitive;
        this.userId = userId;
    }

    @Override
    public Long apply(Realm realm) throws Exception {
        DownloadRepository.ResultHolder<Long> holder = new RemoveDownloadsTransaction(this);
        realm.executeTransaction(holder);
        // executeTransaction rethrows on failure, so this is reached only after the transaction
        // has run without an exception.
        return holder.getValue();
    }
}
