/*
 * Checks the upkeep messages against painted pixels, AWT components and host output: deleting
 * shapes one at a time, clearing them all, background and winparm colours, documents, links and
 * alarms sent to their frames, and that upkeep and unknown message types leave the stream in step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Test;

/** Screen updates, documents, links and alarms, line upkeep. */
public class UpdatesTest extends HostedAppletTest {

  @Test
  public void shapesAreDeletedAndClearedAndBackgroundsSet() throws Exception {
    main.send("rect 1 10 10 60 60 0 0xff0000 1 0 0 0",
        "checkbox 2 100 10 200 30 0 0xc0c0c0 0 0 0 0x03 12 Dialog \"Box\"",
        "rect 3 220 10 260 60 0 0x00ff00 1 0 0 0");
    main.sync();
    assertEquals(0xff0000, pixel(30, 30));
    // Only the check box adds an AWT component, since rectangles are painted, so the count is 1.
    assertEquals(1, applet.getComponentCount());
    main.send("delete 1", "delete 2");
    main.sync();
    assertEquals(BG, pixel(30, 30));
    assertEquals("the check box's component goes too", 0, applet.getComponentCount());
    assertEquals(0x00ff00, pixel(240, 30));
    main.send("clearall 0");
    main.sync();
    assertEquals(BG, pixel(240, 30));
    // background has no fields, so its colour travels in the id: 0xff gives pure blue.
    main.send("background 0xff");
    main.sync();
    assertEquals(new Color(0x0000ff), applet.getBackground());
    assertEquals(0x0000ff, pixel(5, 5));
    main.send("winparm 0 0x808080");
    main.sync();
    assertEquals(new Color(0x808080), applet.getBackground());
  }

  @Test
  public void documentsLinksAndAlarmsAreShownInTheirFrames() throws Exception {
    main.send("document 0 \"help.htm\" \"main\"", "link 0 \"http://localhost/plant.htm\" \"_blank\"",
        "alarm 0 1 2 \"pump alarm\"");
    main.sync();
    // Relative names resolve against the stubs/screens folder with a numeric rand parameter added.
    // The absolute link passes unchanged, and the alarm opens ProAlarm.htm in ProFrm1.
    String base = Pattern.quote(new File("stubs/screens").getAbsoluteFile().toURI().toString());
    assertTrue(documents.get(0), documents.get(0).matches(base + "help\\.htm\\?rand=\\d+ main"));
    assertEquals("http://localhost/plant.htm _blank", documents.get(1));
    assertTrue(documents.get(2), documents.get(2).matches(base + "ProAlarm\\.htm\\?rand=\\d+ ProFrm1"));
  }

  @Test
  public void upkeepMessagesAndUnknownTypesKeepTheLineInStep() throws Exception {
    // Type 99 is unknown and carries its fields as bytes. The rectangle after it paints only if
    // the applet skips each earlier message by its length.
    main.send("tools 0 3", "toomanyusers 0", "99 0 1 2 3 4", "closeprog 0",
        "rect 1 10 10 60 60 0 0xff0000 1 0 0 0");
    assertEquals(Collections.emptyList(), main.sync());
    assertEquals(0xff0000, pixel(30, 30));
    // Closing the socket ends the connection, and the applet then clears its shapes. vectA keeps
    // one entry afterwards.
    main.socket.close();
    waitFor("shapes cleared at the end of the connection", () -> pixel(30, 30) == BG);
    assertEquals(1, applet.vectA.size());
  }
}
