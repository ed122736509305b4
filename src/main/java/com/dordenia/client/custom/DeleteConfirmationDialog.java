/*
 * Asks the user to confirm a deletion in an OK/Cancel dialog with the error icon, and returns the
 * JOptionPane result: OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the dialog is dismissed.
 */
package com.dordenia.client.custom;

import java.awt.Component;

import javax.swing.JOptionPane;

/*
 * Shows a confirmation dialog before deleting an item.
 */
public abstract class DeleteConfirmationDialog
{
    public static int show(String nameOfItemToDelete, Component parentComponent)
    {
        return JOptionPane.showConfirmDialog(parentComponent,
                                             "Are you sure you want to delete "+nameOfItemToDelete+"?",
                                             "Confirm Delete",
                                             JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.ERROR_MESSAGE);
    }
}
