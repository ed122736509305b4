package com.dordenia.client.custom;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Base class for all dialods that edit a particular item such as a phone number
 */
public abstract class EditDialog extends ActionDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * The item handed in by the caller. Each subclass casts it back to its own type in editItem,
	 * so a constructor must be given an item of that type.
	 */
	private Object mItemToEdit = null;
   private Object mEditedItem = null;

   protected EditDialog( final Frame parent, 
   								  final String title, final Object itemToEdit,
                            final boolean modal) {
	  super( parent, title, modal );
      // This runs inside the superclass constructor chain, before any subclass field initializers.
      // An override of setItemToEdit would therefore see those fields unset.
      setItemToEdit( itemToEdit );//only call this method AFTER all the invoking class's instance variables have been initialized.
   }

   protected EditDialog( final Frame parent, final String title,
   		                final Object itemToEdit, final boolean modal,
                         final Color gradientColorLt, final Color gradientColorDk ) {
	  super( parent, title, modal, gradientColorLt, gradientColorDk );
      setItemToEdit( itemToEdit );//only call this method AFTER all the invoking class's instance variables have been initialized.
   }
   
   protected EditDialog( final Frame parent, final String title,
                         final Object itemToEdit ) {
      // Both single-item forms default to modal.
      this( parent, title, itemToEdit, true );
   }

   protected EditDialog( final Frame parent, final String title,
                         final Object itemToEdit, 
                         final Color gradientColorLt, final Color gradientColorDk ) {
      this( parent, title, itemToEdit, true, gradientColorLt, gradientColorDk );
   }

   protected EditDialog( final Dialog parent, final String title,
                         final Object itemToEdit, final boolean modal ) {
      super( parent, title, modal );
      setItemToEdit( itemToEdit );//only call this method AFTER all the invoking class's instance variables have been initialized.
   }

   protected EditDialog( final Dialog parent, final String title,
   		                final Object itemToEdit, final boolean modal,
                         final Color gradientColorLt, final Color gradientColorDk ) {
      super( parent, title, modal, gradientColorLt, gradientColorDk );
      setItemToEdit( itemToEdit );//only call this method AFTER all the invoking class's instance variables have been initialized.
   }
   
   protected EditDialog( final Dialog parent, final String title,
                         final Object itemToEdit ) {
      this( parent, title, itemToEdit, true );
   }

   protected EditDialog( final Dialog parent, final String title,
                         final Object itemToEdit,
                         final Color gradientColorLt, final Color gradientColorDk ) {
      this( parent, title, itemToEdit, true, gradientColorLt, gradientColorDk  );
   }

   /**
    * Each call overwrites the previous result, so a rejected edit leaves getEditedItem null. The
    * return is true only when editItem produced a non-null result.
    */
   protected boolean invokeAction() {
      setEditedItem( editItem() );
      if (getEditedItem() != null) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Returns the edited item, or null to reject the input. Subclasses show their own message
    * before returning null.
    */
   protected abstract Object editItem();

   public Object getEditedItem() {
      return mEditedItem;
   }

   protected void setEditedItem( final Object editedItem ) {
      mEditedItem = editedItem;
   }

   public Object getItemToEdit() {
      return mItemToEdit;
   }

   protected void setItemToEdit( final Object itemToEdit ) {
      mItemToEdit = itemToEdit;
   }
}
