// Stand-in for the Minecraft server (Spigot/Paper) that hosts Bukkit plug-ins: it loads and enables
// plugins/*.jar, hands console lines to their commands, and on "stop" disables them and exits.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, BukkitScheduler {
	/** The players online: none from the console; a test may add some. */
	public final List<Player> players = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final File folder;

	public StandInServer(File folder) {
		this.folder = folder.getAbsoluteFile();
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer server = new StandInServer(new File(""));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar.toURI().toURL());
		}
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		CommandSender sender = System.out::println;
		String line;
		while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
			server.dispatch(sender, line);
		}
		server.stop();
		System.exit(0);
	}

	/** Loads the plug-in in a jar or folder by its plugin.yml, and enables it. */
	public void load(URL url) throws IOException {
		URLClassLoader loader = new URLClassLoader(new URL[] {url}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		try {
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(description, new File(folder, "plugins" + File.separator + description.getName()));
			plugins.add(plugin);
			plugin.setEnabled(true);
		} catch (ReflectiveOperationException e) {
			throw new IOException("Could not load " + url, e);
		}
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty()) {
			return;
		}
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"stop\" to stop the server.");
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.setEnabled(false);
		}
	}

	@Override
	public List<Player> getOnlinePlayers() {
		// Returns the live list that tests add players to, while a real server fills it from
		// players who join.
		return players;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		// Runs the task at once on the calling thread, which may be a timer thread. Bukkit's
		// scheduler runs it on the main server thread at the next tick.
		task.run();
		return new BukkitTask() {
		};
	}

	@Override
	public String getName() {
		// A fixed name; a real server reports its own implementation here.
		return "StandInServer";
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	@Override
	public boolean getOnlineMode() {
		return true;
	}
}
