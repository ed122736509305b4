/*
 * Shows the first of the clinic's active user messages as HTML in a read-only editor pane and
 * opens clicked links in the system browser. getDataInBackground stores the fetched messages in
 * mActiveMessages, and initAfterData and the alert checks read that array afterwards. The alert
 * level is the first message's priority string. It is reported only while that message changed
 * after the user last opened the dashboard.
 */
package com.dordenia.client.custom.dashboard.widgets;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.customer.UserMessage;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The dashboard widget that displays the active {@link UserMessage}.
 */
public class UserMessageWidget extends TitledWidget {

	private JEditorPane mMessageTextArea;
	
	/**
	 * Null when the fetch failed; only element 0 is ever displayed or used for alerts.
	 */
	private UserMessage[] mActiveMessages;
	
	public UserMessageWidget() {
		super(WidgetUID.WIDGET_USER_MESSAGE);
	}

	public void initBeforeData() {
		super.init();
		
		// Grid position and span come from widget properties, each defaulting to 1.
		int col = getIntProperty("location.x", 1); // $NON-NLS-1$
		int row = getIntProperty("location.y", 1); // $NON-NLS-1$
		int colSpan = getIntProperty("dimension.width", 1); // $NON-NLS-1$
		int rowSpan = getIntProperty("dimension.height", 1); // $NON-NLS-1$
	
		setBounds(new Rectangle(col, row, colSpan, rowSpan));
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new FormLayout(
				new ColumnSpec[] {
						FormFactory.RELATED_GAP_COLSPEC,
						ColumnSpec.decode("min(230dlu;pref)"),
						FormFactory.UNRELATED_GAP_COLSPEC,},
				new RowSpec[] {
						FormFactory.RELATED_GAP_ROWSPEC,
						RowSpec.decode("top:pref:grow"),
						FormFactory.UNRELATED_GAP_ROWSPEC,}));

		mMessageTextArea = new JEditorPane();
		mMessageTextArea.setEditable(false);

		CellConstraints cc = new CellConstraints();
		// Sits in the single middle column, which is sized to the smaller of 230dlu and the pane's
		// preferred width.
		contentPane.add(mMessageTextArea, cc.xyw(2, 2, 1));
		
		contentPane.setBackground(Color.WHITE);
		
		mMessageTextArea.addHyperlinkListener(new HyperlinkListener() {

			public void hyperlinkUpdate(HyperlinkEvent event) {
				  // Only activations (clicks) open a link; hover enter and exit events are
				  // ignored. Failures are logged through printMessage rather than shown to the
				  // user.
				  if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				        // Handle the hyperlink here 
					    URL target = event.getURL();
				        if (Desktop.isDesktopSupported()) {
								try {
									Desktop.getDesktop().browse(target.toURI());
								} catch (URISyntaxException err) {
									SchedulingClient.printMessage(new StringBuilder().
											append("Unable to display user message: "). // $NON-NLS-1$
											append(err.getClass().getSimpleName()). 
											append(" "). // $NON-NLS-1$ 
											append(err.getMessage()).toString()); 
								} catch (IOException err) {
									SchedulingClient.printMessage(new StringBuilder().
											append("Unable to display user message: "). // $NON-NLS-1$
											append(err.getClass().getSimpleName()). 
											append(" "). // $NON-NLS-1$ 
											append(err.getMessage()).toString()); 
								}
				        } else {
				        	SchedulingClient.printMessage("Unable to display user message since Desktop is not supported"); // $NON-NLS-1$
				        }
				    }
			}
		});
	}

	public RequestResponse getDataInBackground() {
		RequestResponse response = 
				CustomerClient.getCustomerClient().getActiveUserMessages();
		
		// On failure the old messages are discarded, so the widget hides and reports no alert
		// instead of showing stale content.
		if (response.isOkay()) {
			mActiveMessages = (UserMessage[]) response.getDetail();
		} else {
			mActiveMessages = null;
			String errMsg = ExceptionHandler.
					getErrorMessageString(response);
			SchedulingClient.printMessage(
					new StringBuilder().append("unable to get active user messages: "). // $NON-NLS-1$
					append(errMsg).toString()); 
		}
		
		// The response is returned as received, so the caller sees the same success or error.
		return response;
	}

	public void initAfterData() {
		// A message whose contents are only whitespace hides the widget, matching the check in
		// calculateAlertStatus.
		if (mActiveMessages != null && mActiveMessages.length != 0 && mActiveMessages[0].getContents().trim().length() != 0) {
			// display most relevant message
			mMessageTextArea.setContentType("text/html"); // $NON-NLS-1$
			mMessageTextArea.setText(mActiveMessages[0].getContents());
			mMessageTextArea.setSize(1, mMessageTextArea.getHeight()); // force minimum width
			mMessageTextArea.invalidate();

			setDisplayable(true);
		} else {
			setDisplayable(false);
		}
	}

	@Override
	public boolean isInAlertUrgentStatus() {
		// The three alert checks compare the priority with fixed strings; any other priority, or
		// null, matches none of them.
		return "Urgent".equals(calculateAlertStatus()); // $NON-NLS-1$ 
	}

	@Override
	public boolean isInAlertOperationalStatus() {
		return "OpInfo".equals(calculateAlertStatus()); // $NON-NLS-1$ 
	}

	@Override
	public boolean isInAlertMarketingStatus() {
		return "MarketInfo".equals(calculateAlertStatus()); // $NON-NLS-1$ 
	}

	private String calculateAlertStatus() {
		UserMessage [] msgs = mActiveMessages;
		
		Date lastDashboardOpenDate =
				SchedulingClient.getUser().getLastDashboardOpenDate();
		
		boolean hasMessageForDisplay = msgs != null 
				&& msgs.length > 0
				&& msgs[0].getContents().trim().length()>0;

		// Example: if the dashboard was last opened at noon and the message changed at 1 pm, its
		// priority is returned, while a message changed at 11 am yields null. A user who has never
		// opened the dashboard sees every message as new.
		if (hasMessageForDisplay && 
				(lastDashboardOpenDate == null ||
				lastDashboardOpenDate.before(msgs[0].getChangeTimeStamp()))) {
			
			return msgs[0].getPriority();
		}
		
		return null;
	}
	
	@Override
	public boolean isInAutoDisplayStatus() {
		// never auto-display widget
		return false;
	}
	
}
