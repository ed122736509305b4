/*
 * Builds one CodeMgmtService from the bundled table when the class is initialised and hands out
 * that same instance. If loading fails, the error surfaces as a class initialisation failure on
 * first use.
 */
package com.dordenia.server.gateway.ref;

public class CodeMgmtServiceSingleton {

	private static ICodeMgmtService codeMgmtService = new CodeMgmtService();
	
	private CodeMgmtServiceSingleton(){}

	public static ICodeMgmtService getInstance() {
      return codeMgmtService;
	}
	
}
