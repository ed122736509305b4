/*
 * Edits a form type as a name plus an ordered list of parts (headings, elements and spaces), each
 * wrapped in a FormPartGuiBinding and drawn by a FormLayoutPanel that shares mPartBindingsModel.
 * The IActionPanel methods form a sequence: initBeforeData builds the widgets and then wires
 * listeners to them, getDataInBackground loads the type (when a key was given) and the element
 * types, initAfterData turns the loaded parts into bindings, getEditErrorMessage checks the input,
 * and issueActionRequest sends a create or an update. The model order is the part order that gets
 * saved. mPartBindingsTable maps each binding's text component back to its binding so that mouse
 * clicks can find it, and mSelectedBindingIndex tracks the highlighted entry.
 */
package com.dordenia.client.form;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.lookandfeel.HospitalLookAndFeel;
import com.dordenia.remote.form.ElementEntry;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.FormElement;
import com.dordenia.remote.form.FormHeading;
import com.dordenia.remote.form.FormPart;
import com.dordenia.remote.form.FormSpace;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormTypePanel extends JPanel implements IActionPanel
{
    private JCheckBox mShowSelectionGuidesCheckBox;
    FormLayoutPanel mFormLayoutPanel;
    private JButton mEditButton;
    private JButton mAddSpaceButton;
    private JButton mDeleteButton;
    private JButton moveDownButton;
    private JButton moveUpButton;
    private JButton mAddElementButton;
    private JButton mAddHeadingButton;
    private JTextField mNameField;

    /**
     * Null means a new type is being created: no type is fetched, and issueActionRequest sends a
     * create instead of an update.
     */
    private FormTypeDBKey mDisplayKey;
    /**
     * Set only when a key was given and the fetch succeeded. Its presence decides between create
     * and update.
     */
    private FormType mDisplayedType;
    /**
     * Filled by getDataInBackground and handed to every binding this panel builds.
     */
    ElementType[] mElementTypes=null;
    /**
     * Index into mPartBindingsModel of the highlighted binding, or -1 when none is selected. Move,
     * edit and delete act on it.
     */
    int mSelectedBindingIndex=-1;
    /**
     * The same model instance is given to FormLayoutPanel, and its order is the part order saved
     * by issueActionRequest.
     */
    DefaultListModel mPartBindingsModel=new DefaultListModel();
    /**
     * Keyed by each binding's text component, so add, insert and remove must keep it in step with
     * the model.
     */
    Hashtable<Component,FormPartGuiBinding> mPartBindingsTable=new Hashtable<Component,FormPartGuiBinding>(89);

    public FormTypePanel(FormTypeDBKey key)
    {
        mDisplayKey=key;
    }

    public FormTypePanel()
    {
        this(null);
    }

    public void initBeforeData()
    {
        createLayout();
        addListeners();
    }

    private void createLayout()
    {
        // Column 2 holds the label and buttons and column 4 grows to hold the name field and the
        // form preview. Controls sit on the even rows 2 to 16, row 18 takes the extra height, and
        // row 20 holds the check box.
        setLayout(new FormLayout(new ColumnSpec[]
        {FormFactory.RELATED_GAP_COLSPEC,
         FormFactory.PREF_COLSPEC,
         FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
         new ColumnSpec("default:grow(1.0)"),
         FormFactory.RELATED_GAP_COLSPEC,},
            new RowSpec[]
            {FormFactory.RELATED_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.PARAGRAPH_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.NARROW_LINE_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.NARROW_LINE_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.NARROW_LINE_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.NARROW_LINE_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.NARROW_LINE_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.NARROW_LINE_GAP_ROWSPEC,
             FormFactory.DEFAULT_ROWSPEC,
             FormFactory.RELATED_GAP_ROWSPEC,
             new RowSpec("default:grow(1.0)"),
             FormFactory.RELATED_GAP_ROWSPEC,
             FormFactory.PREF_ROWSPEC,
             FormFactory.RELATED_GAP_ROWSPEC,}));

        // ---- nameLabel ----
        JLabel nameLabel=new JLabel();
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText("Name:");
        add(nameLabel,new CellConstraints(2,2));

        // ---- mAddHeadingButton ----
        mAddHeadingButton=ButtonManager.createButton("");
        mAddHeadingButton.setText("Add Heading");
        add(mAddHeadingButton,new CellConstraints(2,4));

        // ---- mAddElementButton ----
        mAddElementButton=ButtonManager.createButton("");
        mAddElementButton.setText("Add Element");
        add(mAddElementButton,new CellConstraints(2,6));

        // ---- moveUpButton ----
        moveUpButton=ButtonManager.createButton("");
        moveUpButton.setText("Move Up");
        add(moveUpButton,new CellConstraints(2,10));

        // ---- moveDownButton ----
        moveDownButton=ButtonManager.createButton("");
        moveDownButton.setText("Move Down");
        add(moveDownButton,new CellConstraints(2,12));

        // ---- mDeleteButton ----
        mDeleteButton=ButtonManager.createButton("");
        mDeleteButton.setText("Delete");
        add(mDeleteButton,new CellConstraints(2,16));
        add(mNameField=new JTextField(),new CellConstraints(4,2));

        JScrollPane scrollPane=new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Spans 15 rows starting at row 4 (rows 4 to 18), so the preview ends on the growing row
        // and takes the panel's extra height.
        add(scrollPane,new CellConstraints(4,4,1,15));
        mFormLayoutPanel=new FormLayoutPanel(mPartBindingsModel);
        scrollPane.setViewportView(mFormLayoutPanel);

        // ---- mAddSpaceButton ----
        mAddSpaceButton=ButtonManager.createButton("");
        mAddSpaceButton.setText("Add Space");
        add(mAddSpaceButton,new CellConstraints(2,8));

        // ---- mEditButton ----
        mEditButton=ButtonManager.createButton("");
        mEditButton.setText("Edit");
        add(mEditButton,new CellConstraints(2,14));

        // ---- mShowSelectionGuidesCheckBox ----
        mShowSelectionGuidesCheckBox=new JCheckBox();
        mShowSelectionGuidesCheckBox.setText("Show Selection Guides");
        add(mShowSelectionGuidesCheckBox,new CellConstraints(4,20,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        mShowSelectionGuidesCheckBox.setSelected(false);
    }

    /**
     * Appends to the end of the model and registers the text component so a click on it selects
     * this binding.
     */
    void addPartBinding(FormPartGuiBinding binding)
    {
        mPartBindingsModel.addElement(binding);
        Component comp=binding.getTextComponent();
        mPartBindingsTable.put(comp,binding);
    }

    void insertPartBinding(int index,FormPartGuiBinding binding)
    {
        mPartBindingsModel.add(index,binding);
        Component comp=binding.getTextComponent();
        mPartBindingsTable.put(comp,binding);
    }

    /**
     * Detaches the binding's ordinal, editor and text components from the layout panel,
     * unregisters the text component and drops the entry from the model. mSelectedBindingIndex is
     * left unchanged, so callers must reselect or unselect afterwards.
     */
    void removePartBinding(int index)
    {
        FormPartGuiBinding binding=(FormPartGuiBinding)mPartBindingsModel.elementAt(index);
        if (binding.getOrdinalComponent()!=null)
        {
            mFormLayoutPanel.remove(binding.getOrdinalComponent());
        }
        if (binding.getEditorComponent()!=null)
        {
            mFormLayoutPanel.remove(binding.getEditorComponent());
        }
        Component textComp=binding.getTextComponent();
        if (textComp!=null)
        {
            mFormLayoutPanel.remove(binding.getTextComponent());
            mPartBindingsTable.remove(textComp);
        }
        mPartBindingsModel.remove(index);
    }

    /**
     * Removing and reinserting at the same index rebuilds the components after an edit. The table
     * is rekeyed with the text component that exists after refreshUIComponents, not the old one.
     */
    void refreshPartBinding(int index,FormPartGuiBinding binding)
    {
        removePartBinding(index);
        binding.refreshUIComponents();
        insertPartBinding(index,binding);
    }

    /**
     * The size check covers a stale index: after deleting the last of 3 bindings the index is
     * still 2 but the size is 2, so only the reset happens.
     */
    void unselectBinding()
    {
        if (mSelectedBindingIndex>=0)
        {
            JComponent c=null;
            if (mSelectedBindingIndex<mPartBindingsModel.size())
            {
                FormPartGuiBinding binding=(FormPartGuiBinding)mPartBindingsModel.elementAt(mSelectedBindingIndex);
                c=binding.getTextComponent();
                c.setOpaque(false);
            }
            repaint();
            mSelectedBindingIndex=-1;
        }
    }

    /**
     * The index is recomputed with indexOf, so it stays correct after a move; a binding that is
     * not in the model gives -1. A null binding, from a click on no registered text component,
     * leaves nothing selected.
     */
    void selectBinding(FormPartGuiBinding binding)
    {
        if (binding!=null)
        {
            mSelectedBindingIndex=mPartBindingsModel.indexOf(binding);
            JComponent c=binding.getTextComponent();
            if (c!=null)
            {
                c.setBackground(HospitalLookAndFeel.WARNING_COLOR);
                c.setOpaque(true);
                repaint();
            }
        }
    }

    private void addListeners()
    {
        // Each click clears the old selection first. Clicks on empty space, or on ordinal or
        // editor components, find no table entry, so nothing ends up selected.
        mFormLayoutPanel.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e)
            {
                unselectBinding();
                JComponent layoutPanel=(JComponent)e.getSource();
                JComponent c=(JComponent)layoutPanel.getComponentAt(e.getPoint());
                FormPartGuiBinding binding=mPartBindingsTable.get(c);
                selectBinding(binding);
            }
        });

        mAddHeadingButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                FormHeadingPanel panel=new FormHeadingPanel();
                IAfterAction afterAction=new AfterActionAdapter(){
                    // The dialog's response detail carries the new part, which is added at the end
                    // without an element entry.
                    public void performSuccessUIAction(RequestResponse actionResponse)
                    {
                        FormPart part=(FormPart)actionResponse.getDetail();
                        FormPartGuiBinding binding=new FormPartGuiBinding(mElementTypes,part,null,true);
                        addPartBinding(binding);
                        validate();
                    }
                };
                new ActionPanelDialog((Dialog)getTopLevelAncestor(),"Add Heading",panel,afterAction);
            }
        });
        mAddElementButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                FormElementPanel panel=new FormElementPanel();
                IAfterAction afterAction=new AfterActionAdapter(){
                    public void performSuccessUIAction(RequestResponse actionResponse)
                    {
                        FormPart part=(FormPart)actionResponse.getDetail();
                        // Elements get a fresh ElementEntry, and the window is packed afterwards
                        // so it can grow to fit the new row.
                        FormPartGuiBinding binding=new FormPartGuiBinding(mElementTypes,part,new ElementEntry(),true);
                        addPartBinding(binding);
                        validate();
                        ((Window)getTopLevelAncestor()).pack();
                    }
                };
                new ActionPanelDialog((Dialog)getTopLevelAncestor(),"Add Element",panel,afterAction);
            }
        });
        mAddSpaceButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // Spaces need no dialog: the part is built locally and appended at once.
                FormSpace part=new FormSpace(true,false);
                FormPartGuiBinding binding=new FormPartGuiBinding(mElementTypes,part,null,true);
                addPartBinding(binding);
                validate();
            }
        });
        moveUpButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if (mSelectedBindingIndex>=0)
                {
                    // At index 0 there is nothing above, so nothing moves. Otherwise, for example
                    // with index 3, the binding is removed and reinserted at 2, and selectBinding
                    // then sets the index to 2.
                    if (mSelectedBindingIndex!=0)
                    {
                        int index=mSelectedBindingIndex;
                        FormPartGuiBinding binding=(FormPartGuiBinding)mPartBindingsModel.elementAt(index);
                        removePartBinding(index);
                        insertPartBinding(--index,binding);
                        selectBinding(binding);
                        validate();
                    }
                    validate();
                }
                else
                {
                    ExceptionHandler.showMessage(getTopLevelAncestor(),"nothing selected");
                }
            }
        });
        moveDownButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if (mSelectedBindingIndex>=0)
                {
                    // The last entry, at size minus one, cannot move down. Index 1 of 4 becomes 2.
                    if (mSelectedBindingIndex<mPartBindingsModel.getSize()-1)
                    {
                        int index=mSelectedBindingIndex;
                        FormPartGuiBinding binding=(FormPartGuiBinding)mPartBindingsModel.elementAt(index);
                        removePartBinding(index);
                        insertPartBinding(++index,binding);
                        selectBinding(binding);
                        validate();
                    }
                    validate();
                }
                else
                {
                    ExceptionHandler.showMessage(getTopLevelAncestor(),"nothing selected");
                }
            }
        });
        mEditButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if (mSelectedBindingIndex>=0)
                {
                    // The index and binding are captured as finals because the after-action runs
                    // later, when the dialog succeeds, and refreshes that same slot.
                    final int index=mSelectedBindingIndex;
                    final FormPartGuiBinding binding=(FormPartGuiBinding)mPartBindingsModel.elementAt(index);
                    FormPart part=binding.getFormPart();
                    if (part instanceof FormHeading)
                    {
                        FormHeadingPanel panel=new FormHeadingPanel((FormHeading)part);
                        IAfterAction afterAction=new AfterActionAdapter(){
                            public void performSuccessUIAction(RequestResponse actionResponse)
                            {
                                refreshPartBinding(index,binding);
                                validate();
                                repaint();
                            }
                        };
                        new ActionPanelDialog((Dialog)getTopLevelAncestor(),"Edit Heading",panel,afterAction);
                    }
                    else if (part instanceof FormElement)
                    {
                        FormElementPanel panel=new FormElementPanel((FormElement)part);
                        IAfterAction afterAction=new AfterActionAdapter(){
                            public void performSuccessUIAction(RequestResponse actionResponse)
                            {
                                refreshPartBinding(index,binding);
                                validate();
                                repaint();
                            }
                        };
                        new ActionPanelDialog((Dialog)getTopLevelAncestor(),"Edit Element",panel,afterAction);
                    }
                    else
                    {
                        // Any part that is neither a heading nor an element, such as a space, has
                        // no editor dialog.
                        ExceptionHandler.showMessage(getTopLevelAncestor(),"can not be edited");
                    }
                }
                else
                {
                    ExceptionHandler.showMessage(getTopLevelAncestor(),"nothing selected");
                }
            }
        });
        mDeleteButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                if (mSelectedBindingIndex>=0)
                {
                    // Removal happens before unselectBinding, so that call may clear the opacity
                    // of the binding that slid into the slot, which was not highlighted, or skip
                    // that step when the last entry was deleted.
                    removePartBinding(mSelectedBindingIndex);
                    unselectBinding();
                    validate();
                }
                else
                {
                    ExceptionHandler.showMessage(getTopLevelAncestor(),"nothing selected");
                }
            }
        });

        // Copied to a final local so the anonymous listener can read the check box.
        final JCheckBox checkBox=mShowSelectionGuidesCheckBox;
        mShowSelectionGuidesCheckBox.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e)
            {
                /* Toggle the showing of selection guides between on and off */
                mFormLayoutPanel.setShowSelectionGuides(checkBox.isSelected());
                mFormLayoutPanel.repaint();
            }
        });

    }

    /**
     * A failed type fetch returns at once, before the element types are requested. On success the
     * element-types response is returned, and with a null key it is the only request made.
     */
    public RequestResponse getDataInBackground()
    {
        if (mDisplayKey!=null)
        {
            RequestResponse response=FormClient.getFormType(mDisplayKey);
            if (!response.isOkay())
            {
                return response;
            }
            mDisplayedType=(FormType)response.getDetail();
        }

        RequestResponse response=FormClient.getElementTypes();
        if (!response.isOkay())
        {
            return response;
        }
        mElementTypes=(ElementType[])response.getDetail();
        return response;
    }

    public Object getDisplayedItem()
    {
        return mDisplayedType;
    }

    /**
     * A null result means the input is valid. The part count is checked first, so an empty form
     * with a blank name reports "form is empty".
     */
    public String getEditErrorMessage()
    {
        if (mPartBindingsModel.size()==0)
        {
            return "form is empty";
        }
        if (mNameField.getText().trim().length()==0)
        {
            return "missing name";
        }
        return null;
    }

    public JComponent getComponent()
    {
        return this;
    }

    /**
     * Each loaded part gets its own new ElementEntry. When creating a new type there is nothing to
     * load and the panel starts empty.
     */
    public void initAfterData()
    {
        if (mDisplayedType!=null)
        {
            mNameField.setText(mDisplayedType.getName());
            FormPart[] parts=mDisplayedType.getParts();
            for (int i=0;i<parts.length;i++)
            {
                FormPartGuiBinding binding=new FormPartGuiBinding(mElementTypes,parts[i],new ElementEntry(),true);
                addPartBinding(binding);
            }
        }
        else
        {
            return;
        }
    }

    /**
     * The name is trimmed, so "  Intake " is saved as "Intake". Parts are collected in model
     * order, so the on-screen order is the saved order.
     */
    public RequestResponse issueActionRequest()
    {
        String name=mNameField.getText().trim();
        FormPart[] parts=new FormPart[mPartBindingsModel.size()];
        for (int i=0;i<parts.length;i++)
        {
            parts[i]=((FormPartGuiBinding)mPartBindingsModel.elementAt(i)).getFormPart();
        }
        if (mDisplayedType==null)
        {
            FormType prenatalType=new FormType(name,parts);
            ClientRequest cr=new FormCRG.CreateFormTypeCR(prenatalType);
            return FormClient.updateFormTypes(cr);
        }
        else
        {
            // Update changes the loaded FormType in place, and its element IDs are recomputed from
            // the new part list before it is sent.
            mDisplayedType.setName(name);
            mDisplayedType.setParts(parts);
            mDisplayedType.updateElementIDs();
            ClientRequest cr=new FormCRG.UpdateFormTypeCR(mDisplayedType);
            return FormClient.updateFormTypes(cr);
        }
    }

}
