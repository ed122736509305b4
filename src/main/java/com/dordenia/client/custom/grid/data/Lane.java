package com.dordenia.client.custom.grid.data;

import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;

/**
 * Column of grid items that observers watch through Change notifications for adds, removes,
 * visibility and forwarded item property changes. List order is the stacking order: later entries
 * are front-most, and every location lookup scans from the end.
 */
public class Lane extends Observable implements GridObject, PropertyChangeListener {

	// Identifier of this lane.
	private String id;

	// User defined name.
	private String name;

	// Unit size.
	private int unitSize;

	// The number of units.
	private int span;

	// Actual bounds of this lane.
	private Rectangle bounds;

	// Flag that determines if this lane is highlighted.
	private boolean highlighted;

	// Flag that determines if the lane is visible.
	private boolean visible;

	// Lane positioned objects.
	private List<LaneData> laneData;

	// User defined properties attach to this object. Allows external design patterns to use this property.
	private Map<String, Object> userData;

	/**
	 * Creates an instance of this type.
	 */
	public Lane () {
		// Default unit size is 20 pixels.
		this(20);
	}

	/**
	 * Creates an instance of this type.
	 * @param unit Unit size in pixels.
	 */
	public Lane (int unit) {
		highlighted = false;
		visible = true;
		span = 50;
		this.unitSize = unit;
		// The initial width takes the span value of 50 as is, not span times unit size; the height
		// starts at 800.
		bounds = new Rectangle (0, 0, this.span, 800);
		laneData = new ArrayList<LaneData> ();
		userData = new HashMap<String, Object> ();
		// A random id keeps lanes distinct until setId replaces it; the id takes part in equals
		// and hashCode.
		this.id = UUID.randomUUID().toString();
	}

	/**
	 * Creates an instance of this type.
	 * @param unit Unit size in pixels.
	 * @param laneData List of data objects.
	 */
	public Lane (int unit, List<LaneData> laneData) {
		this (unit);
		// Each item passes through add(), so it gets the lane back reference, listener
		// registration, placement rule and OBJECT_ADDED notification.
		addAll(laneData);
	}

	/**
	 * Get lane ID.
	 * @return Lane ID.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set lane ID.
	 * @param id Id of this lane.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Get object's name. 
	 * @return Lane name.
	 */
	public String getName() {
		// A non-blank name wins; otherwise the lane id is used, and only a lane without an id
		// takes the user data map's text form, which for an empty map is "{}".
		String aName = getId();
		if (!StringUtilities.isBlank(name)) {
			aName = name;
		} else if (aName == null && userData != null) {
			aName = userData.toString();
		}
		return aName;
	}

	/**
	 * Set lane name.
	 * @param name Object name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.grid.data.GridObject#getBounds()
	 */
	@Override
	public Rectangle getBounds() {
		// Returns the live rectangle; changing it changes this lane's hash code and the hash code
		// of every item that references this lane.
		return bounds;
	}
	
