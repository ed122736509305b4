/*
 * Shows the name of a task status type in a table cell, whether the value is the full type or its
 * key. Column widths are fixed at 100 preferred and maximum and 10 minimum.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.remote.workflow.TaskStatusType;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;

import javax.swing.JTable;

/**
 * Renders the name of a task status type or its key in a table cell.
 */
public class TaskStatusTableCellRenderer extends LookAndFeelTableCellRenderer 
    {

    public TaskStatusTableCellRenderer( boolean pShowFocus )
        {
        super( pShowFocus );
        }


    @Override
	protected void customize( JTable pTable, Object pObject,
    	boolean pIsSelected, boolean pIsFocused, int pRow, int pColumn )
        {
        // Any other value, null included, is given no text by this method.
        if ( pObject instanceof TaskStatusType )
	        setText( ((TaskStatusType) pObject).getName() );
        else if ( pObject instanceof TaskStatusTypeDBKey )
	        setText( ((TaskStatusTypeDBKey) pObject).getName() );
        }

        
    @Override
	public int getPreferredColumnWidth()
        {
        return 100;
        }

    
    @Override
	public int getMaximumColumnWidth()
        {
        return 100;
        }
    
        
    @Override
	public int getMinimumColumnWidth()
        {
        return 10;
        }

    }
