/*
 * Returns every GeocacheLogType constant only when owned is false and notified is true; the other
 * three flag combinations give an empty immutable list.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.Arrays;
import java.util.List;

public final class NonOwnerAllActions implements GeocacheLogType.LogTypeFilter {
    private final boolean owned;
    private final boolean notified;

    public NonOwnerAllActions(boolean owned, boolean notified) {
        this.owned = owned;
        this.notified = notified;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return !owned && notified ? List.of((GeocacheLogType[]) Arrays.copyOf(GeocacheLogType.values(), GeocacheLogType.values().length)) : List.of();
    }
}
