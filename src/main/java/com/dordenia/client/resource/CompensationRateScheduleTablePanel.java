package com.dordenia.client.resource;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.resource.CompensationRateScheduleExtendedDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel used to render a compensation rate schedule table.
 */
public class CompensationRateScheduleTablePanel implements IActionPanel {
    /**
     * This panel is only for display. Its data and action requests carry nothing.
     */
    private JPanel mPanel;    
    private CompensationRateScheduleKeyTableControl mTableControl;    
    
    private ResourceDBKey mResourceKey;
    private CompensationRateScheduleExtendedDBKey[] mScheduleKeys;
    
    /**
     * Constructs a <code>CompensationRateScheduleTablePanel</code>.
     * @param resourceKey is the resource key.
     * @param schedKeys are the schedule keys.
     */
    public CompensationRateScheduleTablePanel(ResourceDBKey resourceKey, CompensationRateScheduleExtendedDBKey[] schedKeys){
        mResourceKey = resourceKey;
        mScheduleKeys = schedKeys;
    }
                
    /**
     * Creates the layout of the component.
     */
    private void createLayout(){
        JPanel panel = new JPanel();
        panel.setLayout(new FormLayout(
	            new ColumnSpec[] {
	                FormFactory.RELATED_GAP_COLSPEC,
	                ColumnSpec.decode("max(100dlu;pref):grow(1.0)"),
	                FormFactory.RELATED_GAP_COLSPEC,
	            },
	            new RowSpec[] {
	                FormFactory.RELATED_GAP_ROWSPEC,
	                FormFactory.DEFAULT_ROWSPEC,
	                FormFactory.RELATED_GAP_ROWSPEC,
	            }
	        ));
        
        // The table control is given a viewport height of 400.
        mTableControl = new CompensationRateScheduleKeyTableControl(400);
        // Cell 2,2 is the content cell between the gap columns and rows. It fills horizontally.
        panel.add(mTableControl.getPanel(), new CellConstraints("2, 2, 1, 1, fill, default"));
        
        mPanel = panel;
    }
    
    /**
     * Adds listeners to the components.
     */
    private void addListeners(){
    }
    
	/**
	* Returns the internal edit problem error message.
	*
	* @return the error message or null if there is no problem in the internal
	* edits.
	*/
    public String getEditErrorMessage() {
        // There are no fields to validate, so there is never an error.
        return null; // ok
    }
    
	/**
	 * Initializes the component before the client/server request is issued.
	 */
    public void initBeforeData() {
        // The layout is built here, not in the constructor. mTableControl stays null until this
        // runs, so initAfterData must come after it.
        createLayout();
        addListeners();
    }
    
	/**
	 * Gets data that is used by an issued request.
	 *
	 * @return the response from a <code>ClientRequest</code>.
	 */
    public RequestResponse getDataInBackground() {
        // Nothing is fetched, because the keys were supplied to the constructor.
        return new RequestResponse();
    }
    
    /**
     * Initializes the component after the client/server request is issued.
     */
    public void initAfterData() {
        mTableControl.setCompensationRateScheduleKeys(mResourceKey,mScheduleKeys);
    }
    
    /**
     * Gets the item that is being added, edited or deleted.
     *
     * @return the item that was edited.
     */
    public Object getDisplayedItem() {
        // No single item is added or edited here.
        return null;
    }
    
    /**
     * Gets the panel associated with a <code>IActionPanel</code>.
     *
     * @return the panel.
     */
    public JComponent getComponent() {
        return mPanel;
    }
    
    /**
     * Issues the request for action.
     *
     * @return the result of the request.
     */
    public RequestResponse issueActionRequest() {
        return new RequestResponse();
    }

}
