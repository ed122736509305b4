/*
 * Carries the settings for drawing one shape icon as a serializable value: size, shape type, fill
 * and text colors, optional text and an outline flag. The shape is chosen from the fixed ShapeType
 * constants, but only their integer code is stored, and getType() turns that code back into the
 * shared constant by searching SHAPE_TYPES. Constructors with fewer arguments chain down to the
 * full one, defaulting text to null and the outline flag to false.
 */
package com.dordenia.remote.util;

import java.io.Serializable;

/**
 * Holds the parameters required to create a shape icon of the specified type
 * and color.
 */
public class ShapeIconParm implements Serializable {
	static final long serialVersionUID = 0L;

	private int mWidth;
	private int mHeight;
	/**
	 * Holds the ShapeType code rather than the ShapeType object; ShapeType does not implement
	 * Serializable, so keeping only the int lets this class serialize.
	 */
	private int mType;
	private int mFillRGB;
	private int mTextRGB;
	private String mText;
	private boolean mOutlineShape;
	/**
	 * Colors are packed ARGB ints with alpha in the top byte, so these two are opaque black and
	 * white.
	 */
	static public final int BLACK_RGB = 0xFF000000;		// black
	static public final int WHITE_RGB = 0xFFFFFFFF;		// white

	static public class ShapeType {
		int mType;

		/**
		 * Package-private, so only code in this package can create shape codes; each code must be
		 * unique and listed in SHAPE_TYPES for getType() to find it.
		 */
		ShapeType(int aType) { mType = aType;}
	}
	
	static public final ShapeType 
		NO_SHAPE = new ShapeType(-1),
		OVAL = new ShapeType(0),
		RECTANGLE = new ShapeType(1),
		DIAMOND = new ShapeType(2),
		ARC_1Q = new ShapeType(3),
		ARC_HALF = new ShapeType(4),
		ARC_3Q = new ShapeType(5),
		OVAL_PUNCH_OUT_4 = new ShapeType(6),
		OVAL_PUNCH_OUT_2 = new ShapeType(7),
		CHECK_MARK = new ShapeType(10),
		LIGHTENING_BOLT = new ShapeType(11),
		PRINTED_PAGE = new ShapeType(12), 
		LIGHTENING_BOLT_CIRCLE = new ShapeType(13),
		PRINTED_PAGE_CIRCLE = new ShapeType(14),
		TRIANGLE_YIELD_SIGN = new ShapeType(15),
		AUTOMOBILE = new ShapeType(16),
		HAMMER = new ShapeType(17),
		UMBRELLA = new ShapeType(18),
		BUILDING = new ShapeType(19),
		HOUSE = new ShapeType(20),
		COINS = new ShapeType(21),
		HIDDEN = new ShapeType(22);
	
	// All known shape types; getType() maps the stored type code back through this list.
	static public final ShapeType[] SHAPE_TYPES = {
			NO_SHAPE,
			OVAL,
			RECTANGLE,
			DIAMOND,
			TRIANGLE_YIELD_SIGN,
			ARC_1Q,
			ARC_HALF,
			ARC_3Q,
			OVAL_PUNCH_OUT_2,
			OVAL_PUNCH_OUT_4,
			CHECK_MARK,
			LIGHTENING_BOLT,
			PRINTED_PAGE,
			LIGHTENING_BOLT_CIRCLE,
			PRINTED_PAGE_CIRCLE,
			AUTOMOBILE,
			HAMMER,
			UMBRELLA,
			BUILDING,
			HOUSE,
			COINS,
			HIDDEN
	};

	
	public ShapeIconParm(ShapeType type, int width, int height,
			int fillColor, int textColor, boolean outlineShape, String text) {
		super();
		mWidth = width;
		mHeight = height;
		setType(type);
		mText = text;
		mFillRGB = fillColor;
		mTextRGB = textColor;
		mOutlineShape = outlineShape;
	}

	public ShapeIconParm(ShapeType type, int width, int height,
			int fillColor, int textColor, boolean outlineShape) {
		this(type, width, height, fillColor, textColor, outlineShape, null);
	}

	public ShapeIconParm(ShapeType type, int width, int height,
			int fillColor, int textColor, String text) {
		this(type, width, height, fillColor, textColor, false, text);
	}

	public ShapeIconParm(ShapeType type, int width, int height,
			int fillColor, int textColor) {
		this(type, width, height, fillColor, textColor, null);
	}

	/**
	 * Leaves every field at its Java default, so mType is 0 and getType() returns OVAL, not
	 * NO_SHAPE.
	 */
	public ShapeIconParm() {
		super();
	}

	public int getFillRGB() {
		return mFillRGB;
	}

	public int getHeight() {
		return mHeight;
	}

	public ShapeType getType() {
		// The listed codes are all distinct, so neither the scan direction nor the array order
		// changes which constant is found; for example a stored 6 yields OVAL_PUNCH_OUT_4 even
		// though it sits after OVAL_PUNCH_OUT_2 in the array.
		for (int i = SHAPE_TYPES.length -1; i >= 0; --i)
			if (mType == SHAPE_TYPES[i].mType)
				return SHAPE_TYPES[i];
		// Reached only when the stored code matches no listed constant.
		return null;
	}

	public String getText() {
		return mText;
	}

	public int getTextRGB() {
		return mTextRGB;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setFillRGB(int fillColor) {
		mFillRGB = fillColor;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void setType(ShapeType type) {
		// A null type is stored as code -1, so getType() later returns NO_SHAPE rather than null.
		if (type == null)
			mType = NO_SHAPE.mType;
		else
			mType = type.mType;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setTextRGB(int textColor) {
		mTextRGB = textColor;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
	
	public boolean isOutlineShape() {
		return mOutlineShape;
	}

	public void setOutlineShape(boolean outlineShape) {
		mOutlineShape = outlineShape;
	}
}
