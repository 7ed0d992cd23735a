/*
 * Routes each command of an annotated CommandBase subclass to its methods by reflection. register
 * hands the command to the PluginCommand, whose executor and completer call execute and complete.
 * Both check the class's access markers through canUse first, then look up a subcommand by its
 * first argument with find over the class's public methods, and call the chosen method with
 * (sender, args). The cooldowns map is shared by every command registered on one manager. register
 * needs a @Command annotation on the class and a matching plugin.yml command, because neither
 * lookup is checked for null.
 */
package ir.garsavio.ctcommand;

import ir.garsavio.ctcommand.annotation.Command;
import ir.garsavio.ctcommand.annotation.Completer;
import ir.garsavio.ctcommand.annotation.DefaultCommand;
import ir.garsavio.ctcommand.annotation.SubCommand;
import ir.garsavio.ctcommand.annotation.access.ConsoleOnly;
import ir.garsavio.ctcommand.annotation.access.HasPermission;
import ir.garsavio.ctcommand.annotation.access.OpOnly;
import ir.garsavio.ctcommand.annotation.access.PlayerOnly;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Makes each registered command class the executor and tab completer of the plugin.yml command that its @Command
 * names. Access markers on the class are checked first, then those on the method chosen.
 */
@RequiredArgsConstructor
public class CommandManager {

    private final JavaPlugin plugin;

    // When each sender may run a subcommand again, keyed by sender, command and subcommand.
    private final Map<String, Long> cooldowns = new HashMap<>();

    /**
     * Registering a second class under the same name replaces the first one's executor and
     * completer, since Bukkit keeps only one of each per command.
     */
    public void register(CommandBase command) {
        String name = command.getClass().getAnnotation(Command.class).name();
        PluginCommand pluginCommand = plugin.getCommand(name);
        // The executor always returns true, so Bukkit never prints the plugin.yml usage text; the
        // usage messages sent here take its place.
        pluginCommand.setExecutor((sender, cmd, label, args) -> {
            execute(command, name, sender, args);
            return true;
        });
        pluginCommand.setTabCompleter((sender, cmd, label, args) -> complete(command, name, sender, args));
    }

    private void execute(CommandBase command, String name, CommandSender sender, String[] args) {
        if (!canUse(command, command.getClass(), sender, true)) return;

        // A first argument naming a subcommand, in any case, runs it with the arguments after it.
        Method sub = args.length > 0 ? subCommand(command, args[0]) : null;
        if (sub != null) {
            // Method markers are checked after the class markers, so a sender must pass both
            // levels.
            if (!canUse(command, sub, sender, true)) return;
            SubCommand info = sub.getAnnotation(SubCommand.class);
            // Drops the subcommand word, so "give Steve" becomes ["Steve"] for the handler.
            String[] subArgs = Arrays.copyOfRange(args, 1, args.length);
            // With usage "<player>" and no argument this sends "Usage: /ctchatcontrol give
            // <player>". trim removes the trailing space when usage is empty.
            if (subArgs.length < info.minArgs()) {
                sender.sendMessage(Component.text(("Usage: /" + name + " " + info.value() + " " + info.usage()).trim()));
                return;
            }
            // The cooldown is in seconds. It is checked only after access and minArgs pass, so a
            // refused or short call does not start it.
            if (info.cooldown() > 0) {
                String key = sender.getName() + " " + name + " " + info.value();
                // A sender with no entry gets 0 minus the current time, which is negative, so they
                // never wait on first use.
                long left = cooldowns.getOrDefault(key, 0L) - System.currentTimeMillis();
                if (left > 0) {
                    // Rounds up to whole seconds: 1500 ms left gives (1500 + 999) / 1000 = 2, and
                    // 1 ms left gives 1.
                    sender.sendMessage(Component.text("Wait " + (left + 999) / 1000 + "s before using this again."));
                    return;
                }
                // The next allowed time is stored before the handler runs, so the cooldown starts
                // even if the handler throws. For example, a cooldown of 60 stores now + 60000 ms.
                cooldowns.put(key, System.currentTimeMillis() + info.cooldown() * 1000L);
            }
            invoke(command, sub, sender, subArgs);
            return;
        }

        // Reached when the first argument names no subcommand or there are no arguments. The
        // default method gets every argument, including the first.
        Method defaultCommand = find(command, method -> method.isAnnotationPresent(DefaultCommand.class));
        if (defaultCommand != null) {
            if (canUse(command, defaultCommand, sender, true)) invoke(command, defaultCommand, sender, args);
            return;
        }

        // With no default command, the sender gets the usages of the subcommands they may run.
        for (Method method : command.getClass().getMethods()) {
            SubCommand info = method.getAnnotation(SubCommand.class);
            // Uses tell = false, so subcommands the sender may not run are left out without any
            // message. The lines come in getMethods order, which reflection does not fix.
            if (info != null && canUse(command, method, sender, false)) {
                sender.sendMessage(Component.text(("/" + name + " " + info.value() + " " + info.usage()).trim()));
            }
        }
    }

