/*
 * Source of catchup details and similar dratanex groups for a video id, each returned as an Rx
 * Single.
 */
package app.guide2;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;

import java.util.List;

import rx.Single;

public interface CatchupRepository {
    Single<CatchupDetails> getDetails(String videoId);

    Single<List<EditorialGroup>> getSimilarDratanex(String videoId);
}
