/*
 * Loads a comma-separated code table into an in-memory map keyed by code value and answers lookups
 * by value or by performer role. The constructor reads the whole table once, either from the
 * bundled classpath resource or from a given URL. Each row becomes a Code, and its code system
 * name fixes the product and procedure flags. No public method changes the map after construction.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeMgmtService implements ICodeMgmtService {
	
	private static final String DEFAULT_RESOURCE = 
			"com/dordenia/server/gateway/ref/ActInvoiceDetailChiroPhysioCodes.csv";
	/**
	 * Each row is stored under its first column. A later row with the same value replaces the
	 * earlier one.
	 */
	private Map<String, Code> map = new HashMap<String, Code>();
	
	public CodeMgmtService() {
		URL csvURL = ClassLoaderUtils.getResource(DEFAULT_RESOURCE, this.getClass());
		if (csvURL == null) {
			throw new IllegalStateException("Error loading " + DEFAULT_RESOURCE);
		}
		load(csvURL);
	}
	
	public CodeMgmtService(URL csvURL) {
		load(csvURL);
	}
	
	private void load(URL csvURL) {
		Debug.println("Loading " + csvURL);
		
		String line = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(csvURL.openStream()));
	
			while ((line = br.readLine()) != null) {
				// Lines starting with # are comments in the table and produce no Code.
				if (line.startsWith("#")) continue;
				
				// Column order is value, English name, French name, code system, code system name,
				// then the performer roles separated by spaces.
				String[] s = line.split(",");
				
				String value = s[0];
				List<String> roles = Arrays.asList(s[5].split(" "));
				
				Code cs = new Code(value);
				cs.setDisplayNameEnglish(s[1]);
				cs.setDisplayNameFrench(s[2]);
				cs.setCodeSystem(s[3]);
				cs.setCodeSystemName(s[4]);
				for (String role : roles) {
					// Repeated spaces in the role column yield empty tokens, which are skipped
					// here. Any other unknown token makes fromValue throw, and loading stops.
					if (! role.isEmpty()) {
						cs.addPerformerRole(Code.PerformerRole.fromValue(role));
					}
				}
				
				// HCPCS and eClaimsProductCode rows become products. Every other system becomes a
				// service, and CCI services are also flagged as procedures. For example, a CCI row
				// ends with product false, service true and procedure true.
				if (cs.getCodeSystemName().equals("HCPCS") || 
						cs.getCodeSystemName().equals("eClaimsProductCode")) {
					cs.setProduct(true);
				} else {
					cs.setProduct(false);
					if (cs.getCodeSystemName().equals("CCI")) {
						cs.setProcedure(true);
					}
				}
				
				map.put(cs.getValue(), cs);
			}
			
			Debug.println("Loaded " + map.keySet().size() + " Service codes.");
		} 
		catch (FileNotFoundException e) {
			throw new IllegalStateException("Error loading " + csvURL, e);
		} 
		catch (IOException e) {
			throw new IllegalStateException("Error loading " + csvURL, e);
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
	public Code getCode(String value) {
		if (value == null) {
			throw new IllegalArgumentException("null code value");
		}
		// Tries the value as given first, then its lower-case form. For example, "ABC" finds a row
		// stored as "abc". A value found neither way yields a new Code carrying only that value,
		// whose isValid returns false.
		if (map != null) {
			if (map.containsKey(value)) {
				return map.get(value);
			} else if (map.containsKey(value.toLowerCase())) {
				return map.get(value.toLowerCase());
			} 
		}
		return new Code(value);
	}
	
	/**
	 * Compares each stored role name with the string, case-sensitively. The break adds a code only
	 * once even when its role list repeats the matching role. An unknown role string returns an
	 * empty list.
	 */
	public List<Code> getByRole(String role) {
		List<Code> byRole = new ArrayList<Code>();
		for (Code code : map.values()) {
			List<Code.PerformerRole> codeRoles = code.getPerformerRole();
			if (codeRoles == null) continue;
			// roles are stored as enum values, so match on their names
			for (Code.PerformerRole codeRole : codeRoles) {
				if (codeRole.name().equals(role)) {
					byRole.add(code);
					break;
				}
			}
		}
		return byRole;
	}
	
}
