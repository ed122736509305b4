/*
 * Builds Swing components for Actions, either as menu entries or as toolbar widgets, through two
 * static entry points that delegate to one private singleton. CSAction subclasses are inspected to
 * choose the widget: separators, actions with children, toggle actions and plain actions each get
 * their own presentation. The inner button and pane classes are non-static, so they reach the
 * shared border instances and buildMenuPresentation through that singleton. Hovering only swaps
 * borders between prebuilt instances.
 */
package com.dordenia.client.custom.action;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.border.CustomLineBorder;
import com.dordenia.client.custom.border.RoundBorder;
import com.dordenia.client.lookandfeel.FontUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class CSActionPresentationFactory {
	
	/**
	 * Needed because the inner classes require an enclosing instance and the static methods need
	 * something to delegate to.
	 */
	private static final CSActionPresentationFactory INSTANCE;
	
	static {
		INSTANCE = new CSActionPresentationFactory();
	}
	
	/**
	 * White with alpha 0, so the sides of LEFT_BORDER painted in it are invisible and only its
	 * fourth colour, grey, shows.
	 */
	Color transparent = new Color(255, 255, 255, 0);
	
	private Border EMPTY_BORDER = BorderFactory.createEmptyBorder(2, 4, 2, 4);
	/**
	 * Both round borders use the same 2,4,2,4 insets as EMPTY_BORDER, which they replace on hover.
	 */
	private Border ROUND_BORDER_ENABLED = new RoundBorder(new Color(168, 168, 168), 1, 6, new Insets(2, 4, 2, 4));
	private Border ROUND_BORDER_DISABLED = new RoundBorder(new Color(230, 230, 230), 1, 6, new Insets(2, 4, 2, 4));
	private Border COMPOSITE_EMPTY_BORDER = BorderFactory.createEmptyBorder(2, 4, 2, 2);
	/**
	 * Uses the same 2,4,2,2 insets as COMPOSITE_EMPTY_BORDER, its non-hover counterpart.
	 */
	private Border COMPOSITE_ROUND_BORDER = new RoundBorder(new Color(168, 168, 168), 1, 6, new Insets(2, 4, 2, 2));
	
	/**
	 * Uses the same 0,2,0,0 insets as EMPTY_LEFT_BORDER, which it swaps with on the popup trigger.
	 */
	private Border LEFT_BORDER = new CustomLineBorder(transparent, transparent, transparent, new Color(168, 168, 168), new Insets(0, 2, 0, 0));
	private Border EMPTY_LEFT_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 0);
	private Border EMPTY_RIGHT_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 2);
	
	/**
	 * Loaded once, when the class loads, and shared by every CompositeActionPane popup trigger.
	 */
	private static Icon ICON_EXPAND_NORMAL = ClientConfigurationAdapter.getFullIcon("icon.expand");
	private static Icon ICON_EXPAND_ACTIVE = ClientConfigurationAdapter.getFullIcon("icon.expand.active");
	
	private CSActionPresentationFactory() {
	}
	
	public static JComponent createMenuPresentation(Action action) {
		return INSTANCE.buildMenuPresentation(action);
	}
	
	/**
	 * Recurses through child actions, so a CSAction with children [A, separator, B] becomes a
	 * JMenu holding item A, a separator and item B. The action must not be null, since getClass()
	 * is called on it first.
	 */
	private JComponent buildMenuPresentation(Action action) {
		JComponent presentation = null;
		if (CSAction.class.isAssignableFrom(action.getClass())) {
			// Children are checked before separator or toggle type, so any action that has
			// children becomes a JMenu.
			if (((CSAction)action).hasChildActions()) {
				presentation = new JMenu(action);
				presentation.setFont(FontUtils.convertToPlain(presentation.getFont()));
				presentation.setBackground(Color.WHITE);
				for (int i = 0; i < ((CSAction)action).getChildCount(); i++) {
					CSAction child = ((CSAction)action).getChildAt(i);
					if (child instanceof SeparatorCSAction) {
						((JMenu)presentation).addSeparator();
					} else {
						((JMenu)presentation).add(buildMenuPresentation(child));
					}
				}
			} else {
				if (action instanceof SeparatorCSAction) {
					presentation = new JPopupMenu.Separator();
				} else {
					if (CSToggleAction.class.isAssignableFrom(action.getClass())) {
						presentation = new JCheckBoxMenuItem(action);
						((JCheckBoxMenuItem)presentation).setSelected(((CSToggleAction)action).isInitiallyPressed());
					} else {
						presentation = new JMenuItem(action);
					}
					presentation.setFont(FontUtils.convertToPlain(presentation.getFont()));
					// Leaf items are non-opaque, while JMenu and non-CSAction items get an
					// explicit white background.
					presentation.setOpaque(false);
				}
			}
		} else {
			presentation = new JMenuItem(action);
			presentation.setFont(FontUtils.convertToPlain(presentation.getFont()));
			presentation.setBackground(Color.WHITE);
		}
		return presentation;
	}
	
	public static JComponent createToolbarPresentation(Action action) {
		return INSTANCE.buildToolbarPresentation(action);
	}
	
	/**
	 * Unlike the menu builder, this checks for a separator before checking for children, and
	 * checks for children before checking for a toggle. A CSToggleAction with children therefore
	 * becomes a CompositeActionPane, not a toggle button.
	 */
	private JComponent buildToolbarPresentation(Action action) {
		JComponent presentation = null;
		if (CSAction.class.isAssignableFrom(action.getClass())) {
			if (SeparatorCSAction.class.isAssignableFrom(action.getClass())) {
				// A 2x16 gap suits an icon-only toolbar.
				presentation = new JToolBar.Separator(new Dimension(2, 16));
			} else if (((CSAction)action).hasChildActions()) {
				presentation = new CompositeActionPane((CSAction)action);
			} else if (CSToggleAction.class.isAssignableFrom(action.getClass())) {
				presentation =new ToggleToolbarButton(action);
			} else {
				presentation = new RolloverToolbarButton(action);
			}
		} else {
			presentation = new RolloverToolbarButton(action);
		}
		return presentation;
	}
	
	/**
	 * An icon-only button: the hideActionText client property suppresses the label, and the action
	 * name is shown only as a tooltip. It uses the action's optional rollover and pressed icons
	 * when they are non-null.
	 */
	class ToolbarButton extends JButton {
		private static final long serialVersionUID = 1L;
		
		public ToolbarButton(Action action) {
			super(action);
			putClientProperty("hideActionText", Boolean.TRUE);
			setOpaque(false);
			setFocusable(false);
			setBorder(EMPTY_BORDER);
			setRolloverEnabled(true);
			setContentAreaFilled(false);
			setToolTipText((String)action.getValue(Action.NAME));
			if (CSAction.class.isAssignableFrom(action.getClass())) {
				if (((CSAction)action).getRolloverIcon() != null) {
					setRolloverIcon(((CSAction)action).getRolloverIcon());
				}
				if (((CSAction)action).getPressedIcon() != null) {
					setPressedIcon(((CSAction)action).getPressedIcon());
				}
			}
		}
	}
	
	class RolloverToolbarButton extends ToolbarButton {
		private static final long serialVersionUID = 1L;
		
		public RolloverToolbarButton(Action action) {
			super(action);
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					JButton b = (JButton)e.getSource();
					// The enabled state is read at the moment of entry, so a button disabled while
					// hovered keeps its earlier border until the mouse leaves.
					setBorder(b.isEnabled() ? ROUND_BORDER_ENABLED : ROUND_BORDER_DISABLED);
				}
				public void mouseExited(MouseEvent e) {
					setBorder(EMPTY_BORDER);
				}
			});
		}
	}
	
	/**
	 * Follows the same icon-only setup as ToolbarButton and adds selection state. The icon shows
	 * the pressed icon while selected and the small icon otherwise.
	 */
	class ToggleToolbarButton extends JToggleButton {
		private static final long serialVersionUID = 1L;
		
		public ToggleToolbarButton(Action action) {
			super(action);
			putClientProperty("hideActionText", Boolean.TRUE);
			setOpaque(false);
			setFocusable(false);
			setBorder(EMPTY_BORDER);
			setRolloverEnabled(true);
			setContentAreaFilled(false);
			setToolTipText((String)action.getValue(Action.NAME));
			if (CSAction.class.isAssignableFrom(action.getClass())) {
				if (((CSAction)action).getRolloverIcon() != null) {
					setRolloverIcon(((CSAction)action).getRolloverIcon());
				}
				if (((CSAction)action).getPressedIcon() != null) {
					setPressedIcon(((CSAction)action).getPressedIcon());
				}
				if (CSToggleAction.class.isAssignableFrom(action.getClass())) {
					boolean initiallyPressed = ((CSToggleAction)action).isInitiallyPressed();
					setSelected(initiallyPressed);
					if (initiallyPressed) {
						setIcon(((CSAction)action).getPressedIcon());
					} else {
						setIcon(((CSAction)action).getSmallIcon());
					}
				}
			}
			// Change events fire on every model change, including rollover and arm, so the icon is
			// recomputed from isSelected each time rather than toggled.
			addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					Action action = getAction();
					if (CSAction.class.isAssignableFrom(action.getClass())) {
						if(isSelected()) {
							setIcon(((CSAction)action).getPressedIcon());
						} else {
							setIcon(((CSAction)action).getSmallIcon());
						}
					}
				}
			});
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					AbstractButton b = (AbstractButton)e.getSource();
					setBorder(b.isEnabled() ? ROUND_BORDER_ENABLED : ROUND_BORDER_DISABLED);
				}
				public void mouseExited(MouseEvent e) {
					setBorder(EMPTY_BORDER);
				}
			});
		}
	}
	
	/**
	 * Puts the parent action's button in the centre and a narrow expand trigger on the east side.
	 * Clicking the trigger lists the child actions in a popup.
	 */
	class CompositeActionPane extends JPanel {
		private static final long serialVersionUID = 1L;
		
		private ToolbarButton actionButton;
		private ToolbarButton popupTrigger;
		
		public CompositeActionPane(final CSAction parentAction) {			
			actionButton = new ToolbarButton(parentAction);
			actionButton.setBorder(EMPTY_RIGHT_BORDER);
			
			// The anonymous action reuses the parent's name as its label. Its popup is rebuilt on
			// every click, so changes to the children show up on the next click.
			popupTrigger = new ToolbarButton(new DefaultCSAction(parentAction.getName(), ICON_EXPAND_NORMAL, ICON_EXPAND_ACTIVE) {
				private static final long serialVersionUID = 1L;
				public void actionPerformed(ActionEvent e) {
					Point location = popupTrigger.getLocation();
					JPopupMenu popup = new JPopupMenu();
					popup.setBackground(Color.WHITE);
					for (CSAction childAction : parentAction.getChildren()) {
						// Child actions go through buildMenuPresentation, so a childless
						// SeparatorCSAction child becomes a JPopupMenu.Separator and a child with
						// its own children becomes a submenu.
						popup.add((Component)buildMenuPresentation(childAction));
					}
					// The trigger's location is relative to this pane, so the popup opens directly
					// below the trigger.
					popup.show(CompositeActionPane.this, location.x, location.y + popupTrigger.getBounds().height);
				}
			});
			popupTrigger.setBorder(EMPTY_LEFT_BORDER);
						
			setLayout(new BorderLayout());
			setOpaque(false);
			setBorder(COMPOSITE_EMPTY_BORDER);
			
			add(actionButton, BorderLayout.CENTER);
			add(popupTrigger, BorderLayout.EAST);
			
			MouseAdapter rolloverAdapter = new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					setBorder(COMPOSITE_ROUND_BORDER);
					popupTrigger.setBorder(LEFT_BORDER);
				}
				public void mouseExited(MouseEvent e) {
					setBorder(COMPOSITE_EMPTY_BORDER);
					popupTrigger.setBorder(EMPTY_LEFT_BORDER);
				}
			};			
			// The adapter is also attached to both buttons. Moving onto a child button makes the
			// pane receive mouseExited, and the button's mouseEntered restores the hover look.
			addMouseListener(rolloverAdapter);
			actionButton.addMouseListener(rolloverAdapter);
			popupTrigger.addMouseListener(rolloverAdapter);
		}
	}
	
}
