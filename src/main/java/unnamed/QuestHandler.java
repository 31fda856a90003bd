/*
 * Runs a table-driven quest system whose state lives in GameData byte arrays. Each quest id k owns
 * four questData bytes starting at (k-1)*4; bytes +1, +2 and +3 are read as started, completed and
 * rewarded, and a negative byte id is taken as id + 256. questConditions and questResults are rows
 * of four bytes (quest id, type, two arguments), and itemMarks holds triples (value, x, y)
 * addressed by 1-based mark numbers. A quest is triggered from a tile by startQuestAt or
 * automatically by autoStartQuests, and meetsConditions must pass either way. applyQuestResult
 * then runs every result row through runAction, which edits tiles, inventory, gold and flags and
 * in most actions marks the quest rewarded; processQuests replays rewarded quests with the replay
 * flag set, which repeats only the tile edits.
 */
package unnamed;

public class QuestHandler
{
    public GameState game;

    public QuestHandler(GameState gameView)
    {
        game = gameView;
    }

    /**
     * The first questData byte of each quest block is used as the id to test; only quests already
     * rewarded are replayed, with rewarded=true, so the validity check and the one-time effects
     * are skipped.
     */
    public void processQuests()
    {
        GameData.logMessage("in");
        for (int i = 1; i < GameData.questCount + 1; i++)
        {
            if (!isRewarded(GameData.questData[(i - 1) * 4]))
                continue;
            applyQuestResult(GameData.questData[(i - 1) * 4], true);
        }
        GameData.logMessage("out");
    }

    /**
     * Copies each mark's value byte into seenTiles at the mark's (x, y), then recomputes
     * blockedTiles for the same cells.
     */
    public void initMarkers()
    {
        int x = 0;
        int y = 0;
        for (int i = 0; i < GameData.itemMarkCount; i++)
        {
            x = GameData.itemMarks[(i * 3 + 1)];
            y = GameData.itemMarks[(i * 3 + 2)];
            GameData.seenTiles[x][y] = GameData.itemMarks[(i * 3)];
        }
        updateMarkers();
    }

    /**
     * A mark's cell is blocked exactly when the dialog object's matchesQuestType accepts the
     * current stage, the mark's value and the item byte on that cell; every mark is recomputed, so
     * cells are cleared as well as set.
     */
    public void updateMarkers()
    {
        int x = 0;
        int y = 0;
        for (int i = 0; i < GameData.itemMarkCount; i++)
        {
            x = GameData.itemMarks[(i * 3 + 1)];
            y = GameData.itemMarks[(i * 3 + 2)];
            GameData.logMessage(new StringBuffer().append("Quest Markers: x:").append(x).append(" y:").append(y).toString());
            if (GameState.dialog.matchesQuestType(GameData.stage, GameData.itemMarks[(i * 3)], GameData.tileFlags[x][y]))
                GameData.blockedTiles[x][y] = true;
            else
                GameData.blockedTiles[x][y] = false;
        }
    }

    public void startQuestAt(int x, int y)
    {
        int questId = findQuestAt(x, y);
        GameData.logMessage(new StringBuffer().append("quest id==").append(questId).toString());
        // findQuestAt gives 0 when no started quest has a location condition at (x, y), and
        // isStarted(0) is false, so such a tile does nothing. meetsConditions is tested last
        // because it has side effects: a type-2 condition sets exchangeOpen.
        if ((!isStarted(questId)) || ((isRewarded(questId)) && (!isCompleted(questId))) || (!meetsConditions(questId)))
        {
            return;
        }
        // When an exchange is open, possibly opened by meetsConditions just above, the quest id is
        // parked in turnCount instead of being applied now.
        if (GameData.exchangeOpen)
        {
            GameData.turnCount = questId;
        }
        else
        {
            applyQuestResult(questId, false);
        }
    }

