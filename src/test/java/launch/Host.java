package launch;

import android.content.pm.PackageParser;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Does for the app what Android does when it installs it: grants the permissions that its manifest
 * asks for, and gives the application its process name ({@link Packages}); and it has a device's
 * AVC and AAC decoders and storage (the free space of this machine's disk), and is online, its
 * network reaching the internet. {@link AppRunner} calls it before the Application is first used.
 */
public final class Host {
    private Host() {
    }

    public static void install() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher matcher = Pattern.compile("uses-permission android:name=\"([^\"]+)\"").matcher(manifest);
        List<String> permissions = new ArrayList<>();
        while (matcher.find()) {
            permissions.add(matcher.group(1));
        }
        Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", String[].class);
        grant.setAccessible(true);
        grant.invoke(Shadow.extract(ShadowInstrumentation.getInstrumentation()), (Object) permissions.toArray(new String[0]));
        // As the system marks a network that it has found to reach the internet (WorkManager runs
        // work that needs a network only then).
        ConnectivityManager connectivity = Shadow.newInstanceOf(ConnectivityManager.class);
        NetworkCapabilities network = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        Shadows.shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        File disk = new File(System.getProperty("java.io.tmpdir"));
        ShadowStatFs.registerStats("/", (int) (disk.getTotalSpace() / 4096), (int) (disk.getFreeSpace() / 4096), (int) (disk.getUsableSpace() / 4096));
        CodecProfileLevel avcHigh = new CodecProfileLevel();
        avcHigh.profile = CodecProfileLevel.AVCProfileHigh;
        avcHigh.level = CodecProfileLevel.AVCLevel51;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder").setCapabilities(
                CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setProfileLevels(new CodecProfileLevel[] {avcHigh}).setColorFormats(new int[] {0x7f420888}).build()).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.aac.decoder").setCapabilities(
                CodecCapabilitiesBuilder.newBuilder().setMediaFormat(MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 2)).build()).build());
    }

    /**
     * A TV's device configuration: its views start out of touch mode (config_defaultInTouchMode,
     * which a view reads until it is attached to a window, is false on a TV).
     */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            return (id != com.android.internal.R.bool.config_defaultInTouchMode || (resources.getConfiguration().uiMode
                    & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION)
                    && Reflector.reflector(ResourcesReflector.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /**
     * The package manager installing a package: where the manifest names no process, the
     * application's process is named after the package, as on Android (WorkManager runs the app's
     * work only in that process).
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class Packages extends ShadowApplicationPackageManager {
        @Override
        public void addPackageInternal(PackageParser.Package appPackage) {
            if (appPackage.applicationInfo.processName == null) {
                appPackage.applicationInfo.processName = appPackage.packageName;
            }
            super.addPackageInternal(appPackage);
        }
    }
}
