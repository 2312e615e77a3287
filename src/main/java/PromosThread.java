/*
 * Runs one socket session with the server on its own thread. run opens the streams, sends a
 * GET-style request line, then loops reading message headers and dispatching on the type byte: it
 * creates windows and shapes, which read their own payloads from the shared input stream, opens
 * documents, or answers net checks. The send methods write event frames on the same output stream
 * and echo the last received clid, so they need run to have created os first. Any exception ends
 * the loop, cleans up the window and closes the streams and socket.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;

public class 
  PromosThread
extends
  Thread
  {
  /**
   * Page and target frame opened by ShowDoc whenever an alarm window message arrives.
   */
  final public String AlarmHTM  = "ProAlarm.htm";
  final public String frameAlarmName = "ProFrm1";
  //Typen fuer Window & Button
  public final static int TYPE_WINDOW		= 0;
  public final static int TYPE_LINE			= 1;
  public final static int TYPE_RECTANGLE	= 2;
  public final static int TYPE_ROUNDRECT	= 3;
  public final static int TYPE_OVAL			= 4;
  public final static int TYPE_POLYGON		= 5;
  public final static int TYPE_TEXT			= 6;
  public final static int TYPE_BUTTON		= 7;
  public final static int TYPE_IMAGE		= 8;
  public final static int TYPE_TOOLS		= 10;
  public final static int TYPE_DOCUMENT		= 11;
  public final static int TYPE_WINPARM		= 12;
  public final static int TYPE_CHKBOX       = 13;
  public final static int TYPE_RBUTTON      = 14;
  public final static int TYPE_LINK         = 15;
  public final static int TYPE_COMBOBOX     = 16;
  public final static int TYPE_EDITBOX      = 17;
  /**
   * Codes from 128 up are control messages; most of them carry no payload that run reads.
   */
  public final static int TYPE_ALARMWIN     = 32;
  public final static int TYPE_CLEARALL     = 128;
  public final static int TYPE_DELETE	    = 129;
  public final static int TYPE_GETVALUE     = 131;
  public final static int TYPE_BACKGRND     = 132;
  public final static int TYPE_CLOSEPROG    = 133;
  public final static int TYPE_NETCHECK     = 134;
  public final static int TYPE_TOOMANYUSER  = 135;

  //Typen fuer Event
  public final static int TYPE_EVE_MOUSE    =  1;
  public final static int TYPE_EVE_KEY      =  2;
  public final static int TYPE_EVE_LOGIN    =  3;
  public final static int TYPE_EVE_NETCHK   =  4;
  public final static int TYPE_EVE_CLOSE    =  5;
  public final static int TYPE_EVE_START    =  6;
  public final static int TYPE_EVE_WERTINP  =  7;
  public final static int TYPE_EVE_TIMEWIN  =  8;
  public final static int TYPE_EVE_CHGPWDLG =  11;
  public final static int TYPE_EVE_LOGINCHG =  12;
  public final static int TYPE_EVE_RESPSETFILT = 14;
  public final static int TYPE_EVE_EDITBOX = 15;
  public final static int TYPE_EVE_COMBOBOX = 16;

  protected Socket socket;
  protected PromosApplet applet;
  protected Component windowW; //Web
  protected Component frameT;  //Top
  protected String request;
  protected int parentProThread;
  /**
   * Same object as windowW, cast in the constructor; incoming shapes, clears and deletions go
   * through it.
   */
  protected PromosWindowInterface window;
  protected DataInputStream  is;
  protected DataOutputStream os;
  /**
   * Client id from the latest incoming header; it is set to -1 for servers below version 14, where
   * it is also not sent back.
   */
  int clid;

  /**
   * Change-password dialog event with no payload, so the length is just the 6 header bytes.
   */
  protected void sendChgDlg(int id)
    { 
	sendLenTypSubtypId(6,TYPE_EVE_CHGPWDLG,0,id,true); 
    }

  protected void sendTimeWinInp(String strInp, int subTyp, int id)
    {
    sendHdrString(0, strInp, TYPE_EVE_TIMEWIN, subTyp, id, true);
    }

  public void sendCloseThread() throws IOException
   {
   sendLenTypSubtypId(6, TYPE_EVE_CLOSE, 0,0,true);
   }

  protected void sendEditbox(String strInp, int subTyp, int id)
    {
    sendHdrString(0, strInp, TYPE_EVE_EDITBOX, subTyp, id, true);
    }

  /**
   * Frame length is 6 header bytes plus 1 length byte plus add plus the characters; "abc" with add
   * 0 gives 10. The length and each character go out as one byte, so only lengths up to 255 and
   * characters up to 255 survive. When bFlush is false the caller must write and flush the rest of
   * the payload itself.
   */
  protected void sendHdrString(int add, String strInp, int typ, int subTyp, int id, boolean bFlush)
    {
    int len = 6+1+add+strInp.length();
    sendLenTypSubtypId(len, typ, subTyp, id, false);

	//laenge wird als einzelnes byte gesendet
	try{
      os.writeByte((byte) strInp.length());
      int i;
	  for(i=0;i<strInp.length();i++)
		os.writeByte((byte) strInp.charAt(i));
	  if (bFlush)
        os.flush();
	  }
	catch( IOException ioe )
	  { ioe.printStackTrace(); }
	  
    }

  public PromosThread(PromosApplet pa, Socket s_, String req, Container win, Component top, int parent)
	{
    applet = pa;
	socket = s_;
	request = req;
    windowW = win;
    // win must implement PromosWindowInterface.
    window = (PromosWindowInterface)win;
    frameT = top;
    parentProThread = parent;
	}

  /**
   * add covers the password length byte and the flag byte: login "ab" with password "xyz" gives
   * add 5 and length 14. Nothing is flushed until the flag byte is written.
   */
  protected void sendLogin(String login, String pwd, int id, byte flags)
    {
    int add = 0+2+pwd.length();
    sendHdrString(add, login, TYPE_EVE_LOGIN, 0, id, false);

    sendString(pwd);
	try{
      os.writeByte(flags);
      os.flush();
      }
	catch( IOException ioe )
	  { ioe.printStackTrace(); }
    }

  //laenge wird als einzelnes byte gesendet
  protected void sendString(String s)
    {
	try{
      os.writeByte((byte) s.length());

      int i;
      for(i=0;i<s.length();i++)
		os.writeByte((byte) s.charAt(i));
      }
	catch( IOException ioe )
	  { ioe.printStackTrace(); }
    }

  protected void sendNetCheckResponce() throws IOException
    {
    sendLenTypSubtypId(6,TYPE_EVE_NETCHK,0,0,true);
    }

  protected void sendSetFilterInp(String strInp, int subTyp, int id)
    {
    sendHdrString(0, strInp, TYPE_EVE_RESPSETFILT, subTyp, id, true);
    }

  /**
   * add 3 covers the two password length bytes and the trailing flag byte.
   */
  protected void sendLoginChg(String user, String oldpassword, String newpassword, int id, byte flags)
    {
    int add = 3 + oldpassword.length() + newpassword.length();
    sendHdrString(add, user, TYPE_EVE_LOGINCHG, 0, id, false);
    sendString(oldpassword);
    sendString(newpassword);
	try{
      os.writeByte(flags);
      os.flush();
      }
	catch( IOException ioe )
	  { ioe.printStackTrace(); }
    }

  //read out len-3 byte that are not programmed
  public void readOut(int len)
    {
    // Skips the payload of an unknown message so that the next header is read from the right
    // place; it stops early at end of stream and ignores read errors.
    try{    
      len-=3;
      while (len>0)
        {
        int b = is.read();
        if( b==-1) return;
        len--;
        }
      }
    catch(Exception e)
      {  }
    }

  protected void sendCombobox(String strInp, int subTyp, int id)
    {
    sendHdrString(0, strInp, TYPE_EVE_COMBOBOX, subTyp, id, true);
    }

  /**
   * Closes the input and output streams before the socket, with short pauses; an exception at any
   * step skips the remaining closes silently.
   */
  public void cleanThread()
	{
    try{
      is.close();
      os.close();
      Thread.sleep(100);
      socket.close();
      Thread.sleep(100);
      }
    catch(Exception e)
      { 
      }
	}

  protected void sendWertInp(String strInp, int subTyp, int id)
    {
    sendHdrString(0, strInp, TYPE_EVE_WERTINP, subTyp, id, true);
    }

  protected void processTools() throws IOException
    {
    // Only tool subtype 3 has an effect (a beep); other values are read and ignored.
    int typ = is.readUnsignedByte();
    if(typ==3)
	  oneBeep();
    }

  public boolean sendMouse(int id, int subTyp)
    {
    // While the applet blocks user input, the click is answered with a beep and false, and nothing
    // is sent.
    if(applet.noUserInput)
      { oneBeep(); return false; }
    sendLenTypSubtypId(3,TYPE_EVE_MOUSE,subTyp,id,true);
	
    return true;
    }

  /**
   * Frame layout: 2-byte length, type byte, subtype byte, 2-byte object id, and a 2-byte clid only
   * when the server version is 14 or higher.
   */
  public void sendLenTypSubtypId(int len, int typ, int subtyp, int id, boolean bFlush)
    {
	sendShort2Bytes(len, typ, subtyp);
	try{
      os.writeShort(id);   // immer del Objekt ID
      //clid erst ab pweb ver 14
      if(applet.versionPweb>=14)
        os.writeShort(clid);
      if(bFlush)
        os.flush();
	  }
	catch( IOException ioe )
	  { ioe.printStackTrace(); }
    }

  /**
   * The code base is cut just before "lib/" so the page loads from the parent directory. For
   * example, app/lib/ becomes app/ProAlarm.htm?rand=<millis>. The timestamp makes every URL
   * differ, so a cached copy is not reused. A MalformedURLException is caught as an IOException.
   */
  protected void ShowDoc(String targetframe, String nameHTM)
    {
    try
	  {
      String codeURL = applet.getCodeBase().toString();
      int pos = codeURL.lastIndexOf("lib/");
       if(pos>1)
        codeURL = codeURL.substring(0, pos);
      codeURL +=  nameHTM +"?rand=" + System.currentTimeMillis();
      URL url = new URL(codeURL);
      applet.getAppletContext().showDocument(url, targetframe);

      System.out.println("ShowDocument url = "+url+", frame="+targetframe);
	  }
    catch (java.io.IOException ioe) 
	  { ioe.printStackTrace(); }
    }

  /**
   * The shape gets this thread so it can send events, then parses its own payload from the shared
   * stream. It is passed to the window only if readShape left bAlreadySet false.
   */
  protected void processShape(PromosShape shape) throws IOException
    {
	shape.proThrd = this;
	shape.readShape(is);
	if(shape.bAlreadySet==false)
	  window.updateList(shape);
    }

  protected void sendStartTime(String strInp, int subTyp, int id)
    {
    sendHdrString(0, strInp, TYPE_EVE_START, subTyp, id, true);
    }

  public void sendKey(int id, char code, int mod, int type)
    {
    if(applet.noUserInput)
      { oneBeep(); return; }
    // Unlike other frames, the id takes the subtype byte position and is cut to one byte; the
    // length 14 is fixed. The payload is a 2-byte char, an optional clid, and two 4-byte ints.
    sendShort2Bytes(14, TYPE_EVE_KEY, id);
	try{
      os.writeChar(code);
      //clid erst ab pweb ver 14
      if(applet.versionPweb>=14)
        os.writeShort(clid);
      os.writeInt(mod);
      os.writeInt(type);
      os.flush();
      }
	catch( IOException ioe )
	  { ioe.printStackTrace(); }
    }

  /**
   * Writes the 2-byte length and then the two bytes, each cut to its low 8 bits.
   */
  public void sendShort2Bytes(int val, int b1, int b2)
    {
	try{
      os.writeShort(val);
      os.writeByte(b1);
      os.writeByte(b2);
      }
	catch( IOException ioe )
	  { ioe.printStackTrace(); }
    }

  protected void oneBeep()
    {
    Toolkit.getDefaultToolkit().beep();
    }

  public void run()
    {
	try
	  {	
      is = new DataInputStream( socket.getInputStream() );
      os = new DataOutputStream( socket.getOutputStream() );

      // Only the top-level session sends the applet's dmsid; child sessions, which have a parent
      // id, send 0.
      int dmsid = applet.dmsid;
      if(parentProThread != 0)
        dmsid = 0;
      
      String header = "GET /PROMOS/"+(request)+"#"+parentProThread +";"+dmsid +" HTTP/"+applet.versionApp+"\r\n"+"\r\n";

      os.write(header.getBytes() );
      os.flush();
      System.out.println(header);

      int len, id, typ;
      boolean   bFirst = true;
	  int left=0, height=0, width=0;
 	
      while(true)
		{
        // Every incoming message starts with these fields, plus a 2-byte clid when the server
        // version is 14 or higher.
        len = is.readUnsignedShort();
        id = is.readUnsignedShort();
        typ = is.readUnsignedByte();
        if(applet.versionPweb>=14)
          clid = is.readUnsignedShort();
        else
          clid = (-1);

		switch(typ)
		  {
          case TYPE_WINDOW:  //wind
			  // Only the very first message can set up the applet window, because bFirst is
			  // cleared after any message. Extents arrive as left, top, right and bottom, so a
			  // left of 10 and a right of 410 give a width of 400. Two bytes are then skipped, and
			  // a name and a version follow, each with a one-byte length.
			  if(bFirst)
				{
				left = is.readShort();
				height = is.readShort();
				width = is.readUnsignedShort() - left;
				height = is.readUnsignedShort() - height;
                int bgColor =is.readInt();
				window.setBackground(new Color(bgColor));

 	            System.out.println("--->New INIT Win id = "+id+" type = "+typ+" bcol = "+new Color(bgColor));

 	            is.readUnsignedByte();
 	            is.readUnsignedByte();
 	            int len1 = is.readUnsignedByte(); 	            
 	            byte[] b1 = new byte[len1];
                is.readFully(b1);
				String name = new String(b1);
 	            int len2    = is.readUnsignedByte();
 	            byte[] b2   = new byte[len2];
                is.readFully(b2);
 	            String version = new String(b2);

 	            // Later window messages pass this id as their parent.
 	            parentProThread = id;
                window.initAppletWin(width, height, new Color(bgColor), name, version);
				}
			  else
			    {
                System.out.println("P.thrd NewWin id="+id+" type="+typ+", parentP.Thrd="+parentProThread);
				// Later windows become PromosWindow objects, which read their own payload from the
				// shared stream.
				new PromosWindow(applet, is, id, parentProThread, this); 
				}

		   break;

		  //shapes	  
		  case TYPE_LINE:
               processShape(new PromosLine(id));
		   break;
		  case TYPE_RECTANGLE:
               processShape(new PromosRectangle(id));
		   break;
		  case TYPE_ROUNDRECT:
               processShape(new PromosRoundedRectangle(id));
		   break;
		  case TYPE_OVAL:
               processShape(new PromosOval(id));
		   break;
		  case TYPE_POLYGON:
               processShape(new PromosPolygon(id));
		   break;
		  case TYPE_TEXT:
               processShape(new PromosText(id,applet,(Container)window));
		   break;
		  case TYPE_BUTTON:
               processShape(new PromosButton(id,applet,(Container)window));
		   break;
		  case TYPE_CHKBOX:
               processShape(new PromosChkbox(id,applet,(Container)window));
		   break;
		  case TYPE_RBUTTON:
               processShape(new PromosRadio(id,applet,(Container)window));
		   break;
		  case TYPE_EDITBOX:
               processShape(new PromosEditbox(id,applet,(Container)window));
		   break;
		  case TYPE_COMBOBOX:
               processShape(new PromosCombobox(id,applet,(Container)window));
		   break;

		  case TYPE_IMAGE:
			   // The canvas reads its own payload in its constructor and is added directly,
			   // without processShape.
			   PromosImgCanvas canvas = new PromosImgCanvas(id, is, applet); 
			   window.updateList(canvas);
		   break;
		  case TYPE_TOOLS:
               processTools();
		   break;
		  case TYPE_DOCUMENT:
		  case TYPE_LINK:

            // Both messages carry two strings with one-byte lengths: the document, then the target
            // frame.
            byte[] b1 = new byte[is.readUnsignedByte()];
			is.readFully(b1);
			String document = new String(b1);
   	        byte[] b2 = new byte[is.readUnsignedByte()];
   	        is.readFully(b2);
		    String target = new String(b2);

            if(typ==TYPE_DOCUMENT) ShowDoc(target, document);
			else ShowLink(target, document);
		   break;
		  case TYPE_WINPARM:
           int aColor = is.readInt();
           applet.setBackground(new Color(aColor));
          break;  
		  case TYPE_DELETE:
               window.removeShape(id);
		   
		   break;
		  case TYPE_ALARMWIN:
			   // The alarm payload is a byte, a short and a string with a short length, all
			   // discarded; only the fixed alarm page is then shown.
			   is.readUnsignedByte();
			   is.readUnsignedShort();
			   int  len3 = is.readUnsignedShort();
			   byte[] b3 = new byte[len3];
			   is.readFully(b3);
			   new String(b3);
			   ShowDoc(frameAlarmName,AlarmHTM);

		   break;
		  case TYPE_BACKGRND:
		   Color  bg = new Color(id); //id enthaelt die farbe
		   window.setBackground(bg);
		   break;
  		  // No payload is read, and the session keeps running.
  		  case TYPE_CLOSEPROG:
		   break;
		  case TYPE_CLEARALL:
		   window.clearAll();
		   break;
		  case TYPE_NETCHECK:
           sendNetCheckResponce();
		   break;
  		  case TYPE_TOOMANYUSER:
           System.out.println("=>Too many users");
		   break;
		// Unknown types are logged and their payload skipped with readOut so that reading stays
		// aligned.
		default:
          System.out.println("default no type="+typ+":: len="+len+" id="+id+" type="+typ+" NO clid");
          readOut(len);
		   break;
          }
        bFirst = false;
        }
      }
	catch( Exception e )
      { 
      e.printStackTrace();
	  window.cleanup();
      cleanThread();
      }
    }

  /**
   * Unlike ShowDoc, the document string is used as a complete URL as it stands.
   */
  protected void ShowLink(String targetframe, String nameHTM)
    {
    try
	  {
      System.out.println("ShowLink before URL NameHTM = "+nameHTM+", frame="+targetframe);
      URL url = new URL(nameHTM);
      System.out.println("ShowLink nach URL url = "+url+", frame="+targetframe);

      AppletContext ac = applet.getAppletContext();
      System.out.println("ShowLink before url = "+url+", frame="+targetframe);
      ac.showDocument(url, targetframe);
      System.out.println("ShowLink after url = "+url+", frame="+targetframe);
	  }
    catch (java.io.IOException ioe) 
	  { ioe.printStackTrace(); }
    }
	}

//EOF
