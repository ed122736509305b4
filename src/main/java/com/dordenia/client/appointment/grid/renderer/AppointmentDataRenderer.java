package com.dordenia.client.appointment.grid.renderer;

import com.dordenia.client.ImageUtils;
import com.dordenia.client.appointment.CellAppointmentData;
import com.dordenia.client.appointment.grid.renderer.specs.AppointmentDataUISpecs;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.grid.GridUtils;
import com.dordenia.client.custom.grid.JGrid;
import com.dordenia.client.custom.grid.data.GridObject;
import com.dordenia.client.custom.grid.data.Lane;
import com.dordenia.client.custom.grid.data.LaneData;
import com.dordenia.client.custom.grid.renderer.DefaultLaneDataRenderer;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.ShapeIconParm;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.Map;

import javax.swing.Icon;

/**
 * Paints appointment cells as rounded gradient sprites, with optional per-unit capacity bars,
 * payment plan icons, info icons and a patient label.
 */
public class AppointmentDataRenderer extends DefaultLaneDataRenderer {

	private static final Color CAPACITY_USED_COLOR_HI = new Color(179, 219, 235);

	private static final Color CAPACITY_USED_COLOR_LO = new Color(92, 170, 215);

	private static final Color CAPACITY_UNUSED_COLOR_HI = new Color(80, 220, 80);

	private static final Color CAPACITY_UNUSED_COLOR_LO = new Color(38, 191, 38);

	/**
	 * One specs object is shared by every paint call; setupData reloads it per object, and the
	 * rendering methods read whatever the latest setupData call loaded, so setupData must run for
	 * an object before its sprite or data is drawn.
	 */
	private AppointmentDataUISpecs appointmentDataUISpecs = new AppointmentDataUISpecs();

	private int verticalIconSpan = 2;

	private int horizontalIconSpan = 2;

	/**
	 * Used as both arc width and arc height for the clip and the borders.
	 */
	private int cornerRadius = 9;

	private boolean capacityRenderingEnabled;

	/**
	 * Its point size also sets the capacity bar's downward shift: 8 gives 7 px.
	 */
	private Font overlapsFont = new Font("Arial", Font.PLAIN, 8);

	private Font patientLabelFont = new Font("Arial", Font.PLAIN, 11);

	public AppointmentDataRenderer() {
		super();
		// Defaults to the "used" colors until setupData sets per-appointment ones.
		hiBackground = CAPACITY_USED_COLOR_HI;
		loBackground = CAPACITY_USED_COLOR_LO;
		// Top 3, left 5, bottom 5, right 3 px; these margins place the capacity bar, the icons and
		// the label.
		cellInsets = new Insets(3, 5, 5, 3);
	}

	@Override
	protected void setupData(LaneData laneObject) {
		Object data = laneObject.getData();
		// Colors change only for CellAppointmentData; for anything else the previous object's
		// colors stay in place.
		if (data != null && CellAppointmentData.class.isAssignableFrom(data.getClass())) {
			CellAppointmentData cellData = (CellAppointmentData) data;
			appointmentDataUISpecs.setCellData(cellData);
			Color[] spriteRenderingColors = getSpriteRenderingColors(laneObject, appointmentDataUISpecs);
			hiBackground = spriteRenderingColors[0];
			loBackground = spriteRenderingColors[1];
		}
	}

