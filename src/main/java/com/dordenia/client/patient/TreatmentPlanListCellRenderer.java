package com.dordenia.client.patient;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;

import javax.swing.JList;

	/**
	 * Renders treatment plans and treatment plan keys in a list or combo box.  
	 * 
	 */
	public class TreatmentPlanListCellRenderer extends LookAndFeelListCellRenderer {
		
		/**
		 * Constructor sets call to super and nothing more.
		 */
		public TreatmentPlanListCellRenderer(int columns) {
			super(columns, true);	
		}
		
		/**
		 * Constructor with a default of 15 columns.
		 */
		public TreatmentPlanListCellRenderer() {
			this(15);
		}
		
		/* (non-Javadoc)
		 * @see com.dordenia.client.custom.LookAndFeelListCellRenderer#customize(
		 * 		javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Full plans show their title and keys show their name. Any other value keeps whatever
			// text the base renderer set.
			if(value instanceof TreatmentPlan) {
				TreatmentPlan planListed = (TreatmentPlan)value;
				setText(planListed.getTitle());
				
			} else if(value instanceof TreatmentPlanDBKey) {
				TreatmentPlanDBKey planKeyListed = (TreatmentPlanDBKey)value;
				setText(planKeyListed.getName());
			}
		}	
	}
