package com.dordenia.client.workflow;

import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.remote.workflow.LoadCapacity;
import com.dordenia.remote.workflow.LoadedResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This is the resource panel used for creating and editing resources
 */
public class LoadedResourcePanel extends JPanel
{
	//labels for the days
	private Object mDayNames[] =
		{
			"Sunday",
			"Monday",
			"Tuesday",
			"Wednesday",
			"Thursday",
			"Friday",
			"Saturday"};

	//the fields
	private JTextField mNameField;

	private JTextArea mDescriptionTextArea;

	/**
	 * Index x pairs mDayHours[x] with mDayNames[x] and LoadCapacity.WEEK[x]. All three must keep
	 * the same day order, starting with Sunday.
	 */
	private NumberField mDayHours[] = new NumberField[7];

	/**
	 * Requires a resource with a non-null load capacity. createLayout must run first because it
	 * creates the fields filled here.
	 */
	public LoadedResourcePanel(LoadedResource resource)
	{
		int minutes;
		LoadCapacity loadCapacity;

		createLayout();
		mNameField.setText(resource.getName());
		mDescriptionTextArea.setText(resource.getDescription());
		loadCapacity = resource.getLoadCapacity();
		for (int x = 0; x < 7; x++)
		{
			minutes = loadCapacity.getDayCapacity(LoadCapacity.WEEK[x]);
			// Capacity is stored in minutes and shown in hours, e.g. 450 becomes 7.5.
			mDayHours[x].setFloatValue(new Float(minutes / 60.0));
		}
	}

	public LoadedResourcePanel()
	{
		createLayout();
	}

	/**
	 * Gets the name from the form
	 *
	 * @returns the resource name
	 */
	public String getResourceName()
	{
		return mNameField.getText();
	}

	/**
	 * Gets the description from the form
	 *
	 * @returns the description
	 */
	public String getDescription()
	{
		return mDescriptionTextArea.getText();
	}

	/**
	 * Gets the LoadCapacity from the form
	 *
	 * @returns the resource's capacity
	 */
	public LoadCapacity getLoadCapacity()
	{
		int minutes;
		Float hoursFloat;
		float hours;
		LoadCapacity loadCapacity = new LoadCapacity();

		for (int x = 0; x < 7; x++)
		{
			hoursFloat = mDayHours[x].getFloatValue();
			// An empty hours field counts as zero minutes.
			hours = (hoursFloat == null ? 0.0f : hoursFloat.floatValue());
			// The cast truncates, e.g. 7.5 h gives 450 and 7.33 h gives 439.8, stored as 439.
			minutes = (int) (hours * 60.0f);
			loadCapacity.setDayCapacity(LoadCapacity.WEEK[x], minutes);
		}
		return loadCapacity;
	}

	private void createLayout()
	{
		JLabel label;
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints d = new GridBagConstraints();
		JScrollPane descriptionScrollPanel;
		setLayout(gridbag);
		d.fill = GridBagConstraints.HORIZONTAL;
		d.insets = new Insets(5, 10, 0, 10);
		// Layout label for name

		label = new JLabel("Name: ");
		d.gridx = 0;
		d.gridy = 0;
		d.gridwidth = 1;
		d.anchor = GridBagConstraints.WEST;
		gridbag.setConstraints(label, d);
		add(label);

		// Layout textfield for name

		mNameField = new JTextField(20);
		d.gridx = 1;
		d.gridwidth = 2;
		gridbag.setConstraints(mNameField, d);
		add(mNameField);

		//Layout label for description

		label = new JLabel("Description: ");
		d.gridx = 0;
		d.gridy = 1;
		d.gridwidth = 1;
		gridbag.setConstraints(label, d);
		add(label);

		//layout text area for description

		mDescriptionTextArea = new TabFocusTextArea("");
		mDescriptionTextArea.setLineWrap(true);
		descriptionScrollPanel = new JScrollPane(mDescriptionTextArea);
		//always show the vertical scroll bar
		descriptionScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		//set up the constraints for the text area and add it
		d.gridx = 0;
		d.gridy = 2;
		// The description spans all four columns. ipady adds 30 pixels of height.
		d.gridwidth = 4;
		d.ipady = 30;
		gridbag.setConstraints(descriptionScrollPanel, d);
		add(descriptionScrollPanel);

		//layout label for the load capacity

		label = new JLabel("Load Capacity:");
		// ipady is reset so the day rows are not padded like the description. The wider top inset
		// sets this label apart and is restored right after.
		d.ipady = 0;
		d.gridx = 0;
		d.gridy = 3;
		d.gridwidth = 2;
		d.insets = new Insets(10, 10, 0, 10);
		gridbag.setConstraints(label, d);
		add(label);
		d.insets = new Insets(5, 10, 0, 10);

		for (int x = 0; x < 7; x++)
		{
			//layout the label
			label = new JLabel(mDayNames[x] + ":");
			d.gridx = 0;
			// d.gridy grows by x + 1 on each pass, giving 4, 5, 7, 10, 14, 19, 25. The values only
			// increase, so the days appear in order.
			d.gridy = d.gridy + x + 1;
			d.gridwidth = 1;
			gridbag.setConstraints(label, d);
			add(label);

			//layout the hours textfield
			mDayHours[x] = new NumberField(4, 1, false);
			d.gridx = 1;
			d.gridwidth = 1;
			gridbag.setConstraints(mDayHours[x], d);
			add(mDayHours[x]);

			//layout label for hours
			label = new JLabel(" hour(s)");
			d.gridx = 2;
			d.gridwidth = 1;
			gridbag.setConstraints(label, d);
			add(label);
		}

	}
}
