package com.dordenia.server.util;

import com.dordenia.persist.clinic.BaseP;
import com.dordenia.persist.clinic.ObjectP;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.Debug;
import com.matisse.MtDatabase;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;

public class SqlQueryBuilder {
	public static final String OBJECT_REF = "a";
	private static final String EQ_STR = " = ";
	private static final String LT_STR = " < ";
	private static final String GT_STR = " > ";
	private static final String LE_STR = " <= ";
	private static final String GE_STR = " >= ";
	private static final String NE_STR = " <> ";
	private static final String LIKE_STR = " LIKE ";
	private static final String WHERE_STR = " WHERE ";
	private static final String AND_STR = " AND ";
	private static final String OR_STR = " OR ";
	private static final String ORDER_BY_STR = " Order By ";
	private static final String NULL_STR = " IS NULL";
	private static final String NOT_NULL_STR = " IS NOT NULL";
	private static final String MINIMUM_LONG = " CAST ('-9223372036854775808' AS LONG)";
	private static final String OID_STR = "OID";
	private static final String SUM_START_STR = "SUM(";
	private static final String SUM_END_STR = ")";
	private static final String COUNT_START_STR = "COUNT(";
	private static final String COUNT_END_STR = ")";
	private static final String LOWER_START_STR = "LOWER(";
	private static final String LOWER_END_STR = ")";
	private static final String IS_CANCELLED_TRANSFER_STR = "isCancelledTransfer()";
	private static final String GET_TREATMENT_PLAN_ID_STR = "getTreatmentPlanID()";
	private static final String IS_OWNED_BY_FUNDER_STR = "isOwnedByFunder()";
	private static final String IS_PAYMENT_STR = "isPayment()";
	private static final String IS_COMPENSATION_ENTRY_STR = "IS OF (CompensationTranP,CompensationStatementAdviceP,CompensationCreditTranP)";
	private static final String IS_NOT_COMPENSATION_ENTRY_STR = "IS NOT OF (CompensationTranP,CompensationStatementAdviceP,CompensationCreditTranP)";
	
	private static final String CUSTOM_CRITERIA_START = " ( ";
	private static final String CUSTOM_CRITERIA_END = " ) ";
	private static final String LIMIT_STR = " LIMIT ";
	private static final String OFFSET_STR = " OFFSET ";
	private static final String IS_OF_STR = " IS OF ";
	
    private boolean mWhereClauseStarted = false;
    private String mOrderByClause = null;
    private StringBuffer mQueryBuf;
    private String mClinicIdClause = null;
    private String mDatabaseName;
    private boolean mUseAndAsConjunction = true;
    private int mQueryLimit = -1;
    private int mQueryOffset = -1;
    
    public enum SqlComparison {
        EQ
        ,LOWER_EQ
        ,SUM_EQ
        ,SUM_NE
        ,COUNT_EQ
        ,COUNT_NE
        ,LT
        ,GT
        ,LE
        ,LOWER_LE
        ,GE
        ,LOWER_GE
        ,NE
        ,LIKE
        ,LOWER_LIKE
        ,NULL
        ,NOT_NULL
    };
    
    public enum SqlMethod {
        ACCOUNT_ENTRYP_IS_CANCELLED_TRANSFER,
        CHARGE_TRANP_GET_TREATMENT_PLAN_ID,
        ACCOUNT_ENTRYP_IS_OWNED_BY_FUNDER,
        CURRENCY_TRANP_IS_PAYMENT,
        ACCOUNT_ENTRYP_IS_COMPENSATION_ENTRY
    };
    
    public static String createClauseComparison(MtAttribute attr, SqlComparison comp, String value, boolean isStringValue) {
    	return createClauseComparison((MtRelationship [])null, attr, comp, value, isStringValue);
    }
    
    public static String createClauseComparison(MtRelationship relation, MtAttribute attr, SqlComparison comp, String value, boolean isStringValue) {
    	return createClauseComparison(new MtRelationship [] {relation}, attr, comp, value, isStringValue);
    }
    