    /**
     * The parameters x and stage are used as the cell coordinates of a started quest's location
     * condition; after that only kind is tested against the fixed list, so kind 5 gives true and
     * kind 6 gives false.
     */
    public boolean matchesQuestType(int x, int stage, int kind)
    {
        int questId = findQuestAt(x, stage);
        if (!isStarted(questId))
            return false;
        return ((kind == 5) | (kind == 10) | (kind == 11) | (kind == 12) | (kind == 16) | (kind == 17) | (kind == 18) | (kind == 22) | (kind == 23) | (kind == 24));
    }

    /**
     * Returns the quest id of the first row with condition type 2, subtype 1 and argument k, or 0,
     * which the is* checks treat as no quest.
     */
    public int findQuestForItem(int k)
    {
        for (int i = 0; i < GameData.questConditionCount; i++)
        {
            if (GameData.questConditions[(i * 4 + 1)] != 2)
                continue;
            if (GameData.questConditions[(i * 4 + 2)] != 1)
                continue;
            if (GameData.questConditions[(i * 4 + 3)] != k) continue;
            return GameData.questConditions[(i * 4)];
        }
        return 0;
    }

    /**
     * Rows of unstarted quests are skipped, so a later row for the same cell can still match; the
     * first started quest in table order wins.
     */
    public int findQuestAt(int x, int y)
    {
        for (int i = 0; i < GameData.questConditionCount; i++)
        {
            if (GameData.questConditions[(i * 4 + 1)] != 1)
                continue;
            if ((GameData.questConditions[(i * 4 + 2)] != x) || (GameData.questConditions[(i * 4 + 3)] != y) || (!isStarted(GameData.questConditions[(i * 4)])))
                continue;
            return GameData.questConditions[(i * 4)];
        }
        return 0;
    }

    // quest ids are stored as signed bytes; each quest takes four entries in questData
    public boolean isStarted(int k)
    {
        // Id 0 means no quest. Example: id -3 becomes 253, so the started byte is questData[252 *
        // 4 + 1] = questData[1009]; isCompleted and isRewarded use the same rule at offsets 2 and
        // 3.
        if (k == 0)
            return false;
        if (GameData.questData[((k < 0 ? k + 256 : k) - 1) * 4 + 1] == 0)
            return false;
        return true;
    }

    public boolean isCompleted(int k)
    {
        if (k == 0)
            return false;
        if (GameData.questData[((k < 0 ? k + 256 : k) - 1) * 4 + 2] == 0)
            return false;
        return true;
    }

    public boolean isRewarded(int k)
    {
        if (k == 0)
            return false;
        if (GameData.questData[((k < 0 ? k + 256 : k) - 1) * 4 + 3] == 0)
            return false;
        return true;
    }

    /**
     * Every condition row for k must pass, and a quest with no rows passes. Evaluation stops at
     * the first failing row, but a type-2 row before it has already set exchangeOpen.
     */
    public boolean meetsConditions(int k)
    {
        for (int i = 0; i < GameData.questConditionCount; i++)
        {
            if (GameData.questConditions[(4 * i)] != k)
                continue;
            if (checkCondition(GameData.questConditions[(4 * i + 1)], GameData.questConditions[(4 * i + 2)], GameData.questConditions[(4 * i + 3)]))
                if (GameData.exchangeOpen)
                    GameData.logMessage(new StringBuffer().append("questid ").append(k).append(" ok - but waiting for confirmation").toString());
                else
                    GameData.logMessage(new StringBuffer().append("questid ").append(k).append(" ok").toString());
            else
                return false;
        }
        return true;
    }

    /**
     * True when quest x has a type-1 condition whose first argument is y; runAction passes the
     * current stage as y.
     */
    private boolean hasRequirement(int x, int y)
    {
        for (int i = 0; i < GameData.questConditionCount; i++)
        {
            if (GameData.questConditions[(4 * i)] != x)
                continue;
            if ((GameData.questConditions[(4 * i + 1)] == 1) && (GameData.questConditions[(4 * i + 2)] == y))
                return true;
        }
        return false;
    }

