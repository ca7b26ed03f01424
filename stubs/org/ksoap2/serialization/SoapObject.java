/*
 * Replacement for the ksoap2 library's SoapObject (the library is not served): a request's method
 * with its named properties, or an element of the answer that holds other elements, with its
 * attributes. An empty element of the answer is an empty SoapObject, shown as "anyType{}".
 * Written from the app's callers.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final ArrayList<String> propertyNames = new ArrayList<String>();
	private final ArrayList<Object> propertyValues = new ArrayList<Object>();
	private final ArrayList<String> attributeNames = new ArrayList<String>();
	private final ArrayList<String> attributeValues = new ArrayList<String>();

	public SoapObject() {
		this("", "");
	}

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	public int getPropertyCount() {
		return propertyValues.size();
	}

	/** The name of property index; the request writer uses it. */
	public String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	public Object getProperty(int index) {
		return propertyValues.get(index);
	}

	/** The first property of that name; a missing one throws "illegal property: name". */
	public Object getProperty(String name) {
		int index = propertyNames.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return propertyValues.get(index);
	}

	public boolean hasProperty(String name) {
		return propertyNames.contains(name);
	}

	public String getPropertySafelyAsString(String name) {
		return getPropertySafelyAsString(name, "");
	}

	/** The property as text, or defaultThing as text when there is no such property. */
	public String getPropertySafelyAsString(String name, Object defaultThing) {
		return String.valueOf(hasProperty(name) ? getProperty(name) : defaultThing);
	}

	/** The property as text; "" where it isn't a primitive (an empty or nested element). */
	public String getPrimitivePropertyAsString(String name) {
		Object value = getProperty(name);
		return value instanceof SoapObject ? "" : String.valueOf(value);
	}

	public String getPrimitivePropertySafelyAsString(String name) {
		return hasProperty(name) ? getPrimitivePropertyAsString(name) : "";
	}

	public void addAttribute(String name, String value) {
		attributeNames.add(name);
		attributeValues.add(value);
	}

	public Object getAttribute(int index) {
		return attributeValues.get(index);
	}

	public String getAttributeAsString(int index) {
		return attributeValues.get(index);
	}

	/** "anyType{" then "name=value; " for each property, then "}". */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("anyType{");
		for (int i = 0; i < propertyValues.size(); i++) {
			text.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
