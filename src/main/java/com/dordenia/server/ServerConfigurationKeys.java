/*
 * Holds only String constants whose values are lowercase dotted key names, with no logic. A few
 * general keys sit at the top level and the rest are grouped in nested static classes, referenced
 * as ServerConfigurationKeys.GROUP.NAME. Renaming a constant leaves the key unchanged for its
 * users, while changing a value string changes the key every user of that constant passes on.
 */
package com.dordenia.server;

/**
 * Every member is public static final with a literal value, so each is a compile-time constant
 * that Java copies into the classes using it. A changed value only reaches those classes once they
 * are recompiled.
 */
public class ServerConfigurationKeys {
	public static final String WEB_REQUESTS_LOCATION = "web.requests.dir";
	public static final String USER_TIME_TO_RESET_PASSWORD = "user.time.to.reset.password";
	public static final String LOG_STYLE = "log.style";
	/**
	 * The directory and clinic locking keys differ only in their first word.
	 */
	public static final String DIRECTORY_DB_AGGRESSIVE_LOCKING_POLICY = "directory.db.aggressive.locking.policy";
	public static final String CLINIC_DB_AGGRESSIVE_LOCKING_POLICY = "clinic.db.aggressive.locking.policy";
		
	/**
	 * Template keys all end in .template. MSB_INVITE_00 and MSB_INVITE_01 differ only in their
	 * leading two digits.
	 */
	public static class EMAIL_TEMPLATES {
		public static final String MSB_INVITE_00 = "00.msb.invite.template";
		public static final String MSB_INVITE_01 = "01.msb.invite.template";
		public static final String PORTAL_GENERATED_TEMP_PASSWD = "portal.temp.password.template";
	}
	
	public static class SERVLETS {
		/**
		 * A single word with no dots, unlike the other keys in this group.
		 */
		public static final String SSL = "ssl";		
		
		public static final String LOG_DIR = "log.directory";
		public static final String APP_SERVER_NAME = "app.server.name";
		public static final String APP_SERVER_HOSTNAME = "app.server.hostname";
		public static final String APP_SERVER_VERSION = "app.server.version";
	}
	
	/**
	 * Every key here starts with msb.invite. and is followed by a clinic, patient or membership
	 * field name.
	 */
	public static class MSB_INVITES {
		public static final String MSB_INVITE_CLINIC_DB = "msb.invite.clinic.db";
		public static final String MSB_INVITE_CLINIC_ID = "msb.invite.clinic.id";
		public static final String MSB_INVITE_CLINIC_NAME = "msb.invite.clinic.name";
		public static final String MSB_INVITE_CLINIC_EMAIL_ADDR = "msb.invite.clinic.email.addr";
		public static final String MSB_INVITE_MEMBERSHIP_USER_ID = "msb.invite.membership.user.id";
		public static final String MSB_INVITE_PATIENT_ID = "msb.invite.patient.id";
		/**
		 * The constant names abbreviate where the values spell out, e.g. FNAME holds first.name
		 * and PCODE holds postal.code.
		 */
		public static final String MSB_INVITE_PATIENT_FNAME = "msb.invite.patient.first.name";
		public static final String MSB_INVITE_PATIENT_LNAME = "msb.invite.patient.last.name";
		public static final String MSB_INVITE_PATIENT_DOB = "msb.invite.patient.dob";
		public static final String MSB_INVITE_PATIENT_PHONE = "msb.invite.patient.phone";
		public static final String MSB_INVITE_PATIENT_CITY = "msb.invite.patient.city";
		public static final String MSB_INVITE_PATIENT_PCODE = "msb.invite.patient.postal.code";
		public static final String MSB_INVITE_PATIENT_PROVINCE = "msb.invite.patient.province";
		public static final String MSB_INVITE_PATIENT_ADDRESS1 = "msb.invite.patient.address1";
		public static final String MSB_INVITE_PATIENT_ADDRESS2 = "msb.invite.patient.address2";		
		public static final String MSB_INVITE_PATIENT_EMAIL_ADDRESS = "msb.invite.patient.email.address";
		public static final String MSB_INVITE_CLINIC_CUSTOMER_COUNTRY = "msb.invite.clinic.customer.country";
		public static final String MSB_INVITE_CLINIC_CUSTOMER_TIME_ZONE = "msb.invite.clinic.customer.time.zone";
	}
	
	public static class ONLINE_SERVICES {
		public static final String MSB_HOME_URL = "msb.home.url";
		public static final String MSB_REGISTRATION_URL = "msb.registration.url";
		public static final String MSB_SERVICE_NAME = "msb.service.name";
		public static final String PORTAL_LOGIN_PAGE_URL = "portal.login.page.url";		
	}
	
	public static class CUSTOMER_BILLING {
		/**
		 * Five of the billing keys end in .subject; the rest are addresses, a day count and two
		 * subscription entries.
		 */
		public static final String BILLING_PREBILL_SUBJECT = "billing.prebill.subject";
		public static final String BILLING_REPLYTO_ADDRESS = "billing.replyto.address";
		public static final String BILLING_BCC_ADDRESS = "billing.bcc.address";		
		public static final String PREBILL_NOTIFICATION_DAYS = "prebill.notification.days";
		public static final String SUBSCRIPTION_APP = "subscription.app";
		public static final String SUBSCRIPTION_RENEW = "subscription.renew";
		public static final String BILLING_FAILED_SUBJECT = "billing.failed.subject";
		public static final String BILLING_RENEWAL_SUBJECT = "billing.renewal.subject";
		public static final String BILLING_PAYMENT_SUBJECT = "billing.payment.subject";
		public static final String BILLING_SUBSCRIPTION_SUBJECT = "billing.subscription.subject";		
	}	
	
	public static class SCHEDULE_SHARING {
		/**
		 * The key string itself ends in .minutes.
		 */
		public static final String POLLING_INTERVAL_MINUTES = "schedule.sharing.polling.interval.minutes";
		public static final String SCHEDULE_SHARING_WSDL_LOCATION = "schedule.sharing.wsdl.location";
		public static final String SCHEDULE_SHARING_INTEGRATOR_CODE = "schedule.sharing.healthaware.integrator.code";
	}
	
	public static class EMAIL_REMINDER {
		/**
		 * The key ends in hhmm, matching the constant name.
		 */
		public static final String GENERATION_HHMM = "email.reminder.generation.hhmm";
		public static final String CONFIRMATION_URL = "email.reminder.confirmation.url";
		public static final String TRAILER_MSG = "email.reminder.trailer.msg";
		public static final String SENDER_ADDRESS = "email.reminder.sender.address";
		public static final String SENDER_NAME_SUFFIX = "email.reminder.sender.name.suffix";
	}
	
	public static class EXTERNAL_ORDER_TRACKING {
		/**
		 * The only key in its group.
		 */
		public static final String SERVLET_URL = "order.tracking.servlet.url";
	}	
}
