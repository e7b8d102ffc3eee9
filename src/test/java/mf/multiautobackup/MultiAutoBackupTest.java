package mf.multiautobackup;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each test starts the stand-in server in a new folder and loads the plug-in from its built classes. */
class MultiAutoBackupTest {
	@TempDir
	Path folder;
	StandInServer server;
	List<String> told = new ArrayList<>();

	/** Writes the config.yml with these archivers (none: the default is used) and starts the server. */
	void start(String... archivers) throws IOException {
		write("world/level.dat", "level");
		write("world/region/r.0.0.mca", "region");
		write("plugins/bStats/config.yml", "enabled: false\n");
		if (archivers.length > 0) {
			writeConfig(archivers);
		}
		server = new StandInServer(folder.toFile());
		server.load(Paths.get("target/classes").toUri().toURL());
	}

	void writeConfig(String... archivers) throws IOException {
		write("plugins/MultiAutoBackup/config.yml", "MultiAutoBackup:\n  BackupFilesPath: '{ServerPack}/backups'\n"
				+ "  FileDateFormat: yyyy\n  BackupFiles:\n    " + String.join("\n    ", archivers) + "\n");
	}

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
		start(archiver("world", "world", "onStartingServer: true"), archiver("gone", "gone", "onStartingServer: true"));
		assertEquals(1, zips("world"));
		assertEquals(0, zips("gone"));
		assertTrue(command("makebackup gone").contains("Unknown archiver ID"));
	}

	@Test
	void makeBackupZipsTheFolderNamedWithTheDateFormat() throws IOException {
		start(archiver("map", "world", "onStartingServer: false"));
		assertTrue(command("makebackup map").contains("successfully archived!"));
		Map<String, String> entries = new HashMap<>();
		try (ZipFile zip = new ZipFile(folder.resolve("backups/map/world." + new SimpleDateFormat("yyyy").format(new Date()) + ".zip").toFile())) {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				if (!entry.isDirectory()) {
					entries.put(entry.getName(), new String(readAll(zip, entry), StandardCharsets.UTF_8));
				}
			}
		}
		Map<String, String> expected = new HashMap<>();
		expected.put("level.dat", "level");
		expected.put("region/r.0.0.mca", "region");
		assertEquals(expected, entries);
	}

	static byte[] readAll(ZipFile zip, ZipEntry entry) throws IOException {
		byte[] data = new byte[(int) entry.getSize()];
		new DataInputStream(zip.getInputStream(entry)).readFully(data);
		return data;
	}

	@Test
	void makeBackupAnswersWrongSyntaxAndUnknownId() throws IOException {
		start(archiver("world", "world", "onStartingServer: false"));
		assertTrue(command("makebackup").contains("Wrong command syntax! Try: /makebackup <ArchiverID>"));
		assertTrue(command("makebackup nope").contains("Unknown archiver ID"));
		assertEquals(0, zips("nope"));
	}

	@Test
	void reloadReadsArchiversAddedAndRemoved() throws IOException {
		start(archiver("world", "world", "onStartingServer: false"));
		writeConfig(archiver("added", "world", "onStartingServer: false"));
		assertTrue(command("mabreload").contains("Reload plugin!"));
		assertTrue(command("makebackup world").contains("Unknown archiver ID"));
		assertTrue(command("makebackup added").contains("successfully archived!"));
		assertEquals(1, zips("added"));
	}

	@Test
	void everyXminutesBacksUpOnlyWhenItsPlayerConditionHolds() throws Exception {
		start(archiver("always", "world", "onEveryXminutes: 1, WhenHavePlayers: false"),
				archiver("players", "world", "onEveryXminutes: 1, WhenHavePlayers: true"));
		waitFor(() -> zips("always") == 1 && folder.resolve("backups/players").toFile().exists());
		Thread.sleep(1000);
		assertEquals(0, zips("players"));
		server.players.add(new Player() {
		});
		waitFor(() -> zips("players") == 1);
		server.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 75 && !done.getAsBoolean(); i++) {
			Thread.sleep(1000);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	void stopBacksUpOnlyTheArchiversOnStopping() throws IOException {
		start(archiver("stop", "world", "onStoppingServer: true"), archiver("keep", "world", "onStoppingServer: false"));
		assertEquals(0, zips("stop"));
		server.stop();
		assertEquals(1, zips("stop"));
		assertEquals(0, zips("keep"));
	}
}
