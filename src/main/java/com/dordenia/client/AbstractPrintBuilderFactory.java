/*
 * Registers, per item class, a print builder class, a default layout name and a list of layout
 * names, then builds printers and print menus from them. Subclasses fill the three tables through
 * setLayout, setLayouts, setBuilder and addLayout, and the public methods read them. A menu item
 * runs an action that creates the builder by reflection in a background thread and calls
 * createPrint, then passes the builder to PrintManager. Each createPrintBuilder call throws unless
 * a builder class was registered for the item class.
 */
package com.dordenia.client;

import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;

public abstract class AbstractPrintBuilderFactory
{
	/**
	 * Returns a new array with defaultLayoutName first and the other names after it in their old
	 * order, e.g. {A, B, C} with B gives {B, A, C}; the argument array is left as it was.
	 */
	protected static String[] putDefaultLayoutFirst(String[] layoutNames, String defaultLayoutName)
	{
		ArrayList<String> layoutList = new ArrayList(Arrays.asList(layoutNames));
		layoutList.remove(defaultLayoutName);
		layoutNames = new String[layoutNames.length];
		layoutNames[0] = defaultLayoutName;
		if (layoutNames.length > 1)
		{
			System.arraycopy(layoutList.toArray(), 0, layoutNames, 1, layoutList.size());
		}
		return layoutNames;
	}

	/**
	 * Keeps defaultLayoutName if it is one of the names, else falls back to the first name, or
	 * null for an empty array; e.g. {A, B} with C gives A.
	 */
	protected static String calculateDefaultLayout(String[] layoutNames, String defaultLayoutName)
	{
		return (Arrays.asList(layoutNames).contains(defaultLayoutName) ?
			defaultLayoutName : ((layoutNames.length > 0) ? layoutNames[0] : null));
	}

	/**
	 * All three tables are keyed by the class being printed; as Hashtables they reject null keys
	 * and values, so registering a null layout name throws.
	 */
	private Hashtable<Class<?>, Class<?>> mConfiguredBuilders = new Hashtable(89);
	private Hashtable<Class<?>, String> mDefaultBuilderNames = new Hashtable(89);
	private Hashtable<Class<?>, String[]> mLayoutNames = new Hashtable(89);

	public String[] getLayoutNames(Class<?> classToPrint)
	{
		// The stored array itself is returned, so a caller's changes show up in later lookups; an
		// unregistered class gets an empty array rather than null.
		String[] layoutNames = mLayoutNames.get(classToPrint);

		if (layoutNames == null)
		{
			layoutNames = new String[0];
		}
		return layoutNames;
	}

	public IPrintBuilder createPrintBuilder(Class<?> classToPrint, String layoutName, IDBKey[] keys) throws Exception
	{
		Class<?> builderClass = mConfiguredBuilders.get(classToPrint);

		if (builderClass == null)
		{
			throw new RuntimeException("Print builder class missing for " + classToPrint.getName());
		}
		Constructor<?> constructor = null;
		try
		{
			// Try array of keys pattern.
			String s = new String();
			IDBKey[] k = new IDBKey[0];
			// getConstructor matches parameter types exactly, so the builder must declare a public
			// (String, IDBKey[]) constructor. A lookup failure is only logged here and becomes the
			// RuntimeException below.
			constructor = builderClass.getConstructor(new Class[] { s.getClass(), k.getClass() });
		}
		catch (Exception e)
		{
			Debug.println(e);
		}
		if (constructor == null)
		{
			throw new RuntimeException("Print builder constructor with single layout name plus keys missing for " + 
										classToPrint.getName());
		}

		IPrintBuilder builder = (IPrintBuilder) constructor.newInstance(new Object[] { layoutName, keys });

		return builder;
	}

	public IPrintBuilder createPrintBuilder(Class<?> classToPrint, String[] layoutNames, Object[] parms) throws Exception
	{
		Class<?> builderClass = mConfiguredBuilders.get(classToPrint);

		if (builderClass == null)
		{
			throw new RuntimeException("Print builder class missing for " + classToPrint.getName());
		}
		Constructor<?> constructor = null;
		try
		{
			// Try array of layout names pattern.
			String[] s = new String[0];
			Object[] o = new Object[0];
			// Requires a public (String[], Object[]) constructor on the builder class.
			constructor = builderClass.getConstructor(new Class[] { s.getClass(), o.getClass() });
		}
		catch (Exception e)
		{
			Debug.println(e);
		}
		if (constructor == null)
		{
			throw new RuntimeException("Print builder constructor with layout name array missing for " +
										classToPrint.getName());
		}

		IPrintBuilder builder = (IPrintBuilder) constructor.newInstance(new Object[] { layoutNames, parms });

		return builder;
	}

