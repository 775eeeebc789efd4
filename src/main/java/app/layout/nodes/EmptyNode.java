/*
 * A single shared Node instance built with null references, empty bounds and false for its flag.
 */
package app.layout.nodes;

import kotlin.collections.v_2;

final class EmptyNode extends Node {
  public static final EmptyNode EMPTY = new EmptyNode();

  private EmptyNode() {
    super(null, null, null, null, BoundsUtil.empty(), v_2.p(), v_2.p(), false, null);
  }
}
