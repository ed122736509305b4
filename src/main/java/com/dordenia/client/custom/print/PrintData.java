/*
 * Mutable holder for a report template name, parameter map and item list that PrintBuilderTemplate
 * prefers over a Printable source. Getters and setters pass the same references through without
 * copying.
 */
package com.dordenia.client.custom.print;

import java.util.List;
import java.util.Map;

public class PrintData<T> {
	
	private String  template;	
	private Map<String, Object> printParams;	
	private List<T> data;
	
	/**
	 * Constructor.
	 * 
	 */
	public PrintData() {
	}
	
	/**
	 * Constructor.
	 * 
	 */
	public PrintData(String template, Map<String, Object> params, List<T> data) {
		this.template = template;
		this.printParams = params;
		this.data = data;
	}	

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public Map<String, Object> getPrintParams() {
		return printParams;
	}

	public void setPrintParams(Map<String, Object> printParams) {
		this.printParams = printParams;
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * PrintBuilderTemplate copies these items only when it first fills a print.
	 */
	public void setData(List<T> printData) {
		this.data = printData;
	}

}
