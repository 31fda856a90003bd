package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the 16-slot item array, the equipment slots, the saved slot arrays, shop stock and item
 * generation. equipped[i].index and slotItems must mirror each other, with -1 on both sides for
 * unequipped.
 */
public class Inventory {

	/** Cached item portraits */
	public ImageBank portraitCache = new ImageBank(36);

	/** Cached item pictures */
	public ImageBank pictureCache = new ImageBank(67);

	/** Items placed in chests or carried by monsters on the current level */
	public Cell[] questItems = new Cell[30];

	/** Items: Player */
	public Cell[] equipped = new Cell[16];

	/** Items: Shop */
	public Cell[] shopItems = new Cell[20];

	/** Total number of items in inventory */
	public int itemCount = 0;

	/** Total number of items able to be held */
	public byte capacity = 16;

	/** Equipment slots: inventory index per slot, -1 when empty */
	public int[] slotItems = new int[10];

	/** Item icon sprite */
	public AnimatedSprite gemIcons;

	/** Stat icon sprite */
	public AnimatedSprite statIcons;

	/** Sign sprite */
	public AnimatedSprite signIcons;

	/** Cached images for information scrolls */
	public ImageBank infoScrollCache;

	/** Cached images for secret maps */
	public ImageBank secretMapCache;

	/** Item kind: weapon */
	private byte KIND_WEAPON = 0;

	/** Item kind: armour */
	private byte KIND_ARMOR = 1;

	/** Item kind: accessory */
	private byte KIND_ACCESSORY = 2;

	/** Item kind: potion */
	private byte KIND_POTION = 3;

	/** Item kind: gold */
	private byte KIND_GOLD = 4;

	/** Item kind: gem */
	private byte KIND_GEM = 5;

	/** Item kind: food */
	private byte KIND_FOOD = 6;

	/** Item kind: scroll */
	private byte KIND_SCROLL = 7;

	/** Reference to game main class */
	public GameState game;

	/** Shop stock per category */
	public Vector[] categoryLists = new Vector[6];

	/** Saved slot data: extra value */
	public byte[] slotValues;

	/** Saved slot data: stat values */
	public byte[][] slotAttributes;

	/** Saved slot data: subtype + 1, 0 when the slot is empty */
	public byte[] slotLevels;

	/** Saved slot data: icon subtype */
	public byte[] slotTypes;

	/** Saved slot data: item kind */
	public int[] slotCategories;

	/** Saved slot data: special value */
	public byte[] slotTiers;

	/** Saved slot data: price */
	public int[] slotPrices;

	/** Saved slot data: affix id */
	public byte[] slotFlags;

	/** Saved slot data: affix grade */
	public byte[] slotSubtypes;

	/** Whether a shop category needs restocking */
	public boolean[] categoryFresh = new boolean[] {
		   true, true, true, true, true, true, true, true, true};

	/** Weighted chances */
	public byte[] treasureChances = new byte[] {
		   55, 45, 4, 8, 120, 8, 28, 4};

	/** Weights of the current roll */
	public byte[] treasureScratch = new byte[8];

	/** Subtypes of KIND_WEAPON items; from twoHandedFirst on they take both hands */
	public byte oneHandedFirst = 0;

	public byte oneHandedSecond = 1;

	public byte oneHandedThird = 2;

	public byte oneHandedFourth = 3;

	/**
	 * Weapon subtypes from 4 up take both hands; slotForEquip and drawItemCard test against this
	 * value.
	 */
	public byte twoHandedFirst = 4;

	public byte twoHandedSecond = 5;

	public byte twoHandedThird = 6;

	/** Item grades */
	public byte gradeLow = 0;

	public byte gradeMid = 1;

	public byte gradeHigh = 2;

	/** Treasure table for KIND_WEAPON items, one row per item level */
	private byte[][][] weaponTable = {
		   {{oneHandedFirst, 0, gradeLow}},
		   {{oneHandedThird, 0, gradeLow}, {twoHandedFirst, 0, gradeLow}},
		   {{oneHandedFourth, 0, gradeLow}, {twoHandedSecond, 0, gradeLow}},
		   {{oneHandedSecond, 0, gradeLow}, {twoHandedThird, 0, gradeLow}},
		   {{oneHandedFirst, 0, gradeMid}, {twoHandedFirst, 0, gradeMid}},
		   {{oneHandedThird, 0, gradeMid}, {oneHandedFourth, 0, gradeMid}, {twoHandedSecond, 0, gradeMid}},
		   {{oneHandedFirst, 1, gradeLow}, {oneHandedSecond, 0, gradeMid}, {twoHandedFirst, 1, gradeLow}, {twoHandedThird, 0, gradeMid}},
		   {{oneHandedThird, 1, gradeLow}, {oneHandedFourth, 1, gradeLow}, {twoHandedSecond, 1, gradeLow}},
		   {{oneHandedFirst, 0, gradeHigh}, {oneHandedSecond, 1, gradeLow}, {twoHandedFirst, 0, gradeHigh}, {twoHandedThird, 1, gradeLow}},
		   {{oneHandedThird, 0, gradeHigh}, {oneHandedFourth, 0, gradeHigh}, {twoHandedSecond, 0, gradeHigh}},
		   {{oneHandedFirst, 1, gradeMid}, {oneHandedSecond, 0, gradeHigh}, {twoHandedFirst, 1, gradeMid}, {twoHandedThird, 0, gradeHigh}},
		   {{oneHandedSecond, 1, gradeMid}, {oneHandedThird, 1, gradeMid}, {oneHandedFourth, 1, gradeMid}, {twoHandedSecond, 1, gradeMid}},
		   {{oneHandedFirst, 2, gradeLow}, {twoHandedFirst, 2, gradeLow}, {twoHandedThird, 1, gradeMid}},
		   {{oneHandedThird, 2, gradeLow}, {oneHandedFourth, 2, gradeLow}, {twoHandedFirst, 1, gradeHigh}, {twoHandedSecond, 2, gradeLow}},
		   {{oneHandedFirst, 1, gradeHigh}, {oneHandedSecond, 2, gradeLow}, {oneHandedThird, 1, gradeHigh}, {twoHandedSecond, 1, gradeHigh}, {twoHandedThird, 2, gradeLow}},
		   {{oneHandedSecond, 1, gradeHigh}, {oneHandedFourth, 1, gradeHigh}, {twoHandedFirst, 2, gradeMid}, {twoHandedThird, 1, gradeHigh}},
		   {{oneHandedFirst, 2, gradeMid}, {oneHandedThird, 2, gradeMid}, {twoHandedSecond, 2, gradeMid}},
		   {{oneHandedSecond, 2, gradeMid}, {oneHandedFourth, 2, gradeMid}, {twoHandedThird, 2, gradeMid}},
		   {{oneHandedFirst, 2, gradeHigh}, {oneHandedThird, 2, gradeHigh}, {twoHandedFirst, 2, gradeHigh}},
		   {{oneHandedSecond, 2, gradeHigh}, {oneHandedFourth, 2, gradeHigh}, {twoHandedSecond, 2, gradeHigh}, {twoHandedThird, 2, gradeHigh}}
	};

	/** Subtypes of KIND_ARMOR items, named after the equipment slot they go into */
	public byte armorForSlot7 = 0;

	public byte armorForSlot2 = 1;

	public byte armorForSlot0 = 2;

	public byte armorForSlot1 = 3;

	/** Goes into slot 9, beside the item in slot 8 */
	public byte armorShield = 4;

	/** Treasure table for KIND_ARMOR items, one row per item level */
	private byte[][][] armorTable = {
		   {{armorForSlot2, 0, gradeLow}, {armorForSlot1, 0, gradeLow}, {armorShield, 0, gradeLow}, {armorShield, 0, gradeLow}},
		   {{armorForSlot7, 0, gradeLow}},
		   {{armorForSlot1, 0, gradeMid}},
		   {{armorForSlot2, 0, gradeMid}, {armorShield, 0, gradeMid}},
		   {{armorForSlot7, 0, gradeMid}, {armorForSlot2, 1, gradeLow}, {armorForSlot1, 1, gradeLow}},
		   {{armorForSlot7, 1, gradeLow}, {armorForSlot1, 0, gradeHigh}, {armorShield, 1, gradeLow}},
		   {{armorForSlot2, 0, gradeHigh}, {armorForSlot0, 0, gradeLow}},
		   {{armorForSlot7, 0, gradeHigh}, {armorForSlot1, 1, gradeMid}, {armorShield, 0, gradeHigh}},
		   {{armorForSlot2, 1, gradeMid}, {armorShield, 1, gradeMid}},
		   {{armorForSlot7, 1, gradeMid}, {armorForSlot1, 2, gradeLow}},
		   {{armorForSlot2, 2, gradeLow}, {armorShield, 2, gradeLow}},
		   {{armorForSlot7, 2, gradeLow}, {armorForSlot1, 1, gradeHigh}, {armorShield, 1, gradeHigh}},
		   {{armorForSlot2, 1, gradeHigh}, {armorForSlot1, 2, gradeMid}, {armorForSlot0, 0, gradeMid}},
		   {{armorForSlot7, 1, gradeHigh}, {armorForSlot2, 2, gradeMid}, {armorShield, 2, gradeMid}},
		   {{armorForSlot7, 2, gradeMid}, {armorForSlot1, 3, gradeLow}, {armorShield, 3, gradeLow}},
		   {{armorForSlot1, 2, gradeHigh}, {armorShield, 2, gradeHigh}},
		   {{armorForSlot2, 2, gradeHigh}, {armorShield, 3, gradeMid}},
		   {{armorForSlot7, 2, gradeHigh}, {armorForSlot1, 3, gradeMid}, {armorForSlot0, 0, gradeHigh}},
		   {{armorShield, 3, gradeHigh}},
		   {{armorForSlot1, 3, gradeHigh}}
	};

	/** Subtypes of KIND_SCROLL items */
	public byte scrollFirst = 0;

	/** Opens a portal */
	public byte scrollPortal = 1;

	public byte scrollThird = 2;

	/** Rolls affixes like equipment */
	public byte scrollRare = 3;

