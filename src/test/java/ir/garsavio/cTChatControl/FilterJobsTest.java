/*
 * Checks the anti-advertising, anti-unicode and anti-swear filters on chat, commands and signs,
 * then their matching rules and config switches. Three players join before each test: Mod holds
 * ctchatcontrol.staff, so Mod receives the alerts and is never filtered; Steve writes; Alex reads.
 * Results are read from the cancelled flag, the rewritten message, or the plain text each sender
 * received.
 */
package ir.garsavio.cTChatControl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 6 to 8: anti-advertising, anti-unicode and anti-swear on chat, commands and signs, then their rules.
 */
class FilterJobsTest extends ServerTest {

    Player staff;
    Player steve;
    Player alex;

    @BeforeEach
    void join() {
        staff = server.join("Mod", "default", "ctchatcontrol.staff");
        steve = server.join("Steve", "default");
        alex = server.join("Alex", "default");
    }

    /**
     * Each source is blocked. Steve gets three warnings, staff get one alert per source with the
     * original text (only the offending line for a sign), and the console runs a kick each time.
     */
    @Test
    void advertisingIsBlockedOnEverySource() {
        assertTrue(server.chat(steve, "join <b>play.evil.net").isCancelled());
        assertTrue(server.command(steve, "/msg Alex evil.com").isCancelled());
        assertTrue(server.sign(steve, "visit", "evil.com", "", "").isCancelled());

        assertEquals(Collections.nCopies(3, "[Chat] Advertising is not allowed here."), texts(steve));
        assertEquals(List.of("[Chat] Steve advertised in chat: join <b>play.evil.net",
                "[Chat] Steve advertised in command: /msg Alex evil.com",
                "[Chat] Steve advertised in sign: evil.com"), texts(staff));
        assertEquals(Collections.nCopies(3, "ran: kick Steve Advertising is not allowed"),
                texts(server.getConsoleSender()));

        // /login is exempt from the filter, and staff may write a domain freely.
        assertFalse(server.command(steve, "/login evil.com").isCancelled());
        assertFalse(server.chat(staff, "evil.com").isCancelled());
    }

    @Test
    void advertisingRulesObfuscationsIpsAndWhitelist() {
        // Each of these hides a domain or gives an IPv4 address. The last passes the whitelisted
        // myserver.net but is still caught for evil.com.
        for (String ad : List.of("Evil Serrver (dot) Net", "evil[.]com", "e v i l , c o m", "connect to 12.34.56.78",
                "myserver.net or evil.com")) {
            assertTrue(server.chat(steve, ad).isCancelled(), ad);
        }
        // "version 1.20.4" has only three numbers, so it does not reach the four-part IPv4
        // pattern. The www address is whitelisted.
        for (String clean : List.of("Hello. How are you?", "visit www.myserver.net", "version 1.20.4")) {
            assertFalse(server.chat(steve, clean).isCancelled(), clean);
        }
    }

    @Test
    void blockedUnicodeIsBlockedPerSourceAndUnknownBlocksSkipped() throws Exception {
        // Box drawing, braille and block-element characters are blocked in each source. Accented
        // Latin and Arabic letters pass.
        assertTrue(server.chat(steve, "hi ╔═╗").isCancelled());
        assertTrue(server.command(steve, "/me ⣿").isCancelled());
        assertTrue(server.sign(steve, "ok", "▓▓", "", "").isCancelled());
        assertEquals(Collections.nCopies(3, "[Chat] Your message holds characters that are not allowed."), texts(steve));
        assertTrue(texts(staff).contains("[Chat] Steve used blocked characters in sign: ▓▓"));
        assertFalse(server.chat(steve, "héllo, سلام").isCancelled());

        // An unknown block name is skipped while the other blocks still load, so braille stays
        // blocked while box drawing is now allowed.
        edit("config.yml", "    - BOX_DRAWING", "    - NO_SUCH_BLOCK");
        // Turning the chat source off lets braille through in chat while commands still block it.
        edit("config.yml", "  source:\n    chat: true", "  source:\n    chat: false");
        reload();
        assertFalse(server.command(steve, "/me ╔═╗").isCancelled());
        assertTrue(server.command(steve, "/me ⣿").isCancelled());
        assertFalse(server.chat(steve, "⣿").isCancelled());
    }

    @Test
    void swearingIsCensoredOrBlockedPerSource() {
        // By default chat and commands are censored and signs are blocked. Staff get an alert for
        // each source.
        assertFalse(server.chat(steve, "what the fuck").isCancelled());
        assertEquals("Steve: what the ****", last(alex));
        assertEquals("/msg Alex ****", server.command(steve, "/msg Alex shit").getMessage());
        assertEquals("ran: msg Alex ****", last(steve));
        assertTrue(server.sign(steve, "you", "bitch", "", "").isCancelled());

        assertTrue(texts(staff).containsAll(List.of("[Chat] Steve swore in chat: what the fuck",
                "[Chat] Steve swore in command: /msg Alex shit", "[Chat] Steve swore in sign: bitch")));
        // /login is exempt and staff are never filtered, so both texts stay unchanged.
        assertEquals("/login shit", server.command(steve, "/login shit").getMessage());
        assertEquals("shit", plain(server.chat(staff, "shit").message()));
    }

    @Test
    void swearModesSwitchPerSourceWithPunishment() throws Exception {
        // Three replaces swap the modes using SIGN as a temporary value. Every BLOCK becomes
        // CENSOR and every CENSOR becomes BLOCK, so chat and commands now block and signs censor.
        // Punishment is also switched on.
        edit("config.yml", "mode: BLOCK", "mode: SIGN");
        edit("config.yml", "mode: CENSOR", "mode: BLOCK");
        edit("config.yml", "mode: SIGN", "mode: CENSOR");
        edit("config.yml", "enable: false\n      command: \"mute", "enable: true\n      command: \"mute");
        reload();

        assertTrue(server.chat(steve, "what the fuck").isCancelled());
        assertTrue(server.command(steve, "/msg Alex shit").isCancelled());
        List<String> lines = server.sign(steve, "you", "b-i-t-c-h", "", "").lines().stream().map(ServerTest::plain).toList();
        // The sign line "b-i-t-c-h" becomes five stars, and the other lines are left as typed.
        assertEquals(List.of("you", "*****", "", ""), lines);
        assertEquals("ran: mute Steve 5m Swearing", last(server.getConsoleSender()));
    }

    @Test
    void swearRulesSeparatorsRepeatsFontsAndWhitelist() {
        // Alex's lines show the censoring. Separators between letters, repeated letters and
        // mathematical bold letters are still caught; "fuuuck" becomes six stars.
        server.chat(steve, "F u.c_k! off");
        server.chat(steve, "fuuuck");
        server.chat(steve, "𝐟𝐮𝐜𝐤 you");
        server.chat(steve, "f!u!c!k");
        // "shiitake" is whitelisted, so it stays while a real swear next to it is still censored.
        server.chat(steve, "shiitake soup");
        server.chat(steve, "shiitake shit");
        assertEquals(List.of("Steve: ****! off", "Steve: ******", "Steve: **** you", "Steve: ****",
                "Steve: shiitake soup", "Steve: shiitake ****"), texts(alex));
    }
}
