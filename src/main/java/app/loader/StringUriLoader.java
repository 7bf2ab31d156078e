package app.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A {@link ModelLoader} that translates {@link String Strings} into {@link android.net.Uri Uris}
 * and hands them to a wrapped {@link Uri} loader. Strings that start with {@code /} or have no
 * scheme are treated as {@link File File} paths. Returns {@code null} for empty strings or
 * {@link Uri Uris} that the wrapped loader does not handle.
 */
public class StringUriLoader<Data> implements ModelLoader<String, Data> {
    /**
     * Receives the Uri made from each string and decides, through its own handles, whether a load
     * is built.
     */
    private final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    /**
     * Returns null both for strings that give no Uri and for Uris the wrapped loader rejects.
     */
    @Override
    public LoadData<Data> buildLoadData(String model, int width, int height, Options options) {
        Uri uri = toUri(model);
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }

    /**
     * Accepts every string; the real check happens in buildLoadData, which may return null.
     */
    @Override
    public boolean handles(String model) {
        return true;
    }
    private static Uri toUri(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Uri uri;
        // A string starting with '/' is taken as a file path, as is any string without a scheme.
        if (string.charAt(0) == '/') {
            uri = toFileUri(string);
        } else {
            uri = Uri.parse(string);
            if (uri.getScheme() == null) {
                uri = toFileUri(string);
            }
        }
        return uri;
    }
    private static Uri toFileUri(String string) {
        return Uri.fromFile(new File(string));
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from {@link String Strings}.
     */
    public static class InputStreamStringFactory implements ModelLoaderFactory<String, InputStream> {
        /**
         * Each build wraps whatever Uri-to-InputStream loader the registry assembles.
         */
        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor ParcelFileDescriptors} from {@link String Strings},
     */
    public static class ParcelFileDescriptorStringFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor AssetFileDescriptors} from {@link String Strings}.
     */
    public static final class AssetFileDescriptorStringFactory
            implements ModelLoaderFactory<String, AssetFileDescriptor> {

        @Override
        public ModelLoader<String, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
