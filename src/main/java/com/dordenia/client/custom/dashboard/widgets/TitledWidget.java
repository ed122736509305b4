package com.dordenia.client.custom.dashboard.widgets;

import com.dordenia.client.custom.dashboard.AbstractWidget;
import com.dordenia.client.custom.dashboard.WidgetUID;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base for widgets framed by a grey border with a tinted title bar. Subclasses must call init()
 * first, because getContentPane() and getComponent() return null until then.
 */
public abstract class TitledWidget extends AbstractWidget {

	// housing object of the widget
	private JPanel contentPane;

	// user interface elements, which include:
	// .) a title bar
	// .) a pane for aligning the main widget interface elements.
	private JComponent presentation;

	public TitledWidget(WidgetUID uid) {
		super(uid);
	}

	/**
	 * Creates a contentspane housing for widget components to be added. 
	 * Borrows from syntactic structure of the JPanel object 
	 * (calling init(), getContentPane() and getComponent()).<P>
	 * 
	 * The function of this class is to encapsulate the object-level function of
	 * other widget objects. Since there are widget instances where some shared 
	 * features are not desired, this class will allow customization of their usefulenss.<P>
	 * 
	 * These features currently include:<p>
	 * .) titled widget display
	 */
	public TitledWidget(WidgetUID uid, boolean notUsed) {
		super(uid, null);
	}

	/*
	 * Creating the content housing is typically associated with an inheriting widget object's
	 * initBeforeData() function.
	 */
	protected void init() {

		// When the property is missing, the key text itself appears as the title.
		String title = getTextProperty("widget.title", "widget.title");

		StringBuffer buf = new StringBuffer("<html>");
		buf.append("<font class=\"feedDocumentTitle\" ");
		buf.append("style=\"background-color: #cfe2e8; color: black; font-size: large; font-family: Arial\">");
		buf.append(title);
		buf.append("</font></html>");

		JLabel titleLbl = new JLabel(buf.toString(), SwingConstants.CENTER);

		// create the header border to place the title in
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new GridLayout(1, 1));
		
		// use a distinct background color for the header
		titlePanel.setBackground(new Color (207, 226, 232));
		titlePanel.add(titleLbl);
		titlePanel.setOpaque(true);

		// create the widget contentpane
		contentPane = new JPanel();
		contentPane.setOpaque(true);
		// The one-cell grid makes the bordered panel fill the whole widget area.
		presentation = new JPanel(new GridLayout(1, 1));
		JPanel borderPanel = new JPanel(new BorderLayout());
		borderPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY, 7));

		borderPanel.add(titlePanel, BorderLayout.NORTH);
		borderPanel.add(contentPane, BorderLayout.CENTER);
		presentation.add(borderPanel);
	}

	/**
	 * get the contentpane to place the widget components on.
	 */
	protected Container getContentPane() {
		return contentPane;
	}
	
	@Override
	public JComponent getComponent() {
		return presentation;
	}
}
