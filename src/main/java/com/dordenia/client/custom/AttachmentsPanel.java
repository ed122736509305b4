/*
 * Hosts up to three tabs (procedures, form entries and external documents) for one owner key. It
 * picks which ones to build from the interfaces that key implements, then shows only those the
 * user may read. The calls must run in order: initBeforeData creates the tab pane and the panels,
 * getDataInBackground checks read permission and fetches keys into fields, initAfterData turns
 * those fields into tabs, and startPostInitGUIAction is passed on to the procedure table. The
 * mDisplay flags are fixed in the constructor, and each mAuthorized flag can only become true when
 * its mDisplay flag is, which keeps every owner-key cast in later methods valid.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.form.FormClient;
import com.dordenia.client.form.FormEntryTablePanel;
import com.dordenia.client.patient.ProcedureKeyTablePanel;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.patient.AppointmentProcedureDBKey;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.ExternalDocumentDBKey;
import com.dordenia.remote.util.ExternalDocumentExtendedDBKey;
import com.dordenia.remote.util.IExternalDocumentOwnerDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AttachmentsPanel extends JPanel implements IActionPanelWithPostInit {
    private static final long serialVersionUID = 1L;
    private FormEntryTablePanel mFormEntryTablePanel;
    private ProcedureKeyTablePanel mProcedureTablePanel;
    private ExternalDocumentTablePanel mDocumentTablePanel;
    /**
     * The authorization flags start false and are set only in getDataInBackground, so a category
     * that is not reached before an early failure return keeps false and gets no tab.
     */
    private boolean mAuthorizedForProcedures = false;
    private boolean mAuthorizedForFormEntries = false;
    private boolean mAuthorizedForDocuments = false;
    private boolean mDisplayProcedures;
    private boolean mDisplayFormEntries;
    private boolean mDisplayDocuments;
    private DayDate mFormDefaultEffectiveDay;
    private PatientDBKey mFormPatientKey;
    private IDBKey mOwnerKey;
    private Frame mParentFrame;
    /**
     * Keys fetched in the background and handed to the tab tables in initAfterData; each stays
     * null when its category is hidden or not authorized.
     */
    private FormEntryDBKey[] mFormEntryKeys;
    private FormTypeDBKey[] mDefaultFormTypeKeys;
    private ExternalDocumentExtendedDBKey[] mDocumentKeys;
    private JTabbedPane mTabPane;

    public AttachmentsPanel(IDBKey ownerKey, DayDate formDefaultEffectiveDay, PatientDBKey formPatientKey,
        Frame parentFrame){
        // A category is shown only when the owner key implements its owner interface, so one key
        // can yield anything from zero to three tabs.
        mDisplayDocuments = (ownerKey instanceof IExternalDocumentOwnerDBKey);
        mDisplayFormEntries = (ownerKey instanceof IFormEntryOwnerDBKey);
        mDisplayProcedures = (ownerKey instanceof IProcedureOwnerDBKey);
        mOwnerKey = ownerKey;
        mFormDefaultEffectiveDay = formDefaultEffectiveDay;
        mFormPatientKey = formPatientKey;
        if (mDisplayProcedures) {
            // Unlike the form-entry and document tables, the procedure table is built here, so
            // setChargeOnOpenProcedureKey can already be used before initBeforeData;
            // setActionLimits is called with all five arguments true.
            mProcedureTablePanel = new ProcedureKeyTablePanel();
            mProcedureTablePanel.setProcedureHolderKey((IProcedureOwnerDBKey)ownerKey);
            mProcedureTablePanel.setActionLimits(true, true, true, true, true);
        }
        mParentFrame = parentFrame;
    }

    /**
     * Precondition: the owner key must implement IProcedureOwnerDBKey, since the procedure table
     * is created only in that case.
     */
    public void setChargeOnOpenProcedureKey(ProcedureDBKey key) {
        mProcedureTablePanel.setChargeOnOpenProcedureKey(key);
    }

    public void initBeforeData() {
        // A one-by-one grid makes the tab pane fill the whole panel.
        setLayout(new GridLayout(1, 1));
        mTabPane = new JTabbedPane();
        if (mDisplayFormEntries) {
            mFormEntryTablePanel = new FormEntryTablePanel((IFormEntryOwnerDBKey)mOwnerKey,
                mFormDefaultEffectiveDay);
        }
        if (mDisplayProcedures) {
            mProcedureTablePanel.initBeforeData();
        }
        if (mDisplayDocuments){
            mDocumentTablePanel = new ExternalDocumentTablePanel(mParentFrame);
        }
        add(mTabPane);
    }

    /**
     * Handles form entries, then procedures, then documents, each first checking read permission
     * with a blank key of the matching type. The first failed response is returned at once and the
     * remaining categories are skipped. Otherwise the last response issued is returned, or the
     * initial new response if no request was made.
     */
    public RequestResponse getDataInBackground() {
        RequestResponse response = new RequestResponse();
        if (mDisplayFormEntries) {
            mAuthorizedForFormEntries = UtilityClient.checkAuthForRead(new FormEntryDBKey());
            if (mAuthorizedForFormEntries){
                IFormEntryOwnerDBKey formOwnerKey = (IFormEntryOwnerDBKey)mOwnerKey;
                // Form entry keys and default form type keys take two separate requests; a failure
                // in either returns immediately and leaves the later field unset.
                response = FormClient.getFormEntryKeysOfOwner(formOwnerKey);
                if (!response.isOkay()){
                    return response;
                }
                mFormEntryKeys = (FormEntryDBKey[])response.getDetail();
                response = FormClient.getDefaultFormTypeKeysOfOwner(formOwnerKey);
                if (!response.isOkay()){
                    return response;
                }
                mDefaultFormTypeKeys = (FormTypeDBKey[])response.getDetail();
            }
        }
        if (mDisplayProcedures) {
            mAuthorizedForProcedures = UtilityClient.checkAuthForRead(new AppointmentProcedureDBKey());
            if (mAuthorizedForProcedures) {
                // The procedure table loads its own data; only its response is checked here.
                response = mProcedureTablePanel.getDataInBackground();
                if (!response.isOkay()){
                    return response;
                }
            }
        }
        if (mDisplayDocuments) {
            mAuthorizedForDocuments = UtilityClient.checkAuthForRead(new ExternalDocumentDBKey());
            if (mAuthorizedForDocuments) {
                ClientRequest cr = new UtilCRG.ReadExternalDocumentKeysForOwnerCR(
                    (IExternalDocumentOwnerDBKey)mOwnerKey);
                response = SchedulingClient.issueRequest(cr);
                if (!response.isOkay()) {
                    return response;
                }
                mDocumentKeys = (ExternalDocumentExtendedDBKey[])response.getDetail();
            }
        }
        return response;
    }

    public Object getDisplayedItem() {
        return null;
    }

    public String getEditErrorMessage() {
        return null;
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Adds tabs in the order Procedures, PoC Form Entries, Documents, whatever order the data was
     * fetched in. Each table sits in cell (2,2) of a three-by-three FormLayout whose outer cells
     * are related gaps and whose middle column and row grow to fill the tab.
     */
    public void initAfterData() {
        if (mAuthorizedForProcedures) {
            JPanel entriesPanel;
            // @formatter:off
            entriesPanel = new JPanel(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("default:grow(1.0)"),
                    FormFactory.RELATED_GAP_COLSPEC
                },
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("default:grow(1.0)"),
                    FormFactory.RELATED_GAP_ROWSPEC
                }
             ));
            // @formatter:on
            entriesPanel.add(mProcedureTablePanel.getComponent(), new CellConstraints(2, 2));
            mTabPane.add(entriesPanel, "Procedures");
            mProcedureTablePanel.initAfterData();
        }
        if (mAuthorizedForFormEntries) {
            JPanel formEntriesPanel;
            // @formatter:off
            formEntriesPanel = new JPanel(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("default:grow(1.0)"),
                    FormFactory.RELATED_GAP_COLSPEC
                },
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("default:grow(1.0)"),
                    FormFactory.RELATED_GAP_ROWSPEC
                }
            ));
            // @formatter:on
            formEntriesPanel.add(mFormEntryTablePanel, new CellConstraints(2, 2));
            mTabPane.add(formEntriesPanel, "PoC Form Entries");
            // The keys fetched in the background and the patient key given to the constructor are
            // passed to the form-entry table only after it has been placed in its tab.
            mFormEntryTablePanel.setFormEntryKeys(mFormEntryKeys);
            mFormEntryTablePanel.setDefaultFormTypeKeys(mDefaultFormTypeKeys);
            mFormEntryTablePanel.setPatientKey(mFormPatientKey);
        }
        if (mAuthorizedForDocuments) {
            JPanel documentsPanel;
            // @formatter:off
            documentsPanel = new JPanel(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("default:grow(1.0)"),
                    FormFactory.RELATED_GAP_COLSPEC
                },
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    RowSpec.decode("default:grow(1.0)"),
                    FormFactory.RELATED_GAP_ROWSPEC
                }
            ));
            // @formatter:on
            documentsPanel.add(mDocumentTablePanel, new CellConstraints(2, 2));
            mTabPane.add(documentsPanel, "Documents");
            mDocumentTablePanel.setDocumentKeys(mDocumentKeys);
            // The cast holds because mAuthorizedForDocuments can only be true when the owner key
            // implements IExternalDocumentOwnerDBKey.
            mDocumentTablePanel.setDocumentOwnerKey((IExternalDocumentOwnerDBKey)mOwnerKey);            
        }
    }

    /**
     * Only the procedure table takes a post-init step; the null check covers owners that are not
     * procedure owners.
     */
    public void startPostInitGUIAction() {
        if (mProcedureTablePanel != null) {
            mProcedureTablePanel.startPostInitGUIAction();
        }
    }

    /**
     * Makes no server call and returns a new response; getDisplayedItem and getEditErrorMessage
     * likewise return null.
     */
    public RequestResponse issueActionRequest() {
        return new RequestResponse();
    }
}
