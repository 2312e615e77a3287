/*
 * Opens each kind of dialog the screen server can ask for by sending a window message on the main
 * connection. It then fills or clicks the dialog's AWT components on the event thread and compares
 * the lines the applet sent back, as collected by main.sync. The helper open waits for a new
 * PromosPopupDlg to show. When that dialog is modal, open also waits for the screen's connection
 * thread to enter its modal loop, so a test that closes the dialog at once does not leave that
 * thread waiting. Actions that open a further window, a message box or the calendar, are fired
 * later so this thread can go on to find that window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The dialogs the server opens, and the checks they make. */
public class DialogsTest extends HostedAppletTest {
  /**
   * Expected result of a sync that collected no events.
   */
  static final List<String> NONE = Collections.emptyList();
  /**
   * Left without its closing quote. Each use appends either |Change password with the quote, which
   * adds a third button, or the quote alone.
   */
  static final String LOGIN = "window 32 0 0 0 0 0xc0c0c0 0x41 0x01 \"Login\" \"OK|Cancel|User|Password|Station|North";
  /**
   * Two holes: the hex digit written before 3 in the flag field, and an optional time and date
   * parameter item appended before the closing quote.
   */
  static final String START = "window 34 0 0 0 0 0xc0c0c0 0x00 0x%x3 \"Start\" \"OK|Cancel|hh|mm|ss|DD|MM|YYYY|.|:|Calendar%s\"";
  /**
   * The last two items preset the from and to dates as day, month and year digits; the calendar
   * test strips them so both start empty.
   */
  static final String FILTER = "window 37 0 0 0 0 0xc0c0c0 0x00 0x07 \"Filter\" \"OK|Cancel|Time|on|From|To|DMS bits|"
      + "Selection|Alarm text|Priority|Alarm group|Group|Alarm id|Id|DD|MM|YYYY|.|01122026|17122026\"";

  /** Sends the window message and returns the dialog it opens. */
  PromosPopupDlg open(String window) throws Exception {
    // Windows already open are noted so that a dialog still showing from an earlier step is not
    // taken for the new one.
    List<Window> before = Arrays.asList(Window.getWindows());
    main.send(window);
    waitFor("dialog open", () -> find(PromosPopupDlg.class) != null && !before.contains(find(PromosPopupDlg.class)));
    // A modal dialog is shown from the main connection's thread, so this waits until that thread
    // sits in the modal loop before a test may close the dialog.
    if (find(PromosPopupDlg.class).isModal()) screenWaitsOnDialog();
    return find(PromosPopupDlg.class);
  }

  static List<TextField> fields(PromosPopupDlg dlg) {
    return all(dlg, TextField.class);
  }

  static void set(TextField field, String text) throws Exception {
    onEdt(() -> field.setText(text));
  }

  static String today(int field) {
    // Calendar.MONTH counts from 0, so the month gets 1 added: March reads 2, plus 1, formatted
    // 03. Other fields are only zero-padded to two digits.
    return String.format("%02d", Calendar.getInstance().get(field) + (field == Calendar.MONTH ? 1 : 0));
  }

  @Test
  public void loginSendsTheEncodedFieldsOnOkOrEnterOnly() throws Exception {
    // Any 16 and then any 28 hex digits after the window id 32: only their form is checked, not
    // their values.
    String encoded = "login 0 32 [0-9a-f]{16} [0-9a-f]{28} 1";
    PromosPopupDlg dlg = open(LOGIN + "|Change password\"");
    set(fields(dlg).get(0), "bob");
    set(fields(dlg).get(1), "secret");
    action(button(dlg, "OK"));
    assertTrue(main.sync().get(0).matches(encoded));
    dlg = open(LOGIN + "|Change password\"");
    set(fields(dlg).get(0), "bob");
    set(fields(dlg).get(1), "secret");
    // An action on the password field, as Enter in it gives, sends the same line as OK.
    action(fields(dlg).get(1));
    assertTrue("Enter", main.sync().get(0).matches(encoded));

    // Cancel, and Escape in the user field, each close a fresh dialog without sending anything.
    action(button(open(LOGIN + "|Change password\""), "Cancel"));
    key(fields(open(LOGIN + "|Change password\"")).get(0), KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, (char) 27);
    assertEquals(NONE, main.sync());
    action(button(open(LOGIN + "|Change password\""), "Change password"));
    assertEquals(Arrays.asList("chgpassword 0 32"), main.sync());
    dlg = open(LOGIN + "\"");
    assertEquals("no third button", 2, all(dlg, Button.class).size());
    action(button(dlg, "Cancel"));
  }

