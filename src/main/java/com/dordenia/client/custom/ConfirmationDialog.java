package com.dordenia.client.custom;

import java.awt.Component;

import javax.swing.JOptionPane;

/*
 * Shows a confirmation dialog that asks the user a question.
 */
public abstract class ConfirmationDialog
{
    /**
     * @param optionType a JOptionPane option type, e.g. YES_NO_OPTION or YES_NO_CANCEL_OPTION
     * @param messageType a JOptionPane message type, e.g. QUESTION_MESSAGE
     * @return the JOptionPane value of the chosen option, or CLOSED_OPTION
     */
    public static int show(String message, String title, Component parentComponent,
                           int optionType, int messageType)
    {
        return JOptionPane.showConfirmDialog(parentComponent,
                                             message,
                                             title,
                                             optionType,
                                             messageType);
    }
}
