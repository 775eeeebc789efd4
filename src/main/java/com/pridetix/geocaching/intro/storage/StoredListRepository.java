/*
 * Gives access to SouvenirModel rows through static SouvenirTable calls, each handed
 * GeocacheDatabase's briteDatabase at call time. Reads come back as an e_2 of lists.
 */
package com.pridetix.geocaching.intro.storage;

import com.pridetix.geocaching.intro.database2.SouvenirTable;
import com.pridetix.geocaching.intro.souvenirs.model.SouvenirModel;

import java.util.List;

import q.e_2;

public class StoredListRepository {

    private final GeocacheDatabase databaseHelper;

    public StoredListRepository(GeocacheDatabase helper) {
        databaseHelper = helper;
    }

    public e_2<List<SouvenirModel>> getStoredItems() {
        return SouvenirTable.getAllSouvenirs(databaseHelper.briteDatabase);
    }

    public void clearStoredItems() {
        SouvenirTable.verifyTable(databaseHelper.briteDatabase);
    }

    public void saveStoredItems(List<SouvenirModel> items) {
        // The whole list is handed to SouvenirTable in one call.
        SouvenirTable.insertSouvenirs(databaseHelper.briteDatabase, items);
    }

    public void saveName(String name) {
        SouvenirTable.deleteSouvenir(databaseHelper.briteDatabase, name);
    }
}
