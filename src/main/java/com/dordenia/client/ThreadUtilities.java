package com.dordenia.client;

import com.dordenia.client.custom.BusyComponent;
import com.dordenia.remote.util.Debug;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * This class contains utility methods related to threading in Java. Primarily,
 * these are things related to the AWT Event Dispatch thread, which is way that
 * Swing achieves thread safety for its components.
 * 
 * <p>
 * To exploit the utility methods in this class safely, some background knowledge
 * is necessary about the AWT Event Dispatch thread and threading in general in
 * the Java environment. A summary is provided here.
 * 
 * <p>
 * <b>AWT Event Dispatch Thread</b><br>
 * It is considered a best practice to have all code that manipulates Swing
 * components be run from the Java program's AWT Event Dispatch thread. A Java
 * program can have many threads, but the ones related to graphical components
 * usually become the AWT Event Dispatch thread. For any program that does its
 * job through its graphical interface, all the procedures that do actual work
 * (like responding to mouse clicks, reacting to periodic timers, etc.) run on
 * the AWT Event Dispatch thread. A program may spawn several other types of
 * threads as well, but these would only execute code that causes the program's
 * user interface components to be manipulated in a way to cause the real work
 * to happen on the AWT Event Dispatch thread.
 * <p>
 * <b>Thread-safety of Swing Components</b><br>
 * Swing components are not thread safe. This means that operations on them
 * should occur exclusively on the AWT Event Dispatch thread. Many operations
 * are unsafe in the sense that if a thread other than the AWT thread
 * manipulates Swing components, the results will be unpredictable. In rare
 * cases, things may work as expected, but this is not guaranteed behavior, and
 * thus is a poor practice to adopt. The AWT thread is very convenient, because
 * event wise all programs work serially at their most inner level, in reaction
 * to certain events. The practice of manipulating Swing components from other
 * threads is disadvantageous on two levels. The first is that your code will
 * lack predictability each time you invoke a method on a component from some
 * other thread; the second is that when you have other threads doing work, your
 * system may become vulnerable to race conditions between threads.
 * <p>
 * <b>Utility Methods</b><br>
 * The utility methods in this class seek to help manage developing your program
 * in accordance with the practice of running all Swing component-related code
 * on the AWT Event Dispatch thread. For example, suppose you are writing a
 * method that manipulates some Swing component and you want to ensure the
 * component runs on the AWT Event Dispatch Thread. If you use
 * <code>runInEventDispatchThreadNowOrLater</code>, you code ensures that will
 * run in the AWT Thread. Following code fragment is a sample how to use this
 * method.
 * 
 * <pre>
 * 
 * 		ThreadUtilities.runInEventDispatchThreadNowOrLater(
 * 			new Runnable(){
 * 				public void run(){
 * 					// Manipulate a Swing component 
 * 				}
 * 			});  
 * 		
 * </pre>
 * 
 * 
 */
public abstract class ThreadUtilities {
	/**
	 * A class that wraps up a Runnable and ends the busy state when it throws a
	 * <code>RuntimeException</code>. This is used by methods such as
	 * <code>runInEventDispatchThreadNowOrLater()</code> and
	 * <code>runInEventDispatchThreadAndWait()</code>
	 */
	private static class RunnerWrapper implements Runnable {
		/**
		 * Only a RuntimeException ends the busy state; a normal return or an Error leaves it
		 * untouched. The exception is rethrown, so the caller or the thread's handler still sees
		 * it.
		 */
		Runnable mRunner;

		RunnerWrapper(Runnable runner) {
			mRunner = runner;
		}

		public void run() {
			try {
				mRunner.run();
			} catch (RuntimeException e) {
				BusyComponent.endBusy();
				throw e;
			}
		}
	}

