package com.dordenia.client.custom.grid.model;

import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.Lane.Change;
import com.dordenia.client.custom.grid.data.LaneComparator;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.LaneSpecs;
import com.dordenia.client.custom.grid.data.LanesGroup;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.event.GridModelEvent;
import com.dordenia.client.custom.grid.event.GridModelEvent.EVENT_ID;
import com.dordenia.client.custom.grid.event.GridModelListener;
import com.dordenia.client.custom.grid.model.restore.MoveRestorePoint;
import com.dordenia.client.custom.grid.model.restore.ResizeRestorePoint;
import com.dordenia.client.custom.grid.model.restore.RestorePoint;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Lanes notify this model as an Observer, and the model republishes their changes as
 * GridModelEvents. Every lane must have a non-null id, because the lookups by id call equals on
 * it.
 */
public class DefaultCalendarGridModel implements CalendarGridModel, Observer {

    private static final long serialVersionUID = 1L;

    // the unique TimeInterval object identifying the duration of time represented by the associated calendar grid control
    private TimeInterval timeline;

    // the unique TimeInterval object identifying the standard unit of duration for the time represented on the grid
    private TimeInterval timelineUnit;

    // the collection holding the lanes of the calendar grid control
    private List<Lane> lanes = new ArrayList<Lane>();

    // the list holding the groups of lanes within the grid
    private List<LanesGroup> laneGroups = new ArrayList<LanesGroup>();

    // the lock state of the calendar grid control
    private boolean locked = false;

    // the restore point created for backup purpose
    protected RestorePoint restorePoint = null;

    // the vetoable change handler assigned to this model
    protected VetoableChangeHandler vetoableChangeHandler = null;

    // the list holding the grid model listeners
    private List<GridModelListener> listeners = new ArrayList<GridModelListener>();

    public DefaultCalendarGridModel() {
        // creating default timeline
        this(TimeInterval.create(7, 0, 20, 0), 0);
    }

    /**
     * A null timeline throws. A lanesCount of zero or less creates no lanes; otherwise ids run "L
     * - 1", "L - 2" and so on.
     */
    public DefaultCalendarGridModel(TimeInterval timeline, int lanesCount) {
        if (timeline == null) {
            throw new IllegalArgumentException("Invalid start and/or end time values.");
        }

        this.timeline = timeline;
        this.timelineUnit = TimeInterval.create(7, 0, 20, 0);

        for (int i = 0; i < lanesCount; i++) {
            Lane lane = new Lane(30);
            lane.setId("L - " + (i + 1));
            lane.setSpan(130);
            lane.setBounds(new Rectangle(0, 0, 130, 400));
            lane.addObserver(this);

            // No listener can be registered while the constructor runs, so the LANE_ADDED events
            // fired here reach nobody.
            addLane(lane);
        }

    }

    /**
     * A null or empty map throws. Lanes are created in key-set order and sorted only after all of
     * them are added.
     */
    public DefaultCalendarGridModel(TimeInterval timeline, Map<LaneSpecs, List<LaneData>> gridData) {
        if (gridData == null || gridData.size() == 0) {
            throw new IllegalArgumentException("Invalid model data.");
        }

        this.timeline = timeline;
        this.timelineUnit = TimeInterval.create(7, 0, 20, 0);

        Set<LaneSpecs> laneModels = gridData.keySet();
        for (Iterator<LaneSpecs> it = laneModels.iterator(); it.hasNext();) {
            LaneSpecs laneSpecs = it.next();

            Lane lane = new Lane();
            lane.setId(laneSpecs.getId());
            lane.setName(laneSpecs.getName());
            lane.setUnitSize(laneSpecs.getUnit());
            lane.setSpan(laneSpecs.getSpan());
            lane.setBounds(new Rectangle(0, 0, laneSpecs.getSpan(), 400));

            List<LaneData> laneObjects = gridData.get(laneSpecs);
            if (laneObjects != null) {
                for (LaneData laneObject : laneObjects) {
                    // Subclass hook, called before the object is attached to its lane.
                    initializeLaneData(laneObject);
                    laneObject.setLane(lane);

                    lane.add(laneObject);
                }
            }

            lane.addObserver(this);

            addLane(lane);
        }

        // Key-set order is not defined, so sorting is what makes lane order repeatable.
        Collections.sort(lanes, new LaneComparator());
    }

    protected void initializeLaneData(LaneData laneObject) {
    }

