/*
 * Runtime exception built either from a message or from a cause.
 */
package com.seltetor.now.android.repository.common

class WatermarkTokenException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(e: Throwable?) : super(e)
}
