/*
 * Base class for the plug-in's tests. Before each test it starts a server with hooks in a fresh
 * temporary folder and loads CTChatControl from the test classpath. start can be called again to
 * restart in the same folder, and edit plus reload change a config and reread it. The static
 * helpers read received messages as plain text.
 */
package ir.garsavio.cTChatControl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a temporary folder with CTChatControl loaded from the classpath, as the start does.
 */
public abstract class ServerTest {

    @TempDir
    protected File folder;
    protected Server server;
    protected CTChatControl plugin;

    @BeforeEach
    void startServer() throws Exception {
        start(true);
    }

    /**
     * Stops any earlier server first so a restart keeps the folder's files. hooks = false starts
     * without the hooked plug-ins.
     */
    protected void start(boolean hooks) throws Exception {
        if (server != null) server.stop();
        server = new Server(folder, hooks);
        plugin = (CTChatControl) server.load(getClass().getClassLoader());
    }

    protected static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    /**
     * The sender's messages as plain text, empty lines left out.
     */
    protected static List<String> texts(CommandSender sender) {
        // Drops empty lines, such as the blank lines of a chat clear.
        return sender.getMessages().stream().map(ServerTest::plain).filter(text -> !text.isEmpty()).toList();
    }

    protected static String last(CommandSender sender) {
        // Throws when the sender has received nothing.
        return plain(sender.getMessages().get(sender.getMessages().size() - 1));
    }

    protected void edit(String file, String from, String to) throws Exception {
        Path path = folder.toPath().resolve("plugins/CTChatControl/" + file);
        String text = Files.readString(path);
        // Fails the test when the text to replace is absent, so a changed default config cannot
        // turn an edit into a silent no-op. Every occurrence is replaced.
        assertTrue(text.contains(from), from);
        Files.writeString(path, text.replace(from, to));
    }

    /**
     * Runs as the console, so the reload confirmation ends up in the console's messages.
     */
    protected void reload() {
        server.dispatchCommand(server.getConsoleSender(), "ctchatcontrol reload");
    }
}
