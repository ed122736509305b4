/*
 * A Swing panel that creates or edits one form entry for an owner. It can start a new entry from a
 * form type key, or show an existing entry either for editing or as a template pasted into a new
 * entry. Fields are built in initBeforeData, and getDataInBackground fetches the element types and
 * the stored entry. initAfterData then fills the header fields and calls renderFormType, which
 * builds one FormPartGuiBinding per form part. Those bindings are shared through a list model with
 * FormLayoutPanel. getEditErrorMessage validates the screen, and issueActionRequest then sends a
 * create or update request.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormEntry;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormEntryPanel extends JPanel implements IActionPanel
{
    /**
     * Key of the stored entry to show; null means a brand-new entry, which turns on binding
     * default values and the create path in issueActionRequest.
     */
    private FormEntryDBKey mDisplayKey;
    private FormEntry mDisplayedEntry;
    private FormTypeDBKey[] mFormTypeKeys;
    /**
     * Form type to render; set by the second constructor for new entries and replaced by the
     * stored entry's type in initAfterData.
     */
    private FormTypeDBKey mFormTypeKey;
    private IFormEntryOwnerDBKey mOwnerKey;
    /**
     * When true, the stored entry is only a template: it is never locked, the checkbox starts
     * cleared, the default day replaces its date, and a new entry is created rather than the old
     * one updated.
     */
    private boolean mPastingFormEntries;

    /**
     * Only stores the arguments; no components exist until initBeforeData runs.
     */
    public FormEntryPanel(IFormEntryOwnerDBKey ownerKey,
            FormEntryDBKey key,
            boolean isPastingFormEntries,
            DayDate defaultEffectiveDay)
    {
        mOwnerKey = ownerKey;
        mDisplayKey = key;
        mPastingFormEntries = isPastingFormEntries;
        mDefaultEffectiveDay = defaultEffectiveDay;
    }

    /**
     * Used for a new entry of the given type, so the display key is null and nothing is pasted.
     */
    public FormEntryPanel(IFormEntryOwnerDBKey ownerKey,
            DayDate defaultEffectiveDay,
            FormTypeDBKey typeKey)
    {
        this(ownerKey, null, false, defaultEffectiveDay);
        mFormTypeKey = typeKey;
    }

    @Override
    public void initBeforeData()
    {
        createLayout();

        // add the listeners
        addListeners();

    }

    private DateField mEffectiveDateField;

    /**
     * Day shown for new and pasted entries; for a new entry a null value falls back to today.
     */
    private DayDate mDefaultEffectiveDay;


    private JCheckBox mCompleteCheckBox;
    /**
     * Shares mPartBindingsModel, so bindings added to or removed from the model are the ones this
     * panel lays out.
     */
    FormLayoutPanel mFormLayoutPanel;

    /**
     * Row 2 holds the date (column 4, which grows) and the complete checkbox (column 7); the
     * scroll pane starts at column 2, row 4 and spans 6 columns and 2 rows, filling the growing
     * row.
     */
    private void createLayout()
    {
        FormLayout layout = new FormLayout(
                new ColumnSpec[]
                { FormFactory.UNRELATED_GAP_COLSPEC,
                        FormFactory.PREF_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        ColumnSpec.decode("pref:grow"),
                        FormFactory.PREF_COLSPEC,
                        FormFactory.RELATED_GAP_COLSPEC,
                        FormFactory.PREF_COLSPEC,
                        FormFactory.UNRELATED_GAP_COLSPEC
                },

                new RowSpec[]
                { FormFactory.UNRELATED_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.PARAGRAPH_GAP_ROWSPEC,
                        RowSpec.decode("center:pref:grow"),
                        FormFactory.UNRELATED_GAP_ROWSPEC
                });
        setLayout(layout);

        JLabel effectiveLabel = new JLabel();
        effectiveLabel.setText("Provided:");
        add(effectiveLabel, new CellConstraints(2, 2));

        mEffectiveDateField = new DateField(true, false);
        add(mEffectiveDateField, new CellConstraints(4, 2,
                CellConstraints.LEFT,
                CellConstraints.DEFAULT));

        JLabel completeLabel = new JLabel();
        completeLabel.setText("Complete:");
        add(completeLabel, new CellConstraints(5, 2));

        mCompleteCheckBox = new JCheckBox();
        mCompleteCheckBox.setSelected(false);
        add(mCompleteCheckBox, new CellConstraints(7, 2,
                CellConstraints.LEFT,
                CellConstraints.DEFAULT));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(scrollPane, new CellConstraints(2, 4, 6, 2));

        // The model is assigned by its field initializer before any constructor body runs, so it
        // is non-null here.
        mFormLayoutPanel = new FormLayoutPanel(mPartBindingsModel);

        scrollPane.setViewportView(mFormLayoutPanel);
    }

    private void addListeners()
    {
        final JCheckBox completeCheckBox = mCompleteCheckBox;

        // Fires only on user clicks; JCheckBox.setSelected raises no ActionEvent, so programmatic
        // changes elsewhere do not reach the completion listeners.
        mCompleteCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                notifyCompletionStateChangeListeners(
                        completeCheckBox.isSelected());
            }
        });

    }

    /**
     * Holds the bindings in form-part order, since renderFormType appends one per part.
     */
    private DefaultListModel mPartBindingsModel = new DefaultListModel();

    /**
     * Same bindings keyed by each one's text component; a second binding with the same component
     * replaces the first mapping.
     */
    private Hashtable<Component, FormPartGuiBinding> mPartBindingsTable =
        new Hashtable<Component, FormPartGuiBinding>(89);

    void addPartBinding(FormPartGuiBinding binding)
    {
        mPartBindingsModel.addElement(binding);

        // register the text component
        Component comp = binding.getTextComponent();

        mPartBindingsTable.put(comp, binding);
    }

    void insertPartBinding(int index, FormPartGuiBinding binding)
    {
        mPartBindingsModel.add(index, binding);

        // register the text component
        Component comp = binding.getTextComponent();

        mPartBindingsTable.put(comp, binding);
    }

    /**
     * Takes the binding's ordinal, editor and text components out of the layout panel and
     * unregisters the text component before dropping it from the model; index must be valid for
     * elementAt.
     */
    void removePartBinding(int index)
    {
        FormPartGuiBinding binding = (FormPartGuiBinding) mPartBindingsModel
                .elementAt(index);

        if (binding.getOrdinalComponent() != null)
        {
            mFormLayoutPanel.remove(binding.getOrdinalComponent());
        }

        if (binding.getEditorComponent() != null)
        {
            mFormLayoutPanel.remove(binding.getEditorComponent());
        }

        Component textComp = binding.getTextComponent();

        if (textComp != null)
        {
            mFormLayoutPanel.remove(textComp);

            // unregister
            mPartBindingsTable.remove(textComp);
        }

        mPartBindingsModel.remove(index);
    }

    /**
     * Filled by getDataInBackground and handed to every binding, so it must be loaded before
     * renderFormType runs.
     */
    private ElementType[] mElementTypes = null;

    /**
     * Stops at the first failed request and returns it; a new entry needs only the element types
     * and returns a fresh response without fetching an entry.
     */
    public RequestResponse getDataInBackground()
    {

        RequestResponse response = FormClient.getElementTypes();

        if (!response.isOkay())
        {
            return response;
        }

        mElementTypes = (ElementType[]) response.getDetail();

        if (mDisplayKey == null)
        {
            return new RequestResponse();
        }

        response = FormClient.getFormEntry(mDisplayKey);

        if (!response.isOkay())
        {
            return response;
        }

        mDisplayedEntry = (FormEntry) response.getDetail();

        return response;
    }

    @Override
    public Object getDisplayedItem()
    {
        return mDisplayedEntry;
    }

    /**
     * Returns the first problem found, or null when the edit may be saved: missing date, then any
     * binding error, then a future date on a complete entry that the user cancels.
     */
    @Override
    public String getEditErrorMessage()
    {
        DayDate effectiveDay = mEffectiveDateField.getDayDate();

        if (effectiveDay == null)
        {
            return "no effective date";
        }

        // test each binding in turn
        boolean isMarkedComplete = mCompleteCheckBox.isSelected();

        // Hashtable enumeration does not follow part order, so with several invalid parts the one
        // reported is not necessarily the first on screen.
        for (Enumeration<FormPartGuiBinding> e = mPartBindingsTable
                .elements(); e.hasMoreElements();)
        {
            FormPartGuiBinding binding = e.nextElement();

            String msg = binding.getErrorMessage(isMarkedComplete);

            if (msg != null)
            {
                return msg;
            }
        }

        // ask the user to confirm a future date for complete forms
        if (isMarkedComplete)
        {
            // Only complete entries are checked; for example, a date one day after today on a
            // complete entry brings up the dialog, while the same date on an incomplete one
            // passes.
            if (effectiveDay.after(new DayDate(new Date())))
            {
                String msg = "Provded date is in the future.  Proceed?";
                String title = "Confirm Future Provided Date";

                int result = JOptionPane.showConfirmDialog(this, msg, title,
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                if (result == JOptionPane.CANCEL_OPTION)
                {
                    return "future provided date";
                }
            }
        }

        return null;
    }

    @Override
    public JComponent getComponent()
    {
        return this;
    }

    /**
     * While false, renderFormType returns at once; initAfterData clears it while it sets the
     * header fields and sets it again just before rendering.
     */
    private boolean mFormTypeRenderingActive = true;

    /**
     * Rebuilds every binding for the type, reusing element entries from formEntry when one is
     * given. It links all entries through one change listener and resizes the enclosing window.
     */
    RequestResponse renderFormType(FormTypeDBKey typeKey, FormEntry formEntry)
    {
        if (!mFormTypeRenderingActive)
        {
            return new RequestResponse();
        }

        // clear the existing part bindings
        while (!mPartBindingsModel.isEmpty())
        {
            removePartBinding(0);
        }

        // render the form type contents
        RequestResponse response = FormClient.getFormType(typeKey);

        if (!response.isOkay())
        {
            return response;
        }

        final FormType formType = (FormType) response.getDetail();

        FormPart[] parts = formType.getParts();
        final FormPartGuiBinding[] bindings = new FormPartGuiBinding[parts.length];
        final ElementEntry[] entries = new ElementEntry[parts.length];

        // Only brand-new entries take default values; pasted entries have a display key and keep
        // their copied values.
        boolean useDefaultValue = mDisplayKey == null;

        for (int i = 0; i < parts.length; i++)
        {
            FormPart next = parts[i];
            ElementEntry entry = null;

            // Non-element parts get a binding with a null entry; element parts get a fresh entry,
            // the stored one, or one the stored entry creates when it has none for that element.
            if (next instanceof FormElement)
            {
                FormElement element = (FormElement) next;

                // try to extract the element entry
                // from the existing form entry
                if (formEntry == null)
                {
                    entry = new ElementEntry(element);
                }
                else
                {
                    entry = formEntry.getElementEntry(element);

                    if (entry == null)
                    {
                        entry = formEntry.createElementEntry(element);
                    }
                }
            }

            FormPartGuiBinding binding = new FormPartGuiBinding(mElementTypes,
                    parts[i], entry, useDefaultValue);

            bindings[i] = binding;
            entries[i] = entry;

            addPartBinding(binding);
        }

        // notify every binding when an element entry changes
        ChangeListener listener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                ElementEntry entry = (ElementEntry) e.getSource();

                for (int i = 0; i < bindings.length; i++)
                {
                    bindings[i].formElementEntryUpdated(formType, entries,
                            entry);
                }
            }
        };

        for (int i = 0; i < entries.length; i++)
        {
            ElementEntry next = entries[i];

            if (next != null)
            {
                next.addChangeListener(listener);

                // invoke once
                listener.stateChanged(new ChangeEvent(next));
            }
        }

        validate();
        repaint();

        // set the size based on new components
        Container parent = getTopLevelAncestor();

        if (parent instanceof Window)
        {
            Window parentWindow = (Window) parent;

            parentWindow.pack();
            parent = parent.getParent();
            parentWindow.setLocationRelativeTo(parent);
        }

        return new RequestResponse();
    }

    /**
     * Raises only the height to a 600-pixel minimum: 450 becomes 600, and 720 stays 720; width is
     * unchanged.
     */
    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();

        size.height = size.height < 600 ? 600 : size.height;

        return size;
    }

    /**
     * Shown only for copied entries while the complete box is cleared; issueActionRequest reads
     * its visibility to decide the copied flag.
     */
    private JLabel mCopiedLabel = new JLabel(
            "<html>Please be aware this is a copied form,"
                    + "<br> some of the information may have been carried over"
                    + " from the original.</html>");

    private FormTypeDBKey mPreviousTypeKey = null;

    /**
     * True for a completed stored entry that is not being pasted; all editing is disabled and
     * issueActionRequest skips saving.
     */
    private boolean mFormEntryLocked;

    /**
     * Fills the header fields from the stored entry or defaults, places the copied notice, and
     * renders the form type last so the new components get the final enabled state below.
     */
    public void initAfterData()
    {
        mFormTypeRenderingActive = false;

        if (mDisplayKey == null)
        {
            mFormEntryLocked = false;

            mFormTypeRenderingActive = true;
            mEffectiveDateField
                    .setDate(mDefaultEffectiveDay == null ? new DayDate(
                            new Date()) : mDefaultEffectiveDay);

            // render the form type
            renderFormType(mFormTypeKey, null);
        }
        else
        {
            // a completed entry is locked unless it is being pasted
            mFormEntryLocked = mDisplayedEntry.isCompleted()
                    && !mPastingFormEntries;

            mCompleteCheckBox.setSelected(mDisplayedEntry.isCompleted()
                    && !mPastingFormEntries);
            mCompleteCheckBox.setEnabled(!mFormEntryLocked);
            mEffectiveDateField.setEnabled(!mFormEntryLocked);

            mFormTypeKey = mDisplayedEntry.getFormTypeKey();

            mFormTypeRenderingActive = true;
            mEffectiveDateField
                    .setDate(mPastingFormEntries ? mDefaultEffectiveDay
                            : mDisplayedEntry.getEffectiveDay());

            if (mDisplayedEntry != null && mDisplayedEntry.getCopied())
            {
                FormLayout layout = (FormLayout) getLayout();
                // The layout has 5 rows, so the appended row is number 6 and the notice sits under
                // the date column.
                layout.appendRow(FormFactory.DEFAULT_ROWSPEC);
                add(mCopiedLabel, new CellConstraints(4, layout.getRowCount(),
                        CellConstraints.CENTER,
                        CellConstraints.DEFAULT));
                 
                mCopiedLabel.setVisible(true);   
            }
           
            

            // Keeps the copied notice in step with user clicks: hidden while complete is ticked,
            // shown again when a copied entry is unticked.
            mCompleteCheckBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (mCompleteCheckBox.isSelected())
                    {
                        mCopiedLabel.setVisible(false);
                    }
                    else if (mDisplayedEntry.getCopied()
                            && !mCompleteCheckBox.isSelected())
                    {
                        mCopiedLabel.setVisible(true);
                    }
                }
            });
            
            // Initial visibility: the notice is shown only for a copied entry whose box starts
            // cleared.
            if (mDisplayedEntry.getCopied()
                    && mCompleteCheckBox.isSelected())
            {
                 
                mCopiedLabel.setVisible(false);
            }
            else if (mDisplayedEntry.getCopied()
                    && !mCompleteCheckBox.isSelected())
            {
                mCopiedLabel.setVisible(true);
            }
            else if (!mDisplayedEntry.getCopied())
            {
                mCopiedLabel.setVisible(false);
            }
                            

            // render the form type
            renderFormType(mFormTypeKey,
                    mDisplayedEntry);
        }

        // Applied after rendering so the freshly built editors are also enabled or disabled.
        mFormLayoutPanel.setComponentsEnabled(!mFormEntryLocked);
    }

    /**
     * Chooses between three outcomes: create a new entry for new or pasted panels, return the
     * stored key unchanged when locked, or update the stored entry in place.
     */
    public RequestResponse issueActionRequest()
    {
        DayDate effectiveDay = mEffectiveDateField.getDayDate();

        if (mDisplayedEntry == null || mPastingFormEntries)
        {
            // Collects entries in model order; non-element parts carry no entry and are skipped.
            boolean completed = mCompleteCheckBox.isSelected();

            ArrayList<ElementEntry> list = new ArrayList<ElementEntry>(
                    mPartBindingsModel.size());

            for (int i = 0, n = mPartBindingsModel.size(); i < n; i++)
            {
                FormPartGuiBinding next = (FormPartGuiBinding) mPartBindingsModel
                        .elementAt(i);
                ElementEntry nextEntry = next.getElementEntry();

                if (nextEntry != null)
                {
                    list.add(nextEntry);
                }
            }

            ElementEntry[] entries = list
                    .toArray(new ElementEntry[list.size()]);

            FormEntry prenatalEntry = new FormEntry(mFormTypeKey, completed,
                    mOwnerKey, effectiveDay,
                    entries, false);

            ClientRequest cr = new FormCRG.CreateFormEntryCR(prenatalEntry);

            return FormClient.updateFormEntries(cr);
        }

        // Nothing is sent; the response carries only the existing key.
        if (mFormEntryLocked)
        {
            return new RequestResponse(mDisplayKey);
        }

        // update the form entry with screen data
        mDisplayedEntry.setEffectiveDay(effectiveDay);
        mDisplayedEntry.setCompleted(mCompleteCheckBox.isSelected());

        // if marked as complete, clear the copied flag
        if (mCompleteCheckBox.isSelected())
        {
            mDisplayedEntry.setCopied(false);
            
        }
        else if (mCopiedLabel.isVisible()
                && !mCompleteCheckBox.isSelected())
        {
            mDisplayedEntry.setCopied(true);
        }

        // save the entry
        ClientRequest cr = new FormCRG.UpdateFormEntryCR(mDisplayedEntry);

        return FormClient.updateFormEntries(cr);
    }

    /**
     * Changes the completion state shown by the panel.
     * <p>
     * The state does not get persisted until the action
     * request is issued.
     * 
     * @param isChangeToCompleteState true to mark the entry complete
     */
    void completionStateChangeRequest(boolean isChangeToCompleteState)
    {
        if (mFormEntryLocked)
        {
            return;
        }

        mCompleteCheckBox.setSelected(isChangeToCompleteState);

        mFormLayoutPanel.setComponentsEnabled(!isChangeToCompleteState);
        mEffectiveDateField.setEnabled(!isChangeToCompleteState);
    }

    boolean isCompletionState()
    {
        return mCompleteCheckBox.isSelected();
    }
    
    private ArrayList<ActionListener> mListeners = new ArrayList<ActionListener>();

    /**
     * A listener already registered is not added twice, so each click notifies it once.
     */
    void addCompletionStateChangeListener(ActionListener listener)
    {
        if (!mListeners.contains(listener))
        {
            mListeners.add(listener);
        }
    }

    void removeCompletionStateChangeListener(ActionListener listener)
    {
        mListeners.remove(listener);
    }

    /**
     * Locks the editors and date while complete, then tells each listener, passing "true" or
     * "false" as the action command.
     */
    private void notifyCompletionStateChangeListeners(boolean isComplete)
    {
        mFormLayoutPanel.setComponentsEnabled(!isComplete);
        mEffectiveDateField.setEnabled(!isComplete);

        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_FIRST,
                Boolean.toString(isComplete));

        for (ActionListener listener : mListeners)
        {
            listener.actionPerformed(event);
        }
    }
}
