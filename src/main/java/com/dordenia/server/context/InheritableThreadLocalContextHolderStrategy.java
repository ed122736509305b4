/*
 * Keeps one context per thread; a thread started after a context is set gets that same context
 * object, so parent and child share its entries.
 */
package com.dordenia.server.context;

public class InheritableThreadLocalContextHolderStrategy implements IContextHolderStrategy {

	private static final ThreadLocal<IContext> contextHolder = new InheritableThreadLocal<IContext>();
	
	@Override
	public void clearContext() {
		contextHolder.remove();
	}

	@Override
	public IContext getContext() {
		IContext ctx = contextHolder.get();
		if(ctx == null) {
			ctx = createEmptyContext();
			// Storing it here lets later calls in this thread see the same context.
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
