/*
 * Searches resources by last name, optionally narrowed by province, resource type and
 * include-people/include-hospitals filters, and lists the matches in its own ResourceTablePanel.
 * initialize fills the combos and adds only the form rows for the enabled criteria. It routes a
 * Search button click or Enter in the name field to searchResource, and runs one search at once
 * when no name is required. searchResource writes the criteria into the caller's value and filter
 * Resource templates, sends both in a SearchResourcesCR, and then fills the table or shows the
 * failure. Because the templates are changed in place, the caller's objects hold the last search's
 * criteria after the dialog closes; the selection is read back through getResourceDBKey or
 * getResourceDBKeys.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ResourceTypeListCellRenderer;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceExtendedDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchResourcesDialog extends ActionDialog
{

	private static final long serialVersionUID = 1L;

    private ResourceTablePanel mResourceTablePanel;

    /**
     * Template owned by the caller that carries the search values; its address, name and type key,
     * and with filters its person and hospital flags, are overwritten on each search.
     */
    private Resource mResourceWithValues;

    /**
     * Template owned by the caller that carries the exclusion flags; only its person and hospital
     * flags are set here, and only when filters are shown.
     */
    private Resource mResourceWithFilters;

    private JTextField mSearchField = new JTextField(30);

    private PersistentObjectComboBox mProvinceCombo;

    private DBKeyComboBox mResourceTypeCombo;

    private JButton mSearchButton = new JButton("Search");

    /**
     * Both filter checkboxes start unchecked, so with filters shown the first search sets both
     * exclusion flags and the name field starts read-only.
     */
    private JCheckBox mPeopleCheckbox = new JCheckBox("Include People");

    private JCheckBox mHospitalCheckbox = new JCheckBox("Include Hospitals");

    SearchResourcesDialog thisDialog = this;

    public SearchResourcesDialog(Frame parent, Resource resourceWithValues,
            Resource resourceWithFilters, boolean isShowFullResourceName,
            boolean isAlwaysOptionalNameSearch, String searchDialogTitle,
            boolean isShowResourceTypeCriteria, boolean isShowProvinceCriteria,
            boolean isShowFilters, ProvinceCode provinceCode)
    {
        super(parent, "");

        initialize(resourceWithValues, resourceWithFilters,
                isShowFullResourceName, isAlwaysOptionalNameSearch,
                searchDialogTitle, isShowResourceTypeCriteria,
                isShowProvinceCriteria, isShowFilters, provinceCode);
    }

    public SearchResourcesDialog(Dialog parent, Resource resourceWithValues,
            Resource resourceWithFilters, boolean isShowFullResourceName,
            boolean isAlwaysOptionalNameSearch, String searchDialogTitle,
            boolean isShowResourceTypeCriteria, boolean isShowProvinceCriteria,
            boolean isShowFilters, ProvinceCode provinceCode)
    {
        super(parent, "");

        initialize(resourceWithValues, resourceWithFilters,
                isShowFullResourceName, isAlwaysOptionalNameSearch,
                searchDialogTitle, isShowResourceTypeCriteria,
                isShowProvinceCriteria, isShowFilters, provinceCode);
    }

    private void initialize(Resource resourceWithValues,
            Resource resourceWithFilters, boolean isShowFullResourceName,
            boolean isAlwaysOptionalNameSearch, String searchDialogTitle,
            boolean isShowResourceTypeCriteria, boolean isShowProvinceCriteria,
            boolean isShowFilters, ProvinceCode provinceCode)
    {
        mResourceWithValues = resourceWithValues;
        mResourceWithFilters = resourceWithFilters;

        setTitle(searchDialogTitle);
        // Both combos are created even when their rows are hidden; searchResource reads each one
        // only when its criteria are shown.
        mProvinceCombo = new PersistentObjectComboBox(
                new NamedListCellRenderer(15), true);
        mResourceTypeCombo = new DBKeyComboBox(
                new ResourceTypeListCellRenderer(15), true);
        CountryCode countryCode = null;

        if (isShowProvinceCriteria)
        {

            countryCode = CountryUtils.getDefaultCountryCodeForClinic();
            if (countryCode != null)
            {
                ProvinceCode[] provinceCodes = ProvinceCode
                        .getProvinceCodesByCountry(countryCode);
                if (provinceCodes != null)
                {
                    mProvinceCombo.replaceAllItems(Arrays
                            .asList(provinceCodes));
                    // The caller's provinceCode is preselected among the country's provinces.
                    mProvinceCombo.setSelectedPersistentObject(provinceCode);
                }
            }

        }

        if (isShowResourceTypeCriteria)
        {
            Collection<ResourceTypeDBKey> resourceTypeDBKeys = ResourceClient
                    .getResourceTypeKeys();
            mResourceTypeCombo.replaceAllItems(resourceTypeDBKeys, true);
        }

        // Declared final so the People checkbox listener can enable and disable it.
        final JLabel keywordLabel = new JLabel(" Last Name: ");

        this.mResourceTablePanel = new ResourceTablePanel(175, false,
                isShowFullResourceName);
        JPanel searchPanel = new JPanel();
        // Columns 2, 4 and 6 hold labels, inputs (at least 30dlu wide) and the Search button, and
        // column 8 takes the extra width. Rows 2, 4, 6, 8 and 10 hold province, resource type,
        // filters, name and the table.
        searchPanel.setLayout(new FormLayout(new ColumnSpec[]
        {
                FormFactory.RELATED_GAP_COLSPEC,

                FormFactory.DEFAULT_COLSPEC,

                FormFactory.RELATED_GAP_COLSPEC,

                ColumnSpec.decode("max(30dlu;default)"),

                FormFactory.UNRELATED_GAP_COLSPEC,

                FormFactory.DEFAULT_COLSPEC,

                FormFactory.UNRELATED_GAP_COLSPEC,

                ColumnSpec.decode("default:grow(1.0))"),

                FormFactory.RELATED_GAP_COLSPEC, }, new RowSpec[]
        {
                FormFactory.RELATED_GAP_ROWSPEC,

                FormFactory.DEFAULT_ROWSPEC,

                FormFactory.LINE_GAP_ROWSPEC,

                FormFactory.DEFAULT_ROWSPEC,

                FormFactory.LINE_GAP_ROWSPEC,

                FormFactory.DEFAULT_ROWSPEC,

                FormFactory.LINE_GAP_ROWSPEC,

                FormFactory.DEFAULT_ROWSPEC,

                FormFactory.LINE_GAP_ROWSPEC,

                FormFactory.DEFAULT_ROWSPEC

        }));

        searchPanel.setOpaque(false);

        if (isShowProvinceCriteria)
        {
            final JLabel provinceLabel = new JLabel(" Province: ");
            searchPanel.add(provinceLabel, new CellConstraints(2, 2));
            searchPanel.add(mProvinceCombo, new CellConstraints(4, 2));
        }
        if (isShowResourceTypeCriteria)
        {
            final JLabel resourceTypeLabel = new JLabel(" Resource Type: ");
            searchPanel.add(resourceTypeLabel, new CellConstraints(2, 4));
            searchPanel.add(mResourceTypeCombo, new CellConstraints(4, 4));
        }

        if (isShowFilters)
        {
            JPanel filterPane = new JPanel(new GridLayout(1, 2));
            filterPane.add(mPeopleCheckbox);
            filterPane.add(mHospitalCheckbox);
            // The two checkboxes sit side by side in the input column of row 6.
            searchPanel.add(filterPane, new CellConstraints(4, 6));
            // the name field is only usable while people are included
            mPeopleCheckbox.addActionListener(new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {

                    // Checking People makes the name editable and moves focus to it. Unchecking
                    // also clears the text, so a leftover name is not sent with the next search.
                    if (mPeopleCheckbox.isSelected())
                    {
                        mSearchField.setEditable(true);
                        keywordLabel.setEnabled(true);

                        mSearchField.requestFocus();

                    }
                    else
                    {
                        mSearchField.setEditable(false);
                        keywordLabel.setEnabled(false);
                        mSearchField.setText("");
                    }
                }

            });

            // The starting state matches the unchecked People box; without filters the field stays
            // editable.
            mSearchField.setEditable(false);
            keywordLabel.setEnabled(false);
        }

        searchPanel.add(keywordLabel, new CellConstraints(2, 8));
        searchPanel.add(mSearchField, new CellConstraints(4, 8));
        searchPanel.add(mSearchButton, new CellConstraints(6, 8));

        // The table spans seven columns, from the label column through the growing column.
        searchPanel
                .add(mResourceTablePanel, new CellConstraints(2, 10, 7, 1));
        setContentPane(searchPanel);

        // Search runs on a mouse click on the button; Enter in the name field, handled below, is
        // the keyboard path.
        mSearchButton.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {

                searchResource(isAlwaysOptionalNameSearch,
                        isShowResourceTypeCriteria, isShowProvinceCriteria,
                        isShowFilters);
            }

        });

        mSearchField.addKeyListener(new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }

            @Override
            public void keyPressed(KeyEvent e)
            {

                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {

                    searchResource(isAlwaysOptionalNameSearch,
                            isShowResourceTypeCriteria, isShowProvinceCriteria,
                            isShowFilters);
                    // Consuming the event keeps later key handling from acting on the same Enter
                    // press.
                    e.consume();

                }

            }

        });

        // run an initial search when no name is required
        if (isAlwaysOptionalNameSearch || !mSearchField.isEditable())
        {
            // Passing true skips the empty-name check for this first search. Example: with filters
            // shown and People unchecked, the field is read-only, so the search runs at once with
            // an empty name. With filters hidden and the name required, no search runs until the
            // user asks.
            searchResource(true, isShowResourceTypeCriteria,
                    isShowProvinceCriteria, isShowFilters);
        }

    }

    /**
     * Clears the table, fills the templates from the current controls and sends one request; the
     * flags say which controls to read.
     */
    void searchResource(boolean isAlwaysOptionalNameSearch,
            boolean isShowResourceTypeCriteria, boolean isShowProvinceCriteria,
            boolean isShowFilters)
    {
        // todo do appropriate error checking

        mResourceTablePanel.clearTable();

        String searchString = mSearchField.getText();

        // A fresh Address replaces the template's address before the name check, so even a search
        // rejected for a missing name resets it.
        com.dordenia.remote.util.Address address = new com.dordenia.remote.util.Address();
        mResourceWithValues.setAddress(address);

        // A name is required only when it is not optional and the field is editable. The length
        // test is on the untrimmed text, so a name made of spaces passes.
        if (!isAlwaysOptionalNameSearch && mSearchField.isEditable()
                && (searchString.length() == 0))
        {
            ExceptionHandler.showMessage(this, "Enter part of name");
            return;
        }

        EntityName entityName = new EntityName();
        mResourceWithValues.setEntityName(entityName);
        // The whole field text becomes the simple name.
        mResourceWithValues.getEntityName().setSimple(searchString);
        // todo add support for delim

        mResourceWithValues.getAddress().setProvince("");
        // Province and type are reset first, so values from a previous search or from hidden
        // controls are not sent.
        mResourceWithValues.setTypeKey(null);

        if (isShowProvinceCriteria)
        {
            if (mProvinceCombo.getSelectedPersistentObject() == null)
            {
                mResourceWithValues.getAddress().setProvince("");
            }
            else
            {
                String provinceSearch = ((ProvinceCode) mProvinceCombo
                        .getSelectedPersistentObject()).getName();
                // an empty province name is sent as a single space
                mResourceWithValues.getAddress().setProvince(
                        (provinceSearch.length() == 0) ? " " : provinceSearch);
            }
        }

        if (isShowResourceTypeCriteria)
        {
            if (mResourceTypeCombo.getSelectedDBKey() == null)
            {
                mResourceWithValues.setTypeKey(null);
            }
            else
            {
                mResourceWithValues
                        .setTypeKey((ResourceTypeDBKey) mResourceTypeCombo
                                .getSelectedDBKey());
            }

        }
        // With filters hidden, the filter template's person and hospital flags are left as the
        // caller set them.
        if (isShowFilters)
        {
            // Since these refer to exclusions, the filter flags are set to
            // the negative of the checkbox values
            mResourceWithFilters.setPerson(!mPeopleCheckbox.isSelected());
            // Example: People checked and Hospitals unchecked sets filter person false and
            // hospital true, while the value template gets both false.
            mResourceWithValues.setPerson(false);
            mResourceWithFilters.setHospital(!mHospitalCheckbox.isSelected());
            mResourceWithValues.setHospital(false);
        }

        ClientRequest request = new ResourceCRG.SearchResourcesCR(
                mResourceWithValues, mResourceWithFilters);

        RequestResponse response = SchedulingClient.issueRequest(request);

        if (response.isOkay())
        {

            // On success the detail is the array of matching keys, which are added to the table in
            // the order returned.
            ResourceExtendedDBKey[] resourceKeys = (ResourceExtendedDBKey[]) response
                    .getDetail();

            // populate resource table
            for (int i = 0; i < resourceKeys.length; i++)
            {

                mResourceTablePanel.addItemToTable(resourceKeys[i]);

            } // end for

        } // end if
        else
        {
            // On failure the response is shown, and the table, cleared at the start, stays empty.
            ExceptionHandler.showMessage(this, response);
        }

    } // end searchResource()

    @Override
    protected boolean invokeAction()
    {
        // does nothing
        return true;

    } // end invokeAction

    /**
     * Returns the selected row of this dialog's table; getResourceDBKeys returns every selected
     * row.
     */
    public ResourceExtendedDBKey getResourceDBKey()
    {
        return mResourceTablePanel.getSelectedTableItem();
    } // end getResourceDBKey

    public ResourceExtendedDBKey[] getResourceDBKeys()
    {
        return mResourceTablePanel.getSelectedItems();
    } // end getResourceDBKeys

} // end class
