/*
 * Lists every HM as an enum entry that bundles its wheel data (name, type, description), the
 * vanilla item that triggers it, the species allowed to teach it, and its default tuning numbers.
 * The constructor's plain parameters (power, costs, cooldown, level, weight, passive) are copied
 * into public default fields, which the config copies when it has no saved value. Lookups go item
 * first: fromTrigger scans the entries for a matching trigger item, and fromTriggerAndSpecies then
 * checks the species against that one entry's pool. Move names are compared after both sides are
 * normalised. The companion splits the entries into ACTIVES and TOGGLES by the passive flag.
 */
package com.prironia.dittohms.ability

import net.minecraft.world.item.Item
import net.minecraft.world.item.Items

/**
 * Every HM a Ditto can learn.
 *
 * The entry order is the wire and save format: ordinals travel in payloads and index the bit sets
 * in [com.prironia.dittohms.storage.HMsSavedData]. New entries go at the end; never reorder.
 *
 * Each entry carries its own defaults for [com.prironia.dittohms.config.HMsConfig]. What `power`
 * means differs per HM (a radius, a duration in ticks, a count, tenths of a multiplier, ...); the
 * comment beside each entry says which, following its handler. `0` marks a power the HM never reads.
 */
enum class DittoAbility(
    val displayName: String,
    /** The move's type, which colours its wheel segment. */
    val type: HMType,
    /** The vanilla item held to learn this HM from a Pokémon, and asked as price by the trader. */
    private val trigger: () -> Item,
    /** Species ids (path only, such as `iron_hands`) that can teach this HM. */
    val unlockPool: List<String>,
    /** One line shown on the wheel. */
    val description: String,
    power: Int,
    hungerCost: Int = 0,
    hungerBlock: Int = 0,
    cooldown: Int = 0,
    minLevel: Int = 0,
    traderWeight: Int = 10,
    /** Toggles (switched on and off) rather than actives (fired once per use). */
    passive: Boolean = false,
    /** The namesake move, when its name differs from [displayName]. */
    move: String? = null,
) {
    // ── Actives ────────────────────────────────────────────────────────────
    BARRIER("Barrier", HMType.PSYCHIC, { Items.GLASS }, listOf("mr_mime", "mime_jr", "bronzong"),
        "Raises a 3×3 wall of barrier blocks in front of you for a while.",
        power = 200 /* wall lifetime, ticks */, hungerCost = 2, cooldown = 200),
    /**
     * Cooldowns and lengths are in game ticks, 20 to a second, so the 2400 here is two minutes.
     * minLevel 10 and traderWeight 3 replace the parameter defaults of 0 and 10.
     */
    BLIZZARD("Blizzard", HMType.ICE, { Items.BLUE_ICE }, listOf("articuno", "lapras", "abomasnow", "jynx"),
        "Calls a snowstorm around you that blankets the ground in snow.",
        power = 16 /* storm radius, blocks */, hungerCost = 4, cooldown = 2400, minLevel = 10, traderWeight = 3),
    /**
     * Because move is set, matching uses "Bonemerang": matchesMoveName("Bone-merang") is true,
     * while "Boomerang" itself does not match. Power 40 at ×0.1 gives 4.0 damage.
     */
    BOOMERANG("Boomerang", HMType.GROUND, { Items.BONE_BLOCK }, listOf("cubone", "marowak"),
        "Throws a bone that flies out, turns and comes back to your hand.",
        power = 40 /* damage ×0.1 */, hungerCost = 1, cooldown = 20, move = "Bonemerang"),
    /**
     * With no move argument the key comes from displayName, so "Calm Mind" and "CalmMind" both
     * normalise to "calmmind". A power of 0 is never read.
     */
    CALM_MIND("Calm Mind", HMType.PSYCHIC, { Items.AMETHYST_SHARD }, listOf("alakazam", "espeon", "gardevoir", "latias"),
        "Settles the Alpha Pokémon you are looking at back to a normal one.",
        power = 0, hungerCost = 1, cooldown = 100),
    /**
     * 1200 ticks is one minute of disguise, against a 200-tick (ten second) cooldown.
     */
    CAMOUFLAGE("Camouflage", HMType.NORMAL, { Items.INK_SAC }, listOf("kecleon", "burmy", "wormadam"),
        "Disguises you as the creature you are looking at for a while.",
        power = 1200 /* disguise length, ticks */, hungerCost = 2, cooldown = 200),
    /**
     * Power here is a plain count rather than a scaled value: five rockets per use.
     */
    CELEBRATE("Celebrate", HMType.NORMAL, { Items.FIREWORK_STAR }, listOf("pikachu", "eevee"),
        "Launches a burst of fireworks around you.",
        power = 5 /* rockets */, hungerCost = 1, cooldown = 100),
    /**
     * A smaller power sparks more often. At 10 ticks between sparks there are two sparks a second.
     */
    CHARGE("Charge", HMType.ELECTRIC, { Items.REDSTONE }, listOf("pachirisu", "electrike", "manectric", "raichu"),
        "Charges the block you aim at so it sparks with power; use it again there to release it.",
        power = 10 /* ticks between sparks */, hungerCost = 1, cooldown = 20),
    CHARM("Charm", HMType.FAIRY, { Items.POPPY }, listOf("clefairy", "snubbull", "sylveon", "togepi"),
        "The creature in front of you follows you around for a while.",
        power = 600 /* charm length, ticks */, hungerCost = 2, cooldown = 200),
    CONFUSION("Confusion", HMType.PSYCHIC, { Items.FERMENTED_SPIDER_EYE }, listOf("psyduck", "abra", "slowpoke", "ralts"),
        "Scrambles the movement of the creature you are looking at.",
        power = 100 /* confusion length, ticks */, hungerCost = 2, cooldown = 200),
    /**
     * The display name "Crab Hammer" and the move name "Crabhammer" both normalise to
     * "crabhammer", so either spelling matches.
     */
    CRAB_HAMMER("Crab Hammer", HMType.WATER, { Items.NAUTILUS_SHELL }, listOf("krabby", "kingler", "corphish", "crawdaunt"),
        "A heavy swing that hurts and knocks back everything in front of you.",
        power = 0, hungerCost = 3, cooldown = 100, move = "Crabhammer"),
    /**
     * Power is an upper bound on the blocks taken per use, not a radius. A tree larger than 64
     * blocks is cut only up to that count.
     */
    CUT("Cut", HMType.NORMAL, { Items.IRON_AXE }, listOf("farfetchd", "scyther", "sandslash", "kabutops"),
        "Fells the whole tree you aim at, or cuts a plant or block; shears what is in reach.",
        power = 64 /* most blocks per cut */, hungerCost = 1, cooldown = 20),
    /**
     * Power is a percentage, so 5 means a one-in-twenty chance per use.
     */
    DECORATE("Decorate", HMType.FAIRY, { Items.PAINTING }, listOf("milcery", "alcremie"),
        "May make the Pokémon you aim at shiny; otherwise carpets the ground or hangs a painting.",
        power = 5 /* shiny chance, percent */, hungerCost = 2, cooldown = 200, traderWeight = 3),
    DEFOG("Defog", HMType.FLYING, { Items.MILK_BUCKET }, listOf("swablu", "altaria", "pidgeot", "togekiss"),
        "Clears debuffs and confusion from you and lifts your container seals.",
        power = 0, hungerCost = 1, cooldown = 200),
    /**
     * A bond length of 600 ticks is 30 seconds, against a cooldown of 1200 ticks, one minute.
     */
    DESTINY_BOND("Destiny Bond", HMType.GHOST, { Items.WITHER_ROSE }, listOf("gengar", "misdreavus", "shuppet", "banette"),
        "Bonds you to a creature: if you die while the bond holds, it dies too.",
        power = 600 /* bond length, ticks */, hungerCost = 3, cooldown = 1200, minLevel = 10, traderWeight = 3),
    DIG("Dig", HMType.GROUND, { Items.IRON_SHOVEL }, listOf("diglett", "dugtrio", "sandshrew", "drilbur"),
        "Digs out the soft block you aim at, as a netherite shovel would.",
        power = 0, hungerCost = 1, cooldown = 10),
    /**
     * groudon is also in the Eruption and Sunny Day pools. A species can teach several HMs,
     * because fromTriggerAndSpecies picks the HM by item before it checks the pool.
     */
    EARTHQUAKE("Earthquake", HMType.GROUND, { Items.DRIPSTONE_BLOCK }, listOf("onix", "rhydon", "garchomp", "groudon"),
        "Shakes the soft ground around you: blocks heave up or crack apart.",
        power = 6 /* radius, blocks */, hungerCost = 4, cooldown = 600, minLevel = 10, traderWeight = 3),
    /**
     * Power 20 at ×0.1 gives a blast of 2.0.
     */
    EGG_BOMB("Egg Bomb", HMType.NORMAL, { Items.TURTLE_EGG }, listOf("chansey", "blissey", "exeggcute", "exeggutor"),
        "Throws one of your eggs, which explodes where it lands.",
        power = 20 /* blast ×0.1 */, hungerCost = 2, cooldown = 40),
    EMBER("Ember", HMType.FIRE, { Items.FIRE_CHARGE }, listOf("charmander", "vulpix", "growlithe", "torchic"),
        "Lights the block you aim at and sets alight what stands in front of you.",
        power = 0, hungerCost = 1, cooldown = 20),
    ERUPTION("Eruption", HMType.FIRE, { Items.MAGMA_BLOCK }, listOf("typhlosion", "camerupt", "heatran", "groudon"),
        "Pours lava onto the block you aim at.",
        power = 8 /* reach, blocks */, hungerCost = 4, cooldown = 600, minLevel = 10, traderWeight = 3),
    /**
     * One power value feeds two readings: 10 gives a launch of 1.0 and damage of 2.5.
     */
    HEADBUTT("Headbutt", HMType.NORMAL, { Items.IRON_HELMET }, listOf("bagon", "tauros", "rhyhorn", "seel"),
        "Launches you forward to strike a creature or shake a tree, hurting yourself a little.",
        power = 10 /* launch ×0.1, damage ×0.25 */, hungerCost = 1, cooldown = 40),
    LEAFAGE("Leafage", HMType.GRASS, { Items.BONE_MEAL }, listOf("rowlet", "dartrix", "decidueye", "sprigatito"),
        "Grows the plants around you and seeds a little grass and flowers.",
        power = 4 /* radius, blocks */, hungerCost = 2, cooldown = 200),
    /**
     * The tick length applies only to the self-shrink. The entry gives no duration for shrinking
     * another Pokémon.
     */
    MINIMIZE("Minimize", HMType.NORMAL, { Items.SLIME_BALL }, listOf("grimer", "muk", "clefairy"),
        "Shrinks the Pokémon you look at for good, or yourself for a while.",
        power = 1200 /* self-shrink length, ticks */, hungerCost = 2, cooldown = 200),
    /**
     * The radius is measured in chunks, not blocks, so 100 chunks spans 1600 blocks.
     */
    MIRACLE_EYE("Miracle Eye", HMType.PSYCHIC, { Items.ENDER_EYE }, listOf("natu", "xatu", "sigilyph"),
        "Sends an eye flying toward the nearest hidden structure.",
        power = 100 /* search radius, chunks */, hungerCost = 2, cooldown = 600, traderWeight = 3),
    /**
     * 6000 ticks is a five-minute seal.
     */
    OBSTRUCT("Obstruct", HMType.DARK, { Items.CHAIN }, listOf("obstagoon"),
        "Seals the container you aim at so no one can open it for a while.",
        power = 6000 /* seal length, ticks */, hungerCost = 2, cooldown = 200),
    /**
     * minLevel 15 is above every other active except Revival Blessing, which needs 20.
     */
    OUTRAGE("Outrage", HMType.DRAGON, { Items.DRAGON_BREATH }, listOf("dragonite", "salamence", "garchomp", "tyranitar"),
        "Turns the XL Pokémon you are looking at into an Alpha.",
        power = 0, hungerCost = 4, cooldown = 1200, minLevel = 15, traderWeight = 3),
    /**
     * The 6000-tick cooldown is five minutes.
     */
    PRESENT("Present", HMType.NORMAL, { Items.CHEST }, listOf("delibird"),
        "Fills the empty container you aim at with loot — or coal.",
        power = 0, hungerCost = 3, cooldown = 6000, traderWeight = 3),
    /**
     * The default of 100 ticks is five seconds. The noted range of 1..200 tops out at ten seconds.
     */
    PROTECT("Protect", HMType.NORMAL, { Items.SHIELD }, listOf("shuckle", "forretress", "bastiodon"),
        "Makes you invulnerable for a moment.",
        power = 100 /* shield length, ticks (1..200) */, hungerCost = 2, cooldown = 400),
    /**
     * 6000 ticks is five minutes of rain, five times the 1200-tick cooldown.
     */
    RAIN_DANCE("Rain Dance", HMType.WATER, { Items.WATER_BUCKET }, listOf("politoed", "pelipper", "ludicolo", "kyogre"),
        "Makes it rain for a while.",
        power = 6000 /* rain length, ticks */, hungerCost = 3, cooldown = 1200),
    REST("Rest", HMType.PSYCHIC, { Items.RED_BED }, listOf("snorlax", "munchlax", "slowbro"),
        "Once enough players rest, everyone resting is healed and the night passes.",
        power = 0, hungerCost = 3, cooldown = 1200),
    /**
     * hungerCost is set to 0 here. The cooldown of 12000 ticks (ten minutes) and minLevel 20 are
     * the largest values of any entry.
     */
    REVIVAL_BLESSING("Revival Blessing", HMType.NORMAL, { Items.TOTEM_OF_UNDYING }, listOf("pawmot"),
        "Heals and revives your whole party, at the cost of your whole hunger bar.",
        power = 0, hungerCost = 0, cooldown = 12000, minLevel = 20, traderWeight = 3),
    /**
     * Power 40 at ×0.1 gives 4.0 damage.
     */
    ROCK_THROW("Rock Throw", HMType.ROCK, { Items.FLINT }, listOf("geodude", "graveler", "golem", "onix"),
        "Hurls one of your stones, which lands as a block.",
        power = 40 /* damage ×0.1 */, hungerCost = 1, cooldown = 20),
    ROTOTILLER("Rototiller", HMType.GROUND, { Items.IRON_HOE }, listOf("bunnelby", "diggersby"),
        "Tills the dirt you aim at into farmland.",
        power = 0, hungerCost = 1, cooldown = 10),
    SEED_BOMB("Seed Bomb", HMType.GRASS, { Items.PUMPKIN }, listOf("shroomish", "breloom", "cacnea", "cacturne"),
        "Throws one of your seeds, which explodes where it lands.",
        power = 20 /* blast ×0.1 */, hungerCost = 2, cooldown = 40),
    /**
     * Unlike Rock Throw, this power is the damage itself, not tenths of it.
     */
    STOCKPILE("Stockpile", HMType.NORMAL, { Items.BUCKET }, listOf("gulpin", "swalot"),
        "Swallows the water or lava you aim at; lava burns on the way down.",
        power = 4 /* lava burn damage */, hungerCost = 1, cooldown = 20),
    STRENGTH("Strength", HMType.NORMAL, { Items.PISTON }, listOf("machop", "machoke", "machamp", "hariyama"),
        "Pushes the block you aim at one block away.",
        power = 0, hungerCost = 2, cooldown = 20),
    STRING_SHOT("String Shot", HMType.BUG, { Items.STRING }, listOf("caterpie", "weedle", "spinarak", "ariados"),
        "Plants a cobweb ahead of you, or trails webs behind you while moving.",
        power = 0, hungerCost = 1, cooldown = 40),
    SUBSTITUTE("Substitute", HMType.NORMAL, { Items.ARMOR_STAND }, listOf("zorua", "zoroark", "mimikyu"),
        "Leaves a decoy of you behind to draw attacks while you slip away.",
        power = 200 /* decoy lifetime, ticks */, hungerCost = 3, cooldown = 600),
    SUNNY_DAY("Sunny Day", HMType.FIRE, { Items.SUNFLOWER }, listOf("ninetales", "torkoal", "sunflora", "groudon"),
        "Clears the sky for a while.",
        power = 6000 /* clear length, ticks */, hungerCost = 3, cooldown = 1200),
    /**
     * The default of 3 sits inside the noted range of 1 to 12.
     */
    SWEET_SCENT("Sweet Scent", HMType.NORMAL, { Items.HONEY_BOTTLE }, listOf("oddish", "gloom", "bellossom", "combee"),
        "Lures wild Pokémon to you.",
        power = 3 /* Pokémon lured (1..12) */, hungerCost = 3, cooldown = 1200),
    TAIL_WHIP("Tail Whip", HMType.NORMAL, { Items.LEAD }, listOf("rattata", "sentret", "furret", "zigzagoon"),
        "Strikes the block you aim at: roots drop from rooted dirt, buried items come loose.",
        power = 0, hungerCost = 1, cooldown = 20),
    /**
     * Range is in blocks, so the target can be up to 32 blocks away.
     */
    TELEPORT("Teleport", HMType.PSYCHIC, { Items.ENDER_PEARL }, listOf("abra", "kadabra", "ralts"),
        "Teleports you to where you are looking.",
        power = 32 /* range, blocks */, hungerCost = 2, cooldown = 100),
    THIEF("Thief", HMType.DARK, { Items.GOLD_NUGGET }, listOf("meowth", "sneasel", "murkrow", "nickit"),
        "Steals what the creature you are looking at holds in its hand.",
        power = 0, hungerCost = 2, cooldown = 200),
    /**
     * Thunder is the last active. The entries after it pass passive = true, which isPassive,
     * ACTIVES and TOGGLES read.
     */
    THUNDER("Thunder", HMType.ELECTRIC, { Items.LIGHTNING_ROD }, listOf("zapdos", "raikou", "jolteon", "electivire"),
        "Calls lightning down in a ring around you.",
        power = 3 /* bolts (1..10) */, hungerCost = 3, cooldown = 600, minLevel = 10, traderWeight = 3),

    // ── Toggles ────────────────────────────────────────────────────────────
    ACID_ARMOR("Acid Armor", HMType.POISON, { Items.POISONOUS_POTATO }, listOf("vaporeon", "goomy", "sliggoo"),
        "Whoever hurts you is poisoned.",
        power = 100 /* poison length, ticks */, hungerBlock = 2, passive = true),
    /**
     * Toggles set hungerBlock instead of hungerCost. Across all the toggles, hungerCost and
     * cooldown stay at their default of 0.
     */
    AGILITY("Agility", HMType.PSYCHIC, { Items.SUGAR }, listOf("ninjask", "jolteon", "aerodactyl", "rapidash"),
        "You move faster.",
        power = 0, hungerBlock = 2, passive = true),
    BOUNCE("Bounce", HMType.FLYING, { Items.SLIME_BLOCK }, listOf("spoink", "grumpig", "buneary", "lopunny"),
        "You rebound off the ground after a fall.",
        power = 0, hungerBlock = 1, passive = true),
    /**
     * hungerBlock 3 is the highest among the toggles; only Magnet Rise shares it.
     */
    BURNING_BULWARK("Burning Bulwark", HMType.FIRE, { Items.BLAZE_ROD }, listOf("iron_moth"),
        "Fire and lava cannot hurt you.",
        power = 0, hungerBlock = 3, traderWeight = 3, passive = true),
    DIVE("Dive", HMType.WATER, { Items.HEART_OF_THE_SEA }, listOf("wailmer", "wailord", "huntail", "gorebyss"),
        "You breathe under water.",
        power = 0, hungerBlock = 2, passive = true),
    FLASH("Flash", HMType.NORMAL, { Items.GLOWSTONE_DUST }, listOf("chinchou", "lanturn", "mareep", "ampharos"),
        "You see in the dark.",
        power = 0, hungerBlock = 1, passive = true),
    GLIDE("Glide", HMType.FLYING, { Items.PHANTOM_MEMBRANE }, listOf("gligar", "gliscor", "emolga"),
        "You fall slowly, gliding down.",
        power = 0, hungerBlock = 1, passive = true),
    HARDEN("Harden", HMType.NORMAL, { Items.SHULKER_SHELL }, listOf("metapod", "kakuna", "silcoon", "cascoon"),
        "You take less damage.",
        power = 0, hungerBlock = 2, passive = true),
    /**
     * Power counts tenths, so 5 keeps 0.5 of the stamina.
     */
    HELPING_HAND("Helping Hand", HMType.NORMAL, { Items.SADDLE }, listOf("plusle", "minun", "audino"),
        "The Pokémon you ride tires more slowly.",
        power = 5 /* stamina kept, tenths */, hungerBlock = 1, passive = true),
    JUMP("Jump", HMType.NORMAL, { Items.RABBIT_FOOT }, listOf("hitmonlee", "scorbunny", "cinderace"),
        "The Pokémon you ride jumps twice as high.",
        power = 0, hungerBlock = 1, passive = true),
    /**
     * One power value feeds both readings: 100 gives a stride of 10.0 before its cap and a rise of
     * 100 ticks, which is five seconds.
     */
    LAVA_PLUME("Lava Plume", HMType.FIRE, { Items.MAGMA_CREAM }, listOf("slugma", "magcargo", "camerupt", "magmar"),
        "You stride through lava, and rise out of it unburnt.",
        power = 100 /* stride ×0.1 (capped), rise length in ticks */, hungerBlock = 2, passive = true),
    LUCKY_CHANT("Lucky Chant", HMType.NORMAL, { Items.EMERALD }, listOf("happiny", "chansey", "togetic"),
        "Luck is on your side.",
        power = 0, hungerBlock = 1, passive = true),
    /**
     * 50 percent is half of vanilla flight speed, inside the noted range of 10..100.
     */
    MAGNET_RISE("Magnet Rise", HMType.ELECTRIC, { Items.LODESTONE }, listOf("magnemite", "magneton", "magnezone", "bronzor"),
        "You can fly.",
        power = 50 /* flight speed, percent of vanilla (10..100) */, hungerBlock = 3, minLevel = 10, traderWeight = 3, passive = true),
    MEAN_LOOK("Mean Look", HMType.NORMAL, { Items.SPIDER_EYE }, listOf("umbreon", "gastly", "haunter"),
        "Hostile mobs and wild Pokémon close to you cannot hurt you.",
        power = 8 /* repel radius, blocks */, hungerBlock = 2, passive = true),
    /**
     * The default radius of 4 lies inside the noted range of 2..12.
     */
    POWDER_SNOW("Powder Snow", HMType.ICE, { Items.POWDER_SNOW_BUCKET }, listOf("snorunt", "glalie", "swinub", "smoochum"),
        "Chills every creature around you.",
        power = 4 /* radius, blocks (2..12) */, hungerBlock = 2, passive = true),
    ROCK_CLIMB("Rock Climb", HMType.NORMAL, { Items.LADDER }, listOf("ursaring", "rhyperior", "bibarel"),
        "You climb walls.",
        power = 0, hungerBlock = 1, passive = true),
    SHADOW_SNEAK("Shadow Sneak", HMType.GHOST, { Items.ECHO_SHARD }, listOf("duskull", "banette", "mimikyu", "marshadow"),
        "Your name tag is hidden, your steps are silent and pressure plates ignore you.",
        power = 0, hungerBlock = 1, passive = true),
    /**
     * The default radius of 3 lies inside the noted range of 1..8.
     */
    SNOWSCAPE("Snowscape", HMType.ICE, { Items.SNOW_BLOCK }, listOf("cetoddle", "cetitan", "baxcalibur"),
        "Water freezes and snow settles where you walk.",
        power = 3 /* radius, blocks (1..8) */, hungerBlock = 1, passive = true),
    /**
     * 15 at ×0.1 gives 1.5 times the ride speed. Swift and Tailwind use the same scale.
     */
    SURF("Surf", HMType.WATER, { Items.PRISMARINE_SHARD }, listOf("lapras", "dewgong", "gyarados", "blastoise"),
        "The Pokémon you ride swims faster.",
        power = 15 /* ride speed ×0.1 */, hungerBlock = 1, passive = true),
    SWIFT("Swift", HMType.NORMAL, { Items.ARROW }, listOf("staryu", "starmie", "aipom"),
        "The Pokémon you ride speeds up faster.",
        power = 15 /* ride acceleration ×0.1 */, hungerBlock = 1, passive = true),
    TAILWIND("Tailwind", HMType.FLYING, { Items.FEATHER }, listOf("pidgeot", "talonflame", "whimsicott"),
        "The Pokémon you ride flies faster.",
        power = 15 /* ride speed ×0.1 */, hungerBlock = 1, passive = true),
    /**
     * The semicolon ends the entry list, so appending an entry means changing it to a comma. 15 at
     * ×0.1 gives 1.5 for both ride skill and spring-back.
     */
    U_TURN("U-Turn", HMType.BUG, { Items.COMPASS }, listOf("scyther", "scizor", "yanmega"),
        "The Pokémon you ride handles better; used, it springs you back the way you came.",
        power = 15 /* ride skill ×0.1, spring-back ×0.1 */, hungerBlock = 1, passive = true);

    /** Lower-case name, used in key names and item ids (`hm_<id>`). */
    val id: String = name.lowercase()

    /**
     * This keeps the passive constructor argument, which the companion's two filters read.
     */
    val isPassive: Boolean = passive

    /**
     * These default fields hold only the shipped numbers. HMsConfig copies them into fresh
     * records, and its values can differ from them after init or set.
     */
    val defaultPower: Int = power
    val defaultHungerCost: Int = hungerCost
    val defaultHungerBlock: Int = hungerBlock
    val defaultCooldownTicks: Int = cooldown
    val defaultMinLevel: Int = minLevel
    val defaultTraderWeight: Int = traderWeight

    /**
     * This is computed once per entry, from move when given and from displayName otherwise. So
     * "Bonemerang" is the key for Boomerang, while Barrier's key is "barrier".
     */
    private val moveKey: String = normalize(move ?: displayName)

    /**
     * The lambda is invoked on each call, so building the enum does not read Items. fromTrigger
     * calls this once for every entry it scans.
     */
    fun triggerItem(): Item = trigger()

    /** True for this HM's namesake move, whatever case, spaces or hyphens the name uses. */
    fun matchesMoveName(name: String): Boolean = normalize(name) == moveKey

    /**
     * fromTrigger is a linear scan that returns the first match. fromTriggerAndSpecies lowercases
     * the species but compares it to the pool exactly, so "Iron_Hands" finds "iron_hands" while
     * "cobblemon:iron_hands" does not.
     */
    companion object {
        /**
         * Both lists keep declaration order, and between them they hold every entry exactly once.
         */
        val ACTIVES: List<DittoAbility> = entries.filter { !it.isPassive }
        val TOGGLES: List<DittoAbility> = entries.filter { it.isPassive }

        /** The HM this item triggers; each HM has its own item. */
        fun fromTrigger(item: Item): DittoAbility? = entries.firstOrNull { it.triggerItem() == item }

        /** The HM this item triggers, if [species] (path only) is in its unlock pool. */
        fun fromTriggerAndSpecies(item: Item, species: String): DittoAbility? =
            fromTrigger(item)?.takeIf { species.lowercase() in it.unlockPool }
    }
}

/** Lower case, letters and digits only: "U-turn", "U Turn" and "uturn" all read "uturn". */
private fun normalize(name: String): String = name.lowercase().filter { it.isLetterOrDigit() }
