// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/** One attribute of an entity: a base value and modifiers (permanent or transient). */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> modifiersByOperation =
            new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> modifierById = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanentModifiers = new HashSet<>();
    private double baseValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    public double m_22115_() {
        return baseValue;
    }

    public void m_22100_(double baseValue) {
        if (baseValue != this.baseValue) {
            this.baseValue = baseValue;
            onDirty.accept(this);
        }
    }

    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation operation) {
        return modifiersByOperation.computeIfAbsent(operation, o -> new LinkedHashSet<>());
    }

    @Nullable
    public AttributeModifier m_22111_(UUID id) {
        return modifierById.get(id);
    }

    public boolean m_22109_(AttributeModifier modifier) {
        return modifierById.get(modifier.m_22209_()) != null;
    }

    private void addModifier(AttributeModifier modifier) {
        if (modifierById.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        m_22104_(modifier.m_22217_()).add(modifier);
        onDirty.accept(this);
    }

    public void m_22125_(AttributeModifier modifier) {
        addModifier(modifier);
    }

    public void m_22118_(AttributeModifier modifier) {
        addModifier(modifier);
        permanentModifiers.add(modifier);
    }

    public void m_22130_(AttributeModifier modifier) {
        m_22104_(modifier.m_22217_()).remove(modifier);
        modifierById.remove(modifier.m_22209_());
        permanentModifiers.remove(modifier);
        onDirty.accept(this);
    }

    public void m_22120_(UUID id) {
        AttributeModifier modifier = m_22111_(id);
        if (modifier != null) {
            m_22130_(modifier);
        }
    }

    /** base + additions, times (1 + multiply-base sum), times each (1 + multiply-total), clamped. */
    public double m_22135_() {
        double value = baseValue;
        for (AttributeModifier modifier : m_22104_(AttributeModifier.Operation.ADDITION)) {
            value += modifier.m_22218_();
        }
        double result = value;
        for (AttributeModifier modifier : m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) {
            result += value * modifier.m_22218_();
        }
        for (AttributeModifier modifier : m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) {
            result *= 1.0D + modifier.m_22218_();
        }
        return attribute.m_6740_(result);
    }

    /**
     * Unlike the game's version, which clears this instance's modifiers and then copies all of the
     * other's, transient ones included, this stub keeps the modifiers it already has. It copies
     * only the other's permanent modifiers that are not yet present, and it fires the dirty
     * callback only for those additions, not for the new base value.
     */
    public void m_22102_(AttributeInstance other) {
        this.baseValue = other.baseValue;
        for (AttributeModifier modifier : other.permanentModifiers) {
            if (!m_22109_(modifier)) {
                m_22118_(modifier);
            }
        }
    }
}
