// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.collect.Multimap;

/**
 * An entity's attributes. Attributes its type did not declare are made on first use with their
 * default value (the game gives players Forge's extra attributes the same way), so none is null.
 */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance m_22146_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, key -> {
            AttributeInstance instance = supplier.m_22250_(changed -> { }, key);
            return instance != null ? instance : new AttributeInstance(key, changed -> { });
        });
    }

    public double m_22181_(Attribute attribute) {
        return m_22146_(attribute).m_22135_();
    }

    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.asMap().forEach((attribute, list) -> {
            AttributeInstance instance = m_22146_(attribute);
            list.forEach(modifier -> instance.m_22120_(modifier.m_22209_()));
        });
    }

    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = m_22146_(attribute);
            instance.m_22120_(modifier.m_22209_());
            instance.m_22125_(modifier);
        });
    }
}
