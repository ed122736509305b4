package com.dordenia.remote.workflow;

import com.dordenia.remote.util.ConvertPersistent;
import com.dordenia.remote.util.NamedType;

import java.util.Date;

/**
 * A named resource with a free-text description and a load capacity; ID and name come from
 * NamedType.
 */
public class LoadedResource extends NamedType {

    static final long serialVersionUID = 0L;

    private String mDescription;
    private LoadCapacity mLoadCapacity;

    /**
     * Creates a new LoadedResource.
     *
     * @param id             - the special resource ID
     * @param name           - the name of the special resource
     * @param description    - the description
     * @param loadCapacity   - the load capacity
     * @param creationDate   the date this item was created
     * @param changedDate    the date this item was last changed
     */
    public LoadedResource(int id, String name, String description,
                          LoadCapacity loadCapacity, Date creationDate, Date changedDate) {
        super(id, name, creationDate, changedDate);

        setDescription(description);
        setLoadCapacity(loadCapacity);
    }


    /**
     * Creates a new LoadedResource.
     *
     * @param id               - the special resource ID
     * @param name             - the name of the special resource
     * @param creationDate     the date this item was created
     * @param changedDate      the date this item was last changed
     */
    public LoadedResource(int id, String name, Date creationDate, Date changedDate) {
        // Leaves description and load capacity unset, and getDescription still passes through
        // nullToEmpty.
        super(id, name, creationDate, changedDate);
    }


    public LoadedResource() {
    }

    public void setLoadCapacity(LoadCapacity loadCapacity) {
        mLoadCapacity = loadCapacity;
    }

    public LoadCapacity getLoadCapacity() {
        return mLoadCapacity;
    }

    public void setDescription(String description) {
        // Stored via emptyToNull and read back via nullToEmpty; keep the two paired if the stored
        // form of descriptions changes.
        mDescription = ConvertPersistent.emptyToNull(description);
    }

    public String getDescription() {
        return ConvertPersistent.nullToEmpty(mDescription);
    }

    public String toString() {
        // A missing load capacity is appended as "null" by StringBuilder.
        return new StringBuilder("LoadedResource: ")
            .append(getName())
            .append(" - ")
            .append(getDescription())
            .append(" ")
            .append(getLoadCapacity())
            .toString();
    }

    public LoadedResourceDBKey getDBKey() {
        // The key carries both ID and name, so a renamed resource yields a key with a different
        // name.
        return new LoadedResourceDBKey(getID(), getName());
    }


}
