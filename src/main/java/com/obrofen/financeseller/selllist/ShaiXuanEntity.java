package com.obrofen.financeseller.selllist;

import java.util.List;
import java.util.Map;

/**
 * One filter group of the list popup: a group name and its {"k","v"} options from the config.
 */
public class ShaiXuanEntity {
	private String name;
	private List<Map<String, String>> lists;

	public ShaiXuanEntity(String name, List<Map<String, String>> lists) {
		this.name = name;
		this.lists = lists;
	}

	public String getName() {
		return name;
	}

	public List<Map<String, String>> getLists() {
		return lists;
	}
}
