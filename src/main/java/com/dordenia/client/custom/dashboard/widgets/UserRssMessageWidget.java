/*
 * Shows HTML produced from a configured RSS feed in a read-only editor pane, and opens links in
 * the system browser. initBeforeData parses the feed URL, builds the pane with a Loading
 * placeholder and starts getDataInBackground on a new thread. getDataInBackground fetches the feed
 * content again at most once every five minutes. initAfterData loads the stored HTML into the pane
 * or hides the widget.
 */
package com.dordenia.client.custom.dashboard.widgets;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.dashboard.WidgetUID;
import com.dordenia.client.rss.Feed;
import com.dordenia.client.rss.HtmlContentProvider;
import com.dordenia.client.rss.IContentProvider;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Rectangle;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The dashboard widget that shows the content of the configured RSS feed.
 */
public class UserRssMessageWidget extends TitledWidget {
	
	private Feed mFeed;

	/**
	 * Stays null until getDataInBackground has fetched once; while it is null, initAfterData hides
	 * the widget.
	 */
	private String mFeedContent;

	private JEditorPane mEditorPane;

	/**
	 * Time of the last fetch, used to limit how often the feed is fetched; null makes the next
	 * call fetch.
	 */
	private Date mLastLoadDate = null;
	
	public UserRssMessageWidget() {
		super(WidgetUID.WIDGET_USER_RSS_MESSAGE);
	}

	@Override
	public void initBeforeData() {
		super.init();
		
		String feedURL = getTextProperty("link.user.rss.message", ""); // $NON-NLS-1$, $NON-NLS-2$

		try {
			// A configured link that isn't a valid URL skips the layout and the background load
			// and hides the widget.
			mFeed = new Feed(new URL(feedURL), null, null);
			createLayout();
			mEditorPane.setText("<html><center>Loading...</center></html>"); // $NON-NLS-1$
			addListeners();
			// The first load runs on a separate thread, so building the widget doesn't wait on the
			// network.
			ThreadUtilities.runInNewThread(new Runnable() {
				public void run() {
					getDataInBackground();
				}
			});
			
		} catch (MalformedURLException e) {
			// do not display
			setDisplayable(false);
		}
	}
	
	private void createLayout() {
		int col = getIntProperty("location.x", 1); // $NON-NLS-1$
		int row = getIntProperty("location.y", 1); // $NON-NLS-1$
		int colSpan = getIntProperty("dimension.width", 1); // $NON-NLS-1$
		int rowSpan = getIntProperty("dimension.height", 1); // $NON-NLS-1$
	
		setBounds(new Rectangle(col, row, colSpan, rowSpan));
		
		Container contentPane = getContentPane();
		
		mEditorPane = new JEditorPane();
		mEditorPane.setContentType("text/html"); // $NON-NLS-1$
		mEditorPane.setEditable(false);
		
		final String colSpecs = "0dlu, [pref,240dlu], 0dlu";   //$NON-NLS-1$
	    final String rowSpecs = "0dlu, top:pref:grow, 0dlu";   //$NON-NLS-1$
	    contentPane.setLayout(new FormLayout(colSpecs, rowSpecs));
	    
	    CellConstraints cc = new CellConstraints();
	    contentPane.add(mEditorPane, cc.xyw(2, 2, 1, CellConstraints.FILL, CellConstraints.FILL));
	}
	
	private void addListeners() {
		mEditorPane.addHyperlinkListener(new HyperlinkListener() {

			public void hyperlinkUpdate(HyperlinkEvent event) {
	            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
	                if (Desktop.isDesktopSupported()) {
	                    Desktop desktop = Desktop.getDesktop();
	                    // If the desktop exists but can't browse, the click does nothing. Other
	                    // failures are shown in a dialog.
	                    if (desktop.isSupported(Desktop.Action.BROWSE)) {
	                        try {
	                            desktop.browse(event.getURL().toURI());
	                        } catch (Exception e) {
	                    		ExceptionHandler.showMessage(UserRssMessageWidget.this.getComponent(), e);
	                        }
	                    }
	                } else {
	            		ExceptionHandler.showMessage(UserRssMessageWidget.this.getComponent(), "unable to open web links on this computer"); // $NON-NLS-1$
	                }
	            }
			}
			
		});
	}
	
	@Override
	public void initAfterData() {
		if (mFeedContent == null) {
			setDisplayable(false);
		} else {
			try {
				HTMLEditorKit kit = (HTMLEditorKit)mEditorPane.getEditorKit();
			    Document doc = mEditorPane.getDocument();
			    StringReader reader = new StringReader(mFeedContent);
			    // Clearing first makes kit.read at offset 0 replace the old feed text instead of
			    // inserting the new text before it.
			    mEditorPane.setText(""); // clear the document before reading the feed content // $NON-NLS-1$
			    kit.read(reader, doc, 0);
		    	setDisplayable(true);
			    // Moves the view back to the top of the newly read content.
			    mEditorPane.setCaretPosition(0);
			} catch (Exception e) {
				SchedulingClient.printMessage(new StringBuilder().append(e.getClass().getName()).append("  ").append(e.getMessage()).toString()); // $NON-NLS-1$
				Debug.println(e);
				// Any failure restores the placeholder text and hides the widget, leaving the pane
				// as it was before the first load.
				mEditorPane.setText("<html><center>Loading...</center></html>"); // $NON-NLS-1$
				setDisplayable(false);
			}			
		}
	}

	@Override
	public synchronized RequestResponse getDataInBackground() {
		// Example: after a load at 10:00:00, a call at 10:04:59 reuses the stored content, while
		// one at 10:05:01 is more than 300000 ms later and fetches again. A widget that isn't
		// displayable never fetches.
		Date loadDate = new Date();
		
		// refresh the load data every 5 minutes
		if (isDisplayable() &&
				(mLastLoadDate == null || loadDate.getTime() - mLastLoadDate.getTime() > (5 * 60 * 1000))) {
			mLastLoadDate = loadDate;
			
			IContentProvider<String> contentProvider = new HtmlContentProvider(mFeed);
			mFeedContent = contentProvider.getContent();
		}
		
		return new RequestResponse();
	}

	@Override
	public boolean isInAlertUrgentStatus() {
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
		// never auto-display widget
		return false;
	}

}
