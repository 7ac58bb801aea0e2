// Stand-in for the PermissionsEx plug-in: its static permission manager answers from its own table of granted nodes.
package ru.tehkode.permissions.bukkit;

import permissions.PermissionTable;

public class PermissionsEx extends PermissionTable {
    private static PermissionsEx manager;

    public PermissionsEx() {
        manager = this;
    }

    /**
     * Returns plugin, not a PermissionManager.
     */
    public static PermissionsEx getPermissionManager() {
        return manager;
    }
}
