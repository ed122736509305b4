package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A threaded component which can be used insert multiple tabbed components
 * into a single thread.
 * 
 */
public class ThreadedTabbedView implements IThreadedComponent
{
	/**
	 * Presents several threaded components as tabs and forwards every lifecycle call to each one
	 * in array order.
	 */
	private JPanel						mPanel;
	private IThreadedComponent[]		mComps;

	/**
	 * Initailize this object with the components and their titles.
	 * 
	 * @param comps the components to be added to the view. The view will invoke
	 * 				the methods of this object passing on the calls to the individual
	 * 				components.
	 * @param titles the titles for each of the components. The array must be the
	 * 				 same size ast the comps array.
	 * 
	 */
	public ThreadedTabbedView(IThreadedComponent[] comps, String [] titles)
	{
		// titles must have at least as many entries as comps, or createContent throws
		// ArrayIndexOutOfBoundsException.
		mPanel = createContent(comps, titles);
		mComps = comps;
	}
	
	@Override
	public JComponent getComponent()
	{
		return mPanel;
	}

	/**
	 * The view propogates this command to the tabs in the view and returns
	 * the response of the last one.
	 */
	@Override
	public RequestResponse getDataInBackground()
	{
    // Responses from all but the last component are discarded. With no components, the fresh empty
    // response is returned.
    RequestResponse resp = new RequestResponse();
		for (int i=0;i<mComps.length;i++) {
			resp = mComps[i].getDataInBackground();
		}
    return resp;
	}
	
	/**
	 * The view propogates this command to the tabs in the view.
	 */
	@Override
	public void initAfterData()
	{
		for (int i=0;i<mComps.length;i++) {
			mComps[i].initAfterData();
		}
	}

	/**
	 * The view propogates this command to the tabs in the view.
	 */
	@Override
	public void initBeforeData()
	{
		for (int i=0;i<mComps.length;i++) {
			mComps[i].initBeforeData();
		}
	}

	
	/**
	 * method used to arrange the components into a tabbed pane
	 */
	private JPanel createContent(IThreadedComponent[] comps, String[] titles)
	{
		// create a full panel to hold the sub-panel
		//
		JPanel mainPane = new JPanel();
		// A 1 by 1 grid lets the tabbed pane fill the whole panel.
		mainPane.setLayout( new GridLayout(1, 1));
		
		JTabbedPane pane = new JTabbedPane();
		for (int i = 0; i < comps.length; i++)
		{
			// This replaces any border the component already had. Each getComponent call must
			// return the same instance, or the border is set on a different component than the one
			// added as a tab.
			comps[i].getComponent().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pane.addTab(titles[i], comps[i].getComponent());
		}
		
		// add holder pane to the main panel
		//
		mainPane.add(pane);
		
		return mainPane;
	}
	
}
