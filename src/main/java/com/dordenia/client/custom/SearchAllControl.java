package com.dordenia.client.custom;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.text.JTextComponent;

abstract public class SearchAllControl {
	public static final String START_BUSY = "Busy on";
	public static final String END_BUSY = "Busy off";
	public static final String ITEM_SELECTED = "Selected";
	static final String DEFAULT_ENTRY = "<last name, first name>";
	static final String EMPTY_STRING = "";

	/**
	 * Combo UI whose popup is sized from a given width, independent of the combo's own width.
	 */
	class SteppedComboBoxUI extends MetalComboBoxUI {
		protected int popupWidth = 0;
		protected int popupHeight = 0;

		SteppedComboBoxUI(int popupWidth, int popupHeight) {
			this.popupWidth = popupWidth;
			this.popupHeight = popupHeight;
		}

		/**
		 * Default popup size is 100 by 100 pixels.
		 */
		SteppedComboBoxUI() {
			this.popupWidth = 100;
			this.popupHeight = 100;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
		 */
		@Override
		protected ComboPopup createPopup() {
			BasicComboPopup popup = new BasicComboPopup(comboBox) {
				private static final long serialVersionUID = 1L;

				/*
				 * (non-Javadoc)
				 *
				 * @see javax.swing.plaf.basic.BasicComboPopup#show()
				 */
				@Override
				public void show() {
					// The popup takes its width from popupWidth. Its height is the height of
					// getMaximumRowCount() rows plus 15 pixels, so popupHeight is not used here.
					Dimension popupSize = new Dimension(popupWidth, popupHeight);
					popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + 15);
					// adjust to display from lower-left of combo box
					Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width,
							popupSize.height);
					// Minimum, preferred and maximum are all set to the same bounds, so the
					// scroller keeps exactly the computed size.
					scroller.setMaximumSize(popupBounds.getSize());
					scroller.setPreferredSize(popupBounds.getSize());
					scroller.setMinimumSize(popupBounds.getSize());
					scroller.setHorizontalScrollBar(scroller.createHorizontalScrollBar());
					scroller.setVerticalScrollBar(scroller.createVerticalScrollBar());

					list.invalidate();

					// The list selection follows the combo selection. With no selection, the list
					// is cleared rather than left on an old row.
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

				/*
				 * (non-Javadoc)
				 *
				 * @see
				 * javax.swing.plaf.basic.BasicComboPopup#createScroller()
				 */
				@Override
				protected JScrollPane createScroller() {
					// Scroll bars appear only as needed, so a long entry scrolls horizontally
					// instead of widening the fixed-size popup.
					return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				}
			};
			// Sets the combo as the popup's accessible parent.
			popup.getAccessibleContext().setAccessibleParent(comboBox);
			return popup;
		}
	}

	// Methods to implement/////////////////////////////////
	abstract protected Collection getSearchItems(String clientName);

	/**
	 * Called with the entered text. The afterAction re-enables the search, new and combo controls
	 * on success.
	 */
	abstract protected void createItem(String itemName, IAfterAction afterAction);

	/**
	 * Called with the entered text by the Search All button. The afterAction replaces the items
	 * with the result collection.
	 */
	abstract protected void searchAll(String searchKey, IAfterAction afterAction);
	////////////////////////////////////

	JButton mSearchAllButton = ButtonManager.createButton("Search All");
	JButton mNewButton = ButtonManager.createButton("New");
	boolean mIsDBKeyCombo;
	boolean mHasNA = false;

	JPanel mPanel = null;
	JLabel mPatientLabel = new JLabel();
	JComboBox mComboBox;
	JLabel mMessageLabel = new JLabel();
	JLabel mHelpLabel = new JLabel();
	private ArrayList<ActionListener> mActionListeners = new ArrayList<ActionListener>();

