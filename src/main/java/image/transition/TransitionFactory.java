/*
 * Chooses a Transition from the image's data source and first-resource flag.
 */
package image.transition;

import com.bumptech.glide.load.DataSource;

public interface TransitionFactory<R> {
    Transition<R> build(DataSource dataSource,
            boolean isFirstResource);
}
