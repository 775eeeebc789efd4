/*
 * Holds one private static int constant, NOTIFICATION_PLATFORM, set to 4.
 */
package com.welviro.api.type;

public final class RegisterDeviceBodyKt {
   private static final int NOTIFICATION_PLATFORM = 4;
}
