import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

/** Meldungsdialog mit Bild, Text und OK-Knopf.
  */
public class PromosMsgBox extends Dialog implements ActionListener,KeyListener {

   private Button ok;
   boolean modalWin;

// Speziell fuer Messagebox
   public PromosMsgBox(PromosApplet applet, Frame parent, String title, String text, String img_filename, boolean modal) {

       // Always created modal. The modal argument only decides whether the dialog pulls itself
       // back to the front when it loses activation.
       super(parent, title, true);
       modalWin = modal;

       PromosImgCanvas imgCanvas = null;
       if(img_filename==null) {
           // Default image when no name is given.
           img_filename="PromosExclam.jpg";
       }

       try {

           // Das Bild relativ zur Codebase laden, dabei aber wieder
           // ins Parent-Directory des lib Applets wechseln.
           // Den lib/ Folder abschneiden
            if(applet == null) {
                // Ohne Applet wird das Bild als Datei geladen
                imgCanvas =  new  PromosImgCanvas("img/"+img_filename, PromosImgCanvas.CENTER, applet);
            }
            else {
                URL docURL = applet.getCodeBase();
                String sDoc = docURL.toString();

                // Wechseln in das übergeordnete Directory
                int pos = sDoc.toLowerCase().lastIndexOf("lib/");
                    if(pos >1) {
                    sDoc = sDoc.substring(0,pos);
                }
                URL u = new URL (sDoc+"img/"+img_filename);

                imgCanvas =  new  PromosImgCanvas(u, PromosImgCanvas.CENTER, applet);
            }

        }
        catch(MalformedURLException ex)  {
            imgCanvas = null;
            System.err.println("Error opening image: " + ex);
       }

    Label label = new Label(text);
      ok  = new Button("OK");

    ok.addActionListener(this);
    ok.addKeyListener(this);

    Panel textPanel = new Panel();
    textPanel.setLayout(new FlowLayout());

    textPanel.add(imgCanvas);
    textPanel.add(label);
    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add (ok);

    setLayout(new GridLayout(2,1));
    add(textPanel);
    add(buttonPanel);

    addWindowListener(new WindowAdapter() {
        // Windowmonitor, um Dialog nach dem Schließen "wegzuwerfen"
        public void windowClosing(WindowEvent e) {
            // Closing the window hides the dialog and releases its resources.
            e.getWindow().setVisible(false);
            e.getWindow().dispose();
        }
        // Wenn das Fenster deaktiviert wird und modal ist, aktivieren wir das
        // Fenster sofort wieder
        public void windowDeactivated(WindowEvent e) {
            // Wenn dieses Fenster modal ist und noch sichtbar, dieses
            // wieder in den Vordergrund holen
            if(modalWin &&
               isShowing()) {
                // Wieder in den Vordergrund holen
                 requestFocus();
                 // Only while modalWin is set and the dialog is still showing.
                 toFront();
            }
        }
    });

    validate();
    // Sizes the dialog from preferred sizes; the image canvas reports its width and height.
    pack();
   }

    public void keyTyped(KeyEvent e) { }

   public void keyPressed(KeyEvent e) {

       int code = e.getKeyCode();

       // Escape or Enter close the dialog. The listener sits on the OK button, so the button needs
       // the focus.
       if(code == KeyEvent.VK_ESCAPE ||
        code == KeyEvent.VK_ENTER) {

            setVisible(false);
            dispose();
       }
    }

   public void keyReleased(KeyEvent e) { }

   public void actionPerformed(ActionEvent ae) {

       // Pressing OK closes and disposes the dialog.
       setVisible(false);
       dispose();
    }
}