    /**
     * The first argument gets the subcommands the sender may run and the completer named after the command; later
     * arguments of a subcommand get the completer named after it, and of anything else the command's.
     */
    private List<String> complete(CommandBase command, String name, CommandSender sender, String[] args) {
        // A sender refused by the class markers gets no completions and no message.
        if (!canUse(command, command.getClass(), sender, false)) return List.of();

        // Routes to a subcommand only once a second word is being typed. "/ctchatcontrol give "
        // gives ["give", ""], so the "give" completer receives [""].
        Method sub = args.length > 1 ? subCommand(command, args[0]) : null;
        if (sub != null) {
            if (!canUse(command, sub, sender, false)) return List.of();
            return completer(command, sub.getAnnotation(SubCommand.class).value(), sender,
                    Arrays.copyOfRange(args, 1, args.length));
        }

        List<String> completions = new ArrayList<>();
        // While the first word is typed, every subcommand name the sender may run is offered,
        // followed by the command's own completer.
        if (args.length <= 1) {
            for (Method method : command.getClass().getMethods()) {
                SubCommand info = method.getAnnotation(SubCommand.class);
                if (info != null && canUse(command, method, sender, false)) completions.add(info.value());
            }
        }
        // Later arguments whose first word is not a subcommand go only to the completer named
        // after the command, with all arguments.
        completions.addAll(completer(command, name, sender, args));
        return completions;
    }

    @SuppressWarnings("unchecked")
    private List<String> completer(CommandBase command, String name, CommandSender sender, String[] args) {
        Method method = find(command, m -> m.isAnnotationPresent(Completer.class)
                && m.getAnnotation(Completer.class).value().equalsIgnoreCase(name));
        return method == null ? List.of() : (List<String>) invoke(command, method, sender, args);
    }

    private Method subCommand(CommandBase command, String name) {
        return find(command, method -> method.isAnnotationPresent(SubCommand.class)
                && method.getAnnotation(SubCommand.class).value().equalsIgnoreCase(name));
    }

    /**
     * getMethods includes inherited public methods only. When several match, the first in
     * reflection order wins, and that order is not fixed.
     */
    private Method find(CommandBase command, Predicate<Method> test) {
        return Arrays.stream(command.getClass().getMethods()).filter(test).findFirst().orElse(null);
    }

    /**
     * Checks the access markers of a class or method; with tell, a refused sender is told why.
     */
    private boolean canUse(CommandBase command, AnnotatedElement element, CommandSender sender, boolean tell) {
        // Permission and op refusals go to the command's onNoPermission so each command can word
        // them. Player and console refusals below use fixed text.
        HasPermission permission = element.getAnnotation(HasPermission.class);
        if ((permission != null && !sender.hasPermission(permission.value()))
                || (element.isAnnotationPresent(OpOnly.class) && !sender.isOp())) {
            if (tell) command.onNoPermission(sender);
            return false;
        }

        String refusal = null;
        if (element.isAnnotationPresent(PlayerOnly.class) && !(sender instanceof Player)) {
            refusal = "Only players can use this command.";
        } else if (element.isAnnotationPresent(ConsoleOnly.class) && !(sender instanceof ConsoleCommandSender)) {
            refusal = "Only the console can use this command.";
        }
        // Player-only is tested before console-only, so a sender failing both hears only the
        // player message.
        if (refusal != null && tell) sender.sendMessage(Component.text(refusal));
        return refusal == null;
    }

    /**
     * Each target method is called as (CommandSender, String[]). An exception from the handler is
     * rethrown with the handler's own exception as the cause; a wrong signature surfaces as the
     * unchecked IllegalArgumentException from Method.invoke.
     */
    private Object invoke(CommandBase command, Method method, CommandSender sender, String[] args) {
        try {
            return method.invoke(command, sender, args);
        } catch (InvocationTargetException ex) {
            throw new IllegalStateException("Could not run " + method.getName(), ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
