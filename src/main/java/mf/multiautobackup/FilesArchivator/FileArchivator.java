/*
 * Backs up one file or folder into its own folder under the plugin's backup directory, named by
 * the ID. sortToArrays registers the instance with the backup manager for start and stop backups
 * and starts a repeating timer for interval backups. Each path ends in ArchiveFile, which checks
 * the BackupCondition unless told to skip it and then packs the target into a new ZIP archive.
 */
package mf.multiautobackup.FilesArchivator;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import mf.multiautobackup.MultiAutoBackup;
import mf.multiautobackup.utils.ArchiveType;

import org.zeroturnaround.zip.ZipException;
import org.zeroturnaround.zip.ZipUtil;

public class FileArchivator {
	private MultiAutoBackup plugin = MultiAutoBackup.getPlugin(MultiAutoBackup.class);
	
	private String ID;
	private ArchiveType type;
	private File file;
	private File Archivedir;
	private BackupReason reason;
	private BackupCondition condition;
	
	public FileArchivator(String id, ArchiveType type, File file, BackupReason reason, BackupCondition condition) {
		ID = id;
		this.type = type;
		this.file = file;
		this.reason = reason;
		this.condition = condition;
		Archivedir = new File(plugin.getFileManager().getBackupFilesPack() + File.separator + ID);
	}
	
	public String getID() {
		return ID;
	}
	public ArchiveType getType() {
		return type;
	}
	public BackupReason getReason() {
		return reason;
	}
	public File getArchivedir() {
		return Archivedir;
	}
	public File getFile() {
		return file;
	}
	// The size of the file, or of all the files in the folder
	public static long getSize(File file) {
		// listFiles gives null for a plain file, so recursion stops there with its length; folders
		// sum their children, so an empty folder gives 0.
		File[] files = file.listFiles();
		if(files == null)return file.length();
		long size = 0;
		for(File f : files)size += getSize(f);
		return size;
	}
	
	public void sortToArrays() {
		if(reason.isOnStartingServer())plugin.getBackupManager().addOnStarting(this);
		if(reason.isOnStoppingServer())plugin.getBackupManager().addOnStopping(this);
		if(reason.getOnEveryXminutes() > 0) {
			// Delay equals period, so the first interval backup runs one full interval after
			// registration; 15 minutes gives 900000 ms, computed in long.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run(){
					try {
						ArchiveFile(true);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ZipException e) {
						e.printStackTrace();
					}
				}
				
			}
				, reason.getOnEveryXminutes() * 60L * 1000L, reason.getOnEveryXminutes() * 60L * 1000L);
			
			plugin.getBackupManager().addFileArchiverTimer(this, timer);
		}
	}
	
	public void ArchiveFile(boolean conditions) throws IOException, ZipException {
		// mkdir creates only the last folder, so the backup pack folder must already exist.
		if(!Archivedir.exists())Archivedir.mkdir();
		
		// Passing false skips the conditions and forces the backup; the timer passes true.
		if(condition.checkConditions(this) || !conditions)
		switch(type) {
		case ZIP: {
			if(condition.isBackupOnSizeChange())condition.setLastSize(getSize(file));
			File createdFile = new File(Archivedir + File.separator + plugin.getFileManager().generateFileName(file.getName(), this.getType()));
			createdFile.createNewFile();
			
			if(file.isDirectory())ZipUtil.pack(file, createdFile);
			else ZipUtil.packEntry(file, createdFile);
			break;
		}
		case GZIP: {
			break;
		}
		}
	}
}
