package com.pridetix.geocaching.intro.database.repo;

import java.util.List;

/**
 * Stores VectorMapTileMeta entries grouped by a string code; deleteForCode drops a whole group at
 * once.
 */
public interface CodeEntryStore {

    /**
     * @return the map file names of all entries
     */
    List<String> getAllMapFileNames();

    /**
     * @return all stored entries for the code.
     */
    List<VectorMapTileMeta> getEntriesForCode(String code);

    /**
     * delete all entries for a specific code
     */
    void deleteForCode(String forCode);

    /**
     * stores the given entries
     */
    void insertAll(VectorMapTileMeta... entries);
}
