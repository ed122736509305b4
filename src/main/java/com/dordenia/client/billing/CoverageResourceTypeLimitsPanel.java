/*
 * Shows coverage limits per resource type in an editable Swing table that always starts with a
 * default row, identified by a null resource type key. The constructor picks the mode: a null rule
 * set gives a five-column funder view, otherwise nine columns with read-only period totals and
 * mandatory-field renderers. Values typed into cells go through the inner table model's
 * setValueAt, while a right-click menu opens dialogs to add or edit rows, or deletes rows. Callers
 * load and read data through the default-limit and other-limit accessors, which keep the default
 * row apart from the rest, and can check the limits against the rule set.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberFieldCellEditor;
import com.dordenia.client.custom.mandatory.MandatoryFieldTableCellRenderer;
import com.dordenia.client.lookandfeel.IItemTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyCoverageTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberCoverageTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.remote.billing.CoverageResourceTypeLimit;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;

class CoverageResourceTypeLimitsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Title counts, five and nine, match the column counts returned by the table model in each
	 * mode.
	 */
	private static final String [] COLUMN_TITLES = { "Resource Type", "Max Covered", "Max Treatments", "Percent", "Deductible" };
	private static final String [] COLUMN_TITLES_WITH_PERIOD_TOTALS = { "Resource Type", "Max Covered", "Max Treatments", "Percent", "Deductible","Period Treatments", "Period Paid",  "Period Covered", "Period Charges" };
	/**
	 * Shown in the treatments column when the stored maximum equals Integer.MAX_VALUE.
	 */
	private final static String UNLIMITED = "Unlimited";
	
	/**
	 * Label for the row whose resource type key is null.
	 */
	private static final String DEFAULT = "Default";
	

	/**
	 * Indexed by model column; a null entry leaves that column without an editor, so the resource
	 * type name cannot be typed in.
	 */
	private final TableCellEditor [] CELL_EDITORS =
        new TableCellEditor[]{
        		null,
                new NumberFieldCellEditor(new NumberField(10, 2, 2, false, false), (byte)0),
                new NumberFieldCellEditor(new NumberField(10, 0, 0, false, false), (byte)1), 
                new NumberFieldCellEditor(new NumberField(10, 1, 1, false, false), (byte)2),
                new NumberFieldCellEditor(new NumberField(10, 2, 2, false, false), (byte)0)
               
        };
	// Period total columns are read-only and have no editors
	private final TableCellEditor [] CELL_EDITORS_WITH_PERIOD_TOTALS =
	        new TableCellEditor[]{
	        		null,
	                new NumberFieldCellEditor(new NumberField(10, 2, 2, false, false), (byte)0),
	                new NumberFieldCellEditor(new NumberField(10, 0, 0, false, false), (byte)1), 
	                new NumberFieldCellEditor(new NumberField(10, 1, 1, false, false), (byte)2),
	                new NumberFieldCellEditor(new NumberField(10, 2, 2, false, false), (byte)0),
	                null,
	                null,
	                null,
	                null
	        };
	
	private LookAndFeelTable mTable;
	private CoverageResourceTypeLimitTableModel mTableModel;
	
	/**
	 * Null means funder mode; it also turns both validation methods below into checks that always
	 * pass.
	 */
	PaymentPlanMandatoryFieldsRuleSet mRuleSet;
	
	/**
	 * Maps each CoverageResourceTypeLimit item to one row, converting between stored units and
	 * what the table shows and edits.
	 */
	class CoverageResourceTypeLimitTableModel extends ItemTableModel<CoverageResourceTypeLimit> {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Chosen once in the constructor; selects five or nine columns.
		 */
		private boolean mFunderPane;
		
		public CoverageResourceTypeLimitTableModel(boolean isFunderPane)
		{
			super(CoverageResourceTypeLimit.class);
			mFunderPane = isFunderPane;
		}		
		
		
		public void refresh()
		{
			
		}

		/**
		 * Rows past the end yield null rather than failing; an unknown column also yields null.
		 */
		public Object getValueAt(int row, int column) {

			if (row >= getRowCount()) {
				return null;
			}
			
			CoverageResourceTypeLimit entry = getItemAtRow(row);
			Object cellValue = null;
			int maxtreatments;
			
			switch(column) {
				case 0:
				{
					ResourceTypeDBKey key = entry.getResourceTypeKey();
					cellValue = (key == null) ? DEFAULT : 
						key.getName();
					break;
				}
				case 1:
				{
					int maxAmount = entry.getMaxPeriodEligibleAmount();
					cellValue = new Integer(maxAmount);
					break;
				}
				case 2:
				{
					 maxtreatments = entry.getMaxPeriodTreatments();
					 				
					 if (maxtreatments == Integer.MAX_VALUE) {
						 cellValue = UNLIMITED;
						 
					 }
					 else {
						 cellValue = new Integer(maxtreatments);
					 }
					 break;
					 
				}
				case 3:
					// Stored as a fraction and shown as a percent, so 0.75 is displayed as 75.0.
					cellValue = new Float(100 * entry.getPercentageCovered());
					break;
				case 4:
					cellValue = new Integer(entry.getDeductibleAmountInCents());
									
					break;
				case 5:
					cellValue = new Integer(entry.getCurrentPeriodTreatments());
						
					break;
				case 6:
					cellValue = new Integer(entry.getCurrentPeriodPayableAmount());
					
					break;
				case 7:
					cellValue = new Integer(entry.getCurrentPeriodCoveredAmount());
					
					break;	
				case 8:
					cellValue = new Integer(entry.getCurrentPeriodChargeAmount());
					
					break;	
				default:
					break;			
			}
	
			return cellValue;
		}

		public int getColumnCount() {
			// Must agree with the title, renderer and editor arrays chosen in createLayout for the
			// same mode.
			return (mFunderPane) ? 5 : 9;
		}
		
		/**
		 * Only columns 1 to 4 are editable, on every row including the default one; column 0 and
		 * the period total columns never are.
		 */
		public boolean isCellEditable(int row, int column) {
			
			if(row >= getRowCount())
			{
				return false;
			}
			
			CoverageResourceTypeLimit limit = getItemAtRow(row);
			
			if(limit != null) {
				if(!(limit.getResourceTypeKey() == null && column == 0))
				{

					switch(column) {
						case 1:
						case 2:
						case 3:
						case 4:
							return true;
							
						default:
							return false;
					}
				}
				
			}
			
			return false;
		
		}
		
		/**
		 * Converts edited cell values back into the item; a value of the wrong type, such as an
		 * emptied cell, is taken as a reset rather than rejected.
		 */
		public void setValueAt (Object aValue, int row, int column) {
			
			if(row >= getRowCount())
			{
				return;
			}
			
			CoverageResourceTypeLimit entry = getItemAtRow(row);
			
			switch(column) {
				case 0:
					break;
				case 1:
					if (aValue instanceof Integer) {
						int value = ((Integer)aValue).intValue();
						entry.setMaxPeriodEligibleAmount(value);
					}
					else {
						// A non-Integer value sets the amount to Integer.MAX_VALUE.
						entry.setMaxPeriodEligibleAmount(Integer.MAX_VALUE);
					}
					break;
				case 2:
					if (aValue instanceof Integer) {
						int value = ((Integer)aValue).intValue();
						entry.setMaxPeriodTreatments(value);
					}
					else {
						// Stores Integer.MAX_VALUE, which getValueAt then shows as Unlimited.
						entry.setMaxPeriodTreatments(Integer.MAX_VALUE);
					}
					break;
				case 3:
					// Typed 80 is stored as 0.8; a value outside 1 to 100, such as 150, shows an
					// error and leaves the stored fraction unchanged.
					if (aValue instanceof Double) {
						float value = (float)((Double)aValue).doubleValue();
						if(value < 1 || value > 100 ) {
							
							JOptionPane.showMessageDialog(mTable, "percent must be in the range 1 - 100", "Invalid Percent", JOptionPane.ERROR_MESSAGE);
						} else {
							entry.setPercentageCovered(value/100);
						}
						
						}
					else {
						
						// Any non-Double value resets coverage to 1.0, that is 100 percent.
						entry.setPercentageCovered(1f);
					}
					break;
									
				case 4:
					
					if (aValue instanceof Integer) {
						int value = ((Integer)aValue).intValue();
						entry.setDeductibleAmountInCents(value);
						}
					else {
						// A non-Integer value clears the deductible to zero.
						entry.setDeductibleAmountInCents(0);
					}
					break;
				default:
					break;			
			}
		}

	}
	
	/**
	 * mRuleSet is assigned before createLayout because the non-funder renderers read fields of the
	 * rule set.
	 */
	CoverageResourceTypeLimitsPanel(PaymentPlanMandatoryFieldsRuleSet ruleSet) {
		
		mRuleSet = ruleSet;
		boolean isFunderLimits = (ruleSet == null);
		int listHeight = 70;
		
		createLayout(isFunderLimits, listHeight);
		initialize();
	}
	
	void createLayout(boolean isFunderLimits, int listHeight) {
		// In rule-set mode the first two limit columns are wrapped so the rule set's max-amount
		// and max-treatments fields drive their mandatory display; the period columns get their
		// own renderers.
		final IItemTableCellRenderer [] cellRenderers =
            (isFunderLimits) ? new IItemTableCellRenderer[] {
								LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,
								false, 250),
								new MoneyCoverageTableCellRenderer(false, false, 100),
								new NumberCoverageTableCellRenderer(false, false, 100, 1, 0),
								new NumberTableCellRenderer(false, false, 80, 1, 1),
								new MoneyTableCellRenderer(false, false, 100)
								}
							 :  new IItemTableCellRenderer[] {
								LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0,
								false, 250),
								new MandatoryFieldTableCellRenderer(new MoneyCoverageTableCellRenderer(false, false, 100), mRuleSet.MAX_PERIOD_AMOUNT),
								new MandatoryFieldTableCellRenderer(new NumberCoverageTableCellRenderer(false, false, 100, 1, 0), mRuleSet.MAX_PERIOD_TREATMENTS),
								
								new NumberTableCellRenderer(false, false, 80, 1, 1),
								new MoneyTableCellRenderer(false, false, 100),
								new NumberTableCellRenderer(false, true, 110, 0, 0),
								new MoneyTableCellRenderer(false, true, 100),
								new MoneyTableCellRenderer(false, true, 100),
								new MoneyTableCellRenderer(false, true, 100)
								
												
					};
		JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setOpaque(false);
		
		// The model is created before the table, which is built on it and on the column model it
		// derives from the renderer, editor and title arrays.
		mTableModel = new CoverageResourceTypeLimitTableModel(isFunderLimits);		
		final TableCellEditor [] editors = (isFunderLimits) ? CELL_EDITORS : CELL_EDITORS_WITH_PERIOD_TOTALS;
		final String [] titles = (isFunderLimits)?COLUMN_TITLES: COLUMN_TITLES_WITH_PERIOD_TOTALS;
		// In nine-column mode, model columns 7 and 8, period covered and period charges, are
		// hidden from view but stay in the model.
		final int[] columnsToHide = (isFunderLimits)? new int[] {} : new int[] {7,8};
		mTable = new LookAndFeelTable(mTableModel, mTableModel.createColumnModel(cellRenderers,
				   editors, titles, false,
				30), 0, columnsToHide);
		// Only the height is replaced, so the table's own preferred width is kept; 70 shows a few
		// rows before scrolling.
		Dimension dimension = mTable.getPreferredScrollableViewportSize();
        dimension.height = listHeight;
        mTable.setPreferredScrollableViewportSize(dimension);
		scrollPane.setViewportView(mTable);
		
		// With nothing selected the menu offers only Add; otherwise view rows are mapped through
		// the sorter to model indices, so actions hit the right items after sorting.
		MouseListener popupListener = new MousePopupEventListener() {
	        protected void popUp(MouseEvent event) {
	        	JPopupMenu menu;
	        	int[] rows = mTable.getSelectedRows();
	        	if (rows.length == 0) {
	        		menu = createBasicPopupMenu();
	        	}
	        	else {
	        		int[] modelRows = mTable.getSorterModel().modelIndices(rows);
	        		menu = createItemSelectedMenu(modelRows);
	        	}
	            menu.show(event.getComponent(), event.getX(), event.getY());
	            event.consume();
	        }
	    };
	    
	    // Registered on both components so the menu also opens from the scroll pane as well as
	    // from table rows.
	    scrollPane.addMouseListener(popupListener);
	    mTable.addMouseListener(popupListener);
		
		// One column: the label in row 1, a line gap in row 2, the table in row 3.
		this.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC
                },
                new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                }
		));
		
		this.add(new JLabel("Coverage:"), "1, 1");
		this.add(scrollPane, "1, 3");
		
		scrollPane.getViewport().setBackground(Color.white);
	}
	
	/**
	 * Seeds the single default row that getDefaultLimits, setDefaultLimits and the Delete guard
	 * look for.
	 */
	private void initialize() {
		mTableModel.addItem(new CoverageResourceTypeLimit(null, 0, 0, 0, 0, 1.0f, 0, 0));
	}
	
	/**
	 * Add opens a modal coverage dialog; on success the limit returned as the response detail is
	 * appended as a new row.
	 */
	InternalPopUpMenu createBasicPopupMenu() {
        InternalPopUpMenu menu = new InternalPopUpMenu();
        menu.add(new AbstractAction("Add") {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				CoverageResourceTypeLimitPanel actionPanel = new CoverageResourceTypeLimitPanel();
				IAfterAction afterAction = new AfterActionAdapter() {
					public void performSuccessUIAction(
						RequestResponse actionResponse) {
					CoverageResourceTypeLimit limit = (CoverageResourceTypeLimit)actionResponse.getDetail();
					mTableModel.addItem(limit);
						}
					};
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
					Color hiColor = lnfDefaults.hiBackground();
					Color loColor = lnfDefaults.lowBackground();
					ActionPanelDialog.createInstance(CoverageResourceTypeLimitsPanel.this, "Create Coverage", actionPanel, afterAction, true, true, hiColor, loColor);
	        }
        });
        return menu;
    }
	
	/**
	 * The rows argument holds model indices, and the Edit and Delete actions below use those same
	 * indices later.
	 */
	protected InternalPopUpMenu createItemSelectedMenu(int[] rows) {
        InternalPopUpMenu menu = createBasicPopupMenu();
        final CoverageResourceTypeLimit[] limits = mTableModel.getItemsAtRows(rows);
        if (limits.length == 1) {
            // Edit is offered only for a single selection; it hands the selected limit to the
            // dialog.
            menu.add(new AbstractAction("Edit") {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					CoverageResourceTypeLimitPanel actionPanel = new CoverageResourceTypeLimitPanel(limits[0]);
					final int modelRowIndex = rows[0];
					IAfterAction afterAction = new AfterActionAdapter() {
						public void performSuccessUIAction(RequestResponse actionResponse) {
							// On success only a row-updated event is fired; no item is replaced,
							// so the row is redrawn from the same limit object.
							mTableModel.fireTableRowsUpdated(modelRowIndex, modelRowIndex);
						}
					};
					LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);
					Color hiColor = lnfDefaults.hiBackground();
					Color loColor = lnfDefaults.lowBackground();
					ActionPanelDialog.createInstance(CoverageResourceTypeLimitsPanel.this, "Edit Coverage", actionPanel, afterAction, true, true, hiColor, loColor);
		        }
            });
        }
        
        // The default coverage row cannot be deleted
        boolean isDefaultCoverageSelected = false;
        // Any selected row with a null key removes Delete from the menu, even when other selected
        // rows could be deleted.
        for (CoverageResourceTypeLimit limit : limits) {
            if (limit.getResourceTypeKey() == null) {
                isDefaultCoverageSelected = true;
                break;
            }
        }
        if (!isDefaultCoverageSelected) {
	        menu.add(new AbstractAction("Delete") {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					// Deletes by the model indices captured when the menu was built, and only
					// after the user confirms.
					int result = DeleteConfirmationDialog.show("selected limits", CoverageResourceTypeLimitsPanel.this);
					if (result == JOptionPane.YES_OPTION) {
						mTableModel.deleteItems(rows);
					}
		        }
	        });
        }
        return menu;
    }
	
	/**
	 * Replaces every row that has a null key with the given limit; a null argument changes
	 * nothing.
	 */
	void setDefaultLimits(CoverageResourceTypeLimit defaultLimits) {
        if (defaultLimits != null) {
            for (CoverageResourceTypeLimit next : mTableModel.getItems()) {
                if (next.getResourceTypeKey() == null) {
                    int row = mTableModel.getRowOfItem(next);
                    mTableModel.replaceItem(row, defaultLimits);
                }
            }
        }
    }
    
    /**
     * Returns the first row with a null key, or null if there is none.
     */
    CoverageResourceTypeLimit getDefaultLimits() {
        CoverageResourceTypeLimit defaultLimits = null;
        for (CoverageResourceTypeLimit next : mTableModel.getItems()) {
            if (next.getResourceTypeKey() == null) {
                defaultLimits = next;
                break;
            }
        }
        return defaultLimits;
    }
    
    /**
     * The current default row is read before the model is cleared, then placed first, followed by
     * the given limits; all earlier non-default rows are dropped, and a null array leaves only the
     * default.
     */
    void setOtherLimits(CoverageResourceTypeLimit [] limits) {
        ArrayList<CoverageResourceTypeLimit> list = new ArrayList<CoverageResourceTypeLimit>(Arrays.asList(getDefaultLimits()));
        mTableModel.clear();
        if (limits != null) {
            list.addAll(Arrays.asList(limits));
        }
        mTableModel.setItems(list.toArray(new CoverageResourceTypeLimit[list.size()]));
    }
    
    /**
     * Copies all items and removes the first one equal to the default row, so the result holds
     * every other limit in table order.
     */
    CoverageResourceTypeLimit[] getOtherLimits() {
		ArrayList<CoverageResourceTypeLimit> limits = new ArrayList<CoverageResourceTypeLimit>(Arrays.asList(mTableModel.getItems()));
		CoverageResourceTypeLimit defaultLimit = getDefaultLimits();
		limits.remove(defaultLimit);
		return limits.toArray(new CoverageResourceTypeLimit[limits.size()]);
	}
    
	/**
	 * Returns false on the first limit whose max treatments fails the rule set; with no rule set
	 * every limit passes.
	 */
	public boolean isValidMaxPeriodTreatments() {
		CoverageResourceTypeLimit[] limits = mTableModel.getItems();
		
		for(CoverageResourceTypeLimit limit: limits) {
			if (mRuleSet!= null && !mRuleSet.MAX_PERIOD_TREATMENTS.isValid(new Integer(limit.getMaxPeriodTreatments())) ) return false;
		}
		
		return true;
	}
	
    /**
     * Same check as above, applied to each limit's max eligible amount.
     */
    public boolean isValidMaxPeriodAmount() {
    	
    	CoverageResourceTypeLimit[] limits = mTableModel.getItems();
		
		for(CoverageResourceTypeLimit limit: limits) {
			if (mRuleSet!= null && !mRuleSet.MAX_PERIOD_AMOUNT.isValid(new Integer(limit.getMaxPeriodEligibleAmount())) ) 
				return false;
		}
		
		return true;
	}


	public PaymentPlanMandatoryFieldsRuleSet getRuleSet() {
		return mRuleSet;
	}


	public void setRuleSet(PaymentPlanMandatoryFieldsRuleSet ruleSet) {
		mRuleSet = ruleSet;
	}
	
	
}
