package com.dordenia.client.appointment;

import com.dordenia.client.custom.AbstractTableCellEditor;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.util.PersonalName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * EditorFactory.java
 * 
 * Description:
 * <br>
 * EditorFactory is used to obtain customized TableCellEditors for certain
 * components.
 * <br>
 */
public class EditorFactory {
    /**
     * The only supported type. Any other value makes getTableCellInstance throw.
     */
    public static final int DAY_WEEK_CELL_EDITOR = 1;

    /**
     * Return a customized TableCellEditor based on its specified type.
     * @param type an <code>int</code> that specifies which derivative of 
     * TableCellEditor to return.
     * @param listener a <code>ListSelectionListener</code> that should be fired when an appointment registers a value change. 
     * @return a <code>TableCellEditor</code> 
     */
    public static TableCellEditor getTableCellInstance(int type, ListSelectionListener listener) {

        TableCellEditor returnValue = null;

        switch (type) {

            case DAY_WEEK_CELL_EDITOR :

                returnValue = new DayWeekViewEditor(listener);

                break;

            default :

                // Unknown types fail immediately, so a null editor is never returned.
                throw new RuntimeException(" Invalid TableCellEditor type");

              }

        return returnValue;

    }
    
    /**
     * Editor for CellAppointmentData. 
     * 
     */
    static class DayWeekViewEditor extends AbstractTableCellEditor implements TableCellEditor {

        MultipleApptListCellRenderer mMultipleApptRenderer = new MultipleApptListCellRenderer();
        TableCellRenderer mRenderer = RendererFactory.getTableCellInstance(2);
        ListSelectionListener mListListener;
        /**
         * Plain 11-point font in the default label font family, applied to every combo row.
         */
        Font mFont;

        /**
         * ComboBox Listener to listen for selections and mouse clicks that would
         * stop the editing session.
         * 
         *  
         */
        class ComboListener implements ItemListener, ActionListener, MouseListener {

            private JTable mTable;

            private int mCellRow;

            private int mCellColumn;

            ComboListener(JTable table, int cellRow, int cellColumn) {

                mTable = table;
                mCellRow = cellRow;
                mCellColumn = cellColumn;

            }

            public void itemStateChanged(ItemEvent evt) {
                
                // A selection change fires a DESELECTED and a SELECTED event. Acting only on
                // SELECTED notifies the listener once per choice.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    
                    JComboBox source = (JComboBox) evt.getSource();

                    // The chosen appointment is stored as the editor value before the listener is
                    // notified and editing stops.
                    setCellEditorValue(evt.getItem());
                    
                    // The event reports the chosen combo index as both first and last index, with
                    // adjusting set to false.
                    mListListener.valueChanged(new ListSelectionEvent(evt.getSource(),
                            source.getSelectedIndex(), source.getSelectedIndex(), false));

                    stopEditAndKeepSelection();
                }
            }//itemStateChanged

            public void actionPerformed(ActionEvent evt) {

                stopEditAndKeepSelection();

            }

            public void mouseClicked(MouseEvent evt) {

                stopEditAndKeepSelection();

            }

            public void mousePressed(MouseEvent evt) {

            }

            public void mouseReleased(MouseEvent evt) {

            }

            public void mouseEntered(MouseEvent evt) {

            }

            public void mouseExited(MouseEvent evt) {

            }

            private void stopEditAndKeepSelection() {
                
                stopCellEditing();
                // toggle and extend are both false, so the table selection becomes just the edited
                // cell again.
                mTable.changeSelection(mCellRow, mCellColumn,
                                       false, false);
            }//stopEditAndKeepSelection
            

        }

        /**
         * Construct a DayWeekViewEditor
         * @param listener a <code>ListSelectionListener</code> that should be fired when an appointment registers a value change. 
         */
        public DayWeekViewEditor(ListSelectionListener listener) {

            mListListener = listener;

            Font defaultFont = new JLabel().getFont();
            
            mFont = new Font(defaultFont.getName(), Font.PLAIN, 11);
 
        }//DayWeekViewEditor

