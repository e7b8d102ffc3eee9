/*
 * Resolves the plugin's files and turns config.yml into registered archivators. loadFiles makes
 * sure the data folder and a default config exist. readConfigFile then reads the MultiAutoBackup
 * section, creates the backup output folder, and hands the BackupManager one FileArchivator per
 * usable BackupFiles entry, built from its format, source file, reasons and conditions.
 * generateFileName names backups using the date format read in the same pass.
 */
package mf.multiautobackup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mf.multiautobackup.FilesArchivator.BackupCondition;
import mf.multiautobackup.FilesArchivator.BackupReason;
import mf.multiautobackup.FilesArchivator.FileArchivator;
import mf.multiautobackup.utils.ArchiveType;
import mf.multiautobackup.utils.MessageConstructor;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {
	
	private MultiAutoBackup plugin = MultiAutoBackup.getPlugin(MultiAutoBackup.class);
	private File pluginfold;
	private File configFile;
	private File serverFolder;
	private File BackupFilesPack;
	/**
	 * SimpleDateFormat pattern for backup names; defaults to MMddyyyy_HHmm and is overridden by
	 * FileDateFormat.
	 */
	private String filedateformat;
	
	public FileManager() {
		filedateformat = "MMddyyyy_HHmm";
		pluginfold = plugin.getDataFolder();
		configFile = new File(pluginfold + File.separator + "config.yml");
		// Two levels up from the data folder: for a data folder at plugins/MultiAutoBackup this is
		// the absolute server root that contains plugins, which is what {ServerPack} in paths
		// expands to.
		serverFolder = plugin.getDataFolder().getParentFile().getAbsoluteFile().getParentFile();
	}
	
	public void loadFiles() {
		if(!pluginfold.exists()) {
			pluginfold.mkdir();
		}
		if(!configFile.exists()) {
			// Copies the bundled config.yml only when none exists; passing false means an existing
			// file is never overwritten.
			plugin.saveResource("config.yml", false);
		}
	}
	public void readConfigFile() {
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		MessageConstructor message2 = new MessageConstructor(80,3,"|",' ',"|",' ',1);
		// Without the root section nothing is registered and no message is shown.
		if(config.contains("MultiAutoBackup")) {
			
			if(config.contains("MultiAutoBackup.BackupFilesPath")) {
				String path = config.getString("MultiAutoBackup.BackupFilesPath");
				if(config.contains("MultiAutoBackup.FileDateFormat")) {
					filedateformat = config.getString("MultiAutoBackup.FileDateFormat");
				}
				// {ServerPack} is replaced before the folder is created along with any missing
				// parents, so {ServerPack}/backups becomes a backups folder under the server root.
				if(path!=null){
					path = path.replace("{ServerPack}", serverFolder.getAbsolutePath());
					BackupFilesPack = new File(path);
					if(!BackupFilesPack.exists()){
						BackupFilesPack.mkdirs();
					}
				}
				
				if(config.contains("MultiAutoBackup.BackupFiles")) {
					for(String key : config.getConfigurationSection("MultiAutoBackup.BackupFiles").getKeys(false)) {
						FileArchivator arch = null;
						ArchiveType packFormat = ArchiveType.ZIP;
						File file = null;
						// Defaults used when makeBackup is absent: no start, stop or interval
						// trigger and no size or player condition.
						BackupReason reason = new BackupReason(false, false, 0, arch);
						BackupCondition condition = new BackupCondition(false, false, arch);
						
						if(config.contains("MultiAutoBackup.BackupFiles."+key+".packFormat")) {
							String packformat = config.getString("MultiAutoBackup.BackupFiles."+key+".packFormat").toLowerCase(Locale.ROOT);
							// Matching is case-insensitive and expects the leading dot; ZIP is the
							// only type handled, so any other value keeps the ZIP default.
							switch(packformat) {
								case ".zip":
									packFormat = ArchiveType.ZIP;
									break;
							}
						}
						if(config.contains("MultiAutoBackup.BackupFiles."+key+".Path")) {
							File fil = new File(config.getString("MultiAutoBackup.BackupFiles."+key+".Path").replace("{ServerPack}", serverFolder.getAbsolutePath()));
							// A nonexistent Path is logged and a missing Path is silent; either
							// way file stays null and the entry is not registered.
							if(fil.exists()) {
								file = fil;
							}else {
								message2.sendMessage(ChatColor.RED+"The file "+ChatColor.GOLD+key+ChatColor.RED+" is not identified. Ignoring it",ChatColor.RED, ChatColor.RED, false);
							}
						}
						
						if(config.contains("MultiAutoBackup.BackupFiles."+key+".makeBackup")) {
							boolean WhenHavePlayers = false;
							boolean BackupOnSizeChange = false;
							boolean onStartingServer = false;
							boolean onStoppingServer = false;
							int onEveryXminutes = 0;
							if(config.contains("MultiAutoBackup.BackupFiles."+key+".makeBackup.BackupOnSizeChange")) {
								BackupOnSizeChange = config.getBoolean("MultiAutoBackup.BackupFiles."+key+".makeBackup.BackupOnSizeChange");
							}
							if(config.contains("MultiAutoBackup.BackupFiles."+key+".makeBackup.WhenHavePlayers")) {
								WhenHavePlayers = config.getBoolean("MultiAutoBackup.BackupFiles."+key+".makeBackup.WhenHavePlayers");
							}
							if(config.contains("MultiAutoBackup.BackupFiles."+key+".makeBackup.onStartingServer")) {
								onStartingServer = config.getBoolean("MultiAutoBackup.BackupFiles."+key+".makeBackup.onStartingServer");
							}
							if(config.contains("MultiAutoBackup.BackupFiles."+key+".makeBackup.onStoppingServer")) {
								onStoppingServer = config.getBoolean("MultiAutoBackup.BackupFiles."+key+".makeBackup.onStoppingServer");
							}
							if(config.contains("MultiAutoBackup.BackupFiles."+key+".makeBackup.onEveryXminutes")) {
								onEveryXminutes = config.getInt("MultiAutoBackup.BackupFiles."+key+".makeBackup.onEveryXminutes");
							}
							condition = new BackupCondition(BackupOnSizeChange, WhenHavePlayers, arch);
							reason = new BackupReason(onStartingServer, onStoppingServer, onEveryXminutes, arch);
						}
						
						if(file!=null) {
							message2.sendMessage(ChatColor.GREEN+"Founded "+ChatColor.GOLD+key+ChatColor.GREEN+" BackupFile",ChatColor.DARK_GREEN, ChatColor.GREEN, false);
							// The section key becomes the archivator ID that /makebackup looks up.
							arch = new FileArchivator(key,packFormat,file,reason,condition);
							plugin.getBackupManager().addArchive(arch);
							arch.sortToArrays();
						}
					}
				}
				
				
			}else {
				message2.sendMessage(ChatColor.RED + "The package of backup files is not identified. Turning off the plugin",ChatColor.RED, ChatColor.RED, false);
			}
		}
	}
	public String generateFileName(String filename,ArchiveType type) {
		// The name is the given name, a dot, the current local time in filedateformat, then the
		// archive type's extension; with the default pattern that is month, day and four-digit
		// year, an underscore, then hour and minute.
		return filename+"."+new SimpleDateFormat(filedateformat).format(Calendar.getInstance().getTime())+type.getExtension();
	}
	
	public File getBackupFilesPack() {
		return BackupFilesPack;
	}
}
