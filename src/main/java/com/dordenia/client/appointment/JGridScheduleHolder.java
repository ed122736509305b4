/*
 * Shows the appointment book as one JGrid inside a tabbed pane whose tabs are either the seven
 * days of the current week or the profile's resources. Only the selected tab holds the grid's
 * scroll pane; every other tab holds a placeholder label. The view mode, kept in a
 * ScheduleViewState, picks one of seven grid models, each built on first use and later reset to
 * the selected resource and reloaded, while renderers, overlay producers and builders are shared
 * by all modes. Server DB events, cache changes, logon status and schedule-time changes arrive
 * through listener methods, update the appointment and revision managers or the state, and end in
 * a model reload or repaint on the event thread. User tab clicks are undone at once and replayed
 * through the view state, with the mUserTabSelection flag switched off around programmatic tab
 * changes; context menus are built from the current selection and the user's permissions, and the
 * column header offers day-list printing.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.DBEventPoller;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.appointment.grid.AppointmentBookGridHeader;
import com.dordenia.client.appointment.grid.AppointmentBookTimeHeader;
import com.dordenia.client.appointment.grid.action.AppointmentStatusAction;
import com.dordenia.client.appointment.grid.action.ChargeAppointmentAction;
import com.dordenia.client.appointment.grid.action.ChargeProductAction;
import com.dordenia.client.appointment.grid.action.CreateAppointmentAction;
import com.dordenia.client.appointment.grid.action.CreatePaymentAction;
import com.dordenia.client.appointment.grid.action.DeleteAppointmentAction;
import com.dordenia.client.appointment.grid.action.DeleteRecurringAppointmentsAction;
import com.dordenia.client.appointment.grid.action.EditAppointmentAction;
import com.dordenia.client.appointment.grid.action.EditAppointmentTPlanAction;
import com.dordenia.client.appointment.grid.action.EditClinicAvailabilityAction;
import com.dordenia.client.appointment.grid.action.EditResourceAvailabilityAction;
import com.dordenia.client.appointment.grid.action.OpenClientFolderAction;
import com.dordenia.client.appointment.grid.action.PrintAppointmentAction;
import com.dordenia.client.appointment.grid.action.ReverseAppointmentChargeAction;
import com.dordenia.client.appointment.grid.action.SendEConfirmationAction;
import com.dordenia.client.appointment.grid.action.ViewAttachmentsAction;
import com.dordenia.client.appointment.grid.model.AppointmentBookGridModel;
import com.dordenia.client.appointment.grid.model.CapacityAppointmentsModel;
import com.dordenia.client.appointment.grid.model.CapacityWeekAppointmentsModel;
import com.dordenia.client.appointment.grid.model.CloseUpAppointmentsModel;
import com.dordenia.client.appointment.grid.model.DailyAppointmentsModel;
import com.dordenia.client.appointment.grid.model.DayAvailabilityAppointmentsModel;
import com.dordenia.client.appointment.grid.model.WeekAppointmentsModel;
import com.dordenia.client.appointment.grid.model.WeekAvailabilityAppointmentsModel;
import com.dordenia.client.appointment.grid.overlay.AppointmentOverlayBuilder;
import com.dordenia.client.appointment.grid.overlay.AppointmentOverlaySpecsProducer;
import com.dordenia.client.appointment.grid.overlay.ClinicLocationOverlayBuilder;
import com.dordenia.client.appointment.grid.overlay.ClinicLocationOverlaySpecsProducer;
import com.dordenia.client.appointment.grid.overlay.DefaultAppointmentBookOverlaySpecsProducer;
import com.dordenia.client.appointment.grid.overlay.DefaultOverlayBuilder;
import com.dordenia.client.appointment.grid.overlay.ScheduleTimeRevisionOverlayBuilder;
import com.dordenia.client.appointment.grid.overlay.ScheduleTimeRevisionsOverlaySpecsProducer;
import com.dordenia.client.appointment.grid.renderer.AppointmentBookCellRenderer;
import com.dordenia.client.appointment.grid.renderer.AppointmentBookLaneRenderer;
import com.dordenia.client.appointment.grid.renderer.AppointmentDataRenderer;
import com.dordenia.client.appointment.grid.renderer.AvailabilityDataRenderer;
import com.dordenia.client.appointment.grid.renderer.ClinicLocationDataRenderer;
import com.dordenia.client.appointment.grid.renderer.ScheduleTimeRevisionsDataRenderer;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.SeparatorCSAction;
import com.dordenia.client.custom.context.ContextAware;
import com.dordenia.client.custom.context.ContextualPopupAdapter;
import com.dordenia.client.custom.grid.DefaultOverlaySpecsProducer;
import com.dordenia.client.custom.grid.GridHeader;
import com.dordenia.client.custom.grid.GridOverlayBuilder;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.event.GridModelAdapter;
import com.dordenia.client.custom.grid.event.GridModelEvent;
import com.dordenia.client.custom.grid.event.GridSelectionEvent;
import com.dordenia.client.custom.grid.event.GridSelectionListener;
import com.dordenia.client.custom.grid.model.GridModel;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.custom.grid.model.VetoableChangeHandler;
import com.dordenia.client.custom.grid.model.VetoableChangeHandlerImpl;
import com.dordenia.client.custom.grid.renderer.DefaultLaneDataRenderer;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.utils.DateUtils;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentCacheQueryParm;
import com.dordenia.remote.appointment.AppointmentChargeTranDBKey;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.resource.ScheduleTimeRevisionDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.Time;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * The constructor registers this instance with the schedule time source, the client cache, the DB
 * event poller and the logon status source, so all of those call back into the methods below; the
 * view state in mState drives most mode-specific behaviour through the hooks this class overrides.
 */
public class JGridScheduleHolder extends ScheduleHolder implements ContextAware {

    // -----------------------------------------------------------
    //                  CONSTANTS
    // -----------------------------------------------------------
    private static final long serialVersionUID = 1L;
    public static final String APPOINTMENT_SELECTED = "APPOINTMENT_SELECTED";
    /**
     * Row heights in pixels per view; 40 is also the row height that scrollToFirstEditLocation
     * multiplies by when it turns an interval slot into a scroll offset.
     */
    final static int CLOSE_UP_ROW_HEIGHT = 40;
    final static int DAY_ROW_HEIGHT = 40;
    final static int WEEK_ROW_HEIGHT = 40;
    final static int CAPACITY_ROW_HEIGHT = 40;
    /**
     * The single grid shared by every view mode; switching modes swaps its model and lane data
     * renderer, never the component itself, so listeners on the grid and its selection model
     * survive mode changes.
     */
    JGrid grid;
    /**
     * Turns model lock and unlock events into starting and ending the busy overlay; it is added to
     * JGrid's initial model in the constructor and to each model created in setViewMode, once per
     * model.
     */
    private GridModelAdapter gridModelLockAdapter;
    /**
     * Dispatcher keyed by the class of a lane's data; the constructor registers delegates for
     * appointment cells, clinic location keys and revision arrays, and the five non-availability
     * modes install it on the grid.
     */
    private DefaultLaneDataRenderer laneDataRenderer = new DefaultLaneDataRenderer();
    private AppointmentDataRenderer appointmentDataRenderer = new AppointmentDataRenderer();
    private ClinicLocationDataRenderer clinicLocationDataRenderer = new ClinicLocationDataRenderer();
    private ScheduleTimeRevisionsDataRenderer revisionsDataRenderer =  new ScheduleTimeRevisionsDataRenderer();
    /**
     * Installed directly as the lane data renderer in the two availability modes, bypassing the
     * dispatcher and its delegates.
     */
    private AvailabilityDataRenderer availabilityDataRenderer = new AvailabilityDataRenderer();
    /**
     * Attached to whichever model setViewMode makes current and detached from the outgoing model
     * at the start of each switch, so at most one model holds it at a time.
     */
    private VetoableChangeHandler vetoableGridChangeHandler =
        new VetoableChangeHandlerImpl(AppointmentManagerGUI.getInstance().getMainFrame());
    
