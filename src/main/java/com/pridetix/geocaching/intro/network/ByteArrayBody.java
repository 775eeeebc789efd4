package com.pridetix.geocaching.intro.network;

import io.ktor.client.call.d_2;

/**
 * Fixes the type argument of d_2 to byte[]; it adds no members.
 */
public final class ByteArrayBody extends d_2<byte[]> {}