    public static String createClauseComparison(MtRelationship [] relations, MtAttribute attr, SqlComparison comp, String value, boolean isStringValue) {
        StringBuffer buf = new StringBuffer(100);
        buf.append(' ');
        if (relations != null) {
            for (MtRelationship next : relations) {
            	buf.append(next.getMtName());
            	buf.append('.');
            }
        }
        if (attr == null) {
        	if (value == null || comp == SqlComparison.COUNT_EQ || comp == SqlComparison.COUNT_NE) {
        		if (buf.charAt(buf.length() - 1) == '.')
        			buf.deleteCharAt(buf.length() - 1);
        	} else {
        		buf.append(OID_STR);
        	}
        } else {
        	buf.append(attr.getMtName());
        }
        insertComparison(buf, comp);
        if (isStringValue) {
            if (value.indexOf('\u0000') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0 || value.indexOf('\u001a') >= 0)
            	throw new IllegalArgumentException("Illegal character in SQL text-valued comparison: " + value);
        	value = value.replaceAll("'", "''");
        	value = value.replaceAll(Matcher.quoteReplacement("\\"), Matcher.quoteReplacement("\\\\"));
        	value = String.format("'%1$s'", value);
        }
        if (value != null)
        	buf.append(value);
        
		return buf.toString();
    }
    
    public static String createConjunction(String ... clauses) {
    	if (clauses == null || clauses.length == 0) return null;
    	if (clauses.length == 1) return clauses[0];
    	
    	StringBuffer buf = new StringBuffer();
    	buf.append('(');
    	int lastidx = clauses.length - 1;
    	for (int i = 0; i < lastidx; i++) {
    		buf.append(clauses[i]);
    		buf.append(AND_STR);
    	}
    	buf.append(clauses[lastidx]);
    	buf.append(')');
    	return buf.toString();
    }
    
    private static void insertComparison(StringBuffer buf, SqlComparison comp) {
        switch (comp) {
            case EQ:
                buf.append(EQ_STR);
                break;
            case LOWER_EQ:
                buf.insert(0, LOWER_START_STR);
                buf.append(LOWER_END_STR);
                buf.append(EQ_STR);
                break;
            case SUM_EQ:
                buf.insert(0, SUM_START_STR);
                buf.append(SUM_END_STR);
                buf.append(EQ_STR);
                break;
            case SUM_NE:
                buf.insert(0, SUM_START_STR);
                buf.append(SUM_END_STR);
                buf.append(NE_STR);
                break;
            case COUNT_EQ:
                buf.insert(0, COUNT_START_STR);
                buf.append(COUNT_END_STR);
                buf.append(EQ_STR);
                break;
            case COUNT_NE:
                buf.insert(0, COUNT_START_STR);
                buf.append(COUNT_END_STR);
                buf.append(NE_STR);
                break;
            case LT:
                buf.append(LT_STR);
                break;
            case GT:
                buf.append(GT_STR);
                break;
            case LE:
                buf.append(LE_STR);
                break;
            case LOWER_LE:
                buf.insert(0, LOWER_START_STR);
                buf.append(LOWER_END_STR);
                buf.append(LE_STR);
                break;
            case GE:
                buf.append(GE_STR);
                break;
            case LOWER_GE:
                buf.insert(0, LOWER_START_STR);
                buf.append(LOWER_END_STR);
                buf.append(GE_STR);
                break;
            case NE:
                buf.append(NE_STR);
                break;
            case LIKE:
                buf.append(LIKE_STR);
                break;
            case LOWER_LIKE:
                buf.insert(0, LOWER_START_STR);
                buf.append(LOWER_END_STR);
                buf.append(LIKE_STR);
                break;
            case NULL:
                buf.append(NULL_STR);
                break;
            case NOT_NULL:
                buf.append(NOT_NULL_STR);
                break;
        }
    }
    
    public static String createStartDayQueryValue(DayDate day) {
    	if (day == null)
			// Minimum long value (as string)
			return MINIMUM_LONG;
		else
			return String.valueOf(DayDate.toLong(day));
    }
    
    public static String createEndDayQueryValue(DayDate day) {
    	if (day == null)
			// Maximum long value (as string)
			return String.valueOf(Long.MAX_VALUE);
		
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(day.toDate());
		cal.add(GregorianCalendar.DAY_OF_YEAR, 1);
		cal.add(GregorianCalendar.MILLISECOND, -1);
		return String.valueOf(cal.getTime().getTime());
    }

    /**
     * 
     * @param selectFromClass class to select objects of
     * @param classAlias alias for selectFromClass
     */
    public SqlQueryBuilder(MtClass selectFromClass, String classAlias) {
        this.mDatabaseName = selectFromClass.getMtDatabase().getName();
        if (classAlias == null) classAlias = OBJECT_REF;
        String select = String.format("REF(%1$s)", OBJECT_REF);
        mQueryBuf = new StringBuffer(String.format("select %1$s from %2$s %3$s ", select, selectFromClass.getMtName(), classAlias));
    }

