/*
 * A closed set of menu states, since the private constructor lets only the nested classes extend
 * it.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public abstract class GeocacheDetailsMenuState {
    private GeocacheDetailsMenuState() { }

    /**
     * Carries one flag, fixed at construction.
     */
    public static final class Visible extends GeocacheDetailsMenuState {
        private final boolean visible;

        public final boolean getVisible() {
            return this.visible;
        }

        public Visible(boolean visible) {
            super();
            this.visible = visible;
        }
    }

    public static final class None extends GeocacheDetailsMenuState {
        /**
         * Sole instance, since the constructor is private.
         */
        public static final None INSTANCE = new None();

        private None() {
            super();
        }
    }
}
