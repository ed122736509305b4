package com.dordenia.server.web;

import com.dordenia.server.util.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * Holds this server's version and, per client name, the server version range each client version
 * accepts. Built by parseFromServletInitParameters.
 */
public final class VersionInfo {
	
	private final String csVersion;
	private final int csVersionMajor;
	private final int csVersionMedium;
	private final int csVersionMinor;
	private final MobileClientInfo[] clients;
	
	/**
	 * Instance fields, not static, so callers reach these names through a VersionInfo object.
	 */
	public final String CLIENT_NAME_BLACKBERRY = "blackberry";
	public final String CLIENT_NAME_ANDROID = "android";
	public final String CLIENT_NAME_WEB = "web";
	public final String CLIENT_NAME_JSON_DEBUG = "json-debug";
	
	public VersionInfo(String currentCSVersion, MobileClientInfo[] clients) {
		this.csVersion = currentCSVersion;
		// Parsing here makes a malformed server version fail at construction. A string with fewer
		// than two periods throws StringIndexOutOfBoundsException; a non-numeric part throws
		// NumberFormatException.
		csVersionMajor = parseCSMajorVersion(csVersion);
		csVersionMedium = parseCSMediumVersion(csVersion);
		csVersionMinor = parseCSMinorVersion(csVersion);
		this.clients = clients;
	}
	
	public String getCSVersion() {
		return csVersion;
	}
	
	/**
	 * Matches case-insensitively and returns the first match. Returns null when no name matches,
	 * including when clientName is null.
	 */
	public MobileClientInfo findInfoForClient(String clientName) {
		for(MobileClientInfo mci : clients) {
			if (mci.getClientName().equalsIgnoreCase(clientName)) {
				return mci;
			}
		}
		return null;
	}
	
	/**
	 * False for an unknown client or an unknown version of it. Otherwise true only when this
	 * server's version lies within that version's inclusive min..max range.
	 */
	public boolean isVersionCompatible(String clientName, String clientVersion) {
		MobileClientInfo client = findInfoForClient(clientName);
		if (client == null) {
			return false;
		} else {
			MobileClientInfo.MobileClientVersionInfo version = client.findInfoForVersion(clientVersion);
			if (version == null) {
				return false;
			} else {
				return version.isVersionCompatibleWith(csVersionMajor, csVersionMedium, csVersionMinor);
			}
		}
	}
	
	/**
	 * Parses version info from servlet startup init parameters.  These must match
	 * the names and format given below.
	 * 
		<init-param>
			<param-name>app.server.version</param-name>
			<param-value>3.0.2</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.names</param-name>
			<param-value>blackberry,android</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[blackberry].versions</param-name>
			<param-value>0.9,0.9a</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[android].versions</param-name>
			<param-value>0.8</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[blackberry].[0.9].csVersionMin</param-name>
			<param-value>2.1.0</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[blackberry].[0.9].csVersionMax</param-name>
			<param-value>3.0.3</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[blackberry].[0.9a].csVersionMin</param-name>
			<param-value>2.1.3</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[blackberry].[0.9a].csVersionMax</param-name>
			<param-value>3.0.3</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[android].[0.8].csVersionMin</param-name>
			<param-value>4.0.0</param-value>
		</init-param>
		
		<init-param>
			<param-name>client.[android].[0.8].csVersionMax</param-name>
			<param-value>4.2.9</param-value>
		</init-param>
	 * 
	 * @param config the ServletConfig passed to the servlet's init method.
	 * 
	 * @throws ServletException if a required parameter is missing or invalid
	 */
	public static VersionInfo parseFromServletInitParameters(ServletConfig config) throws ServletException {
		// Any RuntimeException, including a bad app.server.version thrown from the constructor, is
		// rewrapped so callers only ever see ServletException.
		try {
			String appServerVersion = config.getInitParameter("app.server.version");
			if (appServerVersion == null) {
				throw new ServletException("required parameter app.server.version is missing");
			}
			String clientNamesList = config.getInitParameter("client.names");
			if (clientNamesList == null) {
				throw new ServletException("required parameter client.names is missing");
			}
			// Items are not trimmed. "blackberry, android" yields " android" and looks up
			// "client.[ android].versions".
			String[] clientNames = clientNamesList.split(",");
			MobileClientInfo[] clients = new MobileClientInfo[clientNames.length];
			for(int i = 0; i < clientNames.length; ++i) {
				String clientName = clientNames[i];
				// Client names are placed inside brackets, e.g. client.[android].versions.
				String clientVersionNamesList = config.getInitParameter("client.[" + clientName + "].versions");
				if (clientVersionNamesList == null) {
					throw new ServletException("version list for client " + clientName + " is missing");
				}
				String[] clientVersionNames = clientVersionNamesList.split(",");
				MobileClientInfo.MobileClientVersionInfo[] clientVersions = new MobileClientInfo.MobileClientVersionInfo[clientVersionNames.length];
				for(int j = 0; j < clientVersionNames.length; ++j) {
					String clientVersionName = clientVersionNames[j];
					String csMin = config.getInitParameter("client.[" + clientName + "].[" + clientVersionName + "].csVersionMin");
					if (csMin == null) {
						throw new ServletException("csVersionMin missing for client " + clientName + " " + clientVersionName);
					}
					String csMax = config.getInitParameter("client.[" + clientName + "].[" + clientVersionName + "].csVersionMax");
					if (csMax == null) {
						throw new ServletException("csVersionMax missing for client " + clientName + " " + clientVersionName);
					}
					// Bad min or max strings are logged and reported with the client and version
					// that caused them.
					try {
						clientVersions[j] = new MobileClientInfo.MobileClientVersionInfo(clientVersionName, csMin, csMax);
					} catch (RuntimeException ex) {
						Logger.getDefaultLogger().println(ex);
						throw new ServletException("error parsing client " + clientName + " " + clientVersionName +" -- check version strings");
					}
				}
				clients[i] = new MobileClientInfo(clientName, clientVersions);
			}
			return new VersionInfo(appServerVersion, clients);
		} catch (RuntimeException ex) {
			throw new ServletException(ex.toString());
		}
	}
	
