/*
 * A string-keyed value store whose backing map is created only on the first set call.
 */
package com.dordenia.server.context;

import java.util.HashMap;
import java.util.Map;

public class ContextImpl implements IContext {

	private static final long serialVersionUID = 8152053637467915588L;
	
	private Map<String,Object> sMap;
	
	@Override
	public void set(String key, Object value) {
		if(sMap == null) {
			sMap = new HashMap<String,Object>();
		}
		sMap.put(key, value);
	}
	
	@Override
	public Object get(String key) {
		// Before any set call, every key reads as null.
		return sMap!=null?sMap.get(key):null;
	}

}
