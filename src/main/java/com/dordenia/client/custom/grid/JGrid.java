/*
 * Swing component that shows a GridModel as lanes, with a GridSelectionModel holding the selected
 * LaneData and renderers, an overlay builder and an overlay specs producer that callers swap
 * through setters. Hit testing goes through the model or a scan of lane bounds. Most sizing and
 * display settings are announced through firePropertyChange. Changing the model installs a fresh
 * GridUI delegate. While the component is displayable, a daemon thread requests a repaint every
 * 2000 ms.
 */
package com.dordenia.client.custom.grid;

import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.LaneSpecs;
import com.dordenia.client.custom.grid.data.TimeInterval;
import com.dordenia.client.custom.grid.event.GridSelectionListener;
import com.dordenia.client.custom.grid.model.CalendarGridModel;
import com.dordenia.client.custom.grid.model.DefaultCalendarGridModel;
import com.dordenia.client.custom.grid.model.GridModel;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.custom.grid.renderer.DefaultLaneDataRenderer;
import com.dordenia.client.custom.grid.renderer.DefaultLaneRenderer;
import com.dordenia.client.custom.grid.renderer.GridCellRenderer;
import com.dordenia.client.custom.grid.renderer.GridObjectRenderer;

import java.awt.Point;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

/**
 * Swing component whose painting comes from a GridUI delegate. Each instance runs its own repaint
 * thread while it is displayable, so it keeps being repainted for as long as that thread runs.
 */
public class JGrid extends JComponent {

    private static final long serialVersionUID = 1L;

    public static enum ORIENTATION {
        HORIZONTAL, VERTICAL
    };

    /**
     * This is the lane span used when sizeLanesToFit is false, and it is 0 while lanes size to
     * fit. The two setters reset each other, so the settings stay exclusive.
     */
    private int fixedLaneSpan;
    private boolean sizeLanesToFit;

    /**
     * This is the pixels per slot for the lane with the smallest unit size. GridUtils uses it only
     * when it is above 0; otherwise it multiplies unit sizes by modelToViewConversionRatio, which
     * defaults to 3.
     */
    private int standardLaneUnitSize;
    private int modelToViewConversionRatio;

    private String disabledGridMessage;

    private boolean
            decorationsRenderingEnabled;

    private GridModel model;
    private GridSelectionModel selectionModel;

    private GridObjectRenderer laneRenderer;
    private GridObjectRenderer laneDataRenderer;
    private GridCellRenderer gridCellRenderer;
    private GridOverlayBuilder overlayBuilder;
    private DefaultOverlaySpecsProducer overlaySpecsProducer;

    /**
     * These are the types for which isEditableObjectType answers true. They are compared by equals
     * and hashCode, duplicates collapse, and no method removes entries.
     */
    private Set<Object> editableObjectTypes = new HashSet<Object>();

    private Point activeLocation;
    private ORIENTATION orientation;

    /**
     * The adapter is created once per component and reused, while the transient thread field is
     * rebuilt by addNotify whenever it is null.
     */
    private GridRepaintAdapter repaintAdapter;
    private transient Thread repaintThread;

