/*
 * Turns schedule time revisions into display text and renders them as list cells. A revision's
 * priority picks its title: 1 is clinic, 2 is location, 3 is resource and any other value is
 * unknown. The static helpers build strings from the title, temporary location, reason and
 * description, and prioritizeRevisions orders them resource first, then location, clinic and
 * unknown. Both string builders share one static buffer, clear it at the start of each call and
 * return a copy through toString.
 */
package com.dordenia.client.resource;

import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.remote.resource.ScheduleTimeRevision;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JList;

public class ScheduleTimeRevisionRenderer extends LookAndFeelListCellRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * Only the first character of the platform line separator is kept, and it ends every line of
	 * the popup text.
	 */
	private static final char NEW_LINE_CHAR = System.getProperty("line.separator", "\n").charAt(0);
	private static final String CLINIC_TITLE = "Clinic Availability";
	private static final String LOCATION_TITLE = "Location Availability";
	private static final String RESOURCE_TITLE = "Resource Availability";
	private static final String UNKNOWN_TITLE = "Unknown Availability";
	private static final String SEPARATOR = ": ";
	private static final String LOCATION_TITLE_PREFIX = " (in ";
	private static final String LOCATION_TITLE_SUFFIX = ")";
	/**
	 * Scratch buffer shared by getRevisionTitleAndDescription and getRevisionDescription; each
	 * clears it before writing, so a returned string is not changed by the next call.
	 */
	private static final StringBuffer BUFFER = new StringBuffer(100);

	/**
	 * Sorts revision strings into four lists by priority: index 0 holds priority 3, index 1
	 * priority 2, index 2 priority 1 and index 3 any other value. The array is walked from its
	 * end, so within a list later revisions come first; for [A(p1), B(p3), C(p1)] the result is
	 * [[B], [], [C, A], []]. Every list is created, even when it stays empty.
	 */
	private static ArrayList<String>[] prioritizeRevisions(ScheduleTimeRevision[] revisions, boolean verboseDescription) {
		ArrayList<String>[] groups = new ArrayList[4]; // 3 priorities + unknown
		ScheduleTimeRevision next = null;
		for(int i=0;i<4;i++) {
			groups[i]=new ArrayList<String>(2);
		}
		
		for(int i=revisions.length-1;i>=0;i--) {
			next = revisions[i];
			if(next.getPriority()==1) {
				groups[2].add(verboseDescription ? getRevisionTitleAndDescription(next) : next.getDescription());
			} else if(next.getPriority()==2) {
				groups[1].add(verboseDescription ? getRevisionTitleAndDescription(next) : next.getDescription());
			} else if(next.getPriority()==3) {
				groups[0].add(verboseDescription ? getRevisionTitleAndDescription(next) : next.getDescription());
			} else {
				groups[3].add(verboseDescription ? getRevisionTitleAndDescription(next) : next.getDescription());
			}
		}
		
		return groups;
	}
	
	/**
	 * Concatenates the verbose strings of all four groups in list order, with a newline character
	 * after each one, the last included; an empty array yields an empty string.
	 */
	public static String getPopupText(ScheduleTimeRevision[] revisions) {
		ArrayList<String>[] groups = prioritizeRevisions(revisions, true);
		StringBuffer buf = new StringBuffer(100);
		for(int i=0;i<groups.length;i++) {
			if(groups[i]!=null) {
				ArrayList<String> next = groups[i];
				for (Iterator<String> it = next.iterator(); it.hasNext();) {
					buf.append(it.next());
					buf.append(NEW_LINE_CHAR);
				}
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Same ordering as getPopupText, but the bare descriptions go into one flat list with no null
	 * checks.
	 */
	public static ArrayList<String> getRevisionDescriptions(ScheduleTimeRevision[] revisions) {
		ArrayList<String>[] groups = prioritizeRevisions(revisions, false);
		ArrayList<String> descriptions = new ArrayList<String>();
		for(int i=0;i<groups.length;i++) {
			if(groups[i]!=null) {
				ArrayList<String> next = groups[i];
				for (Iterator<String> it = next.iterator(); it.hasNext();) {
					descriptions.add(it.next());
				}
			}
		}
		
		return descriptions;
	}

	/**
	 * Builds the title, then " (in name)" when a temporary location is set, then ": description"
	 * only when the description is non-empty; priority 2 with location North and description
	 * Closed gives "Location Availability (in North): Closed".
	 */
	public static String getRevisionTitleAndDescription(ScheduleTimeRevision revision) {
		String title = null;
		if (revision.getPriority() == 1) {
			title = CLINIC_TITLE;
		} else if (revision.getPriority() == 2) {
			title = LOCATION_TITLE;
		} else if (revision.getPriority() == 3) {
			title = RESOURCE_TITLE;
		} else {
			title = UNKNOWN_TITLE;						
		}
		//
		// Build the description
		BUFFER.delete(0, BUFFER.length());
		BUFFER.append(title);

		if (revision.getTempLocationKey() != null) {
			BUFFER.append(LOCATION_TITLE_PREFIX);
			BUFFER.append(revision.getTempLocationKey().getName());
			BUFFER.append(LOCATION_TITLE_SUFFIX);
		}

		if ((revision.getDescription() != null) && (revision.getDescription().length() > 0)) {
			BUFFER.append(SEPARATOR);
			BUFFER.append(revision.getDescription());
		}
		
		return BUFFER.toString();
	}
	
	public static String getRevisionDescription(ScheduleTimeRevision revision, boolean showType, boolean ignoreFlags) {
		// With both calendar flags off and ignoreFlags false, the revision shows nothing and an
		// empty string comes back.
		if(!revision.isShowReasonInCalendar() && !revision.isShowDescriptionInCalendar() && !ignoreFlags) {
			return new String();
		} else {
			BUFFER.delete(0, BUFFER.length());
			if(showType) {
				String title = null;
				if (revision.getPriority() == 1) {
					title = CLINIC_TITLE;
				} else if (revision.getPriority() == 2) {
					title = LOCATION_TITLE;
				} else if (revision.getPriority() == 3) {
					title = RESOURCE_TITLE;
				} else {
					title = UNKNOWN_TITLE;						
				}
				BUFFER.append(title);
			}
			if (revision.getTempLocationKey() != null) {
				BUFFER.append(LOCATION_TITLE_PREFIX);
				BUFFER.append(revision.getTempLocationKey().getName());
				BUFFER.append(LOCATION_TITLE_SUFFIX);
			}
			// The separator is added only after a type or location was written, so a bare reason
			// or description gets no prefix.
			if((BUFFER.length() > 0) && (revision.isShowReasonInCalendar() || revision.isShowDescriptionInCalendar() || ignoreFlags)) {
				BUFFER.append(SEPARATOR);
			}
			boolean gotReason = false;
			if((revision.isShowReasonInCalendar() || ignoreFlags) && revision.getRevisionReason() != null) {
				BUFFER.append(revision.getRevisionReason().getName());
				gotReason = true;
			}
			// An empty description still passes here; showType with priority 3, reason Holiday,
			// description Staff away and both flags on gives "Resource Availability: Holiday:
			// Staff away".
			if ((revision.isShowDescriptionInCalendar() || ignoreFlags) && revision.getDescription() != null) {
				if(gotReason) {
					BUFFER.append(SEPARATOR);
				}
				BUFFER.append(revision.getDescription());
			}
			return BUFFER.toString();
		}
	}
	
	/**
	 * Sorts null revisions first, then by the case-insensitive title-and-description string, so
	 * the titles group alphabetically as clinic, location, resource, unknown.
	 */
	public static final Comparator<ScheduleTimeRevision> BY_TITLE_AND_DESCRIPTION = new Comparator<ScheduleTimeRevision>() {
		@Override
		public int compare(ScheduleTimeRevision str1, ScheduleTimeRevision str2) {
   			if(str1 == null) {
   				return ((str2 == null) ? 0 : -1); 
   			}
   			else if(str2 == null) {
   				return 1; 
   			}
   			else {
   				return getRevisionTitleAndDescription(str1).compareToIgnoreCase(getRevisionTitleAndDescription(str2));
   			}
		}
	};

	// constructor
	public ScheduleTimeRevisionRenderer(int width, boolean setMonospacedFont) {
		super(width, setMonospacedFont);
	}

	/**
	 * Passes the width to the superclass with the monospaced font on; the no-argument constructor
	 * uses a width of 30.
	 */
	public ScheduleTimeRevisionRenderer(int size) {
		this(size, true);
	}

	public ScheduleTimeRevisionRenderer() {
		this(30);
	}

	// override the customize method
	@Override
	protected void customize(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Only revision values get text from this method.
		if (value instanceof ScheduleTimeRevision) {
			ScheduleTimeRevision revision = (ScheduleTimeRevision) value;
			setText(getRevisionTitleAndDescription(revision));			
		}
	}

}
