/*
 * Declares the single method that hands out a Media3 data source factory.
 */
package playback.datasource;

public interface DataSourceFactoryProvider {

    androidx.media3.datasource.DataSource.Factory createDataSourceFactory();
}
