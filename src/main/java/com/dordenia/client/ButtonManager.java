/*
 * Static helpers that build and style Swing buttons and line up groups of components. Forward,
 * back and default-action buttons come from CSActionPresentationFactory wrapping a new action,
 * while the clickable icon buttons repeat one styling that removes fill, border, focus and
 * rollover. The remaining methods resize, group or box up components the caller already made, and
 * no state is kept between calls.
 */
package com.dordenia.client;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DesktopAdapter;
import com.dordenia.client.custom.action.BackwardAction;
import com.dordenia.client.custom.action.CSActionPresentationFactory;
import com.dordenia.client.custom.action.DefaultCSAction;
import com.dordenia.client.custom.action.ForwardAction;
import com.dordenia.remote.util.StringUtilities;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Factory methods for creating, grouping and laying out buttons.
 */
public abstract class ButtonManager
{
	public static JButton createTinyForwardButton()
	{
		// Tiny buttons show one character on a raised bevel border instead of the look-and-feel
		// border.
		JButton button = new JButton(">");
		button.setBorder(new BevelBorder(BevelBorder.RAISED));
		return button;
	}

	public static JButton createTinyBackButton()
	{
		JButton button = new JButton("<");
		button.setBorder(new BevelBorder(BevelBorder.RAISED));
		return button;
	}

	public static JButton createForwardButton()
	{
		// An empty name gives a forward button with no label text.
		return createForwardButton("");
	}

	public static JButton createForwardButton(String name)
	{
		// The cast requires the factory to return a JButton for this action; any other component
		// type raises ClassCastException here.
		return (JButton) CSActionPresentationFactory.createToolbarPresentation(new ForwardAction(name));
	}

	public static JButton createBackButton()
	{
		// Unlike the forward variant, the no-argument back button uses BackwardAction's
		// no-argument constructor rather than passing an empty name.
		return (JButton) CSActionPresentationFactory.createToolbarPresentation(new BackwardAction());
	}

	public static JButton createBackButton(String name)
	{
		return (JButton) CSActionPresentationFactory.createToolbarPresentation(new BackwardAction(name));
	}

	public static JButton createButton(String label)
	{
		return new JButton(label);
	}

	public static JButton createTinyButton(char character)
	{
		JButton button = new JButton(String.valueOf(character));
		button.setBorder(new BevelBorder(BevelBorder.RAISED));
		return button;
	}

	public static JButton createCalendarButton()
	{
		// The icon is looked up by key in the client configuration, so it follows whichever
		// configuration was loaded.
		Icon icon = ClientConfigurationAdapter.getFullIcon("icon.calendar");
		return createDefaultActionButton(icon);
	}

	public static JButton createSendEmailButton()
	{
		Icon icon = ClientConfigurationAdapter.getFullIcon("icon.email");
		return createDefaultActionButton(icon);
	}
	
	public static JButton createSendInviteButton()
	{
		Icon icon = ClientConfigurationAdapter.getFullIcon("icon.online.membership.invite");
		return createDefaultActionButton(icon);
	}

	public static JButton createDefaultActionButton(Icon icon)
	{
		return createDefaultActionButton("", icon);
	}

	public static JButton createDefaultActionButton(String name, Icon icon)
	{
		return (JButton) CSActionPresentationFactory.createToolbarPresentation(new DefaultCSAction(name, icon));
	}

	public static JButton createClickableIconButton(Icon icon)
	{
		// Gives a flat button showing only the icon: no fill, border, focus or rollover change,
		// with any text centred above the icon.
		JButton button = new JButton(icon);
		button.putClientProperty("hideActionText", Boolean.TRUE);
		button.setOpaque(false);
		button.setFocusable(false);
		button.setRolloverEnabled(false);
		button.setContentAreaFilled(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.TOP);
		button.setBorder(BorderFactory.createEmptyBorder());
		return button;
	}

