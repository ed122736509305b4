/*
 * Shows an overdue-balance notice with a suspension date, a renew button and contact text, built
 * in three steps that share the widget's fields. initBeforeData creates the labels with empty
 * text, the button and the form layout. getDataInBackground requests the account's unpaid invoice
 * and runs the admin check, storing both in fields. initAfterData then fills the labels from the
 * invoice and enables or disables the button. With no invoice stored the widget marks itself not
 * displayable, and auto-display follows that flag.
 */
package com.dordenia.client.custom.dashboard.widgets;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DesktopAdapter;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.CustomerInvoice;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class AccountStatusWidget extends TitledWidget {

	/**
	 * Set only when the unpaid-invoice request succeeds; null means nothing to show, and
	 * initAfterData then hides the widget.
	 */
	private CustomerInvoice outstandingInvoice;

	private JLabel outstandingBalanceLbl;
	private JLabel gracePeriodLbl;
	private JButton paymentActionBtn;
	/**
	 * Result of the admin check done in getDataInBackground; initAfterData uses it to enable or
	 * disable the payment button.
	 */
	private boolean canSubscribe=false;

	public AccountStatusWidget() {
		super(WidgetUID.WIDGET_ACCOUNT_STATUS);
	}

	@Override
	public void initBeforeData() {

		// do default widget initialization
		super.init();
		
		// Checked after super.init(); when not displayable, nothing below is built and the label
		// and button fields stay null.
		if (!isDisplayable()) {
			return;
		}

		// # Parse the widget interface parameters.
		int col = getIntProperty("location.x", 1);
		// Position and span come from widget properties, each defaulting to 1, and are packed into
		// the Rectangle as column, row, width span and height span.
		int row = getIntProperty("location.y", 1);
		
		int colSpan = getIntProperty("dimension.width", 1);
		int rowSpan = getIntProperty("dimension.height", 1);
		
		// set the location/dimension constraints within the super panel
		setBounds(new Rectangle(col, row, colSpan, rowSpan));
		
		// # create initial presentation objects
		Color fgColor = Color.decode("0x21406e");
		
		// get the default GUI label font
		Font labelFont = UIManager.getFont("Label.font");
		
        // The label font is bold either way; it is passed to shrink with 3 when the GUI is
        // resized, otherwise to expand with 1.
        if (DesktopAdapter.shouldResizeGUI()) {
		    labelFont = FontUtils.shrink(FontUtils.convertToBold(labelFont), 3);
        } else {
		    labelFont = FontUtils.expand(FontUtils.convertToBold(labelFont), 1);
        }
		
		// Text stays empty until initAfterData has the invoice date.
		outstandingBalanceLbl = new JLabel("", SwingConstants.CENTER);
		outstandingBalanceLbl.setFont(labelFont);
		outstandingBalanceLbl.setForeground(fgColor);

		gracePeriodLbl = new JLabel("", SwingConstants.CENTER);
		gracePeriodLbl.setFont(labelFont);
		gracePeriodLbl.setForeground(fgColor);

		// obtain payment icon
		Icon paymentActionIco = getIconProperty("payment.action");

		// construct the simplesignon/subscription URL
		String subscriptionAppURL = ClientConfigurationAdapter.getTextValue("subscription.app");
		String renewURL = ClientConfigurationAdapter.getTextValue("subscription.renew");
		// Plain concatenation with no separator: values A, B and account C give ABC; a missing app
		// URL becomes the text "null" through String.valueOf.
		final String paymentLink = new StringBuilder(String.valueOf(subscriptionAppURL)).append(renewURL).append(SchedulingClient.getUser().getCustomerAccountUUID()).toString();

		paymentActionBtn = ButtonManager.createClickableIconButton(paymentActionIco);
		paymentActionBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		// Captured as final so the listener can centre its message dialog over this widget.
		final Component presentation = getComponent();

		paymentActionBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// The modal message blocks until dismissed; only then is the link opened, and the
				// browser call comes before logoff and shutdown so it runs before the client
				// exits.
				String respMsg = "You will be logged off and taken to the shopping cart.";

				JOptionPane.showMessageDialog(presentation, respMsg, "Renew Account", JOptionPane.INFORMATION_MESSAGE);

				DesktopAdapter.browse(paymentLink);

				SchedulingClient.logoff(true);
				SchedulingClient.shutdown();
			}
		});

		// # Create super panel items
		StringBuilder sb2 = new StringBuilder("");

		// Inserted as-is into the HTML label, so the default is shown when the property is
		// missing.
		String contactPhoneNumber = getTextProperty("accounts.phone.number",	"accounts@billing.example");

		sb2.append(new StringBuilder("<html><h4>Question regarding your account? Contact us at ").append(contactPhoneNumber).append(".</h4></html>").toString());
		
		JLabel contactInfoLbl = new JLabel(sb2.toString(), SwingConstants.CENTER);
		contactInfoLbl.setForeground(fgColor);
		contactInfoLbl.setFont(labelFont);
		
		// # Build the superpanel
		String colSpecs = "9dlu,center:default,9dlu";
		// Components sit in the centre column 2 on rows 2, 4, 6 and 8; the other rows and columns
		// are fixed padding.
		String rowSpecs = "10dlu, center:pref, 7dlu, center:pref, 7dlu, center:pref, 7dlu, center:pref,10dlu";

		Container contentPane = getContentPane();
		contentPane.setLayout(new FormLayout(colSpecs, rowSpecs));

		CellConstraints cc = new CellConstraints();
		contentPane.add(outstandingBalanceLbl, cc.xy(2, 2));
		
		// Without package selection the button is never added, yet initAfterData still sets its
		// state.
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPackageSelection()) {
			contentPane.add(paymentActionBtn, cc.xy(2, 4));
		}
		contentPane.add(gracePeriodLbl, cc.xy(2, 6));
		contentPane.add(contactInfoLbl, cc.xy(2, 8));
	}

	@Override
	public RequestResponse getDataInBackground() {

		// Only fields are written here; the Swing components are updated later in initAfterData.
		String customerAccountUUID = SchedulingClient.getUser().getCustomerAccountUUID();
		CustomerCRG.GetUnpaidCustomerInvoiceCR request = new CustomerCRG.GetUnpaidCustomerInvoiceCR(customerAccountUUID);
		RequestResponse response = SchedulingClient.issueRequest(request);
		if(response.isOkay()) {
			outstandingInvoice = (CustomerInvoice) response.getDetail();
		}
		// Runs whether or not the invoice request succeeded, and the response is returned either
		// way.
		canSubscribe= UtilityClient.checkAuthForAdmin(new UserDBKey());
		return response;
	}

	@Override
	public void initAfterData() {

		// Reached when the request failed or returned no invoice; the labels keep their empty
		// text.
		if(outstandingInvoice == null) {
			setDisplayable(false);
			return;
		}
		
		// compose the message that notifies the user that the account is due.

		StringBuilder sb1 = new StringBuilder();
		sb1.append("You have an outstanding balance");

		// Five M letters give the full month name, followed by a two-digit day and four-digit
		// year.
		DateFormat formatter = new SimpleDateFormat("MMMMM dd, yyyy");
		Date invoiceDate = DayDateTime.toDate(outstandingInvoice.getInvoiceCreatedDateTime());

		sb1.append(" which was due ").append(formatter.format(invoiceDate));
		sb1.append(".");

		outstandingBalanceLbl.setText(new StringBuilder("<html><h3>").append(sb1.toString()).append("</h3></html>").toString());
		outstandingBalanceLbl.invalidate();
		// suspension date = invoice date + grace period days
		int graceDayLimit = getIntProperty("grace.day.limit", 22);
		Calendar cal = new GregorianCalendar();
		cal.setTime(invoiceDate);
		cal.add(Calendar.DAY_OF_YEAR,graceDayLimit);
		StringBuffer buf = new StringBuffer("<html><h3>");
		buf.append("Please enter your payment to avoid automatic service suspension on ");
		buf.append(formatter.format(cal.getTime()));
		buf.append("</h3></html>");
		gracePeriodLbl.setText(buf.toString());
		
		gracePeriodLbl.invalidate();
		// Admins get an enabled button with an empty tooltip; everyone else sees it disabled with
		// the reason as tooltip.
		if(canSubscribe) {
			paymentActionBtn.setEnabled(true);
			paymentActionBtn.setToolTipText("");
		}else {
			paymentActionBtn.setEnabled(false);
			paymentActionBtn.setToolTipText("Payment function is only available to Clinic System Adinistrators");
		}
		// Invalidation marks the changed components so the next layout pass resizes them for the
		// new text.
		paymentActionBtn.invalidate();
		getContentPane().invalidate();
		
		// Set explicitly so a widget hidden by an earlier load shows again once an invoice exists.
		setDisplayable(true);
	}

	@Override
	public boolean isInAlertUrgentStatus() {
		// This widget never raises an urgent, operational or marketing alert; only auto-display
		// varies.
		return false;
	}

	@Override
	public boolean isInAlertOperationalStatus() {
		return false;
	}

	@Override
	public boolean isInAlertMarketingStatus() {
		return false;
	}

	@Override
	public boolean isInAutoDisplayStatus() {
		return isDisplayable();
	}

}
