package com.dordenia.client.workflow;

import com.dordenia.client.custom.GridBag;
import com.dordenia.remote.workflow.TaskStatusType;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/** Panel to create or edit a task status type. */
public class TaskStatusTypePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Components of the panel. */
    private JTextField mNameField = new JTextField(30);
    private JCheckBox mOverrideBox = new JCheckBox();
    private JCheckBox mCompletionBox = new JCheckBox();
    private JColorChooser mColorDialog;


    /**
     * Creates a new panel to create or edit a task status type.
     * @param statusType The task status type to edit, or null to create a new task status type.
     */
    public TaskStatusTypePanel(TaskStatusType statusType) {
        // createLayout must run first because setStatusType writes to mColorDialog, which stays
        // null until createLayout assigns it.
        createLayout();
        setStatusType(statusType);
    }


    /** Default constructor, creates an empty panel. */
    public TaskStatusTypePanel(){
        this(null);
    }


    /* Creates the panel layout. */
    void createLayout() {
        setOpaque(false);
        mOverrideBox.setOpaque(false);
        mCompletionBox.setOpaque(false);
        JLabel lblName = new JLabel("Name:");
        JLabel lblOverride = new JLabel("Override Status");
        JLabel lblCompletion = new JLabel("Completion Status");
        JLabel lblColor = new JLabel("Colour");
        Border lnfBorder = BorderFactory.createLineBorder(new Color(99, 130, 191), 1);
        mColorDialog = new JColorChooser();
        // The border is put on the container holding the preview panel rather than on the preview
        // itself. It is skipped if the preview has not been placed in a container.
        JComponent preview = (JComponent)mColorDialog.getPreviewPanel().getParent();
        if(preview != null) preview.setBorder(BorderFactory.createTitledBorder(lnfBorder, "Preview"));
        setLayout(new GridBagLayout());
        // Each row pairs a right-anchored label with a left-anchored field. Fields get 20 pixels
        // of left inset and 10 pixels of bottom inset.
        GridBag.add(this, lblName, 1, 1, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        GridBag.add(this, mNameField, 2, 1, 3, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 20, 10, 0));
        GridBag.add(this, lblOverride, 1, 2, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        GridBag.add(this, mOverrideBox, 2, 2, 3, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 20, 10, 0));
        GridBag.add(this, lblCompletion, 1, 3, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        GridBag.add(this, mCompletionBox, 2, 3, 3, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 20, 10, 0));
        GridBag.add(this, lblColor, 1, 4, 1, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHEAST);
        GridBag.add(this, mColorDialog, 2, 4, 3, 1,
                GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, new Insets(0, 20, 10, 0));
    }


    /**
     * Returns the trimmed name of the task status type.
     */
    String getStatusTypeName() {
        // Leading and trailing spaces are removed, so a name of only spaces comes back as an empty
        // string.
        return (mNameField.getText().trim());
    }


    /**
     * Indicates whether the task status type is
     * a valid completion status.
     */
    boolean isCompletionStatus() {
        return (mCompletionBox.isSelected());
    }

    /**
     * Sets or clears the flag to indicate that
     * the task status type is a valid completion status.
     */
    void setCompletionStatus(boolean isCompletion) {
        mCompletionBox.setSelected(isCompletion);
    }


    /**
     * Indicates whether the task status type
     * should override the regular status update.
     */
    boolean isOverrideStatus() {
        return (mOverrideBox.isSelected());
    }


    /**
     * Sets or clears the flag to indicate that
     * the task status type should override
     * the regular status update.
     */
    void setOverrideStatus(boolean isOverride) {
        mOverrideBox.setSelected(isOverride);
    }


    /** Returns the color of the task status type. */
    Color getStatusColor() {
        return (mColorDialog.getColor());
    }


    /** Sets the color of the task status type. */
    void setStatusColor(Color color) {
        mColorDialog.setColor(color);
    }


    /**
     * Sets the values of the task status type
     * to be created or edited, or null to clear
     * all values.
     */
    public void setStatusType(TaskStatusType statusType) {
        // A null status type sets the defaults for a new one: empty name, override checked,
        // completion unchecked, colour black.
        if(statusType == null) {
            mNameField.setText("");
            mOverrideBox.setSelected(true);
            mCompletionBox.setSelected(false);
            mColorDialog.setColor(Color.black);
        }
        else {
            mNameField.setText(statusType.getName());
            mOverrideBox.setSelected(statusType.isOverride());
            mCompletionBox.setSelected(statusType.isComplete());
            // The stored int is packed RGB, and new Color(int) ignores the top 8 bits, giving an
            // opaque colour. For example, 0xFF0000 gives pure red.
            mColorDialog.setColor(new Color(statusType.getColorRGB()));
        }
    }

}
