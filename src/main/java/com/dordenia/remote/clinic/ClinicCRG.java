/*
 * Defines the client requests for reading, creating and updating clinics and clinic locations, and
 * for setting the self-book flag. Each nested class extends ClientRequest and holds its inputs in
 * fields, filled by a constructor or by setters after the no-argument constructor. In most of them
 * process(DatabaseServerLocal) passes the request object itself to the server's clinic manager and
 * wraps what the manager returns in a RequestResponse. getLoggingLevel reports the logging level:
 * the read requests return LL_READ_ONLY and the change requests return LL_UPDATE.
 */
package com.dordenia.remote.clinic;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.billing.FunderAssignedClinicID;
import com.dordenia.remote.billing.PayType;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;

/**
 * Holds only static nested request classes and has no fields or methods of its own, so it serves
 * as a namespace for them.
 */
public class ClinicCRG 
{
	
	///////////////////////// Create Clinic Location Request /////////////////////////
	
	
    static public class CreateClinicLocationCR extends ClientRequest
    {
        static final long serialVersionUID=0;
        
        /**
         * The location sent to the server; process hands the whole request, not just this field,
         * to createClinicLocation.
         */
        private ClinicLocation mPrenatalClinicLocation;
        
        public CreateClinicLocationCR (  )
        {
            // intentionally empty
        }

		public CreateClinicLocationCR ( ClinicLocation prenatalClinicLocation )
		{
            mPrenatalClinicLocation = prenatalClinicLocation;
        }
		
        @Override
        public RequestResponse process ( DatabaseServerLocal server ) throws PersistenceException
        {
            // This local variable shadows the field of the same name, so the response carries the
            // location the manager returns, not the one held by this request.
            ClinicLocation mPrenatalClinicLocation = server.getClinicManager().createClinicLocation(this);

            return new RequestResponse(mPrenatalClinicLocation);
        }

        public ClinicLocation getPrenatalClinicLocation (  )
        {
            return mPrenatalClinicLocation;
        }

        public void setPrenatalClinicLocation ( ClinicLocation prenatalClinicLocation )
        {
            this.mPrenatalClinicLocation = prenatalClinicLocation;
        }
        
        @Override
        public int getLoggingLevel()
        {
        	// Level 2 is a literal here, while the other requests in this class use the named
        	// levels LL_UPDATE and LL_READ_ONLY.
        	return 2;
        }

    }
    
    static public class UpdateClinicLocationCR extends ClientRequest
    {
        static final long serialVersionUID=0;
        
        /**
         * Package-private, so code in this package can read it directly as well as through
         * getLocation.
         */
        ClinicLocation mLocation;

        public UpdateClinicLocationCR()
        {
        	// intentionally empty
        }
        
        public UpdateClinicLocationCR(ClinicLocation location)
        {
        	mLocation = location;
        }

        /**
         * process request
         */
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
        {
        	// The manager receives the request itself, and the location it returns is what goes
        	// into the response.
        	ClinicLocation location = server.getClinicManager().updateClinicLocation(this);
		    return new RequestResponse(location);
        }

        public ClinicLocation getLocation()
        {
        	return mLocation;
        }

        public void setLocation ( ClinicLocation location )
        {
            this.mLocation = location;
        }
        
        public int getLoggingLevel()
        {
        	return LL_UPDATE;
        }

    }
    
    static public class CreateClinicCR extends ClientRequest
    {
        static final long serialVersionUID=0;
        
		/**
		 * Inputs for a new clinic and its first location, held until the request is sent; the
		 * no-argument constructor leaves every one at its Java default (null, 0 or false).
		 */
		String mClinicName;
		String mDefaultLocationName;
		int mPatientActiveDays;
        int mDefaultLocationBaseBookingTime;
        int mDefaultLocationBookingInterval;
        int mBackDateDayLimit;
        
