package j$.time;

import j$.time.temporal.ChronoUnit;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalAmount;

import java.io.DataOutput;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigInteger;

/**
 * A time-based amount of time, such as '34.5 seconds'.
 * <p>
 * The duration is stored as a {@code long} number of seconds and an {@code int}
 * nanosecond-of-second part between 0 and 999,999,999.
 * The nanosecond part is never negative, so "PT-1.2S" is stored as
 * -2 seconds and 800,000,000 nanoseconds.
 */
public final class Duration implements TemporalAmount, Comparable<Duration>, Serializable {

    /** Constant for a duration of zero. */
    public static final Duration ZERO = new Duration(0, 0);

    /**
     * Serialization version.
     */
    private static final long serialVersionUID = 3078945930695997490L;

    /**
     * The number of seconds in the duration.
     */
    private final long seconds;
    /**
     * The number of nanoseconds in the duration, expressed as a fraction of the
     * number of seconds. This is never negative and never exceeds 999,999,999.
     */
    private final int nanos;

    static {
        BigInteger.valueOf(1000000000L);
    }

    /**
     * Constructs an instance of {@code Duration} using seconds and nanoseconds.
     */
    private Duration(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    /**
     * Returns {@link #ZERO} for a zero length, otherwise a new instance.
     */
    private static Duration create(long seconds, int nanoAdjustment) {
        // nanoAdjustment is widened to long, so the OR is zero only when both parts are zero.
        // toString relies on zero lengths returning the shared ZERO.
        if ((seconds | nanoAdjustment) == 0) {
            return ZERO;
        }
        return new Duration(seconds, nanoAdjustment);
    }

    /**
     * Obtains a {@code Duration} representing a number of nanoseconds.
     * <p>
     * The seconds and nanoseconds are extracted from the source nanoseconds.
     *
     * @param nanos the number of nanoseconds, positive or negative
     */
    public static Duration ofNanos(long nanos) {
        // Example: -1 ns gives secs 0 and nos -1, which becomes -1 s and 999,999,999 ns.
        long secs = nanos / 1000000000L;
        int nos = (int)(nanos % 1000000000L);
        if (nos < 0) {
            nos += (int) 1000000000L;  // keep the nanosecond part non-negative
            secs--;
        }
        return create(secs, nos);
    }

    /**
     * Obtains a {@code Duration} representing a number of seconds.
     * <p>
     * The nanosecond in second field is set to zero.
     *
     * @param seconds the number of seconds, positive or negative
     */
    public static Duration ofSeconds(long seconds) {
        return create(seconds, 0);
    }

    /**
     * Obtains a {@code Duration} representing a number of seconds and an
     * adjustment in nanoseconds.
     * <p>
     * The adjustment may be any value; it is folded into the seconds so that
     * the stored nanosecond part is in the range 0 to 999,999,999.
     *
     * @param seconds the number of seconds, positive or negative
     * @param nanoAdjustment the nanosecond adjustment to the number of seconds, positive or negative
     * @return a {@code Duration}, expressed in seconds and nanoseconds
     * @throws ArithmeticException if numeric overflow occurs
     */
    public static Duration ofSeconds(long seconds, long nanoAdjustment) {
        // floorDiv and floorMod keep the nano part in 0..999,999,999. Example: (3, -1) gives 2 s
        // and 999,999,999 ns. addExact throws on overflow.
        long secs = Math.addExact(seconds, Math.floorDiv(nanoAdjustment, 1000000000L));
        int nos = (int)Math.floorMod(nanoAdjustment, 1000000000L);
        return create(secs, nos);
    }

    /**
     * Obtains a {@code Duration} representing a number of minutes.
     * <p>
     * Each minute is 60 seconds.
     * The nanosecond in second field is set to zero.
     *
     * @param minutes the number of minutes, positive or negative
     */
    public static Duration ofMinutes(long minutes) {
        // Throws ArithmeticException when minutes times 60 leaves the long range.
        return create(Math.multiplyExact(minutes, 60L), 0);
    }

    /**
     * Direct deserialization is refused; instances are restored only through the object written by
     * writeReplace.
     */
    private void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }

    private Object writeReplace() {
        // Tag 1 identifies this as a Duration in the replacement object.
        return new Ser((byte) 1, this);
    }

    /**
     * Gets the whole seconds part of this duration, positive or negative.
     *
     * @return the whole seconds part of the length of the duration, positive or negative
     */
    public final long getSeconds() {
        return seconds;
    }

    /**
     * Writes the seconds and then the nanoseconds to the given output.
     */
    final void writeBody(DataOutput output) throws IOException {
        // Seconds then nanos, 12 bytes in total; the reader must use the same order.
        output.writeLong(seconds);
        output.writeInt(nanos);
    }

