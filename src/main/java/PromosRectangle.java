/*
 * Draws a rectangle read from the stream; readShape turns the stored right and bottom edges into
 * width and height, and draw uses frameopt to pick the fill, the frame or both.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosRectangle extends PromosShape
{
	protected Color foreground;
	protected int linewidth;
	protected int frameopt;
	protected int linestyle;
	protected int style;

	public void draw(Graphics dc)
	{
		// frameopt 1 draws only the frame, 0 only the fill, and any other value both, with the
		// frame drawn over the fill.
		if(frameopt != 1)
		{
			PromosGraphics.fillRect(dc, x, y, width - 1, height - 1, background);
		}
		if(frameopt == 0)
		{
			return;
		} else
		{
			PromosGraphics.drawRect(dc, x, y, width - 2, height - 2, linewidth, foreground);
			return;
		}
	}

	public PromosRectangle(int id)
	{
		super(id);
	}

	public void readShape(DataInputStream shapeImp) throws IOException
	{
		x = shapeImp.readShort();
		y = shapeImp.readShort();
		// The stream holds the right edge, not the width: x = 10 and a stored 110 give width 100.
		width = shapeImp.readUnsignedShort() - x;
		height = shapeImp.readUnsignedShort() - y;
		foreground = new Color(shapeImp.readInt());
		background = new Color(shapeImp.readInt());
		bColUsed = true;
		linewidth = shapeImp.readUnsignedByte();
		frameopt = shapeImp.readUnsignedByte();
		style = shapeImp.readUnsignedByte();
		linestyle = shapeImp.readUnsignedByte();
	}
}
