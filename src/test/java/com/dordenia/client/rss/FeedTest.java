/*
 * Writes a three-item RSS 2.0 file to a temporary folder, reads it through Feed from its file URL,
 * and checks that getEntries lists dated entries newest first and the undated entry after them.
 */
package com.dordenia.client.rss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.syndication.feed.synd.SyndEntry;

/**
 * Reading a feed and ordering its entries, newest first.
 */
class FeedTest {

	@Test
	void entryWithoutPublishedDateIsListedLast(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("news.xml");
		// The undated item comes first in the file, so finding it last in the list shows the order
		// follows dates rather than file position. The two dated items are a month apart.
		Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
				+ "<title>News</title><link>http://localhost/news</link><description>d</description>"
				+ "<item><title>Undated</title><link>http://localhost/news/0</link></item>"
				+ "<item><title>Older</title><pubDate>Mon, 03 Feb 2025 09:00:00 GMT</pubDate></item>"
				+ "<item><title>Newer</title><pubDate>Mon, 03 Mar 2025 09:00:00 GMT</pubDate></item>"
				+ "</channel></rss>");
		// A file URL lets the feed be read with no network.
		List<SyndEntry> entries = new Feed(file.toUri().toURL(), "News", null).getEntries();
		assertEquals(3, entries.size());
		assertEquals("Newer", entries.get(0).getTitle());
		assertEquals("Older", entries.get(1).getTitle());
		assertEquals("Undated", entries.get(2).getTitle());
	}
}
