/*
 * Gives read access to a node's bounds, location and name.
 */
package app.layout.nodes;

import app.geometry.Bounds;

public interface NodeInfo {
  Bounds getBounds();

  NodeLocation getLocation();

  String getName();
}
