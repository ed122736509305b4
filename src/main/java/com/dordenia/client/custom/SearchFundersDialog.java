/*
 * Searches funders by keyword text or, when the keywords are blank, by province, and lists the
 * matches in a FunderTablePanel handed in by the caller. Both constructors defer to initialize,
 * which fills the province combo from the clinic's default country, preselects a province, lays
 * out the form and routes a Search button click or Enter in the keyword field to searchFunder.
 * searchFunder clears the table, sends a SearchFundersCR through SchedulingClient and either adds
 * each returned key to the table or shows the failure. The table panel is shared with the caller:
 * results are written into it, and getResourceDBKey and getResourceDBKeys read the user's
 * selection back from it.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.FunderExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchFundersDialog extends ActionDialog
{

	private static final long serialVersionUID = 1L;

    private DBKeyComboBox mProvinceCombo;

    private JTextField mSearchField = new JTextField(30);

    /**
     * Owned by the caller; this dialog clears and refills it on every search and reads the
     * selection from it.
     */
    private FunderTablePanel mFunderTablePanel;

    private JButton mSearchButton = new JButton("Search");

    SearchFundersDialog thisDialog = this;

    public SearchFundersDialog(Frame parent, FunderTablePanel tablePanel,
            String searchDialogTitle, boolean isShowProvinceCriteria,
            String provinceCode)
    {
        super(parent, "");

        initialize(tablePanel, searchDialogTitle, isShowProvinceCriteria,
                provinceCode);
    }

    public SearchFundersDialog(Dialog parent, FunderTablePanel tablePanel,
            String searchDialogTitle, boolean isShowProvinceCriteria,
            String provinceCode)
    {
        super(parent, "");

        initialize(tablePanel, searchDialogTitle, isShowProvinceCriteria,
                provinceCode);
    }

    private void initialize(final FunderTablePanel tablePanel,
            String searchDialogTitle, boolean isShowProvinceCriteria,
            String provinceCode)
    {
        setTitle(searchDialogTitle);
        // The combo is created even when the province row is hidden, because searchFunder reads
        // its selection whenever the keywords are blank.
        mProvinceCombo = new DBKeyComboBox(new NamedListCellRenderer(15), true);
        CountryCode countryCode = null;

        if (isShowProvinceCriteria)
        {

            // If the clinic has no default country, or the country has no province list, the combo
            // keeps whatever it was constructed with.
            countryCode = CountryUtils.getDefaultCountryCodeForClinic();
            if (countryCode != null)
            {
                ProvinceCode[] provinceCodes = ProvinceCode
                        .getProvinceCodesByCountry(countryCode);
                if (provinceCodes != null)
                {
                    mProvinceCombo.replaceAllItems(provinceCodes);
                    // An explicit provinceCode wins. Otherwise the default clinic location's
                    // province is used, but only if it has at least two characters after trimming,
                    // so "ON" is selected while "X" or blanks are ignored.
                    if (StringUtilities.isValid(provinceCode))
                    {
                        mProvinceCombo.setSelectedItem(provinceCode);
                    }
                    else
                    {
                        Address address = ClinicClient
                                .getDefaultClinicLocation().getAddress();
                        if (address != null && address.getProvince() != null
                                && address.getProvince().trim().length() > 1)
                        {
                            mProvinceCombo.setSelectedItem(address
                                    .getProvince());
                        }
                    }
                }
            }

        }
        this.mFunderTablePanel = tablePanel;
        JPanel searchPanel = new JPanel();
        // Columns 2, 4 and 6 hold the labels, the inputs (at least 30dlu wide) and the Search
        // button. Rows 2, 4 and 6 hold the province, the keywords and the results table, with gap
        // columns and rows between them.
        searchPanel.setLayout(new FormLayout(new ColumnSpec[]
        {
                FormFactory.RELATED_GAP_COLSPEC,

                FormFactory.DEFAULT_COLSPEC,

                FormFactory.RELATED_GAP_COLSPEC,

                ColumnSpec.decode("max(30dlu;default)"),

                FormFactory.UNRELATED_GAP_COLSPEC,

                FormFactory.DEFAULT_COLSPEC,

                FormFactory.RELATED_GAP_COLSPEC },

                new RowSpec[]
                {
                        FormFactory.RELATED_GAP_ROWSPEC,

                        FormFactory.DEFAULT_ROWSPEC,

                        FormFactory.LINE_GAP_ROWSPEC,

                        FormFactory.DEFAULT_ROWSPEC,

                        FormFactory.LINE_GAP_ROWSPEC,

                        FormFactory.DEFAULT_ROWSPEC }));

        searchPanel.setOpaque(false);

        if (isShowProvinceCriteria)
        {
            JLabel provinceLabel = new JLabel(" Province: ");
            // Without province criteria, row 2 stays empty and only the keyword row and the table
            // are shown.
            searchPanel.add(provinceLabel, new CellConstraints(2, 2));
            searchPanel.add(mProvinceCombo, new CellConstraints(4, 2));
        }

        JLabel keywordLabel = new JLabel(" Keywords: ");
        searchPanel.add(keywordLabel, new CellConstraints(2, 4));
        searchPanel.add(mSearchField, new CellConstraints(4, 4));
        searchPanel.add(mSearchButton, new CellConstraints(6, 4));

        searchPanel
                .add(mFunderTablePanel, new CellConstraints(2, 6, 5, 1));
        setContentPane(searchPanel);

        // Search runs on a mouse click on the button; Enter in the keyword field, handled below,
        // is the keyboard path.
        mSearchButton.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {

                searchFunder(isShowProvinceCriteria);
            }

        });

        mSearchField.addKeyListener(new KeyAdapter()
        {

            @Override
            public void keyPressed(KeyEvent e)
            {

                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {

                    searchFunder(isShowProvinceCriteria);
                    // Consuming the event keeps later key handling from acting on the same Enter
                    // press.
                    e.consume();

                }

            }

        });

    }

    void searchFunder(boolean isShowProvinceCriteria)
    {
        // todo do appropriate error checking

        mFunderTablePanel.clearTable();

        // The text is trimmed only for the emptiness test below; the request carries the untrimmed
        // text.
        String searchString = mSearchField.getText();

        String provinceFilter = "";

        // the province only filters when no keywords are given
        if (searchString.trim().isEmpty())
        {
            // Three cases choose the filter: the "n/a" entry gives an empty filter, a ProvinceCode
            // gives its trimmed name, and any other item gives its toString. Example: keywords "
            // " with a ProvinceCode selected sends that code's name, while keywords "clinic" sends
            // an empty province filter whatever the combo shows.
            if (mProvinceCombo.getSelectedItem().equals("n/a"))
            {
                provinceFilter = "";
            }
            else if (mProvinceCombo.getSelectedItem() instanceof ProvinceCode)
            {

                provinceFilter = ((ProvinceCode) mProvinceCombo
                        .getSelectedItem()).getName().trim();

            }
            else
            {
                provinceFilter = mProvinceCombo.getSelectedItem().toString();
            }
        }
        ClientRequest request = new BillingCRG.SearchFundersCR(searchString,
                provinceFilter);

        RequestResponse response = SchedulingClient.issueRequest(request);

        if (response.isOkay())
        {

            // On success the detail is the array of matching keys, which are added to the table in
            // the order returned.
            FunderExtendedDBKey[] funderKeys = (FunderExtendedDBKey[]) response
                    .getDetail();

            for (int i = 0; i < funderKeys.length; i++)
            {

                mFunderTablePanel.addItemToTable(funderKeys[i]);

            } // end for

        } // end if
        else
        {
            // On failure the response is shown to the user, and the table, cleared above, stays
            // empty.
            ExceptionHandler.showMessage(this, response);
        }

    } // end searchFunder()

    @Override
    protected boolean invokeAction()
    {
        // does nothing
        return true;

    }

    /**
     * Returns the row selected in the shared table, typed as a FunderDBKey; getResourceDBKeys
     * returns every selected row.
     */
    public FunderDBKey getResourceDBKey()
    {
        return mFunderTablePanel.getSelectedTableItem();
    }

    public FunderDBKey[] getResourceDBKeys()
    {
        return mFunderTablePanel.getSelectedItems();
    }

} // end class
