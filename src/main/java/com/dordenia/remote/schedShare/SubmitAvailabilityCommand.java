package com.dordenia.remote.schedShare;

import com.dordenia.remote.util.DayDateTime;

import java.io.Serializable;
import java.util.List;

/**
 * Schedule sharing command asking the clinic location to submit the available time slots of the
 * given providers between the start and end date. Fields the service did not send stay null.
 */
public class SubmitAvailabilityCommand implements IScheduleSharingCommand, Serializable {
    static final long serialVersionUID = 0L;

    private String mId;
    private List<Integer> mProviderIds;
    private DayDateTime mStartDate;
    private DayDateTime mEndDate;
    private String mProviderTimeZone;

    /**
     * @param id the command id given by the schedule sharing service; the reply carries it back
     */
    public SubmitAvailabilityCommand(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    /**
     * @return the resource ids of the providers
     */
    public List<Integer> getProviderIds() {
        return mProviderIds;
    }

    public void setProviderIds(List<Integer> providerIds) {
        mProviderIds = providerIds;
    }

    public DayDateTime getStartDate() {
        return mStartDate;
    }

    public void setStartDate(DayDateTime startDate) {
        mStartDate = startDate;
    }

    public DayDateTime getEndDate() {
        return mEndDate;
    }

    public void setEndDate(DayDateTime endDate) {
        mEndDate = endDate;
    }

    /**
     * @param providerTimeZone the time zone of the providers as the service sent it
     */
    public void setProviderTimeZone(String providerTimeZone) {
        mProviderTimeZone = providerTimeZone;
    }
}
