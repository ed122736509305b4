/*
 * Persists a compensation transaction for one or more clinic procedures, adding a procedure code,
 * links to the covered procedures and two name attributes to the inherited compensation data. On
 * creation, the code and procedures are linked, each linked procedure is sent an OwnedObjectEvent
 * through the DBManager, and the status is then recomputed. Cancelling marks the transaction
 * cancelled, unlinks the procedures, notifies each of them and recomputes status again.
 * getTransient turns the stored data into a ProcedureCompensationTran and reads the code name and
 * description from the linked ProcedureCodeP. Descriptors are allocated as CIDs when the class
 * loads and are resolved per database through getCachedObject.
 */
package com.dordenia.persist.clinic;

import com.dordenia.remote.billing.AccountEntry;
import com.dordenia.remote.billing.GLAccountNumber;
import com.dordenia.remote.billing.ProcedureCompensationTran;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EntityName;
import com.dordenia.server.database.DBManager;
import com.dordenia.server.database.OwnedObjectEvent;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.reflect.MtAttribute;
import com.matisse.reflect.MtClass;
import com.matisse.reflect.MtObject;
import com.matisse.reflect.MtRelationship;

public class ProcedureCompensationTranP extends CompensationTranP
{
	private static final long serialVersionUID = 1L;

	/*************************************************************************
     * Access the Matisse class
     *************************************************************************/ 
    private static int CID = MtDatabase.allocCID(
            new MtClass.Loader("com.dordenia.persist.clinic.ProcedureCompensationTranP"));
    public static MtClass getClass(MtDatabase db) 
    {
        // Resolves this class's descriptor in the given database; the constructors pass the owner
        // location's database here.
        return (MtClass) db.getCachedObject(CID);
    }

    /*************************************************************************
     * New object Constructors
     *************************************************************************/ 
    public ProcedureCompensationTranP( MtDatabase db, int mtOid)
    {
        super( db, mtOid);
    }
    
    protected ProcedureCompensationTranP( MtClass mtCls)
    {
        super( mtCls);
    }
    
