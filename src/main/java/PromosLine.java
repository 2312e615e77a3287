/*
 * Draws one line segment read from a data stream in a single color and thickness. readShape must
 * fill the fields before draw runs; draw then picks a one-pixel line, a rounded bar for vertical
 * or horizontal segments, or the wide-line helper for slanted ones.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosLine extends PromosShape {

    protected Color color;
    protected byte  style;

    protected int   xs;
    protected int   ys;
    protected int   xe;
    protected int   ye;
    protected int   size;

    //========================================================================
    // Ueberschriebene Methode von PromosShape
    //
    public void draw(Graphics g) {
	    g.setColor(color);

        if(size<=1) {
            g.drawLine(xs,ys,xe,ye);
        }

        else {
            // The bar is centred on the line and each end sticks out by r. Example: size 4 from
            // (10,5) to (10,20) fills a 4 by 19 box at (8,3) with round ends.
            int r = size/2;

            if(xs==xe) {
                // The swap keeps the height positive and is written back into the fields.
                if(ys>ye) { int t=ye; ye=ys; ys=t; }
                g.fillRoundRect(xs-r, ys-r, size, ye-ys+size, size, size);
            }
            else if(ys==ye) {
                if(xs>xe) { int t=xe; xe=xs; xs=t; }
                g.fillRoundRect(xs-r, ys-r, xe-xs+size, size, size, size);
            }
            else {
                PromosGraphics.drawLine(g, xs, ys, xe, ye, size);
            }
        }
    }


    //=========================================================================
    // Constructor
    //
    public PromosLine(int lineid) {
        super(lineid);
    }


    //=========================================================================
    //  read line datas
    //
    public void readShape(DataInputStream dis) throws IOException {

      xs     = dis.readShort();
      ys     = dis.readShort();
      xe     = dis.readShort();
      ye     = dis.readShort();
      color  = new Color(dis.readInt());
      style  = dis.readByte();
      // Read as a signed byte, so stored values above 127 arrive negative and take the one-pixel
      // path.
      size   = dis.readByte();
  }


    //========================================================================
    // end PromosLine
    //========================================================================

}
