/*
 * Serializable holder for one resource key used as a query parameter; the no-argument constructor
 * leaves the key null until setResourceKey runs.
 */
package com.dordenia.remote.resource;

import java.io.Serializable;

public class ScheduleTimeRevisionCacheQueryParm implements Serializable {
	private ResourceDBKey mResourceKey;

	public ScheduleTimeRevisionCacheQueryParm(ResourceDBKey resourceKey) {
		super();
		this.mResourceKey = resourceKey;
	}

	public ScheduleTimeRevisionCacheQueryParm() {
		super();
	}

	public ResourceDBKey getResourceKey() {
		return mResourceKey;
	}

	public void setResourceKey(ResourceDBKey resourceKey) {
		this.mResourceKey = resourceKey;
	}
	

}
