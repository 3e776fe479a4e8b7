package com.obrofen.financeseller.dataservice.entity;

/**
 * Source of knowledge notices: id is sent as the list filter, name is shown.
 */
public class Source {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
