/*
 * Default implementation of IActionPanel that owns a transparent JPanel as its component and
 * offers JGoodies form builders that lay out into that panel. It returns empty responses, and a
 * null item and error message, until a subclass overrides them.
 */
package com.dordenia.client.custom;

import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class ActionPanelAdapter implements IActionPanel
{
	public ActionPanelAdapter ()
	{
		// internalInit runs here, before subclass field initializers, so an override must not rely
		// on subclass fields.
		internalInit();
	}
	
	private JComponent contentPane;
	
	protected void internalInit ()
	{
		contentPane = new JPanel();
		contentPane.setOpaque(false);
	}
	
	protected PanelBuilder createUIBuilder(FormLayout layout)
	{
		return createUIBuilder(layout, false);
	}
	
	protected PanelBuilder createUIBuilder(FormLayout layout, boolean applyDefaultBorder)
	{
		PanelBuilder ui = new PanelBuilder(layout, (JPanel) contentPane);
		if (applyDefaultBorder)
			ui.setDefaultDialogBorder();
		
		return ui;
	}
	
	public void initBeforeData()
	{
		// stub: derived class must override to use
	}
	
	public void initAfterData()
	{
		// stub: derived class must override to use
	}
	
	public RequestResponse getDataInBackground()
	{
		return new RequestResponse();
	}
	
	public RequestResponse issueActionRequest()
	{
		return new RequestResponse();
	}
	
	public JComponent getComponent()
	{
		return contentPane;
	}
	
	public Object getDisplayedItem()
	{
		return null;
	}
	
	public String getEditErrorMessage()
	{
		return null;
	}
}
