/*
 * Serializable key-value contract that the holder strategies store and hand out.
 */
package com.dordenia.server.context;

import java.io.Serializable;

public interface IContext extends Serializable {
	
	public void set(String key, Object value);
	
	public Object get(String key);

}
