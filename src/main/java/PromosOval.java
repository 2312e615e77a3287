/*
 * Draws an ellipse read from a data stream, filled with the background color, outlined with the
 * foreground color, or both. readShape must run before draw; frameopt decides which of the two
 * passes draw makes, and linewidth sets the outline thickness.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosOval extends PromosShape {

    protected Color    foreground;
    protected int      linewidth;
    protected int      frameopt;
    protected int      linestyle;
    protected int      style;


    //========================================================================
    // Ueberschriebene Methode von  PromosShape
    //
    public void draw(Graphics g) {

        // frameopt 1 skips the fill, so it gives an outline only; any value other than 0 or 1
        // gives fill plus outline.
        if(frameopt != 1)  {
            PromosGraphics.fillOval(g, x, y, width, height, background);
        }
        // frameopt 0: nur Fuellung, ohne Rand
        if( frameopt != 0 ) {
            // AWT outlines cover one pixel more than the given size, so width-1 and height-1 keep
            // the frame on the filled area.
            PromosGraphics.drawOval(g, x,y, width-1, height-1,
                  linewidth, foreground );
        }
    }


    //=========================================================================
    // Constructor
    //
    public PromosOval(int ovalid) {
        super(ovalid);
    }


    //=========================================================================
    //  Lese Kreisdaten
    //
    public void readShape(DataInputStream dis) throws IOException {

        x          = dis.readShort( );
        y          = dis.readShort( );
        // The stream holds the bottom-right corner, not the size. Example: corners (10,20) and
        // (60,50) give width 50 and height 30.
        width      = dis.readUnsignedShort( ) - x;
        height     = dis.readUnsignedShort( ) - y;
        foreground = new Color(dis.readInt ( ));
        background = new Color(dis.readInt ( ));
        bColUsed   = true;
        linewidth  = dis.readUnsignedByte(   );
        frameopt   = dis.readUnsignedByte(   );
        style      = dis.readUnsignedByte(   );
        linestyle  = dis.readUnsignedByte(   );

    }


    //=========================================================================
    // end PromosOval
    //=========================================================================

}
