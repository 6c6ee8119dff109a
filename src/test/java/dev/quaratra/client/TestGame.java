package dev.quaratra.client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;

/** The stand-in game, started as its main starts it, in a game directory with no config yet. */
final class TestGame {
    static final Path CONFIG = Path.of("config", "quaratra.json");
    private static final int BACKDROP = 0xFF3C4650;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Main main;

    private TestGame() {
        // The game's log goes to standard output too, so both are kept.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        main = new Main(System.out);
    }

    /** Starts the game; {@code config}, when not null, is the config file it finds. */
    static TestGame start(String config) throws IOException {
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        TestGame game = new TestGame();
        game.main.start();
        return game;
    }

    TestGame run(String... lines) {
        for (String line : lines) main.run(line);
        return this;
    }

    /** What the game printed since the last call. */
    String printed() {
        String text = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }

    BufferedImage frame(String name) {
        run("frame frames/" + name + ".png");
        try {
            return ImageIO.read(new File("frames/" + name + ".png"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How many pixels of the square of half-size {@code half} around (x, y) the HUD drew on. */
    static int drawn(BufferedImage image, int x, int y, int half) {
        int count = 0;
        for (int px = x - half; px <= x + half; px++) {
            for (int py = y - half; py <= y + half; py++) {
                if (image.getRGB(px, py) != BACKDROP) count++;
            }
        }
        return count;
    }
}
