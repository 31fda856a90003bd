package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public class SaveManager {
   private RecordStore store;

   private byte[] serialize() throws IOException {
	   ByteArrayOutputStream out = new ByteArrayOutputStream();
	   DataOutputStream dataOut = new DataOutputStream(out);
	   dataOut.writeInt(GameData.playerMaxHp);
	   dataOut.writeInt(GameView.player.exp);
	   dataOut.writeByte(PlayerStats.level);
	   dataOut.writeInt(PlayerStats.hp);
	   for(int i=0; i<=8; i++) {
		   dataOut.writeInt(GameView.player.skillLevels[i]);
	   }
	   dataOut.writeInt(GameView.player.stage);
	   
	   for (int i = 0; i < GameView.icons.slotAttributes.length; i++)
	         dataOut.write(GameView.icons.slotAttributes[i]);

	   dataOut.write(GameView.icons.slotLevels);
	   dataOut.write(GameView.icons.slotTypes);
	   dataOut.write(GameView.icons.slotValues);
	   dataOut.write(GameView.icons.slotTiers);
	   dataOut.write(GameView.icons.slotFlags);
	   dataOut.write(GameView.icons.slotSubtypes);

	  
      for (int i = 0; i < 16; i++) {
      	dataOut.writeInt(GameView.icons.slotCategories[i]);
      	dataOut.writeInt(GameView.icons.slotPrices[i]);
      }

      for (int i = 0; i < GameView.icons.slotItems.length; i++)
    	  dataOut.writeInt(GameView.icons.slotItems[i]);

      for (byte i = 0; i < GameData.flags.length; i++)
    	  dataOut.writeBoolean(GameData.flags[i]);

      dataOut.write(GameData.questData);

	   dataOut.writeInt(GameView.player.bonusDefence);
	   dataOut.writeInt(GameView.player.bonusAgility);
	   dataOut.writeInt(GameView.player.bonusStrength);
	   
	   out.close();
	   dataOut.close();
	   
	   return out.toByteArray();
   }
   
   private void deserialize(byte[] src) throws IOException { 
	   ByteArrayInputStream input = new ByteArrayInputStream(src);
	   DataInputStream dataIn = new DataInputStream(input);
	   
	   GameData.playerMaxHp = dataIn.readInt();
	   GameView.player.exp = dataIn.readInt();
	   PlayerStats.level = dataIn.readByte();
	   PlayerStats.hp = dataIn.readInt();
	   for(int i=0; i<=8; i++) {
		   GameView.player.skillLevels[i] = dataIn.readInt();
	   }
	   GameView.player.stage = dataIn.readInt();
	   GameData.stageNumber = GameView.player.stage;
	   
	   for (int i = 0; i < GameView.icons.slotAttributes.length; i++)
         dataIn.read(GameView.icons.slotAttributes[i]);

	   dataIn.read(GameView.icons.slotLevels);
	   dataIn.read(GameView.icons.slotTypes);
	   dataIn.read(GameView.icons.slotValues);
	   dataIn.read(GameView.icons.slotTiers);
	   dataIn.read(GameView.icons.slotFlags);
	   dataIn.read(GameView.icons.slotSubtypes);

	
      for (int i = 0; i < 16; i++) {
      	GameView.icons.slotCategories[i] = dataIn.readInt();
      	GameView.icons.slotPrices[i] = dataIn.readInt();
      }

      for (int i = 0; i < GameView.icons.slotItems.length; i++)
    	  GameView.icons.slotItems[i] = dataIn.readInt();

      for (byte i = 0; i < GameData.flags.length; i++)
    	  GameData.flags[i] = dataIn.readBoolean();

      dataIn.read(GameData.questData);

	   GameView.player.bonusDefence = dataIn.readInt();
	   GameView.player.bonusAgility = dataIn.readInt();
	   GameView.player.bonusStrength = dataIn.readInt();
	   
	   input.close();
	   dataIn.close();
   }

   public void save() {      
      try {
         store = RecordStore.openRecordStore("GameRecord", true);
         
         byte[] temp = serialize();
         
         if (store.getNextRecordID() == 1) {
            store.addRecord(temp, 0, temp.length);
         } else {
            store.setRecord(1, temp, 0, temp.length);
         }
                           
         store.closeRecordStore();
         store = null;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public boolean hasSave() {
	   try {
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

         byte[] temp = null;
         
          
         temp = store.getRecord(1);

         deserialize(temp);
         
         store.closeRecordStore();
         store = null;
      } catch (Exception e) {
         e.printStackTrace();
      }
      
      return true;
   }

}
