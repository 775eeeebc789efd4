/*
 * Pushes the text of each loaded geocache note into the view captured at construction; the note
 * presenter subscribes it to its database query.
 */
package com.pridetix.geocaching.intro.presenters;

import com.welviro.api.geocache.GeocacheNote;
import com.pridetix.geocaching.intro.mvp.GeocacheNoteMvp;

import rx.functions.Action1;

final class GeocacheNoteSubscriber<T> implements Action1<GeocacheNote> {
    final GeocacheNoteMvp.View $view;
    
    @java.lang.Override()
    public final void call(GeocacheNote it) {
        // This runs on the main thread, because the presenter observes the query there.
        $view.setNote(it.getNoteText());
    }
    
    GeocacheNoteSubscriber(GeocacheNoteMvp.View $view) {
        super();
        this.$view = $view;
    }
}
