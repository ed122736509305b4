/*
 * Lookup contract for codes: fetch one code by its value, or all codes that allow a given role.
 */
package com.dordenia.server.gateway.ref;

import java.util.List;

public interface ICodeMgmtService {
	
	Code getCode(String codeStr);
	List<Code> getByRole(String role);

}