	/**
	 * Creates a search and add control related to either the
	 * {@link PersistentObject} or {@link DBKey} models for the supplied
	 * Combobox. The search controls displays a textfield and associated
	 * combobox, clicking either the 'new' or 'search' buttons will call the
	 * createItem or searchAll methods accordingly.
	 *
	 * @param editorCellRenderer
	 *            The renderer used to format the editor combo dropdown
	 * @param dropDownCellRenderer
	 *            The renderer used to format the dropdown
	 * @param dropDownWidth
	 *            The preferred with of the editable combo dropdown
	 * @param useBriefFormat
	 *            True to use only the combobox without the surrounding panel
	 * @param isDBKeyCombo
	 *            True if using DBKey based comboboxes
	 *
	 */
	public SearchAllControl(final ListCellRenderer editorCellRenderer, final ListCellRenderer dropDownCellRenderer,
			int dropDownWidth, boolean useBriefFormat, boolean isDBKeyCombo, boolean allowNA,
			final boolean isBlockNonMatchingEntries) {
		mPatientLabel.setText("Client:");
		mIsDBKeyCombo = isDBKeyCombo;
		mHasNA = allowNA;

		if (isDBKeyCombo) {
			mComboBox = new DBKeyComboBox(dropDownCellRenderer, allowNA);
		} else {
			mComboBox = new PersistentObjectComboBox(dropDownCellRenderer, allowNA);
		}

		mComboBox.setActionCommand(ITEM_SELECTED);

		// The editor must be installed before updateSearchIDs, which only feeds search ids to a
		// SearchComboEditor.
		mComboBox.setEditor(new SearchComboEditor(mComboBox, editorCellRenderer, isBlockNonMatchingEntries));
		updateSearchIDs();

		// dropDownWidth is a column count. A JTextField of that many columns gives the pixel size
		// used for the popup width. The height is recomputed in show().
		Dimension d = new JTextField(dropDownWidth).getPreferredSize();
		setComboUI(d.width, d.height);

		mComboBox.setEditable(true);
		((JTextComponent) mComboBox.getEditor().getEditorComponent()).selectAll();
		// Text is selected on focus so that typing replaces it. The popup is hidden when focus
		// leaves.
		mComboBox.getEditor().getEditorComponent().addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				((JTextComponent) mComboBox.getEditor().getEditorComponent()).selectAll();
			}

