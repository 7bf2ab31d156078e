package app.di2;

import com.seltetor.player.di.Player_moduleKt;

import java.util.List;

import app.collections.CollectionsKt;
import app.di2.Module;

public final class PlayerModules {

  /**
   * Built once when the class loads, so every getModules call returns this same list in this
   * order.
   */
  private static final List<Module> modules = CollectionsKt.listOf(new Module[]{
          CatchupModule.getModule(),
          ViewModelModule.getModule(),
          AppModule.getModule(),
          AppModulesKt.getModule(),
          Player_moduleKt.getDstvPlayerModule(),
          ServiceModule.getModule(),
          TrackingSettings.getModule()
  });

  public static final List<Module> getModules() {
    return modules;
  }
}
