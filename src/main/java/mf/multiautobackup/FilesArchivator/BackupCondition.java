/*
 * Decides whether a backup may run: it can require at least one online player and, when size
 * tracking is on, a change in the target's total size since the last recorded backup. The
 * archivator checks these before packing and records the size when it packs.
 */
package mf.multiautobackup.FilesArchivator;

import mf.multiautobackup.BackupManager;
import mf.multiautobackup.MultiAutoBackup;

import org.bukkit.Bukkit;

public class BackupCondition {
	private MultiAutoBackup plugin = MultiAutoBackup.getPlugin(MultiAutoBackup.class);
	private BackupManager manager = plugin.getBackupManager();
	
	private FileArchivator arch = null;
	
	private boolean BackupOnSizeChange = false;
	private boolean WhenHavePlayers = false;
	/**
	 * Starts at 0, so the first size check passes unless the target is empty.
	 */
	private Long lastSize = 0L;
	
	public BackupCondition(boolean BackupOnSizeChange, boolean WhenHavePlayers, FileArchivator archivator) {
		this.BackupOnSizeChange = BackupOnSizeChange;
		this.WhenHavePlayers = WhenHavePlayers;
		arch = archivator;
	}
	
	public boolean isWhenHavePlayers() {
		return WhenHavePlayers;
	}

	public boolean isBackupOnSizeChange() {
		return BackupOnSizeChange;
	}
	
	public void setLastSize(Long size) {
		lastSize = size;
	}
	
	public boolean checkConditions(FileArchivator archivator) {
		if(Bukkit.getServer().getOnlinePlayers().isEmpty() && WhenHavePlayers)return false;
		if(BackupOnSizeChange && lastSize == FileArchivator.getSize(archivator.getFile()))return false;
		return true;
	}
}
