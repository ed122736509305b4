/*
 * Offers a search combo box over code types, where typed text picks among the items already
 * loaded, and optionally a fuller search dialog opened with Ctrl+S. The constructors attach a key
 * listener to the combo's editor component. That listener queues performAdvancedSearch, which
 * copies the current items into a CodeTypeTablePanel, shows a SearchCodesDialog over it, and
 * writes the chosen code back as the combo's selection. The type string and database key given at
 * construction are passed unchanged to the table panel and the dialog.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SearchCodeControl extends SearchControl {
	static final String DEFAULT_ENTRY = "<enter search value>";
	ICodeTypeDBKey mCodeTypeDBKey;
	String mTypeString;
	
	/**
	 * Matches only Ctrl+S with no other modifier held, because getModifiers must equal CTRL_MASK
	 * exactly; Ctrl+Shift+S is ignored.
	 */
	class SearchComboKeyListener implements KeyListener {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_S && e.getModifiers() == KeyEvent.CTRL_MASK) {
				// Deferred with invokeLater so the dialog opens after this key event has finished
				// dispatching, and the event is consumed so the editor does not also handle it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						performAdvancedSearch();
					}
				});
				e.consume();
			}
		}

		public void keyTyped(KeyEvent e) {}
		public void keyReleased(KeyEvent e) {} 
	}
	
	/**
	 * Same as the other constructor with the search icon turned off.
	 */
	public SearchCodeControl(String typeString, ICodeTypeDBKey codeTypeDBKey, 
			int editorWidth, int dropDownWidth, boolean enableSearchDialog,
			boolean hasNA) {
		super(new NamedListCellRenderer(0), new CodeTypeListCellRenderer(editorWidth),
			  dropDownWidth, true, false, false, hasNA);
		mCodeTypeDBKey = codeTypeDBKey;
		mTypeString = typeString;
		
		// add advanced-search on ctrl-S in combo-box
		if (enableSearchDialog) {
			mComboBox.getEditor()
					 .getEditorComponent()
					 .addKeyListener(new SearchComboKeyListener());
			mComboBox.setToolTipText("Press CTRL + S to display search dialog");
		}
	}
	
	public SearchCodeControl(
			String typeString, ICodeTypeDBKey codeTypeDBKey, int editorWidth,
			int dropDownWidth, boolean useSearchIcon, boolean enableSearchDialog,
			boolean hasNA) {
		super(new NamedListCellRenderer(0), new CodeTypeListCellRenderer(editorWidth),
			  dropDownWidth, true, useSearchIcon, false, hasNA);
		mCodeTypeDBKey = codeTypeDBKey;
		mTypeString = typeString;
		
		// add advanced-search on ctrl-S in combo-box
		if (enableSearchDialog) {
			mComboBox.getEditor()
					 .getEditorComponent()
					 .addKeyListener(new SearchComboKeyListener());
			mComboBox.setToolTipText("Press CTRL + S to display search dialog");
		}
	}
	
	/**
	 * Ignores the search key and returns every loaded item.
	 */
	protected Collection getSearchItems(String searchKey) {
	   return getItems();
	}
	
	protected void createItem(String codeName,IAfterAction afterCreationAction) {
      codeName = codeName.trim();
      JOptionPane.showMessageDialog(getComponent(),
      	"new code action not implemented yet");
	}
	
   /* (non-Javadoc)
	 * @see com.dordenia.client.custom.SearchControl#performAdvancedSearch()
	 */
	void performAdvancedSearch() {
      CodeTypeTablePanel codeTypeTablePanel = new CodeTypeTablePanel(
      		mTypeString, 175,mCodeTypeDBKey,false,8,40);
      codeTypeTablePanel.clearTable();
      // Every item must be a CodeType, since each is cast before being added; the table starts
      // with the full list until a keyword search in the dialog replaces it.
      ArrayList codeList = new ArrayList(getItems());
      Object[] codes = codeList.toArray();
      for(int i = 0; i < codes.length; i++) {
			codeTypeTablePanel.addItemToTable((CodeType)codes[i]);
      }
		// Any top-level ancestor that is not a Frame is cast to Dialog, so the control must sit
		// inside one of the two.
		Container parent = getComponent().getTopLevelAncestor();
      SearchCodesDialog dialog;
      if (parent instanceof Frame) {
        dialog = new SearchCodesDialog((Frame)parent,codeTypeTablePanel,mCodeTypeDBKey);
      } else {
        dialog = new SearchCodesDialog((Dialog)parent,codeTypeTablePanel,mCodeTypeDBKey);
      }
      dialog.setVisible(true);
      // The chosen code is applied only when the dialog reports success and a code is returned;
      // otherwise the combo keeps its current selection.
      if (dialog.isSuccessful()) {
         CodeType codeType = dialog.getCodeType();
         if (codeType != null) {
            setSelectedItem(codeType, true);
           }
       }
	}


	/**
	 * @return - the type string
	 */
	public String getTypeString() {
		return mTypeString;
	}


	/**
	 * @param typeString
	 */
	public void setTypeString(String typeString) {
		mTypeString = typeString;
	}


}
