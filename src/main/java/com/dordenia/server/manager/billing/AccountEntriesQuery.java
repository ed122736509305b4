/*
 * Builds and runs a query for the account entries of one clinic, narrowed by owner, entry and
 * owner location, effective and serviced date ranges, entry types, states, pay handler, pay type
 * and posting user. Filters arrive through one of the constructors or through the setters and are
 * only read when execute runs. Each set filter becomes a clause on a SqlQueryBuilder, and the
 * finished query string is run on the given database. The matching entries come back as an array,
 * and the object can be executed again after changing filters.
 */
package com.dordenia.server.manager.billing;

import com.dordenia.persist.clinic.AccountEntryP;
import com.dordenia.persist.clinic.ClinicLocationP;
import com.dordenia.persist.clinic.FunderP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.persist.clinic.ResourceP;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.SqlQueryBuilder;
import com.dordenia.server.util.SqlQueryBuilder.SqlComparison;
import com.dordenia.server.util.SqlQueryBuilder.SqlMethod;
import com.matisse.MtDatabase;
import com.matisse.sql.MtResultSet;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AccountEntriesQuery
{
	/**
	 * Passes the funder as the owner and turns on funder-only mode; with a non-null funder the
	 * owner equality clause is used, and only a null funder falls through to the
	 * is-owned-by-funder clause.
	 */
	public AccountEntriesQuery(ClinicDBKey clinicKey, FunderP funder, ClinicLocationDBKey ownerLocKey,
			DayDate startEffectiveDay, DayDate endEffectiveDay, DayDate startProvidedDay, DayDate endProvidedDay, Byte[] selectedTypes, Byte[] selectedStates,
			PayHandlerType payHandlerType, boolean checkHandlerTypeForTransfersOnly, PayTypeDBKey paymentTypeKey)
		{
		this(clinicKey, funder, null, ownerLocKey, startEffectiveDay, endEffectiveDay, startProvidedDay, endProvidedDay, selectedTypes, selectedStates,
				payHandlerType, checkHandlerTypeForTransfersOnly, paymentTypeKey, null, true);
		}

	/**
	 * Filters only by owning resource and types; PayHandlerType.ANY means no handler clause is
	 * added.
	 */
	public AccountEntriesQuery(ClinicDBKey clinicKey, ResourceP resource, Byte[] selectedTypes) throws PersistenceException
		{
		this(clinicKey, resource, null, null, null, null, null, null, selectedTypes, null, PayHandlerType.ANY, false, null, null, false);
		}

	/**
	 * The day given here is passed in the serviced-date end slot, so it bounds the date serviced
	 * from above rather than the effective day.
	 */
	public AccountEntriesQuery(ClinicDBKey clinicKey, ObjectP owner, DayDate endEffectiveDay, Byte[] selectedTypes, Byte[] selectedStates) throws PersistenceException
		{
		this(clinicKey, owner, null, null, null, null, null, endEffectiveDay, selectedTypes, selectedStates, PayHandlerType.ANY, false, null, null, false);
		}

	/**
	 * Has no owner and funder-only mode off, so execute excludes compensation entries.
	 */
	public AccountEntriesQuery(ClinicDBKey clinicKey, ClinicLocationDBKey entryLocKey, ClinicLocationDBKey ownerLocKey, DayDate startEffectiveDay,
			DayDate endEffectiveDay, DayDate startProvidedDay, DayDate endProvidedDay, Byte[] selectedTypes, Byte[] selectedStates,
			PayHandlerType payHandlerType, boolean checkHandlerTypeForTransfersOnly, PayTypeDBKey paymentTypeKey, ResourceDBKey postedByUserResourceKey) throws PersistenceException
		{
		this(clinicKey, null, entryLocKey, ownerLocKey, startEffectiveDay, endEffectiveDay, startProvidedDay, endProvidedDay, selectedTypes, selectedStates,
				payHandlerType, checkHandlerTypeForTransfersOnly, paymentTypeKey, postedByUserResourceKey, false);
		}

	/**
	 * Every other constructor delegates here; a null filter or PayHandlerType.ANY leaves that
	 * clause out of the query.
	 */
	public AccountEntriesQuery(ClinicDBKey clinicKey, ObjectP owner, ClinicLocationDBKey entryLocKey, ClinicLocationDBKey ownerLocKey, 
			DayDate startEffectiveDay, DayDate endEffectiveDay, DayDate startProvidedDay, DayDate endProvidedDay, Byte[] selectedTypes, Byte[] selectedStates,
			PayHandlerType payHandlerType, boolean checkHandlerTypeForTransfersOnly, PayTypeDBKey paymentTypeKey,
			ResourceDBKey postedByUserResourceKey, boolean isOnlyFunderOwned)
		{
		mClinicKey = clinicKey;
		mOwner = owner;
		mEntryLocKey = entryLocKey;
		mOwnerLocKey = ownerLocKey;
		mStartEffectiveDay = startEffectiveDay;
		mEndEffectiveDay = endEffectiveDay;
		mStartProvidedDay = startProvidedDay;
		mEndProvidedDay = endProvidedDay;
		mSelectedTypes = selectedTypes;
		mSelectedStates = selectedStates;
		mPayHandlerType = payHandlerType;
		mCheckHandlerTypeForTransfersOnly = checkHandlerTypeForTransfersOnly;
		mPaymentTypeKey = paymentTypeKey;
		mPostedByUserResourceKey = postedByUserResourceKey;
		mIsOnlyFunderOwned = isOnlyFunderOwned;
		}
		
	/**
	 * All filters start null or false, so a query from this constructor filters nothing until
	 * setters are called.
	 */
	public AccountEntriesQuery()
	{
		
	}
	
	public void setClinicKey(ClinicDBKey clinicKey)
	{
		mClinicKey = clinicKey;
	}	
	
	public void setOwner(ObjectP owner)
	{
		mOwner = owner;
	}	
	
	public void setEntryLocKey(ClinicLocationDBKey entryLocKey)
	{
		mEntryLocKey = entryLocKey;
	}	
	
	public void setOwnerLocKey(ClinicLocationDBKey ownerLocKey)
	{
		mOwnerLocKey = ownerLocKey;
	}
	
	public void setStartEffectiveDay(DayDate startEffectiveDay)
	{
		mStartEffectiveDay = startEffectiveDay;
	}

	public void setEndEffectiveDay(DayDate endEffectiveDay)
	{
		mEndEffectiveDay = endEffectiveDay;
	}
	
	public void setStartProvidedDay(DayDate startProvidedDay)
	{
		mStartProvidedDay = startProvidedDay;
	}

	public void setEndProvidedDay(DayDate endProvidedDay)
	{
		mEndProvidedDay = endProvidedDay;
	}
		
	/**
	 * A null or empty array turns the type filter off and, for owner or funder-only queries, turns
	 * on the cancelled-transfer exclusion.
	 */
	public void setSelectedTypes(Byte[] selectedTypes)
	{
		mSelectedTypes = selectedTypes;
	}	

	public void setSelectedStates(Byte[] selectedStates)
	{
		mSelectedStates = selectedStates;
	}

	public void setPayHandlerType(PayHandlerType payHandlerType)
	{
		mPayHandlerType = payHandlerType;
	}
	
	public void setCheckHandlerTypeForTransfersOnly(boolean checkHandlerTypeForTransfersOnly)
	{
		mCheckHandlerTypeForTransfersOnly = checkHandlerTypeForTransfersOnly;
	}
	
	public void setPaymentTypeKey(PayTypeDBKey paymentTypeKey)
	{
		mPaymentTypeKey = paymentTypeKey;
	}
	
	public void setPostedByUserResourceKey(ResourceDBKey postedByUserResourceKey)
	{
		mPostedByUserResourceKey = postedByUserResourceKey;
	}
	
	public void setIsOnlyFunderOwned(boolean isOnlyFunderOwned)
	{
		mIsOnlyFunderOwned = isOnlyFunderOwned;
	}
	
	/**
	 * Adds a clause for each set filter in a fixed order, then runs the query. A
	 * PersistenceException from the posting-user lookup propagates unchanged, while an
	 * SQLException is logged and rethrown as a RuntimeException.
	 */
	public AccountEntryP[] execute(MtDatabase db) throws PersistenceException
	{
		SqlQueryBuilder bldr = new SqlQueryBuilder(mClinicKey, AccountEntryP.getClass(db)); // single character alias is the default
		// A non-null owner makes this an account query, which takes precedence over funder-only
		// mode.
		final boolean isAccountQuery = mOwner != null; 
		if (isAccountQuery)
			bldr.addObjectEqualityComparisonClause(AccountEntryP.getOwnerRelationship(db), mOwner);
		else if (mIsOnlyFunderOwned)
			bldr.addMethodComparisonClause(SqlMethod.ACCOUNT_ENTRYP_IS_OWNED_BY_FUNDER, SqlComparison.EQ, true);
		// Plain queries hide compensation entries; owner and funder-only queries instead hide
		// cancelled transfers, but only when no types are selected.
		if ( ! mIsOnlyFunderOwned && ! isAccountQuery)
			bldr.addMethodComparisonClause(SqlMethod.ACCOUNT_ENTRYP_IS_COMPENSATION_ENTRY, SqlComparison.EQ, false);
		else
		{
			// account queries are limited by the selected types, no need to guard against cancelled transfers
			final boolean filterCancelledTransfers = ArrayUtilities.isEmpty(mSelectedTypes);
			if (filterCancelledTransfers)
				bldr.addMethodComparisonClause(SqlMethod.ACCOUNT_ENTRYP_IS_CANCELLED_TRANSFER, SqlComparison.EQ, false);
		}

		try
		{
			if (mEntryLocKey != null)
				bldr.addComparisonClause(AccountEntryP.getEntryLocationRelationship(db), ClinicLocationP.getIdAttribute(db), SqlComparison.EQ, mEntryLocKey.getID());
			if (mOwnerLocKey != null)
				bldr.addComparisonClause(AccountEntryP.getOwnerLocationRelationship(db), ClinicLocationP.getIdAttribute(db), SqlComparison.EQ, mOwnerLocKey.getID());
			// Either end may be null, giving an open-ended range on the effective day.
			if (mStartEffectiveDay != null || mEndEffectiveDay != null)
				bldr.addComparisonClauseDayRangeNoNullCheck(null, AccountEntryP.getEffectiveCalAttribute(db), mStartEffectiveDay, mEndEffectiveDay);
			// The serviced-date bounds are widened to whole days and compared as epoch
			// milliseconds. For example, a start day is set to 00:00:00 and an end day to
			// 23:59:59, so entries serviced late on the end day still match.
			final Calendar startProvidedDate = mStartProvidedDay != null ? mStartProvidedDay.toCalendar() : null;
			if (startProvidedDate != null)
			{
				startProvidedDate.set(Calendar.HOUR_OF_DAY, 0);
				startProvidedDate.set(Calendar.MINUTE, 0);
				startProvidedDate.set(Calendar.SECOND, 0);
				bldr.addComparisonClause(AccountEntryP.getDateServicedAttribute(db), SqlComparison.GE, startProvidedDate.getTime().getTime());
			}

			final Calendar endProvidedDate = mEndProvidedDay != null ? mEndProvidedDay.toCalendar() : null;
			if (endProvidedDate != null)
			{
				endProvidedDate.set(Calendar.HOUR_OF_DAY, 23);
				endProvidedDate.set(Calendar.MINUTE, 59);
				endProvidedDate.set(Calendar.SECOND, 59);
				bldr.addComparisonClause(AccountEntryP.getDateServicedAttribute(db), SqlComparison.LE, endProvidedDate.getTime().getTime());
			}
			// For types {3, 5} this builds "a.isTypeIds(LIST(INTEGER)(3,5)) = TRUE". The loop
			// appends a comma after every element except the last, and the length check is needed
			// because lastIdx would be -1 for an empty array. The "a" prefix matches the builder's
			// default alias.
			if (mSelectedTypes != null && mSelectedTypes.length > 0)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("a");
				buf.append(".isTypeIds(LIST(INTEGER)(");
				final int lastIdx = mSelectedTypes.length - 1;
				for (int i = 0; i < lastIdx; i++)
				{
					buf.append(mSelectedTypes[i]);
					buf.append(',');
				}
				buf.append(mSelectedTypes[lastIdx]);
				buf.append(')');
				buf.append(") = TRUE");
				bldr.addComparisonClause(buf.toString());
			}
			// Produces for example "a.isHandledByPayTypeId(7) = TRUE", built with the same alias
			// convention.
			if (mPaymentTypeKey != null)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("a");
				buf.append(".isHandledByPayTypeId(");
				buf.append(mPaymentTypeKey.getID());
				buf.append(") = TRUE");
				bldr.addComparisonClause(buf.toString());
			}
			if (mPostedByUserResourceKey != null)
			{
				// If the resource has no related user, no entry can match, so an empty array is
				// returned before any statement is created. Otherwise the user id is compared
				// against the created-by-user attribute.
				final ResourceP resource = ResourceP.lookupId(db, mClinicKey, mPostedByUserResourceKey.getID());
				final UserDBKey resourceUserKey = resource.getRelatedUserKey();
				if (resourceUserKey == null)
					return new AccountEntryP[0];
				else
					bldr.addComparisonClause(ResourceP.getCreatedByUserIDAttribute(db), SqlComparison.EQ, resourceUserKey.getID());				
			}
			// Unboxes the Byte[] into a byte[]; a null element would throw a NullPointerException
			// here.
			final byte[] selectedStatusBytes = (mSelectedStates == null) ? null : new byte[mSelectedStates.length];
			if (mSelectedStates != null)
			for (int i = 0; i < mSelectedStates.length; i++)
				selectedStatusBytes[i] = mSelectedStates[i];
			final int numberOfStates = selectedStatusBytes == null ? 0 : selectedStatusBytes.length;
			final boolean isStatesSelected = numberOfStates > 0;
			if (isStatesSelected)
			{
				// Builds one status equality clause per selected state, converting each byte to
				// its persistent status code, and hands them to the builder together as optional
				// elements.
				final List<String> sqlClauseList = new ArrayList<String>();
				for (byte selectedState : selectedStatusBytes)
				{
					final String statusCode = AccountEntryP.toPersistentStatusCode(selectedState);
					final String clause = SqlQueryBuilder.createClauseComparison(AccountEntryP.getStatusAttribute(db), SqlComparison.EQ, statusCode, true);  
					sqlClauseList.add(clause);
				}
				bldr.addComparisonClauseWithOptionalElements(sqlClauseList.toArray(new String[sqlClauseList.size()]));
			}
			// Appends the handler id and the transfers-only flag as literal text, e.g.
			// "a.isHandledByDepartmentType(2,true) = TRUE".
			if (mPayHandlerType != null && mPayHandlerType != PayHandlerType.ANY)
			{
				StringBuffer buf = new StringBuffer();
				buf.append("a");
				buf.append(".isHandledByDepartmentType(");
				buf.append(mPayHandlerType.getId());
				buf.append(',').append(mCheckHandlerTypeForTransfersOnly);
				buf.append(") = TRUE");
				bldr.addComparisonClause(buf.toString());
			}
			// The statement is closed in the finally block, whether the query succeeds or throws.
			final Statement stmt = db.createStatement();
			try
			{
				final String queryString = bldr.getQueryString();
				final MtResultSet rs = (MtResultSet)stmt.executeQuery(queryString);
				rs.setFetchObjectNumber(0);	// fetch number zero so the result set reports the total number of objects
				// The array is sized from the reported total, which is why fetch number zero is
				// set first, and filled in result order.
				final AccountEntryP[] entries = new AccountEntryP[(int)rs.getTotalNumObjects()];
				int count = 0;
				while (rs.next())
					entries[count++] = (AccountEntryP)rs.getObject(1);
				return entries;
			} 
			finally
			{
				stmt.close();
			}
		}
		catch (SQLException err)
		{
			final String dbName = db.getName();
			// A failure in getQueryString is swallowed here so the original SQL error is still
			// logged below.
			try {Logger.getLogger(dbName).println("SQL query failure.  Error: " + err.getErrorCode() + " " + err.getLocalizedMessage()+ "  Stmt: " + bldr.getQueryString());} catch (SQLException ignored) {} // ignore exception here--just want to print the query
			Logger.getLogger(dbName).println(err);
			throw new RuntimeException("SQL query failure.");
		}
	}
	
	/**
	 * Scopes the query to one clinic and is also used for the posting-user resource lookup.
	 */
	private ClinicDBKey mClinicKey;
	private ObjectP mOwner;
	private ClinicLocationDBKey mEntryLocKey;
	private ClinicLocationDBKey mOwnerLocKey;
	private DayDate mStartEffectiveDay;
	private DayDate mEndEffectiveDay;
	private DayDate mStartProvidedDay;
	private DayDate mEndProvidedDay;
	/**
	 * Type ids inserted verbatim into the generated query text.
	 */
	private Byte[] mSelectedTypes;
	private Byte[] mSelectedStates;
	/**
	 * Null or ANY skips the handler clause entirely.
	 */
	private PayHandlerType mPayHandlerType;
	/**
	 * Sent as the second argument of isHandledByDepartmentType; it has no effect without a handler
	 * type.
	 */
	private boolean mCheckHandlerTypeForTransfersOnly;
	private PayTypeDBKey mPaymentTypeKey;
	private ResourceDBKey mPostedByUserResourceKey;
	private boolean mIsOnlyFunderOwned;
}
