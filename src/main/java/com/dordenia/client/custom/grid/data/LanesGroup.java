package com.dordenia.client.custom.grid.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A named group of adjacent lanes that share one header in the grid.
 */
public class LanesGroup {

	private String name;
	private List<Lane> lanes;

	public LanesGroup(String name, Lane[] lanes) {
		this.name = name;
		this.lanes = new ArrayList<Lane>(Arrays.asList(lanes));
	}

	public String getName() {
		return name;
	}

	/**
	 * The lanes in the order given to the constructor.
	 */
	public List<Lane> getLanes() {
		return lanes;
	}
}
