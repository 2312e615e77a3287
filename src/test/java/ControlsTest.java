/*
 * Drives the hosted applet through its screen connection: each test sends shape messages with
 * main.send, then main.sync flushes them and collects the events the applet sent back. The test
 * then checks painted pixels, the AWT components behind the shapes, or those event lines. Mouse
 * and key input is dispatched on the event thread by the base class helpers, so the next sync sees
 * every event that input produced. Check boxes, edit boxes and combo boxes keep their AWT
 * component parked at HIDDEN, and the applet draws the shape itself. For edit and combo boxes, a
 * click on the shape moves the live component onto it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Buttons, check boxes and radio buttons, edit and combo boxes, keys. */
public class ControlsTest extends HostedAppletTest {
  /**
   * Expected result of a sync that collected no events.
   */
  static final List<String> NONE = Collections.emptyList();
  /**
   * Where the tests expect a control's AWT component to sit until a click, or the second edit
   * box's flag, places it on its shape.
   */
  static final Point HIDDEN = new Point(-500, -500);

  @Test
  public void buttonsShowTheirBevelAndSendMouseEventsWhenAsked() throws Exception {
    // The three buttons differ only in id, box and one flag field. The first sends mouse events,
    // the second with 0x01 sends none, and the third with 0x81 is drawn pressed, with its light
    // and dark edges swapped.
    main.send("button 1 10 10 110 50 0xffffff 0xc0c0c0 0x404040 0 3 0x11 0x04 12 Dialog \"Send\"",
        "button 2 120 10 220 50 0xffffff 0xc0c0c0 0x404040 0 3 0x01 0x04 12 Dialog \"Quiet\"",
        "button 3 230 10 330 50 0xffffff 0xc0c0c0 0x404040 0 3 0x81 0x04 12 Dialog \"Pressed\"");
    main.sync();
    // Top edge light, bottom edge dark, face in the middle colour.
    assertEquals(0xffffff, pixel(50, 11));
    assertEquals(0x404040, pixel(50, 48));
    assertEquals(0xc0c0c0, pixel(20, 20));
    assertEquals("pressed look", 0x404040, pixel(260, 11));
    assertEquals(0xffffff, pixel(260, 48));
    // Press and release on the first button give two events, both tagged with its id 1.
    click(applet, 50, 30);
    assertEquals(Arrays.asList("mouse 0 1", "mouse 1 1"), main.sync());
    click(applet, 150, 30);
    // 350,100 lies outside every button box, since the last one ends at x 330.
    click(applet, 350, 100);
    assertEquals(NONE, main.sync());
    // With this flag set, the same click on the sending button reaches no shape.
    applet.noUserInput = true;
    click(applet, 50, 30);
    assertEquals("no input while a dialog is up", NONE, main.sync());
  }

  @Test
  public void checkBoxesAndRadioButtonsKeepTheirComponentAndGroup() throws Exception {
    main.send("checkbox 1 10 10 110 30 0 0xc0c0c0 0 0 0x01 0x03 12 Dialog \"Check\"");
    main.sync();
    PromosChkbox box = (PromosChkbox) applet.vectA.get(1);
    // The 0x01 flag field shows as a checked state, and the resend below with 0x00 clears it.
    assertTrue(box.chkbox.getState());
    assertEquals(HIDDEN, box.chkbox.getLocation());
    assertEquals("drawn from the hidden box", 0xc0c0c0, pixel(105, 25));
    click(applet, 20, 20);
    assertEquals(Arrays.asList("mouse 0 1", "mouse 1 1"), main.sync());
    main.send("checkbox 1 10 10 110 30 0 0xc0c0c0 0 0 0x00 0x03 12 Dialog \"Check\"");
    main.sync();
    // Resending id 1 updates the same shape object and adds no second AWT component.
    assertSame(box, applet.vectA.get(1));
    assertFalse(box.chkbox.getState());
    assertEquals(1, applet.getComponentCount());

    String a = "radio 2 10 40 110 60 0 0xc0c0c0 0 0 0x01 0x03 12 Dialog \"A\" \"pumps\"";
    String b = "radio 3 10 70 110 90 0 0xc0c0c0 0 0 0x00 0x03 12 Dialog \"B\" \"pumps\"";
    // Sending each radio twice still leaves three components: the check box and one per radio.
    main.send(a, b, a, b);
    main.sync();
    PromosRadio ra = (PromosRadio) applet.vectA.get(2), rb = (PromosRadio) applet.vectA.get(3);
    assertNotNull(ra.radiobut.getCheckboxGroup());
    // Radios naming the same group share one CheckboxGroup, and the one sent with 0x01 is its
    // selection.
    assertSame(ra.radiobut.getCheckboxGroup(), rb.radiobut.getCheckboxGroup());
    assertSame(ra.radiobut, ra.radiobut.getCheckboxGroup().getSelectedCheckbox());
    assertEquals(3, applet.getComponentCount());
    main.send(a.replace("\"A\"", "\"A2\""));
    main.sync();
    assertEquals("a radio sent again shows its new text", "A2", ra.radiobut.getLabel());
    // 20,80 lies in radio 3's box, which runs from y 70 to 90.
    click(applet, 20, 80);
    assertEquals(Arrays.asList("mouse 0 3", "mouse 1 3"), main.sync());
  }

