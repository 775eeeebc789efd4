/*
 * Converts a list of API Souvenir objects into a new ArrayList of SouvenirEntity values by calling
 * SouvenirEntityMapper.toEntity on each element. The shared INSTANCE has no fields of its own, and
 * call simply forwards to toSouvenirEntities.
 */
package com.pridetix.geocaching.intro.services;

import com.welviro.api.souvenirs.Souvenir;
import com.pridetix.geocaching.intro.db.model.SouvenirEntity;
import com.pridetix.geocaching.intro.db.model.SouvenirEntityMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class SouvenirMapper implements g.c.g_2<List<Souvenir>, List<SouvenirEntity>> {
    public static final SouvenirMapper INSTANCE = new SouvenirMapper();

    @Override
    public List<SouvenirEntity> call(List<Souvenir> o) {
        return toSouvenirEntities(o);
    }

    /**
     * Builds a fresh list with one entity per souvenir, in input order, so three souvenirs give
     * three entities. An empty input gives an empty list, and the input list is only read.
     */
    public final List<SouvenirEntity> toSouvenirEntities(List<Souvenir> list) {
        Iterable<Souvenir> iterable = (Iterable) list;
        Collection destination = (Collection) (new ArrayList(d.a.g_2.a(iterable, 10)));

        for (Souvenir souvenir : iterable) {
            destination.add(SouvenirEntityMapper.toEntity(souvenir));
        }

        return (List) destination;
    }
}