		/**
		 * Compared against Clinic's constants, where 0x0 means postings use the patient's location
		 * and 0x1 means they use the default location.
		 */
		byte mAccountEntryDefaultOwnerLocationOption;
		boolean mTransferAutoCreationOnlyPrimaryPayPlan;
		boolean mActivePatientListByLocation;
        boolean mSelfBook;
        /**
         * Written by both setmFunderStreamIcon and setFunderStreamIcon, and set from the
         * funderStreamIcon constructor argument.
         */
        boolean mFunderStreamIcon;
        /**
         * Set from the constructor argument named otherFunderstreamIcon, and written by both
         * setmtherFunderStreamOption and setOtherFunderStreamOption.
         */
        boolean mOtherFunderStreamOption;
        boolean mAllowAdjustments;
        boolean mAllowPostCreditForRefund;
        
		String mDateFormat;
		Address mDefaultLocationAddress;
		FunderAssignedClinicID[] mReferenceIDs;
		TaxID mTaxID;
		String mNationalReferenceID;
		String mUPIN;
		PayType[] mCompensationPayTypes;


        public CreateClinicCR (  )
        {
            // intentionally empty
        }

		/**
		 * Argument order differs from field order: patientActiveDays comes second and
		 * defaultLocationName third, so new CreateClinicCR("North", 90, "Main", ...) names the
		 * clinic "North" with 90 active days and a default location "Main"; backDatingDayLimit
		 * fills mBackDateDayLimit.
		 */
		public CreateClinicCR ( String clinicName, int patientActiveDays, String defaultLocationName, int defaultLocationBaseBookingTime,
                int defaultLocationBookingInterval, byte accountEntryDefaultOwnerLocationOption, Address defaultLocationAddress,
				FunderAssignedClinicID[] referenceIDs, TaxID taxID, String nationalReferenceID, String UPIN,
                boolean transferAutoCreationOnlyPrimaryPayPlan, boolean activePatientListByLocation, boolean selfBook, String dateFormat,  
				boolean funderStreamIcon, boolean otherFunderstreamIcon, int backDatingDayLimit, boolean allowAdjustments , boolean allowPostCreditForRefund, PayType[] compensationPayTypes)
        {
			mClinicName = clinicName;
			mDefaultLocationName = defaultLocationName;
			mPatientActiveDays = patientActiveDays;
            mDefaultLocationBaseBookingTime = defaultLocationBaseBookingTime;
            mDefaultLocationBookingInterval = defaultLocationBookingInterval;
            mAccountEntryDefaultOwnerLocationOption = accountEntryDefaultOwnerLocationOption;
			mReferenceIDs = referenceIDs;
			mTaxID = taxID;
			mNationalReferenceID = nationalReferenceID;
			mUPIN = UPIN;
            mTransferAutoCreationOnlyPrimaryPayPlan = transferAutoCreationOnlyPrimaryPayPlan;
            mActivePatientListByLocation = activePatientListByLocation;
            mSelfBook = selfBook;
			mDateFormat = dateFormat;
			mFunderStreamIcon = funderStreamIcon;
			mOtherFunderStreamOption = otherFunderstreamIcon;
			mBackDateDayLimit = backDatingDayLimit;
			mAllowAdjustments = allowAdjustments;
			mAllowPostCreditForRefund = allowPostCreditForRefund;
			mCompensationPayTypes = compensationPayTypes;
        }

        @Override
        public RequestResponse process ( DatabaseServerLocal server ) throws PersistenceException
        {
			throw new RuntimeException("not implemented");
        }

        @Override
        public int getLoggingLevel()
        {
        	return LL_UPDATE;
        }

		public Address getDefaultLocationAddress (  )
		{
			return mDefaultLocationAddress;
		}

        public int getDefaultLocationBaseBookingTime (  )
        {
            return mDefaultLocationBaseBookingTime;
        }

        public int getDefaultLocationBookingInterval (  )
        {
            return mDefaultLocationBookingInterval;
        }

		public String getDefaultLocationName (  )
		{
			return mDefaultLocationName;
		}
		
		public String getClinicName (  )
		{
			return mClinicName;
		}
		
