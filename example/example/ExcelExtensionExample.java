// Plays the host's part: makes a repository known, creates and initialises the thing, calls its services.
package example;

import java.io.File;

import com.brilabex.entities.utils.EntityUtilities;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.system.ContextType;
import com.brilabex.things.repository.FileRepositoryThing;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

import brilabex.ExcelExtension_TT;

/**
 * Registers a file repository with the host, then creates and initialises the thing, writes an
 * infotable to a workbook, and reads the workbook back through the thing's services. Every service
 * call names the repository by the name it was registered under.
 */
public class ExcelExtensionExample {

	public static void main(String[] args) throws Exception {
		// The path is relative to the working directory, and mkdirs makes sure the folder exists
		// before the repository is pointed at it.
		File root = new File("target/example-repository");
		root.mkdirs();
		// "ExampleRepository" is the name each service call below passes, so the two names must
		// match for the calls to find the file.
		EntityUtilities.registerEntity("ExampleRepository", RelationshipTypes.BrilabexRelationshipTypes.Thing,
				new FileRepositoryThing(root.getAbsolutePath()));

		ExcelExtension_TT excel = new ExcelExtension_TT();
		// The tests set the thing up the same way: construct it, then call initializeThing before
		// any service.
		excel.initializeThing(new ContextType());

		InfoTable orders = new InfoTable();
		orders.addField(new FieldDefinition("item", BaseTypes.STRING));
		orders.addField(new FieldDefinition("quantity", BaseTypes.NUMBER));
		// Making state an INFOTABLE lets its cell carry a style as well as a value.
		orders.addField(new FieldDefinition("state", BaseTypes.INFOTABLE));
		addOrder(orders, "bolts", 120, "ready", "LIGHT_GREEN");
		addOrder(orders, "nuts", 75, "late", "YELLOW");
		addOrder(orders, "washers", 300, "ready", "LIGHT_GREEN");

		// true writes a header row, and the two zeros put that header in the first row and first
		// column.
		excel.insertInfotableInExcelSheet("ExampleRepository", "orders.xlsx", "Orders", true, 0, 0, orders);
		System.out.println("wrote " + new File(root, "orders.xlsx"));
		System.out.println("sheet names: " + excel.getSheetNames("ExampleRepository", "orders.xlsx").toJSON());
		// The header row written above becomes the field names of the returned infotable.
		System.out.println("rows read back: "
				+ excel.getSheetValuesAsInfotable("ExampleRepository", "orders.xlsx", "Orders").toJSON());
	}

	// the state cell is an infotable of one row: its value and its style
	private static void addOrder(InfoTable orders, String item, int quantity, String state, String color) {
		// The value field holds the text shown in the cell, and the bold and backgroundColor
		// fields hold the style to apply to it.
		InfoTable styled = new InfoTable();
		styled.addField(new FieldDefinition("value", BaseTypes.STRING));
		styled.addField(new FieldDefinition("bold", BaseTypes.BOOLEAN));
		styled.addField(new FieldDefinition("backgroundColor", BaseTypes.STRING));
		ValueCollection style = new ValueCollection();
		style.put("value", BaseTypes.ConvertToPrimitive(state, BaseTypes.STRING));
		style.put("bold", BaseTypes.ConvertToPrimitive(true, BaseTypes.BOOLEAN));
		style.put("backgroundColor", BaseTypes.ConvertToPrimitive(color, BaseTypes.STRING));
		// A single row holds both the value and its style.
		styled.addRow(style);

		ValueCollection row = new ValueCollection();
		row.put("item", BaseTypes.ConvertToPrimitive(item, BaseTypes.STRING));
		row.put("quantity", BaseTypes.ConvertToPrimitive(quantity, BaseTypes.NUMBER));
		row.put("state", BaseTypes.ConvertToPrimitive(styled, BaseTypes.INFOTABLE));
		orders.addRow(row);
	}
}