  @Test
  public void changePasswordChecksTheFieldsBeforeSending() throws Exception {
    PromosPopupDlg dlg = open("window 33 0 0 0 0 0xc0c0c0 0x00 0x06 \"Change\" "
        + "\"OK|Cancel|User|Password|New password|Differ|No user|No password\"");
    List<TextField> f = fields(dlg);
    // Each row holds user, old password, new, repeat, and the message expected: repeats that
    // differ, an empty user, an empty old password.
    String[][] wrong = {{"bob", "old", "abc", "abd", "Differ"}, {"", "old", "abc", "abc", "No user"},
        {"bob", "", "abc", "abc", "No password"}};
    for (String[] w : wrong) {
      for (int i = 0; i < 4; i++) set(f.get(i), w[i]);
      // OK opens a modal message box, so it is fired later and the box is looked up from this
      // thread.
      actionLater(button(dlg, "OK"));
      PromosMsgBox box = window(PromosMsgBox.class);
      assertEquals(w[4], all(box, Label.class).get(0).getText());
      action(button(box, "OK"));
      waitFor("message box closed", () -> !box.isShowing());
    }
    assertEquals(NONE, main.sync());
    assertTrue(dlg.isShowing());
    set(f.get(1), "old");
    action(button(dlg, "OK"));
    assertTrue(main.sync().get(0).matches("loginchange 0 33 [0-9a-f]{16} [0-9a-f]{16} [0-9a-f]{16} 0"));
  }

  @Test
  public void startTimeTakesItsFieldsFromTheParameterOrToday() throws Exception {
    // The parameter gives hour 08, minute 30 and second 00, then the day, month and year digits.
    // The hour shows in txthh and the day in the first plain text field.
    PromosPopupDlg dlg = open(String.format(START, 0, "|08300024122026"));
    assertEquals("08", dlg.txthh.getText());
    assertEquals("24", fields(dlg).get(0).getText());
    action(button(dlg, "OK"));
    String date = today(Calendar.DAY_OF_MONTH) + today(Calendar.MONTH) + today(Calendar.YEAR);
    // With no parameter the time starts at zero and the date at today, so the line carries 000000
    // and today's date. The digit put before 3 in the flags comes back as the reply's second
    // number.
    action(button(open(String.format(START, 1, "")), "OK"));
    action(button(open(String.format(START, 2, "")), "OK"));
    assertEquals(Arrays.asList("starttime 0 34 \"08300024122026\"", "starttime 1 34 \"000000" + date + "\"",
        "starttime 2 34 \"000000" + date + "\""), main.sync());
  }

  static void focus(PromosPopupDlg dlg, TextField field) throws Exception {
    onEdt(field::requestFocus);
    waitFor("focus on the field", field::isFocusOwner);
  }

  static void step(PromosPopupDlg dlg, int by) throws Exception {
    onEdt(() -> {
      // Setting 500 - by means by 1 gives 499 and by -1 gives 501, and the event carries the same
      // value.
      dlg.scrollbar.setValue(500 - by);
      dlg.scrollbar.dispatchEvent(new AdjustmentEvent(dlg.scrollbar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
          AdjustmentEvent.TRACK, 500 - by));
    });
  }

  @Test
  public void theScrollbarStepsTheFocusedFieldWithWrapAround() throws Exception {
    PromosPopupDlg dlg = open(String.format(START, 0, "|23005924122026"));
    focus(dlg, dlg.txthh);
    // From the parameter's hour 23, a step of 1 wraps to 0 and a step of -1 wraps back to 23.
    // Minute 00 down one becomes 59, and second 59 up one becomes 0.
    step(dlg, 1);
    assertEquals("0", dlg.txthh.getText());
    step(dlg, -1);
    assertEquals("23", dlg.txthh.getText());
    focus(dlg, dlg.txtmm);
    step(dlg, -1);
    assertEquals("59", dlg.txtmm.getText());
    focus(dlg, dlg.txtss);
    step(dlg, 1);
    assertEquals("0", dlg.txtss.getText());
    action(button(dlg, "OK"));
    // The fields come back zero-padded, 23, 59 and 00, followed by the unchanged date digits.
    assertEquals(Arrays.asList("starttime 0 34 \"23590024122026\""), main.sync());
  }

