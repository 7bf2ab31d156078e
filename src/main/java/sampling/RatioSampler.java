/*
 * Extends Sampler with a getter for the sampling ratio.
 */
package sampling;

public interface RatioSampler extends Sampler {

	double getRatio();
}
