/*
 * A Swing control that shows estimate services in an editable table, one row per service
 * displaying that service's first procedure, and keeps prices, taxes and popup menus in step with
 * edits. It runs in three steps: initBeforeData builds the panel, model, editors and listeners;
 * getDataInBackground loads the code, provider, tax type and measure type lists; initAfterData
 * fills the editor combos, adds blank rows and loads the procedure codes for the first row's
 * provider. Services arrive directly or from estimate documents, whose names and indices are
 * matched against the loaded lists. The inner table model reprices edited procedures through
 * server requests on a worker thread, and every model change notifies the registered action
 * listeners and rebuilds the popup menu.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.AbbreviatedListCellRenderer;
import com.dordenia.client.custom.ComboTableCellEditor;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.lookandfeel.AbbreviatedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.CodeTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NamedTypeTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.patient.AnatomicalPositionTableCellRenderer;
import com.dordenia.client.patient.PatientClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ResourceListCellRenderer;
import com.dordenia.client.resource.ResourceTableCellRenderer;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.Chargeable;
import com.dordenia.remote.billing.EstimateDocProcedure;
import com.dordenia.remote.billing.EstimateDocResource;
import com.dordenia.remote.billing.EstimateDocService;
import com.dordenia.remote.billing.EstimateDocTax;
import com.dordenia.remote.billing.EstimateProcedure;
import com.dordenia.remote.billing.EstimateService;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.Price;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.billing.TaxType;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureModCode;
import com.dordenia.remote.patient.ProcedureModCodeDBKey;
import com.dordenia.remote.patient.ProcedureQuantityMeasureTypeDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

/**
 * Manages a table of estimate services.
 * Each row shows a service together with its first procedure.
 */
public class EstimateTelusServiceTableControl implements IThreadedComponent
{
    /**
     * getDefaultMeasureTypeKey compares this abbreviation, ignoring case, with each loaded measure
     * type, and the matching key becomes the measure of every new blank row.
     */
    private static final String DEFAULT_MEASURE_ABBR = "PR";

