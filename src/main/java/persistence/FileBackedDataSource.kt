package persistence

import app.request.ByteArrayComparator
import batching.ElementSink
import cache.CacheConfig
import request.RequestOptions
import java.io.File
import java.util.concurrent.ExecutorService

/**
 * Stores each element as one line of text in a file of [directory], written on [executor]; once
 * the file reaches the configured size a new one is started. An element whose line alone is
 * larger than that size is not written.
 */
internal class FileBackedDataSource(
    private val requestOptions: RequestOptions,
    private val configuration: CacheConfig,
    private val executor: ExecutorService,
    private val directory: File
) : ElementSink<Any> {
    private var file: File? = null

    override fun write(writer: ByteArrayComparator, element: Any): Boolean {
        val line = (element.toString() + "\n").toByteArray()
        val maxFileSize = configuration.maxFileSize
        if (maxFileSize != null && line.size > maxFileSize) return false
        executor.execute {
            directory.mkdirs()
            val current = file?.takeIf { maxFileSize == null || it.length() + line.size <= maxFileSize }
                ?: File(directory, System.currentTimeMillis().toString()).also { file = it }
            current.appendBytes(line)
        }
        return true
    }
}
