package sseevents;

/**
 * One server-sent event: its name (the "event:" field, "message" when none is given) and its data.
 */
public class EventSourceMessage {
    private final String name;
    private final String data;

    public EventSourceMessage(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
