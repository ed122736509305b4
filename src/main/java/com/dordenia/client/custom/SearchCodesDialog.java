/*
 * Shows a dialog with a keyword field above a CodeTypeTablePanel, so the user can search the code
 * types for one database key and pick a row. The two constructors differ only in the owner window
 * type, and both call initialize, which lays out the field and table and attaches the search
 * handler. Pressing Enter in the field replaces the table rows with the matches from the server.
 * The caller then reads the picked rows through getCodeType or getCodeTypes.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchCodesDialog extends ActionDialog {
	private static final long serialVersionUID = 1L;
	CodeTypeTablePanel mCodeTypeTablePanel;

	CodeType selectedCodeType;
	JTextField mSearchField = new JTextField(30);
	ICodeTypeDBKey mCodeTypeDBKey;

	SearchCodesDialog dialog = this;

	public SearchCodesDialog(Frame parent,CodeTypeTablePanel tablePanel,
                            ICodeTypeDBKey codeTypeDBKey) {
		
		super(parent, "");
		initialize(tablePanel,codeTypeDBKey);
	}

	public SearchCodesDialog(Dialog parent,CodeTypeTablePanel tablePanel,
               ICodeTypeDBKey codeTypeDBKey) {
		
		super(parent, "");
		initialize(tablePanel,codeTypeDBKey);
	}

	private void initialize(CodeTypeTablePanel tablePanel,
                           ICodeTypeDBKey codeTypeDBKey) {
		setTitle("Search for Codes");
      mCodeTypeDBKey = codeTypeDBKey;         
		Dimension preferredSize;

		JLabel mLabel = new JLabel(" Keywords: ");

		Box searchTextBox = Box.createVerticalBox();
		preferredSize = mLabel.getPreferredSize();

		addField(searchTextBox, mLabel, mSearchField, preferredSize);

		this.mCodeTypeTablePanel = tablePanel;

		JPanel searchPanel = new JPanel();
		searchPanel.setOpaque(false);
		searchPanel.setLayout(new BorderLayout());
		searchPanel.add(searchTextBox, BorderLayout.NORTH);
		searchPanel.add(mCodeTypeTablePanel, BorderLayout.CENTER);

		setContentPane(searchPanel);
		
		// On Enter the table is cleared first and then filled from a QueryCodeTypesCR request
		// carrying the database key and the raw field text. A failed response leaves the table
		// empty and shows the error over this dialog. Only Enter is consumed.
		mSearchField.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					mCodeTypeTablePanel.clearTable();
					String searchString = mSearchField.getText();
					RequestResponse response = SchedulingClient.issueRequest(
							new UtilCRG.QueryCodeTypesCR(
							mCodeTypeDBKey,searchString));
					if (response.isOkay()) {
						// A successful response must carry a CodeType array as its detail, or this
						// cast fails.
						CodeType[] codeTypes = (CodeType[])response.getDetail();
						for(int i = 0; i < codeTypes.length; i++) {
							mCodeTypeTablePanel.addItemToTable(codeTypes[i]);
						}
					} else {
						ExceptionHandler.showMessage(SearchCodesDialog.this,response);
					}
					e.consume();
				}
			}
			public void keyTyped(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {} 
		});
	}

	void addField(Box box, JLabel label, JComponent field, Dimension preferredSize) {

		// Each added row is preceded by a 5-pixel vertical gap.
		box.add(Box.createRigidArea(new Dimension(0, 5)));
		box.add(this.createFieldBox(label, field, preferredSize));
	}
	
	Box createFieldBox(JLabel label, JComponent field, Dimension preferredSize) {

		label.setPreferredSize(preferredSize);

		Box box = Box.createHorizontalBox();
		box.add(label);
		box.add(Box.createRigidArea(new Dimension(10, 0)));
		// The field is capped at 110 by 21 pixels so the horizontal box does not stretch it, and
		// the trailing glue keeps the row packed to the left.
		field.setMaximumSize(new Dimension(110, 21));
		box.add(field);
		box.add(Box.createHorizontalGlue());
		return box;
	}


	/**
	 * Does no work and returns true; the result is taken from the table's selection instead.
	 */
	protected boolean invokeAction() {
		return true;
	}

	/**
	 * Both getters read the table's selection at the moment they are called.
	 */
	public CodeType getCodeType() {
		return mCodeTypeTablePanel.getSelectedTableItem();
	}
   
	public CodeType[] getCodeTypes() {
		return mCodeTypeTablePanel.getSelectedItems();
	}

}
