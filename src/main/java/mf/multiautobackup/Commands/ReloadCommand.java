/*
 * Handles the reload command by clearing every archivator and timer in the BackupManager and then
 * repeating the start-up sequence of MultiAutoBackup.onEnable: make sure the data folder and
 * config exist, then parse config.yml to register archivators again. Start-up backups are not run
 * again.
 */
package mf.multiautobackup.Commands;

import mf.multiautobackup.BackupManager;
import mf.multiautobackup.FileManager;
import mf.multiautobackup.MultiAutoBackup;
import mf.multiautobackup.utils.MessageConstructor;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

	private MultiAutoBackup plugin = MultiAutoBackup.getPlugin(MultiAutoBackup.class);
	/**
	 * Read when the executor is constructed, so the plugin must have created its managers first;
	 * onEnable does so before registering this command.
	 */
	private BackupManager manager = plugin.getBackupManager();
	private FileManager fileManager = plugin.getFileManager();
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		manager.Disable();
		MessageConstructor message1 = new MessageConstructor();
        message1.sendMessage(ChatColor.GOLD+"Reloading plugin MultiAutoBackup",ChatColor.DARK_GREEN,ChatColor.GREEN,true);
        MessageConstructor message2 = new MessageConstructor(80,3,"|",' ',"|",' ',1);
        message2.sendMessage(ChatColor.GOLD+"Loading Files....",ChatColor.DARK_GREEN,ChatColor.GREEN,false);
        fileManager.loadFiles();
        message2.sendMessage(ChatColor.GOLD+"Reading config.yml...",ChatColor.DARK_GREEN,ChatColor.GREEN,false);

        try {
			// Any exception is reported and swallowed, leaving registered only the archivators
			// added before the failure.
			fileManager.readConfigFile();
        } catch (Exception e) {
					message2.sendMessage(ChatColor.RED+"An error occurred while reading the configuration file you can report the problem here: "
                    						,ChatColor.RED, ChatColor.RED, false);
            		e.printStackTrace();
        }
        message1.sendMessage(ChatColor.GOLD+"Thanks for using this plugin!",ChatColor.DARK_GREEN,ChatColor.GREEN,false);
        sender.sendMessage(ChatColor.GREEN+"Reload plugin!");
		return true;
	}

}
