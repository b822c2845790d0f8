// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode, and its item uses and block clicks (posting NeoForge's interact events first).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }
    public boolean isCreative() { return gameModeForPlayer.isCreative(); }
    public boolean isSurvival() { return gameModeForPlayer.isSurvival(); }

    /** Sets the mode and the abilities that go with it. */
    public boolean changeGameModeForPlayer(GameType mode) {
        if (mode == gameModeForPlayer) return false;
        gameModeForPlayer = mode;
        var a = player.getAbilities();
        a.mayfly = a.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.instabuild = mode == GameType.CREATIVE;
        a.mayBuild = !mode.isBlockPlacingRestricted();
        a.flying = mode == GameType.SPECTATOR || a.flying && a.mayfly;
        player.onUpdateAbilities();
        return true;
    }

    /** Right-click with an item in the air: RightClickItem is posted; unless cancelled, the item's use runs. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
        ItemStack out = result.getObject();
        if (out != stack || out.isEmpty()) player.setItemInHand(hand, out.isEmpty() ? ItemStack.EMPTY : out);
        return result.getResult();
    }

    /** Right-click on a block: RightClickBlock is posted; unless cancelled, a held block item is placed against the face. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit)).isCanceled()) return InteractionResult.FAIL;
        if (stack.getItem() instanceof BlockItem bi && player.getAbilities().mayBuild) {
            BlockPos at = level.getBlockState(hit.getBlockPos()).canBeReplaced() ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
            if (!level.getBlockState(at).canBeReplaced()) return InteractionResult.FAIL;
            BlockState state = bi.getBlock().defaultBlockState();
            if (!state.canSurvive(level, at) || !level.setBlockAndUpdate(at, state)) return InteractionResult.FAIL;
            stack.consume(1, player);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /** Left-click on a block: LeftClickBlock is posted; unless cancelled, creative players (or instant-break blocks) break it. */
    public void handleBlockBreakAction(BlockPos pos, Direction face) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face, PlayerInteractEvent.LeftClickBlock.Action.START)).isCanceled()) return;
        BlockState state = player.level().getBlockState(pos);
        if (isCreative() || state.getDestroySpeed(player.level(), pos) == 0f) destroyBlock(pos);
    }

    /** Breaks the block as the player: drops its item unless creative. */
    public boolean destroyBlock(BlockPos pos) {
        if (gameModeForPlayer.isBlockPlacingRestricted()) return false;
        BlockState state = player.level().getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(player.level(), pos) < 0f && !isCreative()) return false;
        state.getBlock().playerWillDestroy(player.level(), pos, state, player);
        return player.level().destroyBlock(pos, !isCreative(), player);
    }
}
