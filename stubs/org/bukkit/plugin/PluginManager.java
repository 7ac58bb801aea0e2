// Stand-in for the Bukkit server API: the installed plug-ins, and the listeners that events are called on.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<Plugin> getPlugins() {
        return plugins.values();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods())
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1)
                handlers.add(new SimpleEntry<Listener, Method>(listener, m));
    }

    /** Runs each handler that takes this kind of event; a handler that throws is logged, as a server does. */
    public void callEvent(Event event) {
        // Handlers run in registration order; Bukkit orders them by priority.
        for (Map.Entry<Listener, Method> h : handlers)
            if (h.getValue().getParameterTypes()[0].isInstance(event))
                try {
                    h.getValue().invoke(h.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event to " + h.getValue(), e);
                }
    }
}
