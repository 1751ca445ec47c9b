// Stand-in for the host: a plain replacement of the game or library type the mod calls, not the real one.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Item with the vanilla and Forge members the mod calls or overrides. The four methods targeted by
 * the mod's mixin config first run the mixin's HEAD hooks, inside these base bodies only.
 */
public class Item implements ItemLike {
    /** BY_BLOCK: filled by BlockItem. */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    /** BASE_ATTACK_DAMAGE_UUID */
    protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    /** BASE_ATTACK_SPEED_UUID */
    protected static final UUID f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    private final FoodProperties foodProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.isFireResistant;
        this.foodProperties = properties.foodProperties;
    }

    /** asItem */
    @Override
    public Item m_5456_() {
        return this;
    }

    /** builtInRegistryHolder */
    public Holder.Reference<Item> m_204114_() {
        return BuiltInRegistries.ITEM.holder(this);
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    /** getMaxDamage */
    public int m_41462_() {
        return maxDamage;
    }

    /** canBeDepleted */
    public boolean m_41465_() {
        return maxDamage > 0;
    }

    /** isEdible */
    public boolean m_41472_() {
        return foodProperties != null;
    }

    /** getFoodProperties */
    public FoodProperties m_41473_() {
        return foodProperties;
    }

    /** Forge: getFoodProperties for a stack and entity. */
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return m_41473_();
    }

    /** getDescriptionId: item.namespace.path from the item registry. */
    public String m_5524_() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        // An unregistered item gives item.unregistered here, where the game's helper gives
        // item.unregistered_sadface; the game also caches the id instead of looking it up on each
        // call.
        return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    /** getDescriptionId for a stack */
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    /** getName */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        CallbackInfoReturnable<InteractionResultHolder<ItemStack>> hook = MixinHooks.run("m_7203_", "use", level, player, hand);
        if (hook != null) {
            return hook.getReturnValue();
        }
        ItemStack stack = player.m_21120_(hand);
        // The game first checks that the player can eat (hunger not full, unless the food may
        // always be eaten) and fails otherwise; this stub starts eating whenever the item is
        // edible.
        if (m_41472_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        CallbackInfoReturnable<UseAnim> hook = MixinHooks.run("m_6164_", "getUseAnimation", stack);
        if (hook != null) {
            return hook.getReturnValue();
        }
        return stack.m_41720_().m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) {
        CallbackInfoReturnable<Integer> hook = MixinHooks.run("m_8105_", "getUseDuration", stack);
        if (hook != null) {
            return hook.getReturnValue();
        }
        // The game gives fast foods 16 ticks and other foods 32; here every edible item takes 32.
        return stack.m_41720_().m_41472_() ? 32 : 0;
    }

    /**
     * finishUsingItem: a food is eaten (a player's nutrition and saturation, then each effect with
     * its chance on the server, then one item unless instabuild).
     */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        CallbackInfoReturnable<ItemStack> hook = MixinHooks.run("m_5922_", "finishUsingItem", stack, level, livingEntity);
        if (hook != null) {
            return hook.getReturnValue();
        }
        // The game passes edible stacks to the entity's own eat, which also plays sounds, awards
        // statistics and sends a game event; this body keeps only the food data, the effects and
        // the count change.
        if (m_41472_()) {
            FoodProperties food = stack.getFoodProperties(livingEntity);
            if (livingEntity instanceof Player player) {
                player.m_36324_().eat(food);
            }
            for (Pair<MobEffectInstance, Float> effect : food.m_38749_()) {
                if (!level.f_46443_ && effect.getFirst() != null && livingEntity.m_217043_().m_188501_() < effect.getSecond()) {
                    livingEntity.m_7292_(new MobEffectInstance(effect.getFirst()));
                }
            }
            if (!(livingEntity instanceof Player player && player.m_150110_().f_35937_)) {
                stack.m_41774_(1);
            }
        }
        return stack;
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseTicks) {
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** isFoil */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    /** isEnchantable */
    public boolean m_8120_(ItemStack stack) {
        return m_41459_() == 1 && m_41465_();
    }

    /** getEnchantmentValue */
    public int m_6473_() {
        return 0;
    }

    /** isBarVisible */
    public boolean m_142522_(ItemStack stack) {
        return stack.m_41768_();
    }

    /** getBarWidth */
    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.m_41773_() * 13.0F / stack.m_41776_());
    }

    /** getBarColor */
    public int m_142159_(ItemStack stack) {
        float health = Math.max(0.0F, (stack.m_41776_() - stack.m_41773_()) / (float) stack.m_41776_());
        return java.awt.Color.HSBtoRGB(health / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    /** overrideOtherStackedOnMe: another stack is carried onto this one's slot. */
    public boolean m_142305_(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
        return false;
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** Forge: getAttributeModifiers for a slot and stack. */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return m_7167_(slot);
    }

    /** Forge: shouldCauseReequipAnimation */
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.m_41728_(oldStack, newStack);
    }

    /** Forge: initializeClient */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** Forge: canApplyAtEnchantingTable */
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(stack.m_41720_());
    }

    /** Forge: getArmorTexture */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    /** Forge: canElytraFly */
    public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
        return false;
    }

    @Override
    public String toString() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        // The game returns only the registry path, without the namespace; this stub gives the full
        // key, or the class name when the item is unregistered.
        return key == null ? getClass().getSimpleName() : key.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean isFireResistant;
        FoodProperties foodProperties;

        /** stacksTo */
        public Properties m_41487_(int maxStackSize) {
            if (this.maxDamage > 0) {
                throw new RuntimeException("Unable to have damage AND stack.");
            }
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** durability */
        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        /** defaultDurability */
        public Properties m_41499_(int maxDamage) {
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            this.isFireResistant = true;
            return this;
        }

        /** food */
        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }
    }

    /**
     * The mixin application: reads border_zero.mixins.json from the class path once, instantiates
     * each named mixin class and keeps its @Inject(at = @At("HEAD")) methods by target name.
     */
    static final class MixinHooks {
        private static Map<String, List<Object[]>> hooks;

        private MixinHooks() {
        }

        static <R> CallbackInfoReturnable<R> run(String srgName, String mappedName, Object... args) {
            List<Object[]> targets = hooks().getOrDefault(srgName, List.of());
            for (Object[] hook : targets) {
                Method method = (Method) hook[1];
                // Each hook gets its own cancellable callback; a hook that does not cancel lets
                // the next hook run and, after all of them, the base body, while the first cancel
                // returns at once and skips the later hooks.
                CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(mappedName, true);
                Object[] callArgs = Arrays.copyOf(args, args.length + 1);
                callArgs[args.length] = callback;
                try {
                    method.invoke(hook[0], callArgs);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException runtime) {
                        throw runtime;
                    }
                    if (cause instanceof Error error) {
                        throw error;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (callback.isCancelled()) {
                    return callback;
                }
            }
            return null;
        }

        /**
         * Built on the first call and then kept; synchronized so two threads do not parse the
         * config at the same time.
         */
        private static synchronized Map<String, List<Object[]>> hooks() {
            if (hooks != null) {
                return hooks;
            }
            Map<String, List<Object[]>> found = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = Item.class.getClassLoader();
            }
            try (InputStream in = loader.getResourceAsStream("border_zero.mixins.json")) {
                if (in != null) {
                    JsonObject config = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    String pkg = config.has("package") ? config.get("package").getAsString() : "";
                    List<String> names = new ArrayList<>();
                    // All three lists load on either side, whereas Mixin applies client entries
                    // only on the client and server entries only on a dedicated server.
                    for (String key : new String[] {"mixins", "server", "client"}) {
                        if (config.has(key)) {
                            for (JsonElement element : config.getAsJsonArray(key)) {
                                names.add(element.getAsString());
                            }
                        }
                    }
                    for (String name : names) {
                        Class<?> mixinClass = Class.forName(pkg.isEmpty() ? name : pkg + "." + name, true, loader);
                        Constructor<?> constructor = mixinClass.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        Object instance = constructor.newInstance();
                        for (Method method : mixinClass.getDeclaredMethods()) {
                            Inject inject = method.getAnnotation(Inject.class);
                            // Injections at any other point, and other mixin annotations, are
                            // ignored here.
                            if (inject == null || !isHead(inject)) {
                                continue;
                            }
                            method.setAccessible(true);
                            for (String target : inject.method()) {
                                // The descriptor is dropped, so overloads with the same name share
                                // hooks; srgOf puts a mapped name such as use under the same key
                                // as m_7203_, which is what run looks up.
                                String targetName = target.contains("(") ? target.substring(0, target.indexOf('(')) : target;
                                found.computeIfAbsent(srgOf(targetName), k -> new ArrayList<>()).add(new Object[] {instance, method});
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not apply the mixins of border_zero.mixins.json", e);
            }
            // A hook listed under both names of one method is kept once.
            found.replaceAll((k, v) -> {
                List<Object[]> unique = new ArrayList<>();
                for (Object[] hook : v) {
                    if (unique.stream().noneMatch(h -> h[1].equals(hook[1]))) {
                        unique.add(hook);
                    }
                }
                return unique;
            });
            hooks = found;
            return hooks;
        }

        private static boolean isHead(Inject inject) {
            for (At at : inject.at()) {
                if ("HEAD".equals(at.value())) {
                    return true;
                }
            }
            return false;
        }

        private static String srgOf(String name) {
            return switch (name) {
                case "use" -> "m_7203_";
                case "getUseAnimation" -> "m_6164_";
                case "getUseDuration" -> "m_8105_";
                case "finishUsingItem" -> "m_5922_";
                default -> name;
            };
        }
    }
}
