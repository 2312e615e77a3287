/*
 * Builds one PROMOS window from a binary description read off a DataInputStream, then acts on its
 * type: type 0 hosts this panel in a dialog and starts a PromosThread on a new socket to feed it
 * shapes, the dialog types open a PromosPopupDlg, and type 2 shows a message box. Shapes live in
 * vect at the index given by their id, and unused slots hold placeholders with id -1. paint draws
 * every live shape into an off-screen image and then copies it to the screen. Mouse events are
 * passed to every shape and key events are forwarded to threadW. Nothing is drawn until newScreen
 * has created the off-screen image.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

//================================================================================
// Class PromosWindow - okno PROMOS
//================================================================================
public class PromosWindow extends Panel implements MouseListener, KeyListener, PromosWindowInterface {
    protected PromosThread		threadW;
    /**
     * x and y are the window origin; width and height are derived from the right and bottom edges
     * sent in the stream.
     */
    protected int				x, y, width, height;
    protected int				idObj;
    protected int				winType, winSubtype;
    protected boolean			winBeep, winModal, winCloseBut, winTitleBar;
    protected byte				winAlarm;
    protected String			title, reqParm;

    protected PromosApplet		applet;
    public	  PromosPopupDlg	frame; 

    protected Frame  			appletFrame;
    protected Color				bcolor;
    /**
     * Shape list indexed by shape id, guarded by synchronizing on itself; it always starts with
     * one id -1 placeholder.
     */
    protected Vector			vect = new Vector();
    protected Image  			img;
    /**
     * Off-screen graphics for the image; it stays null until newScreen runs, and paint draws
     * nothing while it is null.
     */
    protected Graphics 			dc = null;
	
//--------------------------------------------------------------------------------
// konstruktor
//--------------------------------------------------------------------------------
    PromosWindow(PromosApplet appl, DataInputStream dsk, int idObj, int parentId, PromosThread t) throws IOException {

    	// Placeholder so that index 0 exists before any shape arrives.
    	vect.addElement(new PromosShape(-1));

        applet 		= appl;
        this.idObj	= idObj;
        threadW		= t;

        x 				= dsk.readShort();
        y 				= dsk.readShort();
        // The stream sends edges, not sizes: x=10 and a right edge of 110 give a width of 100.
        width  			= dsk.readUnsignedShort() - x;
        height 			= dsk.readUnsignedShort() - y;
        bcolor 			= new Color(dsk.readInt());
        setBackground(bcolor);

        // Flag bits: 0x80 beep, 0x40 modal, 0x20 close button, 0x10 title bar, 0x01 alarm; for
        // example, 0xC1 sets beep, modal and alarm=1.
        int	 flags 		= dsk.readUnsignedByte();
        winBeep			= (flags & 0x80) > 0;
        winModal		= (flags & 0x40) > 0;
        winCloseBut		= (flags & 0x20) > 0;
        winTitleBar 	= (flags & 0x10) > 0;
        winAlarm 		= (byte) (flags & 0x01);
        // The high nibble is the subtype and the low nibble the type, so 0x23 gives subtype 2 and
        // type 3.
        winType 		= dsk.readUnsignedByte();
        winSubtype		= winType >> 4;
        winType	 		= winType & 0x0f;
	
        // Each string is prefixed by a one-byte length, so it is at most 255 bytes; it is decoded
        // with the platform default charset.
        byte[] bt  		= new byte[dsk.readUnsignedByte()];
        dsk.readFully(bt);
        title 			= new String(bt);
        bt  			= new byte[dsk.readUnsignedByte()];
        dsk.readFully(bt);
        reqParm 		= new String(bt);

		System.out.println("\nNEW WINDOW (PromosWindow)=[" + title
							+ "], idObj=" + this.idObj
							+ ", winType=" + winType + ", winSubtype=" + winSubtype);
		System.out.println("           : Parm = '" + reqParm + "', parentId=" + parentId);
		System.out.println("           : x=" + x + ", y=" + y + ", wid=" + width + ", hei=" + height);

		appletFrame = null;
		// Walks up the applet's parents to the first Frame, which becomes the owner of dialogs; if
		// there is none, a new Frame is used instead.
		Component top = applet.getParent();
		while (top != null) {
			if (!(top instanceof Frame)) {
				top = top.getParent();
				continue;
			}
			appletFrame = (Frame)top;
			break;
		}
		if (appletFrame == null) {
			appletFrame = new Frame();
		}
		if (winBeep) {
			Toolkit.getDefaultToolkit().beep();
		}

		// Any type not listed here leaves the window built but never shown.
		switch (winType) {
		case 0:	newScreen(parentId);
				break;
			
		case PromosPopupDlg.DLG_LOGIN:		
		case PromosPopupDlg.DLG_STARTTIME:		
		case PromosPopupDlg.DLG_WERTINP:		
		case PromosPopupDlg.DLG_TIMEWIN:		
		case PromosPopupDlg.DLG_CHGPWDLG:		
		case PromosPopupDlg.DLG_FILSETDLG: PopupDialog(winType, winSubtype);
				break;	
		case 2: WinMessageBox(title, reqParm);		
				break;
		}
    }

