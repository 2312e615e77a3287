/*
 * Shows a month as a grid of day buttons under weekday labels, with minus and plus buttons in a
 * header to step the month and the year. panelDate holds the shown month. Each step changes it,
 * and redrawPanel rebuilds the labels and the grid from it. Clicking a day, or pressing Enter on
 * any focused button, sends the day, the 1-based month and the year to
 * parentDlg.ParentDlg.CalenderAction and then calls parentDlg.CleanUp. Escape only calls CleanUp.
 * init must run before buildUI, because redrawPanel reads the name arrays that init fills.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

public class PromosCalendarPanel extends Panel
	implements ActionListener, KeyListener, FocusListener {
	private Calendar panelDate;
	private Label monthLabel;
	private Label yearLabel;
	private Panel daysPanel;
	private DateFormatSymbols datform;
	private String[] monthsNames;
	private String[] daysNames;
	
	/**
	 * Day-of-month string sent on Enter. redrawPanel resets it to panelDate's day, and focusGained
	 * replaces it when a day button (1 to 31) takes focus.
	 */
	private String ActDay;
	private PromosCalDlg parentDlg;
	public int getYear(){
		return panelDate.get(Calendar.YEAR);
	}
	/**
	* Erzeugen eines PromosCalendarPanels mit aktuellem Datum.
	*/
	public PromosCalendarPanel(PromosCalDlg parent){
		super(new BorderLayout());
		panelDate = Calendar.getInstance();
		init(parent);
		buildUI();
	}
	public void keyTyped(KeyEvent e){}
	public void keyPressed(KeyEvent e){
		//ESCAPE = 27, RETURN = 10
		int iKeyCode =e.getKeyCode();
		// Every key but Escape and Enter is ignored.
		if( iKeyCode==KeyEvent.VK_ESCAPE){
			//weg sind wir
			parentDlg.CleanUp();
		  return;
		}
	  // Enter on a navigation button still commits, using ActDay as last set by redrawPanel or a
	  // focused day button.
	  if( !(iKeyCode==KeyEvent.VK_ENTER)) return;
		String szMonth = String.valueOf(getMonth());
		String szYear = String.valueOf(getYear());
		// getMonth is 1-based, so January goes out as "1".
		parentDlg.ParentDlg.CalenderAction(ActDay,szMonth,szYear);
		parentDlg.CleanUp();
	}
	/**
	* Erzeugen eines PromosCalendarPanels mit vorgegebenem Datum.
	*/
	public PromosCalendarPanel(PromosCalDlg parent, Calendar cal){
		super(new BorderLayout());
		// Cloning keeps later add calls on panelDate from changing the caller's Calendar; null
		// falls back to today.
		panelDate = (cal != null ? (Calendar)cal.clone(): Calendar.getInstance());
		init(parent);
		buildUI();
	}
	/**
	* Erzeugen eines PromosCalendarPanels mit vorgegebenem Datum
	*/
	public PromosCalendarPanel(PromosCalDlg parent, Date date){
		super(new BorderLayout());
		panelDate = Calendar.getInstance();
		
		if(date !=null){
			panelDate.setTime(date);
		}
		init(parent);
		buildUI();
	}
	/**
	* Datum abfragen
	*/
	public Calendar getCalendar(){
			// Returns panelDate itself, so changes made by the caller change the panel's state
			// without a redraw.
			return panelDate;
	}
	/**
	* Datum setzen
	*/
	public void setCalendar(Calendar cal){
		if(cal != null){
			panelDate = (Calendar) cal.clone();
			// init runs again with the existing parentDlg, so the month and weekday names are read
			// fresh.
			init(parentDlg);
			redrawPanel();
		}
	}
	/**
	* Datum setzen
	*/
	public void setCalendar(Date date){
		if(date !=null){
			// Unlike the Calendar overload, this changes the existing panelDate in place.
			panelDate.setTime(date);
			init(parentDlg);
			redrawPanel();
		}
	}
	public void focusLost(FocusEvent evt){
	}
	/**
	* Damit man nur Monatstage anklicken kann!
	*/
	public void actionPerformed(ActionEvent event){
		String actName = event.getActionCommand();
		if(actName.equals("increase month")){
			// Calendar.add carries into the year and clamps the day. December plus one month gives
			// January of the next year, and January 31 plus one month gives the last day of
			// February.
			panelDate.add(Calendar.MONTH,1);
			redrawPanel();
			return;
		}
		if(actName.equals("decrease month")){
			panelDate.add(Calendar.MONTH,-1);
			redrawPanel();
			return;
		}
		if(actName.equals("increase year")){
			panelDate.add(Calendar.YEAR,1);
			redrawPanel();
			return;
		}
		if(actName.equals("decrease year")){
			panelDate.add(Calendar.YEAR,-1);
			redrawPanel();
			return;
		}
		// Day buttons get no action command, so AWT reports their label, which is the day number.
		// Any other non-numeric command is ignored here.
		try{
			Integer.valueOf(event.getActionCommand()).intValue();
		} 
		catch(NumberFormatException e){
			return;
		}
		String szMonth = String.valueOf(getMonth());
		String szYear = String.valueOf(getYear());
		ActDay = event.getActionCommand();
		parentDlg.ParentDlg.CalenderAction(ActDay,szMonth,szYear);
		parentDlg.CleanUp();
	}
	public void keyReleased(KeyEvent e){
		
	}
	public int getMonth(){
		// Calendar.MONTH counts from 0.
		return panelDate.get(Calendar.MONTH)+1;
	}
	private void buildUI(){
		add(buildHeaderPanel(), BorderLayout.NORTH);
		daysPanel = new Panel(new GridBagLayout());
		daysPanel.setBackground(Color.lightGray);
		
		Color temp = daysPanel.getBackground();
		int red = temp.getRed();
		int green = temp.getGreen();
		int blue = temp.getBlue();
		// lightGray (192,192,192) becomes (172,172,172), so the day grid is a shade darker than
		// the header.
		daysPanel.setBackground(new Color(red-20, green-20, blue-20));
		
		// Must follow buildHeaderPanel, because redrawPanel writes to monthLabel and yearLabel.
		redrawPanel();
		add(daysPanel, BorderLayout.CENTER);
	}
	private Panel buildHeaderPanel(){
		this.setBackground(Color.lightGray);
		monthLabel = new Label(getMonthName(), Label.CENTER);
		monthLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		yearLabel = new Label(Integer.toString(panelDate.get(Calendar.YEAR)), Label.CENTER);
		yearLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		// A single constraints object is reused, so anchor and weightx are reset before each add.
		GridBagConstraints gbc = new GridBagConstraints();
		Panel thePanel = new Panel(new GridBagLayout());
		Panel monthPanel = new Panel (new GridBagLayout());
		
		Button backMonth;
		
		backMonth = new Button("-");
		backMonth.setFont(new Font("Dialog", Font.BOLD, 16));
		backMonth.setActionCommand("decrease month");
		backMonth.addActionListener(this);
		backMonth.addKeyListener(this);
		backMonth.addFocusListener(this);
		gbc.anchor = GridBagConstraints.EAST;
		monthPanel.add(backMonth, gbc);
		
		gbc.anchor = GridBagConstraints.CENTER;
		monthPanel.add(monthLabel, gbc);
		
		Button forwardMonth;
		forwardMonth = new Button("+");
		forwardMonth.setFont(new Font("Dialog", Font.BOLD, 16));
		forwardMonth.setActionCommand("increase month");
		forwardMonth.addActionListener(this);
		forwardMonth.addKeyListener(this);
		forwardMonth.addFocusListener(this);
		gbc.anchor = GridBagConstraints.WEST;
		monthPanel.add(forwardMonth, gbc);
		
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx=1.0;
		thePanel.add(monthPanel, gbc);
		
		Panel yearPanel = new Panel (new GridBagLayout());
		Button backYear;
		backYear = new Button("-");
		backYear.setFont(new Font("Dialog", Font.BOLD, 16));
		backYear.setActionCommand("decrease year");
		backYear.addActionListener(this);
		backYear.addKeyListener(this);
		backYear.addFocusListener(this);
		
		gbc.anchor = GridBagConstraints.EAST;
		// weightx goes back to 0 here, because it was left at 1.0 for thePanel.
		gbc.weightx = 0;
		yearPanel.add(backYear, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		yearPanel.add(yearLabel, gbc);
		
		Button forwardYear;
		
		forwardYear = new Button("+");
		forwardYear.setFont(new Font("Dialog", Font.BOLD, 16));
		forwardYear.setActionCommand("increase year");
		forwardYear.addActionListener(this);
		forwardYear.addKeyListener(this);
		forwardYear.addFocusListener(this);
		
		gbc.anchor = GridBagConstraints.WEST;
		yearPanel.add(forwardYear, gbc);
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx=1.0;
		thePanel.add(yearPanel, gbc);
		
		return thePanel;
	}
	public void init(PromosCalDlg parent) {
		parentDlg = parent;
		datform = new DateFormatSymbols();
		monthsNames = datform.getMonths();
		for(int x=0; x<monthsNames.length;x++){
			// getMonths returns a trailing empty 13th entry, which is left unpadded.
			if(monthsNames[x].length()==0) continue;
			monthsNames[x]=" "+monthsNames[x]+" ";
		}
		daysNames = datform.getShortWeekdays();
	}
	/**
	* Damit man nur Monatstage anklicken kann...
	*/
	public void focusGained(FocusEvent event){
		event.getSource();
		Component com = event.getComponent();
		if(com instanceof Button){
			String lab = ((Button)com).getActionCommand();
			int value;
			try{
				value = Integer.valueOf(lab).intValue();
			} catch(NumberFormatException nfe){
				return; 
			}	
			// Only day numbers take over ActDay, so navigation buttons gaining focus leave it
			// unchanged.
			if(value < 1 || value >31) return;
			ActDay = lab;
		}
	}
	private void redrawPanel(){
		monthLabel.setText(getMonthName());
		yearLabel.setText(Integer.toString(getYear()));
		GridBagConstraints gbc = new GridBagConstraints();
		// Drops the previous month's labels and buttons before the grid is rebuilt.
		daysPanel.removeAll();
		gbc.fill= GridBagConstraints.BOTH;
		
		gbc.gridx=0;
		gbc.gridy=0;
		
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		for(int x=0;x<daysNames.length;x++){
			// getShortWeekdays leaves index 0 empty, so skipping it puts Sunday in column 0.
			if(daysNames[x].length()==0) continue;
			Label lab = new Label(daysNames[x],Label.CENTER);
			lab.setFont(new Font("Dialog", Font.BOLD, 12));
			
			daysPanel.add(lab, gbc);
			gbc.gridx++;
		}
		
		gbc.gridx=0;
		gbc.gridy++;
		
		Calendar now = Calendar.getInstance();
		// The copy of now keeps today's time of day, and set changes only year, month and day.
		// That lets cal.equals(now) match on today's date, which is then marked red.
		Calendar cal = (Calendar)now.clone();
		int iMonth = panelDate.get(Calendar.MONTH);
		int iYear = panelDate.get(Calendar.YEAR);
		// Selecting a new month resets the pending day to panelDate's day of month.
		ActDay = String.valueOf(panelDate.get(Calendar.DAY_OF_MONTH));
		
		cal.set(iYear,iMonth,1);
		
		// DAY_OF_WEEK counts Sunday as 1, so a month starting on a Wednesday (4) places day 1 in
		// column 3.
		gbc.gridx=cal.get(Calendar.DAY_OF_WEEK)-1;
		// Ends once adding a day rolls cal into the next month.
		while(cal.get(Calendar.MONTH) == iMonth){
			// After the Saturday column (6), the next day starts a new row at column 0.
			if(gbc.gridx > 6){
				gbc.gridy++;
				gbc.gridx=0;
			}
			Button theDay = new Button(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
			theDay.addActionListener(this);
			theDay.addKeyListener(this);
			theDay.addFocusListener(this);
			
			if(cal.equals(now)){
				theDay.setForeground(Color.red);
			}
			daysPanel.add(theDay, gbc);
			gbc.gridx++;
			cal.add(Calendar.DAY_OF_MONTH,1);
		}
		// Lays out the newly added components.
		validate();
	}
	public String getMonthName(){
		// Maps the 0-based month to the padded names from init.
		switch(panelDate.get(Calendar.MONTH)){
			case 0:	return monthsNames[0];
			case 1: return monthsNames[1];
			case 2: return monthsNames[2];
			case 3: return monthsNames[3];
			case 4: return monthsNames[4];
			case 5: return monthsNames[5];
			case 6: return monthsNames[6];
			case 7: return monthsNames[7];
			case 8: return monthsNames[8];
			case 9: return monthsNames[9];
			case 10:return monthsNames[10];
			case 11:return monthsNames[11];
			default: return "Unknown";
		}
	}
}
