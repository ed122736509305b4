/*
 * Holds the plan number, accident day and posted day of an estimate authorization. Equality and
 * hashing both rest on the plan number alone.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.DayDate;

import java.io.Serializable;

/**
 * Authorization details of an estimate: plan number, accident date and posted date.
 */
public class EstimateAuthDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String planNumber;
    private DayDate accident;
    private DayDate posted;

    public EstimateAuthDetail(String planNumber, DayDate accident, DayDate posted) {
        this.planNumber = planNumber;
        this.accident = accident;
        this.posted = posted;
    }

    public EstimateAuthDetail() {
    }

    public String getPlanNumber() {
        return this.planNumber;
    }
    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public DayDate getAccident() {
        return this.accident;
    }
    public void setAccident(DayDate accident) {
        this.accident = accident;
    }

    public DayDate getPosted() {
        return this.posted;
    }
    public void setPosted(DayDate posted) {
        this.posted = posted;
    }

    @Override
    public boolean equals(Object compared) {
        // Two details are equal when their plan numbers match, whatever their days. A detail whose
        // plan number is null equals nothing.
        if (compared instanceof EstimateAuthDetail && planNumber != null &&
                planNumber.equals(((EstimateAuthDetail)compared).getPlanNumber()))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the plan number, in step with equals; a null plan number maps to -1.
        return planNumber == null ? -1 : planNumber.hashCode();
    }
}
