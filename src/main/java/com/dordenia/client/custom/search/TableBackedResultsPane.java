package com.dordenia.client.custom.search;

import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.context.ContextualPopupAdapter;
import com.dordenia.client.custom.event.DataChangeEvent;
import com.dordenia.client.custom.event.DataChangeListener;
import com.dordenia.client.custom.event.SelectionEvent;
import com.dordenia.client.custom.event.SelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SearchResultsPane implementation based on a table. Subclasses should implement
 * getItemClass() and getItemProperty(T, int).
 * 
 */
public abstract class TableBackedResultsPane<T> extends AbstractSearchResultsPane<T> {

	/**
	 * init() must create searchResultsView, searchResultsModel and legendLbl. layoutComponents()
	 * and installListeners() use them right after, from the superclass constructor. The view's
	 * model must be a TableSorter for the selection getters.
	 */
	protected JLabel legendLbl;

	protected JTable searchResultsView;

	protected ItemTableModel<T> searchResultsModel;
	
	/**
	 * The wrappers are kept so removeSelectionListener() can find the adapter registered with the
	 * selection model.
	 */
	private List<SelectionAdapter> selectionListeners = new LinkedList<SelectionAdapter>();
	
	private List<DataChangeListener<T>> dataChangeListeners = new LinkedList<DataChangeListener<T>>();

	/**
	 * @see com.dordenia.client.custom.context.ContextAware#getContextTriggers()
	 */
	@Override
	public List<JComponent> getContextTriggers() {		
		List<JComponent> triggers = new LinkedList<JComponent>();
		triggers.add(this.searchResultsView);
		return triggers;
	}

	

	/**
	 * @see com.dordenia.client.custom.search.SearchResultsPane#getSearchResultsView()
	 */
	@Override
	public JComponent getSearchResultsView() {		
		return this.searchResultsView;
	}
	
	/**
	 * Adds a selection listener to the selection model of the underlying table.
	 * 
	 * @param listener
	 */
	public void addSelectionListener(SelectionListener listener) {
		// Each call wraps the listener anew. Adding the same listener twice registers two
		// adapters, and each removal drops only one of them.
		SelectionAdapter selectionAdapter = new SelectionAdapter(listener);
		this.searchResultsView.getSelectionModel().addListSelectionListener(selectionAdapter);
		
		// Keep a list of the registered selection adapters.
		this.selectionListeners.add(selectionAdapter);
	}	
	

	/**
	 * Removes a selection listener.
	 * 
	 * @param listener
	 */
	public void removeSelectionListener(SelectionListener listener) {
		
		Iterator<SelectionAdapter> iterator = this.selectionListeners.iterator();
		
		while (iterator.hasNext()) {
			SelectionAdapter adapter = iterator.next();
			// Matches on equals() of the wrapped listener and removes only the first match.
			if (adapter.listener.equals(listener)) {
				this.searchResultsView.getSelectionModel().removeListSelectionListener(adapter);
				iterator.remove();
				break;
			}
		}		
	}
	
	/**
	 * Adds a new data change listener to this instance.
	 * 
	 * @param listener
	 */
	@Override
	public void addDataChangeListener(DataChangeListener listener) {		
		dataChangeListeners.add(listener);
	}

	/**
	 * Removes a data change listener from this instance.
	 * 
	 * @param listener
	 */
	@Override
	public void removeDataChangeListener(DataChangeListener listener) {
		dataChangeListeners.remove(listener);		
	}	

	/**
	 * Propagates a data change event to all data change listeners.
	 * 
	 * @param changeEvent
	 */
	protected void fireDataChangeEvent(DataChangeEvent changeEvent) {		
		// Listeners are called in registration order. Adding or removing a listener during
		// dispatch throws ConcurrentModificationException.
		for (DataChangeListener listeners : dataChangeListeners) {
			listeners.dataChanged(changeEvent);
		}
	}
	
