package com.dordenia.client.appointment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.dordenia.client.ImageLoader;
import com.dordenia.remote.util.ShapeIconParm;

/**
 * Default icons built from a resource's or a service's name.
 */
class RendererFactoryTest {

	@Test
	void eachResourceIconKeepsItsOwnTextAndWidth() {
		ImageLoader.initialize("images");
		ShapeIconParm smith = RendererFactory.createDefaultResourceIconParm("Smith", 11);
		ShapeIconParm none = RendererFactory.createDefaultResourceIconParm("", 11);
		assertEquals("Smith", smith.getText());
		assertEquals(35, smith.getWidth());
		assertEquals("", none.getText());
		assertEquals(RendererFactory.ICON_WIDTH_SERVICE, none.getWidth());
	}

	@Test
	void eachServiceIconKeepsItsOwnText() {
		ImageLoader.initialize("images");
		ShapeIconParm assessment = RendererFactory.createDefaultServiceIconParm("Initial Assessment");
		ShapeIconParm massage = RendererFactory.createDefaultServiceIconParm("massage");
		assertEquals("IA", assessment.getText());
		assertEquals("ma", massage.getText());
	}
}
