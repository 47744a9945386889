import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the texts of Assets by id, in the font picked for the screen height.
 */
public final class Renderer
{
	private final Graphics graphics;

	private Font font;

	public Renderer(final Graphics graphics)
	{
		this.graphics = graphics;
	}

	/**
	 * Picks the current scale: the font size that suits the screen height.
	 */
	public void init()
	{
		int size = Font.SIZE_MEDIUM;
		// Small below 240, large from 480, medium between.
		if (InputState.height < 240)
		{
			size = Font.SIZE_SMALL;
		}
		else if (InputState.height >= 480)
		{
			size = Font.SIZE_LARGE;
		}
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, size);
	}

	/**
	 * Width in pixels of text id at the current scale.
	 */
	public int textWidth(final int id)
	{
		// init must have run first, since only it sets the font.
		return this.font.stringWidth(Assets.texts[id]);
	}

	public void drawText(final int id, final int x, final int y)
	{
		// Font and white are set on every call because drawButton changes the colour first.
		this.graphics.setFont(this.font);
		this.graphics.setColor(0xFFFFFF);
		this.graphics.drawString(Assets.texts[id], x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * A box in the colours of the loading screen with text id centred in it.
	 */
	public void drawButton(final int id, final int x, final int y, final int width, final int height)
	{
		this.graphics.setColor(0x374139);
		this.graphics.fillRoundRect(x, y, width, height, 20, 20);
		this.graphics.setColor(0x7B827B);
		// One less than the fill's size keeps the outline inside the same box.
		this.graphics.drawRoundRect(x, y, width - 1, height - 1, 20, 20);
		// Text centred both ways in the box.
		this.drawText(id, x + ((width - this.textWidth(id)) >> 1), y + ((height - this.font.getHeight()) >> 1));
	}
}
