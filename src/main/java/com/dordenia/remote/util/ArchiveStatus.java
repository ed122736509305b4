package com.dordenia.remote.util;

import java.io.Serializable;

/**
 * This class enumerates the lifecycle statuses of the archive
 *
 */
public final class ArchiveStatus implements Serializable {

    static final long serialVersionUID = 0L;

    /* the lifecycle levels in use:
     * A: Active
     * I: Inactive
     */
    private static final byte ACTIVE_LEVEL = (byte)0;
    /**
     * getStatus maps these bytes back to the shared instances. A new level needs a constant here,
     * an instance below and a switch case.
     */
    private static final byte INACTIVE_LEVEL = (byte)1;

    /**
     * Immutable ArchiveStatus instances
     */
    public static final ArchiveStatus ACTIVE = new ArchiveStatus(ACTIVE_LEVEL);
    public static final ArchiveStatus INACTIVE = new ArchiveStatus(INACTIVE_LEVEL);

    /**
     * Returns true if an archive level is active
     * @param level
     */
    public static final boolean isActive(byte level){
        if (level == ACTIVE_LEVEL)
            return true;

        return false;
    }

    /**
     * Returns the corresponding ArchiveStatus object for the level.
     * @param level
     * @return
     */
    public static final ArchiveStatus getStatus(byte level){
        switch(level){
        case ACTIVE_LEVEL:
            return ACTIVE;
        case INACTIVE_LEVEL:
            return INACTIVE;
        default:
            // Any byte other than the two known levels is rejected here.
            throw new IllegalArgumentException("Invalid archive status: " + level);
        }
    }

    private byte mLevel;//corresponding number representative of the archival database

    /**
     * Constructor
     *
     * @param level
     */
    private ArchiveStatus(byte level) {
        mLevel = level;
    }

    /**
     * Default constructor for bean serialization
     */
    public ArchiveStatus() {
    }

    /**
     * Returns true if this status is the active archive level.
     *
     * @return
     */
    public boolean isActive(){
        // A bean-constructed instance has level 0 until setLevel is called, so it reports active.
        if (mLevel == ACTIVE_LEVEL)
            return true;

        return false;
    }

    /**
     * Returns the level of the archive
     *
     * @return byte
     */
    public byte getLevel(){
        return mLevel;
    }

    /**
     * Sets the level of the archive
     * @param pLevel
     */
    public void setLevel(byte pLevel){
        mLevel = pLevel;
    }

    /**
     * Returns true if the object is not null and the level is equivalent
     * @param pArchiveStatus
     * @return boolean
     */
    public boolean equals(ArchiveStatus pArchiveStatus){
        // This overload is chosen only when the argument's static type is ArchiveStatus. Calls
        // through Object, such as collections, use equals(Object) below.
        if ((pArchiveStatus != null) && (pArchiveStatus.getLevel() == getLevel()))
            return true;

        return false;
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mLevel;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ArchiveStatus other = (ArchiveStatus) obj;
        // Equality is by level alone, so a deserialized copy equals ACTIVE or INACTIVE. Use equals
        // rather than == for that comparison.
        if (mLevel != other.mLevel)
            return false;
        return true;
    }
}
