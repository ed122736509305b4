package com.dordenia.persist.clinic;

import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;

import java.sql.SQLException;

/**
 * Extends MtObject directly instead of BaseP, so it carries no clinic key. It holds a single
 * stored version string.
 */
public class ReleaseVersionP extends MtObject
{
	//	 CLOS START
	// ************************************************************************
	// Member declarations
	// ************************************************************************

	static private int CID = MtDatabase
			.allocCID(new MtClass.Loader("com.dordenia.persist.clinic.ReleaseVersionP"));
	
	/**
	 * Returns the corresponding Matisse class.
	 * 
	 * @param db
	 *            The database to fetch the class from.
	 * @return The Matisse class for this object.
	 */
	public static MtClass getClass(MtDatabase db)
	{
		return (MtClass) db.getCachedObject(CID);
	}

	/**
	 * Constructs a proxy handling a real object retrieved from the database.
	 * 
	 * @param db
	 *            The database to fetch the object from.
	 * @param mtOid
	 *            The database ID of the object to fetch.
	 */

	public ReleaseVersionP(MtDatabase db, int mtOid)
	{
		super(db, mtOid);
	}
	protected ReleaseVersionP(MtClass mtCls)
	{
		super(mtCls);
	}
	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db)
	{
		return getClass(db).instanceIterator(ReleaseVersionP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).instanceIterator(numObjPerBuffer,
				ReleaseVersionP.class);
	}

	public static long getInstanceNumber(MtDatabase db)
	{
		return getClass(db).getInstanceNumber();
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db)
	{
		return getClass(db).ownInstanceIterator(ReleaseVersionP.class);
	}

	public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
			MtDatabase db, int numObjPerBuffer)
	{
		return getClass(db).ownInstanceIterator(numObjPerBuffer,
				ReleaseVersionP.class);
	}

	public static long getOwnInstanceNumber(MtDatabase db)
	{
		return getClass(db).getOwnInstanceNumber();
	}

	/**
	 * Declared after CID because its loader uses CID, and static fields initialize in textual
	 * order.
	 */
	private static int releaseVersionCID = MtDatabase
			.allocCID(new MtAttribute.Loader("releaseVersion", CID));

	/**
	 * Returns the attribute corresponding to the "releaseVersion" role in the
	 * Persistence Model.
	 * 
	 * @param db
	 *            The database to fetch the attribute from.
	 * @return The Matisse attribute corresponding to "releaseVersion".
	 */
	public static MtAttribute getReleaseVersionAttribute(MtDatabase db)
	{
		return (MtAttribute) db.getCachedObject(releaseVersionCID);
	}

	/**
	 * Provides read access to the "releaseVersion" role in the Persistence
	 * Model.
	 * 
	 * @return The String value stored in "releaseVersion".
	 */
	public final String getReleaseVersion()
	{
		return getString(getReleaseVersionAttribute(getMtDatabase()));
	}

	/**
	 * Provides write access to the "releaseVersion" role in the Persistence
	 * Model.
	 * 
	 * @param val
	 *            The String value to be stored in "releaseVersion".
	 */
	public final void setReleaseVersion(String val)
	{
		setString(getReleaseVersionAttribute(getMtDatabase()), val);
	}

	/**
	 * Removes the stored value of the "releaseVersion" role in the Persistence
	 * Model.
	 */
	public final void removeReleaseVersion()
	{
		removeValue(getReleaseVersionAttribute(getMtDatabase()));
	}

	/**
	 * Checks if the value of the "releaseVersion" role in the Persistence Model
	 * is its default value.
	 * 
	 * @return <code>true</code> if the value of the "releaseVersion" role is its
	 *         default value, <code>false</code> otherwise.
	 */
	public final boolean isReleaseVersionDefaultValue()
	{
		return isDefaultValue(getReleaseVersionAttribute(getMtDatabase()));
	}

	// CLOS END

	public ReleaseVersionP(MtDatabase db)
	{
		// Creates a new persistent ReleaseVersionP in db with no version set yet.
		super(getClass(db));
	}
	public static String releaseVersion(MtDatabase db)
			throws SQLException
	{
		// Calls the server-side static SQL method "releaseVersion" of this class and passes no
		// parameter values. The result is cast to String, so any other type throws
		// ClassCastException. SQLException propagates to the caller.
		return (String) executeStaticSQLMethod(db,
				"com.dordenia.persist.clinic.ReleaseVersionP", "releaseVersion", 0,
				new Object[] {}, new int[] {}, new int[] {});
	}
	@Override
	public String toString()
	{
		// Keeps the MtObject description and adds the class tag.
		return super.toString() + "[ReleaseVersionP]";
	}
}
