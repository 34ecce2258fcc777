/*
 * Holds a string-keyed map of FirebaseABTesting instances alongside an AnalyticsConnector
 * provider.
 */
package app.components;

import android.content.Context;

import com.google.firebase.abt.FirebaseABTesting;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
  /**
   * Starts empty; nothing in this class adds entries, so callers own filling and reading it.
   */
  public final Map<String, FirebaseABTesting> components = new HashMap<>();
  public final Provider<AnalyticsConnector> appEventProvider;

  public ComponentRegistry(Context context, Provider<AnalyticsConnector> appEventProvider) {
    this.appEventProvider = appEventProvider;
  }
}