	/**
	 * This implementation embeds the results in a scroll panel and adds a legend below. Override
	 * this method if you need something different. You may want to override getLegend() as well.
	 */
	protected void layoutComponents() {
		JScrollPane scroller = null;
		// A LookAndFeelTable supplies its own scroll pane. Other tables get a plain one with a
		// white viewport.
		if (LookAndFeelTable.class.isAssignableFrom(this.searchResultsView.getClass())) {
			scroller = ((LookAndFeelTable) this.searchResultsView).getScrollPane();
		} else {
			scroller = new JScrollPane(this.searchResultsView);
			scroller.getViewport().setBackground(Color.white);
		}
		this.presentation.setLayout(new BorderLayout());
		this.presentation.add(scroller, BorderLayout.CENTER);
		this.presentation.add(this.legendLbl, BorderLayout.SOUTH);
	}

	/**
	 * Called at the end to install necessary listeners on the results view.
	 */
	protected void installListeners() {
		this.searchResultsView.addMouseListener(new ContextualPopupAdapter(this));
	}

	/**
	 * Class of the items displayed in the results.
	 * 
	 * @return
	 */
	protected abstract Class<T> getItemClass();

	/**
	 * Height to be used by underlying view in order to display a row.
	 * 
	 * @return
	 */
	protected int getPreferredHeight() {
		return 0;
	}	
	
	/**
	 * A table model is defined by properties. This method returns the value for
	 * the specified property for the specified object.
	 * 
	 * @param source
	 * @param propertyIndex
	 * @return
	 */
	protected abstract Object getItemProperty(T source, int propertyIndex);
	
	/**
	 * One should override this method in case the view is configured to allow editing.
	 * 
	 * @param source
	 * @param value
	 * @param propertyIndex
	 */
	protected void setItemProperty(T source, Object value, int propertyIndex) {
		throw new IllegalStateException("Looks like you have an editable column in your model definition, but forgot to implement setItemProperty()?");
	}	
	
	/**
	 * This method makes sense only if this view is set up to support editable tables.
	 * 
	 * @return
	 */
	public List<T> getChangedItems() {
		return new LinkedList<T>();
	}	
	

	/*************** SearchResultsPane implementations **************/

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#clear()
	 */
	public void clear() {
		this.searchResultsModel.clear();
	}

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#getItems()
	 */
	@SuppressWarnings("unchecked")
	public List<T> getItems() {
		List<T> objects = new LinkedList<T>();
		Object[] items = this.searchResultsModel.getItems();
		if (items != null) {
			// A new list is returned, so changing it does not touch the model. The cast is
			// unchecked and elements are not type-checked.
			objects.addAll((List<T>) Arrays.asList(items));
		}
		return objects;
	}

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#getItemsCount()
	 */
	public int getItemsCount() {
		return this.searchResultsModel.getRowCount();
	}

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#selectItemAt(int)
	 */
	public void selectItemAt(int row) {
		// row is a view index, so after sorting 0 is the first visible row. An index out of range
		// throws IllegalArgumentException.
		this.searchResultsView.setRowSelectionInterval(row, row);
	}

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#getSelectedItem()
	 */
	@SuppressWarnings("unchecked")
	public T getSelectedItem() {
		int selectedRow = this.searchResultsView.getSelectedRow();
		T object = null;
		// -1 means no selection, and then null is returned. The view row goes through TableSorter,
		// e.g. view row 0 may be model row 4 after sorting.
		if (selectedRow != -1) {
			// Important: Ensure you translate the selected row to the original model row. In case you sorted table
			// selectedRow != modelRow!!!
			// modelIndex is not defined for a JTable (this was added as part of the TableSorter class) so we've cast here.
			int modelRow = ((TableSorter) this.searchResultsView.getModel()).modelIndex(selectedRow);
			object = this.searchResultsModel.getItemAtRow(modelRow);
		}
		return object;
	}

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#getSelectedItems()
	 */
	@SuppressWarnings("unchecked")
	public List<T> getSelectedItems() {
		List<T> objects = new LinkedList<T>();
		int[] selectedRows = this.searchResultsView.getSelectedRows();
		if (selectedRows != null) {
			// Items come in ascending view-row order, not model order.
			for (int selectedRow : selectedRows) {
				// Important: Ensure you translate the selected row to the original model row. In case you sorted table
				// selectedRow != modelRow!!!
				// modelIndex is not defined for a JTable (this was added as part of the TableSorter class) so we've cast here.
				int modelRow = ((TableSorter) this.searchResultsView.getModel()).modelIndex(selectedRow);
				objects.add(this.searchResultsModel.getItemAtRow(modelRow));
			}
		}
		return objects;
	}
	
	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#clearSelection()
	 */
	public void clearSelection() {
		this.searchResultsView.clearSelection();
	}	

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#add(T)
	 */
	public int add(T item) {
		// The legend is not refreshed here.
		return this.searchResultsModel.addItem(item);
	}

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#populate(java.util.Collection)
	 */
	public void populate(Collection<T> items) {
		// A null collection keeps the current items, but the legend is still refreshed. An empty
		// collection clears the table.
		if (items != null) {
			@SuppressWarnings("unchecked") T[] data = items.toArray((T[]) java.lang.reflect.Array.newInstance(this.searchResultsModel.getItemClass(), items.size()));
			this.searchResultsModel.setItems(data);
		}
		this.updateLegend();
	}