			public void focusLost(FocusEvent e) {
				mComboBox.hidePopup();
			}
		});

		Icon icon = ClientConfigurationAdapter.getIcon("icon.help", 20, 20);
		// Replaces the label created at field initialization, so the help icon label is the one
		// added to the panel.
		mHelpLabel = new JLabel(icon);
		mHelpLabel.setToolTipText("<html>If the client you are looking for is not here, " + "<br> click '"
				+ mSearchAllButton.getText() + "' to find those that have <br>not been accessed recently.</html>");
		if (useBriefFormat == true) {
			mPanel = null;
		} else {
			// The New button is shown only when creating a PatientDBKey is permitted.
			boolean hasCreatePatientPermission = UtilityClient.checkAuthForCreate(new PatientDBKey());

			mPanel = new JPanel();
			BoxLayout layout = new BoxLayout(mPanel, BoxLayout.Y_AXIS);
			mPanel.setLayout(layout);
			mPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

			// Top sub-panel
			Box topBox = Box.createHorizontalBox();
			topBox.add(mMessageLabel);
			topBox.add(Box.createRigidArea(new Dimension(10, 0)));
			topBox.add(mHelpLabel);

			Box buttonBox = Box.createHorizontalBox();
			buttonBox.add(Box.createHorizontalGlue());
			buttonBox.add(mSearchAllButton);
			if (hasCreatePatientPermission) {
				buttonBox.add(Box.createHorizontalStrut(20));
				buttonBox.add(mNewButton);
			}
			topBox.add(buttonBox);

			// add top panel
			mPanel.add(topBox);
			mPanel.add(Box.createVerticalStrut(5));

			// Control panel with DropDownCombobox
			Box bBox = Box.createHorizontalBox();

			// Add the client label and combo
			bBox.add(mPatientLabel, Float.valueOf(0));
			bBox.add(Box.createHorizontalStrut(14));
			bBox.add(mComboBox);
			bBox.add(Box.createHorizontalGlue());

			mPanel.add(bBox);

			// Button listeners are attached only in the full format. The brief format has no
			// buttons on screen.
			mNewButton.addActionListener(mNewItemAction);
			mSearchAllButton.addActionListener(mSearchAllAction);
		}

		// Ctrl+S and F5 go through mSearchListener, which calls getSearchItems on a worker thread.
		// The Search All button instead uses mSearchAllAction, which calls searchAll.
		Action searchAction = new AbstractAction("search action") {
			public void actionPerformed(ActionEvent event) {
				mSearchListener.actionPerformed(event);
			}
		};
		JTextComponent comp = (JTextComponent) mComboBox.getEditor().getEditorComponent();
		Object searchActionBinding = searchAction.getValue(AbstractAction.NAME);
		ActionMap actionMap = comp.getActionMap();
		// The action's NAME is the key that links the input map entry to the action map entry.
		actionMap.put(searchActionBinding, searchAction);
		// WHEN_FOCUSED means these keys work only while the editor text field has focus.
		InputMap inputMap = comp.getInputMap(JComponent.WHEN_FOCUSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK), searchActionBinding);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), searchActionBinding);

		// F8 and Ctrl+N run mNewItemAction. These bindings are added in both brief and full
		// formats.
		Object newItemActionBinding = mNewItemAction.getValue(AbstractAction.NAME);
		actionMap.put(newItemActionBinding, mNewItemAction);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), newItemActionBinding);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK), newItemActionBinding);

		// Focus given to the outer component is passed on to the editor, with its text selected.
		getComponent().addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				((JTextComponent) mComboBox.getEditor().getEditorComponent()).selectAll();
				(mComboBox.getEditor().getEditorComponent()).requestFocus();
			}
		});

		// Runs last in the constructor. Subclass field initializers have not run yet at this
		// point, so an override must not rely on them.
		init();
	}

	/**
	 * Constructor. See details of full method signature for more information.
	 */
	public SearchAllControl(final ListCellRenderer editorCellRenderer, final ListCellRenderer dropDownCellRenderer,
			int dropDownWidth, boolean useBriefFormat, boolean isDBKey, final boolean isBlockNonMatchingEntries) {
		this(editorCellRenderer, dropDownCellRenderer, dropDownWidth, useBriefFormat, isDBKey, false,
				isBlockNonMatchingEntries);
	}

	/**
	 * Constructor. See details of full method signature for more information.
	 */
	public SearchAllControl(final ListCellRenderer cellRenderer, int dropDownWidth, boolean useBriefFormat,
			final boolean isBlockNonMatchingEntries) {
		// Uses the same renderer for editor and dropdown, with a DBKey combo and no N/A entry.
		this(cellRenderer, cellRenderer, dropDownWidth, useBriefFormat, true, isBlockNonMatchingEntries);
	}

	/**
	 * Hook for subclasses. It does nothing by default.
	 */
	protected void init() {
	}

	/**
	 * Updates the text for the new button
	 *
	 * @param s
	 */
	public void setNewActionText(String s) {
		// Blank text is ignored, so the button keeps its current label.
		if (!StringUtilities.isBlank(s)) {
			mNewButton.setText(s);
		}
	}

	/**
	 * Updates the text for the search all button
	 *
	 * @param s
	 */
	public void setSearchActionText(String s) {
		if (!StringUtilities.isBlank(s)) {
			mSearchAllButton.setText(s);
		}
	}

	/**
	 * @return the component
	 */
	public JComponent getComponent() {
		// In brief format there is no panel, so the combo itself is the component.
		return mPanel == null ? mComboBox : mPanel;
	}

	protected void displayMessage(String s) {
		mMessageLabel.setText(s);
	}

	/**
	 * Updates the enabled (via <code>setEnabled()</code>) state of components
	 * in this scope.
	 *
	 * @param state
	 *            Whether the scope components will be enabled.
	 */
	public void setEnabled(boolean state) {
		// Get the raw component
		getComponent().setEnabled(state);
		// Insure combo enable because getComponent may not always be the combo
		mNewButton.setEnabled(state);
		// The combo and New button are set explicitly, because disabling the panel does not
		// disable its children.
		if (mComboBox != null) {
			mComboBox.setEnabled(state);
		}
	}

	public void addSearchTriggerListener(ActionListener actionListener) {
		mSearchAllButton.addActionListener(actionListener);
	}

	/**
	 * Listeners are registered both on the combo, where they get ITEM_SELECTED events, and in
	 * mActionListeners, where they get the START_BUSY and END_BUSY events.
	 */
	public void addActionListener(ActionListener actionListener) {
		mActionListeners.add(actionListener);
		mComboBox.addActionListener(actionListener);
	}

	public void removeActionListener(ActionListener actionListener) {
		mActionListeners.remove(actionListener);
		mComboBox.removeActionListener(actionListener);
	}

	/**
	 * Listeners must not add or remove listeners while this runs, because the ArrayList iterator
	 * fails on concurrent modification.
	 */
	protected void notifyActionListeners(ActionEvent ae) {
		Iterator<ActionListener> iterator = mActionListeners.iterator();
		{
			while (iterator.hasNext()) {
				iterator.next().actionPerformed(ae);
			}
		}
	}

	/**
	 * Clears and replaces the supplied Collection of elements to the underlying
	 * combobox (DBKey or PersistentObject) as supplied by the constructor.
	 *
	 * @param items
	 *            The Collection of items to add to the combo.
	 */
	public void replaceAllItems(Collection items) {
		if (mIsDBKeyCombo) {
			((DBKeyComboBox) mComboBox).replaceAllItems(items);
		} else {
			((PersistentObjectComboBox) mComboBox).replaceAllItems(items);
		}
		updateSearchIDs();
	}

	/**
	 * Clears and replaces the supplied Object[] of elements to the underlying
	 * combobox (DBKey or PersistentObject) as supplied by the constructor.
	 *
	 * @param items
	 *            The Object[] array of items to add to the combo, if the array
	 *            is null, then null is passed on as the collection.
	 */
	public void replaceAllItems(Object[] items) {
		// A null array is passed on as a null collection, not as an empty list.
		if (items == null) {
			replaceAllItems((Collection) null);
		} else {
			replaceAllItems(Arrays.asList(items));
		}
	}

	// DBKey based methods
	public boolean containsItem(DBKey key) {
		// Valid only for a DBKey combo. The cast fails with a ClassCastException otherwise.
		return ((DBKeyComboBox) mComboBox).containsItem(key);
	}
	// PersistentObject based methods

	/**
	 * Returns whether the PersistentObject combobox contains the supplied item.
	 *
	 * @param key
	 * @return
	 */
	public boolean containsItem(CodeType key) {
		// Valid only for a PersistentObject combo.
		return ((PersistentObjectComboBox) mComboBox).containsItem(key);
	}

	/**
	 * Replaces the item at index with the supplied DBKey or PersistentObject,
	 * depending on the underlying combo.
	 *
	 * @param newValue
	 * @param index
	 */
	public void updateItemAt(Object newValue, int index) {
		// newValue must match the combo type: DBKey or PersistentObject.
		if (mIsDBKeyCombo) {
			((DBKeyComboBox) mComboBox).updateItemAt((DBKey) newValue, index);
		} else {
			((PersistentObjectComboBox) mComboBox).updateItemAt((PersistentObject) newValue, index);
		}
		updateSearchIDs();
	}

	/**
	 * To track item selections.
	 *
	 * @param listener
	 */
	public void addItemListener(ItemListener listener) {
		mComboBox.addItemListener(listener);
	}

	public void removeItemListener(ItemListener listener) {
		mComboBox.removeItemListener(listener);
	}

	/**
	 * Directly sets the index of this proxy to the supplied value.
	 *
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		mComboBox.setSelectedIndex(index);
	}

	/**
	 * Returns the currently entered text.
	 *
	 * @return
	 */
	public String getText() {
		JTextComponent comp = (JTextComponent) mComboBox.getEditor().getEditorComponent();
		return comp.getText();
	}

	/**
	 * Sets the text for the underlying editor.
	 *
	 * @param txt
	 */
	public void setText(String txt) {
		((JTextComponent) mComboBox.getEditor().getEditorComponent()).setText(txt);
	}

	/**
	 * Directly returns the index of this proxy.
	 *
	 * @return index
	 */
	public int getSelectedIndex() {
		return mComboBox.getSelectedIndex();
	}

	public void setSelectedItem(Object item) {
		setSelectedItem(item, false);
	}

	/**
	 * Sets the selected item of the proxy. If the combobox does not already
	 * contain the item and the add item flag is set it will be added.
	 * <p>
	 * Note: For a PersistentObject combobox, a supplied DBKey is resolved to
	 * the corresponding object among the combobox items.
	 *
	 * @param item
	 *            Either a persistent object or a DBKey.
	 */
	public void setSelectedItem(Object item, boolean addItem) {
		// A null item skips all lookups and goes straight to the combo.
		if (item != null) {
			if (mIsDBKeyCombo) {
				DBKeyComboBox combo = (DBKeyComboBox) mComboBox;

				// In a DBKey combo, only DBKey items are checked and added. Any other type is
				// passed through unchanged.
				if (item instanceof DBKey) {
					boolean containsItem = combo.containsItem((DBKey) item);
					if (addItem && !containsItem) {
						addItem(item);
					}
				}
			} else {
				PersistentObjectComboBox poCombo = (PersistentObjectComboBox) mComboBox;

				if (item instanceof PersistentObject) {
					boolean containsItem = poCombo.containsItem((PersistentObject) item);
					if (addItem && !containsItem) {
						addItem(item);
					}
				} else if (item instanceof DBKey) {
					// A DBKey is resolved to the matching object among the current items before
					// selecting. It is never added, even when addItem is true.
					item = PersistentObject.get(poCombo.getItems(), (DBKey) item);
				}
			}
		}

		mComboBox.setSelectedItem(item);
	}

	/*
	 * Returns the selected Object. Returns null if no item is selected.
	 */
	public Object getSelectedItem() {
		return mComboBox.getSelectedItem();
	}

	/**
	 * Tries to set the selected index of the combo to the first item. Does
	 * nothing if there are no items in the combobox (avoids generation of
	 * errors).
	 */
	public void setSelectedFirstItem() {
		// An empty combo would reject index 0, so nothing is selected in that case.
		if (this.mComboBox.getItemCount() > 0) {
			mComboBox.setSelectedIndex(0);
		}
	}

	/*
	 * Returns the DBKey of the selected item. If the underlying model is not
	 * DBKey, then null is returned.
	 */
	public DBKey getSelectedKey() {
		if (mIsDBKeyCombo) {
			return ((DBKeyComboBox) mComboBox).getSelectedDBKey();
		}

		return null;
	}

	/**
	 * Returns the object that is selected form the list model.
	 *
	 * @return PersistentObject, or null if the underlying model is DBKey based
	 */
	public PersistentObject getSelectedPersistentObject() {
		if (mIsDBKeyCombo) {
			return null;
		} else {
			return ((PersistentObjectComboBox) mComboBox).getSelectedPersistentObject();
		}
	}

	/**
	 * Returns the number of items in the combobox.
	 *
	 * @return
	 */
	public int getItemCount() {
		return mComboBox.getItemCount();
	}

	/**
	 * Returns a collection containing the items of the combobox.
	 *
	 * @return
	 */
	public Collection getItems() {
		if (mIsDBKeyCombo) {
			return ((DBKeyComboBox) mComboBox).getItems();
		} else {
			return ((PersistentObjectComboBox) mComboBox).getItems();
		}
	}

	/*
	 * Gets the items set for query options of the Search Combo Box so that it
	 * can validate entry against the list.
	 */
	private void updateSearchIDs() {
		// Keeps the editor's list of valid entries in step with the combo items. Every method that
		// changes the items calls this afterwards.
		if (mComboBox.getEditor() instanceof SearchComboEditor) {
			SearchComboEditor editor = (SearchComboEditor) mComboBox.getEditor();
			if (mIsDBKeyCombo) {
				editor.updateSearchIds(((DBKeyComboBox) mComboBox).getOptions());
			} else {
				// mHasNA is passed only for the PersistentObject combo.
				editor.updateSearchIds(((PersistentObjectComboBox) mComboBox).getOptions(), mHasNA);
			}
		}
	}

	public void setComboUI(int width, int height) {
		mComboBox.setUI(new SteppedComboBoxUI(width, height));
	}

	public void setComboPreferredSize(Dimension dim) {
		mComboBox.setPreferredSize(dim);
	}

	public void setMaximumSize(Dimension dim) {
		getComponent().setMaximumSize(dim);
	}

	public void setMinimumSize(Dimension dim) {
		getComponent().setMinimumSize(dim);
	}

	public void addItem(Object obj) {
		mComboBox.addItem(obj);
		updateSearchIDs();
	}

	public void addItems(Object[] obj) {
		// A null array throws a NullPointerException. The search ids are refreshed once, after all
		// items are added.
		for (int i = 0; i < obj.length; i++) {
			mComboBox.addItem(obj[i]);
		}
		updateSearchIDs();
	}

	public void removeAllItems() {
		mComboBox.removeAllItems();
		updateSearchIDs();
	}

	public JComboBox getComboBox() {
		// Provide reference of the underlying component
		return mComboBox;
	}

	public void setDropDownRenderer(ListCellRenderer renderer) {
		mComboBox.setRenderer(renderer);
	}

	Action mNewItemAction = new AbstractAction("New Item Action") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent ae) {
			AfterActionAdapter afterAction = new AfterActionAdapter() {
				public void performSuccessUIAction(RequestResponse response) {
					// A null detail leaves the items unchanged. The controls are re-enabled in
					// either case.
					Object detail = response.getDetail();
					if (detail != null) {
						{
							Collection _items = new ArrayList<>();
							_items.add(detail);

							// The list is reduced to just the created item, which is then
							// selected.
							replaceAllItems(_items);
							setSelectedIndex(0);
							mMessageLabel.setText("Added");
						}
					}

					mSearchAllButton.setEnabled(true);
					mNewButton.setEnabled(true);
					mComboBox.setEnabled(true);
					((JTextComponent) mComboBox.getEditor().getEditorComponent()).selectAll();
					mComboBox.requestFocus();

				}
			};

			String itemName = ((SearchComboEditor) mComboBox.getEditor()).getEnteredText();

			createItem(itemName, afterAction);
		}
	};

	Action mSearchAllAction = new AbstractAction("Search All Action") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent ae) {
			AfterActionAdapter afterAction = new AfterActionAdapter() {
				public void performSuccessUIAction(RequestResponse response) {
					{
						{
							// The detail is cast to a Collection, and isEmpty() is called on it,
							// so it must be a non-null Collection.
							Collection _items = (Collection) response.getDetail();
							if (_items.isEmpty()) {
								// add a blank item for end users
								_items = new ArrayList(1);
								_items.add(EMPTY_STRING);

								replaceAllItems(_items);
								setSelectedItem(EMPTY_STRING);
								mMessageLabel.setText("0 Clients Found");
							} else {
								replaceAllItems(_items);
								setSelectedIndex(0);
								// The label is singular for exactly one client: "1 Client Found".
								if (_items.size() == 1) {
									mMessageLabel.setText(_items.size() + " Client Found");
								} else {
									mMessageLabel.setText(_items.size() + " Clients Found");
								}
							}
						}
					}
					// The help hint is hidden after the first completed search and is never shown
					// again.
					mHelpLabel.hide();
					mSearchAllButton.setEnabled(true);
					mNewButton.setEnabled(true);
					mComboBox.setEnabled(true);
					((JTextComponent) mComboBox.getEditor().getEditorComponent()).selectAll();
					mComboBox.requestFocus();

				}
			};

			String entered = ((SearchComboEditor) mComboBox.getEditor()).getEnteredText();
			searchAll(entered, afterAction);
		}
	};

	/**
	 * Launches the search for items on a background thread and replaces the
	 * combobox items with the results. If the search yields no results, a
	 * single blank item is shown.
	 *
	 */
	ActionListener mSearchListener = new ActionListener() {

		Thread mSearchThread = null;

		public void actionPerformed(ActionEvent e) {
			mSearchAllButton.setEnabled(false);
			mNewButton.setEnabled(false);
			mComboBox.setEnabled(false);

			// Notify listeners that a search is in progress
			notifyActionListeners(new ActionEvent(SearchAllControl.this, ActionEvent.ACTION_FIRST, START_BUSY));

			final String searchKey = ((SearchComboEditor) mComboBox.getEditor()).getEnteredText();
			// Only one search runs at a time. A trigger that arrives while mSearchThread is set
			// still disables the controls and sends START_BUSY, but starts no thread, so the
			// running search's completion re-enables them.
			if (mSearchThread == null) {
				mSearchThread = new Thread(invokeSearch(searchKey));
				mSearchThread.start();
			}
		}

		private Runnable invokeSearch(final String searchKey) {
			return new Runnable() {
				public void run() {
					try {
						// getSearchItems runs on this background thread, not the event thread. It
						// must return a non-null collection, because isEmpty() is called on the
						// result.
						final Collection items = getSearchItems(searchKey);
						// All Swing changes are handed to the event dispatch thread, since the
						// result was produced on the worker thread.
						ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
							public void run() {
								// An empty result is replaced by a single blank entry, so the
								// combo still has an item to select and show.
								if (items.isEmpty()) {
									// add a blank item for end users
									Collection _items = new ArrayList(1);
									_items.add(EMPTY_STRING);

									replaceAllItems(_items);
									setSelectedItem(EMPTY_STRING);
									mMessageLabel.setText("0 Clients Found");
								} else {

									// Unlike the Search All action, this path leaves the selection
									// to the combo after replacing the items.
									if (items.size() == 1) {
										mMessageLabel.setText(items.size() + " Client Found");
									} else {
										mMessageLabel.setText(items.size() + " Clients Found");
									}
									replaceAllItems(items);

								}
								mSearchAllButton.setEnabled(true);
								mNewButton.setEnabled(true);
								mComboBox.setEnabled(true);

								mHelpLabel.hide();
								// Notify listeners that the search has finished
								notifyActionListeners(
										new ActionEvent(SearchAllControl.this, ActionEvent.ACTION_FIRST, END_BUSY));

								((JTextComponent) mComboBox.getEditor().getEditorComponent()).selectAll();
								mComboBox.requestFocus();
							}
						});
					}

					finally {
						// Cleared on the event thread after the queued UI update, so a new
						// search cannot start before that update has run.
						ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
							public void run() {
								mSearchThread = null;
							}
						});
					}
				}
			};
		}
	};
}
