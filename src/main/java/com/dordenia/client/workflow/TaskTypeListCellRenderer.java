package com.dordenia.client.workflow;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.workflow.TaskType;

import javax.swing.JList;

/**
 * Special implementation of LookAndFeelListCellRenderer
 * for task type list items.
 */
public class TaskTypeListCellRenderer extends LookAndFeelListCellRenderer {

    /** Creates a renderer with the given width. */
    public TaskTypeListCellRenderer(int maxLength) {
        super(maxLength);
    }


    /** Default constructor with the default width. */
    public TaskTypeListCellRenderer(){
        // Defaults to a maximum length of 15.
        this(15);
    }


    /* Overridden to display the task type name. */
    public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus){
        // Only TaskType values get their name as text; other values leave the text untouched by
        // this method.
        if(value instanceof TaskType) setText(((TaskType)value).getName());
    }

}
