/*
 * Shows a clinic's trial progress on the dashboard: a message image that depends on the day, a
 * progress bar with a days-elapsed label, a subscribe button and follow-us links. initBeforeData
 * builds every component with empty content. getDataInBackground loads the customer account and
 * the admin check into fields, and initAfterData fills the components from those fields. The calls
 * must come in that order, because initAfterData reads customerAccount and the components created
 * earlier. The widget hides itself when the account is subscribed, the price package has no trial,
 * or there is no trial start date.
 */
package com.dordenia.client.custom.dashboard.widgets;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The dashboard widget that displays a summary of the progress of customer trial 
 */
public class TrialStatusWidget extends TitledWidget {
	
	/**
	 * Set by getDataInBackground; initAfterData dereferences it without a null check.
	 */
	private CustomerAccount customerAccount;
	
	/**
	 * Result of the admin check in getDataInBackground; decides whether initAfterData enables the
	 * subscribe button.
	 */
	private boolean canSubscribe = false;

	/**
	 * Created empty so the layout can place it; initAfterData later sets the message image that
	 * depends on the day.
	 */
	private JLabel welcomeLbl;

	private JLabel statusLbl;

	private JProgressBar statusProgress;

	private JButton subscribeBtn;
	
	public TrialStatusWidget() {
		super(WidgetUID.WIDGET_TRIAL_STATUS, true);
	}

	public void initBeforeData() {
		super.init();
		
		// Grid position and span on the dashboard come from widget properties, each defaulting to
		// 1, so an unconfigured widget sits at cell (1,1) and covers one cell.
		int col = getIntProperty("location.x", 1); // $NON-NLS-1$
		int row = getIntProperty("location.y", 1); // $NON-NLS-1$
		int colSpan = getIntProperty("dimension.width", 1); // $NON-NLS-1$
		int rowSpan = getIntProperty("dimension.height", 1); // $NON-NLS-1$
	
		setBounds(new Rectangle(col, row, colSpan, rowSpan));
		
		createDefaultTrialPresentation();
	}
	
