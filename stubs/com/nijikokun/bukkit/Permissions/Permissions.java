// Stand-in for the Permissions plug-in: answers through its static Security from its own table of granted nodes.
package com.nijikokun.bukkit.Permissions;

import org.bukkit.entity.Player;

import permissions.PermissionTable;

public class Permissions extends PermissionTable {
    public static Permissions Security;

    public Permissions() {
        Security = this;
    }

    public boolean permission(Player player, String node) {
        return has(player, node);
    }
}
