/*
 * Installs the client's Swing appearance: constructing this class switches the application to the
 * cross-platform look and feel, then writes colors, borders and sizes into the global UIManager
 * defaults so that components built later pick them up. The static colors are read only while the
 * constructor runs, and components that already exist are not refreshed by this code. An exception
 * stops the remaining settings and is only printed.
 */
package com.dordenia.client.lookandfeel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;

public class HospitalLookAndFeel
{
	/**
	 * These colors are public, static and non-final, so a value reassigned before the constructor
	 * runs is what gets installed, while a later change never reaches UIManager.
	 */
	public static Color themeColor1 = new Color(187, 209, 251);
	public static Color themeColor2 = new Color(179, 180, 80);
	public static Color themeColor3 = new Color(251, 242, 179);
	public static Color themeColor4 = new Color(195, 219, 194);
	public static Color WARNING_COLOR = new Color(240, 240, 140);
	public static Color ALERT_COLOR = Color.RED;
	public static Color STATUS_ICON_COLOR = new Color(50, 130, 220);
	public static Color PRINTED_HEADING_BOX_COLOR = new Color(230, 230, 230);
	public static Color VERY_LIGHT_GRAY = new Color(245, 245, 245);
	public static Color themeColor5 = new Color(0, 91, 39);
	
	SoftBevelBorder sb2 =
		new SoftBevelBorder(SoftBevelBorder.RAISED, Color.gray, Color.black);
	/**
	 * One border instance is installed for toggle buttons, tables, text fields and scroll bars
	 * alike.
	 */
	Border etched = new EtchedBorder(EtchedBorder.LOWERED);
    
	public HospitalLookAndFeel()
	{
		try
		{
			// These five entries go in before the look-and-feel switch. Values put through
			// UIManager.put are kept as developer defaults, which take precedence over the look
			// and feel's own defaults, so they still apply after the call below.
			UIManager.put("Panel.background", themeColor4);
			UIManager.put("OptionPane.background", themeColor4);
			UIManager.put("RadioButton.background", themeColor4);
			UIManager.put("CheckBox.background", themeColor4);
			UIManager.put("JInternalFrame.background", themeColor4);
			
			// This call can throw if the look-and-feel class cannot be loaded or set up; the catch
			// then skips every setting below, leaving only the five entries above in place.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

			// SCROLLERS

			UIManager.put("ScrollBar.thumb", themeColor3);
			UIManager.put("ScrollBar.background", themeColor1);
			UIManager.put("ScrollBar.track", themeColor3);

			// TABS

			UIManager.put("TabbedPane.highlight", Color.black);
			UIManager.put("TabbedPane.lightHighlight", Color.darkGray);
			UIManager.put("TabbedPane.iconSpacing", new Integer(3));
			UIManager.put("TabbedPane.background", themeColor1);
			UIManager.put("TabbedPane.unselectedTabBackground", themeColor3);
			UIManager.put("TabbedPane.selected", themeColor3);
			UIManager.put("TabbedPane.focus", Color.darkGray);

			// SPLIT PANES

			UIManager.put("SplitPane.dividerSize", new Integer(5));

			// TABLES

			UIManager.put("Table.", Color.black);
			
			// MENUS

			UIManager.put("MenuBar.background", themeColor1);
			UIManager.put("Menu.background", themeColor1);
			UIManager.put("MenuItem.background", themeColor1);
			UIManager.put("Menu.selectionBackground", themeColor3);
			UIManager.put("MenuItem.selectionBackground", themeColor3);

			// TOGGLE BUTTONS

			UIManager.put("ToggleButton.background", themeColor3);
			UIManager.put("ToggleButton.border", etched);

			// LABELS

			UIManager.put("Label.foreground", Color.black);

			// BORDERS

			UIManager.put("TitledBorder.titleColor", Color.darkGray);
			UIManager.put("TitledBorder.border", new LineBorder(Color.darkGray));
			UIManager.put("Table.border", etched);

			// SPLIT PANES

			UIManager.put("SplitPane.background", themeColor1);

			//TEXT FIELDS

			UIManager.put("TextField.background", Color.white);
			UIManager.put("TextField.border", etched);
			UIManager.put("TextField.selectionBackground", themeColor1);
			UIManager.put("List.selectionBackground", themeColor1);
			
			// ComboBox
			UIManager.put("ComboBox.background", Color.white);
			UIManager.put("ComboBox.selectedBackground", themeColor1);
			UIManager.put("ComboBox.focus", Color.green);

			// BUTTONS

			UIManager.put("Button.background", themeColor3);
			// An etched outline around a 1-pixel empty inset on each side, so button content keeps
			// a small gap from the etched line.
			Border buttonBorder = BorderFactory.createCompoundBorder(
					BorderFactory.createEtchedBorder(),
					BorderFactory.createEmptyBorder(1, 1, 1, 1));
			UIManager.put("Button.border", buttonBorder);
			UIManager.put("ScrollBar.border", etched);

			// SCROLL PANES
			UIManager.put("ScrollPane.background", themeColor4);
			UIManager.put("JScrollPane.foreground", themeColor4);

			//TREES
			UIManager.put("Tree.foreground", themeColor3);
			UIManager.put("Tree.background", themeColor1);
			UIManager.put("Tree.selectionBackground", themeColor3);
			UIManager.put("Tree.selectionBorderColor", themeColor1);
			UIManager.put("Tree.textBackground", themeColor1);
			UIManager.put("Tree.editorBorder", Color.gray);
			UIManager.put("Tree.hash", Color.darkGray);
			
			// Disabled fields
			Color inactiveFg = new Color(150, 150, 150);
			UIManager.put("ComboBox.disabledForeground", inactiveFg);
			
			UIManager.put("TextField.inactiveForeground", inactiveFg);
			UIManager.put("TextArea.inactiveForeground", inactiveFg);
			UIManager.put("TextPane.inactiveForeground", inactiveFg);

			// This value is read back after the switch, so it is whatever the cross-platform look
			// and feel defines for disabled combo boxes; reusing it gives disabled and inactive
			// text components that same background. Moved above setLookAndFeel, it would pick up
			// the previous look and feel's value instead.
			Object disabledBackground = UIManager.get("ComboBox.disabledBackground"); 
			UIManager.put("TextField.inactiveBackground", disabledBackground);
			UIManager.put("TextField.disabledBackground", disabledBackground);
			UIManager.put("FormattedTextField.inactiveBackground", disabledBackground);
			
			UIManager.put("TextArea.inactiveBackground", disabledBackground);
			UIManager.put("TextArea.disabledBackground", disabledBackground);
			
			UIManager.put("TextPane.inactiveBackground", disabledBackground);
			UIManager.put("TextPane.disabledBackground", disabledBackground);
		}
		catch (Exception exception)
		{
			// Failures are only printed to standard output; the constructor still completes
			// normally and the caller gets no signal.
			System.out.println(exception);
		}
	}

}
