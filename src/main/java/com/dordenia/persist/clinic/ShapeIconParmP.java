/*
 * Maps a shape icon between its transfer form, ShapeIconParm, and a stored Matisse object. Width
 * and height go to the superclass, while this class keeps a shape-type code, fill and text
 * colours, a text string and an outline flag as its own attributes. Each accessor fetches its
 * attribute descriptor from the object's database cache, using an id allocated when the class
 * loads, and then reads or writes the value. Building from a ShapeIconParm and calling update
 * share one field copy, and getTransient reverses it, with two private switches translating the
 * shape type.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ShapeIconParm;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

public class ShapeIconParmP extends IconParmP {

	// constructors
	// persistent constructor used by $mbroker
	public ShapeIconParmP(MtDatabase mtDatabase, int mtOid) {
		super(mtDatabase, mtOid);
	}

	// constructor used for subclassing
	protected ShapeIconParmP(MtClass mtClass) {
		super(mtClass);
	}

	/**
	 * Id reserved at class load for this class's schema descriptor. Every attribute loader below
	 * passes CID, and static fields initialise in textual order, so this field must stay above
	 * them.
	 */
	private static int CID = MtDatabase
			.allocCID(new com.matisse.reflect.MtClass.Loader(
					"com.dordenia.persist.clinic.ShapeIconParmP"));

	/**
	 * Returns the schema class from the given database's cache; the static iterators and instance
	 * counters all resolve through it.
	 */
	public static MtClass getClass(MtDatabase mtDatabase) {
		return (MtClass) mtDatabase.getCachedObject(CID);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase mtDatabase) {
		return getClass(mtDatabase).instanceIterator(ShapeIconParmP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase mtDatabase, int numObjPerBuffer) {
		return getClass(mtDatabase).instanceIterator(numObjPerBuffer,
				ShapeIconParmP.class);
	}

	public static long getInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase mtDatabase) {
		return getClass(mtDatabase).ownInstanceIterator(ShapeIconParmP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase mtDatabase, int numObjPerBuffer) {
		return getClass(mtDatabase).ownInstanceIterator(numObjPerBuffer,
				ShapeIconParmP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase mtDatabase) {
		return getClass(mtDatabase).getOwnInstanceNumber();
	}

	// attribute type (inverse=null
	private static int typeCID = MtDatabase
			.allocCID(new MtAttribute.Loader("type", CID));

	public static MtAttribute getTypeAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(typeCID);
	}

	/**
	 * Raw stored code, one of NO_SHAPE through OVAL_PUNCH_OUT when written by update;
	 * getTransientShapeType turns it back into a ShapeType.
	 */
	public final int getType() {
		return getInteger(getTypeAttribute(getMtDatabase()));
	}

	public final void setType(int val) {
		setInteger(getTypeAttribute(getMtDatabase()), val);
	}

	public final void removeType() {
		removeValue(getTypeAttribute(getMtDatabase()));
	}

	public final boolean isTypeDefaultValue() {
		return isDefaultValue(getTypeAttribute(getMtDatabase()));
	}

	// attribute textColorRGB (inverse=null
	private static int textColorRGBCID = MtDatabase
			.allocCID(new MtAttribute.Loader("textColorRGB", CID));

	public static MtAttribute getTextColorRGBAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(textColorRGBCID);
	}

	public final int getTextColorRGB() {
		return getInteger(getTextColorRGBAttribute(getMtDatabase()));
	}

	public final void setTextColorRGB(int val) {
		setInteger(getTextColorRGBAttribute(getMtDatabase()), val);
	}

	public final void removeTextColorRGB() {
		removeValue(getTextColorRGBAttribute(getMtDatabase()));
	}

	public final boolean isTextColorRGBDefaultValue() {
		return isDefaultValue(getTextColorRGBAttribute(getMtDatabase()));
	}

	// attribute fillColorRGB (inverse=null
	private static int fillColorRGBCID = MtDatabase
			.allocCID(new MtAttribute.Loader("fillColorRGB", CID));

	public static MtAttribute getFillColorRGBAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(fillColorRGBCID);
	}

	public final int getFillColorRGB() {
		return getInteger(getFillColorRGBAttribute(getMtDatabase()));
	}

	public final void setFillColorRGB(int val) {
		setInteger(getFillColorRGBAttribute(getMtDatabase()), val);
	}

	public final void removeFillColorRGB() {
		removeValue(getFillColorRGBAttribute(getMtDatabase()));
	}

	public final boolean isFillColorRGBDefaultValue() {
		return isDefaultValue(getFillColorRGBAttribute(getMtDatabase()));
	}

	// attribute text (inverse=null
	private static int textCID = MtDatabase
			.allocCID(new MtAttribute.Loader("text", CID));

	public static MtAttribute getTextAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(textCID);
	}

	public final String getText() {
		return getString(getTextAttribute(getMtDatabase()));
	}

	public final void setText(String val) {
		setString(getTextAttribute(getMtDatabase()), val);
	}

	public final void removeText() {
		removeValue(getTextAttribute(getMtDatabase()));
	}

	public final boolean isTextDefaultValue() {
		return isDefaultValue(getTextAttribute(getMtDatabase()));
	}

	// attribute outlineShape (inverse=null
	private static int outlineShapeCID = MtDatabase
			.allocCID(new MtAttribute.Loader("outlineShape", CID));

	/**
	 * Codes held in the type attribute, not in outlineShape. The two private converters map each
	 * code to and from the matching ShapeIconParm constant, and any unrecognised value ends up as
	 * NO_SHAPE (-1).
	 */
	public static final int NO_SHAPE = -1;
	public static final int OVAL = 0;
	public static final int RECTANGLE = 1;
	public static final int DIAMOND = 2;
	public static final int ARC_1Q = 3;
	public static final int ARC_HALF = 4;
	public static final int ARC_3Q = 5;
	public static final int OVAL_PUNCH_OUT = 6;

	public static MtAttribute getOutlineShapeAttribute(MtDatabase mtDatabase) {
		return (MtAttribute) mtDatabase.getCachedObject(outlineShapeCID);
	}

	/**
	 * Outline flag stored as a boolean; it is separate from the shape codes declared just above
	 * it.
	 */
	public final boolean getOutlineShape() {
		return getBoolean(getOutlineShapeAttribute(getMtDatabase()));
	}

	public final void setOutlineShape(boolean val) {
		setBoolean(getOutlineShapeAttribute(getMtDatabase()), val);
	}

	public final void removeOutlineShape() {
		removeValue(getOutlineShapeAttribute(getMtDatabase()));
	}

	public final boolean isOutlineShapeDefaultValue() {
		return isDefaultValue(getOutlineShapeAttribute(getMtDatabase()));
	}

	public ShapeIconParmP(final MtDatabase mtDatabase,
			ClinicDBKey clinicDBKey, final ShapeIconParm shapeIconParm) {
		// The superclass takes width and height first, then update copies every field, width and
		// height included, so construction and later edits share one path.
		super(getClass(mtDatabase), clinicDBKey, shapeIconParm.getWidth(),
				shapeIconParm.getHeight());
		update(shapeIconParm);
	}

	public void update(final ShapeIconParm shapeIconParm) {

		super.update(shapeIconParm.getWidth(), shapeIconParm.getHeight());
		// The shape value is stored as its int code, so a ShapeType with no mapping is saved as
		// -1.
		this.setType(getPersistentShapeType(shapeIconParm.getType()));
		this.setFillColorRGB(shapeIconParm.getFillRGB());
		this.setTextColorRGB(shapeIconParm.getTextRGB());
		this.setText(shapeIconParm.getText());
		this.setOutlineShape(shapeIconParm.isOutlineShape());
	}

	@Override
	public void delete() {
		super.delete();
	}

	/**
	 * Reads the stored int and picks the matching ShapeIconParm constant. For example, a stored 4
	 * gives ARC_HALF and 6 gives OVAL_PUNCH_OUT_4, while any code outside 0..6, such as -1 or 7,
	 * falls to NO_SHAPE.
	 */
	private ShapeIconParm.ShapeType getTransientShapeType() {
		final int persistentType = this.getType();
		final ShapeIconParm.ShapeType shapeType;

		switch (persistentType) {
		case OVAL:
			shapeType = ShapeIconParm.OVAL;
			break;
		case RECTANGLE:
			shapeType = ShapeIconParm.RECTANGLE;
			break;
		case DIAMOND:
			shapeType = ShapeIconParm.DIAMOND;
			break;
		case ARC_1Q:
			shapeType = ShapeIconParm.ARC_1Q;
			break;
		case ARC_HALF:
			shapeType = ShapeIconParm.ARC_HALF;
			break;
		case ARC_3Q:
			shapeType = ShapeIconParm.ARC_3Q;
			break;
		case OVAL_PUNCH_OUT:
			shapeType = ShapeIconParm.OVAL_PUNCH_OUT_4;
			break;
		default:
			shapeType = ShapeIconParm.NO_SHAPE;
		}

		return shapeType;
	}

	/**
	 * Inverse of getTransientShapeType, comparing by reference against each ShapeIconParm
	 * constant. A null or unlisted type, NO_SHAPE itself included, yields -1, the same value as
	 * NO_SHAPE.
	 */
	private int getPersistentShapeType(
			final ShapeIconParm.ShapeType transientType) {
		final int shapeType;

		if (transientType == ShapeIconParm.OVAL) {
			shapeType = OVAL;
		} else if (transientType == ShapeIconParm.RECTANGLE) {
			shapeType = RECTANGLE;
		} else if (transientType == ShapeIconParm.DIAMOND) {
			shapeType = DIAMOND;
		} else if (transientType == ShapeIconParm.ARC_1Q) {
			shapeType = ARC_1Q;
		} else if (transientType == ShapeIconParm.ARC_HALF) {
			shapeType = ARC_HALF;
		} else if (transientType == ShapeIconParm.ARC_3Q) {
			shapeType = ARC_3Q;
		} else if (transientType == ShapeIconParm.OVAL_PUNCH_OUT_4) {
			shapeType = OVAL_PUNCH_OUT;
		} else {
			shapeType = -1;
		}

		return shapeType;
	}

	@Override
	public ShapeIconParm getTransient() {
		// Rebuilds the transfer object from stored values. The constructor takes the type first,
		// then width, height, fill colour, text colour, outline flag and text, an order that
		// differs from the setter order in update.
		return new ShapeIconParm(getTransientShapeType(), getWidth(),
				getHeight(), getFillColorRGB(), getTextColorRGB(),
				getOutlineShape(), getText());
	}
}
