/*
 * Swaps a component's border to a theme-coloured line while it has keyboard focus and restores its
 * earlier border when focus leaves; addInputFocusRenderer creates and attaches the listener.
 */
package com.dordenia.client.custom;

import com.dordenia.client.lookandfeel.HospitalLookAndFeel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class InputFocusRenderer implements FocusListener {

	public static void addInputFocusRenderer(
			final JComponent componentToShowFocus) {
		final InputFocusRenderer renderer = new InputFocusRenderer(
				componentToShowFocus);
		componentToShowFocus.addFocusListener(renderer);
	}

	/**
	 * A 1-pixel empty border plus a 1-pixel line gives 2-pixel insets, matching the 2-pixel empty
	 * fallback below, so contents keep their place on focus.
	 */
	private Border mFocusBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory
					.createLineBorder(HospitalLookAndFeel.themeColor1, 1));

	private JComponent mComponentToShowFocus;

	private Border mDefaultBorder;

	private InputFocusRenderer(final JComponent componentToShowFocus) {
		this.mComponentToShowFocus = componentToShowFocus;
		mDefaultBorder = componentToShowFocus.getBorder();
		// A component without a border gets the empty 2-pixel one, installed now so focus changes
		// do not resize it.
		mDefaultBorder = (mDefaultBorder == null) ? BorderFactory
				.createEmptyBorder(2, 2, 2, 2) : mDefaultBorder;
		componentToShowFocus.setBorder(mDefaultBorder);
	}

	public void focusGained(final FocusEvent event) {
		mComponentToShowFocus.setBorder(mFocusBorder);
	}

	public void focusLost(final FocusEvent event) {
		mComponentToShowFocus.setBorder(mDefaultBorder);
	}

}