	/** Scroll kinds, one row per item level */
	private byte[][] scrollTable = {
		   {scrollFirst, 0, gradeLow},
		   {scrollPortal, 0, gradeLow},
		   {scrollFirst, 0, gradeLow},
		   {scrollThird, 0, gradeLow},
		   {scrollRare, 0, gradeLow},
		   {scrollFirst, 0, gradeLow},
		   {scrollPortal, 0, gradeLow},
		   {scrollThird, 0, gradeLow},
		   {scrollRare, 0, gradeLow},
		   {scrollRare, 0, gradeMid},
		   {scrollFirst, 0, gradeLow},
		   {scrollPortal, 0, gradeLow},
		   {scrollThird, 0, gradeLow},
		   {scrollRare, 0, gradeMid},
		   {scrollRare, 0, gradeHigh},
		   {scrollFirst, 0, gradeLow},
		   {scrollPortal, 0, gradeLow},
		   {scrollThird, 0, gradeLow},
		   {scrollRare, 0, gradeMid},
		   {scrollRare, 0, gradeHigh}
	};

	/** Food kind per item level */
	private byte[] foodTable = {
		   0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4
	};

	/** Subtypes of KIND_POTION items */
	public byte potionAffixed = 0;

	public byte potionFixed = 1;

	public byte potionQuest = 2;

	/** Potion kinds, one row per item level */
	private byte[][] potionTable = {
		   {potionFixed, 0, gradeLow},
		   {potionFixed, 0, gradeLow},
		   {potionFixed, 0, gradeLow},
		   {potionAffixed, 0, gradeLow},
		   {potionFixed, 0, gradeLow},
		   {potionFixed, 0, gradeLow},
		   {potionAffixed, 0, gradeLow},
		   {potionFixed, 0, gradeLow},
		   {potionAffixed, 0, gradeLow},
		   {potionAffixed, 1, gradeLow},
		   {potionFixed, 0, gradeLow},
		   {potionAffixed, 0, gradeLow},
		   {potionFixed, 1, gradeLow},
		   {potionAffixed, 1, gradeLow},
		   {potionFixed, 0, gradeLow},
		   {potionAffixed, 2, gradeLow},
		   {potionFixed, 1, gradeLow},
		   {potionAffixed, 1, gradeLow},
		   {potionFixed, 1, gradeLow},
		   {potionAffixed, 2, gradeLow}
	};

	/** Gem kind per item level */
	private byte[] gemTable = {
		   0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3};

	/** Subtypes of KIND_ACCESSORY items, named after the equipment slot they go into */
	public byte accessoryForSlot4 = 0;

	public byte accessoryForSlot6 = 1;

	/** Accessory kinds, one row per item level from level 8 on */
	private byte[][] accessoryTable = {
		   {accessoryForSlot4, 0, gradeLow},
		   {accessoryForSlot4, 0, gradeLow},
		   {accessoryForSlot4, 0, gradeLow},
		   {accessoryForSlot4, 0, gradeLow},
		   {accessoryForSlot6, 0, gradeLow},
		   {accessoryForSlot4, 0, gradeMid},
		   {accessoryForSlot4, 0, gradeMid},
		   {accessoryForSlot4, 0, gradeMid},
		   {accessoryForSlot6, 0, gradeMid},
		   {accessoryForSlot4, 0, gradeMid},
		   {accessoryForSlot4, 0, gradeHigh},
		   {accessoryForSlot4, 0, gradeHigh},
		   {accessoryForSlot6, 0, gradeHigh},
		   {accessoryForSlot4, 0, gradeHigh}
	};

	/**
	 * Initializes the inventory/ item manager
	 * @param main
	 */
	public Inventory(GameState main) {
		/** Instance assignments */
		game = main;

		/** Initialize list data-type */
		for (int idx = 0; idx < categoryLists.length; idx++) {
			categoryLists[idx] = new Vector();
		}

		/** Get sprite data */
		gemIcons = new AnimatedSprite(
			   GameData.createSprite(3, GameState.game.uiFrameIndex, GameState.game.mapSpriteData)
			   , 9, 9
		);

		/** Get stat icon sprite */
		statIcons = new AnimatedSprite(
			   GameData.loadImage("/res/stat-icons.png")
			   , 11, 11
		);

		/** Get icon sprite */
		signIcons = new AnimatedSprite(
			   GameData.loadImage("/res/signs.png")
			   , 5, 5
		);

		/** Get lock image */
		lockImage = GameData.loadImage("/res/lock.png");
	}

	public Image lockImage;

	/**
	 * Equip an item
	 * @param command
	 * @return
	 */
	public boolean tryEquip(int command) {
		// A refusal shows a flash here. On success the method is called again, and that second
		// call passes without a flash.
		if (slotForEquip(command) == -1) {
			return false;
		} else {
			// Equip and store
			equipItem(command, slotForEquip(command));

			/** Success */
			return true;
		}
	}

	/**
	 * Release image caches
	 */
	public void releaseImages() {
		// The draw methods need createCaches again after this, since all four banks become null.
		portraitCache = null;
		infoScrollCache = null;
		secretMapCache = null;
		pictureCache = null;
	}

	/**
	 * Initialise image caches
	 */
	public void createCaches() {
		// Sizes bound the index each draw method may take. infoScrollCache and secretMapCache
		// exist only after this call.
		portraitCache = new ImageBank(36);
		infoScrollCache = new ImageBank(4);
		secretMapCache = new ImageBank(8);
		pictureCache = new ImageBank(67);
	}

	/**
	 * Draw item picture
	 * @param g
	 * @param x
	 * @param y
	 * @param index
	 */
	public void drawFlat(Graphics g, int x, int y, int index) {
		/** Resource caching: Check if picture is cached */
		if (!pictureCache.loaded[index]) {
			// The clip reset below keeps a clip left by earlier drawing from cutting the picture.
			pictureCache.setImage(GameData.createSprite(
				   index, GameState.game.itemFrameIndex, GameState.game.itemSpriteData
			), index);
		}

		/** Clipping region */
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

		/** Draw our picture */
		pictureCache.drawImage(g, x + 12, y + 23, index);
	}

	/**
	 * Draw item portrait
	 * @param g
	 * @param x
	 * @param y
	 * @param index
	 */
	public void drawRaised(Graphics g, int x, int y, int index) {
		/** Resource caching: Check if portrait is cached */
		if (!portraitCache.loaded[index]) {
			portraitCache.setImage(GameData.createSprite(
				   index, GameState.game.questItemFrameIndex, GameState.game.questItemSpriteData
			), index);
		}

		/** Clipping region */
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

		/** Draw our portrait */
		portraitCache.drawImage(g, x + 12, y + 24, index);
	}

	/**
	 * Draw information scroll
	 * @param g
	 * @param x
	 * @param y
	 * @param index
	 */
	public void drawInfoScroll(Graphics g, int x, int y, int index) {
		/** Resource caching: Check if information scroll is cached */
		if (!infoScrollCache.loaded[index]) {
			infoScrollCache.setImage(GameData.loadImage(
				   "/res/info/info-scroll-" + index + ".png"
			), index);
		}

		/** Clipping region */
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

		/** Draw our icon */
		infoScrollCache.drawImage(g, x + 60, y + 63, index);
	}

	/**
	 * Draw secret map
	 * @param g
	 * @param x
	 * @param y
	 * @param index
	 */
	public void drawSecretMap(Graphics g, int x, int y, int index) {
		/** Resource caching: Check if secret map is cached */
		if (!secretMapCache.loaded[index]) {
			secretMapCache.setImage(GameData.loadImage(
				   "/res/info/secret-map-" + index + ".png"
			), index);
		}

		/** Clipping region */
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

		/** Draw our icon */
		secretMapCache.drawImage(g, x + 43, y + 39, index);
	}

	/**
	 * Clear slot data
	 */
	public void resetSlots() {
		/** Nullify items: slotCategories */
		slotCategories = null;

		/** Nullify items: slotAttributes */
		slotAttributes = null;

		/** Nullify items: slotLevels */
		slotLevels = null;

		/** Nullify items: slotTypes */
		slotTypes = null;

		/** Nullify items: slotPrices */
		slotPrices = null;

		/** Nullify items: slotValues */
		slotValues = null;

		/** Nullify items: slotTiers */
		slotTiers = null;

		/** Nullify items: slotFlags */
		slotFlags = null;

		/** Reset slot boundary: slotFlags */
		slotFlags = new byte[capacity];

		/** Nullify items: slotSubtypes */
		slotSubtypes = null;

		/** Reset slot boundary: slotSubtypes */
		slotSubtypes = new byte[capacity];

		/** Reset slot boundary: slotCategories */
		slotCategories = new int[capacity];

		/** Reset slot boundary: slotAttributes */
		slotAttributes = new byte[capacity][16];

		/** Reset slot boundary: slotLevels */
		slotLevels = new byte[capacity];

		/** Reset slot boundary: slotTypes */
		slotTypes = new byte[capacity];

		/** Reset slot boundary: slotPrices */
		slotPrices = new int[capacity];

		/** Reset slot boundary: slotTiers */
		slotTiers = new byte[capacity];

		/** Reset slot boundary: slotValues */
		slotValues = new byte[capacity];

		// -1 marks an empty equipment slot, which slotForEquip, equipItem and rebuildItems test
		// for.
		for (byte idx = 0; idx < slotItems.length; idx++) {
			slotItems[idx] = -1;
		}
	}

	/**
	 * Put item into slot
	 */
	public void storeSlot(Cell item, int index) {
		// The saved row is the item's own data array, not a copy, so later changes to item.data
		// show here.
		slotAttributes[index] = item.data;
		// Levels are stored + 1 so that 0 can mean an empty slot; rebuildItems subtracts 1 again.
		slotLevels[index] = (byte) (item.arg + 1);
		slotTypes[index] = item.offsetY;
		slotPrices[index] = item.price;
		slotCategories[index] = item.kind;
		slotValues[index] = item.extra;
		slotTiers[index] = item.variant;
		slotFlags[index] = item.state;
		slotSubtypes[index] = item.flags;
	}

	/**
	 * Mark slot as open
	 */
	public void emptySlot(int index) {
		// Only the level marks a slot free; the other saved arrays keep their old values, and
		// rebuildItems ignores them.
		slotLevels[index] = 0;
	}

