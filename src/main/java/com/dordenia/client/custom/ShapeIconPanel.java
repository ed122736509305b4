/*
 * Builds a form for editing a ShapeIconParm: a shape combo, text and fill colour buttons, a text
 * field and a live preview label. setParm copies the given parm into mShapeIconParm and wraps it
 * in mShapeIcon, and each editor listener then writes its change to both, so the preview and the
 * value returned by getParm stay in step. The colour buttons hold the current colour as their
 * background: a ColorButtonListener opens a colour dialog, stores the chosen colour on the button,
 * then runs an update action that reads it back. Text edits can be truncated to mTextLimit and can
 * resize the icon to fit the text.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.ShapeIconParm.ShapeType;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
class ShapeIconPanel extends JPanel
{
   /**
    * Display names, matched by index to SHAPE_TYPES, so both arrays must keep the same length and
    * order; for example index 3 pairs "Circle" with OVAL.
    */
   private static String[] SHAPE_NAMES =
   {
      "No Shape", "Rectangle", "Diamond", "Circle", "Hollow Rectangle"
   };

   private static ShapeIconParm.ShapeType[] SHAPE_TYPES = 
   { 
      ShapeIconParm.NO_SHAPE, ShapeIconParm.RECTANGLE, ShapeIconParm.DIAMOND,
      ShapeIconParm.OVAL, ShapeIconParm.OVAL_PUNCH_OUT_4 };
      
   /**
    * Maps each shape type to its display name for the renderer; it is filled once by the static
    * block below and only read afterwards.
    */
   static Hashtable<ShapeType, String> mTypes = new Hashtable<ShapeType, String>(89);
   static
   {
      for (int i = SHAPE_TYPES.length - 1; i >= 0; i--)
      {
         mTypes.put(SHAPE_TYPES[i], SHAPE_NAMES[i]);
      }
   }


   /**
    * Renderer for combo boxes and lists. List cell height
    * has been adjusted to fit the shape size.
    */
   class ShapeTypeRenderer extends LookAndFeelListCellRenderer
   {
      // Serial Version //////////////////////////////////////////////////////////////

      private static final long serialVersionUID = 1L;

      // Member Variables/Objects ////////////////////////////////////////////////////

      private ShapeIcon mIcon;

      // Constructor /////////////////////////////////////////////////////////////////

      ShapeTypeRenderer()
      {
         super(15);

         // One 10 by 10 icon with gray fill and black text serves every cell; customize retypes it
         // just before each cell is painted, so no per-item icons are needed.
         ShapeIconParm parm = new ShapeIconParm(null, 10, 10, Color.gray.getRGB(),
         Color.black.getRGB());

         mIcon = new ShapeIcon(parm);
      }

      @Override
      protected void customize(JList list, Object value, int index, boolean isSelected,
         boolean cellHasFocus)
      {
         // A null value, such as an empty combo selection, gives a blank cell with no icon.
         if (value == null)
         {
            setText("");
            setIcon(null);
         }
         else
         {
            setText(mTypes.get((ShapeType)value).toString());
            mIcon.setType((ShapeType)value);
            setIcon(mIcon);
         }
      }
   }

   ShapeIconPanel(Dialog parent, ShapeIconParm parm)
   {
      this(parent, parm, -1);
   }

   /**
    * A textLimit of zero or less leaves text length unlimited, and the shorter constructor passes
    * -1. createLayout runs first so the listeners are already attached when setParm fills the
    * widgets.
    */
   ShapeIconPanel(Dialog parent, ShapeIconParm parm, int textLimit)
   {
      createLayout();
      mParent = parent;
      setParm(parm);
      mTextLimit = textLimit;
   }

   /**
    * Same as above, but with autoAdjustWidth true each text edit resizes the icon width to fit its
    * text.
    */
   ShapeIconPanel(Dialog parent, ShapeIconParm parm, int textLimit, boolean autoAdjustWidth)
   {
      createLayout();
      mParent = parent;
      setParm(parm);
      mTextLimit = textLimit;
      mAutoAdjustWidth = autoAdjustWidth;
   }
   
   /**
    * Places five labelled rows in a FormLayout and wires the editor listeners; the controls
    * themselves come from the field initialisers.
    */
   private void createLayout()
   {
      JLabel shapeLabel = new JLabel("Shape:", SwingConstants.RIGHT);
      JLabel textColorLabel = new JLabel("Text Colour:", SwingConstants.RIGHT);
      JLabel backgroundColorLabel = new JLabel("Fill Colour:", SwingConstants.RIGHT);
      JLabel textLabel = new JLabel("Text:", SwingConstants.RIGHT);
      JLabel iconLabel = new JLabel("Icon:", SwingConstants.RIGHT);

      // FormLayout Stuff ////////////////////////////////////////////////////////////

      String colSpecs = "right:pref,4dlu,pref,pref:grow";
      String rowSpecs = "pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref";

      // Column 1 holds right-aligned labels and column 2 is a 4dlu gap; the combo, text field and
      // preview span columns 3 and 4, while the colour buttons stay in column 3 at their preferred
      // size. Odd rows hold controls and even rows are 2dlu gaps, so row steps by 2 through rows
      // 1, 3, 5, 7 and 9.
      PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), this);
      CellConstraints cc = new CellConstraints();
      int row = 1;

      builder.add(shapeLabel, cc.xy(1, row));
      builder.add(mTypeCombo, cc.xyw(3, row, 2));
      row += 2;

      builder.add(textColorLabel, cc.xy(1, row));
      builder.add(mTextColorButton, cc.xy(3, row));
      row += 2;

      builder.add(backgroundColorLabel, cc.xy(1, row));
      builder.add(mBackgroundColorButton, cc.xy(3, row));
      row += 2;

      builder.add(textLabel, cc.xy(1, row));
      builder.add(mTextField, cc.xyw(3, row, 2));
      row += 2;

      builder.add(iconLabel, cc.xy(1, row));
      builder.add(mIconLabelField, cc.xyw(3, row, 2));
      row += 2;

      builder.setDefaultDialogBorder();

      // Add event listeners, etc.
      mTypeCombo.setRenderer(new ShapeTypeRenderer());

      // Selecting a shape writes the type into both the preview icon and the parm copy, then
      // repaints the preview.
      mTypeCombo.addActionListener(
         new ActionListener() 
         {
            @Override
            public void actionPerformed(ActionEvent event) 
            {
               ShapeType type = (ShapeType)((JComboBox)event.getSource()).getSelectedItem();
               mShapeIcon.setType(type);
               mShapeIconParm.setType(type);
               repaint();
            }
         });


      // Reads the colour back from the button background, where ColorButtonListener has just
      // stored it, and applies it as the text colour.
      Action updateTextColorAction = 
         new AbstractAction()
         {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
               JButton button = (JButton)event.getSource();
               Color c = button.getBackground();
               mShapeIcon.setTextColor(c);
               mShapeIconParm.setTextRGB(c.getRGB());
               repaint();
            }
         };


      // Shared by both colour buttons: opens a colour dialog seeded with the button's current
      // background, and only on success stores the choice on the button and forwards the same
      // event to the update action, whose source is therefore that button. Cancelling leaves
      // button, icon and parm unchanged.
      class ColorButtonListener
         implements ActionListener
      {
         String mDialogTitle;
         Action mUpdateAction;
         
         ColorButtonListener(String dialogTitle, Action updateAction)
         {
            mDialogTitle = dialogTitle;
            mUpdateAction = updateAction;
         }
         
         @Override
         public void actionPerformed(ActionEvent event)
         {
            JButton button = (JButton)event.getSource();
            Color c = button.getBackground();
            EditDialog dialog = new EditColorDialog(mParent, mDialogTitle, c);
            if ( dialog.isSuccessful() )
            {
               Color selectedColor = (Color)dialog.getEditedItem();
               button.setBackground(selectedColor);
               mUpdateAction.actionPerformed(event);
            }
         }
      };


      mTextColorButton.addActionListener(new ColorButtonListener("Choose Text Colour", 
                                                                 updateTextColorAction));
      mTextColorButton.setToolTipText("Click to select text colour.");
      mTextColorButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));


      // Same as the text colour action, but applies the colour as the fill.
      Action updateFillColorAction = 
         new AbstractAction()
         {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event)
            {
               JButton button = (JButton)event.getSource();
               Color c = button.getBackground();
               mShapeIcon.setFillColor(c);
               mShapeIconParm.setFillRGB(c.getRGB());
               repaint();
            }
         };


      mBackgroundColorButton.addActionListener(new ColorButtonListener("Choose Fill Colour", 
                                                                       updateFillColorAction));
      mBackgroundColorButton.setToolTipText("Click to select fill colour.");
      mBackgroundColorButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));


      mTextField.addKeyListener(
         new KeyAdapter() 
         {
            @Override
            public void keyReleased(KeyEvent event) 
            {
               JTextField field = (JTextField)event.getSource();
               String text = field.getText();

               // Truncate if there is a max text limit.
               if (StringUtilities.isValid(text) && mTextLimit > 0 && text.length() > mTextLimit)
               {         
                  // With mTextLimit 3, typing "ABCD" cuts the text to "ABC" and writes it back
                  // into the field; a limit of zero or less skips this step.
                  text = text.substring(0, mTextLimit);
                  field.setText(text);
               }

               // The possibly truncated text goes to icon and parm before the width is measured,
               // because autoAdjustIconWidth reads the text from mShapeIcon.
               mShapeIcon.setText(text);
               mShapeIconParm.setText(text);
               autoAdjustIconWidth();
               repaint();
            }
         });
   }

   /**
    * When enabled, sizes the icon to its text measured in the bold form of the preview label's
    * font plus 4 pixels of padding, so text 30 pixels wide gives width 34; icon and parm get the
    * same width.
    */
   void autoAdjustIconWidth()
   {
      if (mAutoAdjustWidth)
      {
         Font font = mIconLabelField.getFont();
         font = new Font(font.getName(), Font.BOLD, font.getSize());   // always Bold.

         Graphics g = mIconLabelField.getGraphics(); 
         FontMetrics metrics = g.getFontMetrics(font);
         // The Graphics is needed only to obtain the metrics, so it is released at once.
         g.dispose();
         int stringWidth = metrics.stringWidth(mShapeIcon.getText());
         mShapeIcon.setIconWidth(stringWidth + 4);
         mShapeIconParm.setWidth(stringWidth + 4);
      }
   }

   /**
    * Replaces the edited value with a new ShapeIconParm built from the given one, so later edits
    * change the copy and not the caller's object, then loads every widget from it.
    */
   void setParm(ShapeIconParm parm)
   {
      mShapeIconParm = new ShapeIconParm(parm.getType(), parm.getWidth(), parm.getHeight(),
         parm.getFillRGB(), parm.getTextRGB(), parm.getText());

      // The new icon and copy are assigned before the combo is set, so if the combo fires its
      // listener, that listener updates these new objects.
      mShapeIcon = new ShapeIcon(mShapeIconParm);
      mIconLabelField.setIcon(mShapeIcon);
      mTypeCombo.setSelectedItem(mShapeIconParm.getType());
      mTextColorButton.setBackground( new Color(mShapeIconParm.getTextRGB()) );
      mBackgroundColorButton.setBackground( new Color(mShapeIconParm.getFillRGB()) );
      mTextField.setText(mShapeIconParm.getText());
      autoAdjustIconWidth();
   }
   
   /**
    * Returns the live copy, which keeps changing as the user edits.
    */
   ShapeIconParm getParm()
   {
      return mShapeIconParm;
   }

   // Member Variables/Objects ////////////////////////////////////////////////////////

   private static final long serialVersionUID = 1L;

   private JComboBox mTypeCombo = new JComboBox(SHAPE_TYPES);
   /**
    * The spaces give the colour buttons a visible size; their background holds the current colour.
    */
   private JButton mTextColorButton = new JButton("     ");
   private JButton mBackgroundColorButton = new JButton("     ");
   private JTextField mTextField = new JTextField(3);
   private JLabel mIconLabelField = new JLabel();

   /**
    * Zero or less means no text limit.
    */
   int mTextLimit = -1;
   boolean mAutoAdjustWidth = false;
   Dialog mParent;
   ShapeIcon mShapeIcon;
   ShapeIconParm mShapeIconParm;
}
