/*
 * Adapts two Firebase component registrars to the ComponentFactory interface, picking one by the
 * integer kind fixed at construction.
 */
package app.components;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentRegistrarFactory implements ComponentFactory {

  public static final ComponentRegistrarFactory ABT_FACTORY = new ComponentRegistrarFactory(0);
  public static final ComponentRegistrarFactory PERF_FACTORY = new ComponentRegistrarFactory(1);

  public final int kind;

  public ComponentRegistrarFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object create(ComponentContainer container) {
    switch (kind) {
      case 0:
        // Kind 0 builds a fresh AbtRegistrar on every call and delegates to the factory of its
        // first component.
        return new AbtRegistrar().getComponents().get(0).getFactory().create(container);

      // Every kind other than 0, not only 1, lands here and uses the first component factory of a
      // new FirebasePerfRegistrar.
      default:
        return new FirebasePerfRegistrar().getComponents().get(0).getFactory().create(container);
    }
  }

}
