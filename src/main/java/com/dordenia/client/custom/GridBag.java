package com.dordenia.client.custom;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A class for manually working with the Java GridBagLayout.  The drawback is that for each component, you
 * must define and add a GridBagConstraint.  This usually leads to methods that are filled with
 * confusing code lines, such as:
 * <p>
 * <code>GridBagConstraints c = new GridBagConstraints();<br>
 * c.gridx = 0;<br>
 * c.gridy = 0;<br>
 * panel.add(editName, c);</code>
 * <p>
 * Especially if there are 10 or more components, this handling of GridBagConstraints makes methods very difficult to read.
 * Using this class, the constraints are passed directly to one of the <code>add</code> methods.
 */
public abstract class GridBag {

	/**
	 * Used to specify that the anchor of the component's area should be centered.
	 */
	public static final int		CENTER			= 10;
	
	/**
	 * Used to specify that the component should resize in both the x and y directions.
	 */
	public static final int		BOTH				= 1;

	/**
	 * Used to specify that the anchor of the component's area should be on the east side.
	 */
	public static final int		EAST				= 13;

	/**
	 * Used to specify that the component should resize only in the x direction.
	 */
	public static final int		HORIZONTAL	= 2;

	/**
	 * Used to specify that the component should not resize under any circumstances.
	 */
	public static final int		NONE				= 0;

	/**
	 * Used to specify that the anchor of the component's area should be on the north side.
	 */
	public static final int		NORTH				= 11;

	/**
	 * Used to specify that the anchor of the component's area should be on the northeast side.
	 */
	public static final int		NORTHEAST		= 12;

	/**
	 * Used to specify that the anchor of the component's area should be on the northwest side.
	 */
	public static final int		NORTHWEST		= 18;

	/**
	 * Used to specify that the entry is the next to last in a row or column.
	 */
	public static final int		RELATIVE		= -1;

	/**
	 * Used to specify that the entry is the last in a row or column.
	 */
	public static final int		REMAINDER		= 0;

	/**
	 * Used to specify that the anchor of the component's area should be on the south side.
	 */
	public static final int		SOUTH				= 15;

	/**
	 * Used to specify that the anchor of the component's area should be on the southeast side.
	 */
	public static final int		SOUTHEAST		= 14;

	/**
	 * Used to specify that the anchor of the component's area should be on the southwest side.
	 */
	public static final int		SOUTHWEST		= 16;

	/**
	 * Used to specify that the component should resize only in the y direction.
	 */
	public static final int		VERTICAL			= 3;

	/**
	 * Used to specify that the anchor of the component's area should be on the west side.
	 */
	public static final int		WEST				= 17;

	/**
	 * Single shared grid bag constraint, refilled on every add call.
	 */
	private static GridBagConstraints CONSTRAINTS = new GridBagConstraints();

	/**
	 * Adds the component to the grid bag layout with the specified constraints
	 * <P>
	 * See constants above for <code>fill</code> and <code>anchor</code> values (like <code>GridBag.NONE</code>).
	 * <p>
	 * @param container      The container that this component should be added to.
	 * @param component			The component to be added to the container.
	 * @param gridX					Specifies the cell that is to the left of the cell to position with respect to the first cell in the row. Use <code>-1</code> to place the component
	 * 											on the right of the container. Use <code>0</code> to reset the insertion point toward the left of the container.
	 * @param gridY					Specifies the cell that is to a cell in the column to reposition with respect to the first cell in the column. Use <code>-1</code> to place the component
	 * 											to the bottom of the container. Use <code>0</code> to reset the insertion poitn toward the bottom of the container.
	 * @param gridWidth			Width of component relative to width of container
	 * @param gridHeight		Height of component relative to height of container
	 * @param fill					Specifies whether or not the container should fill to a component's width to the cell's width or height to the cell's height.
	 *											If the fill is <code>GridBagConstraints.HORIZONTAL</code>, it means the component will expand horizontally to occupy all the available space within its display area,
	 *											but will remain the same size vertically. If the fill is GridBagConstraints.VERTICAL, it means that the component will expand vertically to fill all the available space within its display area,
	 *											but will remain the same size horizontally. If the fill is <code>GridBagConstraints.NONE</code>,
	 *											then the component will remain the same size and not fill the space; the anchor value specifies if the component should be positioned in the northwest, west, southwest, north, center, south,
	 *											northeast, east, or southeast corner of the display area. If the fill is <code>GridBagConstraints.BOTH</code>, then the component will be resized both horizontally and vertically to fill all available space in its display area.
	 * @param anchor				Specifies the location of the component in the container
	 * @param weightx				Specifies how the component will resize horizontally if its display space does not tightly hug the component. Use <code>0</code> for this if you do not want any horizontal expansion.
	 * @param weighty				Specifies how the component will resize vertically if its display space does not tightly hug the component. Use <code>0</code> for this if you do not want any vertical expansion.
	 * @param insets				Specifies the external padding of the component - the minimum amount of space between the component and the edges of its display area
	 */
	public static void add(Container container, Component component, int gridX, int gridY, int gridWidth, int gridHeight, int fill, int anchor, int weightx, int weighty, Insets insets) {
		// Only a container whose layout is a GridBagLayout is accepted. Anything else, including a
		// container with no layout, throws a RuntimeException and adds nothing.
		if (container.getLayout() instanceof GridBagLayout) {
			// CONSTRAINTS is one static object shared by every call, so each field used is
			// overwritten here every time. Calls must not run concurrently, or one call could
			// change fields before another call's setConstraints. ipadx and ipady are never
			// assigned, so they keep their GridBagConstraints defaults.
			CONSTRAINTS.gridx = gridX;
			CONSTRAINTS.gridy = gridY;
			// Widths and heights are counted in cells: gridX 2 with gridWidth 2 spans columns 2
			// and 3. REMAINDER (0) ends the row or column, and RELATIVE (-1) makes the cell next
			// to last.
			CONSTRAINTS.gridwidth = gridWidth;
			CONSTRAINTS.gridheight = gridHeight;
			// fill and anchor take the constants above, which have the same values as the
			// GridBagConstraints constants. No check is made here, and REMAINDER and NONE share
			// the value 0, so only the parameter they are passed to gives them meaning.
			CONSTRAINTS.fill = fill;
			CONSTRAINTS.anchor = anchor;
			// The caller's Insets object is stored as given, not replaced with a new one.
			CONSTRAINTS.insets = insets;
			// Weights arrive as int and are widened to double, so fractional weights cannot be
			// passed. Extra space is shared in proportion to the weights: weights 1 and 3 split
			// 100 spare pixels 25 and 75. A weight of 0 takes none.
			CONSTRAINTS.weightx = weightx;
			CONSTRAINTS.weighty = weighty;
			((GridBagLayout)container.getLayout()).setConstraints(component,CONSTRAINTS);
			// A plain add without a constraints argument relies on the constraints registered just
			// above, so the two steps must stay in this order.
			container.add(component);
		} else
			throw new RuntimeException (container + "does not have GridBagLayout");
	}
	
