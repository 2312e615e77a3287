import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * The ProComboBox is parked off-screen and drawn as an image. It moves onto the shape only while
 * it has focus.
 */
public class PromosCombobox extends PromosShapeText implements FocusListener{
  protected Color foreground;
  public ProComboBox combobox;
  protected boolean bShPopup=false;//Zeigt das Popup-Window an
  protected boolean bHasFocus=false;//Hat ein Focus: Wenn PopUp=true ist is bHasFocus auch immer true!
  protected int xHide=-500;//Koord. fuer verstecken 
  protected int yHide=-500;
  public void draw(Graphics g){
    //including paint
    paint(g);
  }
  public PromosCombobox(int inId, PromosApplet inApplet, Container inApplWin){
    super(inId);
    applet = inApplet;
    applWin = inApplWin;
    idType = PromosThread.TYPE_COMBOBOX;
  }
  public void paint(Graphics g){
    combobox.setFont(font);
    combobox.setForeground(textcolor);
    combobox.setBackground(background);
    
    // Render the hidden component into an image and draw that at the shape position
    Image image = combobox.createImage(width, height);
    
    Graphics ig = image.getGraphics();
    combobox.printAll(ig);
    ig.dispose();

    g.drawImage(image, x, y, width, height, this);    
  }
  
  // See Shape for header comments
  public void mouse(PromosThread thread, int actMous, int xPos, int yPos) {
    if (xPos>=x && xPos<=(x+width) && yPos>=y && yPos<=(y+height)){
      // bActive stays true until focusLost clears it.
      combobox.bActive = true;//Setzt aktiv flag (in diesem Falle PromosMouse)        
      combobox.requestFocus();//Fordert Focus-Faehigkeit des Object an
      bShPopup = true;//PopUp Liste sichtbar machen itemStateChanged()
    }
  }
                /**
                 * Parking the component again hides the live list and shows only the drawn image.
                 */
                public void focusLost(FocusEvent evt){
                  bHasFocus=false;//HatFocus auch auf false setzen
                  combobox.bActive = false;//Setzt Aktiv-Flag terminiert actionPerformed Event
                  combobox.setLocation(xHide,yHide);
                }

  public boolean isFocusable() {
    return true;
  }//isFocusable

