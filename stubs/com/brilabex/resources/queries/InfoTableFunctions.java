// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.resources.queries;

import com.brilabex.entities.utils.EntityUtilities;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.InfoTable;

// the host's infotable resource
public class InfoTableFunctions {

	// an empty infotable with the fields of the data shape known to the host under that name
	public InfoTable CreateInfoTableFromDataShape(String infoTableName, String dataShapeName) {
		DataShapeDefinition dataShape = (DataShapeDefinition) EntityUtilities.findEntity(dataShapeName,
				RelationshipTypes.BrilabexRelationshipTypes.DataShape);
		if (dataShape == null)
			throw new IllegalArgumentException("data shape doesn't exist: " + dataShapeName);
		InfoTable infoTable = new InfoTable();
		for (FieldDefinition field : dataShape.getFields().getOrderedFields())
			infoTable.addField(new FieldDefinition(field.getName(), field.getBaseType()));
		return infoTable;
	}
}
