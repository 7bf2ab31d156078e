package app.guide2;

import com.seltetor.now.android.repository.realm.data.EditorialGroup;

import java.util.List;

import rx.Single;
import rx.functions.Func0;

import interop.RxInterop;

/**
 * Deferred body of getSimilarDratanex. Each call, including retries, fetches a new session id
 * and passes it to DratanexFetcher.
 */
class DratanexLoader implements Func0<Single<List<EditorialGroup>>> {
    final RemoteCatchupRepository repository;
    final String videoId;

    @Override
    public Single<List<EditorialGroup>> call() {
        return RxInterop
                .toV1Single(repository.sessionProvider.getSessionId())
                .flatMap(new DratanexFetcher(this));
    }

    DratanexLoader(RemoteCatchupRepository repository, String videoId) {
        this.repository = repository;
        this.videoId = videoId;
    }
}
