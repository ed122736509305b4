/*
 * Produces a filled Jasper print for either a collection of tasks or one task with its work order
 * and patient, choosing the compiled report by the layout name. createPrint selects the layout by
 * that name and stores the result. getPrint calls createPrint only while no print is stored, so a
 * print once built is reused. The list layouts wrap each task in a TaskPrintAdapter built from the
 * task alone, which reads from the server. The brief report uses the objects handed to the
 * four-argument constructor.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.WorkOrder;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Builds Jasper prints of a single task or a list of tasks in the chosen layout.
 */
public class TaskPrintBuilder implements IPrintBuilder
    {
	
	/**
	 * The full report layout name.
	 */
	public static final String LAYOUT_NAME_REPORT = "Report";

	/**
	 * The list layout name.
	 */
	public static final String LAYOUT_NAME_LIST = "List";

	/**
	 * The brief report layout name.
	 */
	public static final String LAYOUT_NAME_BRIEF = "BriefReport";
	
	/**
	 * The brief list layout name.
	 */
	public static final String LAYOUT_NAME_BRIEF_LIST = "BriefList";
    

	/**
	 * The jasper report list layout resource.
	 */
    private static final String JASPER_LIST_REPORT = "TaskList.jasper";
    
    
    /**
     * The jasper report brief list layout resource.
     */
    private static final String JASPER_BRIEF_LIST_REPORT = "TaskList3Inch.jasper";
   

    /**
     * The jasper report brief report layout resource.
     */
    private static final String JASPER_BRIEF_REPORT = "TaskBasic3Inch.jasper";

    
    /**
     * Internal name of this printing guise.
     */
    String mLayoutName;

    
    /**
     * Present only if this is list printing activity for collection of tasks.
     */
	private Collection mTasks;
    
	
	/**
	 * Present only if this is individual printing activity for this one task.
	 */
	private Task mTask;
	
	
	private WorkOrder mWorkOrder;
	
	
	private Patient mPatient;
	
	
	private JasperPrint mPrintObject = null;

	
    public TaskPrintBuilder( String pLayoutName, Collection pTasks )
        {    	
        // This constructor leaves mTask, mWorkOrder and mPatient null, so it serves the two list
        // layouts, which iterate mTasks.
        mLayoutName = pLayoutName;
        mTasks = pTasks;
        }

    
    public TaskPrintBuilder( String pLayoutName, WorkOrder pWorkOrder, Patient pPatient, Task pTask )
        {    	
        // This constructor leaves mTasks null, so it serves the brief report layout.
        mLayoutName = pLayoutName;
        mTask = pTask;
        mPatient = pPatient;
        mWorkOrder = pWorkOrder;
        }
    
    
    public String getName()
        {
        return mLayoutName;
        }   
    
    
    @Override
    public RequestResponse createPrint() throws JRException
        {
        // The checks are independent ifs. A name other than the list, brief list or brief layout
        // names leaves mPrintObject as it was.
        if ( LAYOUT_NAME_LIST.equals( mLayoutName ) )
            mPrintObject = createList();

        if ( LAYOUT_NAME_BRIEF_LIST.equals( mLayoutName ) )
            mPrintObject = createBriefList();
        
        if ( LAYOUT_NAME_BRIEF.equals( mLayoutName ) )
            mPrintObject = createBriefReport();
 
        // The print is handed over through mPrintObject, not through the returned response.
        return new RequestResponse();
        }


    @Override
    public JasperPrint getPrint() throws JRException
        {    	
    	// If createPrint produced nothing for this layout name, null is returned.
    	if ( mPrintObject == null)
    		createPrint();
    	
    	return mPrintObject;
        }


    private JasperPrint createBriefList() throws JRException
        {
        // The compiled report is loaded from the class path root through this class's class
        // loader.
        URL url = this.getClass().getClassLoader().getResource( JASPER_BRIEF_LIST_REPORT );

        JasperReport jasperReport = (JasperReport) ( JRLoader.loadObject( url ) );

        Map parameters = new HashMap();
        
        LinkedList lst = new LinkedList();
        Iterator it = mTasks.iterator();
        while( it.hasNext() )
            {
        	Task task = (Task) it.next();
        	// Each adapter issues its own server requests, up to three per task, so the cost grows
        	// with the list.
        	lst.add( new TaskPrintAdapter( task ) );
            }            
        
        // Field descriptions are off, so report fields are matched by name to the adapter's
        // getters; the parameter map is empty.
        return JasperFillManager.fillReport( jasperReport, parameters, new JRBeanCollectionDataSource( lst, false ) );
        }


    private JasperPrint createBriefReport() throws JRException
        {
        URL url = this.getClass().getClassLoader().getResource( JASPER_BRIEF_REPORT );

        JasperReport jasperReport = (JasperReport) ( JRLoader.loadObject( url ) );

        Map parameters = new HashMap();
        
        LinkedList lst = new LinkedList();
        // The single adapter reuses the objects given to the constructor, so no server request is
        // made.
        lst.add( new TaskPrintAdapter( mWorkOrder, mPatient, mTask ) );
        
        return JasperFillManager.fillReport( jasperReport, parameters, new JRBeanCollectionDataSource( lst, false ) );
        }

    
    private JasperPrint createList() throws JRException
        {
        URL url = this.getClass().getClassLoader().getResource( JASPER_LIST_REPORT );

        JasperReport jasperReport = (JasperReport) ( JRLoader.loadObject( url ) );

        Map parameters = new HashMap();
        
        LinkedList lst = new LinkedList();
        
        Iterator it = mTasks.iterator();
        while( it.hasNext() )
            {
        	Task task = (Task) it.next();
        	lst.add( new TaskPrintAdapter( task ) );
            }        
        
        return JasperFillManager.fillReport( jasperReport, parameters, new JRBeanCollectionDataSource( lst, false ) );
        }

    }
