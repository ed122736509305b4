/*
 * Replaces the Metal internal-frame title bar with one that paints a vertical gradient and lays
 * out a title label, an optional strip of extra components and a button panel in a FormLayout
 * grid. installDefaults creates the label, the panels and the colours that addSubComponents, the
 * painting code and PropertyChangeHandler then read, so it has to run before them.
 * PropertyChangeHandler keeps the label, the buttons and the colours in step with the frame. The
 * "JInternalFrame.messageType" client property switches colours and closability through
 * updateOptionPaneState, and wasClosable lets uninstallDefaults put closability back.
 */
package com.dordenia.client.custom.internalframe;

import com.dordenia.client.custom.RoundedGradientPane;
import com.dordenia.client.lookandfeel.FontUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class CSInternalFrameTitlePane extends MetalInternalFrameTitlePane
{
	private static final long	serialVersionUID			= 1L;
	/**
	 * One shared instance strips the borders from all three title buttons.
	 */
	private static final Border	EMPTY_BORDER				= new EmptyBorder( 0, 0, 0, 0 );

	protected Icon				paletteCloseIcon;
	protected int				paletteTitleHeight;
	/**
	 * Kept alongside the superclass flag because paintComponent reads this field to choose palette
	 * painting.
	 */
	protected boolean			isPalette					= false;

	private Font				titleFont;

	private Color				selectedTextColor;
	private Color				unselectedTextColor;
	private Color				selectedHiBackground;
	private Color				unselectedHiBackground;
	private Color				selectedLoBackground;
	private Color				unselectedLoBackground;
	private Color				selectedShadowColor;
	private Color				unselectedShadowColor;
	/**
	 * The frame's closable state when defaults were installed, taken before any message type can
	 * turn closing off. It is the starting value in updateOptionPaneState and is restored on
	 * uninstall.
	 */
	private boolean				wasClosable;
	protected JLabel			titleLabel;
	protected JPanel			buttonsPane;
	/**
	 * Rounded pane in grid column 4; it is in the layout only while it holds at least one
	 * component.
	 */
	protected JPanel			userComponentsPane;

	public CSInternalFrameTitlePane(JInternalFrame f)
	{
		super( f );
	}

	@Override
	public void setPalette(boolean b)
	{
		super.setPalette( b );
		isPalette = b;
	}

	@Override
	protected PropertyChangeListener createPropertyChangeListener()
	{
		return new PropertyChangeHandler();
	}

	@Override
	protected void installDefaults()
	{
		super.installDefaults();
		selectedTextColor = Color.DARK_GRAY;
		unselectedTextColor = Color.DARK_GRAY;
		selectedHiBackground = new Color( 220, 220, 220 );
		unselectedHiBackground = new Color( 220, 220, 220 );
		selectedLoBackground = new Color( 10, 137, 186 );
		unselectedLoBackground = new Color( 128, 128, 128 );
		selectedShadowColor = Color.DARK_GRAY;
		unselectedShadowColor = Color.DARK_GRAY;

		// The title is drawn by this label, seeded with the frame's title and icon at install
		// time; later changes arrive through PropertyChangeHandler.
		titleLabel = new JLabel( frame.getTitle(), frame.getFrameIcon(), JLabel.LEFT );
		// A font already set through setTitleFont survives a reinstall; otherwise a plain version
		// of the UI default title font is used.
		if( titleFont == null )
			titleFont = FontUtils.convertToPlain( UIManager.getFont( "InternalFrame.titleFont" ) );
		titleLabel.setFont( titleFont );
		titleLabel.setForeground( frame.isSelected() ? selectedTextColor : unselectedTextColor );

		buttonsPane = new JPanel();
		buttonsPane.setOpaque( false );

		// White while selected and light grey otherwise; PropertyChangeHandler switches it when
		// selection changes.
		Color componentsBkg = frame.isSelected() ? Color.WHITE : unselectedHiBackground;
		userComponentsPane = new RoundedGradientPane( componentsBkg, componentsBkg, Color.DARK_GRAY, 10, true );
		userComponentsPane.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 2 ) );

		paletteTitleHeight = UIManager.getInt( "InternalFrame.paletteTitleHeight" );

		paletteCloseIcon = UIManager.getIcon( "InternalFrame.paletteCloseIcon" );

		wasClosable = frame.isClosable();

		setOpaque( true );
	}

	@Override
	protected void uninstallDefaults()
	{
		super.uninstallDefaults();

		// Only writes back when a message type changed closability, so an unchanged frame fires no
		// property event.
		if( wasClosable != frame.isClosable() )
			frame.setClosable( wasClosable );
	}

	@Override
	protected void createButtons()
	{
		super.createButtons();
		// Seeds each button's paintActive flag from the current selection; PropertyChangeHandler
		// updates it afterwards.
		Boolean paintActive = frame.isSelected() ? Boolean.TRUE : Boolean.FALSE;

		iconButton.putClientProperty( "paintActive", paintActive );
		iconButton.setBorder( EMPTY_BORDER );
		iconButton.setContentAreaFilled( false );

		maxButton.putClientProperty( "paintActive", paintActive );
		maxButton.setBorder( EMPTY_BORDER );
		maxButton.setContentAreaFilled( false );

		closeButton.putClientProperty( "paintActive", paintActive );
		closeButton.setBorder( EMPTY_BORDER );
		closeButton.setBackground( MetalLookAndFeel.getPrimaryControlShadow() );
		closeButton.setContentAreaFilled( false );
	}

	@Override
	protected void addSubComponents()
	{
		// Adds only the buttons the frame allows, in the order iconify, maximize, close. A button
		// added later by PropertyChangeHandler goes to the end of the panel instead.
		if( frame.isIconifiable() )
			buttonsPane.add( iconButton );
		if( frame.isMaximizable() )
			buttonsPane.add( maxButton );
		if( frame.isClosable() )
			buttonsPane.add( closeButton );

		// Title sits in column 2, user components in column 4 and buttons in column 6, all in row
		// 2; the odd columns are gaps defined in createLayout.
		CellConstraints cc = new CellConstraints();
		add( titleLabel, cc.xy( 2, 2 ) );

		JComponent[] userComponents = getUserComponents();

		// A null or empty array leaves column 4 empty, so the growing column only adds space.
		if( userComponents != null && userComponents.length > 0 )
		{
			for( int i = 0; i < userComponents.length; i++ )
			{
				userComponentsPane.add( userComponents[ i ] );
			}
			add( userComponentsPane, cc.xy( 4, 2 ) );
		}
		add( buttonsPane, cc.xy( 6, 2 ) );
	}

	/**
	 * Subclasses override this to supply components for the strip; null means there are none.
	 */
	protected JComponent[] getUserComponents()
	{
		return null;
	}

	/**
	 * Replaces the strip at run time. The pane is always removed and is added back only when the
	 * array is non-empty, so null or empty clears it. validate and repaint then show the change at
	 * once.
	 */
	public void setUserComponents(JComponent[] userComponents)
	{
		userComponentsPane.removeAll();
		remove( userComponentsPane );

		if( userComponents != null && userComponents.length > 0 )
		{
			for( int i = 0; i < userComponents.length; i++ )
			{
				userComponentsPane.add( userComponents[ i ] );
			}
			add( userComponentsPane, new CellConstraints( 4, 2 ) );
		}
		validate();
		repaint();

	}

	@Override
	protected LayoutManager createLayout()
	{
		// Columns: 4dlu margin, title at preferred width, 4dlu gap, a right-aligned column that
		// takes all spare width, 1dlu gap, buttons, 2dlu margin. Rows: 1px top, a growing middle
		// row, 2px bottom.
		String colSpecs = "4dlu, left:pref, 4dlu, right:default:grow(1.0),1dlu,pref,2dlu";
		String rowSpecs = "1px,default:grow, 2px";

		return new FormLayout( colSpecs, rowSpecs );
	}

	@Override
	public void paintPalette(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g2d.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		g2d.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE );
		g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g2d.setRenderingHint( RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY );

		int width = getWidth();
		int height = getHeight();
		boolean isSelected = frame.isSelected();

		Paint backgroundPainter = null;

		// Vertical gradient: x stays at width/2 and the colour runs from the Hi colour at y=0 to
		// the Lo colour at y=height. For a selected frame with the defaults it goes from
		// 220,220,220 at the top to 10,137,186 at the bottom.
		if( isSelected )
			backgroundPainter = new GradientPaint( width / 2, 0, selectedHiBackground, width / 2, height, selectedLoBackground, false );
		else
			backgroundPainter = new GradientPaint( width / 2, 0, unselectedHiBackground, width / 2, height, unselectedLoBackground, false );

		// The previous paint is restored so that painting after this fill is not tinted by the
		// gradient.
		Paint oldPaint = g2d.getPaint();
		g2d.setPaint( backgroundPainter );

		g2d.fillRect( 0, 0, width, height );

		g2d.setPaint( oldPaint );
	}

	@Override
	public void paintComponent(Graphics g)
	{
		// Palette frames get only the gradient, with no shadow lines.
		if( isPalette )
		{
			paintPalette( g );
			return;
		}

		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g2d.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		g2d.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE );
		g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g2d.setRenderingHint( RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY );

		boolean isSelected = frame.isSelected();

		int width = getWidth();
		int height = getHeight();

		Paint backgroundPainter = null;

		if( isSelected )
			backgroundPainter = new GradientPaint( width / 2, 0, selectedHiBackground, width / 2, height, selectedLoBackground, false );
		else
			backgroundPainter = new GradientPaint( width / 2, 0, unselectedHiBackground, width / 2, height, unselectedLoBackground, false );

		Paint oldPaint = g2d.getPaint();
		g2d.setPaint( backgroundPainter );
		g2d.fillRect( 0, 0, width, height );
		g2d.setPaint( oldPaint );

		// Draws a shadow line along the bottom pixel row and a single pixel in each top corner.
		g2d.setColor( isSelected ? selectedShadowColor : unselectedShadowColor );
		g2d.drawLine( 0, height - 1, width, height - 1 );
		g2d.drawLine( 0, 0, 0, 0 );
		g2d.drawLine( width - 1, 0, width - 1, 0 );
	}

	/**
	 * Closability starts from wasClosable, so types that do not force it off restore the original
	 * state. With no property the method changes nothing. A value that is not an Integer becomes
	 * -2 and falls to the default colours.
	 */
	private void updateOptionPaneState()
	{
		boolean closable = wasClosable;
		Object obj = frame.getClientProperty( "JInternalFrame.messageType" );
		if( obj == null )
			return;
		int type = -2;
		if( obj instanceof Integer )
		{
			type = ((Integer)obj).intValue();
		}
		switch( type )
		{
		case JOptionPane.ERROR_MESSAGE:
			// For error, question and warning, the top colour is a brighter copy of the UIManager
			// background for that dialog type, and the bottom colour is the background itself.
			selectedHiBackground = UIManager.getColor( "OptionPane.errorDialog.titlePane.background" ).brighter();
			selectedLoBackground = UIManager.getColor( "OptionPane.errorDialog.titlePane.background" );
			selectedTextColor = UIManager.getColor( "OptionPane.errorDialog.titlePane.foreground" );
			unselectedTextColor = UIManager.getColor( "OptionPane.errorDialog.titlePane.foreground" );
			selectedShadowColor = UIManager.getColor( "OptionPane.errorDialog.titlePane.shadow" );
			unselectedShadowColor = UIManager.getColor( "OptionPane.errorDialog.titlePane.shadow" );
			closable = false;
			break;
		case JOptionPane.QUESTION_MESSAGE:
			selectedHiBackground = UIManager.getColor( "OptionPane.questionDialog.titlePane.background" ).brighter();
			selectedLoBackground = UIManager.getColor( "OptionPane.questionDialog.titlePane.background" );
			selectedTextColor = UIManager.getColor( "OptionPane.questionDialog.titlePane.foreground" );
			unselectedTextColor = UIManager.getColor( "OptionPane.questionDialog.titlePane.foreground" );
			selectedShadowColor = UIManager.getColor( "OptionPane.questionDialog.titlePane.shadow" );
			unselectedShadowColor = UIManager.getColor( "OptionPane.questionDialog.titlePane.shadow" );
			closable = false;
			break;
		case JOptionPane.WARNING_MESSAGE:
			selectedHiBackground = UIManager.getColor( "OptionPane.warningDialog.titlePane.background" ).brighter();
			selectedLoBackground = UIManager.getColor( "OptionPane.warningDialog.titlePane.background" );
			selectedTextColor = UIManager.getColor( "OptionPane.warningDialog.titlePane.foreground" );
			unselectedTextColor = UIManager.getColor( "OptionPane.warningDialog.titlePane.foreground" );
			selectedShadowColor = UIManager.getColor( "OptionPane.warningDialog.titlePane.shadow" );
			unselectedShadowColor = UIManager.getColor( "OptionPane.warningDialog.titlePane.shadow" );
			closable = false;
			break;
		case JOptionPane.INFORMATION_MESSAGE:
		// Information and plain messages can't be closed but keep the default colours.
		case JOptionPane.PLAIN_MESSAGE:
			closable = false;
			// falls through: these types take the default colours
		default:
			// Resets only the selected backgrounds, so unselected background colours keep their
			// installed values.
			unselectedShadowColor = Color.DARK_GRAY;
			selectedShadowColor = Color.DARK_GRAY;
			unselectedTextColor = Color.DARK_GRAY;
			selectedTextColor = Color.DARK_GRAY;
			selectedLoBackground = new Color( 10, 137, 186 );
			selectedHiBackground = new Color( 220, 220, 220 );
			break;
		}
		// Calls setClosable only when the value differs. The resulting "closable" event makes
		// PropertyChangeHandler add or remove the close button.
		if( closable != frame.isClosable() )
		{
			frame.setClosable( closable );
		}
	}

	public Font getTitleFont()
	{
		return titleFont;
	}

	/**
	 * Applied to the label at once, and it also survives a reinstall through the null check in
	 * installDefaults.
	 */
	public void setTitleFont(Font titleFont)
	{
		this.titleFont = titleFont;
		titleLabel.setFont( titleFont );
	}

	public Color getSelectedTextColor()
	{
		return selectedTextColor;
	}

	public void setSelectedTextColor(Color selectedTextColor)
	{
		this.selectedTextColor = selectedTextColor;
		// The label changes now only while the frame is selected; otherwise the colour is applied
		// at the next selection change.
		if( frame.isSelected() )
			titleLabel.setForeground( selectedTextColor );
	}

	public Color getUnselectedTextColor()
	{
		return unselectedTextColor;
	}

	public void setUnselectedTextColor(Color unselectedTextColor)
	{
		this.unselectedTextColor = unselectedTextColor;
		// The label changes now only while the frame is unselected, mirroring the selected setter.
		if( !frame.isSelected() )
			titleLabel.setForeground( unselectedTextColor );
	}

	public Color getSelectedHiBackground()
	{
		return selectedHiBackground;
	}

	public void setSelectedHiBackground(Color selectedHiBackground)
	{
		// Background and shadow setters only repaint, because both paint methods read the fields
		// on every call.
		this.selectedHiBackground = selectedHiBackground;
		repaint();
	}

	public Color getUnselectedHiBackground()
	{
		return unselectedHiBackground;
	}

	public void setUnselectedHiBackground(Color unselectedHiBackground)
	{
		this.unselectedHiBackground = unselectedHiBackground;
		repaint();
	}

	public Color getSelectedLoBackground()
	{
		return selectedLoBackground;
	}

	public void setSelectedLoBackground(Color selectedLoBackground)
	{
		this.selectedLoBackground = selectedLoBackground;
		repaint();
	}

	public Color getUnselectedLoBackground()
	{
		return unselectedLoBackground;
	}

	public void setUnselectedLoBackground(Color unselectedLoBackground)
	{
		this.unselectedLoBackground = unselectedLoBackground;
		repaint();
	}

	public Color getSelectedShadowColor()
	{
		return selectedShadowColor;
	}

	public void setSelectedShadowColor(Color selectedShadowColor)
	{
		this.selectedShadowColor = selectedShadowColor;
		repaint();
	}

	public Color getUnselectedShadowColor()
	{
		return unselectedShadowColor;
	}

	public void setUnselectedShadowColor(Color unselectedShadowColor)
	{
		this.unselectedShadowColor = unselectedShadowColor;
		repaint();
	}

	/**
	 * Each branch either returns early or falls through to the shared enableActions, revalidate
	 * and repaint at the end.
	 */
	class PropertyChangeHandler implements PropertyChangeListener
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			String property = evt.getPropertyName();

			// Selection changes update paintActive on all three buttons, the strip background and
			// the label colour, then return without relayout.
			if( property.equals( JInternalFrame.IS_SELECTED_PROPERTY ) )
			{
				Boolean b = (Boolean)evt.getNewValue();
				iconButton.putClientProperty( "paintActive", b );
				closeButton.putClientProperty( "paintActive", b );
				maxButton.putClientProperty( "paintActive", b );

				userComponentsPane.setBackground( b.booleanValue() ? Color.WHITE : unselectedHiBackground );
				titleLabel.setForeground( b.booleanValue() ? selectedTextColor : unselectedTextColor );

				// Repaint the title pane so the icons are drawn with / without
				// highlighting
				repaint();
				return;
			}
			else if( "JInternalFrame.messageType".equals( property ) )
			{
				// Recomputes colours and closability, then repaints the whole frame. No later test
				// matches this name, so control reaches the shared refresh at the end.
				updateOptionPaneState();
				frame.repaint();
			}
			if( property.equals( JInternalFrame.TITLE_PROPERTY ) )
			{
				// A new title only needs the label text and returns without relayout.
				titleLabel.setText( (String)evt.getNewValue() );
				return;
			}
			else if( property.equals( JInternalFrame.FRAME_ICON_PROPERTY ) )
			{
				// A new icon can change the label's width, so this falls through to the revalidate
				// at the end.
				titleLabel.setIcon( (Icon)evt.getNewValue() );
			}
			if( property == JInternalFrame.IS_ICON_PROPERTY || property == JInternalFrame.IS_MAXIMUM_PROPERTY )
			{
				// Iconify or maximize state changes swap the button icons.
				setButtonIcons();
				enableActions();
				return;
			}
			if( "closable" == property )
			{
				// A button added back here is appended after the ones already in the panel.
				if( (Boolean)evt.getNewValue() == Boolean.TRUE )
				{
					buttonsPane.add( closeButton );
				}
				else
				{
					buttonsPane.remove( closeButton );
				}
			}
			else if( "maximizable" == property )
			{
				if( (Boolean)evt.getNewValue() == Boolean.TRUE )
				{
					buttonsPane.add( maxButton );
				}
				else
				{
					buttonsPane.remove( maxButton );
				}
			}
			else if( "iconable" == property )
			{
				if( (Boolean)evt.getNewValue() == Boolean.TRUE )
				{
					buttonsPane.add( iconButton );
				}
				else
				{
					buttonsPane.remove( iconButton );
				}
			}
			// Any property that reaches here relayouts the bar.
			enableActions();
			revalidate();
			repaint();
		}
	}
}
