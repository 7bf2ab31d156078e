package remoteevents;

/**
 * Told when the remote side changed.
 */
public interface ChangeListener {
    void onChanged();
}
