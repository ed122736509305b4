package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.server.ClinicDay;

/** The documents of a client's folder, attached, copied, replaced and deleted as the Documents tab sends them. */
class ExternalDocumentCRTest {

	/** A file's bytes in a new blob: CreateBlobCR with the first portion, AppendBlobPortionCR with the rest. */
	private static BlobDBKey upload(ClinicDay day, String text) {
		byte[] bytes = text.getBytes();
		int half = bytes.length / 2;
		BlobDBKey blob = day.server.detail(new UtilCRG.CreateBlobCR(java.util.Arrays.copyOfRange(bytes, 0, half)));
		day.server.detail(new UtilCRG.AppendBlobPortionCR(blob, java.util.Arrays.copyOfRange(bytes, half, bytes.length)));
		return blob;
	}

	/**
	 * A document attached from a file is pasted as a copy; the copy's content is replaced by a new
	 * upload and then it is deleted, leaving the original.
	 */
	@Test
	void documentIsAttachedCopiedReplacedAndDeleted() throws Exception {
		ClinicDay day = new ClinicDay();
		PatientDBKey client = day.client("Dana", "Docster").getPatientKey();
		BlobDBKey blob = upload(day, "Referral letter for Dana Docster, seen 2026-12-15.");
		ExternalDocumentDBKey original = day.server.detail(new UtilCRG.CreateExternalDocumentCR(client,
				"Referral letter", blob, null, "referral.txt"));
		day.server.detail(new UtilCRG.ReleaseBlobCR(blob));

		ExternalDocumentDBKey copy = day.server.detail(new UtilCRG.CopyExternalDocumentCR(original, client));
		ExternalDocumentExtendedDBKey[] documents = day.server.detail(new UtilCRG.ReadExternalDocumentKeysForOwnerCR(client));
		assertEquals(2, documents.length);

		ExternalDocumentExtendedDBKey copied = documents[0].getID() == copy.getID() ? documents[0] : documents[1];
		BlobDBKey edited = upload(day, "Referral letter, edited.");
		day.server.detail(new UtilCRG.UpdateExternalDocumentBlobCR(copied, edited));
		day.server.detail(new UtilCRG.ReleaseBlobCR(edited));
		assertEquals(true, day.server.process(new UtilCRG.DeleteExternalDocumentsCR(new ExternalDocumentDBKey[] {copy})).isOkay());

		documents = day.server.detail(new UtilCRG.ReadExternalDocumentKeysForOwnerCR(client));
		assertEquals(1, documents.length);
		assertEquals(original.getID(), documents[0].getID());
	}
}
