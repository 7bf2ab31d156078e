package app.rum.ndk

import java.io.File

/**
 * Where the RUM feature's data is stored under the SDK's storage folder.
 */
object StorageLocations {
    fun resolveDirectory(storageDir: File): File = File(storageDir, "rum")
}
