// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.types.collections;

import java.util.HashMap;

import com.brilabex.types.primitives.IPrimitiveType;

// one row of an infotable: field name to value
public class ValueCollection extends HashMap<String, IPrimitiveType> {

	public IPrimitiveType getPrimitive(String name) {
		return get(name);
	}

	// null for a missing name
	public String getStringValue(String name) {
		IPrimitiveType primitive = get(name);
		return primitive == null ? null : primitive.getStringValue();
	}
}
