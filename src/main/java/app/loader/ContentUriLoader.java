/*
 * Glide model loader for local Uris. Each nested factory builds a ContentUriLoader wired to
 * itself, and the loader asks that factory for a fetcher of its data type (asset file descriptor,
 * input stream or parcel file descriptor) backed by the ContentResolver the factory was given. The
 * loader itself only checks the scheme and keys the load on the Uri.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A class for loading data from local {@link android.content.ContentProvider ContentProvider}
 * {@link android.net.Uri Uris}.
 *
 */
public class ContentUriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Accepted schemes are file, content and android.resource; any other scheme, or a Uri with
     * none, makes handles return false.
     */
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_ANDROID_RESOURCE)));

    private final ContentUriFetcherFactory<Data> fetcherFactory;

    public ContentUriLoader(ContentUriFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The cache key is the Uri itself, so requests for the same Uri share a key whatever width
        // and height are asked for; the fetcher comes from the factory this loader was built with.
        return new LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), fetcherFactory.createFetcher(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Serves two roles: as ModelLoaderFactory it builds the loader, and as
     * ContentUriFetcherFactory it supplies that loader's fetchers, both sharing one
     * ContentResolver.
     */
    public static final class UriAssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, ContentUriFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public UriAssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader<>(this);
        }

        /**
         * Holds nothing beyond the resolver reference, so teardown has nothing to release.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            return new com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from local {@code content://} {@link
     * android.net.Uri Uris}.
     */
    public static class UriInputStreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            ContentUriFetcherFactory<InputStream> {

        private final ContentResolver contentResolver;

        public UriInputStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<InputStream> createFetcher(Uri uri) {
            return new com.bumptech.glide.load.data.StreamLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor ParcelFileDescriptors} from local {@code
     * content://} {@link android.net.Uri Uris}.
     */
    public static class UriParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            ContentUriFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public UriParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            return new com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher(contentResolver, uri);
        }
    }

    /**
     * Links the loader to a data type: ContentUriLoader stays generic and delegates fetcher
     * creation for a single Uri to an implementation of this.
     */
    public interface ContentUriFetcherFactory<Data> {
        com.bumptech.glide.load.data.DataFetcher<Data> createFetcher(Uri uri);
    }
}
