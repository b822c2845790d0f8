// Stand-in for Minecraft's Player: inventory, food, experience and abilities on a living entity.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    protected FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
        getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0f);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public Abilities getAbilities() { return abilities; }

    public abstract boolean isCreative();
    @Override public abstract boolean isSpectator();
    public boolean hasInfiniteMaterials() { return isCreative(); }
    public void onUpdateAbilities() {}
    public float getLuck() { return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.LUCK); }
    public boolean mayBuild() { return abilities.mayBuild; }

    // ---- hands come from the inventory ----
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> {}
        }
    }

    // ---- food ----
    public void causeFoodExhaustion(float f) {
        if (!abilities.invulnerable && !level().isClientSide) foodData.addExhaustion(f);
    }
    public boolean canEat(boolean always) { return abilities.invulnerable || always || foodData.needsFood(); }
    @Override public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }
    public boolean isHurt() { return getHealth() > 0f && getHealth() < getMaxHealth(); }

    // ---- experience ----
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }
    public void giveExperiencePoints(int xp) {
        experienceProgress += (float) xp / getXpNeededForNextLevel();
        totalExperience = Math.max(0, Math.min(Integer.MAX_VALUE, totalExperience + xp));
        while (experienceProgress < 0f) {
            float f = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                giveExperienceLevels(-1);
                experienceProgress = 1f + f / getXpNeededForNextLevel();
            } else {
                giveExperienceLevels(-1);
                experienceProgress = 0f;
            }
        }
        while (experienceProgress >= 1f) {
            experienceProgress = (experienceProgress - 1f) * getXpNeededForNextLevel();
            giveExperienceLevels(1);
            experienceProgress /= getXpNeededForNextLevel();
        }
    }
    /**
     * No level-up sound, unlike Minecraft, which plays one when a gain lands on a multiple of 5
     * levels.
     */
    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0f;
            totalExperience = 0;
        }
    }

    /** Right-click on an entity: EntityInteract is posted; unless cancelled, the entity's interact, then the item's. */
    public InteractionResult interactOn(net.minecraft.world.entity.Entity target, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target)).isCanceled()) return InteractionResult.PASS;
        InteractionResult r = target.interact(this, hand);
        if (r.consumesAction()) return r;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity living) return stack.getItem().interactLivingEntity(stack, this, living, hand);
        return InteractionResult.PASS;
    }

    // ---- messages and menus ----
    public void displayClientMessage(Component message, boolean actionBar) {}
    public void sendSystemMessage(Component message) {}
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }
    /**
     * Sets containerMenu to null, unlike Minecraft, which puts the player's own inventory menu
     * back in containerMenu.
     */
    public void closeContainer() { containerMenu = null; }

    /** Throws a stack out in front of the player as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean randomly) { return drop(stack, randomly, false); }
    /**
     * Both flags are ignored, unlike Minecraft, where randomly throws in a random direction, the
     * look direction gets a small random spread, and retainOwnership records the player as
     * thrower.
     */
    public ItemEntity drop(ItemStack stack, boolean randomly, boolean retainOwnership) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        Vec3 look = getLookAngle();
        item.setDeltaMovement(look.x * 0.3, look.y * 0.3 + 0.1, look.z * 0.3);
        if (!level().isClientSide) level().addFreshEntity(item);
        return item;
    }

    @Override public EntityDimensions getDefaultDimensions(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.scalable(0.6f, 1.5f).withEyeHeight(1.27f);
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> EntityDimensions.scalable(0.6f, 0.6f).withEyeHeight(0.4f);
            default -> super.getDefaultDimensions(pose);
        };
    }

    @Override public void tick() {
        super.tick();
        if (!level().isClientSide) foodData.tick(this);
        inventory.tick();
    }

    /** Flying players move without gravity; others walk as living entities do. */
    @Override public void travel(Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            moveRelative(abilities.getFlyingSpeed() * (isSprinting() ? 2f : 1f), input);
            move(net.minecraft.world.entity.MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x * 0.91, v.y * 0.6, v.z * 0.91);
            resetFallDistance();
            return;
        }
        super.travel(input);
    }
    @Override protected void checkFallDamage() { if (!abilities.mayfly) super.checkFallDamage(); }
    /**
     * Always gives the walking air speed, unlike Minecraft, which uses the abilities' flying
     * speed, doubled when sprinting, for a flying player.
     */
    @Override protected float getFlyingSpeed() { return isSprinting() ? 0.025999999f : 0.02f; }
    /**
     * Multiplies by 1.3 while sprinting, unlike Minecraft, whose getSpeed returns the attribute
     * alone because sprinting is added as an attribute modifier.
     */
    @Override public float getSpeed() { return (float) getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED) * (isSprinting() ? 1.3f : 1f); }

    /**
     * Adds nothing to LivingEntity.die, whereas Minecraft's Player.die also knocks the body back,
     * awards the deaths statistic and puts out fire.
     */
    @Override public void die(net.minecraft.world.damagesource.DamageSource source) {
        super.die(source);
    }
    @Override public boolean isPushable() { return !abilities.flying && super.isPushable(); }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean isLocalPlayer() { return false; }
    /**
     * Empty body, so no arm swing is started or shown, unlike Minecraft's LivingEntity.swing.
     */
    public void swing(InteractionHand hand) {}
}
