/*
 * Shows a radio button whose real AWT Checkbox is kept off-screen at (xHide, yHide); paint prints
 * the Checkbox into an image and draws that image at the shape's position. readShape decodes the
 * shape from the stream and then takes one of two paths. If applet.vectA already holds a radio at
 * index id with a Checkbox, it copies the new values into that radio and reuses its Checkbox.
 * Otherwise it creates a new Checkbox with no group and adds it to the applet. Both paths repaint
 * the applet at the end.
 */
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosRadio extends PromosShapeText
{
	/**
	 * Off-screen position for the Checkbox component, so only the image drawn by paint is visible.
	 */
	protected int xHide = -500;
	protected int yHide = -500;

	public void draw(Graphics dc)
	{
		paint(dc);
	}

	protected Color foreground;
	protected int frawidthalf;
	protected Checkbox radiobut;
	protected boolean BoxValue;
	protected String radioGroup;

	public PromosRadio(int id, PromosApplet applet, Container applWin)
	{
		super(id);
		this.applet = applet;
		this.applWin = applWin;
		idType = PromosThread.TYPE_RBUTTON;
	}

	/**
	 * Pushes font and colors onto the Checkbox, prints it into an image of the shape's size and
	 * draws that image at x, y. The background is set only when the radio is not transparent, so a
	 * transparent radio keeps whatever background the Checkbox already has.
	 */
	public void paint(Graphics dc)
	{
		radiobut.setFont(font);
		radiobut.setForeground(textcolor);
		if(!trans)
		{
			radiobut.setBackground(background);
		}
		Image im = radiobut.createImage(width, height);
		Graphics ig = im.getGraphics();
		radiobut.printAll(ig);
		ig.dispose();
		dc.drawImage(im, x, y, width, height, this);
		// The frame is drawn after the image so it stays on top; a framewidth of 0 means no frame.
		if(framewidth > 0)
		{
			PromosGraphics.drawRect(dc, x, y, width - 2, height - 2, framewidth, foreground);
		}
	}

	public void mouse(PromosThread proThrd, int mtype, int px, int py)
	{
		// The hit test includes the right and bottom edges. A hit forwards mtype with this shape's id.
		if((px >= x) && (px <= x + width) && (py >= y) && (py <= y + height))
		{
			proThrd.sendMouse(id, mtype);
		}
	}

	/**
	 * The stream order is coordinates, then foreground, background and text colors as RGB ints,
	 * frame width, style byte, font options with the text, and last the group name prefixed by its
	 * unsigned short length.
	 */
	public void readShape(DataInputStream dataInputStream) throws IOException
	{
		readXYCoord(dataInputStream);
		foreground = new Color(dataInputStream.readInt());
		background = new Color(dataInputStream.readInt());
		bColUsed = true;
		textcolor = new Color(dataInputStream.readInt());
		framewidth = dataInputStream.readUnsignedByte();
		frawidthalf = framewidth / 2;
		int boxStyle = dataInputStream.readUnsignedByte();
		// Bit 0x40 marks transparency and bit 0x01 the checked state; for example, a style byte of
		// 0x41 gives a transparent, checked radio.
		trans = (boxStyle & 0x40) > 0;
		BoxValue = (boxStyle & 0x01) > 0;
		readSetMyFontOpt(dataInputStream);
		byte[] bGroup = new byte[dataInputStream.readUnsignedShort()];
		dataInputStream.readFully(bGroup);
		radioGroup = new String(bGroup);

		boolean boolFound = false;
		// Locking vectA keeps the lookup at index id and the group search consistent with other
		// users of the same vector.
		synchronized(applet.vectA)
		{
			int i = applet.vectA.size();
			if((id >= 0) && (id < i))
			{
				PromosShape shape = (PromosShape)applet.vectA.elementAt(id);
				if((shape.idType == PromosThread.TYPE_RBUTTON) && (((PromosRadio)shape).radiobut != null))
				{
					boolFound = true;
					PromosRadio radio = (PromosRadio)shape;
					// This object only carries the new values into the stored radio and shares its
					// Checkbox, so it is flagged as already set.
					bAlreadySet = true;
					radiobut = radio.radiobut;

					radio.BoxValue = BoxValue;
					radio.radiobut.setState(BoxValue);
					radio.foreground = foreground;
					radio.background = background;
					radio.textcolor = textcolor;
					radio.framewidth = framewidth;
					radio.trans = trans;
					radio.x = x;
					radio.y = y;
					radio.width = width;
					radio.height = height;
					radio.orientation = orientation;
					radio.fontstyle = fontstyle;
					radio.fontsize = fontsize;
					radio.fontname = fontname;
					radio.text = text;
					radiobut.setLabel(text);

					// A radio without a group joins the group of the first radio in vectA that has
					// the same, non-empty group name and already a group.
					CheckboxGroup group = radio.radiobut.getCheckboxGroup();
					boolean groupFound = false;
					if((group == null) && (radioGroup.length() != 0))
					{
						for(int j = 0; j < i; j++)
						{
							PromosShape shape1 = (PromosShape)applet.vectA.elementAt(j);
							if((shape1.idType == PromosThread.TYPE_RBUTTON) && (((PromosRadio)shape1).radioGroup.equals(radioGroup))
								&& (((PromosRadio)shape1).radiobut.getCheckboxGroup() != null))
							{
								groupFound = true;
								radio.radiobut.setCheckboxGroup(((PromosRadio)shape1).radiobut.getCheckboxGroup());
								break;
							}
						}
					}
					// When the Checkbox has no group and no same-named grouped radio exists, it
					// gets a new group of its own and records the name; an empty name also ends up
					// here with a lone group.
					if(!groupFound && (group == null))
					{
						radio.radioGroup = radioGroup;
						radio.radiobut.setCheckboxGroup(new CheckboxGroup());
					}

					radiobut.setBounds(xHide, yHide, width, height);

					applet.repaint();
					paint(applet.dc);
				}
			}
			if(!boolFound)
			{
				bAlreadySet = false;
				// The new Checkbox starts without a CheckboxGroup; grouping happens only when a
				// later readShape for the same id takes the update path.
				radiobut = new Checkbox(text, BoxValue, null);
				radiobut.setBounds(xHide, yHide, width, height);
				radiobut.setState(BoxValue);
				applet.add(radiobut);

				applet.repaint();
				paint(applet.dc);
			}
		}
	}
}
