/*
 * Checks what starting the hosted applet does: the request line it sends on connecting, then the
 * first window message, which sizes the applet, sets and paints its background, posts the first
 * status line and fills in GE_Maj and GE_Min.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;

import org.junit.Test;

/** Start and connect. */
public class StartTest extends HostedAppletTest {

  @Test
  public void startConnectsAndTheFirstWindowSetsUpTheApplet() throws Exception {
    assertEquals("GET /PROMOS/PROMOS#0;7 HTTP/1.4.1.6", main.request);
    waitFor("applet sized by the window message", () -> applet.getSize().equals(new Dimension(420, 320)));
    assertEquals(new Color(0x405060), applet.getBackground());
    assertPixel(0x405060, 5, 5);
    assertEquals("(name=Test screen) (ver.app=1.4.1.6) (ver.GE + PWEB=1.4.4.3)", statuses.get(0));
    assertEquals(14, applet.GE_Maj);
    assertEquals(43, applet.GE_Min);
  }
}
