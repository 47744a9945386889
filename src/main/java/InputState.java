/**
 * Screen size, touch state and the action chosen by the last touch, shared by the canvas and
 * the scenes. A scene that handles an action sets action back to 0.
 */
public final class InputState
{
	public static int width;

	public static int height;

	public static int touchX;

	public static int touchY;

	public static int lastX;

	public static int lastY;

	public static int dragX;

	public static int dragY;

	public static int action;

	// Edge markers held down: top 1, bottom 2, left 4, right 8
	public static int markerFlags;

	public static boolean touching;

	/**
	 * SoundPlayer.play does nothing while this is false, so set it before playing.
	 */
	public static boolean soundOn;

	public static SoundPlayer sound;

	public static OverlayScreen overlay;
}
