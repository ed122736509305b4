package com.dordenia.persist.clinic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.server.database.TestDatabases;
import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;
import com.matisse.MtPackageObjectFactory;

/** Range iterators over the clinic indexes: the objects of one clinic within the range. */
class IndexRangeTest {

	@TempDir
	static Path dataDir;

	private static MtDatabase connect() {
		System.setProperty("com.matisse.data.dir", dataDir.toString());
		Map<String, String> packages = new HashMap<String, String>();
		packages.put("com.dordenia.persist.clinic", "");
		packages.put("com.dordenia.persist.customer", "");
		MtDatabase db = new MtDatabase("indexrange@localhost", new MtPackageObjectFactory(packages));
		db.open(null, null);
		db.startTransaction(0);
		return db;
	}

	/** Estimates 5 and 9 of clinic 1 and estimate 5 of clinic 3: sequence numbers 5 to 5 of clinic 1. */
	@Test
	void sequenceNumberRangeOfOneClinic() {
		MtDatabase db = connect();
		int[][] clinicAndSequence = { { 1, 5 }, { 1, 9 }, { 3, 5 } };
		for (int i = 0; i < clinicAndSequence.length; i++)
			TestDatabases.create(db, EstimateAdviceP.class, clinicAndSequence[i][0], i + 1)
					.setSequenceNumber(clinicAndSequence[i][1]);
		List<String> found = new ArrayList<String>();
		for (MtObjectIterator<EstimateAdviceP> it = EstimateAdviceP.EstimateAdviceSequenceNumberIterator(db,
				new ClinicDBKey(1), 5, 5); it.hasNext();) {
			EstimateAdviceP advice = it.next();
			found.add(advice.getClinicId() + "/" + advice.getSequenceNumber());
		}
		db.rollback();
		db.close();
		assertEquals(List.of("1/5"), found);
	}
}