                /**
                 * Returns "" when no tokens are left, and trims each token. A blank token
                 * therefore also ends the item loop in readShape.
                 */
                public String nextTok(StringTokenizer stk){
                  String str="";
                  try{
                    str = stk.nextToken();
                  }catch(NoSuchElementException nse){
                  }
                  return str.trim();
                }
                /**
                 * Focus from Tab or the arrow keys also lands here. bShPopup is cleared in every
                 * case.
                 */
                public void focusGained(FocusEvent evt){
                  bHasFocus=true;//Zeigt das das Component Focus-Faehig ist
                  combobox.setBounds(x,y,width,height);
                  if (bShPopup){
                    bShPopup=false; //Nur weil z.B TAB oder Pfeiltasten gedrueckt wurde!
                  }
                }
  // See Shape for header comments
  public void readShape(DataInputStream din) throws IOException {
  //******Coord lesen*****************************************
  readXYCoord(din);//Koord. lesen
  foreground = new Color(din.readInt());
  background = new Color(din.readInt());
  bColUsed=true;
  textcolor = new Color(din.readInt());
  framewidth = din.readUnsignedByte();
  /****************Option Flags: derzeit nicht unterstuetzt****************************************/
  din.readUnsignedByte();
  /***********************************************************************************************/
  readSetMyFontOpt(din);//Fontspezifische Eigenschaften lesen
  /***********Item Group String lesen**************************************************************/
  byte strarr[]; //String arr
  // The item list is an unsigned-short byte count followed by the bytes, decoded with the platform
  // default charset.
  strarr = new byte[din.readUnsignedShort()];
  din.readFully(strarr);
  String sItems;//Daten fuer Combobox-Auswahl
  sItems = new String(strarr);//Konvertiere in Str.wegen spaeterem Tokenizer  
  /***********************************************************************************************/
   boolean bFoundObj=false;//nicht gefunden
   synchronized(applet.vectA){//Test if we can reuse the combobox
    if (id>=0 && id<applet.vectA.size()){//In id-Bereich aus Vektor
      PromosShape oWalkShape = (PromosShape)applet.vectA.elementAt(id);
      if (oWalkShape.idType == PromosThread.TYPE_COMBOBOX){
        PromosCombobox oWalkCombox = (PromosCombobox)oWalkShape;
        if (oWalkCombox.id==id && oWalkCombox.combobox!=null){//Test ob Komp.schon existiert
          bAlreadySet = true;//Object existiert
          bFoundObj = true;//Gefunden
          combobox = oWalkCombox.combobox;//Referenz zum aktuellen Obj. merken, damit keine neue Combobox erzeugt wird
          /*************Geaenderte Eintraege ersetzen und neue anhaengen*************/
          int iLen= combobox.getItemCount();//Anzahl der Eintraege

          // StringTokenizer skips empty tokens, so "A||B" yields two items.
          StringTokenizer stokenizer = new StringTokenizer(sItems,"|");//Tokenizing
          stokenizer.countTokens();

          // This moves focus off the list before its items change. focusLost then parks the
          // component.
          if (oWalkCombox.bHasFocus)
            combobox.transferFocus();//Focus von der Combo-Liste zu anderen Component verschieben
          /***************************************************************************************/
          int iCount = 0;
          String str = nextTok(stokenizer);
          // Items are updated in place by position. For example, [A,B,C] with "A|X" becomes
          // [A,X,C]. Items past the last token stay in the list.
          while (!str.equals("")){         
            if (iCount>=iLen)//Hinten hinzufuegen
              combobox.addItem(str);
             else{
               if (!(combobox.getItem(iCount).equals(str))) {
                  combobox.remove(iCount);//entferne den alten Eintrag
                  combobox.insert(str,iCount);
               }
             }

            str = nextTok(stokenizer);//erneuer str-Wert wegen Schleife
            iCount++;
          }
          // This selects the item whose label equals text.
          combobox.select(text); //Vorausgewaehlten Wert suchen und setzen
          oWalkCombox.background = this.background;
          oWalkCombox.textcolor = this.textcolor;
          oWalkCombox.framewidth = this.framewidth;
          oWalkCombox.x = this.x;
          oWalkCombox.y = this.y;
          oWalkCombox.width = this.width;
          oWalkCombox.height = this.height;
          oWalkCombox.fontstyle = this.fontstyle;
          oWalkCombox.fontsize = this.fontsize;
          oWalkCombox.fontname = this.fontname;
          oWalkCombox.text = this.text;
          combobox.setBounds(xHide,yHide,width,height);//put hide
        }//!!!!!!!Altes Objekt gefunden
      }
    }
  if (bFoundObj==false){//Altes Object nicht gefunden, neu anlegen
	  bAlreadySet = false;//Obj. muss neu erstellt werden
	  // bActive starts false, and only a mouse hit sets it.
	  combobox = new ProComboBox();
	  combobox.proThrdCB = proThrd;
          combobox.idCB = id;//Wegen des Threads der Combobox
          combobox.bActive=false;//Kennzeichen ob event durchgeschleift werden soll oder nicht
          combobox.addFocusListener(this);//Combobox wurde angeklickt
          StringTokenizer stNew = new StringTokenizer(sItems,"|");//Eintraege der neuen Combobox
          for (String str = nextTok(stNew); !str.equals(""); str = nextTok(stNew))
            combobox.addItem(str);
          combobox.select(text); //Vorausgewaehlten Wert suchen und setzen
          combobox.setBounds(xHide,yHide,width,height);//put hide
	  applet.add(combobox);
  }
  applet.repaint();
  paint(applet.dc);
  }//!!!!!!!Warten auf Statische-Variable-(Sync) Ende
  }//readShape()

}
