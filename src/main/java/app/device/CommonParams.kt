package app.device

/**
 * The parameters the analytics SDK's features share.
 */
class CommonParams
