package com.dordenia.client.custom.grid.data;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Item placed in a lane by unit index and count, carrying pixel bounds and arbitrary data. Setters
 * for unit index, units count, editable flag and data fire events to the registered listeners; the
 * lane and bounds setters do not.
 */
public class LaneData implements GridObject {

	/**
	 * Client property key for a boolean value determining whether info tips
	 * for this object are provided dynamically.
	 */
	public static final String PROPERTY_INFO_TIP_DYNAMIC = "property.info.tip.dynamic";
	
	// Associated lane instance.
	private Lane lane;
	
	// Data to be displayed in a units grid lane.
	private Object data;
	
	// The 0-based index wrt to the managed units in this grid.
	private int unitIndex;

	// The number of units occupied by this data in the parent grid.
	private int unitsCount;
	
	// Flag that when set indicates that object can be edited.
	private boolean editable;
	
	// Object bounds specified in lane pixel location.
	private Rectangle bounds;

	// Data used for associating user defined properties.
	private Properties clientProperties;

	// List of bean's property change listeners.
	private List<PropertyChangeListener> listeners;
	
	/**
	 * Creates an instance. 
	 */
	public LaneData () {
		// Default is a 64 by 64 box at the origin, unit index 0 and one unit.
		this (new Rectangle(0, 0, 64, 64));
	}

	/**
	 * Creates an instance for specified lane. 
	 */
	public LaneData (Lane lane) {
		this (new Rectangle(0, 0, 64, 64));
		// Only sets the back reference; the item is not added to the lane's list and the lane is
		// not registered as a listener.
		this.lane = lane;
	}

	/**
	 * Creates an instance. 
	 * @param bounds Object bounds in lane pixels.
	 */
	protected LaneData (Rectangle bounds) {
		// Data stays null until setData, which afterwards never allows null again.
		listeners = new LinkedList<PropertyChangeListener>();
		this.bounds = bounds;
		unitsCount = 1;
		editable = true;
		clientProperties = new Properties();
	}

	/**
	 * Returns lane owner of this instance.
	 * @return Lane owning this instance.
	 */
	public Lane getLane() {
		return lane;
	}
	
