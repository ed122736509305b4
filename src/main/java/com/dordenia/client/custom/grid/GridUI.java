/*
 * Paints a lane-based grid and turns mouse input into cell selection, object dragging, object
 * resizing and tip overlays. installUI binds the single shared instance to a JGrid, registers the
 * inner controller for mouse, motion, property, component and selection events, registers itself
 * as a model listener, and then lays out. Layout gives each lane a span and bounds, and gives each
 * lane data object bounds from its unit index and unit count; paint reads only those bounds. The
 * painter and the controller share operationMode, the selection fields, the sprite fields and
 * activeTipBounds. A gesture runs as press, then drags, then release, and the model is only asked
 * to move or resize the object on release.
 */
package com.dordenia.client.custom.grid;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.data.LanesGroup;
import com.dordenia.client.custom.grid.event.GridModelEvent;
import com.dordenia.client.custom.grid.event.GridModelListener;
import com.dordenia.client.custom.grid.event.GridSelectionEvent;
import com.dordenia.client.custom.grid.event.GridSelectionListener;
import com.dordenia.client.custom.grid.model.GridModel;
import com.dordenia.client.custom.grid.model.GridSelectionModel;
import com.dordenia.client.custom.grid.renderer.GridCellRenderer;
import com.dordenia.client.custom.overlay.Overlay;
import com.dordenia.client.custom.overlay.OverlayFactory;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;

public class GridUI extends ComponentUI implements GridModelListener {

    /**
     * createUI returns this one instance for every component. installUI stores grid, controller
     * and model in fields, so the instance paints and listens for whichever grid was installed
     * last.
     */
    private static final GridUI gridUI = new GridUI();

    /**
     * Holds the current gesture. GridController.setOperationMode changes it and also sets the
     * matching cursor. paint reads it to draw the drag snapshot and to hide the cell selection
     * while an object is being resized.
     */
    private OPERATION_MODE operationMode = OPERATION_MODE.DEFAULT;

    private JGrid grid;

    private Overlay overlay;

    /**
     * Holds the hit box of the tip icon placed most recently by paint or printStaticTip. Every
     * static tip that is drawn overwrites it, so after a paint it holds the last tip drawn. The
     * mouse handlers test the pointer against it to show the hand cursor and to open the overlay
     * on release.
     */
    private Rectangle activeTipBounds;

    private GridController controller;

    /*
     * Sprite dragging variables
     */
    LaneData activeSprite = null;
    /**
     * Holds the snapshot image of the dragged object, created on the first drag step. paint draws
     * it at activeSpriteBounds while the mode is DRAG_OBJECT. The snapshot, its bounds and
     * activeSprite are cleared together after a move finds a target lane.
     */
    BufferedImage activeSpriteUI = null;
    /**
     * Shifted by the mouse delta on each drag event. On release, its top-centre point picks the
     * target lane and unit.
     */
    Rectangle activeSpriteBounds = null;

    /*
     * Disabled grid variables
     */
    private Font disabledLayerFont = new Font("Arial", Font.BOLD, 30);
    /**
     * These colours are translucent (alpha 220 and 200), so the grid content stays faintly visible
     * under the disabled layer.
     */
    private Color disabledLayerForeground = new Color(64, 64, 64, 220);
    private Color disabledLayerBackground = new Color(96, 96, 96, 200);

    private Color disabledLayerHiBorderColor = new Color(230, 230, 230, 200);
    private Color disabledLayerLoBorderColor = new Color(40, 40, 40, 200);

    /**
     * The top and left edges of a lane group use the hi colour and the right and bottom edges use
     * the lo colour. When any lane in the group is highlighted, the highlighted colour replaces
     * both.
     */
    protected Color loLaneGroupBorderColor = Color.GRAY;

    protected Color hiLaneGroupBorderColor = Color.WHITE;

    protected Color highlightedLaneGroupBorderColor = new Color(
            10,
            137,
            186,
            200);

    /**
     * Padding and stroke thickness both widen the message box on every side. With 10 and 12, the
     * box reaches 22 pixels beyond the text block.
     */
    private int disabledMessageBorderPadding = 10;
    private int disabledMessageBorderTickness = 12;
    private Stroke disabledMessageBoxBorder = new BasicStroke(
            disabledMessageBorderTickness,
            BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_BEVEL);

    /*
     * Selection rendering variables
     */
    private Lane selectedLane;
    /**
     * The selection range is counted in units inside selectedLane. The start exceeds the end when
     * the user drags upward; computeCellSelectionBounds and mouseReleased put them in order. Both
     * are set to -1 when a selection change clears the old range.
     */
    private int selectionStartUnit;
    private int selectionEndUnit;

    /**
     * The fill alpha of 64 only tints the cells; the border colour is nearly opaque.
     */
    private Color gridSelectionColor = new Color(10, 129, 173, 64);
    private Color gridSelectionBorderColor = new Color(7, 109, 148, 240);
    private Stroke gridSelectionBorder = new BasicStroke(1F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);

    /**
     * In mouseDragged, 100 * 0.4 gives a 40-pixel autoscroll margin. The drag's dy is added to it,
     * and the result extends the unit bounds passed to scrollRectToVisible.
     */
    private int autoScrollingSensitivityHeight = 100;
    private float autoScrollingFactor = 0.4f;

    /**
     * The dynamic-tip icon is drawn at the active location. The static icon marks objects whose
     * "property.info.tip.dynamic" client property is false.
     */
    private Icon tipIcon = ClientConfigurationAdapter.getSmallIcon("icon.tip");
    private Icon tipIconStatic = ClientConfigurationAdapter
            .getSmallIcon("icon.tip.static");

    /**
     * The security flags.
     */
    private boolean mHasAppointmentUpdatePermission;

    /**
     * Works as a performance cache. This is the bounds of the active object's
     * size adjust hotspot.
     */
    private final Rectangle mResizeHotspotBounds = new Rectangle();
    /**
     * The grid model
     */
    private GridModel mGridModel;

    /**
     * Ignores the component and always hands back the shared instance.
     */
    public static ComponentUI createUI(JComponent c) {
        return gridUI;
    }

    /**
     * The permission is read once, when the shared instance is created. Nothing else in this class
     * assigns it, so one value applies to every grid for the whole run.
     */
    GridUI() {
        // Security flags initialization
        mHasAppointmentUpdatePermission = UtilityClient.checkAuthForUpdate(new AppointmentDBKey());
    }

    @Override
    public void installUI(JComponent c) {
        // A non-JGrid component fails the cast here. Any error is printed and logged but not
        // rethrown, so installation can stop partway.
        try {
            grid = (JGrid) c;
            grid.setOpaque(true);
            grid.setDoubleBuffered(true);

            /*
             * Controller
             */
            controller = new GridController();
            // One controller instance serves all five listener roles. uninstallUI,
            // modelStateChanged and the "enabled" property handler remove or re-add this same
            // instance.
            grid.addMouseListener(controller);
            grid.addMouseMotionListener(controller);
            grid.addPropertyChangeListener(controller);
            grid.addComponentListener(controller);
            grid.getSelectionModel().addGridSelectionListener(controller);

            // The model is kept in mGridModel so that uninstallUI removes the listener from the
            // same model it was added to. Most other methods read grid.getModel() afresh.
            mGridModel = grid.getModel();
            mGridModel.addGridModelListener(this);
            // Gives lanes and data objects their bounds before the first paint.
            layoutModel();
        }
        catch (Throwable err) {
            SchedulingClient.printMessage(new StringBuilder("GridUI.installUI ").append(err.toString()).toString());
            Debug.println(err);
        }
    }