  @Test
  public void editBoxesSendOnEnterAndRestoreOnEscape() throws Exception {
    main.send("editbox 1 10 10 160 35 0 0xffffff 0 1 0 0x03 12 Dialog \"start\"");
    main.sync();
    TextField field = ((PromosEditbox) applet.vectA.get(1)).editbox;
    assertEquals(HIDDEN, field.getLocation());
    // The click moves the text field from HIDDEN onto the shape's top-left corner 10,10.
    click(applet, 50, 20);
    waitFor("field on the shape", () -> field.getLocation().equals(new Point(10, 10)));
    onEdt(() -> field.setText("typed"));
    key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
    // Enter sends the typed text once, tagged with the shape id 1.
    assertEquals(Arrays.asList("editbox 1 1 \"typed\""), main.sync());
    click(applet, 50, 20);
    onEdt(() -> field.setText("dropped"));
    // Escape brings back the text last sent and sends nothing.
    key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, (char) 27);
    assertEquals("typed", field.getText());
    assertEquals(NONE, main.sync());

    // Sent with 0x01 where the first box has 0, this field is placed on its shape without any
    // click.
    main.send("editbox 2 10 50 160 75 0 0xffffff 0 1 0x01 0x03 12 Dialog \"focus\"");
    main.sync();
    TextField focused = ((PromosEditbox) applet.vectA.get(2)).editbox;
    waitFor("the focus flag focuses it", () -> focused.getLocation().equals(new Point(10, 50)));
  }

  @Test
  public void comboBoxesShowTheirItemsAndSendTheChoice() throws Exception {
    main.send("combobox 1 10 10 160 35 0 0xffffff 0 0 0 0x03 12 Dialog \"Beta\" \"Alpha|Beta|Gamma\"");
    main.sync();
    ProComboBox combo = ((PromosCombobox) applet.vectA.get(1)).combobox;
    assertEquals(3, combo.getItemCount());
    assertEquals("Beta", combo.getSelectedItem());
    // A selection made before the shape was clicked sends nothing.
    choose(combo, 2);
    assertEquals("a choice before any click", NONE, main.sync());
    click(applet, 50, 20);
    waitFor("the live list on the shape", () -> combo.getLocation().equals(new Point(10, 10)));
    choose(combo, 0);
    // The reply carries the chosen index and the item, joined by |.
    assertEquals(Arrays.asList("combobox 1 1 \"0|Alpha\""), main.sync());
    // The resend lists only two items, and they replace the first two. Gamma stays third, and the
    // same combo box is kept.
    main.send("combobox 1 10 10 160 35 0 0xffffff 0 0 0 0x03 12 Dialog \"Delta\" \"Alpha|Delta\"");
    main.sync();
    assertSame(combo, ((PromosCombobox) applet.vectA.get(1)).combobox);
    assertEquals(Arrays.asList("Alpha", "Delta", "Gamma"),
        Arrays.asList(combo.getItem(0), combo.getItem(1), combo.getItem(2)));
    assertEquals("Delta", combo.getSelectedItem());
    assertEquals(1, applet.getComponentCount());
  }

  @Test
  public void keysAreSentAndF11MovesTheBrowserWindow() throws Exception {
    onEdt(() -> {
      applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_A, 'A'));
      applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
      applet.dispatchEvent(new KeyEvent(applet, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
    });
    // Read against the events above, the second number is the key char and the third is 1 only
    // with shift down. The fourth is the key code, which is 0 for the typed event.
    assertEquals(Arrays.asList("key 0 65 1 65", "key 1 97 0 65", "key 2 97 0 0"), main.sync());
    // F11 sends no key event. Instead the host frame is expected at 0,0, sized 1000 by 1000.
    key(applet, KeyEvent.KEY_PRESSED, KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED);
    assertEquals(NONE, main.sync());
    assertEquals(new Point(0, 0), host.frame.getLocation());
    assertEquals(new Dimension(1000, 1000), host.frame.getSize());
  }
}
