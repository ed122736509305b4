package com.dordenia.remote.form;

import java.io.Serializable;

/**
 * Interface for a specific kind of style used to restrict the values of a FormElement
 * 
 * <p>A style is used to define a specific kind of value whose source
 * is constrained to certain values.  Examples of these styles are:
 * <ul>
 * <li>free text
 * <li>single enumeration
 * <li>multiple enumeration
 * <li>label
 * <ul>
 * Note that for the label type, there are no values defined for the element</p>
 * 
 * @see com.dordenia.remote.form.ElementStyle
 */
public interface IElementStyle extends Serializable
{
    /**
     * True when an element with this style may take part in calculations.
     */
    public boolean isCanBeUsedInCalculations();
}
