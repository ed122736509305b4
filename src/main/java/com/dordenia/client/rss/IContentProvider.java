/*
 * Supplies a value of type T on demand, such as an HTML page.
 */
package com.dordenia.client.rss;

public interface IContentProvider <T>{
			
		public T getContent();
}
