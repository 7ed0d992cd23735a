/*
 * Registers its own command class on /ctchatcontrol, replacing the plug-in's executor and
 * completer. It then runs and tab-completes it as several senders. The class records each run and
 * each refusal in ran, so one assertion checks both the routing and the access markers in call
 * order.
 */
package ir.garsavio.ctcommand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ir.garsavio.cTChatControl.ServerTest;
import ir.garsavio.ctcommand.annotation.Command;
import ir.garsavio.ctcommand.annotation.Completer;
import ir.garsavio.ctcommand.annotation.DefaultCommand;
import ir.garsavio.ctcommand.annotation.SubCommand;
import ir.garsavio.ctcommand.annotation.access.ConsoleOnly;
import ir.garsavio.ctcommand.annotation.access.HasPermission;
import ir.garsavio.ctcommand.annotation.access.OpOnly;
import ir.garsavio.ctcommand.annotation.access.PlayerOnly;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * Job 12: a command class of its own, registered on the plug-in's /ctchatcontrol, run as the server runs it.
 */
class CommandManagerTest extends ServerTest {

    /**
     * The class-level permission gates every subcommand, the default command and completion.
     */
    @Command(name = "ctchatcontrol")
    @HasPermission("test.use")
    public static class TestCommand extends CommandBase {

        final List<String> ran = new ArrayList<>();

        @DefaultCommand
        public void main(CommandSender sender, String[] args) {
            ran.add("default " + String.join(" ", args));
        }

        /**
         * Players only, with at least one argument and a 60-second cooldown per sender.
         */
        @PlayerOnly
        @SubCommand(value = "give", usage = "<player>", minArgs = 1, cooldown = 60)
        public void give(CommandSender sender, String[] args) {
            ran.add("give " + args[0]);
        }

        @OpOnly
        @SubCommand("stop")
        public void stop(CommandSender sender, String[] args) {
            ran.add("stop");
        }

        @ConsoleOnly
        @SubCommand("say")
        public void say(CommandSender sender, String[] args) {
            ran.add("say");
        }

        /**
         * Receives the arguments after "give". Returning their count shows that "give " arrives as
         * one empty argument.
         */
        @Completer("give")
        public List<String> players(CommandSender sender, String[] args) {
            return List.of("Steve " + args.length);
        }

        /**
         * Named after the command, so it serves the first word and later words that are not a
         * subcommand.
         */
        @Completer("ctchatcontrol")
        public List<String> root(CommandSender sender, String[] args) {
            return List.of("extra");
        }

        /**
         * Records refusals by permission or op instead of messaging, so they show up in ran.
         */
        @Override
        public void onNoPermission(CommandSender sender) {
            ran.add("refused " + sender.getName());
        }
    }

    @Test
    void annotationsRouteCheckAndComplete() {
        TestCommand command = new TestCommand();
        new CommandManager(plugin).register(command);
        Player user = server.join("User", "default", "test.use");
        Player op = server.join("Op", "default", "*");
        Player stranger = server.join("Stranger", "default");
        CommandSender console = server.getConsoleSender();

        // Stranger lacks test.use, so the class check refuses and records "refused Stranger".
        server.dispatchCommand(stranger, "ctchatcontrol give Steve");
        // "GIVE" matches give ignoring case, but with no argument it fails minArgs, so the usage
        // is sent.
        server.dispatchCommand(user, "ctchatcontrol GIVE");
        assertEquals("Usage: /ctchatcontrol give <player>", last(user));
        server.dispatchCommand(user, "ctchatcontrol give Steve");
        // A second give within 60 seconds is refused with "Wait". Op's give below runs because
        // cooldowns are kept per sender name.
        server.dispatchCommand(user, "ctchatcontrol give Alex");
        assertTrue(last(user).startsWith("Wait "), last(user));
        server.dispatchCommand(op, "ctchatcontrol give Alex");
        server.dispatchCommand(console, "ctchatcontrol give Steve");
        assertEquals("Only players can use this command.", last(console));
        // User passes the class permission but not @OpOnly, so this records "refused User".
        server.dispatchCommand(user, "ctchatcontrol stop");
        server.dispatchCommand(op, "ctchatcontrol stop");
        server.dispatchCommand(user, "ctchatcontrol say");
        assertEquals("Only the console can use this command.", last(user));
        server.dispatchCommand(console, "ctchatcontrol say");
        // "hello" names no subcommand, so the default method gets both words.
        server.dispatchCommand(user, "ctchatcontrol hello world");
        assertEquals(List.of("refused Stranger", "give Steve", "give Alex", "refused User", "stop", "say",
                "default hello world"), command.ran);

        // User sees give and the root completer's "extra". stop is op-only, and say is for the
        // console.
        assertEquals(Set.of("give", "extra"), Set.copyOf(server.tabComplete(user, "/ctchatcontrol ")));
        assertEquals(Set.of("give", "stop", "extra"), Set.copyOf(server.tabComplete(op, "/ctchatcontrol ")));
        assertEquals(List.of("Steve 1"), server.tabComplete(user, "/ctchatcontrol give "));
        assertEquals(List.of(), server.tabComplete(stranger, "/ctchatcontrol "));
    }
}
