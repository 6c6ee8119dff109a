// Stand-in for the game client's main: loads the mods on the classpath as Fabric Loader does, then
// plays a session read line by line from standard input, all on one thread, printing what it does.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;

public final class Main {
    private static final DeltaTracker DELTA = new DeltaTracker() {
    };

    private final PrintStream out;
    private final Minecraft minecraft = new Minecraft();
    /** The game's own HUD elements that ran in the current frame; they draw nothing here. */
    private final List<Identifier> vanillaDrawn = new ArrayList<>();

    public Main(PrintStream out) {
        this.out = out;
    }

    /**
     * Unlike the game's main, which reads launch options and opens a window, this reads session
     * commands from standard input and runs each on the calling thread until input ends.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(System.out);
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) game.run(line);
        System.out.println("session over");
    }

    /** The game's start: its own HUD elements, then each mod's language file and client entrypoint. */
    public void start() {
        for (Identifier id : List.of(VanillaHudElements.SUBTITLES, VanillaHudElements.CHAT)) {
            // The game's own subtitles and chat layers are registered only as recorders. They draw
            // nothing here, unlike the game, where they draw subtitles and chat.
            HudElementRegistry.addLast(id, (graphics, delta) -> vanillaDrawn.add(id));
        }
        FabricLoader loader = FabricLoader.getInstance();
        out.println("mods found: " + String.join(", ", loader.getModIds()));
        Language.load(loader.getClassLoader(), loader.getModIds());
        for (ClientModInitializer entrypoint : loader.getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
    }

    /** One session command; blank lines and lines starting with # are skipped. */
    public void run(String line) {
        String[] w = line.strip().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        out.println("> " + line.strip());
        switch (w[0]) {
            case "join" -> {
                minecraft.level = new ClientLevel();
                minecraft.player = new LocalPlayer(0, 64, 0);
                out.println("in a new world at 0 64 0, yaw 0");
            }
            case "leave" -> {
                minecraft.level = null;
                minecraft.player = null;
            }
            case "turn" -> minecraft.player.setYRot(Float.parseFloat(w[1]));
            case "spawn" -> spawn(w);
            case "sound" -> sound(w);
            case "tick" -> {
                int ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                // Ticks run only when a tick command asks for them, not twenty times a second on
                // their own as in the game.
                for (int i = 0; i < ticks; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            }
            case "press" -> KeyMapping.click(w[1].length() == 1 ? Character.toUpperCase(w[1].charAt(0)) : Integer.parseInt(w[1]));
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(w[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "frame" -> frame(w[1], w.length > 3 ? Integer.parseInt(w[2]) : 480, w.length > 3 ? Integer.parseInt(w[3]) : 270);
            case "subtitles" -> minecraft.options.showSubtitles().set(w[1].equals("on"));
            case "screen" -> printScreen();
            case "set" -> set(String.join(" ", Arrays.copyOfRange(w, 1, w.length - 1)), w[w.length - 1]);
            case "save" -> ((ClothConfigScreen) minecraft.screen).save();
            case "close" -> minecraft.screen.onClose();
            default -> out.println("unknown command " + w[0]);
        }
    }

    private void spawn(String[] w) {
        double x = Double.parseDouble(w[2]), y = Double.parseDouble(w[3]), z = Double.parseDouble(w[4]);
        Identifier id = id(w[1]);
        minecraft.level.addEntity(switch (id.toString()) {
            case "minecraft:creeper" -> new Creeper(x, y, z, w.length > 5 && w[5].equals("swelling"));
            case "minecraft:tnt" -> new PrimedTnt(x, y, z);
            default -> new Monster(new EntityType(id), x, y, z);
        });
    }

    /** {@code sound ID X Y Z [RANGE] [relative] [subtitle TEXT...]} */
    private void sound(String[] w) {
        int i = 5;
        float range = 16;
        if (i < w.length && w[i].matches("[0-9.]+")) range = Float.parseFloat(w[i++]);
        boolean relative = i < w.length && w[i].equals("relative");
        if (relative) i++;
        Component subtitle = i < w.length && w[i].equals("subtitle")
                ? Component.literal(String.join(" ", Arrays.copyOfRange(w, i + 1, w.length))) : null;
        minecraft.getSoundManager().play(new SoundInstance(id(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                Double.parseDouble(w[4]), relative), new WeighedSoundEvents(subtitle), range);
    }

    /** Draws every HUD element in order and writes the frame as PNG. */
    private void frame(String file, int width, int height) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, height);
        vanillaDrawn.clear();
        // The HUD is drawn only on a frame command, into an image saved as PNG, not every frame to
        // the screen as in the game.
        for (HudElementRegistry.Layer layer : HudElementRegistry.layers()) {
            layer.element().extractRenderState(graphics, DELTA);
        }
        File png = new File(file);
        png.getAbsoluteFile().getParentFile().mkdirs();
        try {
            ImageIO.write(graphics.image(), "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.println("frame " + file + " " + width + "x" + height + ": " + graphics.fills() + " fills"
                + (vanillaDrawn.isEmpty() ? "" : ", the game's own " + vanillaDrawn + " drawn"));
        for (String text : graphics.texts()) out.println("  text " + text);
    }

    private void printScreen() {
        if (minecraft.screen == null) {
            out.println("no screen open");
            return;
        }
        out.println("screen: " + minecraft.screen.getTitle().getString());
        if (!(minecraft.screen instanceof ClothConfigScreen config)) return;
        for (ConfigCategory category : config.getCategories()) {
            out.println("  [" + category.getCategoryKey().getString() + "]");
            for (ConfigListEntry<?> entry : category.getEntries()) out.println("    " + entry.describe());
        }
    }

    private void set(String label, String value) {
        ConfigListEntry<?> entry = minecraft.screen instanceof ClothConfigScreen config ? config.entry(label) : null;
        if (entry == null) {
            out.println("no entry " + label + " on the open screen");
        } else if (!entry.set(value)) {
            out.println(label + " cannot be " + value);
        } else {
            out.println(entry.describe());
        }
    }

    private static Identifier id(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? Identifier.fromNamespaceAndPath("minecraft", text)
                : Identifier.fromNamespaceAndPath(text.substring(0, colon), text.substring(colon + 1));
    }
}
