/*
 * Meets the dispatcher contract without doing anything: subscribe ignores the core and the writer,
 * and start has no effect.
 */
package app.rum.ndk

import app.request.FeatureStorage
import batching.ElementSink

internal class NoOpRumFeature : Dispatcher {

    override fun subscribe(sdkCore: FeatureStorage, rumWriter: ElementSink<Any>) {
        // do nothing
    }

    override fun start() {
        // do nothing
    }
}
