/*
 * Acts as the process-wide singleton that holds shared services: the sound player, level
 * repository, level generator and local database, plus three independent static Random instances.
 * onCreate stores the static instance and builds most services eagerly, while each getter lazily
 * rebuilds its service if it is still null. The lazy getters for the database and sound player
 * pass the static instance, so they rely on onCreate having run first.
 */
package net.brironor.eugine.flipflop;

import android.content.Context;

import com.crazyflystudio.catchthematch.R;

import java.util.Random;

import app.analytics.Analytics;
import app.data.LocalDatabase;
import app.ui.DebugLog;
import app.ui.SoundPlayer;

import base.BaseApplication;
import base.ContextInstaller;

import game.level.LevelGenerator;
import game.level.LevelRepository;

public class GameApplication extends BaseApplication {
  public static GameApplication instance;
  /**
   * Three separate generators, so draws made from one do not shift the sequence of another.
   */
  private static Random primaryRandom = new Random ( );
  private static Random secondaryRandom = new Random ( );
  private static Random tertiaryRandom = new Random ( );
  private SoundPlayer soundPlayer;
  private LevelRepository levelRepository;
  private LevelGenerator levelGenerator;
  private LocalDatabase localDatabase;
  public static Random getPrimaryRandom () {
    return primaryRandom;
  }
  public static Random getTertiaryRandom () {
    return tertiaryRandom;
  }
  public static GameApplication getInstance () {
    return instance;
  }
  public static Random getSecondaryRandom () {
    return secondaryRandom;
  }
  public LocalDatabase getLocalDatabase () {
    // Only reached if onCreate's eager creation has not happened.
    if (localDatabase == null) {
      localDatabase = new LocalDatabase (instance);
    }
    return localDatabase;
  }
  public LevelRepository getLevelRepository () {
    if (levelRepository == null) {
      levelRepository = new LevelRepository ( );
    }
    return levelRepository;
  }
  public LevelGenerator getLevelGenerator () {
    if (levelGenerator == null) {
      // Unlike the other services, onCreate does not create this one, so the first call builds it.
      levelGenerator = new LevelGenerator ( );
    }
    return levelGenerator;
  }
  public SoundPlayer getSoundPlayer () {
    if (soundPlayer == null) {
      soundPlayer = new SoundPlayer (instance);
    }
    return soundPlayer;
  }
  /**
   * After release, the next getSoundPlayer call builds a fresh SoundPlayer.
   */
  public void releaseSoundPlayer () {
    if (soundPlayer != null) {
      soundPlayer.release ( );
    }
    // Cleared even when it was already null, so the getter always sees a state it can rebuild
    // from.
    soundPlayer = null;
  }
  @Override
  protected void attachBaseContext (Context base) {
    super.attachBaseContext (base);
    // Runs before onCreate, as soon as the base context exists.
    ContextInstaller.install (this);
  }
  @Override
  public void onCreate () {
    super.onCreate ( );
    instance = this;
    soundPlayer = new SoundPlayer (getApplicationContext ( ));
    levelRepository = new LevelRepository ( );
    localDatabase = new LocalDatabase (getApplicationContext ( ));
    Analytics.init (getApplicationContext ( ));
    // The debug logging switch comes from a boolean resource.
    DebugLog.enabled = getResources ( ).getBoolean (R.bool.DEBUG);
  }
}
