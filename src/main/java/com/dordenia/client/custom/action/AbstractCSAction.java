/*
 * Base Swing action that stores its display properties in the Action key/value table and can sit
 * in a tree of parent and child actions. Each constructor sets the name and any icons, creates the
 * child list, then calls init as its last step. Calling addChild also points the child's parent at
 * this action. The default actionPerformed does nothing, so subclasses supply behaviour.
 */
package com.dordenia.client.custom.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class AbstractCSAction extends AbstractAction implements CSAction {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Custom property keys, stored alongside the standard Action keys through putValue.
	 */
	public static final String ROLLOVER_ICON = "RolloverIcon";
	
	public static final String PRESSED_ICON = "PressedIcon";
	
	private CSAction parent;
	
	/**
	 * Holds children in insertion order; getChildAt indexes into it.
	 */
	private List<CSAction> children;

	public AbstractCSAction(String name) {
		super(name);
		children = new ArrayList<CSAction>();
		init();
	}
	
	public AbstractCSAction(String name, Icon icon) {
		super(name, icon);
		children = new ArrayList<CSAction>();
		init();
	}
	
	public AbstractCSAction(String name, Icon icon, Icon rolloverIcon) {
		super(name, icon);
		// Rollover and pressed icons are set before the child list exists; that is fine because
		// putValue does not touch children.
		setRolloverIcon(rolloverIcon);
		children = new ArrayList<CSAction>();
		init();
	}
	
	public AbstractCSAction(String name, Icon icon, Icon rolloverIcon, Icon pressedIcon) {
		super(name, icon);
		setRolloverIcon(rolloverIcon);
		setPressedIcon(pressedIcon);
		children = new ArrayList<CSAction>();
		init();
	}
	
	/**
	 * Hook run at the end of every constructor, after the child list exists, so overrides may add
	 * children. It runs during construction, so a subclass's own field initialisers have not run
	 * yet.
	 */
	protected void init() {}

	@Override
	public void actionPerformed(ActionEvent e) {}

	@Override
	public CSAction getParent() {
		return parent;
	}

	@Override
	public void setParent(CSAction parent) {
		this.parent = parent;
	}

	@Override
	public void addChild(CSAction child) {
		children.add(child);
		child.setParent(this);
	}

	@Override
	public CSAction getChildAt(int pos) {
		// Throws IndexOutOfBoundsException when pos is outside 0 to getChildCount() - 1.
		return children.get(pos);
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public boolean hasChildActions() {
		// True only when at least one child has been added.
		if (children != null && children.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<CSAction> getChildren() {
		// A read-only view: callers cannot modify it, but later addChild calls still show through.
		return Collections.unmodifiableList(children);
	}
	
	public String getName() {
		return (String)getValue(Action.NAME);
	}
	
	public void setName(String name) {
		putValue(Action.NAME, name);
	}
	
	public String getDescription() {
		return (String)getValue(Action.SHORT_DESCRIPTION);
	}
	
	public void setDescription(String description) {
		putValue(Action.SHORT_DESCRIPTION, description);
	}
	
	public Icon getSmallIcon() {
		return (Icon)super.getValue(Action.SMALL_ICON);
	}
	
	public void setSmallIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}
	
	public Icon getLargeIcon() {
		return (Icon)super.getValue(Action.LARGE_ICON_KEY);
	}
	
	public void setLargeIcon(Icon icon) {
		putValue(Action.LARGE_ICON_KEY, icon);
	}
	
	public Icon getRolloverIcon() {
		return (Icon)getValue(ROLLOVER_ICON);
	}
	
	public void setRolloverIcon(Icon rolloverIcon) {
		putValue(ROLLOVER_ICON, rolloverIcon);
	}
	
	public Icon getPressedIcon() {
		return (Icon)getValue(PRESSED_ICON);
	}
	
	public void setPressedIcon(Icon pressedIcon) {
		putValue(PRESSED_ICON, pressedIcon);
	}
	
	public KeyStroke getAccelerator() {
		return (KeyStroke)getValue(Action.ACCELERATOR_KEY);
	}
	
	public void setAccelerator(KeyStroke accelerator) {
		putValue(Action.ACCELERATOR_KEY, accelerator);
	}
	
	/**
	 * Field-by-field copy, so the clone shares the parent reference and the same children list; a
	 * CloneNotSupportedException is printed and null is returned.
	 */
	public Object clone(){
		Object clone = null;
		try {
			clone = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return clone;
	}
}
