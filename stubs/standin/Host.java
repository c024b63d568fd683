// The stand-in host's facade (stubs/): starts the mod as NeoForge's loader does and plays the game around
// it on the stand-ins of Minecraft, NeoForge, Create, JEI and EMI: one world, one player on the in-process
// server and its client, input, ticks and frames. Used by the example, the tests and anyone trying the mod.
package standin;

import com.mojang.blaze3d.platform.InputConstants;
import com.simibubi.create.AllItems;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static final Pattern DRAWN_AREA = Pattern.compile(" (-?\\d+),(-?\\d+) (-?\\d+)x(-?\\d+)");
    private static Host instance;
    public final Minecraft minecraft = Minecraft.getInstance();
    public final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    public final Object mod;
    public final IGuiHandlerRegistration jei = new IGuiHandlerRegistration();
    public final IJeiRuntime jeiRuntime = new IJeiRuntime();
    public final EmiRegistry emi = new EmiRegistry();
    public Level level;
    public ServerPlayer serverPlayer;
    public int mouseX;
    public int mouseY;

    /** Loads the mod the first time; every call then joins a new world as a new player. */
    public static synchronized Host start() {
        if (instance == null) {
            instance = new Host();
        }
        instance.disconnect();
        instance.level = new Level();
        instance.join(new ServerPlayer(instance.level, instance.registries));
        return instance;
    }

    private Host() {
        AllItems.register();
        String modId = readModId();
        List<Class<?>> classes = scanModClasses();
        container = new ModContainer(modId);
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        try {
            // NeoForge's loader also takes constructors with these arguments in any order, with
            // Dist, or with none; here only (IEventBus, ModContainer) is found.
            mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        }
        for (Class<?> subscriber : classes) {
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            if (annotation != null && Arrays.asList(annotation.value()).contains(Dist.CLIENT)
                    && (annotation.modid().isEmpty() || annotation.modid().equals(modId))) {
                addStaticListeners(subscriber);
            }
        }
        // NeoForge posts RegisterEvent once for each registry; here one post stands for all of
        // them.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        for (Class<?> plugin : classes) {
            if (plugin.isAnnotationPresent(JeiPlugin.class)) {
                IModPlugin jeiPlugin = (IModPlugin) newInstance(plugin);
                // JEI itself calls more of a plugin's methods, such as those for categories and
                // recipes; only these two are called here.
                jeiPlugin.registerGuiHandlers(jei);
                jeiPlugin.onRuntimeAvailable(jeiRuntime);
            }
            if (plugin.isAnnotationPresent(EmiEntrypoint.class)) {
                ((EmiPlugin) newInstance(plugin)).register(emi);
            }
        }
    }

    private static String readModId() {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher matcher = Pattern.compile("\\[\\[mods]][^\\[]*?modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            if (!matcher.find()) throw new IllegalStateException("No modId under [[mods]]");
            return matcher.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every class in the folder that holds the mod's mods.toml, loaded but not initialised. */
    private static List<Class<?>> scanModClasses() {
        ClassLoader loader = Host.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        try {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            return classes;
        } catch (Exception e) {
            throw new IllegalStateException("Could not scan the mod's classes", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void addStaticListeners(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) continue;
            Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            // NeoForge 21.1 picks the bus from the annotation's bus setting; here it follows the
            // event type, so that setting is ignored.
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), type, event -> invoke(method, event));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- players and the connection ----

    /** The client joins as this server player; every sync-enabled attachment is synced. */
    private void join(ServerPlayer player) {
        serverPlayer = player;
        LocalPlayer client = new LocalPlayer(level, player);
        player.client = client;
        minecraft.player = client;
        minecraft.level = level;
        for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES.values()) {
            if (type.syncCodec != null) player.sync(type);
        }
    }

    private void disconnect() {
        if (minecraft.player == null) return;
        minecraft.setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.player = null;
        minecraft.level = null;
        minecraft.hitResult = null;
        serverPlayer.client = null;
    }

    /** Logs out (the server saves the player to bytes), then logs back in as a player loaded from them. */
    public void relog() {
        ByteBuf disk = Unpooled.buffer();
        new FriendlyByteBuf(disk).writeNbt(serverPlayer.serializeAttachments(registries));
        disconnect();
        // Only attachments are written and read back, where the game saves the whole player,
        // inventory included.
        ServerPlayer loaded = new ServerPlayer(level, registries);
        loaded.deserializeAttachments(registries, new FriendlyByteBuf(disk).readNbt());
        join(loaded);
    }

    /** The player dies and respawns: a new player gets the attachments that are copied on death. */
    public void dieAndRespawn() {
        ServerPlayer old = serverPlayer;
        // Unlike NeoForge, no PlayerEvent.Clone is posted; attachments not marked to copy on death
        // are dropped from the saved tag before loading.
        ServerPlayer respawned = new ServerPlayer(level, registries);
        CompoundTag saved = old.serializeAttachments(registries);
        NeoForgeRegistries.ATTACHMENT_TYPES.forEach((id, type) -> {
            if (!type.copyOnDeath) saved.getAllKeys().remove(id.toString());
        });
        respawned.deserializeAttachments(registries, saved);
        old.client = null;
        join(respawned);
    }

    /** The server gives the player a stack; its client's inventory shows it too, as the game syncs it. */
    public void give(ItemStack stack) {
        serverPlayer.getInventory().add(stack.copy());
        minecraft.player.getInventory().add(stack.copy());
    }

    /** The player turns to look at this (block) target, on the server and the client alike. */
    public void lookAt(HitResult target) {
        serverPlayer.lookingAt = target;
        minecraft.hitResult = target;
    }

    // ---- input, ticks and frames ----

    public void openScreen(Screen screen) {
        minecraft.setScreen(screen);
    }

    /** A key press: to the open screen (after ScreenEvent.KeyPressed.Pre), else to the key mappings. */
    public void pressKey(int keyCode) {
        Screen screen = minecraft.screen;
        // The game also posts InputEvent.Key and, after a screen handles a key,
        // ScreenEvent.KeyPressed.Post; neither is posted here, and scan code and modifiers are
        // always 0.
        if (screen == null) {
            KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
        } else if (!post(new ScreenEvent.KeyPressed.Pre(screen, keyCode, 0, 0))) {
            screen.keyPressed(keyCode, 0, 0);
        }
    }

    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            Screen screen = minecraft.screen;
            if (screen != null && !post(new ScreenEvent.CharacterTyped.Pre(screen, c, 0))) screen.charTyped(c, 0);
        }
    }

    public void mousePress(int x, int y, int button) {
        moveMouse(x, y);
        // Unlike the game, no matching ScreenEvent Post event follows the screen's handler, here
        // or in the other mouse methods.
        Screen screen = minecraft.screen;
        if (screen != null && !post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button))) screen.mouseClicked(x, y, button);
    }

    public void mouseRelease(int x, int y, int button) {
        moveMouse(x, y);
        Screen screen = minecraft.screen;
        if (screen != null && !post(new ScreenEvent.MouseButtonReleased.Pre(screen, x, y, button))) screen.mouseReleased(x, y, button);
    }

    /** Moves the mouse to (x, y) with the button held. */
    public void mouseDrag(int x, int y, int button) {
        int dragX = x - mouseX;
        int dragY = y - mouseY;
        moveMouse(x, y);
        Screen screen = minecraft.screen;
        if (screen != null && !post(new ScreenEvent.MouseDragged.Pre(screen, x, y, button, dragX, dragY))) {
            screen.mouseDragged(x, y, button, dragX, dragY);
        }
    }

    public void scroll(int x, int y, double amount) {
        moveMouse(x, y);
        Screen screen = minecraft.screen;
        if (screen != null && !post(new ScreenEvent.MouseScrolled.Pre(screen, x, y, 0, amount))) screen.mouseScrolled(x, y, 0, amount);
    }

    public void click(int x, int y, int button) {
        mousePress(x, y, button);
        mouseRelease(x, y, button);
    }

    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        minecraft.gui.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One frame, as the lines GuiGraphics recorded: the HUD with no screen open, else the screen. */
    public List<String> frame() {
        GuiGraphics graphics = new GuiGraphics(minecraft.guiWidth, minecraft.guiHeight);
        Screen screen = minecraft.screen;
        // The game also posts RenderGuiEvent.Pre and ScreenEvent.Render.Pre before drawing; only
        // the Post events are posted here.
        if (screen == null) {
            minecraft.gui.render(graphics, minecraft.font);
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        } else {
            screen.render(graphics, mouseX, mouseY, 0.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
        }
        return graphics.lines;
    }

    /** The centre, as {x, y}, of the first draw in a new frame whose line starts with a match of this pattern. */
    public int[] centreOf(String drawn) {
        Pattern start = Pattern.compile(drawn);
        for (String line : frame()) {
            Matcher m = DRAWN_AREA.matcher(line);
            if (start.matcher(line).lookingAt() && m.find()) {
                int x = Integer.parseInt(m.group(1));
                int y = Integer.parseInt(m.group(2));
                return new int[] { x + Integer.parseInt(m.group(3)) / 2, y + Integer.parseInt(m.group(4)) / 2 };
            }
        }
        throw new IllegalStateException("Nothing drawn as " + drawn);
    }

    /** True when a listener cancelled the event. */
    private static boolean post(Event event) {
        return NeoForge.EVENT_BUS.post(event) instanceof ICancellableEvent cancellable && cancellable.isCanceled();
    }
}
