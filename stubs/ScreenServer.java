import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the screen server, which in real life runs a plant and can't be had here. It
 * listens on 127.0.0.1 at the given port; for each connection it prints the request line, sends
 * the screen file <screens folder>/<request>.txt (one message a line, '#' starts a comment), then
 * prints each event that the applet sends, decoded on one line. Each line typed on its standard
 * input is encoded the same way and sent to the newest open connection.
 *
 *   java stubs/ScreenServer.java <port> <screens folder> [versionWeb, default 13]
 *
 * A line is a message name, its id and its fields in the order of the protocol, e.g.
 *   rect 1 10 10 200 100 0x000000 0xff0000 2 2 0 0
 * numbers may be hex, texts are quoted; a number in place of the name sends that type with
 * its fields as bytes.
 */
public class ScreenServer {
  /**
   * Server to applet: name, type, fields. s signed short, u unsigned short, b byte, i int,
   * t text with a byte length, T text with a short length; '*' repeats the code before it.
   */
  static final Object[][] MESSAGES = {
    {"window", 0, "ssuuibbtt"}, {"line", 1, "ssssibb"}, {"rect", 2, "ssuuiibbbb"},
    {"roundrect", 3, "ssuubbiibbbb"}, {"oval", 4, "ssuuiibbbb"}, {"polygon", 5, "iibbbubbs*"},
    {"text", 6, "ssuuiiibbbbtT"}, {"button", 7, "ssuuiiiibbbbtT"}, {"image", 8, "ssuuut"},
    {"tools", 10, "b"}, {"document", 11, "tt"}, {"winparm", 12, "i"},
    {"checkbox", 13, "ssuuiiibbbbtT"}, {"radio", 14, "ssuuiiibbbbtTT"}, {"link", 15, "tt"},
    {"combobox", 16, "ssuuiiibbbbtTT"}, {"editbox", 17, "ssuuiiibbbbtT"}, {"alarm", 32, "buT"},
    {"clearall", 128, ""}, {"delete", 129, ""}, {"background", 132, ""}, {"closeprog", 133, ""},
    {"netcheck", 134, ""}, {"toomanyusers", 135, ""}};

  /** Applet to server: type, name, fields. t text, h text printed as hex, b byte. */
  static final Object[][] EVENTS = {
    {1, "mouse", ""}, {3, "login", "hhb"}, {4, "netcheck", ""}, {5, "close", ""},
    {6, "starttime", "t"}, {7, "value", "t"}, {8, "timewindow", "t"}, {11, "chgpassword", ""},
    {12, "loginchange", "hhhb"}, {14, "filter", "t"}, {15, "editbox", "t"}, {16, "combobox", "t"}};

