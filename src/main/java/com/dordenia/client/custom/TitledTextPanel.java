package com.dordenia.client.custom;

import com.dordenia.remote.util.TitledText;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * a component to manipulate a title and its text contents.
 * 
 * Use setTitledText() to load a TitledText object. It is assumed that all
 * of the necessary validations will be performed by the parent frame.
 *
 */
public class TitledTextPanel extends JPanel
{
	private static final long	serialVersionUID	= 1L;
	private JTextField		mTitleField			= new JTextField(		10			);
    /**
     * Title field over a word-wrapped contents area. Callers validate the values.
     */
    private TabFocusTextArea            mContentsArea		= new TabFocusTextArea(	20, 22		);

	/**
	 * Initialize this component to contain the initialValues.
	 * 
	 * @param initialValues a TitledText object with the initial
	 *                      contents of this panel. If the
	 *                      argument is null, this is the same as
	 *                      the no-arg constructor.
	 */
	public TitledTextPanel(TitledText initialValues)
	{
		// createLayout runs first so the fields are already in the panel when their text is set.
		super();
		createLayout();
		
		setTitledText(initialValues);
	}

	/**
	 * The default constructor initilizes panel with empty
	 * fields.
	 */
	public TitledTextPanel()
	{
		// A null argument leaves both fields empty.
		this(null);
	}
	
	/**
	 * used to create this GUI component.
	 * 
	 */
	private void createLayout()
	{
		setOpaque(false);
		
		setLayout(new GridBagLayout());
		
		JLabel titleLabel = new JLabel(		"Title:",       SwingConstants.RIGHT	);
		JLabel contentsLabel = new JLabel(	"Contents:",    SwingConstants.RIGHT );

		// The horizontal scrollbar is never shown because line wrapping fits the text to the
		// width. Long content scrolls vertically.
		JScrollPane contentsScroll = new JScrollPane(mContentsArea,
								   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
								   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Wrapping at word boundaries keeps words from being split across lines.
		mContentsArea.setWrapStyleWord(true);
		mContentsArea.setLineWrap(true);

		int row = 1;
		// row++ moves to the next row after placing the label, and row-1 puts the field on that
		// label's row.
		GridBag.add(this, titleLabel, 		1, 	row++, 1, 1, 0, GridBagConstraints.NORTHEAST, 			new Insets(10, 10, 0, 0));
		GridBag.add(this, mTitleField, 		2, 	row-1, 2, 1, 2, GridBagConstraints.NORTHWEST, 		new Insets(10, 20, 0, 20));
	    GridBag.add(this, contentsLabel,	1, 	row++, 1, 1, 0, GridBagConstraints.NORTHEAST, 			new Insets(10, 10, 0, 0));
		// The contents area spans two rows, so it lines up with its label and extends below it.
		GridBag.add(this,                   contentsScroll,                               2, row-1, 2, 2, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 1, new Insets(10, 20, 0, 20));
	}

	/**
	 * Sets the contents of the Text field.
	 * 
	 * @param contents String containing the text to set.
	 */
	public void setContents(String contents)
	{
		mContentsArea.setText(contents);
	}

	/**
	 * Gets the contents of the Text field as a String object.
	 * 
	 * @return String object containing the text.
	 */
	public String getContents()
	{
		return mContentsArea.getText();
	}

	/**
	 * Sets the values of the fields in this panel to the
	 * values stored in titledText.
	 * 
	 * @param titledText TitledText object containing the
	 *                   values.
	 */
	public void setTitledText(TitledText titledText)
	{
		// A null argument clears both fields.
		if (titledText == null) {
			setTitle("");
			mContentsArea.setText("");
		} else {
			setTitle(titledText.getTitle());
			setContents(titledText.getText());
		}
	}

	/**
	 * Enable or disable the fields in the panel, based on
	 * the isEnabled parameter.
	 * 
	 * @param isEnabled boolean value, true if the fields
	 *                  should be enabled, false if they
	 *                  should be disabled.
	 */
	@Override
	public void setEnabled(boolean isEnabled)
	{
		// JPanel.setEnabled does not reach child components, so each field is enabled or disabled
		// here.
		super.setEnabled(isEnabled);
		
		mTitleField.setEnabled(isEnabled);
		mContentsArea.setEnabled(isEnabled);
	}


	/**
	 * Sets the Title of the Text. 
	 * 
	 * @param name String containing the title.
	 */
	public void setTitle(String name)
	{
		mTitleField.setText(name);
	}

	/**
	 * Gets the title of the Text as a String.
	 * 
	 * @return String containing the title.
	 */
	public String getTitle()
	{
		return mTitleField.getText();
	}
}
