/*
 * Serializes a TitledText with Java object streams and reads it back, checking that a semicolon
 * inside the title does not move the split between title and text.
 */
package com.dordenia.remote.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/**
 * A title and its text, sent as one string and split again where they are read.
 */
class TitledTextTest {

	@Test
	void titleWithASemicolonComesBackWhole() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream flushes it, so all its bytes are there before they are read below.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new TitledText("Follow-up; week 2", "Range of motion improved"));
		}
		TitledText read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			read = (TitledText) in.readObject();
		}
		assertEquals("Follow-up; week 2", read.getTitle());
		assertEquals("Range of motion improved", read.getText());
	}
}
