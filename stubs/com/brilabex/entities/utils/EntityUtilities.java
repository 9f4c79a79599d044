// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.entities.utils;

import java.util.HashMap;
import java.util.Map;

import com.brilabex.relationships.RelationshipTypes;

// the entities known to the host, by type and name
public class EntityUtilities {
	private static final Map<String, Object> entities = new HashMap<>();

	// makes an entity known to the host (the host's part: the example and the tests)
	public static void registerEntity(String name, RelationshipTypes.BrilabexRelationshipTypes type, Object entity) {
		entities.put(type + ":" + name, entity);
	}

	// null when no entity of that type has that name
	public static Object findEntity(String name, RelationshipTypes.BrilabexRelationshipTypes type) {
		return entities.get(type + ":" + name);
	}
}