    /**
     * 
     * @param clinicKey clinic for which data is pulled
     * @param select use "*", object(s) alias name, or "FILTERED REF(a)"
     * @param selectFromClass class to select objects of
     * @param classAlias alias for selectFromClass
     * @param useAndAsConjunction if true use "and" for condition conjunction else use "or"
     */
    public SqlQueryBuilder(ClinicDBKey clinicKey, String select, MtClass selectFromClass, String classAlias, boolean useAndAsConjunction) {
        this.mDatabaseName = selectFromClass.getMtDatabase().getName();
        this.mUseAndAsConjunction = useAndAsConjunction;
        mQueryBuf = new StringBuffer(String.format("select %1$s from %2$s %3$s ", select, selectFromClass.getMtName(), classAlias));

        MtDatabase db = selectFromClass.getMtDatabase();
        MtAttribute clinicIdAttr = ObjectP.getClinicIdAttribute(db);
        
        // If the class is BaseP or a subclass of BaseP, then set the query relationship to null
        if (isSubclassOfBaseP(selectFromClass)) {
			mClinicIdClause = createClauseComparison((MtRelationship[])null, clinicIdAttr, SqlComparison.EQ, String.valueOf(clinicKey.getID()), false);
			return;
        }
        
        // Otherwise, scan one level into its collections to find the BaseP relation
        for (MtRelationship nextRel : selectFromClass.getMtRelationships()) {
			
			MtClass [] mtClasses = nextRel.getMtSuccessors();
			MtClass mtClass = mtClasses[0];
			
			if (isSubclassOfBaseP(mtClass)) {
				MtRelationship [] relationships = {nextRel};
				mClinicIdClause = createClauseComparison(relationships, clinicIdAttr, SqlComparison.EQ, String.valueOf(clinicKey.getID()), false);
				return;
			}
			
			// Look one level down, to see if it collections contain a BaseP subclass
			
			for (MtRelationship nextSuccRel : mtClass.getMtRelationships()) {
				
				MtClass [] succRelMtClasses = nextSuccRel.getMtSuccessors();
				MtClass succRelMtClass = succRelMtClasses[0];
				
				if (isSubclassOfBaseP(succRelMtClass)) {
					MtRelationship [] relationships = {nextRel, nextSuccRel};
					mClinicIdClause = createClauseComparison(relationships, clinicIdAttr, SqlComparison.EQ, String.valueOf(clinicKey.getID()), false);
					return;
				}
			}
        }

		Logger.getDefaultLogger().println("Unable to insert clinic criteria for query of " + selectFromClass.getMtName());
		throw new RuntimeException("Unable to insert clinic criteria");
    }

    /**
     * Defaults conjunction to "and" for conditions
     * @param clinicKey clinic for which data is pulled
     * @param select use "*", object(s) alias name, or "FILTERED REF(a)"
     * @param selectFromClass class to select objects of
     * @param classAlias alias for selectFromClass
     */
    public SqlQueryBuilder(ClinicDBKey clinicKey, String select, MtClass selectFromClass, String classAlias) {
    	this(clinicKey, select, selectFromClass, classAlias, true);
    }
    
    /**
     * Defaults classAlias to "a"
     * @param clinicKey clinic for which data is pulled
     * @param selectFromClass class to select objects of
     * @param useAndAsConjunction if true use "and" for condition conjunction else use "or"
     */
    public SqlQueryBuilder(ClinicDBKey clinicKey, MtClass selectFromClass, boolean useAndAsConjunction) {
        this(clinicKey, String.format("FILTERED REF(%1$s)", OBJECT_REF), selectFromClass, OBJECT_REF, useAndAsConjunction);
    }

    /**
     * Defaults classAlias to "a" and uses "and" for conditions
     * @param clinicKey clinic for which data is pulled
     * @param selectFromClass class to select objects of
     */
    public SqlQueryBuilder(ClinicDBKey clinicKey, MtClass selectFromClass) {
        this(clinicKey, String.format("FILTERED REF(%1$s)", OBJECT_REF), selectFromClass, OBJECT_REF);
    }
    
	private boolean isSubclassOfBaseP(MtClass mtClass) {
		MtClass basePMtClass = BaseP.getClass(mtClass.getMtDatabase());
		for (MtClass superMtClass : mtClass.getAllMtSuperclasses())
			if (superMtClass.equals(basePMtClass))
				return true;
		return false;
	}

