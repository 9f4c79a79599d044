/*
 * Checks the failure and fallback rules the services share: an unregistered repository, a path
 * that climbs out of the repository folder, a missing sheet, unknown colour or alignment names,
 * loose JSON style input, sheet rows that do not fit a data shape, and a status column that
 * already exists. Services differ in how they fail, so each test records the reaction it expects:
 * false, an empty infotable, the text "ERROR_MESSAGE", or an exception.
 */
package brilabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FontUnderline;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.brilabex.entities.utils.EntityUtilities;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.InfoTable;

// the rules the jobs rest on
class ExcelExtensionRulesTest extends ExcelTestBase {

	@Test
	void repositoryThatDoesNotResolveFailsWithoutWriting() throws Exception {
		// "Missing" was never registered: the call returns false, the read returns an empty table,
		// and the temporary folder stays empty.
		assertFalse(excel.createSheet("Missing", "x.xlsx", "S"));
		assertEquals(0, excel.getSheetValuesAsInfotable("Missing", "x.xlsx", "S").getLength());
		assertEquals(0, root.toFile().list().length);
	}

	@Test
	void pathLeavingTheRepositoryIsRefused() throws Exception {
		// The sibling's path starts with the repository's path as text (root "x", sibling "x2"),
		// so this shows that sharing a prefix does not let a path through.
		Path sibling = Files.createDirectories(root.resolveSibling(root.getFileName() + "2"));
		assertFalse(excel.createSheet("Repo", "../out.xlsx", "S"));
		assertFalse(excel.createSheet("Repo", "../" + sibling.getFileName() + "/x.xlsx", "S"));
		// insertInfotableInExcelSheet refuses the same path by throwing IOException, where
		// createSheet returns false.
		assertThrows(IOException.class, () -> excel.insertInfotableInExcelSheet("Repo", "../out.xlsx", "S", false, 0, 0,
				table("a:STRING", new Object[] { "1" })));
		assertFalse(Files.exists(root.resolveSibling("out.xlsx")));
		assertFalse(Files.exists(sibling.resolve("x.xlsx")));
	}

	@Test
	void sheetThatDoesNotExistFails() throws Exception {
		fixture("s.xlsx", new String[] { "A" }, new Object[] { "x" });
		// Each service reacts to the missing sheet in its own way, shown by the four assertions.
		assertEquals("ERROR_MESSAGE", excel.getValueFromExcelCell("Repo", "s.xlsx", "B", 0.0, 0.0));
		assertFalse(excel.removeSheet("Repo", "s.xlsx", "B"));
		assertFalse(excel.setCellFont("Repo", "s.xlsx", "B", 0, 0, "Arial", 12));
		assertEquals(0, excel.getSheetValuesAsInfotable("Repo", "s.xlsx", "B").getLength());
	}

	@Test
	void unknownColourOrAlignmentIsSkippedOrRefused() throws Exception {
		fixture("c.xlsx", new String[] { "S" }, new Object[] { "a", "b" });
		// single cell: the unknown name is skipped and the style still applies
		assertTrue(excel.setCellFontColor("Repo", "c.xlsx", "S", 0, 0, "nope"));
		// Bold is the only valid setting here, and it still applies. Alignment stays GENERAL and
		// no fill is set.
		assertTrue(excel.setCellStylesAll("Repo", "c.xlsx", "S", 0, 1, "", null, "nope", "nope", "sideways", "nope", 0,
				false, true, false, false, false));
		try (XSSFWorkbook workbook = open("c.xlsx")) {
			assertEquals(IndexedColors.BLACK.getIndex(), style(workbook, "S", 0, 0).getFont().getColor());
			XSSFCellStyle style = style(workbook, "S", 0, 1);
			assertTrue(style.getFont().getBold());
			assertEquals(HorizontalAlignment.GENERAL, style.getAlignment());
			assertEquals(FillPatternType.NO_FILL, style.getFillPattern());
		}
		// whole rows: the unknown name fails the call and nothing is written
		assertFalse(excel.setRowsFontColor("Repo", "c.xlsx", "S", 0, 1, "nope"));
		try (XSSFWorkbook workbook = open("c.xlsx")) {
			assertTrue(style(workbook, "S", 0, 1).getFont().getBold());
		}
	}