	/**
	 * Parses the major version (e.g. 3 in 3.0.2.p8 ) from the specified cs version string.
	 * @param csVersion a String such as 2.1.0 or 3.0.2.p8
	 * @return the int representing the major version
	 * @throws NumberFormatException if the major version portion is not numeric
	 * @throws StringIndexOutOfBoundsException if csVersion does not have at least one period in it
	 */
	public static int parseCSMajorVersion(String csVersion) {
		// "3.0.2.p8": the first period is at index 1, so substring(0,1) = "3". With no period,
		// indexOf gives -1 and substring throws.
		return Integer.parseInt(csVersion.substring(0, csVersion.indexOf('.')));		
	}
	
	/**
	 * Parses the medium version (e.g. 0 in 3.0.2.p8 ) from the specified cs version string.
	 * @param csVersion a String such as 2.1.0 or 3.0.2.p8
	 * @return the int representing the medium version
	 * @throws NumberFormatException if the medium version portion is not numeric
	 * @throws StringIndexOutOfBoundsException if csVersion does not have at least two periods in it
	 */
	public static int parseCSMediumVersion(String csVersion) {
		int decimalIndex1 = csVersion.indexOf('.');
		// Searching starts after the first period. "3.0.2.p8" gives indices 1 and 3, so the part
		// is "0".
		int decimalIndex2 = csVersion.indexOf('.', decimalIndex1+1);
		return Integer.parseInt(csVersion.substring(decimalIndex1+1, decimalIndex2));		
	}
	
	/**
	 * Parses the minor version (e.g. 2 in 3.0.2.p8 ) from the specified cs version string.
	 * @param csVersion a String such as 2.1.0 or 3.0.2.p8
	 * @return the int representing the minor version
	 * @throws NumberFormatException if the minor version portion is not numeric
	 */
	public static int parseCSMinorVersion(String csVersion) {
		int decimalIndex = csVersion.indexOf('.');
		// The +1 moves past the second period. For "3.0.2.p8" the minor part starts at index 4.
		decimalIndex = csVersion.indexOf('.', decimalIndex+1) + 1;
		// A third period ends the minor part, so suffixes such as ".p8" are ignored. A suffix
		// without a period, like "2-beta", reaches parseInt and throws.
		int endDecimal = csVersion.indexOf('.', decimalIndex);
		String verPartStr;
		if (endDecimal > 0) {
			verPartStr = csVersion.substring(decimalIndex, endDecimal);
		} else {
			verPartStr = csVersion.substring(decimalIndex);
		}
		return Integer.parseInt(verPartStr);		
	}
	
