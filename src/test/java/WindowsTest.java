/*
 * Checks child screens, the message box and stopping. A window message like CHILD makes the applet
 * open a second connection. The test accepts it, feeds it its own screen, and checks that input
 * reaches that connection only. Opening the same screen again closes the first child. Closing a
 * frame or stopping the host ends the child windows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Child screens, the message box, stop. */
public class WindowsTest extends HostedAppletTest {
  /**
   * The last text names the screen requested on the child connection, which is why the child's
   * request reads /PROMOS/CHILD.
   */
  static final String CHILD = "window 30 100 100 300 250 0xffffe0 0x30 0x00 \"Child\" \"CHILD\"";

  /**
   * Both connections are synced, so the child's shapes and the main stream are fully handled
   * before the test goes on.
   */
  Connection openChild() throws Exception {
    main.send(CHILD);
    Connection child = accept();
    child.send("window 0 0 0 200 150 0xffffe0 0 0 \"Child\" \"1.4.4.3 child\"",
        "rect 1 10 10 60 60 0 0xff0000 1 0 0 0",
        "button 2 100 10 180 50 0xffffff 0xc0c0c0 0x404040 0 3 0x11 0x04 12 Dialog \"Go\"");
    child.sync();
    main.sync();
    return child;
  }

  @Test
  public void childScreensHaveTheirOwnConnectionShapesAndInput() throws Exception {
    Connection child = openChild();
    assertEquals("GET /PROMOS/CHILD#5;0 HTTP/1.4.1.6", child.request);
    PromosPopupDlg frame = (PromosPopupDlg) applet.vectWin.get(0);
    PromosWindow screen = frame.parwinD;
    assertEquals(new Point(100, 100), frame.getLocation());
    // Painting on the event thread into a throwaway graphics fills screen.img, which is then read
    // for the rectangle's colour.
    onEdt(() -> screen.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()));
    assertEquals(0xff0000, ((BufferedImage) screen.img).getRGB(30, 30) & 0xffffff);
    click(screen, 140, 30);
    key(screen, KeyEvent.KEY_PRESSED, KeyEvent.VK_B, 'b');
    // Both the clicks and the key reach the child connection with the button's id 2, and the main
    // connection gets nothing.
    assertEquals(Arrays.asList("mouse 0 2", "mouse 1 2", "key 0 98 0 66"), child.sync());
    assertEquals(Collections.emptyList(), main.sync());

    // Opening the same screen again sends close on the first child's connection and replaces its
    // frame in vectWin.
    main.send(CHILD);
    Connection second = accept();
    assertEquals("the first screen of that title is closed", "close 0 0", child.event());
    main.sync();
    assertEquals(1, applet.vectWin.size());
    PromosPopupDlg frame2 = (PromosPopupDlg) applet.vectWin.get(0);
    assertNotSame(frame, frame2);
    assertFalse(frame.isShowing());

    // Closing the frame from the window system sends close on its own connection and removes it
    // from vectWin.
    onEdt(() -> frame2.dispatchEvent(new WindowEvent(frame2, WindowEvent.WINDOW_CLOSING)));
    assertEquals("close 0 0", second.event());
    assertTrue(applet.vectWin.isEmpty());
    assertFalse(frame2.isShowing());
  }

  @Test
  public void theMessageBoxShowsItsTextAndClosesOnOkEnterOrEscape() throws Exception {
    // Runs once for each way of closing the box: the OK action, Enter, then Escape on the OK
    // button.
    for (int code : new int[] {0, KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE}) {
      main.send("window 31 0 0 0 0 0xc0c0c0 0x40 0x02 \"Notice\" \"Pump stopped\"");
      PromosMsgBox box = window(PromosMsgBox.class);
      screenWaitsOnDialog();
      assertEquals("Notice", box.getTitle());
      assertEquals("Pump stopped", all(box, Label.class).get(0).getText());
      assertEquals(new Dimension(32, 32), all(box, PromosImgCanvas.class).get(0).getSize());
      if (code == 0) action(button(box, "OK"));
      else key(button(box, "OK"), KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
      waitFor("closed", () -> !box.isShowing());
      // Closing the box sends no event to the server.
      assertEquals(Collections.emptyList(), main.sync());
    }
    // PromosWindow reads its fields from this stream as big-endian values, and 31 matches the
    // message-box window id used above.
    byte[] alarmAt = {0, 100, 0, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0x01, 0x08, 0, 0};  // an alarm window at 100, 80
    PromosWindow alarm = new PromosWindow(applet, new DataInputStream(new ByteArrayInputStream(alarmAt)), 31, 0, applet.threadA);
    Dialog placed = new Dialog(host.frame);
    alarm.PlaceFrameOnscreen(placed);
    assertEquals("an alarm stands at its place on the screen", new Point(100, 80), placed.getLocation());
  }

  @Test
  public void stopClosesTheChildScreensClearsTheShapesAndEndsTheConnection() throws Exception {
    Connection child = openChild();
    PromosPopupDlg frame = (PromosPopupDlg) applet.vectWin.get(0);
    main.send("rect 1 10 10 60 60 0 0xff0000 1 0 0 0");
    main.sync();
    // host.close runs stop, then destroy, then disposes the frame.
    host.close();
    assertTrue(applet.vectWin.isEmpty());
    assertFalse(frame.isShowing());
    assertEquals(1, applet.vectA.size());
    // Reading -1 shows the applet has closed its end of the main connection.
    assertEquals("end of the stream", -1, main.in.read());
  }
}
