// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.relationships;

public class RelationshipTypes {

	// kinds of entities the host knows by name
	public enum BrilabexRelationshipTypes {
		Thing, DataShape
	}
}
