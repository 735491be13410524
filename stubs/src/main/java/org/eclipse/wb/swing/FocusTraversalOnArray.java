/*
 * STAND-IN for the GUI designer's runtime helper: a focus traversal policy that moves focus
 * through a fixed array of components, in array order, skipping those that cannot take focus.
 */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class FocusTraversalOnArray extends FocusTraversalPolicy {
  private final Component[] components;

  public FocusTraversalOnArray(Component[] components) {
    this.components = components;
  }

  /** Next focusable component after index, going by step and wrapping around; null if none. */
  private Component cycle(int index, int step) {
    for (int i = 1; i <= components.length; i++) {
      Component c = components[Math.floorMod(index + step * i, components.length)];
      if (c.isEnabled() && c.isVisible() && c.isFocusable()) {
        return c;
      }
    }
    return null;
  }

  private int indexOf(Component component) {
    for (int i = 0; i < components.length; i++) {
      if (components[i] == component || components[i] instanceof Container
        && ((Container) components[i]).isAncestorOf(component)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public Component getComponentAfter(Container container, Component component) {
    return cycle(indexOf(component), 1);
  }

  @Override
  public Component getComponentBefore(Container container, Component component) {
    int index = indexOf(component);
    return cycle(index < 0 ? components.length : index, -1);
  }

  @Override
  public Component getFirstComponent(Container container) {
    return cycle(-1, 1);
  }

  @Override
  public Component getLastComponent(Container container) {
    return cycle(components.length, -1);
  }

  @Override
  public Component getDefaultComponent(Container container) {
    return getFirstComponent(container);
  }
}
