/*
 * Offers the same CSAction properties and parent/child tree as AbstractCSAction, but on top of
 * AbstractThreadedAction instead of AbstractAction. Every constructor forwards its arguments
 * unchanged to the matching superclass constructor, then creates the child list, then calls init.
 * Properties live in the Action key/value table under the standard keys plus the same
 * "RolloverIcon" and "PressedIcon" key strings AbstractCSAction uses, so code reading those keys
 * works with either base class.
 */
package com.dordenia.client.custom.action;

import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.BusyComponent;
import com.dordenia.client.custom.IAfterAction;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class AbstractThreadedCSAction extends AbstractThreadedAction implements CSAction {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Same key strings as AbstractCSAction's constants, so both families store these icons under
	 * identical keys.
	 */
	public static final String ROLLOVER_ICON = "RolloverIcon";
	
	public static final String PRESSED_ICON = "PressedIcon";
	
	private CSAction parent;
	
	/**
	 * Assigned only after the superclass constructor returns, so it is still null while that
	 * constructor runs.
	 */
	private List<CSAction> children;
	
	
	/**
	 * Constructors taking a JComponent forward it, together with the busy component, name, icon,
	 * descriptions or after-action they receive, to the superclass constructor with the same
	 * signature.
	 */
	public AbstractThreadedCSAction(JComponent parent, String name, Icon icon) {
		super(parent, name, icon);
		
		children = new ArrayList<CSAction>();
		
		// Called last, once the child list exists, so an override may add children.
		init();
	}

	public AbstractThreadedCSAction(JComponent parent, String name,
			IAfterAction afterAction) {
		super(parent, name, afterAction);

		children = new ArrayList<CSAction>();
		
		init();
	}

	public AbstractThreadedCSAction(JComponent parent, BusyComponent busyComponent,
			String name) {
		super(parent, busyComponent, name);

		children = new ArrayList<CSAction>();
		
		init();
	}
	
	public AbstractThreadedCSAction(JComponent parent, BusyComponent busyComponent,
			String name, Icon icon) {
		super(parent, busyComponent, name, icon);

		children = new ArrayList<CSAction>();
		
		init();
	}

	public AbstractThreadedCSAction(JComponent parent, String name, Icon icon,
			String shortDescription, String longDescription) {
		super(parent, name, icon, shortDescription, longDescription);

		children = new ArrayList<CSAction>();
		
		init();
	}

	public AbstractThreadedCSAction(JComponent parent, BusyComponent busyComponent,
			String name, Icon icon, IAfterAction afterAction) {
		super(parent, busyComponent, name, icon, afterAction);

		children = new ArrayList<CSAction>();
		
		init();
	}

	public AbstractThreadedCSAction(JComponent component, String name) {
		super(component, name);

		children = new ArrayList<CSAction>();
		
		init();
	}

	/**
	 * Window-based constructors mirror the JComponent ones, passing the Window through instead.
	 */
	public AbstractThreadedCSAction(Window parent, String name) {
		super(parent, name);

		children = new ArrayList<CSAction>();
		
		init();
	}

	public AbstractThreadedCSAction(Window component, String name,
			Icon icon) {
		super(component, name, icon);

		children = new ArrayList<CSAction>();
		
		init();
	}
	
	public AbstractThreadedCSAction(Window component, String name,
			IAfterAction afterAction) {
		super(component, name, afterAction);

		children = new ArrayList<CSAction>();
		
		init();
	}

	public AbstractThreadedCSAction(Window component, BusyComponent busyComponent,
			String name) {
		super(component, busyComponent, name);

		children = new ArrayList<CSAction>();
		
		init();
	}
	
	public AbstractThreadedCSAction(Window component, BusyComponent busyComponent,
			String name, Icon icon) {
		super(component, busyComponent, name, icon);

		children = new ArrayList<CSAction>();
		
		init();
	}

	public AbstractThreadedCSAction(Window component, BusyComponent busyComponent,
			String name, Icon icon, IAfterAction afterAction) {
		super(component, busyComponent, name, icon, afterAction);

		children = new ArrayList<CSAction>();
		
		init();
	}
	
	/**
	 * Empty hook for subclasses; it runs before any subclass field initialisers.
	 */
	protected void init() {}
	
	@Override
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
	}

	@Override
	public CSAction getChildAt(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to getChildCount() - 1.
		return children.get(index);
	}

	@Override
	public boolean hasChildActions() {
		// The null check makes this return false even before the child list is assigned, whereas
		// getChildCount would throw then.
		if (children != null && children.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public int getChildCount() {
		return children.size();
	}

	@Override
	public List<CSAction> getChildren() {
		// Read-only view that still reflects children added later.
		return Collections.unmodifiableList(children);
	}
	
	/**
	 * Copy shares the parent reference and children list with the original; on
	 * CloneNotSupportedException the stack trace is printed and null is returned.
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
