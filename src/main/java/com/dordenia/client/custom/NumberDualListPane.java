/*
 * Specializes DualListPane for numeric options. It supplies a default ordering that puts nulls
 * first, matches elements with Number.equals, and builds the available list by removing the
 * selected options from all options. The shorter constructors fill in the default comparator and
 * disallow multiples, then pass everything to the superclass.
 */
package com.dordenia.client.custom;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.ListCellRenderer;

/**
 * A dual list pane that performs number comparison on the list elements and handle null values.
 */
public class NumberDualListPane extends DualListPane {

    private static final long serialVersionUID = 1L;

    /**
     * Compares by longValue, so fractional parts are dropped: 1.2 and 1.7 compare as equal. Null
     * sorts before any number, and two nulls are equal.
     */
    private static final Comparator<Number> DEFAULT_COMPARATOR = new Comparator<Number>() {
        public int compare(Number objectA,Number objectB) {
            if (objectA == null) {
                return (objectB == null) ? 0 : -1;
            }
            if (objectB == null) {
                return 1;
            }

            return Long.compare(objectA.longValue(), objectB.longValue());
        }
    };

    public NumberDualListPane(String headerA,
                              String headerB,
                              Collection<Number> allOptions,
                              Collection<Number> selectedOptions,
                              ListCellRenderer listCellRenderer,
                              Comparator<Number> comparator,
                              boolean allowMultiples,
                              Dimension size) {
        super(headerA,headerB,allOptions,selectedOptions,listCellRenderer,comparator,allowMultiples,size);
    }

    public NumberDualListPane(String headerA,
                              String headerB,
                              Collection<Number> allOptions,
                              Collection<Number> selectedOptions,
                              ListCellRenderer listCellRenderer,
                              Comparator<Number> comparator,
                              boolean allowMultiples) {
        super(headerA,headerB,allOptions,selectedOptions,listCellRenderer,comparator,allowMultiples);
    }

    public NumberDualListPane(String headerA,
                              String headerB,
                              Collection<Number> allOptions,
                              Collection<Number> selectedOptions,
                              ListCellRenderer listCellRenderer,
                              boolean allowMultiples) {
        this(headerA,headerB,allOptions,selectedOptions,listCellRenderer,DEFAULT_COMPARATOR,allowMultiples);
    }

    public NumberDualListPane(String headerA,
                              String headerB,
                              Collection<Number> allOptions,
                              Collection<Number> selectedOptions,
                              ListCellRenderer listCellRenderer) {
        this(headerA,headerB,allOptions,selectedOptions,listCellRenderer,DEFAULT_COMPARATOR,false);
    }

    public NumberDualListPane() {
        this(null,null,null,null,null);
    }

    /**
     * Number.equals also requires the same class, so Integer 1 and Long 1 do not match. A first
     * element that is not a Number never matches, including null against null.
     */
    protected boolean equals(Object element0, Object element1) {
        if (element0 instanceof Number) {
            return (((Number)element0).equals(element1));
        }

        return false;
    }

    /**
     * Works on a copy of allOptions and removes one occurrence for each selected entry. For
     * example, with all options [1, 2, 2, 3] and selected [2], the result is [1, 2, 3]. Selected
     * values that are absent from allOptions are ignored.
     */
    protected Object[] createAvailableOptions(Collection allOptions, Object[] selectedOptions) {
        ArrayList<Object> availableOptions = new ArrayList<Object>(allOptions);

        for (int i = selectedOptions.length - 1; i >= 0; i--) {
            Number selectedOption = (Number)selectedOptions[i];
            if (availableOptions.contains(selectedOption)) {
                // The argument is typed Number, so remove(Object) is chosen and the element is
                // matched by equals rather than taken as an index.
                availableOptions.remove(selectedOption);
            }
        }

        return availableOptions.toArray();
    }
}
