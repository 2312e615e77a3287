import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Static drawing helpers on java.awt.Graphics. Every variant that takes a Color sets it, draws,
 * then puts back the previous color, so the caller's Graphics keeps its color.
 */
public class PromosGraphics {


//===========================================================================
public static void fillPolygon(Graphics g, int []x, int []y, int n, Color fillCol) {

  // Save the current color so it can be restored after the fill.
  Color colOld = g.getColor();
  g.setColor(fillCol);
  g.fillPolygon(x, y, n);
  g.setColor(colOld);
}


//===========================================================================

public static void fillPolygon(Graphics g, Polygon p, Color fillCol) {

  Color colOld = g.getColor();
  g.setColor(fillCol);
  g.fillPolygon(p);
  g.setColor(colOld);
}

//===========================================================================
// draw multible rectangle for lines > 1 pixel.

public static void drawRect(Graphics g, int xc , int yc, int w, int h, int linewidth) {

 int   i;
 // A thick border is drawn as linewidth nested rectangles, each one pixel further in on every
 // side. Example: xc=10, w=20, linewidth=3 gives x/width 9/23, then 10/21, then 11/19. A linewidth
 // of 0 or less draws nothing.
 int   xx = xc - linewidth/2;
 int   yy = yc - linewidth/2;
 int   ww = (w + linewidth);
 int   hh = (h + linewidth);

   for (i=0; i<linewidth; i++) {
       g.drawRect(xx, yy, ww, hh);
       xx++;
       yy++;
       ww = ww-2;
       hh = hh-2;
   }
}

//===========================================================================
// draw a rectangle with line width and color

public static void drawRect(Graphics g, int xc , int yc, int w, int h, int linewidth, Color col) {

  // Restore the caller's color after the thick rectangle is drawn.
  Color colOld = g.getColor();
  g.setColor(col);
  drawRect(g, xc, yc, w, h, linewidth);
  g.setColor(colOld);
}

//===========================================================================
// normal drawRect.

public static void drawRect(Graphics g, int xc , int yc, int xe, int ye, Color col) {

  // The last two values are passed on as width and height, with a line width of 1.
  drawRect(g, xc , yc, xe, ye, 1, col);
}

//===========================================================================
// fill a rectangle with color

public static void fillRect(Graphics g, int xc , int yc, int w, int h, Color fillCol) {

  Color colOld = g.getColor();
  g.setColor(fillCol);
  g.fillRect(xc , yc, w, h);
  g.setColor(colOld);
}

//===========================================================================
// fill a round rectangle with color

public static void fillRoundRect(Graphics g, int xc , int yc, int w, int h,
                                 int arcw, int arch, Color fillCol) {

  Color colOld = g.getColor();
  g.setColor(fillCol);
  g.fillRoundRect(xc , yc, w, h, arcw, arch);
  g.setColor(colOld);
}

//============================================================================
// line with arbitrary width

public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int line_width) {

  // Width 1 uses the plain AWT line. Every other width builds a quadrilateral around the segment.
  if (line_width == 1) {

    g.drawLine(x1, y1, x2, y2);
    return;
  }

  // compute rectangle with width "line_width" around points (x1,y1) and (x2,y2).

  double len = (double) line_width / 2;
  double tx  = x2  - x1;
  double ty  = y2  - y1;

  // den Winkel der Senkrechten zur Linie ermitteln

  double angle;

  // The perpendicular of a vertical line is horizontal. PI gives cos=-1 and sin=0, so the offset
  // lies only along x.
  if (x1 == x2) {

    angle = Math.PI;                                //  -> genau senkrecht

  } else {

    // atan returns values in -PI/2..PI/2, and adding PI/2 turns the direction into its
    // perpendicular. Example: a horizontal line gives PI/2, so x0=0 and y0=len.
    angle = Math.atan(ty/tx) + Math.PI/2;           // Arcustangens, + Rechter Winkel-Offset
  }

  // Half-width offset along the perpendicular, truncated toward zero. Example: line_width 4 on a
  // horizontal line gives x0=0 and y0=2.
  int x0 = (int)(len * Math.cos(angle));
  int y0 = (int)(len * Math.sin(angle));

  // Vier Punkte (px[],py[]) eines Vierecks um die Linie herum
  int px[] = {x1-x0, x2-x0+1, x2+x0+1, x1+x0};
  // Corners run start-minus, end-minus, end-plus, start-plus, so the edges go around the line
  // without crossing.
  int py[] = {y1-y0, y2-y0,   y2+y0+1, y1+y0+1};

  // einmal Zeichnen mit Linienumriss, einmal füllen
  g.drawPolygon(px, py, 4);
  // The outline drawn just before also paints the border pixels, and the fill paints the inside.
  g.fillPolygon(px, py, 4);

  // Width 2 gets only the quadrilateral. Wider lines also get circles drawn at both end points.
  if (line_width > 2) {
    // Den Kreis-Radius ermitteln
    int radius = (int)len - (line_width) / 2 - 1;
    // Kreise an beiden Linienenden zeichnen
    drawCircle(g, x1, y1, radius,line_width);
    drawCircle(g, x2, y2, radius,line_width);
  }
}
//===========================================================================

