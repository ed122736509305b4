package com.dordenia.client.appointment;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ClientCacheManager;
import com.dordenia.client.DBEventPoller;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.DesktopAdapter;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.SelectionCalendar;
import com.dordenia.client.custom.dashboard.Dashboard;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.patient.PatientInfoManagerGUI;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.rss.RSSToolBar;
import com.dordenia.client.security.LogonPanel;
import com.dordenia.client.user.UserClient;
import com.dordenia.client.workflow.TaskListCellRenderer;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.util.ClientConfiguration;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.SoftwareProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultDesktopManager;
import javax.swing.DesktopManager;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Holds the appointment client's main frame, desktop pane, schedule frame, startup status frame
 * and toolbar, along with a single static instance.
 */
public class AppointmentManagerGUI
{
    /**
     * This is neither final nor initialized, so it is null until something assigns it.
     */
    private static String DEFAULT_MAX_DOCUMENT_SIZE;
    /**
     * Default label titles: invoices are titled "Claim" and estimates "Auth Req".
     */
    private static final String DEFAULT_LABEL_INVOICE_TITLE = "Claim";
    private static final String DEFAULT_LABEL_ESTIMATE_TITLE = "Auth Req";
    private static final String DEFAULT_DEBUG = "off";
    private static final String DEFAULT_SSL = "on";

    /**
     * Standard Java system property holding the running JVM's version string.
     */
    public static final String JAVA_VERSION_PROPERTY_KEY = "java.version";

    /*
    * We support a single char short cut for the most common management guis
    */
    public static final int OPEN_PATIENT_LOOKUP_LETTER_KEY_CODE = KeyEvent.VK_Q;
    /**
     * These letters and Q must stay distinct, so that each shortcut opens exactly one management
     * window.
     */
    public static final int PATIENT_VIEW_LETTER_KEY_CODE = KeyEvent.VK_P;
    public static final int APPOINTMENT_BOOK_LETTER_KEY_CODE = KeyEvent.VK_B;
    public static final int CREATE_APPOINTMENT_LETTER_KEY_CODE = KeyEvent.VK_C;

    private static Color mGradientColorLt;
    private static Color mGradientColorDk;

    /**
     * Fields with no modifier are package-private. Other classes in this package may read and
     * replace them directly, so narrowing their access can break those classes.
     */
    JButton mCompanyLogo;

    ActionProvider mActionProvider;

    JDesktopPane mDesktopPane;

    JInternalFrame mScheduleFrame;

    PatientInfoManagerGUI clientManagerFrame;

    NavigationManagerGUI mNavGUI;

    JFrame mMainFrame;
    JFrame mStatusFrame;
    JLabel mStatusLabel;
    JToolBar mMainToolBar;

    ScheduleHolder mScheduleHolder;

    private static AppointmentManagerGUI instance;
    JDialog mCalendarDialog;

    public AppointmentManagerGUI()
    {
        // The single instance is published first: the actions and holders built below reach the
        // GUI through getInstance().
        instance = this;
        initializePartA();
    }


    public final static AppointmentManagerGUI getInstance()
    {
        return instance;
    }


