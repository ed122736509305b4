/*
 * Reads a comma-separated table of licensing bodies and groups its rows by province, type and
 * specialty key. Construction loads either the bundled classpath resource or a given URL. find
 * then returns the group for a key.
 */
package com.dordenia.server.gateway.ref;

import com.dordenia.remote.util.Debug;
import com.dordenia.server.util.ClassLoaderUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicensingBodyService implements ILicensingBodyService {
	
	private static final String DEFAULT_RESOURCE = 
			"com/dordenia/server/gateway/ref/ProviderLicensingBodies.csv";

	/**
	 * Each key maps to every row that shares it, in file order.
	 */
	private Map<LicensingBodyKey, List<LicensingBody>> map = 
			new HashMap<LicensingBodyKey, List<LicensingBody>>();
	
	
	public LicensingBodyService() {
		URL csvURL = ClassLoaderUtils.getResource(DEFAULT_RESOURCE, this.getClass());
		if (csvURL == null) {
			throw new IllegalStateException("Error loading " + DEFAULT_RESOURCE);
		}
		load(csvURL);
	}
	
	public LicensingBodyService(URL csvURL) {
		load(csvURL);
	}

	/**
	 * Public and additive: calling it again with another URL appends rows to the existing groups
	 * instead of replacing them.
	 */
	public void load(URL url) {
		Debug.println("Loading file " + url);
		
		String line = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(url.openStream()));
	
			while ((line = br.readLine()) != null) {
				// Unlike the code table, this reader has no comment-line skip. Every line is read
				// as data, with the first three columns forming the key and the next three passed
				// to LicensingBody.
				String[] s = line.split(",");
				LicensingBodyKey key = new LicensingBodyKey(s[0], s[1],s[2]);
				if (! map.containsKey(key)) {
					map.put(key, new ArrayList<LicensingBody>());
				}
				LicensingBody licensingBody = new LicensingBody(key, s[3], s[4], s[5]);
				map.get(key).add(licensingBody);
			}
			
			// Reports the number of distinct keys, not rows. For example, two bodies under the
			// same key count once.
			Debug.println("Loaded " + map.keySet().size() + " Licensing bodies.");
		} 
		catch (FileNotFoundException e) {
			throw new IllegalStateException("Error loading " + url, e);
		} 
		catch (IOException e) {
			throw new IllegalStateException("Error loading " + url, e);
		} 
		finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public List<LicensingBody> find(LicensingBodyKey key) {
		// Returns null, not an empty list, when no row matched. On a hit it returns the stored
		// list itself.
		if (map.containsKey(key)) {
			return map.get(key);
		} else {
			return null;
		}
	}

}
