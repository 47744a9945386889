/**
 * A task whose load() fills shared data; instance holds one such task.
 */
public abstract class Loader
{
	public static Loader instance;

	public abstract void load();
}
