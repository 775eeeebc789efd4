/*
 * Models the souvenir details screen as one of four states: loading, complete with a loaded
 * Souvenir, offline, or error, and the view renders whichever instance it receives.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.welviro.api.souvenirs.Souvenir;

import kotlin.jvm.internal.Intrinsics;

public abstract class SouvenirDetailsState {

    public static final class Loading extends SouvenirDetailsState {
        public Loading() {
        }
    }

    public static final class Complete extends SouvenirDetailsState {
        private final Souvenir souvenir;
        public Complete(Souvenir souvenir) {
            Intrinsics.checkParameterIsNotNull(souvenir, "souvenir");
            this.souvenir = souvenir;
        }
        public final Souvenir getSouvenir() {
            return this.souvenir;
        }
    }

    public static final class Offline extends SouvenirDetailsState {
        public Offline() {
        }
    }

    public static final class Error extends SouvenirDetailsState {
        public Error() {
        }
    }

    /**
     * Private, so only the nested classes here can extend this type, which keeps the set of states
     * closed.
     */
    private SouvenirDetailsState() {
    }

}
