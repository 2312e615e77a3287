/*
 * Sends one message per shape and reads the painted off-screen image at chosen points. It then
 * calls PromosGraphics directly on a plain image to pin the pixel rules for thick frames and
 * lines. Points just inside or outside an edge show whether a frame, fill, rounded corner or line
 * width was honoured, and BG marks where nothing was drawn.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Plain shapes, and the drawing rules they rest on. */
public class ShapesTest extends HostedAppletTest {

  @Test
  public void plainShapesAreDrawnWithTheirFillAndFrameOptions() throws Exception {
    main.send("line 1 10 10 100 10 0xff0000 0 1",
        "line 2 10 30 100 90 0x00ff00 0 6",
        "line 3 10 110 100 110 0x0000ff 0 6",
        "rect 4 120 10 180 50 0x000000 0xffff00 2 1 0 0",
        "rect 5 200 10 260 50 0x000000 0x00ffff 3 0 0 0",
        "roundrect 6 120 60 180 100 10 10 0x000000 0xff00ff 1 2 0 0",
        "oval 7 200 60 260 100 0x000000 0xffffff 1 2 0 0",
        "polygon 8 0x000000 0xff8000 1 0 0 3 5 2 280 10 380 10 330 60",
        "polygon 9 0xff0000 0 1 0 0 2 4 0 280 80 380 80");
    main.sync();
    assertPixel(0xff0000, 50, 10);
    // At x 54 the line from 10,30 to 100,90 lies at y 59.3, so y 62 is within half of its width 6.
    assertEquals("thick slanted line", 0x00ff00, pixel(54, 62));
    assertEquals("thick straight line", 0x0000ff, pixel(50, 112));
    // y 112 is inside the 6-wide line at y 110, and y 106 is not.
    assertEquals(BG, pixel(50, 106));
    // Rect 4 leaves its inside unfilled despite its yellow fill colour, while rect 5 paints even
    // its corner with the fill.
    assertEquals("frame only", BG, pixel(150, 30));
    assertEquals(0x000000, pixel(120, 30));
    assertEquals("fill only", 0x00ffff, pixel(200, 10));
    assertEquals(0xff00ff, pixel(150, 80));
    // The box corner lies outside the rounded edge, and 201,61 likewise lies outside the oval
    // drawn in its box.
    assertEquals("rounded corner", BG, pixel(120, 60));
    assertEquals(0xffffff, pixel(230, 80));
    assertEquals("outside the oval", BG, pixel(201, 61));
    assertEquals("closed polygon", 0xff8000, pixel(330, 25));
    // A polygon of two points is drawn as a line between them.
    assertEquals("point pair", 0xff0000, pixel(330, 80));
  }

  @Test
  public void polygonVisibilityIsReadFromGe1443On() throws Exception {
    // The same polygon is sent three times, each time after the applet's GE version fields are
    // changed.
    main.send("polygon 1 0 0xff8000 1 0 0 3 1 0 10 10 110 10 60 60");
    main.sync();
    assertEquals("invisible from 14.43", BG, pixel(60, 25));
    applet.GE_Min = 42;
    main.send("polygon 1 0 0xff8000 1 0 0 3 1 0 10 10 110 10 60 60");
    main.sync();
    assertEquals("always visible before", 0xff8000, pixel(60, 25));
    applet.GE_Maj = 15;
    applet.GE_Min = 0;
    main.send("polygon 1 0 0xff8000 1 0 0 3 1 0 10 10 110 10 60 60");
    main.sync();
    assertEquals("invisible from 15.0", BG, pixel(60, 25));
  }

  @Test
  public void thickFramesNestOnePixelInwardAndThickLinesCoverTheirEnds() {
    BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    PromosGraphics.drawRect(g, 10, 10, 20, 20, 3, Color.red);
    // A width-3 frame on the 20-wide box at x 10 covers columns 9 to 11 on the left and 30 to 32
    // on the right, leaving 12 and 29 unpainted.
    for (int x = 9; x <= 11; x++) assertEquals("left edge " + x, 0xff0000, img.getRGB(x, 20) & 0xffffff);
    for (int x = 30; x <= 32; x++) assertEquals("right edge " + x, 0xff0000, img.getRGB(x, 20) & 0xffffff);
    assertEquals(0, img.getRGB(12, 20) & 0xffffff);
    assertEquals(0, img.getRGB(29, 20) & 0xffffff);

    g.setColor(Color.green);
    PromosGraphics.drawLine(g, 10, 60, 40, 60, 4);
    // The 4-wide horizontal line at y 60 reaches rows 58 and 62 but not row 56.
    assertEquals(0x00ff00, img.getRGB(25, 58) & 0xffffff);
    assertEquals(0x00ff00, img.getRGB(25, 62) & 0xffffff);
    assertEquals(0, img.getRGB(25, 56) & 0xffffff);
    PromosGraphics.drawLine(g, 50, 50, 90, 80, 4);
    // The line runs in direction 0.8, 0.6, so the neighbours 69,66 and 71,64 lie 1.4 from its
    // centre line. By contrast, 70,61 lies 3.2 away, beyond the half width 2.
    for (int[] p : new int[][] {{50, 50}, {70, 65}, {90, 80}, {69, 66}, {71, 64}})
      assertEquals(p[0] + "," + p[1], 0x00ff00, img.getRGB(p[0], p[1]) & 0xffffff);
    assertEquals(0, img.getRGB(70, 61) & 0xffffff);
  }
}
