/*
 * Gives each test a fresh repository and thing, plus helpers that build input infotables, write
 * workbook fixtures, and read results back with POI. Before each test, setUpThing registers a
 * FileRepositoryThing over a JUnit temporary folder under "Repo", the name every service call in
 * the subclasses passes, then constructs and initialises the thing. fixture writes files straight
 * into that folder, and open, cell and style read them back the same way, so assertions check the
 * file on disk.
 */
package brilabex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.brilabex.entities.utils.EntityUtilities;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.system.ContextType;
import com.brilabex.things.repository.FileRepositoryThing;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;

// a repository in a temporary folder, known to the host as "Repo", and the thing as the host makes it
abstract class ExcelTestBase {
	/**
	 * As an instance field, the folder is new for each test, so files never carry over between
	 * tests.
	 */
	@TempDir
	Path root;
	ExcelExtension_TT excel;

	@BeforeEach
	void setUpThing() throws Exception {
		// Registration is keyed by type and name, so each test's "Repo" replaces the previous one
		// and points at that test's folder.
		EntityUtilities.registerEntity("Repo", RelationshipTypes.BrilabexRelationshipTypes.Thing,
				new FileRepositoryThing(root.toString()));
		excel = new ExcelExtension_TT();
		excel.initializeThing(new ContextType());
	}

	// an infotable of the given fields ("name:TYPE") and rows
	static InfoTable table(String fields, Object[]... rows) {
		InfoTable table = new InfoTable();
		for (String def : fields.split(","))
			table.addField(new FieldDefinition(def.split(":")[0], BaseTypes.valueOf(def.split(":")[1])));
		List<FieldDefinition> defs = table.getDataShape().getFields().getOrderedFields();
		for (Object[] values : rows) {
			ValueCollection row = new ValueCollection();
			for (int i = 0; i < defs.size(); i++)
				row.put(defs.get(i).getName(), BaseTypes.ConvertToPrimitive(values[i], defs.get(i).getBaseType()));
			table.addRow(row);
		}
		return table;
	}

	// writes a file whose sheets all hold the given rows (null leaves a cell out)
	void fixture(String file, String[] sheetNames, Object[]... rows) throws Exception {
		// Every sheet gets the same rows, and array r becomes row r. Numbers are stored as
		// doubles, so 3 reads back as 3.0, and a null skips the cell entirely.
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(root.resolve(file).toFile())) {
			for (String sheetName : sheetNames) {
				Sheet sheet = workbook.createSheet(sheetName);
				for (int r = 0; r < rows.length; r++) {
					Row row = sheet.createRow(r);
					for (int c = 0; c < rows[r].length; c++) {
						Object value = rows[r][c];
						if (value instanceof Number)
							row.createCell(c).setCellValue(((Number) value).doubleValue());
						else if (value != null)
							row.createCell(c).setCellValue(value.toString());
					}
				}
			}
			// The workbook is written once, after all the sheets are built.
			workbook.write(out);
		}
	}

	XSSFWorkbook open(String file) throws Exception {
		// The stream closes after parsing, and the returned workbook must be closed by the caller.
		try (FileInputStream in = new FileInputStream(root.resolve(file).toFile())) {
			return new XSSFWorkbook(in);
		}
	}

	/**
	 * A missing sheet or row throws NullPointerException, while a missing cell returns null.
	 */
	static Cell cell(XSSFWorkbook workbook, String sheetName, int row, int column) {
		return workbook.getSheet(sheetName).getRow(row).getCell(column);
	}

	static XSSFCellStyle style(XSSFWorkbook workbook, String sheetName, int row, int column) {
		// The cast holds because every file here is .xlsx.
		return (XSSFCellStyle) cell(workbook, sheetName, row, column).getCellStyle();
	}
}
