// Stand-in for the Paper server's click callbacks, so the plug-in can run here: ClickEvent.callback becomes the
// command "/callback <id>", and a player who types it runs the callback.
package ir.garsavio.standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

public class CallbackProvider implements ClickCallback.Provider {

    private static final Map<String, ClickCallback<Audience>> CALLBACKS = new ConcurrentHashMap<>();

    @Override
    public ClickEvent create(ClickCallback<Audience> callback, ClickCallback.Options options) {
        String id = UUID.randomUUID().toString();
        CALLBACKS.put(id, callback);
        return ClickEvent.runCommand("/callback " + id);
    }

    public static void run(String id, Audience audience) {
        ClickCallback<Audience> callback = CALLBACKS.get(id);
        if (callback != null) callback.accept(audience);
    }
}
