package app.property

/**
 * The queries handed to a [QueryPropertyStore].
 */
class PropertyQueries
