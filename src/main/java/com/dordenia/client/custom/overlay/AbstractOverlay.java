/*
 * Builds a floating overlay panel with rounded corners and a gradient fill, puts it in a
 * transparent container that is created once per instance, and shows it in a window's popup layer.
 * reset is the build step: it takes either an OverlaySpecs (an actions toolbar plus a
 * presentation) or a ready-made content pane, sizes the container to its preferred size and moves
 * x and y so the overlay stays on screen. show then converts that screen position into the
 * coordinates of the host layered pane and attaches the container there. hide detaches and empties
 * the container so the instance can be reset and shown again.
 */
package com.dordenia.client.custom.overlay;

import com.dordenia.client.custom.DesktopAdapter;
import com.dordenia.client.custom.RoundedGradientPane;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.action.CSAction;
import com.dordenia.client.custom.action.CSActionPresentationFactory;
import com.dordenia.client.custom.overlay.action.CloseOverlayAction;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

public abstract class AbstractOverlay implements Overlay {

	/**
	 * The overlay's intended position in screen coordinates; reset moves it to keep the container
	 * on screen, and show converts it for the parent.
	 */
	protected int x, y;
	protected Component owner;
	/**
	 * Created lazily by getContainer and kept for the life of this object, so an overlay that is
	 * reused keeps the same container.
	 */
	protected JComponent container;

	protected MouseEventConsumer eventConsumer;

	/**
	 * Colors passed to every RoundedGradientPane; all three use alpha 240 of 255, so the overlay
	 * is slightly see-through.
	 */
	private Color overlayHiColor;
	private Color overlayLoColor;
	private Color overlayBorderColor;

	// ------------------------------------------------------------------------
	// --- Constructor ----------------------------------------------------
	// ------------------------------------------------------------------------
	protected AbstractOverlay() {
		super();
		eventConsumer = new MouseEventConsumer();
		overlayHiColor = new Color(255, 255, 255, 240);
		overlayLoColor = new Color(255, 255, 255, 240);
		overlayBorderColor = new Color(64, 64, 64, 240);
	}

	/**
	 * Builds the overlay at once, while the no-argument constructor leaves it unbuilt until reset
	 * is called.
	 */
	protected AbstractOverlay(Component owner, OverlaySpecs specs, int x, int y) {
		this();
		reset(owner, specs, x, y);
	}

