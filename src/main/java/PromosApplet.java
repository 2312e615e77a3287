/*
 * Applet that opens a socket to the server and runs a PromosThread over it, which fills vectA with
 * shapes stored at the index equal to their id. paint draws every live shape into an offscreen
 * image and copies it to the screen. Mouse presses and releases go to every shape, and key
 * presses, releases and typed keys go to the thread as event kinds 0, 1 and 2. init must run
 * before start and paint, since it reads the size and creates the offscreen image. start creates
 * the vectors that the event handlers and the thread share, and all access to them locks on the
 * vector itself.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * PromosApplet.java
 *
 * Uses PromosThread and its own shape Vector. Several threads access the
 * Vectors "simultaneously", so the Vector accesses are synchronized.
 */
public class PromosApplet extends Applet implements MouseListener, KeyListener,
    FocusListener, PromosWindowInterface {
  public String versionApp = "1.4.1.6";
  
  // Promos-GE-Version of the screen
  int GE_Maj;
  int GE_Min;
  
  /**
   * Defaults only; start overwrites all three from the applet parameters.
   */
  public int versionPweb   = 14;
  public int versPwebMinor =  0;
  public int versPwebMajor = 130;
  
  private int height,width;

  /**
   * Slot i holds the shape with id i; slots with id -1 are placeholders that paint skips.
   */
  public Vector vectA;  // Threads muessen Vector-Zugriffe synchronisieren!

  public Image img;
  public Graphics dc;

  /**
   * Popup dialogs still open; cleanup hides and disposes each one.
   */
  public Vector vectWin;
  public PromosThread threadA;

  public int dmsid,x,y; 
  public boolean noUserInput;

  /**
   * Brought to the front whenever the applet gains focus.
   */
  public java.awt.Dialog pDlg; 


public int port;
public String clientIP;

  /**
   * Closes popups and shapes first, then shuts down the thread if start created one.
   */
  public void stop() {
    // need cleanup (clean up ALL windows opened).
    cleanup();
    if (threadA != null) threadA.cleanThread();
  }

  public void mouseClicked(MouseEvent e) { }
  public void mousePressed(MouseEvent e) { 
    // Taking focus on a click lets the following key events reach this applet.
    requestFocus();
    synchronized (vectA) {
      // mtype 0 marks a press; each shape receives the coordinates and handles them itself.
      for (int i = vectA.size()-1; i >= 0; i--) {  // vectSize() kann sich durch andere Threads aendern
        ((PromosShape) vectA.elementAt(i)).mouse(threadA, 0,e.getX(),e.getY());
      }
    }
  }

  /**
   * Falls back to defParm when the parameter is absent; a non-numeric value throws
   * NumberFormatException. With no "port" parameter, "80" is parsed to 80.
   */
  public int getParmHTM(String name, String defParm){
    String para;
    para = getParameter(name);
    if (para == null) para = defParm; 
		 return Integer.parseInt(para);
  }   

  public void mouseReleased(MouseEvent e) {

    // Same walk as mousePressed with mtype 1 for release.
    synchronized (vectA) {
      for (int i = vectA.size()-1; i >= 0; i--) {
        ((PromosShape) vectA.elementAt(i)).mouse(threadA, 1, e.getX(),e.getY());
      }
    }
  }

  public void keyTyped(KeyEvent e) {
    if (threadA != null) threadA.sendKey(2,e.getKeyChar(),e.getModifiers(),e.getKeyCode());
  }

  public void keyPressed(KeyEvent e) {
    // F11 is handled locally: the nearest enclosing Frame is moved to the corner and sized to 1000
    // by 1000, and the key is not forwarded.
    if (e.getKeyCode() == KeyEvent.VK_F11) {
      Component frame = getParent();
      while ( frame != null && !(frame instanceof Frame)) frame = frame.getParent();
      frame.setLocation(0,0);
      frame.setSize(1000, 1000);
      return;
    }
    if (threadA != null) threadA.sendKey(0,e.getKeyChar(),e.getModifiers(),e.getKeyCode());
   }

  //-------------------------------------------
  //	onFocus (..)
  //-------------------------------------------
  public void focusGained (FocusEvent e) {
    if (pDlg != null) pDlg.toFront ();
  }
  //-------------------------------------------
  //	onFocusLostD (..)
  //-------------------------------------------
  public void focusLost (FocusEvent e) {
   }

  public void paint(Graphics g) {
    // All drawing goes to the offscreen image first and is copied in one step, so the screen never
    // shows a half-drawn frame.
    dc.setColor(getBackground());

    dc.fillRect(0,0,width,height);
    synchronized (vectA) {
      Enumeration vectEnum = vectA.elements();
      while(vectEnum.hasMoreElements()) {
        PromosShape pc = (PromosShape) vectEnum.nextElement();

        // Placeholders and removed shapes carry id -1 and are not drawn.
        if(pc.id>-1) pc.draw(dc);
      } // while...
    }

    g.drawImage(img,0,0,this);

  }

  public void update(Graphics g) {
    // Calling paint directly skips the default background clear, which would cause flicker.
    paint(g);
  }
 
  public void cleanup() {
    // Each dialog is hidden before it is removed and disposed.
    synchronized (vectWin) {
      while (!vectWin.isEmpty()) {
        PromosPopupDlg win = (PromosPopupDlg) vectWin.firstElement();
        win.setVisible(false);  // zuerst die Anzeige loeschen
        vectWin.removeElement(win);
        win.dispose(); // clean Frame
      } //while
      vectWin.removeAllElements();
      // clearAll right after this resets vectA again to a single placeholder.
      vectA.addElement(new PromosShape(-1));  // vector dummy to avoid error
    }
    clearAll();
  }

  public void mouseEntered(MouseEvent e) { }
  public void mouseExited(MouseEvent e) { } 

  public void keyReleased(KeyEvent e) {
     if (threadA != null) threadA.sendKey(1,e.getKeyChar(),e.getModifiers(),e.getKeyCode());
  }

  public void start(){

    pDlg = null;

    // Each start reads parameters again and rebuilds the vectors and the connection.
    noUserInput = false;
    requestFocus();

    try {
      port = getParmHTM("port", "80");
      URL url = getCodeBase();
      clientIP=getParameter("clientIP");
      if (clientIP == null) clientIP="";

      String IP=clientIP;
      // An empty or absent clientIP parameter means the host the applet was loaded from.
      if(IP.equals("")) IP = url.getHost();

      versionPweb   = getParmHTM("versionWeb",   "13");
      versPwebMajor = getParmHTM("versionMajor", "130");
      versPwebMinor = getParmHTM("versionMinor", "0");

      System.out.println("\n====> This version works only with >= Sun Java JRE 1.5 <====\n");
      String sLogApplStart = "  port="+port+", url="+url+", Host="+IP;
      System.out.println (sLogApplStart);
      String sLogApplVers = "\n====> Promos Applet Vers.="+versionApp
            +", PwebVersMaj="+versPwebMajor+", PwebVersMin="+versPwebMinor
            +", PromosVers="+versionPweb;
      System.out.println (sLogApplVers);

      // New vectors here discard any shapes and windows from a previous start; index 0 holds a
      // placeholder.
      vectA=new Vector();
      vectA.addElement(new PromosShape(-1));
      vectWin=new Vector();

      // If the connection fails, the catch below only logs; the screen stays empty and threadA
      // is not created.
      Socket so=new Socket(IP,port);

      // The applet is passed in several roles; the thread reports shapes back through updateList
      // and removeShape.
      threadA=new PromosThread(this, so,"PROMOS", this, this, 0);
      threadA.start(); 

        int i;

        // show available fonts for inspection
        System.out.println("\nAvailable fonts in this JavaMachine:");
        String fonts[]=Toolkit.getDefaultToolkit().getFontList();
         for (i = 0;i<fonts.length;i++) {
            System.out.println("  '"+fonts[i]+"'");
         }
        System.out.println("");

	String jav[] = {"java.vendor", "java.version"};
	for (i = 0;i<jav.length;i++) {
	  String s = System.getProperty(jav[i]);
	  System.out.println( jav[i] + "=" + s);
	}

	System.out.println("os.arch="    +System.getProperty("os.arch")    + 
                      ", os.name="    +System.getProperty("os.name")    +
                      ", os.version=" +System.getProperty("os.version"));

        System.out.println("=================================\n");
    
        // The checks below only choose which message is printed.
        boolean java1_1 = false;
        String version = System.getProperty("java.version");
        if (version.indexOf("1.1") >= 0) {
	  java1_1 = true;
        }
        if (version.indexOf("1.2") >= 0) {
          java1_1 = true;
        }
        if (java1_1 == true) {
          try {
            Point p = new Point();   // java.awt.Point
            addMouseListener (null); // java.awt.EventListener
          } catch (Throwable ex) {
            // e.g. java.lang.NoClassDefFoundError
            ex.printStackTrace(System.out);
            java1_1 = false;
          }
        }
        String javaVers = java1_1 ? "This browser supports Java 1.1." : "This browser does not support Java 1.1\n";
        System.out.println (javaVers);
        // Second check: the flag is reset and cleared only if java.awt.Cursor cannot be loaded.
        java1_1 = true;
        try {
		Class.forName("java.awt.Cursor");
        } catch (Exception e) {
		java1_1 = false;
        }
        javaVers = java1_1 ? "This browser supports Java 1.1.x JDK\n" : "This browser does not support Java 1.1.x JDK\n";
        System.out.println (javaVers);

    }catch(Exception ex){
      // Any failure above, including a refused connection, ends start here; threadA then stays
      // null and the key handlers skip sending.
      System.out.println("Applet Exception\n =================\n"+"ex="+ex);
        ex.printStackTrace();
    }

  } // start

  public boolean isFocusable() {
    return true;
  }

  public void clearAll() {
    synchronized (vectA) {
      // One placeholder remains so index 0 exists; the AWT components of edit and choice shapes
      // are removed too.
      vectA.removeAllElements();
      vectA.addElement(new PromosShape(-1));  // vector dummy to avoid error
    }
    removeAll();
    repaint();
  }

  public void removeShape(int id) {
    // Pads vectA first so elementAt does not throw for an id beyond the current size.
    checkList(id);
    synchronized (vectA) {
      PromosShape pc= (PromosShape)vectA.elementAt(id);
      // The slot is marked -1 rather than removed, so every other shape keeps its index.
      pc.id=-1;
      if (pc.rotCanvas !=null) remove(pc.rotCanvas);
      // Edit boxes, combo boxes, check boxes and radio buttons own an AWT component added to the
      // applet, which must be removed separately from the shape.
      if(pc.idType==PromosThread.TYPE_EDITBOX){
        remove(((PromosEditbox)pc).editbox);
      }else if(pc.idType==PromosThread.TYPE_COMBOBOX){
        remove(((PromosCombobox)pc).combobox);
      }else if(pc.idType==PromosThread.TYPE_CHKBOX){
        remove(((PromosChkbox)pc).chkbox);
      } else if(pc.idType==PromosThread.TYPE_RBUTTON){
        remove(((PromosRadio)pc).radiobut);
      }
      pc.rotCanvas=null;
    }
    repaint();
  }
  public void updateList(PromosShape shape) {
    // Example: with size 3 and id 5, checkList adds slots 3 to 5, then the shape replaces slot 5.
    checkList(shape.id);
    synchronized (vectA) {
      vectA.setElementAt(shape,shape.id);
    }
    repaint();
  }

  public Dimension getPreferredSize() {
    return new Dimension(width,height);
  }

  public void init() {
    height=getParmHTM("height", "768");    
    width=getParmHTM("width", "1024");     
    x=1;	y=1;
    String sLogIni ="\n====> Promos Applet Vers.="+versionApp+"\n";
    System.out.println (sLogIni);

      dmsid=getParmHTM("dmsid", "0");
      sLogIni = "      PromosApplet init(): dmsid="+dmsid+", height="+height+", width="+width ;
      System.out.println(sLogIni);


    img=createImage(width,height);

    dc=img.getGraphics();

    setBackground(Color.lightGray);

    addKeyListener  (this);
    addMouseListener(this);

    addFocusListener(this);
  }

  public void checkList(int id) {
    int cnt;
    // Grows vectA to size id+1 with placeholders; a size already above id is left unchanged.
    if ((cnt=vectA.size())<=id) {
      for (int i=cnt;i<=id;i++) vectA.addElement(new PromosShape(-1));
    }
  }

  public void closeThreadFrame(PromosThread thr){
    try{
      // Tells the server first; the 100 ms pause of the calling thread gives that message time
      // before the thread is cleaned up. Any exception is ignored.
      thr.sendCloseThread();   // send close Thread signal to Server
      thr.sleep(100);
      thr.cleanThread();
    }catch(Exception e){ }
  }

/**
 * StringTokenizer.nextToken() wirft Exception wenn ohne Token beendet worden.
 * Aufgefangen wird hier in nextTok(). Return ist dann aber nicht "null", sondern "".
 */
      public String nextTok(StringTokenizer st) {
        String sTok = "";
        try {
          // Returns "" rather than null once the tokens run out; the result is trimmed.
          sTok = st.nextToken();
        } catch (NoSuchElementException ex) {
          sTok = "";
        }
        return (sTok.trim());
      }
 /**
  * InitAppletWindow (GE) */
      public void initAppletWin (int iWidth, int iHeight, Color theColor, String sName, String sPromVers) {
        // Resizes and recolours the applet, splits the screen's version string, stores it in
        // GE_Maj and GE_Min, and reports it in the status bar.
        String geVersion, sGE_Maj;
        resize (iWidth, iHeight);

        setBackground (theColor);

        int posBlank = sPromVers.indexOf(' ');
        if (posBlank > 0) {
          geVersion = sPromVers.substring(0, posBlank);
        } else {
          geVersion = sPromVers;
        }
         
                // Maj = first two tokens, Min = next two tokens of the dotted version
                StringTokenizer st = new StringTokenizer (geVersion, ".");
                       sGE_Maj =     (nextTok (st));
                       sGE_Maj = sGE_Maj+(nextTok (st)); 
                String sGE_Min =    (nextTok (st));
                       sGE_Min = sGE_Min+(nextTok (st));
                String sScreTit = "\nScreen Title=["+sName+"], GE Vers.="+geVersion+", (widht, height)=("+iWidth+", "+iHeight+")";
                System.out.println (sScreTit);
                System.out.println("   GE Vers. which saved this Screen: Maj="+sGE_Maj+" Min="+sGE_Min); 
                try {
                  // Fewer than four parts, as in "5.2", leaves Min "", so parsing fails and the
                  // method returns without setting the status bar.
                  GE_Maj = Integer.valueOf(sGE_Maj).intValue();
                  GE_Min = Integer.valueOf(sGE_Min).intValue();
                } catch (NumberFormatException ex) {
                  System.out.println ("==> ERR NumberFormatException="+ex);
                  System.out.println ("GE Vers: Maj="+GE_Maj+" Min="+GE_Min);
                  return;
                }

           showStatus("(name="+sName+") (ver.app="+versionApp+") (ver.GE + PWEB="+geVersion+")" );
       }

} // PromosApplet
