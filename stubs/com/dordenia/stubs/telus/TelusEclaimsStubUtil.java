// Helpers of the stand-ins for the TELUS eClaims switch (see TelusEclaimsSwitchStub): HL7 data
// type values for the answers built from the requests.
package com.dordenia.stubs.telus;

import com.dordenia.server.gateway.telus.eclaims.generated.CS;
import com.dordenia.server.gateway.telus.eclaims.generated.CV;
import com.dordenia.server.gateway.telus.eclaims.generated.II;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002100CAReceiver;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CATargetMessage;
import com.dordenia.server.gateway.telus.eclaims.generated.MO;
import com.dordenia.server.gateway.telus.eclaims.generated.ST;
import com.dordenia.server.gateway.telus.eclaims.generated.TS;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

final class TelusEclaimsStubUtil {

	/** adjudication reason "eligible/allowable" (ActAdjudicationReason.ELIGIBLE) */
	static final String REASON_ELIGIBLE = "7.2.1";
	/** adjudication reason "plan requirement not met" (ActAdjudicationReason.PLAN_PRESCRIPTION_REQUIREMENT_NOT_MET) */
	static final String REASON_NOT_MET = "5.1.9";
	/** root of the claim numbers the stand-in hands out (payer id root of the switch) */
	static final String CLAIM_ROOT = "2.16.840.1.113883.3.368.10.1.6";

	private static final AtomicInteger CLAIMS = new AtomicInteger(100000);

	private TelusEclaimsStubUtil() {
	}

	static String nextClaimId() {
		return "STUB" + CLAIMS.incrementAndGet();
	}

	/**
	 * The simulated adjudicator's response type the program asks for in simulation mode (receiver
	 * device id extension, e.g. DYNAMIC_PENDED, DYNAMIC_REJECT, PREDFR_2B4_CHIRO); "Switch" otherwise.
	 */
	static String responseType(MCCIMT002100CAReceiver receiver) {
		String type = null;
		if (receiver != null && receiver.getDevice() != null && receiver.getDevice().getId() != null) {
			type = receiver.getDevice().getId().getExtension();
		}
		return type == null ? "Switch" : type;
	}

	/** a pended (acknowledged, not yet adjudicated) answer is asked for */
	static boolean isPended(String responseType) {
		return responseType.contains("PENDED") || responseType.contains("ACK");
	}

	/** a rejection is asked for */
	static boolean isRejected(String responseType) {
		return responseType.contains("REJ");
	}

	/**
	 * French forms when the request's Accept-Language (the program's eclaims.language setting) is
	 * French, or when a French simulated response type is asked for.
	 */
	@SuppressWarnings("unchecked")
	static boolean isFrench(WebServiceContext context, String responseType) {
		if (responseType.contains("FR_")) {
			return true;
		}
		Map<String, List<String>> headers = (Map<String, List<String>>) context.getMessageContext()
				.get(MessageContext.HTTP_REQUEST_HEADERS);
		if (headers != null) {
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				if ("Accept-Language".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
					for (String value : header.getValue()) {
						if (value.toLowerCase().startsWith("fr")) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	static II messageId() {
		II id = new II();
		id.setRoot(UUID.randomUUID().toString().toUpperCase());
		return id;
	}

	static II ii(String root, String extension) {
		II id = new II();
		id.setRoot(root);
		id.setExtension(extension);
		return id;
	}

	static II copy(II source) {
		return source == null ? null : ii(source.getRoot(), source.getExtension());
	}

	static CV cv(String code) {
		CV cv = new CV();
		cv.setCode(code);
		return cv;
	}

	static CV copy(CV source) {
		if (source == null) {
			return null;
		}
		CV cv = cv(source.getCode());
		cv.setCodeSystem(source.getCodeSystem());
		return cv;
	}

	static ST st(String text) {
		ST st = new ST();
		st.getContent().add(text);
		return st;
	}

	static CS cs(String code) {
		CS cs = new CS();
		cs.setCode(code);
		return cs;
	}

	static MO copy(MO source) {
		if (source == null) {
			return null;
		}
		MO mo = new MO();
		mo.setValue(source.getValue());
		mo.setCurrency(source.getCurrency());
		return mo;
	}

	static long cents(MO amount) {
		if (amount == null || amount.getValue() == null) {
			return 0;
		}
		return new BigDecimal(amount.getValue()).movePointRight(2).longValue();
	}

	static MO mo(long cents) {
		MO mo = new MO();
		mo.setValue(BigDecimal.valueOf(cents, 2).toPlainString());
		mo.setCurrency("CAD");
		return mo;
	}

	static TS today() {
		TS ts = new TS();
		ts.setValue(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		return ts;
	}

	/**
	 * Accept acknowledgement (AA) naming the request message by its id.
	 */
	static MCCIMT002300CAAcknowledgement accept(II requestId) {
		MCCIMT002300CATargetMessage target = new MCCIMT002300CATargetMessage();
		target.setId(copy(requestId));
		MCCIMT002300CAAcknowledgement ack = new MCCIMT002300CAAcknowledgement();
		ack.setTypeCode(cs("AA"));
		ack.setTargetMessage(target);
		return ack;
	}
}
