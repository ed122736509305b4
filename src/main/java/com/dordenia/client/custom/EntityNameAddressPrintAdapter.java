/*
 * Turns one entity name and an optional postal address into bean properties that a print report
 * reads. The constructor packs the non-blank address parts into four label lines, filled from the
 * top. The getters expose those lines, plus either the personal name parts or the organisation
 * name, depending on whether the name is personal.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.StringUtilities;

import java.util.ArrayList;

/**
 * Class:        EntityNameAddressPrintAdapter Description: This class adapts
 * EntityName and Address info into a way that printer report customisation
 * understands
 */

public class EntityNameAddressPrintAdapter
{
    private EntityName mName;

    /**
     * Label lines. There are always at least four entries, and the line getters read indexes 0 to
     * 3.
     */
    private ArrayList  mLines;

    public EntityNameAddressPrintAdapter(EntityName name, Address address)
    {
        mName = name;
        mLines = new ArrayList(8);
        mLines.add("");
        mLines.add("");
        mLines.add("");
        mLines.add("");

        // Each non-blank part is inserted at index 0 in reverse order, so the parts end up in
        // print order with blanks skipped. For example, street 1 "12 Main St", a blank street 2,
        // city line "Oslo ON  K1A" and a blank country give the lines "12 Main St", "Oslo ON
        // K1A", "", "".
        if (address != null)
        {
            // labels for printing envelopes
            // in correct order
            if (StringUtilities.isEmpty(address.getCountry().trim()) == false)
            {
                mLines.add(0, address.getCountry().trim());
            }

            // Joins city, province and postal code with one space and then two. Trim strips only
            // the outer spaces, so an empty province leaves "Oslo   K1A", and an all-blank line is
            // skipped.
            StringBuffer cityLineBuf = new StringBuffer(100);
            cityLineBuf.append(address.getCity());
            cityLineBuf.append(' ');
            cityLineBuf.append(address.getProvince());
            cityLineBuf.append(' ');
            cityLineBuf.append(' ');
            cityLineBuf.append(address.getPostalCode());

            String        line3 = cityLineBuf.toString().trim();

            if (StringUtilities.isEmpty(line3) == false)
            {
                mLines.add(0, line3);
            }

            if (StringUtilities.isEmpty(address.getStreetAddress2().trim()) == false)
            {
                mLines.add(0, address.getStreetAddress2().trim());
            }

            if (StringUtilities.isEmpty(address.getStreetAddress1().trim()) == false)
            {
                mLines.add(0, address.getStreetAddress1().trim());
            }
        }
    }

    public Boolean getIsPersonalName()
    {
        return new Boolean(mName.isPersonal());
    }

    /**
     * A personal name yields the first, middle and last parts and a null organisation name. Any
     * other name yields only the organisation name.
     */
    public String getFirstName()
    {
        return mName.isPersonal() ? mName.getFirst().trim() : null;
    }

    public String getMiddleName()
    {
        return mName.isPersonal() ? mName.getMiddle().trim() : null;
    }

    public String getLastName()
    {
        return mName.isPersonal() ? mName.getLast().trim() : null;
    }

    public String getOrganizationName()
    {
        return mName.isPersonal() ? null : mName.getSimple().trim();
    }

    public String getLabelAddressLine1()
    {
        return (String) mLines.get(0);
    }

    public String getLabelAddressLine2()
    {
        return (String) mLines.get(1);
    }

    public String getLabelAddressLine3()
    {
        return (String) mLines.get(2);
    }

    public String getLabelAddressLine4()
    {
        return (String) mLines.get(3);
    }
}
