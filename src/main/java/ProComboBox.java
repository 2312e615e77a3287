/*
 * Choice list that forwards each user selection change to the server thread while bActive is set,
 * then repaints.
 */
import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProComboBox extends Choice {
  public PromosThread proThrdCB;
  public int idCB;
  public boolean bActive = false;

  public ProComboBox() {
    super();
    addItemListener (new ItemListener() {
      public void itemStateChanged (ItemEvent ev) {
        // sends "index|item" of the current selection
        int iSel = getSelectedIndex();
        String sStr = iSel+"|"+getItem(iSel);
        // proThrdCB and idCB must be set before bActive turns true; selecting the third entry "B"
        // sends "2|B".
        if (bActive) proThrdCB.sendCombobox(sStr, 1, idCB);
        repaint();
      }
    });
  }  // constructor

}  // class ProComboBox
