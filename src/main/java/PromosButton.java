/*
 * Push-button shape: readShape reads position, colours, frame width and an option byte whose upper
 * four bits are flags and whose lower four bits select a style. draw paints a bevel whose light
 * and dark sides swap while pressed, fills the face unless transparent, then places the text by
 * orientation, shifted one pixel when pressed for some styles. mouse reports press or release to
 * the thread only for an initialised button hit inside its rectangle.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Shape;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosButton extends PromosShapeText {
    protected Color    topleft;
    protected Color    bottomright;
    protected boolean  butstatus;
    protected int      butopt; // button option can include framestyle

   public void draw(Graphics g) {
   	Color top,bot,col;
   	if(framewidth>0){
   	    // The pressed state swaps the edge colours, which makes the button look sunken.
   	    if(!butstatus) {
   	    	col      = Color.gray;
   	    	top      = topleft;
		    bot      = bottomright;
   	    } else {
        	col = Color.lightGray;
		    top = bottomright;
		    bot = topleft;
        	}
 				g.setColor(top);
      	// Style 4 draws two offset rectangles instead of filled bevels.
      	if (butopt==4) { // button option can include frame style
				g.drawRect(x+1,y+1,width,height);
				g.setColor(bot);
				g.drawRect(x,y,width,height);
			} else {
				// Traces top and left edges; with x=0, y=0, width 100, height 20, frame 2:
				// (0,0),(100,0),(98,2),(2,2),(2,18),(0,20).
				int bevelX[]={x,x+width,x+width-framewidth,x+framewidth,x+framewidth,x};
  		    int bevelY[]={y,y,y+framewidth,y+framewidth,y+height-framewidth,y+height};
				g.fillPolygon(bevelX,bevelY,6);//upper left
		
 				g.setColor(bot);
		    // Replacing points 0 and 3 turns the same outline into bottom and right:
		    // (100,20),(100,0),(98,2),(98,18),(2,18),(0,20).
		    bevelX[0]=x+width;bevelX[3]=x+width-framewidth;
		    bevelY[0]=y+height;bevelY[3]=y+height-framewidth;
				g.fillPolygon(bevelX,bevelY,6);// lower right
					// to draw bevel between top and bottom 
				g.setColor(col);
  		    	g.drawLine(bevelX[3]-1,bevelY[3]-1,bevelX[3]-1,bevelY[2]);
  		    	g.drawLine(bevelX[3]-1,bevelY[3]-1,bevelX[4],bevelY[4]-1);
  		  }
        }

      if (!trans) {
        g.setColor(background);

        if (butopt==4) // button option can include frame style
				g.fillRect(x+2,y+2,width-2,height-2);
		 else {
	        // Fills only the face inside the frame.
	        g.fillRect(x+framewidth,y+framewidth,
        			width-1-2*framewidth,height-1-2*framewidth);
        		}
      }

if (!prepDrawText(g)) return;
            		
   	// d is the baseline offset from the top; orientations 6 to 8 align to the bottom, 0 to 2 to
   	// the top, others to the middle.
   	int d = iCharMaxAsc;
   
         switch (orientation) {
           case 0:
            case 1:
            case 2:  d = iCharMaxAsc;
                     break;
            case 6:
            case 7:
            case 8: d = height-fm.getMaxDescent();    // untere Kante
                    break;
            default: d = (height+iCharMaxAsc)/2-2; // Mitte zw. oberer und unterer Kante
         }

		int tpad = 1;
		int bpad = 1;
		if(framewidth>0){
		  // Example: frame 4 gives tpad 4 and bpad 5.
		  tpad = framewidth/2+2;  
		  bpad = framewidth/2+3;  
		}
		
		// Verschiebetiefe fuer Push Button - Effekt
		int iShift = (butopt<2 || butopt>4) && (butstatus) ? 1 : 0;
	
    // The previous clip is saved so clipping text does not affect later drawing.
    Shape oldClp = g.getClip();
    if (cliptext)
    		g.setClip(x+1,y+1,width-2,height-2);
    		  		
   	switch (orientation) {
      case 0:  g.drawString(text, x+iShift+tpad, y+iShift+d+tpad);
               break;
      case 1:  g.drawString(text, x+iShift+(width - fm.stringWidth (text))/2, y+iShift+d+tpad);
               break;
      case 2:  g.drawString(text, x+iShift+(width - fm.stringWidth (text))-framewidth/2-2, y+iShift+d+tpad);
               break;
      case 3:  g.drawString(text, x+iShift+tpad, y+iShift+d);
               break;
      case 4:  drawStringML (x, y, width, text , g, fm, d, iShift);
        	   			 break;                   	// Multiline-between coords
      case 5:  g.drawString(text, x+iShift+(width - fm.stringWidth (text)-framewidth/2-2), y+iShift+d);
               break;
                                        // for "downwards"-orientations, the anchor point is the lower left corner
      case 6:
              g.drawString(text, x+iShift+tpad, y+iShift+d-bpad);
              break;
      case 7: 
              g.drawString(text, x+iShift+(width - fm.stringWidth (text))/2, y+iShift+d-bpad);
              break;
      case 8:   
              g.drawString(text, x+iShift+(width - fm.stringWidth (text))-framewidth/2-2, y+iShift+d-bpad);
            	 				   break; 
      // rotated and partial buttons are painted by their canvas
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
              if (rotCanvas !=null) rotCanvas.myPaint (g);
              break;
    }

        if (cliptext) g.setClip(oldClp);

        }

    /**
     * Keeps the applet and the container the button is shown in.
     */
    public PromosButton(int id, PromosApplet app, Container w) {
   		 super(id);
   		 applet = app;
   		 applWin = w;
        }

    public void mouse(PromosThread thr, int mtype, int px, int py) {
       // mtype==0-> mdown
       // mtype==1-> mup

         if(!hasInit) return;

   	// Bounds are inclusive, so a click exactly on the right or bottom edge counts as a hit.
   	if( px>=x && px<=(x+width) &&
   	    py>=y && py<=(y+height)){
			thr.sendMouse(id, mtype);
   		  }
        }

    /**
     * Fields must be read in exactly this order to match the stream.
     */
    public void readShape(DataInputStream f) throws IOException {
      readXYCoord   (f);
      topleft     = new Color(f.readInt());
      background  = new Color(f.readInt());
      bColUsed    = true;
      bottomright = new Color(f.readInt());
      textcolor   = new Color(f.readInt());
      framewidth  = f.readUnsignedByte();
      butopt      = f.readUnsignedByte();// button option can include frame style
      // Example: byte 0x94 gives pressed, opaque, unclipped, initialised, style 4.
      butstatus   = (butopt       & 0x80) > 0;
      trans       = (butopt       & 0x40) > 0;
      cliptext    = (butopt       & 0x20) > 0;
      hasInit     = (butopt       & 0x10) > 0;
      butopt &= 0x0f;
      readSetMyFontOpt(f);                 // global font vers.
    }
} // PromosButton
