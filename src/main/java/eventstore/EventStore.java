package eventstore;

import java.util.List;
import java.util.Set;

/**
 * The device's own tag group and attribute changes that are not sent yet.
 */
public interface EventStore {
    void addEventListener(EventListener listener);

    void addMessageListener(MessageListener listener);

    List<ThirdPartyCallback> getPendingEvents();

    List<DataSource> getPendingMessages();

    boolean isDeviceEnabled();

    Set<String> getDeviceValues();
}
