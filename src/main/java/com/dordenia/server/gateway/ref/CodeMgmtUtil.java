/*
 * Maps provider type abbreviations to performer roles. Three abbreviations are translated, and any
 * other string must already be a role name.
 */
package com.dordenia.server.gateway.ref;

import java.util.HashMap;
import java.util.Map;

public class CodeMgmtUtil {
	
	private static Map<String, String> specialtyMap = new HashMap<String, String>();
	static {
		specialtyMap.put("ACR", "AC");
		specialtyMap.put("DC", "CH");
		specialtyMap.put("PTA", "PT");
	}
	
	private CodeMgmtUtil() {
	}
	
	/**
	 * Translates ACR to AC, DC to CH and PTA to PT, and passes every other string through
	 * unchanged. For example, "DC" yields CH and "MT" yields MT. A string that is still not a role
	 * name ends in an IllegalArgumentException.
	 */
	public static Code.PerformerRole toPerformerRole(String resoruceTypeAbbr) {
		String roleCode = resoruceTypeAbbr;
		if (specialtyMap.containsKey(resoruceTypeAbbr)) {
			roleCode = specialtyMap.get(resoruceTypeAbbr);
		}
		return Code.PerformerRole.fromValue(roleCode);
	}

}
