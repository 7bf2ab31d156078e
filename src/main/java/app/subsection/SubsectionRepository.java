package app.subsection;

import com.seltetor.now.android.pojos.Subsection;

import io.reactivex.z_2;

public interface SubsectionRepository {

	/**
	 * Emits the Subsection for the given sectionId as an Rx stream.
	 */
	z_2<Subsection> fetchSubsection(String sectionId);
}
