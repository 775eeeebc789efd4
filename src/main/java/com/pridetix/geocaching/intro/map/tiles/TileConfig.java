/*
 * Defines two tile quality settings, each pairing a tile size with a scale factor from which a
 * pixel size is derived. The companion's closest method compares a requested value against every
 * entry's tile size and returns the entry that lies nearest.
 */
package com.pridetix.geocaching.intro.map.tiles;

import kotlin.collections.ArraysKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum TileConfig {
    MED(326, 2),
    LOW(163, 1);

    private final int tileSize, scale;

    private TileConfig(int tileSize, int scale) {
        this.tileSize = tileSize;
        this.scale = scale;
        // Computed once per constant as 256 times the scale, so MED (scale 2) gets 512 and LOW
        // (scale 1) gets 256.
        pixelSize = 256 * scale;
    }

    private final int pixelSize;

    public final int getTileSize() {
        return tileSize;
    }

    public final int getScale() {
        return scale;
    }

    public final int getPixelSize() {
        return pixelSize;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Returns the config whose tile size is closest to the target, or LOW if there is none.
         */
        public final TileConfig closest(int target) {
            TileConfig best = null;
            TileConfig[] configs = TileConfig.getEntries().toArray(new TileConfig[0]);
            if (configs.length > 0) {
                best = configs[0];
                // The first entry seeds the search, so the loop only has to compare the remaining
                // entries against it.
                int bestDiff = Math.abs(target - best.getTileSize());
                for (int i = 1; i <= ArraysKt.getLastIndex(configs); i++) {
                    TileConfig config = configs[i];
                    int diff = Math.abs(target - config.getTileSize());
                    // The strict comparison keeps the earlier entry when two are equally near. For
                    // target 300, MED differs by 26 and LOW by 137, so MED stays. For target 200,
                    // MED differs by 126 and LOW by 37, so LOW replaces it.
                    if (bestDiff > diff) {
                        bestDiff = diff;
                        best = config;
                    }
                }
            }
            return best != null ? best : TileConfig.LOW;
        }
    }

    private static final EnumEntries<TileConfig> entries = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);

    public static EnumEntries<TileConfig> getEntries() {
        return entries;
    }
}
