/*
 * Receives named events, or events given as category, action and label.
 */
package callbacks2;

public interface EventListener {
    void onEvent(String name);

    void onEventDetails(String category, String action, String label);
}
