/*
 * An internal frame that shows one feed at a time, docked to the right edge of its desktop pane.
 * Callers use three steps in order: updateComponentLayout picks the feed and whether to show it,
 * updateFeedContent builds HTML into feedContent, and updateComponentContent loads it, sizes the
 * frame and applies the visibility. The feed, feedContent and visibility fields carry state
 * between these steps.
 */
package com.dordenia.client.rss;

import com.dordenia.client.custom.ExceptionHandler;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

public class InternalFeedFrame extends JInternalFrame {

	private static final long serialVersionUID = 1L;
	private static final int WIDTH = 510;
	
	private Feed				 feed;
    private JEditorPane 		 editorPane;
    private JScrollPane  		 scrollPane;
    private IContentProvider<String> contentProvider;
    
    private String 	 		feedContent;
    private boolean   		visibility;
    
	/**
	 * Runs lazily on the first content update and reads the current feed's icon and title, so a
	 * feed must already be set.
	 */
	private void initComponents() {
		
		setFrameIcon(feed.getIcon());
        setTitle(feed.getTitle());
        
		setResizable(true);
        setClosable(true);
        // Closing only hides the frame, so it can be shown again for another feed.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
	
        if(editorPane != null) {
        	remove(editorPane);
        }
		
		editorPane = new JEditorPane();
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(editorPane);
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        editorPane.setSize(300, Integer.MAX_VALUE);
		editorPane.addHyperlinkListener(new HyperlinkListener() {
			
			@Override
			public void hyperlinkUpdate(HyperlinkEvent event) {
				
				// Only activated links are handled, and they open in the system browser; when
				// Desktop is available but cannot browse, a click does nothing.
				if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

		            if (Desktop.isDesktopSupported()) {
		                Desktop desktop = Desktop.getDesktop();
		                if (desktop.isSupported(Desktop.Action.BROWSE ) ) {
		                	try {
								desktop.browse(event.getURL().toURI());
							} catch (Exception e) {
								ExceptionHandler.showMessage(InternalFeedFrame.this, e);
							}
		                }
		            }
		            else {
		            	ExceptionHandler.showMessage(InternalFeedFrame.this, "unable to open web links on this computer");
		            }
				}
			}
		});
		
		getContentPane().add(scrollPane);
	}
	
	/**
	 * Builds from the given feed rather than the stored one, and only while a feed is set; after a
	 * toggle-off the old content is kept.
	 */
	void updateFeedContent(Feed feed){
		if(this.feed != null){
			contentProvider = new HtmlContentProvider(feed);
			feedContent = contentProvider.getContent();
		}
	}
	
	void updateComponentContent(){

		if(editorPane == null) {
			initComponents();
		}
		
		editorPane.setText("");
		HTMLEditorKit kit = (HTMLEditorKit) editorPane.getEditorKit();
		Document doc = editorPane.getDocument();
		
		if(feedContent != null){

			StringReader reader = new StringReader(feedContent);
		    try {
				kit.read(reader, doc, 0);
			} catch (IOException e) {
				ExceptionHandler.showMessage(InternalFeedFrame.this, e);
			} catch (BadLocationException e) {
				ExceptionHandler.showMessage(InternalFeedFrame.this, e);
			}
		}
		
		// Sizes the frame to 510 wide by the parent's full height and sets it at the top, its
		// right edge on the parent's right edge.
		if(this.getParent() != null){
			setPreferredSize(new Dimension(WIDTH, getParent().getHeight()));
			setSize(new Dimension(WIDTH, getParent().getHeight()));
			setMaximumSize(new Dimension(WIDTH, getParent().getHeight()));			
			setLocation(getParent().getWidth() - getWidth(), 0);  
		}
		
		scrollPane.setViewportView(editorPane);
		// Resetting the caret, selection and scroll bar starts each new feed at the top.
		editorPane.setCaretPosition(0);
		editorPane.setSelectionStart(0);
        editorPane.setSelectionEnd(0);
        
        scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setWheelScrollingEnabled(true);
        scrollPane.setAutoscrolls(false);
        scrollPane.getVerticalScrollBar().setValue(0);
        
        moveToFront();
        invalidate();
        setVisible(visibility);		
	}
	
	void updateComponentLayout(Feed feed) {
		
		// The same feed while shown hides the frame and clears the feed; a different feed, or none
		// set, switches and shows; the same feed while hidden, as after closing, shows again.
		// Clicking A shows A, clicking A again hides it, and clicking B while A is shown switches
		// to B.
		if(this.feed != null && this.feed.equals(feed) && isVisible()) {
			visibility = false;
			this.feed = null;
		} else if( (this.feed != null && !this.feed.equals(feed)) || this.feed == null) {
			this.feed = feed;
			setTitle(feed.getTitle());
	        setFrameIcon(feed.getIcon());
	        visibility = true;
		} else {
			visibility = true;
		}
	}
}
