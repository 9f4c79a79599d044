// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.system;

// the context the host hands to a thing when it initialises it
public class ContextType {
}
