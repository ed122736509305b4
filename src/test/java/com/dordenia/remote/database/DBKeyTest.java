package com.dordenia.remote.database;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.billing.TaxTypeDBKey;

class DBKeyTest {

	/** Two names picked from a list of three tax types: one match per name, in the names' order. */
	@Test
	void selectionByNamesHasOneSlotPerName() {
		TaxTypeDBKey gst = new TaxTypeDBKey(1, "GST", 5.0);
		TaxTypeDBKey pst = new TaxTypeDBKey(2, "PST", 7.0);
		TaxTypeDBKey hst = new TaxTypeDBKey(3, "HST", 13.0);
		TaxTypeDBKey[] keys = { gst, pst, hst };
		assertArrayEquals(new TaxTypeDBKey[] { hst, gst },
				DBKey.getSelectionByName(keys, new String[] { "HST", "GST" }));
	}
}
