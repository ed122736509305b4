/*
 * Edits one EmailAddress in a dialog that holds a single EmailAddressField. Each constructor
 * installs the field, fills it from the address being edited, packs the dialog and shows it. When
 * EditDialog.invokeAction calls editItem, the field's values are written back onto the original
 * EmailAddress object, so the edited item is that same instance and not a copy.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.EmailAddress;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

class EditEmailAddressDialog extends EditDialog {
   private EmailAddressField mEmailAddressField;
   
   /**
    * The four constructors have identical bodies and differ only in parent type and in whether
    * gradient colours go to the base, so any layout change must be repeated in all four.
    */
   public EditEmailAddressDialog( final Frame parent, final EmailAddress emailAddress ) {
      super( parent, "Edit E-mail Address", emailAddress );
      final JPanel panel = new JPanel();
      mEmailAddressField = new EmailAddressField();
      panel.add( mEmailAddressField );
      setContentPane( panel );
      mEmailAddressField.setEmailAddress( emailAddress );
      pack();
      setVisible( true );
   }
   
   public EditEmailAddressDialog( final Frame parent, final EmailAddress emailAddress,
                                  final Color gradientColorLt, final Color gradientColorDk ) {
      super( parent, "Edit E-mail Address", emailAddress, gradientColorLt, gradientColorDk );
      final JPanel panel = new JPanel();
      mEmailAddressField = new EmailAddressField();
      panel.add( mEmailAddressField );
      setContentPane( panel );
      mEmailAddressField.setEmailAddress( emailAddress );
      pack();
      setVisible( true );
   }
   
   public EditEmailAddressDialog( final Dialog parent, final EmailAddress emailAddress ) {
      super( parent, "Edit E-mail Address", emailAddress );
      final JPanel panel = new JPanel();
      mEmailAddressField = new EmailAddressField();
      panel.add( mEmailAddressField );
      setContentPane( panel );
      mEmailAddressField.setEmailAddress( emailAddress );
      pack();
      setVisible( true );
   }
   public EditEmailAddressDialog( final Dialog parent, final EmailAddress emailAddress,
                                  final Color gradientColorLt, final Color gradientColorDk ) {
      super( parent, "Edit E-mail Address", emailAddress, gradientColorLt, gradientColorDk );
      final JPanel panel = new JPanel();
      mEmailAddressField = new EmailAddressField();
      panel.add( mEmailAddressField );
      setContentPane( panel );
      mEmailAddressField.setEmailAddress( emailAddress );
      pack();
      setVisible( true );
   }

   protected Object editItem() {
      // hasValidValue is false when the field cannot build an EmailAddress; returning null after
      // the message makes invokeAction report failure.
      if (!mEmailAddressField.hasValidValue()) {
         ExceptionHandler.showMessage( this, "Invalid E-mail address" );
         return null;
      }

      // The original object is updated field by field and then returned, so any code holding it
      // sees the new address, type and default flag.
      final EmailAddress emailToEdit = ( EmailAddress )getItemToEdit();
      final EmailAddress edittedEmail = mEmailAddressField.getEmailAddress();
      emailToEdit.setAddress( edittedEmail.getAddress() );
      emailToEdit.setType( edittedEmail.getType() );
      emailToEdit.setDefault( edittedEmail.isDefault() );
      return emailToEdit;
   }
}
