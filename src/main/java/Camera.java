/**
 * A perspective camera looking down the lane (+z) from x, y, z.
 */
public final class Camera
{
	public float x;

	public float y;

	public float z;

	// Results of the last project() that returned true
	public int screenX;

	public int screenY;

	// Pixels per world unit at the projected point
	public float size;

	private float fovy;

	private float near;

	private float far;

	public void setPerspective(final float fovy, final float near, final float far)
	{
		this.fovy = fovy;
		this.near = near;
		this.far = far;
	}

	/**
	 * Projects a world point onto the screen; false when it lies outside near..far.
	 */
	public boolean project(final float px, final float py, final float pz)
	{
		final float depth = pz - this.z;
		// Outside near..far nothing is written, so screenX, screenY and size keep the previous
		// projection's values.
		if (depth < this.near || depth > this.far)
		{
			return false;
		}
		// Focal length in pixels: for height 320 and fovy 90, focal = 160 / tan(45°) = 160.
		final double focal = (InputState.height >> 1) / Math.tan(Math.toRadians(this.fovy) / 2);
		this.size = (float)(focal / depth);
		this.screenX = (InputState.width >> 1) + (int)((px - this.x) * this.size);
		// Screen y grows downward, so height above the camera is subtracted.
		this.screenY = (InputState.height >> 1) - (int)((py - this.y) * this.size);
		return true;
	}
}
