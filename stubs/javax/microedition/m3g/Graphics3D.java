package javax.microedition.m3g;

/**
 * Stand-in for the M3G (JSR 184) renderer, which no registry serves and MicroEmulator lacks.
 * It holds only the one member the game calls and renders nothing.
 */
public class Graphics3D
{
	private static Graphics3D instance;

	public static Graphics3D getInstance()
	{
		if (Graphics3D.instance == null)
		{
			Graphics3D.instance = new Graphics3D();
		}
		return Graphics3D.instance;
	}
}
