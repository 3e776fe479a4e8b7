package com.obrofen.financeseller.dataservice.entity;

/**
 * One workstation figure: k is the label, v the value and r an optional unit.
 */
public class KeyV {
	private String k;
	private String v;
	private String r;

	public String getK() {
		return k;
	}

	public String getV() {
		return v;
	}

	public String getR() {
		return r;
	}
}
