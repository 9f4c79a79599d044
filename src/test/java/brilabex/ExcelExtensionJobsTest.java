/*
 * Drives each service of the thing against files in the temporary repository, then checks the
 * written workbook through POI. Each test builds its input either as an infotable with table or as
 * an .xlsx with fixture, calls one or a few services with the repository name "Repo", then reopens
 * the file and inspects cells, fonts, fills and alignment. The tests also pin down the coordinate
 * order, which differs between services: insertValueInExcelCell and getValueFromExcelCell take the
 * column before the row, while the setCell services take the row before the column.
 */
package brilabex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FontUnderline;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.brilabex.entities.utils.EntityUtilities;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.InfoTable;

// one test a job of shared/JOBS.md
class ExcelExtensionJobsTest extends ExcelTestBase {

	/**
	 * Background colours are expected as the fill foreground colour with a solid pattern, so both
	 * values are checked together.
	 */
	static void assertFill(IndexedColors color, XSSFCellStyle style) {
		assertEquals(color.getIndex(), style.getFillForegroundColor());
		assertEquals(FillPatternType.SOLID_FOREGROUND, style.getFillPattern());
	}

	@Test
	void insertInfotableInExcelSheetWritesHeaderAtOffsetAndStyledCells() throws Exception {
		// A one-row style table: the cell should show "late", in bold, with a yellow fill. The
		// same instance serves both data rows.
		InfoTable state = table("value:STRING,bold:BOOLEAN,backgroundColor:STRING", new Object[] { "late", true, "yellow" });
		InfoTable data = table("item:STRING,note:STRING,state:INFOTABLE", new Object[] { "bolts", "ok", state },
				new Object[] { "nuts", "check", state });
		// The offsets 1, 2 are column then row, so the header lands at row 2, column 1 and the
		// data rows start at row 3.
		assertTrue(excel.insertInfotableInExcelSheet("Repo", "out.xlsx", "Data", true, 1, 2, data));

		try (XSSFWorkbook workbook = open("out.xlsx")) {
			// The state header sits two columns right of item, because each field takes the next
			// column.
			assertEquals("item", cell(workbook, "Data", 2, 1).getStringCellValue());
			assertEquals("state", cell(workbook, "Data", 2, 3).getStringCellValue());
			// Header cells are expected in bold and centred.
			assertTrue(style(workbook, "Data", 2, 1).getFont().getBold());
			assertEquals(HorizontalAlignment.CENTER, style(workbook, "Data", 2, 1).getAlignment());
			assertEquals("bolts", cell(workbook, "Data", 3, 1).getStringCellValue());
			assertEquals("ok", cell(workbook, "Data", 3, 2).getStringCellValue());
			// A state cell shows the text of its value field, not the table itself, and takes the
			// bold and fill from the same row.
			assertEquals("late", cell(workbook, "Data", 3, 3).getStringCellValue());
			assertTrue(style(workbook, "Data", 3, 3).getFont().getBold());
			assertFill(IndexedColors.YELLOW, style(workbook, "Data", 3, 3));
			// An ordinary cell in the same row gets no bold, so the styling stays on the state
			// cell.
			assertFalse(style(workbook, "Data", 3, 1).getFont().getBold());
			assertEquals("nuts", cell(workbook, "Data", 4, 1).getStringCellValue());
		}

		// more plain cells than a workbook has room for styles
		Object[][] rows = new Object[6500][];
		// Arrays.fill puts one shared array into every slot, which is harmless because table only
		// reads it. 6500 rows × 10 columns gives 65,000 plain cells.
		Arrays.fill(rows, new Object[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j" });
		// With false no header row is written, so the sheet holds exactly the 6500 data rows.
		assertTrue(excel.insertInfotableInExcelSheet("Repo", "big.xlsx", "Data", false, 0, 0,
				table("a:STRING,b:STRING,c:STRING,d:STRING,e:STRING,f:STRING,g:STRING,h:STRING,i:STRING,j:STRING", rows)));
		try (XSSFWorkbook workbook = open("big.xlsx")) {
			assertEquals(6500, workbook.getSheet("Data").getPhysicalNumberOfRows());
		}
	}

	@Test
	void insertInfotableInExcelSheetOrderedFollowsColumnOrder() throws Exception {
		InfoTable data = table("a:STRING,b:STRING", new Object[] { "1", "2" });
		// The column list "b, a" has a space after the comma and still matches field a. The
		// columns follow this list rather than the order of the fields.
		assertTrue(excel.insertInfotableInExcelSheetOrdered("Repo", "o.xlsx", "S", true, "b, a", 0, 0, data));

		try (XSSFWorkbook workbook = open("o.xlsx")) {
			assertEquals("b", cell(workbook, "S", 0, 0).getStringCellValue());
			assertEquals("a", cell(workbook, "S", 0, 1).getStringCellValue());
			assertEquals("2", cell(workbook, "S", 1, 0).getStringCellValue());
			assertEquals("1", cell(workbook, "S", 1, 1).getStringCellValue());
		}
	}

	@Test
	void createSheetCreatesTheFileOrEmptiesTheSheet() throws Exception {
		// new.xlsx does not exist yet, so the call creates the file with the sheet at index 0.
		assertTrue(excel.createSheet("Repo", "new.xlsx", "First"));
		try (XSSFWorkbook workbook = open("new.xlsx")) {
			assertEquals("First", workbook.getSheetName(0));
		}

		// fixture gives both sheets the row "x". Calling createSheet on the existing "Old" empties
		// that sheet and leaves "Keep" untouched.
		fixture("c.xlsx", new String[] { "Keep", "Old" }, new Object[] { "x" });
		assertTrue(excel.createSheet("Repo", "c.xlsx", "Old"));
		try (XSSFWorkbook workbook = open("c.xlsx")) {
			assertEquals("x", cell(workbook, "Keep", 0, 0).getStringCellValue());
			assertEquals(0, workbook.getSheet("Old").getPhysicalNumberOfRows());
		}
	}

	@Test
	void getSheetValuesReadsRowsIntoTheDataShape() throws Exception {
		// getSheetValues looks up the data shape by the name "Parts", so the shape must be
		// registered first.
		EntityUtilities.registerEntity("Parts", RelationshipTypes.BrilabexRelationshipTypes.DataShape,
				table("name:STRING,qty:NUMBER").getDataShape());
		// These rows have no header, and both come back, so this service treats the first sheet
		// row as data.
		fixture("p.xlsx", new String[] { "S" }, new Object[] { "bolt", 3 }, new Object[] { "nut", 5 });

		InfoTable result = excel.getSheetValues("Repo", "p.xlsx", "S", "Parts");
		assertEquals(2, result.getLength());
		assertEquals("bolt", result.getRow(0).getStringValue("name"));
		// fixture stores 3 as a double, so the NUMBER field reads back 3.0.
		assertEquals(3.0, result.getRow(0).getPrimitive("qty").getValue());
		assertEquals("nut", result.getRow(1).getStringValue("name"));
	}

	// fmt drops ".0" from whole numbers and keeps fractions
	@Test
	void getSheetValuesAsInfotableTakesFieldsFromTheHeaderRow() throws Exception {
		// The header " name " is trimmed to "name". The "washer" row has no qty cell and reads
		// back as "" (last assertion below).
		fixture("h.xlsx", new String[] { "S" }, new Object[] { " name ", "qty" }, new Object[] { "bolt", 3 },
				new Object[] { "nut", 2.5 }, new Object[] { "washer" });

		InfoTable result = excel.getSheetValuesAsInfotable("Repo", "h.xlsx", "S");
		assertEquals(3, result.getLength());
		assertEquals("bolt", result.getRow(0).getStringValue("name"));
		// 3 is stored as 3.0 and returned as "3", while 2.5 keeps its fraction.
		assertEquals("3", result.getRow(0).getStringValue("qty"));
		assertEquals("2.5", result.getRow(1).getStringValue("qty"));
		assertEquals("", result.getRow(2).getStringValue("qty"));

		// a gap in the header keeps each value under its own column
		fixture("gap.xlsx", new String[] { "S" }, new Object[] { "name", null, "qty" }, new Object[] { "bolt", "x", 3 });
		result = excel.getSheetValuesAsInfotable("Repo", "gap.xlsx", "S");
		assertEquals("bolt", result.getRow(0).getStringValue("name"));
		assertEquals("3", result.getRow(0).getStringValue("qty"));
	}

	@Test
	void insertValueInExcelCellWritesOneCell() throws Exception {
		fixture("v.xlsx", new String[] { "S" }, new Object[] { "a" });
		// 2.0 is the column and 3.0 the row, so "hello" goes to row 3, column 2. The existing "a"
		// survives, so the file is updated rather than replaced.
		assertTrue(excel.insertValueInExcelCell("Repo", "v.xlsx", "S", 2.0, 3.0, "hello"));

		try (XSSFWorkbook workbook = open("v.xlsx")) {
			assertEquals("hello", cell(workbook, "S", 3, 2).getStringCellValue());
			assertEquals("a", cell(workbook, "S", 0, 0).getStringCellValue());
		}
	}

	@Test
	void getValueFromExcelCellReadsTextAndNumbers() throws Exception {
		fixture("g.xlsx", new String[] { "S" }, new Object[] { "a", 5 });
		assertEquals("a", excel.getValueFromExcelCell("Repo", "g.xlsx", "S", 0.0, 0.0));
		// Through this service a number comes back as "5.0", unlike the "3" from
		// getSheetValuesAsInfotable.
		assertEquals("5.0", excel.getValueFromExcelCell("Repo", "g.xlsx", "S", 1.0, 0.0));
		// Row 4 does not exist, and the service returns the text "ERROR_MESSAGE" instead of
		// throwing.
		assertEquals("ERROR_MESSAGE", excel.getValueFromExcelCell("Repo", "g.xlsx", "S", 0.0, 4.0));
	}

	@Test
	void removeSheetDeletesIt() throws Exception {
		fixture("r.xlsx", new String[] { "A", "B", "C" });
		// Removing B shifts the later sheets, so C moves from index 2 to 1.
		assertTrue(excel.removeSheet("Repo", "r.xlsx", "B"));
		try (XSSFWorkbook workbook = open("r.xlsx")) {
			assertEquals(2, workbook.getNumberOfSheets());
			assertEquals("C", workbook.getSheetName(1));
		}
	}

	@Test
	void updateSheetNameKeepsThePosition() throws Exception {
		fixture("u.xlsx", new String[] { "A", "B" });
		// The renamed sheet keeps its index 0.
		assertTrue(excel.updateSheetName("Repo", "u.xlsx", "A", "Z"));
		try (XSSFWorkbook workbook = open("u.xlsx")) {
			assertEquals("Z", workbook.getSheetName(0));
			assertEquals("B", workbook.getSheetName(1));
		}
	}

	@Test
	void insertAllValuesInExcelSheetAppendsStatusAndMessage() throws Exception {
		// Row 0 is the header (id, name) and rows 1 and 2 are data.
		fixture("i.xlsx", new String[] { "S" }, new Object[] { "id", "name" }, new Object[] { "1", "a" },
				new Object[] { "2", "b" });
		// rowIndex counts sheet rows with the header at 0, so 1 is the first data row. The rows
		// are given out of order to show that each one is placed by its index.
		InfoTable data = table("rowIndex:INTEGER,status:STRING,message:STRING", new Object[] { 2, "ERROR", "bad name" },
				new Object[] { 1, "OK", "" });
		// The path starts with a slash and still resolves inside the repository.
		assertTrue(excel.insertAllValuesInExcelSheet("Repo", "/i.xlsx", "S", data));

		try (XSSFWorkbook workbook = open("i.xlsx")) {
			// The sheet has no status column yet, so Import Status and Import Message are appended
			// after the last header column, at columns 2 and 3.
			assertEquals("Import Status", cell(workbook, "S", 0, 2).getStringCellValue());
			assertEquals("Import Message", cell(workbook, "S", 0, 3).getStringCellValue());
			assertEquals("ERROR", cell(workbook, "S", 2, 2).getStringCellValue());
			assertEquals("bad name", cell(workbook, "S", 2, 3).getStringCellValue());
			// Message cells are written with wrap text on.
			assertTrue(style(workbook, "S", 2, 3).getWrapText());
			assertEquals("OK", cell(workbook, "S", 1, 2).getStringCellValue());
		}

		// a row that the sheet does not hold fails the call and leaves the file as it was
		InfoTable missing = table("rowIndex:INTEGER,status:STRING,message:STRING", new Object[] { 9, "OK", "" });
		// rowIndex 9 lies past the sheet's rows, and the call throws. The earlier message in row 2
		// remains, so a failed call saves nothing.
		assertThrows(NullPointerException.class, () -> excel.insertAllValuesInExcelSheet("Repo", "/i.xlsx", "S", missing));
		try (XSSFWorkbook workbook = open("i.xlsx")) {
			assertEquals("bad name", cell(workbook, "S", 2, 3).getStringCellValue());
		}
	}

	@Test
	void insertAllValuesInExcelFileWritesEverySheet() throws Exception {
		// Sheets A and B both get the header "id" and the data row "1".
		fixture("f.xlsx", new String[] { "A", "B" }, new Object[] { "id" }, new Object[] { "1" });
		String fields = "rowIndex:INTEGER,status:STRING,message:STRING";
		// Each row names a sheet and carries that sheet's rows, in the same fields that
		// insertAllValuesInExcelSheet takes.
		InfoTable data = table("sheetName:STRING,data:INFOTABLE",
				new Object[] { "A", table(fields, new Object[] { 1, "OK", "fine" }) },
				new Object[] { "B", table(fields, new Object[] { 1, "ERROR", "" }) });
		assertTrue(excel.insertAllValuesInExcelFile("Repo", "/f.xlsx", data));

		try (XSSFWorkbook workbook = open("f.xlsx")) {
			// Only one header column exists, so status goes to column 1 and message to column 2.
			assertEquals("Import Message", cell(workbook, "A", 0, 2).getStringCellValue());
			assertEquals("OK", cell(workbook, "A", 1, 1).getStringCellValue());
			assertEquals("fine", cell(workbook, "A", 1, 2).getStringCellValue());
			assertEquals("ERROR", cell(workbook, "B", 1, 1).getStringCellValue());
			// An empty message creates no cell at all, so the cell reads as null rather than "".
			assertNull(cell(workbook, "B", 1, 2));
		}
	}

	@Test
	void getSheetNamesListsTabsInOrder() throws Exception {
		fixture("n.xlsx", new String[] { "One", "Two" });
		// Names come back in tab order, in the field sheetName.
		InfoTable names = excel.getSheetNames("Repo", "n.xlsx");
		assertEquals(2, names.getLength());
		assertEquals("One", names.getRow(0).getStringValue("sheetName"));
		assertEquals("Two", names.getRow(1).getStringValue("sheetName"));
	}

	@Test
	void setCellServicesStyleOneCellEach() throws Exception {
		fixture("s.xlsx", new String[] { "S" }, new Object[] { "a", "b", "c", "d" });
		// The setCell services take the row first, so (0, 1) below is row 0, column 1. The size 14
		// is in points.
		assertTrue(excel.setCellFont("Repo", "s.xlsx", "S", 0, 0, "Arial", 14));
		// The lowercase colour names map to the matching IndexedColors constants.
		assertTrue(excel.setCellFontColor("Repo", "s.xlsx", "S", 0, 1, "red"));
		// The style name selects one font flag. The row and column tests use "bold" and
		// "strikeThrough" the same way.
		assertTrue(excel.setCellFontStyle("Repo", "s.xlsx", "S", 0, 2, "italic"));
		assertTrue(excel.setCellBackgroundColor("Repo", "s.xlsx", "S", 0, 3, "green"));

		try (XSSFWorkbook workbook = open("s.xlsx")) {
			assertEquals("Arial", style(workbook, "S", 0, 0).getFont().getFontName());
			assertEquals(14, style(workbook, "S", 0, 0).getFont().getFontHeightInPoints());
			assertEquals(IndexedColors.RED.getIndex(), style(workbook, "S", 0, 1).getFont().getColor());
			assertTrue(style(workbook, "S", 0, 2).getFont().getItalic());
			assertFill(IndexedColors.GREEN, style(workbook, "S", 0, 3));
		}
	}

	@Test
	void setCellStylesAllAppliesEverySetting() throws Exception {
		fixture("a.xlsx", new String[] { "S" }, new Object[] { "a", "b" });
		// After the two colours come the horizontal alignment, the vertical alignment and rotation
		// 45. The five booleans map in order to wrap, bold, italic, underline and strikethrough,
		// as the assertions below show.
		assertTrue(excel.setCellStylesAll("Repo", "a.xlsx", "S", 0, 1, "Courier New", 12, "blue", "yellow", "right", "top",
				45, true, true, false, true, true));

		try (XSSFWorkbook workbook = open("a.xlsx")) {
			XSSFCellStyle style = style(workbook, "S", 0, 1);
			assertEquals("Courier New", style.getFont().getFontName());
			assertEquals(12, style.getFont().getFontHeightInPoints());
			assertEquals(IndexedColors.BLUE.getIndex(), style.getFont().getColor());
			assertFill(IndexedColors.YELLOW, style);
			assertEquals(HorizontalAlignment.RIGHT, style.getAlignment());
			assertEquals(VerticalAlignment.TOP, style.getVerticalAlignment());
			assertEquals(45, style.getRotation());
			assertTrue(style.getWrapText());
			assertTrue(style.getFont().getBold());
			assertFalse(style.getFont().getItalic());
			assertEquals(FontUnderline.SINGLE.getByteValue(), style.getFont().getUnderline());
			assertTrue(style.getFont().getStrikeout());
			// The cell beside it keeps its plain style.
			assertFalse(style(workbook, "S", 0, 0).getFont().getBold());
		}
	}

	@Test
	void setCellsStylesAllStylesTheRangeOnly() throws Exception {
		Object[] row = { "a", "b", "c" };
		fixture("m.xlsx", new String[] { "S" }, row, row, row);
		// The empty strings and the null font size leave those settings as they are. Only the red
		// font colour and bold (the second boolean) are applied.
		assertTrue(excel.setCellsStylesAll("Repo", "m.xlsx", "S", 1, 1, 1, 5, "", null, "red", "", "", "", 0, false, true,
				false, false, false));

		try (XSSFWorkbook workbook = open("m.xlsx")) {
			// Row 1 from column 1 onward gets bold and red. Column 0 of that row and all of row 2
			// keep their old style.
			assertTrue(style(workbook, "S", 1, 1).getFont().getBold());
			assertEquals(IndexedColors.RED.getIndex(), style(workbook, "S", 1, 2).getFont().getColor());
			assertFalse(style(workbook, "S", 1, 0).getFont().getBold());
			assertFalse(style(workbook, "S", 2, 1).getFont().getBold());
		}
	}

	@Test
	void setRowsServicesStyleWholeRows() throws Exception {
		Object[] row = { "a", "b" };
		fixture("w.xlsx", new String[] { "S" }, row, row, row, row);
		// The row services take a start row and a count. A count of 1 styles one row across every
		// used column.
		assertTrue(excel.setRowsFont("Repo", "w.xlsx", "S", 0, 1, "Arial", 16));
		assertTrue(excel.setRowsFontColor("Repo", "w.xlsx", "S", 1, 1, "red"));
		assertTrue(excel.setRowsFontStyle("Repo", "w.xlsx", "S", 2, 1, "bold"));
		assertTrue(excel.setRowsBackgroundColor("Repo", "w.xlsx", "S", 3, 1, "yellow"));

		try (XSSFWorkbook workbook = open("w.xlsx")) {
			for (int column = 0; column < 2; column++) {
				assertEquals("Arial", style(workbook, "S", 0, column).getFont().getFontName());
				assertEquals(16, style(workbook, "S", 0, column).getFont().getFontHeightInPoints());
				assertEquals(IndexedColors.RED.getIndex(), style(workbook, "S", 1, column).getFont().getColor());
				assertTrue(style(workbook, "S", 2, column).getFont().getBold());
				assertFill(IndexedColors.YELLOW, style(workbook, "S", 3, column));
			}
			// Row 1 received only a colour, so styles set on one row do not spread to the others.
			assertFalse(style(workbook, "S", 1, 0).getFont().getBold());
		}
	}

	@Test
	void setColumnsServicesStyleWholeColumns() throws Exception {
		Object[] cells = { "a", "b", "c", "d" };
		fixture("k.xlsx", new String[] { "S" }, cells, cells);
		// The column services take a start column and a count in the same way.
		assertTrue(excel.setColumnsFont("Repo", "k.xlsx", "S", 0, 1, "Arial", 16));
		assertTrue(excel.setColumnsFontColor("Repo", "k.xlsx", "S", 1, 1, "red"));
		assertTrue(excel.setColumnsFontStyle("Repo", "k.xlsx", "S", 2, 1, "strikeThrough"));
		assertTrue(excel.setColumnsBackgroundColor("Repo", "k.xlsx", "S", 3, 1, "green"));

		try (XSSFWorkbook workbook = open("k.xlsx")) {
			for (int row = 0; row < 2; row++) {
				assertEquals("Arial", style(workbook, "S", row, 0).getFont().getFontName());
				assertEquals(16, style(workbook, "S", row, 0).getFont().getFontHeightInPoints());
				assertEquals(IndexedColors.RED.getIndex(), style(workbook, "S", row, 1).getFont().getColor());
				assertTrue(style(workbook, "S", row, 2).getFont().getStrikeout());
				assertFill(IndexedColors.GREEN, style(workbook, "S", row, 3));
			}
			// Column 1 received only a colour and is not struck through.
			assertFalse(style(workbook, "S", 0, 1).getFont().getStrikeout());
		}
	}
}
