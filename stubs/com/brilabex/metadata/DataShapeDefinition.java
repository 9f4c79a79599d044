// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.metadata;

// the fields of an infotable, or of a data shape known to the host
public class DataShapeDefinition {
	private final FieldDefinitionCollection fields = new FieldDefinitionCollection();

	public FieldDefinitionCollection getFields() {
		return fields;
	}
}
