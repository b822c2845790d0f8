// Stand-in for Minecraft's client: one instance holding the player, level, screen, options and input; tick() posts the client tick events.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** What the crosshair points at; null reads as a miss. The host sets it. */
    public HitResult hitResult;
    /** The server this client runs itself (single player), or null; the host sets it. */
    public MinecraftServer singleplayerServer;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final KeyboardHandler keyboardHandler;
    public final MouseHandler mouseHandler;

    private final Window window = new Window();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer(1f);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final ResourceManager resourceManager = new ClasspathResources("assets");
    private long tickCount;

    /** Makes the client and makes it the instance; the calling thread becomes the render thread. */
    public Minecraft() {
        instance = this;
        RenderSystem.initRenderThread();
        this.gui = new Gui(this);
        this.gameRenderer = new GameRenderer(this);
        this.keyboardHandler = new KeyboardHandler(this);
        this.mouseHandler = new MouseHandler(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(gameRenderer.getMainCamera());
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** The client; one is made on first use if the host made none. */
    public static Minecraft getInstance() {
        if (instance == null) new Minecraft();
        return instance;
    }

    /** Opens [screen] (null closes the open one): the old screen is told it is removed, held keys are let go. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.added();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /**
     * One client tick: ClientTickEvent.Pre, the open screen's tick, the local player's movement input read from the
     * keys (then MovementInputUpdateEvent), ClientTickEvent.Post.
     */
    public void tick() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        if (player != null) {
            player.input.tick(player.isCrouching(), 0.3f);
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * One frame: camera set up on the player, light texture updated, RenderLivingEvent.Pre posted for every living
     * entity in view (the player only in third person), the HUD layers, then the open screen. Draws nothing;
     * returns the GuiGraphics used, which lists what was given to it.
     */
    public GuiGraphics render(float partialTick) {
        timer.setPartialTick(partialTick);
        if (player != null && level != null) {
            CameraType view = options.getCameraType();
            gameRenderer.getMainCamera().setup(level, player, !view.isFirstPerson(), view.isMirrored(), partialTick);
            gameRenderer.lightTexture().updateLightTexture(partialTick);
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            for (Entity e : level.entitiesForRendering()) {
                if (!(e instanceof LivingEntity living)) continue;
                if (e == player && view.isFirstPerson()) continue;
                NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, partialTick, new PoseStack(), buffers, LightTexture.FULL_BRIGHT));
            }
        }
        GuiGraphics graphics = new GuiGraphics(this);
        gui.render(graphics, timer);
        if (screen != null) screen.render(graphics, (int) mouseHandler.guiX(), (int) mouseHandler.guiY(), partialTick);
        return graphics;
    }

    public long tickCount() { return tickCount; }

    public Window getWindow() { return window; }

    public DeltaTracker getTimer() { return timer; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** A context for making entity renderers (as the RegisterRenderers providers want). */
    public EntityRendererProvider.Context entityRendererContext() {
        return new EntityRendererProvider.Context(entityRenderDispatcher, entityModels, font);
    }

    public ResourceManager getResourceManager() { return resourceManager; }

    public Font getFont() { return font; }

    public LocalPlayer getPlayer() { return player; }

    /** Resources are the files under <root>/<namespace>/ on the classpath (folders and jars): assets for the client, data for the host's server. */
    public static final class ClasspathResources implements ResourceManager {
        private final String root;

        public ClasspathResources(String root) { this.root = root; }

        @Override
        public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
            Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
            try {
                Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(root);
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if (root.getProtocol().equals("file")) listFolder(Paths.get(root.toURI()), path, filter, found);
                    else if (root.getProtocol().equals("jar")) listJar(root, path, filter, found);
                }
            } catch (Exception e) {
                throw new RuntimeException("listing resources under " + path, e);
            }
            return found;
        }

        private void listFolder(Path rootDir, String path, Predicate<ResourceLocation> filter,
                                       Map<ResourceLocation, Resource> found) throws IOException {
            try (Stream<Path> namespaces = Files.list(rootDir)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path dir = ns.resolve(path);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            if (!Files.isRegularFile(f)) continue;
                            String rel = ns.relativize(f).toString().replace(File.separatorChar, '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), rel);
                            if (filter.test(id)) found.put(id, new Resource(rootDir.toString(), f.toUri().toURL()));
                        }
                    }
                }
            }
        }

        private void listJar(URL jarRoot, String path, Predicate<ResourceLocation> filter,
                                    Map<ResourceLocation, Resource> found) throws IOException {
            JarURLConnection conn = (JarURLConnection) jarRoot.openConnection();
            try (JarFile jar = new JarFile(new File(conn.getJarFileURL().getPath()))) {
                for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                    String[] parts = entry.getName().split("/", 3);
                    if (entry.isDirectory() || parts.length < 3 || !parts[0].equals(root)) continue;
                    if (!parts[2].startsWith(path + "/")) continue;
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[2]);
                    if (filter.test(id)) found.put(id, new Resource(jar.getName(), new URL("jar:" + conn.getJarFileURL() + "!/" + entry.getName())));
                }
            }
        }

        @Override
        public Optional<Resource> getResource(ResourceLocation id) {
            URL url = Thread.currentThread().getContextClassLoader().getResource(root + "/" + id.getNamespace() + "/" + id.getPath());
            return url == null ? Optional.empty() : Optional.of(new Resource("classpath", url));
        }
    }
}
