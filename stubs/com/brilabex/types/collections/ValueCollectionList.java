// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.types.collections;

import java.util.ArrayList;

// the rows of an infotable
public class ValueCollectionList extends ArrayList<ValueCollection> {
}
