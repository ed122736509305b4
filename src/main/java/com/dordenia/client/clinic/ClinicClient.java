/*
 * Gives the client static, cache-backed access to the current clinic and its locations, plus thin
 * wrappers that send create, update, read and delete requests through SchedulingClient. The clinic
 * and the location collection each live in the shared ClientCache under one lazily built key, so
 * every reader and writer reaches the same entry through getClinicCacheKey or
 * getClinicLocationCacheKey. initialize registers a cache listener that copies clinic updates into
 * the clinic entry on the event dispatch thread, so clinic change events are only picked up after
 * it has run. Logo lookups use a location's own image and fall back to the clinic-wide logo,
 * memoizing icons within each call.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.ThreadUtilities;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class ClinicClient {

    // *******************
    // ***** clinic ******
    // *******************
    
    private static ClientCache sCache = ClientCache.getCache();

    /**
     * Created on first use by getClinicLocationCacheKey and then reused, so every location read
     * and reload hits the same cache entry.
     */
    private static DBKey sClinicLocationCacheKey = null;

    public static void initialize() {
    	// listen for updates to Clinic for this clinic 
    	ClientCache.getCache().addCacheListener( new ICacheListener() {
             public void cacheChanged(final CacheEvent event) {
               IDBKey key = event.getTypeKey();
               // Only events whose type key is a ClinicDBKey are handled, and the work is handed
               // to the event dispatch thread so the write through setClinic happens there.
               if (key instanceof ClinicDBKey) {
                    ThreadUtilities.runInEventDispatchThreadNowOrLater(new Runnable() {
                        public void run() {
                           Object item = event.getItem();
                           // The item must be a non-null PersistentObject array, and its first
                           // element is taken as the clinic, matching the one-element array that
                           // setClinic stores.
                           if (item != null && item.getClass().isArray() && item instanceof PersistentObject[]) {
                               PersistentObject[] items = (PersistentObject[])item;
                               if (ArrayUtilities.isValid(items)) {
                                   Clinic clinic = (Clinic) items[0];
                                   ClinicClient.setClinic(clinic);
                               }
                            }
                        }
                    });
                } 
            }
        });		
    }
    
    private static DBKey getClinicLocationCacheKey() {
        if (sClinicLocationCacheKey == null) {
            sClinicLocationCacheKey = new ClinicLocationDBKey(-1);
        }
        return sClinicLocationCacheKey;
    }

    public static Collection<ClinicLocation> getClinicLocations() {
        // When the cache says the server must be consulted, the reloaded collection is returned
        // directly instead of reading the cache a second time.
        if (sCache.needToAccessServer(getClinicLocationCacheKey())) {
            return reloadClinicLocations();
        }

        return (Collection<ClinicLocation>) sCache.getItem(getClinicLocationCacheKey(), false);
    }

    public static ClinicLocation getLocalClinicLocation(ClinicLocationDBKey key) {
            // Unlike getClinicLocations, this does not ask needToAccessServer; it uses whatever
            // collection is cached and reloads only when the entry is null.
            Collection<?> locs = (Collection<?>) sCache.getItem(getClinicLocationCacheKey(), false);
            if (locs == null)
                locs = reloadClinicLocations();
        if (locs == null) {
            return null; // no clinic
        } else {
            return (ClinicLocation) PersistentObject.get(locs, key);
        }
    }

    public static Collection<ClinicLocationDBKey> getClinicLocationKeys() {
        return getClinicLocationKeys(getClinicLocations());
    }

    /**
     * Returns null for a null collection; otherwise one key per location in iteration order, so an
     * empty collection gives an empty list.
     */
    private static Collection<ClinicLocationDBKey> getClinicLocationKeys(Collection<ClinicLocation> locations) {
        if (locations == null)
            return null;

            Collection<ClinicLocationDBKey> keys = new ArrayList<ClinicLocationDBKey>(locations.size());
        Iterator<ClinicLocation> it = locations.iterator();
            while (it.hasNext()) {
                ClinicLocation next = it.next();
                keys.add(next.getDBKey());
        }

        return keys;
    }

    private static Collection<ClinicLocation> reloadClinicLocations() {
        // The cast relies on this cache entry holding a collection of ClinicLocation.
        return (Collection<ClinicLocation>) sCache.reloadCacheItem(getClinicLocationCacheKey());
    }

    public static RequestResponse createClinicLocation(ClinicCRG.CreateClinicLocationCR request) {
        RequestResponse response = SchedulingClient.issueRequest(request);
        return response;
    }

    public static RequestResponse updateClinicLocation(ClinicCRG.UpdateClinicLocationCR request) {
        RequestResponse response = SchedulingClient.issueRequest(request);
        return response;
    }

    public static RequestResponse deleteClinicLocation(ClinicLocationDBKey key) {
        // Deletion uses the generic delete-object request built from the key, not a
        // clinic-specific request.
        ClientRequest request = new UtilCRG.DeleteObjectCR(key);
        RequestResponse response = SchedulingClient.issueRequest(request);
        return response;
    }

    public static RequestResponse getClinicLocation(int id) {
        return getClinicLocation(new ClinicLocationDBKey(id));
    }
    public static RequestResponse getClinicLocation(ClinicLocationDBKey key) {
        ClientRequest request = new UtilCRG.ReadObjectCR(key);
        return SchedulingClient.issueRequest(request);
    }

    public static ClinicLocation getDefaultClinicLocation() {
        // Returns null when no clinic is cached.
        if (getClinic() == null)
            return null;
        return getClinic().getDefaultLocation();
    }

    // ***************************
    // ********** clinic *********
    // ***************************

	private static ClinicDBKey mClinicCacheKey = null;

    private static ClinicDBKey getClinicCacheKey() {
    	if (mClinicCacheKey == null) {
    		mClinicCacheKey = new ClinicDBKey(-1);
    	}   
    	return mClinicCacheKey;
    }

    public static Clinic getClinic() {
        // The clinic is kept as a PersistentObject array; when ArrayUtilities.isValid rejects it,
        // such as the empty array setClinic stores for null, the result is null, otherwise element
        // 0 is the clinic.
        PersistentObject[] cachedClinics = (PersistentObject[])ClientCache.getCache().getItem(getClinicCacheKey(), true);    	
    	Clinic clinic = null;
    	if (ArrayUtilities.isValid(cachedClinics)) {
    		clinic = (Clinic)cachedClinics[0];
    	}
    	return clinic;
    }

    public static void setClinic(Clinic c) {
        // A non-null clinic is written only when nothing is cached or it is not equal to the
        // cached one, which avoids a redundant put. A null clinic stores an empty array only when
        // nothing is cached, so it never removes a clinic that is already there.
        if (c != null)  {
	    	Clinic cachedClinic = getClinic();
	    	if (cachedClinic == null) {
	    		ClientCache.getCache().putItem(getClinicCacheKey(), new PersistentObject[] {c});
	        } else if (!c.equals(cachedClinic)){
	    		ClientCache.getCache().putItem(getClinicCacheKey(), new PersistentObject[] {c});
	    	}
        }
        else if (getClinic() == null) {
       		ClientCache.getCache().putItem(getClinicCacheKey(), new PersistentObject[]{});
        }
    }
    
    public static RequestResponse updateClinic(Clinic clinic) {
		ClinicCRG.UpdateClinicCR request = new ClinicCRG.UpdateClinicCR(clinic);    	
        RequestResponse response = SchedulingClient.issueRequest(request);
        return response;
    }

	// ************* logo image methods *******************

	/**
	 * retrieves the logo image icon of the clinic for the given location ID
	 */
	public static ImageIcon getLogoImageIcon(ClinicLocationDBKey key) {
		// Wraps the key in a one-element array and takes element 0, so a null key yields the
		// clinic logo.
		return getLogoImageIcons(new ClinicLocationDBKey[]{key})[0];
	}
	/**
	 * retrieves the logo images of the clinic for all the given location IDs
 	 */
	public static ImageIcon[] getLogoImageIcons(ClinicLocationDBKey[] keys) {
		Collection locs = getClinicLocations();
		ImageIcon[] imageIcons = new ImageIcon[keys.length];
		// Per-call memo keyed by location key, plus the string "default" for the clinic logo, so
		// repeated keys within one call build each ImageIcon only once.
		Hashtable cache = new Hashtable(89); // to cache the clinic location logo images for this call
		for (int i = 0; i < keys.length; i++) {
			ClinicLocationDBKey key = keys[i];
			imageIcons[i] = getLocationLogo(cache, locs, key);
		}
		return imageIcons;
	}

	/**
	 * Resolves in this order: a null key gives the clinic logo, then the memo, then the location's
	 * own bytes. A location that is missing or has empty bytes falls back to the clinic logo.
	 * Example: keys {A, A, B}, where B has no logo bytes, give A's icon twice (the second from the
	 * memo) and the clinic icon for B.
	 */
	private static ImageIcon getLocationLogo(Hashtable cache, Collection locs, ClinicLocationDBKey key) {
        // check made for the case of clinic level logo images
        if (key == null)
            return getClinicLogo(cache);

		// first. try to get the clinic location image icon from the local cache
		ImageIcon logo = (ImageIcon)cache.get(key);
		if (logo == null) {
				// still not got, read the image icon from the clinic location
				ClinicLocation loc = (ClinicLocation)PersistentObject.get(locs, key);
				if (loc == null || ArrayUtilities.isEmpty(loc.getLogoImageBytes())) {
					return getClinicLogo(cache);
				} else {
						byte[] logoBytes = loc.getLogoImageBytes();
						logo = ArrayUtilities.isEmpty(logoBytes) ? null : new ImageIcon(logoBytes);
						if (logo != null) {
                            cache.put(key, logo);         
                        }
			    }
		    }
		return logo;
	}

	/**
	 * The clinic logo is memoized under "default"; the result is null when no clinic is cached or
	 * its logo bytes fail ArrayUtilities.isValid.
	 */
	private static ImageIcon getClinicLogo(Hashtable cache) {
		// see if it is in the local cache
		ImageIcon logo = (ImageIcon)cache.get("default");
		if (logo == null) {
			Clinic clinic = getClinic();
			if (clinic != null) {
					// read the clinic header logo
					byte[] logoBytes = clinic.getLogoImageBytes();
					logo = ArrayUtilities.isValid(logoBytes) ? new ImageIcon(logoBytes) : null;
					if (logo != null) {
                        cache.put("default", logo);         
                    }
			}
		}
		return logo;
	}
	
	// **************************
	// ******* location *********
	// **************************

	public static ClinicLocation[] getClinicLocations(ClinicLocationDBKey[] keys) {
		// Unlike the logo lookup, a key that is not in the location collection raises a
		// RuntimeException naming its ID instead of leaving a null slot. Results keep the order of
		// the keys.
		Collection allClinicLocations = getClinicLocations();
		ClinicLocation[] locs = new ClinicLocation[keys.length];
		for (int i = 0; i < keys.length; i++) {
			ClinicLocationDBKey key = keys[i];
			ClinicLocation loc = (ClinicLocation)PersistentObject.get(allClinicLocations, key);
			if (loc == null) {
				throw new RuntimeException("unable to find location with ID " + key.getID());
			}
			locs[i] = loc;
		}
		return locs;
	}
}
