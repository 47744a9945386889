/*
 * A form listing texts 28 and 29 with the final score, plus one OK command. show() refills it,
 * sets busy and swaps it in for the canvas. OK hides it, puts the canvas back, zeroes
 * MainMIDlet.state and lastState, then calls setState(0).
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The screen shown on leaving play: the score, and OK back to the main menu.
 */
public final class OverlayScreen extends Form implements CommandListener
{
	// True while the overlay is shown
	public static boolean busy;

	private final GameCanvasScreen canvas;

	public OverlayScreen(final GameCanvasScreen canvas)
	{
		super("");
		this.canvas = canvas;
		this.addCommand(new Command("OK", Command.OK, 1));
		this.setCommandListener(this);
	}

	public void show()
	{
		// Clears the lines of an earlier showing so repeats do not stack.
		this.deleteAll();
		this.append(Assets.texts[28] + "\n");
		this.append(Assets.texts[29] + " " + Gameplay.score);
		OverlayScreen.busy = true;
		Display.getDisplay(GameCanvasScreen.midlet).setCurrent(this);
	}

	public void hide()
	{
		OverlayScreen.busy = false;
		Display.getDisplay(GameCanvasScreen.midlet).setCurrent(this.canvas);
	}

	public void commandAction(final Command command, final Displayable displayable)
	{
		this.hide();
		MainMIDlet.state = 0;
		MainMIDlet.lastState = 0;
		GameCanvasScreen.setState(0);
	}
}
