/*
 * Holds one context in a static field, so all threads and all instances of this strategy share it;
 * getContext creates an empty one on demand.
 */
package com.dordenia.server.context;

public class GlobalContextHolderStrategy implements IContextHolderStrategy {

	private static IContext contextHolder;
	
	@Override
	public void clearContext() {
		contextHolder = null;
	}

	@Override
	public IContext getContext() {
		// After clearContext, the next read starts a fresh empty context.
		if(contextHolder == null) {
			contextHolder = createEmptyContext();
		}
		return contextHolder;
	}

	@Override
	public void setContext(IContext context) {
		if(context == null) {
			throw new IllegalArgumentException("null context");
		}
		contextHolder = context;
	}

	@Override
	public IContext createEmptyContext() {
		return new ContextImpl();
	}

}
