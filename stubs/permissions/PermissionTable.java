// Shared by the stand-ins for the permission plug-ins: a plug-in with its own table of the nodes granted to each player.
package permissions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PermissionTable extends JavaPlugin {
    private final Map<Player, Set<String>> granted = new HashMap<Player, Set<String>>();

    public void grant(Player player, String node) {
        granted.computeIfAbsent(player, p -> new HashSet<String>()).add(node);
    }

    public boolean has(Player player, String node) {
        // Exact nodes only: no wildcards or groups.
        return granted.getOrDefault(player, Collections.<String>emptySet()).contains(node);
    }
}