	/**
	 * Rebuild items from slot data
	 */
	public void rebuildItems() {
		String lbl;

		/** Player's items */
		for (int idx = 0; idx < 16; idx++) {
			// Clears all 16 cells first, so slots with a saved level of 0 end up empty.
			equipped[idx] = null;
		}

		/** Initialise our item counter */
		itemCount = 0;

		/** Pick out each byte */
		for (int idx = 0; idx < capacity; idx++) {
			// A level of 0 marks a free slot.
			if (slotLevels[idx] > 0) {
				// This mirrors the naming choice in buildItem: ordinary items are named by their
				// saved extra value, and quest or special items by their subtype.
				if (slotCategories[idx] != 9 &&
					   slotTiers[idx] >= 0) {
					lbl = buildItemName(
						   slotCategories[idx],
						   (byte) (slotLevels[idx] - 1),
						   slotValues[idx],
						   slotFlags[idx],
						   slotSubtypes[idx],
						   slotTiers[idx]);
				} else {
					lbl = buildItemName(
						   slotCategories[idx],
						   (byte) (slotLevels[idx] - 1),
						   slotTypes[idx],
						   slotFlags[idx],
						   slotSubtypes[idx],
						   slotTiers[idx]);
				}

				// placeItem raises itemCount and writes the same values back into the slot arrays.
				placeItem(
					   new Cell(
							 slotCategories[idx],
							 (byte) (slotLevels[idx] - 1),
							 slotAttributes[idx],
							 slotTypes[idx],
							 slotPrices[idx],
							 lbl,
							 slotTiers[idx],
							 slotValues[idx],
							 slotFlags[idx],
							 slotSubtypes[idx]
					   ), idx);
			}
		}

		/** Equip items into their slots */
		for (byte idx = 0; idx < slotItems.length; idx++) {
			// slotItems survives in the saved data while the cells are new, so equip indices are
			// restored from it. Each entry of 0 or more must point at an occupied slot.
			if (slotItems[idx] >= 0) {
				equipped[slotItems[idx]].index = idx;
			}
		}
	}

	/**
	 * Works out the equipment slot for an inventory item, -1 if it cannot be equipped
	 * @param index
	 * @return
	 */
	private byte slotForEquip(int index) {
		// KIND_ACCESSORY is 2, so potions, gold, gems, food, scrolls and kind 9 items are never
		// equipped.
		if (equipped[index].kind > KIND_ACCESSORY) {
			return -1;
		}

		// Every weapon goes to slot 8. A two-handed one, subtype 4 or more, is refused while slot
		// 9 holds an item.
		if (equipped[index].kind == KIND_WEAPON) {
			/** Two-handed items cannot be used while slot 9 is taken */
			if (equipped[index].arg >= twoHandedFirst &&
				   slotItems[9] != -1) {
				if (GameState.language == 0) {
					GameState.effects.showFlash(100, 5, "\u88c5\u5907\u76fe\u4e0d\u80fd\u7528\u53cc\u624b\u6b66\u5668");
				} else {
					GameState.effects.showFlash(100, 5, "Shield equipped");
				}

				/** Cannot hold */
				return -1;
			}

			return 8;
		}

		if (equipped[index].kind == KIND_ARMOR &&
			   equipped[index].arg == armorForSlot0) {
			return 0;
		}

		if (equipped[index].kind == KIND_ARMOR &&
			   equipped[index].arg == armorForSlot1) {
			return 1;
		}

		if (equipped[index].kind == KIND_ARMOR &&
			   equipped[index].arg == armorForSlot7) {
			return 7;
		}

		if (equipped[index].kind == KIND_ARMOR &&
			   equipped[index].arg == armorForSlot2) {
			return 2;
		}

		// The shield goes to slot 9 unless slot 8 holds a weapon of subtype 4 or more. The >= 0
		// test comes first, so that an empty slot 8 is never used as an index.
		if (equipped[index].kind == KIND_ARMOR &&
			   equipped[index].arg == armorShield) {
			/** A two-handed item in slot 8 blocks the shield */
			if (slotItems[8] >= 0 &&
				   equipped[slotItems[8]].arg >= twoHandedFirst) {
				if (GameState.language == 0) {
					GameState.effects.showFlash(100, 5, "\u88c5\u5907\u76fe\u4e0d\u80fd\u7528\u53cc\u624b\u6b66\u5668");
				} else {
					GameState.effects.showFlash(100, 5, "2H Weapon equipped");
				}

				/** Cannot hold */
				return -1;
			}

			return 9;
		}

		if (equipped[index].kind == KIND_ACCESSORY &&
			   equipped[index].arg == accessoryForSlot4) {
			return 4;
		}

		if (equipped[index].kind == KIND_ACCESSORY &&
			   equipped[index].arg == accessoryForSlot6) {
			return 6;
		}

		/** No slot */
		return -1;
	}