    /**
     * Reverses configuration which was done on the component during
     * installUI. The
     * funcdtion is invoked by setUI method.
     *
     * @param c
     *            a component to unconfigure
     */
    @Override
    public void uninstallUI(JComponent c) {
        // Hides any open overlay before unregistering the controller and the model listener from
        // the stored grid and model.
        try {
            super.uninstallUI(c);
            hideOverlays();
            grid.removeMouseListener(controller);
            grid.removeMouseMotionListener(controller);
            grid.removePropertyChangeListener(controller);
            grid.removeComponentListener(controller);
            grid.getSelectionModel().removeGridSelectionListener(controller);
            mGridModel.removeGridModelListener(this);
        }
        catch (Throwable err) {
            SchedulingClient.printMessage(new StringBuilder("GridUI.uninstallUI ").append(err.toString()).toString());
            Debug.println(err);
        }
    }

    /**
     * Renders the grid data and decorations
     *
     * @param graphics
     *            a graphics
     * @param c
     *            component reference
     */
    @Override
    public void paint(Graphics graphics, JComponent c) {
        // Painting happens in layers, each drawn over the previous ones: white background, lanes
        // by group with group borders, data objects with the selected one last, drag snapshot,
        // cell selection, top cell renderer, active tip, and finally the disabled layer.
        Graphics2D g2d = ((Graphics2D) graphics);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

        int w = c.getWidth();
        int h = c.getHeight();

        // Saves the graphics state. The steps below change font, colour, paint and stroke, and the
        // state is restored at the end so the caller's Graphics is left as it was.
        Font defFont = g2d.getFont();
        Color defColor = g2d.getColor();
        Paint defPaint = g2d.getPaint();
        Stroke defStroke = g2d.getStroke();

        g2d.setPaint(Color.WHITE);
        g2d.fillRect(0, 0, w, h);

        /*
         * Render lane groups
         */
        GridModel model = grid.getModel();
        // For each group, x, y and height come from the first lane and the width is the sum of all
        // its lanes' widths, so the lanes are taken as side by side. For example, lanes 130 wide
        // at x 0, 130 and 260 give a group from x 0 to 389.
        for (int i = 0; i < model.getLaneGroups().size(); i++) {
            LanesGroup lanesGroup = model.getLaneGroups().get(i);
            boolean highlighted = false;
            int groupX = 0;
            int groupY = 0;
            int groupWidth = 0;
            int groupHeight = 0;
            for (int j = 0; j < lanesGroup.getLanes().size(); j++) {
                Lane lane = lanesGroup.getLanes().get(j);

                // Only the first lane sets the group origin and height; later lanes only add to
                // the width.
                if (j == 0) {
                    groupX = lane.getBounds().x;
                    groupY = lane.getBounds().y;
                    groupHeight = lane.getBounds().height;
                }

                if (lane.isHighlighted()) {
                    highlighted = true;
                }

                groupWidth += lane.getBounds().width;

                grid.getLaneRenderer().renderData(g2d, grid, lane, false);
                grid.getLaneRenderer().renderOverlays(g2d, grid, lane, false);
            }

            // Borders are drawn only for groups of more than one lane. The left and right edge
            // lines end at y values equal to groupHeight, which lines up with the group because
            // layoutModel places every lane at y 0.
            if (lanesGroup.getLanes().size() > 1) {
                g2d.setColor(
                        highlighted ? highlightedLaneGroupBorderColor : hiLaneGroupBorderColor);
                g2d.drawLine(
                        groupX,
                        groupY,
                        groupX + groupWidth - 1,
                        groupY);
                g2d.drawLine(
                        groupX,
                        groupY + 1,
                        groupX,
                        groupHeight - 1);
                g2d.setColor(
                        highlighted ? highlightedLaneGroupBorderColor : loLaneGroupBorderColor);
                g2d.drawLine(
                        groupX + groupWidth - 1,
                        groupY - 1,
                        groupX + groupWidth - 1,
                        groupHeight);
                g2d.drawLine(
                        groupX,
                        groupY + groupHeight,
                        groupX + groupWidth - 1,
                        groupY + groupHeight);
            }
        }

        // The object equal to the selected object is skipped in the loop and remembered. It is
        // drawn after all others with the selected flag true, so it sits on top of any overlapping
        // object.
        LaneData active = grid.getSelectedObject();
        LaneData selectedData = null;

        for (int i = 0; i < model.getLanesCount(); i++) {
            Lane lane = model.getLaneAt(i);
            List<LaneData> data = lane.getLaneData();
            for (LaneData obj : data) {
                if (obj.equals(active)) {
                    selectedData = obj;
                    continue;
                }
                grid.getLaneDataRenderer().renderData(g2d, grid, obj, false);
                grid.getLaneDataRenderer().renderOverlays(g2d, grid, obj, false);
                // Draws the static tip for each object that has one, which can also replace
                // activeTipBounds.
                printStaticTip(g2d, grid, obj);
            }
        }

        if (selectedData != null) {
            grid.getLaneDataRenderer().renderData(g2d, grid, selectedData, true);
            grid.getLaneDataRenderer().renderOverlays(g2d, grid, selectedData, true);
            printStaticTip(g2d, grid, selectedData);
        }

        // The snapshot is drawn only while dragging. The real object is still painted at its old
        // bounds until the model moves it on release.
        switch (operationMode) {
            case DRAG_OBJECT:
                // draw object snapshot
                g2d.drawImage(activeSpriteUI, activeSpriteBounds.x, activeSpriteBounds.y, grid);
                break;
            default:
                break;
        }

        // The cell selection is shown when it exists, no object is being resized, no object is
        // selected, and the spot 10 pixels inside the selection's top-left corner either has no
        // object or has a non-editable one. The fill is 2 pixels narrower and 1 pixel shorter than
        // the bounds.
        Rectangle cellSelectionBounds = computeCellSelectionBounds();
        Point point = cellSelectionBounds == null ? null
                : new Point(cellSelectionBounds.x + 10, cellSelectionBounds.y + 10);
        if (cellSelectionBounds != null && !operationMode.equals(OPERATION_MODE.RESIZE_OBJECT)
                && (grid.getSelectedObject() == null &&
                        (point != null && grid.getModel().getLaneObjectAt(point) == null
                                || !grid.getModel().getLaneObjectAt(point).isEditable()))) {
            g2d.setColor(gridSelectionColor);
            g2d.fillRect(
                    cellSelectionBounds.x,
                    cellSelectionBounds.y,
                    cellSelectionBounds.width - 2,
                    cellSelectionBounds.height - 1);
            g2d.setColor(gridSelectionBorderColor);
            g2d.setStroke(gridSelectionBorder);
            g2d.drawRect(
                    cellSelectionBounds.x,
                    cellSelectionBounds.y,
                    cellSelectionBounds.width - 2,
                    cellSelectionBounds.height - 1);
        }

        // The optional cell renderer draws over data and selection but under the active tip and
        // the disabled layer.
        GridCellRenderer cellTopOverlaysRenderer = grid.getGridCellRenderer();
        if (cellTopOverlaysRenderer != null) {
            cellTopOverlaysRenderer.renderData(g2d, grid);
        }

        /*
         * Draw active location tip
         */
        Point activeLocation = grid.getActiveLocation();
        // The tip goes in the top-right corner of the unit under the active location. If the
        // object there has "property.info.tip.dynamic" set to false, the static icon is chosen but
        // not drawn, because printStaticTip already drew it. activeTipBounds is still updated in
        // that case.
        if (activeLocation != null) {

            LaneData activeData = model.getLaneObjectAt(activeLocation);
            Icon activeLocationTipIcon = tipIcon;
            boolean drawTip = true;
            if (activeData != null) {
                Boolean isDynamicTip = (Boolean) activeData.getClientProperty("property.info.tip.dynamic");
                if ((isDynamicTip != null) && (isDynamicTip == false)) {
                    activeLocationTipIcon = tipIconStatic;
                    drawTip = false;
                }
            }
            Rectangle tipContainerBounds = null;
            Rectangle activeLocationBounds = GridUtils.getUnitBounds(grid, activeLocation);
            if (activeLocationBounds != null) {
                tipContainerBounds = activeLocationBounds;
            }

            if (tipContainerBounds != null) {
                // For example, with a container at x 130 that is 130 wide and an icon 16 wide:
                // totalTipWidth is 21 and the hit box starts at x 234, y + 5, and is 21 by 21. The
                // icon itself is drawn at x 239, so the hit box reaches 5 pixels past the icon's
                // left edge.
                int tipIconWidth = activeLocationTipIcon.getIconWidth();
                int tipBorderThickness = 5;
                int totalTipWidth = tipIconWidth + tipBorderThickness;
                int tipX = tipContainerBounds.x + tipContainerBounds.width - totalTipWidth
                        - 5;
                int tipY = tipContainerBounds.y + 5;

                activeTipBounds = new Rectangle(
                        tipX,
                        tipY,
                        totalTipWidth,
                        totalTipWidth);

                tipX = tipContainerBounds.x + tipContainerBounds.width
                        - activeLocationTipIcon.getIconWidth()
                        - 5;
                tipY = tipContainerBounds.y + 5;

                if (drawTip) {
                    activeLocationTipIcon.paintIcon(grid, g2d, tipX, tipY);
                }
            }
        }

        /*
         * Disabled layer
         */
        if (!grid.isEnabled()) {
            // The translucent cover fills the whole component inset by 1 pixel. The bevelled
            // border is drawn on the visible rectangle so it stays in view when the grid is
            // scrolled.
            g2d.setColor(disabledLayerBackground);
            g2d.fillRect(1, 1,
                    w - 2, h - 2);

            Rectangle visibleRect = grid.getVisibleRect();

            g2d.setColor(disabledLayerHiBorderColor);
            g2d.drawLine(visibleRect.x + 1, visibleRect.y, visibleRect.x + visibleRect.width - 3, visibleRect.y);
            g2d.drawLine(visibleRect.x + 1, visibleRect.y, visibleRect.x + 1, visibleRect.y + visibleRect.height - 1);

            g2d.setColor(disabledLayerLoBorderColor);
            g2d.drawLine(visibleRect.x + visibleRect.width - 3, visibleRect.y, visibleRect.x + visibleRect.width - 3,
                    visibleRect.y + visibleRect.height - 1);
            g2d.drawLine(visibleRect.x + 1, visibleRect.y + visibleRect.height - 1, visibleRect.x + visibleRect.width - 3,
                    visibleRect.y + visibleRect.height - 1);

            // The message is split on "<br>". msgW is the widest line and msgH is the sum of the
            // line heights plus a 10-pixel gap between lines. The block is centred in the visible
            // rectangle.
            String disabledGridMessage = grid.getDisabledGridMessage();
            if (StringUtilities.isValid(disabledGridMessage)) {
                g2d.setFont(disabledLayerFont);
                FontMetrics fm = g2d.getFontMetrics();

                int msgW = 0;
                int msgH = 0;
                int msgGap = 10;
                String[] lines = StringUtilities.split(disabledGridMessage, "<br>");

                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    if (msgW < fm.stringWidth(line)) {
                        msgW = fm.stringWidth(line);
                    }
                    msgH += fm.getHeight() + (i < lines.length - 1 ? msgGap : 0);
                }

                g2d.setColor(disabledLayerForeground);
                int msgX = visibleRect.x + visibleRect.width / 2 - msgW / 2;
                int msgY = visibleRect.y + visibleRect.height / 2 - msgH / 2;

                for (int i = 0; i < lines.length; i++) {
                    int lineY = msgY + i * (fm.getHeight() + msgGap);
                    g2d.drawString(lines[i], msgX, lineY);
                }

                g2d.setStroke(disabledMessageBoxBorder);
                // msgY is a baseline, so the box top also subtracts the font's max ascent. Each
                // side then adds 22 pixels of padding plus stroke width, and the corners are
                // rounded by 15.
                int boxX = msgX - (disabledMessageBorderPadding + disabledMessageBorderTickness);
                int boxY = msgY - (fm.getMaxAscent() + disabledMessageBorderPadding + disabledMessageBorderTickness);
                int boxW = msgW + 2 * (disabledMessageBorderPadding + disabledMessageBorderTickness);
                int boxH = msgH + 2 * (disabledMessageBorderPadding + disabledMessageBorderTickness);

                g2d.drawRoundRect(
                        boxX,
                        boxY,
                        boxW,
                        boxH,
                        15,
                        15);
            }
        }

