package app.device3;

import android.media.MediaDrm;
import android.os.Build;
import android.util.Base64;

import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import java.util.Locale;
import java.util.UUID;

/**
 *  Device Id provider class
 */
public class DrmDeviceIdProvider implements DeviceIdProvider {

  // Substrings that must not appear in an encoded device id
  private static final String[] blockedSubstrings = new String[]{
      "shutdown",
      "--",
      "xp_"
  };

  private settings.SettingsRepository storage = app.network2.NetworkProvider.INSTANCE.getSettingsStore();

  /**
   * The id is lowercased with a fixed English locale, so the check ignores case and does not
   * depend on the device locale.
   */
  private boolean containsBlockedSubstring(String deviceId) {
    boolean blocked = false;
    deviceId = deviceId.toLowerCase(Locale.ENGLISH);
    for (String blockedSubstring : blockedSubstrings) {
      if (deviceId.contains(blockedSubstring)) {
        blocked = true;
        break;
      }
    }
    return blocked;
  }

  @Override
  public String getOemDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException {
    // Both getters share the stored id. An id that getDeviceId made from the provisioning id is
    // not the OEM id, so it is neither returned nor overwritten here; any other stored id (the
    // OEM id that this getter or an earlier version stored) is returned.
    String displayId = storage.getDeviceId();
    if (displayId != null && !displayId.isEmpty() && !storage.isProvisioningDeviceIdMigrated()) {
      return displayId;
    }

    timber.log.Timber.d("Generating device id");

    byte[] deviceUniqueId;
    MediaDrm mediaDrm = null;
    try {
      mediaDrm = new MediaDrm(app.base.AppConstants.appUuid);
      deviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
      // URL-safe, unpadded, single-line Base64, so the id never contains '+', '/', '=' or a line
      // break.
      displayId = Base64.encodeToString(deviceUniqueId, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
      if (containsBlockedSubstring(displayId)) {
        // A name-based UUID of the same bytes stays stable per device. Being hex with single
        // hyphens, it never contains a blocked substring.
        displayId = UUID.nameUUIDFromBytes(deviceUniqueId).toString();
      }

      timber.log.Timber.d("Saving  device id  to local storage");
      if (!storage.isProvisioningDeviceIdMigrated()) storage.saveDeviceId(displayId);
      timber.log.Timber.d("Save  device id on local storage");

    } catch (Throwable exc) {
      // Every failure, including Errors thrown by MediaDrm, is logged and wrapped, so callers see
      // one checked exception type.
      timber.log.Timber.e(exc);
      throw new DeviceInfoServiceApi.DrmDeviceIdException("MediaDrm failed to acquire device id", exc);
    } finally {
      // Runs on both success and failure, so the MediaDrm instance is always freed once it has
      // been created.
      if (mediaDrm != null) {
        //close() is available from API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          mediaDrm.close();
        //deprecated since API 28 but still available for backward compatibility
        } else {
          mediaDrm.release();
        }
      }
    }

    return displayId;
  }

  @Override
  public String getDeviceId() throws DeviceInfoServiceApi.DrmDeviceIdException {
    //don't resolve the device id if already cached
    String displayId = storage.getDeviceId();
    if (displayId != null && !displayId.isEmpty()) {
      return displayId;
    }

    timber.log.Timber.d("Generating device id");

    byte[] deviceUniqueId;
    MediaDrm mediaDrm = null;
    try {
      mediaDrm = new MediaDrm(app.base.AppConstants.appUuid);
      deviceUniqueId = mediaDrm.getPropertyByteArray("provisioningUniqueId");
      //fall back to the OEM device id when the provisioning id is empty
      if (deviceUniqueId.length == 0) {
        timber.log.Timber.e(new DeviceInfoServiceApi.DrmDeviceIdException("Empty provisioningUniqueId. Falling back to OEM device id."));
        deviceUniqueId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
      }
      // Unlike the OEM path, this id is always hashed into a UUID, so its format is fixed whatever
      // the raw byte length.
      displayId = UUID.nameUUIDFromBytes(deviceUniqueId).toString();

      timber.log.Timber.d("Saving  device id  to local storage");
      storage.saveDeviceId(displayId);
      storage.setProvisioningDeviceIdMigrated();
      timber.log.Timber.d("Saved  device id on local storage");

    } catch (Throwable exc) {
      timber.log.Timber.e(exc);
      timber.log.Timber.d("Failed to generate device id");
      throw new DeviceInfoServiceApi.DrmDeviceIdException("MediaDrm failed to acquire device id", exc);
    } finally {
      // Errors while closing are only logged, so they cannot replace the returned id or the
      // exception already being thrown.
      try {
        if (mediaDrm != null) {
          //close() is available from API 28
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mediaDrm.close();
            //deprecated since API 28 but still available for backward compatibility
          } else {
            mediaDrm.release();
          }
        }
      }catch (Exception exc){
        timber.log.Timber.d("Failed to generate device id: %s", exc.toString());
      }
    }

    return displayId;
  }

  /**
   * An empty string counts as absent in both getters, so the next call regenerates and stores a
   * new id.
   */
  public static void clearStoredDeviceId() {
    app.network2.NetworkProvider.INSTANCE.getSettingsStore().saveDeviceId("");
  }
}
