/*
 * Builds JasperReports prints of patient forms in one of three layouts: a flow sheet of one form
 * type across several entries, or a basic or titled printout of each form entry. Each constructor
 * checks the layout name for its kind and keeps the data. createPrint, or the first getPrint,
 * loads the compiled reports from the classpath, puts clinic, patient and print-time parameters
 * into a map and fills the report. Form entries reach the report through nested bean adapters: one
 * FormEntryAdapter per entry, each wrapping FormPartAdapter rows, with SelectionValueAdapter rows
 * for selection-style elements. The flow sheet instead gets a flat list with one row per included
 * part and entry.
 */
package com.dordenia.client.form;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.form.CodedSelection;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormHeading;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormSpace;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.form.IElementStyleSelection;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class FormPrintBuilder implements IPrintBuilder {

    public final static String LAYOUT_NAME_FLOWSHEET = "FlowSheet";
    public final static String LAYOUT_NAME_BASIC_FORM_ENTRY = "Basic Form";
    public final static String LAYOUT_NAME_TITLED_FORM_ENTRY = "Titled Form";

    private static final String JASPER_FLOWSHEET_REPORT = "FormFlowSheet.jasper";
    private static final String JASPER_FORM_ENTRY_MASTER_REPORT = "FormEntryMaster.jasper";
    private static final String JASPER_FORM_ENTRY_BASIC_SUBREPORT = "FormEntryBasic.jasper";
    private static final String JASPER_TITLED_FORM_ENTRY_SUBREPORT = "FormEntryTitled.jasper";
    private static final String JASPER_FORM_PARTS_SUBREPORT = "FormEntryParts.jasper";
    private static final String JASPER_SELECTION_VALUE_SUBREPORT = "FormEntrySelectionValues.jasper";

    /**
     * Bean read by the master report, one per form entry, exposing the type name, the effective
     * date and the part rows.
     */
    public static class FormEntryAdapter {

        private FormPartAdapter[] mParts;
        private Date mFormEffectiveDate;
        private String mFormTypeName;

        /* package */FormEntryAdapter(final ElementType[] elementTypes, final FormEntry entry, final FormType type) {
            createParts(elementTypes, entry, type);
        }

        private void createParts(final ElementType[] elementTypes, final FormEntry entry, final FormType type) {
            // Parts come from the form type, so every part gets a row even when the entry holds no
            // value for it; in that case the value is null.
            FormPart[] formParts = type.getParts();
            FormPartAdapter[] parts = new FormPartAdapter[formParts.length];
            for (int i = 0; i < formParts.length; i++) {
                FormPart nextPart = formParts[i];
                Integer ord = nextPart.getOrdinal();
                String indentSpaces;
                // Six spaces per indentation level, so level 2 gives a string of 12 spaces; zero
                // or negative levels give the empty string.
                int indentCount = nextPart.getIndentation() * 6;
                if (indentCount > 0) {
                    char[] spaces = new char[indentCount];
                    for (int iSpace = 0; iSpace < spaces.length; iSpace++) {
                        spaces[iSpace] = ' ';
                    }
                    indentSpaces = new String(spaces);
                } else {
                    indentSpaces = "";
                }
                String text = nextPart.getText();
                ElementType elementType = ElementGuiFactory.findType(elementTypes, nextPart);
                // The placement byte later decides whether the report flags the value as east or
                // south of the text.
                byte pos = ElementGuiFactory.calculateEditorPlacement(elementType, nextPart);
                ElementEntry elementValue = entry.getElementEntry(nextPart.getId());
                Object value = elementValue == null ? null : elementValue.getValue();
                parts[i] = new FormPartAdapter(ord, indentSpaces, text, pos, value, elementType);
            }
            mParts = parts;
            mFormEffectiveDate = DayDate.toDate(entry.getEffectiveDay());
            mFormTypeName = type.getName();
        }

        public JRBeanArrayDataSource getFormData() {
            // The parts sit inside a single FormData row whose formData property is in turn a
            // source over the parts. New sources are made on each call because a
            // JRBeanArrayDataSource is used up as the report iterates it.
            return new JRBeanArrayDataSource(new FormData[] { new FormData(new JRBeanArrayDataSource(mParts)) });
        }

        public String getFormTypeName() {
            return mFormTypeName;
        }

        public Date getFormEffectiveDate() {
            return mFormEffectiveDate;
        }
    }

    public static class FormData {

        private JRBeanArrayDataSource mFormData;

        /* package */FormData(final JRBeanArrayDataSource formData) {
            mFormData = formData;
        }

        public JRBeanArrayDataSource getFormData() {
            return mFormData;
        }
    }

    /**
     * Bean for one part row; the report reads it through the getters, so the report field names
     * are the getter property names.
     */
    public static class FormPartAdapter {

        private Integer mOrdinal;
        private String mIndentationSpaces;
        private String mText;
        private byte mValuePosition;
        private Object mValue;
        private SelectionValueAdapter[] mSelectionValues;

        /* package */FormPartAdapter(final Integer ordinal, final String indentSpaces, final String text,
                final byte valuePosition, final Object value, final ElementType type) {
            mOrdinal = ordinal;
            mIndentationSpaces = indentSpaces;
            mText = text;
            mValuePosition = valuePosition;
            mValue = value;
            mSelectionValues = createSelectionValues(type, value);
        }

        private SelectionValueAdapter[] createSelectionValues(final ElementType type, final Object value) {
            // Parts without a matching element type, and types whose style is not a selection
            // style, get no selection rows, so getHasSelectionValues reports false for them.
            if (type == null) {
                return null;
            }
            IElementStyle style = type.getStyle();
            if (style instanceof IElementStyleSelection) {
                CodedSelection[] selections = ((IElementStyleSelection) style).getSelections();

                String[] selectedCodes;
                // A String[] value holds several chosen codes and a String value holds one; any
                // other value, null included, selects nothing.
                if (value instanceof String[]) {
                    selectedCodes = (String[]) value;
                } else if (value instanceof String) {
                    selectedCodes = new String[] { (String) value };
                } else {
                    selectedCodes = new String[0];
                }
                // The binary search below needs sorted codes. Sorting is in place, so a String[]
                // value also kept in mValue is reordered as well.
                Arrays.sort(selectedCodes);

                ArrayList<SelectionValueAdapter> adsList = new ArrayList<SelectionValueAdapter>();
                for (int i = 0; i < selections.length; i++) {
                    CodedSelection nextSelection = selections[i];
                    boolean selected = (Arrays.binarySearch(selectedCodes, nextSelection.getCode()) > -1);
                    // Inactive choices are kept only when selected, so an earlier answer still
                    // prints. With A active, B inactive, C active and value B, the rows are A
                    // unselected, B selected and C unselected; with value null, only A and C
                    // appear, both unselected.
                    if (selected == true || nextSelection.isActive() == true) {
                        adsList.add(new SelectionValueAdapter(nextSelection.getDescription(), selected));
                    }
                }
                SelectionValueAdapter[] ads = adsList.toArray(new SelectionValueAdapter[adsList.size()]);
                return ads;
            }
            return null;
        }

        public Integer getPartOrdinal() {
            return mOrdinal;
        }

        public String getPartText() {
            return mText;
        }

        public Object getPartValue() {
            return mValue;
        }

        public Boolean getPartValuePlacementSouth() {
            // Both placement flags come from the same byte, so the report can test either one
            // directly.
            return new Boolean(mValuePosition == FormPartGuiBinding.SOUTH);
        }

        public Boolean getPartValuePlacementEast() {
            return new Boolean(mValuePosition == FormPartGuiBinding.EAST);
        }

        public String getPartIndentationSpaces() {
            return mIndentationSpaces;
        }

        public Boolean getHasSelectionValues() {
            // True for every selection-style element, even when its list of rows is empty.
            return mSelectionValues != null;
        }

        public JRBeanArrayDataSource getPartSelectionValues() {
            return new JRBeanArrayDataSource(mSelectionValues);
        }
    }

    public static class SelectionValueAdapter {

        private String mValue;
        private Boolean mSelected;

        /* package */SelectionValueAdapter(final String value, final boolean selected) {
            mValue = value;
            mSelected = selected ? Boolean.TRUE : Boolean.FALSE;
        }

        public Boolean getSelected() {
            return mSelected;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Flowsheet variables.
     */
    private FormType mFormType;

    /**
     * Form Entry variables.
     */
    private ElementType[] mElementTypes;

    // common required variables
    private String mLayoutName;
    private ClinicLocation mLocation; // common
    private FormEntry[] mFormEntries; // common
    /**
     * Parallel to mFormEntries: createFormEntry pairs the entry and the type found at the same
     * index.
     */
    private FormType[] mFormTypes;
    private PersonalName mPatientName; // common

    /**
     * Set by createPrint and reused by getPrint; it stays null until a print is created.
     */
    private JasperPrint mPrintObject = null;

   /**
    * Constructor to produce Flow Sheets.
    */
    public FormPrintBuilder(final String layoutName, final ClinicLocation location, final PersonalName patientName, final FormType formType,
            final FormEntry[] formEntries) {
        // type checks
        if (layoutName == null || !layoutName.equals(LAYOUT_NAME_FLOWSHEET)) {
            // A flow sheet builder accepts only the flow sheet layout, so only the flow sheet
            // branch of createPrint can run for it.
            throw new IllegalArgumentException("invalid layout: " + layoutName);
        }

        mLayoutName = layoutName;
        mLocation = location;
        mPatientName = patientName;
        mFormEntries = formEntries;
        mFormType = formType;
    }

    /**
     * Constructor to produce Form Entries.
     */
    public FormPrintBuilder(final String layoutName, final ClinicLocation location, final PersonalName patientName, final FormType[] formTypes,
            final FormEntry[] formEntries, final ElementType[] elementTypes) {
        // type checks
        if (layoutName == null
                 || (!layoutName.equals(LAYOUT_NAME_BASIC_FORM_ENTRY) && (!layoutName
                        .equals(LAYOUT_NAME_TITLED_FORM_ENTRY)))) {
            // A form entry builder accepts only the basic or titled layout, and it is the only one
            // that sets mFormTypes and mElementTypes.
            throw new IllegalArgumentException("invalid layout: " + layoutName);
        }

        mLayoutName = layoutName;
        mLocation = location;
        mPatientName = patientName;
        mFormEntries = formEntries;
        mFormTypes = formTypes;
        mElementTypes = elementTypes;
    }

    public String getName() {
        return mLayoutName;
    }

    @Override
    public RequestResponse createPrint() throws JRException {

        // The layout names differ and each constructor admits only its own, so exactly one of
        // these branches assigns the print.
        if (LAYOUT_NAME_FLOWSHEET.equals(mLayoutName)) {
            mPrintObject = createFlowSheet();
        }

        if (LAYOUT_NAME_BASIC_FORM_ENTRY.equals(mLayoutName)) {
            mPrintObject = createFormEntry(JASPER_FORM_ENTRY_BASIC_SUBREPORT);
        }

        if (LAYOUT_NAME_TITLED_FORM_ENTRY.equals(mLayoutName)) {
            mPrintObject = createFormEntry(JASPER_TITLED_FORM_ENTRY_SUBREPORT);
        }

        // The response says nothing about the print itself; the result is kept in mPrintObject for
        // getPrint.
        return new RequestResponse();
    }

    @Override
    public JasperPrint getPrint() throws JRException {
        // Builds the print on first use only; later calls return that same print.
        if (mPrintObject == null) {
            createPrint();
        }
        return mPrintObject;
    }

    private JasperPrint createFlowSheet() throws JRException {

        // Compiled report files are looked up by their bare name at the classpath root.
        URL url = this.getClass().getClassLoader().getResource(JASPER_FLOWSHEET_REPORT);
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);

        Map<String, Object> parameters = new HashMap<String, Object>();

        // printed date time
        parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new Date()));

        fillClinicParameters(parameters);
        fillPatientParameters(parameters);

        // Unlike the clinic and patient values, the form type must be present here; its name heads
        // the sheet.
        parameters.put("formTypeName", mFormType.getName());

        // The initial capacity assumes every part is included, giving one row per part and entry.
        ArrayList<FlowSheetEntry> list = new ArrayList<FlowSheetEntry>(mFormType.getParts().length
                * mFormEntries.length);
        FormPart[] parts = mFormType.getParts();
        // Parts form the outer loop and entries the inner one, so 3 included parts and 2 entries
        // give 6 rows ordered part by part. partI counts all parts, skipped ones included, so the
        // indexes passed on can have gaps.
        for (int partI = 0; partI < parts.length; partI++) {
            FormPart part = parts[partI];
            if (part.isIncludeOnFlowSheets() == false) {
                // not included on flow sheets.
                continue;
            }
            if (part instanceof FormElement) {
                FormElement element = (FormElement) part;
                String name = element.getText();
                for (int entryI = 0; entryI < mFormEntries.length; entryI++) {
                    FormEntry entry = mFormEntries[entryI];
                    int id = entry.getID();
                    Date date = DayDate.toDate(entry.getEffectiveDay());
                    // The value is looked up by element here, while the form entry print looks it
                    // up by part id.
                    ElementEntry ee = entry.getElementEntry(element);
                    Object value = (ee == null) ? null : ee.getValue();
                    list.add(new FlowSheetEntry(id, partI, name, date, value));
                }
            } else if (part instanceof FormHeading) {
                String name = ((FormHeading) part).getText();
                for (int entryI = 0; entryI < mFormEntries.length; entryI++) {
                    FormEntry entry = mFormEntries[entryI];
                    int id = entry.getID();
                    Date date = DayDate.toDate(entry.getEffectiveDay());
                    // Headings and spaces give rows with their text and a null value, so they
                    // still appear for each entry; parts of any other type are left out.
                    list.add(new FlowSheetEntry(id, partI, name, date, null));
                }
            } else if (part instanceof FormSpace) {
                String name = ((FormSpace) part).getText();
                for (int entryI = 0; entryI < mFormEntries.length; entryI++) {
                    FormEntry entry = mFormEntries[entryI];
                    int id = entry.getID();
                    Date date = DayDate.toDate(entry.getEffectiveDay());
                    list.add(new FlowSheetEntry(id, partI, name, date, null));
                }
            }
        }

        // The false flag makes JasperReports match bean properties by field name rather than by
        // field description.
        return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(list,
                false));
    }

    private JasperPrint createFormEntry(final String subreportJasperFile) throws JRException {

        // master jasper report
        URL masterURL = this.getClass().getClassLoader().getResource(JASPER_FORM_ENTRY_MASTER_REPORT);
        // The master report iterates the entry adapters; the layout only chooses which subreport
        // file reaches it as formReportURL.
        JasperReport masterReport = (JasperReport) JRLoader.loadObject(masterURL);

        // subreports
        URL subreportURL = this.getClass().getClassLoader().getResource(subreportJasperFile);
        URL formPartsSubreportURL = this.getClass().getClassLoader().getResource(JASPER_FORM_PARTS_SUBREPORT);
        URL selectionValueSubreportURL = this.getClass().getClassLoader().getResource(
                JASPER_SELECTION_VALUE_SUBREPORT);

        Map<String, Object> parameters = new HashMap<String, Object>();

        // clinic name parameter presented on header
        fillClinicParameters(parameters);
        fillPatientParameters(parameters);

        // printed date time
        parameters.put("printedDateTime", DateField.getDateTimeFormat().format(new Date()));
        // Subreports are handed over as URL strings so the master report loads them itself; the
        // parts and selection subreports are the same for both layouts.
        parameters.put("formReportURL", subreportURL.toExternalForm());
        parameters.put("selectionValueSubreportURL", selectionValueSubreportURL.toExternalForm());
        parameters.put("formPartsSubreportURL", formPartsSubreportURL.toExternalForm());

        FormEntryAdapter[] formAdapters = new FormEntryAdapter[mFormEntries.length];
        for (int i = 0; i < mFormEntries.length; i++) {
            FormEntry nextEntry = mFormEntries[i];
            // The type at each index must belong to the entry at that index, and mFormTypes must
            // be at least as long as mFormEntries.
            FormType nextType = mFormTypes[i];
            formAdapters[i] = new FormEntryAdapter(mElementTypes, nextEntry, nextType);
        }

        return JasperFillManager.fillReport(masterReport, parameters, new JRBeanArrayDataSource(formAdapters));
    }

    private void fillClinicParameters(final Map<String, Object> parameters) {
        // Without a location, the clinic parameters are left out of the map rather than set to
        // null.
        if (mLocation != null) {
            Address address = PrintBuilderUtilities.calculateOrganizationAddressToPrint(mLocation);
            parameters.put("clinicName", PrintBuilderUtilities.calculateOrganizationNameToPrint(mLocation));
            parameters.put("clinicStreetAddress", getClinicStreetAddress(address));
            parameters.put("clinicCityAddress", getClinicCityAddress(address));
            parameters.put("clinicCountry", getClinicCountry(address));
        }
    }

    private void fillPatientParameters(final Map<String, Object> parameters) {
        // Without a patient name, the name parameters are left out of the map.
        if (mPatientName != null) {
            parameters.put("patientNameFirst", mPatientName.getFirst());
            parameters.put("patientNameMiddle", mPatientName.getMiddle());
            parameters.put("patientNameLast", mPatientName.getLast());
        }
    }

    private String getClinicStreetAddress(final Address address) {
        return PrintBuilderUtilities.renderStreetAddress(address);
    }

    private String getClinicCityAddress(final Address address) {
        return PrintBuilderUtilities.renderCityAddress(address);
    }

    private String getClinicCountry(final Address address) {
        StringBuffer countryLine = new StringBuffer(50);
        // StringBuffer.append turns a null country into the text null.
        countryLine.append(address.getCountry());
        return countryLine.toString();
    }
}
