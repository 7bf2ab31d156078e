package app.listeners

/**
 * Told about a feature of the analytics SDK.
 */
interface FeatureListener