  @Test
  public void startTimeRefusesBadFieldsAndReplacesOutOfRangeOnes() throws Exception {
    PromosPopupDlg dlg = open(String.format(START, 0, "|10300024122026"));
    List<TextField> f = fields(dlg);
    key(button(dlg, "OK"), KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'x');
    set(dlg.txtmm, "ab");
    // Minutes ab are not a number, so OK sends nothing.
    action(button(dlg, "OK"));
    set(dlg.txtmm, "30");
    set(f.get(0), "31");
    set(f.get(1), "02");
    // Day 31 of month 02 is not a real date: the dialog stays open, nothing is sent, and the day
    // field is reset to today's day.
    action(button(dlg, "OK"));
    assertEquals("31.02. is refused", NONE, main.sync());
    assertTrue(dlg.isShowing());
    assertEquals(today(Calendar.DAY_OF_MONTH), String.format("%02d", Integer.parseInt(f.get(0).getText())));

    set(f.get(0), "10");
    set(f.get(1), "13");
    focus(dlg, dlg.txthh);
    set(dlg.txthh, "25");
    set(dlg.txtmm, "45");
    // Hour 25 and month 13 are out of range but not refused. Enter in the hour field sends hour 00
    // and the current month in their place, keeping minute 45, day 10 and the parameter's year.
    action(dlg.txthh);
    assertEquals(Arrays.asList("starttime 0 34 \"004500" + "10" + today(Calendar.MONTH) + "2026\""), main.sync());
  }

  @Test
  public void valueInputFillsTheDefaultAndSendsTheValue() throws Exception {
    // The field starts with the default 42. The Default button, which the item list does not name,
    // puts in the last item, 50.
    PromosPopupDlg dlg = open("window 35 0 0 0 0 0xc0c0c0 0x00 0x04 \"Set\" \"OK|Cancel|Set point|Range|Value|42|50\"");
    assertEquals("42", fields(dlg).get(0).getText());
    action(button(dlg, "Default"));
    action(button(dlg, "OK"));
    // Flags 0x24 and 0x34 bring replies with 2 and 3 as their second number, as 0x04 brings 0.
    dlg = open("window 35 0 0 0 0 0xc0c0c0 0x00 0x24 \"Batch\" \"OK|Cancel|Name|Note|-|Batch 7|Batch 1\"");
    set(fields(dlg).get(0), "Batch 9");
    action(fields(dlg).get(0));
    action(button(open("window 35 0 0 0 0 0xc0c0c0 0x00 0x34 \"Confirm\" \"Yes|No|Stop?|-|-|1|1\""), "Yes"));
    assertEquals(Arrays.asList("value 0 35 \"50\"", "value 2 35 \"Batch 9\"", "value 3 35 \"1\""), main.sync());
  }

