import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the web browser that hosts the applet; it does the browser's part and no more.
 * The arguments are the applet tag's attributes and parameters as name=value: code= names the
 * applet class, documentbase= the folder of the page (default the current one), codebase= the
 * applet's folder (default lib/ under the document base); every other one is a parameter.
 * showStatus and showDocument print one line each.
 *
 *   java -cp target/classes stubs/AppletHost.java code=PromosApplet port=4711 clientIP=localhost
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
  public final Map<String, String> params = new HashMap<>();
  public final URL documentBase, codeBase;
  public final Applet applet;
  public final Frame frame;
  /** The page: it holds the applet at the applet's size and, as a page does, lays nothing out in it. */
  public final Panel page = new Panel(null) {
    protected void validateTree() { }
  };

  public AppletHost(String... args) throws Exception {
    for (String arg : args) {
      int eq = arg.indexOf('=');
      params.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
    }
    String doc = params.getOrDefault("documentbase", ".");
    documentBase = new File(doc).getAbsoluteFile().toURI().toURL();
    String code = params.get("codebase");
    codeBase = code == null ? new URL(documentBase, "lib/") : new File(code).getAbsoluteFile().toURI().toURL();
    applet = (Applet) Class.forName(params.get("code").replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    frame = new Frame(params.get("code"));
    frame.add(page);
    page.add(applet);
  }

  /** Creates the peers, runs init and start on the event thread, then shows the frame. */
  public AppletHost start() throws Exception {
    frame.addNotify();
    EventQueue.invokeAndWait(() -> {
      applet.init();
      applet.resize(applet.getPreferredSize());
      applet.start();
      frame.setVisible(true);
    });
    return this;
  }

  public void close() {
    applet.stop();
    applet.destroy();
    frame.dispose();
  }

  public static void main(String[] args) throws Exception {
    AppletHost host = new AppletHost(args).start();
    host.frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        host.close();
        System.exit(0);
      }
    });
  }

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return documentBase; }
  public URL getCodeBase() { return codeBase; }
  public String getParameter(String name) { return params.get(name.toLowerCase()); }
  public AppletContext getAppletContext() { return this; }

  /** The applet has taken the size; the page takes it too and the frame is packed around it. */
  public void appletResize(int width, int height) {
    page.setPreferredSize(new Dimension(width, height));
    frame.pack();
  }

  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
  public void showStatus(String status) { System.out.println("status: " + status); }
  public void showDocument(URL url) { showDocument(url, "_self"); }
  public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }

  public AudioClip getAudioClip(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
