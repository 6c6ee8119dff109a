// Stand-in for cloth-config's ConfigEntryBuilder: starts the builder of each kind of entry.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new FieldBuilder<>(label, value,
                text -> text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null);
    }

    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(Component label, Class<T> type, T value) {
        return new FieldBuilder<>(label, value, text -> {
            for (T constant : type.getEnumConstants()) {
                if (constant.name().equals(text)) return constant;
            }
            return null;
        });
    }

    /**
     * This stub sets a slider from text and refuses a non-number or anything outside min to max by
     * returning null, unlike cloth-config's slider, which is dragged and cannot leave that range.
     */
    public FieldBuilder<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new FieldBuilder<>(label, value, text -> {
            try {
                int parsed = Integer.parseInt(text);
                return parsed >= min && parsed <= max ? parsed : null;
            } catch (NumberFormatException e) {
                return null;
            }
        });
    }
}