		public int getPatientActiveDays ( )
		{
			return this.mPatientActiveDays;
		}

		public void setDefaultLocationAddress ( Address defaultLocationAddress )
		{
			this.mDefaultLocationAddress = defaultLocationAddress;
		}

        public void setDefaultLocationBaseBookingTime ( int defaultLocationBaseBookingTime )
        {
            this.mDefaultLocationBaseBookingTime = defaultLocationBaseBookingTime;
        }

        public void setDefaultLocationBookingInterval ( int defaultLocationBookingInterval )
        {
            this.mDefaultLocationBookingInterval = defaultLocationBookingInterval;
        }

		public void setDefaultLocationName ( String defaultLocationName )
		{
			this.mDefaultLocationName = defaultLocationName;
		}
		
		public void setClinicName ( String clinicName )
		{
			this.mClinicName = clinicName;
		}
		
		public void setPatientActiveDays ( int patientActiveDays )
		{
			this.mPatientActiveDays = patientActiveDays;
		}
		
        public byte getAccountEntryDefaultOwnerLocationOption (  )
        {
            return mAccountEntryDefaultOwnerLocationOption;
        }

        public void setAccountEntryDefaultOwnerLocationOption ( byte accountEntryDefaultOwnerLocationOption )
        {
            this.mAccountEntryDefaultOwnerLocationOption = accountEntryDefaultOwnerLocationOption;
        }

		public String getNationalReferenceID ( )
		{
			return this.mNationalReferenceID;
		}

		public void setNationalReferenceID ( String nationalReferenceID )
		{
			this.mNationalReferenceID = nationalReferenceID;
		}

        public FunderAssignedClinicID[] getReferenceIDs (  )
        {
            return mReferenceIDs;
        }

		public void setReferenceIDs ( FunderAssignedClinicID[] referenceIDs )
		{
			this.mReferenceIDs = referenceIDs;
		}

		public TaxID getTaxID ( )
		{
			return this.mTaxID;
		}

		public void setTaxID ( TaxID taxID )
		{
			this.mTaxID = taxID;
		}

		public String getUPIN ( )
		{
			return this.mUPIN;
		}

		public void setUPIN ( String UPIN )
		{
			this.mUPIN = UPIN;
		}

        public boolean isTransferAutoCreationOnlyPrimaryPayPlan (  )
        {
            return mTransferAutoCreationOnlyPrimaryPayPlan;
        }

		public void setTransferAutoCreationOnlyPrimaryPayPlan ( boolean transferAutoCreationOnlyPrimaryPayPlan )
		{
            this.mTransferAutoCreationOnlyPrimaryPayPlan = transferAutoCreationOnlyPrimaryPayPlan;
		}

        public boolean isActivePatientListByLocation (  )
        {
            return mActivePatientListByLocation;
        }

        public void setActivePatientListByLocation ( boolean centralized )
        {
            this.mActivePatientListByLocation = centralized;
        }

        public boolean isSelfBook (  )
        {
            return mSelfBook;
        }

        public void setSelfBook ( boolean selfBook )
        {
            this.mSelfBook = selfBook;
        }

        /**
         * isFunderStreamIcon and setmFunderStreamIcon read and write the same field as
         * setFunderStreamIcon further down.
         */
        public boolean isFunderStreamIcon(){return mFunderStreamIcon;}

        public void setmFunderStreamIcon(boolean mFunderStreamIcon) {this.mFunderStreamIcon = mFunderStreamIcon;}

        /**
         * ismtherFunderStreamOption returns the same field as isOtherFunderStreamOption.
         */
        public boolean ismtherFunderStreamOption (){return mOtherFunderStreamOption;}

        public void setmtherFunderStreamOption(boolean mOtherFunderStreamOption) {this.mOtherFunderStreamOption = mOtherFunderStreamOption;}

		public String getDateFormat (  )
		{
			return mDateFormat;
		}

		public void setDateFormat ( String dateFormat )
		{
			this.mDateFormat = dateFormat;
		}
		
