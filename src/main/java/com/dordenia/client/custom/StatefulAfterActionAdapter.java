/*
 * Adds one typed state value, null until set, to AfterActionAdapter; subclasses may override init,
 * which runs right after the superclass constructor.
 */
package com.dordenia.client.custom;

public class StatefulAfterActionAdapter<T> extends AfterActionAdapter
{
	private T state = null;
	
	{
		init();
	}
	
	public StatefulAfterActionAdapter()
	{
		super();
	}
	
	public StatefulAfterActionAdapter(IAfterAction afterAction)
	{
		super(afterAction);
	}
	
	protected void init()
	{
		
	}
	
	public T getState()
	{
		return state;
	}

	public void setState(T state)
	{
		this.state = state;
	}
}
