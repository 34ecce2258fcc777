/*
 * Declares a final class whose only constructor takes an Android Context.
 */
package app.context;

import android.content.Context;

public final class AppContextHolder {

  public AppContextHolder(Context context) {}
}
