/*
 * Declares a nested listener interface whose single callback receives a Provider.
 */
package app.callbacks;

import com.google.firebase.inject.Provider;

public interface DeferredProvider<T> {

  interface OnAvailableListener<T> {

    void onAvailable(Provider<T> provider);
  }
}
