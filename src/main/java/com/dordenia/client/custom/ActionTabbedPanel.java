package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * This class does not create TabbedPanels; rather, it provides an
 * implementation of {@link IActionPanel} that uses
 * multiple panels in tabs. The JComponent returned by this
 * class' getComponent() method is a JTabbedPane with a
 * tab for each passed IActionPanel - all other methods
 * of this classes implementation of IActionPanel
 * call the passed IActionPanel's implementation of the
 * method.
 * 
 */
public class ActionTabbedPanel implements IActionPanel
{    
    private JTabbedPane mTabbedPane;
    private IActionPanel mPanels[];
    private String[] mTabTitles;
    
    /**
     * Creates a new instance using the provided implementations of 
     * {@link IActionPanel} and the provided tab titles.
    **/
    public ActionTabbedPanel(IActionPanel[] panels, String[] tabTitles)
    {
        // Tab i shows panels[i] under tabTitles[i], so tabTitles must have at least as many
        // entries as panels.
        mPanels = panels;
        mTabTitles = tabTitles;
    }
    
    /**
     * This method creates the JTabbedPane returned by this
     * classes getComponent() method. The JTabbedPane has tabs
     * for the IActionPanels's passed as part of this constructor.
     * The tabs are added in the order they appeared in the array
     * supplied on creation.
     */
    public void initBeforeData()
    {        
        // Until this runs, getComponent() returns null. Each child is initialized before its
        // component is fetched for its tab.
        mTabbedPane = new JTabbedPane();
        
        // add the panels & initialize them while we're at it
        for (int i=0; i<mPanels.length; i++) {
            mPanels[i].initBeforeData();
            mTabbedPane.addTab(mTabTitles[i], mPanels[i].getComponent());
        }
    }

    public void initAfterData()
    {
        for (int i=0; i<mPanels.length; i++)
            mPanels[i].initAfterData();
    }
    
    public RequestResponse getDataInBackground()
    {
        // Stops at the first not-okay response, so later panels never fetch. An empty panel array
        // yields an okay response.
        for (IActionPanel panel : mPanels) {
            RequestResponse response = panel.getDataInBackground();
            if (!response.isOkay())
                return response;
        }
        
        // The children's own response details are not carried into this combined response.
        return new RequestResponse();
    }
       
    public JTabbedPane getComponent()
    {
        return mTabbedPane;
    }
    
    /**
     * Returns a {@link List} where the i'th element is the displayed item
     * displayed on the i'th IActionPanel in the array specified
     * on creation.
    **/
    public Object getDisplayedItem()
    {
        // One entry per panel in creation order; for example, two panels give a two-element list.
        List<Object> list = new ArrayList<Object>();
        for (IActionPanel panel : mPanels)
            list.add(panel.getDisplayedItem());
        return list;
    }
    
    /**
     * Return the first not-null response of any of the implementations
     * of {@link IActionPanel} that were passed as part of this
     * classes constructor. If none return something other than
     * null, then null is returned.
     */
    public String getEditErrorMessage()
    {
        for (IActionPanel panel : mPanels) {
            String msg = panel.getEditErrorMessage();
            if (msg != null)
                return msg;
        }
        
        return null;
    }
    
    /**
     * Calls issueActionRequest() on each of the given IActionPanels in order.
     * If one of them does not return a RequestResponse for which isOkay() is
     * true, that RequestResponse is returned by this method and no further
     * IActionPanels' issueActionRequest() methods are called. Otherwise
     * this method returns a RequestResponse whose Detail is an Object array,
     * with the i'th entry the Detail object returned by the 
     * corresponding IActionPanel in the array specified on creation.
     */
    public RequestResponse issueActionRequest()
    {
        ArrayList<Object> responseDetailsList = new ArrayList<Object>(mPanels.length);
        
        // When a later panel fails, the requests already issued by earlier panels are not undone
        // here.
        for (IActionPanel panel : mPanels) {
            RequestResponse response = panel.issueActionRequest();
            if (!response.isOkay())
                return response;
            
            responseDetailsList.add(response.getDetail());
        }
        
        // For example, three okay panels give a detail of Object[3] holding their details in panel
        // order. No panels give an empty array.
        return new RequestResponse(responseDetailsList.toArray());  
    }
}
