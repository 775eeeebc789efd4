/*
 * Model of a named group of child shapes in a Lottie animation. createContent builds a
 * GroupContent from the drawable, the layer, this group and the composition. The children are
 * exposed through getItems. The item list is stored as the caller passed it, not copied, so any
 * later change to the caller's list shows through here.
 */
package app.shapes2;

import com.airbnb.lottie.LottieDrawable;

import java.util.Arrays;
import java.util.List;

/**
 * A model class representing arrangement of shapes.
 */
public class ShapeGroup implements ShapeContent {

    private final String name;
    private final List<ShapeContent> items;
    private final boolean hidden;

    public ShapeGroup(String name, List<ShapeContent> items, boolean hidden) {
        this.name = name;
        this.items = items;
        this.hidden = hidden;
    }

    @Override
    public content.Content createContent(LottieDrawable drawable, com.airbnb.lottie.LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new content.GroupContent(drawable, layer, this, composition);
    }

    public List<ShapeContent> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        // Each child prints through its own toString, so a nested group appears nested inside this
        // one's text.
        return "ShapeGroup{" +
                "name='" + name + '\'' +
                " Shapes: " + Arrays.toString(items.toArray()) +
                '}';
    }
}
