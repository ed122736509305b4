/*
 * Keys for the modules; match compares names case-sensitively, so "MODULE_HELP" gives MODULE_HELP,
 * while null or unknown text gives UNDEFINED.
 */
package com.dordenia.client.api;

public enum ModuleUID {
	MODULE_APPOINTMENTS,
	MODULE_CLIENTS,
	MODULE_PAYERS,
	MODULE_MANAGEMENT,
	MODULE_WORKFLOW,
	MODULE_SYSTEM,
	MODULE_INTERNAL,
	MODULE_HELP,
	UNDEFINED;
	
	public static final ModuleUID match(String uid) {
		ModuleUID matchedUID = UNDEFINED;
		for (ModuleUID moduleUID : values()) {
			if (moduleUID.name().equals(uid)) {
				matchedUID = moduleUID;
				break;
			}
		}
		return matchedUID;
	}
}
