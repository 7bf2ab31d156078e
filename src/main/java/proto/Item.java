package proto;

/**
 * One entry of a group.
 */
public final class Item
{
}
