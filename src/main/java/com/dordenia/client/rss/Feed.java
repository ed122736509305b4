/*
 * Holds one configured feed's URL, title and icon, and fetches and parses the feed with ROME on
 * the first getEntries call. The parsed feed is cached, so later calls do no network work and only
 * re-sort the cached entries. A failed fetch or parse leaves the cache null, so the next call
 * tries again.
 */
package com.dordenia.client.rss;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

public class Feed {
	private URL url;
	private String title;
	private ImageIcon icon;
	private SyndFeed syndicationObject;
	
	public Feed(URL url, String title, ImageIcon icon) {
		this.url = url;
		this.title = title;
		this.icon = icon;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public List<SyndEntry> getEntries() throws IllegalArgumentException, FeedException, IOException {
		
		if(syndicationObject == null){
			SyndFeedInput syndicationInputObject = new SyndFeedInput();
			URLConnection conn = url.openConnection();
			// replaces form feed characters with spaces
			FilterInputStream bufInput = new FilterInputStream(conn.getInputStream()) {
				public int read() throws IOException {
					int readInt = super.read();
					if(readInt == 12) {
						return 32;
					} else {
						return readInt;
					}
				}
				
				public int read(byte[] b) throws IOException {
					int readInt = super.read(b);
					for(int i=0; i<b.length;i++) {
						if(b[i] == 12) {
							b[i] = 32;
						}
					}
					return readInt;
				}
				
				public int read(byte[] b, int off, int len) throws IOException {
					int readInt = super.read(b, off, len);
					for(int i=off; i<off+len;i++) {
						if(b[i] == 12) {
							b[i] = 32;
						}
					}
					return readInt;
				}
			};
			try {
				syndicationObject = syndicationInputObject.build(new XmlReader(bufInput));
			} finally {
				// Closing in finally releases the connection stream whether parsing succeeds or
				// throws.
				bufInput.close();
			}
		}
		
		List<SyndEntry> entries = syndicationObject.getEntries();
		
		  // Sorts the returned list in place: newest published date first, with undated entries
		  // after all dated ones and equal among themselves.
		  Collections.sort(entries, new Comparator<SyndEntry>() {
              public int compare(SyndEntry entryA, SyndEntry entryB)
              {
            	  Date pubA = entryA.getPublishedDate();
            	  Date pubB = entryB.getPublishedDate();
            	  if (pubA == null) {
            		  return (pubB == null) ? 0 : 1;
            	  }
            	  if (pubB == null) {
            		  return -1;
            	  }
                  return (pubB.compareTo(pubA)); // reverse sort by date
              }
          });
		
		return entries;
	}
}
