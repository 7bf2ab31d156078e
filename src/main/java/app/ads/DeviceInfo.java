/*
 * Gathers a snapshot of device facts into public fields when constructed, for output through
 * toString. The constructor runs collectInfo, which copies Build and settings values, measures
 * free and total storage, and lists data files in the app's files directory. Storage is measured
 * by one of three routes chosen by brand and SDK level: the partition holding the app files
 * directory, StorageStatsManager across storage volumes, or StatFs on external storage. Byte
 * counts become text through formatBytes or Android's Formatter.
 */
package app.ads;

import timber.log.Timber;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.format.Formatter;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Filled by collectDataFiles with entries shaped as [name:size].
     */
    public List<String> dataFiles = new ArrayList<>();
    private final Context context;

    public DeviceInfo(Context ctx) {
        this.context = ctx;
        collectInfo();
    }

    /**
     * Picks the largest binary unit not above the value and divides by it, keeping up to two
     * decimals: 1536 becomes 1.5 KB and 500 stays 500 byte. Values below 1024, negatives included,
     * take the byte branch.
     */
    private String formatBytes(long value) {
        if (value < 1024L) {
            return formatSize(value) + " byte";
        }
        if (value >= 1024L && value < 1048576L) { //KB
            return formatSize((double) value / 1024L) + " KB";
        }
        if (value >= 1048576L && value < 1073741824L) { //MB
            return formatSize((double) value / 1048576L) + " MB";
        }
        if (value >= 1073741824L && value < 1099511627776L) { //GB
            return formatSize((double) value / 1073741824L) + " GB";
        }
        if (value >= 1099511627776L && value < 1125899906842624L) { //TB
            return formatSize((double) value / 1099511627776L) + " TB";
        }
        if (value >= 1125899906842624L && value < 1152921504606846976L) { //PB
            return formatSize((double) value / 1125899906842624L) + " PB";
        }
        if (value >= 1152921504606846976L) { //EB
            return formatSize((double) value / 1152921504606846976L) + " EB";
        }
        return "???";

    }

    private void collectDataFiles() {

        File file = context.getFilesDir();
        if (file.exists()) {
            // Keeps names ending in .dat, .$$$ or .hds, compared in lower case so the case of the
            // extension does not matter.
            File[] filesList = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    if (name.toLowerCase().endsWith(".dat") || name.toLowerCase().endsWith(".$$$") || name.toLowerCase().endsWith(".hds")) {
                        return true;
                    }
                    return false;
                }
            });

            for (File currentFile : filesList) {
                dataFiles.add("[" + currentFile.getName() + ":" + formatBytes(currentFile.length()) + "]");
            }
        }
    }

    private String getFreeSpace() {
        // The brand test comes first, so devices of that brand measure the files-directory
        // partition at any SDK level.
        if (brand.equalsIgnoreCase("samsung")) {
            return getFreeSpaceFromFiles();
        }

        // From Android O the figure comes from StorageStatsManager across the storage volumes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getStorageSpace(context, true);
        }

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // Free space is the free block count times the block size, both taken as long values so
        // large volumes do not overflow an int.
        long bytesAvailable = statFs.getFreeBlocksLong() * statFs.getBlockSizeLong();

        return formatBytes(bytesAvailable);
    }

    /**
     * Set once by collectInfo during construction.
     */
    public String buildId, androidId, device, model, brand;
    public String freeSpace;
    public String cpuAbi, cpuAbi2, hardware;
    public int sdkVersion;
    public String manufacturer, serial, osVersion, radioVersion;
    public String totalSpace;

    private void collectInfo() {
        buildId = Build.ID;
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        device = Build.DEVICE;
        model = Build.MODEL;
        brand = Build.BRAND;
        // Must stay after brand is assigned, because getFreeSpace and getTotalSpace both read
        // it.
        freeSpace = getFreeSpace();
        cpuAbi = Build.CPU_ABI;
        cpuAbi2 = Build.CPU_ABI2;
        hardware = Build.HARDWARE;
        sdkVersion = Build.VERSION.SDK_INT;
        manufacturer = Build.MANUFACTURER;
        serial = Build.SERIAL;
        osVersion = Build.VERSION.RELEASE + " " + Build.VERSION.INCREMENTAL + " " + Build.VERSION.CODENAME;
        radioVersion = Build.getRadioVersion();
        totalSpace = getTotalSpace();

        collectDataFiles();
    }

    private String getFreeSpaceFromFiles() {
        // Stays 0 when the lookup throws, so a failure shows as 0 byte rather than raising an
        // exception.
        long bytesAvailable=0;
        try {
            File root= new File(context.getFilesDir().getAbsoluteFile().toString());
            // File.getFreeSpace reports unallocated bytes on the partition that holds the app's
            // files directory.
            bytesAvailable = root.getFreeSpace();

        }catch (Exception e){
            Timber.d("exception : %s" , e.getMessage());
        }
        return formatBytes(bytesAvailable);
    }


    private String getTotalSpaceFromFiles() {
        long bytesAvailable=0;
        try {
            File root= new File(context.getFilesDir().getAbsoluteFile().toString());
            // The size of the files directory's partition, with the same 0 fallback on error.
            bytesAvailable = root.getTotalSpace();

        }catch (Exception e){
            Timber.d("exception : %s" , e.getMessage());
        }
        return formatBytes(bytesAvailable);
    }

    private String getTotalSpace() {
        if (brand.equalsIgnoreCase("samsung")) {
            return getTotalSpaceFromFiles();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getStorageSpace(context, false);
        }

        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // Total size uses the whole block count, not the free count, times the block size.
        long bytesAvailable = statFs.getBlockCountLong() * statFs.getBlockSizeLong();

        return formatBytes(bytesAvailable);
    }

    /**
     * Returns the figure for the last volume whose UUID parses and whose query succeeds, formatted
     * by Formatter.formatShortFileSize; returns null when either service is missing or no volume
     * succeeds. A volume with no UUID is treated as the default internal storage, and one whose id
     * is not a valid UUID string is skipped.
     */
    private static String getStorageSpace(Context context, boolean isFreeSpace) {
        StorageStatsManager stm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String data = null;
        if (sm != null && stm != null) {
            List<StorageVolume> storageVolumeList = sm.getStorageVolumes();
            for (StorageVolume volume : storageVolumeList) {
                UUID uuid;
                try {
                    uuid = volume.getUuid() == null ? StorageManager.UUID_DEFAULT : UUID.fromString(volume.getUuid());
                } catch (IllegalArgumentException e) {
                    continue;
                }

                if (isFreeSpace) {
                    try {
                        long freeBytesExternal = stm.getFreeBytes(uuid);
                        data = Formatter.formatShortFileSize(context, freeBytesExternal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        long storageBytesExternal = stm.getTotalBytes(uuid);
                        data = Formatter.formatShortFileSize(context, storageBytesExternal);
                    } catch (Exception e1) {
                    }

                }
            }
        }
        return data;
    }

    @Override
    public String toString() {
        // Lists the data file count and entries first, then the collected fields; the total
        // storage figure is not part of this text.
        return "DeviceInfo {" +
                "AC files: " + dataFiles.size() + "'" +
                "files: " + dataFiles + "'" +
                "id='" + buildId + '\'' +
                ", android_id='" + androidId + '\'' +
                ", device='" + device + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", freespace='" + freeSpace + '\'' +
                ", cpu_abi='" + cpuAbi + '\'' +
                ", cpu_abi2='" + cpuAbi2 + '\'' +
                ", hardware='" + hardware + '\'' +
                ", os=" + sdkVersion +
                ", manufacturer='" + manufacturer + '\'' +
                ", serial='" + serial + '\'' +
                ", buildVersion='" + osVersion + '\'' +
                ", radio='" + radioVersion + '\'' +
                '}';
    }

    /**
     * Pattern #.## drops trailing zeros and keeps at most two decimals with the default locale's
     * separator: 2.0 becomes 2 and 1.256 becomes 1.26.
     */
    public static String formatSize (double size) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(size);
    }

}