	@Override
	protected void renderSprite(Graphics2D graphics, JGrid grid, LaneData laneObject, boolean selected) {
		int objectUnitsCount = laneObject.getUnitsCount();
		Lane lane = laneObject.getLane();
		int unitPixels = GridUtils.getUnitPixelsSize(grid, lane);
		Rectangle bounds = laneObject.getBounds();
		// Ceiling division, so a partial unit counts as a whole one, e.g. height 50 with 20 px
		// units gives 3; a unitPixels of 0 throws ArithmeticException.
		int uiObjectUnitsCount = bounds.height % unitPixels != 0 ? (bounds.height / unitPixels)+1 : (bounds.height / unitPixels);

		BufferedImage buffer = ImageUtils.createTransparentImage(bounds.width, bounds.height);

		Object data = laneObject.getData();
		if (data != null) {
			Graphics2D g = buffer.createGraphics();
			
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING,    RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

			// Rounds the buffer's corners so the unit bands never paint past the rounded border.
			RoundRectangle2D clip = new RoundRectangle2D.Float(0.0f, 0.0f, bounds.width, bounds.height - 1, cornerRadius, cornerRadius);
			g.setClip(clip);

			// paint sprite
			if (objectUnitsCount != 1) {

				// when the object's units count does not match its bounds, render as many units as the bounds hold
				int unitsCount = objectUnitsCount == uiObjectUnitsCount ? objectUnitsCount : uiObjectUnitsCount;

				// Colors come from the cell's specs each pass, so every unit gets the same pair.
				for (int i=0; i<unitsCount; i++) {
					Color[] spriteRenderingColors = getSpriteRenderingColors(laneObject, appointmentDataUISpecs);
					Color hiBkg = spriteRenderingColors[0];
					Color loBkg = spriteRenderingColors[1];

					// creating a gradient image for this unit
					BufferedImage croppingSource = ImageUtils.createGradientImage(bounds.width, bounds.height, hiBkg, loBkg);

					// cropping the image so it can fit 1 unit or whatever the last unit is, when cropped image will be rendered in the cell
					int croppingHeight = unitPixels;
					// Shrinks the crop so the band stays inside the image, e.g. height 50 and
					// unitPixels 20 give bands of 20, 20 and, for i = 2, 40 + 20 > 50, so 10.
					while (i*unitPixels+croppingHeight > croppingSource.getHeight() && croppingHeight > 0) {
						croppingHeight--;
					}

					// cropping itself
					BufferedImage croppedSource = croppingHeight == 0 ? croppingSource : croppingSource.getSubimage(0, i*unitPixels, bounds.width, croppingHeight);

					// placing the cropped image at the position of its unit
					g.drawImage(croppedSource, 0, i*unitPixels, grid);
				}

			} else {
				// Gradient ends 10 px above the bottom; the non-cyclic paint fills the rest with
				// loBackground.
				g.setPaint(new GradientPaint(bounds.width/2, 0f, hiBackground, bounds.width/2, bounds.height-10, loBackground, false));
				g.fillRect(0, 0, bounds.width, bounds.height);
			}

			// paint border
			Point activeLocation = grid.getActiveLocation();
			// Selection takes priority over hover when choosing the border color.
			Color borderColor = defaultBorderColor;
			if (selected) {
				borderColor = selectedBorderColor;
			} else if (activeLocation != null && bounds.contains(activeLocation)) {
				borderColor = activeBorderColor;
			}

			g.setColor(borderColor);
			g.setStroke(borderStroke);
			// Inset by 1 px so the stroke stays inside the clip.
			g.drawRoundRect(1, 0, bounds.width - 2, bounds.height - 2, cornerRadius, cornerRadius);

			g.dispose();
		}

		// having the buffer image we can render it in the grid
		graphics.drawImage(buffer, bounds.x, bounds.y, grid);

		// freeing resources
		buffer.flush();
		buffer = null;
	}

	// gets the appropriate colors combination that is used for rendering every sprite of the cell
	private Color[] getSpriteRenderingColors(LaneData laneObject, AppointmentDataUISpecs uiSpecs) {
		// set the default values
		Color hiBkg = CAPACITY_USED_COLOR_HI;
		// The lane must hold a Resource under "appt.grid.managed.resource" whenever status is not
		// 2, because its volume capacity is read on that branch.
		Color loBkg = CAPACITY_USED_COLOR_LO;

		// resource assigned to the lane
		Resource resource = (Resource) laneObject.getLane().getUserValue("appt.grid.managed.resource");

		// to know the loading percentage we need to get appts data
		int activeAppts = uiSpecs.getActiveAppointmentsCount();

		// for status 2 the "unused" colors are used
		if (uiSpecs.getStatus() == 2) {
			hiBkg = CAPACITY_UNUSED_COLOR_HI;
			loBkg = CAPACITY_UNUSED_COLOR_LO;
		} else {
			// if active appointments are exceeding or equal to resource volume capacity
			// the "used" colors are set, otherwise the "unused" ones
			if (activeAppts >= resource.getVolumeCapacity()) {
				hiBkg = CAPACITY_USED_COLOR_HI;
				loBkg = CAPACITY_USED_COLOR_LO;
			} else {
				hiBkg = CAPACITY_UNUSED_COLOR_HI;
				loBkg = CAPACITY_UNUSED_COLOR_LO;
			}
		}

		// the appointment's annotation color overrides the capacity colors
		if (uiSpecs.getAppointmentAnnotation() != null) {
			ScheduleAnnotation annotation = uiSpecs.getAppointmentAnnotation();
			// prefer the cached annotation so the current data is shown,
			// falling back to the appointment's own annotation
			ScheduleAnnotation cachedAnnotation = UtilityClient.findScheduleAnnotation(annotation.getDBKey());

			// Color.decode parses the value as a number, so the result is always fully opaque.
			Color annotationColor = cachedAnnotation != null ? Color.decode(cachedAnnotation.getIconParm().getFillRGB()+"") : Color.decode(annotation.getIconParm().getFillRGB()+"");

			// Both gradient ends derive from one annotation color, e.g. (100, 50, 200) gives (142,
			// 71, 255) brighter, with clamping at 255, and (70, 35, 140) darker.
			hiBkg = annotationColor.brighter();
			loBkg = annotationColor.darker();
		}

		return new Color[] {hiBkg, loBkg};
	}