	/**
	 * Adds the component to the grid bag layout with the specified constraints
	 * <P>
	 * See constants above for <code>fill</code> and <code>anchor</code> values (like <code>GridBag.NONE</code>).
	 * <p>
	 * @param container      The container that this component should be added to.
	 * @param component			The component to be added to the container.
	 * @param gridX					Specifies the cell that is to the left of the cell to position with respect to the first cell in the row. Use <code>-1</code> to place the component
	 * 											on the right of the container. Use <code>0</code> to reset the insertion point toward the left of the container.
	 * @param gridY					Specifies the cell that is to a cell in the column to reposition with respect to the first cell in the column. Use <code>-1</code> to place the component
	 * 											to the bottom of the container. Use <code>0</code> to reset the insertion poitn toward the bottom of the container.
	 * @param gridWidth			Width of component relative to width of container
	 * @param gridHeight		Height of component relative to height of container
	 * @param fill					Specifies whether or not the container should fill to a component's width to the cell's width or height to the cell's height.
	 *											If the fill is <code>GridBagConstraints.HORIZONTAL</code>, it means the component will expand horizontally to occupy all the available space within its display area,
	 *											but will remain the same size vertically. If the fill is GridBagConstraints.VERTICAL, it means that the component will expand vertically to fill all the available space within its display area,
	 *											but will remain the same size horizontally. If the fill is <code>GridBagConstraints.NONE</code>,
	 *											then the component will remain the same size and not fill the space; the anchor value specifies if the component should be positioned in the northwest, west, southwest, north, center, south,
	 *											northeast, east, or southeast corner of the display area. If the fill is <code>GridBagConstraints.BOTH</code>, then the component will be resized both horizontally and vertically to fill all available space in its display area.
	 * @param anchor				Specifies the location of the component in the container
	 */
	public static void add(Container container, Component component, int gridX, int gridY, int gridWidth, int gridHeight, int fill, int anchor) {
		// Zero weights keep the component at its preferred size within its cell. Each call gets a
		// new Insets with no padding.
		add( container, component, gridX, gridY, gridWidth, gridHeight, fill, anchor, 0, 0, new Insets(0, 0, 0, 0));
	}
	
	/**
	 * Adds the component to the grid bag layout with the specified constraints
	 * <P>
	 * See constants above for <code>fill</code> and <code>anchor</code> values (like <code>GridBag.NONE</code>).
	 * <p>
	 * @param container      The container that this component should be added to.
	 * @param component			The component to be added to the container.
	 * @param gridX					Specifies the cell that is to the left of the cell to position with respect to the first cell in the row. Use <code>-1</code> to place the component
	 * 											on the right of the container. Use <code>0</code> to reset the insertion point toward the left of the container.
	 * @param gridY					Specifies the cell that is to a cell in the column to reposition with respect to the first cell in the column. Use <code>-1</code> to place the component
	 * 											to the bottom of the container.
	 * @param anchor				Specifies the location of the component in the container
	 * @param insets				Specifies the external padding of the component - the minimum amount of space between the component and the edges of its display area
	 */
	public static void add(Container container, Component component, int gridX, int gridY, int gridWidth, int gridHeight, int fill, int anchor, Insets insets) {
		// Same as the full form, with both weights 0 and the caller's insets.
		add( container, component, gridX, gridY, gridWidth, gridHeight, fill, anchor, 0, 0, insets);
	}
	
}
