/*
 * Model of a shape fill in a Lottie animation. It keeps the fill rule, colour and opacity values,
 * a name, an enabled flag and a hidden flag, all in final fields set only by the constructor. When
 * a layer builds its drawing content, createContent hands this model to a new FillContent along
 * with the drawable and the layer. FillContent can then read the fill settings through the
 * getters. The composition argument is not passed on.
 */
package app.shapes2;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

public class ShapeFill implements ShapeContent {
    private final boolean fillEnabled;
    private final Path.FillType fillType;
    private final values.ColorValue color;
    private final values.OpacityValue opacity;
    private final String name;
    private final boolean hidden;

    public ShapeFill(String name, boolean fillEnabled, Path.FillType fillType,
                     values.ColorValue color, values.OpacityValue opacity,
                     boolean hidden) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
    }

    @Override
    public content.Content createContent(LottieDrawable drawable, com.airbnb.lottie.LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer) {
        return new content.FillContent(drawable, layer, this);
    }

    public values.ColorValue getColor() { return color; }

    public Path.FillType getFillType() { return fillType; }

    public String getName() { return name; }

    public values.OpacityValue getOpacity() { return opacity; }

    public boolean isHidden() { return hidden; }

    @Override
    public String toString() {
        String str = "ShapeFill{color=, fillEnabled=";
        return str + this.fillEnabled + "}";
    }
}