	/*
	 * @see com.dordenia.client.custom.search.SearchResultsPane#contains(T)
	 */
	public boolean contains(T item) {
		return this.searchResultsModel.containsItem(item);
	}

	/**
	 * Read-only table model with a fixed column count that takes cell values from
	 * getItemProperty(T, int).
	 */
	@SuppressWarnings("unchecked")
	protected class SimpleSearchResultsTableModel extends ItemTableModel<T> {

		private static final long serialVersionUID = 1L;

		private int mColumnCount;

		/**
		 * Constructor.
		 * 
		 */
		public SimpleSearchResultsTableModel(Class<T> itemClass, int columnCount) {
			super(itemClass, true);
			this.mColumnCount = columnCount;
		}

		/*
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// No cell is editable, so table editing never reaches setValueAt().
			return false;
		}

		/*
		 * @see com.dordenia.client.custom.AbstractItemTableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return this.mColumnCount;
		}
		
		/**
		 * Set value at the specified location. One should override this method in case
		 * the model is configured to allow editing on certain cells.
		 */
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			T item = this.getItemAtRow(rowIndex);
			// The old value is read before the change, so the event carries the previous value.
			Object oldValue = this.getValueAt(rowIndex, columnIndex);
			TableBackedResultsPane.this.setItemProperty(item, value, columnIndex);
			// Generate properly typed event
			TableBackedResultsPane.this.fireDataChangeEvent(new DataChangeEvent(this, item, oldValue, value));
		}		

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			T item = this.getItemAtRow(rowIndex);
			return TableBackedResultsPane.this.getItemProperty(item, columnIndex);
		}						
	}

	/**
	 * Refreshes the legend label text.
	 */
	protected void updateLegend() {
		this.legendLbl.setText(this.getLegend());
	}

	/**
	 * Generates a legend to be displayed under the table model.
	 * 
	 * @return
	 */
	protected String getLegend() {
		// Counts model rows, e.g. "Found 3 item(s).".
		return new StringBuilder("Found ").append(this.searchResultsModel.getRowCount()).append(" item(s).").toString();
	}
	
	
	/**
	 * A selection listener capable of decoupling from the underlying table (there is no requirement to change generic type definition
	 * when replacing the underlying component)
	 *
	 */
	class SelectionAdapter implements ListSelectionListener {
		private SelectionListener listener;
		
		public SelectionAdapter(SelectionListener listener) {
			this.listener = listener;
		}
		
		/*
		 * @see ListSelectionEvent
		 */
	    public void valueChanged(ListSelectionEvent e) {
	    	// Forwarded on every change, including intermediate events while the selection is
	    	// still adjusting.
	    	SelectionEvent selectionEvent = new SelectionEvent(e.getSource());
	        listener.selectionChanged(selectionEvent);
	    }		
	}	
}
