// Stand-in for Fabric API's EventFactory: an array-backed Event that keeps its listeners in
// registration order and rebuilds the invoker from them on every register.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new ArrayBackedEvent<>(type, invokerFactory);
    }

    private static final class ArrayBackedEvent<T> extends Event<T> {
        private final Class<? super T> type;
        private final Function<T[], T> invokerFactory;
        private final List<T> listeners = new ArrayList<>();

        private ArrayBackedEvent(Class<? super T> type, Function<T[], T> invokerFactory) {
            this.type = type;
            this.invokerFactory = invokerFactory;
            rebuildInvoker();
        }

        @Override
        public synchronized void register(T listener) {
            // A null listener is accepted here and fails only when the event fires; Fabric API
            // rejects it on register.
            listeners.add(listener);
            rebuildInvoker();
        }

        @SuppressWarnings("unchecked")
        private void rebuildInvoker() {
            invoker = invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0)));
        }
    }

    private EventFactory() {
    }
}
