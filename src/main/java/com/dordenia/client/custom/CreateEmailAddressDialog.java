package com.dordenia.client.custom;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Creates a new EmailAddress. The constructor fills, sizes and shows the dialog itself.
 */
class CreateEmailAddressDialog extends CreationDialog {
   private static final long serialVersionUID = 1L;
   private EmailAddressField mEmailAddressField;

   /**
    * @param isDefault whether the new address starts out as the default one
    */
   public CreateEmailAddressDialog( final Frame parent, final boolean isDefault ) {
      super( parent, "Add E-mail Address" );
      initialize( isDefault );
   }

   public CreateEmailAddressDialog( final Dialog parent, final boolean isDefault ) {
      super( parent, "Add E-mail Address" );
      initialize( isDefault );
   }

   private void initialize( final boolean isDefault ) {
      final JPanel panel = new JPanel();
      mEmailAddressField = new EmailAddressField();
      mEmailAddressField.setDefaultEmailAddress( isDefault );
      panel.add( mEmailAddressField );
      setContentPane( panel );
      pack();
      setVisible( true );
   }

   /**
    * Null is returned when the field cannot build an EmailAddress.
    */
   protected Object createItem() {
      if (!mEmailAddressField.hasValidValue()) {
         ExceptionHandler.showMessage( this, "Invalid E-mail address" );
         return null;
      }
      return mEmailAddressField.getEmailAddress();
   }
}
