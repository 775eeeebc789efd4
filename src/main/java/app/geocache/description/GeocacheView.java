/*
 * Contract for a view that redraws itself from one description state.
 */
package app.geocache.description;

public interface GeocacheView {
    void render(DescriptionState state);
}
