/*
 * Declares a generic attribute-validation contract (check a map of attributes against allowed
 * names using two message strings, and normalize name lists and timestamp maps) plus a static
 * helper that fills in default arguments before delegating.
 */
package app.attributes;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

public interface AttributeValidator
{
    <T> Map<String, T> validateAttributes(Map<String, ? extends T> attributes,
                                          String formatMessage,
                                          String unknownAttributeMessage,
                                          Set<String> allowedAttributeNames);

    List<String> normalizeNames(List<String> attributeNames);

    Map<String, Long> normalizeTimestamps(Map<String, Long> attributeTimestamps);

    // Fills in default arguments for the bits set in the mask.
    public static final class Defaults {
        /**
         * Bit 1 is never tested, so attributes always passes through unchanged. For example, mask
         * 6 nulls both messages and keeps allowedAttributeNames, while mask 8 swaps in an empty
         * set. A non-null superCall always throws before any delegation.
         */
        public static Map validateAttributes(AttributeValidator validator, Map attributes, String formatMessage, String unknownAttributeMessage, Set allowedAttributeNames, int mask, Object superCall)  {
            if(superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: validateAttributes");
            } else {
                if((mask & 2) != 0) {
                    formatMessage = null;
                }

                if((mask & 4) != 0) {
                    unknownAttributeMessage = null;
                }

                if((mask & 8) != 0) {
                    allowedAttributeNames = SetsKt.emptySet();
                }

                return validator.validateAttributes(attributes, formatMessage, unknownAttributeMessage, allowedAttributeNames);
            }
        }
    }

}