	/**
	 * Updates this object's lane.
	 * @param lane Owning lane.
	 */
	public void setLane(Lane lane) {
		this.lane = lane;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.grid.data.GridObject#getBounds()
	 */
	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	/**
	 * Updates this object's bounds.
	 * @param bounds Object bounds.
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public int getUnitIndex() {
		return unitIndex;
	}

	/**
	 * Sets object unit index relative to its owning lane.
	 * @param unitIndex Unit index to set.
	 */
	public void setUnitIndex(int unitIndex) {
		// Fires even when the index is unchanged; listeners receive boxed old and new values.
		Integer oldIndex = this.unitIndex;
		this.unitIndex = unitIndex;
		firePropertyChange("unitIndex", oldIndex, this.unitIndex);
	}

	/**
	 * Return flag indicating if this object is editable. 
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Change editable flag property.
	 * @param editable Flag indicating if this object is editable.
	 */
	public void setEditable(boolean editable) {
		Boolean oldValue = this.editable;
		this.editable = editable;
		firePropertyChange("editable", oldValue, this.editable);
	}

	/**
	 * Returns the number of units occupied by this grid object instance.
	 * @return The number of units occupied by this grid object instance.
	 */
	public int getUnitsCount() {
		return unitsCount;
	}
	
	/**
	 * Sets the number of units occupied by this grid object.
	 * @param unitsCount Number of units occupied by this grid object.
	 */
	public void setUnitsCount(int unitsCount) {
		Integer oldUnitsCount = this.unitsCount;
		this.unitsCount = unitsCount;
		firePropertyChange("unitsCount", oldUnitsCount, this.unitsCount);
	}
	
	/**
	 * Sets unit index and units count without firing property changes.
	 * @param unitIdex Unit index to set.
	 * @param unitsCount Number of units occupied by this grid object.
	 */
	public void setLocationData (int unitIdex, int unitsCount) {
		// Fires no event, so observers of the owning lane see no layout change.
		this.unitIndex = unitIdex;
		this.unitsCount = unitsCount;
	}
	
	/**
	 * Returns lane data associated with this lane object. 
	 * @return Lane data associated with this lane object.
	 */
	public Object getData() {
		return data;
	}
	
	/**
	 * Sets lane data on this lane object.
	 * @param data Data object referenced by this lane object.
	 */
	public void setData (Object data) {
		// Null is rejected, so once set the data can be replaced but never cleared.
		if (data == null) {
			throw new IllegalArgumentException ("Invalid data for lane object!");
		}
		Object oldData = this.data;
		this.data = data;
		firePropertyChange("data", oldData, this.data);
	}

    /**
     * Adds Bean property change listener.
     * @param listener Implementation of the PropertyChangeListener interface.
     */
	public void addPropertyChangeListener (PropertyChangeListener listener) {
		// Duplicates are allowed: registering the same listener twice delivers every event twice,
		// and each remove drops one registration.
		listeners.add(listener);
	}
	
	/**
     * Removes Bean property change listener.
     * @param listener Implementation of the PropertyChangeListener interface that will be removed from the notifications list.
     */
	public void removePropertyChangeListener (PropertyChangeListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Fires data changed notification. Property name for this notification is <tt>data</tt>.
	 */
	public final void fireDataChanged () {
		// The old value is always null, and every event reaches all listeners regardless of
		// whether the values differ.
		firePropertyChange("data", null, data);
	}
	
	/**
	 * Fires property change on all property change listeners.
	 * @param propertyName Name of property to fire change on.
	 * @param oldValue Old property value.
	 * @param newValue New property value.
	 */
	protected void firePropertyChange (String propertyName, Object oldValue, Object newValue) {
		firePropertyChangeEvent (new PropertyChangeEvent (this, propertyName, oldValue, newValue));
	}
	
	/**
	 * Fires property change event on all property change listeners.
	 * @param evt Property change event.
	 */
	protected void firePropertyChangeEvent (PropertyChangeEvent evt) {
		// Iterates the live list, so a listener that adds or removes listeners during dispatch
		// makes the iterator throw ConcurrentModificationException.
		Iterator<PropertyChangeListener> it = listeners.iterator();
		PropertyChangeListener listener = null;
		while (it.hasNext()) {
			listener = it.next();
			listener.propertyChange(evt);
		}
	}
	
    /**
     * Returns client properties used by classes implementing client/laf specific tasks
	 * on behalf of this lane data instance. Use this feature to add additional settings
	 * to this lane data instance.
     * @return the clientProperties
     */
    public Properties getClientProperties() {
        return clientProperties;
    }

    /**
     * Sets client properties used by classes implementing client/laf specific tasks
	 * on behalf of this lane data instance. Use this feature to add additional settings
	 * to this lane data instance.
     * @param clientProperties the clientProperties to set
     */
    public void setClientProperties(Properties clientProperties) {
        // Replaces the instance; values put earlier stay on the old Properties object.
        this.clientProperties = clientProperties;
    }
    
    /**
     * Gets the value of a client property.
     * @param propertyName The property that is fetched.
     * @return The value of the property.
     */
    public Object getClientProperty (String propertyName) {
        return clientProperties.get(propertyName);
    }
    
    /**
     * Associates the named property with the given value.
     * @param propertyName The property name.
     * @param propertyValue The new value for the property.
     * @return The previous value of the specified property, or null if it did not have one.
     */
    public Object putClientProperty (String propertyName, Object propertyValue) {
        // Properties is a Hashtable, so a null name or value throws NullPointerException.
        return clientProperties.put(propertyName, propertyValue);
    }

	/**
	 * Hashes mutable fields, so moving an item or changing its data changes its hash code. Bounds
	 * are left out, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + (editable ? 1231 : 1237);
		result = prime * result + ((lane == null) ? 0 : lane.hashCode());
		result = prime * result + unitIndex;
		result = prime * result + unitsCount;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LaneData other = (LaneData) obj;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (editable != other.editable)
			return false;
		// Lanes are compared through Lane.equals, that is by id and bounds.
		if (lane == null) {
			if (other.lane != null)
				return false;
		} else if (!lane.equals(other.lane))
			return false;
		if (unitIndex != other.unitIndex)
			return false;
		if (unitsCount != other.unitsCount)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Bounds are printed here even though equality ignores them.
		return new StringBuilder().append("LaneData [unitIndex=").append(unitIndex).append(", unitsCount=")
				.append(unitsCount).append(", bounds=").append(bounds).append("]").toString();
	}
}
