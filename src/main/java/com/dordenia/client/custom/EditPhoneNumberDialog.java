/*
 * Edits one PhoneNumber in a dialog holding a PhoneField set up for a given country. The
 * constructors fill the field, pack and show the dialog; editItem copies the validated values back
 * onto the original PhoneNumber and returns that same object.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.PhoneNumber;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

class EditPhoneNumberDialog extends EditDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Used only in editItem, to decide whether the country code is copied.
	 */
	private final CountryCode mCountry;
   private PhoneField mPhoneField;

   public EditPhoneNumberDialog( final Frame parent, final PhoneNumber phoneNumber,
                                 final CountryCode country ) {
      super( parent, "Edit Phone Number", phoneNumber );
      mCountry = country;
      final JPanel panel = new JPanel();
      // The panel is transparent, so whatever the dialog paints behind it shows through.
      panel.setOpaque( false );
      mPhoneField =  new PhoneField(country);
      panel.add( mPhoneField );
      setContentPane( panel );
      mPhoneField.setPhoneNumber( phoneNumber );
      pack();
      setVisible( true );
   }

   public EditPhoneNumberDialog( final Dialog parent, final PhoneNumber phoneNumber,
                                 final CountryCode country ) {
      super( parent, "Edit Phone Number", phoneNumber );
      mCountry = country;
      final JPanel panel = new JPanel();
      panel.setOpaque( false );
      mPhoneField = new PhoneField(country);
      panel.add( mPhoneField );
      setContentPane( panel );
      mPhoneField.setPhoneNumber( phoneNumber );
      pack();
      setVisible( true );
   }

   protected Object editItem() {
      if (!mPhoneField.hasValidValue()) {
         ExceptionHandler.showMessage( this, "Invalid phone number" );
         return null;
      }

      final PhoneNumber phoneToEdit = ( PhoneNumber )getItemToEdit();
      final PhoneNumber edittedPhone = mPhoneField.getPhoneNumber();
      // For North American countries the country code is not copied and the original object keeps
      // its own; for any other country the value from the field replaces it.
      if (!CountryCode.isNorthAmerican(mCountry)) {
         phoneToEdit.setCountryCode( edittedPhone.getCountryCode() );
      }
      phoneToEdit.setAreaCode( edittedPhone.getAreaCode() );
      phoneToEdit.setSubscriberNumber( edittedPhone.getSubscriberNumber() );
      phoneToEdit.setExtension( edittedPhone.getExtension() );
      phoneToEdit.setType( edittedPhone.getType() );
      phoneToEdit.setDefault( edittedPhone.isDefault() );
      return phoneToEdit;
   }
}
