/*
 * Holds an audit trail as an ordered list of log entries, each recording who acted, the action,
 * its result, a description and when it happened. JAXB binds the list field directly and writes
 * one LogEntry element per item, in list order. The nested entry class binds its own fields the
 * same way.
 */
package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "AuditLogType",
		propOrder = {"logEntry"}

)
public class AuditLogType {

	@XmlElement(name = "LogEntry", required = true)
	protected List<LogEntry> logEntry;

	// Creates the list on first call and returns the live list, so callers add entries through it,
	// since there is no setter. An empty list produces no LogEntry elements.
	public List<LogEntry> getLogEntry() {
		if (logEntry == null) {
			logEntry = new ArrayList<LogEntry>();
		}
		return logEntry;
	}

	// The empty schema type name makes this an anonymous type that exists only inside
	// AuditLogType's LogEntry element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(
			name = "",
			propOrder = {"userID", "userName", "action", "result", "description", "eventDate"}

	)
	public static class LogEntry {

		@XmlElement(name = "UserID")
		protected String userID;
		@XmlElement(name = "UserName", required = true)
		protected NameType userName;
		@XmlElement(name = "Action", required = true)
		protected String action;
		@XmlElement(name = "Result", required = true)
		protected String result;
		@XmlElement(name = "Description", required = true)
		protected String description;
		// Mapped as xs:dateTime, so the value carries both a date and a time of day.
		@XmlElement(name = "EventDate", required = true)
		@XmlSchemaType(name = "dateTime")
		protected XMLGregorianCalendar eventDate;

		public String getUserID() {
			return userID;
		}

		public void setUserID(String value) {
			userID = value;
		}

		public NameType getUserName() {
			return userName;
		}

		public void setUserName(NameType value) {
			userName = value;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String value) {
			action = value;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String value) {
			result = value;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String value) {
			description = value;
		}

		public XMLGregorianCalendar getEventDate() {
			return eventDate;
		}

		public void setEventDate(XMLGregorianCalendar value) {
			eventDate = value;
		}

	}

}
