package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit plug-in manager, not the real one: it calls the registered event
 * handlers.
 */
public class PluginManager {
	private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

	/**
	 * Remembers the listener's @EventHandler methods.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	/**
	 * Calls each registered handler whose parameter type takes the event.
	 */
	public void callEvent(Object event) {
		for(Map.Entry<Listener, Method> handler : handlers) {
			if(handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch(ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
