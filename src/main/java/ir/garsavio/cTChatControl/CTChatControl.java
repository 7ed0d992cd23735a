/*
 * Bootstraps the chat-control plugin. On enable it writes the default config, hooks Vault chat and
 * PlaceholderAPI when those plugins are present, and loads config and language. It then builds the
 * three anti managers and registers the listeners and commands, which reach those managers through
 * the getters. The managers are shared state read on every chat, command and sign event, so they
 * must exist before registration. Player groups come from Vault's primary group, or "default" when
 * there is no chat provider.
 */
package ir.garsavio.cTChatControl;

import ir.garsavio.cTChatControl.commands.ClearChatCommand;
import ir.garsavio.cTChatControl.commands.MainCommand;
import ir.garsavio.cTChatControl.listeners.ChatListener;
import ir.garsavio.cTChatControl.listeners.CommandListener;
import ir.garsavio.cTChatControl.listeners.SignListener;
import ir.garsavio.cTChatControl.managers.AntiAdvertisingManager;
import ir.garsavio.cTChatControl.managers.AntiSwearManager;
import ir.garsavio.cTChatControl.managers.AntiUnicodeManager;
import ir.garsavio.cTChatControl.managers.ConfigManager;
import ir.garsavio.cTChatControl.managers.LangManager;
import ir.garsavio.cTChatControl.utils.Color;
import ir.garsavio.cTChatControl.utils.ConfigUtil;
import ir.garsavio.cTChatControl.utils.Metrics;
import ir.garsavio.ctcommand.CommandManager;

import lombok.Getter;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class CTChatControl extends JavaPlugin implements Listener {

    @Getter
    ConfigManager configManager;

    @Getter
    Chat chat;

    @Getter
    ConfigUtil configUtil;

    @Getter
    LangManager langManager;

    @Getter
    AntiAdvertisingManager antiAdvertisingManager;

    @Getter
    AntiUnicodeManager antiUnicodeManager;

    @Getter
    AntiSwearManager antiSwearManager;

    @Getter
    boolean placeholderAPI;

    @Override
    public void onEnable() {
        // Runs before ConfigManager loads, so the config file exists on first start.
        saveDefaultConfig();
        if (getServer().getPluginManager().getPlugin("Vault") != null) {
            setupChat();
        }

        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            placeholderAPI = true;
            // Color gets the flag through its static setter, separately from the placeholderAPI
            // field.
            Color.setPapi(true);
        }

        this.configUtil = new ConfigUtil(this);
        this.configManager = new ConfigManager(this);
        this.configManager.load(true);

        this.langManager = new LangManager(this);
        this.langManager.load(true);

        this.antiAdvertisingManager = new AntiAdvertisingManager(this);

        this.antiUnicodeManager = new AntiUnicodeManager(this);

        this.antiSwearManager = new AntiSwearManager(this);

        // Comes after every manager is built, since the listeners fetch managers from this plugin
        // on each event.
        registerListeners();
        registerCommands();

        new Metrics(this);
    }

    @Override
    public void onDisable() {
    }

    private void registerCommands() {
        CommandManager commandManager = new CommandManager(this);
        commandManager.register(new ClearChatCommand(langManager));
        commandManager.register(new MainCommand(this));
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new ChatListener(this), this);
        getServer().getPluginManager().registerEvents(new CommandListener(this), this);
        getServer().getPluginManager().registerEvents(new SignListener(this), this);
    }

    private void setupChat() {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        // With no provider registered, chat stays null, which getPlayerPrimaryGroup treats as
        // having no Vault chat.
        if (rsp == null) return;
        chat = rsp.getProvider();
    }

    public String getPlayerPrimaryGroup(Player player) {
        // Without Vault chat every player maps to "default", the same key ChatListener falls back
        // to when a group is missing.
        if (chat == null) return "default";
        return chat.getPrimaryGroup(player);
    }

}
