public final class Player
{
	// 0 aiming, 1 setting power, 2 thrown
	public int stage;

	// 4 left, 8 right, 0 none
	public int moveDir;

	// Position across the lane, in world units
	public float x;
}
