/*
 * Splits a version string of the form major.minor.hotfix into its three parts and checks that
 * form. Each getter uses Kotlin's substringBefore and substringAfter with the input as fallback,
 * so a string without a dot comes back unchanged. validateVersionCode counts dots first and only
 * then calls the getters.
 */
package com.pridetix.geocaching.intro.launchdarkly;

import android.text.TextUtils;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppVersionKt {
    public static final String getHotfixVersion(VersionHolder versionHolder, String versionString) {
        String rest = StringsKt.substringAfter(versionString, ".", versionString);
        rest = StringsKt.substringAfter(rest, ".", rest);
        return StringsKt.substringBefore(rest, ".", rest);
    }

    public static final String getMajorVersion(VersionHolder versionHolder, String versionString) {
        return StringsKt.substringBefore(versionString, ".", versionString);
    }

    public static final String getMinorVersion(VersionHolder versionHolder, String versionString) {
        String rest = StringsKt.substringAfter(versionString, ".", versionString);
        return StringsKt.substringBefore(rest, ".", rest);
    }

    public static final boolean validateVersionCode(VersionHolder versionHolder, String versionString) {
        boolean valid;
        int count = 0;
        int length = versionString.length();
        for (int i = 0; i < length; i++) {
            if (Intrinsics.areEqual(String.valueOf(versionString.charAt(i)), ".")) {
                count++;
            }
        }
        if (count == 2) {
            CharSequence majorVersion = getMajorVersion(versionHolder, versionString);
            CharSequence minorVersion = getMinorVersion(versionHolder, versionString);
            CharSequence hotfixVersion = getHotfixVersion(versionHolder, versionString);
            // The length checks are needed because TextUtils.isDigitsOnly returns true for an
            // empty sequence, which would let "4..3" pass.
            if (TextUtils.isDigitsOnly(majorVersion) && majorVersion.length() > 0) {
                valid = true;
            } else {
                valid = false;
            }
            if (valid && TextUtils.isDigitsOnly(minorVersion) && minorVersion.length() > 0) {
                valid = true;
            } else {
                valid = false;
            }
            if (valid && TextUtils.isDigitsOnly(hotfixVersion) && hotfixVersion.length() > 0) {
                return true;
            }
        }
        return false;
    }
}
