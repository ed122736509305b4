/*
 * A row of controls for one e-mail address: a type combo box, a 20-column text field and a Default
 * check box. The type list comes from UtilityClient, and the combo renderer is sized to the
 * longest type name. getEmailAddress builds a new EmailAddress from the controls on each call and
 * hasValidValue only tests whether that build succeeds, while setEmailAddress and clear push
 * values back into the controls.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class EmailAddressField extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField mEmailAddressField = new JTextField( 20 );
   private PersistentObjectComboBox mEmailAddressTypeComboBox;
   private JCheckBox mDefaultEmailCheckBox = new JCheckBox( "Default" );

   public EmailAddressField( final EmailAddress emailAddress ) {
      super( new FlowLayout() );
      setOpaque( false );//makes component transparent
      mDefaultEmailCheckBox.setOpaque( false );//makes component transparent
      Collection<?> types = UtilityClient.getEmailAddressTypes();
      // A null list becomes an empty one, so findMaximumLength and the combo box always get a
      // collection.
      types = (types == null) ? new ArrayList<Object>( 0 ) : types;
      final int maximumTypeLength = findMaximumLength( types );
      final ListCellRenderer cellRenderer = new NamedListCellRenderer( maximumTypeLength );
      mEmailAddressTypeComboBox = new PersistentObjectComboBox( types, cellRenderer );
      add( mEmailAddressTypeComboBox );
      add( mEmailAddressField );
      add( mDefaultEmailCheckBox );
      // Runs last, once all three controls exist; with a null address, as from the no-argument
      // constructor, this only clears the controls.
      setEmailAddress( emailAddress );
   }

   public EmailAddressField() {
      this( null );
   }

   /**
    * Returns the length of the longest type name, or 0 for an empty collection; names "Home",
    * "Work" and "Business" give 8. Every element must be an EmailAddressType or the cast throws.
    */
   int findMaximumLength( final Collection<?> types ) {
      int maximum = 0;
      for (Iterator<?> iter = types.iterator(); iter.hasNext(); ) {
         final EmailAddressType next = ( EmailAddressType )iter.next();
         final int length = next.getName().length();
         maximum = (length <= maximum) ? maximum : length;
      }
      return maximum;
   }

   public EmailAddress getEmailAddress() {
      try {
         String email = mEmailAddressField.getText();
         EmailAddressType type = ( EmailAddressType )mEmailAddressTypeComboBox.getSelectedItem();
         boolean isDefault = mDefaultEmailCheckBox.isSelected();
         return new EmailAddress( email, type, isDefault );
      }
      catch (Exception e) {
         return null;
      }
   }

   public boolean hasValidValue() {
      EmailAddress ea = getEmailAddress();
      if (ea != null) {
         return true;
      }
      return false;
   }

   public void setEmailAddress( final EmailAddress emailAddress ) {
      clear();
      if (emailAddress != null) {
         mEmailAddressField.setText( emailAddress.getAddress() );
         EmailAddressType type = emailAddress.getType();
         // With no type, the first item selected by clear stays selected.
         if (type != null) {
            mEmailAddressTypeComboBox.setSelectedItem( type );
         }
         mDefaultEmailCheckBox.setSelected( emailAddress.isDefault() );
         // The check box is disabled when the loaded address is already the default.
         if (emailAddress.isDefault()) {
            mDefaultEmailCheckBox.setEnabled( false );
         }
      }
   }

   public void clear() {
      mEmailAddressField.setText( "" );
      if (mEmailAddressTypeComboBox.getItemCount() > 0) {
         mEmailAddressTypeComboBox.setSelectedIndex( 0 );
      }
      mDefaultEmailCheckBox.setSelected( false );
   }

   public boolean isDefaultEmailAddress() {
      return mDefaultEmailCheckBox.isSelected();
   }

   public void setDefaultEmailAddress( final boolean defaultEmail ) {
      mDefaultEmailCheckBox.setSelected( defaultEmail );
   }
}
