/*
 * A vertical toolbar holding dashboard buttons, one toggle button per configured feed and an
 * ask-a-question button, and owning the single feed frame those feed buttons drive. Feeds come
 * from numbered configuration keys, and the feed frame and the dashboard frame go into the given
 * desktop pane. The constructor adds the buttons before it creates the feed frame, which works
 * because a feed button reaches the frame through getRssFrame only when clicked.
 */
package com.dordenia.client.rss;

import com.dordenia.client.ImageLoader;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.GradientToolbar;
import com.dordenia.client.custom.LinearGradientType;
import com.dordenia.client.custom.action.OpenURLAction;
import com.dordenia.client.custom.dashboard.Dashboard;
import com.dordenia.client.custom.dashboard.WidgetUID;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;

public class RSSToolBar extends GradientToolbar {
	
	private static final long serialVersionUID = 1L;
	private JDesktopPane contentPane;
	private InternalFeedFrame rssFrame;
	private List<Feed> feeds = null;
	private FeedButton[] toolbarButtons;

	public RSSToolBar(JDesktopPane contentPane){
		
		// Buttons stack from top to bottom in the order added: dashboard, feeds, then
		// ask-a-question.
		super(SwingConstants.VERTICAL);
		setGradientType(LinearGradientType.LEFT_TO_RIGHT);
		this.contentPane = contentPane;
		loadFeeds();
		initComponent();
	}

	private void initComponent(){
		
		setFloatable(false);
		//
		// feed components
		rssFrame = new InternalFeedFrame();
		contentPane.add(rssFrame);
		
		JInternalFrame dashboard = Dashboard.getInstance().getPresentation();
		// Index 1 puts the dashboard frame right after the feed frame in the desktop pane's child
		// order.
		contentPane.add(dashboard, 1);
	}
	
	private void loadFeeds() {
		
		feeds = new ArrayList<Feed>();
		URL url = null;
		String title = null;
		String iconFile = null;
		ImageIcon feedIcon = null;
		int feedIndex = 1;
		boolean hasMoreFeeds = true;
		String urlKey = null;
		String titleKey = null;
		String iconKey = null;

		//
		// Process feeds defined in the client configuration
		while (hasMoreFeeds) {

			// Reads feed.1, feed.2 and so on up to the first undefined url key, so a gap ends the
			// list: with feeds 1, 2 and 4 defined, only 1 and 2 load.
			urlKey = new StringBuilder("feed.").append(feedIndex).append(".url").toString();
			titleKey = new StringBuilder("feed.").append(feedIndex).append(".title").toString();
			iconKey = new StringBuilder("feed.").append(feedIndex).append(".icon").toString();
			if (ClientConfigurationAdapter.isPropertyDefined(urlKey)) {

				try {
					
					url = new URL(ClientConfigurationAdapter.getTextValue(urlKey));
					title = ClientConfigurationAdapter.getTextValue(titleKey);
					iconFile = ClientConfigurationAdapter.getTextValue(iconKey);
					feedIcon = ImageLoader.getImageLoader().getImageIcon(iconFile);
					feeds.add(new Feed(url, title, feedIcon));
				}catch (Exception e) {
					// A bad entry, such as a malformed URL, is printed and skipped, but the index
					// still advances, so later feeds still load.
					e.printStackTrace();
				}
				
				feedIndex++;
			}
			else {
				hasMoreFeeds = false;
			}
		}
		
		//
		// dashboard
		Dashboard.DashboardButton dashNormBtn = Dashboard.getInstance().getDashboardNormalButton();
		Dashboard.DashboardButton dashAlertUrgentBtn = Dashboard.getInstance().getDashboardAlertUrgentButton();
		Dashboard.DashboardButton dashAlertOpsBtn = Dashboard.getInstance().getDashboardAlertOperationalButton();
		Dashboard.DashboardButton dashAlertMarketBtn = Dashboard.getInstance().getDashboardAlertMarketingButton();

		// All four dashboard buttons share this listener, which records the open time on the user
		// before showing the dashboard.
		ActionListener btnListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SchedulingClient.getUser().setLastDashboardOpenDate(new Date());
				Dashboard.getInstance().display();
			}
		};
		dashNormBtn.addActionListener(btnListener);
		dashAlertUrgentBtn.addActionListener(btnListener);
		dashAlertOpsBtn.addActionListener(btnListener);
		dashAlertMarketBtn.addActionListener(btnListener);

		add(dashNormBtn);
		add(dashAlertUrgentBtn);
		add(dashAlertOpsBtn);
		add(dashAlertMarketBtn);

		// invisible by default
		dashAlertUrgentBtn.setVisible(false);
		// The three alert buttons start hidden, leaving only the normal dashboard button visible
		// at first.
		dashAlertOpsBtn.setVisible(false);
		dashAlertMarketBtn.setVisible(false);
		
		//
		// create all feed buttons
		toolbarButtons = new FeedButton[feeds.size()];
		for(int i=0; i<toolbarButtons.length; i++){
			
			toolbarButtons[i] = new FeedButton(this, feeds.get(i));
			add(toolbarButtons[i]);
		}
		
		//
		// ask a question button
		Icon icon = ClientConfigurationAdapter.getImageIcon(WidgetUID.WIDGET_DASHBOARD, "button.normal.icon");
		String helpRequestsUrlText = ClientConfigurationAdapter.getTextValue("help.requests.url");
		// The label, the dashboard's normal button icon and the configured help requests URL go to
		// OpenURLAction, and the button is rotated like the feed buttons.
		OpenURLAction getSatisfactionAction = new OpenURLAction("Ask a Question ", icon, helpRequestsUrlText);
		JButton getSatisfactionButton = new JButton(getSatisfactionAction);
		getSatisfactionButton.setUI(new VerticalButtonUI(90));
		add(getSatisfactionButton);		
	}
	
	public InternalFeedFrame getRssFrame() {
		return rssFrame;
	}
}
