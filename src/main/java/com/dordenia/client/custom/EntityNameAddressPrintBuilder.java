/*
 * Fills a JasperReports label report for one or more entities. createPrint wraps each name,
 * together with the address at the same index, in an adapter bean. It feeds that list to the
 * report as a bean data source and picks the compiled report by layout name. getPrint builds the
 * report on its first call and then returns the stored result.
 */
package com.dordenia.client.custom;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.LinkedList;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class EntityNameAddressPrintBuilder implements IPrintBuilder
{
    /**
     * These are the layout names that createPrint recognises; any other name produces no print.
     */
    public final static String LAYOUT_NAME_ADDRESS_LABEL = "AddressLabel";
    public final static String LAYOUT_NAME_FILE_FOLDER_LABEL = "FileFolderLabel";

    private final static String JASPER_ADDRESS_LABEL_REPORT = "EntityAddressLabel.jasper";
    private final static String JASPER_FILE_FOLDER_LABEL_REPORT = "EntityFileFolderLabel.jasper";

    private String                mLayoutName;
    /**
     * These are parallel arrays: address i belongs to name i. An address may be null, but the
     * address array must be at least as long as the names array.
     */
    private EntityName[]          mNames;
    private Address[]             mAddresses;
    private JasperPrint           mPrintObject;

    public EntityNameAddressPrintBuilder(String layoutName,
                                         EntityName names[],
                                         Address addrs[])
    {
        mLayoutName = layoutName;
        mNames = names;
        mAddresses = addrs;
    }

    public EntityNameAddressPrintBuilder(String layoutName, EntityName name, Address addr)
    {
        mLayoutName = layoutName;
        mNames = new EntityName[] { name };
        mAddresses = new Address[] { addr };
    }

    public RequestResponse createPrint() throws JRException
    {
        LinkedList                                        lst = new LinkedList();

        for (int i = 0; i < mNames.length; i++)
        {
            lst.add(new EntityNameAddressPrintAdapter(mNames[i], mAddresses[i]));
        }

        // Passing false makes report fields match adapter getter names, so a field named
        // labelAddressLine1 reads getLabelAddressLine1().
        final JRDataSource dataSource = new JRBeanCollectionDataSource(lst, false);

        // An unmatched layout name leaves mPrintObject unchanged, which is null on the first call.
        if (LAYOUT_NAME_ADDRESS_LABEL.equals(mLayoutName))
        {
            mPrintObject = createLabels(dataSource, JASPER_ADDRESS_LABEL_REPORT);
        }

        if (LAYOUT_NAME_FILE_FOLDER_LABEL.equals(mLayoutName))
        {
            mPrintObject = createLabels(dataSource, JASPER_FILE_FOLDER_LABEL_REPORT);
        }

        // The returned response carries nothing; callers reach the filled report through getPrint.
        return new RequestResponse();
    }

    public JasperPrint getPrint() throws JRException
    {
        // With an unrecognised layout the object stays null, so every call rebuilds the beans and
        // still returns null.
        if (mPrintObject == null)
        {
            createPrint();
        }

        return mPrintObject;
    }

    private JasperPrint createLabels(JRDataSource dataSource, String layoutName)
            throws JRException
    {
        // Loads the compiled report from the classpath root by its resource name, then fills it
        // with no report parameters.
        URL            url = getClass().getClassLoader().getResource(layoutName);
        JasperReport   jasperReport = (JasperReport) JRLoader.loadObject(url);

        return JasperFillManager.fillReport(jasperReport, null, dataSource);
    }
}
