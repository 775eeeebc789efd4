/*
 * Returns WRITE_NOTE alone only when the stored count is exactly zero; any other value, negative
 * ones included, gives an empty immutable list.
 */
package app.listing.actions;

import com.welviro.commons.log.GeocacheLogType;

import java.util.List;

import static com.welviro.commons.log.GeocacheLogType.*;

public final class WriteNoteActions implements GeocacheLogType.LogTypeFilter {
    private final int noteCount;

    public WriteNoteActions(int noteCount) {
        this.noteCount = noteCount;
    }

    @Override
    public List<GeocacheLogType> getLogTypes() {
        return noteCount == 0 ? List.of(WRITE_NOTE) : List.of();
    }
}