        /**
         * Returns the Component used to dispaly the editable component.
         * This is a <code>JComboBox</code> if a CellAppointmentData
         * contains more than one appointment; otherwise editing is
         * cancelled and <code>null</code> is returned.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                     int row, int column) {
        	
            // An editor is offered only for cells holding more than one appointment. A single or
            // empty cell, or any other value, cancels editing and returns null.
            if (value instanceof CellAppointmentData) {
            	
                CellAppointmentData cellData = (CellAppointmentData) value;
                
                Appointment[] appts = cellData.getAppointmentsArray();

                if (appts.length > 1) {

                	JComboBox comboBox = new JComboBox(appts);
                	
                	comboBox.setRenderer(mMultipleApptRenderer);
                	comboBox.setBackground(HospitalLookAndFeel.themeColor1);

                	ComboListener listener = new ComboListener(table, row, column);

                	comboBox.addItemListener(listener);
                	comboBox.addActionListener(listener);
                	comboBox.addMouseListener(listener);

                	// The closed combo shows the selected appointment with the same renderer as
                	// the dropdown rows. That renderer is created lazily on first use.
                	comboBox.setEditor(new BasicComboBoxEditor() {

                		MultipleApptListCellRenderer mRenderer = null;

                		public Component getEditorComponent() {

                			if (mRenderer == null) {
                				mRenderer = new MultipleApptListCellRenderer();
                			}

                			Object value = getItem();

                			// A null list and index -1 are passed because the renderer uses
                			// neither.
                			return mRenderer.getListCellRendererComponent(null, value, -1, false,
                					false);

                		}//getEditorComponent

                	});

                	return comboBox;

                }
                
            }
            
            cancelCellEditing();
            
            return null;

        }
        
        /**
         * Fires the cell editor when the mouse is pressed with the control
         * or alt key held down.
         * @param anEvent an <code>EventObject</code> which is typically a MouseEvent.
         * @return <code>true</code> if the event is a mouse press with the
         * control or alt key down, checked through the extended modifiers of a
         * <code>MouseEvent</code>, otherwise <code>false</code>.
         */
        public boolean isCellEditable(EventObject anEvent) {
        	
            // Editing starts only on a mouse press with Ctrl or Alt held. Plain clicks, key
            // strokes and programmatic edits never start it.
            if (anEvent instanceof MouseEvent) {
            	
                MouseEvent evt = (MouseEvent) anEvent;
                
                int mods = evt.getModifiersEx();
                
                if (((mods & (MouseEvent.CTRL_DOWN_MASK | MouseEvent.ALT_DOWN_MASK)) != 0) &&
                		evt.getID() == MouseEvent.MOUSE_PRESSED) {
                    
                    return true;
                    
                }
                
            }
            
            return false;
            
        }//isCellEditable

        /**
         * ListCellRenderer for a Multiple Appt combobox.
         * Displays an appointment's status icon and patient name.*/
        class MultipleApptListCellRenderer extends JLabel implements ListCellRenderer {

            public MultipleApptListCellRenderer() {

                super("", JLabel.LEFT);
                
                // Opaque so the background colour chosen below is actually painted.
                setOpaque(true);
                setIcon(null);
                setBackground(HospitalLookAndFeel.themeColor1);
                
            }//MultipleApptListCellRenderer

            /**
             * Overridden method to change the Cell rendering
             * for an Appointment.
             */
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                if ((value != null) && (value instanceof Appointment)) {

                    Appointment appt = (Appointment) value;

                    // Every appointment shown must have a patient key with a personal name.
                    PersonalName patientName = appt.getPatientKey().getPersonalName();

                    setText(PersonalNameTableCellRenderer.renderName(patientName, true));
                    setIcon(RendererFactory.getAppointmentStatusSummaryIcon(appt));

                } else {

                    setText("");
                    setIcon(null);

                }

                if (isSelected) {
 
                    super.setBackground(RendererFactory.SELECTION_COLOR);

                } else {

                    super.setBackground(Color.white);

                }

                // The overridden setFont and setBackground ignore outside calls, so the renderer's
                // own font and colours are applied through super.
                super.setFont(mFont);

                return this;

            }

            /**
             * Empty so the combo box or look and feel cannot replace the renderer's font.
             */
            public void setFont(Font f) {
            }

            /**
             * Empty for the same reason, which keeps the selection and white backgrounds from
             * being overwritten.
             */
            public void setBackground(Color c) {
            }

        }

    }

}
