package androidx.lifecycle;

public class g0_2<T> extends LiveData<T> {

  @Override
  public void k(T value) {
    super.k(value);
  }

  @Override
  public void m(T value) {
    // g is bumped before the value is stored and dispatched, so wrappers such as e0_2.a_2 see each
    // set as new.
    LiveData.b("setValue");
    g++;
    e = value;
    d(null);
  }
}
