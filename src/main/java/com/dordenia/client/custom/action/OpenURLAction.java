/*
 * Opens the stored URL in a browser through DesktopAdapter when the action fires, doing nothing
 * unless the URL passes StringUtilities.isValid.
 */
package com.dordenia.client.custom.action;

import com.dordenia.client.custom.DesktopAdapter;
import com.dordenia.remote.util.StringUtilities;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * This Action opens a web browser and loads a predefined URL in it.
 * 
 * 
 */
public class OpenURLAction extends AbstractCSAction
{
	private static final long serialVersionUID = 1L;

	private String url = null;

	public OpenURLAction ()
	{
		// The default constructor leaves the URL null and the icon absent.
		this("Browse", null);
	}

	public OpenURLAction (String name, String url)
	{
		this(name, null, url);
	}

	public OpenURLAction (String name, Icon icon, String url)
	{
		super(name, icon);
		this.url = url;
	}

	public void actionPerformed (ActionEvent e)
	{
		if (StringUtilities.isValid(this.url))
		{
			DesktopAdapter.browse(this.url);
		}
	}

}