  @Test
  public void timeWindowPresetsSetTheMinutes() throws Exception {
    String window = "window 36 0 0 0 0 0xc0c0c0 0x00 0x05 \"Window\" \"OK|Cancel|120|Minutes|hour|hours|day|days\"";
    PromosPopupDlg dlg = open(window);
    // The preset 120 minutes selects item 1 of the choice, and item 4 reads 1 day.
    assertEquals(1, dlg.choiCalDef.getSelectedIndex());
    assertEquals("1 day", dlg.choiCalDef.getItem(4));
    choose(dlg.choiCalDef, 4);
    // Choosing 1 day writes 1440, which is 24 times 60, into the minutes field.
    assertEquals("1440", dlg.txtmm.getText());
    action(button(dlg, "OK"));
    dlg = open(window);
    // Item 8 gives 44640, which is 31 times 1440, sent here by Enter in the minutes field.
    choose(dlg.choiCalDef, 8);
    action(dlg.txtmm);
    dlg = open(window);
    choose(dlg.choiCalDef, 0);
    // Item 0 gives 60, sent by Enter on the choice itself.
    key(dlg.choiCalDef, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
    dlg = open(window.replace("|120|", "|90|"));
    assertEquals("90", dlg.txtmm.getText());
    action(dlg.txtmm);
    assertEquals(Arrays.asList("timewindow 0 36 \"1440\"", "timewindow 0 36 \"44640\"", "timewindow 0 36 \"60\"",
        "timewindow 0 36 \"90\""), main.sync());
  }

  static void check(Checkbox box) throws Exception {
    onEdt(() -> {
      box.setState(true);
      // Firing the item event after setting the state lets the dialog's listener react as it would
      // to a click.
      box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
    });
  }

  @Test
  public void filterSettingsEnableCheckAndJoinTheirFields() throws Exception {
    PromosPopupDlg dlg = open(FILTER);
    List<Checkbox> on = all(dlg, Checkbox.class);
    List<TextField> f = fields(dlg);
    // The day fields of both dates come before their month fields, so index 2 is the from month;
    // indices 8 and 9 are the group and id fields.
    TextField from = f.get(0), fromMonth = f.get(2), group = f.get(8), id = f.get(9);
    assertFalse(group.isEnabled());
    check(on.get(4));
    assertTrue("the check box enables its field", group.isEnabled());
    set(group, "x");
    // A non-numeric group, then day 31 of month 02 once the time box is checked, then a
    // non-numeric id are each refused in turn.
    action(button(dlg, "OK"));
    set(group, "12");
    check(on.get(0));
    set(from, "31");
    set(fromMonth, "02");
    action(button(dlg, "OK"));
    set(from, "05");
    set(fromMonth, "12");
    check(on.get(5));
    set(id, "abc");
    action(button(dlg, "OK"));
    assertEquals("refused: a group, a date and an id", NONE, main.sync());
    set(id, "7");
    action(button(dlg, "OK"));
    // The reply joins the settings with |: the checked time box and both dates first, then the
    // other settings left 0 or empty, and finally the checked group and id, each as 1 followed by
    // its value.
    assertEquals(Arrays.asList("filter 0 37 \"1|05122026|17122026|0||0||0|0|1|12|1|7\""), main.sync());
  }

  /** Opens the calendar from a date choice, as a click on it does. */
  static PromosCalDlg calendar(PromosPopupDlg dlg, Choice choice) throws Exception {
    // Dispatched later rather than waited for, so this thread is free to look for the calendar
    // window the click opens.
    EventQueue.invokeLater(() -> choice.dispatchEvent(new MouseEvent(choice, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    return window(PromosCalDlg.class);
  }

  static Button command(PromosCalDlg cal, String command) {
    // Calendar buttons are found by action command, which is either a day number or a move such as
    // increase month.
    for (Button b : all(cal, Button.class)) if (b.getActionCommand().equals(command)) return b;
    throw new AssertionError(command);
  }

  @Test
  public void theCalendarMovesShowsTodayAndFillsTheDate() throws Exception {
    PromosPopupDlg dlg = open(String.format(START, 2, "|00000001012030"));
    List<TextField> f = fields(dlg);
    PromosCalDlg cal = calendar(dlg, dlg.choiCalDef);
    Calendar now = Calendar.getInstance();
    PromosCalendarPanel panel = cal.calPanel;
    int day = now.get(Calendar.DAY_OF_MONTH);
    assertEquals(Color.red, command(cal, String.valueOf(day)).getForeground());
    // day % 28 + 1 is always a real day other than today: 28 gives 1, and 5 gives 6.
    assertNotEquals(Color.red, command(cal, String.valueOf(day % 28 + 1)).getForeground());
    // Month up, year up, then month down leaves the month unchanged and the year one higher.
    action(command(cal, "increase month"));
    action(command(cal, "increase year"));
    action(command(cal, "decrease month"));
    assertEquals(now.get(Calendar.MONTH) + 1, panel.getMonth());
    assertEquals(now.get(Calendar.YEAR) + 1, panel.getYear());
    // Picking day 3 closes the calendar and fills day, month and year without zero padding.
    action(command(cal, "3"));
    assertFalse(cal.isShowing());
    assertEquals(Arrays.asList("3", String.valueOf(now.get(Calendar.MONTH) + 1), String.valueOf(now.get(Calendar.YEAR) + 1)),
        Arrays.asList(f.get(0).getText(), f.get(1).getText(), f.get(2).getText()));

    PromosCalDlg again = calendar(dlg, dlg.choiCalDef);
    // Escape on a calendar button closes it and leaves the day field as it was.
    key(command(again, "decrease year"), KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, (char) 27);
    waitFor("Escape closes", () -> !again.isShowing());
    assertEquals("3", f.get(0).getText());
    action(button(dlg, "Cancel"));

    // The filter dialog without its preset dates. Its second choice belongs to the to date.
    PromosCalDlg filter = calendar(open(FILTER.replace("|01122026|17122026", "")), all(find(PromosPopupDlg.class), Choice.class).get(1));
    // Enter on any calendar button closes it and puts the day it shows, today's, into the to day
    // field only.
    key(command(filter, "increase month"), KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
    waitFor("Enter closes", () -> !filter.isShowing());
    List<TextField> ff = fields(find(PromosPopupDlg.class));
    assertEquals("the to date", String.valueOf(day), ff.get(1).getText());
    assertEquals("", ff.get(0).getText());
  }
}
