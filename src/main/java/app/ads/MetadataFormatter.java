package app.ads;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

public class MetadataFormatter {

    /**
     * Returns the title with the duration text removed from it.
     */
    public static String getCleanDescription(VideoMetadata metadata) {
        // Removes every occurrence of the duration's decimal text, e.g. "Intro 90" with duration
        // 90 becomes "Intro".
        String duration = String.valueOf(metadata.getDuration());
        return metadata.getTitle().replace(duration, "").trim();
    }
}
