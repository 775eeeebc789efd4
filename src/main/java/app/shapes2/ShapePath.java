/*
 * Model of one named path shape in a Lottie animation, holding a path value, an index and a hidden
 * flag. createContent wraps it in a PathContent with the drawable and the layer, and the
 * composition goes unused. No getter exposes the index, so it appears only in toString.
 */
package app.shapes2;

import com.airbnb.lottie.LottieDrawable;

import content.PathContent;

public class ShapePath implements ShapeContent {
    private final String name;
    private final int index;
    private final values.PathValue path;
    private final boolean hidden;

    public ShapePath(String name, int index, values.PathValue path, boolean hidden) {
        this.name = name;
        this.index = index;
        this.path = path;
        this.hidden = hidden;
    }

    @Override
    public content.Content createContent(LottieDrawable drawable, com.airbnb.lottie.LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new PathContent(drawable, layer, this);
    }

    public String getName() {
        return name;
    }

    public values.PathValue getPath() {
        return path;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Override
    public String toString() {
        return "ShapePath{" +
                "name=" + name +
                ", index=" + index +
                '}';
    }
}
