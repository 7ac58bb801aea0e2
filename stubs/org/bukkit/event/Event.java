// Stand-in for the Bukkit server API: an event that its handlers may cancel.
package org.bukkit.event;

/**
 * Every event here can be cancelled; in Bukkit only Cancellable ones can.
 */
public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
