/*
 * A Node that stores an owner and a list of child nodes, and returns that list from getChildNodes.
 */
package app.layout.nodes;

import androidx.compose.ui.layout.n0_2;

import java.util.Collection;
import java.util.List;

import app.geometry.Bounds;

public final class NodeWithChildren extends Node {
  private final Object owner;
  private final List<n0_2> childNodes;

  public NodeWithChildren(
      final Object data,
      final Object owner,
      final Bounds drawingInfo,
      final Collection<? extends Object> attributes,
      final List<n0_2> childNodes,
      final Collection<? extends Node> visualBounds
  ) {
    // The superclass receives null for parent name, location and owner, and false for its flag, so
    // the owner is held only in this class's field.
    super(data, null, null, null, drawingInfo, attributes, visualBounds, false, null);
    this.owner = owner;
    this.childNodes = childNodes;
  }

  @Override
  public List<n0_2> getChildNodes() {
    return this.childNodes;
  }
}
