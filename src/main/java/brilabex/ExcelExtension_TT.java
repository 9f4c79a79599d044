/*
 * Provides platform services that read, write and format .xlsx workbooks stored in a file
 * repository, using Apache POI as the workbook model. Every service looks up the repository by
 * name, joins its root path with the relative excelPath, and passes the joined path through
 * checkInsideRepository before touching the file. Write services load the whole workbook into
 * memory, change it, and write it back over the same path. Read services turn sheet contents into
 * infotables or strings. Infotable cells are written through createCellAndAddStyle, which reads a
 * one-row JSON infotable as a value plus formatting, and most services log their own failures and
 * return false, an infotable or a marker string.
 */
package brilabex;

import ch.qos.logback.classic.Logger;

import com.brilabex.entities.utils.EntityUtilities;
import com.brilabex.logging.LogUtilities;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.annotations.BrilabexBaseTemplateDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.resources.queries.InfoTableFunctions;
import com.brilabex.system.ContextType;
import com.brilabex.things.Thing;
import com.brilabex.things.repository.FileRepositoryThing;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.collections.ValueCollection;
import com.brilabex.types.collections.ValueCollectionList;
import com.brilabex.types.primitives.IPrimitiveType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FontUnderline;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BrilabexBaseTemplateDefinition(name = "GenericThing")
public class ExcelExtension_TT extends Thing {
	/**
	 * Class-wide logger. Services use it for error reports and also, at warn level, to dump column
	 * lists, sheet names and previous cell styles.
	 */
	private static Logger _logger = LogUtilities.getInstance().getApplicationLogger(ExcelExtension_TT.class);

	/**
	 * Description text for colour parameters. The field is final and set from a literal, so it is
	 * a compile-time constant, and that is what lets the service annotations below use it as a
	 * description value. Colour inputs are matched against IndexedColors constant names after
	 * upper-casing, not against this text.
	 */
	private final String descriptionColors = "Only these colors are allowed: \nAQUA\nAUTOMATIC\nBLACK\nBLACK1\nBLUE\nBLUE1\nBLUE_GREY\nBRIGHT_GREEN1\nBROWN\nCORAL\nCORNFLOWER_BLUE\nDARK_BLUE\nDARK_GREEN\nDARK_RED\nDARK_TEAL\nDARK_YELLOW\nGOLD, GREEN\nGREY_25_PERCENT\nGREY_40_PERCENT\nGREY_50_PERCENT\nGREY_80_PERCENT\nINDIGO, LAVENDER\nLEMON_CHIFFON\nLIGHT_BLUE\nLIGHT_CORNFLOWER_BLUE\nLIGHT_GREEN\nLIGHT_ORANGE\nLIGHT_TURQUOISE\nLIGHT_TURQUOISE1\nLIGHT_YELLOW \nLIME\nMAROON\nOLIVE_GREEN\nORANGE\nORCHID\nPALE_BLUE\nPINK\nPLUM\nRED\nRED1\nROSE\nROYAL_BLUE\nSEA_GREEN\nSKY_BLUE\nTAN\nTEAL\nTURQUOISE\nTURQUOISE1\nVIOLET\nWHITE\nWHITE1\nYELLOW\nYELLOW1";
	/**
	 * Description for horizontalAlignment parameters, a compile-time constant for the same reason.
	 * Inputs are matched against HorizontalAlignment constant names after upper-casing, not
	 * against this list.
	 */
	private final String descriptionHorizontalAlignment = "Only these positions are allowed: \nCENTER\nCENTER_SELECTION\nDISTRIBUTED\nFILL\nGENERAL\nJUSTIFY\nLEFT\nRIGHT";
	/**
	 * Description for verticalAlignment parameters. The code matches input against
	 * VerticalAlignment constant names after upper-casing, not against this text.
	 */
	private final String descriptionVerticalAlignment = "Only these positions are allowed: \nTOP\nCENTER\nDISTRIBUTED\nGENERAL\nJUSTIFY\nBOTTOM";

	@Override
	public void initializeThing(ContextType contextType) throws Exception {
		super.initializeThing(contextType);
	}

	/**
	 * Writes an infotable to a sheet and replaces any sheet of the same name. Each field goes to a
	 * column given by its data shape ordinal, offset by startX, and rows start at startY, or one
	 * below it when a header row is written. Each value passes through createCellAndAddStyle, so a
	 * value holding a one-row JSON infotable becomes a styled cell. Returns true after the write;
	 * failures propagate as exceptions rather than as a false result.
	 */
	@BrilabexServiceDefinition(name = "insertInfotableInExcelSheet", description = "inserts infotable into an excel sheet\n "
			+ "if a column has all rows empty then the column will not be added in excel", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean insertInfotableInExcelSheet(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "addColumnsName", description = "if true infotable columns name will be added in excel on first row", baseType = "BOOLEAN") Boolean addColumnsName,
			@BrilabexServiceParameter(name = "startX", description = "write in excel starting from x value", baseType = "INTEGER", aspects = {
					"defaultValue:0" }) Integer startX,

			@BrilabexServiceParameter(name = "startY", description = "write in excel starting from Y value", baseType = "INTEGER", aspects = {
					"defaultValue:0" }) Integer startY,

			@BrilabexServiceParameter(name = "insertedData", description = "", baseType = "INFOTABLE") InfoTable insertedData)
			throws IOException, NullPointerException {

		File excel = null;
		XSSFWorkbook workbook = null;
		FileInputStream fInputStream = null;
		// get physical path
		FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
				RelationshipTypes.BrilabexRelationshipTypes.Thing);
		String filePath = ft.getRootPath();
		// The root and excelPath are joined with a backslash, and then both separator kinds become
		// the platform one. Example on Linux: root /data/repo and excelPath out/a.xlsx give
		// /data/repo\out/a.xlsx, then /data/repo/out/a.xlsx.
		filePath = filePath + "\\" + excelPath;
		filePath = filePath.replace("\\", System.getProperty("file.separator"));
		filePath = filePath.replace("/", System.getProperty("file.separator"));
		// Runs before the file is created or opened. A path such as ../a.xlsx that resolves
		// outside the root throws IOException before anything on disk changes.
		checkInsideRepository(ft.getRootPath(), filePath);
		excel = new File(filePath);

		// A missing file is created empty and paired with a fresh in-memory workbook. The real
		// content reaches the file only through the output stream at the end. If creation fails,
		// the message is printed and the method carries on.
		if (!excel.exists()) {
			try {
				excel.createNewFile();
			} catch (IOException e) {
				System.out.println("Failed to create new file, \n" + e.getMessage());
			}
			workbook = new XSSFWorkbook();
		} else {
			// The input stream reads the trimmed path, while the final write uses the untrimmed
			// one, which is why checkInsideRepository tests both forms. This stream is closed only
			// after the workbook has been written.
			fInputStream = new FileInputStream(new File(filePath.trim()));
			workbook = new XSSFWorkbook(fInputStream);
		}

		Sheet sheet = null;
		// POI's createSheet throws when the name is already used by another sheet. The catch then
		// removes that sheet and creates an empty one under the same name, so the sheet's earlier
		// content is discarded and the new sheet comes after the remaining ones.
		try {
			// create the sheet
			sheet = workbook.createSheet(sheetName);
		} catch (Exception e) {

			// sheet name already exits => delete sheet
			int sheetIndex = workbook.getSheetIndex(sheetName);
			workbook.removeSheetAt(sheetIndex);
			sheet = workbook.createSheet(sheetName);
		}

		// Each row is a ValueCollection whose entries map field names to primitive values. Only
		// the entries present in a row produce cells.
		ValueCollectionList rowsInfoTable = insertedData.getRows();
		// get columns name in order defined as fields were added and mapped to
		// indexes corresponding to create row(will be surely done in same order)

		HashMap<String, Integer> mapNames = new HashMap<>();

		// Field ordinals are taken to count from 1. Example: fields a with ordinal 1 and b with
		// ordinal 2 map to a→0 and b→1, so with startX 3 they land in columns 3 and 4.
		ArrayList<FieldDefinition> fields = insertedData.getDataShape().getFields().getOrderedFields();
		for (FieldDefinition field : fields) {
			// ordinals start at 1, excel columns at 0
			mapNames.put(field.getName(), field.getOrdinal() - 1);
		}

		// sort by column index
		List<String> columnNames = mapNames.entrySet().stream().sorted(Map.Entry.comparingByValue())
				.map(elem -> elem.getKey()).collect(Collectors.toList());

		// write first row excel as columns name
		if (rowsInfoTable.size() >= 0 && addColumnsName != null && addColumnsName == true) {

			// Create a CellStyle with the font
			CellStyle cellStyle = workbook.createCellStyle();
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			XSSFFont font = workbook.createFont();
			font.setBold(true);
			cellStyle.setFont(font);

			// The header occupies row startY itself. Header cells use consecutive columns from
			// startX in sorted ordinal order, all sharing one bold, centred style.
			Row rowExcel = sheet.createRow(startY);
			for (int i = 0; i < columnNames.size(); i++) {
				Cell cellExcel = rowExcel.createCell(startX + i);

				cellExcel.setCellValue(columnNames.get(i));
				cellExcel.setCellStyle(cellStyle);

			}

		}

		// startY moves down once per data row, and the header case adds 1 on top of it. Example:
		// with startY 5 and a header, data rows go to 6, 7 and 8; without a header they go to 5, 6
		// and 7.
		for (int i = 0; i < rowsInfoTable.size(); i++) {

			Set<Map.Entry<String, IPrimitiveType>> cellsInfoTable = rowsInfoTable.get(i).entrySet();
			Row rowExcel;
			if (addColumnsName != null && addColumnsName == true)
				rowExcel = sheet.createRow(startY + 1);

			else
				rowExcel = sheet.createRow(startY);

			startY++;

			Iterator itr = cellsInfoTable.iterator();
			while (itr.hasNext()) {

				Map.Entry pair = (Map.Entry) itr.next();

				// The column comes from the field's mapped ordinal, not from the order in which
				// the row map yields its entries. A key with no mapping makes get return null, and
				// unboxing that null throws NullPointerException.
				int indexColumn = mapNames.get(pair.getKey());
				int indexOffset = startX + indexColumn;

				// getStringValue gives the text form of the primitive. createCellAndAddStyle then
				// decides whether that text is JSON styling or plain text and creates the cell at
				// indexOffset.
				String infotableAsJSON = ((IPrimitiveType) pair.getValue()).getStringValue();
				createCellAndAddStyle(workbook, rowExcel, infotableAsJSON, indexOffset);

			}
		}

		// Opening the output truncates the file, so this step comes only after the workbook is
		// complete in memory. The write replaces the file with every sheet of the workbook, not
		// just the one changed.
		FileOutputStream outputStream = new FileOutputStream(filePath);
		workbook.write(outputStream);

