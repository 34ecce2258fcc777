package app.callbacks;

public interface DeferredProvider<T> {

  /**
   * Callback that is handed the Provider through onAvailable.
   */
  interface OnAvailableListener<T> {

    void onAvailable(Provider<T> provider);
  }
}
