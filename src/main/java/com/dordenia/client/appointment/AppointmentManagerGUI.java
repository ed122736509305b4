package com.dordenia.client.appointment;

import com.dordenia.client.custom.SelectionCalendar;
import com.dordenia.client.patient.PatientInfoManagerGUI;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.DesktopManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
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
        throw new Error("Unresolved compilation problems: \n\tThe import javax.jnlp cannot be resolved\n\tThe import javax.jnlp cannot be resolved\n\tThe import javax.jnlp cannot be resolved\n\tBasicService cannot be resolved to a type\n\tBasicService cannot be resolved to a type\n\tServiceManager cannot be resolved\n\tUnavailableServiceException cannot be resolved to a type\n");
    }


    public final static AppointmentManagerGUI getInstance()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    public static void main(String[] args)
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    private static void initializeConfiguration()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    public Frame getMainFrame()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    private void initializePartA()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    private URL calculateServerURL()
    {
        throw new Error("Unresolved compilation problems: \n\tBasicService cannot be resolved to a type\n\tBasicService cannot be resolved to a type\n\tServiceManager cannot be resolved\n\tUnavailableServiceException cannot be resolved to a type\n");
    }


    void initializePartB(JFrame newMainFrame)
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    void completeInitialization()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    void initializePartC(JFrame newMainFrame, String userName)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void initializeConfiguredByProperties()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    /**
    * Handle logon status event
    * @param event logon status event
    */
    void handleLogonStatusEvent(ActionEvent event)
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    void setTitle(String title)
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    private void setWorkFlowTaskWarningDaysBasedonProperty()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    private void setApptCacheSizeBasedonProperty()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    JFrame createStartupStatusFrame(JLabel label)
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    SelectionCalendar createSelectionCalendar()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public ScheduleHolder getScheduleHolder()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    private JPanel createDesktopComponents(boolean editable)
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    private DesktopManager createDesktopManager()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    public javax.swing.JDesktopPane getDesktopPane()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    public javax.swing.JInternalFrame getScheduleFrame()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    public PatientInfoManagerGUI getPatientManager()
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    JComponent createTopAppointmentBookPane()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    void updateAppointmentBookWindowTitle()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    void updateAppointmentBookWindowTitle(String mainTitle)
    {
        throw new Error("Unresolved compilation problem: \n");
    }


    Action createLafAction(final String title, final MetalTheme theme, final String key)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    private JPanel createHeaderPanel()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public NavigationManagerGUI getNavigationManagerGUI()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    public final void performClientRefresh()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

}
