/*
 * Runs with versionWeb 14, where every message and event carries the extra clid short. It checks
 * that a button still paints and that clicks and a key press still decode into the same events.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import org.junit.Test;

/** With versionWeb 14: the clid field in both directions. */
public class Version14Test extends HostedAppletTest {
  protected int versionWeb() {
    return 14;
  }

  @Test
  public void messagesAndEventsCarryTheClid() throws Exception {
    assertEquals(new Dimension(420, 320), applet.getSize());
    main.send("button 1 10 10 110 50 0xffffff 0xc0c0c0 0x404040 0 3 0x11 0x04 12 Dialog \"Send\"");
    main.sync();
    assertEquals(0xc0c0c0, pixel(20, 20));
    click(applet, 50, 30);
    key(applet, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
    assertEquals(Arrays.asList("mouse 0 1", "mouse 1 1", "key 0 97 0 65"), main.sync());
  }
}
