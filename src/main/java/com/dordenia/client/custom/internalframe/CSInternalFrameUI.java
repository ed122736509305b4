/*
 * Makes the custom title pane the internal frame's north pane. The pane is either supplied to the
 * constructor or created on the first createNorthPane call, and later calls return that same
 * instance.
 */
package com.dordenia.client.custom.internalframe;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.metal.MetalInternalFrameUI;

public class CSInternalFrameUI extends MetalInternalFrameUI
{
	private CSInternalFrameTitlePane	internalTitlePane;

	public CSInternalFrameUI(JInternalFrame b)
	{
		super( b );
	}

	public CSInternalFrameUI(JInternalFrame b, CSInternalFrameTitlePane internalTitlePane)
	{
		super( b );
		this.internalTitlePane = internalTitlePane;
	}
	@Override
	protected JComponent createNorthPane(JInternalFrame w)
	{
		if( internalTitlePane == null )
			internalTitlePane = new CSInternalFrameTitlePane( w );
		return internalTitlePane;
	}

}
