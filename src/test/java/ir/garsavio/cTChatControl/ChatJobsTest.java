/*
 * Runs the plug-in on a fresh server per test and checks its start-up files, hooks and command
 * executors, and how configs are updated on restart. Also checks per-group chat lines with hover
 * and click, colour handling chosen by permission, and deleting a message through its clickable
 * prefix. Messages are compared as plain text through ServerTest's helpers, except where colour
 * tags must be seen.
 */
package ir.garsavio.cTChatControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Jobs 1 to 5: the start, chat formats, hover and click, colour by permission and deletable messages.
 */
class ChatJobsTest extends ServerTest {

    /**
     * ServerTest has already started the server with hooks, so only what the start left behind is
     * checked.
     */
    @Test
    void startWritesFilesHooksAndRegisters() {
        File data = new File(folder, "plugins/CTChatControl");
        for (String name : List.of("config.yml", "lang.yml", "bannedwords.yml")) {
            assertTrue(new File(data, name).isFile(), name);
        }
        assertNotNull(plugin.getChat());
        assertTrue(plugin.isPlaceholderAPI());
        assertNotNull(server.getPluginCommand("ctclearchat").getExecutor());
        assertNotNull(server.getPluginCommand("ctchatcontrol").getExecutor());
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
    }

    /**
     * Restarts twice in the same folder to check that a config update adds missing keys without
     * touching the owner's values.
     */
    @Test
    void restartAddsMissingKeysAndKeepsOwnerValues() throws Exception {
        File config = new File(folder, "plugins/CTChatControl/config.yml");
        start(true);
        // A restart with no missing keys must leave the file's text alone, so the bundled comment
        // line is still there.
        assertTrue(Files.readString(config.toPath()).contains("# Lets & colour codes"), "saved with nothing to add");

        // Deleting the line makes color-replica a missing key. The restart must add it back with
        // the bundled value true.
        edit("config.yml", "color-replica: true", "");
        // The changed prefix stands for an owner's value, which must survive the update.
        edit("config.yml", "prefix: \"<red>[x]</red>\"", "prefix: \"<blue>[del]\"");
        start(true);
        YamlConfiguration updated = YamlConfiguration.loadConfiguration(config);
        assertTrue(updated.getBoolean("color-replica"));
        assertEquals("<blue>[del]", updated.getString("delete-message.prefix"));
    }

    /**
     * Both lines are read from Steve's messages in the order sent. The vip format adds "[VIP] ",
     * and the builder line has no prefix.
     */
    @Test
    void chatLineUsesTheSendersGroupFormat() {
        Player alex = server.join("Alex", "vip");
        Player steve = server.join("Steve", "builder");
        server.chat(alex, "hi");
        server.chat(steve, "yo");
        assertEquals(List.of("[VIP] Alex: hi", "Steve: yo"), texts(steve));
    }

    @Test
    void withoutDefaultFormatTheLineIsNameAndMessage() throws Exception {
        // Renaming the default section leaves no default format, so the line falls back to "name:
        // message".
        edit("config.yml", "  default:\n    chat:", "  member:\n    chat:");
        reload();
        Player steve = server.join("Steve", "builder");
        server.chat(steve, "hi");
        assertEquals("Steve: hi", last(steve));
    }

    @Test
    void withoutVaultEveryoneUsesDefault() throws Exception {
        // start(false) drops the hooks, so a vip player gets the plain default line instead of the
        // VIP one.
        start(false);
        Player alex = server.join("Alex", "vip");
        server.chat(alex, "hi");
        assertEquals("Alex: hi", last(alex));
    }

    @Test
    void hoverAndClickFollowTheGroup() {
        Player alex = server.join("Alex", "vip");
        server.chat(alex, "hi");
        Component line = alex.getMessages().get(0);
        assertEquals(ClickEvent.runCommand("/profile Alex"), line.clickEvent());
        // The vip format's click runs /profile with the sender's name, and its hover shows "VIP
        // Alex" followed by a newline.
        assertEquals("VIP Alex\n", plain((Component) line.hoverEvent().value()));
    }

    /**
     * Four senders with every mix of the two colour permissions. The player with neither reads all
     * four lines.
     */
    @Test
    void colourFollowsPermissions() {
        Player both = server.join("Both", "default", "ctchatcontrol.color.minimessage", "ctchatcontrol.color.color");
        Player tags = server.join("Tags", "default", "ctchatcontrol.color.minimessage");
        Player codes = server.join("Codes", "default", "ctchatcontrol.color.color");
        Player none = server.join("None", "default");
        server.chat(both, "&cA <blue>B");
        server.chat(tags, "<red>C &cD");
        server.chat(codes, "&cE <blue>F");
        server.chat(none, "<red>G");
        List<String> lines = none.getMessages().stream().map(MiniMessage.miniMessage()::serialize).toList();
        // With both permissions, & codes and MiniMessage tags are both turned into colours.
        assertTrue(lines.get(0).contains("<red>A <blue>B"), lines.get(0));
        assertTrue(lines.get(1).contains("<red>C &cD"), lines.get(1));
        // With only the code permission, &c becomes red while the typed tag is escaped, which
        // serializes as \<blue>.
        assertTrue(lines.get(2).contains("<red>E \\<blue>F"), lines.get(2));
        // With neither permission, the tag stays as literal text.
        assertEquals("None: <red>G", plain(none.getMessages().get(3)));
    }

    /**
     * Only the player with the delete permission sees the "[x] " prefix. Its click value is a
     * command, and running it replaces the line with "(message deleted)" for both players.
     */
    @Test
    void deletePrefixClickDeletesTheMessageForEveryone() {
        Player mod = server.join("Mod", "default", "ctchatcontrol.chat.delete");
        Player steve = server.join("Steve", "default");
        server.chat(steve, "hi");
        assertEquals("Steve: hi", last(steve));
        Component line = mod.getMessages().get(0);
        assertEquals("[x] Steve: hi", plain(line));

        server.command(mod, line.clickEvent().value());
        assertEquals("(message deleted)", last(steve));
        assertEquals("(message deleted)", last(mod));
    }
}
