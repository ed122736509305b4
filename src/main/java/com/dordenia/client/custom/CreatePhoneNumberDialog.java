/*
 * A modal dialog that collects one phone number in a PhoneField set up for the given country. On
 * OK, createItem returns the field's number as the created item, or shows a message and returns
 * null when the field rejects its input, so the base class records no item.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.CountryCode;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * Creates a new PhoneNumber. The constructor fills, sizes and shows the dialog itself.
 */
class CreatePhoneNumberDialog extends CreationDialog {
   private static final long serialVersionUID = 1L;
   private PhoneField mPhoneField;

   /**
    * @param isDefault whether the new number starts out as the default one
    */
   public CreatePhoneNumberDialog( final Frame parent, final boolean isDefault,
                                   final CountryCode country ) {
      super( parent, "Add Phone Number" );
      initialize( isDefault, country );
   }

   public CreatePhoneNumberDialog( final Dialog parent, final boolean isDefault,
                                   final CountryCode country ) {
      super( parent, "Add Phone Number" );
      initialize( isDefault, country );
   }

   private void initialize( final boolean isDefault, final CountryCode country ) {
      final JPanel panel = new JPanel();
      panel.setOpaque( false );
      mPhoneField = new PhoneField( country );
      mPhoneField.setDefaultPhoneNumber( isDefault );
      panel.add( mPhoneField );
      setContentPane( panel );
      pack();
      // The dialog is modal, so this call blocks until the dialog closes; the field must already
      // be set up by then, and the constructor returns only afterwards.
      setVisible( true );
   }

   protected Object createItem() {
      // A rejected number yields null, which leaves getCreatedItem null for the caller.
      if (!mPhoneField.hasValidValue()) {
         ExceptionHandler.showMessage( this, "Invalid phone number" );
         return null;
      }
      return mPhoneField.getPhoneNumber();
   }
}
