/*
 * Builds a frame around an IThreadedComponent, loading its data on a background thread while the
 * calling thread lays out the frame. The constructor registers the frame with SchedulingClient,
 * and dispose unregisters it. initialize starts a loader thread that fetches the icon and calls
 * getDataInBackground, then hands the result to the event thread. That step either finishes and
 * shows the frame or reports the error and disposes it. Meanwhile initBeforeData,
 * createFrameLayout and addFrameListeners run in that order, and if any of them fails,
 * mLayoutFailed tells the event-thread step to do nothing.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BasicFrame extends JFrame
{
	private static final long serialVersionUID = 1L;


	/**
	 * Created in createFrameLayout; addFrameListeners attaches to it, so it must run after the
	 * layout step.
	 */
	private JButton mCloseButton;

	/**
	 * Written by the constructing thread when layout fails and read in the event-thread step, so
	 * volatile makes the write visible across threads.
	 */
	private volatile boolean mLayoutFailed;


	
	public BasicFrame( IThreadedComponent content, String title, GraphicsConfiguration gc )
	{
		super( title, gc );

		// Closing the window disposes it, which runs the overridden dispose and so also
		// unregisters the frame.
		setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		

		SchedulingClient.registerFrame( this );
		
		initialize( content );
	}

	public BasicFrame( IThreadedComponent content, String title )
	{
		this( content, title, null );
	}

	public BasicFrame( IThreadedComponent content )
	{
		this( content, "" );
	}

	public BasicFrame( String title, GraphicsConfiguration gc )
	{
		throw new RuntimeException( "not implemented" );
	}

	public BasicFrame( GraphicsConfiguration gc )
	{
		throw new RuntimeException( "not implemented" );
	}

	public BasicFrame( String title )
	{
		throw new RuntimeException( "not implemented" );
	}

	public BasicFrame() 
	{
		throw new RuntimeException( "not implemented" );
	}



	
	@Override
	public void dispose() 
	{
		super.dispose();
		
		SchedulingClient.unregisterFrame( this );
	}

	private void addFrameListeners()
	{
		mCloseButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent event )
				{
					// Goes through the overridden dispose, so the frame is also unregistered from
					// SchedulingClient.
					BasicFrame.this.dispose();
				}
			});
	}

	private void initialize( final IThreadedComponent content )
	{		
		// The busy indicator started here is ended by the paths below, both on success and on each
		// failure branch.
		BusyComponent.startBusy( "loading" );
		
		// loads the data in the background, then finishes and shows the frame on the event thread
		Runnable runner = new Runnable()
			{
				public void run()
				{
					try
					{									
						final Image iconImage = ClientConfigurationAdapter.getFrameIconImage("icon.product.logo");

						final RequestResponse response = content.getDataInBackground();

						
						ThreadUtilities.runInEventDispatchThreadNowOrLater( new Runnable()
							{
								public void run()
								{
									try
									{
										// The layout failure path has already shown the error and
										// disposed the frame, so nothing more is done here.
										if( mLayoutFailed )
											return;

										if( response.isOkay() )
										{
											content.initAfterData();

											GraphicsEnvironment env = GraphicsEnvironment. getLocalGraphicsEnvironment();

											// Limits maximizing to the screen's usable window area
											// as reported by the graphics environment.
											BasicFrame.this.setMaximizedBounds( env.getMaximumWindowBounds() );
											
											// pack sizes the frame to the layout and the
											// data-filled content; it comes before centering
											// because setLocationRelativeTo(null) centers using
											// the current size.
											BasicFrame.this.pack();

											BasicFrame.this.setLocationRelativeTo( null );
											
											
											BasicFrame.this.setIconImage( iconImage );
																						

											BusyComponent.endBusy();									
											BasicFrame.this.setVisible( true );
										}
										else
										{
											ExceptionHandler.showMessage( BasicFrame.this, response );
											
											BusyComponent.endBusy();
											
											BasicFrame.this.dispose();										
										}
									
									}
									catch( Throwable e )
									{
										BusyComponent.endBusy();

										ExceptionHandler.showMessage( BasicFrame.this, e );										

										Debug.println( e );

										BasicFrame.this.dispose();
									}
								}
							});

					}
					catch( Exception e )
					{
						BusyComponent.endBusy();

						Debug.println( e );

						ExceptionHandler.showMessage( BasicFrame.this, e );
						
						// The dispose is posted to the event thread, since this catch runs on the
						// loader thread.
						ThreadUtilities.runInEventDispatchThreadNowOrLater( new Runnable()
							{
								public void run()
								{
									BasicFrame.this.dispose();
								}
							});

					}
			}
		};
		
		// The loader starts before the layout is built, so data fetching overlaps with building
		// the components.
		new Thread( runner ).start();

		try
		{
			// A 20 ms pause gives the loader thread a chance to start first; an interrupt only
			// ends the pause early.
			Thread.sleep( 20  );
		}
		catch( InterruptedException e1 )	{	}
		
		
		try
		{
			content.initBeforeData();
			
			createFrameLayout( content.getComponent() );

			addFrameListeners();
		}
		catch( Exception e1 )
		{
			mLayoutFailed = true;

			BusyComponent.endBusy();

			Debug.println( e1 );

			ExceptionHandler.showMessage( BasicFrame.this, e1 );

			dispose();
		}		
	}
	/**
	 * The content fills the centre and a Close button sits below it, with a 10-pixel vertical gap
	 * between them.
	 */
	private void createFrameLayout( JComponent content )
	{
		JPanel mainPanel = new JPanel( new BorderLayout( 0, 10 ));
		
		//
		// primary content panel
		//
		mainPanel.add( content, BorderLayout.CENTER );
		
		
		//
		// buttons
		//
		JPanel buttonPanel = new JPanel( new FlowLayout() );

		mCloseButton = ButtonManager.createButton( "Close" );
		buttonPanel.add( mCloseButton );

		mainPanel.add( buttonPanel, BorderLayout.SOUTH );

		setContentPane( mainPanel );
	}
}