	// ------------------------------------------------------------------------
	// --- Lifecycle -----------------------------------------------------
	// ------------------------------------------------------------------------
	protected void reset(Component owner, OverlaySpecs specs, int x, int y) {
		// A top-level window is replaced by its layered pane, so owner is a component inside the
		// root pane that show can walk upward from.
		if (owner instanceof JFrame || owner instanceof JDialog || owner instanceof JWindow) {
			owner = (Component) ((RootPaneContainer) owner).getLayeredPane();
		}
		this.x = x;
		this.y = y;
		this.owner = owner;

		// Toolbar with the actions supplied by the specs
		boolean hasToolbarActions = (specs.getActions() != null && specs.getActions().size() > 0);
		JPanel specsActionsToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1), true);
		specsActionsToolbar.setOpaque(false);
		if (specs.getActions() != null) {
			for (CSAction action : specs.getActions()) {
				specsActionsToolbar.add(CSActionPresentationFactory.createToolbarPresentation(action));
			}
		}

		// Toolbar with the overlay's own actions
		JPanel overlayActionsToolbar = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 1), true);
		overlayActionsToolbar.setOpaque(false);
		if (getOverlayActions() != null) {
			for (CSAction action : getOverlayActions()) {
				overlayActionsToolbar.add(CSActionPresentationFactory.createToolbarPresentation(action));
			}
		}

		// Put the toolbars together into a separate panel.
		CellConstraints cc = new CellConstraints();
		JPanel toolbarsPane = new JPanel(true);
		toolbarsPane.setOpaque(false);
		if (hasToolbarActions) {
			// Spec actions sit left-aligned in column 1 and the overlay's own actions
			// right-aligned in column 3, with a fixed 20dlu gap; both outer columns grow equally.
			toolbarsPane.setLayout(new FormLayout("default:grow(1.0), 20dlu, default:grow(1.0)", "pref"));
			toolbarsPane.add(specsActionsToolbar, cc.xy(1, 1));
			toolbarsPane.add(overlayActionsToolbar, cc.xy(3, 1));
		} else {
			toolbarsPane.setLayout(new FormLayout("default:grow(1.0)", "pref"));
			toolbarsPane.add(overlayActionsToolbar, cc.xy(1, 1));
		}

		RoundedGradientPane overlay = new RoundedGradientPane(overlayHiColor, overlayLoColor, overlayBorderColor, 10);
		JComponent presentation = specs.getPresentation();
		if (presentation != null) {
			// Made transparent so the gradient of the rounded pane shows through behind the
			// presentation.
			presentation.setOpaque(false);
		}

		// ------------------ build the overlay itself --------------------
		String colSpecs = "";
		String rowSpecs = "";
		// With actions there is one column: toolbars in row 1, a separator in row 3 and the
		// presentation in the growing row 5, with 2dlu gaps. Without actions the presentation
		// spans both rows of column 1 and the toolbar sits top right in column 3 after a 6dlu gap.
		if (hasToolbarActions) {
			colSpecs = "default:grow(1.0)";
			rowSpecs = "default:grow(1.0),2dlu,pref,2dlu,default:grow(1.0)";
		} else {
			colSpecs = "default:grow(1.0), 6dlu, pref";
			rowSpecs = "pref, default:grow(1.0)";
		}
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), overlay);

		if (hasToolbarActions) {
			// Toolbars on top, then a separator, then the presentation below
			builder.add(toolbarsPane, cc.xy(1, 1));
			// The separator is drawn only when a presentation follows it; the list test repeats
			// what hasToolbarActions already ensures.
			if (specs.getActions() != null && specs.getActions().size() > 0 && presentation != null) {
				builder.addSeparator("", cc.xy(1, 3));
			}
			if (presentation != null) {
				builder.add(presentation, cc.xy(1, 5));
			}
		} else {
			// Presentation on the left, toolbars in the top right corner
			if (presentation != null) {
				builder.add(presentation, cc.xywh(1, 1, 1, 2));
			}
			builder.add(toolbarsPane, cc.xy(3, 1));
		}

		builder.setDefaultDialogBorder();
		JComponent component = getContainer();
		component.add(overlay, BorderLayout.CENTER);
		overlay.invalidate();
		// pack sets the container to its preferred size, which the clamping below reads through
		// component.getSize().
		pack();

		// -------------
		// keep the overlay within the visible screen area
		// -------------
		Frame parentFrame = UIUtils.searchParent(owner, Frame.class);
		Insets screenInsets = DesktopAdapter.getScreenInsets(parentFrame);
		Dimension currentScreenSize = DesktopAdapter.getDefaultScreenSize();
		// If x is on or left of the default screen's right edge, that screen is used; otherwise
		// the virtual screen size from DesktopAdapter is used. Example: width 1920, right inset 0,
		// x 1800 and overlay width 200 give 2000 > 1920, so x = 1920 - 200 - 5 = 1715. With a 40
		// pixel inset the limit is 1880 and x = 1675. Clamping only moves left or up and never
		// raises a negative x or y.
		if (this.x <= currentScreenSize.width) {
			if (this.x + component.getSize().width > currentScreenSize.width - screenInsets.right) {
				if (screenInsets.right > 0) {
					this.x = currentScreenSize.width - component.getSize().width - screenInsets.right - 5;
				} else {
					this.x = (currentScreenSize.width - component.getSize().width - 5);
				}
			}
			// With a nonzero bottom inset no 5 pixel margin is taken: height 1080, inset 40 and
			// overlay height 300 give y = 740.
			if (this.y + component.getSize().height > currentScreenSize.height - screenInsets.bottom) {
				if (screenInsets.bottom > 0) {
					this.y = currentScreenSize.height - component.getSize().height - screenInsets.bottom;
				} else {
					this.y = currentScreenSize.height - component.getSize().height - 5;
				}
			}
		} else {
			Dimension screen = DesktopAdapter.getMaxVirtualScreenSize(0);
			if (this.x + component.getSize().width > screen.width - screenInsets.right) {
				if (screenInsets.right > 0) {
					this.x = screen.width - component.getSize().width - screenInsets.right - 5;
				} else {
					this.x = (screen.width - component.getSize().width - 5);
				}
			}
			if (this.y + component.getSize().height > screen.height - screenInsets.bottom) {
				if (screenInsets.bottom > 0) {
					this.y = screen.height - component.getSize().height - screenInsets.bottom;
				} else {
					this.y = screen.height - component.getSize().height - 5;
				}
			}
		}

		// Still screen coordinates here; show replaces this location with one relative to the
		// chosen parent.
		component.setLocation(this.x, this.y);

	}

	/**
	 * Builds no toolbars, so no close action is added, and the given pane fills the rounded panel
	 * through BorderLayout. Positioning and clamping match the specs variant.
	 */
	protected void reset(Component owner, JComponent contentPane, int x, int y) {
		if (owner instanceof JFrame || owner instanceof JDialog || owner instanceof JWindow) {
			owner = (Component) ((RootPaneContainer) owner).getLayeredPane();
		}
		this.x = x;
		this.y = y;
		this.owner = owner;

		RoundedGradientPane overlay = new RoundedGradientPane(overlayHiColor, overlayLoColor, overlayBorderColor, 10);
		overlay.setLayout(new BorderLayout());
		overlay.add(contentPane, BorderLayout.CENTER);

		// ------------------ build the overlay itself --------------------
		JComponent component = getContainer();
		component.add(overlay, BorderLayout.CENTER);
		overlay.invalidate();
		pack();

		// -------------
		// keep the overlay within the visible screen area
		// -------------
		Frame parentFrame = UIUtils.searchParent(owner, Frame.class);
		Insets screenInsets = DesktopAdapter.getScreenInsets(parentFrame);
		Dimension currentScreenSize = DesktopAdapter.getDefaultScreenSize();
		if (this.x <= currentScreenSize.width) {
			if (this.x + component.getSize().width > currentScreenSize.width - screenInsets.right) {
				if (screenInsets.right > 0) {
					this.x = currentScreenSize.width - component.getSize().width - screenInsets.right - 5;
				} else {
					this.x = (currentScreenSize.width - component.getSize().width - 5);
				}
			}
			if (this.y + component.getSize().height > currentScreenSize.height - screenInsets.bottom) {
				if (screenInsets.bottom > 0) {
					this.y = currentScreenSize.height - component.getSize().height - screenInsets.bottom;
				} else {
					this.y = currentScreenSize.height - component.getSize().height - 5;
				}
			}
		} else {
			Dimension screen = DesktopAdapter.getMaxVirtualScreenSize(0);
			if (this.x + component.getSize().width > screen.width - screenInsets.right) {
				if (screenInsets.right > 0) {
					this.x = screen.width - component.getSize().width - screenInsets.right - 5;
				} else {
					this.x = (screen.width - component.getSize().width - 5);
				}
			}
			if (this.y + component.getSize().height > screen.height - screenInsets.bottom) {
				if (screenInsets.bottom > 0) {
					this.y = screen.height - component.getSize().height - screenInsets.bottom;
				} else {
					this.y = screen.height - component.getSize().height - 5;
				}
			}
		}

		component.setLocation(this.x, this.y);

	}

	// ------------------------------------------------------------------------
	// --- Implementation of Overlay Interface ----------------------------------
	// ------------------------------------------------------------------------
	public Rectangle getBounds() {
		// Meaningful only after reset has packed and placed the container.
		return getContainer().getBounds();
	}

	public void pack() {
		Container container = getContainer();
		if (container != null) {
			container.setSize(container.getPreferredSize());
		}
	}

	/**
	 * Needs reset to have run first, because it relies on owner, x and y.
	 */
	public void show() {
		Container parent = null;
		if (owner != null) {
			// An owner that is not a container falls back to its parent as the starting point of
			// the walk.
			parent = owner instanceof Container ? (Container) owner : owner.getParent();
		}

		// Walk up the hierarchy to find the layered pane that houses the overlay
		for (Container p = parent; p != null; p = p.getParent()) {
			// The walk does not stop at a root pane, so with nested root panes the outermost one
			// that is not inside an internal frame supplies the layered pane; reaching a Window
			// ends the walk.
			if (p instanceof JRootPane) {
				// Root panes inside internal frames are skipped
				if (p.getParent() instanceof JInternalFrame) {
				} else {
					parent = ((JRootPane) p).getLayeredPane();
				}
			} else if (p instanceof Window) {
				if (parent == null) {
					// Window is not by itself sufficient but might serve as last
					// resort in absence of any encapsulating JRootPane.
					parent = p;
				}
				break;
			}
		}

		// For positioning the overlay container we have to find out its location
		// with respect to the parent component:
		Point point = new Point(x, y);
		// Turns the stored screen position into the parent's coordinate space, which setLocation
		// expects.
		SwingUtilities.convertPointFromScreen(point, parent);
		Component component = getContainer();
		// Negative offsets are kept, so the overlay may start left of or above the parent's origin.
		component.setLocation(point.x, point.y);

		// Added on every show and removed in hide; without that pairing a reused overlay would
		// gather one listener per use.
		component.addMouseListener(eventConsumer);
		// Index 0 puts the container in front of everything already in the popup layer.
		if (parent instanceof JLayeredPane) {
			((JLayeredPane) parent).add(component, JLayeredPane.POPUP_LAYER, 0);
		} else {
			parent.add(component);
		}
	}

	public void hide() {
		Container container = getContainer();
		if (container != null) {
			Container parent = container.getParent();
			if (parent != null) {
				Rectangle bounds = container.getBounds();
				parent.remove(container);
				// Only the vacated rectangle is repainted, so the content the overlay covered is
				// redrawn.
				parent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
			}
		}

		// Remove all invalid references:
		container.removeAll();
		container.removeMouseListener(eventConsumer);
		owner = null;
	}

	// ------------------------------------------------------------------------
	// --- Developer Interface ---------------------------------------------
	// ------------------------------------------------------------------------
	private JComponent getContainer() {
		if (container == null) {
			container = createContainer();
		}
		return container;
	}

	/**
	 * Called once per instance by getContainer; the default container keeps a back-reference to
	 * this overlay.
	 */
	protected JComponent createContainer() {
		JPanel container = new OverlayContainer(this);
		container.setOpaque(false);
		return container;
	}

	/**
	 * Each call returns a new list; the default right-hand toolbar holds only a close action bound
	 * to this overlay's container.
	 */
	protected List<CSAction> getOverlayActions() {
		List<CSAction> actions = new LinkedList<CSAction>();
		actions.add(new CloseOverlayAction(getContainer()));
		return actions;
	}

	// ------------------------------------------------------------------------
	// --- Inner Classes ---------------------------------------------------
	// ------------------------------------------------------------------------
	class MouseEventConsumer extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			e.consume();
		}
	}

}
