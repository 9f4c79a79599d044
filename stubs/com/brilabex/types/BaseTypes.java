// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.types;

import java.util.Date;

import com.brilabex.types.primitives.BasePrimitive;
import com.brilabex.types.primitives.IPrimitiveType;

// the base types of fields and service parameters
public enum BaseTypes {
	STRING, NUMBER, INTEGER, BOOLEAN, INFOTABLE, DATASHAPENAME;

	// converts a value to a primitive of the given type; throws when it cannot
	public static IPrimitiveType ConvertToPrimitive(Object value, BaseTypes type) {
		if (value == null || type == STRING || type == DATASHAPENAME)
			return new BasePrimitive(type, value == null ? null : value.toString());
		if (value instanceof Date)
			value = ((Date) value).getTime();
		switch (type) {
		case NUMBER:
			if (value instanceof Number)
				return new BasePrimitive(type, ((Number) value).doubleValue());
			if (value instanceof String)
				return new BasePrimitive(type, Double.valueOf(((String) value).trim()));
			break;
		case INTEGER:
			if (value instanceof Number)
				return new BasePrimitive(type, ((Number) value).intValue());
			if (value instanceof String)
				return new BasePrimitive(type, Integer.valueOf(((String) value).trim()));
			break;
		case BOOLEAN:
			if (value instanceof Boolean)
				return new BasePrimitive(type, value);
			if (value instanceof String && ((String) value).trim().matches("(?i)true|false"))
				return new BasePrimitive(type, Boolean.valueOf(((String) value).trim()));
			break;
		case INFOTABLE:
			if (value instanceof InfoTable)
				return new BasePrimitive(type, value);
			break;
		default:
			break;
		}
		throw new IllegalArgumentException("cannot convert " + value + " to " + type);
	}
}
