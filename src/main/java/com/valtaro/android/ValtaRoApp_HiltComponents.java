/*
 * Defines the dependency-injection component tree for the app with Dagger and Hilt. SingletonC is
 * the root, and each subcomponent hangs under whichever component installs its builder module.
 * SingletonC installs the activity-retained and service builders, ActivityRetainedC installs the
 * activity and view-model builders, ActivityC installs the fragment and view builders, and
 * FragmentC installs the view-with-fragment builder. A child component sees every binding of its
 * ancestors but none of its siblings. A scoped binding lives as long as the component instance
 * that holds it.
 */
package com.valtaro.android;

import com.valtaro.android.di.AuthModule;
import com.valtaro.android.di.RepositoryModule;
import com.valtaro.android.network.ApiClient;
import com.valtaro.android.ui.navigation.ServerContextViewModel_HiltModules;
import com.valtaro.android.ui.screens.account.AccountViewModel_HiltModules;
import com.valtaro.android.ui.screens.analytics.AnalyticsViewModel_HiltModules;
import com.valtaro.android.ui.screens.analytics.PlayerDrilldownViewModel_HiltModules;
import com.valtaro.android.ui.screens.backup.BackupViewModel_HiltModules;
import com.valtaro.android.ui.screens.bans.BansViewModel_HiltModules;
import com.valtaro.android.ui.screens.bazaar.BazaarViewModel_HiltModules;
import com.valtaro.android.ui.screens.blueprints.BlueprintInstallsViewModel_HiltModules;
import com.valtaro.android.ui.screens.blueprints.BlueprintMarketViewModel_HiltModules;
import com.valtaro.android.ui.screens.claims.ClaimsViewModel_HiltModules;
import com.valtaro.android.ui.screens.commands.CommandPolicyViewModel_HiltModules;
import com.valtaro.android.ui.screens.console.ChatLogViewModel_HiltModules;
import com.valtaro.android.ui.screens.console.ConsoleViewModel_HiltModules;
import com.valtaro.android.ui.screens.console.SchedulerViewModel_HiltModules;
import com.valtaro.android.ui.screens.dashboard.DashboardViewModel_HiltModules;
import com.valtaro.android.ui.screens.discord.DiscordConfigViewModel_HiltModules;
import com.valtaro.android.ui.screens.donors.DonorsAdminViewModel_HiltModules;
import com.valtaro.android.ui.screens.files.FileBrowserViewModel_HiltModules;
import com.valtaro.android.ui.screens.forum.ForumViewModel_HiltModules;
import com.valtaro.android.ui.screens.hub.HubViewModel_HiltModules;
import com.valtaro.android.ui.screens.inbox.InboxViewModel_HiltModules;
import com.valtaro.android.ui.screens.items.ItemCatalogViewModel_HiltModules;
import com.valtaro.android.ui.screens.leaderboard.LeaderboardViewModel_HiltModules;
import com.valtaro.android.ui.screens.lua.LuaViewModel_HiltModules;
import com.valtaro.android.ui.screens.mail.MailViewModel_HiltModules;
import com.valtaro.android.ui.screens.map.MapViewModel_HiltModules;
import com.valtaro.android.ui.screens.market.MarketViewModel_HiltModules;
import com.valtaro.android.ui.screens.members.MembersViewModel_HiltModules;
import com.valtaro.android.ui.screens.mods.ModsViewModel_HiltModules;
import com.valtaro.android.ui.screens.monitor.MonitorBackupsViewModel_HiltModules;
import com.valtaro.android.ui.screens.monitor.MonitorSettingsViewModel_HiltModules;
import com.valtaro.android.ui.screens.monitor.MonitorViewModel_HiltModules;
import com.valtaro.android.ui.screens.notifications.NotificationsViewModel_HiltModules;
import com.valtaro.android.ui.screens.packs.PacksViewModel_HiltModules;
import com.valtaro.android.ui.screens.panel.PanelViewModel_HiltModules;
import com.valtaro.android.ui.screens.permissions.PermissionsViewModel_HiltModules;
import com.valtaro.android.ui.screens.playerportal.PlayerPortalViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.BulkActionsViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.PlayerExtrasViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.PlayerModerationViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.PlayersViewModel_HiltModules;
import com.valtaro.android.ui.screens.prefab.PrefabViewModel_HiltModules;
import com.valtaro.android.ui.screens.regionbackups.RegionBackupsViewModel_HiltModules;
import com.valtaro.android.ui.screens.roles.RolesViewModel_HiltModules;
import com.valtaro.android.ui.screens.sandbox.SandboxCodeDetailViewModel_HiltModules;
import com.valtaro.android.ui.screens.sandbox.SandboxMarketViewModel_HiltModules;
import com.valtaro.android.ui.screens.servercreate.ServerCreateViewModel_HiltModules;
import com.valtaro.android.ui.screens.settings.SettingsViewModel_HiltModules;
import com.valtaro.android.ui.screens.shop.ShopViewModel_HiltModules;
import com.valtaro.android.ui.screens.sleuth.SleuthViewModel_HiltModules;
import com.valtaro.android.ui.screens.splash.SplashViewModel_HiltModules;
import com.valtaro.android.ui.screens.tenantaudit.AuditViewModel_HiltModules;
import com.valtaro.android.ui.screens.tenantcreate.TenantCreateViewModel_HiltModules;
import com.valtaro.android.ui.screens.wallets.WalletsViewModel_HiltModules;
import com.valtaro.android.ui.screens.waypoints.WaypointsViewModel_HiltModules;
import com.valtaro.android.ui.screens.xml.XmlViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a namespace for the nested components and builder modules, which Dagger reads
 * through their annotations.
 */
