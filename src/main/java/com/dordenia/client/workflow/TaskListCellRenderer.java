/*
 * Formats one list row from either a TaskExtendedDBKey or a full Task, choosing the columns from a
 * display-mode constant given at construction. customize builds the row text, then
 * setStatusAppearance picks the font from the hold and priority flags and the foreground from
 * calculateStatusColor. That colour check counts forward a static number of working days from now.
 * Changing it through setWarningDays therefore affects every renderer of this class at once.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.lookandfeel.SequenceNumberTableCellRenderer;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskExtendedDBKey;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.Color;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JList;

/**
 * Renders tasks and task keys in a list, with the column layout chosen by the
 * display mode and the font and colour chosen by the task's status.
 */
public class TaskListCellRenderer extends LookAndFeelListCellRenderer
    {
    /**
     * the number of days from now for which a due date or scheduled date
     * shall be considered in warning or alert status.
     */
    public static final int DEFAULT_WARNING_DAYS = 3;
    /**
     * Display-mode constants passed to the constructor. The constructor and customize compare
     * against them with ==, so a mode is recognised only when the caller passes one of these very
     * objects, not an equal Integer created elsewhere.
     */
    public static final Integer WORK_ORDER = new Integer( 0 );
    public static final Integer QUERY = new Integer( 1 );
    public static final Integer INVOICE = new Integer( 2 );
    public static final Integer TASK = new Integer( 3 );


    public static final Integer APPOINTMENT = new Integer( 4 );

    /**
     * Number of working days ahead within which a due or scheduled date is shown in alert colour.
     */
    private static int mWarningDays = 3;


    /**
     * Sets the number of working days used as the warning period while rendering.
     * @param pWarningDays the number of working days in the warning period.
     */
    public static void setWarningDays( int pWarningDays )
        {
        // There is no range check. Zero or a negative value makes the counting loop in
        // calculateStatusColor stop at once, so only dates up to the present moment turn alert.
        TaskListCellRenderer.mWarningDays = pWarningDays;
        }


    public static int getWarningDays()
        {
        return TaskListCellRenderer.mWarningDays;
        }


    /**
     * Returns the status colour, or the alert colour when an incomplete task is
     * due or scheduled within the warning period of working days.
     */
    public static Color calculateStatusColor( TaskStatusTypeDBKey pStatusKey,
        Date pDueDate, Date pScheduledDate )
        {
        // The status type's own colour is the default. It is kept when the task is complete or has
        // neither date.
        Color c = new Color( pStatusKey.getColorRGB() );
        if ( !pStatusKey.isComplete() && (pDueDate != null || pScheduledDate != null))
            {
            // count forward the warning days, skipping weekend days
            GregorianCalendar warningCal = new GregorianCalendar();
            int workingDayCount = 0;
            // Counting starts from tomorrow, and a day counts only if it is a weekday. Example
            // with three days on a Thursday: Friday counts 1, Saturday and Sunday are skipped,
            // Monday counts 2 and Tuesday counts 3, so the limit is Tuesday.
            while ( workingDayCount < mWarningDays )
                {
            		warningCal.add( Calendar.DAY_OF_YEAR, 1 );
                int dow = warningCal.get( Calendar.DAY_OF_WEEK );
                if ( dow != Calendar.SATURDAY && dow != Calendar.SUNDAY )
                    workingDayCount++;
                }	
            // The limit keeps the current clock time, so a date later on the limit day is outside
            // it. Dates already past are never after the limit and so also show as alert.
            Date warningDate = warningCal.getTime();
            // Either date alone is enough to switch to the alert colour.
            if ( pDueDate != null && !pDueDate.after( warningDate ) )
                c = HospitalLookAndFeel.ALERT_COLOR;
            if ( pScheduledDate != null && !pScheduledDate.after( warningDate ) )
                c = HospitalLookAndFeel.ALERT_COLOR;
            }
        return c;
        }

    private Integer mParameter = null;
    private Font mDefaultFont;
    private Font mBoldFont;
    private Font mItalicsFont;

    /**
     * Creates a renderer for the given display mode.
     */
    public TaskListCellRenderer( Integer pParameter )
        {
        // The first argument is a width passed to the base renderer: 20 in work-order mode, 66 in
        // query mode and 15 otherwise. The second argument is true in every mode.
        super( ( pParameter == WORK_ORDER ) ? 20 : ( ( pParameter == QUERY )  ? 66 : (( pParameter == APPOINTMENT ? 15 : 15))), true );
        mParameter = pParameter;
        // The bold and italic fonts are derived once from the font in effect at construction and
        // keep its name and size, so the three fonts differ only in style.
        mDefaultFont = getFont();
        mBoldFont = new Font( mDefaultFont.getName(), Font.BOLD, mDefaultFont.getSize() );
        mItalicsFont = new Font( mDefaultFont.getName(), Font.ITALIC, mDefaultFont.getSize() );
        }


    /**
     * Sets the text and appearance for a task or task key.
     */
    @Override
	public void customize( JList pList,
        Object pItem, int pIndex, boolean pIsSelected, boolean pCellHasFocus )
        {
        // A null row gets empty text; font and colour are not set here.
        if ( pItem == null )
            setText( "" );
        else
            {
            // Keys show only the name, prefixed by the work-order number in invoice and
            // appointment modes. An item that is neither a key nor a Task gets no text from this
            // method.
            if ( pItem instanceof TaskExtendedDBKey )
                {
                TaskExtendedDBKey key = (TaskExtendedDBKey) pItem;
                StringBuffer buf = new StringBuffer( 30 );
                if ( mParameter == INVOICE || mParameter == APPOINTMENT )
                    {
                    // The work-order ID is formatted by SequenceNumberTableCellRenderer and given
                    // width 6, then a dash and the name with width 15 follow.
                    buf.append( bringToSize( SequenceNumberTableCellRenderer.render( new Integer( key.getWorkOrderID() ) ), 6, false ) );
                    buf.append( "-" );
                    buf.append( bringToSize( key.getName(), 15, true ) );
                    }
                else
                    buf.append( bringToSize( key.getName(), 15, true ) );

                boolean isPriority = key.isHighPriority();
                TaskStatusTypeDBKey taskStatusTypeKey = key.getStatusTypeKey();
                Date dueDate = key.getDueDate();
                Date schedDate = key.getScheduledDate();
                setStatusAppearance( isPriority, taskStatusTypeKey, dueDate, schedDate );
                setText( buf.toString() );
                }
            else if ( pItem instanceof Task )
                {
                Task task = (Task) pItem;
                Date dueDate = task.getDateDue();
                Date schedDate = task.getDateScheduled();
                TaskTypeDBKey taskTypeKey = task.getTypeKey();
                // A missing type or status shows as *NONE* and a missing work order as NONE, so
                // the row text can still be built.
                String taskTypeName = ( taskTypeKey == null ) ? "*NONE*" : taskTypeKey.getName();
                TaskStatusTypeDBKey taskStatusTypeKey = task.getStatusKey();
                String statusTypeName = ( taskStatusTypeKey == null ) ? "*NONE*" : taskStatusTypeKey.getName();
                WorkOrderDBKey workOrderKey = task.getWorkOrderKey();
                String workOrderIdString = ( workOrderKey == null ) ? "NONE" : SequenceNumberTableCellRenderer.render( workOrderKey.getSequenceNumber() );
                StringBuffer buffer = new StringBuffer( 50 );
                // Modes other than WORK_ORDER, QUERY and TASK append nothing. Such a row has empty
                // text but still gets the status font and colour.
                if ( mParameter == WORK_ORDER )
                	{
                    buffer.append( bringToSize( taskTypeName, 15, true ) );
                    buffer.append( ' ' );
                    buffer.append( statusTypeName );
                    }
                else if ( mParameter == QUERY )
                	{
                	// The query-mode columns are, in order: requested date, scheduled date, due
                	// date with time, task type, status, work-order number, patient and sponsor.
                	Date reqDate = task.getDateRequested();
                    buffer.append( createFormatedDate( reqDate ) );
                    buffer.append( "  " );
                    buffer.append( createFormatedDate( schedDate ) );
                    buffer.append( "  " );
                    buffer.append( createFormatedDateTime( dueDate ) );
                    buffer.append( "  " );
                    buffer.append( bringToSize( taskTypeName, 15, true ) );
                    buffer.append( "  " );
                    buffer.append( bringToSize( statusTypeName, 11, true ) );
                    buffer.append( " " );
                    buffer.append( bringToSize( workOrderIdString, 6, false ) );
                    buffer.append( " " );
                    // The patient column falls back step by step (no work order, no treatment
                    // plan, no patient, no name), each with its own marker, before showing
                    // last,first.
                    if ( workOrderKey == null )
                        buffer.append( bringToSize( "***", 20, true ) );
                    else
                        {
                        TreatmentPlanDBKey treatmentPlanKey = task.getTreatmentPlanKey();
                        if ( treatmentPlanKey == null )
                            buffer.append( bringToSize( "*NO PLAN*", 20, true ) );
                        else
                            {
                            PatientDBKey patientKey = treatmentPlanKey.getPatientKey();
                            if ( patientKey == null )
                                buffer.append( bringToSize( "*NO PATIENT*", 20, true ) );
                            else
                                {
                                PersonalName pn = patientKey.getPersonalName();
                                if ( pn == null )
                                    buffer.append( bringToSize( "*NO PATIENT NAME*", 20, true ) );
                                else
                                    {
                                    // String.valueOf and StringBuilder.append both turn a null
                                    // name part into the text null, so a half-filled name still
                                    // renders.
                                    String lastAndFirstName = new StringBuilder ( String.valueOf( pn.getLast() ) ).append( ',' ).append( pn.getFirst() ).toString();
                                    buffer.append( bringToSize( lastAndFirstName, 20, true ) );
                                    }
                                }
                            }
                        }
                    ResourceDBKey requestor = task.getSponsorKey();
                    // A missing sponsor shows as *NONE*; otherwise the entity name is rendered
                    // with both flags false.
                    String requestorString = ( requestor == null ) ? "*NONE*" : EntityNameTableCellRenderer.renderName( requestor.getEntityName(), false, false );
                    buffer.append( "  " );
                    buffer.append( bringToSize( requestorString, 6, true ) );
                    }
                else if ( mParameter == TASK )
                	{
                    buffer.append( bringToSize( taskTypeName, 15, true ) );
                    }
                setStatusAppearance( task.isHighPriority(), taskStatusTypeKey, dueDate, schedDate );
                setText( buffer.toString() );
                }
            }
        }


    /**
     * Italic for held tasks, bold for high priority, and the status colour as foreground.
     */
    private void setStatusAppearance( boolean isPriority, TaskStatusTypeDBKey pTaskStatusTypeKey, Date pDueDate, Date pSchedDate )
        {
        // Hold without override wins over priority, so a held high-priority task is italic, not
        // bold.
        if ( pTaskStatusTypeKey.isHold() && !pTaskStatusTypeKey.isOverride() )
		    setFont( mItalicsFont );
        else if ( isPriority )
            setFont( mBoldFont );
        else
            setFont( mDefaultFont );
        // The colour is set after the font and independently of it, so a held or priority task can
        // still turn to the alert colour.
        Color c = calculateStatusColor( pTaskStatusTypeKey, pDueDate, pSchedDate );
        setForeground( c );
        }

    }
