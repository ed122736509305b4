/*
 * Supplies the renderers that draw an appointment-book table: button-style column headers,
 * time-of-day row headers and the cells of the day/week, close-up and capacity views, plus helpers
 * that turn status codes, service names and resource names into icons and short text.
 * getTableCellInstance returns one shared renderer per view type. A render call reconfigures that
 * renderer's components and returns them, so a component returned for one cell changes on the next
 * call. AppointmentCellRenderer builds its panels once in its constructor and then picks a branch
 * from the runtime type of the cell value: null, an array of schedule revisions, another
 * location's key, or CellAppointmentData. Several icon objects are shared, such as the static
 * icons of AppointmentInfoPanel and the payment-plan icons that both cell panels show, so each
 * render must set them again before painting.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.ImageLoader;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.MultiLineToolTip;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ScheduleTimeRevisionRenderer;
import com.dordenia.client.workflow.TaskListCellRenderer;
import com.dordenia.remote.appointment.Appointment;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleTimeRevision;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskStatusTypeDBKey;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * factory methods for all necessary renderers of the appointment book.
 */

public class RendererFactory {
	/**
	 * Type codes for getTableCellInstance. ROW_HEADER_RENDERER has no case there and reaches the
	 * default branch, which throws; row headers come from getListCellInstance.
	 */
	public final static int BUTTON_HEADER_RENDERER = 0;
	public final static int ROW_HEADER_RENDERER = 1;
	public final static int DAY_WEEK_CELL_RENDERER = 2;
	public final static int CAPACITY_CELL_RENDERER = 3;
	public final static int CLOSE_UP_CELL_RENDERER = 4;
	
	/**
	 * Pixel sizes of service icons and status icons; the service width is also the default width
	 * of a resource icon whose label is empty.
	 */
	public final static int ICON_HEIGHT_SERVICE = 18;
	public final static int ICON_WIDTH_SERVICE = 20;
	static final int ICON_HEIGHT_NORMAL = 18;
	static final int ICON_WIDTH_INDICATOR = 10;
	
	/**
	 * Sizes of the three payment-plan icons and the injury-cause icon that
	 * createRenderingComponents builds.
	 */
	static final int PAY_PLAN_ICON_WIDTH = 10;
	static final int PAY_PLAN_ICON_HEIGHT = 6;
	static final int T_PLAN_ICON_WIDTH = 15;
	static final int T_PLAN_ICON_HEIGHT = 10;
	
	/**
	 * Background put on any returned cell component when the table reports the cell selected,
	 * after all other colouring.
	 */
	public static final Color SELECTION_COLOR = HospitalLookAndFeel.themeColor3;
	
	/**
	 * Image names passed to ImageLoader.getImageIcon by the status and e-status icon lookups.
	 */
	private final static String ICON_NAME_CONFIRMED = "smallConfirmed";
	private final static String ICON_NAME_CANCEL = "smallCancel";
	private final static String ICON_NAME_COMPLETE = "smallComplete";
	private final static String ICON_NAME_NO_SHOW = "smallNoShow";
	private final static String ICON_NAME_ARRIVED = "smallArrived";
	private final static String ICON_NAME_LATE = "smallLate";
	private final static String ICON_NAME_REBOOKED = "smallRebooked";
	private final static String ICON_NAME_REMINDED = "smallReminded";
	private final static String ICON_NAME_REMINDED_BUT_NOT_COPIED = "smallRemindedButNotCopied";
	private final static String ICON_NAME_REMINDER_EMAIL_ADDRESS_ERROR = "smallReminderEmailAddressError";
	private final static String ICON_NAME_REMINDER_ERROR = "smallReminderError";
	private final static String ICON_NAME_CONFIRMED_WEB = "smallConfirmedWeb";
	
	/**
	 * CAPACITY_USED_COLOR marks a cell whose active appointments reach the resource's volume
	 * capacity, and the used part of a BarGraphPanel at 99% or more; the unused colour covers the
	 * other cases.
	 */
	static final Color CAPACITY_UNUSED_COLOR = HospitalLookAndFeel.themeColor4;
	static final Color CAPACITY_USED_COLOR = HospitalLookAndFeel.themeColor1;
	
	/**
	 * Fill colours for payment-plan summary states 1, 2 and 3 in updateIcon.
	 */
	static final Color OKAY_COLOR = HospitalLookAndFeel.themeColor4;
	static final Color WARNING_COLOR = HospitalLookAndFeel.themeColor3;
	static final Color ALERT_COLOR = HospitalLookAndFeel.ALERT_COLOR;
	
	/**
	 * Fill colour for payment-plan summary state 5 in updateIcon.
	 */
	static final Color HEAD_OFFICE_BILLS_COLOR = HospitalLookAndFeel.themeColor5;
	
	/**
	 * Static, so every renderer instance reads and writes the same calendar through setTime and
	 * getTime; it is null until setTime is called.
	 */
	static GregorianCalendar mCalendar = null;

	
	/**
	 * Hands back the shared instance for the type rather than a new renderer, so all tables asking
	 * for one type share its components. Codes without a case, including ROW_HEADER_RENDERER,
	 * throw a RuntimeException.
	 */
	public static TableCellRenderer getTableCellInstance(int type){
		switch (type) {

		case BUTTON_HEADER_RENDERER: 
			return sHeader;
		  

		case DAY_WEEK_CELL_RENDERER:
			return sDayWeek;

		case CAPACITY_CELL_RENDERER: 
			return sCapacity;




		case CLOSE_UP_CELL_RENDERER: 
			return sCloseUp;

			
		default:
			throw new RuntimeException("Illegal type");
		}
	}
	
	
	/**
	 * Builds a new RowHeaderRenderer on each call. Its constructor reads the font of the table's
	 * header, so the table must already have a header.
	 */
	public static ListCellRenderer getListCellInstance(int type, JTable table){
		return new RowHeaderRenderer(table);
	}
	
	/**
	 * One instance of each cell renderer is built during class initialization and reused for every
	 * table and cell of that view type.
	 */
	private static TableCellRenderer sDayWeek = new DayWeekViewCellRenderer();
	private static TableCellRenderer sCloseUp = new CloseUpViewCellRenderer();
	private static TableCellRenderer sCapacity = new CapacityViewCellRenderer();
	private static TableCellRenderer sHeader = new ButtonHeaderRenderer();
	
	/**
	 * First character of the platform line separator, or '\n' when the property is missing; with a
	 * two-character separator only the first character is kept. AppointmentCellRenderer declares
	 * its own NEW_LINE_CHAR, which hides this one inside that class.
	 */
	static final char NEW_LINE_CHAR = System.getProperty("line.separator", "\n").charAt(0);
	
	/**
	 * Rectangle the size of a service icon; the last two ints go to ShapeIconParm as raw colour
	 * values.
	 */
	static final ShapeIconParm DEFAULT_ICON_PARM = new ShapeIconParm(ShapeIconParm.RECTANGLE, 20, 18, -1, -16777216);
	
	/**
	 * Loaded once from configuration; a revision label shows it when any prioritized revision
	 * allows self-booking.
	 */
	private static final Icon ICON_MSB_AVAILABLE = ClientConfigurationAdapter.getSmallIcon("icon.msb.availability");
	
	/**
	 * The label is the first textLimit characters of the name, or the whole name when shorter, and
	 * the width becomes 7 pixels per character. Example: "Radiology" with a limit of 3 gives "Rad"
	 * and a width of 21; "CT" with a limit of 3 gives "CT" and 14. A one-character name keeps its
	 * character whatever the limit. An empty name gives an empty label and keeps the default width
	 * of 20.
	 */
	public static ShapeIconParm createDefaultResourceIconParm(String resourceName, int textLimit) {
		String label = "";
		
		int lngth = resourceName.length();
		int endOfText = textLimit;
		
		if (lngth > 1) {
			if (lngth < textLimit) {
				endOfText = lngth;
			}
		} else if (lngth > 0) {
			endOfText = 1;
		} else {
			endOfText = 0;
		}
		label = resourceName.substring(0, endOfText);
		
		
		// The default service width of 20 survives only when the label is empty; otherwise the
		// next step replaces it.
		ShapeIconParm p = createShapeIconParam(ICON_WIDTH_SERVICE, ICON_HEIGHT_SERVICE);
		if (label.length() > 0) {
			p.setWidth(7 * label.length());
		}
		p.setText(label);
		return p;
		
	}

