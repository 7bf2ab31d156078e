package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates (the build generates it): it hands layouts to the app's
 * mapper com.renvoza.android.DataBinderMapperImpl, which collects the mappers of the app's modules.
 * The app's mapper is named, so it is loaded on the first lookup.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.renvoza.android");
  }
}
