package com.dordenia.client.custom;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * utility methods for positioning and locating UI components.
 * 
 */
public class UIUtils
{

	/**
	 * returns an instance of the desired class by walking up the parent hierarchy of the given
	 * component, starting with the component itself.
	 * 
	 * @param child
	 *            the leaf child in the parent hierarchy
	 * @param parentClass
	 *            the class type of the parent to return
	 * @return the first component in the hierarchy of the desired class, or null
	 *         if there is none.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T searchParent(Component child, Class<T> parentClass)
	{
		// The search starts at child itself, and a null child returns null. isAssignableFrom also
		// matches subclasses and implemented interfaces.
		Component parent = child;
		while (parent != null && !parentClass.isAssignableFrom(parent.getClass()))
		{
			parent = parent.getParent();
		}
		// The unchecked cast is covered by the isAssignableFrom test.
		return parent != null ? (T) parent : null;
	}

	/**
	 * used to center a component on its parent.
	 * 
	 * @param c the component to be centered.
	 */
	public static void centerOnParent(JComponent c) {
        // The component must have a parent. The location is in the parent's coordinates, for
        // example parent 800x600 and component 200x100 give (300, 250).
        Dimension frameSize = c.getParent().getSize();
        Point location = new Point(
        		(frameSize.width - c.getSize().width) / 2,
        		(frameSize.height - c.getSize().height) / 2);
        c.setLocation(location);
    }

	/**
	 * used to center a dialog on the Screen.
	 * 
	 * @param dialog the dialog to be centered.
	 */
	public static void centerOnScreen(Dialog dialog)
    {
    	Dimension screenSize = DesktopAdapter.getDefaultScreenSize();
        // For example, a 1920x1080 screen and a 400x300 dialog give (760, 390).
        Point location = new Point(
        		(screenSize.width - dialog.getSize().width) / 2,
        		(screenSize.height - dialog.getSize().height) / 2);
        dialog.setLocation(location);
    }

}
