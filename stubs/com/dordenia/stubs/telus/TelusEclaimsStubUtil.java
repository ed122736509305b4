// Helpers of the stand-ins for the TELUS eClaims switch (see TelusEclaimsSwitchStub): HL7 data
// type values for the answers built from the requests.
package com.dordenia.stubs.telus;

import com.dordenia.server.gateway.telus.eclaims.generated.CS;
import com.dordenia.server.gateway.telus.eclaims.generated.CV;
import com.dordenia.server.gateway.telus.eclaims.generated.II;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CAAcknowledgement;
import com.dordenia.server.gateway.telus.eclaims.generated.MCCIMT002300CATargetMessage;
import com.dordenia.server.gateway.telus.eclaims.generated.MO;
import com.dordenia.server.gateway.telus.eclaims.generated.TS;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class TelusEclaimsStubUtil {

	/** adjudication reason "eligible/allowable" (ActAdjudicationReason.ELIGIBLE) */
	static final String REASON_ELIGIBLE = "7.2.1";
	/** root of the claim numbers the stand-in hands out (payer id root of the switch) */
	static final String CLAIM_ROOT = "2.16.840.1.113883.3.368.10.1.6";

	private static final AtomicInteger CLAIMS = new AtomicInteger(100000);

	private TelusEclaimsStubUtil() {
	}

	static String nextClaimId() {
		return "STUB" + CLAIMS.incrementAndGet();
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
