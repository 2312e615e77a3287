import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The real Checkbox is parked at -500,-500 and drawn as an image at the shape's position. Clicks
 * go to the thread rather than to the component.
 */
public class PromosChkbox extends PromosShapeText{
  protected Color foreground;
  protected int frawidthalf;
  protected Checkbox chkbox;
  protected int xHide=-500;//Koord. fuer verstecken 
  protected int yHide=-500;
  protected boolean BoxValue;//Boolean Wert der Checkbox in TRUE oder FALSE

  public void draw(Graphics g){
    //including paint
    paint(g);
  }
  public PromosChkbox(int inId, PromosApplet inApplet, Container inApplWin){
    super(inId);
    applet = inApplet;
    applWin = inApplWin;
    idType = PromosThread.TYPE_CHKBOX;
  }
  public void paint(Graphics g){
    chkbox.setFont(font);
    chkbox.setForeground(textcolor);
    if (!trans) chkbox.setBackground(background);
    
    // Render the hidden component into an image and draw that at the shape position
    Image image = chkbox.createImage(width, height);
    
    // printAll renders the off-screen component into the image. The image is then scaled to width
    // by height at x,y.
    Graphics ig = image.getGraphics();
    chkbox.printAll(ig);
    ig.dispose();

    g.drawImage(image, x, y, width, height, this);
     
    // Draw a rectangle if framewidth > 0
    if (framewidth > 0)
      PromosGraphics.drawRect(g, x,y,width-2,height-2, framewidth,foreground);
  }
    
  
  // See Shape for header comments
  public void mouse(PromosThread thread, int actMous, int xPos, int yPos) {
    // The edges count as inside. Only the shape id and the mouse action are sent.
    if (xPos>=x && xPos<=(x+width) && yPos>=y && yPos<=(y+height)){
        thread.sendMouse(id, actMous);
    }
  }
  // See Shape for header comments
  public void readShape(DataInputStream din) throws IOException {
    
  // The fields must be read in this order: coordinates, three colours as ints, frame width byte,
  // flag byte, then font options. For example, framewidth 5 gives frawidthalf 2.
  readXYCoord(din);//Koord. lesen
  foreground = new Color(din.readInt());
  background = new Color(din.readInt());
  bColUsed=true;
  textcolor = new Color(din.readInt());
  framewidth = din.readUnsignedByte();
  frawidthalf = framewidth/2;
  /****************Option Flags********************************************************************/
  int flags = din.readUnsignedByte();
  // Flag bit 0x40 means transparent, so paint leaves the background unset. Bit 0x01 is the checked
  // state.
  trans = (flags & 0x40) > 0;
  BoxValue = (flags & 0x01) > 0;
  /***********************************************************************************************/  
  readSetMyFontOpt(din);//Fontspezifische Eigenschaften lesen             
  System.out.println
  ("rdShape ChkBox: frmwd="+framewidth+",BoxVal="+BoxValue+"orientation="+this.orientation);
  boolean bFoundObj=false;//nicht gefunden
  
  // If vectA already holds a checkbox shape with a component at this id, that component is reused
  // and the new values are copied onto the old shape. This keeps a second Checkbox from being
  // added to the applet.
  synchronized(applet.vectA){//Test if we can reuse the checkbox
    if (id>=0 && id<applet.vectA.size()){//In id-Bereich aus Vektor
      PromosShape oWalkShape = (PromosShape)applet.vectA.elementAt(id);
      if (oWalkShape.idType == PromosThread.TYPE_CHKBOX){
        PromosChkbox oWalkCheck = (PromosChkbox)oWalkShape;
        if (oWalkCheck.chkbox!=null){//Gefunden
          bAlreadySet = true;//Object existiert
          bFoundObj = true;//Fl.Obj gefunden
          chkbox = oWalkCheck.chkbox;//Altes Obj.referenz speichern
          oWalkCheck.BoxValue = this.BoxValue;//Altes Obj. neuer Wert zuweisen
          chkbox.setState(BoxValue);//Checkbox-Wert neu zuweisen
          //Andere aktuelle Anzeigewerte auf das alte Objekt zuweisen          
          oWalkCheck.foreground = this.foreground;
          oWalkCheck.background = this.background;
          oWalkCheck.textcolor = this.textcolor;
          oWalkCheck.framewidth = this.framewidth;
          oWalkCheck.trans = this.trans;
          /**********Werte aus Shape uebernehmen***********************************************/
          oWalkCheck.x = this.x;
          oWalkCheck.y = this.y;
          oWalkCheck.width = this.width;
          oWalkCheck.height = this.height;
          oWalkCheck.orientation = this.orientation;
          oWalkCheck.fontstyle = this.fontstyle;
          oWalkCheck.fontsize = this.fontsize;
          oWalkCheck.fontname = this.fontname;
          oWalkCheck.text = this.text;
          chkbox.setLabel(text);
          /************************************************************************************/  
          chkbox.setBounds(xHide,yHide,width,height);
        }//!!!!!!!Altes Objekt gefunden
      }
    }        
    if (bFoundObj==false){//Altes Object nicht gefunden, neu anlegen
      bAlreadySet = false;//Obj. muss neu erstellt werden
      chkbox = new Checkbox(text,BoxValue);//neu instanzieren
      chkbox.setBounds(xHide,yHide,width,height);
      applet.add(chkbox);
    }
    applet.repaint();
    // This draws the shape at once on applet.dc instead of waiting for the repaint.
    paint(applet.dc);  
  }//!!!!!!! Synch. auf vektA Ende     
  
  }//Read Methode
}
