/*
 * Contract reporting whether a feature is available and naming its provider.
 */
package webviewcompat;

public interface WebFeatureSupport {

  boolean isAvailable();

 String getProviderName();
}
