/*
 * Lets the user pick one or more form types from a two-list chooser and returns the picked keys as
 * the payload of an action request. The calls run in a fixed order. initBeforeData builds the
 * panel and an empty DualListPane, getDataInBackground fetches all form type keys into a field,
 * and initAfterData fills the pane with those keys and preselects the defaults given to the
 * constructor. getEditErrorMessage reports an error for an empty selection, and issueActionRequest
 * wraps the selected keys in a RequestResponse.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.DualListPane;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class FormTypeSelectionView implements IActionPanel {
    private JPanel mPanel;
    private DualListPane mDualListPane;
    /**
     * Filled by getDataInBackground and null until that call succeeds. initAfterData needs it
     * non-null, because Arrays.asList on a null array throws NullPointerException.
     */
    private FormTypeDBKey[] mFormTypeKeys;
    /**
     * Keys preselected in the right-hand list. Null when the no-argument constructor is used, and
     * passed to setOptions as is.
     */
    private FormTypeDBKey[] mDefaultFormTypeKeys;

    public FormTypeSelectionView(final FormTypeDBKey[] defaultFormTypeKeys) {
        mDefaultFormTypeKeys = defaultFormTypeKeys;
    }

    public FormTypeSelectionView() {
        this(null);
    }

    public void initBeforeData() {
        mPanel = new JPanel();
        // One growing column and one growing row between related gaps, so the dual list fills the
        // panel inside a margin. The cell "2, 2" used below is that middle cell.
        mPanel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),
                FormFactory.RELATED_GAP_COLSPEC
            }, new RowSpec[] {
                FormFactory.RELATED_GAP_ROWSPEC,
                RowSpec.decode("default:grow"),
                FormFactory.RELATED_GAP_ROWSPEC
            }));
        // The same empty list serves as both initial lists; the real options arrive later through
        // setOptions in initAfterData.
        List<FormTypeDBKey> emptyList = new ArrayList<>();
        ListCellRenderer renderer = new NamedListCellRenderer(30);
        mDualListPane = new DualListPane("Available Form Types", "Selected", emptyList, emptyList, renderer,
                                         DBKey.BY_NAME_ASCENDING, false) {
            // Overrides the pane's option equality so two keys compare with DBKey.equals. Any pair
            // that is not two DBKeys counts as unequal, even the same object.
            protected boolean equals(Object optionA, Object optionB) {
                if (optionA instanceof DBKey && optionB instanceof DBKey) {
                    return ((DBKey)optionA).equals((DBKey)optionB);
                } else {
                    return false;
                }
            }
            
            // Builds the left-hand list as every option minus the selected ones, removing each
            // selected key through DBKey.removeElement. For example, options A, B, C with B
            // selected yield A, C. Every selected entry is cast to DBKey.
            protected Object[] createAvailableOptions(final Collection allOptions, final Object[] selectedOptions) {
                List<Object> availableList = new ArrayList<>(allOptions);
                for (Object next : selectedOptions) {
                    DBKey nextKey = (DBKey)next;
                    DBKey.removeElement(availableList, nextKey);
                }
                return availableList.toArray();
            }
        };
        mPanel.add(mDualListPane, "2, 2");
    }
    
    /**
     * Must run after getDataInBackground has loaded mFormTypeKeys.
     */
    public void initAfterData() {
        mDualListPane.setOptions(Arrays.asList(mFormTypeKeys), mDefaultFormTypeKeys);
    }

    /**
     * Returns an OTHER_ERROR response when FormClient gives null and a default response otherwise,
     * so an empty array counts as success.
     */
    public RequestResponse getDataInBackground() {
        mFormTypeKeys = FormClient.getFormTypeKeys();
        if (mFormTypeKeys == null) {
            return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load form types");
        } else {
            return new RequestResponse();
        }
    }

    public JComponent getComponent() {
        return mPanel;
    }

    public Object getDisplayedItem() {
        return null;
    }
    
    /**
     * Copies the pane's selection into a typed array in iteration order. An empty selection gives
     * a zero-length array, not null.
     */
    private FormTypeDBKey[] getSelectedKeys() {
        final Collection<?> selectedList = mDualListPane.getSelected();
        FormTypeDBKey[] keys = new FormTypeDBKey[selectedList.size()];
        int index = 0;
        for (Object next : selectedList) {
            keys[index++] = (FormTypeDBKey)next;
        }
        return keys;
    }

    /**
     * Returns null when at least one key is selected, otherwise the message text.
     */
    public String getEditErrorMessage() {
        FormTypeDBKey[] keys = getSelectedKeys();
        if (ArrayUtilities.isEmpty(keys)) {
            return "must select at least one form type";
        } else {
            return null;
        }
    }
    
    /**
     * The selected keys become the response payload. The empty-selection check lives only in
     * getEditErrorMessage.
     */
    public RequestResponse issueActionRequest() {
        return new RequestResponse(getSelectedKeys());
    }
}
