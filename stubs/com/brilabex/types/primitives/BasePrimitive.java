// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.types.primitives;

import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;

// a value of one base type; an infotable reads as its JSON
public class BasePrimitive implements IPrimitiveType {
	private final BaseTypes baseType;
	private final Object value;

	public BasePrimitive(BaseTypes baseType, Object value) {
		this.baseType = baseType;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String getStringValue() {
		if (value == null)
			return null;
		if (baseType == BaseTypes.INFOTABLE)
			return ((InfoTable) value).toJSON().toString();
		return value.toString();
	}
}
