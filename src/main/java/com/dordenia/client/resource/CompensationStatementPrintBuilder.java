package com.dordenia.client.resource;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.CompensationStatementDocument;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Provider compensation statement basic jasper report print builder.
 */
public class CompensationStatementPrintBuilder implements IPrintBuilder {
    public static final String LAYOUT_NAME_BASIC = "CompensationStatement";
    private static final String STATEMENT_BASIC_REPORT = "CompensationStatementBasic.jasper";
    private static final String STATEMENT_BASIC_SUBREPORT = "CompensationStatementTranSubReport.jasper";
    private AccountEntryDBKey[] mStatementKeys;
    private String mLayoutName;
    private CompensationStatementDocument mDocument;

    private JasperPrint mPrintObject = null;

    /**
     * Creates statement print builder with an array of compensation statement keys and layout name.
     * @param layoutName is the print layout name.
     * @param statementKeys are the compensation statements to print.
     */
    public CompensationStatementPrintBuilder(String layoutName, IDBKey[] statementKeys) {
        mLayoutName = layoutName;
        // The array passed in must be an AccountEntryDBKey array, or this cast throws.
        mStatementKeys = (AccountEntryDBKey[]) statementKeys;
        mDocument = null;
    }
    
    /**
     * Creates statement print builder with statement key array and layout name.
     * @param layoutName is the print layout name.
     * @param parms is the statement key array to print.
     */
    public CompensationStatementPrintBuilder(String layoutName, Object[] parms) {
        // The first element of parms must be an IDBKey array.
        this(layoutName, (IDBKey[]) parms[0]);
    }

    /**
     * Creates statement print builder with a statement and layout name.
     * @param layoutName is the print layout name.
     * @param document is the statement to print.
     */
    public CompensationStatementPrintBuilder(String layoutName, CompensationStatementDocument document) {
        mLayoutName = layoutName;
        mStatementKeys = null;
        mDocument = document;
    }
    
    public String getName() {
        return mLayoutName;
    }

    /**
     * Creates a print object.
     * @return the <code>RequestResponse</code> of the print build.
     * @throws JRException if the print build fails.
     */
    public RequestResponse createPrint() throws JRException {
        return createBasic();
    }

    /**
     * Gets the print object.
     * @return the print object. 
     * @throws JRException if the print build fails.
     */
    public JasperPrint getPrint() throws JRException {
        // The print is built on the first call only, and later calls return the same object.
        if (mPrintObject == null) { // lazy loading
	        RequestResponse response = createPrint();
	        // A failed request becomes an unchecked exception, because this method declares only
	        // JRException.
	        if (!response.isOkay()) throw new RuntimeException("unable to print statement(s)");
        }
        return mPrintObject;
    }

    /**
     * Creates the basic print job.
     * @return a request response.
     * @throws JRException if the report cannot be loaded or filled.
     */
    private RequestResponse createBasic() throws JRException {
        // Both report files are loaded from the classpath root.
        URL url = getClass().getClassLoader().getResource(STATEMENT_BASIC_REPORT);
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
        url = getClass().getClassLoader().getResource(STATEMENT_BASIC_SUBREPORT);
        JasperReport subreport = (JasperReport) JRLoader.loadObject(url);
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The parameter name must match the one the main report design uses to reach the
        // subreport.
        parameters.put("Subreport", subreport);
        
        // The single-document constructor leaves the keys null, so one statement is assumed.
        int numberOfStatements = mStatementKeys == null ? 1 : mStatementKeys.length;
    	CompensationStatementDocument[] documents;
        if(mDocument == null){
	    	    // read statement documents from database.           
	    		ClientRequest request = new BillingCRG.ReadCompensationStatementDocumentsCR(mStatementKeys);
	        RequestResponse response = SchedulingClient.issueRequest(request);
            if (!response.isOkay()) return response;	
            documents = (CompensationStatementDocument[]) response.getDetail();
        }
        else{
        	documents = new CompensationStatementDocument[]{mDocument};
        }
        
        ClinicLocationDBKey[] clinicLocationDBKeys = new ClinicLocationDBKey[numberOfStatements];
    	for(int j = 0; j < documents.length; j++){
    		clinicLocationDBKeys[j] = documents[j].getOwnerLocationKey();    		
    	}

	    // read clinic location and logo image outside of the loop
        ClinicLocation[] clinicLocations = ClinicClient.getClinicLocations(clinicLocationDBKeys);
        ImageIcon[] clinicIcons = ClinicClient.getLogoImageIcons(clinicLocationDBKeys);
    	
    	LinkedList<CompensationStatementBasicPrintAdapter> adapterList = new LinkedList<CompensationStatementBasicPrintAdapter>();
    	LinkedList<JasperPrint> jprintList = new LinkedList<JasperPrint>();
        // Each statement is filled as its own report with a one-element list. The list is cleared
        // afterwards so the next fill sees only its own document.
        for (int i = 0; i < documents.length; i++) {                    	
        	adapterList.add(new CompensationStatementBasicPrintAdapter(clinicLocations[i], documents[i], clinicIcons[i]));
            jprintList.add(JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(adapterList, false)));
            adapterList.clear();
        }
        
        // combine all JasperPrint objects into one by concatenating pages into first one
    	JasperPrint mergedPrint = jprintList.get(0);
        jprintList.remove(0);
        Iterator<JasperPrint> printIt = jprintList.iterator();
        while (printIt.hasNext()) {
        	JasperPrint jp = printIt.next();
            Iterator<JRPrintPage> pageIt = jp.getPages().iterator();
            while (pageIt.hasNext()) {
                mergedPrint.addPage(pageIt.next());
            }
        }
        // Kept so that getPrint returns it without rebuilding.
        mPrintObject = mergedPrint;
        return new RequestResponse();
    }         
}
