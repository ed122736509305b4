/*
 * Builds one dashboard internal frame that lays out a set of widgets on a JGoodies FormLayout grid
 * and refreshes them when user-message database events arrive. initializeInstance creates the
 * shared instance; its constructor builds the frame and widgets, then registers with
 * DBEventPoller. refresh fetches every widget's data on a new thread, then on the event thread
 * runs initAfterData, lays out again, fits the frame to the desktop and chooses between showing
 * the frame or one of four vertical toggle buttons from the widgets' alert flags. The button
 * getters create each button on first call and cache it, so all callers share it.
 */
package com.dordenia.client.custom.dashboard;

import com.dordenia.client.DBEventPoller;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.dashboard.widgets.AccountStatusWidget;
import com.dordenia.client.custom.dashboard.widgets.CompensationWidget;
import com.dordenia.client.custom.dashboard.widgets.TrialStatusWidget;
import com.dordenia.client.custom.dashboard.widgets.UserMessageWidget;
import com.dordenia.client.custom.dashboard.widgets.UserRssMessageWidget;
import com.dordenia.client.rss.VerticalButtonUI;
import com.dordenia.remote.customer.UserMessageDBKey;
import com.dordenia.remote.util.DBEvent;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.IDBEventListener;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public final class Dashboard implements IDBEventListener {

	/**
	 * Null until initializeInstance runs, so getInstance returns null before that.
	 */
	private static Dashboard instance = null;

	/**
	 * Each call builds a new Dashboard, and each one registers itself with DBEventPoller in its
	 * constructor.
	 */
	public final static void initializeInstance(boolean isUserCompensatedProvider) { 
		instance = new Dashboard(isUserCompensatedProvider);
	}
	
	public final static Dashboard getInstance() { 
		return instance;
	}
	
	private final static String TITLE = "My Dashboard";
	
	/**
	 * True until refresh first shows the frame; it lets the auto-display rule open the frame only
	 * on the first data load.
	 */
	private boolean firstDataLoad = true;
	
	private JPanel contentPane;
	
	private JInternalFrame presentation;
	
	private List<IWidget> widgets = new ArrayList<IWidget>();
	

	private DashboardButton dashboardNormalBtn = null;
	private DashboardButton dashboardAlertUrgentBtn = null;
	private DashboardButton dashboardAlertOperationalBtn = null;
	private DashboardButton dashboardAlertMarketingBtn = null;
	
	private Dashboard(boolean isUserCompensatedProvider) {
		// The frame and widget list are built before the poller listener is added, so an incoming
		// event can only trigger refresh once the widgets exist.
		initBeforeData(isUserCompensatedProvider);
		addListeners();
	}
	
	public void initBeforeData(boolean isUserCompensatedProvider) {
		//  General Layout
		String title = ClientConfigurationAdapter.getTextValue(WidgetUID.WIDGET_DASHBOARD, WidgetConfigurationKeys.WIDGET_TITLE,TITLE);
		String columnSpecs = ClientConfigurationAdapter.getTextValue(WidgetUID.WIDGET_DASHBOARD, WidgetConfigurationKeys.DASHBOARD.LAYOUT_COLSPECS,null);
		String rowSpecs = ClientConfigurationAdapter.getTextValue(WidgetUID.WIDGET_DASHBOARD, WidgetConfigurationKeys.DASHBOARD.LAYOUT_ROWSPECS,null);
		// 510 by 500 is only the starting size; refresh later packs the frame and stretches it to
		// the desktop height.
		int width = ClientConfigurationAdapter.getIntValue(WidgetUID.WIDGET_DASHBOARD, "dimension.width", 510);
		int height = ClientConfigurationAdapter.getIntValue(WidgetUID.WIDGET_DASHBOARD, "dimension.height", 500);
		// Frame
		JInternalFrame frame = new JInternalFrame(title,true,true);
		// Keeps visibility tied to activation: the frame hides as soon as another frame takes
		// focus and shows again when activated.
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameDeactivated(InternalFrameEvent event) {
				event.getInternalFrame().setVisible(false);
			}
			public void internalFrameActivated(InternalFrameEvent event) {
				event.getInternalFrame().setVisible(true);
			}
		});
		// Closing only hides the frame, so the same frame can be shown again by display() or
		// refresh.
		frame.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
		Icon smallLogo = ClientConfigurationAdapter.getFrameIcon("icon.product.logo");
		frame.setFrameIcon(smallLogo);
		frame.setSize(width, height);
		// Add Content
		contentPane = new JPanel();
		JScrollPane contentScroller = new JScrollPane(contentPane,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		frame.setContentPane(contentScroller);
		contentPane.setLayout(new FormLayout(columnSpecs,rowSpecs));
		presentation = frame;
		// Starts from an empty list before the default widgets are added in a fixed order.
		widgets = new ArrayList<IWidget>();
		frame.setVisible(false);
		//Add default dashboard widgets
		// Compensated provider status
		if (isUserCompensatedProvider) {
			addWidget(new CompensationWidget());
		}
		// Account status
		addWidget(new AccountStatusWidget());
		// Trial status
		addWidget(new TrialStatusWidget());
		// User messages
		addWidget(new UserMessageWidget());
		addWidget(new UserRssMessageWidget());
		// Each widget's initBeforeData runs before the first doLayout, which asks every widget for
		// its component.
		for (IWidget widget : widgets) {
			widget.initBeforeData();
		}
		doLayout();
		
	}
	
		
	public JInternalFrame getPresentation() {
		return presentation;
	}
	
	/**
	 * This method defines the logic that constructs the application
	 * GUI panel and populates with widgets, defined in the current post registration.
	 * This method is intended to be invoked in initially (once) the presentation is built
	 * and set visible, and right after when the widgets has obtained their data and can
	 * release their panels). If it is invoked when a widget is providing its widget UI
	 * the content will be messed.
	 * This method is tolerant to be invoked just in time the widgets list is changed.
	 */
	protected void doLayout() {
		// Every widget component is removed first so repeated calls do not add it twice; a widget
		// that is not displayable is removed and not added back.
		CellConstraints cc = new CellConstraints();
		Iterator<IWidget> it = widgets.iterator();
		while(it.hasNext()) {
			IWidget widget = it.next();
			JComponent widgetUI = widget.getComponent();
			contentPane.remove(widgetUI);
			if (widget.isDisplayable()) {
				Rectangle bounds = widget.getBounds();
				if (bounds != null) {
					widgetUI.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
					// Bounds are read as grid cells: x is the column, y the row, width and height
					// the spans, so Rectangle(1,3,2,1) places the widget at column 1, row 3,
					// across two columns.
					contentPane.add(widgetUI,cc.xywh(bounds.x, bounds.y, bounds.width, bounds.height));
				}
				else {
					// A displayable widget without bounds stops the layout here, leaving later
					// widgets unplaced.
					throw new IllegalArgumentException("Widget [" + widget.getUID() + "] does not define the bounds property.");
				}
			}
		}
	}
	
	private void addWidget(IWidget widget) { 
		widgets.add(widget);
	}
	
	public void display() {		
		// Works as a toggle: a visible frame is hidden and only the normal button is left showing;
		// a hidden one is reloaded and forced visible.
		if (presentation.isVisible()) {
			presentation.setVisible(false);
			getDashboardAlertUrgentButton().setVisible(false);
			getDashboardAlertOperationalButton().setVisible(false);
			getDashboardAlertMarketingButton().setVisible(false);
			getDashboardNormalButton().setVisible(true);
			// Revalidates the button container so the visibility changes are reflected in its
			// layout.
			getDashboardNormalButton().getParent().validate();
		}
		else {
			refresh(true /*makeVisible*/);
		}
	}	
	
	/**
	 * Runs in three stages: data is fetched off the event thread, widgets rebuild on the event
	 * thread, then a later event-thread task lays out, sizes the frame and sets visibility.
	 * makeVisible true always shows the frame; false shows only a button except on the first load
	 * when a widget wants auto-display.
	 */
	public void refresh(final boolean makeVisible) {
		final List<IWidget> widgetList = widgets;
		final JInternalFrame presentationFrame = presentation;
		Runnable runner = new Runnable() {
			@Override
			public void run() {
				final List<RequestResponse> responseList = new ArrayList<RequestResponse>();
				for (IWidget widget : widgetList) {
					try {
						// One response per widget, in widget order; an exception becomes a
						// SYSTEM_ERROR response so the remaining widgets still load and the
						// failure is reported after layout.
						RequestResponse response = widget.getDataInBackground();
						responseList.add(response);
					}
					catch(Exception e) {
						responseList.add(new RequestResponse(RequestResponse.SYSTEM_ERROR,e));
						Debug.println(e);
					}
				}
				ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
					@Override
					public void run() {
						// Move the frame out of the screen area while it is rebuilt
						presentation.setLocation(-2000,-2000);
						
						for (IWidget widget : widgetList) {
							widget.initAfterData();
						}
						// Clears the indicator started before the worker thread, before the layout
						// task is queued.
						BusyComponent.endBusy();
					    // Layout is queued as a separate event-thread task that runs after every
					    // initAfterData call has returned, as doLayout requires widgets to have
					    // finished building their panels.
					    SwingUtilities.invokeLater(new Runnable() {
					    	public void run() {
					    		doLayout();
					    		// The frame must already sit inside a JDesktopPane; its size
					    		// drives the frame's height and position, and it owns any error
					    		// messages.
					    		JDesktopPane parent = UIUtils.searchParent(presentation.getParent(),JDesktopPane.class);
					    		
					            presentationFrame.validate();
					            presentationFrame.pack();
					            // Stretch the frame to the full desktop height, keeping its packed width
					            presentationFrame.setSize(presentationFrame.getWidth(), parent.getSize().height);
					            // Place the frame at the top right corner of the desktop
					            int x = parent.getSize().width - presentationFrame.getSize().width;
					            int y = 0;
					            // For a desktop 1280 wide and a packed frame 510 wide, x is 770,
					            // putting the frame flush with the right edge.
					            presentationFrame.setLocation(x,y);
					            
								// All four buttons are hidden first so that at most one of the
								// alert or normal buttons ends up visible.
								getDashboardAlertUrgentButton().setVisible(false);
								getDashboardAlertOperationalButton().setVisible(false);
								getDashboardAlertMarketingButton().setVisible(false);
								getDashboardNormalButton().setVisible(false);
								// A button only is shown when not forced visible and either this
								// is not the first load or no widget asks for auto-display; e.g.
								// on the first load with an auto-display widget the frame opens
								// even when makeVisible is false.
								if (!makeVisible && (!firstDataLoad || !isInAutoDisplayStatus())) {
									// If dashboard is not visible check for alert and show the appropriate button
									if (isInAlertUgentStatus()) {
										getDashboardAlertUrgentButton().setVisible(true);
									}
									else if (isInAlertOperationalStatus()) {
										getDashboardAlertOperationalButton().setVisible(true);
									}
									else if (isInAlertMarketingStatus()) {
										getDashboardAlertMarketingButton().setVisible(true);
									}
									else {
										getDashboardNormalButton().setVisible(true);
									}
								}
								else {
									// Show the dashboard together with the normal button
									firstDataLoad = false;
									// Brings the frame to the top of the desktop's stacking order
									// so it is not left behind other internal frames.
									presentationFrame.setVisible(true);
									presentationFrame.moveToFront();
									getDashboardNormalButton().setVisible(true);
								}
								getDashboardNormalButton().getParent().validate();

								// Every failed response gets its own message, shown after the
								// layout and visibility are settled.
								for (RequestResponse response : responseList) {
									if (! response.isOkay()) {
										ExceptionHandler.showMessage(parent, response);
									}
								}
					    	}
					    });
					}});
			}
		};
		// The busy indicator starts on the calling thread before the worker begins; every call
		// starts its own worker thread.
		BusyComponent.startBusy("Loading messages...");
		new Thread(runner).start();
	}
	
	private void addListeners() { 
		DBEventPoller.addEventListener(this);
	}
	
	public void handle(DBEvent event) { 
		// Only user-message events cause a reload, and with makeVisible false so the frame is not
		// forced open.
		if (event.getTypeKey() instanceof UserMessageDBKey) {
			refresh(false /*makeVisible*/);	
		}
	}
	
	public boolean isInAlertUgentStatus() {
		// True as soon as any widget reports the status; an empty list gives false, as in the
		// other three status checks.
		for (IWidget widget: widgets) { 
			if (widget.isInAlertUrgentStatus()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isInAlertOperationalStatus() {
		for (IWidget widget: widgets) { 
			if (widget.isInAlertOperationalStatus()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isInAlertMarketingStatus() {
		for (IWidget widget: widgets) { 
			if (widget.isInAlertMarketingStatus()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isInAutoDisplayStatus() {
		for (IWidget widget: widgets) { 
			if (widget.isInAutoDisplayStatus()) {
				return true;
			}
		}
		return false;
	}
	
	public DashboardButton getDashboardNormalButton() {
		if (dashboardNormalBtn != null) {
			return dashboardNormalBtn;
		}
		Icon icon = ClientConfigurationAdapter.getImageIcon(WidgetUID.WIDGET_DASHBOARD, WidgetConfigurationKeys.DASHBOARD.BUTTON_NORMAL_ICON);
		// Every button uses the fixed TITLE, not the configured frame title.
		final DashboardButton btn = new DashboardButton(TITLE,icon);
		dashboardNormalBtn = btn;
		return btn;
	}
	
	public DashboardButton getDashboardAlertUrgentButton() {
		if (dashboardAlertUrgentBtn != null) {
			return dashboardAlertUrgentBtn;
		}
		ImageIcon icon = ClientConfigurationAdapter.getImageIcon(WidgetUID.WIDGET_DASHBOARD, WidgetConfigurationKeys.DASHBOARD.BUTTON_ALERT_ICON);
		final DashboardButton btn = new DashboardButton(TITLE,icon);
		// The urgent button alone uses the alert icon; it and the operational button set a
		// background color, while the marketing button sets the same color as foreground.
		btn.setBackground(new Color(0,174,239));
		dashboardAlertUrgentBtn = btn;
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Deselects the toggle after each click so it never stays pressed.
				btn.setSelected(false);
			}
		});
		return btn;
	}
	public DashboardButton getDashboardAlertOperationalButton() {
		if (dashboardAlertOperationalBtn != null) {
			return dashboardAlertOperationalBtn;
		}
		ImageIcon icon = ClientConfigurationAdapter.getImageIcon(WidgetUID.WIDGET_DASHBOARD, WidgetConfigurationKeys.DASHBOARD.BUTTON_NORMAL_ICON);
		final DashboardButton btn = new DashboardButton(TITLE,icon);
		btn.setBackground(new Color(0,174,239));
		dashboardAlertOperationalBtn = btn;
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn.setSelected(false);
			}
		});
		return btn;
	}
	public DashboardButton getDashboardAlertMarketingButton() {
		if (dashboardAlertMarketingBtn != null) {
			return dashboardAlertMarketingBtn;
		}
		ImageIcon icon = ClientConfigurationAdapter.getImageIcon(WidgetUID.WIDGET_DASHBOARD, WidgetConfigurationKeys.DASHBOARD.BUTTON_NORMAL_ICON);
		final DashboardButton btn = new DashboardButton(TITLE,icon);
		btn.setForeground(new Color(0,174,239));
		dashboardAlertMarketingBtn = btn;
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn.setSelected(false);
			}
		});
		return btn;
	}

	/**
	 * Toggle button with a private constructor, so only Dashboard's getters create it; each is
	 * drawn through a VerticalButtonUI built with 90.
	 */
	public class DashboardButton extends JToggleButton {

		private static final long serialVersionUID = 1L;
		
		private DashboardButton(String title, Icon icon) {
			super(title);
			setUI(new VerticalButtonUI(90));
			setIcon(icon);
		}
		
	}
	
}
