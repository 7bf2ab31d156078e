package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates (the build generates it): it hands layouts to the app's
 * mapper, which collects the mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.renvoza.android.DataBinderMapperImpl());
  }
}
