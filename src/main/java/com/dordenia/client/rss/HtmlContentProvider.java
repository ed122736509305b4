/*
 * Builds an HTML page from a feed's newest entries for a Swing HTML pane. getContent wraps the
 * entry fragment in html and body tags, and adds a head title and a heading only when the title
 * flag is set; the one-argument constructor leaves that flag false. Fetch or parse errors are
 * reported through ExceptionHandler and leave the body empty.
 */
package com.dordenia.client.rss;

import com.dordenia.client.custom.ExceptionHandler;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.io.FeedException;

import java.io.IOException;
import java.util.List;

import javax.swing.text.html.StyleSheet;

public class HtmlContentProvider implements IContentProvider<String> {

	private Feed mFeed;
	
	private boolean mIncludeTitle;
	
	public HtmlContentProvider(Feed feed, boolean includeTitle) {
		this.mFeed = feed;
		this. mIncludeTitle = includeTitle;
	}
	
	public HtmlContentProvider(Feed feed) {
		this.mFeed = feed;
	}
	
	@Override
	public String getContent() {
		return getFeedAsHtmlDocument(mFeed.getTitle());
	}

	private String getFeedAsHtmlFragment(){
		return getFeedAsHtmlFragment(null);
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, so "a<b & 'c'" becomes "a&lt;b
	 * &amp; &#39;c&#39;".
	 */
	private static String escapeHtml(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * Writes a title link, a published date and a description block for at most six entries, in
	 * the newest-first order getEntries returns; the count check runs before each entry, so the
	 * seventh ends the loop.
	 */
	private String getFeedAsHtmlFragment(StyleSheet css){
		StringBuilder sb = null;
		List<SyndEntry> items = null;
		
		try {
			items = mFeed.getEntries();
		} catch (IllegalArgumentException e) {
			ExceptionHandler.showMessage(null, e);
			return null;
		} catch (FeedException e) {
			ExceptionHandler.showMessage(null, e);
			return null;
		} catch (IOException e) {
			ExceptionHandler.showMessage(null, e);
			return null;
		}
		
		sb = new StringBuilder();
		int count = 0;
		for(SyndEntry item : items){
			
			if(++count > 6){
				break;
			}
			
			String link = item.getLink();
			// The description value is appended as HTML, not escaped, so its markup renders in the
			// pane; titles and links are escaped.
			String content = (item.getDescription() != null) ? item.getDescription().getValue() : "";
			
			sb.append("<div style=\"background-color: #cfe2e8; font-size: small; font-family: Arial;\" class=\"feedItemTitle\">");
			sb.append("<a style=\"color: #2f3435;text-decoration: none\" class=\"feedItemLink\" href=\"" + ((link!=null) ? escapeHtml(link) : "") + "\">");
			// String.valueOf turns a missing title into the text null, so escapeHtml never
			// receives null.
			sb.append(escapeHtml(String.valueOf(item.getTitle())));
			sb.append("</a>");
			sb.append("</div>");
			sb.append("<div style=\"font-size: x-small; font-family: Arial; font-weight: 900;\" class=\"feedItemDate\">");
			// The date is printed in Date's default toString format.
			sb.append((item.getPublishedDate() != null) ? item.getPublishedDate() : "");
			sb.append("</div>");
			sb.append("<div style=\"font-family: Arial;font-size: x-small;\" class=\"feedItemDescription\">");
			sb.append(content);
			sb.append("<br><a href=\""+ ((link!=null) ? escapeHtml(link) : "#") + "\">Read more</a>");
			sb.append("</div><br>");
		}	
		
		return sb.toString();
	}
	
	private String getFeedAsHtmlDocument(String documentTitle){
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		//
		// head
		if(mIncludeTitle && (documentTitle != null)){
			sb.append("<head>");
			sb.append("<title>");
			sb.append(escapeHtml(documentTitle));
			sb.append("</title>");
			sb.append("</head>");
		}
		//
		// body
		sb.append("<body>");
		if(mIncludeTitle && (documentTitle != null)){
			sb.append("<h1 class=\"feedDocumentTitle\" style=\"color: #cfe2e8; font-size: x-large; font-family: Arial\">");
			sb.append(escapeHtml(documentTitle));
			sb.append("</h1>");
		}
		// A null fragment means the fetch failed and was already reported, so the body stays
		// empty.
		String fragment = getFeedAsHtmlFragment();
		if(fragment != null){
			sb.append(fragment);
		}
		sb.append("</body>");
		sb.append("</html>");
		
		return sb.toString();
	}
}
