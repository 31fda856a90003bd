/*
 * Holds fixed item tables for a game (two parallel name sets per item kind, six-byte stat rows,
 * prices, draw weights) and two methods that roll a random weapon or armour modifier from them.
 * rollWeapon and rollArmour work the same way. Each rolls a rarity row with
 * GameData.randomInRange, then keeps drawing a weighted index with GameData.pickWeightedIndex
 * until the index is unlocked and allowed for the slot. It then passes that index and the rarity
 * row's min/max pair to scaleDamage, which rolls inside the pair and, for some index and slot
 * combinations, rolls again with both bounds multiplied by two, three or four. Every table is a
 * public, non-final instance array, so any holder of a GameTables can change the values the rolls
 * read; the methods themselves write no fields.
 */
package unnamed;

public class GameTables {
    /**
     * Eight strictly ascending bytes from 1 to 45; as a byte array, no entry can exceed 127.
     */
    public byte[] levelThresholds = new byte[]{1, 5, 10, 15, 24, 30, 40, 45};

    /**
     * The first index picks one of two parallel name sets: index 1 holds English names, index 0
     * Unicode-escaped text of the same shape. Each set has seven families of three names, matching
     * the seven families of weaponStats and weaponPrices. A new family or name has to go into both
     * sets at the same position.
     */
    public String[][][] weaponNames = new String[][][]{
            new String[][]{
                    new String[]{"\u77ed\u5315\u9996", "\u7af9\u53f6\u5315", "\u94bb\u5b54\u690e"},
                    new String[]{"\u53e4\u6728\u5251", "\u7384\u51b0", "\u519b\u5200"},
                    new String[]{"\u72fc\u7259\u68d2", "\u9489\u5934\u9524", "\u6d41\u661f\u9524"},
                    new String[]{"\u8f7b\u65a7", "\u6218\u65a7", "\u5207\u8089\u5200"},
                    new String[]{"\u706b\u7130\u5251", "\u7384\u51b0\u5203", "\u6b66\u58eb\u5200"},
                    new String[]{"\u957f\u67aa", "\u94c1\u5934\u77db", "\u91ce\u86ee\u957f\u77db"},
                    new String[]{"\u53cc\u624b\u65a7", "\u621f", "\u6b4c\u5fb7\u65a7"}
            },
            new String[][]{
                    new String[]{"Dagger", "Kris", "Stiletto"},
                    new String[]{"Scimitar", "Falchion", "Gladius"},
                    new String[]{"Club", "Mace", "Flail"},
                    new String[]{"Hatchet", "Axe", "Cleaver"},
                    new String[]{"Claymore", "Flamberge", "Bastard Sword"},
                    new String[]{"Spear", "Lance", "Trident"},
                    new String[]{"Halberd", "Partisan", "Hache"}
            }
    };

    /**
     * Same two-set layout as weaponNames, with five families holding 3, 3, 1, 4 and 4 names.
     * armourStats uses the same counts per family, so armourNames[set][f].length equals
     * armourStats[f].length for every f.
     */
    public String[][][] armourNames = new String[][][]{
            new String[][]{
                    new String[]{"\u5e03\u9774", "\u94fe\u7532\u9774", "\u9ec4\u91d1\u9774"},
                    new String[]{"\u730e\u4eba\u624b\u5957", "\u58eb\u5175\u624b\u5957", "\u9a91\u58eb\u624b\u5957"},
                    new String[]{"\u5934\u76d4"},
                    new String[]{"\u730e\u4eba\u7532", "\u8584\u7532", "\u6b65\u5175\u76d4\u7532", "\u539a\u7532"},
                    new String[]{"\u5c0f\u5706\u76fe", "\u6218\u76fe", "\u5723\u9a91\u58eb\u76fe", "\u6218\u795e\u76fe\u724c"}
            },
            new String[][]{
                    new String[]{"Leather Boots", "Plate Boots", "Battle Greaves"},
                    new String[]{"Leather Gloves", "Chain Guards", "Gauntlets"},
                    new String[]{"Helm"},
                    new String[]{"Leather Armour", "Banded Armour", "Chainmail", "Plate Armour"},
                    new String[]{"Buckler", "Shield", "Defender", "Crusader"}
            }
    };

    /**
     * Two sets of two names; jewelryStats and jewelryPrices also have two entries each, in
     * matching order.
     */
    public String[][] jewelryNames = new String[][]{
            new String[]{"\u9ed1\u77f3\u6212\u6307", "\u9ed1\u77f3\u9879\u94fe"},
            new String[]{"Ring", "Amulet"}
    };

    /**
     * Two sets, each with three groups of three names; two of the groups repeat one name in all
     * three positions, so a position cannot be told apart by its name alone. potionStats and
     * potionPrices also have three groups, but with 3, 2 and 2 entries.
     */
    public String[][][] potionNames = new String[][][]{
            new String[][]{new String[]{"\u7cbe\u7075\u836f\u5242", "\u7cbe\u7075\u836f\u5242", "\u7cbe\u7075\u836f\u5242"},
                    new String[]{"\u6062\u590d\u836f\u5242", "\u751f\u547d\u836f\u5242", "\u751f\u547d\u836f\u5242"},
                    new String[]{"\u7cbe\u7075\u836f\u5242", "\u7cbe\u7075\u836f\u5242", "\u7cbe\u7075\u836f\u5242"}},
            new String[][]{new String[]{"Potion", "Potion", "Potion"}, new String[]{"Minor Health", "Major Health", "Major Health"},
                    new String[]{"Elixir", "Elixir", "Elixir"}}
    };