    @Override
    public void clear() {
        // Dropping the restore point makes a later restoreModel do nothing.
        restorePoint = null;

        for (Lane lane : lanes) {
            lane.deleteObserver(this);
        }
        lanes.clear();
        laneGroups.clear();
        // A single LANE_REMOVED event with no grid object covers all removed lanes.
        this.fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_REMOVED));
    }

    @Override
    public void reload() {
        restorePoint = null;
    }

    /**
     * Gets an unmodifiable lane list instance
     *
     * @return an unmodifiable view of the lanes.
     */
    public List<Lane> getLanes() {
        return Collections.unmodifiableList(lanes);
    }

    /**
     * Returns the lanes count in the grid.
     *
     * @return the lanes count.
     */
    public int getLanesCount() {
        return lanes.size();
    }

    @Override
    public void addLane(Lane lane) {
        lane.addObserver(this);

        lanes.add(lane);
        fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_ADDED, lane));
    }

    @Override
    public void addLaneAt(int position, Lane lane) {
        lane.addObserver(this);

        lanes.add(position, lane);
        fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_ADDED, lane));
    }

    /**
     * Returns the lane instance with the given index.
     *
     * @param laneIndex - the lane index to be returned.
     * @return the lane instance with the given index.
     */
    @Override
    public Lane getLaneAt(int laneIndex) {
        return lanes.get(laneIndex);
    }

    /**
     * Returns the lane that contains the given location.
     *
     * @param location - the location containing in the lane to be returned.
     * @return the lane that contains the given location.
     */
    @Override
    public Lane getLaneAt(Point location) {
        // The first lane in list order whose bounds contain the point wins when bounds overlap. A
        // null location is not guarded here.
        Lane lane = null;
        for (Lane aLane : lanes) {
            if (aLane.getBounds().contains(location)) {
                lane = aLane;
                break;
            }
        }

        return lane;
    }

    /**
     * Returns the first lane whose id equals laneId, or null if none does.
     */
    public Lane findLane(String laneId) {
        Lane matchedLane = null;
        for (int i = 0; i < lanes.size(); i++) {
            Lane lane = lanes.get(i);
            if (lane.getId().equals(laneId)) {
                matchedLane = lane;
                break;
            }
        }
        return matchedLane;
    }

    /**
     * Returns the index of the given lane if it within the grid model, -1 otherwise.
     *
     * @param lane - return the lane index.
     * @return the index of the given lane if it within the lane collection, -1 otherwise.
     */
    @Override
    public int getLaneIndex(Lane lane) {
        int index = -1;
        if (lane != null) {
            for (int i = 0; i < lanes.size(); i++) {
                Lane aLane = lanes.get(i);
                // Lanes are matched by id, not by identity, so a different instance with the same
                // id still yields an index.
                if (aLane.getId().equals(lane.getId())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    @Override
    public int getLaneIndexAt(Point location) {
        int index = -1;
        // A null location yields -1 instead of failing.
        if (location != null) {
            for (int i = 0; i < lanes.size(); i++) {
                Lane lane = lanes.get(i);
                if (lane.getBounds().contains(location)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Removes a lane from the grid model at the given index.
     *
     * @param position - the index of the lane to be removed.
     * @return the boolean result indicating whether the lane was removed or not.
     */
    @Override
    public boolean removeLaneAt(int position) {
        // An out-of-range position throws; otherwise the method always returns true.
        Lane lane = lanes.remove(position);
        lane.deleteObserver(this);

        fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_REMOVED, lane));

        return true;
    }

    /**
     * Returns the top most LaneData instance contained in a lane that matches the given location.
     *
     * @param location - the point (in lane grid reference) to be checked.
     * @return the top most LaneData instance contained in a lane that matches the given location.
     */
    @Override
    public LaneData getLaneObjectAt(Point location) {
        Lane lane = getLaneAt(location);
        if (lane != null) {
            return lane.getObjectAt(location);
        }

        return null;
    }

    @Override
    public List<LaneData> getLaneObjectsAt(Point location) {
        List<LaneData> objects = new LinkedList<LaneData>();
        Lane lane = getLaneAt(location);
        if (lane != null) {
            objects.addAll(lane.getObjectsAt(location));
        }

        return objects;
    }

    @Override
    public List<LaneData> getLaneObjects(int laneIndex) {
        Lane lane = lanes.get(laneIndex);
        return lane.getLaneData();
    }

    /**
     * Resizes the specified lane object to the specified units count (at least one unit).
     *
     * @param object
     * @param unitsCount
     */
    @Override
    public void resizeObject(LaneData object, int unitsCount) {
        // Concurrent or re-entrant changes are refused while a change is in progress.
        if (this.isLocked()) {
            throw new RuntimeException("Cannot perform changes, the model is currently locked!");
        }

        // The restore point is recorded before the object changes so restoreModel can undo it.
        restorePoint = new ResizeRestorePoint(object, unitsCount);
        this.lock();
        // A count below one is clamped, so 0 or -3 becomes 1.
        object.setUnitsCount(unitsCount > 0 ? unitsCount : 1);
        this.unlock();
    }

    /**
     * Moves the specified LaneData placed in the specified source Lane to the specified target Lane and then sets it to the specified target unit. To move the object within the same lane, the same lane reference must be passed as source and target.
     *
     * @param sourceLane - the source lane containing the moved object.
     * @param targetLane - the target lane that will host the moved object.
     * @param object - references the LaneData to be moved.
     * @param targetUnit - the new unit index intended for the LaneData.
     */
    @Override
    public void moveObject(Lane sourceLane, Lane targetLane, LaneData object, int targetUnit) {
        // Same lock rule as resizeObject: a locked model refuses the move.
        if (this.isLocked()) {
            throw new RuntimeException("Cannot perform changes, the model is currently locked!");
        }

        restorePoint = new MoveRestorePoint(sourceLane, targetLane, object, targetUnit);
        this.lock();

        // Lanes are compared with equals. Within one lane only the unit index changes, and the
        // object is never removed.
        if (sourceLane.equals(targetLane)) {
            object.setUnitIndex(targetUnit);
        } else {
            // The object leaves the source lane, then gets its new index, so the target lane
            // receives it already carrying that index.
            sourceLane.removeObject(object);

            object.setUnitIndex(targetUnit);

            targetLane.add(object);
        }

        this.unlock();
    }

    /**
     * Restores the model to the initial representation before the last changes if such restore point exists.
     */
    protected void restoreModel() {
        // Without a restore point this does nothing.
        if (restorePoint != null) {
            switch (restorePoint.getOperation()) {
                case MOVE_OBJECT: {
                    Lane sourceLane = this.findLane(((MoveRestorePoint) restorePoint).getSourceLaneId());
                    Lane targetLane = this.findLane(((MoveRestorePoint) restorePoint).getTargetLaneId());
                    LaneData movedObject = ((MoveRestorePoint) restorePoint).getMovedObject();

                    //removing the moved object from the target lane
                    targetLane.removeObject(movedObject);

                    //first, set the start unit
                    int sourceUnit = ((MoveRestorePoint) restorePoint).getSourceUnit();
                    movedObject.setUnitIndex(sourceUnit);
                    //second, set the number of units
                    int sourceUnitsCount = ((MoveRestorePoint) restorePoint).getSourceUnitsCount();
                    movedObject.setUnitsCount(sourceUnitsCount);
                    //third, add it to the source lane
                    sourceLane.add(movedObject);
                    break;
                }
                case RESIZE_OBJECT: {
                    int initialUnitsCount = ((ResizeRestorePoint) restorePoint).getInitialUnitsCount();
                    LaneData resizedObject = ((ResizeRestorePoint) restorePoint).getResizableObject();
                    resizedObject.setUnitsCount(initialUnitsCount);
                    break;
                }
            }
            // A restore point is consumed once, so a second call does nothing until a new change
            // is made.
            restorePoint = null;
        }
    }

    /**
     * Return the total length, in minutes, of the timeline unit.
     *
     * @return the total length of the grid (lane).
     */
    @Override
    public int getLength() {
        // Minutes in the timeline unit, truncated to int.
        return (int) (timelineUnit.getTimeSpan(TimeInterval.TIME_UNIT.MINUTES));
    }

    /**
     * Returns the units count, considering a reference time unit expressed in minutes, found in the specified time unit.
     *
     * @param referenceUnitSize
     * @return the units count, considering a reference time unit expressed in minutes, found in the specified time unit.
     */
    @Override
    public int getUnitsCount(int referenceUnitSize) {
        // Integer division truncates, e.g. a 100-minute unit with a reference size of 30 gives 3.
        // A reference size of zero throws ArithmeticException.
        int unitsCount = (int) (timelineUnit.getTimeSpan(TimeInterval.TIME_UNIT.MINUTES) / referenceUnitSize);
        return unitsCount;
    }

    /**
     * Returns the time units count into the lane found at the specified index.
     *
     * @param laneIndex
     * @return the time units count into the lane found at the specified index
     */
    @Override
    public int getLaneUnitsCount(int laneIndex) {
        // An invalid index throws instead of returning -1, because the list lookup fails first.
        return this.getLaneUnitsCount(this.getLaneAt(laneIndex));
    }

    /**
     * Returns the lane units count of the given lane.
     *
     * @param lane
     * @return the lane units count of the given lane.
     */
    @Override
    public int getLaneUnitsCount(Lane lane) {
        // -1 signals a null lane.
        int count = -1;
        if (lane != null) {
            count = getUnitsCount(lane.getUnitSize());
        }
        return count;
    }

    /**
     * Returns the Calendar time instance corresponding to a given grid location.
     *
     * @param location
     * @return the Calendar time instance corresponding to a given grid location.
     */
    @Override
    public Calendar getTimeAt(Point location) {
        return this.getTimeAt(this.getLaneAt(location), this.getTimeUnitAt(location));
    }

    /**
     * Returns the Calendar time instance matching the time unit at the grid index (the grid location).
     *
     * @param laneIndex
     * @param timeUnitIndex
     * @return the Calendar time instance matching the time unit at the grid index (the grid location).
     */
    @Override
    public Calendar getTimeAt(int laneIndex, int timeUnitIndex) {
        return this.getTimeAt(this.getLaneAt(laneIndex), timeUnitIndex);
    }

    /**
     * Returns the calendar instance matching the specified lane and time unit. When combined, these two parameters represent actual point on the time line associated with the calendar grid. If null lane reference or invalid timeUnitIndex are passed, the null value is returned.
     *
     * @param lane
     * @param timeUnitIndex
     * @return the Calendar instance matching the specified lane and time unit.
     */
    @Override
    public Calendar getTimeAt(Lane lane, int timeUnitIndex) {
        Calendar time = null;

        // A null lane or a negative index yields null. An index beyond the lane's units is not
        // rejected.
        if (lane != null && timeUnitIndex >= 0) {
            TimeInterval period = (TimeInterval) this.getTimelineUnit().clone();
            int timeUnit = lane.getUnitSize();
            Calendar c = period.getStart();
            // The offset is index times the lane unit size, e.g. index 4 with a 15-minute unit
            // gives start plus 60 minutes.
            c.add(Calendar.MINUTE, timeUnitIndex * timeUnit);
            time = c;
        }

        return time;
    }

    @Override
    public int getTimeUnitAt(Point location) {
        // -1 means no lane contains the location.
        int timeUnit = -1;
        Lane targetedLane = getLaneAt(location);
        if (targetedLane != null) {
            int timeUnitsCount = getLaneUnitsCount(targetedLane);
            // Pixel height per unit is truncated, e.g. a height of 400 with 20 units gives 20 px,
            // so y = 130 maps to unit 6.
            int uiUnitLength = targetedLane.getBounds().height / timeUnitsCount;
            timeUnit = location.y / uiUnitLength;
        }

        return timeUnit;
    }

    /**
     * Returns whether the given time falls within the timeline.
     *
     * @param time
     * @return true if the timeline contains the given time.
     */
    @Override
    public boolean isValid(Calendar time) {
        // Checks against the full timeline, not the timeline unit.
        return timeline.contains(time);
    }

    /**
     * Returns a clone instance of the timeline of this grid model.
     *
     * @return a clone instance of the timeline of this grid model.
     */
    @Override
    public TimeInterval getTimeline() {
        // Returns a clone, unlike getTimelineUnit, which returns the held instance.
        return (TimeInterval) timeline.clone();
    }

    /**
     * Sets the timeline.
     *
     * @param timeline
     */
    public void setTimeline(TimeInterval timeline) {
        this.timeline = timeline;
    }

    @Override
    public TimeInterval getTimelineUnit() {
        return timelineUnit;
    }

    @Override
    public void setTimelineUnit(TimeInterval timeUnit) {
        this.timelineUnit = timeUnit;
    }

    @Override
    public void clearLaneGroups() {
        laneGroups.clear();
    }

    /**
     * Gets a list containing the lanes group in this grid model. NOTE - there might not be other lanes groups except those added explicitly through calling addLanesGroup() on this model instance.
     *
     * @return a list containing the lanes group in this grid model.
     */
    @Override
    public List<LanesGroup> getLaneGroups() {
        // Returns the backing list itself, so changes made by callers alter the model.
        return laneGroups;
    }

    /**
     * Adds the given lanes group to the lane groups collection.
     *
     * @param group
     */
    @Override
    public void addLanesGroup(LanesGroup group) {
        laneGroups.add(group);
    }

    /**
     * Finds and returns the lanes group containing the given location or null if no such group exists.
     *
     * @param location
     * @return the lanes group containing the given location or null if no such group exists.
     */
    protected LanesGroup findLanesGroup(Point location) {
        // Returns the first group in list order that has a lane containing the location.
        LanesGroup matchingGroup = null;
        List<LanesGroup> laneGroups = this.getLaneGroups();
        for (LanesGroup lanesGroup : laneGroups) {
            List<Lane> groupLanes = lanesGroup.getLanes();
            for (Lane lane : groupLanes) {
                Rectangle laneBounds = lane.getBounds();
                if (laneBounds.contains(location)) {
                    matchingGroup = lanesGroup;
                    // This break leaves only the inner loop, hence the check below.
                    break;
                }
            }
            if (matchingGroup != null) {
                break;
            }
        }
        return matchingGroup;
    }

    @Override
    public final void lock() {
        locked = true;
        fireGridModelEvent(new GridModelEvent(this, EVENT_ID.MODEL_LOCKED));
    }

    @Override
    public final void unlock() {
        locked = false;
        fireGridModelEvent(new GridModelEvent(this, EVENT_ID.MODEL_UNLOCKED));
    }

    @Override
    public final boolean isLocked() {
        return (locked);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Lane observables sending a Change argument may be registered, or these casts throw
        // ClassCastException.
        Lane lane = (Lane) o;
        Change change = (Change) arg;

        // Object changes become LANE_CHANGED, visibility becomes MODEL_CHANGED, and other change
        // types are ignored.
        switch (change.getType()) {
            case OBJECT_ADDED: {
                updateObjectData(change);
                fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_CHANGED, lane));
                break;
            }
            case OBJECT_REMOVED: {
                fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_CHANGED, lane));
                break;
            }
            case OBJECT_LAYOUT_CHANGED: {
                updateObjectData(change);
                fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_CHANGED, lane));
                break;
            }
            case OBJECT_DATA_CHANGED: {
                updateObjectLayout(change);
                fireGridModelEvent(new GridModelEvent(this, EVENT_ID.LANE_CHANGED, lane));
                break;
            }
            case LANE_VISIBILITY_CHANGED: {
                fireGridModelEvent(new GridModelEvent(this, EVENT_ID.MODEL_CHANGED, lane));
                break;
            }
            default:
                break;
        }
    }

    protected void updateObjectData(Lane.Change change) {
        System.out.println("In updateObjectData, you should take care about this stuff !!!.");
    }

    protected void updateObjectLayout(Lane.Change change) {
        System.out.println("In updateObjectLayout, you should take care about this stuff !!!.");
    }

    /**
     * Attaches a new GridModelListener to this grid model. The added GridModelListener is notified about the changes performed in the grid model.
     *
     * @param listener - listener instance to be added.
     */
    @Override
    public void addGridModelListener(GridModelListener listener) {
        listeners.add(listener);
    }

    /**
     * Detaches an attached GridModelListener from this grid model.
     *
     * @param listener
     */
    @Override
    public void removeGridModelListener(GridModelListener listener) {
        listeners.remove(listener);
    }

    protected void fireGridModelEvent(GridModelEvent event) {
        // Listeners must not add or remove listeners from inside a callback, or the ArrayList
        // iterator throws outside the try.
        for (GridModelListener listener : listeners) {
            // A failing listener is only printed, so the remaining listeners are still notified.
            try {
                // An event with a null id throws here for each listener and is only printed.
                switch (event.getId()) {
                    case MODEL_LOCKED:
                    case MODEL_UNLOCKED: {
                        listener.modelStateChanged(event);
                        break;
                    }
                    default: {
                        listener.modelDataChanged(event);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the given vetoable change handler, replacing any previously set one.
     *
     * @param vetoableChangeHandler
     */
    @Override
    public void setVetoableChangeHandler(VetoableChangeHandler vetoableChangeHandler) {
        this.vetoableChangeHandler = vetoableChangeHandler;
    }

    /**
     * Nullifies the assigned change handler if set.
     */
    @Override
    public void removeVetoableChangeHandler() {
        this.vetoableChangeHandler = null;
    }

}
