import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/**
 * Hosts the applet as the program does (stubs/AppletHost) and plays the screen server on a
 * loopback socket, with the server stand-in's encoder and event decoder. Each test starts with
 * a screen whose first window message is WINDOW.
 */
public abstract class HostedAppletTest {
  static final String WINDOW = "window 5 0 0 420 320 0x405060 0 0 \"Test screen\" \"1.4.4.3 test\"";
  static final int BG = 0x405060;

  protected final List<String> statuses = new Vector<>();
  protected final List<String> documents = new Vector<>();
  protected ServerSocket server;
  protected AppletHost host;
  protected PromosApplet applet;
  protected Connection main;

  /** One connection of the applet: its request line, then messages out and events in. */
  protected static class Connection {
    final Socket socket;
    final DataInputStream in;
    final String request;

    Connection(Socket socket) throws IOException {
      this.socket = socket;
      socket.setSoTimeout(10000);
      in = new DataInputStream(socket.getInputStream());
      request = ScreenServer.readRequest(in).trim();
    }

    void send(String... lines) throws IOException {
      OutputStream out = socket.getOutputStream();
      for (String line : lines) out.write(ScreenServer.encode(line));
      out.flush();
    }

    String event() throws IOException {
      return ScreenServer.readEvent(in);
    }

    /** Sends a net check and returns the events that came before its answer. */
    List<String> sync() throws IOException {
      send("netcheck 0");
      List<String> events = new ArrayList<>();
      for (String e; !(e = event()).equals("netcheck 0 0"); ) events.add(e);
      return events;
    }
  }

  /** The applet's versionWeb parameter; from 14 on, both ways carry the clid field. */
  protected int versionWeb() {
    return 13;
  }

  @Before
  public void open() throws Exception {
    ScreenServer.versionWeb = versionWeb();
    server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    server.setSoTimeout(10000);
    host = new AppletHost("code=PromosApplet", "port=" + server.getLocalPort(), "clientIP=127.0.0.1",
        "width=400", "height=300", "dmsid=7", "versionWeb=" + versionWeb(), "documentbase=stubs/screens") {
      public void showStatus(String status) { statuses.add(status); }
      public void showDocument(URL url, String target) { documents.add(url + " " + target); }
    };
    host.start();
    applet = (PromosApplet) host.applet;
    main = accept();
    main.send(WINDOW);
    main.sync();
  }

  @After
  public void close() throws Exception {
    for (Window w : Window.getWindows()) if (w != host.frame) w.dispose();
    host.close();
    server.close();
  }

  protected Connection accept() throws IOException {
    return new Connection(server.accept());
  }

  protected static void onEdt(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  protected static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
    for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue(what, ok.getAsBoolean());
  }

  /** Paints the applet on the event thread and returns its off-screen image. */
  protected BufferedImage painted() {
    try {
      onEdt(() -> applet.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return (BufferedImage) applet.img;
  }

  protected int pixel(int x, int y) {
    return painted().getRGB(x, y) & 0xffffff;
  }

  /** How many pixels of the colour the painted box x, y, w, h holds. */
  protected int count(int rgb, int x, int y, int w, int h) {
    BufferedImage img = painted();
    int n = 0;
    for (int i = x; i < x + w; i++)
      for (int j = y; j < y + h; j++)
        if ((img.getRGB(i, j) & 0xffffff) == rgb) n++;
    return n;
  }

  protected void assertPixel(int rgb, int x, int y) throws InterruptedException {
    waitFor(String.format("%06x at %d,%d, not %06x", rgb, x, y, pixel(x, y)), () -> pixel(x, y) == rgb);
  }

  protected static void click(Component c, int x, int y) throws Exception {
    onEdt(() -> {
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    });
  }

  protected static void key(Component c, int id, int code, char ch) throws Exception {
    onEdt(() -> c.dispatchEvent(new KeyEvent(c, id, 0, 0, code, ch)));
  }

  /** An action of the component, with a button's own command. */
  protected static void action(Component c) throws Exception {
    onEdt(actionOf(c));
  }

  /** The action, fired later on the event thread: for one that opens a modal dialog. */
  protected static void actionLater(Component c) {
    EventQueue.invokeLater(actionOf(c));
  }

  static Runnable actionOf(Component c) {
    String command = c instanceof Button ? ((Button) c).getActionCommand() : "";
    return () -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, command));
  }

  /** The newest showing window of that class, once it has opened. */
  protected static <T extends Window> T window(Class<T> type) throws InterruptedException {
    waitFor(type.getName() + " open", () -> find(type) != null);
    return find(type);
  }

  /**
   * Waits until the main screen's connection, which shows its dialogs modally, waits in the
   * dialog's modal loop: a dialog closed before that would leave the connection waiting.
   */
  protected void screenWaitsOnDialog() throws InterruptedException {
    waitFor("the screen waits on its dialog", () -> Arrays.stream(applet.threadA.getStackTrace())
        .anyMatch(f -> f.getClassName().endsWith("WaitDispatchSupport") && f.getMethodName().equals("enter")));
  }

  /** The newest showing window of that class, or null. */
  static <T extends Window> T find(Class<T> type) {
    T found = null;
    for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found = type.cast(w);
    return found;
  }

  /** The components of that class in the container, in the order they were added. */
  protected static <T extends Component> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(all((Container) child, type));
    }
    return found;
  }

  /** Selects the item as a user does: the choice's item listeners hear of it. */
  protected static void choose(Choice choice, int index) throws Exception {
    onEdt(() -> {
      choice.select(index);
      choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, choice.getItem(index), ItemEvent.SELECTED));
    });
  }

  protected static Button button(Container c, String label) {
    for (Button b : all(c, Button.class)) if (b.getLabel().equals(label)) return b;
    throw new AssertionError("no button " + label);
  }
}
