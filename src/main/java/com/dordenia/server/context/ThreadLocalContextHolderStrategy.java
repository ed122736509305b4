/*
 * Keeps a separate context for each thread that child threads do not inherit; getContext creates
 * and stores an empty one on first use.
 */
package com.dordenia.server.context;

public class ThreadLocalContextHolderStrategy implements IContextHolderStrategy {

	private static final ThreadLocal<IContext> contextHolder = new ThreadLocal<IContext>();
	
	@Override
	public void clearContext() {
		// Removing the entry lets the next getContext in this thread build a fresh empty context.
		contextHolder.remove();
	}

	@Override
	public IContext getContext() {
		IContext ctx = contextHolder.get();
		if(ctx == null) {
			ctx = createEmptyContext();
			contextHolder.set(ctx);
		}
		return ctx;
	}

	@Override
	public void setContext(IContext context) {
		if(context == null) {
			throw new IllegalArgumentException("null context");
		}
		contextHolder.set(context);
	}

	@Override
	public IContext createEmptyContext() {
		return new ContextImpl();
	}

}
