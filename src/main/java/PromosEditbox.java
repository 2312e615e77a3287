import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The TextField is parked off-screen and drawn as an image. It moves onto the shape while it has
 * focus. text holds the last accepted value.
 */
public class PromosEditbox extends PromosShapeText
                           implements KeyListener, FocusListener{
  protected Color foreground;
  protected int frawidthalf;
  protected TextField editbox;
  protected int xHide=-500;//Koord. fuer verstecken
  protected int yHide=-500;

  public void draw(Graphics g){
    //including paint
    paint(g);
  }
  public PromosEditbox(int inId, PromosApplet inApplet, Container inApplWin){
    super(inId);
    applet = inApplet;
    applWin = inApplWin;
    idType = PromosThread.TYPE_EDITBOX;
  }
  
  public void keyTyped(KeyEvent ke) {
  }

  // See KeyListener interface for comments.
  // This puts focus on next component.
  public void keyPressed(KeyEvent ke) {
    int iKey = ke.getKeyCode();
    if (iKey == ke.VK_ESCAPE) {
      // Escape drops the edit. focusLost also restores text.
      editbox.setText(text);
      editbox.transferFocus();
      return;
    }
    if (iKey == KeyEvent.VK_ENTER){//Wenn Enter gedrueckt dann Focus weiter setzen
      // text must be updated before the focus moves, because focusLost resets the field to text
      // and would otherwise undo the entry.
      text = editbox.getText();
      editbox.transferFocus();
      proThrd.sendEditbox(text,1,id);
      return;
    }
  }

  // See KeyListener interface for comments
  public void keyReleased(KeyEvent ke) {
  }

  public void paint(Graphics g){
    editbox.setFont(font);
    editbox.setForeground(textcolor);
    editbox.setBackground(background);

    // Render the hidden component into an image and draw that at the shape position
    Image image = editbox.createImage(width, height);

    Graphics ig = image.getGraphics();
    editbox.printAll(ig);
    ig.dispose();

    g.drawImage(image, x, y, width, height, this);

    // Draw a rectangle if framewidth > 0
    if (framewidth > 0)
      PromosGraphics.drawRect(g, x,y,width-2,height-2, framewidth,foreground);
  }

  // See Shape for header comments
  public void mouse(PromosThread thread, int actMous, int xPos, int yPos) {
    if (xPos>=x && xPos<=(x+width) && yPos>=y && yPos<=(y+height))
        editbox.requestFocus();//Fordert Focus-Faehigkeit des Object an
  }//mouse Ende
                /**
                 * Any edit not accepted with Enter is discarded here.
                 */
                public void focusLost(FocusEvent evt){
                  editbox.setText(text);//Zuletzt uebernommenen Text wiederherstellen
                  editbox.setLocation(xHide,yHide);
                }
                
                public boolean isFocusable() {
                  return true;
                }

                public void focusGained(FocusEvent e){
                  editbox.setBounds(x,y,width,height);
                  text=editbox.getText();//Wegen des String-Wertes
                }
  // See Shape for header comments
  public void readShape(DataInputStream din) throws IOException {
  //******Coord lesen*****************************************
  readXYCoord(din);//Koord. lesen
  // The fields must be read in this order: coordinates, three colours as ints, frame width byte,
  // flag byte, then font options.
  foreground = new Color(din.readInt());
  background = new Color(din.readInt());
  bColUsed=true;
  textcolor = new Color(din.readInt());
  framewidth = din.readUnsignedByte();
  frawidthalf = (framewidth/2);
  int flags = din.readUnsignedByte();
  // Flag bit 0x01 makes the box request focus once it is drawn.
  boolean focus = (flags & 1) > 0;
  /***********************************************************************************************/
  readSetMyFontOpt(din);//Fontspezifische Eigenschaften lesen
  /***********************************************************************************************/
  boolean bFoundObj=false;//nicht gefunden
  synchronized(applet.vectA){//Test if we can reuse the editbox
  if (id>=0 && id<applet.vectA.size()){//In id-Bereich aus Vektor
    PromosShape oWalkShape = (PromosShape)applet.vectA.elementAt(id);
    if (oWalkShape.idType == PromosThread.TYPE_EDITBOX){
      PromosEditbox oWalkEditbox = (PromosEditbox)oWalkShape;
      if (oWalkEditbox.id==id && oWalkEditbox.editbox!=null){//Gefunden
        bAlreadySet = true;//Object existiert
        bFoundObj = true;//Gefunden
        editbox = oWalkEditbox.editbox;
        // The reused field shows the newly read text, replacing any edit not yet accepted.
        editbox.setText(text);
        oWalkEditbox.orientation = this.orientation;
        oWalkEditbox.foreground = this.foreground;
        oWalkEditbox.background = this.background;
        oWalkEditbox.textcolor = this.textcolor;
        oWalkEditbox.framewidth = this.framewidth;
        oWalkEditbox.x = this.x;
        oWalkEditbox.y = this.y;
        oWalkEditbox.width = this.width;
        oWalkEditbox.height = this.height;
        oWalkEditbox.fontstyle = this.fontstyle;
        oWalkEditbox.fontsize = this.fontsize;
        oWalkEditbox.fontname = this.fontname;
        oWalkEditbox.text = this.text;
        editbox.setBounds(xHide,yHide,width,height);//put hide
      }//!!!!!!!Altes Objekt gefunden
    }
  }
  if (bFoundObj==false){//Altes Object nicht gefunden, neu anlegen
	  bAlreadySet = false;//Obj. muss neu erstellt werden
	  editbox = new TextField(text);
	  editbox.addKeyListener(this);//Wegen Focus Wechseln und Caret Funktion
          editbox.addFocusListener(this);//Wegen Focus Wechseln und Caret Funktion
	  editbox.setBounds(xHide,yHide,width,height);//put hide
          applet.add(editbox);
  }
  applet.repaint();
  paint(applet.dc);
  // This runs after the component exists and has been added to the applet, so the focus request
  // has a target.
  if (focus) this.editbox.requestFocus();//Editbox hat Focus wegen Option Flag
  }//!!!!!!! Synch. auf vektA Ende
  }//Read Methode
}
