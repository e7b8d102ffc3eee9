/*
 * Tests the MultiAutoBackup plug-in from start to finish. Each test writes a small world and a
 * config.yml into a JUnit temporary folder, starts a StandInServer on that folder and sends
 * console commands. It then counts or opens the zip files under backups/<id>. The helpers share
 * the folder, the server and the list of replies: start must run before command, and writeConfig
 * may run again later so that a reload sees new archivers. Backups driven by timers run on other
 * threads, so waitFor polls for them. The last test checks line wrapping by capturing the records
 * of the MultiAutoBackup logger.
 */
package mf.multiautobackup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mf.multiautobackup.utils.MessageConstructor;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each test starts the stand-in server in a new folder and loads the plug-in from its built classes. */
class MultiAutoBackupTest {
	@TempDir
	Path folder;
	StandInServer server;
	/**
	 * Replies to the console sender from the latest command; each call to command clears it first.
	 */
	List<String> told = new ArrayList<>();

	/** Writes the config.yml with these archivers (none: the default is used) and starts the server. */
	void start(String... archivers) throws IOException {
		write("world/level.dat", "level");
		write("world/region/r.0.0.mca", "region");
		// bStats' own config with enabled: false keeps its metrics off during tests.
		write("plugins/bStats/config.yml", "enabled: false\n");
		// With no archivers no config is written, so the plug-in writes its default one, which
		// enableWritesTheDefaultConfig checks.
		if (archivers.length > 0) {
			writeConfig(archivers);
		}
		server = new StandInServer(folder.toFile());
		server.load(Paths.get("target/classes").toUri().toURL());
	}

	/**
	 * Each archiver goes on its own line, four spaces in under BackupFiles. FileDateFormat yyyy
	 * makes each backup name end in the current year, which entries rebuilds.
	 */
	void writeConfig(String... archivers) throws IOException {
		write("plugins/MultiAutoBackup/config.yml", "MultiAutoBackup:\n  BackupFilesPath: '{ServerPack}/backups'\n"
				+ "  FileDateFormat: yyyy\n  BackupFiles:\n    " + String.join("\n    ", archivers) + "\n");
	}

	/**
	 * For example, archiver("map", "world", "onStartingServer: false") gives map: {Path:
	 * '{ServerPack}/world', makeBackup: {onStartingServer: false}}.
	 */
	static String archiver(String id, String path, String makeBackup) {
		return id + ": {Path: '{ServerPack}/" + path + "', makeBackup: {" + makeBackup + "}}";
	}

	void write(String path, String text) throws IOException {
		Files.createDirectories(folder.resolve(path).getParent());
		Files.write(folder.resolve(path), text.getBytes(StandardCharsets.UTF_8));
	}

	String command(String line) {
		told.clear();
		server.dispatch(told::add, line);
		return String.join("\n", told);
	}

	int zips(String id) {
		// listFiles gives null when backups/<id> was never made, and that counts as zero.
		File[] files = folder.resolve("backups").resolve(id).toFile().listFiles();
		return files == null ? 0 : files.length;
	}

	@Test
	void enableWritesTheDefaultConfig() throws IOException {
		start();
		assertTrue(new String(Files.readAllBytes(folder.resolve("plugins/MultiAutoBackup/config.yml")), StandardCharsets.UTF_8)
				.contains("'{ServerPack}/world'"));
		assertTrue(command("makebackup world").contains("successfully archived!"));
	}

	@Test
	void enableBacksUpOnStartingAndSkipsAMissingPath() throws IOException {
		// bare has no makeBackup section. gone points at a folder that does not exist, so it makes
		// no zip and its ID is later unknown.
		start("bare: {Path: '{ServerPack}/world'}", archiver("world", "world", "onStartingServer: true"),
				archiver("gone", "gone", "onStartingServer: true"));
		assertEquals(1, zips("world"));
		assertTrue(command("makebackup bare").contains("successfully archived!"));
		assertEquals(1, zips("bare"));
		assertEquals(0, zips("gone"));
		assertTrue(command("makebackup gone").contains("Unknown archiver ID"));
	}

	@Test
	void makeBackupZipsTheFolderNamedWithTheDateFormat() throws IOException {
		start(archiver("map", "world", "onStartingServer: false"), archiver("level", "world/level.dat", "onStartingServer: false"));
		assertTrue(command("makebackup map").contains("successfully archived!"));
		Map<String, String> expected = new HashMap<>();
		expected.put("level.dat", "level");
		command("makebackup level");
		assertEquals(expected, entries("backups/level/level.dat."));
		// A folder is zipped with paths relative to its inside, so world's entries are level.dat
		// and region/r.0.0.mca.
		expected.put("region/r.0.0.mca", "region");
		assertEquals(expected, entries("backups/map/world."));
	}