    /**
     * Type 1 needs the current stage to equal result and the battle's tileExtra to equal str. Type
     * 2 with subtype 1 to 3 accepts at once, opening the exchange and setting dirty without
     * checking inventory or gold. Type 3 tests quest result's rewarded flag: str 0 requires it
     * unset, any other str requires it set. Unknown types fail.
     */
    private boolean checkCondition(int cond, int result, int str)
    {
        switch (cond)
        {
            case 1:
                if ((result == GameData.stage) && (GameState.battle.tileExtra == str))
                    return true;
                break;
            case 2:
                switch (result)
                {
                    case 1:
                        GameData.exchangeOpen = true;
                        GameData.dirty = true;
                        return true;
                    case 2:
                        GameData.exchangeOpen = true;
                        GameData.dirty = true;
                        return true;
                    case 3:
                        GameData.exchangeOpen = true;
                        GameData.dirty = true;
                        return true;
                    default:
                        return false;
                }
            case 3:
                if (str == 0)
                {
                    if (!isRewarded(result))
                        return true;
                    break;
                }
                if (isRewarded(result)) return true;
                break;
        }
        return false;
    }

    /**
     * Only type-3 condition rows trigger a check, and a quest already rewarded or completed is
     * skipped.
     */
    public void autoStartQuests()
    {
        for (int i = 0; i < GameData.questConditionCount; i++)
        {
            byte questId = GameData.questConditions[(i * 4)];
            if (GameData.questConditions[(i * 4 + 1)] != 3)
                continue;
            if (isRewarded(questId))
                continue;
            if (isCompleted(questId))
                continue;
            if (!meetsConditions(questId))
                continue;
            applyQuestResult(questId, false);
        }
    }

    /**
     * Outside a replay the whole result is refused if any row fails isResultValid, so no row runs
     * alone; rows then run in table order with their own action and arguments.
     */
    public void applyQuestResult(int x, boolean rewarded)
    {
        GameData.logMessage(new StringBuffer().append("result id  ").append(x).toString());
        if (x != 0)
        {
            if ((!rewarded) && (!isResultValid(x)))
                return;

            for (int i = 0; i < GameData.questResultCount; i++)
            {
                if (GameData.questResults[(i * 4)] != x) continue;
                GameData.logMessage(new StringBuffer().append(" result 1:").append(GameData.questResults[(i * 4 + 1)]).append("  2:").append(GameData.questResults[(i * 4 + 2)]).append("  3:").append(GameData.questResults[(i * 4 + 3)]).toString());
                runAction(x, GameData.questResults[(i * 4 + 1)], GameData.questResults[(i * 4 + 2)], GameData.questResults[(i * 4 + 3)], rewarded);
            }

        }

        // A quest that ends rewarded but not completed has its started byte cleared, so
        // findQuestAt and startQuestAt stop finding it. With x 0 both checks are false and nothing
        // changes.
        if (!isCompleted(x) && isRewarded(x))
            setStatus(x, (byte)0);
    }

