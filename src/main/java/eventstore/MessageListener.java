package eventstore;

import java.util.List;

/**
 * Told of attribute changes as they are made.
 */
public interface MessageListener {
    void onMessages(List<DataSource> messages);
}
