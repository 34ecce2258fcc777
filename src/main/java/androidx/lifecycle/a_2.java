/*
 * Holds the Application in a ViewModel, so the model can reach app-wide context without an
 * Activity.
 */
package androidx.lifecycle;

import android.annotation.SuppressLint;
import android.app.Application;

public class a_2 extends ViewModel {
  @SuppressLint("StaticFieldLeak")
  public Application c;

  public a_2(Application application) {
    this.c = application;
  }
}