	/**
	 * Java picks this overload only when the third argument is not typed IDBKey[]; with an
	 * IDBKey[] argument the more specific overload wins.
	 */
	public IPrintBuilder createPrintBuilder(Class<?> classToPrint, String layoutName, Object[] parms) throws Exception
	{
		Class<?> builderClass = mConfiguredBuilders.get(classToPrint);

		if (builderClass == null)
		{
			throw new RuntimeException("Print builder class missing for " + classToPrint.getName());
		}
		Constructor<?> constructor = null;
		try
		{
			// Try a single layout name pattern.
			String s = new String();
			Object[] o = new Object[0];
			constructor = builderClass.getConstructor(new Class[] { s.getClass(), o.getClass() });
		}
		catch (Exception e)
		{
			Debug.println(e);
		}
		if (constructor == null)
		{
			throw new RuntimeException("Print builder constructor with single layout name missing for " +
										classToPrint.getName());
		}

		IPrintBuilder builder = (IPrintBuilder) constructor.newInstance(new Object[] { layoutName, parms });

		return builder;
	}

	public String getLayoutDefaultName(Class<?> classToPrint)
	{
		String name = mDefaultBuilderNames.get(classToPrint);
		return name;
	}

	public JMenu[] createPrintMenus(JComponent parent, Class<?> itemToPrintClass, IDBKey[] itemToPrintKeys, 
		boolean isReprint, Action successAction, final Action cancelAction)
	{
		String[] printNames = getLayoutNames(itemToPrintClass);

		if ((printNames == null) || (printNames.length == 0))
		{
			return new JMenu[0];
		}

		// Index 0 is the preview menu and index 1 the print menu; each layout name adds one item
		// to both, in getLayoutNames order.
		JMenu[] menus = {new JMenu("Print Preview"), new JMenu("Print")};
		
		for (int i = 0; i < printNames.length; i++)
		{
			// The last argument is showPreview: true for the preview menu's items, false for the
			// print menu's.
			Action printAction = createPrintAction(parent, printNames[i], itemToPrintClass, 
										itemToPrintKeys, isReprint, successAction, cancelAction, true);
			menus[0].add(printAction);
			Action printPreviewaction = createPrintAction(parent, printNames[i], itemToPrintClass, 
										itemToPrintKeys, isReprint, successAction, cancelAction, false);
			menus[1].add(printPreviewaction);
		}
		return menus;
	}

	protected Action createPrintAction(final JComponent parent, final String printName, 
		final Class classOfItemToPrint,	final IDBKey[] itemToPrintKeys, boolean isReprint,
		final Action successAction, final Action cancelAction, boolean showPreview)
	{
		// The key count and reprint flag only shape the label; e.g. "Invoice" with three keys and
		// isReprint gives "Invoices (Reprint)".
		String plural = (itemToPrintKeys.length == 1) ? "" : "s";
		String actionName = printName + plural + (isReprint ? " (Reprint)" : "");

		return new AbstractThreadedAction(parent, actionName) 
		{
			private IPrintBuilder mBuilder = null;

			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				// A new builder is made on each run and kept in the field so afterBackgroundThread
				// can pass it to PrintManager.
				mBuilder = createPrintBuilder(classOfItemToPrint, printName, itemToPrintKeys);
				RequestResponse response = mBuilder.createPrint();
				return response;
			}

			public void afterBackgroundThread(ActionEvent e)
			{
				PrintManager.printReport(parent, mBuilder, successAction, cancelAction, showPreview);
			}

		};
	}

	protected void setLayout(Class itemClass, Class printBuilderClass, String layoutName)
	{
		mConfiguredBuilders.put(itemClass, printBuilderClass);
	
		mDefaultBuilderNames.put(itemClass, layoutName);

		mLayoutNames.put(itemClass, new String[] { layoutName });
	}

	protected void setBuilder(Class itemClass, Class printBuilderClass)
	{
		mConfiguredBuilders.put(itemClass, printBuilderClass);
	}

	protected void addLayout(Class itemClass, String layoutName, boolean isDefault)
	{
		// A non-default layout leaves the stored default name unchanged.
		if (isDefault)
		{
			mDefaultBuilderNames.put(itemClass, layoutName);
		}
		String[] layoutNames = mLayoutNames.get(itemClass);

		if (layoutNames == null)
		{
			mLayoutNames.put(itemClass, new String[] { layoutName });
		}
		else
		{
			// Appends by copying into an array one longer, e.g. {A} plus B gives {A, B};
			// duplicates are not checked and no builder class is registered here.
			String[] temp = new String[layoutNames.length + 1];
			System.arraycopy(layoutNames, 0, temp, 0, layoutNames.length);
			temp[layoutNames.length] = layoutName;
			mLayoutNames.put(itemClass, temp);
		}
	}

	protected void setLayouts(Class itemClass, Class printBuilderClass, String[] layoutNames, 
		String defaultLayoutName)
	{
		mConfiguredBuilders.put(itemClass, printBuilderClass);
	
		mDefaultBuilderNames.put(itemClass, defaultLayoutName);

		// Stores the caller's array as it is; defaultLayoutName is not checked against
		// layoutNames.
		mLayoutNames.put(itemClass, layoutNames);
	}

	public boolean isValidLayout(String layoutName)
	{
		// Searches the layouts of every registered class, so a name is valid if any class has it.
		Enumeration elements = mLayoutNames.elements();
		while (elements.hasMoreElements())
		{
			String[] next = (String[]) elements.nextElement();
			for (int i = next.length - 1; i >= 0; i--)
			{
				if (next[i].equals(layoutName))
				{
					return true;
				}
			}
		}
		return false;
	}
}
