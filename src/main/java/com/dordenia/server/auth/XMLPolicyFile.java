package com.dordenia.server.auth;

import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.server.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

/**
 * Policy backed by an XML policy file that maps principals to the
 * permissions granted to them.
 */

public class XMLPolicyFile extends Policy {
	
	public static final String PRINCIPAL_ADMIN_SYSTEM =  "AdminSystem";
	public static final String PRINCIPAL_IBL_ADMIN_FINANCE =  "IBLAdminFinance";

	
	private static final String POLICY_FILE_PROP_NAME =  "com.clinicserver.security.auth.policy";
	private static final Object mutex = new Object();
	
	private String mFileName = "cspolicy.xml";
	private Document mPolicyDocument = null;

	private String[] mAllPermissionNames = null;
	private Hashtable<Principal, PermSourcePair> mPermissionCache = new Hashtable<Principal, PermSourcePair>(189);
	
	/**
	 * Loads the policy immediately. If the file is missing or fails to parse, the document stays
	 * null until a later refresh succeeds.
	 */
	public XMLPolicyFile()
	{	
		refresh();
	}
	
	/**
	 * Refresh the in memory representation of the authorization policy.
	 */
	public void refresh()
	{	
		
		// The system property, when set, overrides the file name for this and every later refresh.
		// When it is not set, the last name used is kept.
		String fileName = System.getProperty(POLICY_FILE_PROP_NAME);
	 	Logger.getDefaultLogger().println("Authorization policy file parm: " + fileName, false, false);
 		if (fileName != null)
	 		mFileName = fileName;
		
	 	// load and cache the policy in DOM document form
	 	File file = new File(mFileName);
	 	// A missing file leaves the previously loaded document and both caches untouched.
	 	if (file.exists())	{
		 	Logger.getDefaultLogger().println("Authorization policy file: " + file.getAbsolutePath(), false, false);
 		
	 		FileInputStream fis = null;
		 	try {
		 		fis = new FileInputStream(mFileName);
		 		
		 		InputSource in = new InputSource(fis);
		 		
		 		DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
		 		dfactory.setNamespaceAware(true);
		 		// do not resolve external entities or DTDs
		 		dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		 		dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		 		dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		 		dfactory.setExpandEntityReferences(false);
		 		
		 		// The document is replaced only after a complete parse. A parse failure keeps the
		 		// old document, but the caches below are still cleared.
		 		setPolicyDocument((dfactory.newDocumentBuilder()).parse(in));
		 	}
	 		catch (Exception e)
	 		{
			 	Logger.getDefaultLogger().println("Problems parsing authorization policy file",  true,  true);
			 	Logger.getDefaultLogger().println(e); 		
	 		}
	 		finally {
	 			if (fis != null)	{
	 				try { fis.close(); } catch (IOException e) {}
	 			}
	 		}
	 		
	 		// Forces getPrincipalNames to rescan the document on its next call.
	 		mAllPermissionNames = null;
	 		
	 		// drop cached permissions so they are rebuilt from the new document
	 		synchronized (mPermissionCache)	{
		 		mPermissionCache.clear();
	 		}
	 	}
	 	else
	 	{
		 	Logger.getDefaultLogger().println("Specified authorization policy file <" + mFileName + "> does not exist at <" + file.getAbsolutePath() + ">", false, false);	 		
	 	}
		
	}

 	// pair up an array of permissions with a code source resolved during the cache lookup
	private static class PermSourcePair
	{
		PermSourcePair(List<Permission> perms, CodeSource source)	{
			mPermissions = perms;
			mCodeSource = source;
		}
		List<Permission> mPermissions;
		CodeSource mCodeSource;
	}	
	
	/**
	 * Document access locks this object, separately from mPermissionCache and mutex.
	 */
	private synchronized Document getPolicyDocument()
	{
		return mPolicyDocument;
	}
	
