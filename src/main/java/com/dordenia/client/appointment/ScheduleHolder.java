/*
 * Shows the appointment schedule as one JTable inside a scroll pane with a time row header. The
 * table sits in a tabbed pane whose tabs are days or resources, and only the selected tab carries
 * the scroll pane while the others carry placeholder labels. Tab clicks, column selections, time
 * changes and mode requests go to the current ScheduleViewState, which returns the state to use
 * next and calls back into setViewMode and the tab builders. Database events update the shared
 * appointment and revision managers, and the table is then refreshed on the event dispatch thread.
 * Each settled selection change rebuilds the cell popup menu from the selection and the user's
 * permissions.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.DBEventPoller;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.MultiLineToolTip;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentCacheQueryParm;
import com.dordenia.remote.appointment.AppointmentChargeTranDBKey;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/** Center pane of the appointment book.
 *  It has a JTabbedPane whose selected tab holds the
 *  JScrollPane with the appointment schedule JTable;
 *  the other tabs hold a placeholder.
 */
public class ScheduleHolder extends JComponent implements 
		PropertyChangeListener, ICacheListener, IDBEventListener 
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * This is the name of the bound property to receive the appointments selected
	 */
	public static final String APPOINTMENT_SELECTED = "APPOINTMENT_SELECTED";
	
    // row heights of the views
    
    static final int CLOSE_UP_ROW_HEIGHT = 40;
	/**
	 * All four view row heights are 40 pixels, and scrollToFirstEditLocation multiplies by
	 * CAPACITY_ROW_HEIGHT, so its pixel offsets match the other views only while these values stay
	 * equal.
	 */
	static final int DAY_ROW_HEIGHT = 40;
    static final int WEEK_ROW_HEIGHT = 40;
    static final int CAPACITY_ROW_HEIGHT = 40;
    
    // contants to change the view
    
    private final int CLOSE_UP = 0;
    private final int DAILY = 1;
    private final int CAPACITY = 3;
    private final int WEEKLY = 2;
    
    /**
     * The single table shared by every view; setViewMode swaps its model and renderer rather than
     * building a new table.
     */
    JTable mTable = null;
    JTabbedPane mTabbedPane = null;
    JScrollPane mScrollPane = null;
    
    /** The current view state; table and tab events are passed on to it.
     */
    ScheduleViewState mState;
    
    PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this); 
    
    // The currently selected Resource
    Resource mSelectedResource = null;
    
    // We don't want the user selecting additinoal tabs when we arrive
    // via a programatic setSelectedIndex call
    boolean mUserTabSelection = true;
    
    /**
     * The tab change listener paints the chosen tab with selectedTabColor and every other tab with
     * unselectedTabColor; both are assigned in the constructor before createTabbedPane, so the
     * listener never reads null.
     */
    Color selectedTabColor;
    Color unselectedTabColor;
    /**
     * Supplies the actions for the cell menu, and its mParent frame owns the print actions in the
     * header popup; it must be set before createTable and updateCellMenu run.
     */
    ActionProvider mActionProvider;

    /**
     * Builds nothing: mTable, mTabbedPane, mScrollPane and mState all stay null on such an
     * instance.
     */
    ScheduleHolder()
    {
    }
    
    public ScheduleHolder(ActionProvider provider)
    {
    	// The provider is stored first because both the header listener built in createTable and
    	// updateCellMenu read mActionProvider.
    	mActionProvider = provider;
    	setLayout(new BorderLayout());
        setOpaque(false);
        mTable = createTable(provider);
        // Builds the first cell menu; no columns are selected yet, so
        // getResourceKeysWithSelectedCells never reaches mState, which is still null at this
        // point.
        updateCellMenu();
        mTable.setCellSelectionEnabled(true);
        mTable.setColumnSelectionAllowed(true);
        // The scroll pane, with its time row header, must exist before the tabbed pane is filled,
        // because the tab builders place getScrollPane() into a tab.
        mScrollPane = createScrollPane(mTable);
        selectedTabColor = new Color( 0xf4f7f9 );
        unselectedTabColor = new Color( 0xd1e2f1 );
        mTabbedPane = createTabbedPane();
        add( mTabbedPane, BorderLayout.CENTER );
        ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
        // With at least one displayed resource, the first one becomes selected and the user's last
        // view is restored; with none, the weekly view is used and mSelectedResource stays null.
        if (profile.getResources().size() > 0) 
        {
            setSelectedResource( 
                        profile.getResources().iterator().next());
            mState = ScheduleViewState.changeView(this, 
                    SchedulingClient.getUser().getLastAppointmentbookView());
        }
        else
        {
            mState = ScheduleViewState.changeView(this, WEEKLY);
        }
        // These listeners are registered only after mState is assigned, so time, cache and
        // database callbacks always find a view state to forward to.
        TimeController.addScheduleTimeListener(this); // when the Controller fires a newTime event we respond
        ClientCache.getCache().addCacheListener(this); // respond to cacheChanged event from cache
        DBEventPoller.addEventListener(this); // respond to DBEvents on Appointments
    }
 
    /** Clear the associated ViewState's cache
     *  of appointments
     */
    public void clearCache()
    {
        mState.clearCache();
    }
   
    /** Repaints when resources or appointment types
     *  change in the cache
     */
     public void cacheChanged(CacheEvent event)
     {
    	 // Changes to any other cached type are ignored here; appointment and revision changes
    	 // arrive through handle instead.
    	 IDBKey typeKey = event.getTypeKey();
    	 if (typeKey instanceof ResourceDBKey || typeKey instanceof AppointmentTypeDBKey)
         {
             repaint();
         }
     }

    /** Validate the cache for the ViewState
     */
    void refresh(Object newTime)
    {
        mState.validateCache(newTime);
    }

    public Dimension getMinimumSize()
    {
        Dimension size = super.getMinimumSize();
        // Widens the superclass minimum by 20 pixels, so a 300-pixel minimum is reported as 320.
        size.width += 20;
        return size;
    }

    void displayProfileChanged()
    {
       mState.displayProfileChanged();
    }

    public void clearSelection()
    {
        getTable().clearSelection();
    }
    /**
     * Applies appointment and availability DB events to their managers
     * and refreshes the table
     */
	public void handle(final DBEvent event) 
	{
        // A null event, or an event of any other type, is ignored and no table refresh is
        // scheduled.
        if (event != null && (
        		event.getTypeKey() instanceof AppointmentDBKey  ||
        		event.getTypeKey() instanceof ScheduleTimeRevisionDBKey))
        {
        	final int eventType = event.getEventType();
    		final IDBKey[] eventKeys = event.getTargetObjectKeys();
    		final PersistentObject[] eventObjs = event.getTargetObjects();
    		// Appointment events go to the daily appointment manager; anything else that passed
    		// the filter is a schedule time revision.
    		if (event.getTypeKey() instanceof AppointmentDBKey)
    		{
    			handleAppointmentEvent(eventType, eventKeys, eventObjs);
    		}
    		else
    		{
                handleScheduleTimeRevisionEvent(eventType, eventKeys, eventObjs);
    		}
    		// The managers are updated on the calling thread, which may be the poller's; only the
    		// table refresh is moved to the event dispatch thread, where Swing components must be
    		// changed.
    		ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
      			public void run() {
      				tableDataChanged();
      			}
      		});

        }		
	}

	// event types: 1 = add, 2 = update, 3 = remove
	private void handleAppointmentEvent(int eventType, IDBKey[] eventKeys,
			PersistentObject[] eventObjs) 
	{
		// Add and update read the target objects while remove reads only the target keys, so a
		// removal event needs no objects; each element is cast to the appointment type before the
		// shared manager is called.
		switch (eventType)
		{
			case 1 :
				for (int i = 0; i < eventObjs.length; i++)
				{
					Appointment appt = (Appointment)eventObjs[i];
					DailyAppointmentManager.getManager().addAppointment(appt);
				}
				break;
			case 2 :
		        for (int i = 0; i < eventObjs.length; i++)
		        {
		        	Appointment appt = (Appointment)eventObjs[i];
					DailyAppointmentManager.getManager().updateAppointment(appt);
		        }
				break;
			case 3 :
		        for (int i = 0; i < eventKeys.length; i++)
		        {
		        	AppointmentDBKey apptKey = (AppointmentDBKey)eventKeys[i];
					DailyAppointmentManager.getManager().removeAppointment(apptKey);
		        }
			    break;
			// An unknown event type only prints a message, and handle still schedules the table
			// refresh afterwards.
			default:
				SchedulingClient.printMessage("ScheduleHolder.  Received invalid Appointment DBEvent: "+
    					    eventType);  
		}
	}
	private void handleScheduleTimeRevisionEvent(int eventType, IDBKey[] eventKeys,
			PersistentObject[] eventObjs) 
	{
		// Mirrors handleAppointmentEvent for availability revisions: the same codes 1, 2 and 3,
		// objects for add and update, keys for remove, all applied to the shared
		// ScheduleRevisionManager.
		switch (eventType)
		{
			case 1 :
				for (int i = 0; i < eventObjs.length; i++)
				{
					ScheduleTimeRevision revision = (ScheduleTimeRevision)eventObjs[i];
			        ScheduleRevisionManager.getManager().addRevision(revision);
				}
				break;
			case 2 :
		        for (int i = 0; i < eventObjs.length; i++)
		        {
		        	ScheduleTimeRevision revision = (ScheduleTimeRevision)eventObjs[i];
		        	ScheduleRevisionManager.getManager().updateRevision(revision);
		        }
				break;
			case 3 :
		        for (int i = 0; i < eventKeys.length; i++)
		        {
		        	ScheduleTimeRevisionDBKey revKey = (ScheduleTimeRevisionDBKey)eventKeys[i];
		        	ScheduleRevisionManager.getManager().removeRevision(revKey);
		        }
			    break;
			default:
				SchedulingClient.printMessage("ScheduleHolder.  Received invalid ScheduleTimeRevision DBEvent: "+
				eventType);		
		}
	}

    /** Switches the table's renderer, model and tabs to the given view mode
     */
    void setViewMode(int mode)
    {
        // The selection and any open editor are dropped first, because their row and column
        // indexes belong to the model being replaced.
        JTable table = getTable();
        table.clearSelection();
        if (table.isEditing())
        {
            table.editingCanceled(new ChangeEvent(this));
        }
        
        // Each mode pairs a renderer instance with one of the four shared display models, mode 1
        // taking model 0 through mode 4 taking model 3; modes 1 and 2 show day tabs and modes 3
        // and 4 show resource tabs.
        switch (mode)
        {
            case 1:
                table.setDefaultRenderer(Appointment[].class,
                        RendererFactory.getTableCellInstance(4));
                // The structure change fired after setModel makes the table rebuild its
                // AppointmentColumns for the new model through the overridden
                // createDefaultColumnsFromModel.
                table.setModel(
                	ScheduleDisplayDataModel.getInstance(0));
                ((AbstractTableModel)getTable().getModel()).fireTableStructureChanged();
                setDayViewTabTitles();
                resetTableRowHeight(CLOSE_UP_ROW_HEIGHT);
                // The row height is reset before this call, so the scroll value is snapped to the
                // start of a row of the new height.
                scrollToCurrentEditLocation(CLOSE_UP_ROW_HEIGHT);
                break;
            case 2:
                table.setDefaultRenderer(Appointment[].class,
                        RendererFactory.getTableCellInstance(2));
                table.setModel(
                	ScheduleDisplayDataModel.getInstance(1));
                ((AbstractTableModel)getTable().getModel()).fireTableStructureChanged();
                setDayViewTabTitles();
                resetTableRowHeight(DAY_ROW_HEIGHT);
                scrollToCurrentEditLocation(DAY_ROW_HEIGHT);
                break;
            case 3:
                table.setDefaultRenderer(Appointment[].class,
                        RendererFactory.getTableCellInstance(2));
                table.setModel(
                	ScheduleDisplayDataModel.getInstance(2));
                ((AbstractTableModel)getTable().getModel()).fireTableStructureChanged();
                setWeekViewTabTitles();
                resetTableRowHeight(WEEK_ROW_HEIGHT);
                scrollToCurrentEditLocation(WEEK_ROW_HEIGHT);
                break;
            case 4 :
                table.setDefaultRenderer(Appointment[].class, 
                        RendererFactory.getTableCellInstance(3));
                table.setModel(
                	ScheduleDisplayDataModel.getInstance(3));
                ((AbstractTableModel)getTable().getModel()).fireTableStructureChanged();
                setWeekViewTabTitles();
                resetTableRowHeight(CAPACITY_ROW_HEIGHT);
                // In the capacity view the profile may ask to jump to the first row where the
                // resource has an appointment or availability, instead of keeping the current row.
                if (SchedulingClient.getScheduleDisplayProfile().isAutoScrollCapacityView())
                {
                	scrollToFirstEditLocation();
                }
                else
                {
                	scrollToCurrentEditLocation(CAPACITY_ROW_HEIGHT);
                }
                break;
            // Any mode outside 1 to 4 throws, after the selection and editor have already been
            // cleared and with the previous model still in place.
            default:
                throw new RuntimeException( "ScheduleHolder: received invalid " +
                        "view mode - "+mode );
        }
        // Columns are refit after the swap, since the column count can differ between views.
        table.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    
    /** Shows the current day and selects the
     *  current day in the tab pane
     */
    private void setDayViewTabTitles()
    {
        // The flag is cleared because removeAll and add fire tab change events that must not be
        // taken as user clicks.
        mUserTabSelection = false; // turn off the ChangeListener
        getTabbedPane().removeAll();
        String[] days = ScheduleDisplayDataModel.getDaysOfWeek();
        // Calendar numbers days from SUNDAY = 1, so subtracting 1 gives 0 for Sunday up to 6 for
        // Saturday; on a Wednesday (4), tab 3 gets the scroll pane and is selected.
        int currentDay = TimeController.getTime().get( Calendar.DAY_OF_WEEK ) - 1;
        int tabToSelect = 0;
        for ( int i = 0; i < days.length; i++ )
        {
            boolean atCurrentDay = i == currentDay;
            if ( atCurrentDay )
            {
                getTabbedPane().add( days[i], getScrollPane() );
                tabToSelect = i;
            }
            else
            {
                getTabbedPane().add( days[i], 
                        new JLabel("appointment book schedule placeholder") );
            }
        }
        mUserTabSelection = true;
        // displayTabPane turns the flag off itself while selecting, so it can be called after the
        // flag is restored.
        displayTabPane( tabToSelect );
    }
    
    /** Change the row heights to a new size
     *  The new height will affect the behavior of scrollToCurrentEditLocation
     * @param newRowHeight
     */
    private void resetTableRowHeight( int newRowHeight )
    {
       ((JList)getScrollPane().getRowHeader().getView()).
               setFixedCellHeight( newRowHeight );
       // The table gets the same height as the row header list set just above, keeping each time
       // label beside its row; the cast relies on createScrollPane having made a JList the row
       // header view.
       getTable().setRowHeight( newRowHeight );
    }

    /** Keeps the scroll position on the same row
     *  when the row height changes
     * @param newRowHeight
     */
    private void scrollToCurrentEditLocation( int newRowHeight )
    {
        // Integer division truncates to the row at the top of the view, and multiplying by
        // newRowHeight gives that row's start; a scroll value of 430 with 40-pixel rows gives row
        // 10 and a new value of 400.
        int lastScrollValue = getScrollPane().getVerticalScrollBar().getValue() / 
                getTable().getRowHeight();
        int adjustedScrollValue = lastScrollValue * newRowHeight;
        getScrollPane().getVerticalScrollBar().setValue( adjustedScrollValue );
    }

    /** Scrolls to the earliest row of the selected resource that holds
     *  either an appointment or availability at the current location
     */
    public void scrollToFirstEditLocation()
    {
        // Stays 0 when no resource is selected.
        int scrollDestination = 0;
        DailyAppointmentManager dailyManager = 
                DailyAppointmentManager.getManager();
        ScheduleRevisionManager revisionManager = 
                ScheduleRevisionManager.getManager();
        Resource resource = getSelectedResource();
        if ( resource != null )
        {
            ResourceDBKey resourceKey = resource.getDBKey();
            ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
    
            ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
            // Interval 0 is the first displayed row, so the appointment search starts from that
            // time of the current day.
            Time rowTime = prof.getTimeAtInterval( 0 );
            GregorianCalendar actualTime = 
                TimeController.getTimeOfDay( rowTime );
            GregorianCalendar appointmentTime = 
                dailyManager.getEarliestStartTimeFromDailyAppointments( actualTime, resourceKey, locationKey );
            boolean foundAppointment = false;
            int earliestApptSlot = 0;
            if (appointmentTime != null)
            {
                Time earliestAppointmentTime = new Time( appointmentTime );
                foundAppointment = true;
                // The minutes from the profile start to the earliest appointment, divided by the
                // interval size, give its row; a start of 08:00, an interval of 15 and an
                // appointment at 09:30 give ((9 - 8) * 60 + 30 - 0) / 15 = 6.
                earliestApptSlot = (((earliestAppointmentTime.getHour() -  prof.getStartTime().getHour()) * 60) + earliestAppointmentTime.getMinute() - prof.getStartTime().getMinute()) / prof.getIntervalSize();
            }
            int earliestRevSlot = 0;
            boolean foundRevision = false;
            // Walks the rows from the top and stops at the first one where the resource counts as
            // present at the current location.
            for ( int i = 0; i < prof.getNumberOfIntervals(); i++ )
            {
                Time row = prof.getTimeAtInterval( i );
                GregorianCalendar time = 
                    TimeController.getTimeOfDay( row );
                ScheduleTimeRevision[] rev = 
                    revisionManager.fetchRevisions(
                             time, locationKey, resourceKey);
                if ( rev != null && rev.length != 0)
                { 
                    ScheduleTimeRevision highPriorityRevision = ScheduleTimeRevision.getHighestPriorityRevision( rev );
                    // Only the highest-priority revision decides a row, and it counts only if it
                    // makes the resource available at this same location.
                    if (highPriorityRevision.makesAvailable() && highPriorityRevision.getTempLocationKey().equals( locationKey ))
                    {
                        earliestRevSlot = i;
                        foundRevision = true;
                        break;
                    }
                }
                else
                {
                    // if resource has no revisions and is here, this is the earliest rev slot
                    if ( locationKey.getID() == resource.getDefaultLocationKey().getID())
                    {
                        earliestRevSlot = i;
                        foundRevision = true;
                        break;
                    }
                }
            }
            // When both are found, the earlier row wins; otherwise max picks whichever was found,
            // since the missing one stays 0. A revision at row 2 and an appointment at row 6 give
            // 2, and an appointment alone at 6 gives 6.
            if (foundRevision && foundAppointment)
            {
                scrollDestination = 
                    Math.min( earliestRevSlot, earliestApptSlot );
            }
            else
            {
                scrollDestination = 
                    Math.max( earliestRevSlot, earliestApptSlot );
            }
        }
        // One row is left visible above the destination, so destination 6 gives 200; destination 0
        // gives -40, which the scroll bar's range model raises to its minimum.
        int adjustedScrollValue = (scrollDestination - 1) * CAPACITY_ROW_HEIGHT;
        getScrollPane().getVerticalScrollBar().setValue( adjustedScrollValue );
    }

    void tabStructureChanged()
    {
        mUserTabSelection = false; // turn off the ChangeListener
        setWeekViewTabTitles();
        mUserTabSelection = true;
    }

    /** Shows one tab per displayed resource and selects
     *  the tab of the selected resource
     */
    void setWeekViewTabTitles()
    {
        mUserTabSelection = false; // turn off the ChangeListener
        getTabbedPane().removeAll();

        ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();

        // Copies the profile's resources into a new list, so iterating here cannot disturb the
        // profile's own collection.
        LinkedList<Resource> resourceList = new LinkedList<Resource>(prof.getResources());
        
        // With no resources the pane is left empty and no tab is selected.
        if (resourceList == null || resourceList.isEmpty()) {
        	return;
        }

        int tabToSelect = 0;
        Resource resource;
        ListIterator<Resource> it = resourceList.listIterator();
        // The first resource's tab receives the scroll pane at once; displayTabPane moves it later
        // if another tab is selected.
        resource = it.next();
        String resourceName = 
            EntityNameTableCellRenderer.renderName(resource.getEntityName(), false, false);
        getTabbedPane().add(resourceName, getScrollPane() );

        // index holds the tab position of each later resource, while the first resource keeps the
        // default tabToSelect of 0; if the selected resource is the third, tabToSelect becomes 2.
        int index = 0;
        while( it.hasNext() ) 
        {
            resource = it.next();
            resourceName = 
                EntityNameTableCellRenderer.renderName(resource.getEntityName(), false, false);
            getTabbedPane().add( resourceName, 
                    new JLabel("appointment book schedule placeholder" ) );
            index++;
            if ( resource.equals( getSelectedResource() ) )
            {
            	tabToSelect = index;
            }
        }
        mUserTabSelection = true;
        displayTabPane( tabToSelect );
    }
    
    int getSelectedTabIndex()
    {
        return getTabbedPane().getSelectedIndex();
    }
    
    int getSelectedColumn()
    {
        return getTable().getSelectedColumn();
    }

    int getSelectedRow()
    {
        return getTable().getSelectedRow();
    }
    
    public GregorianCalendar getSelectedDateTime()
    {
        // The cast requires the view state to return a GregorianCalendar.
        return (GregorianCalendar)mState.getSelectedTime();
    }
    
    /**
     * @return the selected resource of the ScheduleHolder
     */
    public Resource getSelectedResource()
    {
        return mSelectedResource;
    }
    
    /**
     * Sets the current Resource on this holder and on all display models
     * @param resource
     */
    void setSelectedResource( Resource resource )
    {
        // All four display models receive the same resource, so switching views keeps it selected.
        mSelectedResource = resource;
    	((ScheduleDisplayDataModel) ScheduleDisplayDataModel.getInstance(0)).setSelectedResource(resource);
    	((ScheduleDisplayDataModel) ScheduleDisplayDataModel.getInstance(1)).setSelectedResource(resource);
    	((ScheduleDisplayDataModel) ScheduleDisplayDataModel.getInstance(2)).setSelectedResource(resource);
    	((ScheduleDisplayDataModel) ScheduleDisplayDataModel.getInstance(3)).setSelectedResource(resource);

    }
    
    public void incrementScheduleTime()
    {
        mState.incrementTime();
    }
    
    public void decrementScheduleTime()
    {
        mState.decrementTime();
    }

    /**
     * Returns the given cell as an array of Appointments,
     * an empty array if it holds none, or null if the cell
     * holds a ClinicLocation.
     */
    Appointment[] getSelectedAppointments(int row, int column)
    {
        // A negative row or column means nothing is selected, since JTable reports -1 in that
        // case.
        if (row >= 0 && column >= 0)
        {
            Object selected = getTable().getValueAt(row, column);
            
            if (selected instanceof ClinicLocation)
            {
            	return null;
            }
            else if (selected instanceof CellAppointmentData)
            {
            	CellAppointmentData cellData = (CellAppointmentData) selected;
            	return cellData.getAppointmentsArray();
            }
            else
            {           	
            	return new Appointment[0];
            }
        }
        else
        {
            return new Appointment[0];
        }
    }
    
    /**
     * Returns the first appointment of the selected cell, or null
     */
    public Appointment getSelectedAppointment()
    {
    	// JTable reports the lowest selected row and column, so with several cells selected only
    	// the top-left cell is read.
    	int row = getTable().getSelectedRow();
    	int column = getTable().getSelectedColumn();
    	Appointment selected[] = getSelectedAppointments(row, column);
    	// A location cell (null) and a cell with no appointments (empty array) both yield null.
    	if (selected == null || selected.length < 1)
    	{
    		return null;
    	}
    	else
    	{
    		return selected[0];
    	}
    }

    public ScheduleTimeRevision[] getSelectedRevisions()
    {
    	int row = getTable().getSelectedRow();
    	int column = getTable().getSelectedColumn();

    	if (row >= 0 && column >= 0)
    	{
	    	Object selected = getTable().getValueAt(row, column);
	        // Any other cell value, including appointment cell data, yields null.
	        if (selected instanceof ScheduleTimeRevision[])
	        {
	        	return (ScheduleTimeRevision[]) selected;
	        }
	        else
	        {
	        	return null;
	        }
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * @return Returns the state.
     */
    public ScheduleViewState getState()
    {
        return mState;
    }
    
    /**
     * All mode changes execute here
     * @param state
     */
    public void setState( int state )
    {
        // Every model this table is given comes from ScheduleDisplayDataModel.getInstance, which
        // setSelectedResource also casts to ScheduleDisplayDataModel.
        ScheduleDisplayDataModel currentModel = 
                (ScheduleDisplayDataModel)getTable().getModel();
        // Without a resource no mode change is attempted: the user sees an error dialog and mState
        // is kept.
        if (currentModel.mResource == null)
        {
            JOptionPane.showMessageDialog(
                    getParent(), 
                    "There are no resources defined", 
                    "Operation failed!", 
                    JOptionPane.ERROR_MESSAGE);
            return;
        }        
        // The view state returns the state to use next, which then receives all further table and
        // tab events.
        mState = mState.processEvent( state );
    }

    ///////////////////////////////////////////////////////////////
    //
    //                PROPERTY CHANGE
    //
    ///////////////////////////////////////////////////////////////
    
    public void propertyChange(PropertyChangeEvent e)
    {
        // Only calendar values are forwarded; other property changes are ignored.
        if (e.getNewValue() instanceof Calendar)
        {
            mState.newTime((Calendar)e.getNewValue());
        }

    }

    ///////////////////////////////////////////////////////////
    //
    //    creational methods - tabbed pane
    //
    ///////////////////////////////////////////////////////////
    
    int mLastTabSelected = 0;
    
    private JTabbedPane createTabbedPane()
    {
        JTabbedPane tabbedPane = new JTabbedPane( JTabbedPane.TOP );
        tabbedPane.setOpaque( true );
        tabbedPane.addChangeListener( new ChangeListener() {
           	
            public void stateChanged( ChangeEvent e )
            {
                // Read first, because the reset below changes the selected index.
                final int selected = getTabbedPane().getSelectedIndex();
                
            	/*
            	 *  A tab chosen by the user is first reset to the last tab,
            	 *  then handed to the view state, which switches tabs
            	 *  once it has loaded the new view.
            	 */
            	
            	if (mUserTabSelection)
            	{
                   // A user click is undone at once, with the flag off so the reset is not taken
                   // as another click; the real switch happens later through mState.tabSelected,
                   // which calls back into the tab builders.
                   mUserTabSelection = false;
                   getTabbedPane().setSelectedIndex( mLastTabSelected );
                   mUserTabSelection = true;
                   // The busy indicator starts now, and the view change runs on a later
                   // event-dispatch pass once the current event has finished.
                   BusyComponent.startBusy( "loading..." );
                   SwingUtilities.invokeLater( new Runnable(){
                		public void run()
                		{
                           mState.tabSelected(selected);
                		   BusyComponent.endBusy();
                		}
                	});
                   return;
            	}
                // Programmatic changes only recolor the tabs: every tab gets the unselected
                // colors, then the selected tab is highlighted with white text.
                int tabsCount = 
                    mTabbedPane.getTabCount();                
                // An index of -1 occurs while removeAll empties the pane, and no coloring is
                // attempted then.
                if (tabsCount > 0 && selected >= 0) 
                {
                    for (int i = 0; i < tabsCount; i++)
                    {
                        mTabbedPane.setBackgroundAt(
                                 i, unselectedTabColor);
                        mTabbedPane.setForegroundAt(i, Color.black);
                    }
                    mTabbedPane.setBackgroundAt(selected, selectedTabColor);
                    mTabbedPane.setForegroundAt(selected, Color.white);
                }
                else
                {
                    return;
                }
            }
        });
        tabbedPane.setUI(new ApptBookTabPaneUI());    
        return tabbedPane;
    }
    
    /**
     * Override the tabAreaBackground color.
     */
    class ApptBookTabPaneUI extends MetalTabbedPaneUI 
    {
    	protected void installDefaults() 
        {
    		super.installDefaults();
            // selectColor and tabAreaBackground are fields inherited from MetalTabbedPaneUI;
            // writing the tab area color into UIManager changes that default for every tabbed pane
            // created afterwards.
            selectColor = new Color(0x0a89ba);
            tabAreaBackground = UIManager.getColor("Panel.background");
            UIManager.put("TabbedPane.tabAreaBackground", tabAreaBackground);
        }

    }
    
    JTabbedPane getTabbedPane()
    {
        return mTabbedPane;
    }
    
    /** Only add a TableScrollPane to one tab
     * We can't keep two scrolPanes visible
     * Also set the current tab to the appropriate component
     * @param tabIndex
     */
    void displayTabPane( int tabIndex )
    {
        // A component can have only one parent, so the tab now holding the scroll pane gets a
        // fresh placeholder before the pane moves to the target tab; indexOfComponent returns -1
        // when no tab holds it.
        int tableIndex = getTabbedPane().indexOfComponent( getScrollPane() );
        mUserTabSelection = false;
        // The flag is off here, so the change listener only recolors the tabs.
        getTabbedPane().setSelectedIndex( tabIndex );
        mUserTabSelection = true;
        if (tableIndex > -1)
        {
            getTabbedPane().setComponentAt( 
                tableIndex, new JLabel("appointment book schedule placeholder") );
        }
        getTabbedPane().setComponentAt( tabIndex, getScrollPane() );
        getScrollPane().setVisible( true );
        getTable().sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);	
        // Remembered so that a later user click can be reverted to this tab.
        mLastTabSelected = tabIndex;
    }
    
    ///////////////////////////////////////////////////////////
    //
    //    creational methods - table
    //
    ///////////////////////////////////////////////////////////
    
    private JTable createTable(ActionProvider actionProvider)
    {
        // initialize runs before any getInstance call in this method.
        ScheduleDisplayDataModel.initialize();
        JTable table = new JTable()
        {
        	private static final long serialVersionUID = 1L;

        	/**
        	 * Uses a MultiLineToolTip so long tool tip text
        	 * is shown on multiple lines.
        	 */
        	public JToolTip createToolTip()
        	{
        		MultiLineToolTip tip = new MultiLineToolTip();
            	tip.setComponent(this);
                return tip;
            }

		    /**
		     * When the model is changed, generate a single AppointmentColumn 
		     * per model column. This ensures that if columns are added/removed,
		     * the number of columns is still correct.  
		     */
		    public void createDefaultColumnsFromModel() 
		    {
		    	TableModel m = getModel();
		    	if (m != null) 
		    	{
		    		// Remove any current columns
		    		TableColumnModel cm = getColumnModel();
		    		// The table stops listening while columns are removed and re-added, and
		    		// listens again once all the new columns are in place.
		    		cm.removeColumnModelListener( this );
		    		while (cm.getColumnCount() > 0) 
		    		{
		    			cm.removeColumn( cm.getColumn(0) );
		    		}
		    		// Create new columns from the data model info
		    		for (int i = 0; i < m.getColumnCount(); i++) 
		    		{
		    			// One AppointmentColumn is created per model column, bound to that model
		    			// index, so every header renderer comes from AppointmentColumn.
		    			TableColumn newColumn = new AppointmentColumn(i);
		    			addColumn( newColumn );
		    		}
		    		cm.addColumnModelListener( this );
		    	}
		    }
        	
            public void changeSelection( int row, int column,
                    boolean toggle, boolean extend )
            {
                // On a control-click without shift, the clicked row is forced back to the state
                // isRowSelected reported before the superclass toggled the cell, so the row
                // selection stays as it was.
                if (toggle && !extend)
                {
                    if (this.isRowSelected( row ))
                    {
                        super.changeSelection( row, column,
                                toggle, extend );
                        super.addRowSelectionInterval( row, row );
                    }
                    else
                    {
                        super.changeSelection( row, column,
                                toggle, extend );
                        super.removeRowSelectionInterval( row, row );
                    }
                }
                else
                {
                    super.changeSelection( row, column,
                            toggle, extend );
                }
            }
        };
    
        // The table starts on display model 1 with renderer instance 2, the same pairing
        // setViewMode uses for mode 2.
        table.setModel( ScheduleDisplayDataModel.getInstance(1));
        table.setDefaultRenderer( Appointment[].class, 
                RendererFactory.getTableCellInstance(2) );
        // One listener serves the row selection model, the column selection model and the editor,
        // and it rebuilds the cell menu only once a selection has settled.
        ListSelectionListener selectionListener = new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent evt )
			{
			    if ( ! evt.getValueIsAdjusting()) 
			    {				    
			        updateCellMenu();
			    }
			}
			
		};
		TableCellEditor editor = EditorFactory.getTableCellInstance( 1, 
			    selectionListener );
        table.setDefaultEditor( Appointment[].class, 
                editor);
        table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
        table.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);	
        table.setRowHeight( DAY_ROW_HEIGHT );
        table.setRowSelectionAllowed(true);
        table.setColumnSelectionAllowed(true);
        table.setCellSelectionEnabled(true);
        table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        
		table.getSelectionModel().addListSelectionListener(selectionListener);
        
        table.getColumnModel().getSelectionModel().addListSelectionListener( 
                selectionListener );
        table.getColumnModel().getSelectionModel().addListSelectionListener( 
                new ListSelectionListener() {
                    public void valueChanged( ListSelectionEvent event ) {                        
                        // Empty or still-adjusting column selections are not forwarded, so the
                        // state sees each finished column choice once.
                        ListSelectionModel listSelectModel = (ListSelectionModel)event.getSource();
                        // only send column notification if 
                        // new selection is made
                        if( listSelectModel.isSelectionEmpty() || 
                                event.getValueIsAdjusting()) {
                            return;
                        }
                        mState.columnSelectionChanged( event );
                    }
                });
        
        // The ColumnHeader Popup menu
        
        table.getTableHeader().setReorderingAllowed( false );
        // Header clicks go to ColumnHeaderPopupMouseListener; reordering is turned off above, so
        // view and model column indexes stay equal for columnAtPoint.
        table.getTableHeader().addMouseListener( 
                new ColumnHeaderPopupMouseListener( table ));
        
        table.setAutoscrolls( true );
        
        return table;
    }

    /**
     * @return Returns the number of selected rows.
     */
    public int getSelectedCellsCount()
    {
        // Counts rows only, not cells, so three rows selected across two columns gives 3.
        return getTable().getSelectedRowCount();
    }

    public Time getSelectedEndTime()
    { 
        // The end time is the interval just after the last selected row; with rows 4 to 6
        // selected, this reads getTimeAtInterval(7).
        int intervalCount = mTable.getSelectedRowCount();
        int selectedRow = mTable.getSelectedRow();
        Time endTime = SchedulingClient.getScheduleDisplayProfile().
                getTimeAtInterval( selectedRow + intervalCount );
        return endTime;
    }

    public ResourceDBKey[] getResourceKeysWithSelectedCells()
    {
    	// Several columns may map to one resource; each resource is kept once, in the order of its
    	// first selected column.
    	int[] selectedColumns = mTable.getSelectedColumns();
		ArrayList<Resource> resources = new ArrayList<Resource>();
		for ( int i = 0; i < selectedColumns.length; i++ )
		{
		    Resource next = mState.
		            getResourceForColumn( selectedColumns[i] );
		    // During a refresh the tabs are rebuilt later, so a column can have no resource yet.
		    if ( next != null && ! PersistentObject.contains( resources, next ))
		    {
	            resources.add( next );
		    }
		}
		// With no selected columns the result is an empty array.
		ResourceDBKey[] keys = new ResourceDBKey[ resources.size() ];
		int i = 0;
		Iterator<Resource> it = resources.iterator();
		while( it.hasNext() )
		{
            keys[i++] = it.next().getDBKey();
		}
		return keys;
    }

    public ClinicLocationDBKey getSelectedClinicLocationKey()
    { 
       // The location comes from the display profile, not from the selected cells.
       return SchedulingClient.getScheduleDisplayProfile().
       			getCurrentLocation().getDBKey();
    }

    
    ///////////////////////////////////////////////////////////
    //
    //    creational methods - scroll pane
    //
    ///////////////////////////////////////////////////////////    
    
    private JTable getTable()
    {
        return mTable;
    }
   
    private JScrollPane createScrollPane(JTable table)
    {
        JScrollPane scrollPane = new JScrollPane( table );
        JList rowHeader = null;
        // The list model reads the profile on every call, so the row header follows profile
        // changes without a new model.
        rowHeader = new JList(createTimeListModel());
        // The header cell height includes the row margin so that each time label lines up with its
        // table row.
        rowHeader.setFixedCellHeight( 
                table.getRowHeight() + table.getRowMargin() );
        rowHeader.setCellRenderer( RendererFactory.
                getListCellInstance( 1, table ));
        scrollPane.setRowHeaderView( rowHeader );
        return scrollPane;
    }

    JScrollPane getScrollPane()
    {
        return mScrollPane;
    }
    
    /**
     * AppointmentColumns always know how to display themselves so when
     * they are added to the client defined tableModel they know how 
     * to display themselves
     *
     */
    class AppointmentColumn extends TableColumn 
	{
    	private static final long serialVersionUID = 1L;

		public AppointmentColumn() 
	    {
	        super();
	    }
	 
	    public AppointmentColumn( int modelIndex )
	    {
	        super( modelIndex );       
	    }
	    
	    public TableCellRenderer getHeaderRenderer() 
	    {
	    	// Every header uses renderer instance 0, whatever the view.
	    	return RendererFactory.getTableCellInstance(0);        
	    }

	}
    
    // column header pop-up menu support
    class ColumnHeaderPopupMouseListener extends MousePopupEventListener
    {
        /**
         * mColumn holds the column under the last popup click, and the print action reads it later
         * on its background thread.
         */
        JPopupMenu mPopup;
        int mColumn;
    	
        
        /** Prints all the appointments of the column's resource and day.
         */
        private AbstractThreadedAction createPrintAction(final Frame parent, 
                String actionName, final boolean showPreview)
        {
            return new AbstractThreadedAction( parent, actionName )
                {
                    private static final long serialVersionUID = 1L;
                    AppointmentPrintBuilder mPrintBuilder;
                    public RequestResponse beforeBackgroundThread( ActionEvent e )
                    {
                        return new RequestResponse();
                    }
                    public RequestResponse inBackgroundThread( ActionEvent e ) 
                            throws Exception
                    {
                        // The resource and the day come from the column remembered by popUp,
                        // resolved through the current view state.
                        Resource selected = mState.getResourceForColumn( 
                                mColumn );
                        
                        Calendar gc = mState.getTimeForColumn( mColumn );
                        
                        ResourceDBKey resourceKey = selected.getDBKey();
                        
                        ClinicLocationDBKey locationKey = getSelectedClinicLocationKey();
                        
                        DayDate day = DayDate.toDayDate( gc );                        
                        // One query parameter is built for that resource and day at the current
                        // location; the detail holds one appointment array per parameter, so index
                        // 0 is this day's list.
                        AppointmentCacheQueryParm[] parms = new AppointmentCacheQueryParm[1];
                        parms[0] = new AppointmentCacheQueryParm( 
                        				resourceKey, day ); 
                        
                        RequestResponse response = SchedulingClient.issueRequest(
                                new AppointmentCRG.QueryAppointmentsLimitedCR( parms, locationKey ));
                        // A failed request is returned as it is, and no print builder is made.
                        if (!response.isOkay())
                        {
                            return response;
                        }
                        Appointment[] appts = ((Appointment[][])response.getDetail())[0]; 
                        Date apptDate = gc.getTime();
                        ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
                        mPrintBuilder = new AppointmentPrintBuilder(
                                "Day List", appts, profile, 
                                selected, apptDate );
                        // The print is built on the background thread; afterBackgroundThread then
                        // hands the builder to PrintManager with the showPreview flag of the menu
                        // item.
                        mPrintBuilder.createPrint();
                        return new RequestResponse();
                }
                public void afterBackgroundThread( ActionEvent e )
                {
                	PrintManager.printReport(
                			parent,
                			mPrintBuilder, 
                			showPreview);
             }
          };
        }        


        public ColumnHeaderPopupMouseListener( JTable table )
        {
            // The inner class declares no mTable, so this sets the enclosing holder's field;
            // because the listener is made inside createTable, the field points at the new table
            // even before createTable returns.
            mTable = table;
            // The two print actions share this menu and differ only in their names and showPreview
            // flags.
            mPopup = new InternalPopUpMenu();
            mPopup.add( createPrintAction(mActionProvider.mParent, "Print Preview Appointments", true));
            mPopup.add( createPrintAction(mActionProvider.mParent, "Print Appointments", false));
        }
        protected void popUp( MouseEvent e )
        {

            // columnAtPoint returns -1 outside any column, and no menu is shown then.
            mColumn = mTable.columnAtPoint(
                            new Point( e.getX(), e.getY()) );
            if (mColumn < 0) // there is no day column where the user clicked
            {
                return;
            }
            // since the table header is not a JComponent
            // we must specify the JComponent which launched the pop up
            mPopup.show( e.getComponent(), e.getX(), e.getY() );
        }
    }
    
    void tableDataChanged()
    {
        JTable table = getTable();
        // The selection is captured first because firing the model events below clears it; rows 3
        // to 5 selected give a first row of 3 and a last row of 3 + 3 - 1 = 5.
        int firstSelectedRow = table.getSelectedRow();
        int lastSelectedRow = firstSelectedRow + 
                table.getSelectedRowCount() - 1;
        int[] selectedColumns = table.getSelectedColumns();
        
        
        ((AbstractTableModel)table.getModel()).
                fireTableDataChanged();
        // Columns are refit, and then a structure change makes the table rebuild its
        // AppointmentColumns in case the column count changed.
        table.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);	
        ((AbstractTableModel)getTable().getModel()).fireTableStructureChanged();
        if ( firstSelectedRow > -1 && lastSelectedRow > -1)
        {
            // If the old rows or columns no longer exist, the exception is swallowed and the table
            // may be left unselected or partly selected.
            try {
                table.setRowSelectionInterval( 
                    firstSelectedRow, lastSelectedRow );
                for ( int i = selectedColumns.length - 1; i >= 0; i-- )
                {
                    int column = selectedColumns[i];
                    table.addColumnSelectionInterval( column, column );
                }
            }
            // the old selection may not fit the new data
            catch( IllegalArgumentException e )
            {;}
        }
    }
    
    // create a ListModel to hold the times which display
    // in the row header
    AbstractListModel createTimeListModel()
    {
        return new AbstractListModel()
        {
        	private static final long serialVersionUID = 1L;

        	public int getSize()
            {
                ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
                // There is one header row per profile interval, matching the table's rows.
                int rowCount = prof.getNumberOfIntervals();
                return rowCount;
            }
            
            public Object getElementAt( int index )
            {
                ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
                Time rowTime = prof.getTimeAtInterval(index);
                GregorianCalendar actualTime = 
                    TimeController.getTimeOfDay( rowTime );
                
                return actualTime;
            }
        };
    }
    
    /**
     * The menu needs to be updated whenever the selection changes
    */
    private void updateCellMenu()
    {
    	// A new menu replaces the old one each time, so its items follow the current selection and
    	// permissions.
    	mTable.setComponentPopupMenu(createCellMenu(mActionProvider));
    }
    
    
    private JPopupMenu createCellMenu(
    		ActionProvider actionProvider)
    {
        // Appointment options appear only when the selected cell holds at least one appointment,
        // and they act on the first one.
        Appointment selected = getSelectedAppointment();

        JPopupMenu cellMenu = new InternalPopUpMenu();

        // Only the first selected column's resource is used for the permission checks, and it is
        // null when no column maps to a resource.
        ResourceDBKey[] selectedCellresourceKeys = getResourceKeysWithSelectedCells();
        ResourceDBKey selectedCellresourceKey = null;
        if (selectedCellresourceKeys != null 
        		&& selectedCellresourceKeys.length > 0)
        {
        	selectedCellresourceKey = selectedCellresourceKeys[0];
        }
        
        ClinicLocationDBKey locKey = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().getDBKey();
		boolean hasCreateAppointmentPermission = 
	    	UtilityClient.checkAuthForCreate(new AppointmentDBKey(), locKey, selectedCellresourceKey);
		boolean hasCreateAvailabilityPermissionForResource = 
	    	UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey(), locKey, selectedCellresourceKey);
		if (hasCreateAppointmentPermission)
        {
            JMenuItem item = cellMenu.add(
            				actionProvider.getAction(90));
            
            // The create action also gets the platform menu shortcut key plus C as its
            // accelerator.
            KeyStroke ks = KeyStroke.getKeyStroke(
            				KeyEvent.VK_C, 
        			        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), 
        			        false);
            item.setAccelerator(ks);
        }
        if (selected != null)
        {
        	// ADD APPT OPTIONS MENU 
        	   
            cellMenu.addSeparator();      
            cellMenu.add(actionProvider.getAction(311));
            cellMenu.add(actionProvider.getAction(310));
            JMenu statusMenu = new JMenu("Set Status");
            Action actions[] = actionProvider.createAppointmentStatusActions(selected,null);
            for (int i = 0; i < actions.length; i++)
            {
                statusMenu.add(actions[i]);
            }
            cellMenu.add(statusMenu);
            cellMenu.add(actionProvider.createIssueImmediateReminderAction(
            		selected));
            
            // Billing items need both patient billing in the clinic's package and create
            // permission for charge transactions; which items appear then depends on whether the
            // appointment is already charged.
            if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling() 
            		&& UtilityClient.checkAuthForCreate(new AppointmentChargeTranDBKey()))
            {
	            // ADD BILLING OPTIONS MENU
	            cellMenu.addSeparator();
	            if (selected.isCharged())
	            {
		            cellMenu.add(actionProvider.getAction(370));
		            cellMenu.add(actionProvider.getAction(365));
	            }
	            else
	            {
	            	cellMenu.add(actionProvider.getAction(350));
	            }
	            cellMenu.add(actionProvider.getAction(360));
            }
            // ADD COMPLEX APPOINTMENTS MENU
            boolean editAppointmentPermission = UtilityClient.checkAuthForUpdate(new AppointmentDBKey());
            if (editAppointmentPermission)
            {
            	cellMenu.addSeparator();
            	cellMenu.add(actionProvider.getAction(260));
                // A charged appointment gets no item here; otherwise the item depends on whether
                // the appointment has a group appointment ID.
                if (!selected.isCharged())
                {
                    if (selected.getGroupAppointmentID() == null)
                    {
	                    cellMenu.add(actionProvider.getAction(140));
                    }
                    else
                    {
	                    cellMenu.add(actionProvider.getAction(145));
                    }
                }
            }
            // Attachments need read access to appointment procedures and also to either form
            // entries or procedure codes.
            boolean enableAttachments = (UtilityClient.checkAuthForRead(new FormEntryDBKey()) ||
            		UtilityClient.checkAuthForRead(new ProcedureCodeDBKey())) &&
            		UtilityClient.checkAuthForRead(new AppointmentProcedureDBKey());
            if (enableAttachments)
            {
            	cellMenu.add(actionProvider.getAction(261));
            }
            Action viewAction = actionProvider.getAction(340);
            boolean hasProfilePermission = true;
            boolean hasProfileViewPermission = true;
            // getAction may return null for this id, and then the item is left out.
            if (viewAction != null)
            {
            	cellMenu.add(viewAction);
            }
            
            // Plan editing is offered only when the clinic's package includes multiple treatment
            // plans.
            if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans())
            {            
	            Action editPlanAction = 
	            	actionProvider.getAction(590);
	            if (editPlanAction != null)
	            {
	            	cellMenu.add(editPlanAction);
	            }
            }
        }
        
        // availability actions need create authorization for the resource or for all
        boolean hasCreateAvailabilityPermissionForAll = 
	    	UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey());
        // The first availability action needs create permission for the selected resource or for
        // all resources; the second needs it for all.
        if (hasCreateAvailabilityPermissionForResource 
        		|| hasCreateAvailabilityPermissionForAll)
        {
	        cellMenu.addSeparator();
	        cellMenu.add(actionProvider.getAction(435));                    
        }        
        if (hasCreateAvailabilityPermissionForAll)
        {
	        cellMenu.add(actionProvider.getAction(425));
        }        
        cellMenu.setOpaque(true);
        cellMenu.setLightWeightPopupEnabled(true);
        return cellMenu;
    }
    
    public Insets getInsets()
    {
        // A 2-pixel top inset keeps the tab row off the top edge, and the other sides get none.
        return new Insets( 2, 0, 0, 0 );
    }

}
