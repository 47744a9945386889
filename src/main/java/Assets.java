/*
 * Reads /texts.txt whole into memory as UTF-8. It splits the result into trimmed lines, one text
 * per line, and stores them in the static texts array that the drawing code indexes by id. An I/O
 * failure is printed and leaves texts as it was.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Assets extends Loader
{
	// Text id = line number in /texts.txt, from 0
	public static String[] texts;

	public void load()
	{
		try
		{
			final InputStream in = this.getClass().getResourceAsStream("/texts.txt");
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			for (int count = in.read(buffer); count > 0; count = in.read(buffer))
			{
				out.write(buffer, 0, count);
			}
			in.close();

			// CLDC has no line reader, so the lines are cut by hand.
			final String all = new String(out.toByteArray(), "UTF-8");
			final Vector lines = new Vector();
			int start = 0;
			for (int end = all.indexOf('\n'); end >= 0; end = all.indexOf('\n', start))
			{
				lines.addElement(all.substring(start, end).trim());
				start = end + 1;
			}
			// The text after the last newline becomes the final entry even when empty, so a
			// trailing newline adds one empty text.
			lines.addElement(all.substring(start).trim());
			Assets.texts = new String[lines.size()];
			lines.copyInto(Assets.texts);
		}
		catch (final IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