    /**
     * When StringUtilities.getWords yields two or more words, the label is the upper-cased first
     * letters of the first two, e.g. "Physio Assessment" gives "PA". Otherwise it is the first two
     * characters with their case unchanged, e.g. "Massage" gives "Ma", a one-character name gives
     * itself and an empty name gives "". The icon has the default service size.
     */
    public static ShapeIconParm createDefaultServiceIconParm(String serviceName) {
    	
    	String label = "";
    	String[] words = StringUtilities.getWords(serviceName);
    	
    	if (words.length > 1) {
    		label = new StringBuilder().append(words[0].charAt(0)).append(words[1].charAt(0)).toString().toUpperCase() ;
    	} else {

    		int lngth = serviceName.length();
    		int endOfText;
    		if (lngth > 1) {
    			endOfText = 2;
    		} else if (lngth > 0) {
    			endOfText = 1;
    		} else {
    			endOfText = 0;
    		}
    		label = serviceName.substring(0, endOfText);
    	}
    	
    	
    	ShapeIconParm p = createShapeIconParam(ICON_WIDTH_SERVICE, ICON_HEIGHT_SERVICE);
    	p.setText(label);
    	return p;
    }
    
    
    /**
     * Same labelling rule as the one-argument overload, but the icon takes the width and height
     * given by the caller.
     */
    public static ShapeIconParm createDefaultServiceIconParm(String serviceName, int width, int height) {
    	String label = "";
    	String[] words = StringUtilities.getWords(serviceName);
    	if (words.length > 1) {
    		label = new StringBuilder().append(words[0].charAt(0)).append(words[1].charAt(0)).toString().toUpperCase() ;
    	} else {
    		int lngth = serviceName.length();
    		int endOfText;
    		if (lngth > 1) {
    			endOfText = 2;
    		} else if (lngth > 0) {
    			endOfText = 1;
    		} else {
    			endOfText = 0;
    		}
    		label = serviceName.substring(0, endOfText);
    	}
    	
    	final ShapeIconParm p = createShapeIconParam(width, height);
    	p.setText(label);
    	
    	return p;
    	
    }
    
    /**
     * This overload and the next fill in defaults and pass on to the five-argument form: a
     * rectangle, a white background and a black foreground.
     */
    public static ShapeIconParm createShapeIconParam(final int width, final int height) {
    	return createShapeIconParam(ShapeIconParm.RECTANGLE, width, height);
    }
    
    public static ShapeIconParm createShapeIconParam(final ShapeIconParm.ShapeType type, final int width, final int height) {
    	return createShapeIconParam(type, width, height, Color.white, Color.black);
    }

    /**
     * Colours are stored in the parameter object as packed RGB ints from Color.getRGB.
     */
    public static ShapeIconParm createShapeIconParam(final ShapeIconParm.ShapeType type,
			final int width, final int height, final Color bgColor, final Color fgColor) {
		final ShapeIconParm icoParam = new ShapeIconParm(type, width, height,
				bgColor.getRGB(), fgColor.getRGB());
		return icoParam;
	}
    
    /**
     * Label whose text and icon are aligned to the left. The shorter overloads default to no icon,
     * then not opaque, then empty text.
     */
    static JLabel createLabel(final Font font, final String text, final boolean opaque, final Icon icon) {
		final JLabel label = new JLabel(text, icon, SwingConstants.LEFT);
		label.setOpaque(opaque);
		label.setFont(font);
		return label;
	}
    
    static JLabel createLabel(final Font font, final String text, final boolean opaque) {
		return createLabel(font, text, opaque, null);
	}
    
    static JLabel createLabel(final Font font, final String text) {
		return createLabel(font, text, false);
	}
    
    static JLabel createLabel(final Font font) {
		return createLabel(font, "");
	}

	/**
	 * Read from client configuration while the class initializes; it sets the width of the blank
	 * and unknown status icons.
	 */
	static int STATUS_ICON_WIDTH = ClientConfigurationAdapter.getIntValue("status.icon.width");

	/**
	 * White-on-white icon of the status width, returned for code 0 by both status lookups as a
	 * blank placeholder.
	 */
	private static final Icon INITIAL_STATUS_ICON = new ShapeIcon(
			new ShapeIconParm(null, STATUS_ICON_WIDTH, ICON_HEIGHT_NORMAL,
					Color.white.getRGB(), Color.white.getRGB()));

	/**
	 * Diamond marked "?", returned by both status lookups for codes they do not list.
	 */
	private static final Icon UNKNOWN_STATUS_ICON = new ShapeIcon(
			new ShapeIconParm(ShapeIconParm.DIAMOND, STATUS_ICON_WIDTH,
					ICON_HEIGHT_NORMAL, Color.black.getRGB(), Color.white
							.getRGB(), "?"));

	
	
	/**
	 * Precedence: a charged appointment shows the charged icon whatever its status. Status 0 shows
	 * the late icon when late, otherwise the reminder icon for its e-status. Status 1 shows the
	 * late icon when late. Every other case shows the plain status icon. Example: status 5 while
	 * late shows the arrived icon, because lateness is only checked for statuses 0 and 1.
	 */
	static Icon getAppointmentStatusSummaryIcon(Appointment appointment) {
		if (appointment.isCharged()) {
			return ClientConfigurationAdapter.getFullIcon("icon.charged");
		}
		byte status = appointment.getStatus();
		if (status == 0) {
			if (appointment.isLate()) {
				return ImageLoader.getImageLoader().getImageIcon(ICON_NAME_LATE);	
			}
			return getAppointmentEStatusIcon(appointment.getEStatus());
		} else if (status == 1 && appointment.isLate()) {
			return ImageLoader.getImageLoader().getImageIcon(ICON_NAME_LATE);
		} else {
			return getAppointmentStatusIcon(status);
		}
	}
	
	/**
	 * Codes 0 to 6 match those of getAppointmentStatusText; code 0 gives the blank icon and codes
	 * outside the range give the "?" diamond.
	 */
	static Icon getAppointmentStatusIcon(byte status) {
		String imageName = null;
		switch (status) {
		case 0:
			return INITIAL_STATUS_ICON;

		case 1:
			imageName = ICON_NAME_CONFIRMED;
			break;
			
		case 2:
			imageName = ICON_NAME_CANCEL;
			break;
			
		case 3:
			imageName = ICON_NAME_REBOOKED;
			break;

		case 4:
			imageName = ICON_NAME_NO_SHOW;
			break;
			
		case 5:
			imageName = ICON_NAME_ARRIVED;
			break;
			
		case 6:
			imageName = ICON_NAME_COMPLETE;
			break;
			
		default:
			return UNKNOWN_STATUS_ICON;
		}

		return ImageLoader.getImageLoader().getImageIcon(imageName);	
	}
	
	/**
	 * Text for the same codes as getAppointmentStatusIcon: 0 gives an empty string, codes outside
	 * 0 to 6 give "n/a".
	 */
	public static String getAppointmentStatusText(byte status) {
		String imageName = null;
		switch (status) {
		case 0:
			return "";

		case 1:
			imageName = "Confirmed";
			break;
			
		case 2:
			imageName = "Cancelled";
			break;
			
		case 3:
			imageName = "Rebooked";
			break;

		case 4:
			imageName = "No Show";
			break;
			
		case 5:
			imageName = "Arrived";
			break;
			
		case 6:
			imageName = "Completed";
			break;
			
		default:
			return "n/a";
		}

		return imageName;	
	}
	
	/**
	 * Reminder (e-status) codes, a separate set from appointment status: 0 gives the blank icon, 1
	 * to 5 give the reminder images and other codes give the "?" diamond.
	 */
	static Icon getAppointmentEStatusIcon(byte eStatus) {
		String imageName = null;
		
		switch (eStatus) {
		case 0:
			return INITIAL_STATUS_ICON;

		case 1:
			imageName = ICON_NAME_REMINDED;
			break;
			
		case 2:
			imageName = ICON_NAME_REMINDED_BUT_NOT_COPIED;
			break;
			
		case 3:
			imageName = ICON_NAME_REMINDER_EMAIL_ADDRESS_ERROR;
			break;

		case 4:
			imageName = ICON_NAME_REMINDER_ERROR;
			break;
			
		case 5:
			imageName = ICON_NAME_CONFIRMED_WEB;
			break;
			
		default:
			return UNKNOWN_STATUS_ICON;
		}

		return ImageLoader.getImageLoader().getImageIcon(imageName);	
		
	}
	
	/**
	 * Text for the same e-status codes as getAppointmentEStatusIcon, with "" for 0 and "n/a" for
	 * unknown codes.
	 */
	static String getAppointmentEStatusText(byte eStatus) {
		String imageName = null;
		
		switch (eStatus) {
		case 0:
			return "";

		case 1:
			imageName = "Sent";
			break;
			
		case 2:
			imageName = "Sent but not copied";
			break;
			
		case 3:
			imageName = "Invalid email";
			break;

		case 4:
			imageName = "Email service error";
			break;
			
		case 5:
			imageName = "Confirmed";
			break;
			
		default:
			return "n/a";
		}

		return imageName;	
		
	}
	
