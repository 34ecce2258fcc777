package app.components;

import android.content.Context;

import app.callbacks.Provider;
import app.events.AppEvent;
import app.instances.Component;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {
  public final Map<String, Component> components = new HashMap<>();
  public final Provider<AppEvent> appEventProvider;

  /**
   * The context is accepted but not stored; only the event provider is kept.
   */
  public ComponentRegistry(Context context, Provider<AppEvent> appEventProvider) {
    this.appEventProvider = appEventProvider;
  }
}
