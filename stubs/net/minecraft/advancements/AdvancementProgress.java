// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

/** Which criteria of one advancement a player has been granted. */
public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    public AdvancementProgress(Advancement advancement) {
        for (String criterion : advancement.getCriteria()) {
            criteria.put(criterion, false);
        }
    }

    /** isDone */
    public boolean m_8193_() {
        return !criteria.isEmpty() && !criteria.containsValue(false);
    }

    /** grantProgress: false for an unknown or already granted criterion */
    public boolean m_8196_(String criterion) {
        if (!Boolean.FALSE.equals(criteria.get(criterion))) {
            return false;
        }
        criteria.put(criterion, true);
        return true;
    }
}
