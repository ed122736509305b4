/*
 * Shows a department picker and a start date, queries that department's load for seven days and
 * lists one row per day with load and capacity. The IThreadedComponent methods set it up in order:
 * initBeforeData builds the layout, getDataInBackground fetches the departments into
 * mLoadedResources, and initAfterData fills the combo box, which needs both earlier steps. The
 * query action checks the inputs and fetches the department again by its ID. It then asks for day
 * loads from the start date through six days later and passes them to refreshQueryResultsList.
 * That method sorts the rows by date before showing them.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.FontManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.DBObjectList;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.LoadedResourceDBKey;
import com.dordenia.remote.workflow.ResourceDayLoad;
import com.dordenia.remote.workflow.WorkFlowCRG;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LoadQueryPanel extends JPanel implements IThreadedComponent
{
	private static final long serialVersionUID = 1L;

	/**
	 * 86,400,000 ms. The query action adds a whole number of these to the start time to get the
	 * end date.
	 */
	final static long ONE_DAY_MILLISECONDS = 24 * 60 * 60 * 1000;

	DateField mStartDateField;

	PersistentObjectComboBox mResourceComboBox;

	DBObjectList mQueryResultsList;

	JOptionPane mQueryOptionPane;

	/**
	 * Written by getDataInBackground and read by initAfterData. A null value means the fetch
	 * failed, and an error response is returned.
	 */
	private Collection mLoadedResources;

	void createLayout()
	{
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createVerticalStrut(10));
		add(createTopPane());
		add(Box.createVerticalStrut(10));
		add(createBottomPane());
		add(Box.createVerticalGlue());
	}

	JPanel createTopPane()
	{
		mStartDateField = new DateField();
		// The width of 17 is passed to the renderer, which shows each department by its name.
		mResourceComboBox = new PersistentObjectComboBox(new LoadedResourceListCellRenderer(17));
		JButton queryButton;

		//======create the holding panel========
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createVerticalStrut(5));
		//======create the first row of controls========
		Box horizontalBox = Box.createHorizontalBox();
		horizontalBox.add(Box.createHorizontalStrut(40));
		horizontalBox.add(new JLabel("Department:"));
		horizontalBox.add(Box.createHorizontalStrut(5));
		horizontalBox.add(mResourceComboBox);
		horizontalBox.add(Box.createHorizontalStrut(70));
		horizontalBox.add(new JLabel("For 7 Days Starting:"));
		horizontalBox.add(Box.createHorizontalStrut(5));
		horizontalBox.add(mStartDateField);
		horizontalBox.add(Box.createHorizontalGlue());
		panel.add(horizontalBox);
		//======create the second row of controls========
		panel.add(Box.createVerticalStrut(10));
		queryButton = ButtonManager.createButton("GO");
		// mQueryLoadsAction is set by a field initializer, so it already exists when
		// initBeforeData calls createLayout. It is added as a listener only, so the button keeps
		// the "GO" text rather than the action's name.
		queryButton.addActionListener(mQueryLoadsAction);
		horizontalBox = Box.createHorizontalBox();
		horizontalBox.add(Box.createHorizontalGlue());
		horizontalBox.add(queryButton);
		horizontalBox.add(Box.createHorizontalGlue());
		panel.add(horizontalBox);
		//======wrap up the holding panel========
		panel.add(Box.createVerticalGlue());
		// The start date defaults to the current date and time.
		mStartDateField.setDate(new java.util.Date());
		panel.setBorder(BorderFactory.createTitledBorder("Controls"));
		return panel;
	}

	public JPanel createBottomPane()
	{
		JPanel panel = new JPanel();
		JScrollPane resultsScroll;
		Box horizontalBox;

		//======create the holding panel========
		panel.setOpaque(false);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createVerticalStrut(5));
		//======create the first row of controls========
		horizontalBox = Box.createHorizontalBox();
		horizontalBox.add(Box.createHorizontalGlue());
		horizontalBox.add(new JLabel("Department Load in Hours:Minutes"));
		horizontalBox.add(Box.createHorizontalGlue());
		panel.add(horizontalBox);
		//======create the second row of controls========
		panel.add(Box.createVerticalStrut(7));
		mQueryResultsList = new DBObjectList(new ArrayList(), new ResourceDayLoadListCellRenderer(15));
		//make sure list is a reasonable size
		mQueryResultsList.setPrototypeCellValue(new String());
		// Seven visible rows, one for each day of the fixed seven-day range.
		mQueryResultsList.setVisibleRowCount(7);
		resultsScroll = new JScrollPane(mQueryResultsList);
		resultsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The headings go in the column header view, so they stay in place while the rows scroll
		// beneath them.
		resultsScroll.setColumnHeaderView(createQueryHeadingsLabel());
		//======create the third row of controls========
		horizontalBox = Box.createHorizontalBox();
		horizontalBox.add(Box.createHorizontalStrut(200));
		horizontalBox.add(resultsScroll);
		horizontalBox.add(Box.createHorizontalGlue());
		panel.add(horizontalBox);
		//======wrap up the holding panel========
		panel.add(Box.createVerticalGlue());
		return panel;
	}

	Action mQueryLoadsAction = new AbstractAction("Query Department Loading")
	{
		private static final long serialVersionUID = 1L;
		public void actionPerformed(ActionEvent event)
		{
			java.util.GregorianCalendar startDate;
			java.util.GregorianCalendar endDate;
			LoadedResource resource;
			Collection dayLoads;
			RequestResponse response;
			
			// An invalid date is reported first. A valid field can still return a null date, which
			// gets its own message.
			if (!mStartDateField.hasValidValue())
			{
				ExceptionHandler.showMessage(LoadQueryPanel.this, mStartDateField.getErrorMessage("start"));
				return;
			} else
			{
				startDate = mStartDateField.getDate();
				if (startDate == null)
				{
					ExceptionHandler.showMessage(LoadQueryPanel.this, "missing start date");
					return;
				}
			}
			// The combo box holds LoadedResource items from initAfterData. With no selection,
			// nothing is queried.
			resource = (LoadedResource)mResourceComboBox.getSelectedItem();
			if (resource == null)
			{
				ExceptionHandler.showMessage(LoadQueryPanel.this, "missing department");
				return;
			}
			long days = 7;
			endDate = new GregorianCalendar();
			// the end date is the last day of the range, inclusive
			endDate.setTime(new Date(startDate.getTime().getTime() + ((days - 1) * ONE_DAY_MILLISECONDS)));
			// The department is fetched again by its ID, and the response detail replaces the
			// combo item. The query and the capacity shown therefore use the fetched copy.
			response = WorkFlowClient.getLoadedResource(new LoadedResourceDBKey(resource.getID()));
			if (!response.isOkay())
			{
				ExceptionHandler.showMessage(LoadQueryPanel.this, "resource", response);
				return;
			}
			resource = (LoadedResource)response.getDetail();
			response = SchedulingClient.issueRequest( new WorkFlowCRG.QueryDayLoadCR(startDate, endDate, resource));
			if (response.isOkay())
			{
				dayLoads = (Collection)response.getDetail();
				// On an empty result the dialog is shown, and the list is still refreshed, so rows
				// from an earlier query are cleared.
				if (dayLoads.size() == 0)
				{
					JOptionPane.showConfirmDialog(LoadQueryPanel.this, "No loadings found", 
						"Department Loading Query", JOptionPane.DEFAULT_OPTION);
				} 
				refreshQueryResultsList(startDate, days, dayLoads, resource);
			} else
			{
				ExceptionHandler.showMessage(LoadQueryPanel.this, response);
			}
		}
	};

	/**
	 * Builds the column headings from fixed runs of spaces and sets them in the monospaced font,
	 * keeping the panel's style and size so every character has the same width.
	 */
	JLabel createQueryHeadingsLabel()
	{
		StringBuffer buffer = new StringBuffer(30);
		JLabel label;
		String monoFontName;

		buffer.append("       Date      ");
		buffer.append("        ");
		buffer.append("Load");
		buffer.append("      ");
		buffer.append("Capacity");
		label = new JLabel(buffer.toString());
		monoFontName = FontManager.getMonospacedFontName();
		label.setFont(new Font(monoFontName, this.getFont().getStyle(), this.getFont().getSize())); 
		return label;
	}

	void refreshQueryResultsList(GregorianCalendar startDate, long days, Collection dayLoads,
		LoadedResource resource)
	{
		Iterator it;
		ResourceDayLoad next;
		ArrayList sortedDayLoads = new ArrayList(dayLoads.size());

		//TODO: would it be better to call this by date? There is no guarantee that 
		//the same resource will be returned each day, so the list may not be accurate?
		it = dayLoads.iterator();
		while (it.hasNext())
		{
			next = (ResourceDayLoad)it.next();
			// Each day load's resource gets the queried department's capacity. The row renderer
			// reads its capacity column from dayLoad.getResource().
			next.getResource().setLoadCapacity(resource.getLoadCapacity());
			insertDayLoadInOrder(sortedDayLoads, next);
		}
		mQueryResultsList.setListData(sortedDayLoads.toArray());
	}

	/**
	 * Insertion sort by date. The new load goes in before the first entry with a later date, so
	 * equal dates keep their arrival order. Example: with dates [1, 3], inserting 2 lands at index
	 * 1, and inserting another 3 lands at index 2.
	 */
	void insertDayLoadInOrder(ArrayList sortedDayLoads, ResourceDayLoad dayLoad)
	{
		Date newDate;
		Iterator it;
		ResourceDayLoad next;
		int index = 0;

		newDate = dayLoad.getDate();
		it = sortedDayLoads.iterator();
		while (it.hasNext())
		{
			next = (ResourceDayLoad)it.next();
			if (next.getDate().after(newDate))
			{
				// The method returns right after adding, so the iterator is never advanced over
				// the changed list.
				sortedDayLoads.add(index, dayLoad);
				return;
			}
			index++;
		}
		sortedDayLoads.add(index, dayLoad);
	}

	//==========================IThreadedComponent implementation===========================
	public JComponent getComponent()
	{
		return this;
	}

	public void initBeforeData()
	{
		createLayout();
	}

	/**
	 * Only a null result counts as failure. An empty collection still returns a default response.
	 */
	public RequestResponse getDataInBackground()
	{
		mLoadedResources = WorkFlowClient.getLoadedResources();
		if (mLoadedResources == null)
		{
			return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to get departments");
		} else
		{
			return new RequestResponse();
		}
	}

	public void initAfterData()
	{
		// The combo box exists only after createLayout has run in initBeforeData.
		mResourceComboBox.replaceAllItems(mLoadedResources);
	}

}
