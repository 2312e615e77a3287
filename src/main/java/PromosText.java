/*
 * Draws a text box (optional fill, a frame and a string) from settings read off a binary stream.
 * readShape must run before draw: it reads position, three colors, frame width, option bits and
 * font in a fixed order, and derives frawidthalf, which draw uses for fill, padding and clipping.
 * draw paints the fill and frame, lets prepDrawText decide whether text follows, and picks a
 * baseline from the orientation code. It then places the string, or hands multi-line text to
 * drawStringML and codes 9 to 15 to rotCanvas.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;
import java.io.DataInputStream;
import java.io.IOException;

public
class
  PromosText
extends
  PromosShapeText
  {
	/**
	 * Frame color passed to PromosGraphics.drawRect; it is the first of the three colors readShape
	 * reads.
	 */
	protected Color foreground;
    /**
     * Half the frame width, rounded down; it is set only in readShape, so it stays 0 until a shape
     * has been read.
     */
    protected int frawidthalf;
    
    public void
    draw(Graphics g)
	  {
      int oddFrame, textWidth;
      int sy = y;
      
	  // Odd frame widths shift the fill one pixel inward. Width 5 gives frawidthalf 2 and oddFrame 1,
	  // so the fill starts at x+3.
	  oddFrame = framewidth&1;
      
      if (framewidth > 0)
	  	{
        if(trans==false)
          {
	  	  g.setColor(background);
	      g.fillRect(x+frawidthalf+oddFrame, y+frawidthalf+oddFrame, width-framewidth-1, height-framewidth-1);
	  	  }
		PromosGraphics.drawRect(g, x, y, width-2, height-2, framewidth, foreground);
	  	}

	  // prepDrawText can stop text output here, after the fill and frame are already painted.
	  if(this.prepDrawText(g) == false)
	    return;

      switch (orientation)
        {
  	    //oben ausrichten
        case 0:
        case 1:
        case 2:
	 	  // A zero height keeps the baseline at y for top alignment; otherwise the maximum ascent
	 	  // moves it down inside the box.
	 	  if (height == 0)
          sy -= 0;
         else
          sy += iCharMaxAsc;
		  break;
  	    //unten ausrichten
        case 6:
        case 7:
        case 8:
	 	  if (height == 0)
          sy += iCharMaxAsc;
         else
          sy += height-fm.getMaxDescent();
		  break;
  	    //keine exakte hoehe => zentriere
  	    default:
		  sy += (height + iCharMaxAsc)/2-2;//ungenau
		  break;
		}

      // Padding from the box edges: 1 pixel without a frame; a frame width of 4 gives frawidthalf
      // 2, so sx is 4 and sy2 is 5.
      int sx=1, sy2=1;
      if (framewidth > 0)
        {
        sx = frawidthalf+2;
        sy2 = frawidthalf+3;
		}
      Shape clipOld = null;
      // The old clip is saved so it can be restored after drawing; the new clip is the same inner
      // area as the background fill.
      if(cliptext)
        {
        clipOld = g.getClip();
        g.setClip(x+frawidthalf+oddFrame, y+frawidthalf+oddFrame, width-1-framewidth, height-1-framewidth);
		}
	  switch (orientation)
        {
      case 0: //top left
         g.drawString( text, x+sx, sy+sx );
		 break;
      case 1: //top centered
        textWidth = fm.stringWidth(text);
  		int dx = (width-textWidth)/2;
   	    g.drawString( text, x+dx, sy+sx );
		break;
      case 2: //top right
  		textWidth = fm.stringWidth(text);
    	g.drawString( text, x+(width-textWidth)-frawidthalf-2, sy+sx );
		break;
      case 3: //middle left
         g.drawString( text, x+sx, sy );
		 break;
      case 4: //multi-line text
        // drawStringML receives the baseline as an offset from y rather than as an absolute
        // coordinate.
        drawStringML(x, y, width, text, g, fm, sy-y, 0);
		break;
      case 5: //middle right
  		textWidth = fm.stringWidth(text);
    	g.drawString( text, x+(width-textWidth)-frawidthalf-2, sy );
		break;
      case 6: //bottom left
         g.drawString( text, x+sx, sy-sy2 );
		 break;
      case 7: //bottom centered
        textWidth = fm.stringWidth(text);
   	    g.drawString( text, x+(width-textWidth)/2, sy-sy2 );
		break;
      case 8: //bottom right
  		textWidth = fm.stringWidth(text);
    	g.drawString( text, x+(width-textWidth)-frawidthalf-2, sy-sy2 );
		break;
      case  9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        // Codes 9 to 15 are painted by rotCanvas, and nothing is drawn when it is null.
        if(rotCanvas != null)
      	  rotCanvas.myPaint(g);
        break;
	  default:
	    break;
	  	}

      if(cliptext)
	    g.setClip(clipOld);
	  }
	
	public
	PromosText (
	  int id,
	  PromosApplet pa,
      Container
      applWin_)
      {
      super(id);
      applet = pa;
      applWin = applWin_;
      }

  public
  void
  readShape(DataInputStream is) throws IOException
    {
    readXYCoord(is);
    
    // Each color is one int turned into RGB by Color(int); the reads must stay in this order to
    // match the stream.
    foreground = new Color(is.readInt());
    
    background = new Color(is.readInt());
    bColUsed = true;

    textcolor = new Color(is.readInt());
    framewidth = is.readUnsignedByte();
    frawidthalf = framewidth/2; 
    // Only bit 0x20 (clip text to the inner area) and bit 0x40 (skip the background fill) are
    // taken from this option byte.
    int iopt = is.readUnsignedByte();
    cliptext = (iopt&0x20)>0?true:false; 
    trans = (iopt&0x40)>0?true:false; 
	readSetMyFontOpt(is);
	}

	}
//EOF
