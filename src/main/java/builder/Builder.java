/*
 * Declares a configurable item whose setEnabled and setName return a Builder for chaining, plus
 * flush.
 */
package builder;

public interface Builder {
    void flush();

    Builder setEnabled(boolean enabled);

    Builder setName(String name);
}