        // Restores the state saved at the start of paint.
        g2d.setFont(defFont);
        g2d.setColor(defColor);
        g2d.setPaint(defPaint);
        g2d.setStroke(defStroke);
    }

    /**
     * Draws the static tip icon for an object whose "property.info.tip.dynamic" is false. A
     * missing property counts as dynamic, and null data draws nothing. The geometry matches the
     * active tip but uses the object's bounds. It also overwrites activeTipBounds, which the
     * controller later tests for overlay clicks.
     */
    private void printStaticTip(Graphics2D g2d, JGrid grid, LaneData data) {

        Rectangle tipContainerBounds = null;
        Boolean isDynamicTip = false;

        if (data != null) {
            isDynamicTip = (Boolean) data.getClientProperty("property.info.tip.dynamic");
            if (isDynamicTip == null) {
                isDynamicTip = true;
            }
            tipContainerBounds = data.getBounds();
        }

        if (!isDynamicTip && tipContainerBounds != null) {
            int tipIconWidth = tipIconStatic.getIconWidth();
            int tipBorderThickness = 5;
            int totalTipWidth = tipIconWidth + tipBorderThickness;
            int tipX = tipContainerBounds.x + tipContainerBounds.width - totalTipWidth
                    - 5;
            int tipY = tipContainerBounds.y + 5;

            activeTipBounds = new Rectangle(
                    tipX,
                    tipY,
                    totalTipWidth,
                    totalTipWidth);

            tipX = tipContainerBounds.x + tipContainerBounds.width
                    - tipIconStatic.getIconWidth()
                    - 5;
            tipY = tipContainerBounds.y + 5;

            tipIconStatic.paintIcon(grid, g2d, tipX, tipY);
        }
    }

    /**
     * Hides the active overlay
     */
    public void hideOverlays() {
        // Only the overlay stored by the last successful tip click is hidden.
        if (overlay != null) {
            overlay.hide();
        }
    }

    /*
     * Layout and bounds methods
     */
    /**
     * Returns the cell selection bounds
     *
     * @return cell selection bounds
     */
    private Rectangle computeCellSelectionBounds() {
        // Builds the bounds from the selection fields after putting the units in order; the height
        // runs through the end unit inclusive. For example, with 20 pixels per unit, start 5 and
        // end 3: start becomes 3 and end 5, y is 60, and height is 5*20+20-60 = 60, three units.
        // Returns null when no lane is selected.
        Rectangle bounds = null;

        if (selectedLane != null) {
            int pixelUnit = GridUtils.getUnitPixelsSize(grid, selectedLane);
            int startUnit = selectionStartUnit > selectionEndUnit ? selectionEndUnit : selectionStartUnit;
            int endUnit = selectionStartUnit > selectionEndUnit ? selectionStartUnit : selectionEndUnit;

            // start unit bounds
            int x = selectedLane.getBounds().x + 1;
            int y = startUnit * pixelUnit;
            int w = selectedLane
                    .getBounds().width
                    - 1;
            int h = endUnit * pixelUnit +
                    pixelUnit
                    - y;

            bounds = new Rectangle(x, y, w, h);
        }
        return bounds;
    }

    /**
     * Returns the passed selection set bounds
     *
     * @return selection bounds
     */
    private Rectangle computeCellSelectionBounds(GridSelectionModel.GridSelection selection) {
        // Builds bounds for a selection object, grown 2 pixels up and left and 3 pixels wider and
        // taller, so a repaint also covers the selection border. Unlike the field version, it does
        // not put the start and end units in order.
        Rectangle bounds = null;

        if (selection != null) {
            Lane startLane = selection.getStartLane();
            if (startLane != null) {
                int pixelUnit = GridUtils.getUnitPixelsSize(grid, startLane);
                int startUnit = selection.getStartUnit();
                int endUnit = selection.getEndUnit();

                // start unit bounds
                int x = startLane.getBounds().x - 2;
                int y = startUnit * pixelUnit - 2;
                int w = startLane.getBounds().width + 3;
                int h = endUnit * pixelUnit + pixelUnit - y + 3;

                bounds = new Rectangle(x, y, w, h);
            }
        }

        return bounds;
    }

    /**
     * Along the orientation axis the size is the computed grid span plus 1. The other axis comes
     * from the preferred size: HORIZONTAL puts the span in the width, and any other orientation
     * puts it in the height.
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        JGrid grid = (JGrid) c;
        Dimension preferred = getPreferredSize(c);
        Dimension max = null;

        switch (grid.getOrientation()) {
            case HORIZONTAL:
                max = new Dimension(computeGridPreferredSpan() + 1, (int) preferred.getHeight());
                break;
            default:
                max = new Dimension((int) preferred.getWidth(), computeGridPreferredSpan() + 1);
                break;
        }

        return max;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Reads the installed grid field, not c. The height is the span plus one line and the
        // width is the sum of all lane spans, whatever the orientation.
        GridModel model = grid.getModel();
        int ph = computeGridPreferredSpan() + 1; // take in account the vertical lines space

        int pw = 0;
        int lanesCount = model.getLanesCount();
        for (int i = 0; i < lanesCount; i++)
            pw += model.getLaneAt(i).getSpan();

        return new Dimension(pw, ph);
    }

    /**
     * Uses the same rule as getMinimumSize, so minimum and maximum are equal.
     */
    @Override
    public Dimension getMaximumSize(JComponent c) {
        JGrid grid = (JGrid) c;
        Dimension preferred = getPreferredSize(c);
        Dimension max = null;

        switch (grid.getOrientation()) {
            case HORIZONTAL:
                max = new Dimension(computeGridPreferredSpan() + 1, (int) preferred.getHeight());
                break;
            default:
                max = new Dimension((int) preferred.getWidth(), computeGridPreferredSpan() + 1);
                break;
        }

        return max;
    }

    /**
     * On MODEL_CHANGED the current selection is saved, cleared and the model laid out again. The
     * selection is then restored as a single unit at the old start unit of the old start lane,
     * because the start unit is passed for both ends. Lane additions and removals trigger a full
     * relayout and repaint.
     */
    @Override
    public void modelDataChanged(GridModelEvent event) {
        switch (event.getId()) {
            case MODEL_CHANGED:

                GridSelectionModel.GridSelection selection = grid.getSelectionModel().getSelection();
                grid.clearSelection();

                layoutModel();

                if (selection != null) {
                    // Restore selection
                    grid.getSelectionModel()
                            .updateSelection(
                                    selection.getStartLane(),
                                    selection.getStartUnit(),
                                    selection.getStartUnit());
                }

                grid.repaint();

                break;

            case LANE_ADDED:
                layoutModel();
                grid.repaint();
                break;
            case LANE_REMOVED:
                layoutModel();
                grid.repaint();
                break;
            case LANE_CHANGED:
                // A change to one lane, or to an array of lanes in LANES_CHANGED, relays only
                // those lanes. layoutLane repaints each lane area itself.
                hideOverlays();
                layoutLane((GridModel) event.getSource(), (Lane) event.getGridObject());
                break;
            case LANES_CHANGED:
                hideOverlays();
                GridModel model = (GridModel) event.getSource();
                Lane[] changedLanes = (Lane[]) event.getGridObject();
                for (Lane lane : changedLanes) {
                    layoutLane(model, lane);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void modelStateChanged(GridModelEvent event) {
        switch (event.getId()) {
            // A locked model gets no mouse gestures because the controller's mouse listeners are
            // removed. Unlocking adds them back.
            case MODEL_LOCKED:
                hideOverlays();
                grid.removeMouseListener(controller);
                grid.removeMouseMotionListener(controller);
                break;
            case MODEL_UNLOCKED:
                grid.addMouseListener(controller);
                grid.addMouseMotionListener(controller);
                break;
            default:
                break;
        }
    }

    /**
     * Layouts the model according the current grid configuration
     */
    protected void layoutModel() {
        // Every lane gets the same span and a full-height rectangle, placed side by side along x.
        // With span 130, lane 2 starts at x 260 and is 130 wide and gridHeight tall. Each lane's
        // data is then laid out inside it.
        GridModel model = grid.getModel();
        int gridHeight = computeGridPreferredSpan();
        int laneSpan = computeOptimumLaneSpan();
        for (int i = 0; i < model.getLanesCount(); i++) {
            Lane lane = model.getLaneAt(i);
            lane.setSpan(laneSpan);

            Rectangle laneBounds = new Rectangle(i * lane.getSpan(), 0, lane.getSpan(), gridHeight);
            lane.setBounds(laneBounds);
            layoutLane(model, lane);
        }
    }

    /**
     * Layouts the passed lane on the model
     *
     * @param model
     *            the grid object model containing the lane
     * @param lane
     *            the layout lane
     */
    protected void layoutLane(GridModel model, Lane lane) {

        // Each object is inset 1 pixel on both sides of its lane. Its y is unitIndex times pixels
        // per unit and its height is unitsCount times pixels per unit. For example, with 20 pixels
        // per unit, index 4 and count 3 give y 80 and height 60. The whole lane area is repainted
        // afterwards.
        Rectangle laneBounds = lane.getBounds();
        for (LaneData laneObject : lane.getLaneData()) {
            int pixelsUnit = GridUtils.getUnitPixelsSize(grid, lane);
            Rectangle objectBounds = new Rectangle(
                    laneBounds.x + 1,
                    laneObject.getUnitIndex() * pixelsUnit,
                    laneBounds.width - 2,
                    pixelsUnit
                            * laneObject
                                    .getUnitsCount());

            laneObject.setBounds(objectBounds);
        }

        grid.repaint(laneBounds);
    }

    /**
     * When a standard unit size is set, the span is that size times the model's unit count for the
     * smallest lane unit size. With no lanes, Integer.MAX_VALUE is passed to getUnitsCount as is.
     * Otherwise the span is the model length times the model-to-view ratio.
     */
    private int computeGridPreferredSpan() {
        int gridSpan = 0;
        if (grid.getStandardLaneUnitSize() > 0) {

            int minimumUnit = Integer.MAX_VALUE;
            for (int i = 0; i < grid.getModel().getLanesCount(); i++) {
                Lane lane = grid.getModel().getLaneAt(i);
                if (minimumUnit > lane.getUnitSize()) {
                    minimumUnit = lane.getUnitSize();
                }
            }

            int unitsCount = grid.getModel().getUnitsCount(minimumUnit);

            gridSpan = grid.getStandardLaneUnitSize() * unitsCount;
        } else {
            int length = grid.getModel().getLength();
            gridSpan = length * grid.getModelToViewConversionRatio();
        }

        return gridSpan;
    }

    /**
     * Returns 0 with no lanes and starts from 130. In fit mode, the visible width (vertical) or
     * height is split evenly, falling back to 130 when that gives 0. Otherwise a non-zero fixed
     * span is used, widened when the lanes don't fill the visible width: 1000 wide with 3 lanes
     * gives 333, plus 16 because 1000 % 3 is 1, so 349.
     */
    private int computeOptimumLaneSpan() {

        int laneSpan = 0;
        int lanesCount = grid.getModel().getLanesCount();
        if (lanesCount == 0) {
            return laneSpan;
        }

        laneSpan = 130;

        if (grid.isSizeLanesToFit()) {
            int gridSpan = grid.getOrientation().equals(JGrid.ORIENTATION.VERTICAL)
                    ? grid.getVisibleRect().width
                    : grid.getVisibleRect().height;

            laneSpan = gridSpan / lanesCount;
            laneSpan = laneSpan == 0 ? 130 : laneSpan;
        }

        else {

            if (grid.getFixedLaneSpan() != 0) {
                laneSpan = grid.getFixedLaneSpan();
            }

            Rectangle gridBounds = grid.getVisibleRect();
            if (laneSpan * lanesCount < gridBounds.width) {
                laneSpan = gridBounds.width / lanesCount;
                laneSpan += gridBounds.width % lanesCount != 0 ? 16 : 0;
            }
        }

        return laneSpan;
    }

    /**
     * GridController implements mouse control used by JGrid based widgets
     * and part of model management
     *
     * @see {@link MouseInputAdapter}, {@link GridModel}, {@link Lane}
     */
    class GridController extends MouseInputAdapter implements ComponentListener,
            PropertyChangeListener,
            GridSelectionListener {

        /*
         * Active location
         */
        Point currentPoint;
        /**
         * currentPoint is the origin for drag deltas: it is set on press, advanced on each drag
         * event and cleared on release. activeCellBounds is the area last hovered, repainted when
         * the pointer leaves it or the active location changes.
         */
        Rectangle activeCellBounds;

        /*
         * Cursors for grid operations
         */
        Cursor DEFAULT_CURSOR = Cursor
                .getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        Cursor MOVE_CURSOR = Cursor
                .getPredefinedCursor(Cursor.MOVE_CURSOR);
        Cursor HAND_CURSOR = Cursor
                .getPredefinedCursor(Cursor.HAND_CURSOR);
        Cursor S_RESIZE_CURSOR = Cursor
                .getPredefinedCursor(Cursor.S_RESIZE_CURSOR);

        /**
         * Sets the grid operating mode
         *
         * @param mode
         *            an instance of {@link OPERATION_MODE}
         */
        private void setOperationMode(OPERATION_MODE mode) {
            // Writes the shared mode and sets its cursor. SELECT_CELLS and OVERLAY_TRIGGER share
            // the hand cursor.
            operationMode = mode;
            switch (mode) {
                case DEFAULT:
                    grid.setCursor(DEFAULT_CURSOR);
                    break;
                case RESIZE_OBJECT:
                    grid.setCursor(S_RESIZE_CURSOR);
                    break;
                case DRAG_OBJECT:
                    grid.setCursor(MOVE_CURSOR);
                    break;

                case SELECT_CELLS:
                    grid.setCursor(HAND_CURSOR);
                    break;

                case OVERLAY_TRIGGER:
                    grid.setCursor(HAND_CURSOR);
                    break;
                default:
                    break;
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * javax.swing.event.MouseInputAdapter#mousePressed(java.awt.event.MouseEvent)
         */
        @Override
        public void mousePressed(MouseEvent evt) {

            // Hides any overlay and resets to DEFAULT. An editable object under the pointer
            // becomes selected and the active sprite; a plain left press also sets the active
            // location and enters OVERLAY_TRIGGER when it lands on the tip. On empty space, a left
            // press starts a one-unit selection unless it hits the tip inside the current
            // selection. A right-button or popup press replaces the selection only when outside
            // it, so a context menu keeps a multi-unit selection.
            hideOverlays();

            setOperationMode(OPERATION_MODE.DEFAULT);
            currentPoint = evt.getPoint();

            LaneData laneObject = grid.getObjectAt(currentPoint);

            /*
             * Active layer for resize/move operation
             */
            activeSprite = null;

            /*
             * Active sprite for possible move or resize operation
             */
            if (laneObject != null &&
                    grid.isEditableObjectType(laneObject.getData().getClass())) {

                // Update selected sprite
                grid.setSelectedObject(laneObject);
                // Set active sprite
                activeSprite = laneObject;
                /*
                 * Check over sprite location menu invocation
                 */
                if (!evt.isPopupTrigger() && evt.getButton() != MouseEvent.BUTTON3) {
                    grid.setActiveLocation(currentPoint);

                    if (isOverlayTrigger()) {
                        setOperationMode(OPERATION_MODE.OVERLAY_TRIGGER);
                    }
                }
            }

            /*
             * Decoration or empty space
             */
            else {
                Rectangle selectionBounds = computeCellSelectionBounds();
                if (!evt.isPopupTrigger() && evt.getButton() != MouseEvent.BUTTON3) {

                    // isOverlayTrigger compares against activeTipBounds from the last paint, not
                    // against this press's target.
                    if (!isOverlayTrigger() ||
                            (isOverlayTrigger() && (selectionBounds == null ||
                                    (selectionBounds != null && !selectionBounds
                                            .contains(currentPoint))))) {

                        setOperationMode(OPERATION_MODE.SELECT_CELLS);
                        selectedLane = grid.getLaneAt(currentPoint);
                        selectionStartUnit = GridUtils.getUnitAt(grid, currentPoint);
                        selectionEndUnit = selectionStartUnit;

                        // Line selection
                        grid.getSelectionModel()
                                .updateSelection(
                                        selectedLane,
                                        selectionStartUnit,
                                        selectionEndUnit);
                    }

                    grid.setActiveLocation(currentPoint);
                    if (isOverlayTrigger()) {
                        setOperationMode(OPERATION_MODE.OVERLAY_TRIGGER);
                    }

                }
                /*
                 * Menu invocation over decoration area Register potential selected/deselected
                 * cells
                 */
                else {

                    if (selectionBounds == null ||
                            (selectionBounds != null && !selectionBounds
                                    .contains(currentPoint))) {
                        selectedLane = grid.getLaneAt(currentPoint);
                        selectionStartUnit = GridUtils.getUnitAt(grid, currentPoint);
                        selectionEndUnit = selectionStartUnit;

                        /*
                         * Line selection
                         */
                        grid.getSelectionModel()
                                .updateSelection(
                                        selectedLane,
                                        selectionStartUnit,
                                        selectionEndUnit);
                    }

                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * javax.swing.event.MouseInputAdapter#mouseMoved(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseMoved(MouseEvent e) {
            // Uses the event's component rather than the field. Over empty space it returns to
            // DEFAULT, repaints the previous hover area and tracks the hovered unit. Over an
            // object, the hover area becomes the object's bounds and the cursor shows resize, hand
            // or default.
            JGrid grid = (JGrid) e.getComponent();
            currentPoint = e.getPoint();
            LaneData laneObject = grid.getObjectAt(currentPoint);
            if (laneObject == null) {
                setOperationMode(OPERATION_MODE.DEFAULT);
                if (activeCellBounds != null) {
                    grid.repaint(activeCellBounds);
                }
                activeCellBounds = GridUtils.getUnitBounds(grid, currentPoint);
                grid.setActiveLocation(currentPoint);
                return;
            }

            Rectangle oBounds = laneObject.getBounds();
            if (activeCellBounds == null
                    || (activeCellBounds != null && !activeCellBounds.contains(currentPoint))) {
                Rectangle oldLocation = activeCellBounds;
                if (oldLocation != null) {
                    grid.repaint(oldLocation);
                }
                activeCellBounds = oBounds;
            }

            grid.setActiveLocation(currentPoint);
            // The cached hotspot rectangle is reused to avoid creating a rectangle on every move.
            // Its y starts 5 pixels above the object's bottom edge, and its width and height are
            // set to the right and bottom coordinates (plus 5). For example, an object at 130,80
            // of size 128 by 60 gives x 130, y 135, width 258 and height 145.
            Rectangle resizeHotspotBounds = mResizeHotspotBounds;
            resizeHotspotBounds.x = oBounds.x;
            resizeHotspotBounds.y = oBounds.y + oBounds.height - 5;
            resizeHotspotBounds.width = oBounds.x + oBounds.width;
            resizeHotspotBounds.height = oBounds.y + oBounds.height + 5;

            if (resizeHotspotBounds.contains(currentPoint)) {
                if (mHasAppointmentUpdatePermission) {
                    grid.setCursor(S_RESIZE_CURSOR);
                } else {
                    grid.setCursor(DEFAULT_CURSOR);
                }
            } else if (activeTipBounds != null && activeTipBounds.contains(currentPoint)) {
                grid.setCursor(HAND_CURSOR);
            } else {
                grid.setCursor(DEFAULT_CURSOR);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * javax.swing.event.MouseInputAdapter#mouseDragged(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseDragged(MouseEvent evt) {
            // Only drags with the left button act.
            if ((evt.getModifiers() & MouseEvent.BUTTON1_MASK) == 0) {
                return;
            }

            hideOverlays();

            GridModel model = grid.getModel();
            /*
             * Grid mouse state (drag object, resize sprite ...)
             */
            int dx = 0;
            int dy = 0;

            dx = evt.getX() - currentPoint.x;
            dy = evt.getY() - currentPoint.y;

            // The mode is chosen on the first drag event after a press. For an editable object,
            // with update permission, a start inside the hotspot resizes and any other start drags
            // with a fresh snapshot. Without permission the mode stays DEFAULT and the switch
            // below does nothing. With no editable object, a cell selection starts at the previous
            // point.
            if (operationMode.equals(OPERATION_MODE.DEFAULT)) {
                LaneData laneObject = activeSprite == null ? grid.getObjectAt(currentPoint)
                        : activeSprite;
                if (laneObject != null && laneObject.isEditable()) {
                    Rectangle oBounds = laneObject.getBounds();
                    /*
                     * Only users with update permission can resize or move objects
                     */
                    if (mHasAppointmentUpdatePermission) {
                        grid.setSelectedObject(laneObject);
                        Rectangle resizeHotspotBounds = mResizeHotspotBounds;
                        resizeHotspotBounds.x = oBounds.x;
                        resizeHotspotBounds.y = oBounds.y + oBounds.height - 5;
                        resizeHotspotBounds.width = oBounds.x + oBounds.width;
                        resizeHotspotBounds.height = oBounds.y + oBounds.height + 5;

                        if (resizeHotspotBounds.contains(currentPoint)) {
                            setOperationMode(OPERATION_MODE.RESIZE_OBJECT);
                        } else {
                            setOperationMode(OPERATION_MODE.DRAG_OBJECT);
                            activeSpriteBounds = new Rectangle(
                                    oBounds.x,
                                    oBounds.y,
                                    oBounds.width,
                                    oBounds.height);
                            activeSpriteUI = grid.getLaneDataRenderer().createSnapshot(grid, laneObject, true);
                        }
                    }

                } else {

                    setOperationMode(OPERATION_MODE.SELECT_CELLS);
                    selectedLane = grid.getLaneAt(currentPoint);
                    selectionStartUnit = GridUtils.getUnitAt(grid, currentPoint);
                    selectionEndUnit = selectionStartUnit;
                }
            }

            switch (operationMode) {

                case RESIZE_OBJECT:
                    // The new height is the distance from the pointer to the object's top, never
                    // less than one unit. Only the bounds change here; the model is resized on
                    // release. The selection is updated from the object's unit index to the unit
                    // under the previous event point.
                    LaneData resizedObject = grid.getSelectedObject();
                    // Handle object resizing
                    Rectangle opBounds = resizedObject.getBounds();

                    int pixelsUnit = GridUtils.getUnitPixelsSize(grid, resizedObject.getLane());
                    // Calculate nearest height according to the unit
                    dy = Math.abs(evt.getY() - opBounds.y);
                    dy = dy < pixelsUnit ? pixelsUnit : dy;

                    Rectangle nBounds = new Rectangle(opBounds.x, opBounds.y, opBounds.width, dy);
                    resizedObject.setBounds(nBounds);

                    // Update the selection to the resized range
                    grid.getSelectionModel()
                            .updateSelection(
                                    resizedObject,
                                    resizedObject.getLane(), // grid source
                                    resizedObject.getUnitIndex(), // starting unit
                                    resizedObject.getLane(), // grid source
                                    GridUtils.getUnitAt(grid, currentPoint));

                    break;

                case DRAG_OBJECT:
                    // The snapshot moves by the delta since the last event. The old and new areas
                    // are repainted grown by 1 pixel so no trace of the border is left.
                    int x = activeSpriteBounds.x + dx;
                    int y = activeSpriteBounds.y + dy;

                    Rectangle oldBounds = activeSpriteBounds;
                    activeSpriteBounds = new Rectangle(x, y, oldBounds.width, oldBounds.height);
                    grid.repaint(oldBounds.x - 1, oldBounds.y - 1, oldBounds.width + 2, oldBounds.height + 2);
                    grid.repaint(activeSpriteBounds.x - 1, activeSpriteBounds.y - 1,
                            activeSpriteBounds.width + 2, activeSpriteBounds.height + 2);

                    break;

                case SELECT_CELLS:

                    Rectangle oldSelection = computeCellSelectionBounds();
                    // The selection end uses the event point while it is inside the grid;
                    // otherwise it stays at the last point.
                    Point selectionPoint = grid.contains(evt.getPoint()) ? evt.getPoint()
                            : currentPoint;
                    selectionEndUnit = GridUtils.getUnitAt(grid, selectionPoint);
                    // Repaint old selection bounds
                    if (oldSelection != null) {
                        grid.repaint(oldSelection);
                    }

                    // Paint new selection bounds
                    Rectangle selection = computeCellSelectionBounds();
                    if (selection != null) {
                        grid.repaint(selection);
                    }
                    /*
                     * Calculate scrolling bounds
                     */
                    Rectangle unitBounds = GridUtils.getUnitBounds(grid, selectionPoint);
                    if (unitBounds != null) {

                        // A margin of 40 plus dy sets the scroll band. Moving up or still, a band
                        // of that height is taken above the unit; moving down, it is added below.
                        // For example, dy 6 gives 46 pixels below and dy -6 gives 34 pixels above.
                        // Scrolling happens only when the band is not fully visible.
                        int scrollingUnitHeight = (int) (autoScrollingSensitivityHeight * autoScrollingFactor)
                                + dy;
                        if (dy <= 0) {
                            unitBounds = new Rectangle(
                                    unitBounds.x,
                                    unitBounds.y - scrollingUnitHeight,
                                    unitBounds.width,
                                    scrollingUnitHeight);

                        } else {
                            unitBounds = new Rectangle(
                                    unitBounds.x,
                                    unitBounds.y,
                                    unitBounds.width,
                                    unitBounds.height + scrollingUnitHeight);
                        }

                        if (!grid.getVisibleRect().contains(unitBounds)) {
                            grid.scrollRectToVisible(unitBounds);
                        }
                    }

                    break;
                default:
                    break;
            }

            // Advancing the origin makes the next event's dx and dy incremental.
            currentPoint = evt.getPoint();

        }

        /*
         * (non-Javadoc)
         *
         * @see
         * javax.swing.event.MouseInputAdapter#mouseReleased(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseReleased(MouseEvent evt) {

            // Releases in DEFAULT mode or from the right or popup button do nothing. Every other
            // release ends by resetting the mode to DEFAULT.
            if (operationMode.equals(OPERATION_MODE.DEFAULT) ||
                    evt.isPopupTrigger() || evt.getButton() == MouseEvent.BUTTON3) {
                return;
            }

            // currentPoint is set to the release point before the drag case computes dx and dy
            // from it, so those deltas are 0 and the sprite stays where the last drag left it.
            currentPoint = evt.getPoint();
            GridModel model = grid.getModel();
            int dx = 0;
            int dy = 0;
            int x = 0;
            int y = 0;

            switch (operationMode) {

                case RESIZE_OBJECT:
                    LaneData resizedObject = grid.getSelectedObject();
                    if (resizedObject != null && currentPoint != null) {

                        Lane lane = resizedObject.getLane();

                        Rectangle oBounds = resizedObject.getBounds();
                        int pixelsUnit = GridUtils.getUnitPixelsSize(grid, lane);

                        // The unit count is rounded: a remainder above half a unit rounds up. With
                        // 20 pixels per unit, a height of 71 gives 4 units and a height of 70
                        // gives 3. An unchanged count only snaps the bounds to whole units and
                        // reselects the object; a changed count is passed to model.resizeObject.
                        int rest = oBounds.height % pixelsUnit;
                        int unitsCount = oBounds.height / pixelsUnit;
                        unitsCount += rest <= (pixelsUnit / 2) ? 0 : 1;

                        /*
                         * Fix bounds for rounding purposes
                         */
                        if (unitsCount == resizedObject.getUnitsCount()) {
                            int height = unitsCount * pixelsUnit;
                            resizedObject.setBounds(new Rectangle(
                                    oBounds.x,
                                    oBounds.y,
                                    oBounds.width,
                                    height));

                            grid.setSelectedObject(resizedObject);

                        } else {
                            model.resizeObject(resizedObject, unitsCount);
                        }

                    }

                    break;

                case DRAG_OBJECT:
                    dx = evt.getX() - currentPoint.x;
                    dy = evt.getY() - currentPoint.y;

                    x = activeSpriteBounds.x + dx;
                    y = activeSpriteBounds.y + dy;

                    Rectangle oldBounds = activeSpriteBounds;
                    activeSpriteBounds = new Rectangle(
                            x,
                            y,
                            oldBounds.width,
                            oldBounds.height);

                    // Clean old drag object pattern
                    grid.repaint(oldBounds.x - 1, oldBounds.y - 1,
                            oldBounds.width + 2, oldBounds.height + 2);

                    // Paint new drag pattern
                    grid.repaint(activeSpriteBounds.x - 1, activeSpriteBounds.y - 1,
                            activeSpriteBounds.width + 2, activeSpriteBounds.height + 2);

                    // The drop point is the sprite's horizontal centre, 5 pixels below its top.
                    // When no lane is under it, the move is skipped and the sprite fields keep
                    // their values.
                    Point spriteTop = new Point(activeSpriteBounds.x
                            + (activeSpriteBounds.width / 2), activeSpriteBounds.y + 5);

                    Lane targetLane = grid.getLaneAt(spriteTop);
                    if (targetLane != null) {

                        int targetUnit = GridUtils.getUnitAt(grid, spriteTop);
                        model.moveObject(activeSprite.getLane(), targetLane,
                                activeSprite, targetUnit);

                        activeSprite = null;
                        activeSpriteUI = null;
                        activeSpriteBounds = null;
                    }

                    break;

                case SELECT_CELLS:

                    // The units are put in order and clamped to the lane. For example, start 12
                    // and end 2 in a 10-unit lane commit units 2 through 9.
                    int startUnit = selectionStartUnit > selectionEndUnit ? selectionEndUnit
                            : selectionStartUnit;
                    startUnit = startUnit < 0 ? 0 : startUnit;

                    int laneUnitsCount = model.getLaneUnitsCount(selectedLane);
                    int endUnit = selectionStartUnit > selectionEndUnit ? selectionStartUnit
                            : selectionEndUnit;
                    endUnit = endUnit >= laneUnitsCount ? laneUnitsCount - 1 : endUnit;

                    grid.getSelectionModel().updateSelection(selectedLane, startUnit, endUnit);

                    break;

                case OVERLAY_TRIGGER:
                    // The overlay opens only when the release is still on the tip and a specs
                    // producer is set. It is placed 20 pixels left of the tip and just below it,
                    // converted to screen coordinates, and kept in the overlay field so
                    // hideOverlays can close it.
                    if (activeTipBounds != null && activeTipBounds.contains(currentPoint)) {
                        DefaultOverlaySpecsProducer overlayRenderer = grid
                                .getOverlaySpecsProducer();

                        if (overlayRenderer != null) {
                            grid.setCursor(DEFAULT_CURSOR);
                            JComponent overlayPane = grid.getOverlayBuilder()
                                    .buildOverlayPane(grid, currentPoint);
                            if (overlayPane != null) {
                                Point overlayLocation = new Point(activeTipBounds.x - 20,
                                        activeTipBounds.y + activeTipBounds.height);
                                SwingUtilities.convertPointToScreen(overlayLocation, grid);
                                overlay = OverlayFactory.getInstance().createOverlay(
                                        grid,
                                        overlayPane,
                                        overlayLocation.x,
                                        overlayLocation.y);

                                overlay.show();

                                setOperationMode(OPERATION_MODE.DEFAULT);
                            }

                        }
                    }
                    break;
                default:
                    break;
            }

            // Clearing currentPoint makes isOverlayTrigger false until the next press.
            currentPoint = null;
            setOperationMode(OPERATION_MODE.DEFAULT);
        }

        /**
         * True when the current point lies in the tip bounds recorded by the last paint.
         */
        private boolean isOverlayTrigger() {
            if (activeTipBounds != null && currentPoint != null &&
                    activeTipBounds.contains(currentPoint)) {
                return true;
            }

            return false;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent
         * )
         */
        @Override
        public void componentResized(ComponentEvent e) {
            // Lane span depends on the visible rectangle, so the grid is laid out again when it is
            // resized or shown while visible.
            JGrid grid = (JGrid) e.getComponent();
            if (grid.isVisible()) {
                layoutModel();
            }

        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.
         * ComponentEvent)
         */
        @Override
        public void componentMoved(ComponentEvent e) {

        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent
         * )
         */
        @Override
        public void componentShown(ComponentEvent e) {
            JGrid grid = (JGrid) e.getComponent();
            if (grid.isVisible()) {
                layoutModel();
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent
         * )
         */
        @Override
        public void componentHidden(ComponentEvent e) {
            // An overlay is not left floating over a hidden grid.
            hideOverlays();
        }

        /*
         * (non-Javadoc)
         *
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Assumes the "enabled" value is a Boolean. Disabling removes the mouse, motion and
            // selection listeners and re-enabling adds them back. Span and scale properties
            // trigger a relayout. "activeLocation" repaints only the previously hovered area.
            JGrid grid = (JGrid) evt.getSource();
            String property = evt.getPropertyName();

            /*
             * Enable/Disable the grid
             */
            if ("enabled".equalsIgnoreCase(property)) {
                Boolean enabled = (Boolean) evt.getNewValue();
                if (enabled) {
                    grid.addMouseListener(controller);
                    grid.addMouseMotionListener(controller);
                    grid.getSelectionModel().addGridSelectionListener(controller);
                } else {
                    hideOverlays();
                    grid.removeMouseListener(controller);
                    grid.removeMouseMotionListener(controller);
                    grid.getSelectionModel().removeGridSelectionListener(controller);
                }
                grid.repaint();

                return;
            }

            if ("fixedLaneSpan".equalsIgnoreCase(property)) {
                layoutModel();
                return;
            }

            if ("sizeLanesToFit".equalsIgnoreCase(property)) {
                layoutModel();
                return;
            }

            if ("standardCellHeight".equalsIgnoreCase(property)) {
                layoutModel();
                grid.repaint();
                return;
            }

            if ("modelToViewConversionRatio".equalsIgnoreCase(property)) {
                layoutModel();
                grid.repaint();
                return;
            }
            if ("activeLocation".equalsIgnoreCase(property)) {

                if (activeCellBounds != null) {
                    grid.repaint(activeCellBounds);
                }
                return;
            }

            if ("decorationsRenderingEnabled".equalsIgnoreCase(property)) {
                grid.repaint();
                return;
            }

            if ("disabledGridMessage".equalsIgnoreCase(property)) {
                grid.repaint();
                return;
            }

        }

        /**
         * Clears the fields and repaints the old selection's enlarged bounds, then copies the new
         * selection into the fields and repaints it. Each step runs only when that selection and
         * its start lane exist.
         */
        @Override
        public void selectionChanged(GridSelectionEvent event) {

            // Deselect old selection
            GridSelectionModel.GridSelection oldSelection = event.getOldCellSelection();

            Rectangle selectionBounds = computeCellSelectionBounds(oldSelection);
            if (selectionBounds != null) {
                selectedLane = null;
                selectionStartUnit = -1;
                selectionEndUnit = -1;
                grid.repaint(selectionBounds);
            }

            // Select new selection
            GridSelectionModel.GridSelection currentSelection = event
                    .getCurrentCellSelection();
            selectionBounds = computeCellSelectionBounds(currentSelection);
            if (selectionBounds != null) {
                selectedLane = currentSelection.getStartLane();
                selectionStartUnit = currentSelection.getStartUnit();
                selectionEndUnit = currentSelection.getEndUnit();
                grid.repaint(selectionBounds);
            }
        }
    }

    /**
     * These are the controller's gesture states. Any release other than a right-button or popup
     * one in DEFAULT returns the mode to DEFAULT.
     */
    private enum OPERATION_MODE {
        DEFAULT,
        RESIZE_OBJECT,
        DRAG_OBJECT,
        SELECT_CELLS,
        OVERLAY_TRIGGER
    }
}