    /**
     * One model per view mode, null until that mode is first shown; later visits reuse the same
     * instance by setting its resource and reloading it, which is why its lock listener is added
     * only at creation.
     */
    private AppointmentBookGridModel mCloseUpModel = null;
    private AppointmentBookGridModel mDailyModel = null;
    private AppointmentBookGridModel mWeekModel = null;
    private AppointmentBookGridModel mCapacityModel = null;
    private AppointmentBookGridModel mCapacityWeekModel = null;
    private AppointmentBookGridModel mDayAvailabilityModel = null;
    private AppointmentBookGridModel mWeekAvailabilityModel = null;

    // Tab Panel for days of week or resources for this clinic location
    JTabbedPane mTabbedPane = null;
    // Scroll Pane on which the appointment grid is placed
    JScrollPane mScrollPane = null;
    // State of the view from which behavior can be queried
    ScheduleViewState mState;
    // Resource, if it exists, selected when in the last week view mode
    Resource             mSelectedResource = null;
    // Listeners to time synchronization source
    PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

    // Toggles whether a tab event is user generated
    boolean mUserTabSelection = true; // true if listener should fire

    /**
     * Supplies the parent frame for the header print actions and the three detail-view actions at
     * the top of every context menu.
     */
    ActionProvider mActionProvider;

