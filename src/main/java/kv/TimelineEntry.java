package kv;

/**
 * An item placed on a timeline strip: its start, end and size in the grid's units.
 */
public interface TimelineEntry {

    int getStart();

    int getEnd();

    int getSize();
}