    /**
     * Flush out the SqlQueryBuilder and return the generated SQL query string.
     * 
     * @return the SQL query string modeled by this SqlQueryBuilder
     * @throws SQLException if the query string cannot be generated successfully
     */
    public String getQueryString() throws SQLException {
        String queryString = mQueryBuf.toString();
        StringBuffer buf = new StringBuffer(queryString);
        if (mClinicIdClause == null) {
        	if (mWhereClauseStarted)
				buf.append(CUSTOM_CRITERIA_END);
            queryString = buf.toString();
        } else {
			if (mWhereClauseStarted) {
				// continuing Where clause
				buf.append(CUSTOM_CRITERIA_END);
				buf.append(AND_STR);
			} else {
				// overall clause is just the 'by clinic' criteria (No custom criteria specified)
				buf.append(WHERE_STR);
			}
			buf.append(mClinicIdClause);
			queryString = buf.toString();
        }
        
        // Assert that the parentheses are balanced
        int level = 0;
        for (char c : queryString.toCharArray()) {
        	if (c == '(')
        		++level;
        	else if (c == ')')
        		--level;
        }
        if (level > 0) {
        	queryString += ')';
        	--level;
        }
        if (level != 0) {
        	throw new SQLException(String.format ("Unbalanced parentheses in SQL query: %1$s", queryString));
        }
        
        // Generate order by clause (if any)
        if (mOrderByClause != null) {
        	queryString += ' ' + mOrderByClause;
        }
        
        if (mQueryLimit > 0) {
        	queryString += " " + LIMIT_STR + mQueryLimit ;
        }
        
        if (mQueryOffset > 0) {
        	queryString += " " + OFFSET_STR + mQueryOffset ;
        }
        	
        if (Debug.isEnabled()) {
        	Logger logger = Logger.getLogger(mDatabaseName);
        	if (logger != null)
        		logger.println(queryString);
        }
        
        return queryString;
    }
    
    public void setOrderBy(MtAttribute attr) {
    	if (attr == null)
    	  mOrderByClause = null;
    	else
    	  setOrderBy(new MtAttribute [] { attr });
    }
    
    public void setOrderBy(MtAttribute attrA, MtAttribute attrB) {
    	if (attrA == null || attrB == null)
      	  mOrderByClause = null;
    	else
    		setOrderBy(new MtAttribute [] { attrA, attrB });
    }
    
    public void setOrderBy(MtAttribute [] attrs) {
    	if (ArrayUtilities.isEmpty(attrs)) {
    		mOrderByClause = null;
    		return;
    	}
    	
    	StringBuilder bldr = new StringBuilder(ORDER_BY_STR);
    	for (MtAttribute attr : attrs) {
    		String name = attr.getMtName();
    		bldr.append(name);
    		bldr.append(',');
    	}
    	bldr.delete(bldr.length() - 1, bldr.length());
    	mOrderByClause = bldr.toString();
    }
    
    public void setLimit(int limit) {
    	mQueryLimit = limit;
    }

    public void setOffset(int queryOffset) {
    	mQueryOffset = queryOffset;
    }
    
    /**
     * Add clause constructed by testing the comparison for any of the test clauses.
     * @param clauses clauses to combine with "or"
     */
    public void addComparisonClauseWithOptionalElements(String ... clauses) {
    	if (clauses == null || clauses.length == 0) return;
    	if (clauses.length == 1) {
    		this.addComparisonClause(clauses[0]);
    		return;
    	}
    	
    	StringBuffer buf = new StringBuffer();
    	buf.append('(');
    	int lastidx = clauses.length - 1;
    	for (int i = 0; i < lastidx; i++) {
    		buf.append(clauses[i]);
    		buf.append(OR_STR);
    	}
    	buf.append(clauses[lastidx]);
    	buf.append(')');
    	addComparisonClause(buf.toString());
    	
    }
    
    public void addClassFilter(Class<?> [] classes) {
    	if (ArrayUtilities.isEmpty(classes)) return;
    	
    	StringBuilder bldr = new StringBuilder(OBJECT_REF);
    	bldr.append(IS_OF_STR);
    	bldr.append(CUSTOM_CRITERIA_START);
    	for (Class<?> aClass : classes) {
    		bldr.append(aClass.getSimpleName());
    		bldr.append(',');
    	}
    	bldr.deleteCharAt(bldr.length() - 1);
    	bldr.append(CUSTOM_CRITERIA_END);
    	addComparisonClause(bldr.toString());
    }

	public void addDateNotNullComparisonClause(MtAttribute attr) {
		addDateNotNullComparisonClause((MtRelationship[]) null, attr);
	}
	