public static void drawLine(Graphics g, int xc , int yc, int xe, int ye, int line_width, Color col) {

  Color colOld = g.getColor();
  g.setColor(col);
  drawLine(g, xc, yc, xe, ye, line_width);
  g.setColor(colOld);
}


//===========================================================================
//  normal drawing

public static void drawLine(Graphics g, int xc , int yc, int xe, int ye, Color col) {

  // Plain one-pixel line in the given color.
  drawLine(g, xc, yc, xe, ye, 1, col);
}

//==========================================================================
// draw multible ovals small.

public static void drawOval(Graphics g, int xc , int yc, int w, int h, int linewidth) {

 // Same nested scheme as drawRect. Each ring is one pixel smaller per side than the last, and
 // linewidth 0 or less draws nothing.
 int   i;
 int   xx = xc - linewidth/2;
 int   yy = yc - linewidth/2;
 int   ww = (w + linewidth);
 int   hh = (h + linewidth);

   for (i=0; i<linewidth; i++) {
       g.drawOval(xx, yy, ww, hh);
       // Four ovals one pixel smaller, shifted by 0 or 1 pixel, fill the gaps between neighbouring
       // rings. They are skipped on the last pass, so nothing is drawn inside the innermost ring.
       if (i+1 < linewidth) {
	        g.drawOval(xx  , yy  , ww-1, hh-1);
	        g.drawOval(xx+1, yy  , ww-1, hh-1);
	        g.drawOval(xx  , yy+1, ww-1, hh-1);
	        g.drawOval(xx+1, yy+1, ww-1, hh-1);
          xx++;
          yy++;
          ww = ww-2;
          hh = hh-2;
       }
   }
}

//===========================================================================
// draw a oval with line width

public static void drawOval(Graphics g, int xc , int yc, int w, int h, int linewidth, Color col) {

  Color colOld = g.getColor();
  g.setColor(col);
  drawOval(g, xc, yc, w , h, linewidth);
  g.setColor(colOld);
}

//===========================================================================
// fill an oval with color

public static void fillOval(Graphics g, int xc , int yc, int w, int h, Color fillCol) {

  Color colOld = g.getColor();
  g.setColor(fillCol);
  g.fillOval(xc, yc, w , h);
  g.setColor(colOld);
}

//==========================================================================
// draw a simple circle

public static void drawCircle(Graphics g, int x0, int y0, int r) {

    // r is the radius, and the bounding box is built from the center. Example: (10,10) with r=5
    // gives a box at (5,5), 10 by 10.
    g.drawOval(x0 - r, y0 - r, r * 2, r * 2);
}

//==========================================================================
// draw a circle with a line width

