package mf.multiautobackup.utils;

public enum ArchiveType {
	ZIP(".zip"),
	GZIP(".tar.gz");
	
	private String syntax;
	ArchiveType(String syntax){
		this.syntax = syntax;
	}
	public String getSyntax() {
		return syntax;
	}
}
