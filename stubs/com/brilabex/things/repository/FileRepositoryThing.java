// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.things.repository;

import com.brilabex.things.Thing;

// a file repository: a folder on disk that services read and write in
public class FileRepositoryThing extends Thing {
	private final String rootPath;

	public FileRepositoryThing(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getRootPath() {
		return rootPath;
	}
}