	private void createDefaultTrialPresentation() {
		Icon subscribeIco = getIconProperty("icon.subscribe"); // $NON-NLS-1$
		
		Icon facebookIco = getIconProperty("icon.facebook"); // $NON-NLS-1$
		Icon linkedInIco = getIconProperty("icon.linkedin"); // $NON-NLS-1$
		Icon twitterInIco = getIconProperty("icon.twitter"); // $NON-NLS-1$
		
		// create summary panel
		welcomeLbl = new JLabel();
		
		Icon productIcon = getIconProperty("icon.product.widget"); // $NON-NLS-1$
		JLabel productLbl = new JLabel(productIcon, JLabel.CENTER);
		
		// The range is fixed at 0..30. JProgressBar clamps larger values, so day 35 draws a full
		// bar.
		statusProgress = new JProgressBar(0, 30); // 30 = trial days
		statusProgress.setForeground(new Color(32, 63, 108));
		statusProgress.setMinimumSize(new Dimension(400, 20));
		
		statusLbl = new JLabel();
		statusLbl.setFont(new Font("Arial", Font.PLAIN, 20)); // $NON-NLS-1$

		JPanel statusPane = new JPanel();
		statusPane.setOpaque(false);
		statusPane.setLayout(new BorderLayout(5, 5));
		statusPane.add(statusProgress, BorderLayout.CENTER);
		statusPane.add(statusLbl, BorderLayout.EAST);
		
		// add Subscribe button
		subscribeBtn = ButtonManager.createClickableIconButton(subscribeIco, 
				ActionProvider.getActionProvider().getAction(720));
		
		// add Follow Us panel
		JLabel followLbl = new JLabel("Follow", JLabel.CENTER); // $NON-NLS-1$
		followLbl.setFont(new Font("Arial", Font.BOLD, 16)); // $NON-NLS-1$
		
		Icon csLogoIco = getIconProperty("icon.wcs.logo"); // $NON-NLS-1$
		JLabel csLogoLbl = new JLabel(csLogoIco);

		JLabel onLbl = new JLabel("on", JLabel.CENTER); // $NON-NLS-1$
		onLbl.setFont(new Font("Arial", Font.BOLD, 16)); // $NON-NLS-1$
		
		JPanel followActionsPane = new JPanel();
		followActionsPane.setOpaque(false);
		followActionsPane.add(ButtonManager.createClickableIconButton(facebookIco, getTextProperty("link.facebook", ""))); // $NON-NLS-1$ // $NON-NLS-2$
		followActionsPane.add(Box.createHorizontalStrut(5));
		followActionsPane.add(ButtonManager.createClickableIconButton(linkedInIco, getTextProperty("link.linkedin", ""))); // $NON-NLS-1$ // $NON-NLS-2$
		followActionsPane.add(Box.createHorizontalStrut(5));
		followActionsPane.add(ButtonManager.createClickableIconButton(twitterInIco, getTextProperty("link.twitter", ""))); // $NON-NLS-1$ // $NON-NLS-2$
		
		JPanel followPane = new JPanel();
		followPane.setOpaque(false);
		followPane.add(followLbl);
		followPane.add(Box.createHorizontalStrut(5));
		followPane.add(csLogoLbl);
		followPane.add(Box.createHorizontalStrut(5));
		followPane.add(onLbl);
		followPane.add(Box.createHorizontalStrut(5));
		followPane.add(followActionsPane);
		
		// create main layout
		Container contentPane = getContentPane();

		// The middle column centers every component between 9dlu margins. Components occupy rows
		// 2, 4, 6, 8 and 10, and the odd rows are fixed gaps.
		final String colSpecs = "9dlu, center:pref:grow, 9dlu";   //$NON-NLS-1$
	    final String rowSpecs = "10dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 12dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 10dlu";   //$NON-NLS-1$
	    contentPane.setLayout(new FormLayout(colSpecs, rowSpecs));
	    
	    CellConstraints cc = new CellConstraints();
	    contentPane.add(welcomeLbl, cc.xy(2, 2));
	    contentPane.add(productLbl, cc.xy(2, 4));
	    contentPane.add(statusPane, cc.xy(2, 6));
	    // The subscribe button is placed only when the clinic's price package includes package
	    // selection. initAfterData still enables or disables it either way.
	    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPackageSelection()) {
		    contentPane.add(subscribeBtn, cc.xy(2, 8));
	    }
	    contentPane.add(followPane, cc.xy(2, 10));
	}

	@Override
	public RequestResponse getDataInBackground() {
		customerAccount = CustomerClient.getCustomerClient().getCustomerAccountOfClinic();
		
		canSubscribe = UtilityClient.checkAuthForAdmin(new UserDBKey());
		
		// Returns an empty response whatever the lookups found; the results reach initAfterData
		// through the fields instead.
		return new RequestResponse();
	}

	public void initAfterData() {
		PricePackageAuthRuleSet ruleSet = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic();
		DayDate trialStartDay = DayDate.toDayDate(customerAccount.getTrialStartDateTime());
		
		if (customerAccount.isSubscribed() || !ruleSet.isIncludesCustomerTrial() || trialStartDay == null) {
			// no trial message to show
			setDisplayable(false);
		} else {
			// Blank 100x100 transparent image kept when no branch below matches, e.g. a negative
			// day count, or days 30 up to the limit minus one when trial.day.limit is above 30.
			Icon messageBubbleIco = new ImageIcon(new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB));
			
			// Days elapsed from the trial start day to today, as computed by DayDate.
			int trialDays = trialStartDay.calculateDifferenceInDays(new DayDate(new Date()));
			int trialDaysMax = getIntProperty("trial.day.limit", 30); // 30 = trial days // $NON-NLS-1$
			
			// Buckets with the default limit of 30: days 0-1 use trial.day.01, 2-24 trial.day.02,
			// 25-28 trial.day.25, 29 trial.day.29, and 30 or more trial.day.last. The fixed
			// thresholds are checked before the limit, so with limit 20, day 22 still gets
			// trial.day.02.
			if (trialDays == 0 || trialDays == 1) {
				messageBubbleIco = getIconProperty("trial.day.01"); // $NON-NLS-1$
			} else if (trialDays >= 2 && trialDays < 25) {
				messageBubbleIco = getIconProperty("trial.day.02"); // $NON-NLS-1$
			} else if (trialDays >= 25 && trialDays < 29) {
				messageBubbleIco = getIconProperty("trial.day.25"); // $NON-NLS-1$
			} else if (trialDays == 29) {
				messageBubbleIco = getIconProperty("trial.day.29"); // $NON-NLS-1$
			} else if (trialDays >= trialDaysMax) {
				messageBubbleIco = getIconProperty("trial.day.last"); // $NON-NLS-1$
			} 
			
			welcomeLbl.setIcon(messageBubbleIco);
			welcomeLbl.invalidate();
			
			// Day 26 with the default limit reads "26/30 days". The value isn't capped, so day 40
			// reads "40/30 days".
			statusLbl.setText(new StringBuilder().append(trialDays).append("/").append(trialDaysMax).append(" days").toString()); // $NON-NLS-1$ // $NON-NLS-2$ // $NON-NLS-3$
			statusLbl.invalidate();
			
			statusProgress.setValue(trialDays);
			statusProgress.invalidate();
			
			// Non-admins see a disabled button with a tooltip giving the reason. The tooltip is
			// cleared for admins so an earlier refusal text doesn't remain.
			if (canSubscribe) {
				subscribeBtn.setEnabled(true);
				subscribeBtn.setToolTipText(""); // $NON-NLS-1$
			} else {
				subscribeBtn.setEnabled(false);
				subscribeBtn.setToolTipText("Subscribe is only available to Clinic System Adinistrators"); // $NON-NLS-1$
			}
			subscribeBtn.invalidate();
			
			setDisplayable(true);
		}
	}

	@Override
	public boolean isInAlertUrgentStatus() {
		// no trial status is urgent
		return false;
	}

	/**
	 * Trial status never raises operational or marketing alerts either.
	 */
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
		// auto-display whenever the trial status is shown
		return isDisplayable();
	}
	
}
