/*
 * Plays MIDI tracks through slot 0 of a three-element Player array. load builds and prefetches a
 * player from a bundled resource chosen by trackId, play starts it unless it is already started,
 * and stop halts it. release stops and deallocates every non-null slot, then requests garbage
 * collection.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MidiPlayer {
  public Player[] players = new Player[3];

  /**
	 * 播放当前音乐（已在播放时不再启动）
	 */

  public void play() {


    // load must have filled slot 0 first; otherwise getState is called on null.
    if (this.players[0].getState() != Player.STARTED) {
      try {
        this.players[0].start();
      } catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }

  public void load(int trackId) {
    GameData.logMessage("PlyerMID");
    InputStream is = null;
    try {
      // An unmatched trackId leaves the stream null, so createPlayer fails and control goes to the
      // catch.
      switch (trackId) {
        case 1:
          is = getClass().getResourceAsStream("/res/level_1.mid");
          break;
        case 2:
          is = getClass().getResourceAsStream("/res/level_2.mid");
          break;
        case 3:
          is = getClass().getResourceAsStream("/res/level_3.mid");
          break;
        case 4:
          is = getClass().getResourceAsStream("/res/baga10.mid");
          break;
        default:
          break;
      }
      this.players[0] = Manager.createPlayer(is, "audio/midi");
      this.players[0].prefetch();
      this.players[0].realize();
      // A loop count of 1 plays the track once and then stops.
      this.players[0].setLoopCount(1);
    } catch (Exception e) {
      Alert alert = new Alert("错误", "不能够播放 WAV 文件!", null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
    }
  }

  /**
	 * 停止当前音乐
	 */
  public void stop() {
    if (this.players[0] != null) {
      try {
        this.players[0].stop();
      } catch (MediaException e) {
        GameData.logMessage(new StringBuffer(
            "Close Error").append(e).append(getClass()).toString());
      }
    }
  }

  /**
	 * 停止并释放所有播放器
	 */
  public void release() {
    for (int i = 0; i < this.players.length; i++) {
      if (this.players[i] != null) {
        try {
          this.players[i].stop();
        } catch (MediaException e) {
          GameData.logMessage(new StringBuffer(
              "Close Error").append(e).append(getClass()).toString());
        }
        // The slot stays non-null after deallocation, so a later release stops and deallocates it
        // again.
        this.players[i].deallocate();
      }
    }
    System.gc();
  }
}
