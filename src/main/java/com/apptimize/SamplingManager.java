/*
 * Decides which RolloutLevel this device is in and keeps it in static state that the query methods
 * read. initialize first calls loadState to read a stored level from a file, then parses the
 * device id as a UUID and chooses a level from the NetworkPolicy flags, the stored level and a
 * fraction taken from the UUID bits. isInRollout maps the low 28 bits of the UUID to a number
 * between 0 and 1 and compares it with the level's fraction, and it treats the stored level as a
 * match. Both states start UNSET, so the queries are only meaningful after initialize.
 */
package com.apptimize;

import android.content.Context;

import java.io.File;
import java.util.UUID;

public class SamplingManager
{
    private static final String tag;
    /**
     * Level read from the file by loadState; UNSET when the file gives nothing usable.
     */
    private static RolloutLevel sampledState;
    /**
     * Level chosen by initialize and read by isSampled, isOverridden, isPersistent and
     * getStateValue.
     */
    private static RolloutLevel currentState;
    private static final String[] messages;
    
    public static void initialize(final Context context, final String deviceId, final NetworkPolicy policy) {
        final int flow = Apptimize.flowCounter;
        // Set before anything can fail, so a bad device id leaves DEFAULT rather than an earlier
        // result.
        SamplingManager.currentState = RolloutLevel.DEFAULT;
        loadState(context);
        UUID deviceUuid;
        try {
            // fromString throws on a malformed id, and initialize then returns without logging and
            // keeps DEFAULT.
            deviceUuid = UUID.fromString(deviceId);
        }
        catch (Exception ex) {
            return;
        }
        decide: {
            // When the policy can sample, the stored level wins, then SAMPLED if the policy is
            // enabled, then DEFAULT, and the UUID is never consulted.
            if (policy.canSample()) {
                if (SamplingManager.sampledState != RolloutLevel.UNSET) {
                    SamplingManager.currentState = SamplingManager.sampledState;
                    if (flow == 0) {
                        break decide;
                    }
                }
                if (policy.isEnabled()) {
                    SamplingManager.currentState = RolloutLevel.SAMPLED;
                    if (flow == 0) {
                        break decide;
                    }
                }
                SamplingManager.currentState = RolloutLevel.DEFAULT;
                if (flow == 0) {
                    break decide;
                }
            }
            if (SamplingManager.sampledState != RolloutLevel.UNSET) {
                SamplingManager.currentState = SamplingManager.sampledState;
                if (flow == 0) {
                    break decide;
                }
            }
            // Here the UUID decides between SAMPLED and UNSAMPLED, and a SAMPLED device inside the
            // PERSISTENT fraction too ends as PERSISTENT.
            if (policy.isEnabled()) {
                SamplingManager.currentState = isInRollout(deviceUuid, RolloutLevel.SAMPLED) ? RolloutLevel.SAMPLED : RolloutLevel.UNSAMPLED;
                if (SamplingManager.currentState != RolloutLevel.SAMPLED || !isInRollout(deviceUuid, RolloutLevel.PERSISTENT)) {
                    break decide;
                }
                SamplingManager.currentState = RolloutLevel.PERSISTENT;
                if (flow == 0) {
                    break decide;
                }
            }
            // OVERRIDDEN is tested before PERSISTENT, so a device inside both fractions ends as
            // OVERRIDDEN; one inside neither keeps DEFAULT.
            if (isInRollout(deviceUuid, RolloutLevel.OVERRIDDEN)) {
                SamplingManager.currentState = RolloutLevel.OVERRIDDEN;
                if (flow == 0) {
                    break decide;
                }
            }
            if (isInRollout(deviceUuid, RolloutLevel.PERSISTENT)) {
                SamplingManager.currentState = RolloutLevel.PERSISTENT;
            }
        }
        Logger.debugQuiet(SamplingManager.tag, SamplingManager.messages[0] + SamplingManager.currentState.getValue());
    }
    
    public static boolean isSampled() {
        // PERSISTENT also counts as sampled, so isSampled and isPersistent can both be true.
        return SamplingManager.currentState == RolloutLevel.SAMPLED || SamplingManager.currentState == RolloutLevel.PERSISTENT;
    }
    
    public static int getStateValue() {
        return SamplingManager.currentState.getValue();
    }
    
    public static boolean isOverridden() {
        return SamplingManager.currentState == RolloutLevel.OVERRIDDEN;
    }
    
    public static boolean isPersistent() {
        return SamplingManager.currentState == RolloutLevel.PERSISTENT;
    }
    
    private static void loadState(final Context context) {
        final int flow = Apptimize.flowCounter;
        SamplingManager.sampledState = RolloutLevel.UNSET;
        // Starting from UNSET's own value means a missing or unparsable token leaves the level
        // UNSET.
        long rawState = SamplingManager.sampledState.getValue();
        final File file = new File(com.apptimize.SamplingManager.messages[2], com.apptimize.SamplingManager.messages[1]);
        final String readFirstToken = MiscUtils.readFirstToken(file);
        if (readFirstToken != null) {
            try {
                // On a parse failure the token is logged and rawState keeps UNSET's value.
                rawState = Long.parseLong(readFirstToken);
            }
            catch (Exception exception) {
                Logger.debugSilent(SamplingManager.tag, SamplingManager.messages[3] + readFirstToken, exception);
            }
        }
        // The first level whose value equals rawState is taken; a number matching no level leaves
        // UNSET.
        for (final RolloutLevel level : RolloutLevel.values()) {
            if (level.getValue() == rawState) {
                SamplingManager.sampledState = level;
                if (flow == 0) {
                    break;
                }
            }
            if (flow != 0) {
                break;
            }
        }
        // Logged only when the file yielded a token.
        if (readFirstToken != null) {
            Logger.debugQuiet(SamplingManager.tag, SamplingManager.messages[4] + SamplingManager.sampledState.getValue());
        }
    }
    
    private static boolean isInRollout(final UUID uuid, final RolloutLevel level) {
        // The stored level counts as inside its own rollout whatever the UUID.
        if (SamplingManager.sampledState == level) {
            return true;
        }
        final long lsb = uuid.getLeastSignificantBits();
        // The mask keeps the low 28 bits, 0 to 268435455, so dividing by 268435455 gives 0 to 1;
        // low bits 0x8000000 = 134217728 give about 0.5, inside any level whose fraction is above
        // that.
        final long partialLsb = lsb & 0xFFFFFFFL;
        final double value = partialLsb;
        return value / 2.68435455E8 < level.getFraction();
    }
    
    // Reverses the XOR obfuscation applied to the string constants
    private static String decode(final String encoded) {
        final int[] key = { 103, 102, 114, 126, 46 };
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= (char) key[index % 5];
        }
        return new String(chars).intern();
    }
    
    static {
        final String[] decoded = new String[5];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        messages = decoded;
        tag = SamplingManager.class.getSimpleName();
        // Queries before initialize see UNSET: isSampled returns false and getStateValue returns
        // UNSET's value.
        SamplingManager.currentState = (SamplingManager.sampledState = RolloutLevel.UNSET);
    }
}
