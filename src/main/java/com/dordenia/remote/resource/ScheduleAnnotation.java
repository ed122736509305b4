/*
 * A named, archivable label with four flags saying whether it applies to a clinic or location, a
 * resource, a treatment plan or an appointment, plus icon parameters for display. The full
 * constructor hands id, status, name and dates to NamedType, then sets each flag and the icon
 * through its setter; getDBKey turns the current id and name into a lookup key.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.ShapeIconParm;

import java.util.Date;

public class ScheduleAnnotation extends NamedType
{
    static final long serialVersionUID = 0;

    private boolean mAppliesClinicOrLocation;
    private boolean mAppliesResource;
    private boolean mAppliesTreatmentPlan;
    private boolean mAppliesAppointment;
    private ShapeIconParm mIconParm;


    public ScheduleAnnotation(
        int id,
        String name,
        boolean appliesClinicOrLocation,
        boolean appliesResource,
        boolean appliesTPlan,
        boolean appliesAppointment,
        ShapeIconParm iconParm,
        Date creationDate,
        Date lastChangeDate,
        ArchiveStatus status)
    {
        super(id, status, name, creationDate, lastChangeDate);
        // The id and archive status already went to the superclass constructor and are applied
        // again here through setID and setArchiveStatus.
        setID(id);
        setAppliesClinicOrLocation(appliesClinicOrLocation);
        setAppliesResource(appliesResource);
        setAppliesTreatmentPlan(appliesTPlan);
        setAppliesAppointment(appliesAppointment);
        setIconParm(iconParm);
        setArchiveStatus(status);
    }

    /**
     * Leaves every flag false and the icon parameters null until the setters run.
     */
    public ScheduleAnnotation()
    {
    }

    public ScheduleAnnotationDBKey getDBKey()
    {
        // A new key is built on each call from the current id and name, so a key taken before a
        // rename keeps the old name.
        return new ScheduleAnnotationDBKey(getID(), getName());
    }

    public boolean isAppliesClinicOrLocation()
    {
        return mAppliesClinicOrLocation;
    }

    public void setAppliesClinicOrLocation(boolean appliesClinicOrLocation)
    {
        mAppliesClinicOrLocation = appliesClinicOrLocation;
    }

    public boolean isAppliesResource()
    {
        return mAppliesResource;
    }

    public void setAppliesResource(boolean appliesResource)
    {
        mAppliesResource = appliesResource;
    }

    public boolean isAppliesTreatmentPlan()
    {
        return mAppliesTreatmentPlan;
    }

    public void setAppliesTreatmentPlan(boolean mAppliesTreatmentPlan)
    {
        this.mAppliesTreatmentPlan = mAppliesTreatmentPlan;
    }

    public boolean isAppliesAppointment()
    {
        return mAppliesAppointment;
    }

    public void setAppliesAppointment(boolean mAppliesAppointment)
    {
        this.mAppliesAppointment = mAppliesAppointment;
    }

    public ShapeIconParm getIconParm() {
        return mIconParm;
    }

    public void setIconParm(ShapeIconParm mIconParm) {
        this.mIconParm = mIconParm;
    }
}
