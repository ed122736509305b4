package com.dordenia.client.workflow;

import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.remote.workflow.Task;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane panel to edit the task details or notes.
 */
public class TaskTabbedPanePanel extends JPanel {

    /** Components of the panel. */
    JPanel mainPanel;
    TabFocusTextArea mNotes;
    TabFocusTextArea mDetails;


    /**
     * Creates a new panel to edit the details
     * or notes of a task.
     * @param task   Task to edit, or null to clear all fields.
     * @param editable Flag indicating whether the fields should
     *               be editable.
     * @param rows   Number of rows for the text areas.
     * @param columns Number of columns for the text areas.
     */
    public TaskTabbedPanePanel(Task task, boolean editable, int rows, int columns) {
        // The text areas must exist before setTask writes to them, so layout comes first.
        createLayout(rows, columns, editable);
        setTask(task);
    }


    /**
     * Creates a new panel to edit the details
     * or notes of a task.
     * @param task   Task to edit, or null to clear all fields.
     * @param editable Flag indicating whether the fields should
     *               be editable.
     */
    public TaskTabbedPanePanel(Task task, boolean editable){
        // Defaults to 5 rows by 20 columns.
        this(task, editable, 5, 20);
    }


    /** Default constructor. Creates an empty panel. */
    public TaskTabbedPanePanel() {
        // With no task and editable false, both areas start empty and read-only.
        this(null, false);
    }


    /* Creates the tabbed pane */
    private void createLayout(int rows, int columns, boolean editable){
        JTabbedPane tabbedPane = new JTabbedPane();
        add (tabbedPane);
        // GridLayout(1, 1) lets the single tabbed pane fill the whole panel. The pane is added
        // first because GridLayout places children only at layout time.
        setLayout(new GridLayout(1, 1));
        mNotes = new TabFocusTextArea(rows, columns);
        mDetails = new TabFocusTextArea(rows, columns);
        mNotes.setEditable(editable);
        mDetails.setEditable(editable);

        // The horizontal scrollbar is never shown and the vertical one always is, so the areas
        // scroll only vertically.
        JScrollPane scrollPane = new JScrollPane(mDetails,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Details is added first and so is tab index 0; Notes is index 1.
        tabbedPane.addTab("Details", scrollPane);
        scrollPane = new JScrollPane(mNotes,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tabbedPane.addTab("Notes", scrollPane);
    }

    /** Sets the values of the task to be edited. */
    public void setTask(Task task) {
        if(task == null) {
            mNotes.setText("");
            mDetails.setText("");
        }
        else {
            mNotes.setText(task.getNotes());
            mDetails.setText(task.getDetails());
            // setText can leave the caret at the end of the text, so both carets are reset so each
            // area shows the start.
            mNotes.setCaretPosition(0); mDetails.setCaretPosition(0);
        }
    }


    /** Returns the notes of the task being edited. */
    public String getNotes() {
        return(mNotes.getText());
    }


    /** Returns the details of the task being edited. */
    public String getDetails() {
        return(mDetails.getText());
    }

}
