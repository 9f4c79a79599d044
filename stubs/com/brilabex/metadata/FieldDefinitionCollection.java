// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.stream.Collectors;

// the fields of a data shape by name; names and values come last-defined first
public class FieldDefinitionCollection extends HashMap<String, FieldDefinition> {

	public ArrayList<FieldDefinition> getOrderedFields() {
		ArrayList<FieldDefinition> fields = new ArrayList<>(super.values());
		fields.sort(Comparator.comparingInt(FieldDefinition::getOrdinal));
		return fields;
	}

	@Override
	public Collection<FieldDefinition> values() {
		ArrayList<FieldDefinition> fields = getOrderedFields();
		Collections.reverse(fields);
		return fields;
	}

	public ArrayList<String> getNames() {
		return values().stream().map(FieldDefinition::getName).collect(Collectors.toCollection(ArrayList::new));
	}
}
