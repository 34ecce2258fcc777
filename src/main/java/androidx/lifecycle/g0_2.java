package androidx.lifecycle;

public class g0_2<T> extends LiveData<T> {

  @Override
  public void postValue(T value) {
    super.postValue(value);
  }

  @Override
  public void setValue(T value) {
    // The version is bumped before the value is stored and dispatched, so wrappers such as e0_2.a_2
    // see each set as new.
    super.setValue(value);
  }
}