	public static JButton createClickableIconButton(Icon icon, final String url)
	{
		JButton button = new JButton(icon);
		button.putClientProperty("hideActionText", Boolean.TRUE);
		button.setOpaque(false);
		button.setFocusable(false);
		button.setRolloverEnabled(false);
		button.setContentAreaFilled(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.TOP);
		button.setBorder(BorderFactory.createEmptyBorder());
		// A blank url leaves the button without a hand cursor or listener, so clicking it does
		// nothing.
		if (!StringUtilities.isBlank(url))
		{
			button.setCursor(new Cursor(Cursor.HAND_CURSOR));
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Each click asks DesktopAdapter to open the url.
					DesktopAdapter.browse(url);
				}
			});
		}
		return button;
	}

	public static JButton createClickableIconButton(Icon icon, Action action)
	{
		JButton button = new JButton(action);
		// Set after construction, so this icon replaces any icon the action supplied.
		button.setIcon(icon);
		button.setCursor(new Cursor(Cursor.HAND_CURSOR));
		button.putClientProperty("hideActionText", Boolean.TRUE);
		button.setOpaque(false);
		button.setFocusable(false);
		button.setRolloverEnabled(false);
		button.setContentAreaFilled(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.TOP);
		button.setBorder(BorderFactory.createEmptyBorder());
		return button;
	}

	public static JButton createClickableIconButton(String label)
	{
		JButton button = new JButton(label);
		button.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// FALSE here, unlike the icon-only variants, so the label or action text stays visible.
		button.putClientProperty("hideActionText", Boolean.FALSE);
		button.setOpaque(false);
		button.setFocusable(false);
		button.setRolloverEnabled(false);
		button.setContentAreaFilled(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.TOP);
		button.setBorder(BorderFactory.createEmptyBorder());
		return button;
	}

	public static JButton createClickableIconButton(Action action)
	{
		JButton button = new JButton(action);
		button.setCursor(new Cursor(Cursor.HAND_CURSOR));
		button.putClientProperty("hideActionText", Boolean.FALSE);
		button.setOpaque(false);
		button.setFocusable(false);
		button.setRolloverEnabled(false);
		button.setContentAreaFilled(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.TOP);
		button.setBorder(BorderFactory.createEmptyBorder());
		return button;
	}

	public static JButton createClickableIconButton(String label, Action action)
	{
		JButton button = new JButton(action);
		// Set after construction, so this label replaces the action's name as the button text.
		button.setText(label);
		button.setCursor(new Cursor(Cursor.HAND_CURSOR));
		button.putClientProperty("hideActionText", Boolean.FALSE);
		button.setOpaque(false);
		button.setFocusable(false);
		button.setRolloverEnabled(false);
		button.setContentAreaFilled(false);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.TOP);
		button.setBorder(BorderFactory.createEmptyBorder());
		return button;
	}

	public static JButton createContextActionButton(Icon icon)
	{
		JButton button = new JButton(icon);
		button.setContentAreaFilled(false);
		// Fixed at 26 by 26 pixels and disabled when created; the caller has to enable it when a
		// context applies.
		button.setPreferredSize(new Dimension(26, 26));
		button.setEnabled(false);
		return button;
	}

	public static void makeTransparent(JComponent... component)
	{
		for (JComponent c : component)
		{
			c.setOpaque(false);
		}
	}

	public static void levelComponents(JComponent... components)
	{
		// Needs at least one component. The preferred size of the widest one, height included,
		// becomes every component's preferred and minimum size; e.g. 80x20 and 120x24 both become
		// 120x24, and on equal widths the earlier component's size wins.
		Dimension dimension = components[0].getPreferredSize();
		for (JComponent component : components)
		{
			if (component.getPreferredSize().getWidth() > dimension.getWidth())
			{
				dimension = component.getPreferredSize();
			}
		}
		for (JComponent component : components)
		{
			component.setPreferredSize(dimension);
			component.setMinimumSize(dimension);
		}
	}

	public static ButtonGroup group(AbstractButton... btns)
	{
		// In one ButtonGroup at most one of the buttons can be selected at a time.
		ButtonGroup group = new ButtonGroup();
		for (AbstractButton b : btns)
		{
			group.add(b);
		}
		return group;
	}

	/**
	 * Builds a column of titles beside a column of components, each title row
	 * as high as its component.
	 */
	public static Box createVerticalTitledBox(String[] titles, JComponent[] components)
	{
		// titles and components are parallel arrays; components needs at least as many entries as
		// titles, and extra components are ignored.
		Box criteriaBox = Box.createHorizontalBox();
		Box labelBox = Box.createVerticalBox();
		Box componentBox = Box.createVerticalBox();

		criteriaBox.add(labelBox);
		// A 5-pixel gap separates the title column from the component column.
		criteriaBox.add(Box.createHorizontalStrut(5));
		criteriaBox.add(componentBox);
		for (int i = 0; i < titles.length; i++)
		{
			JComponent comp = components[i];
			Box box = Box.createHorizontalBox();
			box.add(comp);
			box.add(Box.createHorizontalGlue());
			componentBox.add(box);

			box = Box.createHorizontalBox();
			JLabel typeLabel = new JLabel(titles[i]);
			box.add(typeLabel);
			Dimension preferred = comp.getPreferredSize();
			// Uses the component's preferred height at build time, so a later size change of the
			// component does not move its title.
			box.add(Box.createVerticalStrut((int) preferred.getHeight()));
			labelBox.add(box);
		}
		// The trailing glue takes spare height, keeping the rows packed at the top of both
		// columns.
		labelBox.add(Box.createVerticalGlue());
		componentBox.add(Box.createVerticalGlue());

		return criteriaBox;
	}
	
	
}
