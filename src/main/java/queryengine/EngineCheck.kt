package queryengine

/**
 * A check of the script engine that a state-sync engine may be given.
 */
interface EngineCheck
