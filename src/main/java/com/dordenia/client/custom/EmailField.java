/*
 * Offers a text field for one e-mail address. If the mail service is available when the field is
 * built, it also adds a send button that opens the mail client with the typed address and the
 * stored entity name. getEmailAddress turns the text into an EmailAddress tagged with the last
 * known address type and returns null when the text is rejected as an address; hasValidValue
 * builds on it to accept empty or parseable input. Editability and enabled state are set by
 * separate methods.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.ClientUtilities;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.EntityName;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.mail.internet.AddressException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EmailField extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Foreground colours for editable and read-only text.
     */
    private static final Color ENABLED_COLOR = new Color(51,51,51);
    private static final Color DISABLED_COLOR = new Color(150,150,150);

    JTextField mEmailTextField;
    /**
     * Name passed to the mail client; it is set only through setEmailAddress.
     */
    EntityName mName = null;

    public EmailField(int size)
    {
        super();

        BoxLayout layout = new BoxLayout(this, BoxLayout.X_AXIS);
        setLayout(layout);
        setOpaque(false);

        mEmailTextField = new TextFieldNoGrow(size);
        add(mEmailTextField);

        // Checked only here, so a mail service that becomes available later adds no button.
        if (ClientUtilities.isMailServiceAvailable())
        {
            add(Box.createHorizontalStrut(10));

            JButton sendButton = ButtonManager.createSendEmailButton();
            add(sendButton);

            sendButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // This may be null when the text is not a valid address, and it is passed on
                    // as it is.
                    EmailAddress emailAddress = getEmailAddress();

                    ClientUtilities.openMailClient(EmailField.this,
                        mName, emailAddress, "", "");
                }
            });
        }
    }

    public EmailField()
    {
        this(20);
    }

    public EmailAddress getEmailAddress()
    {
        // the address gets the last of the known address types
        try
        {
            EmailAddressType emailType = null;
            Collection<EmailAddressType> types = (Collection<EmailAddressType>) UtilityClient.getEmailAddressTypes();
            // The loop leaves emailType at the last element, and an empty type list leaves it
            // null.
            for (Iterator stranger = types.iterator(); stranger.hasNext();)
            {
                emailType = (EmailAddressType) stranger.next();
            }
            return new EmailAddress(mEmailTextField.getText(), emailType, true);
        }
        catch (AddressException ex)
        {
            // Text that the address parser rejects gives null instead of an exception.
            return null;
        }
    }

    public void setEmailAddress(EmailAddress emailAddress, EntityName name)
    {
        if (emailAddress == null)
        {
            mEmailTextField.setText("");
        }
        else
        {
            mEmailTextField.setText(emailAddress.getAddress());
        }

        // The name is stored even when the address is null.
        mName = name;
    }

    public void setEditable(boolean enabled)
    {
        // Greys the text when it cannot be edited.
        mEmailTextField.setForeground(enabled ? ENABLED_COLOR : DISABLED_COLOR);
        mEmailTextField.setEditable(enabled);
    }

    /**
     * @return true if the field is empty or holds a valid address
     */
    public boolean hasValidValue() {
        // Empty text is accepted without parsing; any other text must produce an address from
        // getEmailAddress.
        if ((mEmailTextField.getText().length() == 0)
                || (getEmailAddress() != null)
                ) {
            return true;
        }
        return false;
    } // hasValidValue

    public void setModificationEnabled(boolean enabled)
    {
        // Unlike setEditable, this disables the field entirely and leaves its colour unchanged.
        mEmailTextField.setEnabled(enabled);
    }
}
