// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.types;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.collections.ValueCollectionList;

// a table of typed rows, with the fields of its data shape
public class InfoTable {
	private final DataShapeDefinition dataShape = new DataShapeDefinition();
	private final ValueCollectionList rows = new ValueCollectionList();

	// each new field gets the next ordinal, starting at 1
	public void addField(FieldDefinition field) {
		field.setOrdinal(dataShape.getFields().size() + 1);
		dataShape.getFields().put(field.getName(), field);
	}

	public void addRow(ValueCollection row) {
		rows.add(row);
	}

	public ValueCollectionList getRows() {
		return rows;
	}

	public ValueCollection getRow(int index) {
		return rows.get(index);
	}

	public int getLength() {
		return rows.size();
	}

	public DataShapeDefinition getDataShape() {
		return dataShape;
	}

	// the rows as JSON: {"rows": [{field: value, ...}, ...]}
	public JSONObject toJSON() {
		JSONArray jsonRows = new JSONArray();
		for (ValueCollection row : rows) {
			JSONObject jsonRow = new JSONObject();
			row.forEach((name, primitive) -> {
				Object value = primitive.getValue();
				jsonRow.put(name, value instanceof InfoTable ? ((InfoTable) value).toJSON() : value);
			});
			jsonRows.put(jsonRow);
		}
		return new JSONObject().put("rows", jsonRows);
	}
}