	public void addDateNotNullComparisonClause(MtRelationship[] relations, MtAttribute attr) {
		addComparisonClause(relations, attr, SqlComparison.NE, MINIMUM_LONG, false);
	}
    
	public void addDateNullComparisonClause(MtAttribute attr) {
		addDateNullComparisonClause((MtRelationship[]) null, attr);
	}
	
	public void addDateNullComparisonClause(MtRelationship [] relations, MtAttribute attr) {
		addComparisonClause(relations, attr, SqlComparison.EQ, MINIMUM_LONG, false);
	}
    
    public void addComparisonClause(MtAttribute attr, SqlComparison comp, int value) {
    	addComparisonClause((MtRelationship[]) null, attr, comp, String.valueOf(value), false);
    }
    
    public void addComparisonClause(MtAttribute attr, SqlComparison comp, String value) {
    	addComparisonClause((MtRelationship[]) null, attr, comp, value, true);
    }
    
    public void addComparisonClause(MtAttribute attr, SqlComparison comp, long value) {
    	addComparisonClause((MtRelationship[]) null, attr, comp, String.valueOf(value), false);
    }
    
    public void addComparisonClause(MtAttribute attr, SqlComparison comp, boolean value) {
    	addComparisonClause((MtRelationship[]) null, attr, comp, String.valueOf(value), false);
    }

    public void addComparisonClause(MtRelationship relation, MtAttribute attr, SqlComparison comp, int value) {
    	addComparisonClause(new MtRelationship [] {relation}, attr, comp, String.valueOf(value), false);
    }

    public void addComparisonClause(MtRelationship relation, MtAttribute attr, SqlComparison comp, MtAttribute valueAttr) {
    	addComparisonClause(new MtRelationship [] {relation}, attr, comp, valueAttr.getMtName(), false);
    }

    public void addComparisonClause(MtRelationship relation, MtAttribute attr, SqlComparison comp, String value) {
    	addComparisonClause(new MtRelationship [] {relation}, attr, comp, value, true);
    }
    
    public void addComparisonClause(MtRelationship relation, MtAttribute attr, SqlComparison comp, long value) {
    	addComparisonClause(new MtRelationship [] {relation}, attr, comp, String.valueOf(value), false);
    }
    
    public void addComparisonClause(MtRelationship [] relations, MtAttribute attr, SqlComparison comp, long value) {
    	addComparisonClause(relations, attr, comp, String.valueOf(value), false);
    }
    
    public void addComparisonClause(MtRelationship relation, MtAttribute attr, SqlComparison comp, boolean value) {
    	addComparisonClause(new MtRelationship [] {relation}, attr, comp, String.valueOf(value), false);
    }
	
    public void addComparisonClause(MtRelationship [] relations, MtAttribute attr, SqlComparison comp, int value) {
    	addComparisonClause(relations, attr, comp, String.valueOf(value), false);
    }

    public void addComparisonClauseDateRangeNoNullCheck(MtRelationship [] relations, MtAttribute attr, Date fromDate, Date toDate) {
    	if (fromDate == null && toDate == null) return;
    	String rangeClause = null;

		if (fromDate != null) {
			rangeClause = CUSTOM_CRITERIA_START;
			rangeClause += createClauseComparison(relations, attr, SqlComparison.GE, String.valueOf(fromDate.getTime()), false);
		}

		if (toDate != null) {
			
			if (rangeClause == null) {
				rangeClause = CUSTOM_CRITERIA_START;
			} else {
				rangeClause += AND_STR;
			}

			rangeClause += createClauseComparison(relations, attr, SqlComparison.LE, String.valueOf(toDate.getTime()), false);
		}

		rangeClause += CUSTOM_CRITERIA_END;
		addComparisonClause(rangeClause);
    }
    
    public void addComparisonClauseDayRangeNoNullCheck(MtRelationship [] relations, MtAttribute attr, DayDate fromDay, DayDate toDay) {
    	if (fromDay == null && toDay == null) return;
    	String rangeClause = null;

		if (fromDay != null) {
			rangeClause = CUSTOM_CRITERIA_START;
			rangeClause += createClauseComparison(relations, attr, SqlComparison.GE, calculateDayParameter(fromDay), false);
		}

		if (toDay != null) {
			
			if (rangeClause == null) {
				rangeClause = CUSTOM_CRITERIA_START;
			} else {
				rangeClause += AND_STR;
			}

			rangeClause += createClauseComparison(relations, attr, SqlComparison.LE, calculateDayParameter(toDay), false);
		}

		rangeClause += CUSTOM_CRITERIA_END;
		addComparisonClause(rangeClause);
    }

