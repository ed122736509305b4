/*
 * Shows a busy indicator over Swing windows. For a frame, or for a dialog built with useGlassPane,
 * it puts a transparent glass pane over the window with a message, a progress bar and a wait
 * cursor, and the pane swallows mouse and key input. For a dialog made by createBusyDialog, the
 * message panel becomes the dialog's content, and the dialog itself is shown and hidden. The
 * static methods pass start, update and end calls on to every registered instance, and each
 * instance owns a Cycler thread that steps the bar while busy in auto-cycle mode and otherwise
 * parks on the Cycler's monitor, with setBusyProgress, setBusyAutoCycle and dispose handing
 * control to and from it through wait and notifyAll.
 */
package com.dordenia.client.custom;

import com.dordenia.client.ThreadUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class BusyComponent 
{
	/**
	 * Steps in one auto-cycle loop of the bar; with CYCLE_TIME_MS of 5000 the Cycler advances one
	 * step every 5000/20 = 250 ms.
	 */
	private static final int NUMBER_OF_STEPS = 20;
	private static final int CYCLE_TIME_MS = 5000;
	private static final String DEFAULT_PROGRESS_MESSAGE = "processing...";

	/**
	 * Holds the instances added by register and removed by unregister; the static start, update
	 * and end methods iterate over all of them, while instances made by the createBusy methods are
	 * not added here.
	 */
	private static Collection sBusyComponents = new LinkedList();
	/**
	 * Y of the last dialog placed by createBusyDialog; starting at MAX_VALUE forces the first call
	 * to reset to the top of the stacking range.
	 */
	static int sLastDialogYPosition = Integer.MAX_VALUE;

	
	/**
	 * Creating the component starts its Cycler thread, which stays alive until unregister disposes
	 * it.
	 */
	public static void register (JFrame frame)
	{
		sBusyComponents.add (new BusyComponent (frame, CYCLE_TIME_MS));
	}

	public static void unregister (JFrame window)
	{
		boolean found = false;
		
		// Only the first instance whose window equals the argument is removed and disposed; found
		// ends the loop before it.next() runs again.
		for (Iterator it = sBusyComponents.iterator (); it.hasNext () && ! found;)
		{
			BusyComponent next = (BusyComponent) it.next ();
			
			if (next.mWindow.equals (window))
			{
				sBusyComponents.remove (next);
				next.dispose ();
				found = true; // essentially break
			}
		}
	}
	
	public static void startBusy (String message)
	{
		for (Iterator it = sBusyComponents.iterator (); it.hasNext ();)
		{
			BusyComponent next = (BusyComponent) it.next ();
			next.setBusyAutoCycle (message);
		}
	}
	
	/**
	 * Switches each registered instance to determinate mode; each call blocks until that
	 * instance's Cycler has stopped cycling, as described at setBusyProgress.
	 */
	public static void startBusy (String message, int maxProgress)
	{
		for (Iterator it = sBusyComponents.iterator (); it.hasNext ();)
		{
			BusyComponent next = (BusyComponent) it.next ();
			next.setBusyProgress (message, maxProgress);
		}
	}
	
	public static void startBusy ()
	{
		for (Iterator it = sBusyComponents.iterator (); it.hasNext ();)
		{
			BusyComponent next = (BusyComponent) it.next ();
			next.setBusyAutoCycle (DEFAULT_PROGRESS_MESSAGE);
		}
		
	}
	
	/**
	 * Sets the same absolute value on every registered bar; it only holds after startBusy(message,
	 * maxProgress), because in auto-cycle mode the Cycler overwrites the value at its next step.
	 */
	public static void updateBusy (int progress)
	{
		for (Iterator it = sBusyComponents.iterator (); it.hasNext ();)
		{
			BusyComponent next = (BusyComponent) it.next ();
			next.updateProgress (progress);
		}
		
	}
	
	public static void endBusy () 
	{
		for (Iterator it = sBusyComponents.iterator (); it.hasNext ();)
		{
			BusyComponent next = (BusyComponent) it.next ();
			next.setIdle ();
		}
	}
	
	/**
	 * Builds a component for the top-level window that holds busyOwner, in the glass-pane form for
	 * both a frame and a dialog. It returns null when the ancestor is neither, for example when
	 * the component is not yet in a window, and a null owner throws; the result is not registered.
	 */
	public static BusyComponent createBusy (JComponent busyOwner)
	{
		ThreadUtilities.assertAWTEventThread("BusyComponent.createBusy(Window) called from non-AWT thread");
		BusyComponent bc = null;

		if (busyOwner != null)
		{
			Container ancestor = busyOwner.getTopLevelAncestor();

			if (ancestor instanceof JFrame)
				bc = new BusyComponent ((JFrame) ancestor, CYCLE_TIME_MS);
			else
				if (ancestor instanceof JDialog)
					bc = new BusyComponent ((JDialog) ancestor, CYCLE_TIME_MS, true);
			
			return bc;
		}
		else
		throw new RuntimeException("invalid parm: " + busyOwner);
	}

	/**
	 * Works like the JComponent overload but takes the window directly; any Window other than a
	 * JFrame or JDialog yields null.
	 */
	public static BusyComponent createBusy (Window busyOwner)
	{
		ThreadUtilities.assertAWTEventThread("BusyComponent.createBusy(Window) called from non-AWT thread");
		BusyComponent bc = null;

		if (busyOwner != null)
		{
			if (busyOwner instanceof JFrame)
				bc = new BusyComponent ((JFrame) busyOwner, CYCLE_TIME_MS);
			else
				if (busyOwner instanceof JDialog)
					bc = new BusyComponent ((JDialog) busyOwner, CYCLE_TIME_MS, true);
			
			return bc;
		}
		else
		throw new RuntimeException("invalid parm: " + busyOwner);
	}

	/**
	 * Creates a separate non-modal, non-resizable dialog owned by parent, or ownerless when parent
	 * is neither a Frame nor a Dialog, with the message pane as its content, stacked at the left
	 * screen edge; closing the dialog disposes the component, which stops its Cycler.
	 */
	public static BusyComponent createBusyDialog (Window parent, String title)
	{
		ThreadUtilities.assertAWTEventThread("BusyComponent.createBusy(Window) called from non-AWT thread");
		JDialog dialog = null;

		if (parent instanceof Frame)
			dialog = new JDialog ((Frame) parent, title, false);
		else
			if (parent instanceof Dialog)
				dialog = new JDialog ((Dialog) parent, title, false);
			else
				dialog = new JDialog ((Frame) null, title, false);
				

		dialog.setResizable (false);
		Dimension maxDim = Toolkit.getDefaultToolkit().getScreenSize();
		int maxY = maxDim.height - 200;

		// stack successive dialogs downwards, wrapping back up near the bottom of the screen
		if (sLastDialogYPosition > (maxY-50))
			sLastDialogYPosition = maxY/4;

		// Example with a 1000-pixel-high screen: maxY is 800, so the first call resets to 200 and
		// places the dialog at 250, later calls step by 50 up to 800, and the call after that
		// wraps back to 250.
		sLastDialogYPosition += 50;

		dialog.setLocation(0, sLastDialogYPosition);

		BusyComponent bc = new BusyComponent (dialog, CYCLE_TIME_MS, false);
		
		final BusyComponent bc2 = bc;

		dialog.addWindowListener (new WindowAdapter ()
		{
			public void windowClosed(WindowEvent e) 
			{
				bc2.dispose ();
			}
		});
		
		return bc;
	}

	/**
	 * Body of each instance's background thread, which runs until dispose clears mActive; its
	 * monitor is the lock used by the mode switches.
	 */
	private class Cycler implements Runnable
	{
		public void run ()
		{
			// Pushes the current mProgress into the bar on the event thread; the range is reset to
			// 0..NUMBER_OF_STEPS on every step because initializeProgress may have changed it.
			Runnable runner = new Runnable ()
			{
				public void run ()
				{
					mProgressBar.setMinimum(0);
					mProgressBar.setMaximum(NUMBER_OF_STEPS);
					mProgressBar.setValue(mProgress);
					mProgressBar.setStringPainted(false);
					mProgressPanel.repaint();
				}
			};

			long sleepTimeInMS = (mCycleTimeInMS/NUMBER_OF_STEPS);

			while (mActive)
			{
				mProgress = 0;

				while (mBusy && mAutoCycle && mActive)
				{
					try
					{
						Thread.sleep(sleepTimeInMS);
					}
					catch(InterruptedException e) { }

					// Checked again after the sleep, so a switch to determinate mode or to idle
					// during the sleep does not paint one more cycling step.
					if (mBusy && mAutoCycle && mActive)
					{
						ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
						// Counts 0 to 19 and then wraps to 0, so the bar, whose maximum is 20,
						// never shows full.
						mProgress = (mProgress == (NUMBER_OF_STEPS-1) ? 0 : mProgress +1);
					}
				}

				// Handshake with setBusyProgress: notifyAll releases a caller waiting for the
				// cycler to stop. The thread then parks, unless auto cycling was already requested,
				// until setBusyAutoCycle or dispose notifies it. When mActive is false the thread
				// does not wait, and run() returns.
				synchronized (this)
				{
					try
					{
						this.notifyAll ();
						if (mActive && ! (mBusy && mAutoCycle)) 
							this.wait();
					}
					catch(InterruptedException e) { }
				}
			}
		}
	}
	/**
	 * One Cycler per instance; the thread runs it, and the synchronized blocks in setBusyProgress,
	 * setBusyAutoCycle and dispose lock on it.
	 */
	private Cycler mCycler = new Cycler ();

	Window mWindow;
	JPanel mMessagePane = new JPanel ();
	/**
	 * Null marks the dialog form, where the window itself is shown and hidden; non-null marks the
	 * glass-pane form, and most methods branch on this.
	 */
	JRootPane mWindowRootPane = null;
	/**
	 * Component that held focus before the glass pane took it, so setIdle can give focus back.
	 */
	Component mFocusOwner = null;
	JProgressBar mProgressBar = new JProgressBar (0, NUMBER_OF_STEPS);
	JPanel mProgressPanel;
	/**
	 * These fields are shared with the Cycler thread, hence volatile: mActive stays true until
	 * dispose, mBusy is toggled by setBusy and setIdle, and mAutoCycle chooses between cycling and
	 * caller-driven progress.
	 */
	volatile int mProgress = 0;
	volatile int mCycleTimeInMS;
	volatile boolean mAutoCycle = true;
	volatile boolean mBusy = false;
	volatile boolean mActive = true;
	
	private BusyComponent (Window window, int cycleTimeInMS)
	{
		mCycleTimeInMS = cycleTimeInMS;

		mWindow = window;
	}

	/**
	 * With useGlassPane the dialog keeps its own content and the message pane goes on its glass
	 * pane; without it the message pane replaces the content pane, as createBusyDialog needs.
	 * Either way the Cycler thread starts here.
	 */
	private BusyComponent (JDialog dialog, int cycleTimeInMS, boolean useGlassPane)
	{
		this (dialog, cycleTimeInMS);

		if (useGlassPane)
		{
			mWindowRootPane = dialog.getRootPane ();

			createGlassLayout();
		}
		else
		{
			dialog.setContentPane(mMessagePane);
			mMessagePane.setLayout(new GridBagLayout());
		}

		Thread t = new Thread (mCycler);
		t.start();

	}

	private BusyComponent (JFrame frame, int cycleTimeInMS)
	{
		this ((Window) frame, cycleTimeInMS);
		
		mWindowRootPane = frame.getRootPane();

		createGlassLayout();

		Thread t = new Thread (mCycler);
		t.start();
	}

	/**
	 * Makes the message pane transparent so it can serve as a glass pane, with the window still
	 * visible beneath the centred panel.
	 */
	private void createGlassLayout ()
	{
		mMessagePane.setLayout(new GridBagLayout());
		mMessagePane.setOpaque (false);

		// swallow mouse and key input while the glass pane is shown
		mMessagePane.addMouseListener (new MouseAdapter ()
		{
		});
		
		mMessagePane.addMouseMotionListener (new MouseMotionAdapter ()
		{
		});

		mMessagePane.addKeyListener (new KeyListener ()
		{
			public void keyPressed( KeyEvent e )
			{
				e.consume();

			}
			public void keyReleased( KeyEvent e )
			{
				e.consume();

			}
			public void keyTyped(KeyEvent e)
			{
				e.consume();
			}
		});
		// Tab and Shift+Tab then arrive as key events for the listener above to consume, instead
		// of moving focus off the glass pane.
		mMessagePane.setFocusTraversalKeysEnabled(false);
		
	}
	/**
	 * Rebuilds the message pane for a new message and leaves it empty for null; the shared
	 * progress bar moves into each new panel. In the dialog form the window is packed and moved to
	 * the right screen edge with its y kept: on a 1280-wide screen a 300-wide dialog goes to x =
	 * 980.
	 */
	void setMessage (final String message)
	{
		mMessagePane.removeAll();

		if (message == null)
			return;

		mProgressPanel = new JPanel (new BorderLayout(10, 10))
		{
			private static final long serialVersionUID = 1L;

			public Insets getInsets ()
			{
				return new Insets (20, 20, 20, 20);
			}
		};
		mProgressPanel.add(new JLabel (message, SwingConstants.CENTER), BorderLayout.NORTH);
		mProgressPanel.add (mProgressBar, BorderLayout.CENTER);

		mProgressPanel.setBorder(new EtchedBorder ());

		mMessagePane.add(mProgressPanel);
		mMessagePane.validate();

		if (mWindowRootPane == null)
		{
			mWindow.pack ();
			
			Dimension maxDim = Toolkit.getDefaultToolkit().getScreenSize();
			int y = mWindow.getY();
			int x = maxDim.width - mWindow.getWidth();
			
			mWindow.setLocation(x, y);
			
		}
	}

	/**
	 * Switches to determinate progress. Clearing mAutoCycle and notifying wakes a parked Cycler;
	 * wait then releases the lock until the Cycler leaves its cycling loop and calls notifyAll in
	 * its handshake, so no cycling step overwrites the new range. Only after that are the message
	 * and the 0..maxProgress range installed.
	 */
	public void setBusyProgress (String message, final int maxProgress)
	{
		synchronized (mCycler)
		{
			// Turned off first Auto Cycling and Wait
			mAutoCycle = false;
			try
			{
				mCycler.notifyAll ();
				mCycler.wait();
			}
			catch(InterruptedException e) { }

			setBusy (message);

			initializeProgress (maxProgress);
		}
		
	}
	
	/**
	 * Sets the flag and shows the message before notifyAll, so the woken Cycler finds mBusy and
	 * mAutoCycle both true and enters its cycling loop.
	 */
	public void setBusyAutoCycle(String message)
	{
		// put up the hourglass and set the message

		synchronized (mCycler)
		{
			mAutoCycle = true;

			setBusy (message);

			mCycler.notifyAll ();
		}
	}
	public void setBusyAutoCycle()
	{
		// put up the hourglass and set the message

		synchronized (mCycler)
		{
			mAutoCycle = true;

			setBusy (DEFAULT_PROGRESS_MESSAGE);

			mCycler.notifyAll ();
		}
	}

	/**
	 * Sets the flags at once so the Cycler can test them, while the visual change is queued to the
	 * event thread.
	 */
	private void setBusy (final String message)
	{
		mBusy = true;
		mActive = true;
		if (mWindowRootPane == null)
		{
			ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable ()
			{
				public void run ()
				{
					setMessage (message);
					mMessagePane.repaint();
					mWindow.setVisible(true);
				}
			});
		}
		else
		{
			ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable ()
			{
				public void run ()
				{
					setMessage (message);
					// the key listener only hears keys while the glass pane holds the focus
					if (mWindow.getMostRecentFocusOwner() != mMessagePane)
						mFocusOwner = mWindow.getMostRecentFocusOwner();
					// Installs the message pane as the glass pane on every busy call; setVisible
					// lets it cover the window and catch input.
					mWindowRootPane.setGlassPane(mMessagePane);
					mMessagePane.setVisible(true);
					mMessagePane.repaint();
					mMessagePane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					mMessagePane.requestFocusInWindow();
				}
			});

		}
	}

	/**
	 * Clears busy and resets the counter, so a cycling Cycler drops out after its current sleep
	 * and parks. The glass-pane form hides the pane, restores the cursor and refocuses the saved
	 * owner, and the dialog form hides its window.
	 */
	public synchronized void setIdle ()
	{
		mBusy = false;
		mProgress = 0;
		if (mWindowRootPane == null)
		{
			ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable ()
			{
				public void run ()
				{
					mWindow.setVisible(false);
				}
			});

		}
		else
		{
			ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable ()
			{
				public void run ()
				{
					mMessagePane.setCursor(Cursor.getDefaultCursor());
					mMessagePane.setVisible(false);
					if (mFocusOwner != null)
						mFocusOwner.requestFocusInWindow();
					mFocusOwner = null;
				}
			});
		}
	}

	/**
	 * Only the dialog form has a title of its own; for the glass-pane form nothing happens.
	 */
	public void setWindowTitle (final String title)
	{
		if (mWindowRootPane == null)
		{
			ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable ()
			{
				public void run ()
				{
					if (mWindow instanceof Frame)
						((Frame) mWindow).setTitle(title);
					else
						if (mWindow instanceof Dialog)
							((Dialog) mWindow).setTitle(title);
				}
			});

		}
	}

	/**
	 * Resets the bar to 0 out of maxProgress and turns on its percentage text; it repaints
	 * mProgressPanel, which setMessage creates.
	 */
	private void initializeProgress (final int maxProgress)
	{
		Runnable runner = null;

		runner = new Runnable ()
		{
			public void run ()
			{
				 mProgressBar.setMinimum(0);
				 mProgressBar.setValue(0);
				 mProgressBar.setMaximum(maxProgress);
				 mProgressBar.setStringPainted(true);
				 mProgressPanel.repaint();
			}
		};


		 ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
	}
	/**
	 * Sets an absolute value, not an increment, and the bar keeps it within the range set by
	 * initializeProgress.
	 */
	public void updateProgress (final int value)
	{
		Runnable runner = null;

		runner = new Runnable ()
		{
			public void run ()
			{
				mProgressBar.setValue(value);
				mProgressPanel.repaint();
			}
		};

		ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
	}
	
	public boolean isBusy()
	{
		return mBusy;
	}
	
	/**
	 * Stops the component once, and later calls do nothing because mActive is then false. Clearing
	 * mActive and notifying lets a parked Cycler return from run, which ends its thread; the
	 * dialog form also disposes its window.
	 */
	public void dispose ()
	{
		synchronized (mCycler)
		{
			if (mActive)
			{
				setIdle ();
				mActive = false;
				mCycler.notifyAll ();

				if (mWindowRootPane == null)
				{
					Runnable runner = new Runnable ()
					{
						public void run ()
						{
							mWindow.dispose ();
						}
					};

					ThreadUtilities.runInEventDispatchThreadNowOrLater(runner);
				}

			}
		}
	}
}
