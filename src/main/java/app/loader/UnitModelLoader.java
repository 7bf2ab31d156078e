/*
 * Glide loader that passes a model through unchanged as its own data, finishing each load
 * synchronously from memory. A shared loader and a shared factory are exposed through getInstance.
 * The factory's build returns that shared loader rather than a new one.
 */
package app.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A simple model loader that provides the model itself as its data.
 *
 */
public class UnitModelLoader<Model> implements ModelLoader<Model, Model> {

    /**
     * One raw-typed instance serves every model type; it holds no state, so the cast in
     * getInstance only changes the compile-time type.
     */
    @SuppressWarnings("rawtypes")
    private static final UnitModelLoader<?> instance = new UnitModelLoader();

    @SuppressWarnings("unchecked")
    public static <T> UnitModelLoader<T> getInstance() {
        return (UnitModelLoader<T>) instance;
    }

    @Deprecated
    public UnitModelLoader() { }

    @Override
    public LoadData<Model> buildLoadData(Model model, int width, int height, Options options) {
        // Keyed on the model itself, so the model's equals and hashCode decide cache hits.
        return new LoadData<>(new com.bumptech.glide.signature.ObjectKey(model), new ModelDataFetcher<>(model));
    }

    @Override
    public boolean handles(Model model) {
        return true;
    }

    public static class UnitModelLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {

        @SuppressWarnings("rawtypes")
        private static final UnitModelLoaderFactory<?> instance = new UnitModelLoaderFactory();

        @SuppressWarnings("unchecked")
        public static <T> UnitModelLoaderFactory<T> getInstance() {
            return (UnitModelLoaderFactory<T>) instance;
        }

        @Deprecated
        public UnitModelLoaderFactory() { }

        @Override
        public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
            return UnitModelLoader.getInstance();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private static class ModelDataFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        ModelDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        public Class<Model> getDataClass() {
            // Reports the model's runtime class, which may be a subclass of the declared Model
            // type.
            return (Class<Model>) model.getClass();
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public DataSource getDataSource() {
            // Reported as LOCAL since the data never leaves memory.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Model> callback) {
            // Delivers the model on the calling thread before returning, which is why cancel and
            // cleanup have nothing to do.
            callback.onDataReady(model);
        }
    }
}
