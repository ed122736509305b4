/*
 * Gives subclasses a single-selection list of database objects in a scroll pane, with change
 * notifications and a standard delete action. Subclasses call createListPane first, since mList
 * and mScrollPane stay null until then and most methods use them. Replacing or editing the items
 * notifies registered ActionListeners, on the caller's thread, with one of the four command
 * strings. While the panel is displayed it listens to the client cache, and cacheChanged, which
 * subclasses supply for ICacheListener, gets an initial call when the panel is added. The delete
 * action gets its key and after-action hooks from overridable methods.
 */
package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public abstract class BasicListPanel extends JPanel
	implements ICacheListener
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Command strings carried by the ActionEvent from notifyActionListeners, telling listeners
	 * which kind of change occurred.
	 */
	public static final String ITEM_ADDED = "add"; 
	public static final String ITEM_DELETED = "delete"; 
	public static final String ITEM_REPLACED = "replace"; 
	public static final String LIST_RESET = "reset"; 


	private DBObjectList mList = null;
	
	/**
	 * Listeners are notified synchronously, in the order they were added, after each list change.
	 */
	private Vector<ActionListener> mActionListeners = new Vector<ActionListener>(1);
	
	protected BasicListPanel()
	{
		// allow decendants to add controls to this panel
	}

	
	/**
	 * Builds the list and scroll pane and stores them in mList and mScrollPane; visibleRows sets
	 * the pane height in rows, while the width grows to fit the title.
	 */
	protected JPanel createListPane( JComponent titleLabel, ListCellRenderer listRenderer, int visibleRows )
	{
		JPanel listPane = new JPanel();		
		listPane.setOpaque( false );
		
		listPane.setLayout( new BoxLayout( listPane, BoxLayout.Y_AXIS ));
	
		/*
		 * Create the mList and put it in a scroll pane.
		 */
		mList = new DBObjectList( new Vector(), listRenderer );
		mList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		// Replaces the model the list was built with by an empty DefaultListModel, the same model
		// type that setListItems installs.
		mList.setModel( new DefaultListModel() );

		String s = "";
		// The prototype value lets the list fix its cell height, which the height calculation
		// below relies on.
		mList.setPrototypeCellValue( s );
		
		
		mScrollPane = new JScrollPane( mList );
		int width = 0;
		// A header is shown only for a non-null title whose toString is non-empty, and its
		// preferred width then becomes the minimum pane width.
		if( titleLabel != null )
			if( titleLabel.toString().length()>0 )
			{
				mScrollPane.setColumnHeaderView( titleLabel );
				width = titleLabel.getPreferredSize().width;
			}

		mScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		mScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		
		listPane.add( mScrollPane );

		
		Dimension preferredSize = mScrollPane.getPreferredSize();
		// Adds 5 pixels of slack, then takes the larger of that and the title width: a 120-pixel
		// pane under a 150-pixel title becomes 150, and under a 100-pixel title it becomes 125.
		preferredSize.width += 5;
		preferredSize.width = preferredSize.width>width?preferredSize.width:width;
		
		// The height is exactly visibleRows cells, so 10 rows of 18-pixel cells give 180 pixels.
		preferredSize.height = mList.getFixedCellHeight() * visibleRows;
			
		mScrollPane.setPreferredSize( preferredSize );
		
		return listPane;
	}

	@Override
	public void addNotify()
	{
		super.addNotify();

		// The panel listens to the cache only while on screen; removeNotify drops the listener.
		ClientCache.getCache().addCacheListener( this );
		
		// An immediate event lets the subclass fill the list on display rather than waiting for
		// the next real cache change.
		cacheChanged( new CacheEvent( 1, null, null ) );
	}
	
	@Override
	public void removeNotify()
	{
		super.removeNotify();

		ClientCache.getCache().removeCacheListener( this );
	}
	

	/**
	 * Needs createListPane to have run first, since it uses mScrollPane.
	 */
	protected void setTitleLabel( JComponent titleLabel )
	{
		mScrollPane.setColumnHeaderView( titleLabel );
	}


		
	public DBObjectList getList()						{	return mList;	}
	public Object getSelectedValue()						{	return mList.getSelectedValue();	}
	public void setSelectedValue( Object value )			{	setSelectedValue( value, true );	}
	public void setSelectedValue( Object value, boolean scrollToItem ){	mList.setSelectedValue( value, scrollToItem );	}

	public void setSelectedIndex( int index )				{	mList.setSelectedIndex( index );	}
	public Collection getItems()						{	return mList.getItems();	}

	public void setListItems( Collection items )
	{
		// Null is treated as empty, so the list is cleared and listeners still get LIST_RESET.
		if( items == null )
			items = new ArrayList();

		// A new model is built and swapped in whole, so the list takes all the items in one step
		// and ActionListeners get a single LIST_RESET.
		DefaultListModel m = new DefaultListModel();

		Iterator it = items.iterator();
		while( it.hasNext() )
			m.addElement( it.next() );
		
		mList.setModel( m );
			
		notifyActionListeners( LIST_RESET );
	}
	public void setListItems( Object[] items )
	{
		if( items == null )
			items = new Object[0];

		DefaultListModel m = new DefaultListModel();
		for( int i=0; i<items.length; i++)
			m.addElement( items[i] );
		
		mList.setModel( m );

		notifyActionListeners( LIST_RESET );
	}

	
	/**
	 * The add, delete and replace methods each send one matching command after DBObjectList
	 * applies the change.
	 */
	public void addListItem( Object item )
	{
		mList.addItem( item );
		notifyActionListeners( ITEM_ADDED );
	}
	public void deleteListItem( Object item )
	{
		mList.deleteItem( item );
		notifyActionListeners( ITEM_DELETED );
	}
	public void replaceListItem( Object oldItem, Object newItem )
	{
		mList.replaceItem( oldItem, newItem );
		notifyActionListeners( ITEM_REPLACED );
	}
	
	
	public void addActionListener( ActionListener listener )
	{
		mActionListeners.add( listener );
	}
	public void removeActionListener( ActionListener listener )
	{
		mActionListeners.remove( listener );
	}

	private void notifyActionListeners( String command )
	{
		ActionEvent e = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, command );
		
		Iterator<ActionListener> it = mActionListeners.iterator();
		while( it.hasNext() )
			it.next().actionPerformed( e );
	}
	
	
	public void addListSelectionListener( ListSelectionListener listener )
	{
		mList.addListSelectionListener( listener );
	}
	public void removeListSelectionListener( ListSelectionListener listener )
	{
		mList.removeListSelectionListener( listener );
	}

	
	private JScrollPane mScrollPane;

		
	private class StandardDeleteAction extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public StandardDeleteAction()
		{
			super( "Delete", ClientConfigurationAdapter.getFullIcon("icon.delete") );
		}

		/**
		 * Confirms the delete, then issues the request on a new thread and returns to the event
		 * thread to handle the response.
		 */
		public void actionPerformed( ActionEvent e )
		{
			final DBKey key = getItemToDeleteKey();

			// getItemToDeleteKey returns null by default, so the action does nothing unless a
			// subclass supplies a key.
			if( key == null )
				return;

			int confirm = DeleteConfirmationDialog.show( key.getName(), BasicListPanel.this );
			if( confirm == JOptionPane.YES_OPTION )
			{
				//block interface thread control while in progress
				final BusyComponent busyComponent = BusyComponent.createBusy( BasicListPanel.this );
				busyComponent.setBusyAutoCycle();
		
				//recieve final resquest in passed in interface..and clean up 
				ThreadUtilities.runInNewThread( new Runnable()
					{
						public void run()
						{
							// The blocking request runs on this worker thread; only the result
							// handling moves to the event thread.
							final RequestResponse response = SchedulingClient.issueRequest( new UtilCRG.DeleteObjectCR( key ) );
							if( response == null )
								return;
								
							ThreadUtilities.runInEventDispatchThreadNowOrLater( new Runnable()
								{
									public void run()
									{
										// The busy overlay is removed before the hooks run.
										busyComponent.dispose();
										
										IAfterAction afterAction = getDeletionAfterAction();
										// Without an after-action nothing else happens, including
										// no error message for a failed response.
										if( afterAction == null )
											return;

										if( response.isOkay() )
										{
											// Both the background and the UI hooks run here on the
											// event thread, the background one first.
											afterAction.performSuccessBackgroundAction( response );
											afterAction.performSuccessUIAction( response );
											
										}
										else
										{
											afterAction.performFailureBackgroundAction( response );
											afterAction.performFailureUIAction( response );
	
											// The error is shown only after the failure hooks have
											// run.
											ExceptionHandler.showMessage( BasicListPanel.this, response );
										}			
									}
								});
						}
					});
			}
		}		
	}
		
	protected Action createStandardDeleteAction()
	{
		return new StandardDeleteAction();
	}

	
	/**
	 * These defaults return null; subclasses override them to enable the standard delete action
	 * and react to its outcome.
	 */
	protected DBKey getItemToDeleteKey()					{	return null;	}
	protected IAfterAction getDeletionAfterAction()		{	return null;	}

	
	protected RequestResponse issueDeleteActionRequest( DBKey itemToDeleteKey )		{	return null;	}
}