	static Icon getAppointmentLateIcon() {
			return ImageLoader.getImageLoader().getImageIcon(ICON_NAME_LATE);	
	}

    /**
     * Draws each column header as a button. The value must be a non-null String. When it holds a
     * line feed, the trimmed part before it goes into a small oval icon and the rest becomes the
     * button text, e.g. "3\nRoom A" shows an oval marked "3" beside "Room A"; without a line feed
     * the whole value is shown and no icon.
     */
    static class ButtonHeaderRenderer extends JButton implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Index of the column drawn pushed; -1 means none.
		 */
		int pushedColumn;
	    /**
	     * One icon object shared by every header cell; its text is rewritten on each render call
	     * before the button is painted.
	     */
	    ShapeIcon mIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, 14, 14, 
		    			Color.WHITE.getRGB(), Color.black.getRGB()));
		
		public ButtonHeaderRenderer() {
		    pushedColumn = -1;
		    setMargin(new Insets(0,0,0,0));
		}
		
		public Component getTableCellRendererComponent(JTable table,
							       Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    // Setting both pressed and armed makes the button model paint the pushed look; setting
		    // only one is not enough.
		    boolean isPressed = (column==pushedColumn);
		    getModel().setPressed(isPressed);
		    getModel().setArmed(isPressed);
		    	
		    // Character code of the line feed, passed to indexOf as an int.
		    final int POS_VALUE_SEPARATOR_CHAR = 10;
		    
		    String info = (String) value;

		    int delPos = info.indexOf(POS_VALUE_SEPARATOR_CHAR);
		    if (delPos < 0) {
		    	setText(value.toString());
		    	setIcon(null);
		    } else {
			    String minys = info.substring(0, delPos).trim();
			    
			    mIcon.setText(minys);
				
		    	// Unlike the icon text, the name part is not trimmed.
		    	String name = info.substring(delPos+1, info.length());
		    	
		    	this.setText(name);
		    	this.setIcon(mIcon);
		    }
			
		    return this;
		}
		
		/**
		 * Marks which column is drawn pushed on the next repaint; -1 clears it.
		 */
		public void setPressedColumn(int col) {
		    pushedColumn = col;
		}
    }

    
	

    /**
     * Row header for the time slots. A GregorianCalendar value is shown as a 12-hour time. Hours 6
     * to 17 use the label's original colours; other hours use white on dark grey. Any other value
     * blanks the text and keeps the colours of the previous row.
     */
    static class RowHeaderRenderer extends JLabel implements ListCellRenderer{
		private static final long serialVersionUID = 1L;


		/**
		 * Static, so every row-header instance shares this formatter. The "hh" pattern has no
		 * AM/PM marker, so 9:00 and 21:00 both show " 09:00 "; the spaces pad the text inside the
		 * cell.
		 */
		private static final DateFormat sFormatter = new SimpleDateFormat(" hh:mm ");  
		
		private Color mDayTimeBackgroundColor;
		
		RowHeaderRenderer(JTable table) {

			JTableHeader header = table.getTableHeader();
		    setOpaque(true);
		    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		    setHorizontalAlignment(CENTER);
		    // Keeps the header font's style at size 14. Java's Font falls back to its default
		    // family when the family name is unknown.
		    setFont(new Font("timeFont",header.getFont().getStyle(), 14 ));
		    
		    // Captured once after setup so that daytime rows can restore the default background
		    // after a night row has set it to dark grey.
		    mDayTimeBackgroundColor = getBackground();
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			GregorianCalendar actualTime = null;
			if (value instanceof GregorianCalendar) {
				actualTime = (GregorianCalendar)value;
			}
			
			if (actualTime == null) {
				setText("");
			} else {
				setText(sFormatter.format(actualTime.getTime()));
				// Example: HOUR_OF_DAY 6 counts as daytime, while 5 and 18 do not. The
				// non-short-circuit & gives the same result as && here.
				int hour = actualTime.get(Calendar.HOUR_OF_DAY);
				boolean daytime = (hour > 5) & (hour < 18);

				if (daytime) {
					setBackground(mDayTimeBackgroundColor);
					setForeground(Color.BLACK);
				} else {
					setForeground(Color.WHITE);
					setBackground(Color.DARK_GRAY);
				}
			}
			return this;
		}
   }
    
    
    /**
     * Label that returns a MultiLineToolTip bound to itself instead of the default tooltip.
     */
    static class MultiLineTooltipLabel extends JLabel {

		private static final long serialVersionUID = 1L;

		public MultiLineTooltipLabel(String text, int horizontalAlignment) {
			super(text, horizontalAlignment);
		}

		public MultiLineTooltipLabel(String text) {
			super(text);
		}

		public MultiLineTooltipLabel() {
			super();
		}

		public JToolTip createToolTip() {
			MultiLineToolTip tip = new MultiLineToolTip();
			tip.setComponent(this);
			return tip;
		}
    }
    
    /**
     * Vertical load bar with a count. Two rectangles are stacked, unused capacity above and used
     * capacity below, on a black column. A transparent layer on top holds the count icon at the
     * bottom. The two heights always add up to ICON_MAX_HEIGHT.
     */
    static class BarGraphPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		
		static final int LOADING_GRAPH_WIDTH = 8;
		static final int ICON_MAX_HEIGHT = 36;
		static final Color BAR_COLOR = HospitalLookAndFeel.themeColor1;
		
		/**
		 * Sizes start at zero; the constructor sets the widths and setPercentUsage sets the
		 * heights.
		 */
		private ShapeIcon mUsedLoadIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.RECTANGLE, 0, 0, RendererFactory.OKAY_COLOR.getRGB(), Color.black.getRGB()));
		private ShapeIcon mUnusedLoadIcon = new ShapeIcon(new ShapeIconParm(ShapeIconParm.RECTANGLE, 0, 0, Color.white.getRGB(), Color.black.getRGB()));
		/**
		 * Holds the appointment count text drawn over the bar.
		 */
		private ShapeIcon mCountIcon = new ShapeIcon(new ShapeIconParm(null, 0, 15, 
			    				Color.WHITE.getRGB(), Color.black.getRGB()));
		private JPanel mLoadPanel = new JPanel();
		
	    BarGraphPanel() {
	    	mUsedLoadIcon.setIconWidth(LOADING_GRAPH_WIDTH);
	    	mUnusedLoadIcon.setIconWidth(LOADING_GRAPH_WIDTH);
	    	mCountIcon.setIconWidth(LOADING_GRAPH_WIDTH);
	    	mLoadPanel.setLayout(new BoxLayout(mLoadPanel, BoxLayout.Y_AXIS));
	    	mLoadPanel.setOpaque(true);
	    	JLabel unusedLoadLabel = new JLabel(mUnusedLoadIcon);
	    	JLabel usedLoadLabel = new JLabel(mUsedLoadIcon);
	    	mLoadPanel.add(unusedLoadLabel);
	    	mLoadPanel.add(Box.createVerticalGlue());
	    	mLoadPanel.add(usedLoadLabel);
	    	mLoadPanel.setBackground(Color.BLACK);
	    	
	    	JPanel loadPanel = new JPanel();
	    	loadPanel.setLayout(new BoxLayout(loadPanel, BoxLayout.Y_AXIS));
	    	loadPanel.setOpaque(false);
	    	loadPanel.add(Box.createVerticalGlue());
	    	loadPanel.add(new JLabel(mCountIcon));
	    	
			// OverlayLayout stacks both panels in the same space; Swing paints the first-added
			// child last, so the count layer sits over the bar.
			JPanel overLayPanel = new JPanel();
			overLayPanel.setLayout(new OverlayLayout(overLayPanel));
			overLayPanel.add(loadPanel);
			overLayPanel.add(mLoadPanel);
	    	
			setLayout(new GridLayout(1, 1));
			add(overLayPanel);
	    	
	    	// Maximum width of 8 keeps a BoxLayout parent from stretching the bar sideways; the
	    	// 999 height leaves the height unlimited.
	    	setMaximumSize(new Dimension(LOADING_GRAPH_WIDTH, 999));
			setBorder(BorderFactory.createLineBorder(Color.black, 1));
	    }
	    
	    /**
	     * Values above 1 are clamped to 1. Example: 0.5 gives 18 pixels used and 18 unused; 1.3
	     * gives 36 and 0. At 0.99 or more the used part switches to the used-capacity colour.
	     * Because calculateLoading adds 0.01, a load of exactly 98% of capacity already reaches
	     * that colour.
	     */
	    void setPercentUsage(float percentUsed) {
	    	percentUsed = percentUsed > 1f ? 1f : percentUsed;
	    	int heightUsed = (int)((float)ICON_MAX_HEIGHT * percentUsed);
	    	int heightUnused = ICON_MAX_HEIGHT - heightUsed;
	    	mUsedLoadIcon.setIconHeight(heightUsed);
	    	mUnusedLoadIcon.setIconHeight(heightUnused);
	    	
	    	if (percentUsed >= 0.99f) {
	    		mUsedLoadIcon.setFillColor(RendererFactory.CAPACITY_USED_COLOR);
	    	} else {
	    		mUsedLoadIcon.setFillColor(RendererFactory.CAPACITY_UNUSED_COLOR);
	    	}
	    }
	    

		
	    /**
	     * Counts below 2 show no number, so a cell with a single appointment shows only the bar. A
	     * hidden alert turns the border red and 2 pixels thick; otherwise it is black and 1 pixel.
	     * Either way it replaces the border set in the constructor.
	     */
	    void setCount(int patientCount, boolean hasHiddenAlert) {
	    	if (patientCount < 2) {
	    		mCountIcon.setText(null);
	    	} else {
	    		mCountIcon.setText(String.valueOf(patientCount));
	    	}
	    	Color color = hasHiddenAlert ? Color.RED : Color.BLACK;
	    	int thickness = hasHiddenAlert ? 2 : 1;
	    	setBorder(BorderFactory.createLineBorder(color, thickness));
	    }
    }
	    	
	    	
    /**
     * Shows the patient name on the first row and a row of indicator icons on the third. The icons
     * are static, so every panel instance shares them; setting the visitor flag for one
     * appointment changes it in the day panel and the capacity panel alike. Each render therefore
     * calls setAppointment just before the panel is painted.
     */
    static class AppointmentInfoPanel extends JPanel {
		private static final long serialVersionUID = 1L;

		/**
		 * Letter and shape icons whose opacity setVisitor, setMemo, setTask, setFormStatus,
		 * setTaskStatus and setService switch for each appointment.
		 */
		private static final ShapeIcon VISITOR_ICON = new ShapeIcon(new ShapeIconParm(null, 10, ICON_HEIGHT_NORMAL, 
				0, Color.black.getRGB(), "V"));

		private static final ShapeIcon MEMO_ICON = new ShapeIcon(new ShapeIconParm(null, 10, ICON_HEIGHT_NORMAL, 
				0, Color.red.getRGB(), "M"));

		private static final ShapeIcon TASK_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, 10, ICON_HEIGHT_NORMAL, 
				0, Color.black.getRGB(), "T"));

		private static final ShapeIcon FORM_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, 10, ICON_HEIGHT_NORMAL, 
				HospitalLookAndFeel.ALERT_COLOR.getRGB(), Color.black.getRGB(), "F"));
		
		private static final ShapeIcon SERVICE_ICON = new ShapeIcon(new ShapeIconParm(ShapeIconParm.OVAL, ICON_WIDTH_SERVICE, ICON_HEIGHT_NORMAL, 
				HospitalLookAndFeel.themeColor3.getRGB(), Color.black.getRGB()));
		
		JLabel mNameLabel;
		JLabel mStatusLabel;

		int mBaseFontSize;
		
		AppointmentInfoPanel(Font font) {
			// One growing column. The rows are the name, a 1dlu gap, the status row, then a narrow
			// gap.
			setLayout(new FormLayout(new ColumnSpec[] {
					ColumnSpec.decode("left:default:grow(1.0)"),},
					new RowSpec[] {
							RowSpec.decode("top:default"),
							RowSpec.decode("top:1dlu"),
							FormFactory.DEFAULT_ROWSPEC,
							FormFactory.NARROW_LINE_GAP_ROWSPEC,
					}));
			
			mNameLabel = RendererFactory.createLabel(font);
			add(mNameLabel, new CellConstraints(1, 1));
			
			JPanel statusRowPanel = new JPanel();
			statusRowPanel.setLayout(new BoxLayout(statusRowPanel, BoxLayout.X_AXIS));
			
			mStatusLabel = RendererFactory.createLabel(font);
			
			JLabel visitorLabel = RendererFactory.createLabel(font);
			visitorLabel.setIcon(VISITOR_ICON);
			
			JLabel memoLabel = RendererFactory.createLabel(font);
			memoLabel.setIcon(MEMO_ICON);
			
			JLabel taskLabel = RendererFactory.createLabel(font);
			taskLabel.setIcon(TASK_ICON);
			
			JLabel formLabel = RendererFactory.createLabel(font);
			formLabel.setIcon(FORM_ICON);
			
			JLabel serviceLabel = RendererFactory.createLabel(font);
			serviceLabel.setIcon(SERVICE_ICON);
			
			statusRowPanel.add(Box.createHorizontalStrut(2));
			statusRowPanel.add(mStatusLabel);
			statusRowPanel.add(Box.createHorizontalStrut(3));
			statusRowPanel.add(serviceLabel);
			statusRowPanel.add(Box.createHorizontalStrut(1));
			statusRowPanel.add(visitorLabel);
			statusRowPanel.add(Box.createHorizontalStrut(1));
			statusRowPanel.add(memoLabel);
			statusRowPanel.add(Box.createHorizontalStrut(1));
			statusRowPanel.add(formLabel);
			statusRowPanel.add(Box.createHorizontalStrut(1));
			statusRowPanel.add(taskLabel);
			
			statusRowPanel.add(Box.createHorizontalGlue());
			statusRowPanel.setOpaque(false);
			
			add(statusRowPanel, new CellConstraints(1, 3));
			
			mBaseFontSize = font.getSize();
			setOpaque(false);
		}
		
		
		/**
		 * A null appointment clears every indicator. A non-null one must have a patient key.
		 * setTask only switches opacity, and setTaskStatus then sets the fill and text colours.
		 */
		void setAppointment(Appointment appointment) {
			if (appointment == null) {
				setPatientName(null);
				setStatus(null);
				setVisitor(false);
				setMemo(false);
				setTask(false);
				setFormStatus((byte) 0);
				setTaskStatus(null);
				setService(null);
			} else {
				setPatientName(appointment.getPatientKey().getPersonalName());
				setStatus(appointment);
				// An appointment away from its home location is marked as a visitor.
				setVisitor(!appointment.isAtHomeLocation());
				setMemo(appointment.hasMemo());
				setTask(appointment.getTaskCount() != 0);
				setTaskStatus(appointment.getTasks());
				setService(appointment);
				setFormStatus(appointment.getFormStatus());
			}
		}
		
		void setPatientName(PersonalName patientName) {
			mNameLabel.setText(PersonalNameTableCellRenderer.renderName(patientName, true));
		}

		void setStatus(Appointment appointment) {
			if (appointment == null) {
				mStatusLabel.setIcon(null);
				return;
			}
			mStatusLabel.setIcon(RendererFactory.getAppointmentStatusSummaryIcon(appointment));
		}
		
		void setVisitor(boolean isVisitor) {
			VISITOR_ICON.setOpaque(isVisitor);
		}
		
		void setMemo(boolean hasMemo) {
			MEMO_ICON.setOpaque(hasMemo);
		}

		void setTask(boolean hasTask) {
			TASK_ICON.setOpaque(hasTask);
		}

		/**
		 * Code 0 hides fill and shape. Code 1 fills the shape and writes white text. Code 2 is
		 * opaque with an unfilled shape and black text. Other codes change nothing, so the shared
		 * icon keeps whatever the previous appointment left.
		 */
		void setFormStatus(byte formStatus) {
			switch (formStatus) {
			case 0:
				FORM_ICON.setOpaque(false);
				FORM_ICON.setOpaqueShape(false);
				break;
				
			case 1:
				FORM_ICON.setOpaque(true);
				FORM_ICON.setOpaqueShape(true);
				FORM_ICON.setTextColor(Color.white);
				break;
				
			case 2:
				FORM_ICON.setOpaque(true);
				FORM_ICON.setOpaqueShape(false);
				FORM_ICON.setTextColor(Color.black);
				break;

			default:
				break;
			}
		}

		/**
		 * Walks the tasks, skipping completed ones, and asks TaskListCellRenderer for each colour.
		 * It stops at the first alert colour; otherwise the last incomplete task's colour wins.
		 * Example: incomplete tasks with colours A then B and no alert give B. All complete gives
		 * no fill and black text. A null array only resets the shape fill and leaves the text
		 * colour as the previous appointment set it.
		 */
		void setTaskStatus(Task[] tasks) {
			TASK_ICON.setOpaqueShape(false);
			if (tasks != null) {
				Color fillColor = null;
				boolean done = false;
				for (int i = 0; i < tasks.length && !done; i++) {
					Task nextTask = tasks[i];
					TaskStatusTypeDBKey statusTypeKey = nextTask.getStatusKey();
					Date dueDate = nextTask.getDateDue();
					Date scheduledDate = nextTask.getDateScheduled();
					if (!statusTypeKey.isComplete()) {
						fillColor = TaskListCellRenderer.calculateStatusColor(statusTypeKey, dueDate, scheduledDate);
						done = fillColor.equals(HospitalLookAndFeel.ALERT_COLOR);
					}
				}
				if (fillColor == null) {
					TASK_ICON.setTextColor(Color.black);
				} else {
					TASK_ICON.setOpaqueShape(true);
					TASK_ICON.setFillColor(fillColor);
					TASK_ICON.setTextColor(Color.white);
				}
			}
		}
		
		/**
		 * Icon source in order: a type missing from the local cache uses the name from the type
		 * key; otherwise the type's own icon parameters, then its abbreviation if valid, then its
		 * name. A null from any of these falls back to the key's name. setParm then fixes the size
		 * at service width by normal height.
		 */
		void setService(Appointment appt) {
			if (appt == null) {
				SERVICE_ICON.setOpaque(false);
			} else {
				AppointmentType type = AppointmentClient.getLocalAppointmentType(appt.getTypeKey().getID());

				ShapeIconParm p;

				if (type == null){
					p = RendererFactory.createDefaultServiceIconParm(appt.getTypeKey().getName());
				} else if (type.getIconParm() != null) {
					p = type.getIconParm();
				} else if (StringUtilities.isValid(type.getAbbreviation())) {
					p = RendererFactory.createDefaultServiceIconParm(type.getAbbreviation());

				} else {
					p = RendererFactory.createDefaultServiceIconParm(type.getName());
				}
				
				if (p == null) {
					p = RendererFactory.createDefaultServiceIconParm(appt.getTypeKey().getName());
				}

				SERVICE_ICON.setParm(p, ICON_WIDTH_SERVICE, ICON_HEIGHT_NORMAL);
				SERVICE_ICON.setOpaque(true);
			}
		}
    }
    
    /**
     * Base renderer for the day/week, close-up and capacity views. All components are built once
     * in the constructor and reused for every cell, so each branch must reset every property it
     * shows: background, text, tooltip and icons.
     */
    static abstract class AppointmentCellRenderer implements TableCellRenderer{
    	/**
    	 * Background colours for cells without appointments: other locations, open schedule,
    	 * clinic-level availability and closed time.
    	 */
    	final Color OTHER_LOCATION_COLOR = Color.lightGray;
    	final Color AVAILABLE_COLOR = Color.white; 
    	final Color CLINIC_AVAILABLE_COLOR = Color.decode("0xe0e0e0");
    	final Color AVAILABLE_ELSEWHERE_COLOR = Color.lightGray;
    	final Color UNAVAILABLE_COLOR = Color.lightGray;

    	
		JLabel mEmptyLabel;
		JLabel mOverlapLabel;
		JLabel mAlternateLocation;
		JLabel mRowOverFlowLabel;
		JLabel mRevisionLabel;

		JPanel mOverlapPanel; // used for overlaps in the rendering
		JPanel mOverFlowPanel; 
		
		
		JPanel mDayViewApptCellPanel; // used in the day and week view
		JPanel mCapacityViewApptCellPanel; // used in the capacity view
		AppointmentInfoPanel mDayViewAppointmentPanel;
		AppointmentInfoPanel mCapacityViewAppointmentPanel;
		
		ShapeIcon mPrimaryPaymentPlanStatusIcon;
		ShapeIcon mSecondaryPaymentPlanStatusIcon;
		ShapeIcon mTertiaryPaymentPlanStatusIcon;	
		ShapeIcon mInjuryCauseIcon;	
		
		
		/**
		 * Separate bars for cells with appointments and cells with only overlaps, so that filling
		 * one does not disturb the other.
		 */
		BarGraphPanel mCountLoadPanel = new BarGraphPanel();
		BarGraphPanel mOverlapCountLoadPanel = new BarGraphPanel();
		int mBaseFontSize;
		
		/**
		 * One scroll pane is returned for every cell with appointment data. Scrollbars are off, so
		 * content larger than the cell is clipped. Its tooltip is a MultiLineToolTip.
		 */
		final JScrollPane mScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
			private static final long serialVersionUID = 1L;

			public JToolTip createToolTip() {
				MultiLineToolTip tip = new MultiLineToolTip();
				tip.setComponent(mScrollPane);
				return tip;
			}
		};

    	public AppointmentCellRenderer() {
    		createRenderingComponents();
    	}
    	
		/**
		 * Writes the static RendererFactory.mCalendar, so the value is seen by every renderer
		 * instance, not just this one.
		 */
		protected void setTime(GregorianCalendar gc) {
			mCalendar = gc;
		}
    	
    	protected GregorianCalendar getTime() {
    		return mCalendar;
    	}
    	
    	/**
    	 * Currency formatter for the default locale, used for account balances.
    	 */
    	private final NumberFormat mNumberFormat = NumberFormat.getCurrencyInstance();
		/**
		 * For each appointment it writes "First Last, Type for N Minutes", plus ", plan name" when
		 * patient billing is on, then a line feed. An optional "Tasks:" line lists each task type
		 * in brackets, then an optional "Memo:" line, an optional "Balance:" line and a blank
		 * line. The final delete drops the last line feed. Example: one 30-minute appointment with
		 * no tasks, no memo and billing off gives "First Last, Type for 30 Minutes\n". Callers
		 * invoke it only when the cell has at least one appointment, which the final delete relies
		 * on.
		 */
		protected String getAppointmentInformation(CellAppointmentData cellData) {
			Appointment[] apps = cellData.getAppointmentsArray();
			StringBuffer details = new StringBuffer(500);
			for (int i = 0; i < apps.length; i++) {
				Appointment appointment = apps[i];
				PatientDBKey patientKey = appointment.getPatientKey();
				PersonalName name = patientKey.getPersonalName();
				TreatmentPlanDBKey treatment = appointment.getTreatmentPlanKey();
				details.append(name.getFirst());
				details.append(' ').append(name.getLast());
				details.append(", ").append(appointment.getTypeKey().getName());
				details.append(" for ").append(appointment.getDuration());
				details.append(" Minutes");
				// The clinic's billing flag is read for each appointment; it controls both the
				// plan name here and the balance line below.
				if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
					details.append(", ").append(treatment.getName());
				}
				details.append(NEW_LINE_CHAR);
				
				if (appointment.getTaskCount() > 0) {
					Task[] tasks = appointment.getTasks();
					details.append("Tasks:");
					final int len = tasks.length;
					for (int iTask = 0; iTask < len; iTask++) {
						details.append(" (").append(tasks[iTask].getTypeKey().getName()).append(')');
					}
					details.append(NEW_LINE_CHAR);
				}
				
				String memo = appointment.getMemo().toString();
				if (!StringUtilities.isBlank(memo)) {
					details.append("Memo: ").append(memo);
					details.append(NEW_LINE_CHAR);
				}
				// The balance is kept in cents; e.g. 12345 is formatted as 123.45 in the local
				// currency.
				int balance = appointment.getAccountBalanceInCents();
				if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()) {
					String accountBal = mNumberFormat.format(balance / 100.0);

					details.append("Balance: ").append(accountBal);
					details.append(NEW_LINE_CHAR);
				}
				details.append(NEW_LINE_CHAR);
				
			}
			details.delete(details.length()-1, details.length());
			return details.toString();
		}

		/**
		 * Hides the outer class's platform-based constant, so these tooltips separate lines with
		 * '\n' on every platform.
		 */
		private final char NEW_LINE_CHAR = '\n';
		
    	/**
    	 * Builds the components shared by all render calls of this instance. The payment-plan and
    	 * injury-cause icons are each wrapped in one JLabel in the day panel and another in the
    	 * capacity panel, but both labels share the same ShapeIcon, so updateIcon and
    	 * updateCauseIcon change both views.
    	 */
    	private void createRenderingComponents() {
    		
			// Plain 12-point font in the family of a default JLabel, used by every label built
			// here.
			final Font font = new Font(new JLabel().getFont().getName(), Font.PLAIN, 12);
			mEmptyLabel = RendererFactory.createLabel(font, "", true);
			mEmptyLabel.setToolTipText(null);
			
			mOverlapPanel = new JPanel();
			mOverlapPanel.setLayout(new BoxLayout(mOverlapPanel, BoxLayout.X_AXIS));
			mOverlapPanel.setOpaque(false);
			mOverlapPanel.add(Box.createHorizontalStrut(2));
			mOverlapPanel.add(mOverlapCountLoadPanel);
			mOverlapPanel.add(Box.createHorizontalGlue());
			
			mRevisionLabel = new JLabel();
			mRevisionLabel.setOpaque(true);
			
			mAlternateLocation = RendererFactory.createLabel(font, "", true);
			
			int iconWidth = PAY_PLAN_ICON_WIDTH;
			int iconHeight = PAY_PLAN_ICON_HEIGHT;
			ShapeIconParm primaryIconParm = new ShapeIconParm(ShapeIconParm.NO_SHAPE,  iconWidth, iconHeight, 0, 0, true);
			mPrimaryPaymentPlanStatusIcon = new ShapeIcon(primaryIconParm);
			ShapeIconParm secondaryIconParm = new ShapeIconParm(ShapeIconParm.NO_SHAPE,  iconWidth, iconHeight, 0, 0, true);
			mSecondaryPaymentPlanStatusIcon = new ShapeIcon(secondaryIconParm);
			ShapeIconParm tertiaryIconParm = new ShapeIconParm(ShapeIconParm.NO_SHAPE,  iconWidth, iconHeight, 0, 0, true);
			mTertiaryPaymentPlanStatusIcon = new ShapeIcon(tertiaryIconParm);

			iconWidth = T_PLAN_ICON_WIDTH;
			iconHeight = T_PLAN_ICON_HEIGHT;
			ShapeIconParm injuryCauseIconParm = new ShapeIconParm(ShapeIconParm.NO_SHAPE,  iconWidth, iconHeight, 0, 0, false);
			mInjuryCauseIcon = new ShapeIcon(injuryCauseIconParm);
			
			mDayViewApptCellPanel = new JPanel();
			mDayViewApptCellPanel.setLayout(new BoxLayout(mDayViewApptCellPanel, BoxLayout.X_AXIS));
			mDayViewApptCellPanel.setOpaque(false);
			mDayViewApptCellPanel.add(Box.createHorizontalStrut(2));
			mDayViewApptCellPanel.add(mCountLoadPanel);
			mDayViewApptCellPanel.add(Box.createHorizontalStrut(2));
			
			JPanel paymentPlanUsagePanel = new JPanel();
		    	paymentPlanUsagePanel.setLayout(new BoxLayout(paymentPlanUsagePanel, BoxLayout.Y_AXIS));
		    	paymentPlanUsagePanel.setOpaque(false);
			paymentPlanUsagePanel.add(Box.createVerticalStrut(2));
			paymentPlanUsagePanel.add(new JLabel(mPrimaryPaymentPlanStatusIcon));
			paymentPlanUsagePanel.add(Box.createVerticalStrut(2));
			paymentPlanUsagePanel.add(new JLabel(mSecondaryPaymentPlanStatusIcon));
			paymentPlanUsagePanel.add(Box.createVerticalStrut(2));
			paymentPlanUsagePanel.add(new JLabel(mTertiaryPaymentPlanStatusIcon));
			paymentPlanUsagePanel.add(Box.createVerticalStrut(2));			
			paymentPlanUsagePanel.add(new JLabel(mInjuryCauseIcon));
			paymentPlanUsagePanel.add(Box.createVerticalGlue());
			
			mDayViewApptCellPanel.add(paymentPlanUsagePanel);
			mDayViewApptCellPanel.add(Box.createHorizontalStrut(3));
			mDayViewAppointmentPanel = new AppointmentInfoPanel(font);
			mDayViewApptCellPanel.add(mDayViewAppointmentPanel);
			
    		
			mCapacityViewApptCellPanel = new JPanel();
			mCapacityViewApptCellPanel.setLayout(new BoxLayout(mCapacityViewApptCellPanel, BoxLayout.X_AXIS));
			mCapacityViewApptCellPanel.setOpaque(false);
			mCapacityViewApptCellPanel.add(Box.createHorizontalStrut(2));
			
			JPanel capacityPaymentPlanUsagePanel = new JPanel();
		    	capacityPaymentPlanUsagePanel.setOpaque(false);
			capacityPaymentPlanUsagePanel.setLayout(new BoxLayout(capacityPaymentPlanUsagePanel, BoxLayout.Y_AXIS));
			capacityPaymentPlanUsagePanel.add(Box.createVerticalStrut(2));
			capacityPaymentPlanUsagePanel.add(new JLabel(mPrimaryPaymentPlanStatusIcon));
			capacityPaymentPlanUsagePanel.add(Box.createVerticalStrut(2));
			capacityPaymentPlanUsagePanel.add(new JLabel(mSecondaryPaymentPlanStatusIcon));
			capacityPaymentPlanUsagePanel.add(Box.createVerticalStrut(2));
			capacityPaymentPlanUsagePanel.add(new JLabel(mTertiaryPaymentPlanStatusIcon));			
			capacityPaymentPlanUsagePanel.add(Box.createVerticalStrut(2));			
			capacityPaymentPlanUsagePanel.add(new JLabel(mInjuryCauseIcon));
			capacityPaymentPlanUsagePanel.add(Box.createVerticalGlue());
			
			mCapacityViewApptCellPanel.add(capacityPaymentPlanUsagePanel);
			mCapacityViewApptCellPanel.add(Box.createHorizontalStrut(3));
			mCapacityViewAppointmentPanel = new AppointmentInfoPanel(font);
			mCapacityViewApptCellPanel.add(mCapacityViewAppointmentPanel);
			
			
			// Only the scroll pane paints a background, while its viewport stays transparent; the
			// callers set that background for each cell.
			mScrollPane.setBorder(null);
			mScrollPane.setOpaque(true);
			mScrollPane.getViewport().setOpaque(false);
			// small arrow marking a row with more appointments than columns
			mRowOverFlowLabel = new JLabel() {
				private static final long serialVersionUID = 1L;
				private Dimension mPreferredSize = new Dimension(20, 15);
						public void paint(Graphics g ) {
							super.paint(g);
							// Draws a right-pointing triangle with its tip 5 pixels from the right
							// edge at mid-height and its base 15 pixels from the right. With the
							// fixed 20x15 size the points are (15,7), (5,0) and (5,15).
							int w = getWidth();
							int h = getHeight();
							int[] x = new int[] {w - 5, w - 15, w-15};
							int[] y = new int[] {h / 2, 0, h};
							
							// The previous colour is restored so that later painting on the same
							// Graphics does not turn blue.
							Color temp = g.getColor();
							g.setColor(Color.blue);
							g.fillPolygon(x, y, 3);
							g.setColor(temp);
						}
						// Preferred, minimum and maximum size all return the same 20x15 so that a
						// BoxLayout neither stretches nor shrinks the arrow.
						public Dimension getPreferredSize() {
							return mPreferredSize;
						}
						public Dimension getMaximumSize() {
							return mPreferredSize;
						}
						public Dimension getMinimumSize() {
							return mPreferredSize;
						}
					};
					// Holds the cell component and the overflow arrow side by side;
					// CapacityViewCellRenderer empties and refills it on each render.
					mOverFlowPanel = new JPanel();
					mOverFlowPanel.setLayout(new BoxLayout(mOverFlowPanel, BoxLayout.X_AXIS));
					
    	}
    	
		/**
		 * A null value means closed time, drawn as an empty grey label. Revision arrays are drawn
		 * by renderScheduleTimeRevisions and a location key by the other-location label. For
		 * appointment data, a cell with no appointments of its own shows only the overlap bar,
		 * while otherwise the first appointment is shown in the day panel.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JComponent returnComponent = null;
			if (value == null) {
				mEmptyLabel.setBackground(UNAVAILABLE_COLOR);
				returnComponent = mEmptyLabel;
			} else {
				if (value instanceof ScheduleTimeRevision[]) {
					// The location being viewed decides whether a provider revision with a
					// temporary location counts as available here.
					final ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile(); 
					final ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
					ScheduleTimeRevision[] revisions = (ScheduleTimeRevision[])value;
					returnComponent = renderScheduleTimeRevisions(revisions, locationKey);
				} else if (value instanceof ClinicLocationDBKey) {
					ClinicLocationDBKey locationKey = (ClinicLocationDBKey)value;
					mAlternateLocation.setToolTipText("in " + locationKey.getName());
					mAlternateLocation.setBackground(OTHER_LOCATION_COLOR);
					returnComponent = mAlternateLocation;
				} else if (value instanceof CellAppointmentData) {
					CellAppointmentData cellData = (CellAppointmentData)value;
					final Resource resource = ResourceClient.getLocalResource(cellData.getResourceKey());
					Color background = getBackgroundColor(cellData, resource);
					if (cellData.getAppointmentsArray().length == 0) {
						Appointment[] activeOverlaps = cellData.getActiveOverlapsArray();
						
						// The overlap count shows a number only from 2 up; the load uses the
						// overlaps alone, with no starts.
						mOverlapCountLoadPanel.setCount(activeOverlaps.length, false);
						mOverlapCountLoadPanel.setPercentUsage(calculateLoading(null, activeOverlaps, resource));
						mScrollPane.setViewportView(mOverlapPanel);
						returnComponent = mScrollPane;
						// Cleared because the shared scroll pane may still carry the previous
						// cell's tooltip.
						returnComponent.setToolTipText(null);
						
					} else {// render info
						final Appointment appointment = cellData.getAppointmentsArray()[0];// only the first appointment is shown
						returnComponent = renderDayViewAppointmentCell(appointment, cellData, background);
					}
					// The capacity colour and opacity go on the returned component last, after the
					// render helpers have set it up.
					returnComponent.setBackground(background);
					returnComponent.setOpaque(true);
				}
				
			}

			// Selection overrides the background chosen above; the next render sets it again,
			// since the components are shared.
			if (isSelected) {
				returnComponent.setBackground(RendererFactory.SELECTION_COLOR);
			}

			return returnComponent; 
		}

		/**
		 * Adds up the loading of each active start and overlap; types missing from the local cache
		 * add nothing. The sum is divided by the resource's load capacity and 0.01 is added.
		 * Example: loadings 2 and 3 with capacity 10 give 0.51, which draws an 18-pixel used bar
		 * in BarGraphPanel.
		 */
		private float calculateLoading(Appointment[] activeStarts, Appointment[] activeOverlaps, Resource resource) {
			int totalLoad = 0;
			if (activeStarts != null) {
				for (int i = activeStarts.length - 1; i >= 0; i--) {
					final int id = activeStarts[i].getTypeKey().getID();
					AppointmentType type = AppointmentClient.getLocalAppointmentType(id);
					if (type != null) {
						totalLoad += type.getLoading();
					}
				}
			}
			if (activeOverlaps != null) {
				for (int i = activeOverlaps.length - 1; i >= 0; i--) {
					final int id = activeOverlaps[i].getTypeKey().getID();
					AppointmentType type = AppointmentClient.getLocalAppointmentType(id);
					if (type != null) {
						totalLoad += type.getLoading();
					}
				}
			}
			return (float) ((double) totalLoad / resource.getLoadCapacity()) + 0.01f;
		}
		
		/**
		 * Shows the first appointment and looks for any other active start whose type is an alert.
		 * The shown appointment is skipped by reference comparison, and the loop stops at the
		 * first alert found. A hidden alert turns the bar border red.
		 */
		private JComponent renderDayViewAppointmentCell(final Appointment appointment, final CellAppointmentData apps, Color background) {
			boolean hasHiddenServiceAlert = false;
			mDayViewAppointmentPanel.setAppointment(appointment);
			
			Appointment[] activeStarts = apps.getActiveStartsArray();
			Appointment[] activeOverlaps = apps.getActiveOverlapsArray();
			for (int i = activeStarts.length - 1; i >= 0 && !hasHiddenServiceAlert; i--) {
				Appointment next = activeStarts[i];
				if (!hasHiddenServiceAlert && next != appointment) {
					AppointmentType type = AppointmentClient.getLocalAppointmentType(next.getTypeKey().getID());
					hasHiddenServiceAlert = (type != null && type.isAlert());
				}
			}
			
			// Starts and overlaps are counted together, so two overlaps plus one start show "3" on
			// the bar.
			int totalActiveAppts = activeStarts.length + activeOverlaps.length;
			
			Resource resource = ResourceClient.getLocalResource(apps.getResourceKey());
			mCountLoadPanel.setCount(totalActiveAppts, hasHiddenServiceAlert);
			mCountLoadPanel.setPercentUsage(calculateLoading(activeStarts, activeOverlaps, resource));
			// These icons are shared with the capacity panel; this sets them for the appointment
			// being drawn now.
			updateIcon(mPrimaryPaymentPlanStatusIcon, appointment.getPrimaryPaymentPlanSummaryStatus());
			updateIcon(mSecondaryPaymentPlanStatusIcon, appointment.getSecondaryPaymentPlanSummaryStatus());
			updateIcon(mTertiaryPaymentPlanStatusIcon, appointment.getTertiaryPaymentPlanSummaryStatus());
			updateCauseIcon(appointment.getInjuryCause());

			mScrollPane.setViewportView(mDayViewApptCellPanel);
			
			// The tooltip lists every appointment in the cell, not just the first one shown.
			mScrollPane.setToolTipText(getAppointmentInformation(apps));
			
			return mScrollPane;
			
		}
		
		
		/**
		 * Text and tooltip are reset first because the label is shared. The background is chosen
		 * in this order: the top revision opens clinic or location time, giving the clinic colour;
		 * then the top revision opens provider time at the viewed location or with no temporary
		 * location, giving white, marked "conflict" when the clinic revision is closed; then an
		 * open clinic revision gives the clinic colour; anything else is grey. Descriptions of the
		 * prioritized revisions then become the label text and tooltip.
		 */
		JComponent renderScheduleTimeRevisions(ScheduleTimeRevision[] revisions, ClinicLocationDBKey viewedLocationKey) {

			mRevisionLabel.setText("");
			mRevisionLabel.setToolTipText("");
			
			
			ScheduleTimeRevision highPriorityRevision = ScheduleTimeRevision.getHighestPriorityRevision(revisions);
			ScheduleTimeRevision highPriorityClinicRevision = null;
			ScheduleTimeRevision.PrioritizedScheduleTimeRevisions highPriRevs = 
				ScheduleTimeRevision.getHighestPriorityRevisionsByType(revisions);
			if (highPriRevs != null) { 
				if (highPriRevs.getClinic() != null) {
					highPriorityClinicRevision =  highPriRevs.getClinic();
				}
			}
			
			boolean hasMSBEnabled = false;
			if (highPriRevs != null) {
				// The self-booking icon is shown when any prioritized revision allows
				// self-booking.
				List<ScheduleTimeRevision> revs = highPriRevs.getPrioritizedScheduleTimeRevisions();
				for (ScheduleTimeRevision revision : revs) {
					if (revision.isSelfBookAvailable()) {
						hasMSBEnabled = true;
						break;
					}
				}
			}
			mRevisionLabel.setIcon(hasMSBEnabled ? ICON_MSB_AVAILABLE : null);

			final JLabel returnComponent;
			if (highPriorityRevision.isSetsAvailable() && (highPriorityRevision.isClinicType() || highPriorityRevision.isLocationType())) {
				mRevisionLabel.setBackground(CLINIC_AVAILABLE_COLOR);
				returnComponent = mRevisionLabel;
			} else if (highPriorityRevision.isSetsAvailable() && highPriorityRevision.isProviderType() && 
					(viewedLocationKey.equals(highPriorityRevision.getTempLocationKey()) || (highPriorityRevision.getTempLocationKey() == null))) {
				
				if (highPriorityClinicRevision != null &&!highPriorityClinicRevision.isSetsAvailable()) {
					// This text survives only when no revision description is added below, since
					// any description replaces the label text.
					mRevisionLabel.setText("conflict");
				} 
				mRevisionLabel.setBackground(AVAILABLE_COLOR);
				returnComponent = mRevisionLabel;
			} else if (highPriorityClinicRevision != null && highPriorityClinicRevision.isSetsAvailable()){
				mRevisionLabel.setBackground(CLINIC_AVAILABLE_COLOR);
				returnComponent = mRevisionLabel;
			} else  {
				mRevisionLabel.setBackground(UNAVAILABLE_COLOR);
				returnComponent = mRevisionLabel;
			} 
			
			
			List<ScheduleTimeRevision> revs = highPriRevs.getPrioritizedScheduleTimeRevisions();
			final StringBuffer txt =new StringBuffer();
			boolean showClinicConflict = false;
			// A closed clinic revision alongside an open provider revision makes the clinic
			// revision use the detailed description in the label.
			if (highPriRevs.getClinic() != null && highPriRevs.getProvider() != null &&
					!highPriRevs.getClinic().isSetsAvailable() && highPriRevs.getProvider().isSetsAvailable()) {
				showClinicConflict = true;
			}
			
			final StringBuffer popup =new StringBuffer();
			int i = 1;
			for (ScheduleTimeRevision rev : revs) {
				// A line separator is inserted once, before the second description.
				if (i++ == 2) {
					txt.append(StringUtilities.LINE_SEPARATOR);
					popup.append(StringUtilities.LINE_SEPARATOR);
				}
				if (showClinicConflict && rev.isClinicType()) {
					txt.append(ScheduleTimeRevisionRenderer.getRevisionDescription(rev, true, true));
				} else {
					txt.append(ScheduleTimeRevisionRenderer.getRevisionDescription(rev, false, false));
				}
				// The tooltip uses the detailed description for every revision.
				popup.append(ScheduleTimeRevisionRenderer.getRevisionDescription(rev, true, true));
			}
			
			if (txt.length() > 0) {
				// Converted with StringUtilities.asHTML, because a JLabel shows text on several
				// lines only when given HTML.
				final String htmlLabel = StringUtilities.asHTML(txt.toString(), true);
				returnComponent.setText(htmlLabel);
			}
			
			if (popup.length() > 0) {
				returnComponent.setToolTipText(popup.toString());
			}
			
			return returnComponent;
		}
		
		
		/**
		 * Compares the count of active starts plus overlaps with the resource's volume capacity,
		 * not its load capacity. Example: capacity 2 with one start and one overlap gives the used
		 * colour.
		 */
		Color getBackgroundColor(CellAppointmentData cellData, Resource resource) {
	    	int activeAppts = cellData.getActiveStartsArray().length + cellData.getActiveOverlapsArray().length;
	    	final Color background;
			if (activeAppts >= resource.getVolumeCapacity()) {
				background = CAPACITY_USED_COLOR;
			} else {
				background = CAPACITY_UNUSED_COLOR;
			}
			return background;
	    }
		
		/**
		 * Codes 1, 2, 3 and 5 set both fill and shape. Code 4 sets only the coin shape, so the
		 * fill stays whatever the shared icon last had. Code 0 and unknown codes hide the icon.
		 */
		void updateIcon(ShapeIcon icon, int status) {
			switch (status) {
			case 0:
				icon.setOpaque(false);
				break;
			case 1:
				icon.setOpaque(true);
				icon.setFillColor(OKAY_COLOR);
				icon.setType(ShapeIconParm.RECTANGLE);
				break;
			case 2:
				icon.setOpaque(true);
				icon.setFillColor(WARNING_COLOR);
				icon.setType(ShapeIconParm.TRIANGLE_YIELD_SIGN);
				break;
			case 3:
				icon.setOpaque(true);
				icon.setFillColor(ALERT_COLOR);
				icon.setType(ShapeIconParm.OVAL);
				break;
			case 4:
				icon.setOpaque(true);
				icon.setType(ShapeIconParm.COINS);
				break;
			case 5:
				icon.setOpaque(true);
				icon.setFillColor(HEAD_OFFICE_BILLS_COLOR);
				icon.setType(ShapeIconParm.RECTANGLE);
				break;
			default:
				icon.setOpaque(false);
				break;
			}
		}
		
		/**
		 * Drawn only when the clinic setting is on; otherwise the shape is hidden. Codes 1 to 5
		 * pick a shape and clear the text. Unknown codes hide the shape but leave any text as it
		 * was.
		 */
		void updateCauseIcon(byte cause) {
			final Clinic clinic = ClinicClient.getClinic();
			if (clinic.isDisplayInjuryCauseIconInAppointmentBook()) {
				switch (cause) {
				case 0:
					mInjuryCauseIcon.setType(ShapeIconParm.NO_SHAPE);  // Hide icon
					mInjuryCauseIcon.setText(null);
					break;
				case 1:
					mInjuryCauseIcon.setType(ShapeIconParm.AUTOMOBILE);
					mInjuryCauseIcon.setText(null);
					break;
				case 2:
					mInjuryCauseIcon.setType(ShapeIconParm.HAMMER);
					mInjuryCauseIcon.setText(null);
					break;
				case 3:
					mInjuryCauseIcon.setType(ShapeIconParm.BUILDING);
					mInjuryCauseIcon.setText(null);
					break;
				case 4:
					mInjuryCauseIcon.setType(ShapeIconParm.UMBRELLA);
					mInjuryCauseIcon.setText(null);
					break;
				case 5:
					mInjuryCauseIcon.setType(ShapeIconParm.HOUSE);
					mInjuryCauseIcon.setText(null);
					break;
				default:
					mInjuryCauseIcon.setType(ShapeIconParm.NO_SHAPE);  // Hide icon
					break;
				}
			} else {
				mInjuryCauseIcon.setType(ShapeIconParm.NO_SHAPE);  // Hide icon
			}
		}
    }
    
    /**
     * These two views use the base behaviour unchanged; as separate instances, each keeps its own
     * components.
     */
    static class DayWeekViewCellRenderer extends AppointmentCellRenderer{
    }

    static class CloseUpViewCellRenderer extends AppointmentCellRenderer{
		
    }

    /**
     * Same branching on the value as the base class, but with the capacity panel, which has no
     * load bar. On the last column it adds an arrow when the row holds more appointments and
     * overlaps than the table has columns.
     */
    static class CapacityViewCellRenderer extends AppointmentCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			JComponent returnComponent = null;
			if (value == null) {
				mEmptyLabel.setBackground(UNAVAILABLE_COLOR);
				returnComponent = mEmptyLabel;
			} else  if (value instanceof ScheduleTimeRevision[]){
				final ScheduleDisplayProfile prof = SchedulingClient.getScheduleDisplayProfile(); 
				final ClinicLocationDBKey locationKey = prof.getCurrentLocation().getDBKey();
				ScheduleTimeRevision[] revisions = (ScheduleTimeRevision[])value;
				returnComponent = renderScheduleTimeRevisions(revisions, locationKey);
			} else 	if (value instanceof ClinicLocationDBKey) {
				ClinicLocationDBKey locationKey = (ClinicLocationDBKey)value;
				mAlternateLocation.setToolTipText("in " + locationKey.getName());
				mAlternateLocation.setBackground(OTHER_LOCATION_COLOR);
				returnComponent = mAlternateLocation;
			} else if (value instanceof CellAppointmentData) {
				CellAppointmentData cellData = (CellAppointmentData)value;
				final Resource resource = ResourceClient.getLocalResource(cellData.getResourceKey());
				final Color background = getBackgroundColor(cellData, resource);
				if (cellData.getAppointmentsArray().length == 0) {

					// Passing null clears the shared static indicators. The payment-plan and cause
					// icons are reset to code 0 so that nothing is left from the previous cell.
					mCapacityViewAppointmentPanel.setAppointment(null);
					mScrollPane.setViewportView(mCapacityViewApptCellPanel);
					// The background goes on the scroll pane here because the returned component
					// may be wrapped below.
					mScrollPane.setBackground(background);
					updateIcon(mPrimaryPaymentPlanStatusIcon, 0);
					updateIcon(mSecondaryPaymentPlanStatusIcon, 0);
					updateIcon(mTertiaryPaymentPlanStatusIcon, 0);
					updateCauseIcon((byte) 0);
					returnComponent = mScrollPane;
					returnComponent.setToolTipText(null);
				} else {// render info
					final Appointment appointment = cellData.getAppointmentsArray()[0];// only the first appointment is shown
					mCapacityViewAppointmentPanel.setAppointment(appointment);
					
					mScrollPane.setViewportView(mCapacityViewApptCellPanel);
					mScrollPane.setBackground(background);
					updateIcon(mPrimaryPaymentPlanStatusIcon, appointment.getPrimaryPaymentPlanSummaryStatus());
					updateIcon(mSecondaryPaymentPlanStatusIcon, appointment.getSecondaryPaymentPlanSummaryStatus());
					updateIcon(mTertiaryPaymentPlanStatusIcon, appointment.getTertiaryPaymentPlanSummaryStatus());
					updateCauseIcon(appointment.getInjuryCause());
					returnComponent = mScrollPane;
					
					returnComponent.setToolTipText(getAppointmentInformation(cellData));
					
				}
				returnComponent.setOpaque(true);
				
				// Example: with 5 columns and 7 appointments plus overlaps, the last column gets
				// the arrow. removeAll runs on every render so the panel never keeps an earlier
				// cell; adding the scroll pane to it takes the pane out of any earlier parent.
				final int totalColumns = table.getColumnCount();
				mOverFlowPanel.removeAll();
				if (column == totalColumns - 1) {
					int totalAppts = cellData.getTotalAppointmentsAndOverlaps();
					if (totalAppts > totalColumns) {
						mOverFlowPanel.add(returnComponent);
						// The pane turns transparent so the panel's background, copied from the
						// pane, shows behind both the pane and the arrow.
						returnComponent.setOpaque(false);
						mOverFlowPanel.setBackground(returnComponent.getBackground());
						mOverFlowPanel.add(mRowOverFlowLabel);
						mOverFlowPanel.setToolTipText(returnComponent.getToolTipText());
						returnComponent = mOverFlowPanel; 
					}
				}
			}

			// Selection also clears the tooltip; in the overflow case this applies to the wrapping
			// panel.
			if (isSelected) {
				returnComponent.setBackground(RendererFactory.SELECTION_COLOR);
				returnComponent.setToolTipText(null);
			}

			return returnComponent; 
		}

    }
    


}
