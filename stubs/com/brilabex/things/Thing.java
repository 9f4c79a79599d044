// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.things;

import com.brilabex.system.ContextType;

// base of every thing the host loads
public class Thing {

	// the stand-in host keeps no state per thing, so there is nothing to set up
	public void initializeThing(ContextType contextType) throws Exception {
	}
}
