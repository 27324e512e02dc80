// Stand-in for the Bukkit 1.7 API, not the real Bukkit: only what the plug-in calls, written for this project.
// One list for all events: each entry is a plug-in's @EventHandler method.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class HandlerList {
	private static final List<Object[]> handlers = new ArrayList<Object[]>();

	public static synchronized void register(Listener listener, Plugin plugin) {
		// This scans only public methods, while Bukkit also finds non-public declared ones.
		for (Method m : listener.getClass().getMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			if (h != null && m.getParameterTypes().length == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				handlers.add(new Object[] { plugin, listener, m, h.priority() });
			}
		}
	}

	public static synchronized void unregisterAll(Plugin plugin) {
		handlers.removeIf(h -> h[0] == plugin);
	}

	/** Runs each handler that takes this event, in priority order. */
	public static void call(Event event) {
		List<Object[]> run;
		synchronized (HandlerList.class) {
			run = new ArrayList<Object[]>(handlers);
		}
		run.sort(Comparator.comparing(h -> (EventPriority) h[3]));
		for (Object[] h : run) {
			Method m = (Method) h[2];
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[1], event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass event " + event.getClass().getSimpleName() + ": " + e.getCause());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
