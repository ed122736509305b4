/*
 * A small toolbar panel with previous, calendar and next buttons that moves the date shown by a
 * ScheduleHolder. The previous and next buttons run a NavigationAction, which asks the holder to
 * step its schedule time back or forward on a background thread. The calendar button opens a
 * non-modal dialog holding a SelectionCalendar, and picking a date sets TimeController's time on a
 * background thread. A TimeController listener keeps the calendar's selection in step with the
 * current schedule time, applying it on the event dispatch thread. Components must exist before
 * listeners are installed, because installListeners uses the buttons and the calendar.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.SelectionCalendar;
import com.dordenia.client.custom.action.CSActionPresentationFactory;
import com.dordenia.client.custom.action.DefaultCSAction;
import com.dordenia.client.custom.action.NextObjectAction;
import com.dordenia.client.custom.action.PreviousObjectAction;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class AppointmentBookDatePicker extends JPanel{
	private static final long serialVersionUID=1l;
	
	private JButton previousBtn;
	private JButton nextBtn;
	private JButton calendarBtn;
	/**
	 * Created on the first click of the calendar button and reused on later clicks.
	 */
	private JDialog dialog;
	
	/**
	 * Built once, starting at TimeController's current time, and reused as the dialog's content
	 * pane.
	 */
	private SelectionCalendar datePicker;
	
	private ScheduleHolder scheduleHolder;
	
	/**
	 * The holder is also passed as the parent component of every threaded action here, so it must
	 * be a JComponent.
	 */
	public AppointmentBookDatePicker(ScheduleHolder scheduleHolder){
		this.scheduleHolder=scheduleHolder;
				
		// createPresentation must run first; installListeners dereferences the buttons and
		// datePicker and would throw NullPointerException on null fields.
		createPresentation();
		installListeners();
	}
	
	protected void createPresentation(){
		setOpaque(false);
		previousBtn=(JButton)CSActionPresentationFactory.createToolbarPresentation
				(new PreviousObjectAction("Previous Date"));
		nextBtn=(JButton)CSActionPresentationFactory.createToolbarPresentation
				(new NextObjectAction("Next Date"));
		Icon calendarIco=ClientConfigurationAdapter.getFullIcon("icon.calendar.x");
		calendarBtn=(JButton)CSActionPresentationFactory.createToolbarPresentation
				(new DefaultCSAction("Pick Date",calendarIco));
		
		// Three preferred-width columns with 1dlu gaps, filled as previous, calendar, next in
		// columns 1, 3 and 5.
		setLayout(new FormLayout("pref,1dlu,pref,1dlu,pref","pref"));
		CellConstraints cc=new CellConstraints();
		add(previousBtn,cc.xy(1,1));
		add(calendarBtn,cc.xy(3,1));
		add(nextBtn,cc.xy(5,1));
		
		datePicker=new SelectionCalendar(TimeController.getTime());
		datePicker.setSelectionForeground(Color.WHITE);
		datePicker.setSelectionBackground(new Color(10,137,186));
		datePicker.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		datePicker.setOpaque(false);
	}
	
	protected void installListeners(){
		previousBtn.addActionListener(new NavigationAction(scheduleHolder,false));
		nextBtn.addActionListener(new NavigationAction(scheduleHolder,true));
		calendarBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The dialog is placed 20 pixels right of and 25 below the button, then shifted
				// left by its own width. For example, a button at (500,100) and a 180-wide dialog
				// give (340,125).
				Point calBtnLoc=calendarBtn.getLocationOnScreen();
				Point displayLocation=new Point(calBtnLoc.x+20,calBtnLoc.y+25);
				// The dialog is owned by the main frame and is non-modal, so the rest of the
				// window stays usable; pack sizes it to the calendar.
				if(dialog==null){
					dialog=new JDialog(AppointmentManagerGUI.getInstance().getMainFrame(),"Calendar",false);
					dialog.setContentPane(datePicker);
					dialog.setResizable(false);
					dialog.pack();
				}
				
				
				displayLocation.x-=dialog.getSize().width;
				dialog.setLocation(displayLocation);
				dialog.setVisible(true);
			}
		});
		
		// TimeController.setTime runs off the event dispatch thread here; the resulting time
		// change reaches the calendar again through the listener below.
		datePicker.addDateSelectionListener(
				new AbstractThreadedAction(scheduleHolder,""){				
				private static final long serialVersionUID = 1L;

				public RequestResponse beforeBackgroundThread(ActionEvent e) {
					setCustomBusyMessage("loading...");
					return super.beforeBackgroundThread(e);
				}

				public RequestResponse inBackgroundThread(ActionEvent e)throws Exception {
					GregorianCalendar cal=datePicker.getSelectedCalendar();
					TimeController.setTime(cal);
					return super.inBackgroundThread(e);
				}				
			});
		
		//update the panel if the time changed
		TimeController.addScheduleTimeListener(new PropertyChangeListener(){
			// Only a GregorianCalendar new value is applied. The update is moved to the event
			// dispatch thread because the time can be set from a background thread, such as the
			// date-selection action.
			public void propertyChange(PropertyChangeEvent e){
				Object newValue=e.getNewValue();
				if (newValue instanceof GregorianCalendar){
					final GregorianCalendar cal=(GregorianCalendar)newValue;
					ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable(){
						public void run(){
							datePicker.setSelectedCalendar(cal);
						}
					});
				}
			}
		});
	}
	
	/**
	 * One instance is made per direction; forward true steps the holder's schedule time ahead.
	 */
	class NavigationAction extends AbstractThreadedAction {
		
		private static final long serialVersionUID = 1L;
		
		private boolean forward;

		public NavigationAction(JComponent parent,boolean forward) {
			super(parent, "");
			this.forward=forward;
		}

		/**
		 * The busy message must be set here, before the background work starts, so it matches the
		 * direction.
		 */
		public RequestResponse beforeBackgroundThread(ActionEvent e) {
			if (forward==true){
				setCustomBusyMessage("going forward...");
			}else{
				setCustomBusyMessage("going back...");
			}
			return super.beforeBackgroundThread(e);
		}

		/**
		 * Runs off the event dispatch thread, then defers to the parent class for the response.
		 */
		public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
			if (forward==true){
				scheduleHolder.incrementScheduleTime();
			}else{
				scheduleHolder.decrementScheduleTime();
			}
			return super.inBackgroundThread(e);
		}
	}
	
}
