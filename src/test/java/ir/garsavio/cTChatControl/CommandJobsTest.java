/*
 * Checks /ctclearchat with and without -s, /ctchatcontrol reload, and that replies use the
 * prefixed lang.yml texts. Each test drives commands as a player or as the console and compares
 * the plain text of the last messages.
 */
package ir.garsavio.cTChatControl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Jobs 9 to 11: /ctclearchat, /ctchatcontrol reload and the messages from lang.yml.
 */
class CommandJobsTest extends ServerTest {

    /**
     * The lang.yml no-permission reply, including the "[Chat] " prefix.
     */
    static final String NO_PERM = "[Chat] You do not have permission to do that.";

    /**
     * Admin has the clear and bypass permissions but not the one for -s. The console can use -s.
     */
    @Test
    void clearChatClearsAllButBypassAndNotifies() {
        Player admin = server.join("Admin", "default", "ctchatcontrol.command.clearchat", "ctchatcontrol.clearchat.bypass");
        Player steve = server.join("Steve", "default");
        ConsoleCommandSender console = server.getConsoleSender();

        server.command(admin, "/ctclearchat");
        // A normal clear sends Steve 200 messages: 199 blank lines and the notice. Admin,
        // bypassing, gets only the notice among non-empty lines.
        assertEquals(200, steve.getMessages().size());
        assertEquals(List.of("[Chat] The chat was cleared by Admin."), texts(admin));
        assertEquals("[Chat] The chat was cleared by Admin.", last(steve));

        server.command(admin, "/ctclearchat -s");
        assertEquals(NO_PERM, last(admin));
        server.command(steve, "/ctclearchat");
        assertEquals(NO_PERM, last(steve));

        server.dispatchCommand(console, "ctclearchat -s");
        // 200 from the first clear, plus one refusal, plus 199 blank lines from the silent clear.
        // The last line is empty because -s sends no notice.
        assertEquals(201 + 199, steve.getMessages().size());
        assertEquals("", last(steve));

        // -s is offered only to a sender allowed to use it.
        assertEquals(List.of(), server.tabComplete(admin, "/ctclearchat "));
        assertEquals(List.of("-s"), server.tabComplete(console, "/ctclearchat "));
    }

    @Test
    void reloadReadsConfigWordsAndLangAgain() throws Exception {
        Player steve = server.join("Steve", "vip");
        edit("lang.yml", "<red>Please mind your language.", "Language, <player>!");
        edit("bannedwords.yml", "  - bastard", "  - heck");
        edit("config.yml", "[VIP]", "[Gold]");

        // Steve may not reload, so the edited files stay unread and "heck" passes with the old
        // [VIP] prefix.
        server.command(steve, "/ctchatcontrol reload");
        assertEquals(NO_PERM, last(steve));
        server.chat(steve, "oh heck");
        assertEquals("[VIP] Steve: oh heck", last(steve));

        reload();
        assertEquals("[Chat] config.yml, bannedwords.yml and lang.yml were reloaded.", last(server.getConsoleSender()));
        server.chat(steve, "oh heck");
        // After the console's reload, the new lang text, banned word and prefix all apply. The
        // lang line is shown exactly as written, with <player> left as is.
        assertEquals(List.of("[Chat] Language, <player>!", "[Gold] Steve: oh ****"),
                texts(steve).subList(texts(steve).size() - 2, texts(steve).size()));

        server.dispatchCommand(server.getConsoleSender(), "ctchatcontrol");
        // With no arguments, the console gets the usage of the one subcommand it may run.
        assertEquals("/ctchatcontrol reload", last(server.getConsoleSender()));
        assertEquals(List.of("reload"), server.tabComplete(server.getConsoleSender(), "/ctchatcontrol "));
    }
}
