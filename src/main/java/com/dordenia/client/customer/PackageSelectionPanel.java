/*
 * Builds a Swing panel where a clinic customer compares price packages side by side, picks one
 * with radio buttons, can subscribe with practitioner and location counts, and submits the change.
 * getDataInBackground reads the customer's billing info and country rates into fields.
 * initAfterData then loads the package specs, the option rows and the per-level permission lists,
 * and builds the layout; the price refresh it may run needs those rates and counts already set.
 * Edits in the two count fields recompute every shown package's monthly fee from mCountry.
 * getEditErrorMessage validates the counts and asks the user to confirm, listing permissions lost
 * on a downgrade. issueActionRequest then sends the new level, and may first disable clinic self
 * booking or, after a new subscription, open the payment cart and log off.
 */
package com.dordenia.client.customer;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DesktopAdapter;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerBillingInfo;
import com.dordenia.remote.customer.CustomerBillingModel;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.customer.CustomerCountry;
import com.dordenia.remote.customer.PartnerID;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.customer.PricePackageAuthRuleSet.PricePackageLevel;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PackageSelectionPanel implements IActionPanel {
    /**
     * Client property keys stored on each package radio button. They let the shared icon listener
     * and getSelectedFeatureLevel reach the button's icon label and PackageSpecs directly from the
     * button group, with no separate lookup table.
     */
    private static final String KEY_PACKAGE_LABEL = "key.package.label";
    private static final String KEY_PACKAGE_SPECS = "key.package.specs";
    /**
     * Prefix and suffix wrapped around each computed fee, so a fee field reads as C$, then the
     * formatted amount, then /mo.
     */
    private static final String PRICE_DOLLAR_SYMBOL = "C$";
    private static final String MONTHLY_FEE_SUFFIX = "/mo";
    private JPanel mPanel;
    private CustomerAccount mCustomerAccount;
    /**
     * Starting state of the subscribe check box. It only affects the screen when the subscribe row
     * is laid out, but it is also read as the box's state when the row is hidden.
     */
    private boolean mSubscribing;
    private JCheckBox mSubscribeCheckBox;
    private NumberField mPractitionCountField;
    private NumberField mLocationCountField;
    /**
     * Counts used for every price column. getDataInBackground sets them from billing info, turning
     * zero into 1. The count fields' document listener overwrites both on each edit.
     */
    int mPractitionersCount;
    int mLocationCount;
    /**
     * Country rates read in getDataInBackground. updatePriceAndLabel asks this object for each
     * level's billing model, so no fee can be computed until that read has succeeded.
     */
    private CustomerCountry mCountry;
    /**
     * Feature rows of the comparison table, in display order. Entry i is laid out on form row
     * 2*i+1 of the options pane.
     */
    private List<PackageOption> mPackageOptions;
    /**
     * Packages that may get a column, keyed by level and built in loadPackageSpecs. SILVER and
     * GOLD are added only when one of them is the account's current level.
     */
    private Map<PricePackageLevel, PackageSpecs> mPackageSpecsMap;
    /**
     * Permission names granted by each level. They are used only to list what a downgrade takes
     * away.
     */
    private Map<PricePackageLevel, List<String>> mPackageExtraFeaturesMap;
    /**
     * Holds one radio button per rendered package, so selecting one deselects the rest.
     * getSelectedFeatureLevel and every icon listener walk this group.
     */
    private ButtonGroup mPackagesButtonGroup = new ButtonGroup();
    
    /**
     * Only stores the arguments. All components are built later in initAfterData, so getComponent
     * returns null until then.
     */
    public PackageSelectionPanel(boolean isSubscribing, CustomerAccount customerAccount) {
        mSubscribing = isSubscribing;
        mPackageOptions = new ArrayList<PackageOption>();
        mCustomerAccount = customerAccount;
    }
    
    /**
     * 1) Community Edition, if available
     * 2) Self booking
     * 3) Bronze, if present
     * 4) Silver, if present
     * 5) Gold, if present
     * 6) Thrive, if present
     */
    private void createLayout() {
        mPanel = new JPanel();
        mPanel.setOpaque(false);
        mPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        String colSpecs = "";
        int firstColumnIndex = 3;
        List<PackageSpecs> renderedPackages = new ArrayList<PackageSpecs>();
        PartnerID partnerID = PartnerID.match(mCustomerAccount.getPartnerId());
        // A community column is added when the partner is CSP or the account is already on
        // COMMUNITY. Otherwise COMMUNITY stays in the map but gets no column.
        if(PartnerID.CSP.equals(partnerID) || PricePackageLevel.COMMUNITY == mCustomerAccount.getClinicFeatureActivationLevel()) {
            colSpecs = "default:grow";
            // With a 4-entry map this makes default:grow plus four gap/package pairs, 9 form
            // columns. Community takes column 3, and firstColumnIndex moves to 5 for the paid
            // packages.
            for (int i = 0; i < mPackageSpecsMap.size(); i++) {
                colSpecs += ",4dlu,center:default";
            }
            PackageSpecs p =  mPackageSpecsMap.get(PricePackageLevel.COMMUNITY);
            p.renderingColumn = firstColumnIndex;
            renderedPackages.add(p);
            firstColumnIndex += 2;
        } else {
            colSpecs = "default:grow";
            // Without community there is one pair fewer. A 4-entry map gives default:grow plus
            // three gap/package pairs, 7 columns, with packages at 3, 5 and 7.
            for (int i = 0; i < mPackageSpecsMap.size() - 1; i++) {
                colSpecs += ",4dlu,center:default";
            }
        }
        // Each package after SELF_BOOKING that is present moves two columns to the right, skipping
        // the 4dlu gap column. For example, firstColumnIndex 3 with BRONZE and THRIVE present
        // gives 3, 5 and 7.
        int increment = 0;
        // loadPackageSpecs always puts SELF_BOOKING in the map, so this lookup needs no null
        // check.
        PackageSpecs p = mPackageSpecsMap.get(PricePackageLevel.SELF_BOOKING);
        p.renderingColumn = firstColumnIndex + increment;
        renderedPackages.add(p);
        p = mPackageSpecsMap.get(PricePackageLevel.BRONZE);
        if(p != null) {
            increment += 2;
            p.renderingColumn = firstColumnIndex + increment;
            renderedPackages.add(p);
        }
        p = mPackageSpecsMap.get(PricePackageLevel.SILVER);
        if(p != null) {
            increment += 2;
            p.renderingColumn = firstColumnIndex + increment;
            renderedPackages.add(p);
        }
        p = mPackageSpecsMap.get(PricePackageLevel.GOLD);
        if(p != null) {
            increment += 2;
            p.renderingColumn = firstColumnIndex + increment;
            renderedPackages.add(p);
        }
        p = mPackageSpecsMap.get(PricePackageLevel.THRIVE);
        if(p != null) {
            increment += 2;
            p.renderingColumn = firstColumnIndex + increment;
            renderedPackages.add(p);
        }
        
        // Twelve content rows separated by 3dlu gaps, 24 rows in all. Content sits on odd rows:
        // icons 1, radio buttons and heading 3, options table 5, practitioner counts 9, location
        // counts 11, totals 13, subscribe controls 17, 19 and 21.
        String rowSpecs = "default,3dlu,default,3dlu,default,3dlu,default,3dlu,default,3dlu,default,3dlu,default,3dlu,default,3dlu,default,3dlu,default,3dlu,default,3dlu";
        PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), mPanel);
        CellConstraints cc = new CellConstraints();
        
        /*** LAYOUT HEADER ***/
        JLabel label = new JLabel();
        label.setText("<html><h2>Subscription Selection:</h2></html>");
        // The heading shares row 3 with the radio buttons, in the label column, so it sits level
        // with the choice it describes.
        builder.add(label, cc.xy(1, 3));
        label = new JLabel();
        label.setText("<html><b>Number of Your Practitioners</html>");
        label.setToolTipText("Practitioner account is activated upon scheduling their first appointment.");
        builder.add(label, cc.xy(1, 9));
        label = new JLabel();
        label.setText("<html><b>Number of Your Locations</html>");
        label.setToolTipText("Location is activated upon scheduling first appointment.");
        builder.add(label, cc.xy(1, 11));
        label = new JLabel();
        label.setText("<html><b>Your Total</html>");
        label.setToolTipText("Monthly subscription adjusts automatically based on usage.");
        builder.add(label, cc.xy(1, 13));
        
        // add packages
        for (int i = 0; i < renderedPackages.size(); i++) {
            layoutPackage(builder, renderedPackages.get(i));
        }
        
        // LAYOUT SUBSCRIPTION PANEL        
        
        mPractitionCountField = new NumberField(4,0, false);
        mLocationCountField = new NumberField(4,0, false);
        final NumberField practitionerCountField = mPractitionCountField;
        final NumberField locationCountField = mLocationCountField;
        // One listener serves both fields. Any insert, removal or attribute change rereads both
        // counts and refreshes every package column's count and fee fields, so the table follows
        // what the user types.
        DocumentListener countChangeListener = new DocumentListener() {
            
            public void changedUpdate(DocumentEvent e) {
                mPractitionersCount = practitionerCountField.getIntValue();
                mLocationCount = locationCountField.getIntValue();
                updateCountAndPriceLabels();
            }
            
            public void insertUpdate(DocumentEvent e) {
                changedUpdate(e);
            }
            
            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }
        };
        // Created even when the subscribe row is not shown, so later checks can always call
        // isSelected on it. When hidden, it keeps the state passed to the constructor.
        mSubscribeCheckBox = new JCheckBox("", mSubscribing);
        
        mPractitionCountField.getDocument().addDocumentListener(countChangeListener);
        mLocationCountField.getDocument().addDocumentListener(countChangeListener);

        DayDate startTrialDate = DayDate.toDayDate(mCustomerAccount.getTrialStartDateTime());
        // Asks the rule set of the current level whether it includes a customer trial. The
        // subscribe controls need this, a trial start date, and an account that is not yet
        // subscribed.
        boolean isCanSubscribe = PricePackageAuthRuleSet
                .getInstance(mCustomerAccount.getClinicFeatureActivationLevel())
                .isIncludesCustomerTrial();
        if (startTrialDate != null && !mCustomerAccount.isSubscribed() && isCanSubscribe ) {
            int column = 1;
            // The label spans columns 1 to 3, right-aligned, and its control sits at form column
            // 5. The two count rows below use the same split.
            builder.add(new JLabel("Yes, I want to subscribe now"), cc.xywh(column, 17, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
            builder.add(mSubscribeCheckBox, cc.xywh(column + 4, 17, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
            
            final JLabel pracCountLabel = new JLabel("Number of Practitioners to Subscribe");
            builder.add(pracCountLabel, cc.xywh(column, 19, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
            builder.add(mPractitionCountField, cc.xywh(column + 4, 19, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
            
            final JLabel locCountLabel = new JLabel("Number of Locations to Subscribe");
            builder.add(locCountLabel, cc.xywh(column, 21, 3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
            builder.add(mLocationCountField, cc.xywh(column + 4, 21, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
            // The count labels and fields start enabled only when the box starts checked.
            pracCountLabel.setEnabled(mSubscribeCheckBox.isSelected());
            locCountLabel.setEnabled(mSubscribeCheckBox.isSelected());
            mPractitionCountField.setEnabled(mSubscribeCheckBox.isSelected());
            mLocationCountField.setEnabled(mSubscribeCheckBox.isSelected());
            final JCheckBox subCheckBox = mSubscribeCheckBox;
            final NumberField pracCountField = mPractitionCountField;
            final NumberField locCountField = mLocationCountField;
            // Toggling the box enables or disables the count rows and clears both fields. Clearing
            // fires the document listener, which refreshes the prices. Focus moves to the
            // practitioner field only when the box becomes checked.
            mSubscribeCheckBox.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent e) {
                    pracCountLabel.setEnabled(subCheckBox.isSelected());
                    pracCountField.setEnabled(subCheckBox.isSelected());
                    pracCountField.setText("");
                    if(subCheckBox.isSelected()) {
                        pracCountField.requestFocus();
                    }
                    locCountLabel.setEnabled(subCheckBox.isSelected());
                    locCountField.setEnabled(subCheckBox.isSelected());
                    locCountField.setText("");
                }
            });
        }
        // LAYOUT OPTIONS
        int packageColumnWidth = renderedPackages.get(0).activeIcon.getIconWidth() + 28;
        JPanel optionsPane = layoutOptions(packageColumnWidth);
        
        // Only vertical scrolling is allowed, so a long option list grows downward and never
        // widens the panel.
        JScrollPane scroller = new JScrollPane(optionsPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
                , JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.getViewport().setBackground(Color.white);
        scroller.setViewportBorder(BorderFactory.createEmptyBorder());
        scroller.setBorder(BorderFactory.createEmptyBorder());
        
        // The options table spans every header column on row 5, between the radio buttons and the
        // count rows.
        builder.add(scroller, cc.xywh(1, 5, builder.getColumnCount(), 1));
    }
    
    /**
     * Adds one package's icon, radio button, and count and fee fields to the header grid at
     * packageSpecs.renderingColumn. createLayout must assign that column before calling this.
     */
    private void layoutPackage(PanelBuilder builder, PackageSpecs packageSpecs) {
        // The account's current level shows its active icon; every other package starts with its
        // faded icon.
        Icon packageIco = packageSpecs.renderedPackage.equals(mCustomerAccount.getClinicFeatureActivationLevel()) ? packageSpecs.activeIcon
                : packageSpecs.inactiveIcon;
        CellConstraints cc = new CellConstraints();
        JLabel packageLbl = new JLabel(packageIco);
        packageLbl.setCursor(new Cursor(Cursor.HAND_CURSOR));
        builder.add(packageLbl, cc.xy(packageSpecs.renderingColumn, 1));
        
        JRadioButton packageBtn = new JRadioButton();
        packageBtn.putClientProperty(KEY_PACKAGE_LABEL, packageLbl);
        packageBtn.putClientProperty(KEY_PACKAGE_SPECS, packageSpecs);
        // The current level's button starts selected; the button group keeps at most one button
        // selected.
        packageBtn.setSelected(mCustomerAccount.getClinicFeatureActivationLevel() == packageSpecs.renderedPackage);
        builder.add(packageBtn, cc.xy(packageSpecs.renderingColumn, 3));
        mPackagesButtonGroup.add(packageBtn);

        builder.add(packageSpecs.practitionerCountField, cc.xy(packageSpecs.renderingColumn, 9));
        builder.add(packageSpecs.locationCountField, cc.xy(packageSpecs.renderingColumn, 11));
        builder.add(packageSpecs.totalFeeField, cc.xy(packageSpecs.renderingColumn, 13));
        
        // Releasing the mouse on the icon calls doClick on the radio button. This selects the
        // button and fires the icon listener below.
        packageLbl.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                packageBtn.doClick();
            }
        });
        final ButtonGroup fPackageButtonGrp = mPackagesButtonGroup;
        // Each button gets its own listener, and all of them do the same thing: walk the whole
        // group, giving the clicked button's label the active icon and every other label its faded
        // icon.
        packageBtn.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                Enumeration<AbstractButton> packageButtons = fPackageButtonGrp.getElements();
                while(packageButtons.hasMoreElements()) {
                    JRadioButton button = (JRadioButton) packageButtons.nextElement();
                    PackageSpecs packageSpecs = (PackageSpecs)button.getClientProperty(KEY_PACKAGE_SPECS); 
                    JLabel packageLabel = (JLabel)button.getClientProperty(KEY_PACKAGE_LABEL);
                    packageLabel.setIcon(button.equals(e.getSource()) ? packageSpecs.activeIcon : packageSpecs.inactiveIcon);
                }
            }
        });
        
        // SILVER and GOLD buttons are only rendered for accounts currently on those levels. They
        // are disabled once the fixed end-of-life day in the code is before today, so after that
        // day an account can move off them but cannot pick them again.
        if ((packageSpecs.renderedPackage == PricePackageLevel.SILVER)
                || (packageSpecs.renderedPackage == PricePackageLevel.GOLD)) {
            DayDateTime endOfLifeDate = new DayDateTime(new DayDate(2015, 11, 19));
            if (endOfLifeDate.before(DayDateTime.toDayDateTime(new Date()))) {
                packageBtn.setEnabled(false);
            }
        }
    }
    
    /**
     * Builds the feature comparison table: one row per PackageOption, with the name and tooltip in
     * column 1 and a cell under each shown package. Columns are placed with the same rule as
     * createLayout, so each cell lines up with its package header.
     */
    private JPanel layoutOptions(int packageColumnWidth) {
        JPanel optionsPane = new JPanel();
        optionsPane.setOpaque(false);
        int firstColumn = 3;
        int communityColumn = -1;
        int pencilthatColumn = -1;
        int bronzeColumn = -1;
        int silverColumn = -1;
        int goldColumn = -1;
        int thriveColumn = -1;

        // SELF_BOOKING, BRONZE and THRIVE are always in the map, while SILVER and GOLD depend on
        // the current level. These flags decide which cells each row gets.
        boolean isShowingCommunity = false;
        boolean isShowingMSB = mPackageSpecsMap.containsKey(PricePackageLevel.SELF_BOOKING);
        boolean isShowingBronze = mPackageSpecsMap.containsKey(PricePackageLevel.BRONZE);
        boolean isShowingSilver = mPackageSpecsMap.containsKey(PricePackageLevel.SILVER);
        boolean isShowingGold = mPackageSpecsMap.containsKey(PricePackageLevel.GOLD);
        boolean isShowingThrive = mPackageSpecsMap.containsKey(PricePackageLevel.THRIVE);
        
        int activePackagesCount = 0;
        // start layouting as community edition if available
        PartnerID partnerID = PartnerID.match(mCustomerAccount.getPartnerId());
        // Same test as createLayout. Only this branch shows community; the else branch leaves
        // COMMUNITY out of activePackagesCount.
        if (PartnerID.CSP.equals(partnerID) || PricePackageLevel.COMMUNITY == mCustomerAccount.getClinicFeatureActivationLevel()) {
            isShowingCommunity = true;
            // Example: a CSP partner on BRONZE with a 4-entry map gives community 3, self booking
            // 5, bronze 7 and thrive 9. Silver and gold stay at -1 and are never read, because
            // their flags are false.
            activePackagesCount = mPackageSpecsMap.size();
            int increment = 0;
            if (isShowingCommunity) {
                communityColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingMSB) {
                pencilthatColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingBronze) {
                bronzeColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingSilver) {
                silverColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingGold) {
                goldColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingThrive) {
                thriveColumn = firstColumn + increment;
            }
        } else {
            // Subtracts the COMMUNITY entry, which is always in the map but not shown here. For
            // example, a GOLD account has 5 entries and gets 4 columns.
            activePackagesCount = mPackageSpecsMap.size() - 1;
            int increment = 0;
            if (isShowingMSB) {
                pencilthatColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingBronze) {
                bronzeColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingSilver) {
                silverColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingGold) {
                goldColumn = firstColumn + increment;
                increment += 2;
            }
            if (isShowingThrive) {
                thriveColumn = firstColumn + increment;
            }
        }

        // Column specs: option name column followed by one column per shown package.
        StringBuffer sb = new StringBuffer("default:grow,10dlu,");
        for (int i = 0; i < activePackagesCount - 1; i++) {
            sb.append("center:").append(packageColumnWidth).append("px");
            sb.append(",4dlu,");
        }
        sb.append("center:").append(packageColumnWidth).append("px");
        String colSpecs = sb.toString();
        String rowSpecs = "";
        // Option rows alternate with 2dlu gaps and have no trailing gap. With an empty option
        // list, rowSpecs stays empty.
        for (int i = 0; i < mPackageOptions.size(); i++) {
            rowSpecs += "default";
            rowSpecs += i < mPackageOptions.size() - 1 ? ",2dlu," : "";
        }
        FormLayout layout = new FormLayout(colSpecs, rowSpecs);
        optionsPane.setLayout(layout);
        // Reusable icons.
        String iconKey = "icon.package.feature.available";
        // The two mark icons are loaded once and shared by every cell. shouldResizeGUI picks the
        // small variants, just as it does for the package icons.
        boolean shouldResizeGUI = DesktopAdapter.shouldResizeGUI();
        Icon availableChkIcon = shouldResizeGUI ? ClientConfigurationAdapter.getSmallIcon(iconKey) : ClientConfigurationAdapter.getImageIcon(iconKey);
        iconKey = "icon.package.feature.unavailable";
        Icon unavailableChkIcon = shouldResizeGUI ? ClientConfigurationAdapter.getSmallIcon(iconKey) : ClientConfigurationAdapter.getImageIcon(iconKey);

        for (int i = 0; i < mPackageOptions.size(); i++) {
            // Row 2*i+1 skips the gap rows: option 0 goes on row 1, option 2 on row 5.
            int currentRow = i * 2 + 1;
            PackageOption option = mPackageOptions.get(i);
            
            JLabel label = new JLabel();
            label.setText(option.name);
            label.setToolTipText(option.description);
            optionsPane.add(label, new CellConstraints(1, currentRow));

            // Cell rule for each shown package: an included option shows its own text when
            // StringUtilities.isValid accepts it, otherwise the available icon. An excluded option
            // shows the unavailable icon.
            if (isShowingCommunity) {
                if (option.availableOnCommunity) {
                    label = StringUtilities.isValid(option.communityLabel) ? new JLabel(option.communityLabel, SwingConstants.CENTER) : new JLabel(availableChkIcon, SwingConstants.CENTER);
                } else {
                    label = new JLabel(unavailableChkIcon, SwingConstants.CENTER);
                }
                // Every cell is forced to the package column width while keeping its natural
                // height, so text cells and icon cells line up in the grid.
                label.setPreferredSize(new Dimension(packageColumnWidth, label.getPreferredSize().height));
                optionsPane.add(label, new CellConstraints(communityColumn, currentRow));
            }
            if (isShowingMSB) {
                if (option.availabelOnPencilthat) {
                    label = StringUtilities.isValid(option.pencilthatLabel) ? new JLabel(option.pencilthatLabel, SwingConstants.CENTER) : new JLabel(availableChkIcon,SwingConstants.CENTER);
                } else {
                    label = new JLabel(unavailableChkIcon, SwingConstants.CENTER);
                }
                label.setPreferredSize(new Dimension(packageColumnWidth, label.getPreferredSize().height));
                optionsPane.add(label, new CellConstraints(pencilthatColumn, currentRow));
            }
            if (isShowingBronze) {
                if (option.availableOnBronze) {
                    label = StringUtilities.isValid(option.bronzeLabel) ? new JLabel(option.bronzeLabel, SwingConstants.CENTER) : new JLabel(availableChkIcon,SwingConstants.CENTER);
                } else {
                    label = new JLabel(unavailableChkIcon, SwingConstants.CENTER);
                }
                label.setPreferredSize(new Dimension(packageColumnWidth, label.getPreferredSize().height));
                optionsPane.add(label, new CellConstraints(bronzeColumn, currentRow));
            }
            if (isShowingSilver) {
                if (option.availableOnSilver) {
                    label = StringUtilities.isValid(option.silverLabel) ? new JLabel(option.silverLabel, SwingConstants.CENTER) : new JLabel(availableChkIcon,SwingConstants.CENTER);
                } else {
                    label = new JLabel(unavailableChkIcon, SwingConstants.CENTER);
                }
                label.setPreferredSize(new Dimension(packageColumnWidth, label.getPreferredSize().height));
                optionsPane.add(label, new CellConstraints(silverColumn, currentRow));
            }
            if (isShowingGold) {
                if (option.availableOnGold) {
                    label = StringUtilities.isValid(option.goldLabel) ? new JLabel(option.goldLabel, SwingConstants.CENTER) : new JLabel(availableChkIcon,SwingConstants.CENTER);
                } else {
                    label = new JLabel(unavailableChkIcon, SwingConstants.CENTER);
                }
                label.setPreferredSize(new Dimension(packageColumnWidth, label.getPreferredSize().height));
                optionsPane.add(label, new CellConstraints(goldColumn, currentRow));
            }
            if (isShowingThrive) {
                if (option.availableOnThrive) {
                    label = StringUtilities.isValid(option.thriveLabel) ? new JLabel(option.thriveLabel, SwingConstants.CENTER) : new JLabel(availableChkIcon,SwingConstants.CENTER);
                } else {
                    label = new JLabel(unavailableChkIcon, SwingConstants.CENTER);
                }
                label.setPreferredSize(new Dimension(packageColumnWidth, label.getPreferredSize().height));
                optionsPane.add(label, new CellConstraints(thriveColumn, currentRow));
            }

        }
        return optionsPane;
    }
    
    
    /**
     * Builds the map of package columns. SILVER and GOLD are added only for accounts currently on
     * them, so the map holds 4 entries, or 5 for a SILVER or GOLD account.
     */
    private void loadPackageSpecs() {
        mPackageSpecsMap = new HashMap<PricePackageLevel, PackageSpecs>();
        loadPackageSpecs(mPackageSpecsMap, PricePackageLevel.COMMUNITY, "icon.package.community", "icon.package.community.fade");
        loadPackageSpecs(mPackageSpecsMap, PricePackageLevel.SELF_BOOKING, "icon.package.pencilthat", "icon.package.pencilthat.fade");
        loadPackageSpecs(mPackageSpecsMap, PricePackageLevel.BRONZE, "icon.package.simplify", "icon.package.simplify.fade");
        if (mCustomerAccount.getClinicFeatureActivationLevel() == PricePackageLevel.SILVER) {
            loadPackageSpecs(mPackageSpecsMap, PricePackageLevel.SILVER, "icon.package.empower", "icon.package.empower.fade");
        }
        if (mCustomerAccount.getClinicFeatureActivationLevel() == PricePackageLevel.GOLD) {
            loadPackageSpecs(mPackageSpecsMap, PricePackageLevel.GOLD, "icon.package.grow", "icon.package.grow.fade");
        }
        loadPackageSpecs(mPackageSpecsMap, PricePackageLevel.THRIVE, "icon.package.thrive", "icon.package.thrive.fade");

        // COMMUNITY's fee is fixed text. updateCountAndPriceLabels never passes that level, so it
        // keeps showing Free.
        mPackageSpecsMap.get(PricePackageLevel.COMMUNITY).totalFeeField.setText("Free");
    }
    
    /**
     * Creates one level's three borderless text fields, all starting as '-' until a price update
     * fills them. It then loads the level's active and faded icons from the given configuration
     * keys and stores the specs under the level.
     */
    private void loadPackageSpecs(Map<PricePackageLevel, PackageSpecs> specsMap, PricePackageLevel level,  String imagesKey, String imagesFadeKey) {
        PackageSpecs specs = new PackageSpecs();
        specs.renderedPackage = level;
        // Column -1 marks a package that has not been placed. createLayout overwrites it only for
        // packages it renders.
        specs.renderingColumn = -1;
        specs.practitionerCountField = new JTextField("-", 9);
        specs.practitionerCountField.setHorizontalAlignment(JTextField.CENTER);
        specs.practitionerCountField.setBorder(null);
        specs.locationCountField  = new JTextField("-", 9);
        specs.locationCountField.setHorizontalAlignment(JTextField.CENTER);
        specs.locationCountField.setBorder(null);
        specs.totalFeeField = new JTextField("-", 9);
        specs.totalFeeField.setHorizontalAlignment(JTextField.RIGHT);
        specs.totalFeeField.setBorder(null);
        // The fee field's border is replaced by a one-pixel black top line, drawn like a total
        // line under the counts.
        specs.totalFeeField.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.black));
        
        boolean shouldResizeGUI = DesktopAdapter.shouldResizeGUI();
        specs.activeIcon = shouldResizeGUI ? ClientConfigurationAdapter.getSmallIcon(imagesKey) : ClientConfigurationAdapter.getImageIcon(imagesKey);
        specs.inactiveIcon = shouldResizeGUI ? ClientConfigurationAdapter.getSmallIcon(imagesFadeKey) : ClientConfigurationAdapter.getImageIcon(imagesFadeKey);
        
        specsMap.put(level, specs);
        
    }

    /**
     * Fills mPackageOptions in display order. Each option gives a name and tooltip, then an
     * included flag and cell text for each level in the order community, self booking, bronze,
     * silver, gold, thrive. The text is used only where the flag is true.
     */
    private void loadPackageOptions() {
        String invoiceTitle = BillingClient.getInvoiceTitle();
        // The configured appointment book title names the appointments row and appears,
        // lower-cased, in two descriptions. The invoice title does the same for the third-party
        // billing row.
        String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");
        // CLIENTS
        mPackageOptions.add(new PackageOption("Clients", "Create and manage client files, documents and appointments.",
                true, "25",
                true, "Unlimited",
                true, "Unlimited",
                true, "Unlimited",
                true, "Unlimited",
                true, "Unlimited"));
        // APPOINTMENTS
        mPackageOptions.add(new PackageOption(aptTitle, "Schedule and manage resources, clients, practitioners, rooms, and equipment.",
                true, "",
                true, "",
                true, "",
                true, "",
                true, "",
                true, ""));                    
        
        // MOBILE APP
        mPackageOptions.add(new PackageOption("Mobile Device Application", 
                "Access your business "+ aptTitle.toLowerCase()+ " remotely.",
                false, "",
                true, "",
                true, "",
                true, "",
                true, "",
                true, ""));                            
        // MULTIPLE LOCATIONS
        mPackageOptions.add(new PackageOption("Multiple Locations", "Manage multiple business locations from a single system.",
                false, "",
                true, "",
                true, "",
                true, "",
                true, "",
                true, ""));                             
        // REAL TIME e-CONFIRMs
        mPackageOptions.add(new PackageOption("Real Time e-Confirmations",
                "Automated E-mail confirmations for clients to confirm their appointments in real time to your "+aptTitle.toLowerCase()+".",
                true, "2/day",
                true, "Unlimited",
                true, "Unlimited",
                true, "Unlimited",
                true, "Unlimited",
                true, "Unlimited"));                           
        // SUPPORT        
        mPackageOptions.add(new PackageOption("Support", "Online help set, on-demand videos, support forums, E-mail support, webinars and more...",
                false, "",
                true, "",
                true, "",
                true, "",
                true, "",
                true, ""));                            
        // CLIENT SELF SCHEDULING
        mPackageOptions.add(new PackageOption("Client Self Scheduling",
                "PencilThat feature allows clients to book their own appointments online based on your availability.",
                false,"",
                true,"",
                true, "",
                true,"",
                true,"",
                true,""));                              
        // CLIENT BILLING
        mPackageOptions.add(new PackageOption("Client Billing",
                "Charge for products and services. Post payments, view balances and print receipts.",
                false,"",
                false, "",
                true,"",
                true,"",
                true,"",
                true,""));                             
        // DATA REPORTING TOOLS
        mPackageOptions.add(new PackageOption("Data Reporting Tools",
                "Query operational business data such as: appointment types, financial stats, referring agents, etc.",
                false,"",
                false,"",
                true, "",
                true,"",
                true,"",
                true,""));                            
        // THIRD PARTY BILLING
        mPackageOptions.add(new PackageOption("Third Party Billing",
                "Create "+invoiceTitle.toLowerCase()+"s, " +
                "adjudicate responses and post payments. Management multiple payers per client. Create batch "+invoiceTitle.toLowerCase()+"s.",
                false,"",
                false,"",
                false,"",
                true,"",
                true,"",
                true,""));                             
        // PROCEDURE BILLING
        mPackageOptions.add(new PackageOption("Procedure Billing",
                "Allows staff and practitioners to track, report and bill for procedures "
                        + "and apply procedure codes to appointment types.",
                false,"",
                false,"",
                false,"",
                true,"",
                true,"",
                true,""));                            
        // MULTIPLE TREATMENT PLANS
        mPackageOptions.add(new PackageOption("Mulitple Treatment Plans",
                "Track client appointments under multiple treatment plans.",
                false,"",
                false,"",
                false,"",
                true,"",
                true,"",
                true,""));                            
        // REFERRAL TRACKING
        mPackageOptions.add(new PackageOption("Referral Tracking",
                "Track referral sources and monitor your marketing.",
                false,"",
                false,"",
                false,"",
                true,"",
                true,"",
                true,""));                             
        // AUTOMATIC e-CLAIMS
        mPackageOptions.add(new PackageOption("Automatic e-Claim Submissions",
                "Submit electronic claims with supported payers..",
                false, "",
                false, "",
                false, "",
                false, "",
                true, "",
                true, ""));                                  
        // DOCUMENTS
        mPackageOptions.add(new PackageOption("Client Document Integration",
                "Allows documents to be attached to a client file (x-ray results, third party reports, audio files, etc.).",
                false, "",
                false, "",
                false, "",
                false,"",
                true, "",
                true, ""));                                  
        // POC FORMS
        mPackageOptions.add(new PackageOption("Customizable Assessment Forms",
                "Create custom assessment forms designed for fast input and retrieval of data.",
                false, "",
                false, "",
                false, "",
                false, "",
                true, "",
                true, ""));                                  
        // WORKFLOWS
        mPackageOptions.add(new PackageOption("Customizable Workflow",
                "Workflow manager enables high volume, enterprise wide task management.",
                false, "",
                false, "",
                false, "",
                false, "",
                true, "",
                true, ""));                                                       
    }
    
    /**
     * Each level's list holds the permission names it grants beyond the free level. Silver copies
     * bronze's three and adds two, gold copies silver's and adds seven more, and thrive holds the
     * same entries as gold. COMMUNITY's list is empty.
     */
    private void loadExtraFeatures() {
        mPackageExtraFeaturesMap = new HashMap<PricePackageLevel, List<String>>();
        
        List<String> communityFeatures = new LinkedList<String>();
        mPackageExtraFeaturesMap.put(PricePackageLevel.COMMUNITY, communityFeatures);
        
        List<String> pencilthatFeatures = new LinkedList<String>();
        pencilthatFeatures.add("Client Self Scheduling");
        mPackageExtraFeaturesMap.put(PricePackageLevel.SELF_BOOKING, pencilthatFeatures);
        
        List<String> bronzeFeatures = new LinkedList<String>();
        bronzeFeatures.add("Manage Billing Queries");
        bronzeFeatures.add("Manage Patient Billing");
        bronzeFeatures.add("Manage Appointments Billing");
        mPackageExtraFeaturesMap.put(PricePackageLevel.BRONZE, bronzeFeatures);

        List<String> silverFeatures = new LinkedList<String>();
        // addAll copies the entries, so the additions that follow change only silverFeatures and
        // not bronzeFeatures.
        silverFeatures.addAll(bronzeFeatures);
        silverFeatures.add("Payer Billing Codes");
        silverFeatures.add("Payer Accounts");
        mPackageExtraFeaturesMap.put(PricePackageLevel.SILVER, silverFeatures);

        List<String> goldFeatures = new LinkedList<String>();
        goldFeatures.addAll(silverFeatures);
        goldFeatures.add("Admin e-Claims");
        goldFeatures.add("Manage Documents");
        goldFeatures.add("Point of Care Form Admin Codes");
        goldFeatures.add("Add PoC Forms to Client Record");
        goldFeatures.add("Workflow/Task Admin Codes");
        goldFeatures.add("Workflow/Task Queries");
        goldFeatures.add("Apply Tasks to Client Record");
        mPackageExtraFeaturesMap.put(PricePackageLevel.GOLD, goldFeatures);

        List<String> thriveFeatures = new LinkedList<String>();
        thriveFeatures.addAll(silverFeatures);
        thriveFeatures.add("Admin e-Claims");
        thriveFeatures.add("Manage Documents");
        thriveFeatures.add("Point of Care Form Admin Codes");
        thriveFeatures.add("Add PoC Forms to Client Record");
        thriveFeatures.add("Workflow/Task Admin Codes");
        thriveFeatures.add("Workflow/Task Queries");
        thriveFeatures.add("Apply Tasks to Client Record");
        mPackageExtraFeaturesMap.put(PricePackageLevel.THRIVE, thriveFeatures);
}

    /**
     * Returns the level of the selected radio button, read from the PackageSpecs stored on the
     * button. It falls back to SELF_BOOKING when no button in the group is selected.
     */
    protected PricePackageLevel getSelectedFeatureLevel() {
        PricePackageLevel featureLevel = PricePackageLevel.SELF_BOOKING;
        Enumeration<AbstractButton> packageButtons = mPackagesButtonGroup.getElements();
        while(packageButtons.hasMoreElements()) {
            JRadioButton packageBtn = (JRadioButton)packageButtons.nextElement();
            if(packageBtn.isSelected()) {
                PackageSpecs packageSpecs = (PackageSpecs)packageBtn.getClientProperty(KEY_PACKAGE_SPECS);
                featureLevel = packageSpecs.renderedPackage;
                break;
            }
        }
        return featureLevel;
    }
    
    @Override
    public Object getDisplayedItem() {
        return null;
    }

    /**
     * Returns null to let the action go ahead, or a message to stop it. A subscribed account that
     * keeps its level passes silently. Any other case first checks the subscription counts, then
     * requires a Yes in a confirmation dialog that describes the effect of the change.
     */
    @Override
    public String getEditErrorMessage() {
        PricePackageLevel currentFeatureLevel = mCustomerAccount.getClinicFeatureActivationLevel();
        PricePackageLevel selectedFeatureLevel = getSelectedFeatureLevel();
        
        
        if(currentFeatureLevel.equals(selectedFeatureLevel) && mCustomerAccount.isSubscribed()) {
            return null;
        } else {
            // Counts are checked only when an unsubscribed account ticks the subscribe box. An
            // invalid or zero practitioner count is reported first, then the location count,
            // before any dialog appears.
            if(mSubscribeCheckBox.isSelected() && !mCustomerAccount.isSubscribed() &&
                    (!mPractitionCountField.hasValidValue() || mPractitionCountField.getIntValue() < 1)){
                return "enter the number of practitioners to be included in the first month of the subscription";
            } else if(mSubscribeCheckBox.isSelected() && !mCustomerAccount.isSubscribed() &&
                    (!mLocationCountField.hasValidValue() || mLocationCountField.getIntValue() < 1)){
                        return "enter the number of locations to be included in the first month of the subscription";
            }
            
            
            StringBuilder msg = new StringBuilder("");
            // Moving to SELF_BOOKING: from COMMUNITY the admin must grant the new permissions;
            // from any level other than SELF_BOOKING itself, the lost permissions are listed.
            // Staying on SELF_BOOKING adds no text, so only the closing question shows.
            if (selectedFeatureLevel.equals(PricePackageLevel.SELF_BOOKING)) {
                if (currentFeatureLevel.equals(PricePackageLevel.COMMUNITY)) {
                    msg.append("The clinic system admin must change the user permissions to activate new features.");
                } else if (currentFeatureLevel != PricePackageLevel.SELF_BOOKING) {
                    msg.append("By performing this action the following user permissions will be disabled:<br><ul>");
                    // Example: BRONZE to SELF_BOOKING lists the three billing permissions, because
                    // SELF_BOOKING's list holds only Client Self Scheduling.
                    List<String> lostFeatures = getDowngradeDifferences(currentFeatureLevel, selectedFeatureLevel);
                    for (String feature : lostFeatures) {
                        msg.append("<li>").append(feature).append("</li>");
                    }
                    msg.append("</ul>");
                }
            } else {
                // For other targets, when isHasMorePermissionsThan reports the current level above
                // the selected one, the difference is listed. For example, THRIVE to SILVER lists
                // the seven entries added after silver. Otherwise the user is told the admin must
                // grant the new permissions.
                if (currentFeatureLevel.isHasMorePermissionsThan(selectedFeatureLevel)) {
                    msg.append("By performing this action the following user permisisons will be disabled:<br><ul>");
                    List<String> lostFeatures = getDowngradeDifferences(currentFeatureLevel, selectedFeatureLevel);
                    for (String feature : lostFeatures) {
                        msg.append("<li>").append(feature).append("</li>");
                    }
                    msg.append("</ul>");
                } else {
                    msg.append("The clinic system admin must change the user permissions to activate new features.");
                }
            }
            // The break separates any explanation from the closing question. When there is no
            // explanation, the question stands alone.
            if (msg.length() > 0) {
                msg.append("<br>");
            }
            msg.append("Are you sure you want to continue?");
            int opt = JOptionPane.showConfirmDialog(mPanel, StringUtilities.asHTML(msg.toString()),
                    "Confirmation Required", JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            // Answering No or closing the dialog returns "Cancelled", which stops the action.
            if (opt != JOptionPane.YES_OPTION) {
                return "Cancelled";
            }
            
        }
        return null;
    }

    @Override
    public JComponent getComponent() {
        return mPanel;
    }

    @Override
    public void initBeforeData() {
    }

    /**
     * Runs two reads in order and returns the first response that fails. On success it returns the
     * billing info response, after setting the counts and mCountry that initAfterData and the
     * price refresh rely on.
     */
    @Override
    public RequestResponse getDataInBackground() {
        // request customer billing info
        ClientRequest billingInfoReq = new CustomerCRG.ReadCustomerBillingInfoCR(mCustomerAccount.getCustomerAccountUUID());
        RequestResponse billingInfoRes = SchedulingClient.issueRequest(billingInfoReq);
        if (!billingInfoRes.isOkay()) {
            return billingInfoRes;
        }
        CustomerBillingInfo billingInfo = (CustomerBillingInfo) billingInfoRes.getDetail();

        // set pracitioner and location counts
        mPractitionersCount = billingInfo.getPractitionerCount();
        // A stored count of zero is shown and priced as 1, so the first price display never uses
        // an empty clinic.
        mPractitionersCount = mPractitionersCount == 0 ? 1 : mPractitionersCount;
        mLocationCount = billingInfo.getLocationCount();
        mLocationCount = mLocationCount == 0 ? 1 : mLocationCount;

        // load country billing rates
        CountryCode countryCode = CustomerClient.getCustomerClient().getCountry();
        ClientRequest countryRequest = new CustomerCRG.ReadCustomerCountryCR(countryCode);
        RequestResponse countryResponse = SchedulingClient.issueRequest(countryRequest);

        if (!countryResponse.isOkay()) {
            return countryResponse;
        }
        mCountry = (CustomerCountry) countryResponse.getDetail();

        return billingInfoRes;
    }
    
    /**
     * Refreshes every paid level. Levels missing from mPackageSpecsMap are skipped inside
     * updatePriceAndLabel. COMMUNITY is not passed, so it keeps its Free text.
     */
    void updateCountAndPriceLabels() {
        updatePriceAndLabel(PricePackageLevel.SELF_BOOKING, mPractitionersCount, mLocationCount);
        updatePriceAndLabel(PricePackageLevel.BRONZE, mPractitionersCount, mLocationCount);
        updatePriceAndLabel(PricePackageLevel.SILVER, mPractitionersCount, mLocationCount);
        updatePriceAndLabel(PricePackageLevel.GOLD, mPractitionersCount, mLocationCount);
        updatePriceAndLabel(PricePackageLevel.THRIVE, mPractitionersCount, mLocationCount);
    }
    
    /**
     * The fee comes from the country's billing model for the level: the pretax charge divided by
     * 100, so 4599 becomes 45.99. When the country has no model for the level, 99999.99 is shown.
     */
    private void updatePriceAndLabel(PricePackageLevel level, int practitionerCount, int locationCount) {
        if(mPackageSpecsMap.containsKey(level)) {
            CustomerBillingModel model = mCountry.getCustomerBillingModel(level);
            float totalFee = model == null ? 99999.99f :
                    model.calculateTotalPretaxCharge(practitionerCount, locationCount)/100f;
            PackageSpecs specs = mPackageSpecsMap.get(level);
            specs.totalFeeField.setText(new StringBuilder(PRICE_DOLLAR_SYMBOL)
                .append(StringUtilities.format(totalFee, 2))
                .append(MONTHLY_FEE_SUFFIX).toString());
            // The count fields are filled from the instance fields, which the caller passes in as
            // the same values.
            specs.practitionerCountField.setText(String.valueOf(mPractitionersCount));
            specs.locationCountField.setText(String.valueOf(mLocationCount));
            
        }
    }

    /**
     * Builds the whole panel once data is read. Specs come first because createLayout and
     * layoutOptions read mPackageSpecsMap, then the options, the permission lists and the layout.
     * Prices are filled at once only for subscribed accounts; otherwise the columns show '-' until
     * a count is typed.
     */
    @Override
    public void initAfterData() {
        loadPackageSpecs();
        loadPackageOptions();
        loadExtraFeatures();
        createLayout();
        if(mCustomerAccount.isSubscribed()) {
            updateCountAndPriceLabels();
        }
        
    }

    /**
     * Applies the selected level. A subscribed account with no change gets an empty response and
     * no request. Leaving a level that includes self-booking appointments for one that doesn't
     * first switches clinic self booking off, and a failure there returns before the level is
     * changed.
     */
    @Override
    public RequestResponse issueActionRequest() {
        
        PricePackageLevel currentFeatureLevel = mCustomerAccount.getClinicFeatureActivationLevel();
        PricePackageLevel selectedFeatureLevel = getSelectedFeatureLevel();
        if(currentFeatureLevel.equals(selectedFeatureLevel) && mCustomerAccount.isSubscribed()) {
            return new RequestResponse();//NOTHING TO DO...
        } else if(PricePackageAuthRuleSet.getInstance(currentFeatureLevel).isIncludesSelfBookingAppointments()
                && !PricePackageAuthRuleSet.getInstance(selectedFeatureLevel).isIncludesSelfBookingAppointments()) {
            Clinic clinic = ClinicClient.getClinic();
            clinic.setSelfBook(false);
            RequestResponse response = ClinicClient.updateClinic(clinic);
            if(!response.isOkay()) {
                return response;
            }
        }
        // Subscribed accounts send null counts. Others send whatever the count fields hold, even
        // when the subscribe box is unticked and the fields are disabled; getEditErrorMessage
        // checks them only when the box is ticked.
        Integer userEnteredBillablePractitionerCount = mCustomerAccount.isSubscribed() ? null : new Integer(mPractitionCountField.getIntValue());
        Integer userEnteredBillableLocationCount = mCustomerAccount.isSubscribed() ? null : new Integer(mLocationCountField.getIntValue());
        
        ClientRequest cr = new CustomerCRG.UpdateCustomerAccountFeatureLevelCR(
                    selectedFeatureLevel,
                    userEnteredBillablePractitionerCount,
                    userEnteredBillableLocationCount);
        RequestResponse response = SchedulingClient.issueRequest(cr);
        
        // Only unsubscribed accounts get a success dialog. When the subscribe box is ticked and
        // neither the old nor the new level is COMMUNITY, the cart opens in the browser and the
        // client logs off and shuts down. In that case the logoff response is returned in place of
        // the update response.
        if(!mCustomerAccount.isSubscribed() && response.isOkay()) {
            StringBuilder respMsg = new StringBuilder("<html>Your feature level changes were saved successfully.");
            if(mSubscribeCheckBox.isSelected() && PricePackageLevel.COMMUNITY != currentFeatureLevel && selectedFeatureLevel != PricePackageLevel.COMMUNITY) {
                respMsg.append("<br>You will be logged off and taken to the shopping cart.</html>");
                
                JOptionPane.showMessageDialog(mPanel, respMsg.toString(), 
                        "Changes completed", JOptionPane.INFORMATION_MESSAGE);
                processPayment();
                response = logoff();
            } else {
                respMsg.append("</html>");
                JOptionPane.showMessageDialog(mPanel, respMsg.toString(), "Changes completed", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return response;
    }

    /**
     * Returns the current level's permissions that are absent from the selected level's list, in
     * the current list's order. Both levels need entries in mPackageExtraFeaturesMap.
     */
    private List<String> getDowngradeDifferences(PricePackageLevel currentFeatureLevel,
            PricePackageLevel selectedFeatureLevel) {
        List<String> currentFeatures = mPackageExtraFeaturesMap.get(currentFeatureLevel);
        List<String> selectedFeatures = mPackageExtraFeaturesMap.get(selectedFeatureLevel);
        List<String> lostFeatures = new LinkedList<String>();
        for (String currentFeature : currentFeatures ) {
            if(!selectedFeatures.contains(currentFeature)) {
                lostFeatures.add(currentFeature);
            }
        }
        return lostFeatures;
    }

    /**
     * The cart address joins, with no separators, the subscription app value, the cart value and
     * the account UUID. It is then handed to the desktop browser.
     */
    private void processPayment() {
        String subscriptionAppURL = ClientConfigurationAdapter.getTextValue("subscription.app");
        String subscriptionCartURL = ClientConfigurationAdapter.getTextValue("subscription.cart");
        String subscriptionURL = new StringBuilder(String.valueOf(subscriptionAppURL)).append(subscriptionCartURL).append(mCustomerAccount.getCustomerAccountUUID()).toString();
        DesktopAdapter.browse(subscriptionURL);
    }
    /**
     * Logs off with true passed to SchedulingClient.logoff, then shuts the client down. The
     * response is captured before shutdown so it can be returned to issueActionRequest.
     */
    private RequestResponse logoff() {
        RequestResponse response = SchedulingClient.logoff(true);
        SchedulingClient.shutdown(); 
        return response;
    }

    /**
     * One row of the comparison table: a name and tooltip, then, for each level, whether the
     * feature is included and the text shown in place of the check mark.
     */
    private class PackageOption {
        String name;
        String description;
        boolean availableOnCommunity;
        String communityLabel;
        boolean availabelOnPencilthat;
        String pencilthatLabel;
        boolean availableOnBronze;
        String bronzeLabel;
        boolean availableOnSilver;
        String silverLabel;
        boolean availableOnGold;
        String goldLabel;
        boolean availableOnThrive;
        String thriveLabel;
        
        /**
         * Parameters come in column order. The first flag and label pair fills the community
         * fields.
         */
        public PackageOption(String optionName, String optionDescription,
                boolean availableOnFreemium, String freemiumLabel,
                boolean availabelOnPencilthat, String pencilthatLabel,
                boolean availableOnBronze, String bronzeLabel,
                boolean availableOnSilver, String silverLabel,
                boolean availableOnGold, String goldLabel,
                boolean availableOnThrive, String thriveLabel) {
            super();
            name = optionName;
            description = optionDescription;
            availableOnCommunity = availableOnFreemium;
            communityLabel = freemiumLabel;
            this.availabelOnPencilthat = availabelOnPencilthat;
            this.pencilthatLabel = pencilthatLabel;
            this.availableOnBronze = availableOnBronze;
            this.bronzeLabel = bronzeLabel;
            this.availableOnSilver = availableOnSilver;
            this.silverLabel = silverLabel;
            this.availableOnGold = availableOnGold;
            this.goldLabel = goldLabel;
            this.availableOnThrive = availableOnThrive;
            this.thriveLabel = thriveLabel;
        }
    }
    
    /**
     * One package column: its level, the form column createLayout assigns (-1 until then), its
     * active and faded icons, and the borderless count and fee fields shown under it.
     */
    private class PackageSpecs {
        PricePackageLevel renderedPackage;
        int renderingColumn = -1;
        Icon activeIcon;
        Icon inactiveIcon;
        JTextField practitionerCountField;
        JTextField locationCountField;
        JTextField totalFeeField;
        
    }
}