    public void addComparisonClauseDayRangeNoNullCheck(MtAttribute attr, DayDate fromDay, DayDate toDay) {
    	addComparisonClauseDayRangeNoNullCheck(null, attr, fromDay, toDay);
    }
    
    
    public void addComparisonClauseDay(MtRelationship [] relations, MtAttribute attr, SqlComparison comp, DayDate day) {
    	if (day != null)
    		addComparisonClause(relations, attr, comp, calculateDayParameter(day), false); 
    }
    
    public void addComparisonClauseDay(MtAttribute attr, SqlComparison comp, DayDate day) {
    	addComparisonClauseDay((MtRelationship[]) null, attr, comp, day);
    }
    
    private String calculateDayParameter(DayDate day) {
    	StringBuilder bldr = new StringBuilder(10);
    	bldr.append("DATE '");
    	bldr.append(day.getYear());
    	bldr.append('-');
    	// SQL date literals use 1-based months
    	bldr.append(day.getMonth() + 1);
    	bldr.append('-');
    	bldr.append(day.getDay());
    	bldr.append('\'');
    	return bldr.toString();
    }
    
    public void addComparisonClauseDateRange(MtRelationship [] relations, MtAttribute attr, Date fromDate, Date toDate) {
    	if (fromDate == null && toDate == null) return;
    	String rangeClause = CUSTOM_CRITERIA_START;

		rangeClause += createClauseComparison(relations, attr ,SqlComparison.NE, MINIMUM_LONG, false);

		if (fromDate != null) {
			rangeClause += AND_STR;
			rangeClause += createClauseComparison(relations, attr ,SqlComparison.GE, String.valueOf(fromDate.getTime()), false);
		}

		if (toDate != null) {
			rangeClause += AND_STR;
			rangeClause += createClauseComparison(relations, attr ,SqlComparison.LE, String.valueOf(toDate.getTime()), false);
		}

		rangeClause += CUSTOM_CRITERIA_END;
		
		addComparisonClause(rangeClause);
    }
    
    public void addComparisonClauseStringRange(MtRelationship [] relations, MtAttribute attr, String prefix) {
    	if (prefix == null) return;
    	String startClause = createClauseComparison(relations, attr, SqlComparison.GE, prefix, true);
    	String endClause = createClauseComparison(relations, attr, SqlComparison.LE, prefix + "/u520", true);
    	StringBuffer buf = new StringBuffer(CUSTOM_CRITERIA_START);
    	buf.append(startClause);
    	buf.append(AND_STR);
    	buf.append(endClause);
    	buf.append(CUSTOM_CRITERIA_END);
    	addComparisonClause(buf.toString());
    }
    
    public void addComparisonClauseDateRange(MtRelationship [] relations, MtAttribute attr, DayDateTime fromDayTime, DayDateTime toDayTime) {
    	if (fromDayTime == null && toDayTime == null) return;
    	String rangeClause = CUSTOM_CRITERIA_START;

		rangeClause += createClauseComparison(relations, attr ,SqlComparison.NE, MINIMUM_LONG, false);

		if (fromDayTime != null) {
			rangeClause += AND_STR;
			rangeClause += createClauseComparison(relations, attr ,SqlComparison.GE, String.valueOf(DayDateTime.toLong(fromDayTime)), false);
		}

		if (toDayTime != null) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(toDayTime.toDate());
			cal.add(GregorianCalendar.MINUTE, 1);
			cal.add(GregorianCalendar.MILLISECOND, -1);
			long end = cal.getTime().getTime();
			
			rangeClause += AND_STR;
			rangeClause += createClauseComparison(relations, attr ,SqlComparison.LE, String.valueOf(end), false);
		}

		rangeClause += CUSTOM_CRITERIA_END;
		
