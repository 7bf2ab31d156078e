/*
 * Fetches one Subsection by section id as a single asynchronous result.
 */
package app.subsection;

import com.seltetor.now.android.pojos.Subsection;

import io.reactivex.Single;

public interface SubsectionRepository {

	Single<Subsection> fetchSubsection(String sectionId);
}
