package org.andengine.util;

import org.xml.sax.Attributes;

/**
 * Stand-in for AndEngine's SAX helpers: read an element's attributes.
 */
public class SAXUtils {
	public static String getAttribute(Attributes pAttributes, String pName, String pDefault) {
		String value = pAttributes.getValue(pName);
		return value != null ? value : pDefault;
	}

	public static int getIntAttributeOrThrow(Attributes pAttributes, String pName) {
		String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new IllegalArgumentException("No value for attribute '" + pName + "'.");
		}
		return Integer.parseInt(value);
	}
}