    public JGrid() {

        // Initialize default grid model, with default behavior
        // Default model shows 1 lane.
        // Default grid period is: 07:00 to 20:00.
        Calendar startTime = Calendar.getInstance();
        // The date comes from the current clock, moved to 07:00:01; set leaves the milliseconds at
        // their current value.
        startTime.set(Calendar.HOUR_OF_DAY, 7);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 1);

        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, 20);
        endTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.SECOND, 1);

        this.fixedLaneSpan = 0;
        this.sizeLanesToFit = true;
        this.standardLaneUnitSize = -1;
        this.modelToViewConversionRatio = 3;

        this.orientation = ORIENTATION.VERTICAL;

        // The GridModel constructor does not set this, so components built that way keep the
        // default false.
        this.decorationsRenderingEnabled = true;

        this.laneRenderer = new DefaultLaneRenderer();
        this.laneDataRenderer = new DefaultLaneDataRenderer();
        this.overlaySpecsProducer = new DefaultOverlaySpecsProducer();

        // The default model has one lane across today's 07:00:01 to 20:00:01 period.
        this.model = new DefaultCalendarGridModel(new TimeInterval(startTime, endTime), 1);

        // The selection model is built after the model and keeps a reference back to this
        // component.
        this.selectionModel = new GridSelectionModel(this);

        this.disabledGridMessage = "The grid is currently unavailable!";

        // It runs after the model, renderers and selection model are assigned, so they are all in
        // place when the delegate is installed.
        updateUI(); /* set UI delegate */

        // The adapter waits 2000 ms between repaint requests.
        this.repaintAdapter = new GridRepaintAdapter(2000);
        // The repaint thread is started in addNotify and stopped in removeNotify.
    }

    /**
     * Delegates to the GridModel constructor with a default calendar model of lanesCount lanes.
     */
    public JGrid(TimeInterval renderedPeriod, int lanesCount) {
        this(new DefaultCalendarGridModel(renderedPeriod, lanesCount));
    }

    /**
     * Builds the model from a map of lane specs to the data of each lane.
     */
    public JGrid(TimeInterval renderedPeriod, Map<LaneSpecs, List<LaneData>> gridData) {
        this(new DefaultCalendarGridModel(renderedPeriod, gridData));
    }

    /**
     * Uses the same defaults as the no-argument constructor, except that
     * decorationsRenderingEnabled keeps its default false and the caller's model is stored as
     * given. getLaneAt tolerates a null model.
     */
    public JGrid(GridModel gridModel) {

        // Initialize grid model
        this.fixedLaneSpan = 0;
        this.sizeLanesToFit = true;
        this.orientation = ORIENTATION.VERTICAL;

        this.standardLaneUnitSize = -1;
        this.modelToViewConversionRatio = 3;

        this.laneRenderer = new DefaultLaneRenderer();
        this.laneDataRenderer = new DefaultLaneDataRenderer();
        this.overlaySpecsProducer = new DefaultOverlaySpecsProducer();

        this.model = gridModel;

        this.selectionModel = new GridSelectionModel(this);

        this.disabledGridMessage = "The grid is currently unavailable!";

        updateUI(); /* set UI delegate */

        this.repaintAdapter = new GridRepaintAdapter(2000);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The null check stops repeated addNotify calls from starting a second thread, and daemon
        // status keeps the thread from holding the JVM open.
        if (this.repaintThread == null) {
            this.repaintThread = new Thread(this.repaintAdapter);
            this.repaintThread.setDaemon(true);
            this.repaintThread.start();
        }
    }

    @Override
    public void removeNotify() {
        if (this.repaintThread != null) {
            // Clearing the field lets a later addNotify start a fresh thread. The old thread exits
            // when the interrupt reaches its sleep, which throws at once if the flag is already
            // set.
            this.repaintThread.interrupt();
            this.repaintThread = null;
        }
        super.removeNotify();
    }

    // Periodically repaints the grid from a background thread
    private class GridRepaintAdapter implements Runnable {

        /**
         * The constructor argument overwrites this initializer.
         */
        private long delay = 2000;

        private GridRepaintAdapter(long delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            // An interrupt ends the loop. repaint()
            // only queues a paint request, so calling it off the event thread is allowed.
            while (true) {
                // The loop repaints before it sleeps, so the grid gets a paint request as soon as
                // the thread starts.
                repaint();
                try {
                    Thread.sleep(this.delay);
                } catch (InterruptedException ie) {
                    // Returning ends the thread, and nothing else in the loop checks the interrupt
                    // flag.
                    return;
                }
            }
        }
    }

    @Override
    public void updateUI() {
        // Each call installs a new GridUI instance; setModel relies on this to replace the
        // delegate after a model change.
        setUI(new GridUI());
    }

    @Override
    public GridUI getUI() {
        return (GridUI) this.ui;
    }

    public void setUI(GridUI ui) {
        super.setUI(ui);
    }

    public Calendar getTimeAt(Point location) {
        // This works only with a CalendarGridModel; any other GridModel makes the cast throw
        // ClassCastException.
        return ((CalendarGridModel) this.model).getTimeAt(location);
    }

    public LaneData getObjectAt(Point location) {
        return this.model.getLaneObjectAt(location);
    }

    public List<LaneData> getObjectsAt(Point location) {
        return this.model.getLaneObjectsAt(location);
    }

    /**
     * A linear scan in index order, so where lane bounds overlap the lowest-index lane wins. It
     * returns null for a null model, a null location or no match, which is how GridUtils ends up
     * returning null or -1.
     */
    public Lane getLaneAt(Point location) {
        Lane matchedLane = null;
        if (this.model != null && location != null) {
            for (int i = 0; i < this.model.getLanesCount(); i++) {
                Lane lane = this.model.getLaneAt(i);
                if (lane.getBounds().contains(location)) {
                    matchedLane = lane;
                    break;
                }
            }
        }
        return matchedLane;
    }

    public GridModel getModel() {
        return this.model;
    }

    public void setModel(GridModel model) {
        GridModel oldModel = this.model;
        this.model = model;
        // The new delegate is installed before the change event fires, so listeners see the grid
        // already running on the new UI.
        updateUI();
        firePropertyChange("model", oldModel, this.model);
    }

    public void hideOverlays() {
        this.getUI().hideOverlays();
    }

    public void clearSelection() {
        this.selectionModel.clearSelection();
    }

    public LaneData getSelectedObject() {
        return this.selectionModel.getSelectedObject();
    }

    public void setSelectedObject(LaneData selectedObject) {
        // Delegates to updateSelection, and the selection model owns the selection state.
        this.selectionModel.updateSelection(selectedObject);
    }

    public Point getActiveLocation() {
        return this.activeLocation;
    }

    public void setActiveLocation(Point activeLocation) {
        Point oldLocation = this.activeLocation;
        this.activeLocation = activeLocation;
        // Point compares by coordinates, and firePropertyChange skips equal non-null values, so
        // setting an equal point fires nothing.
        firePropertyChange("activeLocation", oldLocation, this.activeLocation);
    }

    public int getFixedLaneSpan() {
        return fixedLaneSpan;
    }

    public void setFixedLaneSpan(int laneSpan) {
        // Choosing a fixed span turns sizing to fit off without a sizeLanesToFit event; only
        // fixedLaneSpan is announced.
        this.sizeLanesToFit = false;
        int oldSpan = this.fixedLaneSpan;
        this.fixedLaneSpan = laneSpan;
        firePropertyChange("fixedLaneSpan", oldSpan, this.fixedLaneSpan);
    }

    public boolean isSizeLanesToFit() {
        return sizeLanesToFit;
    }

    public void setSizeLanesToFit(boolean sizeLanesToFit) {
        boolean oldValue = this.sizeLanesToFit;
        this.sizeLanesToFit = sizeLanesToFit;
        // The span resets to 0 whichever value is passed, so a fixed span has to be set again
        // through setFixedLaneSpan.
        this.fixedLaneSpan = 0;
        firePropertyChange("sizeLanesToFit", oldValue, this.sizeLanesToFit);
    }

    public int getStandardLaneUnitSize() {
        return standardLaneUnitSize;
    }

    public void setStandardLaneUnitSize(int standardCellHeight) {
        int oldValue = this.standardLaneUnitSize;
        this.standardLaneUnitSize = standardCellHeight;
        // This change is announced under the property name standardCellHeight, so listeners must
        // register for that name.
        firePropertyChange("standardCellHeight", oldValue, this.standardLaneUnitSize);
    }

    public int getModelToViewConversionRatio() {
        return modelToViewConversionRatio;
    }

    public void setModelToViewConversionRatio(int modelToViewConversionRatio) {
        int oldValue = this.modelToViewConversionRatio;
        this.modelToViewConversionRatio = modelToViewConversionRatio;
        firePropertyChange(
                "modelToViewConversionRatio", oldValue, this.modelToViewConversionRatio);
    }

    public boolean isDecorationsRenderingEnabled() {
        return decorationsRenderingEnabled;
    }

    public void setDecorationsRenderingEnabled(boolean decorationsRenderingEnabled) {
        boolean oldValue = this.decorationsRenderingEnabled;
        this.decorationsRenderingEnabled = decorationsRenderingEnabled;
        firePropertyChange(
                "decorationsRenderingEnabled",
                oldValue,
                this.decorationsRenderingEnabled);
    }

    public String getDisabledGridMessage() {
        return disabledGridMessage;
    }

    public void setDisabledGridMessage(String disabledGridMessage) {
        String oldValue = this.disabledGridMessage;
        this.disabledGridMessage = disabledGridMessage;
        firePropertyChange("disabledGridMessage", oldValue, this.disabledGridMessage);
    }

    public ORIENTATION getOrientation() {
        return orientation;
    }

    public void setOrientation(ORIENTATION orientation) {
        ORIENTATION oldOrientation = this.orientation;
        this.orientation = orientation;
        firePropertyChange("orientation", oldOrientation, this.orientation);
    }

    public GridObjectRenderer getLaneRenderer() {
        return this.laneRenderer;
    }

    public void setLaneRenderer(GridObjectRenderer laneRenderer) {
        // The renderer and overlay setters fire no property change and request no repaint of their
        // own.
        this.laneRenderer = laneRenderer;
    }

    public GridObjectRenderer getLaneDataRenderer() {
        return this.laneDataRenderer;
    }

    public void setLaneDataRenderer(GridObjectRenderer gridDataRenderer) {
        this.laneDataRenderer = gridDataRenderer;
    }

    public GridCellRenderer getGridCellRenderer() {
        return this.gridCellRenderer;
    }

    public void setGridCellRenderer(GridCellRenderer gridCellRenderer) {
        this.gridCellRenderer = gridCellRenderer;
    }

    public GridOverlayBuilder getOverlayBuilder() {
        return overlayBuilder;
    }

    public void setOverlayBuilder(GridOverlayBuilder overlayBuilder) {
        this.overlayBuilder = overlayBuilder;
    }

    public DefaultOverlaySpecsProducer getOverlaySpecsProducer() {
        return overlaySpecsProducer;
    }

    public void setOverlaySpecsProducer(DefaultOverlaySpecsProducer overlayRenderer) {
        this.overlaySpecsProducer = overlayRenderer;
    }

    public GridSelectionModel getSelectionModel() {
        return this.selectionModel;
    }

    public void addGridSelectionListener(GridSelectionListener listener) {
        this.selectionModel.addGridSelectionListener(listener);
    }

    public void removeGridSelectionListener(GridSelectionListener listener) {
        this.selectionModel.removeGridSelectionListener(listener);
    }

    public void addEditableObjectType(Object objectType) {
        this.editableObjectTypes.add(objectType);
    }

    public boolean isEditableObjectType(Object objectType) {
        // This is false for any type never added, and it is true for null only if null itself was
        // added.
        return this.editableObjectTypes.contains(objectType);
    }
}
