// Stand-in for a cloth-config entry: a labelled value the player edits, saved by its consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class ConfigListEntry<T> {
    private final Component label;
    private final Component[] tooltip;
    private final T defaultValue;
    private final Function<String, T> parser;
    private final Function<T, Component> textGetter;
    private final Consumer<T> saveConsumer;
    private T value;

    public ConfigListEntry(Component label, Component[] tooltip, T value, T defaultValue, Function<String, T> parser,
                           Function<T, Component> textGetter, Consumer<T> saveConsumer) {
        this.label = label;
        this.tooltip = tooltip;
        this.value = value;
        this.defaultValue = defaultValue;
        this.parser = parser;
        this.textGetter = textGetter;
        this.saveConsumer = saveConsumer;
    }

    public Component getFieldName() {
        return label;
    }

    /** The entry as the screen shows it: value, default and tooltip. */
    public String describe() {
        StringBuilder out = new StringBuilder(label.getString()).append(": ").append(textGetter.apply(value).getString());
        if (defaultValue != null) out.append(" (default ").append(textGetter.apply(defaultValue).getString()).append(')');
        for (Component line : tooltip) out.append(" - ").append(line.getString());
        return out.toString();
    }

    /** Takes {@code text} as the new value; false when the entry cannot hold it. */
    public boolean set(String text) {
        T parsed = parser.apply(text);
        if (parsed == null) return false;
        value = parsed;
        return true;
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
