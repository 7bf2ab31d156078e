/*
 * Declares a start step and a subscription that pairs a FeatureStorage filter with an object sink.
 */
package app.rum.ndk;

import app.request.FeatureStorage;
import batching.ElementSink;

public interface Dispatcher {
  void start();

  void subscribe(FeatureStorage filter, ElementSink<Object> emitter);
}
