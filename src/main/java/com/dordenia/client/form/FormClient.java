package com.dordenia.client.form;

import com.dordenia.client.ClientCache;
import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.FormEntryDBKey;
import com.dordenia.remote.form.FormType;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.form.IFormEntryOwnerDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

/**
 * FormClient provides all client to server transactions with FormType and ElementType objects. It returns the
 * associated client keys for the particular objects. It also processes the forms attached to the object.
 * 
 * Element types and form types keep their own client side cache of objects, but provide an interface
 * for accessing individual types. So if you need to access the individual types, you can take advantage of the
 * cache. The cache will access the server only when it needs to be loaded or updated.
 */
public class FormClient {

// element types methods
    
    /**
     * sCache is the cache that is used to get client side copies of elements types and form types and their 
     * definitions */
    private static ClientCache sCache = ClientCache.getCache();
    
    /**
     * Created on first use. Its id of -1 keys the whole element type list in the cache rather than
     * one type.
     */
    private static DBKey sElementTypeCacheKey = null; 

    // returns and caches element type key for the client cache
    private static DBKey getElementTypeCacheKey() {
        if (sElementTypeCacheKey == null) {
            sElementTypeCacheKey = new ElementTypeDBKey(-1);
        }
        return sElementTypeCacheKey;
    }
    
    /**
     * getElementTypes gets all of the element types from the cache. If the cache needs to
     * be updated or loaded, then a request is made to the server for all of the types.
     * @return server response where there is a failure or the element types object array when successful
     */
    public static RequestResponse getElementTypes() {
        
        // getElementTypeCacheKey returns the same instance on every call, so both lookups hit the
        // same cache entry.
        if (sCache.needToAccessServer(getElementTypeCacheKey())) {
            return reloadElementTypes();        		// reload the cache
        }
        return new RequestResponse(sCache.getItem(getElementTypeCacheKey(), true));
    }

    /**
     * getElementTypeKeys gets all of the element types from the cache and extracts the keys from the
     * element types objects. If the cache needs to be updated or loaded, then a request is made to
     * the server for all of the types.
     * @return server response where there is a failure or the element type keys when successful
     */
    public static RequestResponse getElementTypeKeys() {
		// A failed response is returned unchanged.
		RequestResponse resp = getElementTypes();
		
		if (resp.isOkay()) {
			// The detail is assumed to be an ElementType array; each element's key is cast to
			// ElementTypeDBKey.
			ElementType[]		rawTypes = (ElementType[])resp.getDetail();
			ElementTypeDBKey[]	types = new ElementTypeDBKey[rawTypes.length];
			
			for (int i=0; i<rawTypes.length; i++)
				types[i] = rawTypes[i].getDBKey();
			// The cast makes the call resolve to a constructor taking Object, even if one taking
			// an array would also match.
			return new RequestResponse((Object)types);
		}
		return resp;
    }
    
    private static RequestResponse reloadElementTypes() {
        // Returns a RequestResponse, so a load failure reaches getElementTypes callers. The form
        // type path returns a bare array instead.
        return sCache.loadCacheItem(getElementTypeCacheKey(), true, new ElementType[0]);
    }
    
    /**
     * Issued directly to the server; nothing here touches sCache.
     */
    public static RequestResponse updateElementTypes(ClientRequest request) {
    	return SchedulingClient.issueRequest(request);
    }

    
    /**
     * Reads one element type from the server, bypassing the cache.
     */
    public static RequestResponse getElementType(ElementTypeDBKey key) {
    	return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }

//
// form types methods
//
    
    private static DBKey sFormTypeCacheKey = null; 

    // returns and caches form type key for the client cache
    private static DBKey getFormTypeCacheKey() {
        if (sFormTypeCacheKey == null) {
            // Created on first use. Its id of -1 keys the whole form type list in the cache.
            sFormTypeCacheKey = new FormTypeDBKey(-1);
        }
        return sFormTypeCacheKey;
    }

    /**
     * getFormTypes gets all of the form types from the cache. If the cache needs to
     * be updated or loaded, then a request is made to the server for all of the types.
     * @return the form types object array
     */
    public static FormType[] getFormTypes() {
        
        // Unlike getElementTypes, this returns the array itself, so callers get no RequestResponse
        // to check.
        if (sCache.needToAccessServer(getFormTypeCacheKey())) {
            return reloadFormTypes();        		// reload the cache
        }
        return (FormType[])(sCache.getItem(getFormTypeCacheKey(), true));
    }

    /**
     * getFormTypeKeys gets all of the form types from the cache and extracts the keys from the
     * form types objects. If the cache needs to be updated or loaded, then a request is made to
     * the server for all of the types.
     * @return the form type keys
     */
    public static FormTypeDBKey[] getFormTypeKeys() {
		// Every element's key is cast to FormTypeDBKey.
		FormType[]			rawTypes = getFormTypes();
		FormTypeDBKey[]		types = new FormTypeDBKey[rawTypes.length];
		
		for (int i=0; i<rawTypes.length; i++)
			types[i] = rawTypes[i].getDBKey();
		return types;
    }
    
    private static FormType[] reloadFormTypes() {
        // Uses reloadCacheItem, where the element type path uses loadCacheItem.
        return (FormType[])sCache.reloadCacheItem(getFormTypeCacheKey(), true, new FormType[0]);
    }
    
    /**
     * Issued directly to the server; nothing here touches sCache.
     */
    public static RequestResponse updateFormTypes(ClientRequest request) {
    	return SchedulingClient.issueRequest(request);
    }

    
    /**
     * getFormType reads an uncached form type object from the server, specified by the formtype key passed
     * on the call. If there is a failure, the server response indicates the error. Otherwise the formtype
     * object is returned
     * @param key is the formtype unique identifier
     * @return server response for failure or the formtype object if successful
     */
    public static RequestResponse getFormType(FormTypeDBKey key) {
    	return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }

//
// form entries methods
//

    /**
     * updateFormEntries updates the form elements that belong to a form
     * @param request is client request object contains the request
     * @return server response of the request
     */
    public static RequestResponse updateFormEntries(ClientRequest request) {
    	// Passed straight to the server with no caching.
    	return SchedulingClient.issueRequest(request);
    }

    /**
     * getFormEntry retrieves a form element instance
     * @param key is the form element unique identifier
     * @return server response for failure or the form element object if successful
     */
    public static RequestResponse getFormEntry(FormEntryDBKey key) {
    	return SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(key));
    }

    /**
     * getFormEntryKeysOfOwner retrieves the form element keys of all of the form element instances that
     * belong to an owner
     * @param key is the owner's unique identifier
     * @return server response for failure or each element of the object array is a form element key
     */
    public static RequestResponse getFormEntryKeysOfOwner(IFormEntryOwnerDBKey key) {
    	// The detail of a successful response holds form entry keys, per the method's description.
    	return SchedulingClient.issueRequest(new FormCRG.ReadOwnerFormEntryKeysCR(key));
    }

    /**
     * getDefaultFormTypeKeysOfOwner retrieves a list of a owner's default form types
     * 
     * @param key is the owner's unique identifier
     * @return server response for failure or each element of the object array is a form type key
     */
    public static RequestResponse getDefaultFormTypeKeysOfOwner(IFormEntryOwnerDBKey key) {
    	// The detail of a successful response holds form type keys, per the method's description.
    	return SchedulingClient.issueRequest(new FormCRG.ReadOwnerDefaultFormTypeKeysCR(key));
    }
}
