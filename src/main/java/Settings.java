public final class Settings
{
	// True while the in-game menu is open, so that tutorial buttons cannot steal its taps
	public static boolean locked;
}
