// Stand-in for cloth-config's entry builders (toggle, enum selector, int slider), one class for all three.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Function;

import me.shedaniel.clothconfig2.api.ConfigListEntry;

import net.minecraft.network.chat.Component;

public final class FieldBuilder<T> {
    private final Component label;
    private final T value;
    private final Function<String, T> parser;
    private T defaultValue;
    private Component[] tooltip = new Component[0];
    /**
     * A value shows as its String.valueOf text in this stub, so a toggle reads true or false,
     * unlike cloth-config's toggle, which shows Yes or No by default.
     */
    private Function<T, Component> textGetter = v -> Component.literal(String.valueOf(v));
    private Consumer<T> saveConsumer = v -> {
    };

    public FieldBuilder(Component label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setTextGetter(Function<T, Component> textGetter) {
        this.textGetter = textGetter;
        return this;
    }

    public FieldBuilder<T> setEnumNameProvider(Function<T, Component> enumNameProvider) {
        return setTextGetter(enumNameProvider);
    }

    public ConfigListEntry<T> build() {
        return new ConfigListEntry<>(label, tooltip, value, defaultValue, parser, textGetter, saveConsumer);
    }
}
