// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.metadata;

import com.brilabex.types.BaseTypes;

// one field of a data shape; the ordinal is its place, starting at 1
public class FieldDefinition {
	private final String name;
	private final BaseTypes baseType;
	private int ordinal;

	public FieldDefinition(String name, BaseTypes baseType) {
		this.name = name;
		this.baseType = baseType;
	}

	public String getName() {
		return name;
	}

	public BaseTypes getBaseType() {
		return baseType;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}
}
