import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Image shape loaded from a file name, a URL or the shape stream. When rotation is above 0,
 * drawing goes through rotCanvas, which holds a turned copy of the image.
 */
public class PromosImgCanvas extends PromosShape {

    // Drehen von Images: Wir verwenden hier einen ImageFilter, um ein Image zu drehen.
    protected PromosApplet applet;
    protected ImageObserver observer;
    protected int rotation;
    /** aktuelles Angle */
    double angle = 0;
    /** Umrechnungsfaktor von Degrees auf Radians */
    double radiansPerDegree = Math.PI/180;
    /** Das erzeugte Image (über ImageFilter) gedreht */
    public Image imageOffscr = null;

    public static final int ORIGINAL = 1; // paint with original size
    public static final int CENTER = 2;   // only paint once in the center of the screen
    public static final int FULL = 3;     // paint with full screensize

    private MediaTracker tracker  = null;
    public  Image        image    = null;
    private int          alignment = CENTER;
    private boolean      bTrackMouse = true;
    private boolean      bDbgDisplErr =  true;

    //=========================================================================
    //
    // initialize Image tracker
    //
    private void trackImage(Image m_image) {

        // Blocks until the image has loaded. If interrupted, only a message is printed, and paint
        // later reads the tracker status.
        image = m_image;

        tracker = new  MediaTracker (this);
        tracker.addImage (image, 0);

        try {
            // Warten bis Bilder Fertig-Geladen

            tracker.waitForAll();
        }
        catch (InterruptedException e) {

            System.err.println("Image loading interrupted: " + e);
       }
    }

    //=========================================================================
    //
    // Dreht ein Image um angle
    //
    private void createRotatedImage(Image m_image) {

        // Uses the current width and height, so these must be set before this call. The image is
        // scaled to that size first and then turned by PromosRotate using angle in radians.
        imageOffscr = applet.createImage(width,height);

        // Dazu wollen wir das Image auf ein Offscreen-Image zeichnen und dieses
        // dann Drehen
        Graphics  g = imageOffscr.getGraphics();

        // Das Image auf den Graphcs zeichnen
        g.drawImage(m_image, 0,0,width,height,observer);
        // Only the Graphics is released here; imageOffscr keeps the drawn pixels.
        g.dispose();

        PromosRotate rotate = new PromosRotate(angle);
        // ImageProducer für das gedrehte Image erstellen
        FilteredImageSource g_is = new FilteredImageSource(imageOffscr.getSource(), rotate);
        // Den Image-Producer verwenden, um ein Image für uns zu erzeugen.
        imageOffscr = applet.createImage(g_is);
    }

    //=========================================================================
    //  Impelemtiert von PromosShape
    //
    public void draw(Graphics g) {

        paint(g);
    }

    //=========================================================================
    //  Constructor from String
    //
    public PromosImgCanvas(String f_name, int align, PromosApplet observer)  {

        // Ein Filename wurde übergeben, diesen Laden
        Image img = getToolkit().getImage(f_name);

        // InitImg reads the image size, so the image has to be set and loaded first.
        trackImage(img);
        InitImg(align, observer);
    }

    //=========================================================================
    //  Constructor from URL
    //
    public PromosImgCanvas(URL img_url, int align, PromosApplet observer)  {

        // Eine URL wurde übergeben, diese Laden
        Image img = getToolkit().getImage(img_url);

        trackImage(img);
        InitImg(align, observer);
    }

    //=========================================================================
    //  Constructor from data
    //
    public PromosImgCanvas (int shapeid, DataInputStream dis, PromosApplet appl) {

        super(shapeid);

        // Both must be set before readImage, because it calls applet.getImage and applet.add.
        observer = appl;
        applet = appl;

        // Read errors are only printed, and the shape keeps whatever fields were set before the
        // failure.
        try { readImage(dis); }
        catch(Exception e) { e.printStackTrace(); }

        // Shapes read from the stream report mouse hits. InitImg turns this off for file and URL
        // images.
        bTrackMouse = true;
    }