	private synchronized void setPolicyDocument(Document doc)
	{
		mPolicyDocument = doc;
	}
	
	
	/**
	 * Return the set of Permission object (if any) explicitly associated with an 
	 * authenticated Principal accessible from the Subject given the code source 
	 * that will have privilege resolved. This is where our file format is unique 
	 * in that it collapses the traditional phases of principal-to-code source association 
	 * and user-to-principal association into a single document. Further, we also 
	 * associate the permissions at this point.   
	 */
	private PermissionCollection getPermissions(Subject subject, CodeSource codeSource)
	{
		// Any failure below is logged and yields the permissions gathered so far, possibly none,
		// instead of throwing.
		Permissions collection = new Permissions();
		
		try
		{
			Iterator<Principal> princIter = subject.getPrincipals().iterator();
			Document policyDocument = getPolicyDocument();
			
			for (;princIter.hasNext();)
			{
				Principal p = princIter.next();

				// the cache is locked while it is looked up, rebuilt and read so that
				// a concurrent refresh cannot yield inconsistent results
				synchronized (mPermissionCache)
				{
					PermSourcePair pair = mPermissionCache.get(p);
					
					// Only one code source is kept per principal. A request that the cached source
					// does not imply rebuilds the entry and replaces it with the new code source.
					if (pair == null || !pair.mCodeSource.implies(codeSource)) {
						List<Permission> permissionList = new ArrayList<Permission>();
						
						// Only BasicPrincipal carries a clinic location. Every other principal
						// passes -1 to the permission constructors.
						int locKeyID = (p instanceof BasicPrincipal ?
								((BasicPrincipal)p).getClinicLocationID() : -1);
						
						StringBuffer xpath = new StringBuffer();
						// Matches on both the principal's class name and its name. For example, a
						// BasicPrincipal named AdminSystem selects permissions under principal
						// elements with classname com.dordenia.server.auth.BasicPrincipal and name
						// AdminSystem.
						xpath.append("/policy/grant/principal[@classname=\"");
						xpath.append(p.getClass().getName());
						xpath.append("\"][@name=\"");
						xpath.append(p.getName());
						xpath.append("\"]/permission");		
		
						NodeIterator rlIter = XPathAPI.selectNodeIterator(policyDocument, xpath.toString());
						Node permissionNode = null;
						while ((permissionNode = rlIter.nextNode()) != null)
						{
							// make sure code base matches from agent code base
							CodeSource codebase = getCodebase(permissionNode.getParentNode().getParentNode());
					
							// A grant without a codebase applies to every code source.
							if (codebase == null || codebase.implies(codeSource))	{
								Permission permission = getPermission(permissionNode, locKeyID);
								permissionList.add(permission);
							}
							else {
								String msg = "Authorization policy code base does not match code source " +
								codeSource.getLocation().toExternalForm() + " for principal " + p.getName();
								Logger.getDefaultLogger().println(msg,  true,  true);
							}
						}
						
						pair = new PermSourcePair(permissionList, codeSource);
						mPermissionCache.put(p, pair);
					}
					
					// pair could be new one or previously existing one regardless of above test
					for (Permission perm: pair.mPermissions)
						collection.add(perm);
				}
			}
		}
		catch (Exception e)	{
			Logger.getDefaultLogger().println("Problems retrieving permissions for Subject and CodeSource from authorization policy",  true,  true);
			Logger.getDefaultLogger().println(e);
		}
		
		return collection;
		
	}
	
	
	/**
	 * Get a collection of permissions for an access control context.
	 */
	public PermissionCollection getPermissions(CodeSource codeSource)
	{
		// If no Subject is bound to the current context, the resulting failure is logged and an
		// empty collection is returned.
		Subject s = Subject.getSubject(AccessController.getContext());
		return getPermissions(s, codeSource);		
	}

	
	/**
	 * Get a list of every principal name in the policy.
	 */
	public String[] getPrincipalNames()
	{
		// The static mutex makes every instance share one lock for this cached list.
		synchronized (mutex)
		{
			// The cached array is returned itself, not a copy, until refresh clears it.
			if (mAllPermissionNames != null)
				return mAllPermissionNames;
				
			Document policyDocument = getPolicyDocument();
			ArrayList<String> list = new ArrayList<String>();
			
			try
			{
				StringBuffer xpath = new StringBuffer();
				xpath.append("/policy/grant/principal");		
		
				NodeIterator principalIter = XPathAPI.selectNodeIterator(policyDocument, xpath.toString());
				Node principalNode = null;
				while ((principalNode = principalIter.nextNode()) != null)
				{
					if (!principalNode.getNodeName().equalsIgnoreCase("principal"))
						continue;
					
					NamedNodeMap map = principalNode.getAttributes();
					Attr nameAttr = (Attr)map.getNamedItem("name");
					String name = nameAttr.getValue();
					list.add(name);
				}
			}	
			catch (Exception e)
			{
				Logger.getDefaultLogger().println("Problems retrieving permissions for CodeSource from authorization policy",  true,  true);
				Logger.getDefaultLogger().println(e);
			}	
			
			mAllPermissionNames = list.toArray( new String[list.size()] );
			return mAllPermissionNames;
		}
	}
	
	
	/**
	 * Get a list of every principal name in the policy with the indicated package attr.
	 */
	public String[] getPrincipalNamesByPricePackageLevel(PricePackageAuthRuleSet.PricePackageLevel level)
	{
		ArrayList<String> nameList = new ArrayList<String>();

		// The level code is appended to "package" to form the attribute name. For example, a code
		// L tests @packageL='true'.
		String levelCode = PricePackageAuthRuleSet.getLevelInternalTextCode(level);
	
		try	{
			StringBuffer xpath = new StringBuffer();
			String path = "/policy/grant/principal[@package" + levelCode + "='true' and " +
				 "@assignable='true']" + "[not(@internalAdmin)]";
				xpath.append( path );

			NodeIterator principalIter = XPathAPI.selectNodeIterator(getPolicyDocument(), xpath.toString());
			Node principalNode = null;
			while ((principalNode = principalIter.nextNode()) != null)
			{
				if (!principalNode.getNodeName().equalsIgnoreCase("principal"))
					continue;
					
					NamedNodeMap map = principalNode.getAttributes();
					Attr nameAttr = (Attr)map.getNamedItem("name");
					nameList.add(nameAttr.getValue());
				}
			}	
			catch (Exception e)
			{
				Logger.getDefaultLogger().println(
					"Problems retrieving permissions for CodeSource from authorization policy: (" +
					e.getMessage() + ")",  true,  true);
				
				Logger.getDefaultLogger().println(e);
			}	
			
			return nameList.toArray( new String[nameList.size()] );
	}
	
	
	/**
     * Get principals that can use the membership feature.
     *  assignable='true' indicates whether the value can be assigned to a user at
     *  all. For instance, we wouldn't allow an Admin system concept to be assigned
     *  to user.
	 */
	public String[] getPrincipalNamesForMembershipUser()
	{
		ArrayList<String> nameList = new ArrayList<String>();
	
		try
		{
			StringBuffer xpath = new StringBuffer();
			// Selects only principals that are both marked for membership use and assignable, and
			// that do not carry internalAdmin.
			String path = "/policy/grant/principal[@membershipUser='true' and @assignable='true']" + "[not(@internalAdmin)]";
			xpath.append( path );

			NodeIterator principalIter = XPathAPI.selectNodeIterator(getPolicyDocument(), xpath.toString());
			Node principalNode = null;
			while ((principalNode = principalIter.nextNode()) != null)
			{
				if (!principalNode.getNodeName().equalsIgnoreCase("principal"))
					continue;
					
				NamedNodeMap map = principalNode.getAttributes();
				Attr nameAttr = (Attr)map.getNamedItem("name");
				nameList.add(nameAttr.getValue());
			}
		}	
		catch (Exception e)
		{
			Logger.getDefaultLogger().println(
				"Problems retrieving permissions for CodeSource from authorization policy: (" +
				e.getMessage() + ")", true,  true);
			Logger.getDefaultLogger().println(e);
		}	
		
		return nameList.toArray( new String[nameList.size()] );
	}
	
	
	/**
	 * Get an array of distinct billingModuleName values present in the policy 
	 * file.
	 */
	public String[] getBillingModuleNames() throws TransformerException
	{
		// The set drops duplicate module names, and the sort gives a stable order. For example, B,
		// A, B becomes A, B.
		HashSet<String> moduleSet = new HashSet<String>(89);
		
		StringBuffer xpath = new StringBuffer();
		xpath.append("/policy/grant/principal");		

		NodeIterator principalIter = XPathAPI.selectNodeIterator(getPolicyDocument(), xpath.toString());
		Node principalNode = null;
		while ((principalNode = principalIter.nextNode()) != null)
		{
			if (!principalNode.getNodeName().equalsIgnoreCase("principal"))
				continue;
				
			NamedNodeMap map = principalNode.getAttributes();
			Attr billingModuleNameAttr = (Attr)map.getNamedItem("billingModuleName");
			if (billingModuleNameAttr != null)
			{
				String name = billingModuleNameAttr.getValue();
				moduleSet.add(name);
			}
		}
		
		String[] names = moduleSet.toArray(new String[moduleSet.size()]);
		Arrays.sort(names);
		return names;
	}

	
	/**
	 * Get a specified billing module value as stored with principal name.
	 * 
	 * @param principalName principal name
	 * @return module label (could be null)
	 */
	public String getBillingModuleName(String principalName) throws TransformerException
	{
		StringBuffer xpath = new StringBuffer();
		xpath.append("/policy/grant/principal");		

		NodeIterator principalIter = XPathAPI.selectNodeIterator(getPolicyDocument(), xpath.toString());
		Node principalNode = null;
		while ((principalNode = principalIter.nextNode()) != null)
		{
			if (!principalNode.getNodeName().equalsIgnoreCase("principal"))
				continue;
			
			NamedNodeMap map = principalNode.getAttributes();
			Attr nameAttr = (Attr)map.getNamedItem("name");
			// Names are compared case-insensitively, and the first matching principal wins even if
			// a later one has a module name.
			if (nameAttr.getValue().equalsIgnoreCase(principalName))
			{
				Attr billingModuleNameAttr = (Attr)map.getNamedItem("billingModuleName");
				return (billingModuleNameAttr != null) ? billingModuleNameAttr.getValue() : null;
			}
		}
		
		return null;
	}
	
	
	// builds a Permission from a permission node through the permission class's
	// (name, actions, locKeyID, relationship) constructor
	private Permission getPermission(Node permissionNode, int locKeyID)
	throws Exception
	{
		Class<? extends Permission> permissionClass = null;
			
		NamedNodeMap map = permissionNode.getAttributes();
		Attr attrClassname = (Attr)map.getNamedItem("classname");
		Attr attrName = (Attr)map.getNamedItem("name");
		Attr attrActions = (Attr)map.getNamedItem("actions");
		Attr attrRelationship = (Attr)map.getNamedItem("relationship");
	
		if (attrClassname == null)
			throw new RuntimeException("classname attribute not defined for Permission " + 
						((attrName == null) ? "???" : attrName.getValue()) + " in policy file");

		// The permission class must declare a public (String, String, int, String) constructor, or
		// getConstructor throws.
		Class[] types = { String.class, String.class, int.class, String.class };
		Object[] args = new Object[4];
		
		if (attrName != null) {
			String name = attrName.getValue();
			// Arguments for absent attributes stay null and are passed to the constructor as null.
			args[0] = name;
			
			if (attrActions != null) {
				String actions = attrActions.getValue();
				args[1] = actions;
			}
				
			// add location key ID as a parameter
			args[2] = new Integer(locKeyID);
				
			if (attrRelationship != null) {
				String relationship = attrRelationship.getValue();
				args[3] = relationship;
			}
		}
		
		String classname = attrClassname.getValue();			
		permissionClass = Class.forName(classname).asSubclass(Permission.class);

		Constructor<? extends Permission> constructor = permissionClass.getConstructor(types);		
		return constructor.newInstance(args);
	}

	
	private CodeSource getCodebase(Node grantNode)
	throws MalformedURLException
	{	
		CodeSource codebase = null;
		
		if (grantNode.getNodeName().equalsIgnoreCase("grant"))
		{
			NamedNodeMap map = grantNode.getAttributes();
			Attr attrCodebase = (Attr)map.getNamedItem("codebase");

			if (attrCodebase != null)
			{				
				String codebaseValue = attrCodebase.getValue();
				// No certificates are attached, so implies compares only the codebase URL.
				codebase = new CodeSource(new URL(codebaseValue),(Certificate[])null);
			}
		}
		
		return codebase;
	}
	
	
	/**
	 * Builds a Subject holding one BasicPrincipal for every principal name in the policy.
	 */
	public Subject createAllPrincipalSubject()
	{	
		Subject subject = new Subject();
		String[] principalNames = getPrincipalNames();
		
		for (int i=0; i < principalNames.length; i++)	{
			BasicPrincipal p = new BasicPrincipal(principalNames[i]);
			subject.getPrincipals().add(p);
		}

		return subject;
	}	
}
