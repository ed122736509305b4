/*
 * Describes a free-text element style with optional minimum, maximum, width, height and a default
 * string, and reports that it cannot be used in calculations, unlike the two selection styles.
 * Every numeric setting is a nullable Integer, so null stands for unset, and nothing checks that
 * min does not exceed max.
 */
package com.dordenia.remote.form;

public class ElementStyleText implements IElementStyle {
    static final long serialVersionUID = 0L;

    private Integer mMin;
    private Integer mMax;
    private Integer mWidth;
    private Integer mHeight;
    private String mDefaultValue;
    
    /**
     * The parameter order differs from the field order: the default value comes third, before
     * width and height, so a call with the arguments in field order puts them in the wrong fields.
     */
    public ElementStyleText(Integer min,
            Integer max,
            String defaultValue,
            Integer width,
            Integer height) {
        super();
        mMin = min;
        mMax = max;
        mDefaultValue = defaultValue;
        mWidth = width;
        mHeight = height;
    }

    public ElementStyleText() {
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    public Integer getMax() {
        return mMax;
    }

    public void setMax(Integer max) {
        mMax = max;
    }

    public Integer getMin() {
        return mMin;
    }

    public void setMin(Integer min) {
        mMin = min;
    }

    public Integer getWidth() {
        return mWidth;
    }

    public void setWidth(Integer width) {
        mWidth = width;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public void setHeight(Integer height) {
        mHeight = height;
    }

    @Override
    public boolean isCanBeUsedInCalculations() {
        return false;
    }

}