    //=========================================================================
    //
    // paint: overrides Component.paint
    //
    public void paint(Graphics g) {

        // A failed load, or an image that was never read, paints a red box with a black cross.
        // The message is printed only the first time.
        if (tracker == null || (tracker.statusAll(false) & MediaTracker.ERRORED) != 0) {

            if ( bDbgDisplErr) {
                System.out.println("==> ERR Paint: MediaTracker Image: "+image);
                bDbgDisplErr = false;
            }
            g.setColor(Color.red);
            g.fillRect(x,y,width,height);
            g.setColor(Color.black);
            g.drawLine(x,y,x+width,y+height);
            g.drawLine(x+width,y,x,y+height);
            return;
       }

        // bei gedrehten Images, Transparentes Bild darueberzeichnen
        if( rotation > 0) {
            rotCanvas.myPaint(g);
        }
        else {
           g.drawImage (image, x, y, width, height, observer);
        }
    }


    //==========================================================================
    /**
    * Initialisieren eines ImageCanvas
    * @param align Alignment (CENTER, ORIGINAL oder FULL)
    * @param observer ImageObserver für dieses Bild
    * Berechnet die Startposition für das Bild
    */
    public void InitImg(int align, PromosApplet observer) {


        this.observer  = observer;
        applet = observer;
        width  = image.getWidth(this);
        height = image.getHeight(this);

        // Startpunkte für das Image bestimmen (Bild mittig plazieren)
        x = Math.max((getSize().width - image.getWidth(this)) / 2, 0);
        y = Math.max((getSize().height - image.getHeight(this)) / 2, 0);

        alignment = align;

        bTrackMouse = false;
    }

    //=========================================================================
    //  read Image data for dynamic  icons created by the tool.
    //
    public void readImage( DataInputStream dis ) throws IOException {

        // Right and bottom are read as absolute values, so width and height come out as right-x
        // and bottom-y. Example: x=10 and right=110 give width 100.
        x      = dis.readShort( );               // 0 - corner top / left
        y      = dis.readShort( );               // X-coordinate
        width  = dis.readUnsignedShort( ) - x ;  // 2 - corner bottom / right
        height = dis.readUnsignedShort( ) - y ;  // Y-coordinate

        rotation  = dis.readUnsignedShort ( );   // Drehwinkel in Grad

        // The name length is one unsigned byte, so 0..255. readFully throws EOFException if fewer
        // bytes follow.
        int size  = dis.readUnsignedByte  ( );   // Filename - Laenge
        byte[] b  = new byte[size];
        int size_save  = size;

        dis.readFully(b);
        // Bytes are decoded with the platform default charset.
        String icon = new String(b);

        if(size != size_save) {
            System.out.println("==> ERR icon: "+icon+"   Size: "+size);
        }
        image = applet.getImage (applet.getDocumentBase(), icon);

        trackImage(image);

        // Ist dieses Bild ein gedrehtes Image?
        if( rotation > 0 ) {

            // 90 and 270 are swapped before conversion, and every other angle is used as read.
            switch (rotation) {
               case 270: angle = 90;  break;
               case  90: angle = 270; break;
               default : angle = rotation; break;
            }

        // Grad in Bogenmaß umrechnen
        angle *= radiansPerDegree;

        // Canvas erzeugen, der das gedrehte Image zeichnet
        createRotatedImage(image);
        // The rotated copy gets the same bounds as this shape and is added to the applet for
        // painting.
        rotCanvas = new PromosRotateCanvas(imageOffscr, x, y, width, height, observer);
        applet.add(rotCanvas);

        }
    }


    //=========================================================================
    public void mouse(PromosThread proThrd, int mtype, int x, int y) {

        // Both bounds are inclusive, so a width of w accepts w+1 columns.
        if(bTrackMouse) {
           // Mouse Events innerhalb des Bildes weitermelden

           if((x >= this.x         &&
               x <= this.x + width &&
               y >= this.y         &&
               y <= this.y + height) ) {

               proThrd.sendMouse(id, mtype);
          }
        }
    }

    //=========================================================================
    //  Return preferred size.
    //
    public Dimension getPreferredSize() {

        return new Dimension( width, height);
    }

    //=========================================================================
    // end PromosImgCanvas
    //=========================================================================
}
