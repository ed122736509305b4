/*
 * Shows two side-by-side lists, available and selected, with a forward button and a back button
 * that move the marked entries between them. Subclasses decide which options stay available and
 * when two options count as equal. setSelected rebuilds both list models from a full option set
 * and a selected set, and sorts both with the comparator when one is given. After that, the
 * buttons edit those models in place and re-sort the list that received entries. When multiples
 * are allowed, the available list keeps every option, so moves only add to or remove from the
 * selected list. Registered ActionListeners are called after each move.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ButtonManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Subclasses must supply createAvailableOptions and equals(Object, Object); the lists hold the
 * option objects that callers pass in.
 */
public abstract class DualListPane extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to ButtonManager for the forward button, and used as the command of the events sent
	 * to listeners after a move.
	 */
	public static final String SELECT_ACTION = "Select";
	public static final String UNSELECT_ACTION = "Unselect";
	
	static final String POINT_LEFT_LABEL = "<<";
	static final String POINT_RIGHT_LABEL = ">>";	
	
    JList mSelectedList = null;
    JList mAvailableList = null;
    JPanel availableItemsPane;
    JPanel selectedItemsPane;
    JPanel actionsPane;
    JButton mSelectButton;
    JButton mUnselectButton;
    /**
     * Full option set from the last setSelected call, held as a sorted copy when a comparator is
     * set; setSelected(Collection) and setSelected(Object[]) reuse it so that only the selection
     * changes.
     */
    Collection mAllOptions;
    Collection<ActionListener> mActionListeners = new ArrayList<ActionListener>(1);
    /**
     * When true, an option can sit in the selected list while also staying in the available list.
     */
    boolean mAllowMultiples;
    /**
     * Null keeps options in the order they were given.
     */
    Comparator mListComparator = null;
    
    // List model
    class ArrayListModel extends DefaultListModel {
		private static final long serialVersionUID = 1L;
		
        public ArrayListModel(Object[] data) {
            for (int i = 0; i < data.length; i++) {
                addElement(data[i]);
            }
        }
        
        /**
         * Snapshot of the current elements in list order, held in a new Vector so later edits to
         * the model don't show through it.
         */
        public Collection getOptions() {
            Vector v = new Vector(size());
            for (int i = 0; i < size(); i++) {
            	v.addElement(elementAt(i));
            }
            return v;
        }
    }
    
    /**
     * minSize, when not null, becomes the preferred size of both scroll panes; null titles leave
     * the panes without a border.
     */
    public DualListPane(String availableTitle,
    		String selectedTitle,
			Collection allOptions,
			Collection selectedOptions,
			ListCellRenderer listCellRenderer,
			Comparator listComparator,
			boolean allowMultiples,
			Dimension minSize) {
		
        // Layout
		setOpaque(false);
        FormLayout layout = new FormLayout(
                "pref:grow, 4dlu, pref, 4dlu, pref:grow",
                "pref:grow");
        setLayout(layout);
        
        // Initialize
        allOptions = allOptions == null ? new ArrayList() : allOptions;
        // Null option collections are treated as empty.
        selectedOptions = selectedOptions == null ? new ArrayList() : selectedOptions;
        
        // Both fields must be set before setSelected runs below, because it reads them to sort and
        // to decide whether the available list drops the selected entries.
        mAllowMultiples = allowMultiples;
        mListComparator = listComparator;
        
		// Options list
		mAvailableList = createList(listCellRenderer);
		InputFocusRenderer.addInputFocusRenderer(mAvailableList);

		//Selected list
		mSelectedList = createList(listCellRenderer);
		// Both lists must exist before setSelected installs their models.
		InputFocusRenderer.addInputFocusRenderer(mSelectedList);
		
		// Initial data
        setSelected(allOptions, selectedOptions);
        
		// Available panel
        JScrollPane scrollAvailable = new JScrollPane(mAvailableList);
        if (minSize != null) {
            scrollAvailable.setPreferredSize(minSize);
        }
        // The vertical bar is always shown, so the viewport width does not change as entries are
        // added or removed.
        scrollAvailable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        availableItemsPane = new JPanel();
		availableItemsPane.setOpaque(false);
        availableItemsPane.setLayout(new BorderLayout());
        availableItemsPane.add(scrollAvailable, BorderLayout.CENTER);
        if (availableTitle != null) {
        	// The title is drawn over an empty border, so only the text shows; the zero left inset
        	// here and the zero right inset on the selected pane keep both panes flush with the
        	// outer edges.
        	availableItemsPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 0, 1, 1), availableTitle));
        }
        
		// Selected panel
        JScrollPane scrollSelected = new JScrollPane(mSelectedList);
        if (minSize != null) {
            scrollSelected.setPreferredSize(minSize);
        }
        scrollSelected.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        selectedItemsPane = new JPanel();
        selectedItemsPane.setOpaque(false);
        selectedItemsPane.setLayout(new BorderLayout());
        selectedItemsPane.add(scrollSelected, BorderLayout.CENTER);
        if (selectedTitle != null) {
        	selectedItemsPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 0), selectedTitle));
        }
        
        // Select/Unselect panel
        actionsPane = new JPanel();
        actionsPane.setOpaque(false);
        actionsPane.setLayout(new BoxLayout(actionsPane, BoxLayout.Y_AXIS));
        mSelectButton = ButtonManager.createForwardButton(DualListPane.SELECT_ACTION);
        mUnselectButton = ButtonManager
                .createBackButton(DualListPane.UNSELECT_ACTION);
        // The shared listener tells the two buttons apart by comparing the event source with these
        // references.
        final JButton selectButton = mSelectButton;
        final JButton unselectButton = mUnselectButton;
        // Any source other than the back button is handled as a select move.
        ActionListener buttonListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() == unselectButton) {
                    // With nothing marked, nothing changes and no listener is notified.
                    if (mSelectedList.isSelectionEmpty()) {
                        return;
                    }

                    Object[] o = mSelectedList.getSelectedValues();
                    DefaultListModel m1;

                    // Add back to available list
                    if (!mAllowMultiples) {
	                    // Entries go back to the available list only when it dropped them; with
	                    // multiples it never lost them.
	                    m1 = (DefaultListModel) mAvailableList.getModel();
	                    for (int i = 0; i < o.length; i++) {
	                        m1.addElement(o[i]);
	                    }
	                    
	                    // Sort available list
	                    if (listComparator != null) {
	                    	// Entries were appended at the end, so the whole list is re-sorted.
	                    	sort(m1);
	                    }
                    }
                    
                    // Remove from selected list
                    DefaultListModel m2 = (DefaultListModel) mSelectedList.getModel();
                    for (int i = 0; i < o.length; i++) {
                        // removeElement drops the first element equal to each value. Example:
                        // selected [A, A] with the second A marked loses only one A.
                        m2.removeElement(o[i]);
                    }

                    // Notify listeners
                    notifyActionListeners(SELECT_ACTION);
                } else {
                    if (mAvailableList.isSelectionEmpty()) {
                        return;
                    }

                    Object[] o = mAvailableList.getSelectedValues();
                    DefaultListModel m2 = (DefaultListModel) mSelectedList.getModel();

                    // Add to selected list
                    for (int i = 0; i < o.length; i++) {
                        // New entries are appended, then placed by the sort below.
                        m2.addElement(o[i]);
                    }
                    
                    // Sort selected list on target side
                    if (listComparator != null) {
                    	sort(m2);
                    }
                    
                    // Remove from available list
                    if (!mAllowMultiples) {
	                    DefaultListModel m1 = (DefaultListModel) mAvailableList.getModel();
	                    for (int i = 0; i < o.length; i++) {
	                        // DefaultListModel.removeElement matches with Object.equals, not with
	                        // the subclass's equals(Object, Object).
	                        m1.removeElement(o[i]);
	                    }
                    }

                    // Notify listeners
                    notifyActionListeners(SELECT_ACTION);
                }
            }
            
            // Copies the elements out, empties the model and refills it in comparator order.
            private void sort(DefaultListModel model) {
            	Object[] elements = model.toArray();
            	model.clear();
            	
            	Arrays.sort(elements, listComparator);
            	
            	for (int i = 0; i < elements.length; i++) {
            		model.addElement(elements[i]);
            	}
            }
        };
        selectButton.addActionListener(buttonListener);
        unselectButton.addActionListener(buttonListener);

        // Build the layout
        actionsPane.add(Box.createVerticalGlue());
        actionsPane.add(selectButton);
        actionsPane.add(Box.createVerticalStrut(15));
        actionsPane.add(unselectButton);
        actionsPane.add(Box.createVerticalGlue());
        
        // Columns 1 and 5 hold the lists and grow; column 3 keeps the buttons at their preferred
        // width; columns 2 and 4 are 4dlu gaps.
        CellConstraints cc = new CellConstraints();
        add(availableItemsPane, cc.xy(1, 1));
        add(actionsPane, cc.xy(3, 1));
        add(selectedItemsPane, cc.xy(5, 1));
        
        // Tooltips
        mAvailableList.setToolTipText("Hold Ctrl key to mark more than one or Ctrl-a for all");
        mSelectedList.setToolTipText("Hold Ctrl key to mark more than one or Ctrl-a for all");
    }
    
    public DualListPane(String availableTitle,
    		String selectedTitle,
			Collection allOptions,
			Collection selectedOptions,
			ListCellRenderer listCellRenderer,
			Comparator listComparator,
			boolean allowMultiples) {
    	this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer, listComparator, allowMultiples, null);
    }

    public DualListPane(String availableTitle,
    		String selectedTitle,
			Collection allOptions,
			Collection selectedOptions,
			ListCellRenderer listCellRenderer) {
    	// No comparator keeps the given order, and multiples are off.
    	this(availableTitle, selectedTitle, allOptions, selectedOptions, listCellRenderer, null, false);
    }
    
    public JPanel getAvailableItemsPane() {
		return availableItemsPane;
	}
    
    public JPanel getSelectedItemsPane() {
		return selectedItemsPane;
	}
    
    public JPanel getActionsPane() {
		return actionsPane;
	}
    
    JList createList(ListCellRenderer listCellRenderer) {
		JList list = new JList();
		
		if (listCellRenderer != null) {
			list.setCellRenderer(listCellRenderer);
		}
		
        // Cell sizes come from one prototype value rather than from measuring every element.
        list.setPrototypeCellValue("");
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        return list;
    }
    
    public Collection getAllOptions() {
        // Returns a copy, so callers can't change the stored option set.
        return new ArrayList(mAllOptions);
    }
    
    public void setVisibleRowCount(int rowCount) {
    	mSelectedList.setVisibleRowCount(rowCount);
    	mAvailableList.setVisibleRowCount(rowCount);
    }

    /**
     * @return a copy of the selected list
     */
    public Collection getSelected() {
        // The cast holds because setSelected always installs an ArrayListModel.
        return new Vector(((ArrayListModel) mSelectedList.getModel())
                .getOptions());
    }
    
    /**
     * @return a copy of the unselected list
     */
    public Collection getUnselected() {
        return new Vector(((ArrayListModel) mAvailableList.getModel())
                .getOptions());
    }
    
    public Object getSelectedAvailable() {
    	// First marked value by index, or null when nothing is marked.
    	return mAvailableList.getSelectedValue();
    }
    
    public void setSelected(Collection selectedOptions) {
    	// Keeps the stored full option set and replaces only the selection.
    	setSelected(mAllOptions, selectedOptions);
    }
    
    public void setSelected(Object[] selectedOptions) {
    	selectedOptions = selectedOptions == null ? new Object[0] : selectedOptions; 
    	setSelected(mAllOptions, selectedOptions);
    }
    
    public void setOptions(Collection allOptions, Collection selectedOptions) {
        allOptions = allOptions == null ? new ArrayList() : allOptions;
        selectedOptions = selectedOptions == null ? new ArrayList() : selectedOptions;
    	setOptions(allOptions, selectedOptions.toArray());
    }
    
    public void setOptions(Collection allOptions, Object[] selectedOptions) {
        allOptions = allOptions == null ? new ArrayList() : allOptions;
    	selectedOptions = selectedOptions == null ? new Object[0] : selectedOptions;
    	// setSelected below overwrites this again, with a sorted copy when a comparator is set.
    	mAllOptions = allOptions; 
       	setSelected(allOptions, selectedOptions);
    }

    void setSelected(Collection allOptions, Collection selectedOptions) {
        allOptions = allOptions == null ? new ArrayList() : allOptions;
        selectedOptions = selectedOptions == null ? new ArrayList() : selectedOptions;
    	setSelected(allOptions, selectedOptions.toArray());
    }
    
    /**
     * Every setSelected and setOptions overload ends here.
     */
    void setSelected(Collection allOptions, Object[] selectedOptions) {
        allOptions = allOptions == null ? new ArrayList() : allOptions;
    	selectedOptions = selectedOptions == null ? new Object[0] : selectedOptions;
    	
        // Sort options
        if (mListComparator != null) {
        	// Sorting a copy leaves the caller's collection untouched, but the selected array is
        	// sorted in place, so an array passed to setSelected(Object[]) is reordered.
        	ArrayList copy = new ArrayList(allOptions);
        	Collections.sort(copy, mListComparator);
        	allOptions = copy;
        	
        	// Sort selected list
        	java.util.Arrays.sort(selectedOptions, mListComparator);
        }
        
        // Keep doubles
        Object[] available;
        if (mAllowMultiples) {
        	available = allOptions.toArray();
        } else {
        	// The subclass decides what stays available; it receives both inputs already sorted
        	// when a comparator is set.
        	available = createAvailableOptions(allOptions, selectedOptions);
        }
        
        // New models replace the old ones, which also clears any marked entries.
        mSelectedList.setModel(new ArrayListModel(selectedOptions));
        mAvailableList.setModel(new ArrayListModel(available));
        mAllOptions = allOptions;
    }
    
    Object[] createAvailableOptions(Collection allOptions, Collection selectedOptions) {
        allOptions = allOptions == null ? new ArrayList() : allOptions;
        selectedOptions = selectedOptions == null ? new ArrayList() : selectedOptions;
    	return createAvailableOptions(allOptions, selectedOptions.toArray());
    }
    
	/**
	 * Returns the available list's contents when multiples are off.
	 */
	protected abstract Object[] createAvailableOptions(Collection allOptions, Object[] selectedOptions);
    
    /**
     * Compares with the subclass's equals(Object, Object), not Object.equals.
     */
    boolean contains(Collection items, Object target) {
		for (Iterator i = items.iterator(); i.hasNext();) {
			Object option = i.next();
			if (equals(target, option)) {
				return true;
			}
		}
		return false;
    }
    
    void remove(Collection items, Object target) {
		for (Iterator i = items.iterator(); i.hasNext();) {
			Object option = i.next();
			if (equals(target, option)) {
				// The loop stops right after removing, so the collection is not iterated again
				// once it has changed; only the first match is removed.
				items.remove(option);
				break;
			}
		}
    }
    
	/**
	 * An overload taking two arguments, separate from Object.equals(Object).
	 */
	protected abstract boolean equals(Object o1, Object o2);
  	
  	public void addActionListener(ActionListener listener) {
  		mActionListeners.add(listener);
  	}
  	
  	public void removeActionListener(ActionListener listener) {
  		mActionListeners.remove(listener);
  	}
  	
  	/**
  	 * The pane is the event source; listeners run in registration order on the calling thread.
  	 */
  	void notifyActionListeners(String command) {
  		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
  		for (Iterator i = mActionListeners.iterator(); i.hasNext();) {
  			((ActionListener)i.next()).actionPerformed(event);
  		}
  	}
    
    public void addAvailableSelectionListener(ListSelectionListener listener) {
    	mAvailableList.addListSelectionListener(listener);
    }
    
    public void removeAvailableSelectionListener(ListSelectionListener listener) {
    	mAvailableList.removeListSelectionListener(listener);
    }
    
    /**
     * Disables both lists and both buttons together.
     */
    public void setSelectionEnabled(boolean enabled) {
    	mSelectedList.setEnabled(enabled);
    	mAvailableList.setEnabled(enabled);
    	mSelectButton.setEnabled(enabled);
    	mUnselectButton.setEnabled(enabled);
    }
}
