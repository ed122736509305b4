/*
 * Lists schedule annotations and offers add, edit and delete through action buttons and a pop-up
 * menu. Add and edit open an ActionPanelDialog around an AvailabilityReasonPanel, while delete
 * asks the user to confirm and then calls the server through a threaded action. The list is
 * reloaded from UtilityClient when a matching cache event arrives, and the earlier selection is
 * kept.
 */
package com.dordenia.client.custom;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.action.AddObjectAction;
import com.dordenia.client.custom.action.EditObjectAction;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.resource.ScheduleAnnotationDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class AvailabilityReasonListPanel extends PopUpListPanel {
    private static final long serialVersionUID = 1L;

    public AvailabilityReasonListPanel() {
        super(new NamedListCellRenderer(30));
    }

    protected InternalPopUpMenu createItemSelectedMenu(Object item) {
        InternalPopUpMenu menu = new InternalPopUpMenu();
        menu.add(createAddAction());
        menu.add(createEditAction());
        menu.add(createDeleteAction());
        return menu;
    }

    /**
     * With nothing selected only add is offered, since edit and delete both read the selected
     * value.
     */
    protected Action[] createNoItemSelectedActions() {
        return new Action[] { createAddAction() };
    }

    protected Action[] createItemSelectedActions(Object item) {
        return new Action[] { createAddAction(), createEditAction(), createDeleteAction() };
    }

    protected Action createAddAction() {
        return new AddObjectAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                AvailabilityReasonPanel panel = new AvailabilityReasonPanel();
                ActionPanelDialog.createInstance(AvailabilityReasonListPanel.this, "Create Label and Colour", panel,
                    null);
            }
        };
    }

    protected Action createEditAction() {
        return new EditObjectAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // The selection is cast to ScheduleAnnotation; AvailabilityReasonPanel changes
                // this same object in place when the edit is saved.
                ScheduleAnnotation reason = (ScheduleAnnotation)getList().getSelectedValue();
                AvailabilityReasonPanel panel = new AvailabilityReasonPanel(reason);
                ActionPanelDialog.createInstance(AvailabilityReasonListPanel.this, "Edit Label and Colour", panel, null);
            }
        };
    }

    protected Action createDeleteAction() {
        Icon deleteIcon = ClientConfigurationAdapter.getFullIcon("icon.delete");
        return new AbstractThreadedAction(this, "Delete", deleteIcon) {
            private static final long serialVersionUID = 1L;
            // Holds the annotation chosen at confirmation time so that the background delete acts
            // on that object rather than on whatever is selected later.
            ScheduleAnnotation mReason;

            public RequestResponse beforeBackgroundThread(ActionEvent e) {
                mReason = (ScheduleAnnotation)getList().getSelectedValue();
                int confirmation = DeleteConfirmationDialog.show(mReason.getName(),
                    AvailabilityReasonListPanel.this);
                // A result of 0 from the confirmation dialog means go ahead; any other value
                // yields a CANCELLED_BY_USER response instead of a plain one.
                if (confirmation == 0) {
                    return new RequestResponse();
                }
                else {
                    return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
                }
            }

            public RequestResponse inBackgroundThread(ActionEvent e) throws Exception {
                RequestResponse response = UtilityClient.deleteScheduleAnnotation(mReason);
                return response;
            }

            public void afterBackgroundThread(ActionEvent e) {

            }
        };
    }

    /**
     * Reacts to events whose type key is a ScheduleAnnotationDBKey, and to any event whose event
     * type is 1. The selected value is saved before setListItems replaces the contents and is set
     * again afterwards, then the enclosing Frame is repainted.
     */
    public void cacheChanged(final CacheEvent event) {
        if (event.getTypeKey() instanceof ScheduleAnnotationDBKey || event.getEventType() == 1) {
            Object item = getSelectedValue();
            setListItems(UtilityClient.getScheduleAnnotations(true));
            if (item != null) {
                setSelectedValue(item);
            }

            UIUtils.searchParent(this, Frame.class).repaint();
        }
    }
}
