/*
 * Handles the /makebackup command: looks up the archivator whose ID is the first argument in the
 * shared BackupManager, runs it once and reports the outcome to the sender.
 */
package mf.multiautobackup.Commands;

import java.io.IOException;

import mf.multiautobackup.FilesArchivator.FileArchivator;
import mf.multiautobackup.MultiAutoBackup;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.zeroturnaround.zip.ZipException;

public class MakeBackUp implements CommandExecutor {

	private MultiAutoBackup plugin = MultiAutoBackup.getPlugin(MultiAutoBackup.class);
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Only args[0] is used; any extra arguments are ignored.
		if(args.length>0) {
			String arg = args[0];
			if(plugin.getBackupManager().containsArchive(arg)) {
				FileArchivator archivator = plugin.getBackupManager().getArchive(arg);
				sender.sendMessage(ChatColor.GREEN+"The Archiver "+ChatColor.GOLD+arg+ChatColor.GREEN+" successfully archived!");
				try {
					// I/O and zip failures both produce the same warning and a stack trace, and
					// the command still completes.
					archivator.ArchiveFile(false);
				} catch (IOException e) {
					sender.sendMessage(ChatColor.GOLD+"This file was busy with some process. Maybe not all files were saved!");
					e.printStackTrace();
				} catch (ZipException e) {
					sender.sendMessage(ChatColor.GOLD+"This file was busy with some process. Maybe not all files were saved!");
					e.printStackTrace();
				}
			}else {
				sender.sendMessage(ChatColor.RED+"Unknown archiver ID "+ChatColor.GOLD+arg);
			}
		}else {
			sender.sendMessage(ChatColor.RED+"Wrong command syntax! Try: /makebackup <ArchiverID>");
		}
		// Returning true on every path keeps Bukkit from printing the command's registered usage
		// text.
		return true;
	}

}
