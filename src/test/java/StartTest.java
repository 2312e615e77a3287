import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

/** Job 1: start and connect. */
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

  @Test
  public void withoutTheServerTheAppletStillDrawsTakesKeysAndStops() throws Exception {
    int port;
    try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = closed.getLocalPort();
    }
    AppletHost alone = new AppletHost("code=PromosApplet", "port=" + port, "clientIP=127.0.0.1", "width=100", "height=80").start();
    PromosApplet lone = (PromosApplet) alone.applet;
    onEdt(() -> lone.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()));
    assertEquals(Color.lightGray.getRGB(), ((BufferedImage) lone.img).getRGB(50, 40));
    key(lone, KeyEvent.KEY_PRESSED, KeyEvent.VK_A, 'a');
    alone.close();
  }
}
