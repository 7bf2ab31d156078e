package remoteevents;

import java.util.List;

import eventstore.DataSource;
import eventstore.EventListener;
import eventstore.MessageListener;
import eventstore.ThirdPartyCallback;

/**
 * The named user's tag group and attribute changes that are not sent yet.
 */
public interface PlaybackRepository {
    void addEventListener(EventListener listener);

    void addMessageListener(MessageListener listener);

    void addChangeListener(ChangeListener listener);

    List<ThirdPartyCallback> getPendingEvents();

    List<DataSource> getPendingMessages();
}