	/**
	 * This method attempts to run the specified Runnable on the AWT Event
	 * Dispatch thread immediately. If the currently executing thread is the
	 * AWT's Dispatch thread, this method is equivalent to calling
	 * <code>runner.run()</code>. Otherwise, the specified Runnable is
	 * scheduled to be run on AWT thread (by passing in
	 * <code>SwingUtilities.invokeLater</code>) at the first reasonable
	 * opportunity. The AWT Event Dispatch thread is the thread from which all
	 * Swing event listener methods are called, so using this method is how to
	 * ensure that client code runs in a thread-safe way.
	 * 
	 * @param runner
	 *            the Runnable in which the client code is specified.
	 * @see javax.swing.SwingUtilities#invokeLater
	 * 
	 */
	public static void runInEventDispatchThreadNowOrLater(Runnable runner) {
		RunnerWrapper wrapper = new RunnerWrapper(runner);
		// On the event thread this runs synchronously and exceptions reach the caller. From any
		// other thread it only queues the work, and exceptions surface on the event thread
		// instead.
		if (SwingUtilities.isEventDispatchThread()) {
			wrapper.run();
		} else {
			SwingUtilities.invokeLater(wrapper);
		}
	}

	/**
	 * This method attempts to run the specified runnable on the AWT Event
	 * Dispatch thread at the first reasonable opportunity, and does not return
	 * until the run method has completed its course. If the currently executing
	 * thread is the AWT's Dispatch thread, this method is equivalent to calling
	 * {@code runner.run()}. Otherwise, the specified runnable is scheduled to
	 * be run in the AWT thread via passing it into
	 * {@code SwingUtilities.invokeAndWait}.
	 * 
	 * @param runner
	 *            the {@code Runnable} in which the client code is specified.
	 */
	public static void runInEventDispatchThreadAndWait(Runnable runner) {
		RunnerWrapper wrapper = new RunnerWrapper(runner);
		try {
			// The check is required because invokeAndWait throws an Error when called from the
			// event thread itself.
			if (SwingUtilities.isEventDispatchThread()) {
				wrapper.run();
			} else {
				SwingUtilities.invokeAndWait(wrapper);
			}
		} catch (InterruptedException e) {
			Debug.println(e);
			// The interrupt becomes an unchecked exception, so callers need not declare
			// InterruptedException.
			throw new RuntimeException(
					"Processing on AWT thread was interrupted: " + e);
		} catch (InvocationTargetException e) {
			// Unwraps so the caller sees the same RuntimeException as a direct run would throw.
			// Runnable.run cannot throw checked exceptions, so the other case is an Error, and
			// only its text is kept.
			Throwable err = e.getTargetException();
			Debug.println(err);
			if (err instanceof RuntimeException) {
				throw (RuntimeException) err;
			} else {
				throw new RuntimeException(
						"Processing on AWT thread caused following error: "
								+ err);
			}
		}
	}

	/**
	 * Runs the given <code>Runnable</code> in its own <code>Thread</code>.
	 * 
	 * @param runner
	 *            the <code>Runnable</code> in which the client code is
	 *            specified.
	 */
	public static Thread runInNewThread(Runnable runner) {
		RunnerWrapper wrapper = new RunnerWrapper(runner);
		// A RuntimeException ends the busy state and then reaches this thread's uncaught-exception
		// handler, not the caller.
		Thread t = new Thread(wrapper);
		t.start();
		return t;
	}

	/**
	 * assert that you're on the AWT Event Thread. Otherwise, print out the
	 * message and throw a <code>RuntimeException</code>. Calling this before
	 * any externally callable methods of a
	 * <code>javax.swing.JComponent</code> insures that you are using Swing
	 * properly.
	 */
	public static void assertAWTEventThread(String errMsg) {
		// The message is printed and logged before the exception is thrown, so it is recorded even
		// if a caller swallows it.
		if (!SwingUtilities.isEventDispatchThread()) {
			SchedulingClient.printMessage(errMsg);
			RuntimeException err = new RuntimeException(errMsg);
			err.fillInStackTrace();
			Debug.print(err);
			throw err;
		}
	}
}
