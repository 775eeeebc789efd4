/*
 * Walks a list of node descriptors and turns each one into a NodeLocation carrying the cursor's
 * parent name and index. nextNode walks by a stored position, while nodeAt works from an index
 * passed in. A loopStart of zero or more makes the list repeat from that position once the end is
 * passed. A negative loopStart means the walk ends there and null is returned.
 */
package app.layout.nodes;

import app.layout.tree.NodeAttribute;
import app.layout.tree.NodeDescriptor;

import java.util.List;

final class NodeCursor {
    /**
     * The next position for nextNode. Only nextNode advances it; nodeAt neither reads nor changes
     * it.
     */
    private int index;
    private final String name;
    private final String parentName;
    private final List<NodeDescriptor> nodes;
    private final int loopStart;
    private final List<NodeAttribute> attributes;
    private final boolean isVisible;
    private final boolean isEnabled;

    public NodeCursor(String name, String parentName, int parentIndex, List<NodeDescriptor> nodes, int loopStart, List<NodeAttribute> attributes, boolean isVisible, boolean isEnabled) {
        this.name = name;
        this.parentName = parentName;
        this.parentIndex = parentIndex;
        this.nodes = nodes;
        this.loopStart = loopStart;
        this.attributes = attributes;
        this.isVisible = isVisible;
        this.isEnabled = isEnabled;
    }

    public final NodeLocation nodeAt(int absoluteIndex, NodeCursor parent) {
        // Indices past the end wrap around into the looping tail that begins at loopStart.
        if (absoluteIndex >= this.nodes.size() && this.loopStart >= 0 && this.loopStart < this.nodes.size()) {
            // Example: with 5 nodes and loopStart 2, index 7 becomes 7 - 2 = 5, then 5 % 3 + 2 =
            // 4, the last node; index 8 becomes 6 % 3 + 2 = 2.
            absoluteIndex = absoluteIndex - this.loopStart;
            int size = this.nodes.size();
            int start = this.loopStart;
            absoluteIndex = absoluteIndex % (size - start) + start;
        }
        if (absoluteIndex < this.nodes.size()) {
            NodeDescriptor node = this.nodes.get(absoluteIndex);
            int row = node.getRow();
            int col = node.getColumn();
            int depth = node.getDepth();
            String parentName = this.parentName;
            // When this cursor has no parent name, both the name and the index come from the given
            // parent. If there is also no parent, the name stays null and the index becomes -1.
            if (parentName == null) {
                parentName = parent != null ? parent.parentName : null;
            }
            Integer parentIndex = this.parentName == null ? (parent != null ? Integer.valueOf(parent.parentIndex) : null) : Integer.valueOf(this.parentIndex);
            int resolvedParentIndex = parentIndex != null ? parentIndex.intValue() : -1;
            return new NodeLocation(row, col, depth, parentName, resolvedParentIndex);
        }
        return null;
    }

    public final int getParentIndex() {
        return this.parentIndex;
    }

    public final List<NodeAttribute> getAttributes() {
        return this.attributes;
    }

    public final String getParentName() {
        return this.parentName;
    }

    public final boolean isVisible() {
        return this.isVisible;
    }

    public final boolean isEnabled() {
        return this.isEnabled;
    }

    private final int parentIndex;

    public final String getName() {
        return this.name;
    }

    public final NodeLocation nextNode() {
        NodeLocation result;
        // Once exhausted, restart from loopStart when a loop is defined.
        if (this.index >= this.nodes.size() && this.loopStart >= 0) {
            // If loopStart is at or beyond the size, index is set to it and the bounds check below
            // still fails, so every call returns null. nextNode always uses this cursor's own
            // parent name and index, never a parent's.
            this.index = this.loopStart;
        }
        if (this.index < this.nodes.size()) {
            NodeDescriptor nd = this.nodes.get(this.index++);
            result = new NodeLocation(nd.getRow(), nd.getColumn(), nd.getDepth(), this.parentName, this.parentIndex);
        } else {
            result = null;
        }
        return result;
    }
}