	/**
	 * One client name and the client versions it may log on with.
	 */
	public static final class MobileClientInfo {
		private final String name;
		private final MobileClientVersionInfo[] versions;
		
		public MobileClientInfo(String name, MobileClientVersionInfo[] versions) {
			this.name = name;
			this.versions = versions;
		}
		
		public String getClientName() {
			return name;
		}
		
		public MobileClientVersionInfo[] getVersionInfo() {
			return versions;
		}
		
		/**
		 * Matches case-insensitively and returns the first match. Returns null when no version
		 * matches or version is null.
		 */
		public MobileClientVersionInfo findInfoForVersion(String version) {
			for(MobileClientVersionInfo mcvi : versions) {
				if (mcvi.getClientVersion().equalsIgnoreCase(version)) {
					return mcvi;
				}
			}
			return null;
		}
		
		/**
		 * One client version and the inclusive range of server versions it works with. Both bounds
		 * are parsed up front, so bad strings fail when the object is built.
		 */
		public static final class MobileClientVersionInfo {
			private final String clientVersion;
			private final String csVersionMin;
			private final int csVersionMinMajor;
			private final int csVersionMinMedium;
			private final int csVersionMinMinor;
			
			private final String csVersionMax;
			private final int csVersionMaxMajor;
			private final int csVersionMaxMedium;
			private final int csVersionMaxMinor;
			
			public MobileClientVersionInfo(String clientVersion, String csVersionMin, String csVersionMax) {
				this.clientVersion = clientVersion;
				this.csVersionMin = csVersionMin;
				csVersionMinMajor = parseCSMajorVersion(csVersionMin);
				csVersionMinMedium = parseCSMediumVersion(csVersionMin);
				csVersionMinMinor = parseCSMinorVersion(csVersionMin);
				this.csVersionMax = csVersionMax;
				csVersionMaxMajor = parseCSMajorVersion(csVersionMax);
				csVersionMaxMedium = parseCSMediumVersion(csVersionMax);
				csVersionMaxMinor = parseCSMinorVersion(csVersionMax);
			}
			
			public String getClientVersion() {
				return clientVersion;
			}
			
			public String getCSVersionMin() {
				return csVersionMin;
			}
			
			public String getCSVersionMax() {
				return csVersionMax;
			}
			
			public boolean isVersionCompatibleWith(String csVersion) {
				int major = parseCSMajorVersion(csVersion);
				int medium = parseCSMediumVersion(csVersion);
				int minor = parseCSMinorVersion(csVersion);
				return isVersionCompatibleWith(major, medium, minor);
			}
			
			/**
			 * Both bounds are inclusive. With min 2.1.0 and max 3.0.3, 3.0.2 and 3.0.3.p8 pass and
			 * 3.0.4 fails.
			 */
			public boolean isVersionCompatibleWith(int major, int medium, int minor) {
				if (isAtLeast(major, medium, minor) && isAtMost(major, medium, minor)) {
					return true;
				} else {
					return false;
				}
			}
			
			/**
			 * Compares major, then medium, then minor. An exact match counts as at least.
			 */
			private boolean isAtLeast(int major, int medium, int minor) {
				if (major > csVersionMinMajor) {
					return true;
				} else if (major < csVersionMinMajor) {
					return false;
				} else if (medium > csVersionMinMedium) {
					return true;
				} else if (medium < csVersionMinMedium) {
					return false;
				} else if (minor > csVersionMinMinor) {
					return true;
				} else if (minor < csVersionMinMinor) {
					return false;
				} else {
					return true;						
				}				
			}

			/**
			 * Mirror of isAtLeast against the max. An exact match counts as at most.
			 */
			private boolean isAtMost(int major, int medium, int minor) {
				if (major < csVersionMaxMajor) {
					return true;
				} else if (major > csVersionMaxMajor) {
					return false;
				} else if (medium < csVersionMaxMedium) {
					return true;
				} else if (medium > csVersionMaxMedium) {
					return false;
				} else if (minor < csVersionMaxMinor) {
					return true;
				} else if (minor > csVersionMaxMinor) {
					return false;
				} else {
					return true;						
				}				
			}
		}
	}
}
