/*
 * A vertical toggle button for one feed that drives the toolbar's shared feed frame through a
 * threaded action in three steps. Before the background work it picks the frame's feed and
 * visibility, in the background it builds the feed's HTML, and afterwards it loads that HTML into
 * the frame. Each step runs only when the event's action command matches this button's own, which
 * Swing takes from the button text by default.
 */
package com.dordenia.client.rss;

import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;

import javax.swing.JToggleButton;

public class FeedButton extends JToggleButton{

	private static final long serialVersionUID = 1L;
	private Feed feed;
	private RSSToolBar parentToolBar;
	
	public FeedButton(RSSToolBar parentToolbar, Feed feed) {
		super(feed.getTitle(), feed.getIcon());
		this.parentToolBar = parentToolbar;
		this.feed = feed;
		super.setUI(new VerticalButtonUI(90));
		initActionListeners();
	}
	
	
	private void initActionListeners(){
		
		addActionListener(new AbstractThreadedAction(parentToolBar, "Update Feeds") {
			private static final long serialVersionUID = 1L;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent e) {
				if(e.getActionCommand().equals(FeedButton.this.getActionCommand())) {
					parentToolBar.getRssFrame().updateComponentLayout(feed);
				}
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
				if(e.getActionCommand().equals(FeedButton.this.getActionCommand())) {
					parentToolBar.getRssFrame().updateFeedContent(feed);
				}
				return new RequestResponse();
			}

			@Override
			public void afterBackgroundThread(ActionEvent e) {
				if(e.getActionCommand().equals(FeedButton.this.getActionCommand())) {
					parentToolBar.getRssFrame().updateComponentContent();
				}
			}
		});
	}
}
