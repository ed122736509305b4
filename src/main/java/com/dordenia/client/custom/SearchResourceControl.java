/*
 * Resource-specific search control that renders entries with ResourceListCellRenderer and keeps
 * the settings for the advanced search dialog. performAdvancedSearch opens a SearchResourcesDialog
 * under the control's top-level window with those settings. When that dialog ends successfully
 * with a row selected, it selects that resource key in the control. The province code and
 * full-name flag can be changed between searches and are read each time the dialog opens.
 */
package com.dordenia.client.custom;

import com.dordenia.client.resource.ResourceListCellRenderer;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.ProvinceCode;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Collection;

import javax.swing.JOptionPane;

public class SearchResourceControl extends SearchControl
{

    static final String DEFAULT_ENTRY = "<enter search value>";

    /**
     * Value and filter templates passed to each SearchResourcesDialog; that dialog writes its
     * criteria into these same objects on every search.
     */
    private Resource mResourceWithValues;

    private Resource mResourceWithFilters;

    private String mSearchDialogTitle;

    private boolean mShowResourceTypeCriteria;

    private boolean mShowProvinceCriteria;

    private boolean mShowFilters;

    private boolean mShowFullResourceName;

    /**
     * When true, the dialog runs an initial search at once and accepts an empty name.
     */
    private boolean mAlwaysOptionalNameSearch;

    /**
     * Province preselected in the advanced search dialog; it may be replaced through
     * setProvinceCode before the next search.
     */
    private ProvinceCode mProvinceCode;

    /**
     * Constructor
     */
    public SearchResourceControl(String searchDialogTitle,
            Resource resourceWithValues, Resource resourceWithFilters,
            int editorWidth, int dropDownWidth, boolean enableSearch,
            boolean isShowResourceTypeCriteria, boolean isShowProvinceCriteria,
            boolean isShowFilters, ProvinceCode provinceCode, boolean hasNA,
            boolean isAlwaysOptionalNameSearch)
    {
        super(new ResourceListCellRenderer(0),
                new ResourceListCellRenderer(editorWidth), dropDownWidth, true,
                enableSearch, true, hasNA);

        mSearchDialogTitle = searchDialogTitle;
        mResourceWithValues = resourceWithValues;
        mResourceWithFilters = resourceWithFilters;
        mShowResourceTypeCriteria = isShowResourceTypeCriteria;
        mShowProvinceCriteria = isShowProvinceCriteria;
        mShowFilters = isShowFilters;
        mProvinceCode = provinceCode;
        // Full resource names are shown by default whatever the arguments; setShowFullResourceName
        // changes this for later searches.
        mShowFullResourceName = true;
        mAlwaysOptionalNameSearch = isAlwaysOptionalNameSearch;
        setSearchEnabled(enableSearch);
    } // end constructor

    /**
     * 
     * @see com.dordenia.client.custom.SearchControl#getSearchItems(java.lang.String)
     */
    @Override
    protected Collection<?> getSearchItems(String searchKey)
    {

        // todo incorporate this
        return this.getItems();

    } // getSearchItems

    /**
     * Tells the user that creating a new item is not implemented.
     */
    @Override
    protected void createItem(String codeName,
            IAfterAction afterCreationAction)
    {
        // todo support InstNameSearch

        codeName = codeName.trim();

        JOptionPane.showMessageDialog(this.getComponent(),
                "new code action not implemented yet");

    } // end createItem

    public boolean isShowFullResourceName()
    {
        return mShowFullResourceName;
    }

    public void setShowFullResourceName(boolean flag)
    {
        mShowFullResourceName = flag;
    }

    public void setProvinceCode(ProvinceCode provinceCode)
    {
        this.mProvinceCode = provinceCode;
    }

    public ProvinceCode getProvinceCode()
    {
        return mProvinceCode;
    }

    @Override
    void performAdvancedSearch()
    {
        SearchResourcesDialog searchResourceDlg = null;

        // A top-level ancestor that is not a Frame is cast to Dialog, so the control is expected
        // to sit inside a Frame or a Dialog.
        Container parent = getComponent().getTopLevelAncestor();
        if (parent instanceof Frame)
        {
            // Both branches pass the same settings; only the owner type differs, matching the two
            // dialog constructors.
            searchResourceDlg = new SearchResourcesDialog((Frame) parent,
                    mResourceWithValues, mResourceWithFilters,
                    this.mShowFullResourceName, mAlwaysOptionalNameSearch,
                    mSearchDialogTitle, mShowResourceTypeCriteria,
                    mShowProvinceCriteria, mShowFilters, mProvinceCode);
        }
        else
        { // Dialog
            searchResourceDlg = new SearchResourcesDialog((Dialog) parent,
                    mResourceWithValues, mResourceWithFilters,
                    this.mShowFullResourceName, mAlwaysOptionalNameSearch,
                    mSearchDialogTitle, mShowResourceTypeCriteria,
                    mShowProvinceCriteria, mShowFilters, mProvinceCode);
        }

        searchResourceDlg.setVisible(true);

        // Only a successful dialog with a selected row changes the control's selection; otherwise
        // the current selection is left as it was.
        if (searchResourceDlg.isSuccessful())
        {

            ResourceDBKey resourceKey = searchResourceDlg.getResourceDBKey();

            if (resourceKey != null)
            {

                setSelectedItem(resourceKey, true);

            }

        } // end if

    } // end performAdvancedSearch
} // end class
