/*
 * Builds the customer search criteria panel and reads back what the user entered. It has an e-mail
 * field, a name field and a pair of Clinic/Member radio buttons. The constructor lays everything
 * out once, getPresentation hands out the resulting panel, the getters return trimmed field text
 * and the selected account type, and clear resets the form to its starting state.
 */
package com.dordenia.client.customer;

import com.dordenia.client.custom.search.SearchForm;
import com.dordenia.client.custom.validation.ErrorsList;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CustomerSearchForm
	implements SearchForm
{
	/**
	 * Assigned only at the end of layoutComponents and returned by getPresentation; it stays null
	 * until layoutComponents has run.
	 */
	private JPanel presentation;
	
	private JTextField mSearchName;
	private JTextField mSearchEmail;
	private JRadioButton mClinicButton;
	private JRadioButton mMemberButton;
	
	/**
	 * Constructs and initializes this form
	 */
	public CustomerSearchForm()
	{
		layoutComponents();
	}
	
	/**
	 * Layout the field components
	 */
	protected void layoutComponents()
	{
		// Seven columns and seven rows, with gaps at the odd indices. Labels therefore go in
		// column 2, inputs start in column 4, column 6 grows with the panel, and the content rows
		// are 2, 4 and 6.
		FormLayout layout = new FormLayout(
			new ColumnSpec[] 
			{ 
				FormFactory.UNRELATED_GAP_COLSPEC, 
				ColumnSpec.decode("right:61dlu"), 
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,				
				ColumnSpec.decode("left:50dlu"),
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("50dlu:grow"),
				FormFactory.UNRELATED_GAP_COLSPEC,
			},
			new RowSpec[] 
			{ 
				FormFactory.PARAGRAPH_GAP_ROWSPEC, 
				FormFactory.PREF_ROWSPEC, 
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.PREF_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC
			}
		);

		JPanel panel = new JPanel(layout);
		panel.setOpaque(false);

		JLabel emailLbl = new JLabel("User E-mail:");
		panel.add(emailLbl, "2, 2");
		
		mSearchEmail = new JTextField();
		// "4, 2, 3, 1" puts the field at column 4, row 2, spanning three columns (4 to 6) and one
		// row. It reaches into the growing column 6 and widens with the panel.
		panel.add(mSearchEmail, "4, 2, 3, 1");
		
		JLabel nameLbl = new JLabel("Customer Name:");
		panel.add(nameLbl, "2, 4");
		
		mSearchName = new JTextField();  
		panel.add(mSearchName, "4, 4, 3, 1");
		
		JLabel lblAccountType = new JLabel("Account Type:");
		panel.add(lblAccountType, "2, 6");
		
		mClinicButton = new JRadioButton("Clinic");
		mClinicButton.setOpaque(false);
		panel.add(mClinicButton, "4, 6");
		
		mMemberButton = new JRadioButton("Member");
		mMemberButton.setOpaque(false);
		panel.add(mMemberButton, "6, 6");
		
		// The group makes the two buttons mutually exclusive. Clinic is selected here and again in
		// clear, so one of them is always selected and a false isClinicTypeSelected means Member.
		ButtonGroup group = new ButtonGroup();
		
		group.add(mMemberButton);		
		group.add(mClinicButton);
		
		mClinicButton.setSelected(true);
		
		presentation = panel;
	}

	public ErrorsList validate()
	{
		// No checks are made, so the returned list is always empty.
		ErrorsList errors = new ErrorsList();

		return errors;		
	}
	
	public void clear()
	{
		mSearchEmail.setText("");
		mSearchName.setText("");
		mClinicButton.setSelected(true);
	}

	public String getSearchName() 
	{
		// Trimming makes a field holding only spaces read as an empty string.
		return mSearchName.getText().trim();
	}
	
	/**
	 * get the email address text
	 * @return trimmed text
	 */
	public String getSearchEmail()
	{
		return mSearchEmail.getText().trim();
	}
	
	// searches between member/clinic customers
	public boolean isClinicTypeSelected()  
	{
		return mClinicButton.isSelected(); 
	}
	
	public JComponent getPresentation()
	{
		return presentation;
	}	

}
