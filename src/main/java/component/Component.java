package component;

/**
 * The component that a service lifecycle belongs to.
 */
public interface Component {
}
