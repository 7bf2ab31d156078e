package core

import android.app.ActivityManager
import app.device.DeviceType
import app.device.UserInfo
import app.listeners.PermissionState
import flags.Region
import providers.NetworkStateProvider
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * What the monitoring SDK knows of the app, the device, the network and the user, the properties
 * each feature tracked, and the folder it stores its data in.
 */
class CoreFeature(
    val region: Region,
    val appVersion: String,
    val appBuild: String,
    val installId: String,
    val identity: Identity,
    val sessionId: String,
    val locale: String,
    val userAgent: String,
    val timeRange: TimeRange,
    val mainProcess: Boolean,
    val networkState: NetworkStateProvider,
    val deviceProfile: DeviceProfile,
    val userSession: UserSession,
    val permissions: Permissions,
    private val storageDir: File
) {
    /** The properties each feature tracked last, by feature name. */
    val featureProperties: MutableMap<String, Map<String, Any>> = ConcurrentHashMap()

    /** Creates the storage folder when it is missing. */
    fun ensureInitialized() {
        storageDir.mkdirs()
    }

    fun getStorageDir(): File = storageDir

    class Identity(val deviceId: String)

    /** From the SDK's start to now, in milliseconds since the epoch. */
    class TimeRange(val start: Long) {
        val end: Long
            get() = System.currentTimeMillis()
    }

    class DeviceProfile(
        val manufacturer: String,
        val model: String,
        val osVersion: String,
        val deviceType: DeviceType,
        val brand: String,
        val screenSize: String,
        val localeName: String,
        val language: String,
        val timezone: String
    )

    /** The signed-in user; replaced on each change. */
    class UserSession {
        @Volatile
        var current: UserInfo = UserInfo()
    }

    /** Whether the permissions the SDK asks for are granted, now. */
    fun interface Permissions {
        fun current(): PermissionState
    }

    companion object {
        /** This process's importance, as ActivityManager reports it now. */
        fun currentImportance(): Int =
            ActivityManager.RunningAppProcessInfo().also { ActivityManager.getMyMemoryState(it) }.importance
    }
}