    public static void main(String[] args)
    {
        initializeConfiguration();

        // The whole GUI is built and run in the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                new AppointmentManagerGUI();
            }
        });
    }


    /**
     * Applies the start-up settings held in system properties: debug ("on"/"off", default off),
     * ssl ("on"/"off", default on) and the maximum document size. Then it loads the default client
     * configuration and installs the look and feel. The partner and country configuration is added
     * after log-on, once the customer account is known.
     */
    private static void initializeConfiguration()
    {
        String debug = System.getProperty("debug", DEFAULT_DEBUG);
        Debug.setEnabled("on".equalsIgnoreCase(debug));

        String ssl = System.getProperty("ssl", DEFAULT_SSL);
        SchedulingClient.initialize("on".equalsIgnoreCase(ssl));

        // Without a max.document.size property, the client keeps the standard 4 MB limit.
        int maxDocumentSize = ClientConfiguration.DEFAULT_MAX_DOCUMENT_SIZE;
        String maxDocumentSizeValue = System.getProperty("max.document.size", DEFAULT_MAX_DOCUMENT_SIZE);
        if (maxDocumentSizeValue != null)
        {
            try
            {
                maxDocumentSize = Integer.parseInt(maxDocumentSizeValue.trim());
            }
            catch (NumberFormatException e)
            {
                SchedulingClient.printMessage("Invalid max.document.size: " + maxDocumentSizeValue);
            }
        }
        ClientConfiguration.setConfiguration(maxDocumentSize, ClientConfiguration.DEFAULT_RECONNECTION_POLL_MS);

        SchedulingClient.printMessage("debug=" + debug + " ssl=" + ssl + " max.document.size=" + maxDocumentSize);

        // The default configuration must be loaded before any colour, text or icon is read.
        ApplicationManager.instance().initialize(null, null);

        new HospitalLookAndFeel();
        TimeController.initialize();

        LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS);
        mGradientColorLt = lnfDefaults.hiBackground();
        mGradientColorDk = lnfDefaults.lowBackground();
    }


    public Frame getMainFrame()
    {
        return mMainFrame;
    }


    /**
     * Shows the start-up status, works out the server address and builds the main frame.
     */
    private void initializePartA()
    {
        SoftwareProperties software = SoftwareProperties.getCurrent();
        SchedulingClient.printMessage(software.getSoftwareName() + " " + software.getSoftwareVersion()
                + ", Java " + System.getProperty(JAVA_VERSION_PROPERTY_KEY));

        mStatusLabel = new JLabel("Starting " + software.getSoftwareName() + "...");
        mStatusFrame = createStartupStatusFrame(mStatusLabel);
        mStatusFrame.setVisible(true);

        initializePartB(new JFrame());
    }


    /**
     * The server's address. Without Java Web Start there is no code base, so it is built from the
     * host the log-on uses (java.rmi.server.hostname); https when ssl is on. Null when no host is
     * given.
     */
    private URL calculateServerURL()
    {
        String host = System.getProperty("java.rmi.server.hostname");
        if (host == null)
        {
            return null;
        }
        String protocol = "on".equalsIgnoreCase(System.getProperty("ssl", DEFAULT_SSL)) ? "https" : "http";
        try
        {
            return new URL(protocol, host, "/");
        }
        catch (MalformedURLException e)
        {
            SchedulingClient.printMessage("Invalid server host: " + host);
            return null;
        }
    }


    /**
     * Builds the main frame holding only the header and an empty desktop, shows it and opens the
     * first log-on. The views are built once the log-on succeeds (completeInitialization).
     */
    void initializePartB(JFrame newMainFrame)
    {
        mStatusLabel.setText("Preparing the main window...");

        mMainFrame = newMainFrame;
        mMainFrame.setTitle(SoftwareProperties.getCurrent().getSoftwareName());
        List<Image> frameIcons = new ArrayList<Image>(2);
        Image titlebarIcon = ClientConfigurationAdapter.getTitlebarIconImage("icon.product.logo");
        if (titlebarIcon != null)
        {
            frameIcons.add(titlebarIcon);
        }
        Image taskbarIcon = ClientConfigurationAdapter.getTaskbarIconImage("icon.product.logo");
        if (taskbarIcon != null)
        {
            frameIcons.add(taskbarIcon);
        }
        mMainFrame.setIconImages(frameIcons);

        mActionProvider = ActionProvider.initialize(this, mMainFrame, calculateServerURL());

        ExceptionHandler.setDefaultFrame(mMainFrame);
        SchedulingClient.registerFrame(mMainFrame);

        // Closing the window logs off; before the first log-on there is nothing to log off from.
        mMainFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        mMainFrame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                if (mNavGUI == null || SchedulingClient.isServerDisconnected())
                {
                    SchedulingClient.shutdown();
                }
                else
                {
                    mActionProvider.getAction(ActionProvider.LOGOFF).actionPerformed(null);
                }
            }
        });

        SchedulingClient.addLogonStatusListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                handleLogonStatusEvent(event);
            }
        });

        // The local lookups follow cache changes from now on.
        ClinicClient.initialize();
        UserClient.initialize();
        ResourceClient.initialize();

        mMainFrame.setContentPane(createDesktopComponents(false));

        Rectangle screenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        mMainFrame.setMaximizedBounds(screenBounds);
        mMainFrame.setBounds(screenBounds);
        mMainFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
        mMainFrame.setVisible(true);

        mStatusFrame.dispose();

        // First log-on. Its success builds the views the user may use.
        IAfterAction afterAction = new AfterActionAdapter()
        {
            @Override
            public RequestResponse performSuccessBackgroundAction(RequestResponse actionResponse)
            {
                initializeConfiguredByProperties();
                return new RequestResponse();
            }

            @Override
            public void performSuccessUIAction(RequestResponse actionResponse)
            {
                // The book's layout is asked for (it picks the schedule holder) until the user has
                // ticked "Don't ask me again"; OK or Cancel then builds the views.
                String layout = SchedulingClient.getUser().getAppointmentBookLayoutPreference();
                if (ClinicUser.ORIGINAL_APPOINTMENT_BOOK_LAYOUT_CONFIRMED.equals(layout)
                        || ClinicUser.NEW_APPOINTMENT_BOOK_LAYOUT_CONFIRMED.equals(layout))
                {
                    completeInitialization();
                    return;
                }
                ActionPanelDialog.createInstance(mMainFrame, "Appointment Book", new AppointmentBookTypeChooserPanel(),
                        new AfterActionAdapter()
                        {
                            @Override
                            public void performSuccessUIAction(RequestResponse response)
                            {
                                completeInitialization();
                            }

                            @Override
                            public void performFailureUIAction(RequestResponse response)
                            {
                                completeInitialization();
                            }
                        }, false, true);
            }
        };
        ActionPanelDialog.createInstance(mMainFrame, "Logon", new LogonPanel(mActionProvider.getServerURL()),
                afterAction, false, true);
    }


    /**
     * Runs once, after the first successful log-on.
     */
    void completeInitialization()
    {
        ClinicUser user = SchedulingClient.getUser();
        String userName = (user == null) ? "" : user.getEmailAddress();

        BusyComponent.startBusy("loading...");
        try
        {
            initializePartC(mMainFrame, userName);
        }
        finally
        {
            BusyComponent.endBusy();
        }
    }


    /**
     * Builds the views the user's permissions and the clinic's price package allow: navigation
     * tabs, appointment book, client folder and dashboard. Then it starts the event poller and the
     * cache preloading.
     */
    void initializePartC(JFrame newMainFrame, String userName)
    {
        // Partner and country specific configuration, now that the customer account is known.
        CustomerAccount account = CustomerClient.getCustomerClient().getCustomerAccountOfClinic();
        String partnerID = (account == null) ? null : account.getPartnerId();
        ApplicationManager.instance().initialize(partnerID, CustomerClient.getCustomerClient().getCountry());

        AppointmentClient.initialize();

        ClinicUser user = SchedulingClient.getUser();
        boolean isUserCompensatedProvider = false;
        ResourceDBKey[] relatedResourceKeys = user.getRelatedResourceKeys();
        if (relatedResourceKeys != null)
        {
            for (ResourceDBKey key : relatedResourceKeys)
            {
                if (ResourceClient.isResourceCompensatedProvider(key))
                {
                    isUserCompensatedProvider = true;
                    break;
                }
            }
        }
        Dashboard.initializeInstance(isUserCompensatedProvider);

        mNavGUI = NavigationManagerGUI.initialize(mActionProvider);

        newMainFrame.setContentPane(createDesktopComponents(true));
        newMainFrame.validate();

        // Single key shortcuts (with Ctrl) for the most used windows.
        JComponent rootPane = newMainFrame.getRootPane();
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = rootPane.getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(OPEN_PATIENT_LOOKUP_LETTER_KEY_CODE, InputEvent.CTRL_DOWN_MASK), "openClient");
        actionMap.put("openClient", mActionProvider.getAction(ActionProvider.OPEN_CLIENT));
        inputMap.put(KeyStroke.getKeyStroke(PATIENT_VIEW_LETTER_KEY_CODE, InputEvent.CTRL_DOWN_MASK), "clientFolder");
        actionMap.put("clientFolder", mActionProvider.getAction(ActionProvider.PATIENT_INFO_MANAGER));
        inputMap.put(KeyStroke.getKeyStroke(APPOINTMENT_BOOK_LETTER_KEY_CODE, InputEvent.CTRL_DOWN_MASK), "appointmentBook");
        actionMap.put("appointmentBook", mActionProvider.getAction(ActionProvider.APPOINTMENT_MANAGER));
        inputMap.put(KeyStroke.getKeyStroke(CREATE_APPOINTMENT_LETTER_KEY_CODE, InputEvent.CTRL_DOWN_MASK), "createAppointment");
        actionMap.put("createAppointment", mActionProvider.getAction(ActionProvider.MAKE_APPOINTMENT));

        mActionProvider.setRegularLayoutView();
        mScheduleFrame.setVisible(true);
        clientManagerFrame.setVisible(true);
        mScheduleFrame.moveToFront();
        try
        {
            mScheduleFrame.setSelected(true);
        }
        catch (PropertyVetoException e)
        {
            Debug.println(e);
        }
        updateAppointmentBookWindowTitle();
        setTitle(userName);

        DBEventPoller.start();
        ClientCacheManager.getInstance().preloadCaches();
        Dashboard.getInstance().refresh(false);
    }

    /**
     * Applies the settings that may come from the clinic's properties (merged into the
     * configuration at log-on) or else from system properties: the invoice and estimate label
     * titles, the work-flow task warning days and the appointment cache size.
     */
    public void initializeConfiguredByProperties()
    {
        BillingClient.setInvoiceTitle(ClientConfigurationAdapter.getTextValue("custom.label.invoice.title",
                System.getProperty("custom.label.invoice.title", DEFAULT_LABEL_INVOICE_TITLE)));
        BillingClient.setEstimateTitle(ClientConfigurationAdapter.getTextValue("custom.label.estimate.title",
                System.getProperty("custom.label.estimate.title", DEFAULT_LABEL_ESTIMATE_TITLE)));

        setWorkFlowTaskWarningDaysBasedonProperty();
        setApptCacheSizeBasedonProperty();
    }


    /**
    * Handle logon status event
    * @param event logon status event
    */
    void handleLogonStatusEvent(ActionEvent event)
    {
        String status = event.getActionCommand();
        ClinicUser user = SchedulingClient.getUser();
        String userName = (user == null) ? "" : user.getEmailAddress();

        if (SchedulingClient.LOGON_STATUS.equals(status))
        {
            // Before the first log-on completes there is no view to feed with events.
            if (mNavGUI != null)
            {
                DBEventPoller.start();
            }
            setTitle(userName);
        }
        else if (SchedulingClient.DISCONNECTED_STATUS.equals(status))
        {
            setTitle(userName + " (connection lost)");
        }
        else
        {
            DBEventPoller.stop();
            setTitle("logged off");
        }
    }


    void setTitle(String title)
    {
        String softwareName = SoftwareProperties.getCurrent().getSoftwareName();
        mMainFrame.setTitle((title == null || title.length() == 0) ? softwareName : softwareName + " - " + title);
    }


    private void setWorkFlowTaskWarningDaysBasedonProperty()
    {
        String value = ClientConfigurationAdapter.getTextValue("workflow.task.warning.days",
                System.getProperty("workflow.task.warning.days"));
        int warningDays = TaskListCellRenderer.DEFAULT_WARNING_DAYS;
        if (value != null)
        {
            try
            {
                warningDays = Integer.parseInt(value.trim());
            }
            catch (NumberFormatException e)
            {
                SchedulingClient.printMessage("Invalid workflow.task.warning.days: " + value);
            }
        }
        TaskListCellRenderer.setWarningDays(warningDays);
    }


    private void setApptCacheSizeBasedonProperty()
    {
        String value = ClientConfigurationAdapter.getTextValue("appointment.cache.size",
                System.getProperty("appointment.cache.size"));
        if (value != null)
        {
            try
            {
                DailyAppointmentCache.initialize(Integer.parseInt(value.trim()));
            }
            catch (NumberFormatException e)
            {
                SchedulingClient.printMessage("Invalid appointment.cache.size: " + value);
            }
        }
    }


    /**
     * An undecorated window in the middle of the screen showing the start-up progress in label.
     */
    JFrame createStartupStatusFrame(JLabel label)
    {
        JFrame frame = new JFrame(SoftwareProperties.getCurrent().getSoftwareName());
        frame.setUndecorated(true);

        GradientPanel panel = new GradientPanel(mGradientColorLt, mGradientColorDk);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.darkGray),
                BorderFactory.createEmptyBorder(20, 30, 20, 30)));
        Icon logo = ClientConfigurationAdapter.getFullIcon("icon.product.logo");
        if (logo != null)
        {
            panel.add(new JLabel(logo), BorderLayout.WEST);
        }
        label.setPreferredSize(new Dimension(300, label.getPreferredSize().height));
        panel.add(label, BorderLayout.CENTER);
        frame.setContentPane(panel);
        frame.pack();

        Dimension screen = DesktopAdapter.getDefaultScreenSize();
        frame.setLocation((screen.width - frame.getWidth()) / 2, (screen.height - frame.getHeight()) / 2);
        return frame;
    }


    /**
     * A calendar kept on the schedule's time; choosing a day moves the schedule there.
     */
    SelectionCalendar createSelectionCalendar()
    {
        final SelectionCalendar calendar = new SelectionCalendar(TimeController.getTime());
        calendar.setSelectionForeground(Color.WHITE);
        calendar.setSelectionBackground(new Color(10, 137, 186));
        calendar.addDateSelectionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                TimeController.setTime(calendar.getSelectedCalendar());
                if (mCalendarDialog != null)
                {
                    mCalendarDialog.setVisible(false);
                }
            }
        });
        TimeController.addScheduleTimeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                if (event.getNewValue() instanceof GregorianCalendar)
                {
                    final GregorianCalendar cal = (GregorianCalendar) event.getNewValue();
                    ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable()
                    {
                        public void run()
                        {
                            calendar.setSelectedCalendar(cal);
                        }
                    });
                }
            }
        });
        return calendar;
    }

    public ScheduleHolder getScheduleHolder()
    {
        return mScheduleHolder;
    }

    /**
     * The main frame's content: the header on top and the desktop below. When editable (after
     * log-on) the desktop holds the appointment book and client folder frames, and the feeds and
     * dashboard toolbar runs down the right side; otherwise the desktop is empty.
     */
    private JPanel createDesktopComponents(boolean editable)
    {
        mDesktopPane = new JDesktopPane();
        mDesktopPane.setDesktopManager(createDesktopManager());
        mDesktopPane.setBackground(mGradientColorDk);

        JPanel contentPane = new JPanel(new BorderLayout());

        if (editable)
        {
            // The appointment book: the schedule holder the user's layout preference asks for.
            if (SchedulingClient.getUser().isUsingNewFeb2012AppointmentBookLayout())
            {
                mScheduleHolder = new JGridScheduleHolder(mActionProvider);
            }
            else
            {
                mScheduleHolder = new ScheduleHolder(mActionProvider);
            }

            mScheduleFrame = new JInternalFrame(ClientConfigurationAdapter.getTextValue("appointment.book.title"),
                    true, false, false, false);
            mScheduleFrame.setFrameIcon(ClientConfigurationAdapter.getFrameIcon("icon.calendar"));
            LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_APPOINTMENTS);
            GradientPanel schedulePane = new GradientPanel(lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
            schedulePane.add(createTopAppointmentBookPane(), BorderLayout.NORTH);
            schedulePane.add(mScheduleHolder, BorderLayout.CENTER);
            mScheduleFrame.setContentPane(schedulePane);
            mDesktopPane.add(mScheduleFrame, Integer.valueOf(0));

            // The client folder leaves out the panes the user may not read.
            clientManagerFrame = new PatientInfoManagerGUI(mMainFrame,
                    ClientConfigurationAdapter.getTextValue("custom.label.patient.id", null),
                    ClientConfigurationAdapter.getTextValue("custom.label.patient.cast", null),
                    ClientConfigurationAdapter.getTextValue("custom.label.patient.last", null));
            clientManagerFrame.setFrameIcon(ClientConfigurationAdapter.getFrameIcon("icon.client.folder.view"));
            mDesktopPane.add(clientManagerFrame, Integer.valueOf(0));

            mCalendarDialog = new JDialog(mMainFrame, "Calendar", false);
            mCalendarDialog.setContentPane(createSelectionCalendar());
            mCalendarDialog.setResizable(false);
            mCalendarDialog.pack();

            contentPane.add(new RSSToolBar(mDesktopPane), BorderLayout.EAST);
        }

        contentPane.add(createHeaderPanel(), BorderLayout.NORTH);
        contentPane.add(mDesktopPane, BorderLayout.CENTER);
        return contentPane;
    }


    /**
     * Keeps frames that are dragged inside the visible desktop.
     */
    private DesktopManager createDesktopManager()
    {
        return new DefaultDesktopManager()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void dragFrame(JComponent frame, int newX, int newY)
            {
                JDesktopPane desktop = getDesktopPane();
                int x = Math.max(0, Math.min(newX, desktop.getWidth() - frame.getWidth()));
                int y = Math.max(0, Math.min(newY, desktop.getHeight() - frame.getHeight()));
                super.dragFrame(frame, x, y);
            }
        };
    }


    public javax.swing.JDesktopPane getDesktopPane()
    {
        return mDesktopPane;
    }


    public javax.swing.JInternalFrame getScheduleFrame()
    {
        return mScheduleFrame;
    }


    public PatientInfoManagerGUI getPatientManager()
    {
        return clientManagerFrame;
    }


    /**
     * The bar above the appointment book with the date picker (previous, calendar, next).
     */
    JComponent createTopAppointmentBookPane()
    {
        JPanel topPane = new JPanel(new BorderLayout());
        topPane.setOpaque(false);
        AppointmentBookDatePicker datePicker = new AppointmentBookDatePicker(mScheduleHolder);
        datePicker.setOpaque(false);
        topPane.add(datePicker, BorderLayout.EAST);
        return topPane;
    }

    /**
     * Titles the appointment book with the configured title and the location on display.
     */
    void updateAppointmentBookWindowTitle()
    {
        String title = ClientConfigurationAdapter.getTextValue("appointment.book.title");
        ScheduleDisplayProfile profile = SchedulingClient.getScheduleDisplayProfile();
        if (profile != null && profile.getCurrentLocation() != null)
        {
            title = title + " - " + profile.getCurrentLocation().getName();
        }
        updateAppointmentBookWindowTitle(title);
    }

    void updateAppointmentBookWindowTitle(String mainTitle)
    {
        if (mScheduleFrame != null)
        {
            mScheduleFrame.setTitle(mainTitle);
        }
    }


    /**
     * An action switching to the Metal look and feel with the given theme; key is its action
     * command.
     */
    Action createLafAction(final String title, final MetalTheme theme, final String key)
    {
        Action action = new AbstractAction(title)
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
                MetalLookAndFeel.setCurrentTheme(theme);
                try
                {
                    UIManager.setLookAndFeel(new MetalLookAndFeel());
                    SwingUtilities.updateComponentTreeUI(mMainFrame);
                }
                catch (UnsupportedLookAndFeelException e)
                {
                    Debug.println(e);
                }
            }
        };
        action.putValue(Action.ACTION_COMMAND_KEY, key);
        return action;
    }

    /**
     * The company logo (opening About) on the left and, once built, the navigation tabs.
     */
    private JPanel createHeaderPanel()
    {
        GradientPanel headerPanel = new GradientPanel(mGradientColorLt, mGradientColorDk);
        headerPanel.setLayout(new BorderLayout());

        mCompanyLogo = new JButton(mActionProvider.getAction(ActionProvider.ABOUT));
        mCompanyLogo.setText(null);
        mCompanyLogo.setIcon(ClientConfigurationAdapter.getFullIcon("icon.product.logo"));
        mCompanyLogo.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        mCompanyLogo.setContentAreaFilled(false);
        mCompanyLogo.setFocusable(false);
        headerPanel.add(mCompanyLogo, BorderLayout.WEST);

        if (mNavGUI != null)
        {
            headerPanel.add(mNavGUI.getNavigationPane(), BorderLayout.CENTER);
        }
        return headerPanel;
    }

    public NavigationManagerGUI getNavigationManagerGUI()
    {
        return mNavGUI;
    }

    /**
     * Drops every cached object, reloads the caches and redisplays the views from the server.
     */
    public final void performClientRefresh()
    {
        ClientCacheManager.getInstance().clearCaches();
        SchedulingClient.forceProfileReset();
        mScheduleHolder.clearCache();
        ClientCacheManager.getInstance().preloadCaches();
        mScheduleHolder.displayProfileChanged();
        updateAppointmentBookWindowTitle();
        mNavGUI.clinicLocationChanged();
        Dashboard.getInstance().refresh(false);
    }

}