	/**
	 * Font, color, paint and stroke are restored at the end so the caller's Graphics state is
	 * unchanged.
	 */
	@Override
	protected void renderSpriteData(Graphics2D g, JGrid grid, LaneData laneObject, boolean selected) {
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();

		Lane lane = laneObject.getLane();
		
		int unitIndex = laneObject.getUnitIndex();
		int unitsCount = laneObject.getUnitsCount();
		
		int[] unitAppointmentsCount = (int[]) lane.getUserValue("appt.grid.overlapping.object.counts");
		Rectangle bounds = laneObject.getBounds();
		Object data = laneObject.getData();
		if (data != null) {
			// Non-null data of another type throws ClassCastException here.
			CellAppointmentData cellData = (CellAppointmentData) data;

			g.setFont(patientLabelFont);
			FontMetrics labelFM = g.getFontMetrics();
			// baseline of the label - first text line at the top of the cell
			int labelBaseline = bounds.y + labelFM.getHeight() - 3;
			// horizontal starting point of the label, moved right past the icons if any
			int labelX = bounds.x + cellInsets.left;
			// only render if appointments present
			if (cellData.getAppointmentsArray().length > 0) {
				// capacity rendering support
				@SuppressWarnings("unchecked")
				Map<Integer, CellAppointmentData> laneUnitsData = (Map<Integer, CellAppointmentData>) laneObject.getLane().getUserValue("appt.grid.units.data");
				if (isCapacityRenderingEnabled()) {
					// Bounded by both the object's units and the counts array, so indexing the
					// array never goes out of range; the array must be non-null whenever capacity
					// rendering is on.
					for (int i = unitIndex; i < unitIndex + unitsCount && i < unitAppointmentsCount.length; i++) {
						// The first unit always uses the cell's own specs; later units use their
						// entry in the lane's units map, falling back to the cell's specs when
						// there is no map or no entry.
						AppointmentDataUISpecs unitUISpecs = appointmentDataUISpecs;
						if (i != unitIndex && laneUnitsData != null) {
							CellAppointmentData unitData = laneUnitsData.get(i);
							if (unitData != null) {
								unitUISpecs = new AppointmentDataUISpecs(unitData);
							}
						}
						// draw capacity
						//capacity rectangle X,Y position and dimensions calculation
						Rectangle unitBounds = GridUtils.getUnitBounds(grid, lane, i);
						// setting the starting point cY for the loading rectangle
						// cY is not present in bounds as they are for cell and not units.
						int cX = unitBounds.x + cellInsets.left;
						int cY = unitBounds.y +  cellInsets.top;
						int cWidth = 7;
						// Bar runs from the unit's top inset to its bottom inset, e.g. unit y 100,
						// height 40, insets 3 and 5 give cY 103 and cHeight 32.
						int cHeight = unitBounds.y + unitBounds.height - cellInsets.bottom - cY;
						// if overlapping - shift down to fit the overlap number sprite
						if (unitAppointmentsCount[i] > 1) {
							// With the 8 pt overlap font the bar moves down 7 px, e.g. cY 103
							// becomes 110 and cHeight 32 becomes 25, leaving room for the count
							// drawn above it.
							cY += overlapsFont.getSize() - 1;
							cHeight -= overlapsFont.getSize() - 1;
						}
						Rectangle capacityBounds = new Rectangle(cX, cY, cWidth, cHeight);
						// getting the ratio
						float usage = unitUISpecs.getLoadingFactor();
						// just in case blow out the scale
						usage = usage > 1.0f ? 1.0f : usage;
						// height of the filled ("used") part of the capacity rectangle
						// first the whole rectangle is filled with white, then the "used" part is filled
						// with a 1 pixel black line on its top if it is not fully "used"
						int usedHeight = (int) (capacityBounds.height*usage);
						// first filling with white
						g.setColor(Color.WHITE);
						g.fillRect(capacityBounds.x, capacityBounds.y, capacityBounds.width, capacityBounds.height);
						// choosing the "used" color if capacity is (nearly) fully used, the "unused" color otherwise
						if (usage >= 0.99f) {
							// The 0.99 threshold lets a load just short of full still take the
							// "used" color.
							g.setColor(unitUISpecs.getCapacityUsedColor());
						} else {
							g.setColor(unitUISpecs.getCapacityUnusedColor());
						}
						// and here we specify the filled rectangle dimensions
						int oX = capacityBounds.x;
						// Fill grows up from the bottom; usedHeight is truncated, e.g. height 25
						// at usage 0.5 gives 12, so oY is 110 + 25 - 12 = 123.
						int oY = capacityBounds.y + capacityBounds.height - usedHeight;
						int oWidth = capacityBounds.width;
						int oHeight = usedHeight;
						// filling it
						g.fillRect(oX, oY, oWidth, oHeight);
						// now drawing the symbolic 1-pixel mark to the top of the capacity tube of the UI Lane button
						// if it has no 100% usage 
						if (usage != 1.0f) {
							// At usage 0 the mark lies on the bar's bottom edge, since oY equals
							// the bar's bottom.
							g.setColor(Color.BLACK);
							g.drawLine(oX, oY, oX + oWidth, oY);
						}
						// border color - red if there is a hidden alert
						g.setColor(unitUISpecs.hasHiddenAlert() ? Color.RED : Color.BLACK);
						// and finally drawing the border over the whole rectangle
						g.drawRect(capacityBounds.x, capacityBounds.y, capacityBounds.width, capacityBounds.height);
						// if overlapping draw the overlapping number sign
						if (unitAppointmentsCount[i] > 1) {
							g.setFont(overlapsFont);
							g.setColor(Color.BLACK);
							// Baseline sits 2 px above the bar, inside the space freed by the
							// shift.
							g.drawString(String.valueOf(unitAppointmentsCount[i]), capacityBounds.x + 2, capacityBounds.y - 2);
						}
					}
				}

				// finding out the top side the text block that will be used as images starting point
				int renderingTopline = bounds.y + cellInsets.top;
				
				// START: rendering images from the top side
				// showing plan status icons 
				ShapeIcon[] paymentPlanIcons = new ShapeIcon[] {
						appointmentDataUISpecs.getPrimaryPaymentPlanStatusIcon(),
						appointmentDataUISpecs.getSecondaryPaymentPlanStatusIcon(),
						appointmentDataUISpecs.getTertiaryPaymentPlanStatusIcon()
				};

				// showing them continously from the top right of the status bar
				int imgX = bounds.x + cellInsets.left + 7 + horizontalIconSpan; // 7 is for status bar
				int imgY = renderingTopline;

				int maxWidth = 0;
				for (int i = 0; i < paymentPlanIcons.length; i++) {
					ShapeIcon paymentPlanIcon = paymentPlanIcons[i];
					// remembering the widest icon so the following images are shifted past it
					maxWidth = maxWidth < paymentPlanIcon.getIconWidth() ? paymentPlanIcon.getIconWidth() : maxWidth;
					// Widths count even for NO_SHAPE icons, so the column width does not depend on
					// which icons are shown; all three icons must be non-null.
					if (!paymentPlanIcon.getType().equals(ShapeIconParm.NO_SHAPE)) {
						g.drawImage(paymentPlanIcon.getTransparentImage(), imgX, imgY, grid);
						imgY += paymentPlanIcon.getIconHeight() + verticalIconSpan;
					}
				}

				// now we need to show appt info icons starting below the label baseline
				imgY = labelBaseline + 2;

				Icon[] infoIcons = appointmentDataUISpecs.getAppointmentInfoIcons();
				if (infoIcons != null && infoIcons.length > 0) {
					// Info icons and the label start right of the widest plan icon; without info
					// icons the label stays at the left inset.
					imgX += maxWidth + horizontalIconSpan;
					labelX = imgX;
					// shape icons are only painted if opaque
					for (int i = 0; i < infoIcons.length; i++) {
						Icon icon = infoIcons[i];
						if (icon != null) {
							Image renderableIcon = null;
							if (ShapeIcon.class.isAssignableFrom(icon.getClass())) {
								if (((ShapeIcon) icon).isOpaque()) {
									renderableIcon = ((ShapeIcon) icon).getTransparentImage();
								}
							} else {
								renderableIcon = ImageUtils.toBufferedImage(icon);
							}
							if (renderableIcon != null) {
								g.drawImage(renderableIcon, imgX, imgY, grid);
								// The position advances only for drawn icons, so skipped ones
								// leave no gap.
								imgX += icon.getIconWidth() + horizontalIconSpan;
							}
						}
					}
				}
				// END: rendering left part
			}
			
			Font labelFont = patientLabelFont;
			// right edge of the label area
			int rightMargin = bounds.x + bounds.width - cellInsets.right;
			//we know the labelX and thus we know the maximum available width
			int maxWidth = rightMargin - labelX;
			String name = appointmentDataUISpecs.getRenderableName();
			// if no future appointments in the treatment plan, the name is wrapped in "<<" marks and rendered in italic
			if (!appointmentDataUISpecs.hasFutureTreatmentPlanAppointments()) {
				name = "<<" + name;
				// we need to know what length of the string will be used in order to reduce the string
				int nominalLength = labelFM.stringWidth(name + "<<");
				if (nominalLength > maxWidth) {
					// need to shrink the string
					name = shrinkLabel(name+"<<", "<<", labelFM, maxWidth);
				} else {
					name = name+"<<";
				}
				// Italics are applied after measuring, which uses the regular font metrics.
				labelFont = FontUtils.convertToItalic(labelFont);
			} else {
				// the name is limited to the area of the cell right of the images,
				// so it is shrunk if longer than the available space
				name = shrinkLabel(name, labelFM, maxWidth);
			}

			g.setColor(Color.black);
			g.setFont(labelFont);

			// Baseline is font height minus 3 below the top, e.g. 10 px for a 13 px line height.
			g.drawString(name, labelX, labelBaseline);
		}

		g.setFont(oldFont);
		g.setColor(oldColor);
		g.setPaint(oldPaint);
		g.setStroke(oldStroke);
	}