    /**
     * Creates the grid based appointment book holder.
     */
    public JGridScheduleHolder(ActionProvider actionProvider) {
        super();

        mActionProvider = actionProvider;
        // BorderLayout lets the tabbed pane, added in the centre, fill the whole holder.
        setLayout(new BorderLayout());
        
        // Initialize tab colors
        selectedTabColor = new Color(0xF4F7F9);
        unselectedTabColor = new Color(0xD1E2F1);

        // shortcut for later
        ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();


        this.gridModelLockAdapter = new GridModelAdapter() {
            // Created once, on the first lock, over the grid, and reused for every later lock;
            // both creation and use happen inside invokeLater, on the event thread.
            private BusyComponent screenLocker = null;
            @Override
            public void modelStateChanged(GridModelEvent event) {
                switch(event.getId()) {
                    case MODEL_LOCKED:
                        // Lock grid input
                        SwingUtilities.invokeLater(new Runnable() {
                           @Override
                            public void run() {
                                if (screenLocker == null) {
                                    screenLocker = BusyComponent.createBusy(JGridScheduleHolder.this.grid);
                                }
                                BusyComponent.startBusy();
                            }
                        });
                        break;
                        
                    // Ending the busy state is queued on the event thread as well, so it runs after
                    // a queued start.
                    case MODEL_UNLOCKED:
                        // Unlock grid input
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                BusyComponent.endBusy();
                            }
                        });
                        break;

                    default:
                        break;
                }
            }
        };

        // create table
        grid = new JGrid();
        grid.setStandardLaneUnitSize(30);
        // The adapter is given this holder, which as a ContextAware supplies the trigger
        // components from getContextTriggers and the menu entries from getContextualActions.
        new ContextualPopupAdapter(this);
        grid.setLaneRenderer(new AppointmentBookLaneRenderer());
       
        // Each data class registered here is also registered with the overlay specs producer and
        // the overlay builder below; a new lane data type needs an entry in all three tables to
        // render and overlay consistently.
        this.laneDataRenderer.registerDelegate(CellAppointmentData.class, appointmentDataRenderer);
        this.laneDataRenderer.registerDelegate(ClinicLocationDBKey.class, clinicLocationDataRenderer);
        this.laneDataRenderer.registerDelegate(ScheduleTimeRevision[].class, revisionsDataRenderer);
        grid.setLaneDataRenderer(this.laneDataRenderer);
        grid.setGridCellRenderer(new AppointmentBookCellRenderer());
        
        DefaultOverlaySpecsProducer overlaySpecsProducer = new DefaultAppointmentBookOverlaySpecsProducer();
        overlaySpecsProducer.registerDelegate(CellAppointmentData.class, new AppointmentOverlaySpecsProducer());
        overlaySpecsProducer.registerDelegate(ClinicLocationDBKey.class, new ClinicLocationOverlaySpecsProducer());
        overlaySpecsProducer.registerDelegate(ScheduleTimeRevision[].class, new ScheduleTimeRevisionsOverlaySpecsProducer());
        grid.setOverlaySpecsProducer(overlaySpecsProducer);
        
        GridOverlayBuilder overlayBuilder = new DefaultOverlayBuilder();
        overlayBuilder.registerDelegateBuilder(CellAppointmentData.class, new AppointmentOverlayBuilder());
        overlayBuilder.registerDelegateBuilder(ClinicLocationDBKey.class, new ClinicLocationOverlayBuilder());
        overlayBuilder.registerDelegateBuilder(ScheduleTimeRevision[].class, new ScheduleTimeRevisionOverlayBuilder());
        grid.setOverlayBuilder(overlayBuilder);
        
        // Only JGrid's initial model is covered here; models made later in setViewMode add the
        // same adapter themselves when they are created.
        grid.getModel().addGridModelListener(gridModelLockAdapter);
        // Selection changes are forwarded to the view state as column selections by
        // GridSelectionHandler.
        grid.getSelectionModel().addGridSelectionListener(new GridSelectionHandler());
        grid.setDecorationsRenderingEnabled(profile.isDecorationsRenderingEnabled());
        // Only appointment cells are marked editable; clinic location and revision lane data are
        // not.
        grid.addEditableObjectType(CellAppointmentData.class);

        // Both panes must exist before changeView below, because setting up a view fills the tabs
        // and places this scroll pane on one of them.
        mScrollPane = createScrollPane(grid);
        mTabbedPane = createTabbedPane();
        add(mTabbedPane, BorderLayout.CENTER);

        
        // With no resource keys in the profile the daily view, mode 2, is forced; otherwise the
        // first profile resource is selected before the user's last view is restored, so a
        // resource-based model built during changeView receives it.
        if (ArrayUtilities.isEmpty(profile.getResourceKeys())) {
            // daily view
            this.mState = ScheduleViewState.changeView(this, 2);
        }
        else {
            setSelectedResource(profile.getResources().iterator().next());
            this.mState = ScheduleViewState.changeView(this, SchedulingClient.getUser().getLastAppointmentbookView());
        }

        // listen for schedule time changes
        TimeController.addScheduleTimeListener(this); // need to know when time has changed...
        ClientCache.getCache().addCacheListener(this);

        // add self as a db event listener
        DBEventPoller.addEventListener(this);

        // Y enables the grid; N and D disable it and set the message the disabled grid shows; any
        // other command leaves the grid unchanged.
        SchedulingClient.addLogonStatusListener(new ActionListener(){
           @Override
           public void actionPerformed(ActionEvent e) {
                String action = e.getActionCommand();

                if("Y".equals(action)) {
                    grid.setEnabled(true);
                }else if("N".equals(action)) {
                    // Not logged in
                    grid.setDisabledGridMessage("You are not currently logged in, please try to restore your session.");
                    grid.setEnabled(false);
                }else if("D".equals(action)) {
                    // Disconnected
                    grid.setDisabledGridMessage("Your connection to the server has been lost.<br>Please check your internet connection and then attempt to restore your session.");
                    grid.setEnabled(false);
                }
           }
        });

    }

    /** Clear associated caches */
    @Override
    public void clearCache(){
        // The view state owns the cached schedule data, so clearing is delegated to it.
        mState.clearCache();
    }

    /**
     * Handle cacheChanged event
     */
    @Override
    public void cacheChanged(final CacheEvent event) {
        // The key is read before deferring; the work runs on the event thread because it rebuilds
        // tabs and repaints Swing components.
        final IDBKey typeKey = event.getTypeKey();
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                // Appointment type changes only affect how appointments are drawn, so a repaint is
                // enough; resource changes also rebuild the tab set for the current mode before
                // repainting, since week-type tabs carry resource names and icons.
                if(typeKey instanceof AppointmentTypeDBKey) {
                    // refresh appointment displays
                    repaint();
                }
                else if(typeKey instanceof ResourceDBKey) {
                    switch(mState.getViewMode()) {
                        // close-up, daily and day availability views
                        case 1:
                        case 2:
                        case 6:
                            setDayViewTabTitles();
                            break;

                        // week, capacity, capacity week and week availability views
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                            setWeekViewTabTitles();
                            break;
                        
                        default:
                            break;
                    }

                    repaint();
                }
            }
        });
    }

    /** Internal method to do main refresh**/
    @Override
    void refresh(Object notificationObject) {
        // The view state decides from the notification object whether its cached data is still
        // valid and reloads if not.
        mState.validateCache(notificationObject);
    }

    /**
     * Creates a minimum size for this component (Overridden to add extra space for left fixed header)
     */
    @Override
    public Dimension getMinimumSize() {
        Dimension size=super.getMinimumSize();
        size.width+=20;
        return size;
    }


    /**
     * Update all views in response to an updated Profile setting
     */
    @Override
    void displayProfileChanged() {
       // Set window title to reflect current sched prefs
       AppointmentManagerGUI.getInstance().updateAppointmentBookWindowTitle();
       // Make sure selected location is being displayed in the navmgr combox
       AppointmentManagerGUI.getInstance().getNavigationManagerGUI().clinicLocationChanged();

       // The window title and the navigation combo are refreshed first; the view state then reacts
       // to the new profile settings.
       mState.displayProfileChanged();
    }

    /**Clear selections**/
    @Override
    public void clearSelection() {
        grid.clearSelection();
    }

    /**
     * Handle DBEvent messages from remote server. Only appointment,
     * schedule time revision and resource events are handled.
     */
    @Override
    public void handle(DBEvent event) {
        // immediately exit if event is invalid
        if (event != null &&
            (event.getTypeKey() instanceof AppointmentDBKey ||
             event.getTypeKey() instanceof ScheduleTimeRevisionDBKey ||
             event.getTypeKey() instanceof ResourceDBKey)) {
            int eventType = event.getEventType();
            IDBKey[] eventKeys = event.getTargetObjectKeys();
            PersistentObject[] eventObjs = event.getTargetObjects();

            // Appointment and revision events update their managers; resource events pass the
            // filter but update no manager and only lead to the reload below.
            if (event.getTypeKey() instanceof AppointmentDBKey) {
                handleAppointmentEvent(eventType, eventKeys, eventObjs);
            }
            else if (event.getTypeKey() instanceof ScheduleTimeRevisionDBKey) {
                handleScheduleTimeRevisionEvent(eventType, eventKeys, eventObjs);
            }

            // Runs tableDataChanged at once when already on the event thread and queues it
            // otherwise, so the grid reloads only after the managers above have been updated.
            ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
                @Override
                public void run() {
                    tableDataChanged();
                }
            });
        }
    }

    /**
     * Type 1 passes each target object to addAppointment, type 2 to updateAppointment, and type 3
     * passes each target key to removeAppointment; only type 3 reads keys, the others read
     * objects. Unknown types are logged and ignored, though handle still reloads the grid
     * afterwards.
     */
    private void handleAppointmentEvent(int eventType, IDBKey[] eventKeys,
            PersistentObject[] eventObjs) {
        switch (eventType) {
            case 1:
                for (int i = 0; i < eventObjs.length; i++) {
                    Appointment appt = (Appointment) eventObjs[i];
                    DailyAppointmentManager.getManager().addAppointment(appt);
                }
                break;
            case 2:
                for (int i = 0; i < eventObjs.length; i++) {
                    Appointment appt = (Appointment) eventObjs[i];
                    DailyAppointmentManager.getManager().updateAppointment(appt);
                }
                break;
            case 3:
                for (int i = 0; i < eventKeys.length; i++) {
                    AppointmentDBKey apptKey = (AppointmentDBKey) eventKeys[i];
                    DailyAppointmentManager.getManager().removeAppointment(apptKey);
                }
                break;
            default :
                SchedulingClient.printMessage(
                    "ScheduleHolder.  Received invalid Appointment DBEvent: "+eventType);
                break;
        }
    }

    /**
     * Uses the same 1, 2, 3 scheme as handleAppointmentEvent, applied to the schedule revision
     * manager: objects are added or updated, keys are removed, anything else is logged.
     */
    private void handleScheduleTimeRevisionEvent(int eventType,
            IDBKey[] eventKeys, PersistentObject[] eventObjs) {
        switch (eventType) {
            case 1:
                for (int i = 0; i < eventObjs.length; i++) {
                    ScheduleTimeRevision revision = (ScheduleTimeRevision) eventObjs[i];
                    ScheduleRevisionManager.getManager().addRevision(revision);
                }
                break;
            case 2:
                for (int i = 0; i < eventObjs.length; i++) {
                    ScheduleTimeRevision revision = (ScheduleTimeRevision) eventObjs[i];
                    ScheduleRevisionManager.getManager().updateRevision(revision);
                }
                break;
            case 3:
                for (int i = 0; i < eventKeys.length; i++) {
                    ScheduleTimeRevisionDBKey revKey = (ScheduleTimeRevisionDBKey) eventKeys[i];
                    ScheduleRevisionManager.getManager().removeRevision(revKey);
                }
                break;
            default :
                SchedulingClient.printMessage("ScheduleHolder.  Received invalid ScheduleTimeRevision DBEvent: "+eventType);
                break;
        }
    }

    /** Set the mode for appointment wrapper
     */
    @Override
    void setViewMode(int mode) {
        
        // The veto handler leaves the outgoing model before the switch; the last step of this
        // method attaches it to the incoming model.
        grid.getModel().removeVetoableChangeHandler();
        
        GridModel model = null;
        
        // Time and resource are read once; a newly built model gets the time, while an existing
        // model is only given the resource here before reloading.
        GregorianCalendar time = TimeController.getTime();
        Resource selectedResource = getSelectedResource();
        DailyAppointmentManager apptMgr = DailyAppointmentManager.getManager();
        ScheduleRevisionManager revMgr = ScheduleRevisionManager.getManager();
        
        switch(mode) {
            case 1: // close-up view
                if (mCloseUpModel == null) {
                    mCloseUpModel = new CloseUpAppointmentsModel(time, selectedResource, apptMgr, revMgr);
                    mCloseUpModel.addGridModelListener(gridModelLockAdapter);
                }
                else {
                    mCloseUpModel.setResource(selectedResource);
                    mCloseUpModel.reload();
                }
                model = mCloseUpModel;
                grid.setLaneDataRenderer(laneDataRenderer);
                grid.setModel(model);
                // Capacity rendering is switched on for every mode, on whichever renderer that
                // mode installs.
                appointmentDataRenderer.setCapacityRenderingEnabled(true);
                setDayViewTabTitles();
                break;
            case 2: // daily view
                if (mDailyModel == null) {
                    // The daily model is built without a resource; it only receives one through
                    // setResource on later visits, and the day availability model below is treated
                    // the same way.
                    mDailyModel = new DailyAppointmentsModel(time, apptMgr, revMgr);
                    mDailyModel.addGridModelListener(gridModelLockAdapter);
                }
                else {
                    mDailyModel.setResource(selectedResource);
                    mDailyModel.reload();
                }
                model = mDailyModel;
                grid.setLaneDataRenderer(laneDataRenderer);
                grid.setModel(model);
                appointmentDataRenderer.setCapacityRenderingEnabled(true);
                setDayViewTabTitles();
                break;
            case 3: // week view
                if (mWeekModel == null) {
                    mWeekModel = new WeekAppointmentsModel(time, apptMgr, revMgr, selectedResource);
                    mWeekModel.addGridModelListener(gridModelLockAdapter);
                } else {
                    mWeekModel.setResource(selectedResource);
                    mWeekModel.reload();
                }
                model = mWeekModel;
                grid.setLaneDataRenderer(laneDataRenderer);
                grid.setModel(model);
                appointmentDataRenderer.setCapacityRenderingEnabled(true);
                setWeekViewTabTitles();
                break;
            case 4: // capacity view
                if (mCapacityModel == null) {
                    mCapacityModel = new CapacityAppointmentsModel(apptMgr, revMgr, time, selectedResource);
                    mCapacityModel.addGridModelListener(gridModelLockAdapter);
                }
                else {
                    mCapacityModel.setResource(selectedResource);
                    mCapacityModel.reload();
                }
                model = mCapacityModel;
                grid.setLaneDataRenderer(laneDataRenderer);
                grid.setModel(model);
                appointmentDataRenderer.setCapacityRenderingEnabled(true);
                setWeekViewTabTitles();
                break;
            case 5: // capacity week view
                if (mCapacityWeekModel == null) {
                    mCapacityWeekModel = new CapacityWeekAppointmentsModel(time, apptMgr, revMgr, selectedResource);
                    mCapacityWeekModel.addGridModelListener(gridModelLockAdapter);
                } else {
                    mCapacityWeekModel.setResource(selectedResource);
                    mCapacityWeekModel.reload();
                }
                model = mCapacityWeekModel;
                grid.setLaneDataRenderer(laneDataRenderer);
                grid.setModel(model);
                appointmentDataRenderer.setCapacityRenderingEnabled(true);
                setWeekViewTabTitles();
                break;                
            case 6: // day availability view
                if (mDayAvailabilityModel == null) {
                    mDayAvailabilityModel = new DayAvailabilityAppointmentsModel(time, apptMgr, revMgr);
                    mDayAvailabilityModel.addGridModelListener(gridModelLockAdapter);
                }
                else {
                    mDayAvailabilityModel.setResource(selectedResource);
                    mDayAvailabilityModel.reload();
                }
                model = mDayAvailabilityModel;
                // The availability modes install the availability renderer directly, so
                // appointment, location and revision delegates of the dispatcher are not used in
                // these views.
                grid.setLaneDataRenderer(availabilityDataRenderer);
                grid.setModel(model);
                availabilityDataRenderer.setCapacityRenderingEnabled(true);
                setDayViewTabTitles();
                break;
            case 7: // week availability view
                if (mWeekAvailabilityModel == null) {
                    mWeekAvailabilityModel = new WeekAvailabilityAppointmentsModel(time, apptMgr, revMgr, selectedResource);
                    mWeekAvailabilityModel.addGridModelListener(gridModelLockAdapter);
                }
                else {
                    mWeekAvailabilityModel.setResource(selectedResource);
                    mWeekAvailabilityModel.reload();
                }
                model = mWeekAvailabilityModel;
                grid.setLaneDataRenderer(availabilityDataRenderer);
                grid.setModel(model);
                availabilityDataRenderer.setCapacityRenderingEnabled(true);
                setWeekViewTabTitles();
                break;
            default:
                // Only modes 1 to 7 are valid; any other value throws before a model or renderer
                // is installed.
                throw new RuntimeException("ScheduleHolder: received invalid view mode - "+mode);
        }
        
        // Every valid branch has set model, so the handler always lands on the model now shown.
        model.setVetoableChangeHandler(vetoableGridChangeHandler);

    }
    
    /**
     * Rebuilds seven day tabs for the current week with the listener off; today's tab gets the
     * scroll pane, the rest get placeholder labels so that selecting them still fires a change
     * event, and displayTabPane then selects today.
     */
    private void setDayViewTabTitles() {
        mUserTabSelection = false; // disable listener temporarily

        getTabbedPane().removeAll();
        String[] days = getDaysOfWeek();

        // calculate selected day index
        int currentDay = TimeController.getTime().get(GregorianCalendar.DAY_OF_WEEK) - 1;

        // DAY_OF_WEEK counts from Sunday = 1, so subtracting one indexes the Sunday-first array
        // from getDaysOfWeek; a Wednesday gives 4 - 1 = 3, the fourth tab, which becomes
        // tabToSelect.
        int tabToSelect = 0;
        for(int i = 0; i < days.length; i++) {
            boolean atCurrentDay = (i == currentDay);
            if(atCurrentDay) { // current day
                getTabbedPane().add(days[i], getScrollPane());
                tabToSelect = i;
            }
            else { // other days of week; placeholder panels to allow the 
                   // selection event to fire
                getTabbedPane().add(days[i], new JLabel("appointment book schedule placeholder"));
            }
        }

        // Re-enabled before displayTabPane, which switches the flag off and on again around its
        // own selection change.
        mUserTabSelection = true; // enable listener
        displayTabPane(tabToSelect);
    }
    
    /** Fill String array with days for the week of the schedule.*/
    public static String[] getDaysOfWeek() {
        // Steps back one day at a time until Sunday, then builds seven labels of the
        // DateUtils.DAYS_OF_WEEK entry at the same index, two spaces and the day of month. Because
        // DATE is read after each add, a week whose Tuesday is the 1st, after a 31-day month,
        // yields day numbers 30, 31, 1, 2, 3, 4, 5.
        GregorianCalendar cal = TimeController.getTime();
        while(cal.get(GregorianCalendar.DAY_OF_WEEK) != GregorianCalendar.SUNDAY) {
            // go back 1 day to find Sunday
            cal.add(GregorianCalendar.DAY_OF_YEAR, -1);
        }
        
        String[] days = new String[7];
        for(int iDay = 0; iDay < 7; iDay++) {
            StringBuffer buf = new StringBuffer(20);
            buf.append(DateUtils.DAYS_OF_WEEK[iDay]);
            buf.append("  "); // two spaces before date for readability
            buf.append(cal.get(GregorianCalendar.DATE));
            days[iDay] = buf.toString();

            // increase date by 1 day
            cal.add(GregorianCalendar.DAY_OF_YEAR, 1);
        }
        
        return days;
    }
    
    @Override
    public void scrollToFirstEditLocation() {
        // Stays 0 when no resource is selected; the final offset is then (0 - 1) * 40 = -40, which
        // the scroll bar's range model clamps to its minimum, the top of the grid.
        int scrollDestination = 0;

        // get schedule data
        DailyAppointmentManager dailyManager = DailyAppointmentManager.getManager();
        ScheduleRevisionManager revisionManager = ScheduleRevisionManager.getManager();
        Resource resource = getSelectedResource();
        
        if (resource != null) {
            ResourceDBKey resourceKey = resource.getDBKey();
            ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
            ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
            // The search for the earliest appointment starts at the time of the profile's first
            // interval on the current schedule day.
            Time rowTime = prof.getTimeAtInterval(0);
            GregorianCalendar actualTime = TimeController.getTimeOfDay(rowTime);
            
            // find most early appointment
            
            GregorianCalendar appointmentTime = dailyManager.getEarliestStartTimeFromDailyAppointments(actualTime, resourceKey, locationKey);
            
            boolean foundAppointment = false;
            int earliestApptSlot = 0;
            if (appointmentTime != null) { // if scheduled appointment is available                
                
                Time earliestAppointmentTime = new Time(appointmentTime);
                
                foundAppointment = true;                
                // Converts the appointment start into an interval index counted from the profile
                // start: with a start of 8:00, 15-minute intervals and an appointment at 9:40, ((9
                // - 8) * 60 + 40 - 0) / 15 = 100 / 15 = 6 after integer division.
                earliestApptSlot = ((((earliestAppointmentTime.getHour() - prof.getStartTime().getHour()) * 60) + earliestAppointmentTime.getMinute()) - (prof.getStartTime().getMinute())) / prof.getIntervalSize();
            }

            int earliestRevSlot = 0;
            boolean foundRevision = false;
            
            // Walks intervals in order and stops at the first bookable one: where revisions exist,
            // the highest-priority one must make time available at this location; where none
            // exist, the interval counts only if the current location is the resource's default
            // location, so for any other location such intervals are skipped.
            for (int i = 0; i < prof.getNumberOfIntervals(); i++) {
                Time row = prof.getTimeAtInterval(i);
                GregorianCalendar time = TimeController.getTimeOfDay(row);
                ScheduleTimeRevision[] rev = revisionManager.fetchRevisions(time, locationKey, resourceKey);

                if (rev != null && rev.length != 0) {
                    ScheduleTimeRevision highPriorityRevision = ScheduleTimeRevision.getHighestPriorityRevision(rev);
                    
                    if (!highPriorityRevision.makesAvailable() || !highPriorityRevision.getTempLocationKey().equals(locationKey)) {
                        // revision does not make this location available
                        continue;
                    }
                    
                    // found
                    earliestRevSlot = i;
                    foundRevision = true;
                    break;
                } else {
                    // otherwise make sure look for free slot only for default
                    // resource's
                    // location
                    if (locationKey.getID() != resource.getDefaultLocationKey().getID()) {
                        continue;
                    }

                    // found
                    earliestRevSlot = i;
                    foundRevision = true;
                    break;
                }
            }
            
            // With both found, the earlier slot wins; with one found, max picks it because the
            // other stayed 0; with neither, the result is 0. For a revision slot 4 and an
            // appointment slot 6 both found, the destination is 4, giving an offset of (4 - 1) *
            // 40 = 120 pixels.
            if ( (foundRevision && foundAppointment) ) {
                scrollDestination = Math.min(earliestRevSlot, earliestApptSlot);
            } else {
                scrollDestination = Math.max(earliestRevSlot, earliestApptSlot);
            }
        }
        
        // scroll one interval above the destination so that its row is fully visible
        int adjustedScrollValue = (scrollDestination - 1) * 40;
        
        // modify scroll position
        getScrollPane().getVerticalScrollBar().setValue(adjustedScrollValue);        
    }

   /** tabStructure changed */
    @Override
    void tabStructureChanged() {
        // setWeekViewTabTitles also toggles the flag, but returns early for an empty resource list
        // before re-enabling it; switching it back on here restores listening in that case too.
        mUserTabSelection = false;
        setWeekViewTabTitles();
        mUserTabSelection = true;
    }

    /**
     * Set the tab titles in the week view, one tab per profile resource, and select the tab of the selected resource.
     */
    @Override
    void setWeekViewTabTitles() {
        mUserTabSelection = false; // disable listener temporarily

        // remove all existing tabs (first level)
        getTabbedPane().removeAll();

        // get resource tabs
        ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile();
        // The LinkedList constructor copies the profile's resources, so iterating below does not
        // depend on the profile's own collection.
        LinkedList<Resource> resourceList = new LinkedList<Resource>(prof.getResources());

        // if no resources exist for this location, leave the tabs empty
        if(resourceList == null || resourceList.isEmpty())
            return;

        // there are resources: add panel and label for each resource tab
        ListIterator<Resource> it = resourceList.listIterator();
        // The first resource's tab always receives the scroll pane and is the default selection;
        // only later resources are compared with the selected resource, and index advances with
        // each added tab so icons land on the right tab.
        Resource resource = it.next();

        // Add tab for first resource and display table
        String resourceName = EntityNameTableCellRenderer.renderName(resource.getEntityName(), false, false);
        getTabbedPane().add(resourceName, getScrollPane());
        int tabToSelect = 0;
        int index = 0;

        // Set icon if resource has one
        if(resource.getIconParam() != null) {
            getTabbedPane().setIconAt(index, new ShapeIcon(resource.getIconParam()));
        }

        // add the remaining resources with just placeholder panels
        while(it.hasNext() ) {
            resource = it.next();

            resourceName = EntityNameTableCellRenderer.renderName(resource.getEntityName(), false, false);
            getTabbedPane().add(resourceName, new JLabel("appointment book schedule placeholder"));
            index++;

            // set icon if resource has one
            if(resource.getIconParam() != null) {
                getTabbedPane().setIconAt(index, new ShapeIcon(resource.getIconParam()));
            }

            // if this tab was last selected
            if(resource.equals(getSelectedResource()) ) {
                // select this tab
                tabToSelect = index;
            }
        }

        mUserTabSelection = true; // enable listener
        displayTabPane(tabToSelect);
    }

    /**Default index of selected tab*/
    @Override
    int getSelectedTabIndex() {
        return getTabbedPane().getSelectedIndex();
    }

    /**Get the index of the selected column.
     * @return Column index or -1 if no column is selected.*/
    @Override
    int getSelectedColumn() {
        // The column is the lane index at the grid's active location, or -1 when the grid has no
        // active location.
        Point activeLocation = grid.getActiveLocation();
        if (activeLocation != null) {
            return grid.getModel().getLaneIndexAt(activeLocation);
        }
        return -1;
    }
    
    /**Get the index of the selected row.
     * @return Always -1 in this implementation.*/
    @Override
    int getSelectedRow() {
        return -1;
    }
    
    /**Get the GregorianCalendar associated with the currently selected cell.
     * @return Calendar; Calendar with date and star time of selection, or null if no cell is selected.*/
    @Override
    public GregorianCalendar getSelectedDateTime() {
        Point activeLocation = grid.getActiveLocation();
        if (activeLocation != null) {
            // getTimeAt's result is cast, so this relies on the grid producing a GregorianCalendar
            // for the active location.
            return (GregorianCalendar)grid.getTimeAt(activeLocation);
        }
        return null;
    }

    @Override
    public Resource getSelectedResource() {
        return mSelectedResource;
    }

    /**Set the selected resource and pass it to the current grid model*/
    @Override
    void setSelectedResource(Resource resource) {
        // The field is written first, so setViewMode hands it to any model it builds later even if
        // pushing it to the current model fails; exceptions from the model are printed and
        // swallowed. In the constructor this runs while the grid still has JGrid's initial model,
        // which gets the resource only if it is an AppointmentBookGridModel.
        mSelectedResource = resource;
        try{
            if (AppointmentBookGridModel.class.isAssignableFrom(this.grid.getModel().getClass())) {
                ((AppointmentBookGridModel)this.grid.getModel()).setResource(resource);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Increase schedule time*/
    @Override
    public void incrementScheduleTime() {
        mState.incrementTime();
    }
    /** Decrease schedule time*/
    @Override
    public void decrementScheduleTime() {
        mState.decrementTime();
    }

    /**
     * Gets Appointment object of selected cell, if one exists.
     */
    @Override
    public Appointment getSelectedAppointment() {
        // Only the first appointment of a cell that holds several is returned; cells with a null
        // or empty array give null.
        Object data = getSelectedObject();
        if(data != null && data instanceof CellAppointmentData) {
            Appointment[] appointments = ((CellAppointmentData)data).getAppointmentsArray();
            if (appointments != null && appointments.length > 0) {
                return appointments[0];
            }
        } // no selection made
        
        return null;
    }
    
    /**
     * Gets the ScheduleTimeRevisions of the selected cell, if they exist.
     */
    @Override
    public ScheduleTimeRevision[] getSelectedRevisions() {
        Object selected = getSelectedObject();
        // Revision lanes carry an array of revisions as their data, which is returned as is rather
        // than copied.
        if (selected != null && selected instanceof ScheduleTimeRevision[]) {
            return (ScheduleTimeRevision[]) selected;
        }
        return null;
    }

    private Object getSelectedObject() {
        // Unwraps the LaneData the grid reports as selected; null when nothing is selected or the
        // lane data holds null.
        LaneData selectedObject = grid.getSelectedObject();
        if(selectedObject != null) {
            return selectedObject.getData();
        } // no selection made
        
        return null;
    }

    // ========================= ScheduleViewState Info ====================
    /** Get the current state
     */
    @Override
    public ScheduleViewState getState() {
        return mState;
    }
    /** Set the state
     * @see ScheduleViewState#processEvent
     */
    @Override
    public void setState(int state) {
        // processEvent returns the state to use from now on, so the field is replaced with its
        // result.
        mState = mState.processEvent(state);
    }

    // ====================== Time Controller ==============================
    /**
     * Called when the schedule time changes. Objects register as
     * a listener by calling TimeController.addScheduleTimeListener().
     *
      @param e  The name of the field updated and the new value. Only Calendar values are handled.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Only Calendar values move the view; other new values of the property change are ignored.
        if(e.getNewValue() instanceof Calendar)
            mState.newTime((Calendar)e.getNewValue());
    }
    /**
     * Index of the tab that currently holds the grid, written by displayTabPane; the tab listener
     * snaps user clicks back to it until the view state has handled the click.
     */
    int mLastTabSelected = 0;

    /**Create the Appointment Book tabbed pane*/
    private JTabbedPane createTabbedPane() {
        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setOpaque(true);
        tabbedPane.addChangeListener(new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent e) {
                // disallow user tab selections
                final int selected = getTabbedPane().getSelectedIndex();
                // A user click is undone by reselecting the previous tab with the flag off, so
                // that nested change event takes the highlighting branch instead; the busy
                // indicator is shown, and the clicked index goes to the view state on a later
                // event-thread turn, after which the busy state ends.
                if(mUserTabSelection) {
                    mUserTabSelection = false;
                    getTabbedPane().setSelectedIndex(mLastTabSelected);
                    mUserTabSelection = true;
                    BusyComponent.startBusy("loading...");
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run(){
                            mState.tabSelected(selected);
                            BusyComponent.endBusy();
                        }
                    });
                    return;
                }
                // highlight the selected tab
                int tabsCount=mTabbedPane.getTabCount(),i;
                // Reached for programmatic selections: every tab first gets the unselected
                // background and black text, then the selected tab gets the selected background
                // and white text. An index of -1, as right after removeAll, skips the colouring.
                if (tabsCount>0 && selected>=0) {
                     for (i=0;i<tabsCount;i++) {
                         mTabbedPane.setBackgroundAt(i,unselectedTabColor);
                         mTabbedPane.setForegroundAt(i,Color.black);
                     }
                     mTabbedPane.setBackgroundAt(selected, selectedTabColor);
                     mTabbedPane.setForegroundAt(selected,Color.white);
                }
            }
        });
        // Background behind the tab strip; the UI below replaces the Metal look for these tabs.
        tabbedPane.setBackground(new Color(0xBCC9E3));
        tabbedPane.setUI(new ApptBookTabPaneUI());
        return tabbedPane;
    }

    /**
     * UI for the appointment book tabs
     */
    class ApptBookTabPaneUI extends MetalTabbedPaneUI {
        @Override
        protected void installDefaults(){
            super.installDefaults();
            // The Metal select colour and tab area background are replaced after the defaults
            // load; UIManager.put also writes the tab area colour into the global UI defaults, so
            // other components reading that key see it too.
            selectColor=new Color(0x0A89BA);
            tabAreaBackground=UIManager.getColor("Panel.background");
            UIManager.put("TabbedPane.tabAreaBackground",tabAreaBackground);
        }
    }

    /**
     * Get the JTabPane for appointment views, either days of week or resources
     */
    @Override
    JTabbedPane getTabbedPane() {
        return mTabbedPane;
    }

    /**
     * Update display; make selected index visible in tabbed pane
     * Bring the appropriate panel to topmost view state; Used by view state
     */
   @Override
   void displayTabPane(int tabIndex) {
        // replace JScrollPane on existing properties tab with label
        int tableIndex = getTabbedPane().indexOfComponent(getScrollPane());

        // The grid's current tab was looked up before the selection changes; with the flag off,
        // this selection is not treated as a user click. If the grid already sits on the target
        // tab, it is swapped for a placeholder and then put straight back.
        mUserTabSelection = false; // disable listener

        // select the tab
        getTabbedPane().setSelectedIndex(tabIndex);

        mUserTabSelection = true; // enable listener

        // previously chosen Resource might not exist for current week: replace
        // panel if necessary
        if(tableIndex > -1) // if "properties tab" already exists
            getTabbedPane().setComponentAt(tableIndex, new JLabel("appointment book schedule placeholder"));

        // place the grid on the selected tab
        getTabbedPane().setComponentAt(tabIndex, getScrollPane());
        getScrollPane().setVisible(true);
        // Recorded so the tab listener can restore this tab when the user clicks another one.
        mLastTabSelected=tabIndex;
    }

    /**Get count of selected cells*/
    @Override
    public int getSelectedCellsCount() {
        // Fixed at one; the grid's actual selection extent is not consulted.
        return 1;
    }

    /**Get end time currently selected.
     * @return Time of last selected cell or null if none selected.*/
    @Override
    public Time getSelectedEndTime() {
        // TODO implement multiple cell selection support
        return null;
    }

    /**Get array of resource keys with selected cells*/
    @Override
    public ResourceDBKey[] getResourceKeysWithSelectedCells() {
        // Built from the held selected resource, not from the grid's selected cells: an empty
        // array when none is held, otherwise exactly one key.
        Resource selectedResource = getSelectedResource();

        ResourceDBKey[] selRes =  selectedResource == null ? new ResourceDBKey[0] :
                                  new ResourceDBKey[]{selectedResource.getDBKey()};

        return selRes;
    }

    /**Get clinic location key of selection.
     * @return ClinicLocationDBKey of selection.*/
    @Override
    public ClinicLocationDBKey getSelectedClinicLocationKey() {
        // Always the profile's current location; the grid selection does not affect it.
        return SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().getDBKey();
    }

    /**Create scroll pane on which scheduler and row headings are placed.*/
    private JScrollPane createScrollPane(JGrid grid) {
        // The column header carries the print popup; the row header shows the time axis for the
        // same grid.
        GridHeader columnHeader = new AppointmentBookGridHeader(grid);
        columnHeader.addMouseListener(new ColumnHeaderPopupMouseListener(grid));

        AppointmentBookTimeHeader rowsHeader = new AppointmentBookTimeHeader(grid);


        JScrollPane scrollPane = new JScrollPane(grid);
        scrollPane.setColumnHeaderView(columnHeader);
        scrollPane.setRowHeaderView(rowsHeader);
        JScrollBar hScroll = scrollPane.getHorizontalScrollBar();
        // Arrow clicks scroll 16 pixels at a time in both directions.
        if(hScroll != null)
            hScroll.setUnitIncrement(16);
        JScrollBar vScroll = scrollPane.getVerticalScrollBar();
        if(vScroll != null) {

            vScroll.setUnitIncrement(16);
            vScroll.addAdjustmentListener(new AdjustmentListener(){
                @Override
                public void adjustmentValueChanged(AdjustmentEvent e){
                    // While the grid is disabled, each scroll change explicitly repaints the
                    // grid's newly visible area.
                    if(!grid.isEnabled()){
                        grid.repaint(grid.getVisibleRect());
                    }
                }
            });
        }
        return scrollPane;
    }

    /* Get the scroll pane on which the scheduler table is placed.*/
    @Override
    JScrollPane getScrollPane() {
        return mScrollPane;
    }

    /** Get popup menu for column header places in scheduler. Options available to printing whole schedule;
     * Print preview and print.*/
    class ColumnHeaderPopupMouseListener extends MousePopupEventListener {

        /**
         * The grid this header belongs to, used to map a click point to a lane index.
         */
        JGrid grid;

        /**
         * Lane index of the last header popup, written by popUp before the menu shows and read
         * later by both print actions on their background thread.
         */
        int mColumn;

        /**
         * Builds one of the two menu actions: the background step looks up the clicked column's
         * resource and day in the view state, queries that resource's appointments for that day at
         * the current location, and builds a Day List print; the after step hands the builder to
         * PrintManager with or without preview. A failed query response is returned as is before
         * any builder is made.
         */
        private AbstractThreadedAction createPrintAction(final Frame parent, String actionName, final boolean showPreview) {
            return new AbstractThreadedAction(parent, actionName) {
                private static final long serialVersionUID = 1L;
                AppointmentPrintBuilder mPrintBuilder;

                @Override
                public RequestResponse beforeBackgroundThread(ActionEvent e) {
                    // Nothing needs preparing on the event thread before the background step runs.
                    return new RequestResponse();
                }

                @Override
                public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                    Resource selected = mState.getResourceForColumn(mColumn);
                    Calendar gc = mState.getTimeForColumn(mColumn);

                    ResourceDBKey resourceKey = selected.getDBKey();
                    ClinicLocationDBKey locationKey = getSelectedClinicLocationKey();
                    DayDate day = DayDate.toDayDate(gc);

                    AppointmentCacheQueryParm[] parms = new AppointmentCacheQueryParm[] {
                        new AppointmentCacheQueryParm(resourceKey, day)
                    };

                    RequestResponse response = SchedulingClient.issueRequest(
                            new AppointmentCRG.QueryAppointmentsLimitedCR(parms, locationKey));

                    if (!response.isOkay()) {
                        return response;
                    }

                    // One query parameter was sent, so the first row of the two-dimensional result
                    // holds its appointments.
                    Appointment[] appts = ((Appointment[][]) response.getDetail())[0];
                    Date apptDate = gc.getTime();
                    ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
                    mPrintBuilder = new AppointmentPrintBuilder("Day List", appts, profile, selected, apptDate);
                    mPrintBuilder.createPrint();

                    return new RequestResponse();
                }

                @Override
                public void afterBackgroundThread(ActionEvent e) {
                    // Uses the builder left in mPrintBuilder by the background step of this same
                    // action.
                    PrintManager.printReport(parent, mPrintBuilder, showPreview);
                }
            };
        }

        // Popup
        JPopupMenu mPopup;
        public ColumnHeaderPopupMouseListener(JGrid grid) {
            this.grid = grid;
            mPopup = new InternalPopUpMenu();
            // Both actions read mColumn when they run, so they print whichever column the menu was
            // last opened on.
            mPopup.add(createPrintAction(mActionProvider.mParent, "Print Preview Appointments", true));
            mPopup.add(createPrintAction(mActionProvider.mParent, "Print Appointments", false));
        }

        @Override
        protected void popUp(MouseEvent e) {
            // Header coordinates are used directly as grid points; a negative lane index means the
            // click hit no lane and no menu is shown.
            mColumn = grid.getModel().getLaneIndexAt(new Point(e.getX(), e.getY()));
            if (mColumn < 0) {
                return;
            }

            mPopup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    void tableDataChanged() {
        // The model reloads before the repaint so the paint reads the refreshed lanes.
        grid.getModel().reload();
        grid.repaint();
    }

    // =========================== Components ==============================

    @Override
    public Insets getInsets() {
        return new Insets(2, 0, 0, 0); // add a pad of two pixels above the tabbed pane
    }

    //TODO: REFACTOR MENUBAR GENERATION
    /**Get list of contextual actions for the current grid selection*/
    @Override
    public List<CSAction> getContextualActions(JComponent source) {
        // determine whether current selection is appointment, revisions,
        // or a date for menu items
        LaneData data = grid.getSelectedObject();
        // The first appointment of the selected cell drives the appointment entries; it stays null
        // for non-appointment data or an empty appointment array.
        Appointment selectedAppointment = null;
        if(data != null && CellAppointmentData.class.isAssignableFrom(data.getData().getClass())) {
            CellAppointmentData appointmentData = (CellAppointmentData) data.getData();
            if (appointmentData != null) {
                Appointment[] appointments = appointmentData.getAppointmentsArray();
                selectedAppointment = appointments != null && appointments.length > 0 ? appointments[0] : null;
            }
        }

        List<CSAction> actions = new LinkedList<CSAction>();

        // A selected object supplies its own lane; without one, the start lane of the cell
        // selection is used, and with neither the resource key stays null for the permission
        // checks below.
        ResourceDBKey selectedResourceKey = null;
        Lane activeLane = null;

        // attempt to fetch the active lane using the selected object
        if (data != null && LaneData.class.isAssignableFrom(data.getClass())) {
            activeLane = data.getLane();
        }
        // if not found, attempt to fetch the active lane from the selection model
        else {
            GridSelectionModel.GridSelection selection = grid.getSelectionModel().getSelection();
            if (selection != null) {
                activeLane = selection.getStartLane();
            }
        }

        if (activeLane != null) {
            // The lane's resource is read from a user value stored under this key; a lane without
            // it also leaves the key null.
            Resource selectedResource = (Resource) activeLane.getUserValue("appt.grid.managed.resource");
            selectedResourceKey = selectedResource == null? null : selectedResource.getDBKey();
        }

        // add the detail view actions
        actions.add(mActionProvider.createAvailabilityDetailViewAction());
        // The three detail-view actions and a separator head every menu, whatever is selected.
        actions.add(mActionProvider.createDefaultDetailViewAction());
        actions.add(mActionProvider.createCapacityDetailViewAction());
        actions.add(new SeparatorCSAction());

        ClinicLocationDBKey locKey = SchedulingClient.getScheduleDisplayProfile().getCurrentLocation().getDBKey();
        // create appointment menu if user has rights to create an appointment for this time
        boolean hasCreateAppointmentPermission = UtilityClient.checkAuthForCreate(new AppointmentDBKey(), locKey, selectedResourceKey);
        // Appointment creation is checked against the current location and the lane's resource.
        if (hasCreateAppointmentPermission) {
            actions.add( new CreateAppointmentAction(grid) );
        }

        // if an Appointment is selected, add the appointment actions
        if (selectedAppointment != null) {
            // Everything from here to the availability entries needs a selected appointment.
            actions.add(new SeparatorCSAction());
            
            // create actions to print an appointment
            CSAction printActionsGroup = new PrintAppointmentAction(grid, data, false);
            // A grouped print entry whose two children differ only in the boolean flag passed to
            // PrintAppointmentAction.
            printActionsGroup.addChild(new PrintAppointmentAction(grid, data, true));
            printActionsGroup.addChild(new PrintAppointmentAction(grid, data, false));
            actions.add(printActionsGroup);
            actions.add(new AppointmentStatusAction(grid, data));
            actions.add(new SendEConfirmationAction(grid, data));

            // Billing entries appear only when the clinic's package includes patient billing and
            // the user may create appointment charges; a charged appointment offers payment and
            // charge reversal, an uncharged one offers charging, and product charges are offered
            // in both cases.
            if (CustomerClient.getCustomerClient()
                    .getPricePackageAuthRuleSetOfClinic()
                    .isIncludesPatientBilling()
                    && UtilityClient.checkAuthForCreate(new AppointmentChargeTranDBKey())) {
                actions.add(new SeparatorCSAction());

                if (selectedAppointment.isCharged()) {
                    actions.add(new CreatePaymentAction(grid, data));
                    actions.add(new ReverseAppointmentChargeAction(grid, data));
                } else {
                    actions.add(new ChargeAppointmentAction(grid, data));
                }

                actions.add(new ChargeProductAction(grid, data));
            }

            boolean editAppointmentPermission = UtilityClient.checkAuthForUpdate(new AppointmentDBKey());
            if (editAppointmentPermission) {
                actions.add(new SeparatorCSAction());
                actions.add( new EditAppointmentAction(grid, data) );

                // Deletion is offered only for uncharged appointments; one with a group ID gets
                // the recurring-series delete instead of the single delete.
                if (!selectedAppointment.isCharged()) {
                    if (selectedAppointment.getGroupAppointmentID() == null) {
                        actions.add(new DeleteAppointmentAction(grid, data));
                    } else {
                        actions.add(new DeleteRecurringAppointmentsAction(grid, data));
                    }
                }
            }

            // check for perms on all Appointment-view objects before creating
            // View Attachments action
            boolean[] authReads = UtilityClient.checkAuthForRead(new IDBKey[]{
                                                                   new FormEntryDBKey(),
                                                                   new ProcedureCodeDBKey(),
                                                                   new AppointmentProcedureDBKey()});
            // Attachments are shown with read access to form entries alone, or to both procedure
            // codes and appointment procedures.
            boolean enableAttachments = authReads[0] ||
                                       (authReads[1] && authReads[2]);
            if (enableAttachments) {
                actions.add(new ViewAttachmentsAction(grid, data) );
            }

            boolean hasProfileUpdatePermission = UtilityClient.checkAuthForUpdate(new PatientDBKey());
            // Update permission on patients implies viewing here, so opening the client folder
            // needs either right, while editing the treatment plan needs update.
            boolean hasProfileViewPermission = hasProfileUpdatePermission || UtilityClient.checkAuthForRead(new PatientDBKey());

            if (hasProfileViewPermission) {
                actions.add(new OpenClientFolderAction(grid, data));
            }

            if (hasProfileUpdatePermission) {
                actions.add(new EditAppointmentTPlanAction(grid, data));
            }
        }

        // Resource availability editing needs create rights for revisions at this location and
        // resource, or the global create right; clinic-wide availability editing needs the global
        // right alone.
        boolean hasCreateAvailabilityPermissionForResource =
            UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey(), locKey, selectedResourceKey);

        boolean hasCreateAvailabilityPermissionForAll =
            UtilityClient.checkAuthForCreate(new ScheduleTimeRevisionDBKey());

        if (hasCreateAvailabilityPermissionForResource || hasCreateAvailabilityPermissionForAll) {
            actions.add(new SeparatorCSAction());

            actions.add(new EditResourceAvailabilityAction(grid));
        }

        if (hasCreateAvailabilityPermissionForAll) {
            actions.add(new EditClinicAvailabilityAction(grid));
        }

        return actions;
    }

    @Override
    public List<JComponent> getContextTriggers() {
        // Only the grid raises context popups; the headers and tabs are not triggers.
        List<JComponent> triggers = new LinkedList<JComponent>();
        triggers.add(grid);
        return triggers;
    }
    
    /**
     * Turns a grid cell selection into a column selection for the view state: the start lane's
     * index is sent as a single-column, non-adjusting ListSelectionEvent, and selections whose
     * start lane has no index in the model (below 0) are ignored.
     */
    class GridSelectionHandler implements GridSelectionListener {
        @Override
        public void selectionChanged(GridSelectionEvent event) {
            GridSelectionModel.GridSelection selection = event.getCurrentCellSelection();
            if (selection != null) {
                int column = grid.getModel().getLaneIndex(selection.getStartLane());
                if (column >= 0) {
                    ListSelectionEvent lse = 
                        new ListSelectionEvent(grid, column, column, false);
                    mState.columnSelectionChanged(lse);
                }
            }
        }
    }
}
