/*
 * Edits a ShapeIconParm through a ShapeIconPanel; the three constructors differ only in which
 * panel options they pass, and each packs and shows the dialog.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.ShapeIconParm;

import java.awt.Dialog;

public class EditShapeIconDialog extends EditDialog {
	private static final long serialVersionUID = 1L;
	private ShapeIconPanel mPanel;

   public EditShapeIconDialog( final Dialog parent, final ShapeIconParm itemToEdit ) {
      super( parent, "Edit Icon", itemToEdit );
      // The panel is given the parent dialog, not this one.
      mPanel = new ShapeIconPanel( parent, itemToEdit );
      setContentPane( mPanel );
      pack();
      setVisible( true );
   }

   public EditShapeIconDialog( final Dialog parent, final ShapeIconParm itemToEdit,
                               final int textLimit ) {
      super( parent, "Edit Icon", itemToEdit );
      mPanel = new ShapeIconPanel( parent, itemToEdit, textLimit );
      setContentPane( mPanel );
      pack();
      setVisible( true );
   }

   public EditShapeIconDialog( final Dialog parent, final ShapeIconParm itemToEdit,
                               final int textLimit, final boolean autoAdjustWidth ) {
      super( parent, "Edit Icon", itemToEdit );
      mPanel = new ShapeIconPanel( parent, itemToEdit, textLimit, autoAdjustWidth );
      setContentPane( mPanel );
      pack();
      setVisible( true );
   }

   /**
    * No checks are made here: whatever the panel returns becomes the edited item, and a null from
    * it makes invokeAction report failure.
    */
   protected Object editItem() {
      return mPanel.getParm();
   }
}
