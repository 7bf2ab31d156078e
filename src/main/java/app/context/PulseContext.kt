package app.context

import clientinfo.ClientContextProvider

/**
 * The client context whose info a page's events carry.
 */
typealias PulseContext = ClientContextProvider
