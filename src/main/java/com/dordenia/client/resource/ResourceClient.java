/*
 * Provides client-side access to resources, resource types and licensing bodies. Lookups go
 * through the shared ClientCache, and create, update, delete, read and search requests go through
 * SchedulingClient. Most lookups start from the cached resource array returned by getResources(),
 * which reloads from the server when the cache says it must. They then narrow that array with the
 * many-flag getResources filter and turn the remaining resources into extended keys. A listener
 * registered by initialize() keeps a by-ID array in step whenever a resource cache entry changes.
 * A few methods instead run server-side searches and return keys straight from the response, and
 * all state is held in static fields shared by every caller.
 */
package com.dordenia.client.resource;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.resource.LicensingBodyDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceExtendedDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ResourceClient
{
    /**
     * Shared client cache that every cached lookup in this class reads and writes; it is taken
     * once when the class loads.
     */
    private static ClientCache sCache = ClientCache.getCache();
    /**
     * Per-user results of the related-resource server request, kept for users whose resource is
     * not in the cached array. An empty array records that the server found none, so the request
     * is not sent again for that user.
     */
    private static final Map<UserDBKey, Resource[]> sUserRelatedResourcesMap = new HashMap<UserDBKey, Resource[]>();
    /**
     * Resources indexed by their ID, so slot n holds the resource whose getID() is n; it starts
     * with 50 slots and grows in rebuildFastAccessArray.
     */
    private static Resource[] sResourceArray = new Resource[50];

    /**
     * Registers a listener so that any cache change whose type key is a ResourceDBKey refreshes
     * the by-ID array from the current resources; call it before relying on that array staying
     * current.
     */
    public static void initialize()
    {
        ICacheListener listener = new ICacheListener()
        {
            public void cacheChanged(CacheEvent event)
            {
                if (event.getTypeKey() instanceof ResourceDBKey)
                {
                    // getResources may itself reload from the server when the cache asks for it,
                    // and that reload also rebuilds the array.
                    rebuildFastAccessArray(getResources());
                }
            }
        };
        ClientCache.getCache().addCacheListener(listener);
    }

    private static DBKey sResourceCacheKey = null;

    /**
     * Lazily creates one ResourceDBKey with ID -1, used as the cache key for the whole resource
     * list; the resource type and licensing body keys below follow the same pattern.
     */
    private static DBKey getResourceCacheKey()
    {
        if (sResourceCacheKey == null)
        {
            sResourceCacheKey = new ResourceDBKey(-1,"",null);
        }
        return sResourceCacheKey;
    }

    /**
     * Returns the cached resource list and goes to the server only when the cache reports it must.
     * It never returns null and gives an empty array when the cache holds nothing.
     */
    static Resource[] getResources()
    {
        if (sCache.needToAccessServer(getResourceCacheKey()))
        {        	
            return reloadResources();
        }
        Resource[] resources = (Resource[]) sCache.getItem(getResourceCacheKey(), true);
        return (resources == null) ? new Resource[0] : resources;
    }
    
    /**
     * Reloads the resource list through the cache, scoped to the default entry location from
     * SchedulingClient, and refreshes the by-ID array before returning; a null reload yields an
     * empty array.
     */
    public static Resource[] reloadResources()
    {
        ClinicLocationDBKey locationKey = SchedulingClient.getDefaultEntryLocationKey();
        Resource[] cachedArray = (Resource[]) sCache.reloadCacheRecentlySelectedItems(getResourceCacheKey(), locationKey, true);
        rebuildFastAccessArray(cachedArray);
        return (cachedArray == null) ? new Resource[0] : cachedArray;
    }
    
    /**
     * Copies each resource into the slot matching its ID and grows the array to ID + 100 when an
     * ID falls past the end. For example, with 50 slots, a resource of ID 73 creates a 173-slot
     * array, copies the old 50 entries and stores the resource at 73. Slots are overwritten but
     * never cleared, and a null input leaves the array untouched.
     */
    static void rebuildFastAccessArray(Resource[] cachedArray)
    {
        if (cachedArray != null)
        {
            for (int i = 0; i < cachedArray.length; i++)
            {
                Resource next = cachedArray[i];
                int nextID = next.getID();
                if (nextID >= sResourceArray.length)
                {
                    Resource[] newArray = new Resource[nextID + 100];
                    System.arraycopy(sResourceArray, 0, newArray, 0, sResourceArray.length);
                    sResourceArray = newArray;
                }
                sResourceArray[nextID] = next;
            }
        }
    }

	/**
	 * Sends the prepared create request as is and returns the server response; this method does
	 * not touch the cache itself.
	 */
	public static RequestResponse createResource(ResourceCRG.CreateResourceCR request)
	{
		RequestResponse response = SchedulingClient.issueRequest(request);
		return (response);
	}

	public static RequestResponse updateResource(Resource updateResource)
	{
		RequestResponse response = SchedulingClient.issueRequest(new ResourceCRG.UpdateResourceCR(updateResource));
		return (response);
	}

	/**
	 * Deletion uses the generic delete-object request keyed by the resource key, the same request
	 * used for resource types below.
	 */
	public static RequestResponse deleteResource(ResourceDBKey key)
	{
		RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
		return (response);
	}

	/**
	 * Reads one resource from the server by ID, building a key with empty text and a null third
	 * argument; callers take the resource from getDetail() on an okay response.
	 */
	public static RequestResponse getResource(int id)
	{
		return (SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(new ResourceDBKey(id,"",null))));
	}

	/**
	 * Performs the same lookup as getResource(ResourceDBKey), including the server fallback and
	 * the cache update.
	 */
	public static Resource getLocalResource(ResourceDBKey key)
	{
		return getResource(key);
	}

    /**
     * Looks for the key in the cached list first. On a miss it reads the resource by ID from the
     * server, appends it to a copy of the list one element longer and stores that copy in the
     * cache, so the next lookup for the same key is served locally. A null key or a failed read
     * gives null.
     */
    public static Resource getResource(ResourceDBKey dbKey)
    {
        if (dbKey == null)
        {
            return null;
        }
        Resource[] resources = getResources();
        for (Resource next : resources)
        {
            if (dbKey.equals(next.getDBKey()))
            {
                return next;
            }
        }

        // Only the key's ID is sent, so the other fields of dbKey play no part in the server read.
        RequestResponse response = getResource(dbKey.getID());
        if (response.isOkay())
        {
            Resource resource = (Resource) response.getDetail();

            Resource[] newResourcesArray = new Resource[resources.length + 1];
            System.arraycopy(resources, 0, newResourcesArray, 0, resources.length);
            newResourcesArray[resources.length] = resource;

            // The array returned by getResources is left as it was, and the cache entry now holds
            // the longer copy.
            sCache.putItem(getResourceCacheKey(), newResourcesArray);
            return resource;
        }
        
        return null;
    }
    
    /**
     * Finds the resource whose related user equals userKey by checking the cached list, then the
     * per-user map, then the server. When several resources relate to the user, only the first is
     * returned. Any okay server answer, empty or not, is remembered in the map, but a failed
     * request is not, so the next call tries the server again.
     */
    public static Resource getResource(UserDBKey userKey)
    {
        if (userKey == null)
        {
            return null;
        }
        Resource[] resources = getResources();
        for (Resource resource : resources)
        {
            if (userKey.equals(resource.getRelatedUser()))
            {
                return resource;
            }
        }
        
        // Reached only when no cached resource names this user; an entry of length zero means an
        // earlier server read found none.
        resources = sUserRelatedResourcesMap.get(userKey);
        if (resources != null)
        {
            if (resources.length > 0)
            {
                return resources[0];
            }
            else
            {
                return null;
            }
        }
        
        RequestResponse response = SchedulingClient.issueRequest(new ResourceCRG.ReadRelatedUserResourcesCR(userKey, null));
        if (response.isOkay())
        {
            Resource[] relatedResources = (Resource[]) response.getDetail();
            // An empty answer is stored as a fresh zero-length array, so the next call returns
            // null from the map without asking the server.
            if (ArrayUtilities.isEmpty(relatedResources))
            {
                sUserRelatedResourcesMap.put(userKey, new Resource[0]);
                return null;
            }
            else
            {
                sUserRelatedResourcesMap.put(userKey, relatedResources);
                return relatedResources[0];
            }
        }
        
        return null;
        
    }
    
    /**
     * Returns resources in the order of dbKeys, each key adding at most its first match in the
     * cached list. Keys with no match are skipped, and a key listed twice adds its resource twice.
     * Unlike getResource, missing keys are not fetched from the server, and a null input gives an
     * empty list.
     */
    public static Collection<Resource> getResources(Collection<ResourceDBKey> dbKeys) {
    	Collection<Resource> matches = new LinkedList<Resource>();
    	
    	if (dbKeys == null) {
    		return matches;
    	}
    	
    	Resource[] resources = getResources();
    	for (ResourceDBKey key : dbKeys) {
    		for (Resource resource : resources) {
    			if (resource.getDBKey().equals(key)) {
    				matches.add(resource);
    				break;
    			}
    		}
    	}
    	
    	return matches;
    }


	/**
	 * Selects internal providers, meaning provider and not external, of the wanted archive status.
	 * The keys are copied into an ArrayList so callers may modify the result.
	 */
	public static Collection<ResourceDBKey> getInternalProviderKeys(boolean active)
	{
		final ResourceDBKey[] keys = getExtendedKeys(getProviders(true, active, true, false));
		Collection<ResourceDBKey> providers = new ArrayList<ResourceDBKey>(Arrays.asList(keys));
		return providers;
	}

	/**
	 * Returns all internal providers regardless of archive status.
	 */
	public static Collection<ResourceDBKey> getInternalProviderKeys()
	{
		final ResourceDBKey[] keys = getExtendedKeys(getProviders(false, false, true, false));
		Collection<ResourceDBKey> providers = new ArrayList<ResourceDBKey>(Arrays.asList(keys));
		return providers;
	}

	/**
	 * Returns internal providers of any status whose default or other locations include locKey; a
	 * null key applies no location filter.
	 */
	public static Collection<ResourceDBKey> getInternalProviderKeys(ClinicLocationDBKey locKey)
	{
		Resource[] resources = getProviders(false, false, true, false);
		resources = filterResources(resources, locKey);
		final ResourceDBKey[] keys = getExtendedKeys(resources);
		Collection<ResourceDBKey> providers = new ArrayList<ResourceDBKey>(Arrays.asList(keys));
		return providers;
	}

	/**
	 * Returns active or archived external providers as an array rather than a collection.
	 */
	public static ResourceDBKey[] getExternalProviderKeys(boolean active)
	{
		return getExtendedKeys(getProviders(true, active, true, true));
	}

	public static Collection<ResourceDBKey> getExternalProviderKeys()
	{
		final ResourceDBKey[] keys = getExtendedKeys(getProviders(false, false, true, true));
		Collection<ResourceDBKey> providers = new ArrayList<ResourceDBKey>(Arrays.asList(keys));
		return providers;
	}

	/**
	 * Returns providers of either kind, internal or external, filtered only on archive status.
	 */
	public static Collection<ResourceDBKey> getProviderKeys(boolean active)
	{
		final ResourceDBKey[] keys = getExtendedKeys(getProviders(true, active, false, false));
		Collection<ResourceDBKey> providers = new ArrayList<ResourceDBKey>(Arrays.asList(keys));
		return providers;
	}

	/**
	 * Always requires the provider flag, while the caller switches the external and active tests
	 * on or off. Each pair of flags in the long getResources call is a test switch followed by the
	 * wanted value.
	 */
	private static Resource[] getProviders(boolean testActive, boolean isActive, boolean testExternal, boolean isExternal)
	{
		final Resource[] resources = getResources(true, true, false, false, false, false, false, false, false, false, false, false,
				testExternal, isExternal, testActive, isActive, false, false, false, false, false, false, false, false, false, false);
		return resources;
	}

	/**
	 * Returns providers that are bookable, filtered on archive status.
	 */
	public static Collection<ResourceDBKey> getBookableProviderKeys(boolean active)
    {
        final ResourceDBKey[] keys = getExtendedKeys(getBookableProviders(true, active, true, true));
        Collection<ResourceDBKey> providers = new ArrayList<ResourceDBKey>(Arrays.asList(keys));
        return providers;
    }

    private static Resource[] getBookableProviders(boolean testActive, boolean isActive, boolean testBookable, boolean isBookable)
    {
        final Resource[] resources = getResources(true, true, false, false, testBookable, isBookable, false, false, false, false,
                false, false, false, false, testActive, isActive, false, false, false, false, false, false, false, false, false, false);

        return resources;
    }

	/**
	 * Keeps bookable resources of the given status whose default location equals locKey; only the
	 * default location counts here, unlike filterResources, which also checks other locations.
	 * Because && binds tighter than ||, the test reads as a default-location match or a null
	 * locKey, so a null key keeps every bookable resource.
	 */
	public static ResourceDBKey[] getBookableResourceKeysForLocation(ClinicLocationDBKey locKey, boolean active)
	{
		final Resource[] bookableResources = getBookableResources(true, active);
		// do the partial filtering with the non-database fields: location
		ArrayList<Resource> list = new ArrayList<Resource>(bookableResources.length);
		for (int i = 0; i < bookableResources.length; i++)
		{
			final Resource next = bookableResources[i];
			final ClinicLocationDBKey resourceLocKey = next.getDefaultLocationKey();
			if (resourceLocKey != null && resourceLocKey.equals(locKey) || locKey == null)
			{
				list.add(next);
			}
		}
		return getExtendedKeys(list.toArray(new Resource[list.size()]));
	}

    /**
     * Applies the same location rule as the method above, and also requires each resource to be a
     * provider.
     */
    public static ResourceDBKey[] getBookableProviderKeysForLocation(ClinicLocationDBKey locKey, boolean active)
    {
        final Resource[] bookableResources = getBookableResources(true, active);
        // do the partial filtering with the non-database fields: location
        ArrayList<Resource> list = new ArrayList<Resource>(bookableResources.length);
        for (int i = 0; i < bookableResources.length; i++)
        {
            final Resource next = bookableResources[i];
            if (next.isProvider())
            {
                final ClinicLocationDBKey resourceLocKey = next.getDefaultLocationKey();

                if (resourceLocKey != null && resourceLocKey.equals(locKey) || locKey == null)
                {
                    list.add(next);
                }
            }
        }
        return getExtendedKeys(list.toArray(new Resource[list.size()]));
    }
    
    /**
     * Returns extended keys of resources linked to a user. With activeOnly false every linked
     * resource is kept, and with it true only those whose Resource.isActive() is true, rather than
     * the archive status that the flag filter checks.
     */
    public static ResourceDBKey[] getUserRelatedResourceKeys(boolean activeOnly)
    {
        final Resource[] resources = getResources();
        ArrayList<ResourceDBKey> resourceList = new ArrayList<ResourceDBKey>();
        
        for (Resource resource : resources)
        {
            if ((activeOnly && resource.isActive()) || !(activeOnly))
            {
                if (resource.getRelatedUser() != null)
                {
                    resourceList.add(resource.getExtendedDBKey());
                }
            }
        }
        
        return resourceList.toArray(new ResourceDBKey[resourceList.size()]);
    }

	/**
	 * Arrays.asList gives a fixed-size list backed by the key array, so callers cannot add or
	 * remove entries.
	 */
	public static Collection<ResourceDBKey> getBookableResourceKeys(boolean active)
	{
		final ResourceDBKey[] keys = getExtendedKeys(getBookableResources(true, active));
		return Arrays.asList(keys);
	}

	/**
	 * Returns bookable resources of the given status, minus those whose ID matches the resource
	 * key of any user in users; the match compares IDs only. For example, keys with IDs 4, 7 and 9
	 * and one user whose resource key has ID 7 leave 4 and 9, in their original order.
	 */
	public static ResourceDBKey[] getBookableResourceKeys(boolean active, UserExtendedDBKey[] users)
	{
		ResourceDBKey[] keys = getExtendedKeys(getBookableResources(true, active));
		if (keys != null)
		{
			ArrayList<ResourceDBKey> list = new ArrayList<ResourceDBKey>(keys.length);
			// Need to remove keys assigned to some users
			for (int i = 0; i < keys.length; i++)
			{
				final ResourceDBKey next = keys[i];
				boolean unassigned = true;

				for (UserExtendedDBKey user : users)
				{
					if (user.getResourceKey() != null && user.getResourceKey().getID() == next.getID())
					{
						unassigned = false;
					}
				}
				if (unassigned)
				{
					list.add(next);
				}
			}
			if (list != null)
			{
				ResourceDBKey[] keyArray = new ResourceDBKey[list.size()];
				return list.toArray(keyArray);
			}
			else
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns every bookable resource, active or archived, as a fixed-size list.
	 */
	public static Collection<ResourceDBKey> getBookableResourceKeys()
	{
		final ResourceDBKey[] keys = getExtendedKeys(getBookableResources(false, false));
		return Arrays.asList(keys);
	}
	
	/**
	 * Asks the server, not the cache, for active bookable resources at the location, passing the
	 * same settings as both the value template and the filter template. On failure it prints a
	 * message and returns an empty modifiable list; on success it returns a fixed-size list over
	 * the response array.
	 */
	public static Collection<ResourceDBKey> fetchBookableResourceKeysByLocation(ClinicLocationDBKey clinicLocationKey)
	{
		// Search by resource and location
		Resource resourceWithValues = new Resource();
		resourceWithValues.setBookable(true);
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setBookable(true);
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);

		ClientRequest cr = new ResourceCRG.SearchResourcesCR(resourceWithValues,
				resourceWithFilters, clinicLocationKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		
		if (!response.isOkay())
		{
			SchedulingClient.printMessage(cr.getRequestName() + " failed due to " + ExceptionHandler.getErrorMessageString(response));
			return new LinkedList<ResourceDBKey>();
		}

		ResourceDBKey[] resourcekeys = (ResourceDBKey[])response.getDetail();
		return Arrays.asList(resourcekeys);
	}

	/**
	 * Works like fetchBookableResourceKeysByLocation but from the cache, keeping bookable
	 * resources of any status that list the location as their default or another location.
	 */
	public static Collection<ResourceDBKey> getBookableResourceKeysByLocation(ClinicLocationDBKey clinicLocationDBKey)
	{
		Resource[] resources = getBookableResources(false, false);
		resources = filterResources(resources, clinicLocationDBKey);
		final ResourceDBKey[] keys = getExtendedKeys(resources);
		return Arrays.asList(keys);
	}

	/**
	 * Tests only the bookable flag, which must be true, plus the optional archive-status test.
	 */
	private static Resource[] getBookableResources(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(false, false, false, false, true, true, false, false, false, false, false, false, false,
				false, testActive, isActive, false, false, false, false, false, false, false, false, false, false);

		return resources;
	}

	public static ResourceDBKey[] getSupervisingInternalProviderKeys(boolean active)
	{
		return getExtendedKeys(getSupervisingInternalProviderKeys(true, active));
	}

	/**
	 * Returns supervising internal providers of the given status, limited to defaultLocation's
	 * key; the location's key is read directly, so the location object itself is required.
	 */
	public static ResourceDBKey[] getSupervisingInternalProviderKeys(ClinicLocation defaultLocation, boolean active)
	{
		final Resource[] resources = getSupervisingInternalProviderKeys(true, active);
		final Resource[] filteredResources = filterResources(resources, defaultLocation);
		return getExtendedKeys(filteredResources);
	}

	/**
	 * Requires provider and supervising, and not external, plus the optional status test.
	 */
	private static Resource[] getSupervisingInternalProviderKeys(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(true, true, false, false, false, false, true, true, false, false, false, false, true, false,
				testActive, isActive, false, false, false, false, false, false, false, false, false, false);
		return resources;
	}

	public static ResourceDBKey[] getReferringProviderKeys(boolean active)
	{
		return getExtendedKeys(getReferringProviders(true, active));
	}

	/**
	 * Returns referring providers narrowed by the province of address; see
	 * filterResources(Resource[], Address) for how resources without a province are treated.
	 */
	public static ResourceDBKey[] getReferringProviderKeys(Address address, boolean active)
	{
		final Resource[] resources = getReferringProviders(true, active);
		final Resource[] filteredResources = filterResources(resources, address);
		return getExtendedKeys(filteredResources);
	}

	/**
	 * Requires both the provider flag and the referring flag.
	 */
	private static Resource[] getReferringProviders(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(true, true, true, true, false, false, false, false, false, false, false, false, false, false,
				testActive, isActive, false, false, false, false, false, false, false, false, false, false);

		return resources;
	}

	public static ResourceDBKey[] getReferringResourceKeys()
	{
		return getExtendedKeys(getReferringResource(false, false));
	}

	public static ResourceDBKey[] getReferringResourceKeys(boolean active)
	{
		return getExtendedKeys(getReferringResource(true, active));
	}

	public static ResourceDBKey[] getReferringResourceKeys(Address address, boolean active)
	{
		final Resource[] resources = getReferringResource(true, active);
		final Resource[] filteredResources = filterResources(resources, address);
		return getExtendedKeys(filteredResources);
	}

	/**
	 * Referring resources need not be providers, because only the referring flag is tested.
	 */
	private static Resource[] getReferringResource(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(false, false, true, true, false, false, false, false, false, false, false, false, false,
				false, testActive, isActive, false, false, false, false, false, false, false, false, false, false);

		return resources;
	}

	public static ResourceDBKey[] getOrderingProviderKeys(boolean active)
	{
		return getExtendedKeys(getOrderingProviders(true, active));
	}

	public static ResourceDBKey[] getOrderingProviderKeys()
	{
		return getExtendedKeys(getOrderingProviders(false, false));
	}

	/**
	 * Selects providers whose ordering flag is set, with the optional status test.
	 */
	private static Resource[] getOrderingProviders(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(true, true, false, false, false, false, false, false, false, false, true, true, false,
				false, testActive, isActive, false, false, false, false, false, false, false, false, false, false);

		return resources;
	}

	public static ResourceDBKey[] getReferringHospitalKeys()
	{
		return getExtendedKeys(getReferringHospitals(false, false));
	}

	public static ResourceDBKey[] getReferringHospitalKeys(boolean active)
	{
		return getExtendedKeys(getReferringHospitals(true, active));
	}
	
	public static Collection<ResourceDBKey> getExternalFacilityKeys(boolean active) {
		final ResourceDBKey[] keys = getExtendedKeys(getExternalFacilitys(true, active));
		return Arrays.asList(keys);
	}

	/**
	 * Tests only the hospital flag and the optional status.
	 */
	private static Resource[] getReferringHospitals(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(false, false, false, false, false, false, false, false, false, false, false, false, false,
				false, testActive, isActive, false, false, false, false, false, false, true, true, false, false);

		return resources;
	}
	
	public static Collection<ResourceDBKey> getExternalFacilityKeys() {
		final ResourceDBKey[] keys = getExtendedKeys(getExternalFacilitys(false, false));
		return Arrays.asList(keys);
	}
	
	/**
	 * Selects external facilities: providers that are external and not persons, with the optional
	 * status test.
	 */
	private static Resource[] getExternalFacilitys(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(true, true, false, false, false, false, false, false, true, false, false, false, true,
				true, testActive, isActive, false, false, false, false, false, false, false, false, false, false);

		return resources;
	}

	public static Collection<ResourceDBKey> getTechnicianKeys(boolean active)
	{
		final ResourceDBKey[] keys = getExtendedKeys(getTechnicians(true, active));
		return Arrays.asList(keys);
	}

	public static Collection<ResourceDBKey> getTechnicianKeys()
	{
		final ResourceDBKey[] keys = getExtendedKeys(getTechnicians(false, false));
		return Arrays.asList(keys);
	}

	/**
	 * Treats resources whose isTaskPerformer() is true as technicians, with the optional status
	 * test.
	 */
	private static Resource[] getTechnicians(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(false, false, false, false, false, false, false, false, false, false, false, false, false,
				false, testActive, isActive, true, true, false, false, false, false, false, false, false, false);
		return resources;
	}
	
	public static Collection<ResourceDBKey> getAdjusterKeys(boolean active)
	{
		final ResourceDBKey[] keys = getExtendedKeys(getAdjusters(true, active));
		return Arrays.asList(keys);
	}

	public static Collection<ResourceDBKey> getAdjusterKeys()
	{
		final ResourceDBKey[] keys = getExtendedKeys(getAdjusters(false, false));
		return Arrays.asList(keys);
	}

	/**
	 * Selects resources whose isAdjustsClaims() is true, with the optional status test.
	 */
	private static Resource[] getAdjusters(boolean testActive, boolean isActive)
	{
		final Resource[] resources = getResources(false, false, false, false, false, false, false, false, false, false, false, false, false,
				false, testActive, isActive, false, false, true, true, false, false, false, false, false, false);
		return resources;
	}
	
	public static Collection<ResourceDBKey> getBillingManagersKeys() {
		final ResourceDBKey[] keys = getExtendedKeys(getBillingManagers());
		return Arrays.asList(keys);
	}
	
	
	public static Collection<ResourceDBKey> getBillingManagersKeysForLocation(ClinicLocationDBKey locKey) {
		Resource[] resources = getBillingManagers();
		ResourceDBKey[] keys = getExtendedKeys(filterResources(resources, locKey));
		return Arrays.asList(keys);
	}
	
    /**
     * Selects active internal persons with the billing flag; unlike the other helpers, the status
     * test here is fixed to active.
     */
    private static Resource[] getBillingManagers()
    {
        final Resource[] resources = getResources(false, false, false, false, false, false, false, false, true, true, false, false,
                true, false, true, true, false, false, false, false, false, false, false, false, true, true);
        return resources;
    }
	
	/**
	 * Keeps resources whose default location equals the key or whose other locations contain it,
	 * in input order, and a null key returns the input array itself. For example, with key L2, a
	 * resource with default L1 and others {L2, L3} is kept, while one with default L1 and others
	 * {L3} is dropped.
	 */
	private static Resource[] filterResources(Resource[] resources, ClinicLocationDBKey locationKey)
	{
		if (locationKey == null)
		{
			return resources;
		}

		List<Resource> locationBasedResources = new LinkedList<Resource>();
		for (int i = 0; i < resources.length; i++)
		{
			if (! locationKey.equals(resources[i].getDefaultLocationKey())) {
				ClinicLocationDBKey[] otherLocations = resources[i].getOtherLocationKeys();
				for (int j = 0; j < otherLocations.length; j++)
				{
					if (locationKey.equals(otherLocations[j]))
					{
						locationBasedResources.add(resources[i]);
						break;
					}
				}
			} else {
				locationBasedResources.add(resources[i]);
			}
		}
		return locationBasedResources.toArray(new Resource[0]);
	}

	private static Resource[] filterResources(Resource[] resources, ClinicLocation location)
	{
		return filterResources(resources, location.getDBKey());
	}

	/**
	 * Keeps a resource when it has no address or when StringUtilities.isValid rejects its
	 * province; otherwise its province must equal the wanted one, ignoring case. A null address is
	 * treated as an empty wanted province.
	 */
	private static Resource[] filterResources(Resource[] resources, Address address)
	{
		String province = (address == null) ? "" : address.getProvince();

		List<Resource> filteredResources = new LinkedList<Resource>();
		for (int i = 0; i < resources.length; i++)
		{
			Address resourceAddress = resources[i].getAddress();
			if (resourceAddress == null || !StringUtilities.isValid(resourceAddress.getProvince()))
			{
				filteredResources.add(resources[i]);
			}
			else if (province.equalsIgnoreCase(resourceAddress.getProvince()))
			{
				filteredResources.add(resources[i]);
			}
		}
		return filteredResources.toArray(new Resource[0]);
	}

	/**
	 * Runs a server search for bookable resources, active only when asked, and groups the returned
	 * keys by type using the cached list of type keys. Types with no resources get no entry, keys
	 * whose type is not among the known types are dropped, and a failed search prints a message
	 * and returns an empty map.
	 */
	public static HashMap<ResourceTypeDBKey, ArrayList<ResourceDBKey>> getBookableResourceKeysByType(boolean isActiveOnly)
	{
		Resource resourceWithValues = new Resource();
		resourceWithValues.setBookable(true);
		if (isActiveOnly)
		{
			resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		}
		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setBookable(true);
		if (isActiveOnly)
		{
			resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
		}

		ClientRequest cr = new ResourceCRG.SearchResourcesCR(resourceWithValues, resourceWithFilters);
		RequestResponse response = SchedulingClient.issueRequest(cr);

		HashMap<ResourceTypeDBKey, ArrayList<ResourceDBKey>>  resourceMap = new HashMap<ResourceTypeDBKey, ArrayList<ResourceDBKey>>(89);
        if (!response.isOkay())
        {
            SchedulingClient.printMessage(cr.getRequestName() + " failed due to " + ExceptionHandler.getErrorMessageString(response));
            
            return resourceMap;
        }

        ResourceDBKey[] resourcekeys = (ResourceDBKey[])response.getDetail();
		Collection<ResourceTypeDBKey> typeKeys = ResourceClient.getResourceTypeKeys();
		for (ResourceTypeDBKey typeKey : typeKeys) {
			ArrayList<ResourceDBKey> resourceList = new ArrayList<>();
			for (ResourceDBKey resourceKey : resourcekeys) {
				// Each type makes a full pass over the returned keys, so the work grows with the
				// number of types times the number of keys.
				if (resourceKey.getTypeKey().equals(typeKey) ){
					resourceList.add(resourceKey);
				}       		  
			}
			if (resourceList.size() > 0) {
				resourceMap.put(typeKey, resourceList);
			}
			
		}		
		return resourceMap;
	}
	
	
	/**
	 * Runs a server search for resources of one type with an empty filter template. It returns
	 * null on failure or on a null detail, and otherwise returns a modifiable list.
	 */
	public static Collection<ResourceDBKey> getResourceKeysForType(ResourceTypeDBKey typeKey)
	{
		Resource resourceWithValues = new Resource();
		resourceWithValues.setTypeKey(typeKey);
		Resource resourceWithFilters = new Resource();

		ClientRequest cr = new ResourceCRG.SearchResourcesCR(resourceWithValues, resourceWithFilters);
		RequestResponse response = SchedulingClient.issueRequest(cr);

        if (!response.isOkay())
        {
            SchedulingClient.printMessage(cr.getRequestName() + " failed due to " + ExceptionHandler.getErrorMessageString(response));
            return null;
        }

        ResourceDBKey[] resources = (ResourceDBKey[])response.getDetail();
        if (resources == null)
        {
            return null;
        }
        // wrap in an ArrayList so that the result is modifiable
        return new ArrayList<>(Arrays.asList(resources));
	}	

	/**
	 * Returns extended keys in input order. The array's runtime type is ResourceExtendedDBKey[],
	 * so storing a plain ResourceDBKey into the returned array throws ArrayStoreException.
	 */
	private static ResourceDBKey[] getExtendedKeys(Resource[] resources)
	{
		final ResourceExtendedDBKey[] keys = new ResourceExtendedDBKey[resources.length];
		for (int i = 0; i < resources.length; i++)
		{
			keys[i] = resources[i].getExtendedDBKey();
		}
		return keys;
	}

	/**
	 * Returns plain keys in input order, unlike getExtendedKeys, which returns extended keys.
	 */
	public static ResourceDBKey[] getKeys(Resource[] resources)
	{
		ResourceDBKey[] keys = new ResourceDBKey[resources.length];
		for (int i = 0; i < resources.length; i++)
		{
			keys[i] = resources[i].getDBKey();
		}
		return keys;
	}

	/**
	 * Core filter over the cached list, where the flags come in pairs. When a test flag is false,
	 * that property is ignored; when it is true, a resource is kept only if the property equals
	 * the paired wanted value, and every enabled test must pass. For example, testProvider true
	 * with isProvider true and testExternal true with isExternal false keep only internal
	 * providers.
	 */
	public static Resource[] getResources(boolean testProvider, boolean isProvider, boolean testReferring, boolean isReferring,
			boolean testBookable, boolean isBookable, boolean testSupervising, boolean isSupervising,
			boolean testPerson, boolean isPerson, boolean testOrdering, boolean isOrdering,
			boolean testExternal, boolean isExternal,
			boolean testActive, boolean isActive, boolean testTechnician, boolean isTechnician,
			boolean testAdjustsClaims, boolean isAdjustsClaims,
            boolean testSelfBookable, boolean isSelfBookable,
            boolean testHospital, boolean isHospital,
            boolean testBilling, boolean isBilling)
	{
		final Resource[] resources = getResources();
		if (resources == null)
		{
			return new Resource[0];
		}
		final ArrayList<Resource> list = new ArrayList<Resource>();
		for (int i = 0; i < resources.length; i++)
		{
			final Resource next = resources[i];

			if (testProvider && (isProvider != next.isProvider())) { continue; }
			if (testReferring && (isReferring != next.isRefers())) { continue; }
			if (testBookable && (isBookable != next.isBookable())) { continue; }
			if (testSupervising && (isSupervising != next.isSupervises())) { continue; }
			if (testPerson && (isPerson != next.isPerson())) { continue; }
			if (testOrdering && (isOrdering != next.isOrders())) { continue; }
			if (testExternal && (isExternal != next.isExternal())) { continue; }
			// Activity here is read from the archive status, not from the resource's own
			// isActive().
			if (testActive && (isActive != next.getArchiveStatus().isActive())) { continue; }
			if (testTechnician && (isTechnician != next.isTaskPerformer())) { continue; }
			if (testAdjustsClaims && (isAdjustsClaims != next.isAdjustsClaims())) { continue; }
            if (testSelfBookable && (isSelfBookable != next.isSelfBook())) { continue; }
            if (testHospital && (isHospital != next.isHospital())) { continue; }
            if (testBilling && (isBilling != next.isBilling())) { continue; }

			list.add(resources[i]);
		}
		return list.toArray(new Resource[list.size()]);
	}
	
	private static DBKey sResourceTypeCacheKey = null;

	private static DBKey getResourceTypeCacheKey()
	{
		if (sResourceTypeCacheKey == null)
		{
			sResourceTypeCacheKey = new ResourceTypeDBKey(-1);
		}
		return sResourceTypeCacheKey;
	}

	/**
	 * Returns resource types from the cache, reloaded through the cache when it reports the server
	 * must be asked; the raw collection is expected to hold ResourceType objects, as
	 * createResourceTypeKeys casts them.
	 */
	public static Collection getResourceTypes()
	{
		if (sCache.needToAccessServer(getResourceTypeCacheKey()))
		{
			return reloadResourceTypes();
		}
		return (Collection) sCache.getItem(getResourceTypeCacheKey(), false);
	}

	private static Collection<PersistentObject> reloadResourceTypes()
	{
		return (Collection) sCache.reloadCacheItem(getResourceTypeCacheKey());
	}

	/**
	 * Maps each cached resource type to its key, following the same reload rule as
	 * getResourceTypes.
	 */
	public static Collection<ResourceTypeDBKey> getResourceTypeKeys()
	{
		if (sCache.needToAccessServer(getResourceTypeCacheKey()))
		{
			return createResourceTypeKeys(reloadResourceTypes());
		}
		Collection<PersistentObject> resourceTypes = (Collection) sCache.getItem(getResourceTypeCacheKey(), false);
		return createResourceTypeKeys(resourceTypes);
	}

	/**
	 * Returns keys in iteration order; every element must be a ResourceType, or the cast throws
	 * ClassCastException.
	 */
	private static Collection<ResourceTypeDBKey> createResourceTypeKeys(Collection<PersistentObject> resourceTypes)
	{
		Collection<ResourceTypeDBKey> keys = new ArrayList<ResourceTypeDBKey>(resourceTypes.size());
		Iterator<PersistentObject> it = resourceTypes.iterator();
		while (it.hasNext())
		{
			ResourceType next = (ResourceType) it.next();
			keys.add(next.getDBKey());
		}
		return keys;
	}

	public static RequestResponse createResourceType(ResourceCRG.CreateResourceTypeCR cr)
	{
		RequestResponse response = SchedulingClient.issueRequest(cr);
		return (response);
	}

	public static RequestResponse updateResourceType(ResourceCRG.UpdateResourceTypeCR cr)
	{
		RequestResponse response = SchedulingClient.issueRequest(cr);
		return (response);
	}

	public static RequestResponse deleteResourceType(ResourceTypeDBKey key)
	{
		RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.DeleteObjectCR(key));
		return (response);
	}

	public static RequestResponse getResourceType(int id)
	{
		return (SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(new ResourceTypeDBKey(id))));
	}
	
	/**
	 * Returns true when the resource can be found, in the cache or on the server through
	 * getResource, and has at least one compensation rate schedule key.
	 */
	public static boolean isResourceCompensatedProvider(ResourceDBKey key) {
		Resource resource = getResource(key);
		if (resource == null) {
			return false;
		} else {
			return !ArrayUtilities.isEmpty(resource.getCompensationRateScheduleKeys());
		}
		
	}
	
	private static DBKey sLicensingBodiesCacheKey = null;

	private static DBKey getLicensingBodiesCacheKey()
	{
		if (sLicensingBodiesCacheKey == null)
		{
			sLicensingBodiesCacheKey = new LicensingBodyDBKey(-1);
		}
		return sLicensingBodiesCacheKey;
	}	
	
	/**
	 * Returns licensing bodies from the cache, reloaded through the cache when it reports the
	 * server must be asked.
	 */
	public static Collection getLicensingBodies()
	{
		if (sCache.needToAccessServer(getLicensingBodiesCacheKey()))
		{
			return reloadLicensingBodies();
		}
		return (Collection) sCache.getItem(getLicensingBodiesCacheKey(), false);
	}

	private static Collection<PersistentObject> reloadLicensingBodies()
	{
		return (Collection) sCache.reloadCacheItem(getLicensingBodiesCacheKey());
	}

}
