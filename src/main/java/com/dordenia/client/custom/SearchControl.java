/*
 * Wraps an editable combo box and, when asked, puts it in a form panel beside a search icon
 * button. The list holds either DBKey items or PersistentObject items, chosen once by the
 * constructor flag. mSearchListener runs the subclass's getSearchItems on a background thread,
 * then swaps in the results on the event dispatch thread. Every method that changes the items
 * calls updateSearchIDs afterwards, so the SearchComboEditor's search ids always match the combo's
 * options. Listeners added here get busy start and end events from this class, and selection
 * events from the combo itself.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.CodeType;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.text.JTextComponent;

public abstract class SearchControl {

	/**
	 * Action commands of the events listeners receive: START_BUSY when a search begins, END_BUSY
	 * once its results are shown, and ITEM_SELECTED, which the combo box uses as its own command
	 * for selection events.
	 */
	public static final String START_BUSY = "Busy on";
	public static final String END_BUSY = "Busy off";
	public static final String ITEM_SELECTED = "Selected";
	
    /**
     * Picks the concrete combo class in the constructor; every later cast to DBKeyComboBox or
     * PersistentObjectComboBox relies on this flag matching that choice.
     */
    boolean				mIsDBKeyCombo;
    
	/**
	 * Metal combo UI whose popup takes a fixed width, not the combo's width, so a wide drop-down
	 * list can hang below a narrow editor.
	 */
	class SteppedComboBoxUI extends MetalComboBoxUI {

		protected int popupWidth = 0;
		protected int popupHeight = 0;

		SteppedComboBoxUI(int width, int height) {
			popupWidth = width;
			popupHeight = height;
		}
	       
        SteppedComboBoxUI() {
            popupWidth = 100;
            popupHeight = 100;
        }

        protected ComboPopup createPopup() {
           BasicComboPopup popup = new BasicComboPopup(comboBox) {
              public void show() {
                 // Only popupWidth is used; the height from popupHeight is replaced by the height
                 // of the combo's maximum row count plus 15 pixels.
                 Dimension popupSize = new Dimension(popupWidth, popupHeight);
                 popupSize.setSize(popupSize.width,
                    getPopupHeightForRowCount(comboBox.getMaximumRowCount())+15);
                 // Bounds start at the combo's left edge, just below its bottom (y is the combo's
                 // height); computePopupBounds may shift them to fit the screen.
                 Rectangle popupBounds =
                    computePopupBounds(0, comboBox.getBounds().height,
                       popupSize.width,popupSize.height);
                   // Minimum, preferred and maximum are all set to the same size, so the scroller
                   // keeps exactly this size inside the popup.
                   scroller.setMaximumSize(popupBounds.getSize());
                   scroller.setPreferredSize(popupBounds.getSize());
                   scroller.setMinimumSize(popupBounds.getSize());

                   scroller.setHorizontalScrollBar(scroller.createHorizontalScrollBar());
                   scroller.setVerticalScrollBar(scroller.createVerticalScrollBar());

                   list.invalidate();
                   // Mirrors the combo's selection into the list; -1 clears the list selection so
                   // no stale row stays highlighted.
                   int selectedIndex = comboBox.getSelectedIndex();
                   if (selectedIndex == -1) {
                      list.clearSelection();
                   } else {
                      list.setSelectedIndex(selectedIndex);
                   }
                   list.ensureIndexIsVisible(list.getSelectedIndex());
                   setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
                   show(comboBox, popupBounds.x, popupBounds.y);
              }
              // Both scroll bars appear as needed, so rows wider than popupWidth scroll sideways.
              protected JScrollPane createScroller() {
                 return new JScrollPane(list,
                            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
              }
           };
           // Makes assistive tools see the popup as a child of the combo box.
           popup.getAccessibleContext().setAccessibleParent(comboBox);
           return popup;
        }
	}

	boolean			mHasNA = false;
	JComboBox 		mComboBox;
	JButton 		mSearchIconButton;
	/**
	 * Stays null when no search icon is used; getComponent then returns the bare combo box.
	 */
	JPanel   	  	mPanel = null;
	/**
	 * Receives "Not found" or "Found n" after a search, or text passed to displayMessage.
	 */
	JLabel			mMessageLabel = new JLabel();
    
    /**
     * Kept apart from the combo's own listeners because this class fires the busy events itself,
     * through notifyActionListeners.
     */
    private ArrayList<ActionListener> mActionListeners = 
    	new ArrayList<ActionListener>();

	/**
	 * Disables the combo, sends START_BUSY and reads the typed text, but starts a thread only when
	 * none is running. A second event during a search still disables the combo and sends
	 * START_BUSY; the running search later re-enables it.
	 */
	ActionListener mSearchListener = new ActionListener()
		{
			Thread mSearchThread = null;

			public void actionPerformed(final ActionEvent event) {
				mComboBox.setEnabled(false);
				SearchControl.this.notifyActionListeners(new ActionEvent(SearchControl.this, ActionEvent.ACTION_PERFORMED, SearchControl.START_BUSY));
				final String searchKey = ((SearchComboEditor)mComboBox.getEditor()).getEnteredText();
				
				if (mSearchThread == null) {
					mSearchThread = new Thread(invokeSearch(searchKey));
					mSearchThread.start();
				}
			}

			// getSearchItems runs off the event thread, and the results are applied on it. With no
			// results, the typed key becomes the only item and the label reads "Not found". With,
			// say, 3 results it reads "Found 3". Then the items are replaced, the combo is
			// re-enabled, END_BUSY goes out, and the editor text is selected and focused so the
			// next typing replaces it.
			private Runnable invokeSearch(final String searchKey) {
				return new Runnable() {
					public void run() {
						try {
							final Collection items = getSearchItems(searchKey);

							ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {

								public void run() {

									if (items.isEmpty()) {
										// The collection from getSearchItems must accept add when
										// it is empty.
										items.add(searchKey);
										mMessageLabel.setText("Not found");
									} else {
										mMessageLabel.setText("Found "+items.size());
									}

									replaceAllItems(items);
									mComboBox.setEnabled(true);
                                    notifyActionListeners(new ActionEvent(SearchControl.this, ActionEvent.ACTION_PERFORMED, SearchControl.END_BUSY));									
									((JTextComponent)mComboBox.getEditor().getEditorComponent()).selectAll();
									mComboBox.requestFocus();
								};
							});

						} finally {
							// Cleared once the background part ends, even if getSearchItems
							// throws. This can happen before the queued update runs, so a new
							// search may start then.
							mSearchThread = null;
						}						
					};
				};
			}
		};

	/**
	 * The editor must be set before updateSearchIDs, which does nothing unless the editor is a
	 * SearchComboEditor.
	 */
	public SearchControl(ListCellRenderer editorCellRenderer, ListCellRenderer dropDownCellRenderer, int dropDownWidth, boolean useBriefFormat, boolean useSearchIcon, boolean isDBKeyCombo, boolean hasNA) {

		mIsDBKeyCombo = isDBKeyCombo;
		mHasNA = hasNA;
		
		if (isDBKeyCombo) {
			mComboBox = new DBKeyComboBox(dropDownCellRenderer, hasNA);			
		} else {
			mComboBox = new PersistentObjectComboBox(dropDownCellRenderer, hasNA);
		}
		
		mComboBox.setActionCommand(ITEM_SELECTED);
		mComboBox.setEditor(new SearchComboEditor(mComboBox, editorCellRenderer));
		updateSearchIDs();

		// The popup width is the preferred width of a text field with dropDownWidth columns; for
		// example, 40 gives the width of 40 columns in the default text field font.
		Dimension d = new JTextField(dropDownWidth).getPreferredSize();
		setComboUI(d.width, d.height);
		mComboBox.setEditable(true);
		
		((JTextComponent)mComboBox.getEditor().getEditorComponent()).selectAll();
				
		// Selecting all on focus makes typing replace the old text; losing focus closes any open
		// popup.
		mComboBox.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				((JTextComponent)mComboBox.getEditor().getEditorComponent()).selectAll();
			}
			
			public void focusLost(FocusEvent e) {
				mComboBox.hidePopup();
			}
		});
		
		if (useSearchIcon) {
			
			// Passes enabled state on to the combo and button, so disabling the panel disables
			// both.
			mPanel = new JPanel() {
				private static final long serialVersionUID = 1L;

				public void setEnabled(boolean isEnabled) {
					super.setEnabled(isEnabled);
					for (Component comp : getComponents()) {
						comp.setEnabled(isEnabled);
					}					
				}				
			};
			// Column 1 grows with the combo, then comes a label gap, then a fixed 14 dlu column
			// for the button, all in one row that fills its height.
			mPanel.setLayout(
					new FormLayout(
							new ColumnSpec[] {
									ColumnSpec.decode("fill:default:grow"),
									FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
									ColumnSpec.decode("left:14dlu"),},
							new RowSpec[] {
									RowSpec.decode("fill:default:grow")}));
			mPanel.add(mComboBox, new CellConstraints(1, 1));
			Icon sbIcon = ClientConfigurationAdapter.getFullIcon("icon.search");
			mSearchIconButton = new JButton(sbIcon); 
			mSearchIconButton.setEnabled(true);
			mPanel.add(mSearchIconButton, new CellConstraints(3, 1));			
			mSearchIconButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					performAdvancedSearch();
				}
			});
						
		
		} else {			
			mPanel = null;
		}
		// Focus on the outer component, panel or combo, is passed on to the editor text field with
		// its text selected.
		getComponent().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				((JTextComponent)mComboBox.getEditor().getEditorComponent()).selectAll();
				mComboBox.getEditor().getEditorComponent().requestFocus();
			}
		});

	}
	
	public JComponent getComponent() {
		return mPanel == null ? mComboBox: mPanel;
	}
	
	abstract void performAdvancedSearch();

	protected abstract Collection getSearchItems(final String searchKey);

	protected abstract void createItem(String codeName, IAfterAction afterCreationAction);

	protected void displayMessage(String text) {
		mMessageLabel.setText(text);
	}

	/**
	 * @param isEnabled
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean isEnabled) {
		// With a panel, its override already sets the children; without one, getComponent is the
		// combo itself, so the explicit calls repeat work but keep both cases the same.
		getComponent().setEnabled(isEnabled);
		if (mComboBox != null) {
			mComboBox.setEnabled(isEnabled);
		}
		if (mSearchIconButton != null) {
			mSearchIconButton.setEnabled(isEnabled);			
		}
	}

	/**
	 * Affects only the icon button; does nothing when the control was built without one.
	 */
	public void setSearchEnabled(boolean isEnabled) {
		if (mSearchIconButton != null) {
			mSearchIconButton.setEnabled(isEnabled);						
		}		
	}
	
	/**
	 * @param listener
	 * @see javax.swing.JComboBox#addActionListener(java.awt.event.ActionListener)
	 */
	public void addActionListener(ActionListener listener) {
		// Each listener goes on both lists: this class's list for START_BUSY/END_BUSY, and the
		// combo's list for ITEM_SELECTED selection events.
		mActionListeners.add(listener);
		mComboBox.addActionListener(listener);
	}

	/**
	 * @param listener
	 * @see javax.swing.JComboBox#removeActionListener(java.awt.event.ActionListener)
	 */
	public void removeActionListener(ActionListener listener) {
		mActionListeners.remove(listener);
		mComboBox.removeActionListener(listener);
	}

	/**
	 * Calls listeners in the order they were added, on the caller's thread.
	 */
	void notifyActionListeners(ActionEvent event) {
		for (ActionListener l : mActionListeners) {
			l.actionPerformed(event);
		}		
	}

	/**
	 * Calls the replaceAllItems of whichever combo class the flag selected, then rebuilds the
	 * editor's search ids from the new options.
	 */
	public void replaceAllItems(Collection items) {
		if (mIsDBKeyCombo) {
			((DBKeyComboBox)mComboBox).replaceAllItems(items);
		} else {
			((PersistentObjectComboBox)mComboBox).replaceAllItems(items);		
		}
		updateSearchIDs();
	}

	/**
	 * A null array is passed on as a null collection; otherwise Arrays.asList wraps the array
	 * without copying.
	 */
	public void replaceAllItems(Object[] items) {
		if (items == null) {
			replaceAllItems((Collection)null);		
		} else {
			replaceAllItems(Arrays.asList(items));
		}
	}

	/**
	 * Valid only when built as a DBKey combo; otherwise the cast throws ClassCastException.
	 */
	public boolean containsItem(DBKey itemKey) {
		return (((DBKeyComboBox)mComboBox).containsItem(itemKey));
	}

	/**
	 * Valid only when built as a PersistentObject combo; otherwise the cast throws
	 * ClassCastException.
	 */
	public boolean containsItem(CodeType codeType) {
		return (((PersistentObjectComboBox)mComboBox).containsItem(codeType));
	}
	
	/**
	 * The item is cast to DBKey or PersistentObject to match the combo class, so a mismatched item
	 * throws ClassCastException.
	 */
	public void updateItemAt(Object item, int index) {
		if (mIsDBKeyCombo) {
			((DBKeyComboBox)mComboBox).updateItemAt((DBKey)item, index);
		} else {
			((PersistentObjectComboBox)mComboBox).updateItemAt((PersistentObject)item, index);		
		}		
		updateSearchIDs();
	}

	public void addItemListener(ItemListener listener) {
		mComboBox.addItemListener(listener);
	}
	
	public void removeItemListener(ItemListener listener) {
		mComboBox.removeItemListener(listener);
	}

	public void setSelectedIndex(int pos) {
		mComboBox.setSelectedIndex(pos);
	}
	
	/**
	 * Returns the editor's raw text, which can differ from the selected item while the user is
	 * typing.
	 */
	public String getText() {
		JTextComponent comp = ((JTextComponent)mComboBox.getEditor().getEditorComponent());
		return comp.getText();
	}

	public void setText(String txt) {
		((JTextComponent)mComboBox.getEditor().getEditorComponent()).setText(txt);
	}	
	
	public int getSelectedIndex() {
		return mComboBox.getSelectedIndex();
	}

	public void setSelectedItem(Object object) {
		setSelectedItem(object, false);
	}
	
	/**
	 * In a DBKey combo, a missing DBKey is added first if addItemIfMissing is set. In a
	 * PersistentObject combo, a missing PersistentObject is added the same way, and a DBKey is
	 * swapped for the matching object from the current items. Null and other types go straight to
	 * the combo.
	 */
	public void setSelectedItem(Object object, boolean addItemIfMissing) {
		if (object != null) {
			if (mIsDBKeyCombo) {
				DBKeyComboBox combo = (DBKeyComboBox)mComboBox;
				if (object instanceof DBKey) {
					boolean containsItem = combo.containsItem((DBKey)object); 
					if (addItemIfMissing && !containsItem) {
						addItem(object);
					}
				}
			} else {
				PersistentObjectComboBox poCombo = (PersistentObjectComboBox)mComboBox;
				if (object instanceof PersistentObject) {
					boolean containsItem = poCombo.containsItem((PersistentObject)object);
					if (addItemIfMissing && !containsItem) {
						addItem(object);
					}
				} else if (object instanceof DBKey) {
					object = PersistentObject.get(poCombo.getItems(), (DBKey)object);
				}
			}
		}
		mComboBox.setSelectedItem(object);
	}

	public Object getSelectedItem() {
		return mComboBox.getSelectedItem();
	}
	
	/**
	 * Does nothing on an empty list, where index 0 would be out of range.
	 */
	public void setSelectedFirstItem() {
		if (mComboBox.getItemCount() > 0) {
			mComboBox.setSelectedIndex(0);
		}
	}
	
	/**
	 * Always null for PersistentObject combos; getSelectedPersistentObject is the counterpart.
	 */
	public DBKey getSelectedKey() {
		if (mIsDBKeyCombo) {
			return ((DBKeyComboBox)mComboBox).getSelectedDBKey();
		} else {
			return null;
		}
	}

	public PersistentObject getSelectedPersistentObject() {
		if (mIsDBKeyCombo) {
			return null;
		} else {
			return ((PersistentObjectComboBox)mComboBox).getSelectedPersistentObject();
		}
	}

	public int getItemCount() {
		return mComboBox.getItemCount();
	}
	
	public Collection getItems() {
		if (mIsDBKeyCombo) {
			return ((DBKeyComboBox)mComboBox).getItems();
		} else {
			return ((PersistentObjectComboBox)mComboBox).getItems();
		}
	}
	
	/**
	 * Sends the combo's current options and the NA flag to the editor. This is skipped if the
	 * editor has been replaced by one that is not a SearchComboEditor.
	 */
	private void updateSearchIDs() {
		
		if (mComboBox.getEditor() instanceof SearchComboEditor){
			SearchComboEditor editor = (SearchComboEditor)mComboBox.getEditor();
			if (mIsDBKeyCombo) {
				editor.updateSearchIds(((DBKeyComboBox)mComboBox).getOptions(), mHasNA);			
			} else {
				editor.updateSearchIds(((PersistentObjectComboBox)mComboBox).getOptions(), mHasNA);			
			}
		}		
	}

	/**
	 * Replaces the whole combo UI; the width becomes the fixed popup width.
	 */
	public void setComboUI(int width, int height) {
		mComboBox.setUI(new SteppedComboBoxUI(width, height));
	}

	/**
	 * @param d
	 * @see javax.swing.JComponent#setPreferredSize(java.awt.Dimension)
	 */
	public void setComboPreferredSize(Dimension d) {
		mComboBox.setPreferredSize(d);
	}

	/**
	 * @param maximumSize
	 * @see javax.swing.JComponent#setMaximumSize(java.awt.Dimension)
	 */
	public void setMaximumSize(Dimension maximumSize) {
		getComponent().setMaximumSize(maximumSize);
	}

	/**
	 * @param minimumSize
	 * @see javax.swing.JComponent#setMinimumSize(java.awt.Dimension)
	 */
	public void setMinimumSize(Dimension minimumSize) {
		getComponent().setMinimumSize(minimumSize);
	}

	/**
	 * @param obj
	 * @see javax.swing.JComboBox#addItem(java.lang.Object)
	 */
	public void addItem(Object obj) {
		mComboBox.addItem(obj);
		updateSearchIDs();
	}

	/**
	 * Adds each element, then rebuilds the search ids once rather than per item; a null array
	 * throws NullPointerException.
	 */
	public void addItems(Object[] obj) {
		for (int i = 0; i < obj.length; i++) {
			mComboBox.addItem(obj[i]);			
		}
		updateSearchIDs();
	}
	
	/**
	 * The search ids are rebuilt from the now empty options.
	 */
	public void removeAllItems() {
		mComboBox.removeAllItems();
		updateSearchIDs();
	}
	
	/**
	 * @param cellRenderer
	 * @see javax.swing.JComboBox#setRenderer(javax.swing.ListCellRenderer)
	 */
	public void setDropDownRenderer(ListCellRenderer cellRenderer) {
		this.mComboBox.setRenderer(cellRenderer);
	}

	/**
	 * @return Returns the comboBox.
	 */
	public JComboBox getComboBox() {
		return mComboBox;
	}
	
}
