/*
 * Refuses logins at the pre-login stage, first by the connecting IP address and then by the ban
 * entry for the player's name. Kick text comes from configured templates: for name bans the
 * {reason} and {expires} placeholders are filled in, and MessageUtil applies the colours. Looking
 * up the name through BanManager.get also clears a ban that has expired.
 */
package xyz.dalnodor.fluen.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

import xyz.dalnodor.fluen.data.BanEntry;
import xyz.dalnodor.fluen.data.BanManager;
import xyz.dalnodor.fluen.data.IpBanManager;
import xyz.dalnodor.fluen.util.ConfigManager;
import xyz.dalnodor.fluen.util.MessageUtil;
import xyz.dalnodor.fluen.util.TimeUtil;

public final class BanListener implements Listener {

    private final BanManager banManager;
    private final IpBanManager ipBanManager;
    private final ConfigManager configManager;

    public BanListener(BanManager banManager, IpBanManager ipBanManager, ConfigManager configManager) {
        this.banManager = banManager;
        this.ipBanManager = ipBanManager;
        this.configManager = configManager;
    }

    @EventHandler
    public void onPreLogin(AsyncPlayerPreLoginEvent event) {
        // The IP check runs first and returns, so a player who is both IP-banned and name-banned
        // sees only the IP message.
        if (ipBanManager.isBanned(event.getAddress().getHostAddress())) {
            String raw = configManager.raw("banip-message");
            event.disallow(
                    AsyncPlayerPreLoginEvent.Result.KICK_OTHER,
                    MessageUtil.color(raw)
            );
            return;
        }

        BanEntry entry = banManager.get(event.getName());
        if (entry == null) return;

        // An empty stored reason falls back to the configured default reason.
        String reason = entry.reason().isEmpty()
                ? configManager.raw("ban-default-reason")
                : entry.reason();
        String expires = entry.isPermanent()
                ? configManager.raw("ban-permanent")
                : TimeUtil.format(entry.expiresAt());
        String raw = configManager.raw("ban-message")
                .replace("{reason}", reason)
                .replace("{expires}", expires);

        event.disallow(
                AsyncPlayerPreLoginEvent.Result.KICK_OTHER,
                MessageUtil.color(raw)
        );
    }
}
