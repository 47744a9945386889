import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Loops one MIDI resource at a time through MMAPI while sound is on.
 */
public final class SoundPlayer
{
	private Player player;

	public void play(final int id)
	{
		if (!InputState.soundOn)
		{
			// toggleSound sets soundOn before calling this, so turning sound on starts the music.
			return;
		}
		try
		{
			if (this.player != null)
			{
				// The old player is closed first so only one resource plays.
				this.player.close();
			}
			// Id 0 loads "/0.mid".
			final InputStream in = this.getClass().getResourceAsStream("/" + id + ".mid");
			this.player = Manager.createPlayer(in, "audio/midi");
			// -1 loops without end.
			this.player.setLoopCount(-1);
			this.player.start();
		}
		catch (final Exception ex)
		{
			// Media errors (no device, bad file) must not stop the game.
			System.out.println("sound " + id + ": " + ex);
		}
	}

	public void pause()
	{
		try
		{
			if (this.player != null)
			{
				this.player.stop();
			}
		}
		catch (final MediaException ex)
		{
			System.out.println("sound: " + ex);
		}
	}

	public void resume()
	{
		try
		{
			if (this.player != null)
			{
				this.player.start();
			}
		}
		catch (final MediaException ex)
		{
			System.out.println("sound: " + ex);
		}
	}
}