    /*************************************************************************
     * Methods for class based retrieval and iteration
     *************************************************************************/ 
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db)
    {
        return getClass(db).instanceIterator(ProcedureCompensationTranP.class);
    }
    
    public static <E extends MtObject> MtObjectIterator<E> instanceIterator(
            MtDatabase db, int numObjPerBuffer)
    {
        // numObjPerBuffer sets the batch size the iterator fetches; the one-argument overload
        // leaves it to the library.
        return getClass(db).instanceIterator( numObjPerBuffer, ProcedureCompensationTranP.class);
    }

    public static long getInstanceNumber( MtDatabase db)
    {
        return getClass(db).getInstanceNumber();
    }
    
    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db)
    {
        return getClass(db).ownInstanceIterator( ProcedureCompensationTranP.class);
    }

    public static <E extends MtObject> MtObjectIterator<E> ownInstanceIterator(
            MtDatabase db, int numObjPerBuffer)
    {
        return getClass(db).ownInstanceIterator( numObjPerBuffer, ProcedureCompensationTranP.class);
    }

    public static long getOwnInstanceNumber( MtDatabase db)
    {
        return getClass(db).getOwnInstanceNumber();
    }

    
    /*************************************************************************
     * Attrbutes
     *************************************************************************/ 
    private static int procedureCodeNameCID = MtDatabase.allocCID(
            new MtAttribute.Loader("procedureCodeName", ProcedureCompensationTranP.CID));
    /**
     * This attribute is separate from the linked ProcedureCodeP; none of the constructors here
     * writes it, and getTransient takes the name from the linked code instead.
     */
    public static MtAttribute getProcedureCodeNameAttribute(MtDatabase db)
    {
        return ((MtAttribute)db.getCachedObject(procedureCodeNameCID));
    }
    public final String getProcedureCodeName() 
    {
        return getString(getProcedureCodeNameAttribute(getMtDatabase()));
    }
    public final void setProcedureCodeName(String val)
    {
        setString(getProcedureCodeNameAttribute(getMtDatabase()), val);
    }
    public final void removeProcedureCodeName() 
    {
        removeValue(getProcedureCodeNameAttribute(getMtDatabase()));
    }
    public final boolean isProcedureCodeNameDefaultValue() 
    {
        return isDefaultValue(getProcedureCodeNameAttribute(getMtDatabase()));
    }
    
    private static int procedureCodeDescriptionCID = MtDatabase.allocCID(
            new MtAttribute.Loader("procedureCodeDescription", ProcedureCompensationTranP.CID));
    /**
     * Like procedureCodeName, this description is not set by the constructors here and is not read
     * by getTransient.
     */
    public static MtAttribute getProcedureCodeDescriptionAttribute(MtDatabase db)
    {
        return ((MtAttribute)db.getCachedObject(procedureCodeDescriptionCID));
    }
    public final String getProcedureCodeDescription() 
    {
        return getString(getProcedureCodeDescriptionAttribute(getMtDatabase()));
    }
    public final void setProcedureCodeDescription(String val)
    {
        setString(getProcedureCodeDescriptionAttribute(getMtDatabase()), val);
    }
    public final void removeProcedureCodeDescription() 
    {
        removeValue(getProcedureCodeDescriptionAttribute(getMtDatabase()));
    }
    public final boolean isProcedureCodeDescriptionDefaultValue() 
    {
        return isDefaultValue(getProcedureCodeDescriptionAttribute(getMtDatabase()));
    }
    
    
    /*************************************************************************
     * Relationships
     *************************************************************************/
    private static int proceduresCID = MtDatabase.allocCID(
            new MtRelationship.Loader("procedures", ProcedureCompensationTranP.CID));
    public static MtRelationship getProceduresRelationship(MtDatabase db)
    {
        return ((MtRelationship)db.getCachedObject(proceduresCID));
    }
    public final ProcedureP[] getProcedures()
    {
        // Returns all linked procedures as a typed array; cancel takes this snapshot before it
        // clears the relationship.
        return (ProcedureP[])getSuccessors(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
    }
    public final int getProceduresSize()
    {
        return getSuccessorSize(getProceduresRelationship(getMtDatabase()));
    }
    public final <E extends MtObject> MtObjectIterator<E> proceduresIterator()
    {
        return successorIterator(getProceduresRelationship(getMtDatabase()), ProcedureP.class);
    }
    public final void setProcedures(ProcedureP[] succs)
    {
        // Replaces the whole list of links; the first constructor uses it to install the
        // procedures before it notifies them.
        setSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }
    public final void prependProcedures(ProcedureP succ)
    {
        // Adds one link at the front, while appendProcedures adds one at the end, so the
        // relationship's order follows the order of these calls.
        prependSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }
    public final void appendProcedures(ProcedureP succ)
    {
        appendSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }

    public final void appendProcedures(ProcedureP[] succs)
    {
        // The array overload adds every given procedure in one addSuccessors call instead of
        // appending them one by one.
        addSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }

    public void removeProcedures(ProcedureP[] succs)
    {
        // Removes only the links to the given procedures; any other links stay in place.
        removeSuccessors(getProceduresRelationship(getMtDatabase()), succs);
    }
    
    public void removeProcedures(ProcedureP succ)
    {
        removeSuccessor(getProceduresRelationship(getMtDatabase()), succ);
    }
    
    public final void clearProcedures()
    {
        // Drops every procedure link; cancel calls it only after reading the current list, because
        // getProcedures has nothing left to return afterwards.
        clearSuccessors(getProceduresRelationship(getMtDatabase()));
    }

    private static int procedureCodeCID = MtDatabase.allocCID(
            new MtRelationship.Loader("procedureCode", ProcedureCompensationTranP.CID));
    public static MtRelationship getProcedureCodeRelationship(MtDatabase db)
    {
        return ((MtRelationship)db.getCachedObject(procedureCodeCID));
    }
    public final ProcedureCodeP getProcedureCode()
    {
        // Returns the single procedure code successor; getTransient dereferences it, so it has to
        // be set before a transient copy is built.
        return (ProcedureCodeP)getSuccessor(getProcedureCodeRelationship(getMtDatabase()));
    }
    public final void setProcedureCode(ProcedureCodeP succ)
    {
        setSuccessor(getProcedureCodeRelationship(getMtDatabase()), succ);
    }
    public final void clearProcedureCode()
    {
        clearSuccessors(getProcedureCodeRelationship(getMtDatabase()));
    }

   /*************************************************************************
    * Business logic Constructor
    *************************************************************************/
 
   /**
    * Constructor used to create a Procedure Compensation Transaction.
    * 
    */
   public ProcedureCompensationTranP(
       ClinicDBKey clinicKey,
       int id,
       ResourceP provider,
       ClinicLocationP ownerLocation,
       ClinicLocationP entryLocation,
       DayDate effectiveDay,
       java.util.Date postedDateTime,
       int chargeAmount, 
       int compensationAmount,
       DayDate serviceDay,
       ProcedureCodeP procedureCode,
       ProcedureP[] procedures,  
       EntityNameP patientName, 
       DBManager manager)
   throws PersistenceException
   {
       // The database is taken from ownerLocation, so ownerLocation must not be null; no reference
       // is passed, and the service day goes last to the inherited constructor.
       super(
             getClass(ownerLocation.getMtDatabase()),
             clinicKey,
             id,
             provider,
             ownerLocation,
             entryLocation,
             effectiveDay,
             postedDateTime,
             chargeAmount,
             compensationAmount,
             null, // no reference
             patientName,
             serviceDay);
       
       // Both links are set before any event is sent, so each procedure is already linked to this
       // transaction when it is notified.
       setProcedures(procedures);
       setProcedureCode(procedureCode);
       
       // procedures must not be null, because its length is read here; an empty array links
       // nothing and sends no events.
       for (int xx=0;xx<procedures.length;xx++)
       {
           // Each event carries this transaction and its creation time, and the procedure handles
           // it with the given manager.
           procedures[xx].eventHappened(new OwnedObjectEvent(this, this.getCreationTimeDate()),manager);
       }
       
       // Status is recomputed last, once every link and event is in place.
       this.updateStatus();

   }

   /**
    * Constructor used to create a Procedure Compensation Trnasaction. 
    * 
    */
   public ProcedureCompensationTranP(
       ClinicDBKey clinicKey,
       int id,
       ResourceP provider,
       ClinicLocationP ownerLocation,
       ClinicLocationP entryLocation,
       DayDate effectiveDay,
       java.util.Date postedDateTime,
       int chargeAmount,
       int compensationAmount,
       DayDate serviceDay,
       ProcedureCodeP procedureCode,
       EntityNameP patientName, 
       DBManager manager)
   throws PersistenceException
   {
       // This variant links no procedures and sends no events; only the procedure code is set
       // before the status is computed.
       super(
             getClass(ownerLocation.getMtDatabase()),
             clinicKey,
             id,
             provider,
             ownerLocation,
             entryLocation,
             effectiveDay,
             postedDateTime,
             chargeAmount,
             compensationAmount,
             null, // no reference
             patientName,
             serviceDay);

       setProcedureCode(procedureCode);
       
       this.updateStatus();

   }

   /**
    * Constructor used to create a Procedure Compensation Transaction for a
    * single procedure; the procedure code is taken from the procedure.
    * 
    */
   public ProcedureCompensationTranP(
       ClinicDBKey clinicKey,
       int id,
       ResourceP provider,
       ClinicLocationP ownerLocation,
       ClinicLocationP entryLocation,
       DayDate effectiveDay,
       java.util.Date postedDateTime,
       int chargeAmount,
       int compensationAmount,
       DayDate serviceDay,
       ProcedureCodeP procedureCode,
       ProcedureP procedure,  
       EntityNameP patientName,
       DBManager manager)
   throws PersistenceException
   {
       // Wraps the single procedure in a one-element array and hands it to the first constructor,
       // so it gets the same linking and event flow; procedure must not be null, because its code
       // is read here.
       this(
            clinicKey,
            id,
            provider,
            ownerLocation,
            entryLocation,
            effectiveDay,
            postedDateTime,
            chargeAmount,
            compensationAmount,
            serviceDay,
            procedure.getProcedureCode(),
            new ProcedureP[] {procedure},
            patientName, 
            manager);
   }   

   /*************************************************************************
    * CompesnationTran required methods 
    *************************************************************************/
   public DayDate getServiceDay()
   {
       // Derived from the inherited date serviced and converted to a whole day by
       // DayDate.toDayDate.
       return DayDate.toDayDate(this.getDateServiced());
   }
   
   public GLAccountNumber getGLAccountRevenue()
   {
       // Both GL account getters return null, so callers of either must handle a null account.
       return null;
   }

   public GLAccountNumber getGLAccountRefund()
   {
       return null;
   }

   /**
    * Return the Simple object of Procedure Compensation Transaction
    * 
    */
   public ProcedureCompensationTran getTransient()
   {
       // A NullPointerException is thrown if no procedure code is linked or no patient name is
       // set, because both are dereferenced before the transient is built.
       DayDate         serviceDay      = this.getServiceDay();
       ProcedureCodeP  codeP           = getProcedureCode();
       // The name and description come from the linked ProcedureCodeP, not from this object's
       // procedureCodeName and procedureCodeDescription attributes.
       String          codeName        = codeP.getName();
       String          codeDesc        = codeP.getDescription();
       EntityName      patientName     = getPatientName().getTransient();
       
       // Keys are passed rather than objects, in this order: the owner entity key, then the entry
       // location key, then the owner location key; the argument order must match the
       // ProcedureCompensationTran constructor.
       return new ProcedureCompensationTran( 
           getId(),
           getCreationTimeDate(),
           getLastChangeTimeDate(),
           getCreatedByUserKey(),
           getInfoAmountInCents(),
           getAmountInCents(),
           getEffectiveDay(),
           getPostedDateTime(),
           getOwner().getEntityDBKey(),
           getEntryLocation().getDBKey(),
           getOwnerLocation().getDBKey(),
           getTransientStatus(),         
           getDateGLPostedDate(),
           isCancelled(),
           serviceDay,
           patientName,
           codeName,
           codeDesc,
           getHeadOfficeBills()
       );
   }

   public byte getTransientType()
   {
       // Returns the same constant for every instance of this class.
       return 16;
   }

   public PersistentObject getTransientObject()
   {
       return getTransient();
   }

   @Override
   public AccountEntry getTransientAccountEntry()
   {
       // The account-entry view is the same transient object that getTransient builds.
       return this.getTransient();
   }

   public void cancel( DBManager manager)
   {
       // The inherited update runs before the cancelled flag is set and before the links are
       // cleared.
       super.update();
       setCancelled(true);       
       
       // The procedures are copied out first because clearProcedures empties the relationship;
       // without this snapshot, the loop below would have nothing to notify.
       ProcedureP[] procs = this.getProcedures();
       
       clearProcedures();
       
       for (int xx=0;xx<procs.length;xx++)
       {
           // Unlike creation, which stamps events with the creation time, these events carry the
           // last change time, and each procedure is notified after its link has already been
           // removed.
           procs[xx].eventHappened(new OwnedObjectEvent(this, this.getLastChangeTimeDate()),manager);
       }           
       
       // Status is recomputed only once the cancellation and all notifications are done.
       this.updateStatus();
   }

}
