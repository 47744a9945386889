public final class MathUtil
{
	/**
	 * Direction of (x, y) in radians, measured from the y axis.
	 */
	public static double angle(final double x, final double y)
	{
		// Arguments are swapped from atan2(y, x): (0, 1) gives 0 and (1, 0) gives π/2.
		return Math.atan2(x, y);
	}
}
