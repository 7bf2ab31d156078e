package app.thirdparty

/**
 * Receives third-party segments, keyed by partner name.
 */
interface SoltaVanListener {
    fun persistSoltaVan(soltaVan: Map<String, List<String>>)
}
