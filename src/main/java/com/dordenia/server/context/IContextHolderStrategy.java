/*
 * Defines how the current context is stored, replaced, cleared and lazily created.
 */
package com.dordenia.server.context;

public interface IContextHolderStrategy {
	public void setContext(IContext context);
	public void clearContext();
	public IContext getContext();
	public IContext createEmptyContext();
}
