package batching

import app.device.DeviceContext
import app.request.ByteArrayComparator

/**
 * Reads and writes the stored batches of a feature.
 */
internal interface BatchCallbacks {
    fun processBatches(noBatchCallback: () -> Unit, batchCallback: (BatchId, BatchData) -> Unit)

    fun createWriter(datadogContext: DeviceContext, callback: (ByteArrayComparator) -> Unit)

    fun handleBatch(batchId: BatchId, callback: (Batch) -> Unit)
}

/** Identifies one stored batch. */
internal data class BatchId(val id: String)

/** The events of a batch and its metadata. */
internal class BatchData(val events: List<ByteArray>, val metadata: ByteArray?)

/** A batch being read, to be confirmed or dropped once sent. */
internal class Batch(val id: BatchId, val data: BatchData)