    /**
     * Compares this duration to the specified {@code Duration}.
     * <p>
     * The comparison is based on the total length of the durations.
     * It is consistent with equals.
     *
     * @param otherDuration the other duration to compare to, not null
     * @return the comparator value, negative if less, positive if greater
     * @throws NullPointerException if {@code otherDuration} is null
     */
    @Override
    public int compareTo(Duration otherDuration) {
        int cmp = Long.compare(this.seconds, otherDuration.seconds);
        if (cmp != 0) {
            return cmp;
        }
        // Both values lie in 0..999,999,999, so the difference cannot overflow.
        return this.nanos - otherDuration.nanos;
    }

    /**
     * Checks if this duration is equal to the specified {@code Duration}.
     * <p>
     * The comparison is based on the total length of the durations.
     *
     * @param otherDuration the other duration, null returns false
     * @return true if the other duration is equal to this one
     */
    @Override
    public final boolean equals(Object otherDuration) {
        if (this == otherDuration) {
            return true;
        }
        if (otherDuration instanceof Duration) {
            Duration other = (Duration) otherDuration;
            return this.seconds == other.seconds &&
                   this.nanos == other.nanos;
        }
        return false;
    }

    /**
     * A hash code for this duration.
     *
     * @return a suitable hash code
     */
    @Override
    public final int hashCode() {
        return ((int) (seconds ^ (seconds >>> 32))) + (51 * nanos);
    }

    /**
     * Checks if this duration is zero length.
     *
     * @return true if this duration has a total length equal to zero
     */
    public boolean isZero() {
        // Zero only when both the seconds and the nanos are zero.
        return (seconds | nanos) == 0;
    }

    /**
     * Subtracts this duration from the specified temporal object.
     * <p>
     * The seconds are subtracted first, then the nanos; zero parts are skipped.
     *
     * @param temporal  the temporal object to adjust, not null
     * @return an object of the same type with the adjustment made, not null
     */
    @Override
    public final Temporal subtractFrom(Temporal temporal) {
        // Seconds are applied before nanos; a zero part makes no call.
        if (seconds != 0) {
            temporal = temporal.minus(seconds, ChronoUnit.SECONDS);
        }
        if (nanos != 0) {
            temporal = temporal.minus(nanos, ChronoUnit.NANOS);
        }
        return temporal;
    }

    /**
     * Returns an ISO-8601 style representation of hours, minutes and seconds,
     * such as {@code PT8H6M12.345S}. A zero duration is {@code PT0S}.
     *
     * @return a string representation of this duration, not null
     */
    @Override
    public final String toString() {
        // Identity check works because every factory returns ZERO for a zero length.
        if (this == ZERO) {
            return "PT0S";
        }
        long secs = this.seconds;
        int nos = this.nanos;
        long effectiveTotalSecs = secs;
        // Example: -1.2 s is stored as -2 s and 800,000,000 ns, so the whole part printed is -1.
        if (secs < 0 && nos > 0) {
            effectiveTotalSecs++;
        }
        long hours = effectiveTotalSecs / 3600L;
        int minutes = (int) ((effectiveTotalSecs % 3600L) / 60L);
        int secs2 = (int) (effectiveTotalSecs % 60L);
        StringBuilder buf = new StringBuilder(24);
        buf.append("PT");
        if (hours != 0) {
            buf.append(hours).append('H');
        }
        if (minutes != 0) {
            buf.append(minutes).append('M');
        }
        // A whole number of hours or minutes omits the seconds, so 3600 s prints as PT1H. A plain
        // zero length is handled above.
        if (secs2 == 0 && nos == 0 && buf.length() > 2) {
            return buf.toString();
        }
        if (secs < 0 && nos > 0) {
            // -0.5 s has an effective whole part of 0. "-0" keeps the sign that printing 0 would
            // lose.
            if (secs2 == 0) {
                buf.append("-0");
            } else {
                buf.append(secs2);
            }
        } else {
            buf.append(secs2);
        }
        if (nos > 0) {
            int pos = buf.length();
            if (secs < 0) {
                // The added leading 1 keeps the fraction's leading zeros and later becomes the
                // '.'. Example: 800,000,000 ns when negative gives 1200000000, which becomes ".2".
                // 5,000,000 ns when positive gives 1005000000, which becomes ".005".
                buf.append(2 * 1000000000L - nos);
            } else {
                buf.append(nos + 1000000000L);
            }
            // Stops at the leading 1 at the latest, because it is never '0'.
            while (buf.charAt(buf.length() - 1) == '0') {
                buf.setLength(buf.length() - 1);
            }
            buf.setCharAt(pos, '.');
        }
        buf.append('S');
        return buf.toString();
    }

    /**
     * Adds this duration to the specified temporal object.
     * <p>
     * The seconds are added first, then the nanos; zero parts are skipped.
     *
     * @param temporal  the temporal object to adjust, not null
     * @return an object of the same type with the adjustment made, not null
     */
    @Override
    public final Temporal addTo(Temporal temporal) {
        // Seconds are applied before nanos; a zero part makes no call.
        if (seconds != 0) {
            temporal = temporal.plus(seconds, ChronoUnit.SECONDS);
        }
        if (nanos != 0) {
            temporal = temporal.plus(nanos, ChronoUnit.NANOS);
        }
        return temporal;
    }

}
