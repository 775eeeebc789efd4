/*
 * Holds a pair of double bounds, min and max, as an immutable value object compared by value. The
 * constructor accepts any two doubles in either order.
 */
package app.geocache;

public final class Difficulty
{
	private final double min;
	private final double max;

	public Difficulty(double min, double max)
	{
		this.min = min;
		this.max = max;
	}

	public final double getMax()
	{
		return this.max;
	}

	public final double getMin()
	{
		return this.min;
	}

	public boolean equals(Object obj)
	{
		if (this != obj)
		{
			if ((obj instanceof Difficulty))
			{
				Difficulty other = (Difficulty) obj;
				// Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which
				// matches the bit-based hash below.
				if ((Double.compare(this.min, other.min) == 0) && (Double.compare(this.max, other.max) == 0))
					return true;

				return false;
			}
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		long bits = Double.doubleToLongBits(this.min);
		// Folds the 64 bits to 32 by xoring the two halves, as Double.hashCode does. For 1.0, the
		// bits 0x3FF0000000000000 fold to 0x3FF00000.
		int result = (Long.valueOf(bits ^ bits >>> 32)).intValue();
		bits = Double.doubleToLongBits(this.max);
		return result * 31 + (Long.valueOf(bits ^ bits >>> 32)).intValue();
	}

	public String toString()
	{
		return "Difficulty(min=" + this.min + ", max=" + this.max + ")";
	}

}
