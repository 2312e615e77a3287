/*
 * Draws a rounded rectangle with corner sizes xround and yround. As with the plain rectangle, it
 * reads its stored right and bottom edges and converts them into width and height.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosRoundedRectangle extends PromosShape
{
	protected Color foreground;
	protected int linewidth;
	protected int frameopt;
	protected int linestyle;
	protected int style;
	protected int xround;
	protected int yround;

	public void draw(Graphics dc)
	{
		// The fill uses the full width and height, while the frame uses width - 2 and height - 2;
		// frameopt 1 skips the fill, 0 skips the frame, and other values draw both.
		if(frameopt != 1)
		{
			PromosGraphics.fillRoundRect(dc, x, y, width, height, xround, yround, background);
		}
		if(frameopt == 0)
		{
			return;
		} else
		{
			PromosGraphics.drawRoundRect(dc, x, y, width - 2, height - 2, xround, yround, linewidth, foreground);
			return;
		}
	}

	public PromosRoundedRectangle(int id)
	{
		super(id);
	}

	public void readShape(DataInputStream shapeImp) throws IOException
	{
		x = shapeImp.readShort();
		y = shapeImp.readShort();
		width = shapeImp.readUnsignedShort() - x;
		height = shapeImp.readUnsignedShort() - y;
		// The corner sizes come right after the coordinates and before the colors, so the reads
		// must keep exactly this order.
		xround = shapeImp.readUnsignedByte();
		yround = shapeImp.readUnsignedByte();
		foreground = new Color(shapeImp.readInt());
		background = new Color(shapeImp.readInt());
		bColUsed = true;
		linewidth = shapeImp.readUnsignedByte();
		frameopt = shapeImp.readUnsignedByte();
		style = shapeImp.readUnsignedByte();
		linestyle = shapeImp.readUnsignedByte();
	}
}
