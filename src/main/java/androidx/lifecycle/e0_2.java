package androidx.lifecycle;

import androidx.arch.core.internal.SafeIterableMap;

import java.util.Map;

public class e0_2<T> extends g0_2<T> {

  public SafeIterableMap<LiveData<?>, a_2<?>> l = new SafeIterableMap<>();

  /**
   * Starts to listen the given {@code data} LiveData, {@code observer} will be called
   * when {@code data} value was changed.
   * <p>
   * The source is only observed while this {@code LiveData} has active observers.
   * <p> If the given LiveData is already added as a source but with a different observer,
   * {@link IllegalArgumentException} will be thrown.
   *
   * @param data     the {@code LiveData} to listen to
   * @param observer The observer that will receive the events
   * @param <S>      The type of data hold by {@code data} LiveData
   */
  public <S> void n(LiveData<S> data, Observer<? super S> observer) {
    // A LiveData can be registered once. Adding it again with the same observer does nothing, and
    // adding it with a different observer throws.
    a_2<S> source = new a_2<>(data, observer);
    a_2<?> existing = l.putIfAbsent(data, source);
    if (existing != null && existing.b != observer) {
      throw new IllegalArgumentException(
              "This source was already added with the different observer");
    }
    if (existing != null) {
      return;
    }
    // Subscribes right away only while active. Otherwise onActive() subscribes it on activation.
    if (hasActiveObservers()) {
      data.observeForever(source);
    }
  }

  /**
   * Stops to listen the given {@code LiveData}.
   *
   * @param toRemove {@code LiveData} to stop to listen
   * @param <S>      the type of data hold by {@code toRemove} LiveData
   */
  public <S> void o(LiveData<S> toRemove) {
    a_2 source = l.remove(toRemove);
    if (source != null) {
      source.a.removeObserver(source);
    }
  }

  @Override
  public void onActive() {
    for (Map.Entry<LiveData<?>, a_2<?>> source : l) {
      a_2 value = source.getValue();
      value.a.observeForever(value);
    }
  }

  @Override
  public void onInactive() {
    for (Map.Entry<LiveData<?>, a_2<?>> source : l) {
      a_2 value = source.getValue();
      value.a.removeObserver(value);
    }
  }

  public static class a_2<V> implements Observer<V> {
    /**
     * Starting at -1 lets the first delivery through. After that, a value is forwarded only when
     * a's version has changed since the last forward, which filters out repeated dispatches.
     */
    public int c = -1;
    public final LiveData<V> a;
    public final Observer<? super V> b;

    public a_2(LiveData<V> liveData, final Observer<? super V> observer) {
      this.a = liveData;
      this.b = observer;
    }

    @Override
    public void onChanged(V v) {
      if (c != a.getVersion()) {
        c = a.getVersion();
        b.onChanged(v);
      }
    }
  }
}
