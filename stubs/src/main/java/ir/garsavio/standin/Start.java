// The stand-in server's start: loads a plug-in jar as the Paper server would, then reads console lines.
//   java -jar stubs/target/server-standin.jar <plug-in jar> [server folder]
//   join <name> <group> [permission ...] | chat <name> <text> | cmd <name> /<command line>
//   sign <name> <line1>|<line2>|<line3>|<line4> | console <command line> | tab <name> /<command line>
package ir.garsavio.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;

public final class Start {

    private Start() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server(new File(args.length > 1 ? args[1] : "server"), true);
        server.setOutput(System.out::println);
        server.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Start.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            try {
                run(server, words);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    private static void run(Server server, String[] words) {
        Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                String[] groupAndPermissions = words[2].split(" ");
                server.join(words[1], groupAndPermissions[0],
                        Arrays.copyOfRange(groupAndPermissions, 1, groupAndPermissions.length));
            }
            case "chat" -> server.chat(player, words[2]);
            case "cmd" -> server.command(player, words[2]);
            case "sign" -> {
                SignChangeEvent event = server.sign(player, words[2].split("\\|", -1));
                System.out.println("[sign] " + (event.isCancelled() ? "edit cancelled" : event.lines().stream()
                        .map(PlainTextComponentSerializer.plainText()::serialize).collect(Collectors.joining("|"))));
            }
            case "console" -> server.dispatchCommand(server.getConsoleSender(),
                    String.join(" ", words).substring("console ".length()));
            case "tab" -> System.out.println("[" + words[1] + "] tab: " + server.tabComplete(player, words[2]));
            case "" -> { }
            default -> System.out.println("Unknown line: " + String.join(" ", words));
        }
    }
}