  static int versionWeb = 13;
  static final List<OutputStream> open = new Vector<>();

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    File screens = new File(args[1]);
    if (args.length > 2) versionWeb = Integer.parseInt(args[2]);
    ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    System.out.println("listening on 127.0.0.1:" + port);
    Thread accept = new Thread(() -> {
      try {
        while (true) {
          Socket so = server.accept();
          new Thread(() -> serve(so, screens)).start();
        }
      } catch (IOException e) { e.printStackTrace(); }
    });
    accept.start();
    BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = stdin.readLine()) != null; ) {
      if (line.trim().isEmpty() || open.isEmpty()) continue;
      try {
        send(open.get(open.size() - 1), encode(line));
      } catch (Exception e) { System.out.println("not sent: " + e); }
    }
  }

  static void serve(Socket so, File screens) {
    String request = "?";
    OutputStream out = null;
    try {
      DataInputStream in = new DataInputStream(so.getInputStream());
      out = so.getOutputStream();
      String head = readRequest(in);
      System.out.println(head.trim());
      request = head.substring(head.indexOf("/PROMOS/") + 8, head.indexOf('#'));
      File file = new File(screens, request + ".txt");
      if (file.exists()) {
        for (String line : Files.readAllLines(file.toPath())) {
          if (!line.trim().isEmpty() && !line.trim().startsWith("#")) send(out, encode(line));
        }
      } else {
        System.out.println("no screen file " + file);
      }
      open.add(out);
      while (true) System.out.println(request + ": " + readEvent(in));
    } catch (EOFException e) {
      System.out.println(request + ": end of the connection");
    } catch (Exception e) {
      System.out.println(request + ": " + e);
    }
    open.remove(out);
  }

  static void send(OutputStream out, byte[] message) throws IOException {
    synchronized (out) {
      out.write(message);
      out.flush();
    }
  }

  /** Reads the applet's opening up to its empty line. */
  public static String readRequest(InputStream in) throws IOException {
    StringBuilder head = new StringBuilder();
    while (!head.toString().endsWith("\r\n\r\n")) {
      int c = in.read();
      if (c < 0) throw new EOFException();
      head.append((char) c);
    }
    return head.toString();
  }

  /** Encodes one screen line as a message: header u len, u id, b type [u clid], then fields. */
  public static byte[] encode(String line) throws IOException {
    List<String> words = words(line);
    int type = -1;
    String layout = null;
    for (Object[] m : MESSAGES) {
      if (m[0].equals(words.get(0))) { type = (Integer) m[1]; layout = (String) m[2]; }
    }
    if (layout == null) { type = Integer.decode(words.get(0)); layout = "b*"; }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream body = new DataOutputStream(bytes);
    for (int w = 2; w < words.size() && !layout.isEmpty(); w++) {
      int c = Math.min(w - 2, layout.length() - 1);
      String word = words.get(w);
      switch (layout.charAt(c) == '*' ? layout.charAt(c - 1) : layout.charAt(c)) {
        case 's': case 'u': body.writeShort(Long.decode(word).intValue()); break;
        case 'b': body.writeByte(Long.decode(word).intValue()); break;
        case 'i': body.writeInt(Long.decode(word).intValue()); break;
        case 't': body.writeByte(word.getBytes().length); body.write(word.getBytes()); break;
        case 'T': body.writeShort(word.getBytes().length); body.write(word.getBytes()); break;
      }
    }
    ByteArrayOutputStream message = new ByteArrayOutputStream();
    DataOutputStream head = new DataOutputStream(message);
    head.writeShort(3 + bytes.size());
    head.writeShort(Long.decode(words.get(1)).intValue());
    head.writeByte(type);
    if (versionWeb >= 14) head.writeShort(0);
    bytes.writeTo(message);
    return message.toByteArray();
  }

  /** Splits a line at blanks; a quoted text is one word, without its quotes. */
  static List<String> words(String line) {
    List<String> words = new ArrayList<>();
    for (int i = 0; i < line.length(); i++) {
      if (line.charAt(i) == ' ' || line.charAt(i) == '\t') continue;
      int end;
      if (line.charAt(i) == '"') {
        end = line.indexOf('"', i + 1);
        words.add(line.substring(i + 1, end));
      } else {
        end = line.indexOf(' ', i);
        if (end < 0) end = line.length();
        words.add(line.substring(i, end));
      }
      i = end;
    }
    return words;
  }

  /** Reads one event and returns it on one line: its name, subtype, id and fields. */
  public static String readEvent(DataInputStream in) throws IOException {
    in.readUnsignedShort();
    int type = in.readUnsignedByte();
    int subtype = in.readUnsignedByte();
    if (type == 2) {
      char c = in.readChar();
      if (versionWeb >= 14) in.readUnsignedShort();
      return "key " + subtype + " " + (int) c + " " + in.readInt() + " " + in.readInt();
    }
    int id = in.readUnsignedShort();
    if (versionWeb >= 14) in.readUnsignedShort();
    String name = "event" + type;
    String fields = "";
    for (Object[] e : EVENTS) {
      if ((Integer) e[0] == type) { name = (String) e[1]; fields = (String) e[2]; }
    }
    StringBuilder text = new StringBuilder(name + " " + subtype + " " + id);
    for (char f : fields.toCharArray()) {
      if (f == 'b') {
        text.append(' ').append(in.readUnsignedByte());
        continue;
      }
      byte[] b = new byte[in.readUnsignedByte()];
      in.readFully(b);
      if (f == 't') {
        text.append(" \"").append(new String(b)).append('"');
      } else {
        text.append(' ');
        for (byte x : b) text.append(String.format("%02x", x));
      }
    }
    return text.toString();
  }
}