	/**
	 * Sets bounds for this lane.
	 * @param bounds Object bounds
	 */
	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}
	
	/**
	 * Gets lane's span. 
	 * @return The number of units composing this lane.
	 */
	public int getSpan() {
		return span;
	}
	
	/**
	 * Sets lane's span.
	 * @param span The number of units composing this lane.
	 */
	public void setSpan(int span) {
		this.span = span;
	}

	/**
	 * Returns unit size in pixels.
	 * @return Unit size in pixels.
	 */
	public int getUnitSize() {
		return unitSize;
	}
	 
	/**
	 * Updates this lane's unit size.
	 * @param unit Unit size in pixels.
	 */
	public void setUnitSize(int unit) {
		this.unitSize = unit;
	}
	
	/**
	 * Push this object to be rendered last.
	 * @param laneObject lane data object.
	 */
	public void setObjectToRenderLast(LaneData laneObject) {
		// Only appointment-backed items move. Moving an item to the end makes it front-most for
		// the reverse-scan lookups. No observers are notified.
		if (laneData.contains(laneObject)) {
			Object laneDataData = laneObject.getData();
			if (laneDataData instanceof CellAppointmentData) {
				laneData.remove(laneObject);
				laneData.add(laneObject);				
			}
		}
	}
	
	/**
	 * Adds an object in lane data list.
	 * @param laneData Lane data to be added in this lane.
	 */
	public void add (LaneData laneData) {
		// The back reference and listener are set before insertion and the notification comes
		// last, so observers already find the item in the list.
		laneData.setLane(this);
		laneData.addPropertyChangeListener(this);
		Object laneDataData = laneData.getData();
		if (laneDataData instanceof CellAppointmentData) {
			CellAppointmentData apptData = (CellAppointmentData)laneDataData;
			Appointment[] apptArray = apptData.getAppointmentsArray();
			// Only the first appointment decides placement: resource-consuming ones go to the end
			// (front), others go to index 0 (back). A null or empty array appends.
			if (apptArray != null && apptArray.length > 0) {
				Appointment appt = apptArray[0];
				if (appt.isConsumesResources())
					this.laneData.add (laneData);
				else
					this.laneData.add (0, laneData);
			} else {
				this.laneData.add (laneData);
			}
		} else {
			this.laneData.add (laneData);
		}
		setChanged();
		notifyObservers(new Change (CHANGE_TYPE.OBJECT_ADDED, laneData));
	}
	
	/**
	 * Adds all elements from the laneObjects argument.
	 * @param laneObjects Data elements to be added in this lane.
	 */
	public void addAll (List<LaneData> laneObjects) {
		// Each item goes through add(), so observers receive one OBJECT_ADDED per item.
		for (LaneData laneObject : laneObjects) {
			this.add(laneObject);
		}
	}
	
	/**
	 * Returns <lane data> at the specified position in this lane. 
	 * @param position Specified position.
	 * @return Lane data object at index position.
	 */
	public LaneData getObjectAt (int position) {
		LaneData object = null;
		// A position at or past the size returns null; a negative position still reaches get and
		// throws IndexOutOfBoundsException.
		if (laneData.size() > 0 && position < laneData.size()) {
			object = laneData.get(position);
		}
		return object;
	}
	
	/**
	 * Returns <first lane data>, which occupies passed location.
	 * @param location Location in lane units.
	 * @return <Lane data> which occupies current location. 
	 *		   If more than one object is found the one most front is returned. 
	 */
	public LaneData getObjectAtLocation (int location) {
		// Units are matched inclusively. Returns null when the lane is empty or nothing covers the
		// location.
		LaneData object = null;
		if (laneData.size() > 0) {
			// search with end of array.
			for (int i = laneData.size() - 1; i >= 0; i--) {
				object = laneData.get(i);
				int startUnit = object.getUnitIndex();
				// Example: unitIndex 3 with unitsCount 4 covers units 3 to 6. A count of 0 gives
				// end 2 here, so the item matches no location.
				int endUnit = object.getUnitsCount() == 1 ? startUnit : startUnit + object.getUnitsCount() - 1;
				if (startUnit <= location && location <= endUnit) {
					return object;
				}
			}
		}
		object = null;
		return object;
	}
	
	/**
	 * Returns <first lane data>, which occupies passed location.
	 * @param location Location in lane.
	 * @return First <lane data> which occupies current location. 
	 *		   If more than one object is found the one most front is returned. 
	 */
	public LaneData getObjectAt (Point location) {
		// The first hit from the end is the front-most item. Rectangle.contains includes the left
		// and top edges but excludes the right and bottom edges.
		LaneData object = null;
		
		// Object bounds.
		Rectangle objectBounds = null;

		// search with end of array.
		for (int i = laneData.size() - 1; i >= 0; i--) {
			object = laneData.get(i);
			objectBounds = object.getBounds();
			if (objectBounds.contains(location)) {
				return object;
			}
		}
		object = null;
		return object;
	}
	
	/**
	 * Returns <all lane data> objects, which occupy passed location.
	 * @param location Location in lane.
	 * @return <Lane data> objects which occupy current location, most front first. 
	 */
	public List<LaneData> getObjectsAt (Point location) {
		// Ordered front-most first; an empty list, never null, when nothing is hit.
		List<LaneData> objects = new LinkedList<LaneData>();
		LaneData object = null;
		
		// Object bounds.
		Rectangle objectBounds = null;

		// search with end of array.
		for (int i = laneData.size() - 1; i >= 0; i--) {
			object = laneData.get(i);
			objectBounds = object.getBounds();
			if (objectBounds.contains(location)) {
				objects.add(object);
			}
		}
		return objects;
	}
	
	/**
	 * Removes an object in lane data list.
	 * @param laneData Lane data to be removed from this lane.
	 * @return True if object was removed, false otherwise.
	 */
	public boolean removeObject (LaneData laneData) {
		// Removes only the first entry equal to the argument. LaneData equality compares data by
		// equals plus lane, unit index, units count and editable flag, so a different but equal
		// instance can match.
		boolean removed = false;
		Iterator<LaneData> it = this.laneData.iterator();
		while (it.hasNext()) {
			LaneData lObject = it.next();
			if (lObject.equals(laneData)) {
				it.remove();
				lObject.setLane(null);
				lObject.removePropertyChangeListener (this);
				removed = true;
				break;
			}
		}
		if (removed) {
			setChanged();
			// The change carries the argument, which may be an equal instance rather than the one
			// actually removed.
			notifyObservers(new Change (CHANGE_TYPE.OBJECT_REMOVED, laneData));
		}
		return removed;
	}
	
	/**
	 * Removes <lane data> at the specified position in this lane. 
	 * @param position Specified position.
	 * @return Lane data object at index position.
	 */
	public LaneData removeObjectAt (int position) {
		// An invalid position throws from the list before any notification. Otherwise the back
		// reference and listener are dropped before observers are told.
		LaneData removedObject = laneData.remove(position);
		removedObject.setLane(null);
		removedObject.removePropertyChangeListener (this);
		setChanged();
		notifyObservers(new Change (CHANGE_TYPE.OBJECT_REMOVED, removedObject));
		return removedObject;
	}

	/**
	 * Returns the number of <lane data> objects currently in this lane.
	 * @return Returns the number of <lane data> objects currently in this lane. 
	 */
	public int getObjectsCount() {
		return laneData.size();
	}
	
	/**
	 * Removes all <lane data> objects from this lane. This call does not trigger any
	 * update progress.
	 */
	public void clear() {
		// Removed items keep their lane reference and this listener, so their later property
		// changes still reach this lane's observers.
		laneData.clear();
	}
	
	/**
	 * Returns current objects in this lane.
	 * @return Current lane objects.
	 */
	public List<LaneData> getLaneData () {
		// Live list: changes made through it bypass ordering, listener registration and
		// notifications.
		return laneData;
	}
	
	/**
	 * @return the highlighted
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * @param highlighted the highlighted to set
	 */
	public void setHighlighted(boolean highlighted) {
		// Unlike setVisible, this does not notify observers.
		this.highlighted = highlighted;
	}

	/**
	 * Returns flag indicating visibility.
	 * @return Returns flag indicating visibility.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Changes this lane's visibility.
	 * @param visible the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		// Observers are notified even when the value is unchanged.
		setChanged();
		notifyObservers(new Change (CHANGE_TYPE.LANE_VISIBILITY_CHANGED, this));
	}
	
	/**
	 * Get user data. 
	 * @return User data.
	 */
	public Map<String, Object> getUserData() {
		return userData;
	}
	
	/** 
	 * Set user data.
	 * @param data User data.
	 */
	public void setUserData(Map<String, Object> data) {
		// A null map is ignored. The existing map is refilled rather than replaced, so references
		// obtained from getUserData stay current.
		if (data != null) {
			this.userData.clear();
			this.userData.putAll(data);
		}
	}
	
	/**
	 * Get user defined values associated with user defined keys.
	 * @param key User key to ruled value.
	 * @return User value bound to a key.
	 */
	public <T> T getUserValue (String key) {
		// Unchecked cast: a wrong T fails with ClassCastException in the caller's assignment, not
		// here.
		return (T)userData.get(key);
	}
	
	/**
	 * Adds user specific key-value pair to this lane.
	 * @param key User key.
	 * @param value User value.
	 */
	public void putUserValue (String key, Object value) {
		userData.put (key, value);
	}

	/**
	 * Remove all user data from this object.
	 */
	public void clearUserData () {
		userData.clear();
	}
	
	@Override
	public int hashCode() {
		// Uses only bounds and id, matching equals. Since bounds is mutable and exposed, changing
		// it while the lane is in a hash collection hides the lane there.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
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
		Lane other = (Lane) obj;
		if (bounds == null) {
			if (other.bounds != null)
				return false;
		} else if (!bounds.equals(other.bounds))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only these names are forwarded; "editable" changes are not. LaneData.setLocationData
		// fires nothing, so a "locationData" event only arrives from an explicit
		// firePropertyChange call.
		String property = evt.getPropertyName();
		if ("data".equals(property)) {
			setChanged();
			notifyObservers(new Change (CHANGE_TYPE.OBJECT_DATA_CHANGED, evt));
		} else if ("unitIndex".equals(property)) {
			setChanged();
			notifyObservers(new Change (CHANGE_TYPE.OBJECT_LAYOUT_CHANGED, evt));
		} else if ("unitsCount".equals(property)) {
			setChanged();
			notifyObservers(new Change (CHANGE_TYPE.OBJECT_LAYOUT_CHANGED, evt));
		} else if ("locationData".equals(property)) {
			setChanged();
			notifyObservers(new Change (CHANGE_TYPE.OBJECT_LAYOUT_CHANGED, evt));
		}
	}

	/**
	 * Kind of change reported to lane observers.
	 */
	public enum CHANGE_TYPE {
		OBJECT_ADDED,
		OBJECT_REMOVED,
		OBJECT_LAYOUT_CHANGED,
		OBJECT_DATA_CHANGED,
		LANE_VISIBILITY_CHANGED
	}
	
	/**
	 * Used to notify observers of lane changes.
	 */
	public class Change {
		/**
		 * Inner class, so each instance holds a reference to the lane that created it.
		 */
		private CHANGE_TYPE type;
		private Object changedObject;
		private String propertyName;
		private Object oldValue;
		private Object newValue;
		/**
		 * Creates an instance of this type.
		 * @param type Change type.
		 * @param object Affected object instance.
		 */
		public Change (CHANGE_TYPE type, Object object) {
			// With this constructor the property name and values stay null.
			this.type = type;
			this.changedObject = object;
		}
		/**
		 * Creates an instance of this type with the notifications mechanism of bean property changes.
		 * @param type Change type.
		 * @param changeEvent PropertyChangeEvent as generated by the JavaBeans listener notification mechanism.
		 */
		public Change (CHANGE_TYPE type, PropertyChangeEvent changeEvent) {
			this.type = type;
			// The changed object is the firing LaneData, not the lane.
			this.changedObject = changeEvent.getSource();
			this.propertyName = changeEvent.getPropertyName();
			this.oldValue = changeEvent.getOldValue();
			this.newValue = changeEvent.getNewValue();
		}
		/**
		 * Returns change type.
		 * @return Returns change type.
		 */
		public CHANGE_TYPE getType() {
			return type;
		}
		/**
		 * Returns changed object.
		 * @return Changed object.
		 */
		public Object getChangedObject() {
			return changedObject;
		}
		/**
		 * Returns name of property change. 
		 * Applicable for property change based changes.
		 * @return Name of property change.
		 */
		public String getPropertyName() {
			return propertyName;
		}
		/**
		 * Returns old value for property change. 
		 * Applicable for property change based changes.
		 * @return Old value of the property.
		 */
		public Object getOldValue() {
			return oldValue;
		}
		/**
		 * Returns new value for property change. 
		 * Applicable for property change based changes.
		 * @return New value of the property.
		 */
		public Object getNewValue() {
			return newValue;
		}
	}
}
