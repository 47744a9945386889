import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;

/**
 * A scene: the canvas runs update, input, layout and draw of the current one every frame.
 */
public abstract class GameContext
{
	public static Graphics graphics;

	public static Graphics3D graphics3d;

	public static Camera camera;

	public static Renderer renderer;

	public static Player player;

	public static long lastInput;

	public abstract void input();

	public abstract void draw();

	/**
	 * update, layout, onKey, init and dispose are optional hooks; the defaults do nothing, so a
	 * scene overrides only what it needs.
	 */
	public void update()
	{
	}

	public void layout()
	{
	}

	public void onKey(final int keyCode)
	{
	}

	public void init()
	{
	}

	public void dispose()
	{
	}
}