	/**
	 * Remove every quest item with the given id from the inventory
	 */
	public void removeQuestItems(int sample) {
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i] != null
				   && equipped[i].kind == 9
				   && equipped[i].arg == sample) {
				removeItem(i);
			}
		}
	}

	/**
	 * Adds the quest item with the given id to the inventory
	 *
	 * @param index	- The quest item id
	 * @return false if the inventory is full
	 */
	public boolean addPurchased(byte index) {
		// Here the record is index - 1, so these ids count from 1, unlike getItemById.
		return addItem(createItem(
			   9, index, GameData.questItems[(index - 1) * 5 + 1], (byte) 0, false
		));
	}

	/**
	 * Purchase an item
	 * @param index
	 * @return
	 */
	public boolean buyShopItem(byte index) {
		Cell s = shopItems[index];
		// A new cell is added, so shopItems keeps its entry and can be bought again.
		if (addItem(new Cell(s.kind, s.arg, s.data, s.offsetY, s.price, s.label, s.variant, s.extra, s.state, s.flags))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Find the first inventory slot holding the given shop item
	 * @param val
	 * @return
	 */
	public int findShopSlot(byte val) {
		return findSlot(shopItems[val].kind, shopItems[val].arg,
			   shopItems[val].extra, true);
	}

	/**
	 * Find the first inventory slot holding a matching item
	 * @param extra	- -1 to match any
	 * @param unequippedOnly
	 * @return
	 */
	public int findSlot(int kind, int subtype, int extra, boolean unequippedOnly) {
		for (int i = 0; i < 16; i++) {
			if (extra != -1) {
				if (equipped[i] != null && equipped[i].kind == kind
					   && equipped[i].arg == subtype
					   && equipped[i].extra == extra
					   && (!unequippedOnly
					   || (unequippedOnly && equipped[i].index == -1))) {
					return i;
				}
			} else {
				if (equipped[i] != null && equipped[i].kind == kind
					   && equipped[i].arg == subtype && (!unequippedOnly
					   || (unequippedOnly && equipped[i].index == -1))) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 	- Equip an item, then recalculate player stats
	 *
	 * @param val	- The item to equip
	 * @param slot	- The equip slot to equip into
	 * @return always true
	 */
	public boolean equipItem(int val, byte slot) {
		/** No items held */
		if (slotItems[slot] == -1) {
			/** Change equip index */
			equipped[val].index = slot;

			/** Equip slot updated */
			slotItems[slot] = val;

			/** Update player stats */
			GameState.player.recalcStats();

			// When replacing, the old item only loses its equip index and stays in the inventory.
			// Stats are recalculated after slotItems is updated.
			return true;
		} else {
			/** Change equip index */
			equipped[val].index = slot;

			/** Remove item from old slot */
			equipped[slotItems[slot]].index = -1;

			/** Equip slot updated */
			slotItems[slot] = val;

			/** Update player stats */
			GameState.player.recalcStats();
			return true;
		}
	}

	/**
	 * Checks if we have a given quest item
	 * @param val
	 * @return
	 */
	public boolean hasKindItem(int val) {
		for (int i = 0; i < equipped.length; i++) {
			if (equipped[i] != null && equipped[i].kind == 9 &&
				   equipped[i].arg == val) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Unequip an item, then recalculate player stats
	 * @param val
	 * @return
	 */
	public boolean unequipItem(int val) {
		/** Unequip item */
		slotItems[equipped[val].index] = -1;

		/** Remove item from slot */
		equipped[val].index = -1;

		/** Update player stats */
		GameState.player.recalcStats();

		/** Success */
		return true;
	}

	/** Clear item categories */
	public void clearCategories() {
		/** Reset item categories and tags */
		for (int idx = 0; idx < categoryLists.length; idx++) {
			// Only the first six flags are reset, one per list; categoryFresh has nine entries.
			categoryLists[idx].removeAllElements();
			categoryFresh[idx] = true;
		}
	}

	/**
	 * (Refill): Store fresh shop items
	 * @param level	- The level of the items
	 * @param index	- The index of the category
	 */
	public void refillCategory(byte level, int index) {
		int type = 0;
		int minRange = 2;
		int maxRange = 5;
		int maxItems = 16;

		// index runs 1..6, and the lists and flags are read at index - 1. The KIND_ values double
		// as treasure categories here. KIND_ACCESSORY below level 8 yields gold, which is dropped
		// below.
		switch (index - 1) {
			case 0:
				type = KIND_WEAPON;
				break;

			case 1:
				type = KIND_ARMOR;
				break;

			case 2:
				/** Mixed: Food */
				type = KIND_FOOD;
				minRange = 1;
				maxRange = 3;
				maxItems = GameData.randomInRange(8, 12);
				break;

			case 3:
				/** Mixed: Potions */
				minRange = 1;
				maxRange = 3;
				maxItems = GameData.randomInRange(8, 12);
				type = KIND_POTION;
				break;

			case 4:
				/** Mixed: Accessories */
				minRange = 1;
				maxRange = 3;
				maxItems = GameData.randomInRange(8, 12);
				type = KIND_ACCESSORY;
				break;

			case 5:
				/** Mixed: Scrolls */
				minRange = 0;
				maxRange = 1;
				maxItems = GameData.randomInRange(6, 8);
				type = KIND_SCROLL;
				break;
		}

		/** Stock table is refreshed */
		if (categoryFresh[index - 1]) {
			// Stocking runs from the highest item level down to level 1, so a short list fills
			// with high-level items first.
			for (int i = level - 1; i >= 0; i--) {
				/** Calculate how many to stock */
				int ii = GameData.randomInRange(minRange, maxRange);

				if (i == 0) {
					// Item level 1 always gets maxRange tries.
					ii = maxRange;
				}

				for (int j = 0; j < ii; j++) {
					/** List is full */
					if (categoryLists[index - 1].size() >= maxItems) {
						// Returning here skips clearing the fresh flag, so the next call runs the
						// fill again.
						return;
					}

					/** Create item for current level */
					Cell data = createItemOfKind((byte) type, (byte) (i + 1), false);

					/** We are not adding gold */
					if (data != null &&
						   data.kind != KIND_GOLD) {
						/** Add the item */
						categoryLists[index - 1].addElement(data);
					}
				}
			}

			categoryFresh[index - 1] = false;
		}
	}

	/**
	 * Check if the inventory is full
	 * @return
	 */
	public boolean isFull() {
		if (itemCount < capacity) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Purchase a given item from category table
	 * @param type
	 * @param i
	 * @return
	 */
	public boolean buyFromCategory(int type, int i) {
		// type is the 0-based list index here, while refillCategory takes it 1-based.
		Cell data = (Cell) categoryLists[type].elementAt(i);

		/** Check if the item can be paid for */
		if (data.price <= GameData.gold) {
			/** Add the item to the inventory */
			if (addItem(data)) {
				/** Remove item from the list */
				categoryLists[type].removeElementAt(i);
				/** Pay for the item */
				GameData.gold -= data.price;

				GameState.effects.showFlash(100, 5, GameState.language == 0 ? "\u4ea4\u6613\u6210\u529f" : "Purchased");

				return true;
			}
		} else {
			GameState.effects.showFlash(100, 5, GameState.language == 0 ? "\u91d1\u94b1\u4e0d\u8db3" : "Need gold");
		}

		return false;
	}

	/**
	 * 	- Returns true upon success
	 * 	- Returns false if inventory is full
	 * 	- Add an item to the inventory
	 *
	 * @param data	- The data for the item
	 * @return
	 */
	public boolean addItem(Cell data) {
		/** Check if the item is pure gold
				If so, add to player's wealth */
		if (data.kind == KIND_GOLD) {
			// Gold never takes a slot and is accepted even when the inventory is full.
			GameData.gold += data.price;

			return true;
		}

		if (isFull()) {
			return false;
		}

		// The item goes into the lowest free slot.
		for (int slot = 0; slot < capacity; slot++) {
			if (equipped[slot] == null) {
				placeItem(data, slot);

				/** Update player stats */
				GameState.player.recalcStats();

				return true;
			}
		}

		/** No free slot */
		return false;
	}

	/**
	 * 	- Puts an item into the given inventory slot
	 *
	 * @param data	- The data for the item
	 * @return always true
	 */
	public boolean placeItem(Cell data, int slot) {
		/** Stock the item */
		equipped[slot] = data;

		/** Increase counter */
		itemCount++;

		/** Store the item data in the slot */
		storeSlot(data, slot);

		/** Success */
		return true;
	}

	/**
	 * 	- Removes an item from inventory
	 *
	 * @param index	- The inventory slot
	 * @return always false
	 */
	public boolean removeItem(int index) {
		/** Slot must be occupied */
		if (equipped[index] != null) {
			/** Check if the item is equipped */
			if (equipped[index].index != -1) {
				/** Unequip the item */
				unequipItem(index);
			}

			/** Free item slot to prevent shift */
			emptySlot(index);

			/** Empty our slot */
			equipped[index] = null;

			// Occupancy is tested first, so removing an empty slot leaves itemCount unchanged.
			itemCount--;
		}

		return false;
	}

	/**
	 * Draw item comparison box
	 * @param g
	 * @param show
	 * @param pane
	 * @param x
	 * @param y
	 */
	public void drawComparison(Graphics g, Cell item, byte show, Cell other, byte pane, int x, int y) {
		/** We actually have items */
		if (item != null) {
			/** Start by clearing previous info draw */
			g.setColor(0, 0, 0);

			/** Draw info board on background */
			g.drawImage(game.scrollImage, x, y, 0);

			/** Draw new info */
			item.draw(g, x + 22, y + 24, this, true, false);

			/** Draw gold amount */
			if (item.kind == KIND_GOLD) {
				GameState.drawNumber(g, item.price, x + 20, y + 52,
					   5, 1, false);
			}

			/** Draw icons */
			signIcons.paintSubTile(g, x + 51, y + 34, 4);
			signIcons.paintSubTile(g, x + 57, y + 34, 4);

			/** Clear black background */
			g.setColor(0, 0, 0);

			/** Fill background squares */
			g.fillRect(x + 66, y + 23, 25, 25);

			/** Equipment icon border */
			g.setColor(155, 155, 118);

			/** Draw icon borders */
			g.drawRect(x + 66, y + 23, 25, 25);

			/** Dropshadow effect */
			g.setColor(82, 77, 57);

			/** Draw dropshadows */
			g.drawRect(x + 65, y + 22, 27, 27);

			if (show != -1) {
				// show is 1-based; -1 draws the lock instead.
				if (!GameState.level.tileRenderer.backgroundSprites.loaded[show - 1]) {
					/** Setup image */
					GameState.level.tileRenderer.backgroundSprites.setImage(GameData.createSprite(
						   show - 1, GameState.game.floorItemFrameIndex, GameState.game.floorItemSpriteData
					), show - 1);
				}

				GameState.level.tileRenderer.drawBackground(g, x + 67 + 11, y + 24 + 27, show - 1);
			} else {
				// Clipping region
				g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
				g.drawImage(lockImage, x + 69, y + 27, 0);
			}

			boolean dd = false;

			// other must not be null. The second item is drawn only when its kind or subtype
			// differs.
			if (other.kind != item.kind |
				   other.offsetY != item.offsetY) {
				dd = true;
			}

			if (dd) {
				/** Draw icons */
				signIcons.paintSubTile(g, x + 96, y + 34, 4);
				signIcons.paintSubTile(g, x + 102, y + 34, 4);

				/** Draw info on background */
				other.draw(g, x + 112, y + 24, this, true, false);

				/** Draw gold amount */
				if (other.kind == KIND_GOLD) {
					GameState.drawNumber(g, other.price, x + 110, y + 52,
						   5, 1, false);
				}
			}

			if (pane > 0) {
				/** Draw icons */
				signIcons.paintSubTile(g, x + 96, y + 34, 4);
				signIcons.paintSubTile(g, x + 102, y + 34, 4);

				/** Clear black background */
				g.setColor(0, 0, 0);

				/** Fill background squares */
				g.fillRect(x + 111, y + 23, 25, 25);

				/** Equipment icon border */
				g.setColor(155, 155, 118);

				/** Draw icon borders */
				g.drawRect(x + 111, y + 23, 25, 25);

				/** Dropshadow effect */
				g.setColor(82, 77, 57);

				/** Draw dropshadows */
				g.drawRect(x + 110, y + 22, 27, 27);

				// pane is also 1-based, and it is drawn only when greater than 0.
				GameState.level.tileRenderer.drawBackground(g, x + 112 + 11, y + 24 + 27, pane - 1);
			}
		}
	}

	/**
	 * Draw item info box
	 * @param g
	 * @param item
	 * @param x
	 * @param y
	 * @param shop
	 * @param sell	- 0 hides the price, 1 shows the buying price, other values the selling price
	 */
	public void drawItemCard(Graphics g, Cell item, int x, int y, boolean shop, int sell) {
		int xx = 0, yy = 0, zz = 0;

		/** We actually have items */
		if (item != null) {
			/** Start by clearing previous info draw */
			g.setColor(0, 0, 0);

			/** Draw info board on background */
			g.drawImage(game.scrollImage, x, y, 0);

			/** Draw the item */
			item.draw(g, x + 128, y + 9, this, true, PlayerStats.level < item.variant
				   && item.kind != 9 && item.kind != KIND_GOLD);

			/** Draw price */
			if (sell > 0 && item.kind != 9 && item.kind != KIND_GOLD) {
				/** Draw coin containers */
				statIcons.paintSubTile(g, x + 114, y + 53, 14);

				int price = item.price;

				/** Selling price */
				if (sell != 1) {
					price = sellPrice(item);
				}

				/** Draw prices over containers */
				GameState.drawNumber(g, price, x + 126, y + 55,
					   5, 1, false);
			}

			/** Scrolls and maps show a picture instead of the label */
			if (item.kind == 9 &&
				   item.offsetY == 31) {
				// Args 59..62 pick info scrolls 0..3 and args 63..70 pick secret maps 0..7,
				// matching the 4 and 8 entries made by createCaches.
				if (item.arg > 62) {
					drawSecretMap(g, x + 22, y + 17, item.arg - 63);
				} else {
					drawInfoScroll(g, x + 5, y + 3, item.arg - 59);
				}
			} else if (GameState.language == 0) {
				// Item label
				g.drawString(item.label, x + 21, y + 3, 0);
			} else {
				// Item label
				g.drawString(item.label, x + 21, y + 6, 0);
			}

			/** Draw special value */
			if (item.variant > 0 && item.kind != 9 && item.kind != KIND_GEM &&
				   item.kind != KIND_GOLD) {
				/** Draw stats icons */
				statIcons.paintSubTile(g, x + 141, y + 36, 15);
				/** Draw quantity */
				GameState.drawNumber(g, item.variant, x + 142, y + 40,
					   2, 1, false);
			}

			/** Draw the equipping icon */
			if (item.kind == KIND_WEAPON) {
				/** Draw stats icons */
				statIcons.paintSubTile(g, x + 124, y + 37, 16);
			}

			/** Draw the two-handed icon */
			if (item.kind == KIND_WEAPON && item.arg > 3) {
				/** Draw stats icons */
				statIcons.paintSubTile(g, x + 132, y + 37, 17);
			}

			/** Row and column of the stats listing, three per row */
			int zy = 0;
			int zx = 0;

			/** Get the stats in each element */
			for (int i = 0; i < 16; i++) {
				/** Draw stat icon and value */
				if (item.data[i] != 0) {
					switch (i) {
						case 0:
							// Stat 0 is shown five times its stored value.
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 0, true, item.data[0] * 5, 3, false);
							zx++;
							break;

						case 3:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 3, true, item.data[3], 1, false);
							zx++;
							break;

						case 4:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 4, true, item.data[4], 1, false);
							zx++;
							break;

						case 5:
							// Armour shows stat 5 at its own spot below instead of in the grid.
							if (item.kind != KIND_ARMOR) {
								drawStatBar(g, x + 6 + zx * 40, y + 23 +
									   zy * 12, 5, true, item.data[5], 1, false);
								zx++;
							}
							break;

						case 7:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 7, false, item.data[7], 2, true);
							zx++;
							break;

						case 8:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 8, false, item.data[8], 2, true);
							zx++;
							break;

						case 9:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 9, true, item.data[9], 1, false);
							zx++;
							break;

						case 10:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 10, true, item.data[10], 1, false);
							zx++;
							break;

						case 11:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 11, true, item.data[11], 2, false);
							zx++;
							break;

						case 12:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 12, true, item.data[12], 2, true);
							zx++;
							break;

						case 13:
							// Stats 13, 14 and 15 use icons 6, 1 and 2, not their own index.
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 6, true, item.data[13], 2, true);
							zx++;
							break;

						case 14:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 1, true, item.data[14], 2, true);
							zx++;
							break;

						case 15:
							drawStatBar(g, x + 6 + zx * 40, y + 23 +
								   zy * 12, 2, true, item.data[15], 2, true);
							zx++;
							break;
					}
				}

				// Entries wrap after three per row; columns are 40 px apart and rows 12 px apart.
				if (zx > 2) {
					zx = 0;
					zy++;
				}
			}

			/** Show damage range and value */
			if (item.kind == KIND_WEAPON) {
				/** Draw stats icons */
				statIcons.paintSubTile(g, x + 20, y + 54, 13);

				/** Minimum */
				GameState.drawNumber(g, item.data[1], x + 32, y + 56,
					   2, 1, false);

				/** Draw dash */
				signIcons.paintSubTile(g, x + 43, y + 57, 1);

				/** Maximum */
				GameState.drawNumber(g, item.data[2], x + 48, y + 56,
					   2, 1, false);

				/** Draw stats icons */
				statIcons.paintSubTile(g, x + 70, y + 54, 6);

				/** Stat 6 raised by the percentage in stat 13 */
				GameState.drawNumber(g, item.data[6] *
						(100 + item.data[13]) / 100, x + 82, y + 56,
					   2, 1, true);
			}

			if (item.kind == KIND_ARMOR) {
				drawStatBar(g, x + 30, y + 54, 5, true, item.data[5], 2, false);
			}

			/** Determine icon to show */
			switch (item.kind) {
				case 0:
					zz = item.arg;
					break;

				case 1:
					zz = 7 + item.arg;
					break;

				case 2:
					zz = item.arg;
					break;

				case 3:
					zz = 14;
					break;

				case 4:
					/** Draw gold amount */
					GameState.drawNumber(g, item.price, x + 126, y + 38,
						   5, 1, false);
					break;

				case 5:
					zz = 16;
					break;

				case 6:
					zz = 15;
					break;

				case 7:
					/** Draw info depending on type of scroll */
					switch (item.arg) {
						case 0:
							// This continues the stat grid at the current zx and zy.
							statIcons.paintSubTile(g, x + 6 + zx * 40, y + 23 + zy * 12, 0);
							GameState.drawNumber(g, 100, x + 24 + zx * 40, y + 25 + zy * 12, 3, 1, true);
							signIcons.paintSubTile(g, x + 39 + zx * 40, y + 26 + zy * 12, 3);
							break;

						case 1:
							if (GameState.language == 0) {
								g.drawString("\u4f20\u9001\u56de\u57ce", 14 + x, 18 + y, 0);
								break;
							}
							g.drawString("Opens a portal", 14 + x, 18 + y, 0);
							break;
					}

					/** Scroll icon */
					zz = 17;
					break;

				case 9:
					// The same arg range 59..70 gets the scroll icon.
					zz = item.offsetY <= 10 ? 19 : 20;

					if (item.arg >= 59 && item.arg <= 70) {
						zz = 17;
					}
					break;
			}

			// Gold shows its amount instead, so its zz of 0 is never drawn.
			if (item.kind != KIND_GOLD) {
				/** Draw item icon */
				gemIcons.paintSubTile(g, x + 5, y + 7, zz);
			}
		}
	}

	/**
	 * Draw a stat icon with its value
	 * @param g
	 * @param x
	 * @param y
	 * @param icon
	 * @param signed	- Draw a plus or minus sign
	 * @param value
	 * @param digits
	 * @param suffix	- Draw a suffix sign after the value
	 */
	private void drawStatBar(Graphics g, int x, int y, int icon, boolean signed, int value, int digits, boolean suffix) {
		int offset = 0;

		/** Draw icons */
		statIcons.paintSubTile(g, x, y, icon);

		// The digit count comes from the absolute value, since the sign is drawn as its own icon.
		String digitsText = Integer.toString(Math.abs(value));

		/** Show sign */
		if (signed) {
			if (value < 0) {
				signIcons.paintSubTile(g, x + 12 + offset, y + 3, 1);
			} else {
				signIcons.paintSubTile(g, x + 12 + offset, y + 3, 0);
			}

			offset = offset + 5;
		}

		/** Draw quantity */
		GameState.drawNumber(g, Math.abs(value), x + 12 + offset, y + 2,
			   digitsText.length(), 1, true);
		// Each digit takes 5 px after the 12 px icon and an optional 5 px sign. For -37 the digits
		// start at x + 17 and the suffix at x + 27.
		offset = offset + (5 * (digitsText.length()));

		/** Draw suffix */
		if (suffix) {
			signIcons.paintSubTile(g, x + 12 + offset, y + 3, 3);
		}
	}

	/**
	 * Get selling price
	 * @param item
	 * @return
	 */
	private int sellPrice(Cell item) {
		int k = item.price;

		switch (item.kind) {
			// Integer division: the matching shop pays a third and any other shop a quarter, so a
			// price of 100 sells for 33 or 25. shopType uses the same numbers as refillCategory's
			// index. Gold and kind 9 keep their full price.
			case 0:
				if (GameData.shopType == 1) {
					k = k / 3;
				} else {
					k = k / 4;
				}
				break;

			case 1:
				if (GameData.shopType == 2) {
					k = k / 3;
				} else {
					k = k / 4;
				}
				break;

			case 2:
				if (GameData.shopType == 5) {
					k = k / 3;
				} else {
					k = k / 4;
				}
				break;

			case 3:
				if (GameData.shopType == 4) {
					k = k / 3;
				} else {
					k = k / 4;
				}
				break;

			case 6:
				if (GameData.shopType == 3) {
					k = k / 3;
				} else {
					k = k / 4;
				}
				break;

			case 7:
				if (GameData.shopType == 6) {
					k = k / 3;
				} else {
					k = k / 4;
				}
				break;

			case 5:
				if (GameData.shopType == 7) {
					k = k / 3;
				} else {
					k = k / 4;
				}
				break;
		}

		return k;
	}

	/**
	 * Sell item
	 * @param index
	 */
	public void sellItem(int index) {
		/** Add to total gold */
		GameData.gold += sellPrice(equipped[index]);

		/** Sell item */
		removeItem(index);

		if (GameState.language == 0) {
			GameState.effects.showFlash(100, 5, "\u4ea4\u6613\u6210\u529f");
		} else {
			GameState.effects.showFlash(100, 5, "Item sold");
		}
	}

	/**
	 * 	- Return requested item
	 *
	 * @param index		- The items position in inventory
	 * @return
	 */
	public Cell getSlotItem(int index) {
		return equipped[index];
	}

	/**
	 * 	- Return requested item
	 *
	 * @param index		- The items position in the quest item list
	 * @return
	 */
	public Cell getQuestItem(int index) {
		return questItems[index];
	}

	/**
	 * Generate an item based on ID
	 * @param index	- Negative for gold, below 1000 for quest items, else a shop item
	 * @return
	 */
	public Cell getItemById(int index) {
		if (index < 0) {
			// A negative id is a gold amount: -250 gives index 2 and raw 50, which rebuilds 250.
			// Amounts from 12800 up no longer fit the byte index.
			int zigh = index * -1;

			/** Gold */
			return createItem(
				   KIND_GOLD, (byte) (zigh / 100), (byte) (zigh % 100), (byte) 0, false
			);
		} else if (index < 1000) {
			/** Quest item */
			return createItem(
				   9, GameData.questItems[index * 5], GameData.questItems[index * 5 + 1], (byte) 0, false
			);
		}

		/** Shop item */
		return shopItems[index - 1000];
	}

	/**
	 * Place the quest items and treasure of the current level
	 */
	public void generateQuestItems() {
		/** Quest item record: id, icon, stage, chest and monster */
		byte id, icon, stage, chest, monster;

		// Counts the questItems entries in use. Quest items and treasure share the array, so
		// together they must not exceed its 30 entries.
		int ii = 0;

		/** Clear room tile flags */
		for (int x = 0; x < GameData.mapWidth; x++) {
			for (int y = 0; y < GameData.mapHeight; y++) {
				GameData.tileExtras[x][y] = 0;
			}
		}

		/** Init shop */
		initShop();

		for (int i = 0; i < GameData.questItemCount; i++) {
			id = GameData.questItems[i * 5];
			icon = GameData.questItems[i * 5 + 1];
			stage = GameData.questItems[i * 5 + 2];
			chest = GameData.questItems[i * 5 + 3];
			monster = GameData.questItems[i * 5 + 4];

			/** We are in the same level as the quest item. */
			if (stage == GameData.stage && !GameState.dialog.isRewarded(
				   GameState.dialog.findQuestForItem(id)) | GameState.dialog.
				   isCompleted(GameState.dialog.findQuestForItem(id))) {
				// Reached when on this stage and the quest is not rewarded or is completed. The |
				// binds tighter than &&, so the stage test covers both parts.
				if (!GameState.icons.hasKindItem(id)) {
					System.out.println("CREATING QUEST ITEM FOR LEVEL");
					System.out.println("id==" + id + "icon" + icon + "  chest==" + chest +
						   "  " + monster + " itemcol:" + ii);

					/** The item is in a chest. */
					if (chest > 0) {
						System.out.println("placed in a chest");

						// itemMarks holds 3-byte records; bytes 1 and 2 give the chest's tile
						// column and row.
						byte chestM = GameData.itemMarks[(chest - 1) * 3 + 1];
						byte chestN = GameData.itemMarks[(chest - 1) * 3 + 2];

						questItems[ii] = createItem(9, id, icon, (byte) 0, false);

						/** The chest tile refers to questItems[ii] */
						GameData.tileExtras[chestM][chestN] = (byte) (ii + 1);

						// Tiles store the entry index + 1, so 0 in tileExtras means no item.
						ii++;

						/** The item is dropped by a monster */
					} else if (monster > 0) {
						questItems[ii] = createItem(9, id, icon, (byte) 0, false);

						System.out.println("create a quest item for monster drop");

						int monsterIdx;

						/** Get the monster that carries the quest item */
						if ((monsterIdx = GameState.monsters.findUnitIndex(monster)) >= 0) {
							// The carrier gets the same 1-based entry index that tiles use.
							GameState.monsters.units[monsterIdx].setCharge(ii + 1);
						}

						// The entry is taken even if no unit carries this id.
						ii++;
					}
				} else {
					/** We already have the item: the chest is not needed */
					if (chest > 0) {
						System.out.println("removing chest as we already have the quest item");
						byte chestM = GameData.itemMarks[(chest - 1) * 3 + 1];
						byte chestN = GameData.itemMarks[(chest - 1) * 3 + 2];

						/** We unflag the chest */
						GameData.tileFlags[chestM][chestN] = 0;
						// Clearing both the flag and the seen mark hides the chest.
						GameData.seenTiles[chestM][chestN] = 0;
					}
				}
			}
		}

		/** Now we generate the rest of the items.  */
		for (int x = 0; x < GameData.mapWidth; x++) {
			for (int y = 0; y < GameData.mapHeight; y++) {
				// Only flagged tiles without a quest item get treasure; the earlier reset makes 0
				// mean free.
				if (GameData.tileFlags[x][y] == 1) {
					if (GameData.tileExtras[x][y] == 0) {
						do {
							// rollTreasure can return null, so this loops until an item comes
							// back. A byte -1 mask allows all eight categories.
							questItems[ii] = rollTreasure(GameData.mapTheme, (byte) -1);
							GameData.tileExtras[x][y] = (byte) (ii + 1);
						} while (questItems[ii] == null);

						ii++;
					}
				}
			}
		}
	}

	/**
	 * Replace quest item
	 * @param index
	 */
	public void replaceQuestItem(int index) {
		System.out.println("Setting replacement for quest item " + index);

		questItems[index] = null;

		do {
			// A mask of 16 keeps only category 4, so the replacement is always a level 1 gold
			// item.
			questItems[index] = rollTreasure((byte) 1, (byte) 16);
		} while (questItems[index] == null);

		System.out.println("Replacement set");
	}

	/**
	 * Generate random item
	 * @param areaLevel		- Level of the area, clamped to 1..20
	 * @param treasureMask	- Bit mask of the allowed treasure categories
	 * @return null if the rolled category is not allowed
	 */
	public Cell rollTreasure(byte areaLevel, byte treasureMask) {
		/** Treasure category mask */
		int trea = treasureMask;

		/** The level is capped at 20 */
		byte level = areaLevel;
		// Every treasure table has 20 rows indexed by level - 1, so levels are kept in 1..20.
		if (level < 1) {
			level = 1;
		}
		if (level > 20) {
			level = 20;
		}

		/** Roll the level of the item */
		byte type = (byte) (randomLevel(level) + 1);

		/** Treat the mask as unsigned */
		if (trea < 0) {
			// A byte mask of -1 becomes 255 here, which sets all eight category bits.
			trea += 256;
		}

		/** Keep the weights of the allowed categories only */
		for (byte i = 0; i < treasureChances.length; i++) {
			// Disallowed categories get weight 0 in the scratch copy, so treasureChances itself
			// stays unchanged.
			if ((trea & bitFor(i)) == 0) {
				treasureScratch[i] = 0;
			} else {
				treasureScratch[i] = treasureChances[i];
			}
		}

		/** Do the roll */
		byte ii = GameData.pickWeightedIndex(treasureScratch);

		System.out.println("trea==" + trea);

		// The rolled index is checked again and null is returned when it is disallowed. Callers
		// retry, so the mask must allow at least one category.
		if ((trea & bitFor(ii)) == 0) {
			return null;
		} else {
			return createItemOfKind(ii, type, true);
		}
	}

	/**
	 * (Utility): bit flag of a treasure category
	 * @param i
	 * @return
	 */
	public int bitFor(int i) {
		return (1 << i);
	}

	/**
	 * Generate random item level index
	 * @param level
	 * @return
	 */
	private int randomLevel(int level) {
		// Holds one weight per level up to level; the result + 1 is the item level used as table
		// row + 1.
		byte[] chances = new byte[level];

		/** Up to level 4 every index is equally likely */
		if (level <= 4) {
			return GameData.nextRandom(level);
		} else {
			/** Weights grow with the index; the last four share one weight */
			for (int i = 0; i < level; i++) {
				if (i < level - 4) {
					// For level 7 the weights are 1, 2, 3, 3, 3, 3, 3, so the top four levels
					// share weight 3. At level 20 the largest weight is 16, which still fits a
					// byte.
					chances[i] = (byte) (i + 1);
				} else {
					chances[i] = (byte) (level - 4);
				}
			}

			return GameData.pickWeightedIndex(chances);
		}
	}

	/**
	 * Generate item of a treasure category
	 * @param kind
	 * @param ii	- Item level
	 * @param nf	- Adds one affix roll
	 * @return
	 */
	private Cell createItemOfKind(byte kind, byte ii, boolean nf) {
		/** Integer for passing values */
		int typeLevel = 0;

		switch (kind) {
			case 0: {
				// Picks one row entry at random, so an entry listed twice has double weight.
				typeLevel = GameData.nextRandom(weaponTable[ii - 1].length);
				return createItem(KIND_WEAPON, weaponTable[ii - 1][typeLevel][0], weaponTable[ii - 1][typeLevel][1], weaponTable[ii - 1][typeLevel][2], nf);
			}

			case 1: {
				typeLevel = GameData.nextRandom(armorTable[ii - 1].length);
				return createItem(KIND_ARMOR, armorTable[ii - 1][typeLevel][0], armorTable[ii - 1][typeLevel][1], armorTable[ii - 1][typeLevel][2], nf);
			}

			case 2: {
				/** Gold below level 8 */
				if (ii - 1 < 7) {
					// The amount is level * 20 plus a random offset, split into hundreds and
					// remainder. For example 135 gives index 1 and raw 35, and createItem rebuilds
					// 1 * 100 + 35 = 135.
					typeLevel = ((ii - 1 + 1) * 20) + GameData.nextRandom(20);
					return createItem(KIND_GOLD, (byte) (typeLevel / 100), (byte) (typeLevel % 100), (byte) 0, nf);
				} else {
					// Accessories start at item level 8, which is row 0 of accessoryTable; below
					// that the category gives gold.
					return createItem(KIND_ACCESSORY, accessoryTable[ii - 1 - 7][0], accessoryTable[ii - 1 - 7][1], accessoryTable[ii - 1 - 7][2], nf);
				}
			}

			case 3: {
				return createItem(KIND_POTION, potionTable[ii - 1][0], potionTable[ii - 1][1], potionTable[ii - 1][2], nf);
			}

			case 4: {
				typeLevel = ((ii - 1 + 1) * 20) + GameData.nextRandom(20);
				return createItem(KIND_GOLD, (byte) (typeLevel / 100), (byte) (typeLevel % 100), (byte) 0, nf);
			}

			case 5: {
				return createItem(KIND_GEM, gemTable[ii - 1], (byte) 0, (byte) 0, nf);
			}

			case 6: {
				return createItem(KIND_FOOD, foodTable[ii - 1], (byte) 0, (byte) 0, nf);
			}

			case 7: {
				return createItem(KIND_SCROLL, scrollTable[ii - 1][0], scrollTable[ii - 1][1], scrollTable[ii - 1][2], nf);
			}
		}

		return null;
	}

	/**
	 * Try to drop an item on a tile
	 * @param unit
	 * @param tileX
	 * @param tileY
	 * @return
	 */
	public boolean trySpawn(Unit unit, int tileX, int tileY) {
		/** Reset value */
		GameData.tileFlags[tileX][tileY] = 0;

		// 10 per unit level plus 2 per luck point; a level 3 unit with luck 5 gives 40.
		int chance = (10 * unit.level) + (GameState.player.getLuck() * 2);
		boolean dropped = GameData.rollPercent(chance);

		/** Roll for a drop */
		if (dropped) {
			// The drop takes the first free questItems entry. If none is free, no item drops and
			// the tile flag stays cleared.
			for (byte i = 0; i < questItems.length; i++) {
				if (questItems[i] == null) {
					do {
						// The unit's speed is used as the area level and its flags as the category
						// mask.
						questItems[i] = rollTreasure(unit.speed, unit.flags);
					} while (questItems[i] == null);

					GameData.tileFlags[tileX][tileY] = 1;
					GameData.tileExtras[tileX][tileY] = (byte) (i + 1);

					// Only unseen tiles get marked -1; tiles already marked keep their value.
					if (GameData.seenTiles[tileX][tileY] == 0) {
						GameData.seenTiles[tileX][tileY] = -1;
					}

					return true;
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * Get the icon subtype of an item
	 * @param kind
	 * @param index
	 * @param raw
	 * @param bit
	 */
	private byte subtypeFor(int kind, byte index, byte raw, byte bit) {
		int q = 0;

		switch (kind) {
			case 0: {
				// The weapon icon is index * 3 + raw, so index 4 with raw 2 gives 14.
				q = index * 3 + raw;
			}
			break;

			case 1: {
				if (index == 2) {
					// Armour subtype 2 picks its icon by grade; the others pick it by raw.
					q = GameState.resources.tierOffsets[index][bit];
				} else {
					q = GameState.resources.tierOffsets[index][raw];
				}
			}
			break;

			case 2: {
				/** Items: Accessories */
				if (index == 0) {
					// Accessory icons are random per call, so two copies of the same accessory can
					// look different.
					q = 18 + GameData.nextRandom(4);
				} else {
					q = 22 + GameData.nextRandom(3);
				}
			}
			break;

			case 3: {
				/** Items: Potions */
				switch (index) {
					case 0:
						q = 11 + raw;
						break;

					case 1:
						q = 14 + raw;
						break;

					case 2:
						q = raw;
						break;
				}
			}
			break;

			case 4: {
				/** Items: Gold */
				q = 0;
			}
			break;

			case 5: {
				/** Items: Gems */
				q = 1 + index;
			}
			break;

			case 6: {
				/** Items: Food */
				q = 16 + index;
			}
			break;

			case 7: {
				/** Items: Scrolls */
				q = 5 + index + bit;
			}
			break;

			case 9: {
				/** Quest items */
				q = raw;
			}
			break;

			default:
				break;
		}

		return (byte) q;
	}

	/**
	 * Returns an item, with all it's properties rolled
	 * @param kind
	 * @param index
	 * @param raw
	 * @param bit
	 * @param nf	- Adds one affix roll
	 *
	 * @return
	 */
	public Cell createItem(int kind, byte index, byte raw, byte bit, boolean nf) {
		// The subtype is worked out for every kind. Special quest items ignore it and pass their
		// own icon.
		byte q = subtypeFor(kind, index, raw, bit);

		switch (kind) {
			case 0: {
				return buildItem(kind, index, raw, bit, GameState.resources.weaponStats[index][raw][bit],
					   q, GameState.resources.weaponPrices[index][raw][bit], nf);
			}

			case 1: {
				return buildItem(kind, index, raw, bit, GameState.resources.armourStats[index][raw][bit],
					   q, GameState.resources.armourPrices[index][raw], nf);
			}

			case 2: {
				return buildItem(kind, index, raw, bit, GameState.resources.jewelryStats[index][bit],
					   q, GameState.resources.jewelryPrices[index], nf);
			}

			case 3: {
				return buildItem(kind, index, raw, bit, GameState.resources.potionStats[index][raw],
					   q, GameState.resources.potionPrices[index][raw], nf);
			}

			case 4: {
				/** The amount is index * 100 + raw */
				if (GameState.language == 0) {
					// The gold amount is index * 100 + raw, the reverse of the split done by
					// callers.
					return buildItem(kind, (byte) 0, (byte) 0, (byte) 0, new byte[16],
						   q, index * 100 + raw, nf);
				} else {
					return buildItem(kind, (byte) 0, (byte) 0, (byte) 0, new byte[16],
						   q, index * 100 + raw, nf);
				}
			}

			case 5: {
				return buildItem(kind, index, raw, bit, GameState.resources.gemStats[index],
					   q, GameState.resources.gemPrices[index], nf);
			}

			case 6: {
				return buildItem(kind, index, raw, bit, GameState.resources.foodStats[index],
					   q, GameState.resources.foodPrices[index], nf);
			}

			case 7: {
				return buildItem(kind, index, raw, bit, GameState.resources.scrollStats[index][bit],
					   q, GameState.resources.scrollPrices[index], nf);
			}

			case 9: {
				/** Some quest items are special items of other kinds */
				if (index == 20) {
					// Some quest ids become items of other kinds. The negative first base value is
					// their special id, which buildItem uses for bonuses and buildItemName for
					// names.
					return buildItem(KIND_POTION, potionQuest, (byte) 0, gradeLow, new byte[] {
							   -1, 0, 0, 0, 0, 0}, raw, 0, nf);
				} else if (index == 21) {
					return buildItem(KIND_POTION, potionQuest, (byte) 0, gradeLow, new byte[] {
							   -2, 0, 0, 0, 0, 0}, raw, 0, nf);
				} else if (index == 22) {
					return buildItem(KIND_POTION, potionQuest, (byte) 0, gradeLow, new byte[] {
							   -3, 0, 0, 0, 0, 0}, raw, 0, nf);
				} else if (index == 31) {
					return buildItem(KIND_WEAPON, oneHandedSecond, (byte) 3, gradeLow, new byte[] {
							   -7, 0, 0, 8, 18, 12}, raw, 0, nf);
				} else if (index == 36) {
					return buildItem(KIND_ARMOR, armorForSlot1, (byte) 3, gradeLow, new byte[] {
							   -8, 0, 0, 20, 20, -2}, raw, 0, nf);
				} else if (index == 37) {
					return buildItem(KIND_ARMOR, armorForSlot0, (byte) 0, gradeLow, new byte[] {
							   -9, 0, 0, 4, 4, 0}, raw, 0, nf);
				} else if (index == 71) {
					return buildItem(KIND_POTION, potionQuest, (byte) 0, gradeLow, new byte[] {
							   -4, 0, 0, 0, 0, 0}, raw, 0, nf);
				} else if (index == 72) {
					return buildItem(KIND_POTION, potionQuest, (byte) 0, gradeLow, new byte[] {
							   -5, 0, 0, 0, 0, 0}, raw, 0, nf);
				} else if (index == 73) {
					return buildItem(KIND_POTION, potionQuest, (byte) 0, gradeLow, new byte[] {
							   -6, 0, 0, 0, 0, 0}, raw, 0, nf);
				} else if (index == 74) {
					return buildItem(KIND_SCROLL, scrollRare, (byte) 0, gradeHigh, new byte[] {
							   -10, 0, 0, 0, 0, 0}, (byte) 10, 0, nf);
				} else if (index == 75) {
					return buildItem(KIND_ARMOR, armorShield, (byte) 1, gradeLow, new byte[] {
							   -11, 0, 0, 4, 4, 0}, (byte) 15, 0, nf);
				} else if (index == 76) {
					return buildItem(KIND_ARMOR, armorForSlot2, (byte) 1, gradeLow, new byte[] {
							   -12, 0, 0, 1, 1, 0}, (byte) 4, 0, nf);
				} else if (index == 77) {
					return buildItem(KIND_ARMOR, armorForSlot1, (byte) 1, gradeLow, new byte[] {
							   -13, 0, 0, 5, 5, 0}, (byte) 11, 0, nf);
				} else if (index == 78) {
					return buildItem(KIND_ACCESSORY, accessoryForSlot4, (byte) 0, gradeMid, new byte[] {
							   -14, 0, 0, 0, 0, 0}, (byte) 21, 0, nf);
				} else if (index == 79) {
					return buildItem(KIND_ACCESSORY, accessoryForSlot6, (byte) 0, gradeMid, new byte[] {
							   -15, 0, 0, 0, 0, 0}, (byte) 23, 0, nf);
				} else if (index == 80) {
					return buildItem(KIND_WEAPON, oneHandedFirst, (byte) 1, gradeLow, new byte[] {
							   -16, 0, 0, 5, 14, 16}, (byte) 1, 0, nf);
				}

				// Any other quest id stays kind 9 with empty stats and price 0.
				return buildItem(9, index, (byte) 0, (byte) 0, new byte[16],
					   raw, 0, nf);
			}
		}

		return null;
	}

	/**
	 * - Returns an item, with all it's properties rolled
	 *
	 * @param kind
	 * @param index
	 * @param raw
	 * @param bit
	 * @param base		- Base data; a negative first value marks a special item
	 * @param subtype
	 * @param value		- Base price
	 * @param nf	- Adds one affix roll
	 *
	 * @return
	 */
	private Cell buildItem(int kind, byte index, byte raw, byte bit, byte[] base, byte subtype, int value, boolean nf) {
		/** Stat values of item */
		byte stat[] = new byte[16];

		/** Bonus stat values of special items */
		byte[] bonus;

		/** Number of randomly selected affixes */
		int attributes = 0;

		/** The last rolled affix: stat, value, grade */
		byte[] weapon = new byte[] {
			   -1, -1, -1};

		/** Stats that already got an affix */
		boolean[] used = new boolean[16];

		/** Base cost */
		int price = value;

		/** Item label */
		String label;

		switch (kind) {
			case 0: {
				stat[1] += base[3];
				stat[2] += base[4];
				stat[6] += base[5];
			}
			break;

			case 1: {
				// Armour rolls stat 5 between base[3] and base[4] and adds 80 to the price per
				// point; 7 points add 560.
				stat[5] += GameData.randomInRange(base[3], base[4]);
				stat[11] += base[5];

				/** Update price */
				price = price + 80 * stat[5];
			}
			break;

			case 3: {
				stat[0] += base[3];
			}
			break;

			case 6: {
				stat[0] += base[3];
			}
			break;

			case 7: {
				if (index == scrollRare) {
					stat[9] = 5;
				}
			}
			break;
		}

		/** Special items get fixed bonuses */
		if (base[0] < 0) {
			// Special items take a fixed bonus and never roll affixes. weapon stays {-1, -1, -1},
			// so their name has no prefix.
			switch (base[0]) {
				case -16: {
					bonus = new byte[] {
							   0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 10, 5, 5};
					stat = addArrays(stat, bonus);

					break;
				}

				case -15: {
					bonus = new byte[] {
							   0, 0, 0, 0, 0, 0, 0, 0, 1, 4, 0, 4, 0, 0, 0, 10};
					stat = addArrays(stat, bonus);

					break;
				}

				case -14: {
					bonus = new byte[] {
							   6, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 6, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -13: {
					bonus = new byte[] {
							   3, 0, 0, 1, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 10};
					stat = addArrays(stat, bonus);

					break;
				}

				case -12: {
					bonus = new byte[] {
							   3, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 5};
					stat = addArrays(stat, bonus);

					break;
				}

				case -11: {
					bonus = new byte[] {
							   2, 0, 0, 0, 0, 0, 0, 0, 10, 0, 0, 0, 0, 0, 5, 10};
					stat = addArrays(stat, bonus);

					break;
				}

				case -10: {
					bonus = new byte[] {
							   0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 4, 0, 0, 5, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -9: {
					bonus = new byte[] {
							   0, 0, 0, 0, 4, 0, 0, 0, 0, 5, 2, 0, 0, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -8: {
					bonus = new byte[] {
							   10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 10, 10};
					stat = addArrays(stat, bonus);

					break;
				}

				case -7: {
					bonus = new byte[] {
							   0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 0, 0, 10, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -6: {
					bonus = new byte[] {
							   0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -5: {
					bonus = new byte[] {
							   0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -4: {
					bonus = new byte[] {
							   6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -3: {
					bonus = new byte[] {
							   0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -2: {
					bonus = new byte[] {
							   0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}

				case -1: {
					bonus = new byte[] {
							   4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
					stat = addArrays(stat, bonus);

					break;
				}
			}
		} else {
			/** Work out the number of affixes first */
			if (kind == KIND_WEAPON |
				   kind == KIND_ARMOR |
				   kind == KIND_ACCESSORY |
				   (kind == KIND_POTION && index == potionAffixed)
				   | (kind == KIND_SCROLL && index == scrollRare)
				   ) {
				/** Has roll */
				if (base[2] > 0) {
					// base[1] and base[2] give the affix count range; a base[2] of 0 means the
					// item rolls no affixes.
					attributes = GameData.randomInRange(base[1], base[2]);
				}

				if (nf) {
					// nf adds one more affix, even when base[2] is 0.
					attributes++;
				}
			}

			/** Roll affixes and their values  */
			if (attributes > 0) {
				for (int i = 0; i < attributes; i++) {
					weapon = GameState.resources.rollWeapon(kind, index, raw, bit, used);
					// Marks the stat as taken, and used goes into every later roll for this item,
					// including the drawback roll.
					used[weapon[0]] = true;

					if (kind == KIND_POTION && index ==
						   potionAffixed) {
						int doubling = GameData.randomInRange(1, 3);
						if (weapon[1] == 0) {
							// A zero roll is raised to 1, so an affixed potion never adds nothing
							// to its stat.
							weapon[1] = 1;
						}

						// Affixed potions pay a fifteenth of the stat cost; cost 30, value 2 and
						// doubling 3 add 30 * 2 * 3 / 15 = 12.
						price += GameState.resources.baseCosts[weapon[0]] * weapon[1] * doubling / 15;
						stat[weapon[0]] += weapon[1] * doubling;
					} else {
						/** Calculate the price of the item based on the value of the stat */
						price += GameState.resources.baseCosts[weapon[0]] * weapon[1];

						stat[weapon[0]] += weapon[1];
					}
				}
			}

			/** Affixed items also get one drawback */
			if (attributes > 0 && (kind != KIND_POTION ||
				   index != potionAffixed)) {
				// Every affixed item except an affixed potion also gets one stat lowered. This
				// roll also gets used, so it goes into the name instead of the last affix.
				weapon = GameState.resources.rollArmour(kind, index, raw, bit, used);

				stat[weapon[0]] -= weapon[1];

				// A drawback costs one and a half times its stat cost; a stat cost of 10 with
				// value 4 takes 10 * 4 * 3 / 2 = 60 off the price.
				price -= GameState.resources.baseCosts[weapon[0]] * weapon[1] * 3 / 2;

				/** The price never drops below half the base price */
				if (price < value / 2) {
					// The floor is half the base price in integer math, so a base of 201 gives
					// 100.
					price = value / 2;
				}
			}

			if (kind == KIND_POTION && index == potionFixed) {
				if (raw == 0) {
					// Fixed potions set stat 10 to 15 for raw 0 and 30 otherwise; stat 11 is
					// always -15.
					stat[10] = 15;
					stat[11] = -15;
				} else {
					stat[10] = 30;
					stat[11] = -15;
				}
			}

			System.out.println("1111");
		}

		/** Generate item label */
		if (kind != 9 && base[0] >= 0) {
			// Ordinary items are named by raw and quest or special items by subtype. rebuildItems
			// makes the same choice from the saved tier, so both must change together.
			label = buildItemName(kind, index, raw,
				   weapon[0], weapon[2], base[0]);
		} else {
			label = buildItemName(kind, index, subtype,
				   weapon[0], weapon[2], base[0]);
		}

		return new Cell(kind, index, stat, subtype, price, label,
			   base[0], raw, weapon[0], weapon[2]);
	}

	/**
	 * Generate item label
	 * @param kind
	 * @param index
	 * @param level
	 * @param affix		- Affix id, -1 for none
	 * @param affixGrade	- Affix grade, -1 for none
	 * @param special	- Negative for special items
	 * @return
	 */
	private String buildItemName(int kind, int index, int level, int affix, int affixGrade, int special) {
		String q = null;

		/** Language: Generic item names */
		if (special >= 0) {
			switch (kind) {
				case 0:
					/** Items: Weapons */
					q = GameState.resources.weaponNames[GameState.language][index][level];
					break;

				case 1:
					/** Items: Armour */
					q = GameState.resources.armourNames[GameState.language][index][level];
					break;

				case 3:
					/** Items: Potions */
					q = GameState.resources.potionNames[GameState.language][index][level];
					break;

				case 2:
					/** Items: Accessories */
					q = GameState.resources.jewelryNames[GameState.language][index];
					break;

				case 5:
					/** Items: Gems */
					q = GameState.resources.gemNames[GameState.language][index];
					break;

				case 6:
					/** Items: Food */
					q = GameState.resources.foodNames[GameState.language][index];
					break;

				case 4:
					if (GameState.language == 0) {
						q = "金币";
					} else {
						q = "Gold";
					}
					break;

				case 9:
					/** Items: Quest items */
					if (level < 11) {
						// For quest items, level is the icon subtype: values below 11 share name
						// 0, and higher values use name level - 10.
						q = GameState.resources.miscItemNames[GameState.language][0];
					} else {
						q = GameState.resources.miscItemNames[GameState.language][level - 10];
					}
					break;

				case 7:
					/** Items: Scrolls */
					q = GameState.resources.scrollNames[GameState.language][index];
					break;
			}
		}

		System.out.println("value==" + special);
		System.out.println("level==" + level + " name==" + q);

		/** Language: Special quest item names */
		if (special >= -9 && special <= -1) {
			// Special ids -1..-9 take their name from the subtype, so it must be at least 10.
			q = GameState.resources.miscItemNames[GameState.language][level - 10];
		}

		/** Language: Unique item names */
		if (special >= -16 && special <= -10) {
			// Unique ids map -10 to name 0 and -16 to name 6.
			q = GameState.resources.uniqueItemNames[GameState.language][-10 - special];
		}

		/** Item is affixed */
		if (affix >= 0 && affixGrade >= 0) {
			// The affix name is prepended only when both the id and the grade are 0 or more.
			q = GameState.resources.affixNames[GameState.language][affix][affixGrade] + q;
		}

		return q;
	}

	/**
	 * 	- Adds the second array to the first one, element by element
	 *
	 * @param base		- The array who's data is to be added to
	 * @param extra		- The values to add
	 * @return the first array
	 */
	public byte[] addArrays(byte[] base, byte[] extra) {
		// extra must be at least as long as base, and base is changed in place.
		for (int idx = 0; idx < base.length; idx++) {
			base[idx] += extra[idx];
		}

		return base;
	}

	/**
	 * Generate fresh shop items
	 */
	public void initShop() {
		/** Permanent gold supply */
		shopItems[0] = createItem(
			   KIND_GOLD, (byte) 0, (byte) 50, (byte) 0, false
		);

		/** Food:  */
		shopItems[1] = createItem(
			   KIND_FOOD, (byte) 0, (byte) 0, (byte) 0, false
		);

		/** Food:  */
		shopItems[2] = createItem(
			   KIND_FOOD, (byte) 1, (byte) 0, (byte) 0, false
		);

		/** Food:  */
		shopItems[3] = createItem(
			   KIND_FOOD, (byte) 2, (byte) 0, (byte) 0, false
		);

		/** Food:  */
		shopItems[4] = createItem(
			   KIND_FOOD, (byte) 3, (byte) 0, (byte) 0, false
		);

		/** Food:  */
		shopItems[5] = createItem(
			   KIND_FOOD, (byte) 4, (byte) 0, (byte) 0, false
		);

		/** Gems:  */
		shopItems[6] = createItem(
			   KIND_GEM, (byte) 0, (byte) 0, (byte) 0, false
		);

		/** Gems:  */
		shopItems[7] = createItem(
			   KIND_GEM, (byte) 1, (byte) 0, (byte) 0, false
		);

		/** Gems:  */
		shopItems[8] = createItem(
			   KIND_GEM, (byte) 2, (byte) 0, (byte) 0, false
		);

		/** Gems:  */
		shopItems[9] = createItem(
			   KIND_GEM, (byte) 3, (byte) 0, (byte) 0, false
		);

		/** Scrolls:  */
		shopItems[10] = createItem(
			   KIND_SCROLL, scrollFirst, (byte) 0, (byte) 0, false
		);

		/** Scrolls:  */
		shopItems[11] = createItem(
			   KIND_SCROLL, scrollPortal, (byte) 0, (byte) 0, false
		);

		/** Scrolls:  */
		shopItems[12] = createItem(
			   KIND_SCROLL, scrollThird, (byte) 0, (byte) 0, false
		);

		/** Potions:  */
		shopItems[13] = createItem(
			   KIND_POTION, potionFixed, (byte) 0, (byte) 0, false
		);

		/** Potions:  */
		shopItems[14] = createItem(
			   KIND_POTION, potionFixed, (byte) 1, (byte) 0, false
		);

		/** Armour:  */
		shopItems[15] = createItem(
			   KIND_ARMOR, armorForSlot0, (byte) 0, (byte) 0, false
		);

		/** Armour:  */
		shopItems[16] = createItem(
			   KIND_ARMOR, armorForSlot2, (byte) 1, (byte) 0, false
		);

		/** Equipment:  */
		shopItems[17] = createItem(
			   KIND_WEAPON, oneHandedFirst, (byte) 1, (byte) 0, false
		);

		/** Equipment:  */
		shopItems[18] = createItem(
			   KIND_ACCESSORY, accessoryForSlot6, (byte) 0, (byte) 0, true
		);
	}

}
