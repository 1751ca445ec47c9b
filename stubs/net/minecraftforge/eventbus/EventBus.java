// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The bus: listeners run by priority (registration order within one), a cancelled event skips
 * later listeners that don't receive cancelled events, and a listener of a type gets its sub types.
 */
public class EventBus implements IEventBus {
    private record Listener(Class<?> eventType, EventPriority priority, boolean receiveCanceled,
                            Consumer<Event> body, String name, long order) {
    }

    private final String busName;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<Listener>> byEvent = new ConcurrentHashMap<>();
    private long counter;

    public EventBus(String busName) {
        this.busName = busName;
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        int found = 0;
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) {
                    continue;
                }
                if (!seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                            + params.length + " arguments. Event handler methods must require a single argument of type Event.");
                }
                m.setAccessible(true);
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                Object instance = statics ? null : target;
                add(params[0], sub.priority(), sub.receiveCanceled(), event -> invoke(m, instance, event),
                        owner.getSimpleName() + "#" + m.getName() + "(" + params[0].getSimpleName() + ")");
                found++;
            }
        }
        if (found == 0) {
            throw new IllegalArgumentException(owner + " has no @SubscribeEvent methods, but register was called anyway.");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        }
        String owner = consumer.getClass().getName();
        owner = owner.substring(owner.lastIndexOf('.') + 1);
        owner = owner.contains("$$") ? owner.substring(0, owner.indexOf("$$")) : owner;
        add(type, EventPriority.NORMAL, false, (Consumer<Event>) consumer, owner + "::(" + type.getSimpleName() + ")");
    }

    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled,
                                  Consumer<Event> body, String name) {
        listeners.add(new Listener(type, priority, receiveCanceled, body, name, counter++));
        byEvent.clear();
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listenersFor(event.getClass())) {
            if (event.isCanceled() && !l.receiveCanceled()) {
                continue;
            }
            // A listener's exception leaves post at once, and invoke strips the reflective wrapper
            // first. Forge instead hands the throwable to the bus's exception handler, with the
            // listener list and index, before rethrowing it; this stub has no such handler.
            l.body().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    private List<Listener> listenersFor(Class<?> eventType) {
        return byEvent.computeIfAbsent(eventType, t -> {
            List<Listener> list = new ArrayList<>();
            for (Listener l : listeners) {
                if (l.eventType().isAssignableFrom(t)) {
                    list.add(l);
                }
            }
            list.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::order));
            return list;
        });
    }

    @Override
    public int listenerCount() {
        return listeners.size();
    }

    @Override
    public List<String> listenerNames() {
        List<String> names = new ArrayList<>();
        for (Listener l : listeners) {
            names.add(l.name() + " " + l.priority());
        }
        return names;
    }

    @Override
    public String toString() {
        return "EventBus[" + busName + ", " + listeners.size() + " listeners]";
    }

    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw EventBus.<RuntimeException>sneaky(e.getCause());
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
