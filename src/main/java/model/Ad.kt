package model

/**
 * An element that a SerializingWriter serializes and hands to its writer.
 */
class Ad
