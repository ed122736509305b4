/*
 * Builds the overlay panel shown for a point on a JGrid. It looks up the lane objects at that
 * point and hands off to a delegate builder registered for the first object's data class;
 * otherwise it assembles the panel itself. Assembly empties three reusable panels, then fills the
 * toolbar pane with the standard actions (a close action by default) plus any overlay actions, and
 * fills the content pane. Both are then laid out inside the overlay pane with a JGoodies
 * FormLayout. Subclasses change the result by overriding getOverlayActions, getStandardActions and
 * buildContentPane.
 */
package com.dordenia.client.custom.grid;

import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.CSActionPresentationFactory;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.overlay.OverlayBuilder;
import com.dordenia.client.custom.overlay.action.CloseOverlayAction;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class GridOverlayBuilder implements OverlayBuilder<JGrid> {

    protected JPanel toolbarPane = null;
    protected JPanel contentPane = null;
    protected JComponent overlayPane = null;

    /**
     * Keys are exact runtime classes of a lane object's data; a subclass of a registered class is
     * not matched.
     */
    private Map<Class<?>, GridOverlayBuilder> delegateBuilders;

    public GridOverlayBuilder() {
        delegateBuilders = new HashMap<Class<?>, GridOverlayBuilder>();
        toolbarPane = new JPanel(true);
        toolbarPane.setOpaque(false);
        contentPane = new JPanel(true);
        contentPane.setOpaque(false);
        overlayPane = new JPanel(true);
        overlayPane.setOpaque(false);
    }

    /**
     * Only the first lane object at the location selects the delegate. For example, if two objects
     * with different data classes are present, only the first one's class is looked up. Null data,
     * no objects, or no registered delegate all fall through to this builder's own build with the
     * same list, which may be null or empty.
     */
    public JComponent buildOverlayPane(JGrid source, Point location) {
        List<LaneData> laneData = source.getModel().getLaneObjectsAt(location);
        if (laneData != null && laneData.size() > 0) {
            LaneData laneObject = laneData.get(0);
            Object data = laneObject.getData();
            if (data != null) {
                GridOverlayBuilder delegateBuilder = delegateBuilders.get(data.getClass());
                if (delegateBuilder != null) {
                    overlayPane = delegateBuilder.buildOverlayPane(source, laneData, location);
                } else {
                    overlayPane = buildOverlayPane(source, laneData, location);
                }
            } else {
                overlayPane = buildOverlayPane(source, laneData, location);
            }
        } else {
            overlayPane = buildOverlayPane(source, laneData, location);
        }
        return overlayPane;
    }

    /**
     * The panels are emptied first because the same instances are refilled on every build.
     */
    protected JComponent buildOverlayPane(JGrid grid, List<LaneData> laneData, Point location) {

        // clean panes
        toolbarPane.removeAll();
        contentPane.removeAll();
        overlayPane.removeAll();

        // These actions are fetched only to choose the layout, and buildToolbarsPane fetches them
        // again, so getOverlayActions runs twice per build. A null result counts as no actions
        // here.
        List<CSAction> overlayActions = getOverlayActions(grid, laneData, location);
        boolean hasToolbarActions = (overlayActions != null && overlayActions.size() > 0);

        // build toolbars and toolbars panel
        buildToolbarsPane(grid, laneData, location);

        // build main content pane
        buildContentPane(grid, laneData, location);

        // build final overlay pane
        String colSpecs = "";
        String rowSpecs = "";
        // With overlay actions, the toolbar sits on top, a separator fills row 3 and the content
        // goes in row 5. Without them, the content spans both rows of column 1 and the toolbar,
        // holding only standard actions, sits at the top of column 3.
        if (hasToolbarActions) {
            colSpecs = "default:grow(1.0)";
            rowSpecs = "default:grow(1.0),2dlu,pref,2dlu,default:grow(1.0)";
        } else {
            colSpecs = "default:grow(1.0), 2dlu, pref";
            rowSpecs = "pref, default:grow(1.0)";
        }
        // The cast requires overlayPane to be a JPanel.
        PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), (JPanel) overlayPane);
        CellConstraints cc = new CellConstraints();
        if (hasToolbarActions) {
            builder.add(toolbarPane, cc.xy(1, 1));
            builder.addSeparator("", cc.xy(1, 3));
            builder.add(contentPane, cc.xy(1, 5));
        } else {
            builder.add(contentPane, cc.xywh(1, 1, 1, 2));
            builder.add(toolbarPane, cc.xy(3, 1));
        }
        builder.setDefaultDialogBorder();
        overlayPane.updateUI();
        return overlayPane;
    }

    /**
     * Any exception from getOverlayActions, including the NullPointerException from addAll on a
     * null result, is printed. The toolbar is then built as if there were no overlay actions.
     */
    protected void buildToolbarsPane(JGrid grid, List<LaneData> laneData, Point location) {
        // get overlay actions
        List<CSAction> overlayActions = new LinkedList<CSAction>();
        try {
            overlayActions.addAll(getOverlayActions(grid, laneData, location));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // populate toolbars
        boolean hasToolbarActions = (overlayActions != null && overlayActions.size() > 0);
        JPanel standardActionsToolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 1), true);
        standardActionsToolbar.setOpaque(false);
        // getStandardActions is called twice, and the default builds new action objects on each
        // call, so the buttons come from the second call's list.
        if (getStandardActions() != null) {
            for (CSAction action : getStandardActions()) {
                standardActionsToolbar.add(CSActionPresentationFactory.createToolbarPresentation(action));
            }
        }
        JPanel overlayActionsToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1), true);
        overlayActionsToolbar.setOpaque(false);
        if (hasToolbarActions) {
            for (CSAction action : overlayActions) {
                overlayActionsToolbar.add(CSActionPresentationFactory.createToolbarPresentation(action));
            }
        }
        CellConstraints cc = new CellConstraints();
        // Overlay actions go on the left and standard actions on the right, separated by a 20dlu
        // gap. Without overlay actions, the standard toolbar fills the single column and is
        // right-aligned by its FlowLayout.
        if (hasToolbarActions) {
            toolbarPane.setLayout(new FormLayout("default:grow(1.0), 20dlu, default:grow(1.0)", "pref"));
            toolbarPane.add(overlayActionsToolbar, cc.xy(1, 1));
            toolbarPane.add(standardActionsToolbar, cc.xy(3, 1));
        } else {
            toolbarPane.setLayout(new FormLayout("default:grow(1.0)", "pref"));
            toolbarPane.add(standardActionsToolbar, cc.xy(1, 1));
        }
    }

    /**
     * Rebuilds only the toolbar, leaving the content pane untouched; invalidate marks the toolbar
     * for a new layout pass.
     */
    protected void resetToolbarsActions(JGrid grid, List<LaneData> laneData, Point location) {
        toolbarPane.removeAll();
        buildToolbarsPane(grid, laneData, location);
        toolbarPane.invalidate();
    }

    /**
     * The default content is a two-row grid of fixed placeholder values, and the arguments are not
     * used here.
     */
    protected void buildContentPane(JGrid grid, List<LaneData> laneData, Point location) {
        JPanel infoPane = new JPanel();
        infoPane.setOpaque(false);
        String colSpecs = "pref, 2dlu, default:grow";
        String rowSpecs = "pref,2dlu,pref";
        PanelBuilder builder = new PanelBuilder(new FormLayout("pref, 2dlu, default:grow", "pref,2dlu,pref"), infoPane);
        CellConstraints cc = new CellConstraints();
        builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold("Resource: "))), cc.xy(1, 1));
        builder.add(new JLabel("Not Available"), cc.xy(3, 1));
        builder.add(new JLabel(StringUtilities.asHTML(asHTMLBold("Clinic: "))), cc.xy(1, 3));
        builder.add(new JLabel("Not Available"), cc.xy(3, 3));
        contentPane.setLayout(new BorderLayout());
        contentPane.add(infoPane, BorderLayout.CENTER);
    }

    /**
     * Returns a new list on each call, containing a single CloseOverlayAction.
     */
    protected List<CSAction> getStandardActions() {
        List<CSAction> actions = new LinkedList<CSAction>();
        actions.add(new CloseOverlayAction());
        return actions;
    }

    protected List<CSAction> getOverlayActions(JGrid grid, List<LaneData> laneData, Point location) {
        List<CSAction> actions = new LinkedList<CSAction>();
        return actions;
    }

    /**
     * Registering the same class again replaces its earlier delegate.
     */
    public void registerDelegateBuilder(Class<?> clazz, GridOverlayBuilder delegateBuilder) {
        delegateBuilders.put(clazz, delegateBuilder);
    }

    /**
     * Wraps the label in bold tags, so "Clinic: " becomes "<b>Clinic: </b>"; callers then pass the
     * result through StringUtilities.asHTML.
     */
    protected String asHTMLBold(String label) {
        StringBuilder sb = new StringBuilder();
        sb.append("<b>").append(label).append("</b>");
        return sb.toString();
    }
}
