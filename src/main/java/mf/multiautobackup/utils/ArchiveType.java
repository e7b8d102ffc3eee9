package mf.multiautobackup.utils;

/**
 * Each type carries the extension for its archives, leading dot included.
 */
public enum ArchiveType {
	ZIP(".zip"),
	GZIP(".tar.gz");
	
	private String extension;
	ArchiveType(String extension){
		this.extension = extension;
	}
	public String getExtension() {
		return extension;
	}
}