    /**
     * Four names per set; scrollStats has four groups in the same order.
     */
    public String[][] scrollNames = new String[][]{
            new String[]{"\u6062\u590d\u5377\u8f74", "\u5fc3\u7075\u4f20\u9001", "\u963f\u5cfb\u7684\u62ef\u6551", "\u597d\u8fd0"},
            new String[]{"Scroll of Healing", "Teleport Scroll", "Ankh of Life", "Talisman"}
    };

    /**
     * Five names per set, matching the five rows of foodStats and the five foodPrices entries.
     */
    public String[][] foodNames = new String[][]{
            new String[]{"\u82f9\u679c", "\u5357\u74dc", "\u9762\u5305", "\u9c7c", "\u9e21\u817f"},
            new String[]{"Apple", "Pumpkin", "Bread", "Fish", "Meat"}
    };

    /**
     * Four names per set, matching the four entries of gemStats and of gemPrices.
     */
    public String[][] gemNames = new String[][]{
            new String[]{"\u9ec4\u7389", "\u7d2b\u6c34\u6676", "\u84dd\u5b9d\u77f3", "\u94bb\u77f3"},
            new String[]{"Topaz", "Emerald", "Amethyst", "Sapphire"}
    };

    /**
     * Two sets of 27 names each, matched by position. In the second set, positions 22, 23 and 24
     * all read "Portal Scroll", so those entries are told apart only by their index.
     */
    public String[][] miscItemNames = new String[][]{
            new String[]{"\u94a5\u5319", "\u5931\u8e2a\u7684\u65e5\u8bb0", "\u53e4\u8001\u7684\u5c0f\u8bf4", "\u6728\u67f4", "\u517d\u4eba\u5934\u9aa8", "\u5de8\u9b54\u5934\u9aa8",
                    "\u79d1\u7279\u817f\u9aa8", "\u5c0f\u9b3c\u7684\u8033\u6735", "\u9f99\u89d2", "\u751f\u547d\u836f\u5242", "\u654f\u6377\u836f\u5242", "\u529b\u91cf\u836f\u5242",
                    "\u86c7\u6bd2\u7cbe\u534e", "\u79d1\u7279\u5251\u5c16", "\u79d1\u7279\u5251\u8eab", "\u514b\u62c9\u62c9\u94bb\u77f3", "\u67d3\u8840\u7684\u7ea2\u5b9d\u77f3",
                    "\u96ea\u767d\u7684\u7259\u9f7f", "\u68ee\u6797\u8611\u83c7", "\u5723\u57df\u4e4b\u738b\u7687\u51a0", "\u79d1\u7279\u4e4b\u5251", "\u4e22\u5931\u7684\u5730\u56fe",
                    "\u7cbe\u795e\u5377\u8f74", "\u7eaa\u5f8b\u5377\u8f74", "\u9b54\u6cd5\u5377\u8f74", "\u79d1\u7279\u76d4\u7532", "\u79d1\u7279\u5934\u76d4"},
            new String[]{"Key", "Book of Magic", "Recipe Book", "Wood", "Skull", "Horned Skull", "Bone", "Ear", "Horn",
                    "Health Elixir", "Dexterity Elixir", "Strength Elixir", "Poison", "Broken Blade", "Broken Hilt", "Diamond",
                    "Ruby", "Fang", "Toadstool", "Kings Crown", "Champions Sword", "Hint Scroll", "Portal Scroll", "Portal Scroll",
                    "Portal Scroll", "Champions Armour", "Champions Helm"}
    };