	public boolean isCapacityRenderingEnabled() {
		return capacityRenderingEnabled;
	}

	/**
	 * Only stores the flag; it is read on each renderSpriteData and createSnapshot call.
	 */
	public void setCapacityRenderingEnabled(boolean renderingCapacity) {
		this.capacityRenderingEnabled = renderingCapacity;
	}

	/**
	 * Creates sprite snapshot image for button "moving". If object is lane data
	 * a customized renderable snapshot of the button is created and returned.
	 * 
	 * @param grid grid owning the sprite
	 * @param object an object that needs to have a snapshot, if null return null;
	 * @param selected indicates whether to render selected (belonging to selected appointment) sprite
	 * @return a buffered image corresponding to a snapshot of the object
	 */
	@Override
	public BufferedImage createSnapshot(JGrid grid, GridObject object, boolean selected) {
		// Returns null when the object is null or not LaneData.
		BufferedImage buffer = null;
		if (object != null && LaneData.class.isAssignableFrom(object.getClass())) {
			LaneData laneObject = (LaneData) object;

			// init images and icons for the appointment
			setupData(laneObject);

			// creating the rectangle with zero X and Y, the object's width and the height of its duration
			int duration = appointmentDataUISpecs.getDuration();
			// Height comes from the appointment duration rather than the lane bounds, so the
			// snapshot matches the appointment's length.
			int height = GridUtils.getUnitPixelsSize(grid, duration);
			Rectangle bounds = new Rectangle(0, 0, laneObject.getBounds().width, height);

			buffer = ImageUtils.createTransparentImage(bounds.width, bounds.height);
			
			Graphics2D g = buffer.createGraphics();
			
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_RENDERING,    RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);

			// setting the colors to draw the border and the background
			Point activeHotspot = grid.getActiveLocation();
			
			Color borderColor = defaultBorderColor;
			if (selected) {
				borderColor = selectedBorderColor;
			} else if (activeHotspot != null && laneObject.getBounds().contains(activeHotspot)) {
				borderColor = activeBorderColor;
			}
			
			Stroke oldStroke = g.getStroke();
			
			g.setStroke(borderStroke);
			g.setColor(borderColor);
			g.drawRoundRect(bounds.x, bounds.y+1, bounds.width-1, bounds.height-3, cornerRadius, cornerRadius);
			
			// paint background
			g.setPaint(new GradientPaint(bounds.x + bounds.width/2, bounds.y, hiBackground, bounds.x + bounds.width/2, bounds.y+bounds.height-10, loBackground, false));
			// Fill is inset 1 px from the border so the border's outer edge stays visible.
			g.fillRoundRect(bounds.x+1, bounds.y+2, bounds.width-2, bounds.height - 4, cornerRadius, cornerRadius);

			g.setStroke(oldStroke);
			
			Font oldFont = g.getFont();
			Color oldColor = g.getColor();
			Paint oldPaint = g.getPaint();

			Lane lane = laneObject.getLane();
			
			int unitIndex = laneObject.getUnitIndex();
			int unitsCount = laneObject.getUnitsCount();
			
			int[] unitsAppointmentCounts = (int[]) lane.getUserValue("appt.grid.overlapping.object.counts");
			
			Object data = laneObject.getData();
			if (data != null) {
				CellAppointmentData cellData = (CellAppointmentData) data;

				g.setFont(patientLabelFont);
				FontMetrics labelFM = g.getFontMetrics();
				// baseline of the label - first text line at the top of the cell
				int labelBaseline = bounds.y + labelFM.getHeight() - 3;
				// horizontal starting point of the label, moved right past the icons if any
				int labelX = bounds.x + cellInsets.left;
				// only render if appointments present
				if (cellData.getAppointmentsArray().length > 0) {
					// capacity rendering support
					if (isCapacityRenderingEnabled()) {
						// Unlike renderSpriteData, every unit here uses the cell's own specs.
						for (int i = unitIndex; i < unitIndex + unitsCount && i < unitsAppointmentCounts.length; i++) {
							// draw capacity
							//capacity rectangle X,Y position and dimensions calculation
							Rectangle unitBounds = GridUtils.getUnitBounds(grid, lane, i);
							// setting the starting point cY for the loading rectangle
							// cY is not present in bounds as they are for cell and not units.
							int cX = unitBounds.x + cellInsets.left;
							int cY = unitBounds.y +  cellInsets.top;
							int cWidth = 7;
							int cHeight = unitBounds.y + unitBounds.height - cellInsets.bottom - cY;
							// if overlapping - shift down to fit the overlap number sprite
							if (unitsAppointmentCounts[i] > 1) {
								cY += overlapsFont.getSize() - 1;
								cHeight -= overlapsFont.getSize() - 1;
							}
							Rectangle capacityBounds = new Rectangle(cX, cY, cWidth, cHeight);
							// getting the ratio
							float usage = appointmentDataUISpecs.getLoadingFactor();
							// just in case blow out the scale
							usage = usage > 1.0f ? 1.0f : usage;
							// height of the filled ("used") part of the capacity rectangle
							// first the whole rectangle is filled with white, then the "used" part is filled
							// with a 1 pixel black line on its top if it is not fully "used"
							int usedHeight = (int) (capacityBounds.height*usage);
							// first filling with white
							g.setColor(Color.WHITE);
							g.fillRect(capacityBounds.x, capacityBounds.y, capacityBounds.width, capacityBounds.height);
							// choosing the "used" color if capacity is (nearly) fully used, the "unused" color otherwise
							if (usage >= 0.99f) {
								g.setColor(appointmentDataUISpecs.getCapacityUsedColor());
							} else {
								g.setColor(appointmentDataUISpecs.getCapacityUnusedColor());
							}
							// and here we specify the filled rectangle dimensions
							int oX = capacityBounds.x;
							int oY = capacityBounds.y + capacityBounds.height - usedHeight;
							int oWidth = capacityBounds.width;
							int oHeight = usedHeight;
							// filling it
							g.fillRect(oX, oY, oWidth, oHeight);
							// now drawing the symbolic 1-pixel mark to the top of the capacity tube of the UI Lane button
							// if it has no 100% usage 
							if (usage != 1.0f) {
								g.setColor(Color.BLACK);
								g.drawLine(oX, oY, oX + oWidth, oY);
							}
							// border color - red if there is a hidden alert
							g.setColor(appointmentDataUISpecs.hasHiddenAlert() ? Color.RED : Color.BLACK);
							// and finally drawing the border over the whole rectangle
							g.drawRect(capacityBounds.x, capacityBounds.y, capacityBounds.width, capacityBounds.height);
							// if overlapping draw the overlapping number sign
							if (unitsAppointmentCounts[i] > 1) {
								g.setFont(overlapsFont);
								g.setColor(Color.BLACK);
								g.drawString(String.valueOf(unitsAppointmentCounts[i]), capacityBounds.x + 2, capacityBounds.y - 2);
							}
						}
					}

					// finding out the top side the text block that will be used as images starting point
					int renderingTopline = bounds.y + cellInsets.top;
					
					// START: rendering images from the top side
					// showing plan status icons 
					ShapeIcon[] paymentPlanIcons = new ShapeIcon[] {
							appointmentDataUISpecs.getPrimaryPaymentPlanStatusIcon(),
							appointmentDataUISpecs.getSecondaryPaymentPlanStatusIcon(),
							appointmentDataUISpecs.getTertiaryPaymentPlanStatusIcon()
					};

					// showing them continously from the top right of the status bar
					int imgX = bounds.x + cellInsets.left + 7 + horizontalIconSpan; // 7 is for status bar
					int imgY = renderingTopline;

					int maxWidth = 0;
					for (int i = 0; i < paymentPlanIcons.length; i++) {
						ShapeIcon paymentPlanIcon = paymentPlanIcons[i];
						// remembering the widest icon so the following images are shifted past it
						maxWidth = maxWidth < paymentPlanIcon.getIconWidth() ? paymentPlanIcon.getIconWidth() : maxWidth;
						if (!paymentPlanIcon.getType().equals(ShapeIconParm.NO_SHAPE)) {
							g.drawImage(paymentPlanIcon.getTransparentImage(), imgX, imgY, grid);
							imgY += paymentPlanIcon.getIconHeight() + verticalIconSpan;
						}
					}

					// now we need to show appt info icons starting below the label baseline
					imgY = labelBaseline + 2;

					Icon[] infoIcons = appointmentDataUISpecs.getAppointmentInfoIcons();
					if (infoIcons != null && infoIcons.length > 0) {
						imgX += maxWidth + horizontalIconSpan;
						labelX = imgX;
						// non-opaque shape icons are skipped
						for (int i = 0; i < infoIcons.length; i++) {
							Icon icon = infoIcons[i];
							if (icon != null) {
								Image renderableIcon = null;
								if (ShapeIcon.class.isAssignableFrom(icon.getClass()) && !((ShapeIcon) icon).isOpaque()) {
									if (((ShapeIcon) icon).isOpaque()) {
										renderableIcon = ((ShapeIcon) icon).getTransparentImage();
									}
								} else {
									// Both opaque shape icons and plain icons are converted here.
									renderableIcon = ImageUtils.toBufferedImage(icon);
								}
								if (renderableIcon != null) {
									g.drawImage(renderableIcon, imgX, imgY, grid);
									imgX += icon.getIconWidth() + horizontalIconSpan;
								}
							}
						}
					}
					// END: rendering left part
				}
				
				Font labelFont = patientLabelFont;
				// right edge of the label area
				int rightMargin = bounds.x + bounds.width - cellInsets.right;
				//we know the labelX and thus we know the maximum available width
				int maxWidth = rightMargin - labelX;
				String name = appointmentDataUISpecs.getRenderableName();
				// if no future appointments in the treatment plan, the name is wrapped in "<<" marks and rendered in italic
				if (!appointmentDataUISpecs.hasFutureTreatmentPlanAppointments()) {
					name = "<<" + name;
					// we need to know what length of the string will be used in order to reduce the string
					int nominalLength = labelFM.stringWidth(name + "<<");
					if (nominalLength > maxWidth) {
						// need to shrink the string
						name = shrinkLabel(name+"<<", "<<", labelFM, maxWidth);
					} else {
						name = name+"<<";
					}
					labelFont = FontUtils.convertToItalic(labelFont);
				} else {
					// the name is limited to the area of the cell right of the images,
					// so it is shrunk if longer than the available space
					name = shrinkLabel(name, labelFM, maxWidth);
				}
				g.setColor(Color.black);
				g.setFont(labelFont);

				g.drawString(name, labelX, labelBaseline);
			}
			
			g.setFont(oldFont);
			g.setColor(oldColor);
			g.setPaint(oldPaint);
			g.setStroke(oldStroke);
			g.dispose();
		}
		return buffer;
	}
}
