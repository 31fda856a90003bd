/*
 * Saves and restores game progress as one record in the RMS record store named GameRecord.
 * serialize writes gold, experience, level, health, nine skill levels, stage, the inventory slot
 * arrays, flags, quest data and three bonuses in a fixed order. deserialize reads them back into
 * the same static fields in exactly that order, so a field added to one must go at the same
 * position in the other. save, hasSave and load each open the store, treat record 1 as the save
 * and close it again, falling back to closeStore when an exception is thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public class SaveManager {
   /**
    * Held only for the length of one call. Each public method nulls it after closing, so
    * closeStore can tell whether anything is still open.
    */
   private RecordStore store;

   private byte[] serialize() throws IOException {
	   ByteArrayOutputStream out = new ByteArrayOutputStream();
	   DataOutputStream dataOut = new DataOutputStream(out);
	   dataOut.writeInt(GameData.gold);
	   dataOut.writeInt(GameState.player.exp);
	   // Written as a single byte, so the level round-trips only within -128 to 127, because
	   // readByte sign-extends the value on the way back.
	   dataOut.writeByte(PlayerStats.level);
	   dataOut.writeInt(PlayerStats.hp);
	   // Nine skill values, at indexes 0 to 8; deserialize reads the same nine.
	   for(int i=0; i<=8; i++) {
		   dataOut.writeInt(GameState.player.skillLevels[i]);
	   }
	   dataOut.writeInt(GameState.player.stage);
	   
	   for (int i = 0; i < GameState.icons.slotAttributes.length; i++)
	         dataOut.write(GameState.icons.slotAttributes[i]);

	   dataOut.write(GameState.icons.slotLevels);
	   dataOut.write(GameState.icons.slotTypes);
	   dataOut.write(GameState.icons.slotValues);
	   dataOut.write(GameState.icons.slotTiers);
	   dataOut.write(GameState.icons.slotFlags);
	   dataOut.write(GameState.icons.slotSubtypes);

	  
      // Exactly 16 category and price pairs are written interleaved regardless of the array
      // lengths, so both arrays need at least 16 entries.
      for (int i = 0; i < 16; i++) {
      	dataOut.writeInt(GameState.icons.slotCategories[i]);
      	dataOut.writeInt(GameState.icons.slotPrices[i]);
      }

      for (int i = 0; i < GameState.icons.slotItems.length; i++)
    	  dataOut.writeInt(GameState.icons.slotItems[i]);

      for (byte i = 0; i < GameData.flags.length; i++)
    	  dataOut.writeBoolean(GameData.flags[i]);

      dataOut.write(GameData.questData);

	   dataOut.writeInt(GameState.player.bonusHp);
	   dataOut.writeInt(GameState.player.bonusAgility);
	   dataOut.writeInt(GameState.player.bonusStrength);
	   
	   // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
	   // everything written.
	   out.close();
	   dataOut.close();
	   
	   return out.toByteArray();
   }
   
   private void deserialize(byte[] src) throws IOException { 
	   ByteArrayInputStream input = new ByteArrayInputStream(src);
	   DataInputStream dataIn = new DataInputStream(input);
	   
	   GameData.gold = dataIn.readInt();
	   GameState.player.exp = dataIn.readInt();
	   PlayerStats.level = dataIn.readByte();
	   PlayerStats.hp = dataIn.readInt();
	   for(int i=0; i<=8; i++) {
		   GameState.player.skillLevels[i] = dataIn.readInt();
	   }
	   GameState.player.stage = dataIn.readInt();
	   // The loaded stage is copied into GameData as well, so both copies agree after a load.
	   GameData.stage = GameState.player.stage;
	   
	   for (int i = 0; i < GameState.icons.slotAttributes.length; i++)
         dataIn.read(GameState.icons.slotAttributes[i]);

	   dataIn.read(GameState.icons.slotLevels);
	   dataIn.read(GameState.icons.slotTypes);
	   dataIn.read(GameState.icons.slotValues);
	   dataIn.read(GameState.icons.slotTiers);
	   dataIn.read(GameState.icons.slotFlags);
	   dataIn.read(GameState.icons.slotSubtypes);

	
      for (int i = 0; i < 16; i++) {
      	GameState.icons.slotCategories[i] = dataIn.readInt();
      	GameState.icons.slotPrices[i] = dataIn.readInt();
      }

      for (int i = 0; i < GameState.icons.slotItems.length; i++)
    	  GameState.icons.slotItems[i] = dataIn.readInt();

      for (byte i = 0; i < GameData.flags.length; i++)
    	  GameData.flags[i] = dataIn.readBoolean();

      dataIn.read(GameData.questData);

	   GameState.player.bonusHp = dataIn.readInt();
	   GameState.player.bonusAgility = dataIn.readInt();
	   GameState.player.bonusStrength = dataIn.readInt();
	   
	   input.close();
	   dataIn.close();
   }

   public void save() {      
      try {
         // Passing true creates the store if it does not exist yet.
         store = RecordStore.openRecordStore("GameRecord", true);
         
         byte[] temp = serialize();
         
         // A next record ID of 1 means no record was ever added, so the first save adds record 1
         // and later saves overwrite it in place.
         if (store.getNextRecordID() == 1) {
            store.addRecord(temp, 0, temp.length);
         } else {
            store.setRecord(1, temp, 0, temp.length);
         }
                           
         store.closeRecordStore();
         store = null;
      } catch (Exception e) {
         e.printStackTrace();
         closeStore();
      }
   }

   public boolean hasSave() {
	   try {
		   // Because the store is opened with create set, checking for a save also creates an
		   // empty store on first run.
		   store = RecordStore.openRecordStore("GameRecord", true);
         
         if (store.getNextRecordID() == 1) {
        	 store.closeRecordStore();
             store = null;
        	 return false;
         }
                           
         store.closeRecordStore();
         store = null;
      } catch (Exception e) {
         e.printStackTrace();
         closeStore();
         return false;
      }
      
      return true;
   }
   
   public boolean load() {
      try {
         store = RecordStore.openRecordStore("GameRecord", true);
         
         if (store.getNextRecordID() == 1) {
        	 store.closeRecordStore();
             store = null;
        	 return false;
         }

         // Record 1 is the only record that save writes.
         deserialize(store.getRecord(1));
         
         store.closeRecordStore();
         store = null;
      } catch (Exception e) {
         e.printStackTrace();
         closeStore();
         return false;
      }
      
      return true;
   }

   /**
    * Close used by the error paths. A failure here is only printed, and store is cleared either
    * way.
    */
   private void closeStore() {
      try {
         if (store != null)
            store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }
      store = null;
   }

}
