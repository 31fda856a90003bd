/*
 * Turns direction and select input into player actions on a tile map. Input handlers store a
 * pending direction, and each tick update either resolves a queued tile action or advances
 * stepping and timed melee combat, then lets visible monsters act. setDirection reads five map
 * layers of the cell next to the player's mark into the tile fields, and onSelect, performAction
 * and the popup methods rely on those fields, so it has to run before they use them. Popup and
 * combat state is split between instance fields and static flags in GameData and PlayerStats.
 * reset clears the popup side; resetAll also clears combat and the cached tile.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ActionController {
    /**
     * Direction being acted on: 1 up, 2 down, 3 left, 4 right, as setDirection maps them. It is 0
     * when idle.
     */
    public int action = 0;
    /**
     * Countdown shared by two things: the step animation, which starts at 8, and combat, where it
     * holds the ticks left until the next blow. Reaching 0 returns the player to idle.
     */
    private int attackTimer = 0;
    /**
     * True while a step toward the faced cell is animating. It is set only when the same direction
     * is pressed again and that cell has a positive tileKind and no item value.
     */
    public boolean attackQueued = false;
    private GameState game;

    /**
     * Layers of the faced cell, as read by setDirection. A negative tileValue names a monster,
     * with value -k meaning units[k-1]. tileIndex is a 1-based zone or quest-item slot.
     */
    public byte tileKind;
    public byte tileGroup;
    public byte tileValue;
    public byte tileIndex;
    public byte tileExtra;
    /**
     * Unit step from the player's mark to the faced cell.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Second offset per direction; its pattern depends on whether GameData.maxLives is even or
     * odd.
     */
    public int targetDx;
    public int targetDy;

    public final int kindInteract = 1;
    public final int kindAttack = 2;
    public final int kindNone = -1;
    public final int kindCancel = -2;
    public boolean blocked = false;
    public boolean finished = false;
    public boolean questStarted = false;
    public int stepCount = 0;

    /**
     * Quest item shown in the found-item popup, taken from the icons quest slot given by slot.
     */
    private Cell currentItem;
    /**
     * False only when currentItem is kind 4. consumeItem turns that kind into gold, so it can be
     * picked up even with a full inventory.
     */
    public static boolean canUse;
    private Cell requiredItem;
    /**
     * Encoded requirement of the open exchange, decoded by hasRequiredItem; -1 means nothing is
     * loaded. It is static because hasRequiredItem is static.
     */
    private static int requiredId = -1;
    /**
     * Passed to drawComparison. It holds the faced cell's item value, or -1 for kind-9
     * requirements whose offsetY is 10 or less.
     */
    private byte targetType;
    private Cell rewardItem;
    /**
     * 0 for an ordinary reward, 15 when the reward id is -2.
     */
    private byte rewardType;
    /**
     * 0-based quest-item slot, equal to tileIndex - 1.
     */
    public int slot;

    public ActionController(GameState game) {
        this.game = game;
    }

    public void update() {
        if (GameData.dirty) {
            // A positive tileKind sends the item value to performAction: 1 or 2 opens the item
            // popup, and any other value only resets.
            if (this.tileKind > 0) {
                this.performAction(this.tileValue);
            } else if (this.tileGroup <= 4 && this.tileGroup > 0 && this.tileKind < 0 && this.tileIndex > 0 && this.tileValue == 0) {
                this.performAction(-1);
            } else {
                // Nothing to act on, so the request is dropped instead of being retried every
                // tick.
                GameData.dirty = false;
            }
        } else {
            this.updateAttack();

            // Only monsters on visible cells get a turn; -1 marks a cell with no map index.
            for (int row = 0; row < MapView.visibleIndices.length; ++row) {
                for (int col = 0; col < MapView.visibleIndices[row].length; ++col) {
                    if (MapView.visibleIndices[row][col] != -1) {
                        byte item = MapView.getItemAt(MapView.visibleIndices[row][col]);
                        // negative item values refer to monsters by index
                        if (item < 0 && GameState.monsters.units[-item - 1].alive) {
                            // For example, item -3 selects units[2]; dead units are skipped.
                            GameState.monsters.units[-item - 1].takeTurn(GameState.player);
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs on ticks with no queued tile action. It latches a new direction, drives the step
     * countdown and, in combat mode (PlayerStats.useAltSlots), resolves one exchange of blows each
     * time the timer reaches 1.
     */
    public void updateAttack() {
        // A new direction is accepted only between steps: at 0 (idle) or at 8 (the value a step
        // starts from). GameData.score holds the direction stored by setPendingAction.
        if ((this.attackTimer == 8 | this.attackTimer == 0) && GameData.score != 0) {
            this.action = GameData.score;
            this.setDirection(this.action);
            
            // The first press in a new direction only turns the player. A second press toward a
            // cell with positive tileKind and no item starts an 8-tick step.
            if(this.tileKind > 0 && this.tileValue == 0 && (this.action == GameState.player.selectedSlot))
            {
            	this.attackQueued = true;
            	this.attackTimer = 8;
            }
            else
            {
            	this.attackQueued = false;
            }
            // Remembered so the next press can tell whether the direction was repeated.
            GameState.player.selectedSlot = this.action;
        }

        // While hitFlash is positive the player is stunned: the flash counts down and neither
        // timer advances.
        if (this.isBusy()) {
            GameState.player.hitFlash -= 1;
        } else {
            if (this.attackQueued) {
                GameState.player.move(this.attackTimer);
                --this.attackTimer;
            }

            if (PlayerStats.useAltSlots) {
                // At timer value 1 the player and the monster named by tileValue trade blows. The
                // player attacks, calls restore with the monster's finalDamage and takeDamage with
                // its poisonDamage.
                if (this.attackTimer == 1) {
                    if (GameState.monsters.units[-this.tileValue - 1].alive) {
                        GameState.player.attack(GameState.monsters.units[-this.tileValue - 1].speed, GameState.monsters.units[-this.tileValue - 1].dodgeRange);
                        GameState.monsters.units[-this.tileValue - 1].takeHit(GameState.player.lastDamage, true);
                        GameState.player.restore(GameState.monsters.units[-this.tileValue - 1].finalDamage);
                        GameState.player.takeDamage(GameState.monsters.units[-this.tileValue - 1].poisonDamage, false, GameState.monsters.units[-this.tileValue - 1].speed);
                    }
                    if (!GameState.monsters.units[-this.tileValue - 1].alive) 
                    {
                    	PlayerStats.useAltSlots = false;
                    }
                    else
                    {
                        // Refill for the next blow; for example, threshold 40 with attack speed 4
                        // gives 10 ticks.
                        this.attackTimer = GameData.threshold / GameState.player.getAttackSpeed();
                        GameData.logMessage((new StringBuffer()).append("Attack Speed: ").append(GameState.player.getAttackSpeed()).append(" Attack every ").append(this.attackTimer).append(" ticks").toString());
                    }
                }
                // In combat mode the timer drops every tick, on top of any step decrement above.
                --this.attackTimer;
            }
        }

        // Timer 0 ends the step or combat round and returns the player to idle.
        if (this.attackTimer == 0) {
            GameState.player.idle();
            this.action = 0;
            this.attackQueued = false;
        }

        // Death clears combat, popups and the faced cell in one go.
        if (!GameState.player.alive) {
            this.resetAll();
        }
    }

    /**
     * Converts direction 1 to 4 into offsets and reloads the tile fields from the faced cell.
     * Cells are indexed x * mapHeight + y. Any other direction leaves the offsets at 0, so the
     * player's own cell is read.
     */
    private void setDirection(int direction) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.targetDx = 0;
        this.targetDy = 0;
        switch (direction) {
            case 1:
                this.offsetX = 0;
                this.offsetY = -1;
                // The parity of GameData.maxLives picks one of two target offsets for each
                // direction.
                if (GameData.maxLives % 2 == 0) {
                    this.targetDx = -1;
                    this.targetDy = 0;
                } else {
                    this.targetDx = -1;
                    this.targetDy = 1;
                }
                break;
            case 2:
                this.offsetX = 0;
                this.offsetY = 1;
                if (GameData.maxLives % 2 == 0) {
                    this.targetDx = 1;
                    this.targetDy = -1;
                } else {
                    this.targetDx = 1;
                    this.targetDy = 0;
                }
                break;
            case 3:
                this.offsetX = -1;
                this.offsetY = 0;
                if (GameData.maxLives % 2 == 0) {
                    this.targetDx = -1;
                    this.targetDy = -1;
                } else {
                    this.targetDx = -1;
                    this.targetDy = 0;
                }
                break;
            case 4:
                this.offsetX = 1;
                this.offsetY = 0;
                if (GameData.maxLives % 2 == 0) {
                    this.targetDx = 1;
                    this.targetDy = 0;
                } else {
                    this.targetDx = 1;
                    this.targetDy = 1;
                }
        }

        // Facing off the map edge clears all state; for example, itemMarkX 0 with direction 3
        // gives x = -1. If the player's own cell carries a zone, that cell then works as a level
        // exit.
        if (GameData.itemMarkX + this.offsetX < 0 || GameData.itemMarkX + this.offsetX >= GameData.mapWidth || GameData.itemMarkY + this.offsetY < 0 || GameData.itemMarkY + this.offsetY >= GameData.mapHeight) {
            this.resetAll();
            if (MapView.getZoneAt(GameData.itemMarkX * GameData.mapHeight + GameData.itemMarkY) > 0) {
                this.performAction(-2);
            }

        } else {
            this.tileKind = MapView.getTileAt((GameData.itemMarkX + this.offsetX) * GameData.mapHeight + GameData.itemMarkY + this.offsetY);
            this.tileGroup = MapView.getLayerAt((GameData.itemMarkX + this.offsetX) * GameData.mapHeight + GameData.itemMarkY + this.offsetY);
            this.tileValue = MapView.getItemAt((GameData.itemMarkX + this.offsetX) * GameData.mapHeight + GameData.itemMarkY + this.offsetY);
            this.tileIndex = MapView.getZoneAt((GameData.itemMarkX + this.offsetX) * GameData.mapHeight + GameData.itemMarkY + this.offsetY);
            this.tileExtra = MapView.getMarkerAt((GameData.itemMarkX + this.offsetX) * GameData.mapHeight + GameData.itemMarkY + this.offsetY);
        }
    }

    private boolean isBusy() {
        return GameState.player.hitFlash > 0;
    }

    /**
     * Handles the select key. It first refreshes the faced cell. Then it takes the found item,
     * confirms an open exchange, or, when idle, starts combat or queues a tile action for update.
     */
    public void onSelect() {
        if (!GameData.loading) {
            this.setDirection(GameState.player.selectedSlot);
            if (GameData.foundItemOpen) {
                // The item is taken unless it needs a free inventory slot and none is left; gold
                // (canUse false) is always taken.
                if (!GameState.icons.isFull() || !canUse) {
                    this.consumeItem();
                }
            } 
            else if (GameData.exchangeOpen) {
                if (hasRequiredItem()) {
                    this.confirmExchange();
                }
            } 
            else if (this.attackTimer == 0 && !this.isBusy()) {
                // A negative item value means a monster. Combat mode starts, and the first blow
                // lands when the timer counts down to 1.
                if (this.tileValue < 0) {
                    PlayerStats.useAltSlots = true;
                    this.attackTimer = GameData.threshold / GameState.player.getAttackSpeed();
                    GameData.logMessage((new StringBuffer()).append("Attack Speed: ").append(GameState.player.getAttackSpeed()).append(" Attack every ").append(this.attackTimer).append(" ticks").toString());
                } else {
                    // Queues a tile action, which update handles on its next tick.
                    GameData.dirty = true;
                    GameData.logMessage((new StringBuffer()).append("action=").append(this.tileExtra).toString());
                }

                // A positive marker starts its quest on the current stage. Other quests are
                // auto-started only if that did not open an exchange.
                if (this.tileExtra > 0) {
                    GameState.dialog.startQuestAt(GameData.stage, this.tileExtra);
                    if (!GameData.exchangeOpen) {
                        GameState.dialog.autoStartQuests();
                    }
                }
            }

        }
    }

    /**
     * Dispatches on a kind code. -2 exits through the zone of the player's own cell and -1 through
     * the faced cell's zone. 1 and 2 open the found-item popup, and any other value only resets
     * popups.
     */
    public void performAction(int kind) {
        switch (kind) {
            case -2:
                GameData.logMessage("1");
                this.questStarted = false;
                GameData.loading = true;
                // exitPoints holds five entries per zone, and entries 3 and 4 are the target stage
                // and level. For example, zone 2 reads indices 8 and 9.
                GameData.stage = GameData.exitPoints[(MapView.getZoneAt(GameData.itemMarkX * GameData.mapHeight + GameData.itemMarkY) - 1) * 5 + 3];
                GameData.currentLevel = GameData.exitPoints[(MapView.getZoneAt(GameData.itemMarkX * GameData.mapHeight + GameData.itemMarkY) - 1) * 5 + 4];
                GameState.player.setStage(GameData.stage);
                GameData.logMessage((new StringBuffer()).append("level id==").append(GameData.stage).append("  startPoint==").append(GameData.currentLevel).toString());
                // Stops any step or combat countdown across the level change.
                this.attackTimer = 0;
                return;
            case -1:
                GameData.loading = true;
                GameData.stage = GameData.exitPoints[(this.tileIndex - 1) * 5 + 3];
                GameData.currentLevel = GameData.exitPoints[(this.tileIndex - 1) * 5 + 4];
                GameState.player.setStage(GameData.stage);
                this.questStarted = true;
                this.reset();
                return;
            case 1:
                // Flags the faced cell 2 in tileFlags and sets the cached item value to 2, the
                // value case 2 handles.
                this.markTile(GameData.itemMarkX + this.offsetX, GameData.itemMarkY + this.offsetY);
                this.tileValue = 2;
                GameData.foundItemOpen = true;
                this.selectItem();
                // Clearing dirty stops update from running this action again on the next tick.
                this.clearAction();
                return;
            case 2:
                this.selectItem();
                GameData.foundItemOpen = true;
                this.clearAction();
                return;
            default:
                this.reset();
        }
    }

    private void markTile(int x, int y) {
        GameData.tileFlags[x][y] = 2;
    }

    public void drawCurrentItem(Graphics graphics) {
        GameState.icons.drawItemCard(graphics, this.currentItem, 7, 7, true, 0);
    }

    /**
     * Loads the quest item for the faced cell's slot, so tileIndex 1 gives slot 0. A kind-9 item
     * whose arg the player already holds as a kind item is replaced first, and the new item is
     * read back from the same slot.
     */
    private void selectItem() {
        GameData.logMessage("in");
        this.slot = this.tileIndex - 1;
        this.currentItem = GameState.icons.getQuestItem(this.slot);
        if (this.currentItem.kind == 9 && GameState.icons.hasKindItem(this.currentItem.arg)) {
            GameState.icons.replaceQuestItem(this.slot);
            this.currentItem = GameState.icons.getQuestItem(this.slot);
        }

        GameData.logMessage((new StringBuffer()).append("wholetype==").append(this.currentItem.kind).toString());
        if (this.currentItem.kind == 4) {
            canUse = false;
        } else {
            canUse = true;
        }

    }

    /**
     * Decodes requiredId. -1 means nothing is loaded and fails. Other negatives are a gold price:
     * -50 needs at least 50 gold. Values of 1000 and up name a shop item: 1003 looks up 3. Values
     * 0 to 999 need a kind item one higher: 5 checks kind 6.
     */
    public static boolean hasRequiredItem() {
        if (requiredId == -1) {
            return false;
        } else if (requiredId < 0) {
            return GameData.gold >= requiredId * -1;
        } else if (requiredId >= 1000) {
            return GameState.icons.findShopSlot((byte) (requiredId - 1000)) != -1;
        } else {
            return GameState.icons.hasKindItem(requiredId + 1);
        }
    }

    /**
     * Draws the exchange panel. The required item, target and reward are resolved on the first
     * draw after reset and reused until reset clears requiredItem.
     */
    public void drawRequirement(Graphics graphics) {
        if (this.requiredItem == null) {
            requiredId = GameState.dialog.getRequiredItem(GameData.turnCount);
            this.requiredItem = GameState.icons.getItemById(requiredId);
            GameData.logMessage((new StringBuffer()).append("Required item: ").append(this.requiredItem.label).append(" Icon:").append(this.requiredItem.offsetY).toString());
            if (this.requiredItem.kind != 9 || this.requiredItem.offsetY > 10) {
                this.targetType = this.tileValue;
            } else {
                this.targetType = -1;
            }

            GameData.logMessage((new StringBuffer()).append("Quest object/NPC: ").append(this.targetType).toString());
            // Reward id -1 reuses the required item. -2 reuses it with rewardType 15. Any other id
            // is looked up, and an existing reward is kept.
            if (this.rewardItem == null) {
                int rewardId = GameState.dialog.getRewardItem(GameData.turnCount);
                GameData.logMessage((new StringBuffer()).append("Reward ID: ").append(rewardId).toString());
                if (rewardId == -1) {
                    this.rewardItem = this.requiredItem;
                    this.rewardType = 0;
                } else if (rewardId == -2) {
                    this.rewardItem = this.requiredItem;
                    this.rewardType = 15;
                    GameData.logMessage((new StringBuffer()).append("Reward object: ").append(this.rewardType).toString());
                } else {
                    this.rewardItem = GameState.icons.getItemById(rewardId);
                    this.rewardType = 0;
                    GameData.logMessage((new StringBuffer()).append("Reward item: ").append(this.rewardItem.label).toString());
                }
            }
        }

        GameState.icons.drawComparison(graphics, this.requiredItem, this.targetType, this.rewardItem, this.rewardType, 7, 7);
    }

    /**
     * Kind 4 adds its price to gold; any other item goes into the inventory only if addItem
     * accepts it. On success the quest slot is emptied, the cell flag cleared, and a seenTiles
     * value of -1 reset to 0. The popup closes either way, so a rejected item stays in its slot.
     */
    public void consumeItem() {
        if (this.currentItem.kind == 4) {
            GameData.gold += this.currentItem.price;
            GameState.icons.questItems[this.slot] = null;
            GameData.tileFlags[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] = 0;
            if (GameData.seenTiles[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] == -1) {
                GameData.seenTiles[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] = 0;
            }
        } else if (GameState.icons.addItem(this.currentItem)) {
            GameState.icons.questItems[this.slot] = null;
            GameData.tileFlags[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] = 0;
            if (GameData.seenTiles[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] == -1) {
                GameData.seenTiles[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] = 0;
            }
        }

        GameData.logMessage((new StringBuffer()).append("aaa==").append(this.slot).toString());
        this.reset();
    }

    /**
     * Drops the found item without taking it. It empties the slot and clears the cell flag and
     * seenTiles unconditionally.
     */
    public void discardItem() {
        GameState.icons.questItems[this.slot] = null;
        GameData.tileFlags[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] = 0;
        GameData.seenTiles[GameData.itemMarkX + this.offsetX][GameData.itemMarkY + this.offsetY] = 0;
        this.reset();
    }

    /**
     * Applies the outcome of the quest numbered by GameData.turnCount and refreshes markers before
     * closing the panel.
     */
    public void confirmExchange() {
        GameState.dialog.applyQuestResult(GameData.turnCount, false);
        GameData.logMessage((new StringBuffer()).append("Quest id ").append(GameData.turnCount).append(" exchange confirmed").toString());
        GameState.dialog.updateMarkers();
        this.reset();
    }

    public void clearAction() {
        GameData.dirty = false;
    }

    /**
     * Closes the found-item and exchange popups and drops the cached requirement so
     * drawRequirement reloads it. It also cancels any queued tile action; step and combat timers
     * are untouched.
     */
    public void reset() {
        this.currentItem = null;
        GameData.foundItemOpen = false;
        this.requiredItem = null;
        requiredId = -1;
        this.rewardItem = null;
        this.rewardType = 0;
        GameData.exchangeOpen = false;
        GameData.dirty = false;
    }

    /**
     * Full stop: on top of reset, it ends steps and combat and forgets the faced cell.
     */
    public void resetAll() {
        this.attackTimer = 0;
        this.attackQueued = false;
        PlayerStats.useAltSlots = false;
        this.clearAction();
        this.reset();
        this.tileKind = 0;
        this.tileGroup = 0;
        this.tileValue = 0;
        this.tileIndex = 0;
        this.tileExtra = 0;

    }

    /**
     * Maps pad codes to actions while the player lives. 2, 4, 32 and 64 queue directions 1, 3, 4
     * and 2, and 256 selects. 2222, 8192 and 16384 act on an open popup, or otherwise open stats,
     * return to the title menu or open the bag. Returns true only when the key was used.
     */
    public boolean handleKey(int key, int pad) {
        if (GameState.player.alive) {
            switch (pad) {
                case 2:
                    this.setPendingAction(1);
                    break;
                case 4:
                    this.setPendingAction(3);
                    break;
                case 32:
                    this.setPendingAction(4);
                    break;
                case 64:
                    this.setPendingAction(2);
                    break;
                case 256:
                    this.onSelect();
                    return true;
                case 2222:
                    if (GameData.foundItemOpen) {
                        this.discardItem();
                        return true;
                    }

                    // With no popup, 2222 opens stats. With an exchange open it falls through and
                    // returns false.
                    if (!GameData.exchangeOpen) {
                        GameData.statsOpen = true;
                        return true;
                    }
                    break;
                case 8192:
                    if (GameData.foundItemOpen) {
                        // Refuses the key when the item would need a slot and the inventory is
                        // full.
                        if (GameState.icons.isFull() && canUse) {
                            return false;
                        }

                        this.consumeItem();
                        return true;
                    }

                    if (GameData.exchangeOpen) {
                        if (hasRequiredItem()) {
                            this.confirmExchange();
                            return true;
                        }
                        return false;
                    } 
                    else 
                    {
                        // With no popup open, this key leaves the map for the title menu: the
                        // scene is released, screen 0 is selected and a map repaint is requested.
                        this.game.scene.release();
                        TitleMenu.screen = 0;
                        TitleMenu.menuActive = true;
                        this.game.mapView.needsRepaint = true;
                        GameState.effects.clearFlash();
                        this.reset();
                        return true;
                    }
                case 16384:
                    if (GameData.foundItemOpen) {
                        this.reset();
                        return true;
                    }

                    if (GameData.exchangeOpen) {
                        this.reset();
                        return true;
                    }

                    GameData.bagOpen = true;
                    return true;
            }
        } else {
            // A dead player cannot keep a combat or step timer running.
            PlayerStats.useAltSlots = false;
            this.attackTimer = 0;
        }

        // Pad 0 clears the pending direction, so updateAttack latches no further step.
        if (pad == 0) {
            GameData.score = 0;
        }

        return false;
    }

    /**
     * Stores a direction for updateAttack unless the player is stunned; in that case the key is
     * lost. A direction key also cancels combat mode and always closes popups.
     */
    public void setPendingAction(int direction) {
        if (!this.isBusy()) {
            GameData.score = direction;
            if (PlayerStats.useAltSlots) {
                PlayerStats.useAltSlots = false;
                this.attackTimer = 0;
            }
        }

        this.reset();
    }

    /**
     * Forgets the faced cell and the current action without touching timers or popups.
     */
    public void clearTile() {
        this.tileKind = 0;
        this.tileGroup = 0;
        this.tileValue = 0;
        this.tileIndex = 0;
        this.tileExtra = 0;
        this.action = 0;
    }
}