    /**
     * Two sets of 16 rows with five strings per row. Sixteen is also the length of weaponWeights,
     * armourWeights, baseCosts, each statNames set and every rarity row of weaponDamage and
     * armourRanges.
     */
    public String[][][] affixNames = new String[][][]{
            new String[][]{
                    new String[]{"\u5fae\u5f31\u7684 ", "\u751f\u547d\u4e4b ", "\u6bd4\u65af\u4e4b ", "\u9b54\u8840\u4e4b", "\u590d\u6d3b\u4e4b "},
                    new String[]{"\u517d\u4eba ", "\u72ee\u5fc3 ", "\u6bc1\u706d ", "\u96f7\u5fb7 ", "\u66b4\u541b "},
                    new String[]{"\u517d\u6027\u7684", "\u4ea1\u7075\u4e4b", "\u5815\u843d\u7684", "\u9ed1\u7ffc\u4e4b", "\u6885\u6797\u7684"},
                    new String[]{"\u6124\u6012\u7684 ", "\u529b\u91cf\u4e4b ", "\u8010\u529b\u4e4b ", "\u7956\u5229\u5b89 ", "\u5965\u5c3c\u514b"},
                    new String[]{"\u7cbe\u7075 ", "\u654f\u6377 ", "\u98ce\u4e4b ", "\u795e\u884c ", "\u96f7\u4e4b "},
                    new String[]{"\u575a\u56fa\u4e4b", "\u53f2\u8bd7\u4e4b ", "\u9f99\u9aa8\u4e4b ", "\u6df1\u6e0a\u4e4b ", "\u9ed1\u9f99\u738b\u4e4b "},
                    new String[]{"\u6740\u6c14\u4e4b", "\u5bb0\u6740\u4e4b ", "\u6b8b\u6740\u4e4b ", "\u6b8b\u5fcd\u4e4b ", "\u5c60\u6740\u4e4b "},
                    new String[]{"\u6c34\u86ed\u4e4b", "\u8759\u8760\u4e4b ", "\u5438\u8840\u9b3c\u4e4b ", "\u8759\u8760\u738b\u4e4b ", "\u5438\u8840\u9b3c\u738b\u4e4b "},
                    new String[]{"\u516c\u725b\u4e4b", "\u718a\u4e4b ", "\u98df\u4eba\u9b54\u4e4b ", "\u602a\u517d\u4e4b ", "\u5de8\u4eba\u4e4b "},
                    new String[]{"\u597d\u8fd0\u7684", "\u597d\u8fd0\u7684 ", "\u597d\u8fd0\u7684 ", "\u597d\u8fd0\u7684 ", "\u597d\u8fd0\u7684 "},
                    new String[]{"\u7cbe\u529b\u4e4b", "\u7cbe\u529b\u4e4b ", "\u4f53\u8d28\u4e4b ", "\u751f\u547d\u4e4b ", "\u6bc5\u529b\u4e4b "},
                    new String[]{"\u7f9a\u7f8a\u4e4b", "\u888b\u9f20\u4e4b ", "\u98de\u71d5\u4e4b ", "\u8349\u539f\u8c79\u4e4b ", "\u98ce\u884c\u8005\u4e4b "},
                    new String[]{"\u7eca\u811a\u77f3\u4e4b", "\u9752\u85e4\u4e4b ", "\u86db\u7f51\u4e4b ", "\u7956\u5229\u5b89\u7684\u5f3a\u529b\u80f6\u4e4b ", "\u5357\u6781\u51b0\u4e4b "},
                    new String[]{"\u6740\u6c14\u4e4b", "\u5bb0\u6740\u4e4b ", "\u6b8b\u6740\u4e4b ", "\u6b8b\u5fcd\u4e4b ", "\u5c60\u6740\u4e4b "},
                    new String[]{"\u517d\u4eba ", "\u72ee\u5fc3 ", "\u6bc1\u706d ", "\u96f7\u5fb7 ", "\u66b4\u541b "},
                    new String[]{"\u517d\u6027\u7684", "\u4ea1\u7075\u4e4b", "\u5815\u843d\u7684", "\u9ed1\u7ffc\u4e4b", "\u6885\u6797\u7684"}
            },
            new String[][]{
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""},
                    new String[]{"", "", "", "", ""}
            }
    };

    /**
     * Seven names per set, matched by position across the two sets.
     */
    public String[][] uniqueItemNames = new String[][]{
            new String[]{"\u58a8\u5ddd\u7684\u597d\u8fd0", "\u5c9a", "\u67cf\u539f\u9b54\u624b", "\u5d69\u5ca9\u6297\u9b54\u76d4\u7532", "\u67ab", "\u7476\u7476", "\u963f\u5cfb\u7684\u4f20\u5bb6\u4e4b\u5b9d"},
            new String[]{"Ortwin's Charm", "Brannoc's Shield", "Halder's Fingers", "Meridel's Armour", "Tavish's Ring", "Elowen's Locket", "Corvin's Stiletto"}
    };

    /**
     * Sixteen labels per set, with set 1 giving short English labels. That is the same count as
     * the positions in weaponWeights, armourWeights and each rarity row of weaponDamage and
     * armourRanges.
     */
    public String[][] statNames = new String[][]{
            new String[]{"\u751f\u547d", "\u6700\u5c0f\u4f24\u5bb3", "\u6700\u5927\u4f24\u5bb3", "\u5f3a\u58ee", "\u654f\u6377", "\u9632\u5fa1", "\u653b\u51fb\u901f\u5ea6", "\u5438\u8840", "\u4f24\u5bb3\u53cd\u5f39", "\u5e78\u8fd0", "\u6062\u590d\u901f\u5ea6", "\u79fb\u52a8\u901f\u5ea6", "\u9ebb\u75f9", "+\u653b\u51fb\u901f\u5ea6", "+\u6700\u5c0f\u4f24\u5bb3", "+\u6700\u5927\u4f24\u5bb3"},
            new String[]{"HP", "Min Dmg", "Max Dmg", "Str", "Dex", "Def", "Att Spd", "Leech", "Dmg Ret", "Luck", "Regen", "Pot Dur", "Stun", "+Att Spd", "+Min Dmg", "+Max Dmg"}
    };

    /**
     * Indexed [rarity][candidate][0 = min, 1 = max], and rollWeapon reads it with the rolled
     * rarity, so only 0 to 2 are valid first indices. Positions 1, 2 and 6 hold {0, 0} in all
     * three rows, the same positions that get weight zero in weaponWeights. Example: rarity 1 and
     * candidate 3 give {3, 4}; scaleDamage has no case for 3, so it returns a roll from
     * randomInRange(3, 4).
     */
    public byte[][][] weaponDamage = new byte[][][]{
            new byte[][]{
                    new byte[]{0, 3}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{0, 2}, new byte[]{0, 2}, new byte[]{0, 1},
                    new byte[]{0, 0}, new byte[]{3, 6}, new byte[]{2, 5}, new byte[]{1, 3}, new byte[]{1, 1}, new byte[]{0, 3},
                    new byte[]{0, 2}, new byte[]{5, 10}, new byte[]{1, 4}, new byte[]{1, 4}
            },
            new byte[][]{
                    new byte[]{4, 6}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{3, 4}, new byte[]{3, 4}, new byte[]{1, 2},
                    new byte[]{0, 0}, new byte[]{3, 6}, new byte[]{3, 5}, new byte[]{2, 4}, new byte[]{2, 2}, new byte[]{4, 6},
                    new byte[]{2, 4}, new byte[]{5, 10}, new byte[]{3, 5}, new byte[]{3, 5}
            },
            new byte[][]{
                    new byte[]{7, 10}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{5, 6}, new byte[]{5, 6}, new byte[]{2, 3},
                    new byte[]{0, 0}, new byte[]{3, 6}, new byte[]{4, 5}, new byte[]{3, 5}, new byte[]{3, 3}, new byte[]{7, 10},
                    new byte[]{3, 5}, new byte[]{5, 10}, new byte[]{5, 6}, new byte[]{5, 6}
            }
    };

    /**
     * Same [rarity][candidate][min, max] layout as weaponDamage, read by rollArmour. The {0, 0}
     * pairs sit at positions 1, 2, 6, 7, 8, 10, 12 and 13, exactly where armourWeights is zero.
     */
    public byte[][][] armourRanges = new byte[][][]{
            new byte[][]{
                    new byte[]{0, 1}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{0, 1}, new byte[]{0, 1}, new byte[]{0, 1},
                    new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{1, 1}, new byte[]{0, 0}, new byte[]{1, 0},
                    new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{0, 1}, new byte[]{0, 2}
            },
            new byte[][]{
                    new byte[]{0, 2}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{1, 2}, new byte[]{1, 2}, new byte[]{1, 1},
                    new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{2, 2}, new byte[]{0, 0}, new byte[]{2, 3},
                    new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{1, 2}, new byte[]{2, 3}
            },
            new byte[][]{
                    new byte[]{1, 3}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{2, 3}, new byte[]{2, 3}, new byte[]{2, 1},
                    new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{3, 3}, new byte[]{0, 0}, new byte[]{4, 5},
                    new byte[]{0, 0}, new byte[]{0, 0}, new byte[]{2, 3}, new byte[]{3, 4}
            }
    };

    /**
     * Passed to GameData.pickWeightedIndex by rollWeapon. The returned index is used on lockedOut
     * and on a weaponDamage row, so both need at least as many entries as any index it can return;
     * this array has 16.
     */
    public byte[] weaponWeights = new byte[]{15, 0, 0, 15, 15, 15, 0, 5, 7, 10, 4, 15, 10, 4, 10, 10};
    /**
     * Armour counterpart of weaponWeights, used by rollArmour. Its non-zero weights sit only at 0,
     * 3, 4, 5, 9, 11, 14 and 15, the positions where armourRanges has non-zero pairs.
     */
    public byte[] armourWeights = new byte[]{15, 0, 0, 15, 15, 15, 0, 0, 0, 15, 0, 15, 0, 0, 5, 5};

    /**
     * Five rows of consecutive values from 0 to 17, each row starting one past the previous row's
     * last value. Every (row, column) pair therefore maps to its own number; for example,
     * tierOffsets[2][1] is 7 and tierOffsets[4][3] is 17.
     */
    public byte[][] tierOffsets = new byte[][]{
            new byte[]{0, 1, 2},
            new byte[]{3, 4, 5},
            new byte[]{6, 7, 8, 9},
            new byte[]{10, 11, 12, 13},
            new byte[]{14, 15, 16, 17}
    };

    /**
     * Indexed [family][group][row][column]: seven families, matching weaponNames and weaponPrices,
     * each with three groups of three six-byte rows. In every row the second and third bytes are
     * equal and the fourth is below the fifth. The sixth byte is the same across all nine rows of
     * a family (16, 12, 9, 7, 10, 7, 6 in family order).
     */
    public byte[][][][] weaponStats = new byte[][][][]{
            new byte[][][]{
                    new byte[][]{
                            new byte[]{1, 0, 0, 1, 3, 16},
                            new byte[]{5, 1, 1, 2, 6, 16},
                            new byte[]{9, 2, 2, 3, 8, 16}
                    },
                    new byte[][]{
                            new byte[]{7, 0, 0, 3, 7, 16},
                            new byte[]{11, 1, 1, 4, 10, 16},
                            new byte[]{15, 2, 2, 6, 13, 16}
                    },
                    new byte[][]{
                            new byte[]{1, 0, 0, 5, 11, 16},
                            new byte[]{5, 1, 1, 8, 16, 16},
                            new byte[]{9, 2, 2, 9, 18, 16}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{4, 0, 0, 2, 7, 12},
                            new byte[]{7, 1, 1, 3, 9, 12},
                            new byte[]{11, 2, 2, 5, 13, 12}
                    },
                    new byte[][]{
                            new byte[]{9, 0, 0, 4, 11, 12},
                            new byte[]{12, 1, 1, 6, 14, 12},
                            new byte[]{16, 2, 2, 9, 19, 12}
                    },
                    new byte[][]{
                            new byte[]{15, 0, 0, 8, 18, 12},
                            new byte[]{18, 1, 1, 11, 22, 12},
                            new byte[]{20, 2, 2, 13, 25, 12}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{2, 0, 0, 1, 7, 9},
                            new byte[]{6, 1, 1, 3, 11, 9},
                            new byte[]{10, 2, 2, 6, 17, 9}
                    },
                    new byte[][]{
                            new byte[]{8, 0, 0, 4, 13, 9},
                            new byte[]{12, 1, 1, 8, 19, 9},
                            new byte[]{15, 2, 2, 11, 23, 9}
                    },
                    new byte[][]{
                            new byte[]{14, 0, 0, 10, 22, 9},
                            new byte[]{17, 1, 1, 13, 28, 9},
                            new byte[]{19, 2, 2, 16, 31, 9}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{3, 0, 0, 3, 10, 7},
                            new byte[]{6, 1, 1, 5, 14, 7},
                            new byte[]{10, 2, 2, 7, 21, 7}
                    },
                    new byte[][]{
                            new byte[]{8, 0, 0, 6, 17, 7},
                            new byte[]{12, 1, 1, 10, 24, 7},
                            new byte[]{16, 2, 2, 16, 33, 7}
                    },
                    new byte[][]{
                            new byte[]{14, 0, 0, 13, 29, 7},
                            new byte[]{18, 1, 1, 19, 37, 7},
                            new byte[]{20, 2, 2, 21, 43, 7}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{2, 0, 0, 4, 9, 10},
                            new byte[]{5, 1, 1, 8, 14, 10},
                            new byte[]{9, 2, 2, 12, 20, 10}
                    },
                    new byte[][]{
                            new byte[]{7, 1, 1, 10, 17, 10},
                            new byte[]{11, 2, 2, 14, 24, 10},
                            new byte[]{14, 3, 3, 18, 29, 10}
                    },
                    new byte[][]{
                            new byte[]{13, 2, 2, 17, 27, 10},
                            new byte[]{16, 3, 3, 21, 33, 10},
                            new byte[]{19, 4, 4, 26, 40, 10}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{3, 0, 0, 8, 15, 7},
                            new byte[]{6, 1, 1, 11, 21, 7},
                            new byte[]{10, 2, 2, 17, 31, 7}
                    },
                    new byte[][]{
                            new byte[]{8, 1, 1, 14, 26, 7},
                            new byte[]{12, 2, 2, 21, 36, 7},
                            new byte[]{15, 3, 3, 28, 44, 7}
                    },
                    new byte[][]{
                            new byte[]{14, 2, 2, 26, 41, 7},
                            new byte[]{17, 3, 3, 32, 51, 7},
                            new byte[]{20, 4, 4, 39, 60, 7}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{4, 0, 0, 10, 20, 6},
                            new byte[]{7, 1, 1, 16, 28, 6},
                            new byte[]{11, 2, 2, 23, 39, 6}
                    },
                    new byte[][]{
                            new byte[]{9, 1, 1, 19, 33, 6},
                            new byte[]{13, 2, 2, 28, 44, 6},
                            new byte[]{16, 3, 3, 35, 55, 6}
                    },
                    new byte[][]{
                            new byte[]{15, 2, 2, 33, 51, 6},
                            new byte[]{18, 3, 3, 40, 62, 6},
                            new byte[]{20, 4, 4, 45, 70, 6}
                    }
            }
    };

    /**
     * Same six-byte row layout as weaponStats, with five families whose group counts of 3, 3, 1, 4
     * and 4 follow armourNames. The sixth byte is zero in every row.
     */
    public byte[][][][] armourStats = new byte[][][][]{
            new byte[][][]{
                    new byte[][]{
                            new byte[]{2, 0, 0, 1, 1, 0},
                            new byte[]{5, 1, 1, 1, 1, 0},
                            new byte[]{8, 2, 2, 1, 1, 0}
                    },
                    new byte[][]{
                            new byte[]{6, 0, 0, 2, 2, 0},
                            new byte[]{10, 1, 1, 2, 2, 0},
                            new byte[]{14, 2, 2, 3, 3, 0}
                    },
                    new byte[][]{
                            new byte[]{12, 0, 0, 3, 3, 0},
                            new byte[]{15, 1, 1, 3, 3, 0},
                            new byte[]{18, 2, 2, 3, 3, 0}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{1, 0, 0, 1, 1, 0},
                            new byte[]{4, 1, 1, 1, 1, 0},
                            new byte[]{7, 2, 2, 1, 1, 0}
                    },
                    new byte[][]{
                            new byte[]{5, 0, 0, 2, 2, 0},
                            new byte[]{9, 1, 1, 2, 2, 0},
                            new byte[]{13, 2, 2, 2, 2, 0}
                    },
                    new byte[][]{
                            new byte[]{11, 0, 0, 3, 3, 0},
                            new byte[]{14, 1, 1, 3, 3, 0},
                            new byte[]{17, 2, 2, 3, 3, 0}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{7, 0, 0, 1, 2, 0},
                            new byte[]{13, 1, 1, 2, 3, 0},
                            new byte[]{18, 2, 2, 3, 4, 0}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{1, 0, 0, 1, 2, 0},
                            new byte[]{3, 1, 1, 1, 3, 0},
                            new byte[]{6, 2, 2, 1, 4, 0}
                    },
                    new byte[][]{
                            new byte[]{5, 0, 0, 5, 6, 0},
                            new byte[]{8, 1, 1, 5, 7, 0},
                            new byte[]{12, 2, 2, 5, 8, 0}
                    },
                    new byte[][]{
                            new byte[]{10, 0, 0, 9, 10, 0},
                            new byte[]{13, 1, 1, 9, 11, 0},
                            new byte[]{16, 2, 2, 9, 12, 0}
                    },
                    new byte[][]{
                            new byte[]{15, 0, 0, 13, 15, 0},
                            new byte[]{18, 1, 1, 13, 16, 0},
                            new byte[]{20, 2, 2, 13, 17, 0}
                    }
            },
            new byte[][][]{
                    new byte[][]{
                            new byte[]{1, 0, 0, 1, 1, 0},
                            new byte[]{4, 1, 1, 1, 2, 0},
                            new byte[]{8, 2, 2, 1, 3, 0}
                    },
                    new byte[][]{
                            new byte[]{6, 0, 0, 2, 4, 0},
                            new byte[]{9, 1, 1, 2, 5, 0},
                            new byte[]{12, 2, 2, 2, 6, 0}
                    },
                    new byte[][]{
                            new byte[]{11, 0, 0, 4, 7, 0},
                            new byte[]{14, 1, 1, 4, 8, 0},
                            new byte[]{16, 2, 2, 4, 9, 0}
                    },
                    new byte[][]{
                            new byte[]{15, 0, 0, 6, 10, 0},
                            new byte[]{17, 1, 1, 6, 11, 0},
                            new byte[]{19, 2, 2, 6, 12, 0}
                    }
            }
    };

    /**
     * Two groups, one per jewelryNames entry, each with three six-byte rows. In each row the
     * second and third bytes are equal and the last three bytes are zero.
     */
    public byte[][][] jewelryStats = new byte[][][]{
            new byte[][]{
                    new byte[]{7, 1, 1, 0, 0, 0},
                    new byte[]{12, 2, 2, 0, 0, 0},
                    new byte[]{17, 3, 3, 0, 0, 0}
            },
            new byte[][]{
                    new byte[]{11, 1, 1, 0, 0, 0},
                    new byte[]{15, 2, 2, 0, 0, 0},
                    new byte[]{19, 3, 3, 0, 0, 0}
            }
    };

    /**
     * Three groups of 3, 2 and 2 six-byte rows, the same counts as the rows of potionPrices.
     */
    public byte[][][] potionStats = new byte[][][]{
            new byte[][]{
                    new byte[]{4, 1, 2, 0, 0, 0},
                    new byte[]{10, 3, 3, 0, 0, 0},
                    new byte[]{16, 4, 5, 0, 0, 0}
            },
            new byte[][]{
                    new byte[]{1, 0, 0, 0, 0, 0},
                    new byte[]{8, 0, 0, 0, 0, 0}
            },
            new byte[][]{
                    new byte[]{0, 0, 0, 0, 0, 0},
                    new byte[]{0, 0, 0, 30, 0, 0}
            }
    };

    /**
     * Four groups in scrollNames order. The first three hold one row each; the fourth holds three
     * rows whose first byte rises 5, 10, 15.
     */
    public byte[][][] scrollStats = new byte[][][]{
            new byte[][]{
                    new byte[]{1, 0, 0, 1, 0, 0}
            },
            new byte[][]{
                    new byte[]{3, 0, 0, 2, 0, 0}
            },
            new byte[][]{
                    new byte[]{4, 0, 0, 3, 0, 0}
            },
            new byte[][]{
                    new byte[]{5, 1, 1, 1, 0, 0},
                    new byte[]{10, 2, 2, 1, 0, 0},
                    new byte[]{15, 3, 3, 1, 0, 0}
            }
    };

    /**
     * Five rows in foodNames order. The first byte rises from 0 to 12 row by row and the fourth
     * from 3 to 32.
     */
    public byte[][] foodStats = new byte[][]{
            new byte[]{0, 0, 0, 3, 0, 0},
            new byte[]{3, 0, 0, 6, 0, 0},
            new byte[]{6, 0, 0, 12, 0, 0},
            new byte[]{9, 0, 0, 20, 0, 0},
            new byte[]{12, 0, 0, 32, 0, 0}
    };

    /**
     * Four six-byte rows in gemNames order.
     */
    public byte[][] gemStats = new byte[][]{
            new byte[]{0, 0, 0, 0, 0, 0},
            new byte[]{0, 0, 0, 0, 0, 0},
            new byte[]{0, 0, 0, 0, 0, 0},
            new byte[]{0, 0, 0, 0, 0, 0}
    };

    /**
     * Has the same 7 by 3 by 3 shape as the first three levels of weaponStats, so
     * weaponPrices[f][g][r] lines up with weaponStats[f][g][r]. Stored as int because values up to
     * 3000 do not fit in a byte, which tops out at 127.
     */
    public int[][][] weaponPrices = new int[][][]{
            new int[][]{
                    new int[]{50, 490, 900},
                    new int[]{700, 1100, 1500},
                    new int[]{1300, 1700, 1900}
            },
            new int[][]{
                    new int[]{380, 700, 1100},
                    new int[]{900, 1200, 1600},
                    new int[]{1500, 1800, 2000}
            },
            new int[][]{
                    new int[]{160, 600, 1000},
                    new int[]{800, 1200, 1500},
                    new int[]{1400, 1700, 1900}
            },
            new int[][]{
                    new int[]{270, 600, 1000},
                    new int[]{800, 1200, 1600},
                    new int[]{1400, 1800, 2000}
            },
            new int[][]{
                    new int[]{240, 735, 1350},
                    new int[]{1050, 1650, 2100},
                    new int[]{1950, 2400, 2850}
            },
            new int[][]{
                    new int[]{405, 900, 1500},
                    new int[]{1200, 1800, 2250},
                    new int[]{2100, 2550, 3000}
            },
            new int[][]{
                    new int[]{570, 1050, 1650},
                    new int[]{1350, 1950, 2400},
                    new int[]{2250, 2700, 3000}
            }
    };

    /**
     * One row per armour family, holding 3, 3, 3, 4 and 4 prices; int, since values reach 1200.
     */
    public int[][] armourPrices = new int[][]{
            new int[]{90, 270, 540},
            new int[]{110, 330, 550},
            new int[]{400, 600, 800},
            new int[]{130, 340, 720, 1200},
            new int[]{60, 270, 580, 990}
    };

    /**
     * One price per jewelryNames entry, in the same order.
     */
    public int[] jewelryPrices = new int[]{1000, 1500};

    /**
     * Rows of 3, 2 and 2 prices, matching the group sizes of potionStats.
     */
    public int[][] potionPrices = new int[][]{
            new int[]{100, 100, 100},
            new int[]{75, 150},
            new int[]{0, 0}
    };

    public int[] scrollPrices = new int[]{200, 50, 500, 1000, 1000, 1000};
    /**
     * Rises with position from 10 to 120, in foodNames order.
     */
    public int[] foodPrices = new int[]{10, 25, 50, 80, 120};
    /**
     * One per gemNames entry, rising by 500 from 1000.
     */
    public int[] gemPrices = new int[]{1000, 1500, 2000, 2500};

    /**
     * Sixteen entries, one per candidate index, with zero at positions 1, 2 and 6, where
     * weaponWeights also has weight zero.
     */
    public int[] baseCosts = new int[]{95, 0, 0, 85, 110, 80, 0, 60, 40, 150, 1500, 40, 50, 75, 55, 45};

    /**
     * Rolls one weapon modifier and returns {candidate, scaled value, rarity} as bytes. slot
     * decides which candidates are accepted and is also passed to scaleDamage as its category,
     * with level as its qualityLevel, so one candidate can scale differently in different slots.
     * lockedOut needs an entry for every index pickWeightedIndex can return from weaponWeights.
     */
    public byte[] rollWeapon(int slot, int level, int dungeonLevel, int rarityCap, boolean[] lockedOut) {
        // This roll becomes the first index of weaponDamage, which has three rows. rarityCap must
        // keep it within 0 to 2, or the lookup below throws ArrayIndexOutOfBoundsException.
        int rarityRoll = GameData.randomInRange(0, rarityCap);
        int candidate = 0;
        boolean ok = false;
        // The loop ends only when a draw is accepted. Callers must therefore pass a slot of 0 or
        // above, since a negative slot matches none of the tests, and must leave at least one
        // acceptable, drawable candidate unlocked.
        while (!ok) {
            candidate = GameData.pickWeightedIndex(weaponWeights);
            // The lock check runs on the drawn index, before the slot tests. On slot 3 the remap
            // to 5 happens afterwards, so a drawn 10 or 11 yields 5 even when lockedOut[5] is
            // true.
            if (!lockedOut[candidate]) {
                // Slot 0 accepts any candidate but 8 and slot 1 any but 13; slot 2 and every slot
                // above 3 accept any unlocked candidate.
                if (slot == 0 && candidate != 8) {
                    ok = true;
                }
                if (slot == 1 && candidate != 13) {
                    ok = true;
                }
                if (slot > 1 && slot != 3) {
                    ok = true;
                }
                if (slot == 3) {
                    // The non-short-circuit | gives the same result as || here, since neither
                    // comparison has side effects. Example: a drawn 11 on slot 3 becomes candidate
                    // 5 and reads weaponDamage[rarity][5]. Case 5 in scaleDamage only scales
                    // category 1, so at rarity 2 the value comes from randomInRange(2, 3).
                    if (candidate == 11 | candidate == 10) {
                        candidate = 5;
                    }
                    ok = true;
                }
            }
        }

        // Reads the min/max pair at the final candidate, after any remap, and scales it with slot
        // as category and level as qualityLevel. Example: slot 1, level 4, candidate 8 and rarity
        // 1 read {3, 5}. Case 8 with category 1 and qualityLevel 4 then rolls in randomInRange(12,
        // 20).
        int damage = scaleDamage(slot, level, candidate, weaponDamage[rarityRoll][candidate][0], weaponDamage[rarityRoll][candidate][1]);
        // Each value is narrowed to byte. The widest scaled range these tables allow tops out at
        // 24 (weaponDamage[2][14] max 6, times four).
        return new byte[]{(byte) candidate, (byte) damage, (byte) rarityRoll};
    }

    /**
     * Armour counterpart of rollWeapon, with the same rarity roll, retry loop and scaleDamage
     * call. It draws from armourWeights and armourRanges, uses different slot filters and does no
     * remap, and returns {candidate, scaled value, rarity}.
     */
    public byte[] rollArmour(int slot, int level, int dungeonLevel, int rarityCap, boolean[] lockedOut) {
        // Indexes the three-row armourRanges, so rarityCap must keep the roll within 0 to 2.
        int rarityRoll = GameData.randomInRange(0, rarityCap);
        int candidate = 0;
        boolean ok = false;
        while (!ok) {
            candidate = GameData.pickWeightedIndex(armourWeights);
            // As in rollWeapon, the loop ends only on acceptance, so slot must be 0 or above and
            // some acceptable, drawable candidate must be unlocked.
            if (!lockedOut[candidate]) {
                if (slot == 0 && candidate != 8) {
                    ok = true;
                }
                // Slot 1 rejects both 13 and 7, one more exclusion than slot 1 in rollWeapon.
                if (slot == 1 && candidate != 13 && candidate != 7) {
                    ok = true;
                }
                if (slot > 1 && slot != 3) {
                    ok = true;
                }
                // Slot 3 rejects 11 and draws again, where rollWeapon remaps 11 to 5.
                if (slot == 3 && candidate != 11) {
                    ok = true;
                }
            }
        }

        // Example: slot 3, level 1, candidate 15 and rarity 1 read {2, 3}. Case 15 with category 3
        // takes the else branch and rolls in randomInRange(4, 6).
        int value = scaleDamage(slot, level, candidate, armourRanges[rarityRoll][candidate][0], armourRanges[rarityRoll][candidate][1]);
        return new byte[]{(byte) candidate, (byte) value, (byte) rarityRoll};
    }

    /**
     * Rolls a value between the two bounds, then, depending on subtype, may replace it with a roll
     * whose bounds are multiplied by 2, 3 or 4; category and qualityLevel choose the multiplier.
     * Subtypes 1, 2, 3, 4, 6, 9, 10 and 11, and any case whose conditions fail, return the first
     * roll unchanged.
     */
    private int scaleDamage(int category, int qualityLevel, int subtype, byte minRange, byte maxRange) {
        // This roll is made on every call, even when a case below overwrites it, so each call
        // draws from GameData.randomInRange once or twice.
        int damage = GameData.randomInRange(minRange, maxRange);
        // The bytes widen to int before multiplying, so the scaled bounds cannot overflow a byte's
        // range in the arithmetic.
        switch (subtype) {
            case 0:
                // Example: weapon slot 1, candidate 0 and rarity 2 read {7, 10} and roll again in
                // randomInRange(14, 20).
                if (category == 1) {
                    damage = GameData.randomInRange(minRange * 2, maxRange * 2);
                }
                break;
            case 5:
                // For category 1 the two tests cover every level: qualityLevel 3 triples the
                // bounds and any other level doubles them; other categories keep the base roll.
                if (category == 1 && qualityLevel == 3) {
                    damage = GameData.randomInRange(minRange * 3, maxRange * 3);
                }
                if (category == 1 && qualityLevel != 3) {
                    damage = GameData.randomInRange(minRange * 2, maxRange * 2);
                }
                break;
            case 7:
                // For category 0, levels up to 3 triple the bounds and levels from 4 up double
                // them. Example: weaponDamage[0][7] = {3, 6} becomes randomInRange(9, 18) at level
                // 2 and randomInRange(6, 12) at level 5.
                if (category == 0 && qualityLevel < 4) {
                    damage = GameData.randomInRange(minRange * 3, maxRange * 3);
                }
                if (category == 0 && qualityLevel > 3) {
                    damage = GameData.randomInRange(minRange * 2, maxRange * 2);
                }
                break;
            case 8:
                // Only category 1 scales here: exactly level 4 quadruples the bounds and any other
                // level doubles them.
                if (category == 1 && qualityLevel == 4) {
                    damage = GameData.randomInRange(minRange * 4, maxRange * 4);
                }
                if (category == 1 && qualityLevel != 4) {
                    damage = GameData.randomInRange(minRange * 2, maxRange * 2);
                }
                break;
            // Category 0 doubles the bounds; other categories keep the base roll.
            case 12:
                if (category == 0) {
                    damage = GameData.randomInRange(minRange * 2, maxRange * 2);
                }
                break;
            // Same rule as case 12. rollWeapon accepts candidate 13 on slot 0, so a weapon drawn
            // there gets doubled.
            case 13:
                if (category == 0) {
                    damage = GameData.randomInRange(minRange * 2, maxRange * 2);
                }
                break;
            // Both subtypes share one rule and, unlike the other cases, scale every category:
            // category 0 quadruples and all others double. Example: weapon slot 0, rarity 2 and
            // candidate 14 read {5, 6} and roll in randomInRange(20, 24).
            case 14:
            case 15:
                if (category == 0) {
                    damage = GameData.randomInRange(minRange * 4, maxRange * 4);
                } else {
                    damage = GameData.randomInRange(minRange * 2, maxRange * 2);
                }
                break;
        }
        // Returned as int; both callers narrow it to byte.
        return damage;
    }
}