	@Test
	void createCellAndAddStyleReadsTheFirstJsonRow() throws Exception {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Row row = workbook.createSheet("S").createRow(0);
			// Only the first element of "rows" is used, and "second" is ignored. The last
			// argument, 0, is the column.
			Cell styled = excel.createCellAndAddStyle(workbook, row, "{\"rows\":[{\"value\":\"v\",\"fontName\":\"Arial\","
					+ "\"fontSize\":\"14\",\"fontColor\":\"nope\",\"bold\":\"no\",\"italic\":\"TRUE\",\"underLine\":\"true\","
					+ "\"strikeThrough\":\"true\",\"horizontalAlignment\":\"center\",\"verticalAlignment\":\"bad\","
					+ "\"wrapText\":true,\"rotation\":\"90\"},{\"value\":\"second\"}]}", 0);
			XSSFCellStyle style = (XSSFCellStyle) styled.getCellStyle();
			assertEquals("v", styled.getStringCellValue());
			assertEquals("Arial", style.getFont().getFontName());
			// The numeric settings arrive as strings ("14", "90") and are parsed.
			assertEquals(14, style.getFont().getFontHeightInPoints());
			assertEquals(IndexedColors.BLACK.getIndex(), style.getFont().getColor());
			// "no" is not read as true, while "TRUE" counts as true regardless of case.
			assertFalse(style.getFont().getBold());
			assertTrue(style.getFont().getItalic());
			assertEquals(FontUnderline.SINGLE.getByteValue(), style.getFont().getUnderline());
			assertTrue(style.getFont().getStrikeout());
			assertEquals(HorizontalAlignment.CENTER, style.getAlignment());
			// The unknown vertical alignment "bad" falls back to BOTTOM, just as the unknown
			// colour falls back to BLACK.
			assertEquals(VerticalAlignment.BOTTOM, style.getVerticalAlignment());
			assertTrue(style.getWrapText());
			assertEquals(90, style.getRotation());

			// An empty "rows" array or a missing "rows" key gives a blank cell. Text that is not
			// JSON is written as the cell value.
			assertEquals(CellType.BLANK, excel.createCellAndAddStyle(workbook, row, "{\"rows\":[]}", 1).getCellType());
			assertEquals(CellType.BLANK, excel.createCellAndAddStyle(workbook, row, "{\"other\":1}", 2).getCellType());
			assertEquals("plain text", excel.createCellAndAddStyle(workbook, row, "plain text", 3).getStringCellValue());
		}
	}

	@Test
	void getSheetValuesDropsRowsThatDoNotConvert() throws Exception {
		EntityUtilities.registerEntity("Parts", RelationshipTypes.BrilabexRelationshipTypes.DataShape,
				table("name:STRING,qty:NUMBER").getDataShape());
		// "abc" cannot convert to NUMBER, so that row alone is dropped and "washer" moves up to
		// index 1.
		fixture("p.xlsx", new String[] { "S" }, new Object[] { "bolt", 3 }, new Object[] { "nut", "abc" },
				new Object[] { "washer", 7 });

		InfoTable result = excel.getSheetValues("Repo", "p.xlsx", "S", "Parts");
		assertEquals(2, result.getLength());
		assertEquals("washer", result.getRow(1).getStringValue("name"));
	}

	@Test
	void existingStatusColumnIsReusedAndMessageAppended() throws Exception {
		// The header already has Import Status in column 1, so that column is reused. Import
		// Message is appended after the last header column, at column 3.
		fixture("i.xlsx", new String[] { "S" }, new Object[] { "id", "Import Status", "name" }, new Object[] { "1", "", "a" });
		assertTrue(excel.insertAllValuesInExcelSheet("Repo", "/i.xlsx", "S",
				table("rowIndex:INTEGER,status:STRING,message:STRING", new Object[] { 1, "OK", "done" })));

		try (XSSFWorkbook workbook = open("i.xlsx")) {
			assertEquals("OK", cell(workbook, "S", 1, 1).getStringCellValue());
			assertEquals("Import Message", cell(workbook, "S", 0, 3).getStringCellValue());
			assertEquals("done", cell(workbook, "S", 1, 3).getStringCellValue());
		}
	}
}
