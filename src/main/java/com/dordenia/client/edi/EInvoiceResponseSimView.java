package com.dordenia.client.edi;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.custom.FileFieldControl;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EInvoiceResponse;
import com.dordenia.remote.edi.EInvoiceResponseDetail;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Manages the View for an EInvoiceResponse.
 */

class EInvoiceResponseSimView implements IActionPanel {

    /**
     * Offers only the two test extract layouts.
     */
    private JComboBox mLayoutCombo;

    private JPanel mPanel = null;
    private EInvoiceResponseDetailSimTablePanel mTablePanel = null;
    private FileFieldControl mFileField = null;

    private EInvoiceResponse mResponse;
    private String mDefaultExtractFileName;
    private EAgent mAgent = null;


    // ----- Construction -----

    EInvoiceResponseSimView(EInvoiceResponse response, String defaultExtractFileName) {
        mResponse = response;
        mDefaultExtractFileName = defaultExtractFileName;
    }


    // ----- Private utility methods -----


    private void createLayout() {
        mPanel = new JPanel();
        // Odd columns and the first and last rows are gaps, so components sit in columns 2, 4, 6,
        // 8 and 10. Row 2 is the growing table row, row 4 holds the layout combo and row 6 the
        // file field.
        mPanel.setLayout(new FormLayout(
                new ColumnSpec[]{
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        new ColumnSpec("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC,
                        new ColumnSpec("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC,
                        new ColumnSpec("max(30dlu;default)"),
                        FormFactory.RELATED_GAP_COLSPEC,
                        new ColumnSpec("default:grow(1.0)"),
                        FormFactory.RELATED_GAP_COLSPEC
                },
                new RowSpec[]{
                        FormFactory.RELATED_GAP_ROWSPEC,
                        new RowSpec("default:grow(1.0)"),
                        FormFactory.DEFAULT_ROWSPEC,
                        new RowSpec("default"),
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.RELATED_GAP_ROWSPEC
                }
        ));


        // Table Panel in large spot at top
        mTablePanel = new EInvoiceResponseDetailSimTablePanel();
        // Spans columns 2 through 10, the full width between the outer gaps.
        mPanel.add(mTablePanel, new CellConstraints(2, 2, 9, 1));


        // Record Layout controls 
        JLabel recordLayoutLabel = new JLabel();
        recordLayoutLabel.setText("Record Layout");
        mPanel.add(recordLayoutLabel, new CellConstraints(4, 4));

        // These entries are the print builder's constants themselves, so the builder's ==
        // comparisons and the record length choice below match the selected item.
        String[] layouts = new String[] {
        		EInvoiceResponsePrintBuilder.LAYOUT_NAME_TEST_BC_TELEPLAN_EXTRACT,
        		EInvoiceResponsePrintBuilder.LAYOUT_NAME_TEST_HLINK_EXTRACT};
        mLayoutCombo = new JComboBox(layouts);

        // Spans columns 6 through 8.
        mPanel.add(mLayoutCombo, new CellConstraints(6, 4, 3, 1));
        
        

        // File Selection dialog
        JLabel fileNameLabel = new JLabel();
        fileNameLabel.setText("File Name");
        mPanel.add(fileNameLabel, new CellConstraints(4, 6));

        JButton button = ButtonManager.createButton("Select...");
        String actionTitle = "Select";
        mFileField = new FileFieldControl(button, actionTitle);
        // Spans columns 6 through 10, so the field can grow with the last column.
        mPanel.add(mFileField.getComponent(), new CellConstraints(6, 6, 5, 1));
    }



    // ----- IActionPanel interface -----

    /**
     * Returns the user interface control.
     */
    @Override
    public JComponent getComponent() {
        return mPanel;
    }


    /**
     * Returns the item being displayed.
     */
    @Override
    public Object getDisplayedItem() {
        return mResponse;
    }


    /**
     * Returns a message if the data is not in a valid state to perform the action.
     */
    @Override
    public String getEditErrorMessage() {
        // Null means the action is never blocked.
        return null;
    }


    /**
     * Performs any actions required by the panel that need to occur before data is
     * acquired for the panel. Here this sets up the panel's user interface controls.
     */
    @Override
    public void initBeforeData() {
        createLayout();
    }


    /**
     * Called on a background thread to perform any needed RPC to initialize the view.
     *
     * @return a RequestResponse to be returned back into the UI thread (initAfterData) for
     *         processing; if nothing is returned then just return a new RequestResponse().
     */
    @Override
    public RequestResponse getDataInBackground() {
        // Nothing to fetch; the response is supplied to the constructor.
        return new RequestResponse();
    }

    /**
     * Sets the state of the view after the data necessary to initialize it has been acquired.
     */
    @Override
    public void initAfterData() {
        EInvoiceResponseDetail[] details = mResponse.getDetails();
        mTablePanel.setResponseDetails(details);

        // Preselects the default extract name, which the user may change before running the
        // action.
        mFileField.setFile(new File(mDefaultExtractFileName));
    }


    /**
     * Causes the action to be applied from the user interface.
     *
     * @return a RequestResponse after attempting to perform the action.
     */
    @Override
    public RequestResponse issueActionRequest() {

        String layoutName = (String) mLayoutCombo.getSelectedItem();

        IPrintBuilder builder = new EInvoiceResponsePrintBuilder(layoutName, mResponse);
        String fileName = mFileField.getFile().getAbsolutePath();

        // Maximum record length: 255 for H-Link, 376 for BC Teleplan
        int maxRecordLength = (layoutName == EInvoiceResponsePrintBuilder.LAYOUT_NAME_TEST_HLINK_EXTRACT ?
                                255 :
                                376);

        // Any layout other than the H-Link test extract gets 376. A failed extract returns before
        // any zip file is created.
        RequestResponse response = PrintBuilderUtilities.createExtractFile(builder, fileName, maxRecordLength);
        if (!response.isOkay()) {
            return response;
        }

        // -- Zip the text file
        int count = mResponse.getDetails().length;
        ZipOutputStream zos = null;
        BufferedInputStream bis = null;

        // count is the number of response details, which is what both messages report.
        try {
            // The zip is written beside the text file, with ".zip" appended: "resp.txt" becomes
            // "resp.txt.zip".
            File zFile = new File(mFileField.getFile().getAbsolutePath() + ".zip");
            FileOutputStream fos = new FileOutputStream(zFile);
            zos = new ZipOutputStream(fos);

            // The entry is named with the text file's full absolute path, not just its file name.
            ZipEntry zEntry = new ZipEntry(mFileField.getFile().getAbsolutePath());
            zos.putNextEntry(zEntry);

            FileInputStream fis = new FileInputStream(mFileField.getFile());
            bis = new BufferedInputStream(fis);
            byte[] bytes = new byte[100000];

            // Copies in 100000-byte chunks; read returns -1 at end of file, which ends the loop.
            int bytesRead = bis.read(bytes);
            while (bytesRead > 0) {
                zos.write(bytes, 0, bytesRead);
                bytesRead = bis.read(bytes);
            }
            // Closing the zip stream finishes the entry and writes the archive directory; without
            // it the zip cannot be read.
            zos.close();
            bis.close();
            String zMsg = count + " responses written to " + zFile.getAbsolutePath();
            String zTitle = "Zip & Text Response Files Written";
            JOptionPane.showMessageDialog(mPanel, zMsg, zTitle, JOptionPane.INFORMATION_MESSAGE);


        } catch (IOException e) {
            String msg = count + " responses written to " + fileName;
            String title = "Test Response File Written Only";
            JOptionPane.showMessageDialog(mPanel, msg, title, JOptionPane.INFORMATION_MESSAGE);
            return new RequestResponse(RequestResponse.OTHER_ERROR, e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ignored) {
                }
            }
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException ignored) {
                }
            }
        }

        // On success, the extract file's own response is returned.
        return response;
    }

}
