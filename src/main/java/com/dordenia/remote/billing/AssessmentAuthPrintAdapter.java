/*
 * Declares an empty public class with no fields or methods.
 */
package com.dordenia.remote.billing;

public class AssessmentAuthPrintAdapter {

}