		public int getBackDateDayLimit()
		{
			return this.mBackDateDayLimit;
		}
		
		public void setBackDateDayLimit(int backDateDayLimit)
		{
			this.mBackDateDayLimit = backDateDayLimit;
		}

		public boolean isOtherFunderStreamOption()
		{
			return this.mOtherFunderStreamOption;
		}

		public void setOtherFunderStreamOption(boolean otherFunderStreamOption)
		{
			this.mOtherFunderStreamOption = otherFunderStreamOption;
		}

		public void setFunderStreamIcon(boolean funderStreamIcon)
		{
			this.mFunderStreamIcon = funderStreamIcon;
		}

		public boolean isAllowAdjustments()
		{
			return this.mAllowAdjustments;
		}

		public void setAllowAdjustments(boolean value)
		{
			this.mAllowAdjustments = value;
		}

		public boolean isAllowPostCreditForRefund()
		{
			return this.mAllowPostCreditForRefund;
		}

		public void setAllowPostCreditForRefund(boolean value)
		{
			this.mAllowPostCreditForRefund = value;
		}

		public PayType[] getCompensationPayTypes()
		{
			return this.mCompensationPayTypes;
		}

		public void setCompensationPayTypes(PayType[] compensationPayTypes)
		{
			this.mCompensationPayTypes = compensationPayTypes;
		}

	}
    
    static public class ReadClinicLocationCR extends ClientRequest
    {
        private static final long serialVersionUID = 1L;

        /**
         * Stays 0 when the request is built with the no-argument constructor and no setter is
         * called.
         */
        private int clinicLocationID;
        private ClinicDBKey clinicKey;
		
		public ReadClinicLocationCR (  )
		{
			// intentionally empty
		}
		
		public ReadClinicLocationCR ( int id, ClinicDBKey clinicKey )
		{
			this.clinicLocationID = id;
            this.clinicKey = clinicKey;
		}

		/**
		 * Copies only the location's ID, so clinicLocation must be non-null; a later change to
		 * that object does not affect this request.
		 */
		public ReadClinicLocationCR ( ClinicLocation clinicLocation, ClinicDBKey clinicKey )
		{
			this.clinicLocationID = clinicLocation.getID();
            this.clinicKey = clinicKey;
		}
		
		/**
		 * Gets the ClinicLocationID for this ClinicLocation
		 *
		 * @return unique ClinicLocationID for the ClinicLocation
		 */
		public int getClinicLocationID ( )
		{
			return this.clinicLocationID;
		}
		
		/**
		 * Sets the ClinicLocation ID to look up
		 *
		 * @param theID
		 *            should be unique for the ClinicLocation
		 */
		public void setClinicLocationID ( final int theID )
		{
			this.clinicLocationID = theID;
		}

        /**
         * Overrides the ClientRequest accessor so it returns the key that this request's
         * constructors and setter store.
         */
        @Override
        public ClinicDBKey getClinicKey ( )
        {
            return this.clinicKey;
        }

        @Override
        public void setClinicKey ( ClinicDBKey key )
        {
            this.clinicKey = key;
        }
        
        @Override
        public RequestResponse process ( DatabaseServerLocal schedulingServer ) throws PersistenceException
        {
            //  look up clinic location by given id
            ClinicLocation loc = schedulingServer.getClinicManager().ReadClinicLocation(this);
            // A null result means no location matched the requested ID; the code then tries the
            // current user's default entry location before giving up.
            if (loc == null)
            {
	            // Takes the key from SchedulingClient.getUser(), a static call, so the fallback
	            // depends on which user is set in the running process, not on anything carried in
	            // this request.
	            ClinicLocationDBKey locDBKey = SchedulingClient.getUser().getDefaultEntryLocationKey();
	            
	            // try looking up clinic location by default id
	            ReadClinicLocationCR cr = new ReadClinicLocationCR(locDBKey.getID(), clinicKey);
	            // A new request carries the default location's ID with the same clinic key; for
	            // example, if ID 12 is not found and the default key's ID is 3, location 3 is read
	            // and returned instead.
	            loc = schedulingServer.getClinicManager().ReadClinicLocation(cr);
	            if (loc == null)
	            {
		            // Both lookups failed, so the response carries the NOT_FOUND status instead of
		            // a location; no exception is thrown.
		            return new RequestResponse(RequestResponse.NOT_FOUND);
	            }
            }
            // The caller gets either the requested location or the default one, and cannot tell
            // from this response which of the two it received.
            return new RequestResponse( loc );
        }
        
