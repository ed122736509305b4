/*
 * Holds one rate entry of a compensation schedule: a fixed amount in cents and a percentage, tied
 * to the chargeable type key it applies to. The class of that key decides the rate's category. The
 * shared comparator uses that class to order entries by category and then by key name. The four
 * constant keys all carry id -1 with a category label.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This object represents a rate that is to be applied as part of a Compensation Schedule.
 * It cannot be a nested rate. Rather one of the 4 types of rates is referenced by the mChargeableTypeKey.
**/
public class CompensationRateScheduleRate implements Serializable{

    private static final long serialVersionUID = 0L;
    /**
     * These are category-level keys built with id -1, so they match no single stored type, and the
     * comparator ranks them by their key class like any other entry.
     */
    public static final IChargeableTypeKey APPOINTMENT_TYPE_RATE_KEY = new AppointmentTypeDBKey(-1,"Appointments");
    public static final IChargeableTypeKey PROCEDURE_CODE_RATE_KEY = new ProcedureCodeDBKey(-1,"Procedures");
    public static final IChargeableTypeKey PRODUCT_CHARGE_RATE_KEY = new ProductChargeTypeDBKey(-1,"Products");
    public static final IChargeableTypeKey TASK_TYPE_RATE_KEY = new TaskTypeDBKey(-1,"Tasks");
    /**
     * Orders by category rank first, then by name within a category, so a sorted array groups
     * appointment, procedure, product and task rates in that order.
     */
    public static final Comparator<CompensationRateScheduleRate> BY_CHARGE_TYPE_BY_CHARGE_NAME = new Comparator<CompensationRateScheduleRate> () {
        @Override
        public int compare(CompensationRateScheduleRate first, CompensationRateScheduleRate second) {
            // First compare the charge types.
            int typeComp = getTypeSequence(first.getChargeableTypeKey()) -
               getTypeSequence(second.getChargeableTypeKey());
            // For example, an appointment type rate (rank 0) against a product charge rate (rank
            // 2) gives -2, so the appointment rate sorts first. Ranks run only from 0 to 4, so the
            // subtraction cannot overflow.
            if (typeComp != 0) {
                return typeComp; // The charge types are different.
            }
            // The 2 items are of the same type, so compare the names.
            int nameComp = DBKey.compareNames(first.getChargeableTypeKey(), second.getChargeableTypeKey());
            // Reached only when both keys have the same rank, including when both fall into rank
            // 4.
            return nameComp;
        }
        private int getTypeSequence(IChargeableTypeKey key) {
            if (key instanceof AppointmentTypeDBKey) {
                return 0;
            }
            else
            if (key instanceof ProcedureCodeDBKey) {
                return 1;
            }
            else
            if (key instanceof ProductChargeTypeDBKey) {
                return 2;
            }
            else
            if (key instanceof TaskTypeDBKey) {
                return 3;
            }
            // A null key fails every instanceof test, so it lands here along with any other key
            // type and sorts after the four known categories.
            return 4;
        }
    };

    private int mFixedAmountInCents;
    private float mPercent;
    private IChargeableTypeKey mChargeableTypeKey;

    public CompensationRateScheduleRate(int amountInCents, float percentage, IChargeableTypeKey chargeableTypeKey) {
        mFixedAmountInCents = amountInCents;
        mPercent = percentage;
        mChargeableTypeKey = chargeableTypeKey;
    }

    public CompensationRateScheduleRate() {
    }

    /**
     * A negative percent makes this false and also makes isFixedRate false, so such a rate is
     * neither percentage nor fixed.
     */
    public boolean isPercentageRate() {
        if (mPercent>0.0f) {
            return true;
        }
        return false;
    }

    public boolean isFixedRate() {
        if (mPercent==0.0f) {
            return true;
        }
        return false;
    }

    public int getFixedAmountInCents() {
        return mFixedAmountInCents;
    }

    public void setFixedAmountInCents(int amountInCents) {
        mFixedAmountInCents = amountInCents;
    }

    public IChargeableTypeKey getChargeableTypeKey() {
        return mChargeableTypeKey;
    }

    public void setChargeableTypeKey(IChargeableTypeKey chargeableTypeKey) {
        mChargeableTypeKey = chargeableTypeKey;
    }

    public float getPercent() {
        return mPercent;
    }

    public void setPercent(float percentage) {
        mPercent = percentage;
    }

}
