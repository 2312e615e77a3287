/*
 * Modal dialog that holds a calendar panel; the constructor builds it, places it at the given
 * point and shows it. Closing the window runs CleanUp, which hides and disposes it.
 */
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PromosCalDlg extends Dialog implements ActionListener {
	
	public PromosCalendarPanel calPanel;
	public PromosPopupDlg ParentDlg;
	
	 public PromosCalDlg (String sTitle, 
			 			  java.awt.Frame parent,
			 			  PromosPopupDlg parentDlg,
			 			  int px,
			 			  int py) {
		super (parent, sTitle, true);
	    addWindowListener(new WindowAdapter() {
	        public void windowClosing(WindowEvent e) {
	          CleanUp();
	        }
	      });

	    ParentDlg = parentDlg;
	    calPanel = new PromosCalendarPanel (this);
	    this.add (calPanel);

	    this.pack ();
	    this.setLocation( px, py); 
		// Since the dialog is modal, this call returns only once the dialog is hidden.
		this.setVisible (true);
	}

	public void CleanUp () {
		// Dialog verbergen und sofort freigeben
		this.setVisible (false);
		this.dispose ();	
	}
	
	public void actionPerformed (ActionEvent e) {
		
	}
}
