/*
 * Adds text to shapes: readSetMyFontOpt decodes orientation, font and text, builds the Font and,
 * for orientations 9 to 15, rotates the rendered text onto a PromosRotateCanvas in the owning
 * container. prepareRotatedImage must come first because it sets angle and angcorr.
 * createRotatedImage then uses angle and measures widthI and heightI. doRotatedImage uses angcorr
 * with those sizes. Colors, framewidth and trans must be set before readSetMyFontOpt because the
 * rotated image reads them. prepDrawText and drawStringML serve shapes that draw centered,
 * possibly multi-line text directly.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.FilteredImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class PromosShapeText extends PromosShape
{
	protected String text;
	protected Font font = null;
	protected String fontname = "Arial";
	protected int fontstyle = 0;
	protected int fstyle;
	protected FontMetrics fm;
	protected int iCharMaxAsc;
	protected int fontsize = 0;
	protected int orientation;
	protected boolean cliptext;
	protected int framewidth;
	protected Color textcolor;
	protected boolean trans;
	double angle = 0.0D;
	double angcorr;
	double radiansPerDegree = Math.PI/180;
	Image image;
	protected int widthI;
	protected int heightI;
	protected PromosApplet applet;
	protected Container applWin;

	/**
	 * The low nibble of the option byte is the orientation and the high nibble the style. For
	 * example, 0x3A gives orientation 10 and style 3; style bit 0 adds 2 and bit 1 adds 1, so
	 * fstyle becomes 3.
	 */
	public void readSetMyFontOpt(DataInputStream shapeImp) throws IOException
	{
		int fontOpt = shapeImp.readUnsignedByte();
		orientation = fontOpt & 0xF;
		fontstyle = fontOpt & 0xF0;
		fontstyle = fontstyle >>> 4;
		fontsize = shapeImp.readUnsignedByte();
		byte[] bFont = new byte[shapeImp.readUnsignedByte()];
		shapeImp.readFully(bFont);
		fontname = new String(bFont);
		// A size of 0 falls back to 10 and an empty name to Arial, before the Font is built.
		if(fontsize == 0)
		{
			fontsize = 10;
		}
		if(fontname.length() == 0)
		{
			fontname = "Arial";
		}

		fstyle = 0;
		if((fontstyle & 0x1) > 0)
		{
			fstyle += 2;
		}
		if((fontstyle & 0x2) > 0)
		{
			fstyle++;
		}
		font = new Font(fontname, fstyle, fontsize);
		// The fields are read back from the Font so they hold the values the Font actually uses.
		fontname = font.getName();
		fontstyle = font.getStyle();
		fontsize = font.getSize();
		byte[] bText = new byte[shapeImp.readUnsignedShort()];
		shapeImp.readFully(bText);
		text = new String(bText);

		// Only orientations above 8 with non-empty text are rotated; the other orientations return
		// without building an image.
		if((orientation > 8) && (text.length() > 0))
		{
			prepareRotatedImage();
		} else
		{
			return;
		}
		image = createRotatedImage(textcolor, background, framewidth);
		if(image == null)
		{
			return;
		} else
		{
			doRotatedImage();
			return;
		}
	}

	/**
	 * Measures the text with the applet's graphics, returns null when the text has zero width, and
	 * renders the text unrotated into an image of widthI by heightI. It then passes that image
	 * through a PromosRotate filter using angle in radians.
	 */
	public Image createRotatedImage(Color colfg, Color colbg, int framewidth)
	{
		PromosShape shapeBelow = null;
		FontMetrics fontmetrics = applet.dc.getFontMetrics(font);
		widthI = fontmetrics.stringWidth(text);
		heightI = fontmetrics.getHeight();
		int maxAscent = fontmetrics.getMaxAscent();
		int leading = fontmetrics.getLeading();
		getSize();
		if(widthI == 0)
		{
			return null;
		}
		image = applWin.createImage(widthI, heightI);
		Graphics g = image.getGraphics();
		// transparent or frameless text takes the background of the shape beneath it
		boolean useUnderlying = true;
		if(!trans && (framewidth != 0))
		{
			useUnderlying = false;
		}
		// Looks back from index id - 1 to 0 for the first shape under the point (x, y). For a
		// closed polygon the point must be inside the polygon; for any other shape it must lie
		// strictly inside the bounding box. The background is filled only if that shape has its
		// background color set.
		if(useUnderlying)
		{
			shapeBelow = null;
			boolean found = false;
			Vector vector;
			for(int k = id - 1; k >= 0; k--)
			{
				if(applWin == applet)
				{
					vector = applet.vectA;
				} else
				{
					vector = ((PromosWindow)applWin).vect;
				}
				if(k >= vector.size())
				{
					continue;
				}
				shapeBelow = (PromosShape)vector.elementAt(k);
				if(shapeBelow instanceof PromosPolygon)
				{
					PromosPolygon polygonBelow = (PromosPolygon)shapeBelow;
					if(polygonBelow.closed > 0)
					{
						Polygon area = new Polygon(polygonBelow.px, polygonBelow.py, polygonBelow.count);
						if(area.contains(x, y))
						{
							found = true;
							break;
						}
					}
				} else
				if((x > shapeBelow.x) && (x < shapeBelow.x + shapeBelow.width) && (y > shapeBelow.y) && (y < shapeBelow.y + shapeBelow.height))
				{
					found = true;
					break;
				}
			}

			if(found && (shapeBelow != null) && shapeBelow.bColUsed)
			{
				g.setColor(shapeBelow.background);
				g.fillRect(0, 0, image.getWidth(this), image.getHeight(this));
			}
		} else
		{
			g.setColor(colbg);
			g.fillRect(0, 0, image.getWidth(this), image.getHeight(this));
		}
		g.setFont(font);
		g.setColor(colfg);
		// The baseline sits at max ascent plus leading, so the tallest glyphs fit at the top of
		// the image.
		g.drawString(text, 0, maxAscent + leading);

		PromosRotate rotateFilter = new PromosRotate(angle);
		FilteredImageSource filteredimagesource = new FilteredImageSource(image.getSource(), rotateFilter);
		// The graphics are disposed only after the filtered image is created, and the method
		// returns that rotated image.
		image = applWin.createImage(filteredimagesource);
		g.dispose();
		return image;
	}

	public PromosShapeText(int id)
	{
		super(id);
		fstyle = 0;
		orientation = 0;
		cliptext = false;
		framewidth = 1;
		trans = false;
	}

	/**
	 * Maps orientations 9 to 15 to angles from 45 to 315 degrees in 45-degree steps. angcorr folds
	 * each angle into 0, 45 or 90 degrees for the box math in doRotatedImage; for example, 135
	 * degrees gives 45. Both values end in radians.
	 */
	public void prepareRotatedImage()
	{
		switch(orientation)
		{
			case 9:
				angle = 45D;
				angcorr = 45D;
				break;

			case 10:
				angle = 90D;
				angcorr = 90D;
				break;

			case 11:
				angle = 135D;
				angcorr = 45D;
				break;

			case 12:
				angle = 180D;
				angcorr = 0.0D;
				break;

			case 13:
				angle = 225D;
				angcorr = 45D;
				break;

			case 14:
				angle = 270D;
				angcorr = 90D;
				break;

			case 15:
				angle = 315D;
				angcorr = 45D;
				break;

			default:
				angle = 0.0D;
				angcorr = 0.0D;
				break;
		}

		angle *= radiansPerDegree;
		angcorr *= radiansPerDegree;
	}

	/**
	 * Centers each line horizontally in iBoxWidth. The lines are split on the two-character
	 * sequence backslash n, not on a newline character, which is why each new line starts at j +
	 * 2.
	 */
	public void drawStringML(int xx, int yy, int iBoxWidth, String text, Graphics g, FontMetrics fm, int iCharMaxAsc, int borderspace)
	{

		if(text.indexOf("\\n") < 0)
		{
			g.drawString(text, xx + borderspace + (iBoxWidth - fm.stringWidth(text)) / 2, yy + borderspace + iCharMaxAsc);
		} else
		{
			int numLines = 1;
			int j = text.indexOf("\\n", 0);
			int s;
			for(s = j; s >= 0;)
			{
				numLines++;
				s = text.indexOf("\\n", s + 1);
			}

			// The first term is always 1. For two lines with a font height of 16: half = 1 + (16 -
			// 8) = 9, so the first baseline is yy + ascent - 9 and the second one is 16 lower.
			int half = (fm.getHeight() / 2) - (fm.getHeight() / 2) + 1;
			half += (((numLines * fm.getHeight()) / 2) - (fm.getHeight() / 2));

			int yBaseLine = ((yy + iCharMaxAsc) - half);
			j = text.indexOf("\\n");
			String line1 = text.substring(0, j);
			int lineWidth = fm.stringWidth(line1);
			int xBase = xx + borderspace + ((iBoxWidth - lineWidth) / 2);
			g.drawString(line1, xBase, yBaseLine + borderspace);
			numLines--;
			while(numLines > 0)
			{
				numLines--;
				s = text.indexOf("\\n", j + 1);
				if(s < 0)
					s = text.length();

				String addLine = text.substring(j + 2, s);
				yBaseLine += fm.getHeight();
				j = s;
				lineWidth = fm.stringWidth(addLine);
				xBase = xx + borderspace + ((iBoxWidth - lineWidth) / 2);
				g.drawString(addLine, xBase, yBaseLine + borderspace);
			}

		}

	}

	/**
	 * Centers the rotated image's bounding box on the shape's center, using cos and sin of
	 * angcorr. For orientation 10, d = 0 and d1 = 1, so x1 = x + width / 2 - heightI / 2, because
	 * the text now runs vertically. The canvas draws at natural size because -1 is passed as its
	 * width.
	 */
	public void doRotatedImage()
	{
		double d = Math.cos(angcorr);
		double d1 = Math.sin(angcorr);
		double x1 = x + width / 2 - (d * widthI + d1 * heightI) / 2D;
		double y1 = y + height / 2 - (d1 * widthI + d * heightI) / 2D;
		rotCanvas = new PromosRotateCanvas(image, (int)Math.round(x1), (int)Math.round(y1), -1, -1, this);
		applWin.add(rotCanvas);
	}

	/**
	 * Returns false for empty text so callers can skip drawing. Otherwise it sets font and color
	 * on dc and caches fm and iCharMaxAsc for drawStringML.
	 */
	public boolean prepDrawText(Graphics dc)
	{
		if(text.length() == 0)
		{
			return false;
		} else
		{
			dc.setFont(font);
			dc.setColor(textcolor);
			fm = dc.getFontMetrics();
			iCharMaxAsc = fm.getMaxAscent();
			return true;
		}
	}

	/**
	 * As in the rectangle shapes, the stream stores right and bottom edges, and width and height
	 * are derived from them.
	 */
	public void readXYCoord(DataInputStream shapeImp) throws IOException
	{
		x = shapeImp.readShort();
		y = shapeImp.readShort();
		width = shapeImp.readUnsignedShort() - x;
		height = shapeImp.readUnsignedShort() - y;
	}
}
