/*
 * Gives client code access to the list of users. It reads extended user keys through the shared
 * ClientCache or directly from the server, and keeps a static array that indexes them by ID.
 * initialize registers a cache listener that rebuilds the index whenever user entries change, and
 * reloadUsers rebuilds it after each server read. Lookup helpers find a resource's user, users
 * without resources and assigned resources; getLocalUser searches the index, loading it first if
 * it has not been built. It also sends the request that changes the logged-in user's default entry
 * location.
 */
package com.dordenia.client.user;

import com.dordenia.client.CacheEvent;
import com.dordenia.client.ClientCache;
import com.dordenia.client.ICacheListener;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.util.ArrayList;
import java.util.Collection;

public class UserClient {
    public static RequestResponse updateUserDefaultEntryLocation(ClinicLocationDBKey locKey) {
        // The update is sent for the logged-in user's key; callers supply only the location.
        RequestResponse response = SchedulingClient.issueRequest(new UserCRG.UpdateUserDefaultEntryLocationCR(SchedulingClient.getUser().getDBKey(), locKey));
        return response;
    }

    /**
     * Taken once, when the class is loaded.
     */
    private static ClientCache sCache = ClientCache.getCache();

    // Users indexed by ID (modulo 1000000) for fast lookup
    private static UserExtendedDBKey[] sUserArray = null;

    public static void initialize() {
        ICacheListener listener = new ICacheListener() {
            public void cacheChanged(CacheEvent event) {
                // Only events whose type key is a UserExtendedDBKey trigger a rebuild, and
                // getUsers may go to the server to get the list.
                if (event.getTypeKey() instanceof UserExtendedDBKey)
                    UserClient.rebuildFastAccessArray(UserClient.getUsers());
            }
        };
        ClientCache.getCache().addCacheListener(listener);
    }

    private static DBKey sUserCacheKey = null;

    private static DBKey getUserCacheKey() {
        // A key with ID -1 names the whole user list in the cache; it is built on first use and
        // reused.
        if (sUserCacheKey == null)
            sUserCacheKey = new UserExtendedDBKey(-1);
        return sUserCacheKey;
    }

    private static UserExtendedDBKey[] getUsers() {
        // The cache decides whether the server must be asked; otherwise the cached array is
        // returned.
        if (sCache.needToAccessServer(getUserCacheKey())) {
            return reloadUsers();
        }
        return (UserExtendedDBKey[]) sCache.getItem(getUserCacheKey(), true);
    }

    private static UserExtendedDBKey[] reloadUsers() {
        UserExtendedDBKey[] cachedArray;
        RequestResponse response = SchedulingClient.issueRequest(new UserCRG.ReadUserExtendedKeysCR());
        // On failure null is returned and the existing index is left unchanged.
        if (!response.isOkay())
            return null;
        cachedArray = (UserExtendedDBKey[]) response.getDetail();
        rebuildFastAccessArray(cachedArray);
        return cachedArray;
    }

    static void rebuildFastAccessArray(UserExtendedDBKey[] cachedArray) {
        if (cachedArray != null) {
            // Starts with 50 slots and grows as larger IDs arrive.
            UserExtendedDBKey[] userArray = new UserExtendedDBKey[50];
            for (int i = 0; i < cachedArray.length; i++) {
                UserExtendedDBKey next = cachedArray[i];
                // Slot is the ID modulo 1000000, so 1000042 lands in slot 42. IDs sharing a
                // remainder overwrite each other. The index is built afresh on each rebuild.
                int nextID = next.getID() % 1000000;
                // Growth to nextID + 100 leaves room: a slot of 120 in a 50-slot array makes a
                // 220-slot array, with earlier entries copied over.
                if (nextID >= userArray.length) {
                    UserExtendedDBKey[] newArray = new UserExtendedDBKey[nextID + 100];
                    System.arraycopy(userArray, 0, newArray, 0, userArray.length);
                    userArray = newArray;
                }
                userArray[nextID] = next;
            }
            // The static field is replaced only after the new array is complete; a null input
            // leaves the previous index in place.
            sUserArray = userArray;
        }
    }

    public static UserExtendedDBKey getUserKeyForResource(ResourceDBKey resourceKey) {
        UserExtendedDBKey[] users = getUsers();
        if (users == null)
            return null;
        // Linear scan comparing resource IDs, where the first match wins; resourceKey must not be
        // null.
        for (int i = 0; i < users.length; i++) {
            UserExtendedDBKey next = users[i];
            ResourceDBKey relatedResources = next.getResourceKey();
            if (relatedResources != null &&
                    relatedResources.getID() == resourceKey.getID())
                return next;
        }
        return null;
    }

    public static UserExtendedDBKey[] getUsersWithNoResources() {
        UserExtendedDBKey[] users = getUsers();
        ArrayList<UserExtendedDBKey> userKeys = new ArrayList<UserExtendedDBKey>();
        if (users == null) {
            return null;
        }
        for (int i = 0; i < users.length; i++) {
            UserExtendedDBKey next = users[i];
            ResourceDBKey relatedResources = next.getResourceKey();
            if (relatedResources == null) {
                userKeys.add(next);
            }
        }
        // Returns null rather than an empty array when every user has a resource.
        return (userKeys.size() > 0) ? userKeys.toArray(new UserExtendedDBKey[0]) : null;
    }

    public static Collection<ResourceDBKey> getAssignedResources() {
        UserExtendedDBKey[] users = getUsers();
        Collection<ResourceDBKey> resources = new ArrayList<ResourceDBKey>();
        if (users == null) {
            return resources;
        }
        for (int i = 0; i < users.length; i++) {
            UserExtendedDBKey next = users[i];
            ResourceDBKey resource = next.getResourceKey();
            if (resource != null) {
                resources.add(resource);
            }
        }
        // Returns null when no user has a resource, but an empty collection when the user list
        // could not be loaded.
        return (resources.size() > 0) ? resources : null;
    }

    public static UserExtendedDBKey getLocalUser(int id) {
        UserExtendedDBKey user = null;
        // Reads the ID index, not the cache; reloadUsers fills sUserArray as a side effect.
        UserExtendedDBKey[] users = sUserArray;
        if (users == null) {
            reloadUsers();
            users = sUserArray;
            if (users == null)
                return null;
        }
        // Compares the full ID instead of trusting the slot position, so only an exact ID match is
        // returned; empty slots are skipped.
        for (int i = 0; i < users.length; i++) {
            if (users[i] != null &&
                    users[i].getID() == id) {
                user = users[i];
                break;
            }
        }
        return user;
    }

    private static UserExtendedDBKey[] getKeys(UserExtendedDBKey[] users) {
        // Copies the references into a new array of the same length; users must not be null.
        UserExtendedDBKey[] keys = new UserExtendedDBKey[users.length];
        for (int i = 0; i < users.length; i++) {
            keys[i] = users[i];
        }
        return keys;
    }
}
