/*
 * Holds the registry of archivators for the running plugin: a map from ID to archivator used by
 * commands, two lists run at server start and stop, and a timer per archivator. Disable empties
 * all of them and cancels every registered timer, so a reload can refill them from the config.
 */
package mf.multiautobackup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import mf.multiautobackup.FilesArchivator.FileArchivator;

public class BackupManager {
	
	private HashMap<String,FileArchivator> Archives;
	private ArrayList<FileArchivator> onStarting;
	private ArrayList<FileArchivator> onStopping;
	private HashMap<FileArchivator,Timer> timers;
	
	public BackupManager() {
		Archives = new HashMap<String,FileArchivator>();
		onStarting = new ArrayList<FileArchivator>();
		onStopping = new ArrayList<FileArchivator>();
		timers = new HashMap<FileArchivator,Timer>();
	}
	
	public void addArchive(FileArchivator archive) {
		// An archivator whose ID is already present replaces the earlier one in the map; the start
		// and stop lists are not touched.
		Archives.put(archive.getID(), archive);
	}
	public boolean containsArchive(String archive) {
		return Archives.containsKey(archive);
	}
	
	public FileArchivator getArchive(String archive) {
		return Archives.get(archive);
	}
	
	public void addOnStarting(FileArchivator archivator) {
		onStarting.add(archivator);
	}
	
	public void addOnStopping(FileArchivator archivator) {
		onStopping.add(archivator);
	}
	
	public void addFileArchiverTimer(FileArchivator archivator,Timer timer) {
		timers.put(archivator, timer);
	}
	
	public ArrayList<FileArchivator> getArchivatorsOnStart(){
		return onStarting;
	}
	
	public ArrayList<FileArchivator> getArchivatorsOnStopping(){
		return onStopping;
	}
	
	public void Disable() {
		Archives.clear();
		onStarting.clear();
		onStopping.clear();
		for(Timer timer : timers.values()) {
			timer.cancel();
		}
		timers.clear();
	}
}
