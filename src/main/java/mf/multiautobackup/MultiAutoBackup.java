/*
 * Main plugin class that wires the pieces together. onEnable registers a metrics chart, creates
 * the FileManager and BackupManager, binds the two commands, loads files and reads the config,
 * then runs every archivator in the start list once. onDisable runs the stop list and then clears
 * the manager. Other classes reach the managers through getPlugin and the two getters.
 */
package mf.multiautobackup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import mf.multiautobackup.Commands.MakeBackUp;
import mf.multiautobackup.Commands.ReloadCommand;
import mf.multiautobackup.FilesArchivator.FileArchivator;
import org.bstats.bukkit.Metrics;
import org.bstats.charts.MultiLineChart;
import mf.multiautobackup.utils.MessageConstructor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.zeroturnaround.zip.ZipException;

public final class MultiAutoBackup extends JavaPlugin {

    private BackupManager manager;
    private FileManager fileManager;

    @Override
    public void onEnable(){
        int pluginId = 15879;
        Metrics metrics = new Metrics(this, pluginId);

        // Each report sends a fixed server count of 1 and the current number of online players.
        metrics.addCustomChart(new MultiLineChart("players_and_servers", new Callable<Map<String, Integer>>() {
            @Override
            public Map<String, Integer> call() throws Exception {
                Map<String, Integer> valueMap = new HashMap<>();
                valueMap.put("servers", 1);
                valueMap.put("players", Bukkit.getOnlinePlayers().size());
                return valueMap;
            }
        }));
        fileManager = new FileManager();
        // Both managers must exist before the commands are built, since ReloadCommand reads them
        // in its field initializers, and before readConfigFile, which adds archivators through
        // getBackupManager.
        manager = new BackupManager();
        getCommand("makebackup").setExecutor(new MakeBackUp());
        getCommand("mabreload").setExecutor(new ReloadCommand());
        MessageConstructor message1 = new MessageConstructor();
        message1.sendMessage(ChatColor.GOLD+"Enabling plugin MultiAutoBackup",ChatColor.DARK_GREEN,ChatColor.GREEN,true);
        MessageConstructor message2 = new MessageConstructor(80,3,"|",' ',"|",' ',1);
        message2.sendMessage(ChatColor.GOLD+"Loading Files....",ChatColor.DARK_GREEN,ChatColor.GREEN,false);
        fileManager.loadFiles();
        message2.sendMessage(ChatColor.GOLD+"Reading config.yml...",ChatColor.DARK_GREEN,ChatColor.GREEN,false);

        try {
			fileManager.readConfigFile();
        } catch (Exception e) {
					message2.sendMessage(ChatColor.RED+"An error occurred while reading the configuration file you can report the problem here: "
                    						,ChatColor.RED, ChatColor.RED, false);
            		e.printStackTrace();
        }

        message1.sendMessage(ChatColor.GOLD+"Thanks for downloading this plugin!",ChatColor.DARK_GREEN,ChatColor.GREEN,false);
        // Iterates the live list from BackupManager; if one archivator fails, the error is printed
        // and the loop moves on.
        for(FileArchivator fileArch : manager.getArchivatorsOnStart()) {
        	try {
				fileArch.ArchiveFile(false);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ZipException e) {
				e.printStackTrace();
			}
        }
    }
    
    @Override
    public void onDisable(){
    	for(FileArchivator fileArch : manager.getArchivatorsOnStopping()) {
        	try {
				fileArch.ArchiveFile(false);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ZipException e) {
				e.printStackTrace();
			}
    	}
    	// Must come after the stop-time archiving, because Disable clears the lists that loop
    	// reads.
    	manager.Disable();
    	MessageConstructor message1 = new MessageConstructor();
    	message1.sendMessage(ChatColor.GOLD+"Disabling plugin MultiAutoBackup. See you soon!",ChatColor.DARK_GREEN,ChatColor.GREEN,true);
    }

    public BackupManager getBackupManager(){
        return manager;
    }

    public FileManager getFileManager(){
        return fileManager;
    }

}
