// Stand-in for the GroupManager permission plug-in: answers from its own table of granted nodes.
package org.anjocaido.groupmanager;

import org.bukkit.entity.Player;

import permissions.PermissionTable;

public class GroupManager extends PermissionTable {
    public GroupManager getWorldsHolder() {
        return this;
    }

    public GroupManager getWorldPermissions(Player player) {
        return this;
    }
}
