package com.dordenia.client.resource;

import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.remote.resource.ScheduleAnnotation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * List cell renderer for ScheduleAnnotation objects.
 * Displays each annotation name and icon.
 *
 */
public class ScheduleAnnotationListCellRenderer 
    extends JPanel implements ListCellRenderer
{

    // for Serializable
    private static final long serialVersionUID = 1L;

    /**
     * One panel is reused for every cell, so each value branch below must reset both labels.
     * Otherwise the previous cell's text or icon carries over.
     */
    private JLabel mTextLabel = new JLabel ("");
    private JLabel mIconLabel = new JLabel ("");

    /**
     * Constructor.
     */
    public ScheduleAnnotationListCellRenderer()
    {
	setLayout (new BorderLayout());
	// The text takes the remaining width, and the icon sits at the right edge.
	add (mTextLabel, BorderLayout.CENTER);
	add (mIconLabel, BorderLayout.EAST);
    }

    /**
     * Implementation of ListCellRenderer.
     * @param list see ListCellRenderer; ignored in this implementation.
     * @param value the value to be displayed (a String or ScheduleAnnotation).
     * @param index see ListCellRenderer; ignored in this implementation.
     * @param isSelected true if the cell is selected
     * @param cellHasFocus true if the cell has the input focus
     */
    public Component getListCellRendererComponent 
	(final JList list, final Object value, final int index, 
	 final boolean isSelected, final boolean cellHasFocus)
    {
	// Set background.
	Color bkgd = isSelected ? 
	    UIManager.getColor ("List.selectionBackground") : 
	    Color.WHITE;
	// Unselected cells are always white, whatever the list's own background is.
	setBackground (bkgd);

	// Set foreground.
	Color frgd = isSelected ? 
	    UIManager.getColor ("List.selectionForeground") :
	    UIManager.getColor ("List.foreground");
	setForeground (frgd);
	mTextLabel.setForeground (frgd);
	mIconLabel.setForeground (frgd);

	// Fill in label.
	if (value == null) {
	    // A null value renders as a blank row with no icon.
	    mTextLabel.setText ("");
	    mIconLabel.setIcon (null);
	} else if (value instanceof String) {
	    mTextLabel.setText ((String) value);
	    mIconLabel.setIcon (null);
	} else if (value instanceof ScheduleAnnotation) {
	    ScheduleAnnotation annotation = (ScheduleAnnotation) value;
	    mTextLabel.setText (annotation.getName());
	    // An annotation without an icon parameter clears any icon left from an earlier cell.
	    if (annotation.getIconParm() == null) {
		mIconLabel.setIcon (null);
	    } else {
		mIconLabel.setIcon (new ShapeIcon (annotation.getIconParm()));
	    }
	}

	// Return.
	return this;
    }

} // ScheduleAnnotationListCellRenderer
