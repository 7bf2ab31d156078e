package listener;

/**
 * Listener registered with a session manager.
 */
public interface DownloadListener {
}
