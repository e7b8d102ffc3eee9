/*
 * Holds the triggers for one archivator's backups: at server start, at server stop, and on a
 * repeating interval in minutes, where 0 or less turns the interval off.
 * FileArchivator.sortToArrays reads these to register itself with the backup manager.
 */
package mf.multiautobackup.FilesArchivator;

import mf.multiautobackup.MultiAutoBackup;

public class BackupReason {
	private MultiAutoBackup plugin = MultiAutoBackup.getPlugin(MultiAutoBackup.class);
	
	private boolean onStartingServer = false;
	private boolean onStoppingServer = false;
	private int onEveryXminutes = 0;
	private FileArchivator archive = null;
	
	
	public BackupReason(boolean onStartingServer, boolean onStoppingServer, int onEveryXminutes, FileArchivator archive) {
		this.onStartingServer = onStartingServer;
		this.onStoppingServer = onStoppingServer;
		this.onEveryXminutes = onEveryXminutes;
		this.archive = archive;
	}


	public boolean isOnStartingServer() {
		return onStartingServer;
	}

	public boolean isOnStoppingServer() {
		return onStoppingServer;
	}

	public int getOnEveryXminutes() {
		return onEveryXminutes;
	}
	
	public FileArchivator getArchive() {
		return archive;
	}
}
