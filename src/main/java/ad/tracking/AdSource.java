package ad.tracking;

/**
 * Where an inline ad's content comes from: a URL, inline XML or a wrapper.
 */
public interface AdSource {
}
