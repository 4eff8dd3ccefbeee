// Stand-in for the Bukkit API: a command declared in plugin.yml, run by the executor the plug-in sets.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** As on a real server, an executor that returns false gets the usage sent. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check and always true; Bukkit checks and returns the result.
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(getUsage());
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
