/*
 * Creates a blob from a short text, attaches it to a new client as a document and releases the
 * blob, then reads it back the way a download would: the document's key gives the blob, GrabBlobCR
 * answers its size and ReadBlobPortionCR its bytes.
 */
package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.server.ClinicDay;

/** A document's content downloaded as the Documents tab does before handing the file to xdg-open. */
class ExternalDocumentOpenCRTest {
	@Test
	void documentContentIsDownloaded() throws Exception {
		ClinicDay day = new ClinicDay();
		PatientDBKey client = day.client("Dana", "Docster").getPatientKey();
		byte[] text = "Lab result: potassium 4.1 mmol/L".getBytes();
		BlobDBKey blob = day.server.detail(new UtilCRG.CreateBlobCR(text));
		day.server.detail(new UtilCRG.CreateExternalDocumentCR(client, "Lab result", blob, null, "labresult.txt"));
		day.server.detail(new UtilCRG.ReleaseBlobCR(blob));

		// The client has only this one document, so the first key is it.
		ExternalDocumentExtendedDBKey document = ((ExternalDocumentExtendedDBKey[]) day.server.detail(
				new UtilCRG.ReadExternalDocumentKeysForOwnerCR(client)))[0];
		BlobDBKey content = document.getBlobKey();
		assertEquals(text.length, ((Long) day.server.detail(new UtilCRG.GrabBlobCR(content))).longValue());
		// Asking from 0 for 1024 bytes covers the whole text, so one portion holds all of it.
		BlobPortion portion = day.server.detail(new UtilCRG.ReadBlobPortionCR(content, 0, 1024));
		assertEquals(new String(text), new String(portion.getContents()));
		assertEquals(true, day.server.process(new UtilCRG.ReleaseBlobCR(content)).isOkay());
	}
}
