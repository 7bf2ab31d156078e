package analytics.context;

/**
 * Interface for transforming strings.
 */
public interface StringTransformer {
    /**
     * @param value String to transform
     * @return the transformed string
     */
    String transform(
        String value
    );
}