	/** The files in the backup with this name before the date, and their texts. */
	Map<String, String> entries(String name) throws IOException {
		Map<String, String> entries = new HashMap<>();
		// The name is rebuilt as prefix + year + .zip, for example backups/map/world. followed by
		// the current year and .zip.
		try (ZipFile zip = new ZipFile(folder.resolve(name + new SimpleDateFormat("yyyy").format(new Date()) + ".zip").toFile())) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				// Directory entries are skipped, so only files and their texts are compared.
				if (!entry.isDirectory()) {
					entries.put(entry.getName(), new String(readAll(zip, entry), StandardCharsets.UTF_8));
				}
			}
		}
		return entries;
	}

	static byte[] readAll(ZipFile zip, ZipEntry entry) throws IOException {
		// The array has the size the entry states, and readFully fills all of it or throws.
		byte[] data = new byte[(int) entry.getSize()];
		new DataInputStream(zip.getInputStream(entry)).readFully(data);
		return data;
	}

	@Test
	void makeBackupAnswersWrongSyntaxAndUnknownId() throws IOException {
		start(archiver("world", "world", "onStartingServer: false"));
		assertTrue(command("makebackup").contains("Wrong command syntax! Try: /makebackup <ArchiverID>"));
		assertTrue(command("makebackup nope").contains("Unknown archiver ID"));
		// An unknown ID must not create a backups folder with files.
		assertEquals(0, zips("nope"));
	}

	@Test
	void reloadReadsArchiversAddedAndRemoved() throws IOException {
		start(archiver("world", "world", "onStartingServer: false"));
		// The config is rewritten before mabreload, so world is gone and added is new.
		writeConfig(archiver("added", "world", "onStartingServer: false"));
		assertTrue(command("mabreload").contains("Reload plugin!"));
		assertTrue(command("makebackup world").contains("Unknown archiver ID"));
		assertTrue(command("makebackup added").contains("successfully archived!"));
		assertEquals(1, zips("added"));
	}

	@Test
	void everyXminutesBacksUpOnlyWhenItsConditionsHold() throws Exception {
		write("nether/level.dat", "nether");
		start(archiver("always", "world", "onEveryXminutes: 1, WhenHavePlayers: false"),
				archiver("players", "world", "onEveryXminutes: 1, WhenHavePlayers: true"),
				archiver("same", "world", "onEveryXminutes: 1, BackupOnSizeChange: true"),
				archiver("grown", "nether", "onEveryXminutes: 1, BackupOnSizeChange: true"));
		// Waits for the first one-minute round. The players folder must exist while still holding
		// no zip, as checked below.
		waitFor(() -> zips("always") == 1 && folder.resolve("backups/players").toFile().exists() && zips("same") == 1 && zips("grown") == 1);
		// The extra second gives a late zip time to appear before zero is asserted.
		Thread.sleep(1000);
		assertEquals(0, zips("players"));
		// Adds one player to the list that getOnlinePlayers returns.
		server.players.add(new Player() {
		});
		// Free disk space changes, the size of world does not; nether grows
		Files.delete(folder.resolve("backups/same").toFile().listFiles()[0].toPath());
		// Removing the first zips means the counts now show only the second round.
		Files.delete(folder.resolve("backups/grown").toFile().listFiles()[0].toPath());
		// 100000 copies of a 10-character string: 1,000,000 bytes outside world and nether.
		write("filler", String.join("", Collections.nCopies(100000, "0123456789")));
		// The size of nether/level.dat changes from 6 bytes to 5.
		write("nether/level.dat", "grown");
		waitFor(() -> zips("players") == 1 && zips("grown") == 1);
		Thread.sleep(1000);
		// world's size did not change, so same makes no second backup.
		assertEquals(0, zips("same"));
		// Disables the plug-in; the stop test shows that this ends its Timer- threads.
		server.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 75 one-second tries, enough for a one-minute interval plus the time a backup
		// takes.
		for (int i = 0; i < 75 && !done.getAsBoolean(); i++) {
			Thread.sleep(1000);
		}
		// A final check, so that running out of tries fails the test.
		assertTrue(done.getAsBoolean());
	}

	@Test
	void stopBacksUpOnlyTheArchiversOnStoppingAndEndsTheTimers() throws Exception {
		// Threads that existed before start are left out, so only Timer- threads the plug-in made
		// are joined.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		start(archiver("stop", "world", "onStoppingServer: true"), archiver("keep", "world", "onStoppingServer: false, onEveryXminutes: 1"));
		assertEquals(0, zips("stop"));
		server.stop();
		assertEquals(1, zips("stop"));
		assertEquals(0, zips("keep"));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads Timer-0, Timer-1 and so on.
			if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	void messageLinesKeepEveryWordInOrder() {
		List<String> lines = new ArrayList<>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				// Removes each § and the character after it, the colour codes that
				// ChatColor.toString builds.
				lines.add(record.getMessage().replaceAll("§.", ""));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger.getLogger("MultiAutoBackup").addHandler(handler);
		// Words that wrap, a word longer than a line, and a last word that wraps
		String text = "alpha beta gamma " + String.join("", Collections.nCopies(8, "0123456789")) + " aaaaaaaaa bbbbbbbbb ccccccccc ddddddddd eeeeeeeee fffffffff";
		new MessageConstructor(80, 3, "|", ' ', "|", ' ', 1).sendMessage(text, ChatColor.RED, ChatColor.RED, false);
		Logger.getLogger("MultiAutoBackup").removeHandler(handler);
		String shown = "";
		for (String line : lines) {
			// Drops each line's first and last character and trims the rest; lines starting with +
			// and empty ones are skipped.
			String words = line.substring(1, line.length() - 1).trim();
			if (!line.startsWith("+") && !words.isEmpty()) {
				// A piece ending in - is a split word and joins the next piece directly; any other
				// piece gets a trailing space.
				shown += words.endsWith("-") ? words.substring(0, words.length() - 1) : words + " ";
			}
		}
		// The last piece also gets a space, hence text + " ".
		assertEquals(text + " ", shown);
	}
}
