/*
 * Checks image shapes by their painted pixels: two 64-pixel boxes of one picture, the second sent
 * with 90 in the field after its box, and a shape whose file is missing. The first point of each
 * image uses assertPixel, which polls until the picture has been drawn, and later points read it
 * directly.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

/** Image shapes loaded from the document base (stubs/screens/demo.png). */
public class ImageTest extends HostedAppletTest {

  @Test
  public void imagesAreDrawnInTheirBoxTurnedAndClickable() throws Exception {
    // demo.png: red top left, green top right, blue bottom left, yellow bottom right
    main.send("image 1 10 10 74 74 0 \"demo.png\"", "image 2 100 10 164 74 90 \"demo.png\"");
    main.sync();
    assertPixel(0xff0000, 20, 20);
    assertEquals(0xffff00, pixel(70, 70));
    assertPixel(0x0000ff, 104, 14);
    // The source's red top-left corner is expected at the box's top right, and its blue
    // bottom-left corner at the top left.
    assertEquals("turned clockwise", 0xff0000, pixel(150, 14));
    click(applet, 20, 20);
    assertEquals(Arrays.asList("mouse 0 1", "mouse 1 1"), main.sync());
  }

  @Test
  public void aMissingImageDrawsTheRedCrossedBox() throws Exception {
    main.send("image 1 200 10 240 50 0 \"missing.png\"");
    main.sync();
    // Red at 230,15 and black at 220,30, the centre of the 200..240 by 10..50 box where its
    // diagonals meet.
    assertEquals(0xff0000, pixel(230, 15));
    assertEquals(0x000000, pixel(220, 30));

    byte[] cut = {0, 0, 0, 0, 0, 10, 0, 10};  // the stream ends before the rotation
    PromosImgCanvas unread = new PromosImgCanvas(2, new DataInputStream(new ByteArrayInputStream(cut)), applet);
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    onEdt(() -> unread.paint(img.getGraphics()));
    assertEquals(0xff0000, img.getRGB(6, 2) & 0xffffff);
  }
}
