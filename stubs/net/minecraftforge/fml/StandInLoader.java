// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegistryEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The host's loader (FML's part): finds the {@code @Mod} class on the class path, constructs it with
 * a fresh mod bus, registers its {@code @Mod.EventBusSubscriber} classes for the dist, loads its
 * config, fires the registry events, the entity attribute and spawn placement events and the setup
 * events. {@link #load} runs once per JVM; later calls return the first result.
 */
public final class StandInLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(StandInLoader.class);
    private static final String MOD_DESC = "net/minecraftforge/fml/common/Mod";
    private static volatile StandInLoader loaded;
    private static RuntimeException failure;
    private static Dist currentDist = Dist.DEDICATED_SERVER;

    private final Dist dist;
    private final IEventBus modBus;
    private final IEventBus forgeModBus = new EventBus("forge-mod");
    private final Map<String, Object> mods = new LinkedHashMap<>();
    private final List<Class<?>> subscribers = new ArrayList<>();
    private final Map<String, Integer> registryEntries = new LinkedHashMap<>();
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> entityAttributes = new LinkedHashMap<>();
    private final Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement<?>> spawnPlacements = new LinkedHashMap<>();

    private StandInLoader(Dist dist) {
        this.dist = dist;
        // A single mod bus is made here, and every @Mod class found gets it through
        // FMLJavaModLoadingContext. Real Forge gives each mod container its own mod event bus, so
        // events posted here reach the listeners of all loaded mods at once.
        this.modBus = new EventBus("mod");
    }

    /** Loads the mod once per JVM (the dist of the first call wins). */
    public static synchronized StandInLoader load(Dist dist) {
        if (loaded != null) {
            if (loaded.dist != dist) {
                LOGGER.warn("Mod already loaded for {}; ignoring the request for {}", loaded.dist, dist);
            }
            return loaded;
        }
        if (failure != null) {
            throw failure;
        }
        currentDist = dist;
        StandInLoader loader = new StandInLoader(dist);
        try {
            loader.run();
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        }
        loaded = loader;
        return loader;
    }

    /** The dist being loaded (DEDICATED_SERVER before any load). */
    public static Dist dist() {
        return currentDist;
    }

    public IEventBus modBus() {
        return modBus;
    }

    public IEventBus forgeBus() {
        return MinecraftForge.EVENT_BUS;
    }

    /** The constructed mod instances by mod id. */
    public Map<String, Object> mods() {
        return Collections.unmodifiableMap(mods);
    }

    /** Entries the register events added, per registry id, in firing order. */
    public Map<String, Integer> registryEntries() {
        return Collections.unmodifiableMap(registryEntries);
    }

    /** What the mods put in {@link EntityAttributeCreationEvent}. */
    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> entityAttributes() {
        return Collections.unmodifiableMap(entityAttributes);
    }

    /** What the mods put in {@link SpawnPlacementRegisterEvent}. */
    public Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement<?>> spawnPlacements() {
        return Collections.unmodifiableMap(spawnPlacements);
    }

    /**
     * Sets a config value by path in the registered specs, then posts
     * {@link ModConfigEvent.Reloading} for that config on the mod bus.
     */
    @SuppressWarnings("unchecked")
    public void setConfig(String path, Object value) {
        for (ModConfig config : ModLoadingContext.get().configs()) {
            ForgeConfigSpec.ConfigValue<Object> configValue =
                    (ForgeConfigSpec.ConfigValue<Object>) config.getSpec().values().get(path);
            if (configValue != null) {
                configValue.set(value);
                modBus.post(new ModConfigEvent.Reloading(config));
                return;
            }
        }
        throw new IllegalArgumentException("No config value at " + path);
    }

    private void run() {
        ForgeMod.register(forgeModBus);
        FMLJavaModLoadingContext.setModEventBus(modBus);
        Map<Class<?>, String> modClasses = new LinkedHashMap<>();
        List<Class<?>> subscriberClasses = new ArrayList<>();
        scan(modClasses, subscriberClasses);
        if (modClasses.isEmpty()) {
            throw new IllegalStateException("No @Mod class found on the class path");
        }
        for (Map.Entry<Class<?>, String> mod : modClasses.entrySet()) {
            construct(mod.getKey(), mod.getValue());
            registerSubscribers(mod.getValue(), subscriberClasses);
        }
        for (ModConfig config : ModLoadingContext.get().configs()) {
            // Loading is posted for every registered config at once, whatever its type, on the
            // shared mod bus. Real Forge posts it as each config file is read, and for SERVER
            // configs only when a server is about to start.
            modBus.post(new ModConfigEvent.Loading(config));
        }
        registryEntries.putAll(RegistryEvents.fire(List.of(forgeModBus, modBus)));
        modBus.post(new EntityAttributeCreationEvent(entityAttributes));
        entityAttributes.forEach(DefaultAttributes::put);
        modBus.post(new SpawnPlacementRegisterEvent(spawnPlacements));
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        // The queued work runs on this thread straight after the post, and the first exception it
        // throws ends the load, which load then keeps as the failure. Real Forge dispatches the
        // setup events to mods in parallel and runs enqueued work afterwards on the main thread.
        common.runQueuedWork();
        if (dist == Dist.CLIENT) {
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.runQueuedWork();
            fireClientRegistrationEvents(modBus);
        }
        LOGGER.info("Loaded {} for {}: {} mod-bus and {} Forge-bus listeners", mods.keySet(), dist,
                modBus.listenerCount(), MinecraftForge.EVENT_BUS.listenerCount());
    }

    /**
     * The client registration events (renderers, particle providers, overlays, key mappings,
     * dimension effects). Runs the static {@code fireClientRegistrationEvents(IEventBus)} of
     * {@code net.minecraftforge.client.StandInClientEvents} when that class is on the class path
     * (the client stand-in is only compiled with the client code).
     */
    public void fireClientRegistrationEvents(IEventBus modBus) {
        Class<?> hooks;
        try {
            hooks = Class.forName("net.minecraftforge.client.StandInClientEvents", true, StandInLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            LOGGER.info("No client stand-in on the class path; client registration events skipped");
            return;
        }
        try {
            hooks.getMethod("fireClientRegistrationEvents", IEventBus.class).invoke(null, modBus);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void construct(Class<?> modClass, String modId) {
        ModLoadingContext.get().setActiveModId(modId);
        try {
            var constructor = modClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            mods.put(modId, constructor.newInstance());
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
    }

    private void registerSubscribers(String modId, List<Class<?>> candidates) {
        for (Class<?> c : candidates) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) {
                continue;
            }
            boolean forDist = false;
            for (Dist d : sub.value()) {
                forDist |= d == dist;
            }
            if (!forDist) {
                continue;
            }
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            subscribers.add(c);
        }
    }

    // ---- class path scan ----

    private static void scan(Map<Class<?>, String> modClasses, List<Class<?>> subscriberClasses) {
        ClassLoader loader = StandInLoader.class.getClassLoader();
        Set<String> names = new TreeSet<>();
        for (Path root : roots()) {
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                // The filter keeps only class files whose raw bytes contain the @Mod descriptor.
                // This also matches classes annotated with @Mod.EventBusSubscriber, because that
                // nested annotation's descriptor begins with the same text. Each match is then
                // loaded with Class.forName. Real FML reads annotations from its own jar scan data
                // instead of loading classes from class path directories.
                files.filter(p -> p.toString().endsWith(".class") && mentionsMod(p)).forEach(p -> {
                    String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                    names.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
                });
            } catch (IOException e) {
                LOGGER.warn("Could not scan {}: {}", root, e.toString());
            }
        }
        for (String name : names) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (Throwable e) {
                continue;
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                modClasses.put(c, mod.value());
            }
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                subscriberClasses.add(c);
            }
        }
    }

    private static boolean mentionsMod(Path classFile) {
        try {
            return new String(Files.readAllBytes(classFile), StandardCharsets.ISO_8859_1).contains(MOD_DESC);
        } catch (IOException e) {
            return false;
        }
    }

    /** Directories of java.class.path, of the URL class loaders above this class, and of this class itself. */
    private static Set<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                addRoot(roots, Paths.get(entry).toAbsolutePath().normalize());
            }
        }
        for (ClassLoader l = StandInLoader.class.getClassLoader(); l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader url) {
                for (URL u : url.getURLs()) {
                    addUrl(roots, u);
                }
            }
        }
        CodeSource source = StandInLoader.class.getProtectionDomain().getCodeSource();
        if (source != null && source.getLocation() != null) {
            addUrl(roots, source.getLocation());
        }
        return roots;
    }

    private static void addUrl(Set<Path> roots, URL url) {
        try {
            if ("file".equals(url.getProtocol())) {
                addRoot(roots, Paths.get(url.toURI()).toAbsolutePath().normalize());
            }
        } catch (URISyntaxException | IllegalArgumentException e) {
            // not a plain file location
        }
    }

    /** Jars are skipped, but a manifest-only jar's Class-Path (as surefire may use) is followed. */
    private static void addRoot(Set<Path> roots, Path path) {
        if (Files.isDirectory(path)) {
            roots.add(path);
            return;
        }
        if (!path.toString().endsWith(".jar") || !Files.isRegularFile(path) || !roots.add(path)) {
            return;
        }
        try (JarFile jar = new JarFile(path.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
            if (classPath == null) {
                return;
            }
            for (String entry : classPath.trim().split("\\s+")) {
                try {
                    URL url = path.toUri().resolve(entry).toURL();
                    addUrl(roots, url);
                } catch (IOException | IllegalArgumentException e) {
                    // skip a malformed entry
                }
            }
        } catch (IOException e) {
            // not a readable jar
        }
    }
}
