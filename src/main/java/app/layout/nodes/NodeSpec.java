/*
 * Adds a list of child items to a Node and keeps that list only in its own field.
 */
package app.layout.nodes;

import java.util.Collection;
import java.util.List;

import app.geometry.Bounds;

public final class NodeSpec extends Node {
  private final List<NodeItem> children;

  public NodeSpec(
      final Object data,
      final String parentName,
      final Bounds drawingInfo,
      final NodeLocation location,
      final Object owner,
      final List<NodeItem> children,
      final Collection<? extends Object> attributes,
      final Collection<? extends Node> visualBounds,
      final boolean selected
  ) {
    // The superclass takes its arguments in a different order: drawingInfo moves from third to
    // fifth, and the last argument is null.
    super(data, parentName, location, owner, drawingInfo, attributes, visualBounds, selected, null);
    this.children = children;
  }
}
