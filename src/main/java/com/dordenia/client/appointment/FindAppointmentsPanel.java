/*
 * Swing panel that shows the free appointment times for one day at a clinic location and lets the
 * user step back or forward a day at a time. createLayout builds the header, instruction labels
 * and an empty list area. getDataInBackground then fetches the times for the start date, and
 * initAfterData turns them into a selectable list and wires the arrow buttons. Each arrow moves
 * the shared mStartTime by one day, fetches that day in a background step and rebuilds the list.
 * Selecting a row records the chosen time for getAppointmentDateTime and enables or disables the
 * parent dialog's OK button.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionInternalDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AvailableAppointmentInfo;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FindAppointmentsPanel implements IActionPanel
{
    private JPanel mPanel;
    private ActionInternalDialog mParent;
    private AppointmentType mApptType;
    private boolean mOverbook;
    private ClinicLocationDBKey mLocation;
    private GregorianCalendar mStartTime;
    private JButton mPrevButton = ButtonManager.createButton("<");
    private JButton mNextButton = ButtonManager.createButton(">");
    private JPanel mListPanel = null;
    private JScrollPane mListScrollPanel = new JScrollPane();
    private JList mAppointmentTimeList = null;
    /**
     * Short header date: month abbreviation and two-digit day, so the fifth day of March shows as
     * "Mar 05" in an English locale.
     */
    private SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd");
    /**
     * Format for list rows: 12-hour time with AM/PM marker, then weekday, full month name, day and
     * four-digit year, with a space at each end.
     */
    private SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(" hh:mma - EEEE MMMM dd, yyyy ");
    private JLabel mFindApptLabel = new JLabel();
    private JLabel mFindApptLabel2 = new JLabel();
    private JLabel mInstructionsText1;
    private JLabel mInstructionsText2;
    private String mFindApptTxt = "Available appointment times at";
    private String mNoApptTxt = "Required resources are not available at";
    /**
     * Chosen appointment time. It is set to the first row when a list is built and updated on each
     * selection. A day with no times leaves the previous value in place.
     */
    private Date mApptDate = null;
    /**
     * Filled by getDataInBackground and consumed by initAfterData.
     */
    private AvailableAppointmentInfo[] mAvailableAppointmentTimes;

    public FindAppointmentsPanel(AppointmentType type, GregorianCalendar startTime, boolean overbook, ClinicLocationDBKey locationKey)
    {
        mApptType = type;
        // Cloned because the arrow buttons change mStartTime in place, which would otherwise
        // change the caller's calendar.
        mStartTime = (GregorianCalendar)startTime.clone();
        mOverbook = overbook;
        mLocation = locationKey;
    }

    public void initBeforeData()
    {
        createLayout();
    }

    private void createLayout()
    {
        mPanel = new JPanel();
        mPanel.setOpaque(false);
        mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));

        String findApptTxt = mFindApptTxt;
        // Second header line, for example "<location name> on Mar 05". The arrow buttons rebuild
        // it the same way after each day change.
        String findApptTxt2 = mLocation.getEntityName().getSimple() + " on " + DATE_FORMAT.format(mStartTime.getTime());
        mFindApptLabel.setText(findApptTxt);
        mFindApptLabel2.setText(findApptTxt2);
        mFindApptLabel.setHorizontalAlignment(SwingConstants.CENTER);
        mFindApptLabel2.setHorizontalAlignment(SwingConstants.CENTER);

        JPanel appointmentInfoPanel = new JPanel();
        appointmentInfoPanel.setOpaque(false);
        appointmentInfoPanel.setLayout(new BoxLayout(appointmentInfoPanel, BoxLayout.Y_AXIS));
        appointmentInfoPanel.add(Box.createVerticalStrut(10));
        appointmentInfoPanel.add(mFindApptLabel);
        appointmentInfoPanel.add(mFindApptLabel2);
        appointmentInfoPanel.add(Box.createVerticalStrut(10));

        JPanel topPanel = new JPanel();
        topPanel.setOpaque(false);
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.add(Box.createHorizontalStrut(5));
        topPanel.add(mPrevButton);
        topPanel.add(Box.createHorizontalStrut(5));
        topPanel.add(Box.createHorizontalGlue());
        topPanel.add(appointmentInfoPanel);
        topPanel.add(Box.createHorizontalGlue());
        topPanel.add(Box.createHorizontalStrut(5));
        topPanel.add(mNextButton);
        topPanel.add(Box.createHorizontalStrut(5));

        mPanel.add(topPanel);
        // instructions labels
        mPanel.add(Box.createVerticalStrut(5));
        mInstructionsText1 = new JLabel();
        mInstructionsText1.setHorizontalAlignment(SwingConstants.CENTER);
        mInstructionsText2 = new JLabel();
        mInstructionsText2.setHorizontalAlignment(SwingConstants.CENTER);
        JPanel instructionPanel = new JPanel();
        instructionPanel.setOpaque(false);
        instructionPanel.setLayout(new BoxLayout(instructionPanel, BoxLayout.X_AXIS));
        instructionPanel.add(Box.createHorizontalStrut(7));
        instructionPanel.add(Box.createHorizontalGlue());
        // One column with as many rows as needed, so the two instruction lines stack vertically.
        JPanel instructionsTextPanel = new JPanel(new GridLayout(0,1));
        instructionsTextPanel.add(mInstructionsText1);
        instructionsTextPanel.add(mInstructionsText2);
        instructionPanel.add(instructionsTextPanel);
        instructionPanel.add(Box.createHorizontalGlue());
        instructionPanel.add(Box.createHorizontalStrut(5));
        mPanel.add(instructionPanel);

        mPanel.add(Box.createVerticalStrut(5));

        mListPanel = new JPanel();
        mListPanel.setOpaque(false);
        mListPanel.setLayout(new BoxLayout(mListPanel, BoxLayout.Y_AXIS));
        // An empty scroll pane holds the space until data arrives; createList replaces it with one
        // that wraps the real list.
        mListPanel.add(mListScrollPanel);

        JPanel mainPanel = new JPanel();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        mainPanel.add(Box.createHorizontalStrut(50));
        mainPanel.add(mListPanel);
        mainPanel.add(Box.createHorizontalStrut(50));

        mPanel.add(mainPanel);
    }

    public JComponent getComponent()
    {
        return mPanel;
    }

    public void setParent(ActionInternalDialog parent)
    {
        mParent = parent;
    }

    public RequestResponse getDataInBackground()
    {
        // get the available appointment times for the start date
        RequestResponse response = SchedulingClient.issueRequest
                (new AppointmentCRG.FindAvailableAppointmentTimesForDateCR(mApptType, mStartTime, mOverbook, mLocation));

        // The response detail is cast to an array of available times. A null detail gives an empty
        // list in createList.
        mAvailableAppointmentTimes = (AvailableAppointmentInfo[])response.getDetail();

        // return response to caller
        return response;
    }

    /**
     * Returns the same panel as getComponent.
     */
    public Object getDisplayedItem()
    {
        return mPanel;
    }

    public String getEditErrorMessage()
    {
        // no error message needed
        return null;
    }

    public void initAfterData()
    {
        createList(mAvailableAppointmentTimes);
        createButtons();
    }

    /**
     * Rebuilds the list from scratch for the given times, with one Date entry per available slot
     * in array order. A null or empty array yields an empty list, which switches the panel to its
     * "not available" texts and disables OK.
     */
    void createList(AvailableAppointmentInfo[] availableTimes)
    {
        DefaultListModel listModel = new DefaultListModel();
        if (availableTimes != null)
        {
            for (int i=0; i < availableTimes.length; i++)
            {
                DayDateTime start = availableTimes[i].getStartTime();
                Date startTime = start.toDate();
                // The first entry becomes the default choice, matching the row preselected further
                // down.
                if (i==0) mApptDate = startTime;
                listModel.addElement(startTime);
            }
        }

        mAppointmentTimeList = new JList(listModel);
        // One text field is reused to draw every cell: white background unless the row is
        // selected, and Date values formatted with TIME_FORMAT.
        mAppointmentTimeList.setCellRenderer(new ListCellRenderer()
                {
                    private JTextField mField;

                    {
                        mField = new JTextField();
                        mField.setBorder(BorderFactory.createEmptyBorder());
                    }

                    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
                            boolean cellHasFocus )
                    {
                        mField.setBackground( isSelected ? list.getSelectionBackground() : Color.WHITE);
                        if (value instanceof Date)
                            mField.setText( TIME_FORMAT.format((Date)value)  );
                        else
                            mField.setText(String.valueOf(value));
                        return mField;
                    }
                });

        mAppointmentTimeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Row 0 is selected before the listener is added, so the listener does not see this
        // selection. mApptDate was already set from index 0, and the final call in this method
        // updates the labels and the OK button.
        if (listModel.size() > 0) mAppointmentTimeList.setSelectedIndex(0);
        mAppointmentTimeList.addListSelectionListener
        ( new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent evt)
                    {

                        // Skips the intermediate events sent while a selection is still changing,
                        // such as during a mouse drag.
                        if (evt.getValueIsAdjusting()) return;
                        Date apptDate = (Date)mAppointmentTimeList.getSelectedValue();
                        setItemSelectedAppearence(!mAppointmentTimeList.isSelectionEmpty());
                        // A cleared selection gives null here, so the last chosen time is kept.
                        if (apptDate != null) mApptDate = apptDate;
                    }
                }
        );
        mAppointmentTimeList.setVisibleRowCount(7);

        // The old scroll pane is discarded and a new one wraps the new list. mListPanel is then
        // emptied and refilled so that the new pane is the one displayed.
        mListScrollPanel.removeAll();
        mListScrollPanel = new JScrollPane(mAppointmentTimeList);
        mListScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mListScrollPanel.setVisible(true);

        mListPanel.removeAll();
        mListPanel.add(mListScrollPanel);
        mListPanel.revalidate();
        // Sets the headline, instructions and OK button from whether any row is selected. That is
        // true exactly when the list has at least one time.
        setItemSelectedAppearence(!mAppointmentTimeList.isSelectionEmpty());
    }

    public void createButtons()
    {
        // Arrow-button action. The pre-step runs first, then the server request, then the UI
        // rebuild. Each instance keeps its own mAppointmentTimes.
        class ButtonListener extends AbstractThreadedAction
        {
            private AvailableAppointmentInfo[] mAppointmentTimes;
            private boolean mLookForward;

            ButtonListener(boolean lookForward)
            {
                super(FindAppointmentsPanel.this.getComponent(), "");
                mLookForward = lookForward;
            }

            public RequestResponse beforeBackgroundThread(ActionEvent e)
            {
                // Moves one day forward or back and resets the time to midnight, so the request
                // covers the whole new day. For example, a 14:30 start becomes 00:00 of the next
                // day.
                mStartTime.add(GregorianCalendar.DATE, (mLookForward ? 1 : -1));
                mStartTime.set(GregorianCalendar.HOUR_OF_DAY, 0 );
                mStartTime.set(GregorianCalendar.MINUTE, 0 );
                mStartTime.set(GregorianCalendar.SECOND, 0 );

                return super.beforeBackgroundThread(e);
            }

            public RequestResponse inBackgroundThread(ActionEvent e ) throws Exception
            {
                RequestResponse response = SchedulingClient.issueRequest
                (new AppointmentCRG.FindAvailableAppointmentTimesForDateCR(mApptType, mStartTime, mOverbook, mLocation));
                // On a response that is not okay, mAppointmentTimes keeps its earlier value, or
                // null if this button has never fetched successfully.
                if (response.isOkay())
                {
                    mAppointmentTimes = (AvailableAppointmentInfo[])response.getDetail();
                }
                return response;
            }

            public void afterBackgroundThread(ActionEvent e)
            {
                // Rebuilds the list, refreshes the header date from the already moved mStartTime,
                // and repacks the parent dialog so it fits the new list.
                createList(mAppointmentTimes);
                String findApptTxt2 = mLocation.getEntityName().getSimple() + " on " + DATE_FORMAT.format(mStartTime.getTime());
                mFindApptLabel2.setText(findApptTxt2);
                mParent.pack();
            }
        };

        // add listeners for the buttons
        mPrevButton.addActionListener( new ButtonListener(false) );
        mPrevButton.setToolTipText("View previous day");
        mNextButton.addActionListener( new ButtonListener(true) );
        mNextButton.setToolTipText("View next day");
        mAppointmentTimeList.getSelectedIndex();
    }

    /**
     * Switches the headline between the "available" and "not available" texts and the matching
     * instructions. The OK button is enabled only when a row is selected.
     */
    private void setItemSelectedAppearence(boolean itemSelected)
    {
        if (itemSelected)
        {
            mFindApptLabel.setText(mFindApptTxt);
            mInstructionsText1.setText("");
            mInstructionsText2.setText("Please select a time and click 'OK'.");
        }
        else
        {
            mFindApptLabel.setText(mNoApptTxt);
            mInstructionsText1.setText("Please use arrows to find available ");
            mInstructionsText2.setText("appointments times for another day.");
        }

        mPanel.updateUI();
        // The OK button is left alone until setParent has supplied a dialog.
        if (mParent != null)
            mParent.enableOKButton(itemSelected);
    }

    /**
     * Returns the time chosen in the list. If the current day has no times, it is the value left
     * from an earlier list, or null if no list has had entries.
     */
    public Date getAppointmentDateTime()
    {
        return mApptDate;
    }

    /**
     * The panel sends no request of its own on OK; it returns an empty response, and the chosen
     * time is read through getAppointmentDateTime.
     */
    public RequestResponse issueActionRequest()
    {
        return new RequestResponse();
    }

}