//--------------------------------------------------------------------------------
// WinMessageBox - obsluga okienka MessageBox
//--------------------------------------------------------------------------------
    void  WinMessageBox(String title, String parm) throws IOException
    {
		// Saves noUserInput and pDlg, then restores both after setVisible returns, so an outer
		// dialog's state survives a nested box.
		boolean  noUser = applet.noUserInput;
 
		applet.noUserInput = true;
		PromosMsgBox frame = new PromosMsgBox(applet, appletFrame, title, parm, null, true);
		PlaceFrameOnscreen(frame);

		Dialog old = applet.pDlg;
		applet.pDlg	= frame;
		frame.setVisible(true);
		applet.noUserInput = noUser;
		applet.pDlg	= old;

		// Closes the box once setVisible has returned; any exception is only printed.
		try {
			frame.setVisible(false);
			frame.dispose();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }	

//--------------------------------------------------------------------------------
// PopupDialog - tworzy i pozwala ja obslugiwac dialog
//--------------------------------------------------------------------------------
    void PopupDialog(int winType, int winSubtype) throws IOException
    {
        // Unlike WinMessageBox, this does not restore the earlier state afterwards: noUserInput is
        // reset to false and pDlg to null.
        PromosPopupDlg	popup = 
			new PromosPopupDlg(winType, winSubtype, 
							this, applet, appletFrame, title, winModal, winAlarm, reqParm, idObj);
        PlaceFrameOnscreen(popup);

		applet.pDlg	= popup;

		applet.noUserInput = true;
        popup.setVisible(true);
		applet.noUserInput = false;

		applet.pDlg	= null;


		return;
    }	

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void mouseClicked(MouseEvent mouseevent) {  }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void mouseEntered(MouseEvent mouseevent) {  }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void mouseExited(MouseEvent mouseevent) {  }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void mousePressed(MouseEvent mouseevent) {
		// Every slot, placeholders included, gets the press (code 0), walking from the highest
		// index down while holding the vect lock.
		int  i = 0;

		synchronized(vect) {
			for (i=vect.size()-1; i >= 0; i--) {
				((PromosShape) vect.elementAt(i)).mouse(threadW, 0, mouseevent.getX(), mouseevent.getY());
			}
		}
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void mouseReleased(MouseEvent mouseevent) {
		// Same walk as mousePressed, with code 1 for release.
		int  i = 0;

		synchronized(vect) {
			for (i=vect.size()-1; i >= 0; i--) {
				((PromosShape) vect.elementAt(i)).mouse(threadW, 1, mouseevent.getX(), mouseevent.getY());
			}
		}
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void keyPressed(KeyEvent keyevent)	{
		// Key events go to the server thread with code 0 for pressed, 1 for released and 2 for
		// typed; nothing is handled locally.
		threadW.sendKey(0, keyevent.getKeyChar(), keyevent.getModifiers(), keyevent.getKeyCode());	
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void keyReleased(KeyEvent keyevent) 	{
		threadW.sendKey(1, keyevent.getKeyChar(), keyevent.getModifiers(), keyevent.getKeyCode());	
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void keyTyped(KeyEvent keyevent)		{
		threadW.sendKey(2, keyevent.getKeyChar(), keyevent.getModifiers(), keyevent.getKeyCode());	
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    void newScreen(int parentId) throws IOException  {
		// Opens the screen window, but first closes any registered window with the same title so
		// that only one window per title is open.
		PromosPopupDlg	oldDlg = null;
		Enumeration 	enu;
		boolean			exist = false;

		// zamknij juz otwarte okno o tym samym tytule
		synchronized(applet.vectWin) {		
			for (enu=applet.vectWin.elements(); enu.hasMoreElements();) {
				oldDlg = (PromosPopupDlg) enu.nextElement();
				if (title.equals(oldDlg.getTitle())) {
					applet.vectWin.removeElement(oldDlg);
					exist = true;
					break;
				}
			}
		} // synchronized

		if (exist) {
			// windowW is cleared before the old thread is closed, then the old shapes are cleared
			// and the old dialog is disposed.
			oldDlg.parwinD.threadW.windowW = null;
			applet.closeThreadFrame(oldDlg.parwinD.threadW);
			oldDlg.parwinD.clearAll();
			oldDlg.setVisible(false);
			oldDlg.dispose();
		}
	
		// The dialog wraps this panel; pack after setVisible sizes it to getPreferredSize, that is
		// width by height.
		frame = new PromosPopupDlg(this, appletFrame, title, false);

		frame.setLocation(x, y);
		frame.setResizable(false);

		frame.add(this);

		frame.setVisible(true);
		frame.pack();

		// createImage needs the panel to be displayable, which is why this runs only after the
		// frame has been shown and packed.
		img = createImage(width, height);
		dc  = img.getGraphics();

		URL url = applet.getCodeBase();

		// The server host is clientIP when it is set and non-empty; otherwise it is the codebase
		// host.
		String  host = applet.clientIP;
		if( null == host) host = "";
		if( host.equals("")) host = url.getHost();

		// If the connection fails, the IOException propagates and no listeners or registration are
		// added.
		Socket so = new Socket(host, applet.port);

		try {
			// Any exception while starting the thread is only printed; the 500 ms sleep gives the
			// thread time to start before the listeners are attached.
			threadW = new PromosThread(applet, so, reqParm, this, frame, parentId);
			threadW.start();
			Thread.sleep(500);
		}
		catch (Exception e)	{ System.out.println("             FOUND! Exception e!!!"); }

		addMouseListener(this);
		addKeyListener(this);

System.out.println("   newScreen (addKeyListener OK)");

		// Registration lets a later window with the same title find and replace this one.
		synchronized(applet.vectWin) {	
			applet.vectWin.addElement(frame);
		}

        // Closing the window does the same teardown as the same-title replacement above.
        frame.addWindowListener(new WindowAdapter() {
		        public void windowClosing(WindowEvent e) {
					synchronized(applet.vectWin) {
						applet.vectWin.removeElement(frame);
					}
					threadW.windowW = null;
					applet.closeThreadFrame(threadW);
					clearAll();
					frame.setVisible(false);
					frame.dispose();
				}
            });
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void paint(Graphics g) {
		Enumeration  enu;
		PromosShape  shape;

		// Double buffering: the background is cleared, live shapes (id above -1) are drawn into
		// the image, and the image is copied in one step.
		if( dc != null) {
				dc.setColor(getBackground());
				dc.fillRect(0, 0, width, height);

				synchronized(vect) {
		   	    	for (enu = vect.elements(); enu.hasMoreElements();) {
						shape = (PromosShape) enu.nextElement();
						if( shape.id > -1) shape.draw(dc);
					}
				}

		  		g.drawImage(img, 0, 0, this);
		  }	  
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void update(Graphics g) {
      	 // Skips AWT's default clear-before-paint, because paint already fills the whole buffer.
      	 paint(g);
	};

//--------------------------------------------------------------------------------
// cleanup - zamyka ramke okna
//--------------------------------------------------------------------------------
    public void cleanup() {
		// Hides and disposes the screen dialog; any exception, including one from a frame that was
		// never created, is only printed.
		try {
			frame.setVisible(false);
			frame.dispose();
		}
		catch (Exception e) { e.printStackTrace(); }
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void clearAll() {
        // Resets the list to a single placeholder and removes every AWT child control from the
        // panel.
        synchronized(vect) {
			vect.removeAllElements();
    
			vect.addElement( new PromosShape( -1));
		} /* synchronized */

		removeAll();
		repaint();
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void removeShape(int id) {
		PromosShape	 shape;

		// The slot is padded into existence first; setting the id to -1 makes paint skip it, and
		// the shape's AWT control is then removed from the panel.
		checkList(id);
		synchronized(vect) {
			shape = (PromosShape) vect.elementAt(id);
			shape.id = -1;
			if( null != shape.rotCanvas)
				remove(shape.rotCanvas);

			// usun kontrolke AWT odpowiadajaca typowi ksztaltu
			if (shape.idType == PromosThread.TYPE_CHKBOX) {
				remove(((PromosChkbox)shape).chkbox);
			}
			else if (shape.idType == PromosThread.TYPE_RBUTTON) {
				remove(((PromosRadio)shape).radiobut);
			}
			else if (shape.idType == PromosThread.TYPE_EDITBOX) {
				remove(((PromosEditbox)shape).editbox);
			}
			if (shape.idType == PromosThread.TYPE_COMBOBOX) {
				remove(((PromosCombobox)shape).combobox);
			}
			shape.rotCanvas = null;
		}
		repaint();
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void updateList(PromosShape shape) {
		// The slot index is the shape id: with size 2 and id 5, slots 2 to 5 are padded and then
		// slot 5 is replaced.
		checkList(shape.id);
		synchronized(vect) {
			vect.setElementAt(shape, shape.id);
		}
		repaint();
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public void checkList(int id)  {
      	// Appends id - size + 1 placeholders when id is out of range; for example, size 3 and id 5
      	// adds slots 3, 4 and 5.
      	int  size = vect.size();

		if (id >= size) {
			for (int i = size; i <= id; i++) {
				vect.addElement(new PromosShape( -1));
			}
		}
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public Dimension getPreferredSize() {
		// Fixed to the size sent in the stream, which is what pack uses.
		return (new Dimension(width, height));
    }

//--------------------------------------------------------------------------------
//--------------------------------------------------------------------------------
    public Dimension getMinimumSize() {
		return (new Dimension(width, height));
	}

//--------------------------------------------------------------------------------
// ustawia status apletu
//--------------------------------------------------------------------------------
    public void initAppletWin(int iWidth, int iHeight, Color theColor, String sName, String sPromVers) {
		// Only sName and sPromVers are used, together with the applet's versionApp.
		applet.showStatus("(name="+sName+") (ver.app="+applet.versionApp+") (GE + PWEB="+sPromVers+")");
	}
  		
//--------------------------------------------------------------------------------
// PlaceFrameOnscreen - umieszcza ramke w najlepszym miejscu
//--------------------------------------------------------------------------------
	public void PlaceFrameOnscreen(Dialog dlg)	{
		// Positions the dialog relative to the screen origin for alarms, and otherwise relative to
		// the applet or to threadA's frame, then keeps it on screen.
		Dimension		dl =  dlg.getPreferredSize();
		Dimension		sc =  Toolkit.getDefaultToolkit().getScreenSize();
		Component		wn = applet;
		Point			pt = new Point(0, 0);
		
			// zobacz, czy to jest Alarm: its x & y are on the screen itself
		if (winAlarm == 1)  {
				pt.x = 0;
				pt.y = 0;
		}
		else  {
				if (applet.threadA == null)
					wn = applet;
				else
					wn = applet.threadA.frameT;

				pt = wn.getLocationOnScreen();
		}

			// Check x & y	
		if (x == 0 && y == 0)  {
			Dimension d	= new Dimension(0, 0);
			if (winAlarm == 1)  {
				d.width  = width;
				d.height = height;
				}
			else {
				d = wn.getPreferredSize();
				}
			// For example, a reference width of 800 and a dialog width of 300 give x=250.
			x = (d.width - dl.width) / 2;
			y = (d.height - dl.height) / 2;
		}

		int  px = pt.x + x;
		int  py = pt.y + y;

		// Negative positions are clamped first, then an overflow on the right or bottom pulls the
		// dialog back; with a screen width of 1024, px=900 and a dialog width of 200, nx is -76
		// and px becomes 824.
		if (px < 0) px = 0;
		if (py < 0) py = 0;

		int  nx = sc.width  - (px + dl.width);	// nadmiar w x
		int  ny = sc.height - (py + dl.height);	// nadmiar w y

		if (nx < 0) px += nx;	// ulec
		if (ny < 0) py += ny;	// ulec
		

		dlg.setLocation(px, py);
	}
	    	

}
