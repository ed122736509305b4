package com.dordenia.client.custom.search;

import com.dordenia.client.custom.context.ContextAware;
import com.dordenia.client.custom.event.DataChangeListener;
import com.dordenia.client.custom.event.SelectionListener;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

/**
 * Contracts for a SearchResultsPane displaying search results. A SearchResultsPane is associated
 * with a <b>SearchForm </b> in a SearchPane.
 * 
 */
public interface SearchResultsPane<T> extends ContextAware {

	/**
	 * Empties the search results.
	 */
	public void clear();

	/**
	 * Returns a copy of the list of objects found in the search results.
	 * 
	 * @return
	 */
	public List<T> getItems();

	/**
	 * Returns the items count in this search results pane.
	 * 
	 * @return
	 */
	public int getItemsCount();

	/**
	 * Clear selection.
	 */
	public void clearSelection();

	/**
	 * Selects the item at the specified row.
	 * 
	 * @param row
	 */
	public void selectItemAt(int row);

	/**
	 * Returns the item being selected in the search results pane.
	 * 
	 * @return
	 */
	public T getSelectedItem();

	/**
	 * Returns a list of the currently selected items.
	 * 
	 * @return
	 */
	public List<T> getSelectedItems();

	/**
	 * Adds a new item to search results. New items will be always added at the end of the list of
	 * search results previously found.
	 * 
	 * @param item
	 */
	public int add(T item);

	/**
	 * Populate the results pane with the specified items and clear existing results.
	 * 
	 * @param items
	 */
	public void populate(Collection<T> items);

	/**
	 * Returns true is this results pane already contains this item.
	 * 
	 * @param item
	 * @return
	 */
	public boolean contains(T item);

	/**
	 * Returns the presentation (the visible component) for this SearchResultsPane.
	 * 
	 * @return
	 */
	public JComponent getPresentation();
	
	/**
	 * Returns the view the search results are displayed in.
	 * 
	 * @return
	 */
	public JComponent getSearchResultsView();
	
	/**
	 * One may listen here for changes to the search results selection.
	 * 
	 * @param listener
	 */
	public void addSelectionListener(SelectionListener listener);

	/**
	 * Remove a selection listener.
	 * 
	 * @param listener
	 */
	public void removeSelectionListener(SelectionListener listener);	
	
	
	/**
	 * One may listen here for changes to this search results pane data.
	 * 
	 * @param listener
	 */
	public void addDataChangeListener(DataChangeListener listener);

	/**
	 * Remove a data change listener.
	 * 
	 * @param listener
	 */
	public void removeDataChangeListener(DataChangeListener listener);	

}