    // Column titles and cell renderers
    private final String[] COLUMN_TITLES = new String[] {
            "Ref#", "Pos", "Code", "Fee", "Description", "Mod", "Provider", "Qty", "Msr",
            "Price", "Vol", "Payer", "Cost", "Tax", "Approved", "Msg Code", "Message"
    };
    /**
     * One renderer per column, in the same index order as COLUMN_TITLES and as the column numbers
     * used by getValueAt, isCellEditable and setValueAt. The model's getColumnCount returns 17, so
     * all three must keep exactly 17 entries in step.
     */
    private final LookAndFeelTableCellRenderer[] CELL_RENDERERS = new LookAndFeelTableCellRenderer[] {
            new NumberTableCellRenderer(true, true, 35, 0, 0, false),                   // Ref#
            new AnatomicalPositionTableCellRenderer(false, 30, 60, 5),                  // Pos
            new NamedTypeTableCellRenderer(true, 70, 100, 1),                           // Code
            LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0, true, 70, 100), // Fee
            LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0, true, 150, 600),// Description
            new CodeTypeTableCellRenderer(true, 50, 100, 1),                            // Mod
            new ResourceTableCellRenderer(true),                                        // Provider
            new NumberTableCellRenderer(true, true, 40, 2, 2, true),                    // Qty
            new AbbreviatedTypeTableCellRenderer(true, 30, 40, 5),                      // Msr
            new MoneyTableCellRenderer(true, true, 70),                                 // Price
            new NumberTableCellRenderer(true, true, 25, 1, 0, true),                    // Vol
            new MoneyTableCellRenderer(true, true, 70),                                 // Payer Price
            new MoneyTableCellRenderer(true, true, 80),                                 // Total
            LookAndFeelTableCellRenderer.createDefaultRenderer((byte)2, true, 30, 50),  // Tax
            new MoneyTableCellRenderer(true, false, 80),                                // Adj Price
            LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0, true, 70, 100), // Adj Msg Code
            LookAndFeelTableCellRenderer.createDefaultRenderer((byte)3, true, 150, 600), // Adj Msg
    };

    // Class attributes
    private JPanel mPanel;
    private LookAndFeelTable mProcTable;
    /**
     * Created in createLayout, and most public methods use it, so they need initBeforeData to have
     * run first.
     */
    private EstimateServiceTableModel mTableModel;

    // Data lists
    private Collection<ResourceDBKey> mRenderingProKeys = null;
    /**
     * Filled by getDataInBackground and null until then; createServices matches document code
     * names against it, so document conversion only works after loading.
     */
    private ProcedureCode[] mProcCodes = null;
    /**
     * Modifier codes matched by name in createServices and offered by mProcModCodeControl after
     * initAfterData.
     */
    private ProcedureModCode[] mProcModCodes = null;
    /**
     * Converted to an array on each createServices call to look up tax types by name.
     */
    private Collection<TaxTypeDBKey> mTaxTypeKeys = null;
    /**
     * Scanned by getDefaultMeasureTypeKey and used to match document measure names; also the item
     * list of mMeasureTypeCombo.
     */
    private ProcedureQuantityMeasureTypeDBKey[] mMeasureTypeKeys = null;
    
    /**
     * Kept from the constructor until createLayout passes it on to the table.
     */
    private int mHeight;

    // UI Components
    private SearchCodeControl mProcCodeControl;
    /**
     * Each of these controls backs a ComboTableCellEditor, so replacing their items in
     * initAfterData or updateResourceBasedProcedures changes what the matching column offers.
     */
    private SearchCodeControl mProcModCodeControl;
    private DBKeyComboBox mResourceCombo;
    private DBKeyComboBox mTaxTypeCombo;
    private DBKeyComboBox mMeasureTypeCombo;
    /**
     * Handed to the table model, which sends it with every price lookup.
     */
    private TreatmentPlanDBKey mTPlanKey;
    /**
     * Its key becomes the rendering provider of each blank row. It is read when the popup menu is
     * built and in initAfterData, so it should be set before initAfterData for the first rows to
     * get it.
     */
    private Resource mManagingProvider;
    /**
     * Cache for getDefaultMeasureTypeKey; it stays null until a key with the default abbreviation
     * is found.
     */
    private ProcedureQuantityMeasureTypeDBKey mDefaultMeasureTypeKey = null;

    /**
     * Passed to LookAndFeelTable, which receives the columns to hide.
     */
    private int[] mColumnsToHideIndices;
    /**
     * Both flags are read only when a menu is built, so a change shows the next time resetMenu
     * runs.
     */
    private boolean mAddServiceActionEnabled = true;
    private boolean mDeleteServiceActionEnabled = true;
    /**
     * Number of blank services initAfterData adds before the first provider-based code lookup.
     */
    private int mInitRowCount;
    /**
     * "Add Service" is put in the menu only while the model's row count is below this value.
     */
    private int mMaxRowCount;
    /**
     * Receives a "tableDataChanged" event after every table model change.
     */
    private ArrayList<ActionListener> mActionListeners = new ArrayList<ActionListener>();

    /**
     * Only installs the Metal look and feel with the Ocean theme; it builds no window and creates
     * no control.
     */
    public static final void main(String args[]) throws Exception
    {
        UIManager.setLookAndFeel(MetalLookAndFeel.class.getName());
        MetalLookAndFeel.setCurrentTheme(new OceanTheme());
    }

    /**
     * Only stores its arguments; no Swing component exists until initBeforeData calls
     * createLayout.
     */
    public EstimateTelusServiceTableControl(int height, TreatmentPlanDBKey tPlanKey, int[] columnsToHideIndices,
            int initRowCount, int maxRowCount)
    {
        mHeight = height;
        mTPlanKey = tPlanKey;
        mColumnsToHideIndices = columnsToHideIndices;
        mInitRowCount = initRowCount;
        mMaxRowCount = maxRowCount;
    }

    /**
     * Does not rebuild the menu, so the change takes effect at the next selection or model change.
     */
    public void setAddServiceActionEnabled(boolean enabled)
    {
        mAddServiceActionEnabled = enabled;
    }

    /**
     * Like the add flag, it is only consulted when addDeleteAction builds a menu.
     */
    public void setDeleteServiceActionEnabled(boolean enabled)
    {
        mDeleteServiceActionEnabled = enabled;
    }

    /**
     * Needs the table model, so call it after initBeforeData. It also turns cell editing on or off
     * and rebuilds the no-selection menu at once, so a disabled add action disappears immediately.
     */
    public void setAllEnabled(boolean enabled)
    {
        mAddServiceActionEnabled = enabled;
        mDeleteServiceActionEnabled = enabled;
        mTableModel.setTableCellEditingEnabled(enabled);

        resetMenu(0);
    }

    /**
     * Create the layout for the panel: the editing controls, the table model
     * and the table with its cell editors.
     */
    private void createLayout(int height)
    {
        // Create main panel
        mPanel = new JPanel();
        // BorderLayout with no gaps; the table's scroll pane fills the centre.
        mPanel.setLayout(new BorderLayout(0,0));

        // The procedure code control starts without items. updateResourceBasedProcedures later
        // fills it with the codes allowed for a provider.
        mProcCodeControl = new SearchCodeControl("Procedure", new ProcedureCodeDBKey(), 20, 40, true, false);
        // Filled with all loaded modifier codes in initAfterData.
        mProcModCodeControl = new SearchCodeControl("Procedure Mod", new ProcedureModCodeDBKey(), 7, 20, true, true);
        mResourceCombo = new DBKeyComboBox(new ResourceListCellRenderer(), false);
        // Starts with an empty key list; initAfterData replaces it with the loaded tax type keys.
        mTaxTypeCombo = new DBKeyComboBox(new ArrayList<TaxTypeDBKey>(), new TaxTypeListCellRenderer(40), true, false);
        mMeasureTypeCombo = new DBKeyComboBox(new AbbreviatedListCellRenderer(40), false);

        // Table model
        mTableModel = new EstimateServiceTableModel(mTPlanKey);
        // Editors align by index with columns 0 to 13. Non-null entries are exactly the columns
        // isCellEditable allows (2, 5, 6, 7, 8, 9, 10, 13), and the three NumberFields are for
        // quantity, unit price and volume.
        final TableCellEditor[] CELL_EDITORS;
        CELL_EDITORS = new TableCellEditor[] {
                null, null,
                new ComboTableCellEditor(mProcCodeControl.getComboBox()), null, null,
                new ComboTableCellEditor(mProcModCodeControl.getComboBox()),
                new ComboTableCellEditor(mResourceCombo),
                new NumberFieldCellEditor(
                        new NumberField(10, 0, 2,
                                false, false),
                        (byte)2),
                new ComboTableCellEditor(mMeasureTypeCombo),
                new NumberFieldCellEditor(
                        new NumberField(10, 2, 2,
                                false, false),
                        (byte)0),
                new NumberFieldCellEditor(
                        new NumberField(10, 0, 0, false, false),
                        (byte)1),
                null,
                null,
                new ComboTableCellEditor(mTaxTypeCombo),
        };
        // Binds renderers, editors and titles by column index into one column model for the table.
        final TableColumnModel COLUMN_MODEL = mTableModel.createColumnModel(CELL_RENDERERS, CELL_EDITORS, COLUMN_TITLES, false, 60);
        // The height and hidden column indices from the constructor are applied here.
        mProcTable = new LookAndFeelTable(mTableModel, COLUMN_MODEL, height, mColumnsToHideIndices);
        // Multiple interval selection lets the Delete action in the popup remove several services
        // at once.
        mProcTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mPanel.add(mProcTable.getScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Provides an interface to {@link TableColumnModel#moveColumn(int, int)}.
     * 
     * @param oldIndex
     * @param newIndex
     */
    public void moveColumn(int oldIndex, int newIndex)
    {
        // Does nothing before initBeforeData, when no table exists yet; the indices are view
        // column positions.
        if (mProcTable != null)
        {
            mProcTable.getColumnModel().moveColumn(oldIndex, newIndex);
        }
    }  
    
    /**
     * Add listeners to the table and table model.
     * Listen to the table class so we can show a popup menu.
     * Listen to the table model so we can fire a data changed event.
     */
    private void addListeners()
    {
        // Final copies so the anonymous listeners below can use them.
        final LookAndFeelTable TABLE = mProcTable;
        final EstimateServiceTableModel TABLE_MODEL = mTableModel;
        // After every model change, outside listeners are told and the menu is rebuilt. Because
        // the add action checks the row count, "Add Service" disappears once mMaxRowCount rows
        // exist.
        TABLE_MODEL.addTableModelListener(new TableModelListener()
        {
            public void tableChanged(TableModelEvent e)
            {
                notifyActionListeners();
                resetMenu(TABLE.getSelectedRowCount());
            }
        });

        mProcTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignores intermediate events during a drag so the menu is rebuilt once per
                // finished selection.
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                resetMenu(TABLE.getSelectedRowCount());
            }
        });
    }

    /**
     * Enable/disable the menu, and provide the proper handling in the menu for the given row count.
     * @param rowCount - the number of rows selected.
     */
    void resetMenu(int rowCount)
    {
        // Built on every call, even when a selection-based menu replaces it, so the flags and row
        // count are always read fresh.
        JPopupMenu menu = createBasicMenu();
        if (rowCount < 1)
        {
            mProcTable.setComponentPopupMenu(menu);
            mProcTable.getScrollPane().setComponentPopupMenu(menu);
        }
        else {
            // If any records are selected, show menu options to delete those records.
            // Retrieve an array of the selected rows of the view.
            final int[] rowIndices = mProcTable.getSelectedRows();
            // Converts selected view rows to model indices through the sorter, so Delete removes
            // the services the user sees even when the table is sorted.
            final int[] modelIndices = mProcTable.getSorterModel().modelIndices(rowIndices);
            mProcTable.setComponentPopupMenu(createItemSelectedMenu(modelIndices));
            // A separate menu instance is created for the scroll pane, so right-clicks below the
            // last row offer the same actions.
            mProcTable.getScrollPane().setComponentPopupMenu(createItemSelectedMenu(modelIndices));
        }
    }

    /**
     * Sends one ActionEvent with command "tableDataChanged" to each listener in the order they
     * were added.
     */
    void notifyActionListeners() {
        ActionEvent event;
        event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "tableDataChanged");
        for(Iterator<ActionListener> it = mActionListeners.iterator(); it.hasNext();) {
            it.next().actionPerformed(event);
        }
    }

    public void addActionListener (ActionListener listener) {
        mActionListeners.add(listener);
    }

    public void removeActionListener (ActionListener listener) {
        mActionListeners.remove(listener);
    }

    /**
     * Set the list of services.
     * @param items - the list of services.
     */
    public void setServices(EstimateService[] items)
    {
        // Replaces the whole item list of the model with the given services.
        mTableModel.setItems(items);
    }
    
    public void setServices(EstimateDocService[] docServices, EstimateDocResource[] resources, boolean isAdjudicated)
    {
        // Builds services from the document data, then replaces every current row with them.
        EstimateService[] services = createServices(docServices, resources, isAdjudicated);
        mTableModel.setItems(services);
    }

    public void addServices(EstimateDocService[] docServices, EstimateDocResource[] resources, boolean isAdjudicated)
    {
        EstimateService[] services = createServices(docServices, resources, isAdjudicated);
        // Appends each converted service after the existing rows, keeping their order.
        for (EstimateService service : services)
        {
            mTableModel.addItem(service);
        }
    }

    /**
     * Converts document services into EstimateService objects by matching document names against
     * the loaded lists. It needs getDataInBackground to have run, since it reads the provider and
     * tax type collections.
     */
    private EstimateService[] createServices(EstimateDocService[] docServices, EstimateDocResource[] resources, boolean isAdjudicated)
    {
        // With null input, setServices clears the table and addServices adds nothing.
        if (docServices == null)
        {
            return new EstimateService[0];
        }
        
        ResourceDBKey[] proKeys = null;
        // The provider and tax type collections become arrays once, before the loops, for the name
        // lookups.
        proKeys = mRenderingProKeys.toArray(new ResourceDBKey[mRenderingProKeys.size()]);

        TaxTypeDBKey[] taxTypeKeys = null;
        taxTypeKeys = mTaxTypeKeys.toArray(new TaxTypeDBKey[mTaxTypeKeys.size()]);
        
        EstimateService[] services = new EstimateService[docServices.length];
        EstimateDocService docService;
        EstimateProcedure[] procs;
        for (int iService = 0; iService < services.length; iService++)
        {
            docService = docServices[iService];
            EstimateDocProcedure[] docProcs = docService.getProcedures();
            // Each document procedure becomes one EstimateProcedure in the same position.
            procs = new EstimateProcedure[docProcs.length];

            ProcedureCode procCode;
            ProcedureModCode[] procModCodes;
            ResourceDBKey proKey;
            ProcedureQuantityMeasureTypeDBKey measureKey;
            for (int iProc = 0; iProc < procs.length; iProc++)
            {
                EstimateDocProcedure docProc = docProcs[iProc];

                // The procedure code, modifier codes and measure type are each found by name in
                // the loaded lists.
                procCode =
                    NamedType.getSelectionByName(mProcCodes,
                        docProc.getCodeName());

                procModCodes =
                    NamedType.getSelectionByName(mProcModCodes,
                        docProc.getModCodeNames());

                measureKey =
                    DBKey.getSelectionByName(mMeasureTypeKeys,
                        docProc.getMeasureTypeName());

                // Without a resource list no procedure gets a rendering provider.
                if (resources == null)
                {
                    proKey = null;
                }
                else
                {
                    try
                    {
                        // The procedure stores its provider as an index into the resources array;
                        // that resource's entity name is then matched against the internal
                        // provider keys.
                        EntityName proName =
                            resources[docProc.getRenderingProviderIndex()].getEntityName();

                        proKey = EntityDBKey.getSelectionByName(proKeys,
                                    proName);
                    }

                    catch (ArrayIndexOutOfBoundsException ex)
                    {
                        // An index outside the array, such as 2 with two resources, leaves the
                        // procedure without a provider instead of aborting the whole conversion.
                        proKey = null;
                    }

                }

                EstimateDocTax[] docTaxes = docProc.getTaxes();
                EstimateDocTax docTax;
                Tax[] taxes = null;
                TaxTypeDBKey taxTypeKey;
                // A procedure with a null or empty tax list keeps a null taxes array, which the
                // model shows as an empty tax cell.
                if (docTaxes != null && docTaxes.length > 0)
                {
                    taxes = new Tax[docTaxes.length];

                    for (int iTax=0; iTax < taxes.length; iTax++)
                    {
                    docTax = docTaxes[iTax];

                    taxTypeKey =
                        DBKey.getSelectionByName(taxTypeKeys,
                                docTax.getName());

                    // Rate and amount come from the document as given; only the tax type is looked
                    // up.
                    taxes[iTax] = new Tax(taxTypeKey, docTax.getRate(), docTax.getAmount());
                    }

                }

                // Unit price, quantity and funder amount are taken from the document unchanged,
                // with no price lookup.
                procs[iProc] = new EstimateProcedure(
                        procCode, procModCodes, docProc.getUnitPrice(),
                        docProc.getMeasureQuantity(),
                        measureKey, proKey, taxes, docProc.getEstimatedFunderAmountExcludingTax());
            }

            // procCode is reused: the service type is matched by the service type name against the
            // same procedure code list.
            procCode = NamedType.getSelectionByName(mProcCodes,
                    docService.getServiceTypeName());
            
            // The adjudication flag applies to every service in the call, together with each
            // document's own adjudicated amount, message code and message.
            services[iService] = new EstimateService(
                    procCode, docService.getVolume(), false,
                    isAdjudicated, docService.getAdjudicatedAmountExcludingTax(), 
                    docService.getAdjudicatedMessageCode(), 
                    docService.getAdjudicatedMessageDescription(), procs);
        }
        
        return services;
    }
    
    /**
     * Get the list of services.
     * @return items - the list of services and their procedures.
     */
    public EstimateService[] getServices()
    {
        // Returns the model's current items, including the edits made in the table.
        return mTableModel.getItems();
    }

    /**
     * Create the basic popup menu for the table.
     * This allows additions of items, even when none are selected.
     */
    JPopupMenu createBasicMenu()
    {
        // Holds only the add action, which may itself be left out, so the menu can be empty.
        JPopupMenu menu = new InternalPopUpMenu();
        addAddServiceAction(menu);
        return menu;
    }

    /**
     * Create a popup menu for when a set of records have been clicked with the right mouse button.
     * The menu includes options to add an item, and delete items (if any are selected).
     * @param modelRows - the model indices of the rows selected.
     */
    JPopupMenu createItemSelectedMenu(int[] modelRows)
    {
        // Create the menu items
        JPopupMenu menu = new InternalPopUpMenu();
        addAddServiceAction(menu);
        // The separator is added only when the add action was added, so a menu holding only Delete
        // has no leading separator.
        if (menu.getComponentCount() > 0)
        {
            menu.addSeparator();
        }
        addDeleteAction(menu, modelRows);
        return menu;
    }

    private void addAddServiceAction(JPopupMenu menu)
    {
        // Final copies for the anonymous action.
        final EstimateServiceTableModel tableModel = mTableModel;
        // The managing provider and default measure are captured when the menu is built, not when
        // the action fires.
        final ResourceDBKey managingProKey =
            (mManagingProvider == null ? null : mManagingProvider.getDBKey());
        final ProcedureQuantityMeasureTypeDBKey measureKey = getDefaultMeasureTypeKey();

        Action addNonSessionAction = new AbstractAction("Add Service")
        {
            private static final long	serialVersionUID	= 1L;

            public void actionPerformed(ActionEvent e)
            {
                EstimateProcedure proc;
                // Blank procedure: no code or modifiers, price 0, quantity 1.0, the default
                // measure, the managing provider, no taxes and funder amount 0.
                proc = new EstimateProcedure(null, null, 0, 1.0, measureKey,
                        managingProKey, null, 0);

                EstimateProcedure[] procedures;
                procedures = new EstimateProcedure[] {proc};

                // One-procedure service with volume 1; its first procedure is what the row
                // displays.
                EstimateService service = new EstimateService(null, 1, false, procedures);

                tableModel.addItem(service);
            }
        };
        // Offered only while the model is under mMaxRowCount rows and adding is enabled; since the
        // menu is rebuilt after each change, the check stays current.
        if(tableModel.getRowCount() < mMaxRowCount && mAddServiceActionEnabled)
            menu.add(addNonSessionAction);
    }

    /**
     * rowIndices are model indices captured when the menu was built; resetMenu rebuilds the menu
     * on each selection change, so they match the current selection.
     */
    private void addDeleteAction(JPopupMenu menu, final int[] rowIndices)
    {
        final EstimateServiceTableModel tableModel = mTableModel;
        if (mDeleteServiceActionEnabled)
        {
            menu.add(new AbstractAction("Delete")
            {
                private static final long	serialVersionUID	= 1L;

                public void actionPerformed(ActionEvent e)
                {
                    // Removes the captured rows, then fires a full data change so listeners and
                    // the menu refresh.
                    tableModel.deleteItems(rowIndices);
                    tableModel.fireTableDataChanged();
                }
            });
        }
    }

    /**
     * Implements IThreadedComponent method getComponent()
     **/
    public JComponent getComponent()
    {
        // Returns null until initBeforeData has built the panel.
        return mPanel;
    }

    /**
     * Implements IThreadedComponent method initBeforeData()
     **/
    public void initBeforeData()
    {
        // The layout must come before addListeners, which registers on the table and model it
        // creates.
        createLayout(mHeight);
        addListeners();
    }

    /**
     * Implements IThreadedComponent method getDataInBackground()
     **/
    public RequestResponse getDataInBackground()
    {
        // Loads all five lists the editors and document conversion rely on; initAfterData then
        // copies them into the controls.
        mProcCodes = (ProcedureCode[])UtilityClient.getCodeTypes(new ProcedureCodeDBKey(), true, true);
        mProcModCodes = (ProcedureModCode[])UtilityClient.getCodeTypes(new ProcedureModCodeDBKey(), true, true);
        mRenderingProKeys = ResourceClient.getInternalProviderKeys(true);
        mTaxTypeKeys = BillingClient.getTaxTypeKeys();
        mMeasureTypeKeys = PatientClient.getProcedureQuantityMeasureTypeKeys(true);

        // Always returns a fresh response; the loaded lists are passed on through the fields.
        return new RequestResponse();
    }

    /**
     * Implements IThreadedComponent method initAfterData()
     **/
    public void initAfterData()
    {
        // Each editor control gets the full loaded list; the procedure code control is left to
        // updateResourceBasedProcedures.
        mProcModCodeControl.replaceAllItems(mProcModCodes);

        mResourceCombo.replaceAllItems(mRenderingProKeys);

        mTaxTypeCombo.replaceAllItems(mTaxTypeKeys);

        mMeasureTypeCombo.replaceAllItems(mMeasureTypeKeys);

        // The managing provider's key, or null if none was set, becomes the provider of each
        // initial row.
        ResourceDBKey managingProKey =
            (mManagingProvider == null ? null : mManagingProvider.getDBKey());

        // set the proper disabling of the menu
        resetMenu(0);

        // Adds mInitRowCount blank services, each built like the ones from "Add Service".
        for (int i=0; i<mInitRowCount; i++)
        {
            EstimateProcedure proc = new EstimateProcedure(null, null, 0, 1.0, 
                    getDefaultMeasureTypeKey(),
                    managingProKey, null, 0);

            EstimateProcedure[] procedures = new EstimateProcedure[] {proc};

            EstimateService service = new EstimateService(null, 1, false, procedures);

            mTableModel.addItem(service);
        }

        // Registered after the rows are added. From then on, each provider chosen in the Provider
        // editor reloads the procedure codes offered in the Code column.
        mResourceCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ResourceDBKey resourceKey = 
                    (ResourceDBKey)mResourceCombo.getSelectedItem();
                updateResourceBasedProcedures(resourceKey);
            }
        });


        // Reads the first row's provider to load its codes, so it expects at least one row to
        // exist here, from mInitRowCount or earlier setServices calls.
        EstimateService[] services = mTableModel.getItems();
        EstimateService serviceForRow = services[0];
        EstimateProcedure procForRow = serviceForRow.getProcedures()[0];
        // This is the managing provider's key for a blank row, or null when none was set.
        ResourceDBKey resourceKey  = procForRow.getRenderingProviderKey();
        updateResourceBasedProcedures(resourceKey);
    }

    /**
     * resourceKey is any provider or practitioner key. The list of procedure
     * codes provided to the user for use during estimate creation is updated
     * based on the provider passed in.
     * 
     * @param resourceKey
     */
    private void updateResourceBasedProcedures(ResourceDBKey resourceKey)
    {
        ClientRequest cr;
        RequestResponse response;
        ProcedureCode[] resourceBasedProcedureCodes;
        // Issued synchronously on the calling thread, which is the dispatch thread when triggered
        // by the combo listener.
        cr = new ResourceCRG.ReadProcedureCodesForResourceCR(resourceKey);
        response = SchedulingClient.issueRequest(cr);
        // On failure a message is shown and the current code list is left as it was.
        if (!response.isOkay()) {
            ExceptionHandler.showMessage(getComponent(), "procedure codes for practitioner", response);
            return;
        }
        
        resourceBasedProcedureCodes = (ProcedureCode[])response.getDetail();
        
        //remove all the codes which are PAF-based
        ProcedureCode[] nonPafProcCodes;
        // Keeps only codes whose isPreAuthFramework is false; a null or empty result empties the
        // list.
        if (!ArrayUtilities.isEmpty(resourceBasedProcedureCodes)) {
            List<ProcedureCode> nonPafprocCodeList = new ArrayList<ProcedureCode>();
            for (ProcedureCode nextCode : resourceBasedProcedureCodes) {
                if (!nextCode.isPreAuthFramework()) {
                    nonPafprocCodeList.add(nextCode);
                }
            }
            
            nonPafProcCodes = nonPafprocCodeList.toArray(new ProcedureCode[nonPafprocCodeList.size()]);
        }
        else {
            nonPafProcCodes = new ProcedureCode[0];
        }
        
        // Replaces the Code column's choices, then fires a full data change so every row is
        // redrawn against the new list.
        mProcCodeControl.replaceAllItems(nonPafProcCodes);
        mTableModel.fireTableDataChanged();
    }

    /**
     * Return the item with the DEFAULT_MEASURE_ABBR (PR). Return null
     * if the measure atom with this abbreviation is not found.
     * @return The associated ProcedureQuantityMeasureTypeDBKey
     */
    private ProcedureQuantityMeasureTypeDBKey getDefaultMeasureTypeKey() {
        // Before getDataInBackground it returns null without caching. If no key has the
        // abbreviation, the scan runs again on every call and null is returned.
        if (mDefaultMeasureTypeKey == null && mMeasureTypeKeys != null) {
            for (ProcedureQuantityMeasureTypeDBKey key : mMeasureTypeKeys) {
                if (DEFAULT_MEASURE_ABBR.equalsIgnoreCase(key.getAbbr())) {
                    mDefaultMeasureTypeKey = key;
                    break;
                }
            }
        }
        // Once found, the cached key is returned without rescanning.
        return mDefaultMeasureTypeKey;
    }

    /**
     * Only stores the provider; it is read when menus are built and in initAfterData.
     */
    public void setManagingProvider(Resource pro)
    {
        mManagingProvider = pro;
    }

    /**
     * Table model for editing estimate services.
     */
    class EstimateServiceTableModel extends ItemTableModel<EstimateService>
    {
        private static final long	serialVersionUID	= 1L;
        
        /**
         * Addresses a service and optionally one of its procedures; a procedure index below zero
         * means the service itself.
         */
        class ServiceAndProcIndex
	    {
            private int mServiceIndex;
            private int mProcIndex;
            private boolean mSessionProc;
            
            public ServiceAndProcIndex(int serviceIndex, int procIndex, boolean isSessionProc)
	        {
                mServiceIndex = serviceIndex;
                mProcIndex = procIndex;
                mSessionProc = isSessionProc; 
	        }
            
            public int getServiceIndex() { return mServiceIndex; }
            public int getProcIndex() { return mProcIndex; }
            public boolean isSessionProc() { return mSessionProc; }
            /**
             * True for any procedure index of 0 or more.
             */
            public boolean isProc() 
            {
                if (mProcIndex > -1) {
                    return true;
                }
                else {
                    return false;
                }
            }
            
            /**
             * deleteItems treats any index not marked as a session procedure as a whole service to
             * delete.
             */
            public boolean isService() { return !isSessionProc(); }
            /**
             * True for a negative procedure index, the row of the service itself.
             */
            public boolean isSessionService()
            {
                if (mProcIndex < 0) {
                    return true;
                }
                else {
                    return false;
                }
            }
	    }

		
        /**
         * When false, isCellEditable rejects every cell regardless of column.
         */
        private boolean mTableCellEditingEnabled = true;
        /**
         * Read from the price lookup thread; while null, no transfer amount is requested and the
         * funder amount becomes 0.
         */
        private PayPlan mPayPlan = null;
        /**
         * Sent with every price request built in setProcedurePriceToDefault.
         */
        private TreatmentPlanDBKey mTPlanKey; 

        /**
         * Creates a model whose prices are looked up for the given treatment plan.
         */
        public EstimateServiceTableModel(TreatmentPlanDBKey tPlanKey)
        {
            super(EstimateService.class);
            
            mTPlanKey = tPlanKey;
        }

        public void setPayPlan(PayPlan payPlan) {
            mPayPlan = payPlan;
        }

        /**
         * Get a value for the data table by row and column.
         * The order listed here determines the order of the columns in the table.
         * @param row - the row to be accessed.
         * @param column - the column to be accessed.
         * @return the value for the given row and column.
         */
        public Object getValueAt(int row, int column)
        {
            // Rows past the end return null instead of failing on the item array.
            if (row >= getRowCount())
            {
                return null;
            }

            EstimateService[] services = getItems();
            EstimateService serviceForRow = services[row];
            // Every column shows or edits only the service's first procedure.
            EstimateProcedure procForRow = serviceForRow.getProcedures()[0];
            // The reference number is the index of the first equal service plus one, so the
            // service at index 0 shows 1.
            int serviceCount = getRowOfItem(serviceForRow) + 1;

            Object cellValue = null;
            switch (column)
            {
        	    case 0:
        		    cellValue = new Integer(serviceCount);
        		    break;
                case 1:
                    AnatomicalPosition pos = serviceForRow.getPlacementPosition();
                    // A missing position or one equal to NONE shows as "N/A".
                    cellValue = (pos == null || pos.getPosition() == AnatomicalPosition.POSITION.NONE) ? "N/A" : pos;
                    break;
                case 2: // ProcCode code
                    cellValue = procForRow.getCode();
                    break;
                case 3: // code
                    // Fee code and description are null when no code is chosen yet.
                    cellValue = (procForRow.getCode() == null ? null : procForRow.getCode().getFeeCode());
                    break;
                case 4: // Description
                    cellValue = (procForRow.getCode() == null ? null : procForRow.getCode().getDescription());
                    break;
                case 5: // Modifier
                    ProcedureModCode[] modCodes = procForRow.getModCodes();
                    // Only the first modifier is shown, matching setValueAt, which stores a single
                    // modifier.
                    cellValue = (modCodes == null || modCodes.length == 0 ? null : modCodes[0]);
                    break;
                case 6: // Rendering Provider
                    cellValue = procForRow.getRenderingProviderKey();
                    break;
                case 7: // Measured Quantity
                    // Boxed so the numeric renderer and editor get a value; this is the measured
                    // quantity edited in column 7.
                    cellValue = new Double(procForRow.getMeasureQuantity());
                    break;
                case 8: // Measured Abbreviation
                    cellValue = procForRow.getMeasureTypeKey();
                    break;
                case 9: // Cost Per
                    // Unit price as an Integer, matching the Integer that setValueAt expects back.
                    cellValue = new Integer(procForRow.getUnitPrice());
                    break;
                case 10: // Volume (mapped to service)
                    // Volume belongs to the service, not to a procedure.
                    cellValue = new Integer(serviceForRow.getVolume());
                    break;
                case 11: // Trasfer/Payer
                    // Funder, total and approved amounts come from the service and are read-only.
                    cellValue = new Integer(serviceForRow.getEstimatedFunderAmountExcludingTax());
                    break;
                case 12: // Total
                    cellValue = new Integer(serviceForRow.getAmountExcludingTax());
                    break;
                case 13: // Tax type
                    // Tax cell shows the first letter of each tax type name. A null key or blank
                    // name gives "?", so taxes named "GST" and "PST" show "GP".
                    Tax[] taxes = procForRow.getTaxes();
                    if (taxes == null || taxes.length == 0)
                    {
                        cellValue = null;
                    }
                    else if (taxes.length == 1) {
                        String name = (taxes[0].getTypeKey() == null ? "" : taxes[0].getTypeKey().getName().trim());
                        cellValue = (name.length() == 0 ? "?" : String.valueOf(name.charAt(0)));
                    }
                    else {
                        TaxTypeDBKey[] taxKeys = new TaxTypeDBKey[taxes.length];
                        StringBuffer buf = new StringBuffer();
                        for (int i=0; i<taxKeys.length; i++) {
                            String name = (taxes[i].getTypeKey() == null ? "" : taxes[i].getTypeKey().getName().trim());
                            buf.append(name.length() == 0 ? "?" : String.valueOf(name.charAt(0)));
                        }
                        cellValue = buf.toString();
                    }
                    
                    break;
                case 14: // Approved amount
                    // The approved amount is shown only for adjudicated services and is empty
                    // otherwise.
                    cellValue = (serviceForRow.isAdjudicated() ? new Integer(serviceForRow.getAdjudicatedAmountExcludingTax()) : null);
                    break;
                case 15: // Adjudicated Message Code
                    cellValue = serviceForRow.getAdjudicatedMessageCode();
                    break;
                case 16: // Adjudicated Message
                    String msgDesc = serviceForRow.getAdjudicatedMessageDescription();
                    // A blank message shows as an empty string; otherwise the renderer receives a
                    // two-element array holding the description twice.
                    cellValue = StringUtilities.isBlank(msgDesc) ? "" : new String[] {msgDesc, msgDesc}; 
                    break;
            }
            return cellValue;
        }

        public void setTableCellEditingEnabled(boolean enabled)
        {
            mTableCellEditingEnabled = enabled;
        }
        
        public boolean isCellEditable(int row, int col)
        {
            // Rows past the end are never editable.
            if (row >= getRowCount())
            {
                return false;
            }

            if (!mTableCellEditingEnabled)
            {
                return false;
            }
            
            // Editable columns are exactly those with editors in CELL_EDITORS: code, modifier,
            // provider, quantity, measure, unit price, volume and tax type.
            switch(col)
            {
                case 0: // Ref #
                case 1: // Placement pos
                case 3: // feeCode
                case 4: // Description
    	            return false;
                case 2: // code
	            case 5: // Modifier
                case 6: // Rendering Provider
                case 7: // measQuantity
                case 8: // measAbbr
                case 9: // unitPrice
                case 10:// Volume
                case 13:// Tax Type
                    return true;
                case 11: // Transfer/Payer
                case 12: // Total
                case 14: // Approved
                case 15: // msg code
                case 16: // msg
                    return false;
            }

            // Any column number outside 0–16 is read-only.
            return false;
        }

        public void setValueAt(Object value, int row, int col)
        {
            // Writes to rows past the end are ignored.
            if (row >= getRowCount())
            {
                return;
            }

            // Like getValueAt, edits apply to the service at this row and its first procedure.
            EstimateService service = getItems()[row];
            EstimateProcedure proc = service.getProcedures()[0];

            switch (col)
            {
        	    case 0: // Ref#
        		    // do nothing, it is a constant column
        		    break;
                case 1: // Placement pos
                    // do nothing, it is a constant column
        		    break;
                case 2: // Code
                {
                    // Values of any other type are ignored, leaving the row unchanged.
                    if (!(value instanceof ProcedureCode) ||
                            proc == null)
                    {
                        break;
                    }
                    // Only change the entire row if the code has actually changed
                    ProcedureCode code = (ProcedureCode)value;
                    ProcedureCode oldCode = proc.getCode();
                    // Reselecting the same code does nothing, so no repricing request is sent. A
                    // new code sets both the service type and the procedure code before the price
                    // lookup.
                    if (!code.equals(oldCode))
                    {
                        service.setServiceType(code);
                        proc.setCode(code);
                        // The same row is given as both ends of the update range.
                        setProcedurePriceToDefault(proc, row, row);
       	            }
                    break;
                }
                case 3: // feeCode
                    break;
                case 4: // Description
                    break;
                case 5: // Modifier
                    if (proc == null)
                    {
                        break;
                    }

                    // Only the first existing modifier is compared with the new value.
                    ProcedureModCode[] oldCodes = proc.getModCodes();
                    ProcedureModCode oldCode = (oldCodes == null || oldCodes.length == 0 ? null : oldCodes[0]);
                    if (value instanceof ProcedureModCode)
                    {
                        ProcedureModCode code = (ProcedureModCode)value;
                        // The modifier list is always replaced by a single-element array, but a
                        // price lookup runs only when the modifier actually differs.
                        proc.setModCodes(new ProcedureModCode[] { code });
                        if (!code.equals(oldCode)) // The modifier has changed.
                        {
                            setProcedurePriceToDefault(proc, row, row);
                        }
                    }
                    else if (oldCode != null) // The modifier was removed.
                    {
                        // A non-modifier value with an existing modifier clears the list and
                        // reprices; with no previous modifier nothing changes.
                        proc.setModCodes(null);
                        setProcedurePriceToDefault(proc, row, row);
                    }
                    break;
                case 6: // Rendering Provider
                    if (proc == null)
                    {
                        break;
                    }

                    // Values that are not provider keys, and the current provider, leave the row
                    // unchanged.
                    ResourceDBKey oldProKey = proc.getRenderingProviderKey();
                    if (value instanceof ResourceDBKey)
                    {
                        ResourceDBKey proKey = (ResourceDBKey)value;
                        if (!proKey.equals(oldProKey)) // The provider has changed.
                        {
                            // Clear the code before the price is reset.
                            proc.setCode(null);
                            // The code is set to null first, so the lookup that follows sees a
                            // procedure without a code; the Code column's list is reloaded for the
                            // chosen provider by the combo listener.
                            proc.setRenderingProviderKey(proKey);
                            setProcedurePriceToDefault(proc, row, row);
                        }
                    }
                    break;
                case 7: // Measured Quantity
                    if (proc == null)
                    {
                        break;
                    }

                    // A Double is stored as entered; any other value sets the quantity to 0.
                    // Neither case triggers a price lookup or a tax update.
                    if (value instanceof Double)
                    {
                        double qty = ((Double)value).doubleValue();
                        proc.setMeasureQuantity(qty);

                        // This will cause the cost to update based
                        // on the qty changes.
                        fireTableRowsUpdated(row, row);
                    }
                    else
                    {
                        proc.setMeasureQuantity(0.0);

                        // This will cause the cost to update based
                        // on the qty changes.
                        fireTableRowsUpdated(row, row);
                    }
                    break;
                case 8: // Measured Abbreviation
                    if (proc == null)
                    {
                        break;
                    }

                    // Only a different measure key is stored and repriced; other values are
                    // ignored.
                    ProcedureQuantityMeasureTypeDBKey oldMeasureKey = proc.getMeasureTypeKey();
                    if (value instanceof ProcedureQuantityMeasureTypeDBKey)
                    {
                        ProcedureQuantityMeasureTypeDBKey measureKey = (ProcedureQuantityMeasureTypeDBKey)value;
                        if (!measureKey.equals(oldMeasureKey)) // The measure has changed.
                        {
                            proc.setMeasureTypeKey(measureKey);
                            setProcedurePriceToDefault(proc, row, row);
                        }
                    }
                    break;
                case 9: // Unit Price
                    // Non-Integer input is ignored.
                    if (!(value instanceof Integer) ||
                            service == null)
                    {
                        break;
                    }

                    int newPrice = ((Integer)value).intValue();
                    proc.setUnitPrice(newPrice);

                    // Taxes are recomputed from the new price before the row is redrawn, so the
                    // tax amounts match it.
                    updateTaxAmounts(service);

                    // This will cause the cost to update based
                    // on the price changes.
                    fireTableRowsUpdated(row, row);
                    break;
                case 10:// Volume
                    if (!(value instanceof Integer) ||
                            service == null)
                    {
                        break;
                    }

                    // Volume scales every tax amount of the service, so taxes are recomputed here
                    // as well.
                    service.setVolume(((Integer)value).intValue());

                    updateTaxAmounts(service);

                    // This will cause the cost to update based
                    // on the volume changes.
                    fireTableRowsUpdated(row, row);
                    break;
                case 11:// Transfer/Payer
                    break;
                case 12:// Total
                    break;
                case 13:// Taxes?
                    if (proc == null)
                    {
                        break;
                    }

                    // Choosing a tax type replaces all taxes on the procedure with that one tax;
                    // any other value removes them.
                    if (value instanceof TaxTypeDBKey)
                    {
                        TaxTypeDBKey type = (TaxTypeDBKey)value;
                        int taxAmt = TaxType.calculateTax(proc.getUnitPrice(), type.getRate());
                        // The per-unit tax is multiplied by the service volume; for a per-unit tax
                        // of 50 cents and volume 3, the stored amount is 150.
                        taxAmt = (int)(taxAmt * service.getVolume() + 0.5);
                        // The tax records the rate of the chosen type along with the computed
                        // amount.
                        Tax tax = new Tax(type, type.getRate(), taxAmt);
                        proc.setTaxes(new Tax[] {tax});
                    }
                    else
                    {
                        proc.setTaxes(null);
                    }

                    // This will cause the cost to update based
                    // on the taxType changes.
                    fireTableRowsUpdated(row, row);
                    break;
                case 14:// Adjudicated
                    break;
                case 15:// msg code
                    break;
                case 16:// msg
                    break;
            }
        }

        /**
         * Recomputes each tax of each procedure from its stored rate, the procedure's unit price
         * and the service volume; procedures without taxes are skipped.
         */
        private void updateTaxAmounts(EstimateService service) {
            if (service == null) {
                return;
            }

            EstimateProcedure[] procs = service.getProcedures();
            int volume = service.getVolume();
            for (EstimateProcedure proc : procs) {
                Tax[] taxes = proc.getTaxes();
                if (taxes == null) {
                    continue;
                }
                for (Tax tax : taxes) {
                    int taxAmt = TaxType.calculateTax(proc.getUnitPrice(), tax.getRate());
                    // Same formula as the tax type edit: a per-unit tax of 40 cents with volume 5
                    // becomes 200.
                    taxAmt = (int)(taxAmt * volume + 0.5);
                    tax.setAmountInCents(taxAmt);
                }
            }
        }

        /**
         * Get the number of columns in the data list.
         * @return the number of columns.
         */
        public int getColumnCount()
        {
            // Must match the 17 entries in COLUMN_TITLES and CELL_RENDERERS.
            return 17;
        }

        /**
         * Get the number of rows in the data list.
         * Non-session services take a single row in the table.
         * Session services take a row for the service plus one for each procedure.
         * @return the number of rows.
         */
        public int getRowCount()
        {
            // Non-session services count one row each; a session service counts its procedures
            // plus one. Two plain services and a session with three procedures give 1 + 1 + 4 = 6
            // rows.
            EstimateService[] services = getItems();

            int serviceProcCount;
            int rowCount = 0;
            for (int serviceIndex = 0; serviceIndex < services.length; serviceIndex++)
            {
                EstimateService service = services[serviceIndex];
                serviceProcCount = service.getProcedures().length;
                if (service.isSession())
                {
                    rowCount += (serviceProcCount + 1);
                }
                else
                {
                    rowCount++;
                }
            }
            return rowCount;
        }

        /**
         * Get the row associated with the given object.
         * @param service - the service to be searched for.
         * @return - the row index of the object.
         */
        public int getRowOfItem(EstimateService service)
        {
            // A null service has no row.
            if (service == null)
            {
                return -1;
            }

            EstimateService[] services = getItems();
            for (int row = 0; row < services.length; row++)
            {
                // Matches by equals, so for equal services the first index is returned.
                if (service.equals(services[row]))
                {
                    return row;
                }
            }
            return -1;
        }

        /**
         * Splits the indices into session procedures and services, removes procedures first, then
         * services, so service indices are still valid when their procedures are removed.
         */
        public void deleteItems(ServiceAndProcIndex[] serviceAndProcIndices)
        {
            // Keep different lists for deleting procedures and services.
            ArrayList<ServiceAndProcIndex> procsToDeleteList = new ArrayList<ServiceAndProcIndex>();
            ArrayList<ServiceAndProcIndex> servicesToDeleteList = new ArrayList<ServiceAndProcIndex>();
            for (ServiceAndProcIndex index : serviceAndProcIndices)
            {
                // isService is true for every index not flagged as a session procedure, including
                // those with a procedure index.
                if (index.isService())
                {
                    servicesToDeleteList.add(index);
                }
                else
                {
                    procsToDeleteList.add(index);
                }
            }
            EstimateService[] services = getItems();

            // Process the list of procedures to delete.
            // Sort the list so items are removed as the index decreases.
            Collections.sort(procsToDeleteList, 
                    new Comparator<ServiceAndProcIndex>() 
            {
                public int compare(ServiceAndProcIndex o1, ServiceAndProcIndex o2) 
                {
                    // Sorts by service index, then procedure index, both descending. Removing
                    // procedure 3 before procedure 1 of the same service keeps index 3 valid; the
                    // other order would shift it to 2.
                    int serviceComp = o2.getServiceIndex() - o1.getServiceIndex();
                    if (serviceComp != 0)
                    {
                        return serviceComp;
                    }
                    else
                    {
                        return (o2.getProcIndex() - o1.getProcIndex());
                    }
                }
            });

            // Now delete the procs.
            for (ServiceAndProcIndex index : procsToDeleteList)
            {
                // The table is refreshed after each single procedure removal, not once at the end.
                services[index.getServiceIndex()].removeProcedure(index.getProcIndex());
                this.fireTableDataChanged();
            }

            // Now process the list of services to delete.
            // Sort the list so services are removed as the index decreases.
            Collections.sort(servicesToDeleteList, 
                    new Comparator<ServiceAndProcIndex>() 
            {
                public int compare(ServiceAndProcIndex o1, ServiceAndProcIndex o2) 
                {
                    // Descending service order keeps each remaining index valid as higher items
                    // are removed first.
                    return (o2.getServiceIndex() - o1.getServiceIndex());
                }
            });

            // Now delete the services.
            for (ServiceAndProcIndex index : servicesToDeleteList)
            {
                // Uses the model's own single-item deletion for each service.
                deleteItem(index.getServiceIndex());
            }
        }

        /**
         * Look up the default unit price and the funder transfer amount for the
         * procedure in the background, then update the procedure and the rows.
         * @param proc
         * @param row1
         * @param row2
         */
        private void setProcedurePriceToDefault(final EstimateProcedure proc, 
                final int row1, final int row2)
        {
            // Captured once so the worker thread uses the model's treatment plan key.
            final TreatmentPlanDBKey tPlanKey = mTPlanKey; 
            
            // The server calls run on a new thread; every write to the procedure and every table
            // event goes back to the event dispatch thread.
            ThreadUtilities.runInNewThread(new Runnable()
            {
                public void run()
                {
                    ClientRequest cr;
                    RequestResponse response;
                    Price result;
                    int transferAmt;

                    int finalPriceAmt;
                    int finalTransferAmt;

                    // An incomplete procedure gets price 0 without any request, and only its price
                    // is changed on the dispatch thread.
                    if (!proc.isComplete()) {
                        ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable()
                        {
                            public void run()
                            {
                                proc.setUnitPrice(0);
                                fireTableRowsUpdated(row1, row2);
                            }
                        });
                        return;
                        
                    }

                    ResourceDBKey selectedRenderingProKey =
                        proc.getRenderingProviderKey();

                    // The provider's type key goes into both the price request and the chargeable.
                    ResourceTypeDBKey selectedRenderingProTypeKey =
                        selectedRenderingProKey.getTypeKey();

                    ProcedureQuantityMeasureTypeDBKey mSelectedProcQMTypeKey =
                        proc.getMeasureTypeKey();

                    // The code key and the first modifier's key, or null when there is none,
                    // complete the price specification.
                    ProcedureCodeDBKey procCodeKey = proc.getCode().getDBKey();
                    ProcedureModCode[] modCodes;
                    ProcedureModCodeDBKey procModCodeKey;
                    modCodes = proc.getModCodes();
                    procModCodeKey = (modCodes == null || modCodes.length == 0 ? 
                            null : modCodes[0].getDBKey());

                    // The price is looked up from the treatment plan, code, provider, provider
                    // type, modifier and measure type.
                    cr = new BillingCRG.ReadPriceForSpecsCR(
                            tPlanKey,
                            procCodeKey,
                            selectedRenderingProKey,
                            selectedRenderingProTypeKey,
                            procModCodeKey,
                            mSelectedProcQMTypeKey);

                    // Issued synchronously on the worker thread, so a slow server does not block
                    // the table.
                    response = SchedulingClient.issueRequest(cr);


                    if (response.isOkay())
                    {
                        result = (Price)response.getDetail();

                        // The transfer amount is computed only when a price came back and a pay
                        // plan is set; otherwise it is 0.
                        if (result != null && mPayPlan != null)
                        {

                            // calculate transfer amount
                            Chargeable chargeable = new Chargeable(
                                    proc.getCode().getName(), 
                                    proc.getCode().getDBKey(),
                                    (int)(result.getAmountInCents() *  proc.getMeasureQuantity() + 0.5),
                                    proc.getTaxAmount(),
                                    (int)(result.getAmountInCents() * proc.getMeasureQuantity() + 0.5),
                                    proc.getTaxAmount(),
                                    new DayDate(new Date()), 
                                    null,
                                    selectedRenderingProTypeKey);

                            // The chargeable is built from the newly looked-up price, not the
                            // procedure's previous unit price. Its amount is that price
                            // times quantity, rounded half up, e.g. 333 × 1.5 = 499.5,
                            // giving 500 cents. It is dated today.
                            cr = new BillingCRG.CalculateTransferAmountCR(chargeable, mPayPlan.getDBKey());

                            response = SchedulingClient.issueRequest(cr);

                            // A failed transfer calculation leaves the looked-up price in place
                            // and sets the transfer to 0.
                            if (response.isOkay()) {
                                transferAmt = ((Integer)response.getDetail()).intValue();
                            }
                            else 
                            {
                                transferAmt = 0;
                            }
                        }
                        else 
                        {
                            transferAmt = 0;
                        }
                    }
                    else 
                    {
                        // A failed price request sets both the price and the transfer amount to 0.
                        result = null;
                        transferAmt = 0;
                    }

                    // A missing price counts as 0 cents.
                    finalPriceAmt = (result == null ? 0 : result.getAmountInCents());
                    finalTransferAmt = transferAmt;   


                    // The new price and funder amount are written and the rows redrawn on the
                    // dispatch thread, after all requests have finished.
                    ThreadUtilities.runInEventDispatchThreadNowOrLater(
                            new Runnable()
                    {
                        public void run()
                        {
                            proc.setUnitPrice(finalPriceAmt);
                            proc.setEstimatedFunderAmountExcludingTax(finalTransferAmt);


                            fireTableRowsUpdated(row1, row2);
                        }
                    });
                }
            });
        }
    }
}