		workbook.close();
		outputStream.close();
		if (fInputStream != null) {
			fInputStream.close();
		}
		return true;
	}

	/**
	 * Same write as insertInfotableInExcelSheet, except that a non-empty columnOrder sets each
	 * field's column and the header text. Sheet replacement, row placement from startY and JSON
	 * cell styling follow the same steps.
	 */
	@BrilabexServiceDefinition(name = "insertInfotableInExcelSheetOrdered", description = "inserts infotable into an excel sheet", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean insertInfotableInExcelSheetOrdered(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "addColumnsName", description = "if true infotable columns name will be added in excel on first row", baseType = "BOOLEAN") Boolean addColumnsName,
			@BrilabexServiceParameter(name = "columnOrder", description = "column order in this format:  column name1, column name2, column name3", baseType = "STRING") String columnOrder,
			@BrilabexServiceParameter(name = "startX", description = "write in excel starting from x value", baseType = "INTEGER", aspects = {
					"defaultValue:0" }) Integer startX,

			@BrilabexServiceParameter(name = "startY", description = "write in excel starting from Y value", baseType = "INTEGER", aspects = {
					"defaultValue:0" }) Integer startY,

			@BrilabexServiceParameter(name = "insertedData", description = "", baseType = "INFOTABLE") InfoTable insertedData)
			throws IOException, NullPointerException {

		File excel = null;
		XSSFWorkbook workbook = null;
		FileInputStream fInputStream = null;

		// get physical path
		FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
				RelationshipTypes.BrilabexRelationshipTypes.Thing);
		String filePath = ft.getRootPath();
		filePath = filePath + "\\" + excelPath;
		filePath = filePath.replace("\\", System.getProperty("file.separator"));
		filePath = filePath.replace("/", System.getProperty("file.separator"));
		checkInsideRepository(ft.getRootPath(), filePath);
		excel = new File(filePath);

		if (!excel.exists()) {
			try {
				// createNewFile returns false if the file already exists by then. The result is
				// only printed, and the final write replaces the file's content either way.
				boolean created = excel.createNewFile();
				System.out.println(created);
			} catch (IOException e) {
				System.out.println("Failed to create new file, \n" + e.getMessage());
			}
			workbook = new XSSFWorkbook();
		} else {
			fInputStream = new FileInputStream(new File(filePath.trim()));
			workbook = new XSSFWorkbook(fInputStream);
		}

		Sheet sheet = null;
		try {
			// create the sheet
			sheet = workbook.createSheet(sheetName);
		} catch (Exception e) {

			// sheet name already exits => delete sheet
			int sheetIndex = workbook.getSheetIndex(sheetName);
			workbook.removeSheetAt(sheetIndex);
			sheet = workbook.createSheet(sheetName);
		}

		ValueCollectionList rowsInfoTable = insertedData.getRows();
		// get columns name in order defined as fields were added and mapped to
		// indexes corresponding to create row(will be surely done in same order)

		List<String> columnNames;
		HashMap<String, Integer> mapNames = new HashMap<>();

		// use the given column order instead of the infotable order
		if (columnOrder != null && !columnOrder.isEmpty()) {

			// Names are split on commas and trimmed, and each name's list position becomes its
			// column. Example: " id , name,qty" gives id→0, name→1 and qty→2. Every field that
			// appears in a data row must be listed, or its lookup returns null and unboxing throws
			// NullPointerException. A name listed twice keeps its last position in the map but
			// still gets two header cells.
			columnNames = new ArrayList<>(Arrays.asList(columnOrder.split(",")));
			mapNames = new HashMap<>();

			// make order
			for (int i = 0; i < columnNames.size(); i++) {
				mapNames.put(columnNames.get(i).trim(), i);
				// The list entry is trimmed as well, so the header text matches the key stored in
				// mapNames.
				columnNames.set(i, columnNames.get(i).trim());

			}
		}

		else {

			// With no columnOrder, the mapping falls back to data shape ordinals, as in
			// insertInfotableInExcelSheet.
			ArrayList<FieldDefinition> fields = insertedData.getDataShape().getFields().getOrderedFields();
			for (FieldDefinition field : fields) {
				// ordinals start at 1, excel columns at 0
				mapNames.put(field.getName(), field.getOrdinal() - 1);
			}

			// sort by column index
			columnNames = mapNames.entrySet().stream().sorted(Map.Entry.comparingByValue())
					.map(elem -> elem.getKey()).collect(Collectors.toList());

		}

		// Logs the resolved column list and the name-to-index map at warn level, so each call
		// leaves a trace of the layout it used.
		_logger.warn(columnNames.toString());
		_logger.warn(mapNames.toString());

		// write first row excel as columns name
		if (rowsInfoTable.size() >= 0 && addColumnsName != null && addColumnsName == true) {

			// Create a CellStyle with the font
			CellStyle cellStyle = workbook.createCellStyle();
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			XSSFFont font = workbook.createFont();
			font.setBold(true);
			cellStyle.setFont(font);

			// Header cells follow columnNames, which is the caller's order when columnOrder is
			// given. Data cells take their positions from mapNames built from the same list, so
			// headers and data line up.
			Row rowExcel = sheet.createRow(startY);
			for (int i = 0; i < columnNames.size(); i++) {
				Cell cellExcel = rowExcel.createCell(startX + i);

				cellExcel.setCellValue(columnNames.get(i));
				cellExcel.setCellStyle(cellStyle);

			}

		}

		// Rows are placed as in insertInfotableInExcelSheet: the header is at startY, and data
		// starts at startY + 1 when headers are on, or at startY otherwise.
		for (int i = 0; i < rowsInfoTable.size(); i++) {

			Set<Map.Entry<String, IPrimitiveType>> cellsInfoTable = rowsInfoTable.get(i).entrySet();
			Row rowExcel;
			if (addColumnsName != null && addColumnsName == true)
				rowExcel = sheet.createRow(startY + 1);

			else
				rowExcel = sheet.createRow(startY);

			startY++;

			Iterator itr = cellsInfoTable.iterator();
			while (itr.hasNext()) {

				Map.Entry pair = (Map.Entry) itr.next();

				int indexColumn = mapNames.get(pair.getKey());
				int indexOffset = startX + indexColumn;

				String infotableAsJSON = ((IPrimitiveType) pair.getValue()).getStringValue();
				createCellAndAddStyle(workbook, rowExcel, infotableAsJSON, indexOffset);

			}
		}

		// The workbook is written over the file only after every row is in memory. The input
		// stream, when one was opened, is closed last.
		FileOutputStream outputStream = new FileOutputStream(filePath);
		workbook.write(outputStream);

		workbook.close();
		outputStream.close();
		if (fInputStream != null) {
			fInputStream.close();
		}
		return true;
	}

	// transform JSON to excel style cell
	public Cell createCellAndAddStyle(XSSFWorkbook workbook, Row rowExcel, String jsonCell, int indexCell) {

		// Creates the cell at indexCell, replacing any cell already there, and fills it from
		// jsonCell. Text that parses as a JSON object is read as an infotable, and only the first
		// element of its rows array is used: the key value gives the text, and other known keys
		// set font and style attributes. Unknown keys are ignored, and a bad value for one key is
		// swallowed so the other keys still apply. A JSON object with an empty rows array leaves
		// the cell blank.
		Cell cell = rowExcel.createCell(indexCell);
		// Built outside the workbook. They join it only when a style is applied below.
		XSSFCellStyle cellStyle = new XSSFCellStyle(workbook.getStylesSource());
		XSSFFont font = new XSSFFont();

		// parse json
		// check if json; a JSON array is no infotable and is kept as text below
		if (isJSONValid(jsonCell) && !jsonCell.trim().startsWith("[")) {
			// isJSONValid also accepts arrays, so the startsWith test is what sends a top-level
			// array such as [1,2] to the plain-text branch. Example:
			// {"rows":[{"value":"5","bold":"true"}]} takes this branch and gives the text 5 in
			// bold.
			try {
				JSONObject infotableAsJSON = new JSONObject(jsonCell);
				// getJSONArray throws JSONException when rows is absent or not an array. The catch
				// below prints the error, and the cell stays blank.
				JSONArray rows = infotableAsJSON.getJSONArray("rows");
				if (rows.length() > 0) {

					// will access only first row as we have only one row in
					// cell infotable
					JSONObject firstRow = (JSONObject) rows.get(0);

					Iterator<String> itr = firstRow.keys();
					while (itr.hasNext()) {

						String key = itr.next();
						// Every value is reduced to its string form, so true and "true", or 12 and
						// "12", are handled the same way by the cases below.
						String value = firstRow.get(key).toString();

						switch (key) {
						case "value":
							try {
								// The value is always stored as a string, so 5 becomes text in the
								// sheet, not a numeric cell.
								cell.setCellValue(value);
							} catch (Exception e) {
							}
							break;
						case "backgroundColor":
							try {
								// The colour name is upper-cased and resolved with
								// IndexedColors.valueOf. An unknown name throws, the exception is
								// swallowed, and the fill stays unset. The solid pattern is what
								// makes the foreground colour show as the cell background.
								cellStyle.setFillForegroundColor(IndexedColors.valueOf(value.toUpperCase()).getIndex());
								cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
							} catch (Exception e) {
							}
							break;
						case "fontColor":
							try {
								// color check
								font.setColor(IndexedColors.valueOf(value.toUpperCase()).getIndex());
							} catch (Exception e) {
							}
							break;
						case "fontSize":
							// Integer.parseInt yields an int, which Java widens to call the
							// setFontHeight overload that takes a double. Text such as 12pt fails
							// to parse, and the size stays at the font default.
							try {
								// must be of type int
								font.setFontHeight(Integer.parseInt(value));
							} catch (Exception e) {
							}
							break;
						case "fontName":
							try {
								font.setFontName(value);
							} catch (Exception e) {
							}
							break;
						case "bold":
							try {
								// Flags can only be switched on. The comparison ignores case, so
								// TRUE counts, while "false" or any other text leaves the font
								// attribute at its default.
								if (value.toLowerCase().equals("true")) {
									font.setBold(true);
								}
							} catch (Exception e) {
							}
							break;
						case "italic":
							try {
								if (value.toLowerCase().equals("true")) {
									font.setItalic(true);
								}
							} catch (Exception e) {
							}
							break;
						case "underLine":
							try {
								if (value.toLowerCase().equals("true")) {
									font.setUnderline(FontUnderline.SINGLE);
								}
							} catch (Exception e) {
							}
							break;
						case "strikeThrough":
							try {
								if (value.toLowerCase().equals("true")) {
									font.setStrikeout(true);
								}
							} catch (Exception e) {
							}
							break;
						case "horizontalAlignment":
							try {
								// HorizontalAlignment.valueOf receives the upper-cased name, so
								// center works as CENTER. A name outside the enum throws and is
								// ignored.
								cellStyle.setAlignment(HorizontalAlignment.valueOf(value.toUpperCase()));
							} catch (Exception e) {
							}
							break;
						case "verticalAlignment":
							try {
								cellStyle.setVerticalAlignment(VerticalAlignment.valueOf(value.toUpperCase()));
							} catch (Exception e) {
							}
							break;
						case "wrapText":
							try {
								if (value.toLowerCase().equals("true")) {
									cellStyle.setWrapText(true);
								}

							} catch (Exception e) {
							}
							break;
						case "rotation":
							try {
								// Short.parseShort accepts integers from -32768 to 32767. Text
								// outside that range or not an integer throws here and is ignored,
								// which leaves the rotation unchanged.
								cellStyle.setRotation(Short.parseShort(value));
							} catch (Exception e) {
							}
							break;

						default:
							break;
						}

					}
					// The font and style are attached only on the JSON path. Plain text cells keep
					// the workbook's default style. An equal font or style already in the workbook
					// is shared, so that many styled cells stay within the workbook's style limit.
					font.registerTo(workbook.getStylesSource(), false);
					// registerTo runs before setFont so that the font already has its workbook
					// index when the style records it. Example: two cells whose JSON both ask for
					// bold text and a red fill build equal fonts and equal styles. The second
					// cell's search finds the style first added for the first cell and reuses it
					// instead of adding another.
					cellStyle.setFont(font);
					// Styles are compared by the XML text of their core XF record, and the first
					// equal style in index order wins. If none matches, the new style is added
					// when setCellStyle applies it.
					String coreXf = cellStyle.getCoreXf().toString();
					for (int i = 0; i < workbook.getNumCellStyles(); i++) {
						if (workbook.getCellStyleAt(i).getCoreXf().toString().equals(coreXf)) {
							cellStyle = workbook.getCellStyleAt(i);
							break;
						}
					}
					cell.setCellStyle(cellStyle);

				}
			}

			catch (JSONException err) {
				// JSON errors are printed to standard output, not to the class logger, and the
				// cell keeps whatever was set before the error.
				System.out.println(err.toString());
			}

		}
		// if not json set only value
		else {
			// Non-JSON input, including numbers and JSON arrays, is stored as a string cell.
			cell.setCellValue(jsonCell);
		}

		// The cell is returned to the caller, but both infotable writers in this class ignore it.
		return cell;

	}

	/**
	 * Tries an object parse first, then an array parse, and returns true if either succeeds.
	 * Example: {"a":1} and [1] both give true, while 42 or plain words give false.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);
		} catch (JSONException ex) {
			try {
				new JSONArray(test);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Creates an empty sheet named sheetName. It creates the workbook file when the file is absent
	 * and replaces a sheet of the same name when there is one. Any failure, including an unknown
	 * repository, is logged at info level and returned as false, and the workbook is closed on
	 * that path if it was opened.
	 */
	@BrilabexServiceDefinition(name = "createSheet", description = "create a new sheet", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean createSheet(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName)
			throws IOException, NullPointerException {

		XSSFWorkbook workbook = null;
		File excel = null;

		try {
			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			// A null lookup result is turned into an exception, so the catch below logs it and
			// returns false instead of failing on getRootPath.
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);
			excel = new File(filePath);

			if (!excel.exists()) {
				try {
					excel.createNewFile();
				} catch (IOException e) {
					System.out.println("Failed to create new file, \n" + e.getMessage());
				}
				workbook = new XSSFWorkbook();
			} else {
				// An existing file is loaded so that its other sheets are carried into the
				// rewrite.
				FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
				workbook = new XSSFWorkbook(fInputStream);
			}

			Sheet sheet = null;
			try {
				// create the sheet
				sheet = workbook.createSheet(sheetName);
			} catch (Exception e) {

				// sheet name already exits => delete sheet
				int sheetIndex = workbook.getSheetIndex(sheetName);
				workbook.removeSheetAt(sheetIndex);
				sheet = workbook.createSheet(sheetName);
			}

			// The file is rewritten even when the sheet already existed, so that sheet ends up
			// empty.
			FileOutputStream outputStream = new FileOutputStream(filePath);
			workbook.write(outputStream);

			workbook.close();
			outputStream.close();
			return true;

		} catch (Exception e) {
			_logger.info("error saving: " + e.getMessage());
			if (workbook != null) {
				workbook.close();
			}
			return false;
		}
	}

	/**
	 * Reads every row of a sheet, the first one included, into an infotable built from the named
	 * data shape. Each cell is converted to the base type of the field at the same position. The
	 * k-th present cell in a row goes to the k-th field, so cells are matched by count and not by
	 * column: a row with no second cell puts its third cell's value into the second field. A row
	 * that fails to convert is logged and left out; other failures are logged, and the infotable
	 * built so far is returned.
	 */
	@BrilabexServiceDefinition(name = "getSheetValues", description = "inserts infotable into an excel sheet", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "INFOTABLE")
	public InfoTable getSheetValues(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "dataShapeName", description = "", baseType = "DATASHAPENAME") String dataShapeName)
			throws Exception {

		InfoTable infotableResult = new InfoTable();
		// CreateInfoTableFromDataShape gives an infotable with the fields of dataShapeName and no
		// rows. The empty InfoTable created above is returned only if this step is never reached.
		InfoTableFunctions infoTableFunctions = new InfoTableFunctions();

		try {
			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			// Infotable dataShape contains field command that keeps the order
			// when i call get going top-down fields are reversed
			infotableResult = infoTableFunctions.CreateInfoTableFromDataShape("Infotable1", dataShapeName);
			ArrayList<String> fieldName = infotableResult.getDataShape().getFields().getNames();
			// Names and definitions are reversed together, so index k in both lists refers to the
			// same field.
			Collections.reverse(fieldName);
			Collection<FieldDefinition> collection = infotableResult.getDataShape().getFields().values();
			ArrayList<FieldDefinition> fieldDefinition = new ArrayList<>(collection);
			Collections.reverse(fieldDefinition);

			File excel = new File(filePath);
			// A missing file is not an error here. The method returns the infotable with the data
			// shape's fields and no rows.
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);
				// getSheetIndex returns -1 for an unknown name. The workbook is closed before the
				// throw, and the outer catch logs the message and returns the infotable with no
				// rows.
				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				// Iterating a Row yields only cells that exist, in column order. A row with more
				// cells than there are fields makes fieldName.get throw IndexOutOfBoundsException,
				// and that row is dropped.
				for (Row row : sheet) {
					try {
						ValueCollection entry = new ValueCollection();
						int index = 0;
						for (Cell cell : row) {

							switch (cell.getCellType()) {
							case STRING:
								entry.put(fieldName.get(index), BaseTypes.ConvertToPrimitive(cell.getStringCellValue(),
										fieldDefinition.get(index).getBaseType()));
								index++;
								break;
							case NUMERIC:
								entry.put(fieldName.get(index), BaseTypes.ConvertToPrimitive(cell.getNumericCellValue(),
										fieldDefinition.get(index).getBaseType()));
								index++;
								break;
							case BOOLEAN:
								entry.put(fieldName.get(index), BaseTypes.ConvertToPrimitive(cell.getBooleanCellValue(),
										fieldDefinition.get(index).getBaseType()));
								index++;
								break;
							// Other cell types go through getStringCellValue. A blank cell gives
							// an empty string, while a formula cell whose cached result is not
							// text throws, and the row is dropped.
							default:
								entry.put(fieldName.get(index), BaseTypes.ConvertToPrimitive(cell.getStringCellValue(),
										fieldDefinition.get(index).getBaseType()));
								index++;
								break;
							}
						}
						// The row is added only after every cell has converted, so a failure
						// partway through skips the whole row.
						infotableResult.addRow(entry);
					} catch (Exception e) {
						_logger.error("error in excel at row number: " + row.getRowNum() + " because: " + e.getMessage());
					}
				}
				workbook.close();
				fInputStream.close();
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			_logger.error("error:" + e.getMessage());
		}

		return infotableResult;
	}

	/**
	 * Reads a sheet into an infotable whose STRING fields are named after the non-blank cells of
	 * row 0. Each later row becomes one infotable row, and each field is read from the column its
	 * header came from, so gaps between cells do not shift values. Numbers are formatted with fmt,
	 * date-formatted numbers are passed on as dates, and formulas are evaluated. Failures are
	 * logged, and the infotable built so far is returned.
	 */
	@BrilabexServiceDefinition(name = "getSheetValuesAsInfotable", description = "inserts infotable into an excel sheet without datashape as input", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "INFOTABLE")
	public InfoTable getSheetValuesAsInfotable(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName)
			throws Exception {

		// Starts with no fields; they are added from the header row below.
		InfoTable infotableResult = new InfoTable();

		try {
			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			List<String> fieldName = new ArrayList<>();
			// the sheet column of each header name
			List<Integer> fieldColumn = new ArrayList<>();

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);
				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				for (int i = 0; i < sheet.getPhysicalNumberOfRows(); i++) {
					Row row = sheet.getRow(i);
					// Rows that were never created come back as null and are skipped. If row 0 is
					// absent, no fields are defined, and each later row adds an empty entry.
					if (row != null) {
						if (i == 0) {
							for (Cell cell : row) {
								// The column index is recorded together with the header name, so
								// later rows are read by column position rather than by cell
								// count.
								fieldColumn.add(cell.getColumnIndex());

								switch (cell.getCellType()) {
								case STRING:
									fieldName.add(cell.getStringCellValue());

									break;
								case NUMERIC:
									// A numeric header becomes text through string concatenation,
									// so 7 turns into 7.0, unlike the fmt formatting used for data
									// cells.
									fieldName.add("" + cell.getNumericCellValue());

									break;
								case BOOLEAN:
									fieldName.add("" + cell.getBooleanCellValue());

									break;
								default:
									fieldName.add("" + cell.getStringCellValue());

									break;

								}
							}

							// trim spaces and remove all empty columns
							for (int k = fieldName.size() - 1; k >= 0; k--) {
								// Removing from the end keeps the earlier indices valid while
								// fieldColumn shrinks, and the stream below drops the same blank
								// names, so both lists stay aligned. Example: headers Id, a blank
								// and Name in columns 0, 1 and 2 leave fieldName [Id, Name] and
								// fieldColumn [0, 2].
								if (fieldName.get(k).trim().isEmpty())
									fieldColumn.remove(k);
							}
							fieldName = fieldName.stream().map(name -> name.trim()).filter(name -> !name.isEmpty())
									.collect(Collectors.toList());

							for (int k = 0; k < fieldName.size(); k++) {
								// Every field is STRING, so all values, numbers and dates
								// included, are converted to string primitives.
								FieldDefinition field = new FieldDefinition(fieldName.get(k), BaseTypes.STRING);
								infotableResult.addField(field);
							}
						}

						else {

							// The definitions are re-read and reversed for each data row. Every
							// field is STRING, so the base type found at position j is STRING
							// whichever field it belongs to.
							Collection<FieldDefinition> collection = infotableResult.getDataShape().getFields().values();
							ArrayList<FieldDefinition> fieldDefinition = new ArrayList<>(collection);
							Collections.reverse(fieldDefinition);

							ValueCollection entry = new ValueCollection();

							for (int j = 0; j < fieldName.size(); j++) {
								// getCell with the recorded column returns null for a cell that
								// was never created, and that case is handled first below.
								Cell cell = row.getCell(fieldColumn.get(j));

								// if row has less elements than the mapped
								// keys, this will cover the case when a row is
								// empty, in this case cell is null and fails on
								// getCelltype
								try {

									if (cell == null) {
										entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive("",
												fieldDefinition.get(j).getBaseType()));

									}

									else {

										switch (cell.getCellType()) {
										case STRING:
											entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive(cell.getStringCellValue(),
													fieldDefinition.get(j).getBaseType()));

											break;
										case NUMERIC:

											// A number in a date-formatted cell is read with
											// getDateCellValue, so the conversion receives a Date
											// rather than the serial number.
											if (DateUtil.isCellDateFormatted(cell)) {
												entry.put(fieldName.get(j),
														BaseTypes.ConvertToPrimitive(cell.getDateCellValue(), fieldDefinition.get(j).getBaseType()));
												break;
											}
											// fmt drops a zero fraction, so 42.0 is stored as 42
											// and 2.5 stays 2.5.
											entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive(fmt(cell.getNumericCellValue()),
													fieldDefinition.get(j).getBaseType()));

											break;
										case BOOLEAN:
											entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive(cell.getBooleanCellValue(),
													fieldDefinition.get(j).getBaseType()));

											break;

										case FORMULA:

											// You could deduce the type using
											// the evaluator based on what's
											// needed
											FormulaEvaluator evaluator = workbook
													.getCreationHelper().createFormulaEvaluator();
											// The evaluator computes the formula, stores the
											// result in the cell and returns the result type. The
											// cell keeps type FORMULA, and the getters below read
											// the stored result. A result of any other type, such
											// as an error, adds nothing for this field.
											switch (evaluator.evaluateFormulaCell(cell)) {
											case STRING:
												entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive(
														cell.getStringCellValue(), fieldDefinition.get(j).getBaseType()));

												break;
											case NUMERIC:

												if (DateUtil.isCellDateFormatted(cell)) {
													entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive(cell.getDateCellValue(),
															fieldDefinition.get(j).getBaseType()));
													break;
												}
												entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive(fmt(cell.getNumericCellValue()),
														fieldDefinition.get(j).getBaseType()));

												break;
											case BOOLEAN:
												entry.put(fieldName.get(j),
														BaseTypes.ConvertToPrimitive(cell.getBooleanCellValue(), fieldDefinition.get(j).getBaseType()));

												break;
											}

											break;

										default:
											// Blank and error cells become empty strings.
											entry.put(fieldName.get(j), BaseTypes.ConvertToPrimitive("", fieldDefinition.get(j).getBaseType()));

											break;

										}
									}
								} catch (Exception e) {
									// A failure in one cell is logged and the loop moves on to the
									// next field. The row is still added, without that field.
									_logger.error("error in excel at row number: " + row.getRowNum() + " because: " + e.getMessage());
								}

							}
							infotableResult.addRow(entry);
						}
					}
				}

				workbook.close();
				fInputStream.close();
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			_logger.error("error:" + e.getMessage());
		}

		return infotableResult;
	}

	/**
	 * Prints a whole-number double without a trailing .0, because casting to long and comparing
	 * detects a zero fraction. Example: 3.0 gives 3, -7.0 gives -7, and 3.25 keeps its fraction
	 * through %s. Values beyond the long range saturate in the cast, fail the comparison, and fall
	 * through to %s.
	 */
	public String fmt(double d) {
		if (d == (long) d)
			return String.format("%d", (long) d);
		else
			return String.format("%s", d);
	}

	/**
	 * Throws IOException unless the canonical form of the path lies under the canonical root. A
	 * separator is appended to the root before the prefix test, so root /data/repo accepts
	 * /data/repo/a.xlsx but rejects /data/repo2/a.xlsx. getCanonicalPath resolves . and ..
	 * segments, so out/../../x.xlsx is judged by where it actually points. Both the raw and the
	 * trimmed path are checked because the services write through the raw form and most of them
	 * read through the trimmed one.
	 */
	private void checkInsideRepository(String rootPath, String filePath) throws IOException {
		String base = new File(rootPath).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		for (String path : new String[] { filePath, filePath.trim() }) {
			if (!new File(path).getCanonicalPath().startsWith(prefix)) {
				throw new IOException("path is outside of the repository: " + path);
			}
		}
	}

	/**
	 * Writes data as a string into one cell of an existing sheet, creating the row and cell when
	 * absent, and rewrites the file. The Double indices are floored, so 2.7 addresses index 2. A
	 * missing repository, file or sheet, or any other failure, is logged and returns false, and
	 * the workbook is closed if it was loaded.
	 */
	@BrilabexServiceDefinition(name = "insertValueInExcelCell", description = "create a new sheet", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean insertValueInExcelCell(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "columnIndex", description = "", baseType = "NUMBER") Double columnIndex,
			@BrilabexServiceParameter(name = "rowIndex", description = "", baseType = "NUMBER") Double rowIndex,
			@BrilabexServiceParameter(name = "data", description = "", baseType = "STRING") String data)
			throws IOException, NullPointerException {

		File excel = null;
		XSSFWorkbook workbook = null;

		try {
			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));

			checkInsideRepository(ft.getRootPath(), filePath);
			excel = new File(filePath);

			if (!excel.exists()) {

				// file doesn't exist
				throw new Exception("excel file doesn't exist at: " + filePath);
			}

			FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
			workbook = new XSSFWorkbook(fInputStream);

			if (workbook.getSheetIndex(sheetName) == -1) {
				workbook.close();
				throw new Exception("sheet name doesn't exist in excel");
			}

			Sheet sheet = workbook.getSheet(sheetName);

			// this won't affect the first row/column as first would be
			// represented as 0 not 1
			Row row = sheet.getRow((int) Math.floor(rowIndex));
			if (row == null) {
				row = sheet.createRow((int) Math.floor(rowIndex));
			}

			Cell cell = row.getCell((int) Math.floor(columnIndex));
			if (cell == null) {
				cell = row.createCell((int) Math.floor(columnIndex));
			}

			// Existing content is replaced, and the stored value is always text, so 12 stays a
			// string cell. The cell keeps its current style.
			cell.setCellValue(data);

			// write values in excel
			FileOutputStream outputStream = new FileOutputStream(filePath);
			workbook.write(outputStream);

			workbook.close();
			fInputStream.close();
			outputStream.close();
			return true;

		} catch (Exception e) {
			_logger.error("error writing in excel: " + e.getMessage());
			if (workbook != null) {
				workbook.close();
			}
			return false;
		}

	}

	/**
	 * Returns the content of one cell as text, with the indices floored as in
	 * insertValueInExcelCell. On any failure it returns the literal ERROR_MESSAGE instead of
	 * throwing. That includes a row or cell that was never created, because the null then fails
	 * when it is used.
	 */
	@BrilabexServiceDefinition(name = "getValueFromExcelCell", description = "get cell value for a specified column and row", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "STRING")
	public String getValueFromExcelCell(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "columnIndex", description = "", baseType = "NUMBER") Double columnIndex,
			@BrilabexServiceParameter(name = "rowIndex", description = "", baseType = "NUMBER") Double rowIndex)
			throws IOException, NullPointerException {

		File excel = null;
		XSSFWorkbook workbook = null;
		String outputData = "ERROR_MESSAGE";
		try {
			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));

			checkInsideRepository(ft.getRootPath(), filePath);
			excel = new File(filePath);

			if (!excel.exists()) {

				// file doesn't exist
				throw new Exception("excel file doesn't exist at: " + filePath);
			}

			FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
			workbook = new XSSFWorkbook(fInputStream);

			if (workbook.getSheetIndex(sheetName) == -1) {
				workbook.close();
				throw new Exception("sheet name doesn't exist in excel");
			}

			Sheet sheet = workbook.getSheet(sheetName);

			Row row = sheet.getRow((int) Math.floor(rowIndex));

			Cell cell = row.getCell((int) Math.floor(columnIndex));
			switch (cell.getCellType()) {

			case STRING:
				outputData = cell.getStringCellValue();

				break;
			case NUMERIC:
				// Numbers use plain concatenation here, not fmt, so 42 comes back as 42.0.
				outputData = "" + cell.getNumericCellValue();

				break;
			case BOOLEAN:
				outputData = "" + cell.getBooleanCellValue();

				break;
			// A blank cell gives an empty string. A formula cell with a non-text result throws,
			// and the method returns ERROR_MESSAGE.
			default:
				outputData = cell.getStringCellValue();

				break;

			}

			workbook.close();
			fInputStream.close();
			return outputData;

		} catch (Exception e) {
			_logger.error("error writing in excel: " + e.getMessage());
			if (workbook != null) {
				workbook.close();
			}
			return outputData;
		}

	}

	/**
	 * Deletes the named sheet and rewrites the file. A missing repository, file or sheet, or any
	 * other failure, is logged at info level and returns false, and on those paths the file is not
	 * rewritten.
	 */
	@BrilabexServiceDefinition(name = "removeSheet", description = "remove a sheet by name", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean removeSheet(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName)
			throws IOException, NullPointerException {

		XSSFWorkbook workbook = null;
		File excel = null;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));

			checkInsideRepository(ft.getRootPath(), filePath);
			excel = new File(filePath);

			if (!excel.exists()) {

				// file doesn't exist
				throw new Exception("file doesn't exist");
			}

			FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
			workbook = new XSSFWorkbook(fInputStream);

			if (workbook.getSheetIndex(sheetName) == -1) {
				workbook.close();
				throw new Exception("sheet name doesn't exist in excel");
			}

			// sheet exists => delete sheet
			int sheetIndex = workbook.getSheetIndex(sheetName);
			// The index comes from the lookup just above, and sheets after it move down by one
			// position.
			workbook.removeSheetAt(sheetIndex);

			FileOutputStream outputStream = new FileOutputStream(filePath);
			workbook.write(outputStream);

			workbook.close();
			outputStream.close();
			return true;

		} catch (Exception e) {
			_logger.info("error saving: " + e.getMessage());
			if (workbook != null) {
				workbook.close();
			}
			return false;
		}
	}

	/**
	 * Renames a sheet and rewrites the file. POI's setSheetName throws for a name that another
	 * sheet already uses or that breaks its naming rules. This method logs that and returns false
	 * before anything is written.
	 */
	@BrilabexServiceDefinition(name = "updateSheetName", description = "update sheet name", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean updateSheetName(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetNameOld", description = "", baseType = "STRING") String sheetNameOld,
			@BrilabexServiceParameter(name = "sheetNameNew", description = "", baseType = "STRING") String sheetNameNew)
			throws IOException, NullPointerException {

		XSSFWorkbook workbook = null;
		File excel = null;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));

			checkInsideRepository(ft.getRootPath(), filePath);
			excel = new File(filePath);

			if (!excel.exists()) {

				// file doesn't exist
				throw new Exception("file doesn't exist");
			}

			FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
			workbook = new XSSFWorkbook(fInputStream);

			if (workbook.getSheetIndex(sheetNameOld) == -1) {
				workbook.close();
				throw new Exception("sheet name doesn't exist in excel");
			}

			// sheet exists => rename sheet
			int sheetIndex = workbook.getSheetIndex(sheetNameOld);
			// Only the name changes; the sheet keeps its position and its content.
			workbook.setSheetName(sheetIndex, sheetNameNew);

			FileOutputStream outputStream = new FileOutputStream(filePath);
			workbook.write(outputStream);

			workbook.close();
			outputStream.close();

			return true;

		} catch (Exception e) {
			_logger.info("error saving: " + e.getMessage());
			if (workbook != null) {
				workbook.close();
			}
			return false;
		}
	}

	// write status and message of each given row into the "Import Status" and
	// "Import Message" columns, adding those columns if missing
	@BrilabexServiceDefinition(name = "insertAllValuesInExcelSheet", description = "inserts all values(status,message) into an excel sheet", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean insertAllValuesInExcelSheet(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "insertedData", description = "", baseType = "INFOTABLE") InfoTable insertedData)
			throws IOException, NullPointerException {

		// physical path of excel
		FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
				RelationshipTypes.BrilabexRelationshipTypes.Thing);
		// The root and excelPath are concatenated with no separator between them, so one of the
		// two must supply it. Example: root /data/repo with excelPath /in/a.xlsx gives
		// /data/repo/in/a.xlsx. Only excelPath has its separators converted.
		String filePath = ft.getRootPath();

		// fix filepath for linux
		excelPath = excelPath.replace("\\", System.getProperty("file.separator"));
		excelPath = excelPath.replace("/", System.getProperty("file.separator"));

		filePath = filePath + excelPath;
		checkInsideRepository(ft.getRootPath(), filePath);

		FileInputStream fInputStream = null;
		FileOutputStream fileOut = null;

		// Nothing from here on is caught. A missing file, a sheet name that getSheet cannot find,
		// or a row number with no sheet row propagates as an exception to the caller.
		fInputStream = new FileInputStream(new File(filePath.trim()));
		XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);
		Sheet sheet = workbook.getSheet(sheetName);
		Row currentRow = null;
		Cell newStatusCell = null;
		Cell newMessageCell = null;
		Cell statusCurrentCell = null;
		Cell messageCurrentCell = null;
		Cell uidCurrentCell = null;
		// One wrap-text, top-aligned style is created per call and shared by every message cell
		// the call writes.
		CellStyle messageColumnStyle = workbook.createCellStyle();

		// The header is the sheet's first physical row, which need not be row 0.
		Row firstRow = sheet.getRow(sheet.getFirstRowNum());
		// Headers are looked up by exact text. A header with different case or extra spaces counts
		// as absent, and a new column is added.
		int messageColumnIndex = findInsertedColumnIndex(firstRow, "Import Message");
		int statusColumnIndex = findInsertedColumnIndex(firstRow, "Import Status");
		int uidColumnIndex = 0;

		messageColumnStyle.setWrapText(true);
		messageColumnStyle.setVerticalAlignment(VerticalAlignment.TOP);

		// New columns go right after the last header cell, and status is added before message.
		// Example: a header whose last cell is in column C has getLastCellNum 3, so Import Status
		// goes to D and Import Message to E.
		if (statusColumnIndex == -1) {
			newStatusCell = firstRow.createCell(firstRow.getLastCellNum());
			newStatusCell.setCellValue("Import Status");
			statusColumnIndex = newStatusCell.getColumnIndex();
		}

		if (messageColumnIndex == -1) {
			newMessageCell = firstRow.createCell(firstRow.getLastCellNum());
			newMessageCell.setCellValue("Import Message");
			messageColumnIndex = newMessageCell.getColumnIndex();
		}

		for (int i = 0; i < insertedData.getLength(); i++) {

			ValueCollection currentData = insertedData.getRow(i);
			// rowIndex is a sheet row number, not an infotable position. getValue returns an
			// Object, and casting an Object to int needs an Integer inside, so any other numeric
			// type throws ClassCastException.
			currentRow = sheet.getRow((int) currentData.getPrimitive("rowIndex").getValue());

			// createCell replaces any existing cell in that column, so earlier status and message
			// text is overwritten. getCell then returns the new cell.
			currentRow.createCell(statusColumnIndex);
			statusCurrentCell = currentRow.getCell(statusColumnIndex);

			currentRow.createCell(messageColumnIndex);
			messageCurrentCell = currentRow.getCell(messageColumnIndex);

			if (uidColumnIndex == -1) {
				uidCurrentCell = currentRow.getCell(uidColumnIndex);
				uidCurrentCell.setCellValue("TO BE ADDED");
			}

			statusCurrentCell.setCellValue(currentData.getStringValue("status"));
			messageCurrentCell.setCellValue(currentData.getStringValue("message"));
			System.out.println(currentData.getStringValue("message"));
			messageCurrentCell.setCellStyle(messageColumnStyle);

		}

		// The output is opened only now, so a failure above leaves the file as it was.
		fileOut = new FileOutputStream(filePath);
		workbook.write(fileOut);
		fInputStream.close();
		fileOut.close();
		workbook.close();

		return true;
	}

	/**
	 * Scans the header row from its first to its last cell for an exact text match and returns the
	 * first matching column. A row with no cells reports -1 for both bounds, so the loop does not
	 * run and -1 is returned. getStringCellValue throws for numeric or boolean header cells, so
	 * the headers searched here must be text or blank.
	 */
	public int findInsertedColumnIndex(Row firstRow, String columnName) {
		Cell currentCell = null;

		for (int i = firstRow.getFirstCellNum(); i < firstRow.getLastCellNum(); i++) {
			currentCell = firstRow.getCell(i);
			if (currentCell != null) {
				if (currentCell.getStringCellValue().equals(columnName)) {
					return i;
				}
			}
		}
		// -1 if the column doesn't exist in file
		return -1;
	}

	// inserts all values for ALL sheets
	@BrilabexServiceDefinition(name = "insertAllValuesInExcelFile", description = "inserts all values(status,message) into an excel file", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public Boolean insertAllValuesInExcelFile(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "insertedData", description = "", baseType = "INFOTABLE") InfoTable insertedData)
			throws IOException, NullPointerException {

		// physical path of excel
		FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
				RelationshipTypes.BrilabexRelationshipTypes.Thing);
		// Each row of insertedData names a sheet in sheetName and carries a nested infotable in
		// data. Those nested rows hold rowIndex, status and message and are written as in
		// insertAllValuesInExcelSheet. The root and excelPath are joined with no separator between
		// them.
		String filePath = ft.getRootPath();

		// fix filepath for linux
		excelPath = excelPath.replace("\\", System.getProperty("file.separator"));
		excelPath = excelPath.replace("/", System.getProperty("file.separator"));
		filePath = filePath + excelPath;
		checkInsideRepository(ft.getRootPath(), filePath);

		FileInputStream fInputStream = null;

		fInputStream = new FileInputStream(new File(filePath));
		XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

		for (int row = 0; row < insertedData.getLength(); row++) {

			ValueCollection sheetData = insertedData.getRow(row);
			// Each sheet is handled in its own try block. An unknown sheet name, an absent row or
			// a bad value ends that sheet's pass silently, and later sheets still run. Changes
			// made before the failure stay in the workbook and are saved by the next successful
			// write.
			try {
				String sheetName = sheetData.getStringValue("sheetName");
				System.out.println(sheetName);
				// The data value must hold an InfoTable. Anything else throws ClassCastException,
				// which is caught for this sheet only.
				InfoTable infotableData = (InfoTable) sheetData.get("data").getValue();

				// loop through object and proceed with insertion

				Sheet sheet = workbook.getSheet(sheetName);
				Row currentRow = null;
				Cell newStatusCell = null;
				Cell newMessageCell = null;
				Cell statusCurrentCell = null;
				Cell messageCurrentCell = null;

				CellStyle messageColumnStyle = workbook.createCellStyle();
				messageColumnStyle.setWrapText(true);
				messageColumnStyle.setVerticalAlignment(VerticalAlignment.TOP);

				// The header search and column creation are repeated for each sheet, since every
				// sheet has its own header row.
				Row firstRow = sheet.getRow(sheet.getFirstRowNum());
				int messageColumnIndex = findInsertedColumnIndex(firstRow, "Import Message");
				int statusColumnIndex = findInsertedColumnIndex(firstRow, "Import Status");

				if (statusColumnIndex == -1) {
					newStatusCell = firstRow.createCell(firstRow.getLastCellNum());
					newStatusCell.setCellValue("Import Status");
					statusColumnIndex = newStatusCell.getColumnIndex();
				}

				if (messageColumnIndex == -1) {
					newMessageCell = firstRow.createCell(firstRow.getLastCellNum());
					newMessageCell.setCellValue("Import Message");
					messageColumnIndex = newMessageCell.getColumnIndex();
				}

				for (int i = 0; i < infotableData.getLength(); i++) {

					ValueCollection currentData = infotableData.getRow(i);
					// rowIndex values are row numbers within this sheet, with the same Integer
					// requirement as in insertAllValuesInExcelSheet.
					currentRow = sheet.getRow((int) currentData.getPrimitive("rowIndex").getValue());

					String status = currentData.getStringValue("status");
					String message = currentData.getStringValue("message");
					currentRow.createCell(statusColumnIndex);
					statusCurrentCell = currentRow.getCell(statusColumnIndex);
					statusCurrentCell.setCellValue(status);

					// An empty message leaves the message cell as it was, so text from an earlier
					// run stays. Status is always overwritten.
					if (!message.equals("")) {
						currentRow.createCell(messageColumnIndex);
						messageCurrentCell = currentRow.getCell(messageColumnIndex);
						messageCurrentCell.setCellValue(message);
					}

				}

				// The whole workbook is written after each sheet, so the file holds every sheet
				// finished so far even if a later one fails.
				try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
					workbook.write(outputStream);
					outputStream.close();
				}

			} catch (Exception e) {
			}
		}

		// The method returns true whenever the loop finishes, even if every sheet failed inside
		// it.
		workbook.close();
		fInputStream.close();
		return true;

	}

	/**
	 * Lists the workbook's sheets in index order as rows of a single STRING field named sheetName.
	 * Errors are logged, and whatever has been built so far is returned.
	 */
	@BrilabexServiceDefinition(name = "getSheetNames", description = "get an infotable with all sheet names", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "INFOTABLE")
	public InfoTable getSheetNames(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath)
			throws Exception {

		InfoTable infotableResult = new InfoTable();

		try {
			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));

			List<String> fieldName = new ArrayList<>();

			checkInsideRepository(ft.getRootPath(), filePath);
			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(new File(filePath.trim()));
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				int sheetCount = workbook.getNumberOfSheets();
				// The field is added only after the workbook has loaded, so a missing file returns
				// an infotable with no fields.
				FieldDefinition field = new FieldDefinition("sheetName", BaseTypes.STRING);
				infotableResult.addField(field);

				for (int i = 0; i < sheetCount; i++) {

					_logger.warn(workbook.getSheetName(i));

					ValueCollection entry = new ValueCollection();
					entry.put("sheetName", BaseTypes.ConvertToPrimitive(workbook.getSheetName(i), BaseTypes.STRING));

					infotableResult.addRow(entry);

				}

				workbook.close();
				fInputStream.close();
			}

		}

		catch (Exception e) {
			e.printStackTrace();
			_logger.error("error:" + e.getMessage());
		}

		return infotableResult;
	}

	/**
	 * Applies a font name and size to one existing cell and rewrites the file. The cell gets a new
	 * style that holds only this font, so earlier formatting such as a fill or an alignment is
	 * replaced by defaults. A null or non-positive fontSize, or a null or empty fontName, leaves
	 * that attribute at the new font's default. Returns false when the file is absent, when the
	 * sheet, row or cell does not exist, or when anything throws.
	 */
	@BrilabexServiceDefinition(name = "setCellFont", description = "set cell font of a cell", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setCellFont(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "", baseType = "INTEGER") Integer rowIndex,

			@BrilabexServiceParameter(name = "columnIndex", description = "", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "fontName", description = "", baseType = "STRING") String fontName,
			@BrilabexServiceParameter(name = "fontSize", description = "", baseType = "INTEGER") Integer fontSize)

			throws Exception {

		boolean result = true;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				// Rows and cells are not created here, so the target must already exist, unlike in
				// insertValueInExcelCell.
				Row row = sheet.getRow(rowIndex);
				if (row == null) {
					workbook.close();
					throw new Exception("rowIndex is out of bound");
				}

				Cell cell = row.getCell(columnIndex);
				if (cell == null) {
					workbook.close();
					throw new Exception("columnIndex is out of bound");
				}

				// Create a CellStyle with the font
				XSSFFont font = workbook.createFont();
				// Each call adds one font and one style to the workbook.
				CellStyle cellStyle = workbook.createCellStyle();

				if (fontSize != null && fontSize > 0)
					font.setFontHeight(fontSize);

				if (fontName != null && !fontName.isEmpty())
					font.setFontName(fontName);

				cellStyle.setFont(font);
				cell.setCellStyle(cellStyle);

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	/**
	 * Sets the font colour of one existing cell through a new style, which replaces the cell's
	 * previous formatting. The name is matched case-insensitively against IndexedColors constant
	 * names. A name with no match, the blank default included, leaves the colour unset instead of
	 * failing. A null fontColor makes toUpperCase throw, and the call returns false.
	 */
	@BrilabexServiceDefinition(name = "setCellFontColor", description = "set cell font color", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setCellFontColor(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "", baseType = "INTEGER") Integer rowIndex,
			@BrilabexServiceParameter(name = "columnIndex", description = "", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "fontColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String fontColor)

			throws Exception {

		boolean result = true;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				Row row = sheet.getRow(rowIndex);
				if (row == null) {
					workbook.close();
					throw new Exception("rowIndex is out of bound");
				}

				Cell cell = row.getCell(columnIndex);
				if (cell == null) {
					workbook.close();
					throw new Exception("columnIndex is out of bound");
				}

				// Create a CellStyle with the font
				XSSFFont font = workbook.createFont();
				CellStyle cellStyle = workbook.createCellStyle();
				// Counting the constants whose name equals the upper-cased input checks that
				// valueOf below will not throw. Example: red matches RED and sets its index, while
				// a made-up name such as reddish matches nothing, and the font keeps its default
				// colour.
				int foundFontColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(fontColor.toUpperCase())).collect(Collectors.toList())
						.size();

				if (foundFontColor > 0)
					font.setColor((IndexedColors.valueOf(fontColor.toUpperCase()).getIndex()));

				cellStyle.setFont(font);
				cell.setCellStyle(cellStyle);

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();

			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	/**
	 * Applies one font flag, chosen by fontStyle, to one existing cell through a new style. Only
	 * that flag is set, and earlier formatting is replaced.
	 */
	@BrilabexServiceDefinition(name = "setCellFontStyle", description = "set cell style such as: bold, italic, underline, strikethrough", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setCellFontStyle(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "", baseType = "INTEGER") Integer rowIndex,
			@BrilabexServiceParameter(name = "columnIndex", description = "", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "fontStyle", description = "allowed values: bold, italic, underLine, strikeThrough", baseType = "STRING") String fontStyle)
			

			throws Exception {

		boolean result = true;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				Row row = sheet.getRow(rowIndex);
				if (row == null) {
					workbook.close();
					throw new Exception("rowIndex is out of bound");
				}

				Cell cell = row.getCell(columnIndex);
				if (cell == null) {
					workbook.close();
					throw new Exception("columnIndex is out of bound");
				}

				// Create a CellStyle with the font
				XSSFFont font = workbook.createFont();
				CellStyle cellStyle = workbook.createCellStyle();

				// Names are matched case-sensitively: underLine works, but underline falls to the
				// default branch and leaves a plain font. A null fontStyle makes the switch throw,
				// and the call returns false.
				switch (fontStyle) {
				case "bold":
					font.setBold(true);
					break;
				case "italic":
					font.setItalic(true);
					break;
				case "underLine":
					font.setUnderline(FontUnderline.SINGLE);
					break;
				case "strikeThrough":
					font.setStrikeout(true);
					break;

				default:
					break;

				}

				cellStyle.setFont(font);
				cell.setCellStyle(cellStyle);

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	/**
	 * Gives one existing cell a solid fill in the named colour through a new style with no font
	 * settings, so earlier font or alignment formatting is dropped. An unknown colour name leaves
	 * the new style without a fill, which clears any fill the cell had.
	 */
	@BrilabexServiceDefinition(name = "setCellBackgroundColor", description = "set background color for cell", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setCellBackgroundColor(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "", baseType = "INTEGER") Integer rowIndex,
			@BrilabexServiceParameter(name = "columnIndex", description = "", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "backgroundColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String backgroundColor)

			throws Exception {

		boolean result = true;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				Row row = sheet.getRow(rowIndex);
				if (row == null) {
					workbook.close();
					throw new Exception("rowIndex is out of bound");
				}

				Cell cell = row.getCell(columnIndex);
				if (cell == null) {
					workbook.close();
					throw new Exception("columnIndex is out of bound");
				}

				// Create a CellStyle with the background color
				CellStyle cellStyle = workbook.createCellStyle();
				int foundBackgroundColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(backgroundColor.toUpperCase()))
						.collect(Collectors.toList()).size();

				if (foundBackgroundColor > 0) {
					cellStyle.setFillForegroundColor(IndexedColors.valueOf(backgroundColor.toUpperCase()).getIndex());
					// The SOLID_FOREGROUND pattern makes the foreground colour paint the whole
					// cell.
					cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				}

				cell.setCellStyle(cellStyle);

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	/**
	 * Builds one style from all the font, fill, alignment, wrap and rotation options and sets it
	 * on the single cell at rowIndex and columnIndex. Each option applies only when it is given
	 * and, for names, only when it matches an enum constant after upper-casing; otherwise the
	 * default stays. The cell's previous style is replaced as a whole.
	 */
	@BrilabexServiceDefinition(name = "setCellStylesAll", description = "set cell multiple styles", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setCellStylesAll(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "start from row", baseType = "INTEGER", aspects = { "defaultValue:0" }) Integer rowIndex,

			@BrilabexServiceParameter(name = "columnIndex", description = "start from column", baseType = "INTEGER", aspects = { "defaultValue:0" }) Integer columnIndex,

			@BrilabexServiceParameter(name = "fontName", description = "", baseType = "STRING", aspects = "defaultValue: ") String fontName,

			@BrilabexServiceParameter(name = "fontSize", description = "", baseType = "INTEGER") Integer fontSize,
			@BrilabexServiceParameter(name = "fontColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String fontColor,
			@BrilabexServiceParameter(name = "backgroundColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String backgroundColor,
			@BrilabexServiceParameter(name = "horizontalAlignment", description = descriptionHorizontalAlignment, baseType = "STRING", aspects = "defaultValue: ") String horizontalAlignment,

			@BrilabexServiceParameter(name = "verticalAlignment", description = descriptionVerticalAlignment, baseType = "STRING", aspects = "defaultValue: ") String verticalAlignment,

			@BrilabexServiceParameter(name = "rotation", description = "it takes values between 0-360 degrees", baseType = "INTEGER", aspects = { "defaultValue:0" }) Integer rotation,

			@BrilabexServiceParameter(name = "wrapText", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean wrapText,

			@BrilabexServiceParameter(name = "bold", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean bold,

			@BrilabexServiceParameter(name = "italic", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean italic,

			@BrilabexServiceParameter(name = "underLine", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean underLine,

			@BrilabexServiceParameter(name = "strikeThrough", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean strikeThrough)

			throws Exception {

		boolean result = true;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				Row row = sheet.getRow(rowIndex);
				if (row == null) {
					workbook.close();
					throw new Exception("rowIndex is out of bound");
				}

				Cell cell = row.getCell(columnIndex);
				if (cell == null) {
					workbook.close();
					throw new Exception("columnIndex is out of bound");
				}

				// Create a CellStyle with the font
				XSSFFont font = workbook.createFont();
				CellStyle cellStyle = workbook.createCellStyle();

				// All four name checks run before anything is applied. Each needs a non-null
				// string, because a null makes toUpperCase throw and the call return false.
				int foundBackgroundColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(backgroundColor.toUpperCase()))
						.collect(Collectors.toList()).size();

				int foundFontColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(fontColor.toUpperCase())).collect(Collectors.toList())
						.size();

				int foundHorizontalAlignment = Arrays.stream(HorizontalAlignment.values())
						.filter(elem -> elem.toString().equals(horizontalAlignment.toUpperCase()))
						.collect(Collectors.toList()).size();
				int foundVerticalAlignment = Arrays.stream(VerticalAlignment.values())
						.filter(elem -> elem.toString().equals(verticalAlignment.toUpperCase()))
						.collect(Collectors.toList()).size();

				if (fontSize != null && fontSize > 0)
					font.setFontHeight(fontSize);

				if (fontName != null && !fontName.isEmpty())
					font.setFontName(fontName);

				if (foundFontColor > 0)
					font.setColor((IndexedColors.valueOf(fontColor.toUpperCase()).getIndex()));

				// Bold, italic and strike-through follow the Boolean in both directions, while
				// underline can only be switched on.
				if (bold != null)
					font.setBold(bold);

				if (italic != null)
					font.setItalic(italic);

				if (underLine != null && underLine)
					font.setUnderline(FontUnderline.SINGLE);

				if (strikeThrough != null)
					font.setStrikeout(strikeThrough);

				cellStyle.setFont(font);

				if (foundHorizontalAlignment > 0)
					cellStyle.setAlignment(HorizontalAlignment.valueOf(horizontalAlignment.toUpperCase()));

				if (foundVerticalAlignment > 0)
					cellStyle.setVerticalAlignment(VerticalAlignment.valueOf(verticalAlignment.toUpperCase()));

				if (foundBackgroundColor > 0) {
					cellStyle.setFillForegroundColor(IndexedColors.valueOf(backgroundColor.toUpperCase()).getIndex());
					cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				}

				if (wrapText != null)
					cellStyle.setWrapText(wrapText);

				// rotation is unboxed here, so a null makes the call return false. Values outside
				// 0 to 360 are skipped. Inside that range the Integer becomes a short through its
				// text form, so 45 becomes (short) 45.
				if (rotation >= 0 && rotation <= 360)
					cellStyle.setRotation(Short.parseShort(rotation.toString()));

				cell.setCellStyle(cellStyle);

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	/**
	 * Takes the same style options as setCellStylesAll, but builds one style object and sets it on
	 * every cell of a block. The block starts at rowIndex and columnIndex and spans rowLimit rows
	 * and columnLimit columns, clipped to the sheet's physical row count and to each row's
	 * physical cell count. Because all the cells share one style, the workbook gains a single
	 * style however large the block is.
	 */
	@BrilabexServiceDefinition(name = "setCellsStylesAll", description = "set cells multiple styles", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setCellsStylesAll(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "start from row", baseType = "INTEGER", aspects = { "defaultValue:0" }) Integer rowIndex,
			@BrilabexServiceParameter(name = "columnIndex", description = "start from column", baseType = "INTEGER", aspects = { "defaultValue:0" }) Integer columnIndex,
			@BrilabexServiceParameter(name = "rowLimit", description = "rowLimit = rowIndex + rowLimit", baseType = "INTEGER", aspects = { "defaultValue:9999999" }) Integer rowLimit,
			@BrilabexServiceParameter(name = "columnLimit", description = "columnLimit = columnIndex + columnLimit", baseType = "INTEGER", aspects = { "defaultValue:9999999" }) Integer columnLimit,
			@BrilabexServiceParameter(name = "fontName", description = "", baseType = "STRING", aspects = "defaultValue: ") String fontName,
			@BrilabexServiceParameter(name = "fontSize", description = "", baseType = "INTEGER") Integer fontSize,
			@BrilabexServiceParameter(name = "fontColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String fontColor,
			@BrilabexServiceParameter(name = "backgroundColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String backgroundColor,
			@BrilabexServiceParameter(name = "horizontalAlignment", description = descriptionHorizontalAlignment, baseType = "STRING", aspects = "defaultValue: ") String horizontalAlignment,

			@BrilabexServiceParameter(name = "verticalAlignment", description = descriptionVerticalAlignment, baseType = "STRING", aspects = "defaultValue: ") String verticalAlignment,

			@BrilabexServiceParameter(name = "rotation", description = "it takes values between 0-360 degrees", baseType = "INTEGER", aspects = { "defaultValue:0" }) Integer rotation,

			@BrilabexServiceParameter(name = "wrapText", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean wrapText,

			@BrilabexServiceParameter(name = "bold", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean bold,

			@BrilabexServiceParameter(name = "italic", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean italic,

			@BrilabexServiceParameter(name = "underLine", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean underLine,

			@BrilabexServiceParameter(name = "strikeThrough", description = "", baseType = "BOOLEAN", aspects = "defaultValue: false") Boolean strikeThrough)

			throws Exception {

		boolean result = true;

		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				Sheet sheet = workbook.getSheet(sheetName);
				// Create a CellStyle with the font
				XSSFFont font = workbook.createFont();
				// One font and one style are created for the whole block, before any cell is
				// visited.
				CellStyle cellStyle = workbook.createCellStyle();

				int foundBackgroundColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(backgroundColor.toUpperCase()))
						.collect(Collectors.toList()).size();

				int foundFontColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(fontColor.toUpperCase())).collect(Collectors.toList())
						.size();

				int foundHorizontalAlignment = Arrays.stream(HorizontalAlignment.values())
						.filter(elem -> elem.toString().equals(horizontalAlignment.toUpperCase()))
						.collect(Collectors.toList()).size();
				int foundVerticalAlignment = Arrays.stream(VerticalAlignment.values())
						.filter(elem -> elem.toString().equals(verticalAlignment.toUpperCase()))
						.collect(Collectors.toList()).size();

				if (fontSize != null && fontSize > 0)
					font.setFontHeight(fontSize);

				if (fontName != null && !fontName.isEmpty())
					font.setFontName(fontName);

				if (foundFontColor > 0)
					font.setColor((IndexedColors.valueOf(fontColor.toUpperCase()).getIndex()));

				if (bold != null)
					font.setBold(bold);

				if (italic != null)
					font.setItalic(italic);

				if (underLine != null && underLine)
					font.setUnderline(FontUnderline.SINGLE);

				if (strikeThrough != null)
					font.setStrikeout(strikeThrough);

				cellStyle.setFont(font);

				if (foundHorizontalAlignment > 0)
					cellStyle.setAlignment(HorizontalAlignment.valueOf(horizontalAlignment.toUpperCase()));

				if (foundVerticalAlignment > 0)
					cellStyle.setVerticalAlignment(VerticalAlignment.valueOf(verticalAlignment.toUpperCase()));

				if (foundBackgroundColor > 0) {
					cellStyle.setFillForegroundColor(IndexedColors.valueOf(backgroundColor.toUpperCase()).getIndex());
					cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				}

				if (wrapText != null)
					cellStyle.setWrapText(wrapText);

				if (rotation >= 0 && rotation <= 360)
					cellStyle.setRotation(Short.parseShort(rotation.toString()));

				// get length of rows
				int lengthRows = sheet.getPhysicalNumberOfRows();
				// rowLimit becomes an exclusive end row. Example: rowIndex 2 and rowLimit 3 on a
				// sheet with 10 physical rows give rows 2, 3 and 4; with the default 9999999, the
				// sheet's row count is the bound.
				rowLimit = rowLimit + rowIndex;

				for (int i = rowIndex; i < Math.min(rowLimit, lengthRows); i++) {
					Row row = sheet.getRow(i);
					// get length of each row, rows must not have same length
					int lengthCells = row.getPhysicalNumberOfCells();
					// Columns are clipped per row in the same way, so rows of different lengths
					// are each cut at their own end. Example: columnIndex 1 and columnLimit 2 on a
					// row of 2 cells style only column 1.
					for (int j = columnIndex; j < Math.min(columnIndex + columnLimit, lengthCells); j++) {
						Cell cell = row.getCell(j);
						// Logs each cell's previous style at warn level before replacing it.
						_logger.warn(cell.getCellStyle().toString());
						cell.setCellStyle(cellStyle);
					}
				}

				// Any exception in the block, such as an absent row or cell, skips this write, and
				// the file on disk is left as it was.
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	/***************************
	 * Rows
	 ***************************/

	@BrilabexServiceDefinition(name = "setRowsFont", description = "set font name and font size for rows", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setRowsFont(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "starting from index", baseType = "INTEGER") Integer rowIndex,
			@BrilabexServiceParameter(name = "rowLimit", description = "rowLimit = rowIndex + rowLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer rowLimit,
			@BrilabexServiceParameter(name = "fontName", description = "", baseType = "STRING") String fontName,
			@BrilabexServiceParameter(name = "fontSize", description = "", baseType = "INTEGER") Integer fontSize)

			throws Exception {

		// setRowsFont styles every cell of rows rowIndex through rowIndex + rowLimit - 1 with one
		// style holding the given font name and size. With the default rowLimit of 1, that is only
		// the row at rowIndex. fontSize is applied without a check, so it must be given; a null
		// throws on unboxing, and the call returns false.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				Sheet sheet = workbook.getSheet(sheetName);

				// Create a CellStyle with the font
				CellStyle cellStyle = workbook.createCellStyle();
				XSSFFont font = workbook.createFont();

				font.setFontHeight(fontSize);
				font.setFontName(fontName);
				cellStyle.setFont(font);

				// The range is not clipped to the sheet's size. A row in the range that was never
				// created is null, the next call throws, and the catch returns false without
				// writing.
				for (int i = rowIndex; i < rowIndex + rowLimit; i++) {
					Row row = sheet.getRow(i);
					// get length of each row, rows must not have same length
					int lengthCells = row.getPhysicalNumberOfCells();
					// Cells are visited by position, from 0 to the row's physical cell count minus
					// one, and all of them get the same style.
					for (int j = 0; j < lengthCells; j++) {
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);
					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	@BrilabexServiceDefinition(name = "setRowsFontColor", description = "set font color for rows", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setRowsFontColor(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "starting from index", baseType = "INTEGER") Integer rowIndex,
			@BrilabexServiceParameter(name = "rowLimit", description = "rowLimit = rowIndex + rowLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer rowLimit,
			@BrilabexServiceParameter(name = "fontColor", description = descriptionColors, baseType = "STRING") String fontColor)

			throws Exception {

		// setRowsFontColor colours the font of every cell in the row range through one shared
		// style. The colour name goes straight to IndexedColors.valueOf, so an unknown name throws
		// and the call returns false with nothing written, whereas the cell and column colour
		// services skip unknown names.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				Sheet sheet = workbook.getSheet(sheetName);

				// Create a CellStyle with the font
				CellStyle cellStyle = workbook.createCellStyle();
				XSSFFont font = workbook.createFont();

				// Upper-casing lets red resolve to RED. A null fontColor throws here, and the call
				// returns false.
				font.setColor(IndexedColors.valueOf(fontColor.toUpperCase()).getIndex());
				cellStyle.setFont(font);

				for (int i = rowIndex; i < rowIndex + rowLimit; i++) {
					Row row = sheet.getRow(i);
					// get length of each row, rows must not have same length
					int lengthCells = row.getPhysicalNumberOfCells();
					for (int j = 0; j < lengthCells; j++) {
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);
					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	@BrilabexServiceDefinition(name = "setRowsFontStyle", description = "set font color for rows", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setRowsFontStyle(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "starting from index", baseType = "INTEGER") Integer rowIndex,
			@BrilabexServiceParameter(name = "rowLimit", description = "rowLimit = rowIndex + rowLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer rowLimit,
			@BrilabexServiceParameter(name = "fontStyle", description = "allowed values: bold, italic, underLine, strikeThrough", baseType = "STRING") String fontStyle)

			throws Exception {

		// setRowsFontStyle sets one flag, named by fontStyle, on a new font shared by every cell
		// in the row range. Names are matched case-sensitively, and an unknown name leaves a plain
		// font that still replaces the cells' styles.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				Sheet sheet = workbook.getSheet(sheetName);

				// Create a CellStyle with the font
				CellStyle cellStyle = workbook.createCellStyle();
				XSSFFont font = workbook.createFont();

				// A null fontStyle makes this switch throw, and the call returns false before any
				// cell changes.
				switch (fontStyle) {
				case "bold":
					font.setBold(true);
					break;
				case "italic":
					font.setItalic(true);
					break;
				case "underLine":
					font.setUnderline(FontUnderline.SINGLE);
					break;
				case "strikeThrough":
					font.setStrikeout(true);
					break;

				default:
					break;

				}

				cellStyle.setFont(font);

				for (int i = rowIndex; i < rowIndex + rowLimit; i++) {
					Row row = sheet.getRow(i);
					// get length of each row, rows must not have same length
					int lengthCells = row.getPhysicalNumberOfCells();
					for (int j = 0; j < lengthCells; j++) {
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);
					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	@BrilabexServiceDefinition(name = "setRowsBackgroundColor", description = "set background color for rows", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setRowsBackgroundColor(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "rowIndex", description = "starting from index", baseType = "INTEGER") Integer rowIndex,
			@BrilabexServiceParameter(name = "rowLimit", description = "rowLimit = rowIndex + rowLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer rowLimit,
			@BrilabexServiceParameter(name = "backgroundColor", description = descriptionColors, baseType = "STRING") String backgroundColor)

			throws Exception {

		// setRowsBackgroundColor fills every cell in the row range with one solid-colour style.
		// The colour name is resolved directly, so an unknown name makes the call return false
		// before any cell changes.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (rowIndex == null) {
					workbook.close();
					throw new Exception("rowIndex is undefined");
				}
				Sheet sheet = workbook.getSheet(sheetName);

				// Create a CellStyle with the background color
				CellStyle cellStyle = workbook.createCellStyle();

				// This is the step that throws IllegalArgumentException for an unknown name. The
				// catch turns that into a false result, and the file is not written.
				cellStyle.setFillForegroundColor(IndexedColors.valueOf(backgroundColor.toUpperCase()).getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

				for (int i = rowIndex; i < rowIndex + rowLimit; i++) {
					Row row = sheet.getRow(i);
					// get length of each row, rows must not have same length
					int lengthCells = row.getPhysicalNumberOfCells();
					for (int j = 0; j < lengthCells; j++) {
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);
					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	/***************************
	 * Columns
	 ***************************/

	@BrilabexServiceDefinition(name = "setColumnsFont", description = "set font name and font size for columns", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setColumnsFont(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "columnIndex", description = "starting from index", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "columnLimit", description = "columnLimit = columnIndex + columnLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer columnLimit,
			@BrilabexServiceParameter(name = "fontName", description = "", baseType = "STRING") String fontName,
			@BrilabexServiceParameter(name = "fontSize", description = "", baseType = "INTEGER") Integer fontSize)

			throws Exception {

		// setColumnsFont applies one style holding the font name and size to columns columnIndex
		// through columnIndex + columnLimit - 1, in every row from 0 up to the sheet's physical
		// row count. fontSize must be given, because it is unboxed for setFontHeight.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}
				Sheet sheet = workbook.getSheet(sheetName);

				// Create a CellStyle with the font
				CellStyle cellStyle = workbook.createCellStyle();
				XSSFFont font = workbook.createFont();

				font.setFontHeight(fontSize);
				font.setFontName(fontName);
				cellStyle.setFont(font);

				// get length of rows
				int lengthRows = sheet.getPhysicalNumberOfRows();

				for (int i = 0; i < lengthRows; i++) {
					Row row = sheet.getRow(i);

					// set the selected cells for each row
					for (int j = columnIndex; j < columnIndex + columnLimit; j++) {
						// Each row needs a cell at every column in the range. getCell returns null
						// for one that was never created, the next call throws, and the call
						// returns false before writing.
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);

					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	@BrilabexServiceDefinition(name = "setColumnsFontColor", description = "set font color for columns", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setColumnsFontColor(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "columnIndex", description = "starting from index", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "columnLimit", description = "columnLimit = columnIndex + columnLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer columnLimit,
			@BrilabexServiceParameter(name = "fontColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String fontColor)

			throws Exception {

		// setColumnsFontColor checks the colour name against IndexedColors first. An unknown name
		// gives a plain font, which still replaces the styles of every cell in the column range.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}
				// A null fontColor makes toUpperCase throw inside the filter, and the call returns
				// false with the file unchanged.
				int foundFontColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(fontColor.toUpperCase())).collect(Collectors.toList())
						.size();

				Sheet sheet = workbook.getSheet(sheetName);

				// Create a CellStyle with the font
				CellStyle cellStyle = workbook.createCellStyle();
				XSSFFont font = workbook.createFont();

				if (foundFontColor > 0)
					font.setColor((IndexedColors.valueOf(fontColor.toUpperCase()).getIndex()));

				cellStyle.setFont(font);

				// get length of rows
				int lengthRows = sheet.getPhysicalNumberOfRows();

				// Example: columnIndex 2 and columnLimit 3 style columns 2, 3 and 4, that is C to
				// E, in every row from 0 up to the physical row count.
				for (int i = 0; i < lengthRows; i++) {
					Row row = sheet.getRow(i);

					// set the selected cells for each row
					for (int j = columnIndex; j < columnIndex + columnLimit; j++) {
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);

					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	@BrilabexServiceDefinition(name = "setColumnsFontStyle", description = "set font color for columns", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setColumnsFontStyle(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "columnIndex", description = "starting from index", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "columnLimit", description = "columnLimit = columnIndex + columnLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer columnLimit,
			@BrilabexServiceParameter(name = "fontStyle", description = "allowed values: bold, italic, underLine, strikeThrough", baseType = "STRING") String fontStyle)

			throws Exception {

		// setColumnsFontStyle sets one flag from fontStyle, matched case-sensitively, on a font
		// shared by every cell in the column range.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				Sheet sheet = workbook.getSheet(sheetName);

				// Create a CellStyle with the font
				CellStyle cellStyle = workbook.createCellStyle();
				XSSFFont font = workbook.createFont();

				// A null fontStyle makes this switch throw, and the call returns false. An unknown
				// name leaves a plain font.
				switch (fontStyle) {
				case "bold":
					font.setBold(true);
					break;
				case "italic":
					font.setItalic(true);
					break;
				case "underLine":
					font.setUnderline(FontUnderline.SINGLE);
					break;
				case "strikeThrough":
					font.setStrikeout(true);
					break;
				default:
					break;

				}

				cellStyle.setFont(font);

				// get length of rows
				int lengthRows = sheet.getPhysicalNumberOfRows();

				for (int i = 0; i < lengthRows; i++) {
					Row row = sheet.getRow(i);

					// set the selected cells for each row
					for (int j = columnIndex; j < columnIndex + columnLimit; j++) {
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);

					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

	@BrilabexServiceDefinition(name = "setColumnsBackgroundColor", description = "set background color for columns", category = "", isAllowOverride = false, aspects = {
			"isAsync:false" })
	@BrilabexServiceResult(name = "Result", description = "", baseType = "BOOLEAN")
	public boolean setColumnsBackgroundColor(

			@BrilabexServiceParameter(name = "repo", description = "", baseType = "STRING") String repo,
			@BrilabexServiceParameter(name = "excelPath", description = "", baseType = "STRING") String excelPath,
			@BrilabexServiceParameter(name = "sheetName", description = "", baseType = "STRING") String sheetName,
			@BrilabexServiceParameter(name = "columnIndex", description = "starting from index", baseType = "INTEGER") Integer columnIndex,
			@BrilabexServiceParameter(name = "columnLimit", description = "columnLimit = columnIndex + columnLimit", baseType = "INTEGER", aspects = {
					"defaultValue:1" }) Integer columnLimit,
			@BrilabexServiceParameter(name = "backgroundColor", description = descriptionColors, baseType = "STRING", aspects = "defaultValue: ") String backgroundColor)

			throws Exception {

		// setColumnsBackgroundColor gives every cell in the column range one solid fill. An
		// unknown colour name leaves the style without a fill, which clears existing fills and
		// other formatting in that range.
		boolean result = true;
		try {

			FileRepositoryThing ft = (FileRepositoryThing) EntityUtilities.findEntity(repo,
					RelationshipTypes.BrilabexRelationshipTypes.Thing);
			if (ft == null) {
				throw new Exception("excel file with path: " + excelPath + " doesn't exist in repository: " + repo);
			}

			String filePath = ft.getRootPath();
			filePath = filePath + "\\" + excelPath;
			filePath = filePath.replace("\\", System.getProperty("file.separator"));
			filePath = filePath.replace("/", System.getProperty("file.separator"));
			checkInsideRepository(ft.getRootPath(), filePath);

			File excel = new File(filePath);
			if (excel.exists()) {

				FileInputStream fInputStream = new FileInputStream(filePath.trim());
				XSSFWorkbook workbook = new XSSFWorkbook(fInputStream);

				if (workbook.getSheetIndex(sheetName) == -1) {
					workbook.close();
					throw new Exception("sheet name doesn't exist in excel");
				}

				if (columnIndex == null) {
					workbook.close();
					throw new Exception("columnIndex is undefined");
				}

				// The name check comes before any style is built, and valueOf runs below only when
				// it found a match.
				int foundBackgroundColor = Arrays.stream(IndexedColors.values())
						.filter(elem -> elem.toString().equals(backgroundColor.toUpperCase()))
						.collect(Collectors.toList()).size();

				Sheet sheet = workbook.getSheet(sheetName);
				// Create a CellStyle with the background color
				CellStyle cellStyle = workbook.createCellStyle();

				if (foundBackgroundColor > 0) {
					cellStyle.setFillForegroundColor(IndexedColors.valueOf(backgroundColor.toUpperCase()).getIndex());
					cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
				}

				// get length of rows
				int lengthRows = sheet.getPhysicalNumberOfRows();

				for (int i = 0; i < lengthRows; i++) {
					Row row = sheet.getRow(i);

					// set the selected cells for each row
					for (int j = columnIndex; j < columnIndex + columnLimit; j++) {
						Cell cell = row.getCell(j);
						cell.setCellStyle(cellStyle);

					}
				}

				// write in excel
				FileOutputStream outputStream = new FileOutputStream(filePath);
				// The file is rewritten only after every cell in the column range has been styled,
				// and the input stream is closed last.
				workbook.write(outputStream);

				workbook.close();
				outputStream.close();
				if (fInputStream != null)
					fInputStream.close();
			} else
				result = false;

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			_logger.error("error: " + e.getMessage());
			return false;
		}

	}

}
