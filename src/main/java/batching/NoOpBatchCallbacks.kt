/*
 * Implements BatchCallbacks with empty bodies: none of its three methods does anything or invokes
 * the callbacks it receives.
 */
package batching

import app.device.DeviceContext
import app.request.ByteArrayComparator

internal class NoOpBatchCallbacks : batching.BatchCallbacks {
    override fun processBatches(noBatchCallback: () -> Unit, batchCallback: (BatchId, batching.BatchData) -> Unit) {
    }

    override fun createWriter(datadogContext: DeviceContext, callback: (ByteArrayComparator) -> Unit) {
    }

    override fun handleBatch(batchId: BatchId, callback: (batching.Batch) -> Unit) {
    }
}
