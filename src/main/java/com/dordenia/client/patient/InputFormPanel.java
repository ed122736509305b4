/*
 * Builds a fixed-size fill-in form by stacking a transparent layer of absolutely positioned text
 * fields and text areas over a disabled HTML page that draws the form's template. The constructor
 * adds both layers to an OverlayLayout, and the field layer is painted on top. Only the name and
 * date-of-birth fields are kept in members, and setPersonalName and setDOB fill them. The size
 * overrides pin the panel to the size given to the constructor, so a surrounding scroll pane
 * scrolls it instead of squeezing it.
 */
package com.dordenia.client.patient;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.util.PersonalName;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.OverlayLayout;

public class InputFormPanel extends JPanel 
{
	static Dimension FORM_SIZE = new Dimension(765, 1139);
	/**
	 * Derived from the form size: width 765 + 30 = 795 and height 1139 - 400 + 21 = 760. The test
	 * window therefore shows only the upper part of the form, and the scrollbar reaches the rest.
	 */
	static Dimension WINDOW_SIZE = new Dimension(FORM_SIZE.width + 30, FORM_SIZE.height - 400 + 21);
	static String FORM_FILE = "physicalexam1.htm";
	static String FORM_URL = "file:///data/"+FORM_FILE;
	
	JTextField mNameField;
	JTextField mDOBField;

	static int DEFAULT_FIELD_HEIGHT = 18;

	/**
	 * Holds the size passed to the constructor, which is returned as the preferred, minimum and
	 * maximum size.
	 */
	Dimension mSize;

	/**
	 * Standalone preview that loads the template from the classpath and shows it in a scrolling
	 * window with every field border drawn.
	 */
	public static void main(String[] args)
	{
		URL url = InputFormPanel.class.getClassLoader().getResource(FORM_FILE);
		InputFormPanel panel = new InputFormPanel(url, FORM_SIZE, true);
		
		JScrollPane scrollPane = new JScrollPane(panel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
							                     JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		JFrame frame = new JFrame("TEST");
		frame.setContentPane(scrollPane);
		frame.setSize(WINDOW_SIZE);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
	
	public InputFormPanel(URL templateURL, Dimension size, boolean showAllFieldBorders)
	{
		mSize = size;
		setSize(size);
		setLayout(new OverlayLayout(this));

		// The null layout keeps each field at the exact bounds set by createTextField, and the
		// transparency lets the template beneath show through.
		JPanel oPanel = new JPanel(null);
		oPanel.setOpaque(false);
		oPanel.setSize(size);

		// Name, DOB
		mNameField = createTextField(oPanel, 620, 71, 135, showAllFieldBorders);
		mDOBField = createTextField(oPanel, 610, 105, 144, showAllFieldBorders);

		createTextField(oPanel, 47, 155, 32, showAllFieldBorders);
		createTextField(oPanel, 121, 155, 36, showAllFieldBorders);
		createTextField(oPanel, 208, 155, 51, showAllFieldBorders);
		createTextField(oPanel, 301, 155, 34, showAllFieldBorders);
		createTextField(oPanel, 373, 155, 36, showAllFieldBorders);
		createTextField(oPanel, 439, 155, 35, showAllFieldBorders);
		createTextField(oPanel, 509, 155, 34, showAllFieldBorders);
		createTextField(oPanel, 95, 179, 650, showAllFieldBorders);
		
		createTextArea(oPanel, 86, 236, 274, 158, showAllFieldBorders);
		createTextArea(oPanel, 510, 236, 250, 158, showAllFieldBorders);
		
		createTextArea(oPanel, 118, 428, 247, 79, showAllFieldBorders);
		createTextArea(oPanel, 450, 428, 300, 79, showAllFieldBorders);
		createTextArea(oPanel, 142, 533, 222, 65, showAllFieldBorders);
		createTextArea(oPanel, 450, 530, 300, 65, showAllFieldBorders);
		createTextArea(oPanel, 61, 626, 304, 167, showAllFieldBorders);
		createTextArea(oPanel, 510, 626, 250, 167, showAllFieldBorders);
		
		createTextArea(oPanel, 143, 821, 225, 162, showAllFieldBorders);
		createTextArea(oPanel, 460, 838, 300, 145, showAllFieldBorders);
		
		JPanel uPanel = new JPanel(new GridLayout(1, 1));
		JEditorPane htmlPane = new JEditorPane();
		
		// A template that fails to load only prints a message, and the panel is still built with
		// the fields over an empty pane.
		try 
		{
			htmlPane.setPage(templateURL);
		}
		catch (IOException e) 
		{
			SchedulingClient.printMessage("Unable to load input form template: " + templateURL);
		}
		
		htmlPane.setEditable(false);
		// The page is read-only and disabled so it cannot take focus or edits from the fields on
		// top.
		htmlPane.setEnabled(false);
		uPanel.add(htmlPane);
		// Order matters here: the first child added gets index 0, which Swing paints last, over
		// the template.
		add(oPanel);
		add(uPanel);
	}
	
	public void setPersonalName(PersonalName name)
	{
		mNameField.setText((name == null) ? "" : PersonalNameTableCellRenderer.renderName(name, false));
		// Selecting the filled-in text lets the next keystrokes replace it.
		mNameField.selectAll();
	}
	
	public void setDOB(Date dob)
	{
		mDOBField.setText((dob==null) ? "" : DateField.getDateFormat().format(dob));
		mDOBField.selectAll();
	}
	
	private JTextField createTextField(Container c, int x, int y, int w)
	{
		return createTextField(c, x, y, w, false);
	}
	
	private JTextField createTextField(Container c, int x, int y, int w, boolean hasBorder)
	{
		return createTextField(c, x, y, w, DEFAULT_FIELD_HEIGHT, hasBorder);
	}
	
	private JTextField createTextField(Container c, int x, int y, int w, int h, boolean hasBorder)
	{
		JTextField f = new JTextField();
		// Borders are drawn only when requested, as in the preview; otherwise only the template's
		// lines mark the field.
		f.setBorder(hasBorder ? BorderFactory.createLineBorder(Color.black) : null);
		f.setBounds(x, y, w, h);
		f.setOpaque(false);
		c.add(f);
		return f;
	}

	private JTextArea createTextArea(Container c, int x, int y, int w, int h, boolean hasBorder)
	{
		// Multi-line boxes use TabFocusTextArea, each made transparent and placed like the text
		// fields.
		JTextArea f = new TabFocusTextArea("");
		f.setBorder(hasBorder ? BorderFactory.createLineBorder(Color.black) : null);
		f.setBounds(x, y, w, h);
		f.setOpaque(false);
		c.add(f);
		return f;
	}

	public Dimension getPreferredSize()
	{
		return mSize;
	}
	
	public Dimension getMaximumSize()
	{
		return mSize;
	}
	
	public Dimension getMinimumSize()
	{
		return mSize;
	}

}
