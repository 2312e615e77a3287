/*
 * Draws a polygon or a set of separate line segments read from a data stream, and reports mouse
 * events that fall inside its bounding box. readShape fills the points, colors, flags and box;
 * draw uses closed, frameopt and linewidth to choose between fill, thin outline, wide outline or
 * loose segments.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class PromosPolygon extends PromosShape {

    protected Color       foreground;
    protected int         linewidth;
    protected int         linestyle;
    protected int         fillstyle;
    public int            count;
    public int            xmin;
    public int            xmax;
    public int            ymin;
    public int            ymax;
    protected int         frameopt;
    public int            closed;
    public boolean        polygVisible;
    public boolean        polygInvisibleAct;
    public int        px[];
    public int        py[];

    //========================================================================
    // Ueberschriebene Methode von PromosShape
    //
    public void draw(Graphics g) {
        int i;
        // The visibility flag comes from bit 2 of the flags byte in readShape.
        if(!polygVisible) {
            return; // unsichtbare Polygone
        }
        if(closed>0) {
            if(frameopt != 1) { // Fuellung wird gesetzt
                PromosGraphics.fillPolygon(g, px, py, px.length,
                            background);
            }
            if(frameopt == 0) {
                // Fuellung ohne Rand ist fertig
                return;
            }
            // A width of 1 uses the plain AWT outline; wider edges are drawn one by one with the
            // wide-line helper.
            if(linewidth == 1) {
                PromosGraphics.drawPolygon(g, px,py, px.length, foreground);
            }
            else {
                g.setColor(foreground);
                for(i=0; i< (count - 1); i++) {
                    PromosGraphics.drawLine(g,px[i],py[i],px[i+1],py[i+1],linewidth);
                }
                // Closing edge from the last point back to the first.
                PromosGraphics.drawLine(g,px[count-1],py[count-1],px[0],py[0],linewidth);
            }
        } else {
            // Einzelne Linien aus Punktpaaren zeichnen
            g.setColor(foreground);
            // For open shapes the points are taken in pairs (0-1, 2-3, ...), each pair a separate
            // one-pixel segment, whatever linewidth holds.
            for( i=0; i<count; i++, i++ ) {
                g.drawLine(px[i], py[i], px[i+1],py[i+1]);
            }
        }
    }

    //=========================================================================
    // Constructor
    //
    public PromosPolygon(int polygonid) {
        super(polygonid);
    }


    //========================================================================
    public void mouse(PromosThread proThrd, int mtype, int x, int y) {
        // The test uses the bounding box with inclusive edges, so a point inside the box but
        // outside the polygon shape is also reported.
        if( x >= xmin  &&
            x <= xmax  &&
            y >= ymin  &&
            y <= ymax) {
            proThrd.sendMouse(id, mtype);
        } // x,y
    }


    //========================================================================
    //  read data.
    //
    public void readShape(DataInputStream dis) throws IOException {

        foreground  = new Color(dis.readInt ( ));
        background  = new Color(dis.readInt ( ));
        bColUsed    = true;
        linewidth   = dis.readUnsignedByte( );
        linestyle   = dis.readUnsignedByte( );
        fillstyle   = dis.readUnsignedByte( );
        count       = dis.readUnsignedShort( );
        int flags   = dis.readUnsignedByte( );
        // Bit 0 marks a closed polygon and bit 1 sets polygInvisibleAct. Example: flags 5 gives
        // closed 1 and, for a new enough sender, visible.
        closed      = flags    & 1;
        polygInvisibleAct = (flags &2)>0;
        //
        // Ab Version 14.43 wird auch die Sichtbarkeit uebertragen
        if(proThrd.applet.GE_Maj>14 ||
           (proThrd.applet.GE_Maj==14 && proThrd.applet.GE_Min>=43)) {
         // Senders at version 14.43 or later carry visibility in bit 2; older ones always yield a
         // visible polygon.
         polygVisible = (flags &4)>0;
        }
        else {
         polygVisible = true;
        }

        frameopt  = dis.readUnsignedByte( );
        px        = new int[count];
        py        = new int[count];
        // The box starts at 9999 and 0 and shrinks to the points. With count 0 it stays empty
        // (xmin > xmax), so mouse never reports.
        xmin      = 9999;
        xmax      = 0;
        ymin      = 9999;
        ymax      = 0;

        for(int j=0; j< count; j++ ) {
            px[j]  = dis.readShort( );
            py[j]  = dis.readShort( );

            if( px[j] > xmax ) {
                xmax = px[j];
            }
            if( py[j] > ymax ) {
                ymax = py[j];
            }
            if( px[j] < xmin ) {
                xmin = px[j];
            }
            if( py[j] < ymin ) {
                ymin = py[j];
            }
        }
    }


    //========================================================================
    // end PromosPolygon
    //========================================================================

}
