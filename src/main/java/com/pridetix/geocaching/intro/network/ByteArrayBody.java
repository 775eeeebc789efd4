package com.pridetix.geocaching.intro.network;

import io.ktor.util.reflect.TypeBase;

/**
 * Fixes the type argument of TypeBase to byte[]; it adds no members.
 */
public final class ByteArrayBody extends TypeBase<byte[]> {}
