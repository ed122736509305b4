package com.dordenia.remote.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Represents the value entered for one specific {@link FormElement}.
 * 
 */
public class ElementEntry implements Serializable {

	/**
	 * Find the last element in the specified array whose ID matches the specified ID.
	 */
	public static ElementEntry findEntry(ElementEntry[] elementEntries, int id) {
		// Scans from the end, so when several entries share an id the last one wins. Null slots
		// are skipped, and no match returns null.
		for (int i = elementEntries.length - 1; i >= 0; --i) {
			ElementEntry next = elementEntries[i];
			if (next != null
				&& next.getElementId() == id) {
				return elementEntries[i];
			}
		}
		return null;
	}
	
	/**
	 * Convert an element entry to a numeric value 
	 */
	public static double toNumericValue(ElementEntry entry) {
		// Numbers convert directly and unparseable text counts as 0. Any other type, Boolean and
		// null included, yields 0.0.
		Object value = entry.getValue();
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		} else if (value instanceof String) {
			return toDouble((String) value);
		} else if (value instanceof String[]) {
			/* Sum of multiple selection... */
			String[] values = (String[]) value;
			double sum = 0.0;
			// Each selected code is parsed separately, so {"2", "x", "3"} sums to 5.0.
			for (int i = values.length - 1; i >= 0; --i) {
				sum += toDouble(values[i]);
			}
			return sum;
		} else {
			return 0.0;
		}
	}
	
	private static double toDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}
	
	/**
	 * Returns true if the specified element entry is filled in. False if the specified
	 * element entry may not be included in any counts of filled in elements...
	 */
	public static boolean isEnteredValue(ElementEntry entry) {
		// Booleans never count as entered, so checkbox elements do not raise the completed-element
		// count. Numbers and other non-null objects always do.
		Object value = entry.getValue();
		if (value == null) {
			return false;
		}
		if (value instanceof String) {
			String s = (String) value;
			if (s.trim().length() > 0) {
				return true;
			} else {
				return false;
			}
		}
		if (value instanceof String[]) {
			String[] s = (String[]) value;
			// One non-blank item is enough. An array of only blank strings counts as empty.
			for (int i = s.length - 1; i >= 0; --i) {
				if (s[i].trim().length() > 0) {
					return true;
				}
			}
			return false;
		}
		if (value instanceof Boolean) {
			return false;
		}
		
		return true;		
	}
	
	public static boolean isValueBooleanTrue(ElementEntry entry) {
		Object value = entry.getValue();
		return (Boolean.TRUE.equals(value));
	}

	/** Explicit serialVersionUID */
	static final long serialVersionUID = 0L;
	private Object mValue;
	private int mElementId;
	
	/* Listeners are transient, so they are never serialized along with the entry. */
	private transient ArrayList mChangeListeners = null;
	
	/**
	 * Keeps the value reference as given. The copy constructor shares that reference and starts
	 * with no listeners.
	 */
	private ElementEntry(int elementId, Object value) {
		mElementId = elementId;
		mValue = value;
	}
	
	/**
	 * Copy constructor based on object reference.
	 */
	public ElementEntry(ElementEntry entry) {
		this(entry.getElementId(), entry.getValue());
	}
	
	public ElementEntry(FormElement element, Object value) {
		this(element.getId(), value);
	}

	public ElementEntry(FormElement element) {
		this(element, null);
	}

	public ElementEntry() {
		// Starts with element id -1 and no value until the setters are called.
		this(-1, null);
	}
	
	public void addChangeListener(ChangeListener listener) {
		// Adding the same listener twice has no effect, so it is notified once per change.
		if (!getChangeListeners().contains(listener)) {
			getChangeListeners().add(listener);
		}
	}
	
	public void removeChangeListener(ChangeListener listener) {
		getChangeListeners().remove(listener);
	}
	
	public void removeChangeListeners() {
		getChangeListeners().clear();
	}
	
	private void notifyListeners() {
		ChangeEvent event = new ChangeEvent(this);
		// The list is iterated directly, so a listener must not add or remove listeners from
		// inside stateChanged.
		Iterator it = getChangeListeners().iterator();
		while (it.hasNext()) {
			ChangeListener l = (ChangeListener) it.next();
			l.stateChanged(event);
		}
	}
	
	private ArrayList getChangeListeners() {
		// Created lazily because the transient field is null after deserialization as well as
		// after construction.
		if (mChangeListeners == null) {
			mChangeListeners = new ArrayList();
		}
		return mChangeListeners;
	}
	
	public int getElementId() {
		return mElementId;
	}

	public void setElementId(int elementID) {
		mElementId = elementID;
	}

	public Object getValue() {
		return mValue;
	}

	/**
	 * Sets the value, and notifies change listeners.
	 */
	public void setValue(Object value) {
		mValue = value;
		notifyListeners();
	}
	
	/**
	 * Sets the value, and does not notify change listeners.
	 */
	public void setValueWithoutNotification(Object value) {
		// Skips notification; listeners learn of the new value only at the next setValue.
		mValue = value;
	}
}
