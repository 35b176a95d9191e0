package com.dallero.common;

/**
 * The short code is what gets sent as the gender request parameter.
 */
public enum Gender {
	MALE("m"),
	FEMALE("f");

	private final String paramName;

	Gender(String paramName)
	{
		this.paramName = paramName;
	}

	public String getParamName()
	{
		return paramName;
	}
}
