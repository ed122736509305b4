/*
 * Extends Swing's Action with typed getters for standard properties plus rollover and pressed
 * icons, and adds a parent and ordered-children tree so an action can hold nested sub-actions.
 */
package com.dordenia.client.custom.action;

import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public interface CSAction extends Action {
	
	public String getName();
	
	public String getDescription();
	
	public Icon getSmallIcon();
	
	public Icon getLargeIcon();
	
	public Icon getRolloverIcon();
	
	public Icon getPressedIcon();
	
	public KeyStroke getAccelerator();

	public CSAction getParent();
	
	public void setParent(CSAction parent);
	
	public void addChild(CSAction child);
	
	public CSAction getChildAt(int pos);
	
	public boolean hasChildActions();
	
	public int getChildCount();
	
	public List<CSAction> getChildren();
}
