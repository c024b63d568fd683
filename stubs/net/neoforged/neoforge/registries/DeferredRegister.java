// Stand-in for NeoForge 21.1's net.neoforged.neoforge.registries.DeferredRegister (stubs/): entries named
// now and created into their registry when the mod bus posts RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Map<ResourceLocation, T> registry;
    private final String namespace;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(Map<ResourceLocation, T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Map<ResourceLocation, T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        // No duplicate-name check here, unlike NeoForge.
        Entry<I> entry = new Entry<>(ResourceLocation.fromNamespaceAndPath(namespace, name), factory);
        entries.add(entry);
        return entry;
    }

    public void register(IEventBus modBus) {
        // NeoForge's listener fills only the registry the event is for; this one resolves every
        // entry on each RegisterEvent, calling each factory again.
        modBus.addListener(RegisterEvent.class, event -> entries.forEach(this::resolve));
    }

    private <I extends T> void resolve(Entry<I> entry) {
        entry.value = entry.factory.get();
        registry.put(entry.id, entry.value);
    }

    private static final class Entry<I> implements Supplier<I> {
        private final ResourceLocation id;
        private final Supplier<? extends I> factory;
        private I value;

        private Entry(ResourceLocation id, Supplier<? extends I> factory) {
            this.id = id;
            this.factory = factory;
        }

        @Override
        public I get() {
            if (value == null) throw new IllegalStateException("Registry object not present: " + id);
            return value;
        }
    }
}
