// Stand-in for Minecraft's ItemStack: an item, a count and the stack's components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/**
 * Pairs an item with a count and its own copy of the item's components; EMPTY, a null item or a
 * count of zero or less reads as empty.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(Holder<Item> item) { this(item.value(), 1); }
    public ItemStack(Holder<Item> item, int count) { this(item.value(), count); }
    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components);
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int n) { if (this != EMPTY) count = n; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public void limitSize(int max) { if (!isEmpty() && count > max) setCount(max); }
    public void consume(int n, LivingEntity entity) {
        if (!(entity instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().instabuild)) shrink(n);
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }
    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, count);
        out.components.clear();
        out.components.putAll(components);
        return out;
    }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = copy();
        out.setCount(n);
        return out;
    }
    public ItemStack copyAndClear() {
        ItemStack out = copy();
        setCount(0);
        return out;
    }

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return tag.contains(getItem()); }
    public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }
    public boolean isDamageableItem() { return getItem().getMaxDamage() > 0; }
    public int getMaxDamage() { return getItem().getMaxDamage(); }
    public int getDamageValue() { Integer d = get(DataComponents.DAMAGE); return d == null ? 0 : d; }
    /**
     * Only floored at 0 in this stub; Minecraft also caps the damage at getMaxDamage().
     */
    public void setDamageValue(int d) { set(DataComponents.DAMAGE, Math.max(0, d)); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    /**
     * The full amount is added in this stub; Minecraft first lets Unbreaking reduce it and plays
     * the break effect when the stack breaks.
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem()) return;
        if (entity instanceof net.minecraft.world.entity.player.Player p && p.getAbilities().instabuild) return;
        setDamageValue(getDamageValue() + amount);
        if (getDamageValue() >= getMaxDamage()) shrink(1);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }
    public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> f) {
        return set(type, f.apply(getOrDefault(type, fallback)));
    }
    public Map<DataComponentType<?>, Object> getComponents() { return components; }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }
    public String getDescriptionId() { return getItem().getDescriptionId(this); }
    /**
     * Returns the bare hover name in this stub; Minecraft wraps it in square brackets, coloured by
     * rarity, with the item as hover text.
     */
    public Component getDisplayName() { return getHoverName(); }
    public boolean hasFoil() { return getItem().isFoil(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
    @Override public int hashCode() { return Objects.hash(getItem(), getCount()); }
}
