package app.listing.actions;

import geocache.log.GeocacheLogType;

import java.util.List;

import static geocache.log.GeocacheLogType.*;

/**
 * Only a count of exactly zero yields WRITE_NOTE. Negative and positive counts both yield the
 * other branch.
 */
public final class WriteNoteActions implements GeocacheLogType.Filter {
    private final int noteCount;

    public WriteNoteActions(int noteCount) {
        this.noteCount = noteCount;
    }

    @Override
    public List<GeocacheLogType> getTypes() {
        return noteCount == 0 ? k.d0.l_2.a(WRITE_NOTE) : k.d0.l_2.a();
    }
}
