// Stand-in for the game's Options: here only "Show Subtitles", off by default as in the game.
package net.minecraft.client;

public final class Options {
    private final OptionInstance<Boolean> showSubtitles = new OptionInstance<>(false);

    public OptionInstance<Boolean> showSubtitles() {
        return showSubtitles;
    }
}
