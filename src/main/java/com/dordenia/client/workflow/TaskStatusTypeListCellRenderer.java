package com.dordenia.client.workflow;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.workflow.TaskStatusType;

import javax.swing.JList;

/**
 * Simple renderer for a list of TaskStatusType objects.
 */
public class TaskStatusTypeListCellRenderer extends LookAndFeelListCellRenderer
    {
    
    /**
     * Construct the renderer with the width specified.
     */
    public TaskStatusTypeListCellRenderer( int pWidth )
        {
        super( pWidth );
        }
    
    
    /**
     * Construct the renderer with a default width.
     */
    public TaskStatusTypeListCellRenderer()
        {
        // A default width of 15.
        this( 15 );
        }

        
    /**
     * Render the name of a TaskStatusType list element.
     */
    @Override
	public void customize( JList pList, Object pItem, int pIndex,
        boolean pIsSelected, boolean pCellHasFocus )
        {
        // Items that are not TaskStatusType set no text here.
        if ( pItem instanceof TaskStatusType )
            setText( ((TaskStatusType) pItem).getName() );
        }

    }
