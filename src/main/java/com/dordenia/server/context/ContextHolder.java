package com.dordenia.server.context;

/**
 * Static access to the current context. The context is kept per thread, so each request a
 * gateway processes sees only the values set for it.
 */
public class ContextHolder {

	private static final IContextHolderStrategy strategy = new ThreadLocalContextHolderStrategy();

	/**
	 * Removes the current context; the next getContext starts with an empty one.
	 */
	public static void clearContext() {
		strategy.clearContext();
	}

	/**
	 * @return the current context, created empty if there is none
	 */
	public static IContext getContext() {
		return strategy.getContext();
	}

}
