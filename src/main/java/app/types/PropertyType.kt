package app.types

/**
 * The type of the properties that a query store reads.
 */
interface PropertyType<P>
