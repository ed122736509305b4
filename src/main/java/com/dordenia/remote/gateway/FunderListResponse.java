package com.dordenia.remote.gateway;

import java.io.Serializable;

/**
 * The Class FunderListResponse between the system and the external application.
 * 
 */
public class FunderListResponse implements Serializable {

	/** The Constant serialVersionUID. */
	static final long serialVersionUID = 0L;

	/**
	 * Instantiates a new funder list response.
	 */
	public FunderListResponse() {
	}

	/**
	 * The Class FunderInfo.
	 */
	public static class FunderInfo implements Serializable {

		/** The Constant serialVersionUID. */
		static final long serialVersionUID = 0L;

		/** The name. */
		private String mName;

		/** The registry ID. */
		private String mRegistryID;

		/** The branch info. */
		private BranchInfo[] mBranchInfo;

		/**
		 * Instantiates a new funder info.
		 */
		public FunderInfo() {
		}

		/**
		 * The Class BranchInfo.
		 */
		public static class BranchInfo implements Serializable {

			/** The Constant serialVersionUID. */
			static final long serialVersionUID = 0L;

			/** The name. */
			private String mName;

			/** The registry ID. */
			private String mRegistryID;

			/**
			 * Instantiates a new branch info.
			 */
			public BranchInfo() {
			}

			/**
			 * Gets the name.
			 * 
			 * @return the name
			 */
			public String getName() {
				// BranchInfo is static, so a branch can be built without an enclosing FunderInfo.
				return this.mName;
			}

			/**
			 * Sets the name.
			 * 
			 * @param name
			 *            the new name
			 */
			public void setName(String name) {
				this.mName = name;
			}

			/**
			 * Gets the registry ID.
			 * 
			 * @return the registry ID
			 */
			public String getRegistryID() {
				return this.mRegistryID;
			}

			/**
			 * Sets the registry ID.
			 * 
			 * @param registryID
			 *            the new registry ID
			 */
			public void setRegistryID(String registryID) {
				this.mRegistryID = registryID;
			}

		}

		/**
		 * Gets the name.
		 * 
		 * @return the name
		 */
		public String getName() {
			return this.mName;
		}

		/**
		 * Sets the name.
		 * 
		 * @param name
		 *            the new name
		 */
		public void setName(String name) {
			this.mName = name;
		}

		/**
		 * Gets the registry ID.
		 * 
		 * @return the registry ID
		 */
		public String getRegistryID() {
			return this.mRegistryID;
		}

		/**
		 * Sets the registry ID.
		 * 
		 * @param registryID
		 *            the new registry ID
		 */
		public void setRegistryID(String registryID) {
			this.mRegistryID = registryID;
		}

		/**
		 * Gets the branch info.
		 * 
		 * @return the branch info
		 */
		public BranchInfo[] getBranchInfo() {
			// This returns the stored array itself, which is null when never set, not empty.
			return this.mBranchInfo;
		}

		/**
		 * Sets the branch info.
		 * 
		 * @param branchInfo
		 *            the new branch info
		 */
		public void setBranchInfo(BranchInfo[] branchInfo) {
			// The array is kept by reference. Later changes by the caller show through this
			// object.
			this.mBranchInfo = branchInfo;
		}

	}

	/** The funders. */
	private FunderInfo[] mFunders;

	/**
	 * Gets the funders.
	 * 
	 * @return the funders
	 */
	public FunderInfo[] getFunders() {
		// This is null until setFunders runs, so iterating needs a null check.
		return this.mFunders;
	}

	/**
	 * Sets the funders.
	 * 
	 * @param funders
	 *            the new funders
	 */
	public void setFunders(FunderInfo[] funders) {
		// No copy is made, and null or empty arrays are accepted alike.
		this.mFunders = funders;
	}

}