public static void drawCircle(Graphics g, int x0, int y0, int r,int linewidth) {
    // Radius um die halbe Linienbreite vergroessern
    int radius = r + linewidth/2;
    // linewidth Kreise mit abnehmendem Radius zeichnen
    for (int i = 0; i < linewidth; i++) {
        // radius starts at r + linewidth/2 and drops by one each pass except the last. Example:
        // r=10, linewidth=3 draws radii 11, 10 and 9.
        drawCircle(g, x0, y0, radius);
        if (i+1 < linewidth) {
            // Versetzte Kreise zeichnen, um Luecken zu fuellen
            drawCircle(g,x0+1,y0,radius-1);
            drawCircle(g,x0-1,y0,radius-1);
            drawCircle(g,x0,y0+1,radius-1);
            drawCircle(g,x0,y0-1,radius-1);
            radius--;
         }
   }
}
//===========================================================================

public static void drawCircle(Graphics g, int x0, int y0, int r,int linewidth, Color col) {

  Color colOld = g.getColor();
  g.setColor(col);
  drawCircle(g, x0, y0, r, linewidth);
  g.setColor(colOld);
}


//===========================================================================

public static void drawCircle(Graphics g, int x0, int y0, int r, Color col) {

  drawCircle(g, x0, y0, r, 1, col);
}

//==========================================================================
// draw a polygon with color

public static void drawPolygon(Graphics g, int []x, int []y, int n, Color col) {

  Color colOld = g.getColor();
  g.setColor(col);
  g.drawPolygon(x, y, n);
  g.setColor(colOld);
}

//==========================================================================
// draw a polygon with color

public static void drawPolygon(Graphics g, Polygon p, Color col) {

  Color colOld = g.getColor();
  g.setColor(col);
  g.drawPolygon(p);
  g.setColor(colOld);
}


//===========================================================================
// draw multible round rectangle for lines > 1 pixel.

public static void drawRoundRect(Graphics g, int x , int y, int w, int h,
                                 int arcw, int arch, int linewidth) {

 int   i;
 // Same nested scheme as drawRect. The arc sizes stay fixed while the rectangle shrinks.
 int   xx = x - linewidth/2;
 int   yy = y - linewidth/2;
 int   ww = (w + linewidth);
 int   hh = (h + linewidth);

   for (i=0; i<linewidth; i++) {
       g.drawRoundRect(xx, yy, ww, hh, arcw, arch);
       if (i+1 < linewidth) {

         g.drawRoundRect(xx    , yy    , ww-1, hh-1, arcw, arch);
         g.drawRoundRect(xx + 1, yy    , ww-1, hh-1, arcw, arch);
         g.drawRoundRect(xx    , yy + 1, ww-1, hh-1, arcw, arch);
         g.drawRoundRect(xx + 1, yy + 1, ww-1, hh-1, arcw, arch);

         xx++;
         yy++;
         ww = ww-2;
         hh = hh-2;
       }
   }
}

//===========================================================================
// draw a round rectangle with line width

public static void drawRoundRect(Graphics g, int x , int y, int w, int h,
                                 int arcw, int arch, int linewidth, Color col) {

  Color colOld = g.getColor();
  g.setColor(col);
  drawRoundRect(g, x, y, w , h, arcw, arch, linewidth);
  g.setColor(colOld);
}

//===========================================================================
// draw a round rectangle normal

public static void drawRoundRect(Graphics g, int x , int y, int w, int h,
                                 int arcw, int arch, Color col) {

  drawRoundRect(g, x, y, w , h, arcw, arch, 1, col);
}

//==========================================================================
// fill a circle

public static void fillCircle(Graphics g, int x0, int y0, int r) {

    // Same center-and-radius bounding box as drawCircle.
    g.fillOval(x0 - r, y0 - r, r * 2, r * 2);
}

//==========================================================================
// fill a circle with color

public static void fillCircle(Graphics g, int x0, int y0, int r, Color fillCol) {

  Color colOld = g.getColor();
  g.setColor(fillCol);
  fillCircle(g, x0, y0, r);
  g.setColor(colOld);
}

//==========================================================================
// end PromosGraphics
//==========================================================================

}
