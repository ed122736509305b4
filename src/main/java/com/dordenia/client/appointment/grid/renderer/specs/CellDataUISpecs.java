package com.dordenia.client.appointment.grid.renderer.specs;

import java.awt.Color;

public class CellDataUISpecs<T> {

	/**
	 * Color scheme for Cell's display based on the resource availability.
	 */

	public enum Availability {
		/**
		 * Resource is available in the clinic as well as in clinic calendar.
		 */
		AVAILABLE,
		/**
		 * Resource is available in the clinic but is set-up at another location.
		 */
		AT_OTHER_LOCATION {
			public Color getCellBackgroundColor() {
				return UNAVAILABLE_COLOR;
			}
		},
		/**
		 * Resource is available but some other appointment is booked in the cell
		 */
		CONFLICT,
		/**
		 * Resource is visiting clinic from other location
		 */
		CLINIC_AVAILABLE {
			public Color getCellBackgroundColor() {
				return CLINIC_AVAILABLE_COLOR;
			}			
		},
		/**
		 * Resource is not available on that line
		 */
		UNAVAILABLE {
			public Color getCellForegroundColor() {
				return Color.WHITE;
			}
			
			public Color getCellBackgroundColor() {
				return UNAVAILABLE_COLOR;
			}
		};

		/**
		 * AVAILABLE has alpha 0, so it is fully transparent. The grey colors have alpha 0x80,
		 * about 50%.
		 */
		final Color AVAILABLE_COLOR = new Color(0xff, 0xff, 0xff, 0x00);
		final Color CLINIC_AVAILABLE_COLOR = new Color(0xac, 0xac, 0xac, 0x80);
		final Color UNAVAILABLE_COLOR = new Color(0x55, 0x55, 0x55, 0x80);
		
		public Color getCellForegroundColor() {
			return Color.DARK_GRAY;
		}
		
		public Color getCellBackgroundColor() {
			return AVAILABLE_COLOR;
		}
	}
	private T cellData;
	private Availability availability = Availability.AVAILABLE;

	/**
	 * Resets to the state a cell has with no data: no data and AVAILABLE.
	 */
	protected void clearSpecs() {
		cellData = null;
		availability = Availability.AVAILABLE;
	}
	
	protected void updateSpecs() {	
	}
	
	public T getCellData() {
		return cellData;
	}
	/**
	 * The order is fixed: clear, assign, then update. Because of this, updateSpecs always sees the
	 * new data with availability already reset to AVAILABLE.
	 */
	public final void setCellData(T data) {
		clearSpecs();
		cellData = data;
		updateSpecs();
	}

	public Availability getAvailability() {
		return availability;
	}
	
	public void setAvailability(Availability availability) {
		this.availability = availability;
	}
}