    /**
     * Only action-5 rows on the current stage and action-4 rows are checked; every other row
     * passes. Mark n's x is itemMarks[(n-1)*3+1].
     */
    public boolean isResultValid(int x)
    {
        for (int i = 0; i < GameData.questResultCount; i++)
        {
            if (GameData.questResults[(i * 4)] != x)
                continue;
            // a result that changes a tile can't be applied while a monster stands on that tile
            byte tileX;
            byte tileY;
            // An action-5 row fails only when the marked cell has both a nonzero item byte and a
            // nonzero extra byte.
            if ((GameData.stage == GameData.questResults[(i * 4 + 2)]) && (GameData.questResults[(i * 4 + 1)] == 5))
            {
                tileX = GameData.itemMarks[((GameData.questResults[(i * 4 + 3)] - 1) * 3 + 1)];
                tileY = GameData.itemMarks[((GameData.questResults[(i * 4 + 3)] - 1) * 3 + 2)];
                if ((GameData.tileFlags[tileX][tileY] == 0) || (GameData.tileExtras[tileX][tileY] == 0))
                    continue;
                GameData.logMessage(new StringBuffer().append("Quest problem.. monster on this tile: item: ").append(GameData.tileFlags[tileX][tileY]).append(" zoon:").append(GameData.tileExtras[tileX][tileY]).toString());
                return false;
            }
            // An action-4 row fails when the target cell's item byte is negative, 1 or 2, whatever
            // the stage.
            if (GameData.questResults[(i * 4 + 1)] == 4)
            {
                tileX = GameData.itemMarks[((GameData.questResults[(i * 4 + 2)] - 1) * 3 + 1)];
                tileY = GameData.itemMarks[((GameData.questResults[(i * 4 + 2)] - 1) * 3 + 2)];
                if ((GameData.tileFlags[tileX][tileY] < 0) | (GameData.tileFlags[tileX][tileY] == 1) | (GameData.tileFlags[tileX][tileY] == 2))
                {
                    GameData.logMessage(new StringBuffer().append("Quest problem.. monster on this tile: item: ").append(GameData.tileFlags[tileX][tileY]).append(" zoon:").append(GameData.tileExtras[tileX][tileY]).toString());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * k is the quest id, i and rewarded are the row's two arguments, and b is the replay flag.
     * Cases 1, 4, 5 and 11 change tiles even when b is true; every other effect happens only when
     * b is false.
     */
    private void runAction(int k, int action, byte i, byte rewarded, boolean b)
    {
        switch (action)
        {
            // Clears the item byte at mark rewarded when the row's stage matches.
            case 1:
                if (GameData.stage == i)
                    GameData.tileFlags[GameData.itemMarks[((rewarded - 1) * 3 + 1)]][GameData.itemMarks[((rewarded - 1) * 3 + 2)]] = 0;
                if (!b)
                    setRewarded(k, true);
                break;
            // Takes payment: i 1 removes quest items, i 2 subtracts rewarded * 50 gold (4 takes
            // 200), and i 3 uses the shop slot found for rewarded. The quest is marked rewarded
            // whatever i is.
            case 2:
                if (!b)
                {
                    switch (i)
                    {
                        case 1:
                            GameState.icons.removeQuestItems(rewarded);
                            break;
                        case 2:
                            GameData.gold -= rewarded * 50;
                            break;
                        case 3:
                            GameState.bagScreen.useSlot(GameState.icons.findShopSlot(rewarded));
                            break;
                    }
                    setRewarded(k, true);
                }
                break;
            // Gives a reward; for i 1 and 3 the quest is marked rewarded only if adding succeeded,
            // while gold (rewarded * 50) always counts as success.
            case 3:
                if (!b)
                {
                    boolean flag1 = true;
                    switch (i)
                    {
                        case 1:
                            flag1 = GameState.icons.addPurchased(rewarded);
                            break;
                        case 2:
                            GameData.gold += rewarded * 50;
                            break;
                        case 3:
                            flag1 = GameState.icons.buyShopItem(rewarded);
                            break;
                    }
                    if (flag1)
                        setRewarded(k, true);
                }
                break;
            // Sets the item byte at mark i to rewarded, but only if quest k has a location
            // condition on the current stage; the value 15 also sets each flags slot whose
            // levelThresholds entry equals the stage.
            case 4:
                if (hasRequirement(k, GameData.stage))
                {
                    GameData.tileFlags[GameData.itemMarks[((i - 1) * 3 + 1)]][GameData.itemMarks[((i - 1) * 3 + 2)]] = rewarded;
                    if (rewarded == 15)
                    {
                        for (byte slot = 0; slot < GameData.flags.length; slot++)
                            if (GameData.stage == GameState.resources.levelThresholds[slot])
                                GameData.flags[slot] = true;
                    }
                }
                if (!b)
                    setRewarded(k, true);
                break;
            case 5:
                // Only the row's stage is affected, and the toggle also runs on replay.
                if (GameData.stage == i)
                {
                    byte tileX = GameData.itemMarks[((rewarded - 1) * 3 + 1)];
                    byte tileY = GameData.itemMarks[((rewarded - 1) * 3 + 2)];
                    // toggles the tile's content between the item layer and the hidden (negative) extra layer
                    if ((GameData.tileFlags[tileX][tileY] != 0) && (GameData.tileExtras[tileX][tileY] == 0))
                    {
                        // Example: item 3 is hidden as extra -3 - 1 = -4, and restoring gives
                        // -(-4) - 1 = 3.
                        GameData.tileExtras[tileX][tileY] = (byte)(-GameData.tileFlags[tileX][tileY] - 1);
                        GameData.tileFlags[tileX][tileY] = 0;
                    }
                    else if ((GameData.tileFlags[tileX][tileY] == 0) && (GameData.tileExtras[tileX][tileY] < 0))
                    {
                        GameData.tileFlags[tileX][tileY] = (byte)(-GameData.tileExtras[tileX][tileY] - 1);
                        GameData.tileExtras[tileX][tileY] = 0;
                    }
                }
                break;
            // Opens the shop with type rewarded; types below 7 first refill category i.
            case 6:
                if (!b)
                {
                    GameData.shopType = rewarded;
                    GameData.logMessage(new StringBuffer().append("level==").append(i).toString());
                    if (rewarded < 7)
                        GameState.icons.refillCategory(i, rewarded);
                    GameData.shopOpen = true;
                    setRewarded(k, true);
                }
                break;
            // Writes rewarded into quest i's started byte, so a nonzero value makes isStarted true
            // for quest i and 0 makes it false; i 0 is skipped.
            case 7:
                if (!b)
                {
                    if (i != 0)
                        setStatus(i, rewarded);
                    setRewarded(k, true);
                }
                break;
            case 8:
                if (!b)
                {
                    GameData.waypointListOpen = true;
                    GameData.currentLevel = 1;
                    setRewarded(k, true);
                }
                break;
            // Sets or clears quest i's rewarded flag from rewarded != 0; i must be nonzero, since
            // setRewarded(0) indexes questData[-1].
            case 9:
                if (!b)
                {
                    setRewarded(i, rewarded != 0);
                    setRewarded(k, true);
                }
                break;
            case 10:
                if (!b)
                {
                    GameState.player.healFull();
                    setRewarded(k, true);
                }
                break;
            // Alternates the item byte at mark rewarded on stage i: one run adds 1 and marks the
            // quest rewarded, the next subtracts 1 and clears it, so 5 becomes 6, then 5. A replay
            // always adds 1, which matches the rewarded state processQuests requires.
            case 11:
                if (GameData.stage == i)
                {
                    if (!b)
                    {
                        if (isRewarded(k))
                        {
                            GameData.logMessage("completed");
                            GameData.tileFlags[GameData.itemMarks[((rewarded - 1) * 3 + 1)]][GameData.itemMarks[((rewarded - 1) * 3 + 2)]] -= 1;
                            setRewarded(k, false);
                        }
                        else
                        {
                            GameData.logMessage("no completed");
                            GameData.tileFlags[GameData.itemMarks[((rewarded - 1) * 3 + 1)]][GameData.itemMarks[((rewarded - 1) * 3 + 2)]] += 1;
                            setRewarded(k, true);
                        }
                    }
                    else
                        GameData.tileFlags[GameData.itemMarks[((rewarded - 1) * 3 + 1)]][GameData.itemMarks[((rewarded - 1) * 3 + 2)]] += 1;
                }
                break;
            // Adds a fixed set of items chosen by i; set 3 also grants 10000 gold.
            case 12:
                if (!b)
                {
                    switch (i)
                    {
                        case 1:
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)31, (byte)30, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)36, (byte)35, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)37, (byte)36, (byte)0, false));
                            break;
                        case 2:
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)20, (byte)19, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)21, (byte)20, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)22, (byte)21, (byte)0, false));
                            break;
                        case 3:
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)59, (byte)31, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)60, (byte)31, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)61, (byte)31, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)62, (byte)31, (byte)0, false));
                            GameState.icons.addItem(GameState.icons.createItem(9, (byte)30, (byte)29, (byte)0, false));
                            GameData.gold += 10000;
                    }
                    setRewarded(k, true);
                }
                break;
            // Shows one of two fixed messages and never marks the quest rewarded; message 2 picks
            // its text by GameState.language, 0 selecting the first.
            case 13:
                if (!b)
                {
                    switch (i)
                    {
                        case 1:
                            game.mapView.showMessage("尊敬的圣域之王，我会为你保管王冠，一直到你再次需要它", 1);
                            break;
                        case 2:
                            game.mapView.showMessage(GameState.language == 0 ? "这里是demo版本的结尾，请购买正式版来体验更多的高级装备，更多的关卡，更多乐趣" : "You have reached the end of this demo. Purchase the full version for more levels,more items more monsters, more quests and more fun.", 2);
                    }
                }
                break;
        }
    }

    /**
     * Writes the byte read by isStarted, turning a negative byte id into id + 256; k must be
     * nonzero, since 0 gives index -3.
     */
    public void setStatus(int k, byte b)
    {
        if (k < 0)
            k += 256;
        GameData.questData[(k - 1) * 4 + 1] = b;
    }

    /**
     * Same id rule as setStatus, writing the byte read by isRewarded; id 0 would give index -1.
     */
    public void setRewarded(int k, boolean b)
    {
        if (k < 0)
            k += 256;
        GameData.questData[(k - 1) * 4 + 3] = (b ? (byte)1 : (byte)0);
    }

    /**
     * Folds quest k's type-2 requirement into one int: subtype 1 gives argument - 1, subtype 2
     * gives argument * -50 (4 gives -200), subtype 3 gives argument + 1000, and -1 means none. If
     * k has several type-2 rows the last one wins.
     */
    public int getRequiredItem(int k)
    {
        int result = -1;
        for (int i = 0; i < GameData.questConditionCount; i++)
        {
            if (GameData.questConditions[(i * 4)] != k)
                continue;
            if (GameData.questConditions[(i * 4 + 1)] != 2)
            {
                continue;
            }
            switch (GameData.questConditions[(i * 4 + 2)])
            {
                case 1:
                    result = GameData.questConditions[(i * 4 + 3)] - 1;
                    break;
                case 2:
                    result = GameData.questConditions[(i * 4 + 3)] * -50;
                    break;
                case 3:
                    result = GameData.questConditions[(i * 4 + 3)] + 1000;
                    break;
                default:
                    break;
            }
            GameData.logMessage(new StringBuffer().append("Required quest item: ").append(result).toString());
        }

        return result;
    }

    /**
     * Uses the same encoding for action-3 rows and returns -2 for an action-4 row that sets a tile
     * to 15; the last matching row in table order decides.
     */
    public int getRewardItem(int k)
    {
        int result = -1;
        for (int i = 0; i < GameData.questResultCount; i++)
        {
            if (GameData.questResults[(i * 4)] != k)
                continue;
            if (GameData.questResults[(i * 4 + 1)] == 3)
            {
                switch (GameData.questResults[(i * 4 + 2)])
                {
                    case 1:
                        result = GameData.questResults[(i * 4 + 3)] - 1;
                        break;
                    case 2:
                        result = GameData.questResults[(i * 4 + 3)] * -50;
                        break;
                    case 3:
                        result = GameData.questResults[(i * 4 + 3)] + 1000;
                        break;
                    default:
                        break;
                }
                GameData.logMessage(new StringBuffer().append("Rewarded quest item: ").append(result).toString());
            }
            else if ((GameData.questResults[(i * 4 + 1)] == 4) && (GameData.questResults[(i * 4 + 3)] == 15))
            {
                result = -2;
            }
        }
        return result;
    }
}