public final class ValtaRoApp_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated.
   */
  private ValtaRoApp_HiltComponents() {
  }

  /**
   * Naming ActivityRetainedC as a subcomponent makes its Builder injectable in any component that
   * installs this module, which here is SingletonC.
   */
  @dagger.Module(
      subcomponents = ValtaRoApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets code that asks for Hilt's ActivityRetainedComponentBuilder receive this component's
     * Builder. The builder entry point on SingletonC exposes exactly that type, so without this
     * binding no retained component could be built.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        ValtaRoApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components are direct children of the application
   * component and never see activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ValtaRoApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Exposes the ServiceC builder under the Hilt interface that ServiceComponentManager's entry
     * point on SingletonC returns.
     */
    @Binds
    ServiceComponentBuilder bind(ValtaRoApp_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component is a child of a retained component
   * and inherits its bindings along with the singleton ones.
   */
  @dagger.Module(
      subcomponents = ValtaRoApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps ActivityC.Builder to the interface that the activity builder entry point on
     * ActivityRetainedC hands out.
     */
    @Binds
    ActivityComponentBuilder bind(ValtaRoApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so view-model components are siblings of ActivityC. A
   * view model can use retained and singleton bindings but nothing bound in ActivityC.
   */
  @dagger.Module(
      subcomponents = ValtaRoApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Maps ViewModelC.Builder to ViewModelComponentBuilder. HiltViewModelFactory needs that type
     * to build a fresh ViewModelC for each view model it creates.
     */
    @Binds
    ViewModelComponentBuilder bind(ValtaRoApp_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so view components get activity-level bindings but not fragment ones.
   */
  @dagger.Module(
      subcomponents = ValtaRoApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps ViewC.Builder to the interface that ViewComponentManager's entry point on ActivityC
     * returns.
     */
    @Binds
    ViewComponentBuilder bind(ValtaRoApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, making each fragment component a child of its host activity's
   * component.
   */
  @dagger.Module(
      subcomponents = ValtaRoApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps FragmentC.Builder to the interface that FragmentComponentManager's entry point on
     * ActivityC returns.
     */
    @Binds
    FragmentComponentBuilder bind(ValtaRoApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so views created inside a fragment see fragment, activity, retained
   * and singleton bindings.
   */
  @dagger.Module(
      subcomponents = ValtaRoApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Maps ViewWithFragmentC.Builder to the interface that the view-with-fragment entry point on
     * FragmentC returns.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(
        ValtaRoApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * The root component, which holds application-wide bindings from the context, ApiClient, auth
   * and repository modules. Bindings marked Singleton are created once per SingletonC instance.
   * Its entry-point interfaces let Hilt's managers obtain the retained and service builders, and
   * ValtaRoApp_GeneratedInjector lets the application object itself be injected from here.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          ApiClient.class,
          AuthModule.class,
          RepositoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ValtaRoApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          ValtaRoApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ValtaRoApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Bindings marked ActivityRetainedScoped here survive activity recreation on configuration
   * change, because one retained component outlives the activity components beneath it. Each view
   * model's KeyModule is listed here, and its BindsModule is listed in ViewModelC. Both lists name
   * the same view models in the same order, so a view model added to one list belongs in the other
   * too.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          ValtaRoApp_HiltComponents.ActivityCBuilderModule.class,
          ValtaRoApp_HiltComponents.ViewModelCBuilderModule.class,
          AccountViewModel_HiltModules.KeyModule.class,
          AnalyticsViewModel_HiltModules.KeyModule.class,
          AuditViewModel_HiltModules.KeyModule.class,
          BackupViewModel_HiltModules.KeyModule.class,
          BansViewModel_HiltModules.KeyModule.class,
          BazaarViewModel_HiltModules.KeyModule.class,
          BlueprintInstallsViewModel_HiltModules.KeyModule.class,
          BlueprintMarketViewModel_HiltModules.KeyModule.class,
          BulkActionsViewModel_HiltModules.KeyModule.class,
          ChatLogViewModel_HiltModules.KeyModule.class,
          ClaimsViewModel_HiltModules.KeyModule.class,
          CommandPolicyViewModel_HiltModules.KeyModule.class,
          ConsoleViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          DiscordConfigViewModel_HiltModules.KeyModule.class,
          DonorsAdminViewModel_HiltModules.KeyModule.class,
          FileBrowserViewModel_HiltModules.KeyModule.class,
          ForumViewModel_HiltModules.KeyModule.class,
          HubViewModel_HiltModules.KeyModule.class,
          InboxViewModel_HiltModules.KeyModule.class,
          ItemCatalogViewModel_HiltModules.KeyModule.class,
          LeaderboardViewModel_HiltModules.KeyModule.class,
          LuaViewModel_HiltModules.KeyModule.class,
          MailViewModel_HiltModules.KeyModule.class,
          MapViewModel_HiltModules.KeyModule.class,
          MarketViewModel_HiltModules.KeyModule.class,
          MembersViewModel_HiltModules.KeyModule.class,
          ModsViewModel_HiltModules.KeyModule.class,
          MonitorBackupsViewModel_HiltModules.KeyModule.class,
          MonitorSettingsViewModel_HiltModules.KeyModule.class,
          MonitorViewModel_HiltModules.KeyModule.class,
          NotificationsViewModel_HiltModules.KeyModule.class,
          PacksViewModel_HiltModules.KeyModule.class,
          PanelViewModel_HiltModules.KeyModule.class,
          PermissionsViewModel_HiltModules.KeyModule.class,
          PlayerDrilldownViewModel_HiltModules.KeyModule.class,
          PlayerExtrasViewModel_HiltModules.KeyModule.class,
          PlayerModerationViewModel_HiltModules.KeyModule.class,
          PlayerPortalViewModel_HiltModules.KeyModule.class,
          PlayersViewModel_HiltModules.KeyModule.class,
          PrefabViewModel_HiltModules.KeyModule.class,
          RegionBackupsViewModel_HiltModules.KeyModule.class,
          RolesViewModel_HiltModules.KeyModule.class,
          SandboxCodeDetailViewModel_HiltModules.KeyModule.class,
          SandboxMarketViewModel_HiltModules.KeyModule.class,
          SchedulerViewModel_HiltModules.KeyModule.class,
          ServerContextViewModel_HiltModules.KeyModule.class,
          ServerCreateViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          ShopViewModel_HiltModules.KeyModule.class,
          SleuthViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          TenantCreateViewModel_HiltModules.KeyModule.class,
          WalletsViewModel_HiltModules.KeyModule.class,
          WaypointsViewModel_HiltModules.KeyModule.class,
          XmlViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Extends the Hilt interface bound in ActivityRetainedCBuilderModule, which is how callers
    // that know only that interface reach this builder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Carries no scope annotation, so nothing is cached across view models. Each BindsModule
   * contributes one view model's binding, and ViewModelFactoriesEntryPoint lets
   * HiltViewModelFactory read those bindings from the component it just built.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          AccountViewModel_HiltModules.BindsModule.class,
          AnalyticsViewModel_HiltModules.BindsModule.class,
          AuditViewModel_HiltModules.BindsModule.class,
          BackupViewModel_HiltModules.BindsModule.class,
          BansViewModel_HiltModules.BindsModule.class,
          BazaarViewModel_HiltModules.BindsModule.class,
          BlueprintInstallsViewModel_HiltModules.BindsModule.class,
          BlueprintMarketViewModel_HiltModules.BindsModule.class,
          BulkActionsViewModel_HiltModules.BindsModule.class,
          ChatLogViewModel_HiltModules.BindsModule.class,
          ClaimsViewModel_HiltModules.BindsModule.class,
          CommandPolicyViewModel_HiltModules.BindsModule.class,
          ConsoleViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          DiscordConfigViewModel_HiltModules.BindsModule.class,
          DonorsAdminViewModel_HiltModules.BindsModule.class,
          FileBrowserViewModel_HiltModules.BindsModule.class,
          ForumViewModel_HiltModules.BindsModule.class,
          HubViewModel_HiltModules.BindsModule.class,
          InboxViewModel_HiltModules.BindsModule.class,
          ItemCatalogViewModel_HiltModules.BindsModule.class,
          LeaderboardViewModel_HiltModules.BindsModule.class,
          LuaViewModel_HiltModules.BindsModule.class,
          MailViewModel_HiltModules.BindsModule.class,
          MapViewModel_HiltModules.BindsModule.class,
          MarketViewModel_HiltModules.BindsModule.class,
          MembersViewModel_HiltModules.BindsModule.class,
          ModsViewModel_HiltModules.BindsModule.class,
          MonitorBackupsViewModel_HiltModules.BindsModule.class,
          MonitorSettingsViewModel_HiltModules.BindsModule.class,
          MonitorViewModel_HiltModules.BindsModule.class,
          NotificationsViewModel_HiltModules.BindsModule.class,
          PacksViewModel_HiltModules.BindsModule.class,
          PanelViewModel_HiltModules.BindsModule.class,
          PermissionsViewModel_HiltModules.BindsModule.class,
          PlayerDrilldownViewModel_HiltModules.BindsModule.class,
          PlayerExtrasViewModel_HiltModules.BindsModule.class,
          PlayerModerationViewModel_HiltModules.BindsModule.class,
          PlayerPortalViewModel_HiltModules.BindsModule.class,
          PlayersViewModel_HiltModules.BindsModule.class,
          PrefabViewModel_HiltModules.BindsModule.class,
          RegionBackupsViewModel_HiltModules.BindsModule.class,
          RolesViewModel_HiltModules.BindsModule.class,
          SandboxCodeDetailViewModel_HiltModules.BindsModule.class,
          SandboxMarketViewModel_HiltModules.BindsModule.class,
          SchedulerViewModel_HiltModules.BindsModule.class,
          ServerContextViewModel_HiltModules.BindsModule.class,
          ServerCreateViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          ShopViewModel_HiltModules.BindsModule.class,
          SleuthViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          TenantCreateViewModel_HiltModules.BindsModule.class,
          WalletsViewModel_HiltModules.BindsModule.class,
          WaypointsViewModel_HiltModules.BindsModule.class,
          XmlViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // The type bound in ViewModelCBuilderModule, which is used once per view model creation.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * MainActivity_GeneratedInjector lets MainActivity be member-injected from this component. The
   * DefaultViewModelFactories entry point lets the activity get a view-model factory backed by the
   * retained component above it.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          ValtaRoApp_HiltComponents.FragmentCBuilderModule.class,
          ValtaRoApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      MainActivity_GeneratedInjector,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // The type bound in ActivityCBuilderModule, which callers receive through the activity builder
    // entry point of the retained component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * DefaultViewModelFactories.FragmentEntryPoint gives fragments the same Hilt view-model factory
   * that activities use.
   */
  @Subcomponent(
      modules = ValtaRoApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * The type bound in FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installs no modules of its own, so every binding it can supply comes from FragmentC or its
   * ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The type bound in ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installs no modules, so it only re-exposes bindings from ActivityC and the components above
   * it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * The type bound in ViewCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Sits directly under SingletonC, installs no modules and lists no injector interface, so it
   * supplies only application-wide bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * The type bound in ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
