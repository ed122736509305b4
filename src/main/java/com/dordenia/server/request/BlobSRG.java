/*
 * Groups five blob requests (create, append a portion, grab, read a portion and release). Each
 * reuses a UtilCRG blob request's process(DatabaseServerLocal) but is routed on the server by
 * database name. Every class has the same shape: its constructor stores the database name and sets
 * a clinic key built from the clinic id. Its process casts the manager to SystemRequestManager and
 * resolves that name to a DatabaseServerLocal, then either returns INVALID_DATABASE_NAME or
 * delegates to the inherited work. Its getters report the database name, a null server name and a
 * true lookup flag.
 */
package com.dordenia.server.request;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ISystemRequestManagerLocal;
import com.dordenia.server.SystemRequestManager;
import com.dordenia.server.util.ISystemRequest;

/**
 * Class which hosts all of the service request objects which apply to BLOBS
 */
public class BlobSRG {

	public static class CreateBlobSR extends UtilCRG.CreateBlobCR implements ISystemRequest {

		private static final long serialVersionUID = 1L;

		private String mDbName;

		/**
		 * Leaves mDbName null, so a request built this way has no database name to resolve; no
		 * class here offers a setter for it.
		 */
		public CreateBlobSR() {
		}

		public CreateBlobSR(String dbName, int clinicId, byte[] portion) {
			super(portion);
			// The clinic key is set before any processing, so the inherited blob work runs against
			// the clinic given to the constructor.
			super.setClinicKey(new ClinicDBKey(clinicId));
			this.mDbName = dbName;
		}

		@Override
		public RequestResponse process(ISystemRequestManagerLocal srml)
				throws PersistenceException {

			// The cast throws ClassCastException if the manager passed in is not a
			// SystemRequestManager.
			SystemRequestManager rml = (SystemRequestManager) srml;
			// process the request!
			DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(this.mDbName);
			if (dbServer == null) {
				// cannot get access to the clinic - ie app server down?
				return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
			}
			// Reached only after the name resolved; runs the UtilCRG.CreateBlobCR work against
			// that database server.
			return super.process(dbServer);
		}

		/**
		 * {@inheritDoc}
		 */
		public String getServerName() {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public String getDbName() {
			return this.mDbName;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isLookUpServerUsingDbName() {
			// Always true, which matches a null getServerName and a database name from getDbName.
			return true;
		}
	}

	public static class AppendBlobPortionSR extends UtilCRG.AppendBlobPortionCR implements ISystemRequest {
		private static final long serialVersionUID = 1L;

		private String mDbName;

		/**
		 * This class has only this full constructor, so the clinic key is always set at
		 * construction. The database name can still be passed as null.
		 */
		public AppendBlobPortionSR(String dbName, int clinicId, BlobDBKey blobKey, byte[] portion) {
			super(blobKey, portion);
			super.setClinicKey(new ClinicDBKey(clinicId));
			this.mDbName = dbName;
		}

		@Override
		public RequestResponse process(ISystemRequestManagerLocal srml)
				throws PersistenceException {
			SystemRequestManager rml = (SystemRequestManager) srml;
			// process the request!
			DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(this.mDbName);
			if (dbServer == null) {
				// cannot get access to the clinic - ie app server down?
				return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
			}
			// The blob key and portion given to the constructor travel with the parent request
			// into this call.
			return super.process(dbServer);
		}

		/**
		 * {@inheritDoc}
		 */
		public String getServerName() {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public String getDbName() {
			return this.mDbName;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isLookUpServerUsingDbName() {
			return true;
		}
	}

	public static class GrabBlobSR extends UtilCRG.GrabBlobCR implements ISystemRequest {
		private static final long serialVersionUID = 1L;

		private String mDbName;

		/**
		 * Needs only the blob key plus the routing data; there is no payload.
		 */
		public GrabBlobSR(String dbName, int clinicId, BlobDBKey blobKey) {
			super(blobKey);
			super.setClinicKey(new ClinicDBKey(clinicId));
			this.mDbName = dbName;
		}

		@Override
		public RequestResponse process(ISystemRequestManagerLocal srml)
				throws PersistenceException {
			SystemRequestManager rml = (SystemRequestManager) srml;
			// process the request!
			DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(this.mDbName);
			if (dbServer == null) {
				// cannot get access to the clinic - ie app server down?
				return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
			}
			return super.process(dbServer);
		}

		/**
		 * {@inheritDoc}
		 */
		public String getServerName() {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public String getDbName() {
			return this.mDbName;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isLookUpServerUsingDbName() {
			return true;
		}
	}

	public static class ReadBlobPortionSR extends UtilCRG.ReadBlobPortionCR implements ISystemRequest {
		private static final long serialVersionUID = 1L;

		private String mDbName;

		public ReadBlobPortionSR(String dbName, int clinicId, BlobDBKey blobKey,
				long startPosition, int length) {
			// startPosition and length are passed unchanged to the parent read request, with no
			// range check here.
			super(blobKey, startPosition, length);
			super.setClinicKey(new ClinicDBKey(clinicId));
			this.mDbName = dbName;
		}

		@Override
		public RequestResponse process(ISystemRequestManagerLocal srml)
				throws PersistenceException {
			SystemRequestManager rml = (SystemRequestManager) srml;
			// process the request!
			DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(this.mDbName);
			if (dbServer == null) {
				// cannot get access to the clinic - ie app server down?
				return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
			}
			return super.process(dbServer);
		}

		/**
		 * {@inheritDoc}
		 */
		public String getServerName() {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public String getDbName() {
			return this.mDbName;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isLookUpServerUsingDbName() {
			return true;
		}
	}

	public static class ReleaseBlobSR extends UtilCRG.ReleaseBlobCR implements ISystemRequest {
		private static final long serialVersionUID = 1L;

		private String mDbName;

		/**
		 * Carries only the blob key and routing data, like GrabBlobSR.
		 */
		public ReleaseBlobSR(String dbName, int clinicId, BlobDBKey blobKey) {
			super(blobKey);
			super.setClinicKey(new ClinicDBKey(clinicId));
			this.mDbName = dbName;
		}

		@Override
		public RequestResponse process(ISystemRequestManagerLocal srml)
				throws PersistenceException {
			SystemRequestManager rml = (SystemRequestManager) srml;
			// process the request!
			DatabaseServerLocal dbServer = rml.getDatabaseServerLocal(this.mDbName);
			if (dbServer == null) {
				// cannot get access to the clinic - ie app server down?
				return new RequestResponse(RequestResponse.INVALID_DATABASE_NAME);
			}
			// When the name does not resolve, INVALID_DATABASE_NAME is returned above and this
			// release never runs.
			return super.process(dbServer);
		}

		/**
		 * {@inheritDoc}
		 */
		public String getServerName() {
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		public String getDbName() {
			return this.mDbName;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean isLookUpServerUsingDbName() {
			return true;
		}
	}
}
