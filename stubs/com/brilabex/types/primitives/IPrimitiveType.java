// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.types.primitives;

// one typed value of an infotable row
public interface IPrimitiveType {
	Object getValue();

	String getStringValue();
}
