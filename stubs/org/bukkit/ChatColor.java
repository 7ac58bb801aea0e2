// Stand-in for the Bukkit server API: chat colours, shown as the section sign and a code.
package org.bukkit;

public enum ChatColor {
    /**
     * Only four of Bukkit's colours exist in this stub.
     */
    AQUA('b'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
