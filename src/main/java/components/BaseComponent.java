package components;

/**
 * A dependency-injection component.
 */
public interface BaseComponent {
}