        @Override
        public int getLoggingLevel()
        {
        	return LL_READ_ONLY;
        }
    }
    
    static public class ReadClinicCR extends ClientRequest
    {
        static final long serialVersionUID=0;
        
        /**
         * Starts at -1, not 0, so a request built without an ID carries -1 until setClinicId is
         * called.
         */
        private int clinicId = -1;
        
		public ReadClinicCR (  )
		{
			// intentionally empty
		}

		public ReadClinicCR ( int clinicId )
		{
		    this.clinicId = clinicId;
		}

		
		@Override
		public RequestResponse process ( DatabaseServerLocal server ) throws PersistenceException
		{
		    // The manager receives the whole request and reads the ID from it; its result is
		    // wrapped as is.
		    Clinic clinic = server.getClinicManager().getClinic(this);
		    return new RequestResponse(clinic);
		}
		
		public int getClinicId (  )
		{
		    return clinicId;
		}
		
		public void setClinicId ( int clinicId )
		{
		    this.clinicId = clinicId;
		}

		@Override
		public int getLoggingLevel()
		{
			return LL_READ_ONLY;
		}
		
	}

    static public class UpdateClinicCR extends ClientRequest
    {
        static final long serialVersionUID=0;
        
        /**
         * The clinic holding the new values; like the other fields here it is package-private.
         */
        Clinic mClinic;
        
        public UpdateClinicCR ( )
        {
            // intentionally empty
        }
        
        public UpdateClinicCR ( Clinic clinic)
        {
            this.mClinic = clinic;
        }

        /**
         * process request
         */
        public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
        {
        	// The response carries the clinic the manager returns, which may differ from mClinic
        	// if the manager changes or reloads it.
        	Clinic clinic = server.getClinicManager().updateClinic(this);
		    return new RequestResponse(clinic);
        }

        public Clinic getClinic()
        {
        	return mClinic;
        }

        public void setClinic ( Clinic clinic )
        {
            this.mClinic = clinic;
        }
        
        public int getLoggingLevel()
        {
        	return LL_UPDATE;
        }

    }

	static public class SetSelfBookForClinicAndLocationsCR extends ClientRequest
	{
		static final long serialVersionUID=0;
		
		/**
		 * Remains false unless set by the constructor or by setNewSelfBookValue.
		 */
		private boolean newSelfBookValue;

		public SetSelfBookForClinicAndLocationsCR ( )
	    {
	        // intentionally empty
	    }
		
		public SetSelfBookForClinicAndLocationsCR ( boolean newSelfBookValue)
		{
			this.newSelfBookValue = newSelfBookValue;
		}

		/**
		 * Process request
		 */
		public RequestResponse process(DatabaseServerLocal server) throws PersistenceException
		{
			// This local Boolean shadows the field; it holds the value the manager reports, not
			// necessarily the one that was requested.
			Boolean newSelfBookValue = server.getClinicManager().setSelfBook(this);
		    // Unlike the other requests, this one passes an explicit OKAY status together with the
		    // value.
		    return new RequestResponse(RequestResponse.OKAY, newSelfBookValue);
		}
		
		public void setNewSelfBookValue(boolean newSelfBookValue)
		{
			this.newSelfBookValue = newSelfBookValue;
		}
		
		public boolean getNewSelfBookValue()
		{
			return newSelfBookValue;
		}
		
		@Override
		public int getLoggingLevel()
		{
			return LL_UPDATE;
		}		
	}

}
