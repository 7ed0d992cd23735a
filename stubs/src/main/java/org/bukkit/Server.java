// Stand-in for the Paper API's Server, so the plug-in can run here: it holds the players, the console, the plug-ins
// and their commands, fires the chat, command and sign events, and runs scheduled tasks after each event.
package org.bukkit;

import io.papermc.paper.event.player.AsyncChatEvent;

import ir.garsavio.standin.CallbackProvider;

import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.audience.ForwardingAudience;
import net.kyori.adventure.chat.SignedMessage;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements ForwardingAudience {

    private final File pluginsFolder;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Consumer<String> output = line -> {};

    /**
     * A server on the given folder; with hooks, Vault (with its chat service) and PlaceholderAPI are installed.
     */
    public Server(File folder, boolean hooks) {
        this.pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
        if (hooks) {
            hook("Vault");
            hook("PlaceholderAPI");
            servicesManager.register(Chat.class, new Chat());
        }
    }

    private void hook(String name) {
        JavaPlugin plugin = new JavaPlugin() {};
        plugin.init(this, PluginDescriptionFile.of(new StringReader("name: " + name)));
        pluginManager.addPlugin(plugin);
    }

    /**
     * Reads plugin.yml through the loader, creates its main class and enables it.
     */
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = PluginDescriptionFile.of(new InputStreamReader(
                loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader)
                .getConstructor().newInstance();
        plugin.init(this, description);
        // Commands from plugin.yml are registered under their exact names only; any aliases or
        // permissions declared there are ignored.
        if (description.getConfigurationSection("commands") != null) {
            for (String name : description.getConfigurationSection("commands").getKeys(false)) {
                commands.put(name, new PluginCommand());
            }
        }
        pluginManager.addPlugin(plugin);
        plugins.add(plugin);
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        runTasks();
        return plugin;
    }

    public void stop() {
        plugins.forEach(plugin -> plugin.setEnabled(false));
    }

    public Player join(String name, String group, String... permissions) {
        Player player = new Player(name, group, Arrays.asList(permissions));
        players.put(name, player);
        return player;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /**
     * Fires the chat event and, unless it is cancelled, sends each viewer the line its renderer gives.
     */
    public AsyncChatEvent chat(Player player, String text) {
        SignedMessage signed = new Signed(Identity.identity(UUID.randomUUID()), Instant.now(), 0L,
                SignedMessage.signature(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)), null, text);
        // The event is fired on the calling thread before anything is sent, not asynchronously as
        // on Paper.
        AsyncChatEvent event = pluginManager.callEvent(new AsyncChatEvent(player, Component.text(text), signed));
        if (!event.isCancelled()) {
            for (Audience viewer : audiences()) {
                viewer.sendMessage(event.renderer().render(player, player.name(), event.message(), viewer));
            }
        }
        runTasks();
        return event;
    }

    /**
     * A command typed in game: the preprocess event, then the message as the handlers left it.
     */
    public PlayerCommandPreprocessEvent command(Player player, String typed) {
        PlayerCommandPreprocessEvent event = pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, typed));
        if (!event.isCancelled()) {
            dispatchCommand(player, event.getMessage().substring(1));
        }
        runTasks();
        return event;
    }

    public SignChangeEvent sign(Player player, String... lines) {
        SignChangeEvent event = pluginManager.callEvent(new SignChangeEvent(player,
                new ArrayList<>(Arrays.stream(lines).map(Component::text).toList())));
        runTasks();
        return event;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (words[0].equals("callback") && args.length == 1) {
            CallbackProvider.run(args[0], sender);
            return true;
        }
        // Unlike the real server, no permission check, alias lookup or usage message happens here;
        // an unknown command, or one with no executor, is echoed back as "ran: ..." and gives
        // false.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage(Component.text("ran: " + commandLine));
            return false;
        }
        boolean result = command.getExecutor().onCommand(sender, command, words[0], args);
        runTasks();
        return result;
    }

    /**
     * Completions for a command line as typed, the last word being the one completed.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        // With no completer this gives an empty list, where the real server falls back to online
        // player names.
        if (command == null || command.getTabCompleter() == null) return List.of();
        String[] args = words.length == 1 ? new String[]{""} : Arrays.copyOfRange(words, 1, words.length);
        return command.getTabCompleter().onTabComplete(sender, command, words[0], args);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public void schedule(Runnable task) {
        tasks.add(task);
    }

    public BukkitScheduler getScheduler() {
        // The task runs at the next runTasks call, after the current event, not on a later tick,
        // and null is returned where the real scheduler gives back a task.
        return (plugin, task) -> {
            schedule(task);
            return null;
        };
    }

    public void setOutput(Consumer<String> output) {
        this.output = output;
    }

    public void print(String line) {
        output.accept(line);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Iterable<? extends Audience> audiences() {
        List<Audience> all = new ArrayList<>(players.values());
        all.add(console);
        return all;
    }

    private record Signed(Identity identity, Instant timestamp, long salt, Signature signature,
                          Component unsignedContent, String message) implements SignedMessage {}
}
