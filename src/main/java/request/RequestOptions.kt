package request

/**
 * The options of the requests that send the SDK's stored data.
 */
class RequestOptions
