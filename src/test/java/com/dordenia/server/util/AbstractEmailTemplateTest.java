package com.dordenia.server.util;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class AbstractEmailTemplateTest {

	/** A template file that cannot be read fails the mail (EmailPublisher posts SERVICE_ERROR) instead of sending it blank. */
	@Test
	void unreadableTemplateIsNotSentBlank() {
		System.setProperty("missing.test.template", "sample-data/templates/no.such.template.txt");
		PlainTextEmailTemplate email = new PlainTextEmailTemplate(UUID.randomUUID(), "missing.test.template");
		assertThrows(IllegalStateException.class, email::createMessage);
	}
}
