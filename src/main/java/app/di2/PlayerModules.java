/*
 * Builds one fixed list of Koin modules from seven providers when the class loads, and getModules
 * returns that same list instance on every call.
 */
package app.di2;

import com.seltetor.player.di.Player_moduleKt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import org.koin.core.module.Module;

public final class PlayerModules {

  private static final List<Module> modules = CollectionsKt.listOf(new Module[]{
          CatchupModule.getModule(),
          ViewModelModuleKt.getViewModelModule(),
          AppModule.INSTANCE.getModule(),
          AppModulesKt.getModule(),
          Player_moduleKt.getDstvPlayerModule(),
          ServiceModuleKt.getServiceModule(),
          TrackingSettings.getModule()
  });

  public static final List<Module> getModules() {
    return modules;
  }
}
