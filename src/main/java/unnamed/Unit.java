/*
 * A map monster built from a 16-byte stat record scaled by its level. It wanders, chases the
 * marked cell (GameData.itemMarkX/Y), attacks the player and takes damage. takeTurn runs once per
 * tick: when actionTimer reaches zero it picks a new state, then advances the move, attack or wait
 * state. A move shifts pixel offsets each tick and hands the unit to the next cell halfway through
 * by moving its tileFlags entry. Damage and heal numbers float up over ten draws, and death leaves
 * a drop and grants the player experience.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Unit {
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean alive = true;
    private int startX;
    private int startY;
    public byte gridX;
    public byte gridY;
    /**
     * Ticks left in the current state; takeTurn picks a new state when it is 0.
     */
    private int actionTimer;
    private int facing;
    private byte spriteId;
    public byte typeId;
    public byte speed;
    public int maxHealth;
    public byte defense;
    public byte evadeChance;
    public byte blockChance;
    public byte baseMoveRange;
    public byte attackCooldown;
    public byte attackRange;
    public byte sightRange;
    public byte dodgeRange;
    public byte poisonChance;
    public byte counterDamage;
    public byte aggroRange;
    public int rangeBonus;
    public byte flags;
    private int health;
    /**
     * Stun ticks. A stunning hit sets it to 50, and takeTurn only counts it down while it is
     * positive.
     */
    private byte hitDelay = 0;
    public byte level;
    public int stepX;
    public int stepY;
    public int targetHealth;
    public int targetDefense;
    public int chargeTurns = 0;
    private final int stateMove = 1;
    private final int stateAttack = 2;
    private final int stateWait = 3;
    public int state = stateWait;
    public byte movesLeft = baseMoveRange;
    public boolean hasMoved = false;
    public int targetDistance;
    public boolean showDamage = false;
    public int damageX;
    public int damageY;
    public int damageAmount;
    public int damageTimer = 10;
    public boolean showHeal = false;
    public int healX;
    public int healY;
    public int healAmount;
    public int healTimer = 10;
    public int finalDamage;
    public int poisonDamage;
    public int damageDealt;

    /**
     * Levels 2 and 3 scale stats by 120% and 150%; any other level keeps 100%. Bytes read with
     * +256 are unsigned. For example, raw health 40 at level 2 gives 40 * 120 / 20 = 240, and
     * data[7] = -56 reads as 200, giving attackCooldown 20.
     */
    public Unit(byte[] data, byte ix, byte iy, byte sprite_id, byte lv) {
        level = lv;
        int bonus = 100;
        if (level == 2) {
            bonus = 120;
        }
        if (level == 3) {
            bonus = 150;
        }
        gridX = ix;
        gridY = iy;
        startX = ix;
        startY = iy;
        spriteId = sprite_id;
        typeId = data[0];
        speed = data[1];
        maxHealth = (data[2] < 0 ? data[2] + 256 : data[2]) * bonus / 20;
        defense = (byte)(data[3] * bonus / 100);
        evadeChance = (byte)(data[4] * bonus / 100);
        blockChance = (byte)(data[5] * bonus / 100);
        baseMoveRange = (byte)(data[6] - 8);
        attackCooldown = (byte)((data[7] < 0 ? data[7] + 256 : data[7]) / 10);
        attackRange = data[8];
        sightRange = data[9];
        dodgeRange = data[10];
        poisonChance = data[11];
        counterDamage = data[12];
        aggroRange = data[13];
        rangeBonus = (data[14] < 0 ? data[14] + 256 : data[14]);
        rangeBonus = rangeBonus * bonus / 100;
        flags = data[15];
        damageDealt = 0;
        hitDelay = 0;
        health = maxHealth;
        if (health < 0) {
            health += 256;
        }
    }

    public void setCharge(int value) {
        chargeTurns = value;
    }

    /**
     * Integer percent; a maxHealth of 0 (raw health 0) throws ArithmeticException.
     */
    public int healthPercent() {
        return health * 100 / maxHealth;
    }

    /**
     * For example, sightRange 5 and speed 4 give 25; a speed of 0 throws.
     */
    public int attackRange() {
        return sightRange * 20 / speed;
    }

    public int defenseRange() {
        return dodgeRange * 20 / speed;
    }

    /**
     * Heals despite its name. It adds amount, clamps at maxHealth and shows only the gain: health
     * 90 of 100 healed by 25 shows 10 and ends at 100. A negative amount lowers health, with no
     * popup and no death check.
     */
    public void damage(int amount) {
        if (health + amount > maxHealth) {
            triggerHeal(maxHealth - health);
        } else {
            triggerHeal(amount);
        }
        health += amount;
        if (health > maxHealth) {
            health = maxHealth;
        }
    }

    public void takeTurn(PlayerStats player) {
        if (hitDelay > 0) {
            hitDelay--;
        } else {
            if (actionTimer == 0) {
                // The target counts as near when it lies within aggroRange on both axes, a square
                // area. Otherwise the unit waits 10 ticks or tries a random step of 8 ticks, each
                // with even odds.
                if (Math.abs(GameData.itemMarkX - gridX) <= aggroRange && Math.abs(GameData.itemMarkY - gridY) <= aggroRange) {
                    chooseMove();
                } else if (GameData.nextRandom(10) < 5) {
                    state = stateWait;
                    actionTimer = 10;
                } else {
                    prepareMove(randomDirection());
                    state = stateMove;
                    actionTimer = 8;
                }
            }
            switch (state) {
                case stateMove:
                    // While movesLeft is positive, ticks alternate between spending a move point
                    // (no motion, timer unchanged) and one push. Each remaining move point
                    // therefore adds an idle tick to the step.
                    if (!hasMoved && movesLeft > 0) {
                        movesLeft--;
                        hasMoved = true;
                    } else {
                        executeMove(actionTimer);
                        actionTimer--;
                        hasMoved = false;
                    }
                    break;
                case stateAttack:
                    // Damage lands on the last tick of the wind-up. The unit then heals by a share
                    // of what the player took, and reflected damage hits back without block or
                    // stun.
                    if (actionTimer == 1) {
                        rollAttack(player.hasPassive, player.skillLevels[8], PlayerStats.level, player.getAgility());
                        player.takeDamage(damageDealt, true, speed);
                        applyBurn(player.incomingDamage);
                        if (player.reflectedDamage > 0) {
                            player.showItemPopup(8, -1);
                            takeHit(player.reflectedDamage, false);
                        }
                    }
                    actionTimer--;
                    break;
                case stateWait:
                    actionTimer--;
                    break;
                default:
                    break;
            }
        }
    }

    // Picks the direction that brings the unit closest to the marked target
    private void chooseMove() {
        int bestDir = 0;
        targetDistance = -1;
        // Directions 1 to 4 are up, down, left and right, per dx and dy. Distance is Manhattan
        // distance from the neighbouring cell to the mark, and a tie replaces the best direction
        // on a coin flip.
        for (int dir = 1; dir < 5; dir++) {
            if (canMoveTo(dir)) {
                int distance = Math.abs(GameData.itemMarkX - gridX - dx(dir)) + Math.abs(GameData.itemMarkY - gridY - dy(dir));
                if (targetDistance == -1) {
                    targetDistance = distance;
                    bestDir = dir;
                } else if (distance == targetDistance) {
                    if (GameData.randomInRange(1, 2) == 1) {
                        bestDir = dir;
                    }
                } else if (distance < targetDistance) {
                    targetDistance = distance;
                    bestDir = dir;
                }
            }
        }
        // Distance 0 means an open neighbour is the mark itself, so the unit attacks, with a
        // wind-up of threshold / attackCooldown (a cooldown of 0 throws). -1 means no neighbour
        // was open.
        if (targetDistance == 0) {
            state = stateAttack;
            actionTimer = GameData.threshold / attackCooldown;
        } else if (targetDistance == -1) {
            state = stateWait;
            actionTimer = 8;
        } else {
            state = stateMove;
            prepareMove(bestDir);
            actionTimer = 8;
            movesLeft = baseMoveRange;
        }
    }

    private int randomDirection() {
        for (int tries = 0; tries < 10; tries++) {
            int dir = GameData.nextRandom(4) + 1;
            if (canMoveTo(dir)) {
                return dir;
            }
        }
        // After ten blocked tries it returns 0. That gives a zero step and a facing that
        // executeMove ignores.
        return 0;
    }

    public boolean canMoveTo(int dir) {
        // Cells are indexed x * mapHeight + y; a cell is open when its tile is positive and holds
        // no item.
        int tile = MapView.getTileAt((gridX + dx(dir)) * GameData.mapHeight + gridY + dy(dir));
        if (tile > 0 && MapView.getItemAt((gridX + dx(dir)) * GameData.mapHeight + gridY + dy(dir)) == 0) {
            return true;
        }
        return false;
    }

    public int dx(int dir) {
        if (dir == 3) {
            return -1;
        }
        return dir == 4 ? 1 : 0;
    }

    public int dy(int dir) {
        if (dir == 1) {
            return -1;
        }
        return dir == 2 ? 1 : 0;
    }

    public void prepareMove(int dir) {
        targetDefense = MapView.getItemAt((gridX + dx(dir)) * GameData.mapHeight + gridY + dy(dir));
        targetHealth = MapView.getTileAt((gridX + dx(dir)) * GameData.mapHeight + gridY + dy(dir));
        stepX = dx(dir);
        stepY = dy(dir);
        facing = dir;
    }

    /**
     * Each push moves 2 pixels across and 1 up or down, matching the staggered rows.
     */
    public void executeMove(int knight) {
        switch (facing) {
            case 1:
                push(2, -1);
                return;
            case 2:
                push(-2, 1);
                return;
            case 3:
                push(-2, -1);
                return;
            case 4:
                push(2, 1);
                return;
            default:
                return;
        }
    }

    // Halfway through the step the unit switches to the target cell
    private void push(int x, int y) {
        offsetX += x;
        offsetY += y;
        // The timer starts at 8, so at 5 four pushes have run: moving up, the offset is (8, -4).
        // Negating it to (-8, 4) lets the last four pushes bring it to 0 on the new cell. If the
        // cell is blocked or is the mark, the step is cancelled and the timer set to 1, so the
        // state ends on the next decrement.
        if (actionTimer == 5) {
            if (canMoveTo(facing) && (gridX + stepX != GameData.itemMarkX || gridY + stepY != GameData.itemMarkY)) {
                GameData.tileFlags[gridX + stepX][gridY + stepY] = GameData.tileFlags[gridX][gridY];
                GameData.tileFlags[gridX][gridY] = 0;
                gridX += stepX;
                gridY += stepY;
                offsetX = -offsetX;
                offsetY = -offsetY;
            } else {
                actionTimer = 1;
                movesLeft = 0;
                offsetX = 0;
                offsetY = 0;
                state = stateWait;
            }
        }
    }

    public void draw(Graphics g, int dst_x, int dst_y, GameState level, boolean statusFlag, boolean healFlag) {
        // offsetX and offsetY slide the sprite between cells during a move.
        GameState.monsters.drawAt(g, spriteId, offsetX + dst_x + 13, offsetY + dst_y + 27);
        if (statusFlag && hitDelay > 0) {
            // The stun icon cycles through frames 0 to 2, changing every 3 ticks of hitDelay.
            GameState.drawStunned(g, dst_x + 5, dst_y - 5, (byte)((hitDelay / 3) % 3));
        }
        if (showDamage && statusFlag) {
            drawDamage(g, dst_x - 2, dst_y - 2, level);
        }
        if (showHeal && healFlag) {
            drawHeal(g, dst_x - 12, dst_y - 2, level);
        }
    }

    private void drawDamage(Graphics g, int dst_x, int dst_y, GameState level) {
        // Position is captured only on a fresh popup (timer 10), and the number rises from +10 to
        // +1 as the timer counts down.
        if (damageTimer == 10) {
            damageX = dst_x;
            damageY = dst_y;
        }
        GameState.drawNumber(g, damageAmount, damageX + 15, damageY + damageTimer, 1, 4, true);
        damageTimer--;
        if (damageTimer == 0) {
            showDamage = false;
        }
    }

    private void showDamageNumber(int amount) {
        // A hit during a running popup adds to the shown total and extends a timer below 5 by 5
        // ticks (3 becomes 8), keeping the captured position.
        if (showDamage) {
            damageAmount += amount;
            if (damageTimer < 5) {
                damageTimer += 5;
            }
        } else {
            damageTimer = 10;
            showDamage = true;
            damageAmount = amount;
        }
    }

    private void drawHeal(Graphics g, int dst_x, int dst_y, GameState level) {
        if (healTimer == 10) {
            healX = dst_x;
            healY = dst_y;
        }
        GameState.drawNumber(g, healAmount, healX + 15, healY + healTimer, 1, 5, true);
        healTimer--;
        if (healTimer == 0) {
            showHeal = false;
        }
    }

    private void triggerHeal(int amount) {
        if (amount > 0) {
            healTimer = 10;
            showHeal = true;
            healAmount = amount;
        }
    }

    /**
     * val_range is the same in both branches; with flag set, chance is lowered by item_level. For
     * example, with item_value 3, speed 4, item_number 10, sightRange 5, attackCooldown 20 and no
     * flag: val_range = 40 + 20 + 15 = 75 and chance = 5 + 19 + 4 + 15 = 43, and the attack hits
     * when the roll is at most 43. A hit deals defense plus a roll bounded by evadeChance -
     * defense, plus an extra defense roll when a roll of speed * 25 falls below sightRange.
     */
    public void rollAttack(boolean flag, int item_level, int item_value, int item_number) {
        int val_range = 0;
        int chance = 0;
        int player_power = item_value * 5;
        int enemy_speed = speed * 5;
        if (flag) {
            val_range = player_power + enemy_speed * 2 + item_number * 2;
            chance = sightRange + (player_power - item_level) + ((attackCooldown + 4) * speed / 5) + speed;
        } else {
            val_range = enemy_speed * 2 + item_number * 2 + player_power;
            chance = sightRange + ((attackCooldown + 4) * speed / 5) + speed + player_power;
        }
        int actual = GameData.nextRandom(val_range);
        damageDealt = 0;
        if (actual <= chance) {
            damageDealt = GameData.nextRandom(evadeChance - defense) + defense;
            if (GameData.nextRandom(enemy_speed * 5) < sightRange) {
                damageDealt += GameData.nextRandom(defense);
            }
        }
    }

    public void takeHit(int incomingDamage, boolean item_effect) {
        int enemy_speed = speed * 5;
        int reduction = 0;
        finalDamage = incomingDamage;
        // Only hits with item_effect can be blocked. The block rolls once from blockChance and
        // adds a second roll when a speed * 25 roll falls below dodgeRange, and it never exceeds
        // the incoming damage.
        if (item_effect) {
            reduction = GameData.nextRandom(blockChance);
            if (dodgeRange > 0 && GameData.nextRandom(enemy_speed * 5) < dodgeRange) {
                reduction += GameData.nextRandom(blockChance);
            }
            if (reduction > incomingDamage) {
                reduction = incomingDamage;
            }
        }
        finalDamage -= reduction;
        if (poisonChance > 0) {
            if (reduction > blockChance) {
                reduction = blockChance;
            }
            // The poison roll scales the block, capped at blockChance, by poisonChance * 5
            // percent.
            poisonDamage = GameData.nextRandom((reduction * poisonChance * 5) / 100);
        }
        if (finalDamage < 0) {
            finalDamage = 0;
        }
        health -= finalDamage;
        if (finalDamage > 0 && GameData.rollPercent(GameState.player.getStunChance()) && item_effect) {
            hitDelay = 50;
        }
        // Hits with item_effect show even a 0; other hits show only real damage.
        if (item_effect || finalDamage > 0) {
            showDamageNumber(finalDamage);
        }
        if (health <= 0) {
            alive = false;
            placeOnGrid(gridX, gridY);
        }
    }

    public void applyBurn(int damage) {
        // For example, 20 damage with counterDamage 4 gives burn = 4, healed via randomInRange(1,
        // 4).
        int burn = damage * counterDamage * 5 / 100;
        if (counterDamage > 0) {
            damage(GameData.randomInRange(burn / 3, burn));
        }
    }

    public void placeOnGrid(int ix, int iy) {
        // A negative tileExtras only clears the cell's flag. Otherwise a unit with charge stores
        // it as a flag-1 drop and marks an unseen cell as -1, and a unit without charge asks icons
        // for a spawn.
        if (GameData.tileExtras[ix][iy] >= 0) {
            if (chargeTurns > 0) {
                GameData.tileFlags[ix][iy] = 1;
                GameData.tileExtras[ix][iy] = (byte)chargeTurns;
                if (GameData.seenTiles[ix][iy] == 0) {
                    GameData.seenTiles[ix][iy] = -1;
                }
            } else {
                GameState.icons.trySpawn(this, ix, iy);
            }
        } else {
            GameData.tileFlags[ix][iy] = 0;
        }
        // For example, speed 4, rangeBonus 60 and player level 3 give 80 experience; a player
        // level of 0 throws.
        int exp = speed * rangeBonus / PlayerStats.level;
        GameState.player.gainExp(exp);
    }
}
