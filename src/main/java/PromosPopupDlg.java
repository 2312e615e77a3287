/*
 * Builds one AWT dialog whose layout and behaviour depend on the dialog type passed at
 * construction: login, password change, start-time entry, value or confirmation input, time-window
 * choice, or alarm filter settings. The full constructor reads captions, labels and preset values
 * in a fixed order from a "|"-separated spec string and lays the components out on one
 * GridBagLayout panel through insPadxy and addc. It registers the dialog itself as the listener
 * for its buttons and fields. The listener methods check input with the validate methods, pack the
 * result into a string and pass it to the parent window's PromosThread through one of its send
 * methods, then call cleanUp to hide and dispose this dialog and any calendar popup. Timefocus,
 * bTodayCal and calDlg are shared between the focus, scrollbar, mouse and calendar handlers.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.StringTokenizer;

public class PromosPopupDlg extends Dialog implements ActionListener, KeyListener, MouseListener, FocusListener, ItemListener
{
  /**
   * Base offset added to every character in encrypt, and the value written into the marker key
   * byte when that byte comes out as zero; ENCODE_KEY_VAL-61 gives key index 50 for a new
   * password.
   */
  public static final int ENCODE_KEY_VAL = 111;
  /**
   * Dialog type codes stored in dlgtyp; each one selects a branch in the full constructor, in
   * actionPerformed and in the key, mouse and focus handlers.
   */
  public static final int DLG_LOGIN = 1;
  public static final int DLG_STARTTIME = 3;
  public static final int DLG_WERTINP = 4;
  public static final int DLG_TIMEWIN = 5;
  public static final int DLG_CHGPWDLG = 6;
  public static final int DLG_FILSETDLG = 7;

  /**
   * Subtypes for DLG_WERTINP: STYP_INT shows a label next to a short value field, STYP_STR shows a
   * full-width text field, and STYP_CONF shows only the prompt with OK and cancel.
   */
  public final int STYP_INT = 0;
  public final int STYP_STR = 2;
  public final int STYP_CONF = 3;

  /**
   * Subtypes for DLG_STARTTIME: STYP_DATE builds only the date row and STYP_TIME only the time
   * row; any other value, including STYP_TIMDAT and STYP_TREND, builds both rows.
   */
  public final int STYP_TIMDAT = 0;
  public final int STYP_TIME = 1;
  public final int STYP_DATE = 2;
  public final int STYP_TREND = 3;

  /**
   * Set only by the short constructor; the full constructor stores null here and uses parwin
   * instead.
   */
  protected PromosWindow parwinD;
  protected int objId;
  private PromosApplet applet;
  private Frame parFram;
  /**
   * Receives every result through its send methods; the full constructor takes it from
   * parwin.threadW and the short constructor leaves it null.
   */
  protected PromosThread threadPar;
  protected PromosWindow parwin;
  private GridBagConstraints  gbc;
  private Panel panelText;
  /**
   * Calendar popup created on the first startCalender call and reused afterwards; cleanUp disposes
   * it together with this dialog.
   */
  private PromosCalDlg calDlg;
  /**
   * True when the calendar was opened for the first date row (txtTT, txtMM, txtYY), false for the
   * second row (txtTTy, txtMMy, txtYYy); the picked day is written to the row it selects.
   */
  private boolean bTodayCal;
  /**
   * Encoded password and user name after a login or password-change submit; the cancel button and
   * Escape set both to null before closing, and callers read them through getPasswStr and
   * getUserStr.
   */
  private String passw;
  private String users;
  /**
   * Default value from the spec that the "Default" button writes back into textVal.
   */
  private String sDefault;
  private String CalendTitle;
  private String wtitle;
  /**
   * Error texts read from the spec for the password-change dialog, shown in a message box for
   * mismatched new passwords, an empty user name and an empty old password.
   */
  private String sMsgErrId;
  private String sMsgErrNoNam;
  private String sMsgErrNoPw;
  // Job params 1: Login / Paswort
  private TextField textInP;
  private TextField textInU;
  // Job params 4: Val Int
  private TextField textVal;
  // Job params 6: Chg Passw
  private TextField textInNewP1;
  private TextField textInNewP2;
  // Job params 7: Filter Settings
  private TextField textFilDMS;
  private TextField textFilTxt;
  private TextField textFilLin;
  private TextField textFilGr;
  // Job params 3 + 7: StartTime
  TextField txthh,txtmm,txtss;
  private TextField txtTT,txtMM,txtYY;
  private TextField txtTTy,txtMMy,txtYYy;
  //
  int     Timefocus;

  private Button        buttonOK;
  private Button        buttonAbb;
  private Button        buttonChgPassw;
  private Button        butCalDef;
  private Checkbox      ckbZeit;
  private Checkbox      ckbDMS;
  private Checkbox      ckbTxt;
  private Checkbox      ckbPrio;
  private Checkbox      ckbAlm;
  private Checkbox      ckbLin;
  /**
   * In the date dialogs an empty Choice that opens the calendar when clicked; in DLG_TIMEWIN it
   * holds the nine preset intervals.
   */
  Choice 			choiCalDef;
  private Choice 			choiCalDefY;
  private Choice 			choiPrioDef;
  // Job params 3: StartTime
  Scrollbar     scrollbar;
  /**
   * Reference position the scrollbar is compared with; stays 500, the same value the scrollbar is
   * reset to.
   */
  int			  scrollVal;

  private boolean    modalWin;

  /**
   * Passed unchanged to sendLogin and sendLoginChg.
   */
  private byte winAlarmP;
  int dlgtyp;
  private int dlgsubtyp;
  /**
   * Tokenizer over the spec string; each nextTok call takes the next entry, so the order of the
   * reads in the constructor defines the spec format.
   */
  private StringTokenizer st;
  /**
   * Created on the first GetCurrCalVal call and kept, so every later "current" day, month or year
   * comes from that moment, not from the time of the later call.
   */
  private Calendar calendar;

  /**
   * Turns one scrollbar step into a one-unit change of the focused hour, minute or second field,
   * wrapping at the ends of the range.
   */
  public class  AdjListener  implements  AdjustmentListener
  {
    public void adjustmentValueChanged (AdjustmentEvent e)
    {
      if (e.getSource() != scrollbar) return;
      // adjust value
      int val = scrollbar.getValue();
      // Compares with the centre position: a vertical scrollbar's up arrow lowers the value, so
      // 499 gives d = 1 and counts as an increase, while 501 gives d = -1 and counts as a
      // decrease.
      int d = scrollVal-val;
      boolean increase = d > 0 ? true :false;
      // Recentres at once so every step is again measured from 500 and the thumb never reaches an
      // end of its range.
      scrollbar.setValue(500);
      // The reset above still happens when no time field has focus; only the field update is
      // skipped.
      if (Timefocus < 1 || Timefocus > 3) return;

      TextField tf;
      if (Timefocus == 1) tf = txthh;
      else if (Timefocus == 2) tf = txtmm;
      else  tf = txtss;

      String z = tf.getText();
      int startval;

      // Text that does not parse as a number counts as 0, so a step from an empty field starts at
      // 0.
      try { startval  = Integer.valueOf(z).intValue(); }
      catch(NumberFormatException nfe) { startval = 0; }

      int maxNr;

      if (Timefocus == 1)  { 														// Stunden
        maxNr = 23;
        // An out-of-range value is first clamped by validateTimeVal and then stepped with
        // wrap-around: hours 23 plus one gives 0, and 0 minus one gives 23; a typed "75" becomes 0
        // and then 1 after an increase.
        startval = validateTimeVal(startval,maxNr);
        if (increase) { startval++; if (startval > maxNr) startval = 0;	}
        else 	     { startval--; if (startval < 0)       startval = maxNr; }
        }
      else if (Timefocus > 1 && Timefocus < 4)         // Minuten, Sekunden
      {
        maxNr = 59;
        startval = validateTimeVal(startval,maxNr);
        if (increase) { startval++; if (startval > maxNr) startval = 0;	}
        else 	  { startval--; if (startval < 0)       startval = maxNr; }
      }

      tf.setText (String.valueOf(startval));
      // The old selection is cleared before the whole new value is selected, so the next keystroke
      // replaces the number.
      unselectField(tf);
      tf.selectAll();
    }
  }

  /**
   * Makes each filter input's enabled state and colour match its checkbox; called once at the end
   * of the filter dialog's construction, when all checkboxes are still unchecked, so every filter
   * input starts disabled and gray.
   */
  public void initComp()
  {
    if (dlgtyp != DLG_FILSETDLG) return;
    // init checkboxes: filter settings
    showInpAllComp(ckbZeit);
    showInpAllComp(ckbDMS);
    showInpAllComp(ckbTxt);
    showInpAllComp(ckbPrio);
    showInpAllComp(ckbAlm);
    showInpAllComp(ckbLin);
  }

  /**
   * Maps a checkbox to the inputs it controls: the time checkbox enables both calendar choices and
   * all six date fields, every other checkbox one input; any other source changes nothing.
   */
  public void showInpAllComp(Object src)
  {
    if (src == ckbZeit)
    {
      showInpComp(choiCalDef,ckbZeit);  	// filter settings: zeit wird eingeschaltet
      showInpComp(choiCalDefY,ckbZeit);
      showInpComp(txtTT,ckbZeit);  	    // filter settings: zeit wird eingeschaltet
      showInpComp(txtTTy,ckbZeit);  	        // filter settings: zeit wird eingeschaltet
      showInpComp(txtMM,ckbZeit);  	    // filter settings: zeit wird eingeschaltet
      showInpComp(txtMMy,ckbZeit);
      showInpComp(txtYY,ckbZeit);  	    // filter settings: zeit wird eingeschaltet
      showInpComp(txtYYy,ckbZeit);
    }
    else 	if (src == ckbDMS) 	showInpComp(textFilDMS,ckbDMS);         // filter settings: dms wird eingeschaltet
    else 	if (src == ckbTxt) 	showInpComp(textFilTxt,ckbTxt);         // filter settings: txt wird eingeschaltet
    else 	if (src == ckbPrio) 	showInpComp(choiPrioDef,ckbPrio); 	// filter settings: prio wird eingeschaltet
    else 	if (src == ckbAlm)  showInpComp(textFilGr,ckbAlm);  	    // filter settings: alm group wird eingeschaltet
    else 	if (src == ckbLin)  showInpComp(textFilLin,ckbLin);  	    // filter settings: alm id wird eingeschaltet
  }

  /**
   * Escape works like the cancel button in every dialog type: both results are cleared and the
   * dialog closes without sending anything.
   */
  public void keyPressed (KeyEvent e)
  {
    if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {  // (27)
        // Escape key pressed
        passw = null;
        users = null;
        cleanUp();
        return;
    }

    Object src = e.getSource();

    // job type 5 pressed enter ?
    if (dlgtyp == DLG_TIMEWIN) {
        if (src == choiCalDef) {
            int keycode = e.getKeyCode();
            if (keycode == KeyEvent.VK_ENTER) {
                threadPar.sendTimeWinInp (txtmm.getText(), dlgsubtyp, objId);
                cleanUp();
            }
        }
        return;
    }
  }

  public void mouseReleased (MouseEvent e)
  {
    checkMouseInpField ("mouseReleased",e);
  }

  /**
   * Checkbox toggles in the filter dialog enable or disable the matching inputs; changes of the
   * time-window Choice are handled by ChoiceListener instead.
   */
  public void itemStateChanged(ItemEvent e) 		// Checkbox abgekickt
  {
    if (dlgtyp != DLG_FILSETDLG) return;
    // filter settings
    showInpAllComp(e.getSource());
  }

  public String getUserStr()
  {
    return users;
  }

  /**
   * Opens the calendar at the date typed in one of the two date rows; bToday picks the first row
   * and is remembered for the later day pick.
   */
  public void startCalender(boolean bToday)
  {
    bTodayCal = bToday;
    int intVal,intMon,intTag;
    Calendar c = Calendar.getInstance();

    // All three fields must parse for the date to be set; if one does not, c keeps the current
    // date and time.
    try {
    if (bToday) intVal = Integer.valueOf(txtYY.getText()).intValue();
    else       intVal = Integer.valueOf(txtYYy.getText()).intValue();

    if (bToday) intMon = Integer.valueOf(txtMM.getText()).intValue();
    else       intMon = Integer.valueOf(txtMMy.getText()).intValue();

    if (bToday) intTag = Integer.valueOf(txtTT.getText()).intValue();
    else       intTag = Integer.valueOf(txtTTy.getText()).intValue();

    // The month field counts from 1 and Calendar months from 0, so a month field of 3 becomes
    // Calendar index 2.
    c.set(intVal,intMon-1,intTag);
    }
    catch (NumberFormatException nfe) {}  // no date in the fields: the calendar takes today

    // A calendar that already exists is shown again and moved to the date read above.
    if (calDlg != null)
    {
      calDlg.setVisible(true);
      calDlg.calPanel.setCalendar (c);
    }
    else
    {
      // This dialog is switched to non-modal while PromosCalDlg is built at this dialog's screen
      // position, and set back to modal afterwards.
      setModal(false); modalWin = false;
      // get popup coords
      Point l = getLocation();
      calDlg = new PromosCalDlg (CalendTitle, parFram, this, l.x, l.y);
      setModal(true);  modalWin = true;
    }
  }

  /**
   * Returns false for a source that is not one of the nine date or time fields, or whose text is
   * not an integer (the field is then selected and a beep sounds); otherwise it corrects
   * out-of-range values in place and returns true even after a correction.
   */
  public boolean validateTimeDate (Object  src)
  {
    if (! (src instanceof TextField)) return false;
    TextField tf = (TextField)src;
    // Not every dialog type creates all nine fields, but comparing against a null field reference
    // is harmless here.
    if (tf != txthh && tf != txtmm && tf != txtss && tf != txtTT && tf != txtMM && tf != txtYY && tf != txtTTy && tf != txtMMy && tf != txtYYy) return false;

    String z = tf.getText();
    int startval;
    boolean rep;

    try { startval = Integer.parseInt(z); }
    catch(NumberFormatException nfe) {
      // zahl ungueltig
      unselectField(tf);
      tf.selectAll();
      Toolkit.getDefaultToolkit().beep();
      tf.repaint();
      return false;
    }

    rep = false;
    int maxt;

    if (tf == txthh || tf == txtmm || tf == txtss)       // StartTime
    {
      // Minutes and seconds allow 0 to 59; hours are narrowed to 0 to 23 on the next line.
      maxt = 59; // Minuten, Sekunden
      if (tf == txthh) maxt = 23; // Stunden

      // validateTimeVal turns a value above the maximum into 0 and a negative one into the
      // maximum, so "75" in the minutes field becomes "0" and "-3" in the hours field becomes
      // "23".
      startval = validateTimeVal(startval,maxt);
      // Compares with a fresh parse of the text, so a padded value such as "07" equals 7 and is
      // left as typed.
      if (startval != Integer.parseInt(tf.getText()))
      {
        tf.setText(String.valueOf(startval));	// net correct
        startval = Integer.parseInt(tf.getText());
        rep = true;
      }
    }

    if (tf == txtTT || tf == txtMM || tf == txtYY || tf == txtTTy || tf == txtMMy || tf == txtYYy)     // Timedate
    {
      if (tf == txtYY || tf == txtYYy)
      {
        // A year outside 0 to 2200 is replaced by the current year and the field is selected so it
        // can be retyped.
        if (startval < 0 || startval > 2200) {
          tf.setText(GetCurrCalVal(Calendar.YEAR)); 	// net correct
          z = tf.getText();
          unselectField(tf);
          tf.selectAll();

          startval = Integer.parseInt(z);
          rep = true;
        }
      }
      else if (tf == txtMM || tf == txtMMy)
      {
        // Month and day checks let 0 through; validateDateYear rejects such dates later with its
        // strict parse.
        if (startval < 0 || startval > 12) {
          tf.setText(GetCurrCalVal(Calendar.MONTH)); 	// net correct
          rep = true;
        }
      }
      else if (tf == txtTT || tf == txtTTy)
      {
        if (startval < 0 || startval > 31) {
          tf.setText(GetCurrCalVal(Calendar.DAY_OF_MONTH)); 	// net correct
          rep = true;
        }
      }
    }

    // Returns true even when a value was replaced, so the caller goes on with the corrected text.
    if (rep) tf.repaint();
    return true;
  }

  /**
   * Handles buttons and Enter in text fields; the dialog type decides what is checked and sent,
   * and each successful submit ends with cleanUp.
   */
  public void actionPerformed (ActionEvent e)
  {
    Object src = e.getSource();

    // Cancel is checked before the dialog type so it closes every dialog type the same way, with
    // both results cleared.
    if ( src == buttonAbb )
    {
      passw = null;
      users = null;
      cleanUp();
      return;
    }

    if (dlgtyp == DLG_LOGIN)
    {
      // Enter in either field submits like OK; the password is encoded with key index 1 and the
      // user name with key index 100.
      if ( src == buttonOK || src == textInP || src == textInU )
      {
        passw = encrypt(textInP.getText(), 1);
        users = encrypt(textInU.getText(), 100);
        if (passw != null && users != null) {
            threadPar.sendLogin(users, passw, objId, winAlarmP);
        }
        cleanUp();
        return;
      }
      // This button exists only when the login spec gave it a non-empty caption; it asks the
      // thread for the password-change dialog and closes this one.
      if ( src == buttonChgPassw )
      {
        // call chgPasswdDlg
        threadPar.sendChgDlg(objId);
        cleanUp();
        return;
      }
    }

    else if (dlgtyp == DLG_CHGPWDLG)
    {
      // Checks in a fixed order (new passwords equal, user name not empty, old password not
      // empty); the first failure shows its message and returns, so the dialog stays open for
      // correction.
      boolean err = false;
      String errmsg="";
      String newPas1;
      String newPas2;
      String pas;
      String usr;

      if ( src == buttonOK  || src == textInP || src == textInU || src == textInNewP1 || src == textInNewP2)
      {
        newPas1 = textInNewP1.getText();
        newPas2 = textInNewP2.getText();
        pas = textInP.getText();
        usr = textInU.getText();

        if (newPas1.equals(newPas2) == false)
        {
          errmsg = sMsgErrId;
          err = true;
        }
        else if (usr.length() == 0)
        {
          errmsg = sMsgErrNoNam;
          err = true;
        }
        else if (pas.length() == 0)
        {
          errmsg = sMsgErrNoPw;
          err = true;
        }

        if (err == true)
        {
          try  { parwin.WinMessageBox(wtitle, errmsg); }
          catch (IOException  e1)  {}
          return;
        }

        passw = encrypt(textInP.getText(),1);
        users = encrypt(textInU.getText(),100);
        // Key index ENCODE_KEY_VAL-61 is 50, between the indexes used for the old password and the
        // user name.
        String newPasw = encrypt(textInNewP1.getText(),ENCODE_KEY_VAL-61);

        if (passw != null && users != null) {
            threadPar.sendLoginChg(users, passw, newPasw, objId, winAlarmP);
        }
        cleanUp();
        return;

      }
    }

    else if (dlgtyp == DLG_STARTTIME) // start-time dlg
    {
      if ( src == buttonOK || src == txthh || src == txtmm || src == txtss || src == txtTT || src == txtMM || src == txtYY)
      {
        // the first invalid field gets the focus
        TextField errField;
        // Each operand assigns errField before its check, and || stops at the first failure, so
        // errField is the first invalid field; if all six fields pass and only the combined date
        // check fails, errField is left at txtYY.
        boolean  err = ! validateTimeDate(errField = txthh)
                    || ! validateTimeDate(errField = txtmm)
                    || ! validateTimeDate(errField = txtss)
                    || ! validateTimeDate(errField = txtTT)
                    || ! validateTimeDate(errField = txtMM)
                    || ! validateTimeDate(errField = txtYY)
                    || ! validateDateYear(txtTT,txtMM,txtYY);

        if ( err )
        {
          // Focus moves to the failing field with its whole text selected, and the dialog stays
          // open.
          unselectAllFields();
          errField.requestFocus();
          errField.selectAll();
          errField.repaint();
          Toolkit.getDefaultToolkit().beep();
          return;
        }

        // Builds hhmmss followed by day, month and year, each part except the year padded to two
        // digits by makeDateStr; hour 7, minute 5 and second 9 give "070509" at the start.
        String  s;
        s = makeDateStr(txthh);
        s += makeDateStr(txtmm);
        s += makeDateStr(txtss);
        s += makeDateStr(txtTT);
        s += makeDateStr(txtMM);
        s += txtYY.getText();

        threadPar.sendStartTime(s, dlgsubtyp, objId);
        cleanUp();
        return;
      }
      // The calendar opens for the single date row this dialog has.
      if ( src == choiCalDef)
      {
        startCalender(true);
        return;
      }
      // While a calendar dialog exists, any other ActionEvent counts as a day pick: its command
      // must be a day number, and month and year are read from the calendar panel.
      if (calDlg != null)
      {
        // action for calender dialog
        String z = e.getActionCommand();

        // A non-numeric command is ignored and the calendar stays open.
        try { Integer.valueOf(z).intValue(); }
        catch (NumberFormatException nfe) { return; }

        txtTT.setText (z);
        txtMM.setText(String.valueOf(calDlg.calPanel.getMonth()));
        txtYY.setText(String.valueOf(calDlg.calPanel.getYear()));

        // hide dialog
        calDlg.setVisible(false);	calDlg.dispose();

      }
    }

    else if (dlgtyp == DLG_WERTINP)
    {
      // val-int dialog
      if ( src == butCalDef )  {textVal.setText(sDefault); return;  }
      // The value is sent as typed, with no range or format check; in a confirmation dialog
      // textVal is not on the panel, so OK sends its preset text.
      if ( src == buttonOK || src == textVal )
      {
        threadPar.sendWertInp(textVal.getText(), dlgsubtyp, objId);
        cleanUp();
        return;
      }
    }

    else if (dlgtyp == DLG_TIMEWIN)
    {
      // Sends the minutes text as it stands, whether it was typed or filled in by ChoiceListener.
      if ( src == buttonOK || src == txtmm)
      {
        threadPar.sendTimeWinInp(txtmm.getText(), dlgsubtyp, objId);
        cleanUp();
        return;
      }
    }

    else if (dlgtyp == DLG_FILSETDLG)
    {
      // filter settings
      if ( src == buttonOK || src == txtTTy || src == txtMMy || src == txtYYy || src == textFilDMS || src == textFilTxt || src == txtTT || src == txtMM || src == txtYY || src == textFilGr || src == textFilLin)
      {
        // Checks the date rows only when the time filter is on, then the group number, then the
        // alarm id; errField starts at txtTTy so it has a target if no check reassigns it.
        boolean err=false;
        TextField errField = txtTTy;
        if (ckbZeit.getState() == true)			// zeit checken
        {
          // the first invalid field gets the focus
          err = ! validateTimeDate(errField = txtTTy)
             || ! validateTimeDate(errField = txtMMy)
             || ! validateTimeDate(errField = txtYYy)
             || ! validateTimeDate(errField = txtTT)
             || ! validateTimeDate(errField = txtMM)
             || ! validateTimeDate(errField = txtYY)
             || ! validateDateYear(txtTT,txtMM,txtYY);
        }

        if (!err)
        {
          if (ckbAlm.getState() == true)			// alarmmeldegruppe checken
          {
            errField = textFilGr;
            // validateNrInp accepts only text that parses as an int, so an empty group field also
            // fails when its filter is on.
            if (validateNrInp(textFilGr) == false) err=true;
          }
        }

        if (!err)
        {
          if (ckbLin.getState() == true)			// alarmidentifikator checken
          {
            errField = textFilLin;
            if (validateNrInp(textFilLin) == false) err=true;
          }
        }

        if ( err )
        {
          unselectAllFields();
          errField.requestFocus();
          errField.selectAll();
          errField.repaint();
          Toolkit.getDefaultToolkit().beep();
          return;
        }

        // Builds thirteen "|"-separated fields: time flag, first date as DDMMYYYY, second date,
        // DMS flag, DMS text, text flag, text, priority flag, priority index, group flag, group,
        // id flag, id; flags are "1" or "0", and the values of switched-off filters are still
        // sent.
        String s="";
        if (ckbZeit.getState() == true)
        {
           s = "1|";					// zeit: ein
        }
        else
           s = "0|";					// zeit: aus

        String s1;
        s1 = makeDateStr(txtTT);
        s1 += makeDateStr(txtMM);
        s1 += txtYY.getText();

        // Date parts are padded to two digits, so day 1 and month 3 give "0103" before the year.
        s += (s1 + "|");				// von-datum

        s1 = makeDateStr(txtTTy);
        s1 += makeDateStr(txtMMy);
        s1 += txtYYy.getText();
        s += (s1 + "|");				// bis-datum

        if (ckbDMS.getState() == true)
        {
          s += "1|";					// dms-bits: ein
        }
        else
          s += "0|";					// dms-bits: aus
        s += (textFilDMS.getText() + "|");		 // dms-bits

        if (ckbTxt.getState() == true)
        {
          s += "1|";					// alarmtext: ein
        }
        else
           s += "0|";					// alarmtext: aus
        s += (textFilTxt.getText() + "|");		 // alarmtext

        if (ckbPrio.getState() == true)
        {
          s += "1|";					// priorität: ein
        }
        else
           s += "0|";					// priorität: aus
        // The selected index counts from 0 while the items read "1" to "5", so item "1" is sent as
        // "0".
        s += (String.valueOf(choiPrioDef.getSelectedIndex()) + "|"); // priorität

        if (ckbAlm.getState() == true)
        {
          s += "1|";					// alarmmeldegruppe: ein
        }
        else
           s += "0|";					// alarmmeldegruppe: aus
        s += (textFilGr.getText() + "|");		 // alarmmeldegruppe

        if (ckbLin.getState() == true)
        {
          s += "1|";					// alarmidentifikator: ein
        }
        else
           s += "0|";					// alarmidentifikator: aus
        s += textFilLin.getText();			 // alarmidentifikator

        threadPar.sendSetFilterInp(s, dlgsubtyp, objId);
        cleanUp();
        return;
      }

      // Opens the calendar for the first row when the first Choice is the source, for the second
      // row otherwise.
      if ( src == choiCalDef || src == choiCalDefY)
      {
        startCalender(src == choiCalDef);
        return;
      }

      if (calDlg != null)
      {
        // action for calender dialog
        String z = e.getActionCommand();

        try { Integer.valueOf(z).intValue(); }
        catch (NumberFormatException nfe) { return; }

        // bTodayCal, set when the calendar was opened, decides which date row receives the picked
        // day.
        if (bTodayCal)
        {
          txtTT.setText (z);
          txtMM.setText(String.valueOf(calDlg.calPanel.getMonth()));
          txtYY.setText(String.valueOf(calDlg.calPanel.getYear()));
        }
        else
        {
          txtTTy.setText (z);
          txtMMy.setText(String.valueOf(calDlg.calPanel.getMonth()));
          txtYYy.setText(String.valueOf(calDlg.calPanel.getYear()));
        }

        // hide dialog
        calDlg.setVisible(false);	calDlg.dispose();

      }  // calDlg != null
    }
  }

  public void mouseEntered (MouseEvent e){}
  public void mouseExited  (MouseEvent e){}

  /**
   * Every way of finishing the dialog (submit, cancel, Escape, window close) ends here; disposing
   * the calendar too keeps no popup alive after its parent is gone.
   */
  public void cleanUp()
  {
    this.setVisible(false);		this.dispose();
    if (calDlg != null)
    {
      calDlg.setVisible(false);	calDlg.dispose();
    }
  }

  /**
   * Fills a 200-byte key with SecureRandom bytes, appends the key byte at keyIndex-1 (111 if that
   * byte is zero) to the text, then turns each of the first 101 characters into two chars; the key
   * differs on every call, so equal input gives different output.
   */
  public String encrypt (final String clear, final int keyIndex) {
    String encoded = "";
    final Random random = new SecureRandom();
    final byte[] key   = new byte[200];
    random.nextBytes(key);
    final int rand = key[keyIndex-1];
    // A zero marker byte is replaced with ENCODE_KEY_VAL so the appended character is not 0.
    if( rand == 0 ) key[keyIndex - 1] = ENCODE_KEY_VAL;
    final String encode = clear + (char)key[keyIndex-1];
    int offset = 0;
    final int key_len = 24;
    for (int i=0;((i<encode.length()) && (i <= 100)); i++) {
      // offset grows by 2 per character, so m runs 111, 113, up to 133 and then starts again at
      // 111 every 12 characters.
      final int m = (offset%key_len) + ENCODE_KEY_VAL;
      final int c = m + encode.charAt(i);
      final byte keyb;
      if( key[keyIndex+i] == 0 ) keyb = 88;
      else                       keyb = key[keyIndex+i];
      // The high nibbles of c fill the low half of the first byte and the low nibble of c fills
      // the high half of the second; for 'A' (65) at offset 0, c = 176 = 0xB0, giving 0x0B and
      // 0x00 before the key nibbles are ORed in.
      byte enc_byte1 = (byte)(c >> 4);
      byte enc_byte2 = (byte)(c << 4);
      // Each empty half is filled from the matching nibble of the key byte, or with all ones when
      // that nibble is zero, so neither half is left zero.
      if ((keyb & 0xf0) == 0) enc_byte1 |= 0xf0;
      else		     		 enc_byte1 |= (keyb & 0xf0);
      if ((keyb & 0x0f) == 0) enc_byte2 |= 0x0f;
      else                    enc_byte2 |= (keyb & 0x0f);
      // Casting a negative byte to char sign-extends it, so bytes with the top bit set become
      // chars from 0xFF80 upward.
      encoded += (char)enc_byte1;
      encoded += (char)enc_byte2;
      offset++;
      offset++;
    }
    return( encoded );
  }

  /**
   * Returns the next spec entry trimmed, or "" once the spec is used up; StringTokenizer skips
   * empty entries between two "|", so an empty entry shifts all later ones forward.
   */
  public String nextTok(StringTokenizer  p)
  {
    String s = "";
    try { s = p.nextToken(); }
    catch (NoSuchElementException e)  {}
    return s.trim();
  }

  /**
   * Clears the selection in all nine date and time fields; fields this dialog type never created
   * are skipped by unselectField.
   */
  public void unselectAllFields()
  {
    unselectField(txthh);
    unselectField(txtmm);
    unselectField(txtss);
    unselectField(txtTT);
    unselectField(txtMM);
    unselectField(txtYY);
    unselectField(txtTTy);
    unselectField(txtMMy);
    unselectField(txtYYy);
  }

  /**
   * Clicking one of the empty calendar choices opens the calendar for its row; other clicks select
   * the whole text of the clicked field.
   */
  public void mouseClicked(MouseEvent e)
  {
    if (dlgtyp != DLG_STARTTIME && dlgtyp != DLG_FILSETDLG) return;
    {
      Object src = e.getSource();
      if (src == choiCalDef || src == choiCalDefY) startCalender(src == choiCalDef);
      else checkMouseInpField ("mouseClicked",e);
    }
  }

  public void mousePressed (MouseEvent e)
  {
    // starttime wurde aufgerufen
    if (dlgtyp != DLG_STARTTIME && dlgtyp != DLG_FILSETDLG) return;

    Object src = e.getSource();
    // Pressing the scrollbar with no time field focused moves focus to the hours field, so the
    // following step has a target.
    if (src == scrollbar) {
        if( Timefocus < 1 || Timefocus > 3 ) {
            txthh.requestFocus();
            txthh.setText(txthh.getText());
        }
        return;
    }

    checkMouseInpField ("mousePressed",e);
  }

  /**
   * Places a component at the given grid cell and span using the shared gbc, so the padding,
   * insets, fill and anchor last set by insPadxy or directly on gbc apply as well.
   */
  public void addc(Component com, int x, int y, int w, int h)
  {
      gbc.gridx = x;
      gbc.gridy = y;
      gbc.gridwidth  = w;
      gbc.gridheight = h;
      panelText.add(com, gbc);
  }

  /**
   * Sets only parents, title and modality; gbc, panelText, the tokenizer and all listeners are
   * created only by the other constructor, which addc and the handlers depend on.
   */
  public PromosPopupDlg (PromosWindow parwinD, Frame parFram, String wtitle, boolean flag)
  {
    super(parFram,wtitle,flag);
    this.parwinD = parwinD;
    this.wtitle = wtitle;
    applet = null;
    threadPar = null;
    this.parFram = parFram;
  }

  /**
   * In the filter dialog every typed key rechecks the group and id fields (validateNrInp accepts
   * any other source); in the start-time dialog the typed-in field is validated and, if invalid,
   * selected with a beep.
   */
  public void keyTyped (KeyEvent e)
  {
    // only dates/times supported !!
  if ( dlgtyp != DLG_STARTTIME && dlgtyp != DLG_FILSETDLG) 	return;
      Object src = e.getSource();

      if (dlgtyp == DLG_FILSETDLG)	// filter settings
      {
        validateNrInp(src);
        return;
      }

      if ( src instanceof TextField && validateTimeDate(src) == false )
      {
        unselectAllFields();
        ((TextField)src).selectAll();
        ((TextField)src).repaint();
        Toolkit.getDefaultToolkit().beep();
      }
    }

    /**
     * Spec order: OK caption, cancel caption, then the entries read by the branch for dlgtyp; the
     * panel is added, packed and the window listener attached after the branch.
     */
    public PromosPopupDlg (int dlgtyp, int dlgsubtyp, PromosWindow parwin, PromosApplet applet, Frame parFram, String wtitle, boolean modalWin, byte alarm, String spec, int id)
    {
        super(parFram,wtitle,modalWin);
        this.wtitle = wtitle;
        parwinD=null;
        this.applet = applet;
        this.parwin = parwin;
        this.parFram = parFram;
        threadPar = parwin.threadW;
        this.modalWin = modalWin;
        winAlarmP = alarm;
        this.dlgtyp = dlgtyp;
        this.dlgsubtyp = dlgsubtyp;
        objId = id;
        this.setResizable(false);

        // Tokens are taken one at a time by nextTok in the order of the calls below.
        st = new StringTokenizer(spec,"|");

        // data for cancel and ok buttons
        this.buttonOK   = new Button(this.nextTok(st));
        this.buttonAbb  = new Button(this.nextTok(st));

        new ChoiceListener();

        GridBagLayout gridbag = new GridBagLayout();
        gbc = new GridBagConstraints();
        panelText = new Panel();
        panelText.setLayout(gridbag);

        // Defaults for all later addc calls; the branches change gbc before groups of components
        // and later calls inherit those changes.
        gbc.ipadx  = 0;
        gbc.ipady  = 0;
        gbc.insets = new Insets(2,2,2,2);
        gbc.fill  = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        buttonChgPassw = null;

        Label l1,l2,l3,l4,l5,l6,l7,l8,l9,l10;
        String sfmt1,sfmt2;
        String snow;

        Font fLb1  = new Font("Arial", Font.PLAIN, 11);

        // Login spec after the two captions: user label, password label, two texts for the third
        // row, and an optional caption for the change-password button.
        if (dlgtyp == DLG_LOGIN)
        {
          // Loginfenster
          this.textInU   = new TextField(20);
          this.textInP   = new TextField(20);
          this.textInP.setEchoChar('*');

          l1 = new Label(this.nextTok(st));
          addc(l1,   0,  0,  1,  1);
          addc(this.textInU,  1,  0,  1,  1);
          l1 = new Label(this.nextTok(st));
          addc(l1,   0,  1,  1,  1);
          addc(this.textInP,  1,  1,  1,  1);
          l1 = new Label(this.nextTok(st));
          addc(l1,   0,  2,  1,  1);
          l1 = new Label(this.nextTok(st));
          addc(l1,   1,  2,  1,  1);
          addc(this.buttonOK,  2,  0,  1,  1);
          addc(this.buttonAbb,  2,  1,  1,  1);
          // An empty or missing caption means no change-password button is created and
          // buttonChgPassw stays null.
          String szButChgPassword = this.nextTok(st);
          if (szButChgPassword.length() != 0) {
              buttonChgPassw = new Button(szButChgPassword);
              addc(this.buttonChgPassw,  2,  2,  1,  1);
          }
          this.textInP.addActionListener (this);
          this.textInP.addKeyListener (this);
          this.textInU.addActionListener (this);
          this.textInU.addKeyListener(this);

        }
        else if (dlgtyp == DLG_CHGPWDLG)
        {
          // Change passw dlg
          this.textInU  = new TextField(20);
          this.textInP  = new TextField(20);
          this.textInNewP1   = new TextField(20);
          this.textInNewP2   = new TextField(20);
          this.textInP.setEchoChar('*');
          this.textInNewP1.setEchoChar('*');
          this.textInNewP2.setEchoChar('*');

          // Password-change spec after the captions: user label, old-password label, one label
          // used for both new-password fields, then three error texts.
          l1 = new Label(this.nextTok(st));
          addc(l1,   0,  0,  1,  1);
          addc(this.textInU,  1,  0,  1,  1);
          l1 = new Label(this.nextTok(st));
          addc(l1,   0,  1,  1,  1);
          addc(this.textInP,  1,  1,  1,  1);
          String szAltPassw = this.nextTok(st);
          sMsgErrId   = this.nextTok(st);
          sMsgErrNoNam = this.nextTok(st);
          sMsgErrNoPw = this.nextTok(st);
          l1 = new Label(szAltPassw);
          addc(l1,   0,  2,  1,  1);
          addc(this.textInNewP1,  1,  2,  1,  1);
          l1 = new Label(szAltPassw);
          addc(l1,   0,  3,  1,  1);
          addc(this.textInNewP2,  1,  3,  1,  1);
          addc(this.buttonOK,  2,  0,  1,  1);
          addc(this.buttonAbb,  2,  1,  1,  1);
          this.textInP.addActionListener (this);
          this.textInP.addKeyListener (this);
          this.textInNewP1.addActionListener (this);
          this.textInNewP1.addKeyListener (this);
          this.textInNewP2.addActionListener (this);
          this.textInNewP2.addKeyListener (this);
          this.textInU.addActionListener (this);
          this.textInU.addKeyListener(this);
        }
        else if (dlgtyp == DLG_STARTTIME)
        {
            // start time dialog
            l1 = new Label(this.nextTok(st));	l1.setFont(fLb1);
            l2 = new Label(this.nextTok(st));	l2.setFont(fLb1);
            l3 = new Label(this.nextTok(st));	l3.setFont(fLb1);
            l4 = new Label(this.nextTok(st));	l4.setFont(fLb1);
            l5 = new Label(this.nextTok(st));	l5.setFont(fLb1);
            l6 = new Label(this.nextTok(st));	l6.setFont(fLb1);
            sfmt1 = this.nextTok(st);
            sfmt2 = this.nextTok(st);
            CalendTitle = this.nextTok(st);
            String sh=null;
            String smi=null;
            String ss=null;
            String sd=null;
            String sm=null;
            String sj=null;

            // The preset is hhmmssDDMM followed by the year; a shorter string throws inside the
            // try and leaves that part and the later parts null.
            snow = this.nextTok(st);
            try {
              sh = snow.substring(0,2);
              smi = snow.substring(2,4);
              ss = snow.substring(4,6);
              sd = snow.substring(6,8);
              sm = snow.substring(8,10);
              sj = snow.substring(10);
            }
            catch (Exception e)  {}

            Font fxx  = new Font("Courier", Font.BOLD, 14);
            l7 = new Label(sfmt1);	l7.setFont(fxx);
            l8 = new Label(sfmt1);	l8.setFont(fxx);
            l9 = new Label(sfmt2);	l9.setFont(fxx);
            l10 = new Label(sfmt2);	l10.setFont(fxx);
            txtTT = new TextField(2);
            txtMM = new TextField(2);
            txtYY = new TextField(4);
            txthh = new TextField(2);
            txtmm = new TextField(2);
            txtss = new TextField(2);

            int rowD,rowDa,padx,negpadx;

            // With STYP_DATE the date row sits in row 3 where the time row would be; otherwise
            // dates use row 1 above the times in row 3.
            if (dlgsubtyp == STYP_DATE) {
              rowD = 3;
              rowDa = 3+1;
              padx = 5;
              negpadx = -5;
            }
            else {
              rowD = 1;
              rowDa = 2-1;
              padx = 10;
              negpadx = -10;
            }

            if (dlgsubtyp != STYP_TIME)
            {
              insPadxy(4,2,rowDa,2,-15,0);
              addc(txtTT,  0,  rowD,  1,  1);
              addc(txtMM,  2,  rowD,  1,  1);
              addc(txtYY,  4,  rowD,  2,  1);

              // Headers are placed only when all three are non-empty, so an empty header hides the
              // whole set.
              if (l4.getText().length() != 0 && l5.getText().length() != 0 && l6.getText().length() != 0)
              {
                insPadxy(0,4,negpadx,2,-15,-7);
                addc(l4,  0,  rowD-1,  1,  1);
                addc(l5,  2,  rowD-1,  1,  1);
                gbc.ipadx  = 0;
                addc(l6,  4,  rowD-1,  1,  1);
              }

              insPadxy(4,2,rowDa,2,-8,0);
              choiCalDef = new Choice();
              addc(choiCalDef, 6,  rowD,  1,  1);
              choiCalDef.add("");

              // The separator label goes between day and month and between month and year only
              // when the spec gave one.
              if (sfmt1.length() != 0)
              {
                insPadxy(padx,-6,6,0,-15,-6);
                addc(l7,  1,  rowD,  1,  1);
                addc (l8,  3,  rowD,  1,  1);
              }
            }

            gbc.ipady  = 0;
            if (dlgsubtyp != STYP_DATE)
            {
              insPadxy(1,2,4,2,-15,0);
              addc(txthh,  0,  3,  1,  1);
              addc(txtmm,  2,  3,  1,  1);

              gbc.fill  = GridBagConstraints.NONE;
              gbc.anchor = GridBagConstraints.WEST;
              addc(txtss,  4,  3,  1,  1);

              if (  l1.getText().length() != 0 &&   l2.getText().length() != 0 &&   l3.getText().length() != 0)
              {
                insPadxy(0,4,-4,2,-15,-7);
                addc(l1,  0,  2,  1,  1);
                addc(l2,  2,  2,  1,  1);
                addc(l3,  4,  2,  1,  1);
              }
              if (sfmt2.length() != 0)
              {
                insPadxy(0,-6,6,0,-15,-6);
                addc(l9,  1,  3,  1,  1);
                addc(l10,  3,  3,  1,  1);
              }

              // Only dialogs with a time row get the scrollbar; under STYP_DATE it stays null and
              // no AdjListener is attached.
              insPadxy(1,2,4,2,5,-26);
              scrollbar = new Scrollbar();
              scrollbar.setMaximum(1000);
              addc(scrollbar,  6,  3,  1,  1);
            }

            // OK sits in column 7 next to the first row, cancel next to row 3.
            insPadxy(4,2,1,2,0,0);
            addc(this.buttonOK,  7,  1,  1,  1);
            insPadxy(1,2,4,2,0,0);
            addc(this.buttonAbb,  7,  3,  1,  1);

            // Listener hinzufügen
            if (dlgsubtyp != STYP_TIME)
            {
              choiCalDef.addKeyListener(this);
              choiCalDef.addMouseListener (this);
            }
            if (dlgsubtyp != STYP_DATE)
            {
              AdjListener adjListener = new AdjListener ();
              scrollbar.addAdjustmentListener(adjListener);
              scrollbar.addMouseListener (this);
              scrollbar.setValue (500);
              scrollVal = 500;
            }

            // gueltigkeit checken
            txthh.addMouseListener (this);
            txthh.addActionListener(this);
            txthh.addKeyListener(this);
            txthh.addFocusListener(this);
            txtmm.addMouseListener (this);
            txtmm.addActionListener(this);
            txtmm.addKeyListener(this);
            txtmm.addFocusListener(this);
            txtss.addMouseListener (this);
            txtss.addActionListener(this);
            txtss.addKeyListener(this);
            txtss.addFocusListener(this);
            txtTT.addMouseListener (this);
            txtTT.addActionListener(this);
            txtTT.addKeyListener(this);
            txtTT.addFocusListener(this);
            txtMM.addMouseListener (this);
            txtMM.addActionListener(this);
            txtMM.addKeyListener(this);
            txtMM.addFocusListener(this);
            txtYY.addMouseListener (this);
            txtYY.addActionListener(this);
            txtYY.addKeyListener(this);
            txtYY.addFocusListener(this);

            // An empty preset fills the time with zeros and the date with the current day, month
            // and year.
            if (snow.length() == 0)
            {
              txthh.setText("00");
              txtmm.setText("00");
              txtss.setText("00");
              txtTT.setText (GetCurrCalVal(Calendar.DAY_OF_MONTH));
              txtMM.setText(GetCurrCalVal(Calendar.MONTH));
              txtYY.setText(GetCurrCalVal(Calendar.YEAR));
            }
            else
            {
              txthh.setText(sh);
              txtmm.setText(smi);
              txtss.setText(ss);
              txtTT.setText(sd);
              txtMM.setText(sm);
              txtYY.setText(sj);
            }
        }
        else if (dlgtyp == DLG_WERTINP)
        {
          // Wertingabe dialog
          String s1;
          String s2;
          String s3;
          String s4;
          // Value-input spec after the captions: prompt, hint line, label for the integer field,
          // preset value and default value.
          s1 = this.nextTok(st);
          s2 = this.nextTok(st);
          s3 = this.nextTok(st);
          s4 = this.nextTok(st);
          sDefault = nextTok(st);

          butCalDef  = new Button("Default");
          textVal = new TextField(5);
          textVal.setText (s4);

          // The confirmation subtype shows only the prompt with OK and cancel; textVal and
          // butCalDef are created but not added, and get no listeners.
          if (dlgsubtyp == STYP_CONF)
          {
            // only subtype 3 (confirmation)
            gbc.ipady  = -50;
            String sEmpty = "                       ";
            l1 = new Label(sEmpty);
            addc(l1,0,2,1,1);
            l1 = new Label(sEmpty);
            addc(l1,1,2,1,1);
            gbc.ipady  = 0;

            gbc.anchor = GridBagConstraints.CENTER;
            addc(this.buttonOK,  0,  1,  1,  1);
            gbc.anchor = GridBagConstraints.EAST;
            addc(this.buttonAbb,  1,  1,  1,  1);
            l1 = new Label(s1);
            addc(l1,  0,  0,  2,  1);
          }
          else
          {
            // Wertinpdlg
            gbc.ipady  = -50;
            String sEmpty = "                       ";
            l1 = new Label(sEmpty);
            addc(l1,0,4,1,1);
            l1 = new Label(sEmpty);
            addc(l1,1,4,1,1);
            l1 = new Label(sEmpty);
            addc(l1,2,4,1,1);
            gbc.ipady = 0;
            gbc.anchor = GridBagConstraints.CENTER;
            addc(this.buttonOK,  1,  2,  1,  1);
            gbc.anchor = GridBagConstraints.EAST;
            addc(this.buttonAbb,  2,  2,  1,  1);
            gbc.anchor = GridBagConstraints.WEST;
            addc(butCalDef,  0,  2,  1,  1);
            l1 = new Label(s2);
            addc(l1,  0,  3,  3,  1);
            l1 = new Label(s1);
            addc(l1,  0,  0,  3,  1);

            // STYP_STR gives the field the full three-column width; any other subtype gets a label
            // in two columns and a narrow field beside it.
            if (dlgsubtyp == STYP_STR)
            {
              // string input dlg
              this.addc (this.textVal,0,1,3,1);
            }
            else
            {
              // integer input dlg
              l1 = new Label(s3);
              this.addc (l1,0,1,2,1);
              this.addc (this.textVal,2,1,1,1);
            }

            this.butCalDef.addActionListener (this);
            this.butCalDef.addKeyListener (this);
            this.textVal.addActionListener (this);
            this.textVal.addKeyListener (this);
          }
        }
        else if (dlgtyp == DLG_TIMEWIN)
        {
          // Timewindow dialog
          ChoiceListener  choiListener1 = new ChoiceListener();
          // Time-window spec after the captions: preset minutes (1440 when empty), field label, a
          // first unit name, a plural of it, a second unit name and a plural of it.
          String s1 = this.nextTok(st);
          if (s1.length() == 0)  s1 = "1440";	// default wert: 1 tag

          String s2;
          s2 = this.nextTok(st);
          l1 = new Label(s2);
          txtmm = new TextField(12);

          gbc.insets = new Insets(-12,2,0,4);
          gbc.ipady  = -8;
          addc(l1,0,1,1,1);
          gbc.insets = new Insets(6,2,2,4);
          gbc.ipady  = 0;
          addc(txtmm,  0,  0,  1,  1);

          gbc.insets = new Insets(-2,2,6,4);
          choiCalDef = new Choice();
          addc(choiCalDef, 0,  3,  1,  1);
          // The nine items pair with minute counts in ChoiceListener: the first four are 1, 2, 4
          // and 12 times 60, the last five 1, 2, 3, 7 and 31 times 1440.
          String sItem;
          sItem = "1 ";
          sItem += nextTok(st);
          choiCalDef.add(sItem);
          sItem = "2 ";
          s2 = nextTok(st);
          sItem += s2;
          choiCalDef.add(sItem);
          sItem = "4 ";
          sItem += s2;
          choiCalDef.add(sItem);
          sItem = "12 ";
          sItem += s2;
          choiCalDef.add(sItem);
          sItem = "1 ";
          sItem += nextTok(st);
          choiCalDef.add(sItem);
          sItem = "2 ";
          s2 = nextTok(st);
          sItem += s2;
          choiCalDef.add(sItem);
          sItem = "3 ";
          sItem += s2;
          choiCalDef.add(sItem);
          sItem = "7 ";
          sItem += s2;
          choiCalDef.add(sItem);
          sItem = "31 ";
          sItem += s2;
          choiCalDef.add(sItem);

          int t = Integer.valueOf(s1).intValue();
          int ix;

          // Maps the preset minutes to the matching item; any other value selects no item
          // explicitly while the field keeps the value.
          switch(t)
          {
            case  60: ix=0; break;
            case 120: ix=1; break;
            case 240: ix=2; break;
            case 720: ix=3; break;
            case 1440: ix=4; break;
            case 2880: ix=5; break;
            case 4320: ix=6; break;
            case 10080: ix=7; break;
            case 44640: ix=8; break;

            default: ix=(-1);
          }

          if (ix >= 0) choiCalDef.select(ix);

          // default wert fuer zeitabstand
          txtmm.setText(s1);
          gbc.ipady  = 0;
          gbc.insets = new Insets(6,2,0,4);
          addc(this.buttonOK,  1,  0,  1,  1);
          addc(this.buttonAbb,  1,  1,  1,  1);
          choiCalDef.addItemListener(choiListener1);
          choiCalDef.addKeyListener(this);
          choiCalDef.addMouseListener (this);
          txtmm.addActionListener(this);
          txtmm.addKeyListener(this);
        }
        else if (dlgtyp == DLG_FILSETDLG)
        {
          // Filter einstellungen dialog
          gbc.ipady  = 0;
          gbc.insets = new Insets(6,2,0,4);

          Font fLb3  = new Font("Arial", Font.BOLD, 13);
          Label lab1 = new Label(this.nextTok(st));		lab1.setFont(fLb3); 	// zeit
          String autoFeld = this.nextTok(st);

          Label lab2 = new Label(this.nextTok(st));		lab2.setFont(fLb1); 	// von
          Label lab3 = new Label(this.nextTok(st));		lab3.setFont(fLb1); 	// bis

          Label lab4 = new Label(this.nextTok(st));		lab4.setFont(fLb3); 	// dms-bits
          Label lab5 = new Label(this.nextTok(st));		lab5.setFont(fLb1); 	// dms-bits selektion

          String sTxt = this.nextTok(st);
          Label lab6 = new Label(sTxt);		lab6.setFont(fLb3); 	// text
          Label lab7 = new Label(sTxt);		lab7.setFont(fLb1); 	// text-filter feld

          String sPrio = this.nextTok(st);
          Label lab8 = new Label(sPrio);		lab8.setFont(fLb3); 	// priorität
          Label lab9 = new Label(sPrio);		lab9.setFont(fLb1); 	// priorität auswahl

          Label lab10 = new Label(this.nextTok(st));		lab10.setFont(fLb3); 	// alarmmeldegruppe
          Label lab11 = new Label(this.nextTok(st));		lab11.setFont(fLb1); 	// alarmmeldegruppe feld

          Label lab12 = new Label(this.nextTok(st));		lab12.setFont(fLb3); 	// alarm-id
          Label lab13 = new Label(this.nextTok(st));		lab13.setFont(fLb1); 	// alarm-id feld

          Label labDay = new Label(this.nextTok(st));
          labDay.setFont(fLb1); 	// day
          Label labMon = new Label(this.nextTok(st));
          labMon.setFont(fLb1); 	// month
          Label labYear = new Label(this.nextTok(st));
          labYear.setFont(fLb1); 	// year
          String sfmt = nextTok(st);
          String sd=null;
          String sm=null;
          String sj=null;
          String sdy=null;
          String smy=null;
          String sjy=null;

          // Day and month take two characters each and the year the rest; a shorter string leaves
          // the missing parts null.
          String sVon = nextTok(st);
          try {
            sd = sVon.substring(0,2);
            sm = sVon.substring(2,4);
            sj = sVon.substring(4);
          }
          catch (Exception e)  {}

          String sBis = nextTok(st);
          try {
            sdy = sBis.substring(0,2);
            smy = sBis.substring(2,4);
            sjy = sBis.substring(4);
          }
          catch (Exception e)  {}

          Font fxx  = new Font("Courier", Font.BOLD, 14);
          Label labF1 = new Label(sfmt);	labF1.setFont(fxx);
          Label labF2 = new Label(sfmt);	labF2.setFont(fxx);
          Label labF3 = new Label(sfmt);	labF3.setFont(fxx);
          Label labF4 = new Label(sfmt);	labF4.setFont(fxx);

          txtTT = new TextField(2);
          txtTTy = new TextField(2);
          txtMM = new TextField(2);
          txtMMy = new TextField(2);

          txtYY = new TextField(4);
          txtYYy = new TextField(4);

          txtTT.setText(sd);
          txtTTy.setText(sdy);
          txtMM.setText(sm);
          txtMMy.setText(smy);
          txtYY.setText(sj);
          txtYYy.setText(sjy);

          insPadxy(0,2,0,2,-15,0);

          addc(lab2,  1,  4,  1,  1); 		// von
          addc(lab3,  1,  5,  1,  1); 		// bis
          addc(txtTT,  3,  4,  1,  1); 		// day-von
          addc(txtTTy,  3,  5,  1,  1); 		// day-bis
          addc(txtMM,  5,  4,  1,  1); 		// month-von
          addc(txtMMy,  5,  5,  1,  1); 		// month-bis
          addc(txtYY,  7,  4,  1,  1); 		// year-von
          addc(txtYYy,  7,  5,  1,  1); 		// year-bis

          // events hinzufuegen
          txtTT.addMouseListener (this);
          txtTT.addActionListener(this);
          txtTT.addKeyListener(this);
          txtTT.addFocusListener(this);
          txtMM.addMouseListener (this);
          txtMM.addActionListener(this);
          txtMM.addKeyListener(this);
          txtMM.addFocusListener(this);
          txtYY.addMouseListener (this);
          txtYY.addActionListener(this);
          txtYY.addKeyListener(this);
          txtYY.addFocusListener(this);
          txtTTy.addMouseListener (this);
          txtTTy.addActionListener(this);
          txtTTy.addKeyListener(this);
          txtTTy.addFocusListener(this);
          txtMMy.addMouseListener (this);
          txtMMy.addActionListener(this);
          txtMMy.addKeyListener(this);
          txtMMy.addFocusListener(this);
          txtYYy.addMouseListener (this);
          txtYYy.addActionListener(this);
          txtYYy.addKeyListener(this);
          txtYYy.addFocusListener(this);

          // Day, month and year headers are placed only when all three are non-empty.
          if (  labDay.getText().length() != 0 &&   labMon.getText().length() != 0 &&   labYear.getText().length() != 0)
          {
            insPadxy(0,4,-5,2,-15,-7);
            gbc.anchor = GridBagConstraints.SOUTH;
            addc(labDay,  3,  3,  1,  1);
            addc(labMon,  5,  3,  1,  1);
            gbc.ipadx  = 0;
            addc(labYear,  7,  3,  1,  1);
          }
          if (sfmt.length() != 0)
          {
            insPadxy(5,-6,6,0,-15,-6);
            addc(labF1,  4,  4,  1,  1);
            addc(labF2,  6,  4,  1,  1);
            addc(labF3,  4,  5,  1,  1);
            addc(labF4,  6,  5,  1,  1);
          }

          insPadxy(0,0,0,0,-8,0);
          choiCalDef = new Choice();
          choiCalDefY = new Choice();
          choiCalDef.add("");
          choiCalDefY.add("");
          addc(choiCalDef, 8,  4,  1,  1);
          addc(choiCalDefY, 8,  5,  1,  1);

          // calender dialogs
          choiCalDef.addKeyListener(this);
          choiCalDefY.addKeyListener(this);
          choiCalDef.addMouseListener (this);
          choiCalDefY.addMouseListener (this);

          insPadxy(4,0,0,2,0,0);
          addc(this.buttonOK,  11,  0,  2,  1);
          insPadxy(1,0,0,2,0,0);
          addc(this.buttonAbb,  11,  4,  2,  1);
          insPadxy(0,2,0,2,0,0);

          // All six checkboxes start unchecked, which initComp turns into disabled inputs.
          ckbZeit = new Checkbox(autoFeld);
          // listener
          ckbZeit.addItemListener(this);					// zeit
          addc(ckbZeit,3,0,3,1);

          ckbDMS = new Checkbox(autoFeld);
          ckbDMS.addItemListener(this);					// dms-bits
          addc(ckbDMS,3,7,3,1);

          ckbTxt = new Checkbox(autoFeld);
          ckbTxt.addItemListener(this);					// alarmtext
          addc(ckbTxt,3,11,3,1);

          ckbPrio = new Checkbox(autoFeld);
          ckbPrio.addItemListener(this);					// alarmprio
          addc(ckbPrio,3,15,3,1);

          ckbAlm = new Checkbox(autoFeld);
          ckbAlm.addItemListener(this);					// alarmmeldegruppe
          addc(ckbAlm,11,15,3,1);

          ckbLin = new Checkbox(autoFeld);
          ckbLin.addItemListener(this);					// alarm id
          addc(ckbLin,3,19,3,1);

          // ueberschriften
          insPadxy(0,2,0,0,0,0);
          addc(lab1,  1,  0,  2,  1); 		// zeit
          addc(lab4,  1,  7,  2,  1); 		// dms-bits
          addc(lab6,  1,  11,  8,  1); 		// text
          addc(lab8,  1,  15,  1,  1); 	// priorität
          addc(lab10,  10,  15,  1,  1); 	// alarmmeldegruppe
          addc(lab12,  1,  19,  1,  1); 	// alarm-id

          // feldbeschriftungen
          insPadxy(0,2,-5,0,0,0);
          addc(lab5,  1,  9,  2,  1); 		// dms-bits
          addc(lab7,  1,  13,  2,  1); 		// text
          addc(lab9,  1,  17,  1,  1); 		// priorität
          addc(lab11,  10,  17,  1,  1); 	// alarmmeldegruppe
          addc(lab13,  1,  21,  1,  1); 		// alarm-id

          // eingabefelder
          insPadxy(0,0,-5,5,0,0);
          textFilDMS = new TextField(40);
          // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so these fields fill the rest of
          // their row.
          addc(textFilDMS, 3,  9,  0,  1);
          textFilTxt = new TextField(40);
          textFilTxt.setEnabled(false);
          textFilTxt.setBackground(Color.lightGray);
          addc(textFilTxt, 3,  13,  0,  1);
          choiPrioDef = new Choice();
          addc(choiPrioDef, 3,  17,  5,  1);
          // Priority items "1" to "5" are sent as their 0-based index.
          choiPrioDef.add("1");
          choiPrioDef.add("2");
          choiPrioDef.add("3");
          choiPrioDef.add("4");
          choiPrioDef.add("5");
          textFilGr = new TextField(10);
          textFilGr.setEnabled(false);
          textFilGr.setBackground(Color.lightGray);
          addc(textFilGr, 11,  17,  1,  1);
          textFilLin = new TextField(10);
          textFilLin.setEnabled(false);
          textFilLin.setBackground(Color.lightGray);
          addc(textFilLin, 3,  21,  5,  1);
          // Must run after every checkbox and filter input exists, since showInpComp calls methods
          // on each of them.
          initComp();

          // events hinzufuegen
          textFilGr.addKeyListener(this);
          textFilLin.addKeyListener(this);

          insPadxy(20,0,0,0,0,-18);
          // Caption-less buttons with a large top inset and negative ipady are used as horizontal
          // dividers between the filter sections.
          Button  b1 = new Button();
          Button  b2 = new Button();
          Button  b3 = new Button();
          Button  b4 = new Button();
          Button  b5 = new Button();

          addc(b1,  0,  6,  15,  1);	// trennlinie
          addc(b2,  0,  10,  15,  1);	// trennlinie
          addc(b3,  0,  14,  8,  1);	// trennlinie
          addc(b4,  10,  14,  5,  1);	// trennlinie
          addc(b5,  0,  18,  8,  1);	// trennlinie

          Label      l = new Label("      ");
          insPadxy(4,2,1,2,0,0);
          addc(l,  1,  23,  0,  1);
        }

        // Listeners for the buttons are attached after the branch because every branch creates or
        // places them.
        if (buttonChgPassw != null) {
            this.buttonChgPassw.addActionListener (this);
            this.buttonChgPassw.addKeyListener (this);
        }
        this.buttonOK.addActionListener (this);
        this.buttonOK.addKeyListener (this);
        this.buttonAbb.addActionListener (this);
        this.buttonAbb.addKeyListener (this);

        add(panelText);
        this.pack();
        // Only value-input subtypes 0 to 2 put focus in textVal; the confirmation subtype has no
        // visible field.
        if (dlgtyp == DLG_WERTINP && dlgsubtyp >= 0 && dlgsubtyp <= 2)  {
          panelText.requestFocus();
          textVal.selectAll();
          textVal.requestFocus();
        }

        // Listener for window
        this.addWindowListener(
            new WindowAdapter()
            {
                // Closing the window disposes the dialog without sending anything.
                public void windowClosing(WindowEvent e)
                {
                    cleanUp();
                }
            });

    }

  /*************************  Methode showInpComp *****************************
  * Methode showInpComp
  *
  * Funktion: gibt das tabfeld oder den checkbox frei
  *************************************************************************** */
  public void showInpComp(Component comp, Checkbox cb)
  {
    // A checked box enables the input with a white background, an unchecked one disables it and
    // grays it.
    boolean state = cb.getState();
    if (state == true)
    {
      comp.setEnabled(true);
      comp.setBackground(Color.white);
    }
    else
    {
      comp.setEnabled(false);
      comp.setBackground(Color.gray);
    }
    comp.repaint();
    return;
  }

  /*************************  Methode checkMouseInpField ***********************
  * Methode checkMouseInpField
  *
  * Funktion: markiert den gesamten text im angeklickten textfeld
  *************************************************************************** */
  public void checkMouseInpField (String  event, MouseEvent e)
  {
    // Does nothing until a date or time field has gained focus; the index from IndexOfField is not
    // used here.
    if (dlgtyp != DLG_STARTTIME && dlgtyp != DLG_FILSETDLG) return;
    if (Timefocus==0) return;

    Object src = e.getSource();
    if (src instanceof TextField)
    {
      IndexOfField(src);
      TextField tf = (TextField)src;

      // Clearing the selection first and then selecting all makes a click select the whole value
      // so typing replaces it.
      unselectField(tf);
      tf.selectAll();
    }

    return;
  }

  /*************************  Methode unselectField ***********************
  * Methode unselectField
  *
  * Funktion: die markierung von textfeld wird entfernt
  *************************************************************************** */
  public void unselectField(TextField tf)
  {
    // not every dialog type creates all fields
    if (tf == null) return;
    // A zero-length selection at position 0 removes any highlight.
    tf.setSelectionStart(0);
    tf.setSelectionEnd(0);
    tf.repaint();
    return;
  }

  /**
   * Numbers the fields 1 to 9 in the order hours, minutes, seconds, first-row day, month, year,
   * second-row day, month, year; any other component gives 0.
   */
  public int IndexOfField(Object src)
  {
    if (! (src instanceof TextField)) return 0;
    TextField tf = (TextField)src;
    int newfocus = 0;
    if (tf == txthh) newfocus=1;
    else
    if (tf == txtmm) newfocus=2;
    else
    if (tf == txtss) newfocus=3;
    else
    if (tf == txtTT)  newfocus=4;
    else
    if (tf == txtMM)  newfocus=5;
    else
    if (tf == txtYY)  newfocus=6;
    else
    if (tf == txtTTy)  newfocus=7;
    else
    if (tf == txtMMy)  newfocus=8;
    else
    if (tf == txtYYy)  newfocus=9;

    return newfocus;
  }

  /**
   * An invalid field takes focus back and keeps its text selected so the user must correct it; a
   * valid field just loses its highlight.
   */
  public void focusLost (FocusEvent e)
  {
    if (dlgtyp != DLG_STARTTIME && dlgtyp != DLG_FILSETDLG) return;
    // wenn die eingabe falsch ist, soll
    // die markung vom textfeld net entfernt werden
    if (e.getSource() instanceof TextField)
    {
      TextField tf = (TextField)e.getSource();

      if (validateTimeDate(tf) == false)
      {
        unselectAllFields();
        tf.requestFocus();
        tf.repaint();
        return;
      }
      unselectField(tf);
    }
    return;
  }

  public void keyReleased (KeyEvent e)
  {
  }

  /**
   * Only the group and id fields are checked; any other source counts as valid, and empty text
   * fails because it does not parse.
   */
  public boolean validateNrInp (Object  src)
  {
    if (! (src instanceof TextField)) return true; // ok
    if (src != textFilGr && src != textFilLin) return true;
    TextField tf = (TextField)src;

    String z = tf.getText();

    try { Integer.parseInt(z); }
    catch(NumberFormatException nfe) {
      // zahl ungueltig
      unselectField(tf);
      tf.selectAll();
      Toolkit.getDefaultToolkit().beep();
      tf.repaint();
      return false;
    }
    return true;
  }

  /**
   * Returns the field of the cached calendar as an unpadded string; the month is shifted from
   * Calendar's 0-based index, so index 0 gives "1".
   */
  public String GetCurrCalVal (int ix)
  {
    if (calendar == null) calendar = Calendar.getInstance();
    int ind = calendar.get (ix);
    // Calendar.MONTH zaehlt ab 0, die datumsfelder ab 1
    if (ix == Calendar.MONTH) ind++;
    return(String.valueOf(ind));
  }

  /**
   * Sets insets in the order top, left, bottom, right, then ipadx and ipady; fill and anchor are
   * reset to HORIZONTAL and CENTER, which undoes any NONE or WEST set just before.
   */
  public void 	insPadxy(int t, int lft, int btn, int r, int px, int py)
  {
    gbc.fill  = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.ipadx = px;
    gbc.ipady  = py;
    gbc.insets.top    = t;
    gbc.insets.left    = lft;
    gbc.insets.bottom = btn;
    gbc.insets.right  = r;
  }

  public String getPasswStr()
  {
    return passw;
  }

  /**
   * Pads one-digit text with a leading zero ("7" becomes "07"); empty or longer text is returned
   * unchanged.
   */
  public String makeDateStr (TextField tf)
  {
    String s = tf.getText();
    if (s.length() == 1) s = "0" + s;
    return s;
  }

  /**
   * Checks day, month and year together with a strict dd-MM-yyyy parse, so month 13, day 0 or day
   * 31 in month 4 fail; it returns false at once only when none of the three fields is a known
   * date field.
   */
  public boolean validateDateYear (TextField ttFeld,TextField mmFeld,TextField yyFeld )
  {
    if (ttFeld  != txtTT && mmFeld  != txtMM && yyFeld   != txtYY && ttFeld  != txtTTy && mmFeld  != txtMMy && yyFeld   != txtYYy) return false;
    String year="";
    String day="";
    String month="";
    // Taking user input date from text box
    if (yyFeld == txtYY) year = txtYY.getText();
    else if (yyFeld == txtYYy) year = txtYYy.getText();
    if (ttFeld == txtTT) day = txtTT.getText();
    else if (ttFeld == txtTTy) day = txtTTy.getText();
    if (mmFeld == txtMM) month = txtMM.getText();
    else if (mmFeld == txtMMy) month = txtMMy.getText();
    String txtDate = day + "-" + month + "-" +  year;
    // Setting date format
    DateFormat sdfrmt = new SimpleDateFormat("dd-MM-yyyy");
    sdfrmt.setLenient(false);
    // Parsing the date
    try
    {
      sdfrmt.parse(txtDate);
    }
    catch (ParseException e)
    {
      // Handling the error
      if (ttFeld  == txtTT || ttFeld  == txtTTy) ttFeld.setText (GetCurrCalVal(Calendar.DAY_OF_MONTH));
      else if (mmFeld  == txtMM || mmFeld  == txtMMy) mmFeld.setText(GetCurrCalVal(Calendar.MONTH));
      else if (yyFeld   == txtYY || yyFeld   == txtYYy) yyFeld.setText (GetCurrCalVal(Calendar.YEAR));

      // All three fields are then selected so the whole date can be retyped.
      unselectField(yyFeld);
      unselectField(mmFeld);
      unselectField(ttFeld);
      yyFeld.selectAll();
      mmFeld.selectAll();
      ttFeld.selectAll();
      yyFeld.repaint();
      mmFeld.repaint();
      ttFeld.repaint();
      return false;
    }
    return true;
  }

  /**
   * Records which date or time field now has focus, which the scrollbar and the mouse handlers
   * use; focus listeners are attached only to text fields, so the cast holds.
   */
  public void focusGained (FocusEvent e)
  {
    if (dlgtyp != DLG_STARTTIME && dlgtyp != DLG_FILSETDLG) return;
    Object src = e.getSource();
    Timefocus = IndexOfField(src);
    TextField tf = (TextField)src;
    unselectField(tf); 		// markierung entfernen
    tf.selectAll();
    return;
  }

  /**
   * A value above the maximum becomes 0 silently, a negative one becomes the maximum with a beep:
   * with maximum 59, 75 gives 0 and -1 gives 59.
   */
  public int validateTimeVal (int startval, int maxval)
  {
    if ( startval > maxval)  startval = 0;
    if ( startval < 0)
    {
      Toolkit.getDefaultToolkit().beep();
      startval = maxval;
    }
    return startval;
  }

  /**
   * Writes the given day, month and year strings into the date row chosen by bTodayCal in the
   * filter dialog, or into the single date row of the start-time dialog; other dialog types are
   * left unchanged.
   */
  public void CalenderAction(String z, String monz, String jahr)
  {
    if (dlgtyp == DLG_FILSETDLG)
    {
      if (bTodayCal)
      {
        txtTT.setText(z);
        txtMM.setText(monz);
        txtYY.setText(jahr);
      }
      else
      {
        txtTTy.setText(z);
        txtMMy.setText(monz);
        txtYYy.setText(jahr);
      }
    }
    else if (dlgtyp == DLG_STARTTIME)
    {
      txtTT.setText(z);
      txtMM.setText(monz);
      txtYY.setText(jahr);
    }
  }

  /**
   * Writes the minute count of the chosen preset interval into txtmm in the time-window dialog;
   * the item index maps to minutes as listed when the items are added.
   */
  public class  ChoiceListener  implements  ItemListener
  {
    public  void  itemStateChanged  (ItemEvent  e)
    {
      String  zeitvtxt = "xxx";
      if (dlgtyp == DLG_TIMEWIN)
      {
        // time window einstellungen
        int ix = choiCalDef.getSelectedIndex();

        switch(ix)
        {
          case    0:  zeitvtxt = "60"; break;
          case    1:  zeitvtxt = "120"; break;
          case    2:  zeitvtxt = "240"; break;
          case    3:  zeitvtxt = "720"; break;
          case    4:  zeitvtxt = "1440"; break;
          case    5:  zeitvtxt = "2880"; break;
          case    6:  zeitvtxt = "4320"; break;
          case    7:  zeitvtxt = "10080"; break;
          case    8:  zeitvtxt = "44640"; break;
          // No selected item gives index -1, which clears the field.
          default:    zeitvtxt = ""; break;
        }

        // default wert fuer zeitabstand
        txtmm.setText(zeitvtxt);
      }
    }
  }
}
