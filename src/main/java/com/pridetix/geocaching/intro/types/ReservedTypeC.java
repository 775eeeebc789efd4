package com.pridetix.geocaching.intro.types;

// Intentionally empty.
public final class ReservedTypeC {
}
