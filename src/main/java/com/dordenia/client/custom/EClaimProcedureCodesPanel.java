/*
 * Edits a list of rows, each pairing a fee code with an e-claim layout. initBeforeData creates the
 * row list and the fixed outer layout. initAfterData then loads rows from the given translations
 * and builds the row grid, and each add or delete rebuilds that grid from the row list. Text
 * fields and combos write straight back into their row objects, so the row list always holds the
 * current input. getEditErrorMessage rejects two coded rows that share a layout, and
 * issueActionRequest turns the coded rows into ProcedureCodeTranslation objects.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EClaimProcedureCodesPanel implements IActionPanel {
	private JPanel mContentPane;
	
	private JPanel mCodesPane;
	
	/**
	 * Row order is display order; a row's index matches its grid position after each rebuild.
	 */
	private List<EClaimsProcedureCodeRow> mRowsModel;

	/**
	 * Read only by initAfterData.
	 */
	private ProcedureCodeTranslation[] mTranslations;
	
	public EClaimProcedureCodesPanel(ProcedureCodeTranslation[] translations) {
		mTranslations = translations;
	}
	
	/**
	 * Must run before initAfterData, which adds to mRowsModel and fills mCodesPane.
	 */
	@Override
	public void initBeforeData() {
		mRowsModel = new ArrayList<EClaimsProcedureCodeRow>();
		
		createLayout();
	}
	
	private void createLayout() {
		String colSpecs = "pref";
		// Row 1 holds the note, row 2 is a gap, and row 3 holds the codes pane.
		String rowSpecs = "pref,7dlu,pref:grow";
		
		mCodesPane = new JPanel();
		mContentPane = new JPanel();
		
		PanelBuilder pb = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), mContentPane);
		CellConstraints cc = new CellConstraints();
		
		pb.add(new JLabel("<html><i>Please note that once set up, a fee code will be used as a procedure code<br>for the selected e-claim agent.</i></html>"), cc.xy(1, 1));
		pb.add(mCodesPane, cc.xy(1, 3));
		pb.setDefaultDialogBorder();
	}
	
	/**
	 * Discards every component in mCodesPane and lays them out again from mRowsModel.
	 */
	private void refreshLayout() {
		// Clean panel
		mCodesPane.removeAll();
		mCodesPane.updateUI();
		
		String colSpecs = "pref,2dlu,pref,4dlu,pref,2dlu,pref,2dlu,pref";
		String rowSpecs = "";
		
		for (int i = 0; i < mRowsModel.size(); i++) {
			rowSpecs += "pref";
			
			if (i < mRowsModel.size() - 1) {
				rowSpecs += ",2dlu,";
			}
		}
		
		// With two rows, the spec becomes pref,2dlu,pref,2dlu,pref: rows 1 and 3 hold entries and
		// row 5 holds the add button. With no rows, it is just pref, for the button alone.
		rowSpecs += mRowsModel.size() == 0 ? "pref" : ",2dlu,pref";
		
		PanelBuilder pb = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), mCodesPane);
		CellConstraints cc = new CellConstraints();
		
		for (int i = 0; i < mRowsModel.size(); i++) {
			final int rowIndex = i;
			final EClaimsProcedureCodeRow rowData = mRowsModel.get(rowIndex);
			
			final JTextField feeCodeField = new JTextField(7);
			
			if (StringUtilities.isValid(rowData.mCode)) {
				feeCodeField.setText(rowData.mCode);
			}
			
			// Every document event copies the whole text, so the row always matches the field.
			feeCodeField.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void removeUpdate(DocumentEvent e) {
					rowData.mCode = feeCodeField.getText();
				}
				@Override
				public void insertUpdate(DocumentEvent e) {
					rowData.mCode = feeCodeField.getText();
				}
				@Override
				public void changedUpdate(DocumentEvent e) {
					rowData.mCode = feeCodeField.getText();
				}
			});
			
			final JComboBox layoutsCombo = new JComboBox(EClaimLayout.values());
			
			if (rowData.mEClaimsLayout != null) {
				layoutsCombo.setSelectedItem(rowData.mEClaimsLayout);
			}
			
			layoutsCombo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					rowData.mEClaimsLayout = (EClaimLayout) layoutsCombo.getSelectedItem();
				}
			});
			
			JButton deleteRowBtn = new JButton("-");
			deleteRowBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// rowIndex was fixed when this grid was built, and it is valid because each
					// change rebuilds the grid.
					mRowsModel.remove(rowIndex);
					
					// The rebuild runs after this handler returns, because it removes every
					// component in mCodesPane, this button included.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							refreshLayout();
						}
					});
				}
			});
			
			// Entries sit in odd form rows: 1, 3, 5 and so on.
			int formRowIndex = i * 2 + 1;
			
			pb.add(new JLabel("Fee Code:"), cc.xy(1, formRowIndex));
			pb.add(feeCodeField, cc.xy(3, formRowIndex));
			pb.add(new JLabel("e-claim Layout:"), cc.xy(5, formRowIndex));
			pb.add(layoutsCombo, cc.xy(7, formRowIndex));
			pb.add(deleteRowBtn, cc.xy(9, formRowIndex));
		}
		
		JButton addRowBtn = new JButton("+");
		
		addRowBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new row starts with no code and the first layout.
				mRowsModel.add(new EClaimsProcedureCodeRow(null, EClaimLayout.values()[0]));
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						refreshLayout();
					}
				});
			}
		});
		
		// Only as many rows as there are layouts can be added with the button; with two layouts,
		// it is disabled at two rows.
		addRowBtn.setEnabled(mRowsModel.size() < EClaimLayout.values().length);
		pb.add(addRowBtn, cc.xy(1, mRowsModel.size() * 2 + 1));

		// Resizes the enclosing dialog to the new row count; does nothing when the panel has no
		// JDialog ancestor.
		JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, mCodesPane);
		
		if (dialog != null) {
			dialog.pack();
		}
	}
	
	@Override
	public JComponent getComponent() {
		return mContentPane;
	}

	@Override
	public RequestResponse getDataInBackground() {
		// Nothing is fetched in the background.
		return new RequestResponse();
	}

	@Override
	public Object getDisplayedItem() {
		return null;
	}

	@Override
	public String getEditErrorMessage() {
		// Rows whose code fails StringUtilities.isValid are skipped. Example: two coded rows that
		// both pick the first layout return the message with that layout's label.
		if (mRowsModel.size() > 0) {
			Map<EClaimLayout, String> processedAssignments = new HashMap<EClaimLayout, String>();
			
			for (EClaimsProcedureCodeRow rowData : mRowsModel) {
				if (StringUtilities.isValid(rowData.mCode)) {
					if (processedAssignments.containsKey(rowData.mEClaimsLayout)) {
						return "Found more than one definition for e-claim layout \"" + rowData.mEClaimsLayout.getLabel() + "\"";
					} else {
						processedAssignments.put(rowData.mEClaimsLayout, rowData.mCode);
					}
				}
			}
			
			return null;
		} else {
			return null;
		}
	}

	@Override
	public void initAfterData() {
		if (ArrayUtilities.isValid(mTranslations)) {
			for (ProcedureCodeTranslation pct : mTranslations) {
				// Matched case-insensitively on the layout string; translations with no matching
				// layout are dropped.
				EClaimLayout eClaimLayout = EClaimLayout.matchLayout(pct.getEInvoiceLayoutName());
				
				if (eClaimLayout != null) {
					mRowsModel.add(new EClaimsProcedureCodeRow(pct.getCodeName(), eClaimLayout));
				}
			}
		}
		
		if (mRowsModel.size() == 0) {
			// Keeps one blank row on screen when nothing was loaded.
			mRowsModel.add(new EClaimsProcedureCodeRow(null, EClaimLayout.values()[0]));
		}
		
		refreshLayout();
	}

	@Override
	public RequestResponse issueActionRequest() {
		List<ProcedureCodeTranslation> translations = new LinkedList<ProcedureCodeTranslation>();
		
		for (EClaimsProcedureCodeRow rowData : mRowsModel) {
			if (StringUtilities.isValid(rowData.mCode)) {
				// Sends the trimmed code and the layout string, not the label.
				translations.add(new ProcedureCodeTranslation(rowData.mCode.trim(), rowData.mEClaimsLayout.getLayout()));
			}
		}
		
		return new RequestResponse((Object) translations.toArray(new ProcedureCodeTranslation[translations.size()]));
	}
	
	/**
	 * Mutable row state, shared by the row's field, combo and buttons.
	 */
	private class EClaimsProcedureCodeRow {
		public String mCode;
		public EClaimLayout mEClaimsLayout;
		
		public EClaimsProcedureCodeRow(String code, EClaimLayout eClaimsLayout) {
			mCode = code;
			mEClaimsLayout = eClaimsLayout;
		}
	}
	
	private enum EClaimLayout {
		HCAI("HCAI", "HCAI"),
		TELUS_HEALTH("TELUS Health", "Telus Health");
		
		private String mLayout;
		private String mLabel;
		
		private EClaimLayout(String layout, String label) {
			mLayout = layout;
			mLabel = label;
		}
		
		public String getLabel() {
			return mLabel;
		}
		
		public String getLayout() {
			return mLayout;
		}
		
		@Override
		public String toString() {
			return getLabel();
		}
		
		/**
		 * Returns null when no layout string matches, including when the name is null.
		 */
		public static EClaimLayout matchLayout(String eInvoiceLayoutName) {
			EClaimLayout matched = null;
			
			for (EClaimLayout layout : EClaimLayout.values()) {
				if (layout.mLayout.equalsIgnoreCase(eInvoiceLayoutName)) {
					matched = layout;
					
					break;
				}
			}
			
			return matched;
		}
	}
}