		addComparisonClause(rangeClause);
    }

    public void addComparisonClauseDateRange(MtAttribute attr, DayDate fromDay, DayDate toDay) {
    	addComparisonClauseDateRange((MtRelationship[])null, attr, fromDay, toDay);
    }

    public void addComparisonClauseDateRange(MtRelationship relation, MtAttribute attr, DayDate fromDay, DayDate toDay) {
    	addComparisonClauseDateRange(new MtRelationship [] { relation }, attr, fromDay, toDay);
    }
    
    public void addComparisonClauseDateRange(MtRelationship [] relations, MtAttribute attr, DayDate fromDay, DayDate toDay) {
    	if (fromDay == null && toDay == null) return;
    	String rangeClause = CUSTOM_CRITERIA_START;

		rangeClause += createClauseComparison(relations, attr ,SqlComparison.NE, MINIMUM_LONG, false);

		if (fromDay != null) {
			rangeClause += AND_STR;
			rangeClause += createClauseComparison(relations, attr ,SqlComparison.GE, String.valueOf(DayDate.toLong(fromDay)), false);
		}

		if (toDay != null) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(toDay.toDate());
			cal.add(GregorianCalendar.DAY_OF_YEAR, 1);
			cal.add(GregorianCalendar.MILLISECOND, -1);
			long end = cal.getTime().getTime();
			
			rangeClause += AND_STR;
			rangeClause += createClauseComparison(relations, attr ,SqlComparison.LE, String.valueOf(end), false);
		}

		rangeClause += CUSTOM_CRITERIA_END;
		
		addComparisonClause(rangeClause);
    }
    
    public void addComparisonClauseTimeStampRange(MtAttribute attr, DayDate fromDay, DayDate toDay) {
    	addComparisonClauseTimeStampRange(null, attr, fromDay, toDay);
    }
    
    public void addComparisonClauseTimeStampRange(MtRelationship [] relations, MtAttribute attr, DayDate fromDay, DayDate toDay) {
    	if (fromDay == null && toDay == null) return;
    	String rangeClause = null;

    	if (fromDay != null) {
    		String fromStamp = toTimeStamp(DayDate.toCalendar(fromDay));
    		rangeClause = CUSTOM_CRITERIA_START;
    		rangeClause += createClauseComparison(relations, attr, SqlComparison.GE, fromStamp, false);
    	}
    	
    	if (toDay != null) {
    		GregorianCalendar cal = DayDate.toCalendar(toDay);
    		cal.add(Calendar.DAY_OF_YEAR, 1);
    		cal.add(Calendar.MILLISECOND, -1);
    		String toStamp = toTimeStamp(cal);
			
			if (rangeClause == null)
				rangeClause = CUSTOM_CRITERIA_START;
			else
				rangeClause += AND_STR;
			
			rangeClause += createClauseComparison(relations, attr ,SqlComparison.LE, toStamp, false);
    	}
		
		rangeClause += CUSTOM_CRITERIA_END;
		addComparisonClause(rangeClause);
    }
    
    private String toTimeStamp(GregorianCalendar cal) {
    	int yyyy = cal.get(Calendar.YEAR);
    	int MM = cal.get(Calendar.MONTH);
    	int dd = cal.get(Calendar.DATE);
    	int hh = cal.get(Calendar.HOUR_OF_DAY);
    	int mm = cal.get(Calendar.MINUTE);
    	int ss = cal.get(Calendar.SECOND);
    	int ms = cal.get(Calendar.MILLISECOND);
    	
    	StringBuilder bldr = new StringBuilder();
    	
    	bldr.append("TimeStamp '");
    	bldr.append(yyyy);
    	bldr.append('-');
    	// Calendar months are 0-based, timestamp literals are 1-based
    	bldr.append(MM + 1);
    	bldr.append('-');
    	bldr.append(dd);
    	bldr.append(' ');
    	bldr.append(hh);
    	bldr.append(':');
    	bldr.append(mm);
    	bldr.append(':');
    	bldr.append(ss);
    	bldr.append('.');
    	bldr.append(ms);
    	bldr.append('\'');
    	
    	return bldr.toString();
    }

    public void addComparisonClause(MtRelationship [] relations, MtAttribute attr, SqlComparison comp, boolean value) {
		addComparisonClause(relations, attr, comp, String.valueOf(value), false);
	}

    public void addComparisonClause(MtRelationship [] relations, MtAttribute attr, SqlComparison comp, String value, boolean isStringValue) {
        String clause = SqlQueryBuilder.createClauseComparison(relations, attr, comp, value, isStringValue);
        addComparisonClause(clause);
    }

	public void addIsNullComparisonClause(MtRelationship [] relations, MtAttribute attr) {
		String clause = SqlQueryBuilder.createClauseComparison(relations, attr, SqlComparison.NULL, null, false);
        addComparisonClause(clause);
	}

	public void addIsNotNullComparisonClause(MtRelationship [] relations, MtAttribute attr) {
		String clause = SqlQueryBuilder.createClauseComparison(relations, attr, SqlComparison.NOT_NULL, null, false);
        addComparisonClause(clause);
	}
	
	public void addIsNullComparisonClause(MtAttribute attr) {
		String clause = SqlQueryBuilder.createClauseComparison((MtRelationship[])null, attr, SqlComparison.NULL, (String)null, false);
        addComparisonClause(clause);
	}

	public void addIsNotNullComparisonClause(MtAttribute attr) {
		String clause = SqlQueryBuilder.createClauseComparison((MtRelationship[])null, attr, SqlComparison.NOT_NULL, (String)null, false);
        addComparisonClause(clause);
	}

	public void addObjectEqualityComparisonClause(MtRelationship relation, MtObject object) {
		MtRelationship[] relations = (relation == null) ? null : new MtRelationship[] {relation};
		String clause = SqlQueryBuilder.createClauseComparison(relations, null, SqlComparison.EQ, String.valueOf(object.mtOid), false);
        addComparisonClause(clause);
	}

	public void addObjectEqualityComparisonClause(MtRelationship [] relations, MtObject object) {
		String clause = SqlQueryBuilder.createClauseComparison(relations, null, SqlComparison.EQ, String.valueOf(object.mtOid), false);
        addComparisonClause(clause);
	}

	public void addRelationshipNullComparisonClause(MtRelationship relation) {
		addRelationshipComparisonClause(relation, SqlComparison.NULL);
	}

	public void addRelationshipNotNullComparisonClause(MtRelationship relation) {
		addRelationshipComparisonClause(relation, SqlComparison.NOT_NULL);
	}
	
	public void addRelationshipSizeComparisonClause(MtRelationship relation, SqlComparison comp, int value) {
		if (relation == null) {
			throw new RuntimeException("must specify relation in comparison test for null or not null");
		}
		
		MtRelationship[] relations = {relation};
		String clause = SqlQueryBuilder.createClauseComparison(relations, null, comp, String.valueOf(value), false);
        addComparisonClause(clause);
	}
	
	private void addRelationshipComparisonClause(MtRelationship relation, SqlComparison comp) {
		if (relation == null) {
			throw new RuntimeException("must specify relation in comparison test for null or not null");
		}
		
		MtRelationship[] relations = {relation};
		String clause = SqlQueryBuilder.createClauseComparison(relations, null, comp, null, false);
        addComparisonClause(clause);
	}

	public void addMethodComparisonClause(SqlMethod method, SqlComparison comp, boolean value) {
		addMethodComparisonClause(method, comp, String.valueOf(value));
	}

	public void addMethodComparisonClause(SqlMethod method, SqlComparison comp, int value) {
		addMethodComparisonClause(method, comp, String.valueOf(value));
	}

	private void addMethodComparisonClause(SqlMethod method, SqlComparison comp, String value) {
		StringBuffer buf = new StringBuffer();
		switch (method) {
		case ACCOUNT_ENTRYP_IS_CANCELLED_TRANSFER:
			buf.append(OBJECT_REF);
			buf.append('.');
			buf.append(IS_CANCELLED_TRANSFER_STR);
			insertComparison(buf, comp);
			buf.append(value);
			break;
		case CHARGE_TRANP_GET_TREATMENT_PLAN_ID:
			buf.append(OBJECT_REF);
			buf.append('.');
			buf.append(GET_TREATMENT_PLAN_ID_STR);
			insertComparison(buf, comp);
			buf.append(value);
			break;
		case ACCOUNT_ENTRYP_IS_OWNED_BY_FUNDER:
			buf.append(OBJECT_REF);
			buf.append('.');
			buf.append(IS_OWNED_BY_FUNDER_STR);
			insertComparison(buf, comp);
			buf.append(value);
			break;
		case CURRENCY_TRANP_IS_PAYMENT:
			buf.append(OBJECT_REF);
			buf.append('.');
			buf.append(IS_PAYMENT_STR);
			insertComparison(buf, comp);
			buf.append(value);
			break;
		case ACCOUNT_ENTRYP_IS_COMPENSATION_ENTRY:
			buf.append(OBJECT_REF);
			buf.append(' ');
			if (Boolean.valueOf(value))
				buf.append(IS_COMPENSATION_ENTRY_STR);
			else
				buf.append(IS_NOT_COMPENSATION_ENTRY_STR);
			break;
		}
		addComparisonClause(buf.toString());
	}
    
    public void addComparisonClause(String clause) {
    	if (clause == null || clause.length() == 0) return;
		if (mWhereClauseStarted) {
			mQueryBuf.append(mUseAndAsConjunction ? AND_STR : OR_STR);
		} else {
			mQueryBuf.append(WHERE_STR);
			mQueryBuf.append(CUSTOM_CRITERIA_START);
		}
		mQueryBuf.append(clause);
		mWhereClauseStarted = true;
    }

}
