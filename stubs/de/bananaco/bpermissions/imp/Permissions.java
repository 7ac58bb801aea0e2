// Stand-in for the bPermissions plug-in: answers from its own table of granted nodes.
package de.bananaco.bpermissions.imp;

import permissions.PermissionTable;

public class Permissions extends PermissionTable {
}
