/*
 * Checks text shapes sent over the connection by reading back painted pixels: where the text sits
 * in its box, filled versus see-through boxes, clipping at the box edge and splitting at \n. It
 * also checks that orientation 0x0a reads bottom to top. PromosRotate is driven directly through
 * an AWT filtered image, and its output size and pixels are checked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.Test;

/** Text, and the rules it rests on: multi-line splitting and PromosRotate. */
public class TextTest extends HostedAppletTest {
  /**
   * All text here is drawn in this colour, and pixels are compared with the alpha byte masked off.
   */
  static final int BLUE = 0x0000ff;

  @Test
  public void textIsPlacedFilledClippedAndSplit() throws Exception {
    // Fields follow the text message layout: id, box corners, three colours, four bytes, font
    // name, text. The asserts below tie 0x00 and 0x08 in the last byte to top-left and
    // bottom-right placement, 0x40 in the second byte to a see-through box and 0x20 to clipping.
    main.send("text 1 10 10 210 50 0x000000 0xffffff 0x0000ff 1 0 0x00 14 Dialog \"Top left\"",
        "text 2 10 60 210 100 0x000000 0xffffff 0x0000ff 1 0 0x08 14 Dialog \"Bottom right\"",
        "text 3 10 110 210 200 0 0xffffff 0x0000ff 0 0 0x04 12 Dialog \"one\\ntwo\\nthree\"",
        "text 4 220 10 400 50 0 0xffffff 0x0000ff 1 0x40 0x00 14 Dialog \"See through\"",
        "text 5 220 60 260 90 0 0xffffff 0x0000ff 1 0x20 0x03 14 Dialog \"clipped text that is far too long\"");
    main.sync();
    // The strip from x 12 to 110 and y 12 to 30 is the top-left part of box 1. The strip of the
    // same size at x 110 must stay empty, and box 2 is checked the other way round.
    assertTrue("top left", count(BLUE, 12, 12, 98, 18) > 0);
    assertEquals(0, count(BLUE, 110, 30, 98, 18));
    assertTrue("bottom right", count(BLUE, 110, 80, 98, 18) > 0);
    assertEquals(0, count(BLUE, 12, 62, 98, 18));
    // (205, 45) lies inside box 1 but away from its text, so white there is the fill colour. (395,
    // 45) inside box 4 still shows the page background.
    assertEquals("filled", 0xffffff, pixel(205, 45));
    assertEquals("transparent", BG, pixel(395, 45));
    // Box 5 is only 40 pixels wide, from x 220 to 260, so the long text would overflow it. No blue
    // to the right of x 260 shows the text is cut at the box edge.
    assertTrue(count(BLUE, 220, 60, 40, 30) > 0);
    assertEquals("clipped", 0, count(BLUE, 260, 60, 140, 30));

    // Counts the lines drawn in box 3 by scanning rows 110 to 199 and counting each row with blue
    // that follows a row without any.
    BufferedImage img = painted();
    int lines = 0;
    boolean inLine = false;
    for (int y = 110; y < 200; y++) {
      boolean blue = false;
      for (int x = 10; x < 210; x++) blue |= (img.getRGB(x, y) & 0xffffff) == BLUE;
      if (blue && !inLine) lines++;
      inLine = blue;
    }
    assertEquals("lines split at the two characters \\n", 3, lines);
  }

  @Test
  public void orientation10ReadsFromBottomToTop() throws Exception {
    main.send("text 1 300 40 360 300 0 0 0x0000ff 0 0x40 0x0a 16 Dialog \"Ioooooooo\"");
    main.sync();
    // Polls, so the check does not depend on the rotated text being drawn by the time sync
    // returns.
    waitFor("rotated text drawn", () -> count(BLUE, 300, 40, 60, 260) > 0);
    BufferedImage img = painted();
    // The start values lie outside the scanned area, so the first blue pixel found narrows every
    // bound.
    int top = 300, bottom = 0, left = 400, right = 0;
    for (int x = 300; x < 360; x++)
      for (int y = 40; y < 300; y++)
        if ((img.getRGB(x, y) & 0xffffff) == BLUE) {
          top = Math.min(top, y); bottom = Math.max(bottom, y);
          left = Math.min(left, x); right = Math.max(right, x);
        }
    assertTrue("upright box", bottom - top > 3 * (right - left));
    int quarter = (bottom - top) / 4;
    // Turned this way the letter tops face left, so the capital I, taller than the o's, reaches
    // furthest left. That shows it sits in the bottom quarter.
    assertTrue("the I stands at the bottom", leftmost(img, bottom - quarter, bottom) < leftmost(img, top, top + quarter));
  }

  /**
   * Returns the first column, from the left, with blue anywhere in rows y0 to y1 inclusive, or
   * 400, right of every scanned column, when there is none.
   */
  static int leftmost(BufferedImage img, int y0, int y1) {
    for (int x = 300; x < 360; x++)
      for (int y = y0; y <= y1; y++)
        if ((img.getRGB(x, y) & 0xffffff) == BLUE) return x;
    return 400;
  }

  /**
   * size receives the grabbed width and height, because a turn can change them. The grabber takes
   * the whole image as default RGB ints and fails the test if it is not done within 5000 ms.
   */
  static int[] rotate(int w, int h, int[] pixels, double angle, int[] size) throws InterruptedException {
    Image img = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(
        new MemoryImageSource(w, h, pixels, 0, w), new PromosRotate(angle)));
    PixelGrabber grabber = new PixelGrabber(img, 0, 0, -1, -1, true);
    assertTrue(grabber.grabPixels(5000));
    size[0] = grabber.getWidth();
    size[1] = grabber.getHeight();
    return (int[]) grabber.getPixels();
  }

  @Test
  public void rotateTurnsCounterClockwiseIntoTheTurnedBox() throws Exception {
    int[] size = new int[2];
    // A 3×2 black image whose only red pixel, at index 2, is the top-right corner.
    int[] src = {0xff000000, 0xff000000, 0xffff0000, 0xff000000, 0xff000000, 0xff000000};
    // A quarter turn swaps the size to 2×3, and turning counterclockwise moves the top-right pixel
    // to index 0.
    int[] out = rotate(3, 2, src, Math.PI / 2, size);
    assertEquals(2, size[0]);
    assertEquals(3, size[1]);
    assertEquals("top right turns to top left", 0xffff0000, out[0]);
    assertEquals(0xff000000, out[1]);

    int[] square = new int[100];
    java.util.Arrays.fill(square, 0xff00ff00);
    // A 10×10 square turned 45° needs about 10·√2 ≈ 14.1 pixels each way, giving 14×14. Its corner
    // is left transparent, while the centre, 7·14+7, stays green.
    out = rotate(10, 10, square, Math.PI / 4, size);
    assertEquals(14, size[0]);
    assertEquals(14, size[1]);
    assertEquals("uncovered corner", 0, out[0] >>> 24);
    assertEquals(0xff00ff00, out[7 * 14 + 7]);
  }
}
