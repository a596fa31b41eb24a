/*
 * Builds the app's dependency graph for Dagger and Hilt. A root singleton component owns seven
 * lazily created shared objects: SessionManager, AuthInterceptor, OkHttpClient, Json, Retrofit,
 * ApiService and SteamAvatarResolver. Child components for retained activity state, activities,
 * fragments, views, services and ViewModels reach those objects through parent references that
 * each builder passes down. A caller starts with builder(), supplies the ApplicationContextModule
 * and calls build(); every child builder comes from its parent component and must be given its
 * Android object before build(). Activity components publish a 56-entry set of ViewModel class
 * names and a factory, and ViewModel components map the same names to providers that construct
 * each ViewModel from the shared objects.
 */
package com.valtaro.android;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.valtaro.android.auth.SessionManager;
import com.valtaro.android.network.ApiClient_ProvideApiServiceFactory;
import com.valtaro.android.network.ApiClient_ProvideJsonFactory;
import com.valtaro.android.network.ApiClient_ProvideOkHttpClientFactory;
import com.valtaro.android.network.ApiClient_ProvideRetrofitFactory;
import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.AuthInterceptor;
import com.valtaro.android.network.SteamAvatarResolver;
import com.valtaro.android.ui.navigation.ServerContextViewModel;
import com.valtaro.android.ui.navigation.ServerContextViewModel_HiltModules;
import com.valtaro.android.ui.screens.account.AccountViewModel;
import com.valtaro.android.ui.screens.account.AccountViewModel_HiltModules;
import com.valtaro.android.ui.screens.analytics.AnalyticsViewModel;
import com.valtaro.android.ui.screens.analytics.AnalyticsViewModel_HiltModules;
import com.valtaro.android.ui.screens.analytics.PlayerDrilldownViewModel;
import com.valtaro.android.ui.screens.analytics.PlayerDrilldownViewModel_HiltModules;
import com.valtaro.android.ui.screens.backup.BackupViewModel;
import com.valtaro.android.ui.screens.backup.BackupViewModel_HiltModules;
import com.valtaro.android.ui.screens.bans.BansViewModel;
import com.valtaro.android.ui.screens.bans.BansViewModel_HiltModules;
import com.valtaro.android.ui.screens.bazaar.BazaarViewModel;
import com.valtaro.android.ui.screens.bazaar.BazaarViewModel_HiltModules;
import com.valtaro.android.ui.screens.blueprints.BlueprintInstallsViewModel;
import com.valtaro.android.ui.screens.blueprints.BlueprintInstallsViewModel_HiltModules;
import com.valtaro.android.ui.screens.blueprints.BlueprintMarketViewModel;
import com.valtaro.android.ui.screens.blueprints.BlueprintMarketViewModel_HiltModules;
import com.valtaro.android.ui.screens.claims.ClaimsViewModel;
import com.valtaro.android.ui.screens.claims.ClaimsViewModel_HiltModules;
import com.valtaro.android.ui.screens.commands.CommandPolicyViewModel;
import com.valtaro.android.ui.screens.commands.CommandPolicyViewModel_HiltModules;
import com.valtaro.android.ui.screens.console.ChatLogViewModel;
import com.valtaro.android.ui.screens.console.ChatLogViewModel_HiltModules;
import com.valtaro.android.ui.screens.console.ConsoleViewModel;
import com.valtaro.android.ui.screens.console.ConsoleViewModel_HiltModules;
import com.valtaro.android.ui.screens.console.SchedulerViewModel;
import com.valtaro.android.ui.screens.console.SchedulerViewModel_HiltModules;
import com.valtaro.android.ui.screens.dashboard.DashboardViewModel;
import com.valtaro.android.ui.screens.dashboard.DashboardViewModel_HiltModules;
import com.valtaro.android.ui.screens.discord.DiscordConfigViewModel;
import com.valtaro.android.ui.screens.discord.DiscordConfigViewModel_HiltModules;
import com.valtaro.android.ui.screens.donors.DonorsAdminViewModel;
import com.valtaro.android.ui.screens.donors.DonorsAdminViewModel_HiltModules;
import com.valtaro.android.ui.screens.files.FileBrowserViewModel;
import com.valtaro.android.ui.screens.files.FileBrowserViewModel_HiltModules;
import com.valtaro.android.ui.screens.forum.ForumViewModel;
import com.valtaro.android.ui.screens.forum.ForumViewModel_HiltModules;
import com.valtaro.android.ui.screens.hub.HubViewModel;
import com.valtaro.android.ui.screens.hub.HubViewModel_HiltModules;
import com.valtaro.android.ui.screens.inbox.InboxViewModel;
import com.valtaro.android.ui.screens.inbox.InboxViewModel_HiltModules;
import com.valtaro.android.ui.screens.items.ItemCatalogViewModel;
import com.valtaro.android.ui.screens.items.ItemCatalogViewModel_HiltModules;
import com.valtaro.android.ui.screens.leaderboard.LeaderboardViewModel;
import com.valtaro.android.ui.screens.leaderboard.LeaderboardViewModel_HiltModules;
import com.valtaro.android.ui.screens.lua.LuaViewModel;
import com.valtaro.android.ui.screens.lua.LuaViewModel_HiltModules;
import com.valtaro.android.ui.screens.mail.MailViewModel;
import com.valtaro.android.ui.screens.mail.MailViewModel_HiltModules;
import com.valtaro.android.ui.screens.map.MapViewModel;
import com.valtaro.android.ui.screens.map.MapViewModel_HiltModules;
import com.valtaro.android.ui.screens.market.MarketViewModel;
import com.valtaro.android.ui.screens.market.MarketViewModel_HiltModules;
import com.valtaro.android.ui.screens.members.MembersViewModel;
import com.valtaro.android.ui.screens.members.MembersViewModel_HiltModules;
import com.valtaro.android.ui.screens.mods.ModsViewModel;
import com.valtaro.android.ui.screens.mods.ModsViewModel_HiltModules;
import com.valtaro.android.ui.screens.monitor.MonitorBackupsViewModel;
import com.valtaro.android.ui.screens.monitor.MonitorBackupsViewModel_HiltModules;
import com.valtaro.android.ui.screens.monitor.MonitorSettingsViewModel;
import com.valtaro.android.ui.screens.monitor.MonitorSettingsViewModel_HiltModules;
import com.valtaro.android.ui.screens.monitor.MonitorViewModel;
import com.valtaro.android.ui.screens.monitor.MonitorViewModel_HiltModules;
import com.valtaro.android.ui.screens.notifications.NotificationsViewModel;
import com.valtaro.android.ui.screens.notifications.NotificationsViewModel_HiltModules;
import com.valtaro.android.ui.screens.packs.PacksViewModel;
import com.valtaro.android.ui.screens.packs.PacksViewModel_HiltModules;
import com.valtaro.android.ui.screens.panel.PanelViewModel;
import com.valtaro.android.ui.screens.panel.PanelViewModel_HiltModules;
import com.valtaro.android.ui.screens.permissions.PermissionsViewModel;
import com.valtaro.android.ui.screens.permissions.PermissionsViewModel_HiltModules;
import com.valtaro.android.ui.screens.playerportal.PlayerPortalViewModel;
import com.valtaro.android.ui.screens.playerportal.PlayerPortalViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.BulkActionsViewModel;
import com.valtaro.android.ui.screens.players.BulkActionsViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.PlayerExtrasViewModel;
import com.valtaro.android.ui.screens.players.PlayerExtrasViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.PlayerModerationViewModel;
import com.valtaro.android.ui.screens.players.PlayerModerationViewModel_HiltModules;
import com.valtaro.android.ui.screens.players.PlayersViewModel;
import com.valtaro.android.ui.screens.players.PlayersViewModel_HiltModules;
import com.valtaro.android.ui.screens.prefab.PrefabViewModel;
import com.valtaro.android.ui.screens.prefab.PrefabViewModel_HiltModules;
import com.valtaro.android.ui.screens.regionbackups.RegionBackupsViewModel;
import com.valtaro.android.ui.screens.regionbackups.RegionBackupsViewModel_HiltModules;
import com.valtaro.android.ui.screens.roles.RolesViewModel;
import com.valtaro.android.ui.screens.roles.RolesViewModel_HiltModules;
import com.valtaro.android.ui.screens.sandbox.SandboxCodeDetailViewModel;
import com.valtaro.android.ui.screens.sandbox.SandboxCodeDetailViewModel_HiltModules;
import com.valtaro.android.ui.screens.sandbox.SandboxMarketViewModel;
import com.valtaro.android.ui.screens.sandbox.SandboxMarketViewModel_HiltModules;
import com.valtaro.android.ui.screens.servercreate.ServerCreateViewModel;
import com.valtaro.android.ui.screens.servercreate.ServerCreateViewModel_HiltModules;
import com.valtaro.android.ui.screens.settings.SettingsViewModel;
import com.valtaro.android.ui.screens.settings.SettingsViewModel_HiltModules;
import com.valtaro.android.ui.screens.shop.ShopViewModel;
import com.valtaro.android.ui.screens.shop.ShopViewModel_HiltModules;
import com.valtaro.android.ui.screens.sleuth.SleuthViewModel;
import com.valtaro.android.ui.screens.sleuth.SleuthViewModel_HiltModules;
import com.valtaro.android.ui.screens.splash.SplashViewModel;
import com.valtaro.android.ui.screens.splash.SplashViewModel_HiltModules;
import com.valtaro.android.ui.screens.tenantaudit.AuditViewModel;
import com.valtaro.android.ui.screens.tenantaudit.AuditViewModel_HiltModules;
import com.valtaro.android.ui.screens.tenantcreate.TenantCreateViewModel;
import com.valtaro.android.ui.screens.tenantcreate.TenantCreateViewModel_HiltModules;
import com.valtaro.android.ui.screens.wallets.WalletsViewModel;
import com.valtaro.android.ui.screens.wallets.WalletsViewModel_HiltModules;
import com.valtaro.android.ui.screens.waypoints.WaypointsViewModel;
import com.valtaro.android.ui.screens.waypoints.WaypointsViewModel_HiltModules;
import com.valtaro.android.ui.screens.xml.XmlViewModel;
import com.valtaro.android.ui.screens.xml.XmlViewModel_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point of the graph. The private constructor means it is never instantiated, so the static
 * builder() is the only way in.
 */
public final class DaggerValtaRoApp_HiltComponents_SingletonC {
  private DaggerValtaRoApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on every call and caches nothing. Building twice therefore gives two
   * independent singleton graphs, each with its own SessionManager, OkHttpClient and ApiService,
   * and objects from one graph are never shared with the other.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single input the graph needs. build() refuses to run until
   * applicationContextModule(...) has been called, so the order of use is: create, set the module,
   * build.
   */
  public static final class Builder {
    /**
     * Stays null until the setter runs. build() checks it, so a missing module fails at build time
     * and not later, when SessionManager or ModsViewModel first asks for a Context.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException on a null argument, so a null module fails here at
     * the setter. Calling the setter twice keeps the second module, because the field is simply
     * overwritten.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule if the
     * setter was never called. Otherwise SingletonCImpl is constructed. Its constructor registers
     * all seven singleton providers but creates none of the objects; they are built on their first
     * get().
     */
    public ValtaRoApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builder for the retained-activity component. It is created by
   * SingletonCImpl.retainedComponentBuilder with the singleton already filled in, so the caller
   * only has to supply the SavedStateHandleHolder.
   */
  private static final class ActivityRetainedCBuilder implements ValtaRoApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required before build(). It starts as null, and build() rejects that state.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * A null holder throws NullPointerException immediately through checkNotNull. The method
     * returns this, so calls can be chained straight into build().
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * If the holder was never set, this throws IllegalStateException. Otherwise it creates a new
     * ActivityRetainedCImpl whose parent is the singleton this builder was made from, so every
     * retained component shares that one set of singleton objects.
     */
    @Override
    public ValtaRoApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builder for activity components, created by ActivityRetainedCImpl.activityComponentBuilder.
   * Each activity component built here points at that retained component and at the singleton, so
   * activities recreated under the same retained component share its lifecycle object.
   */
  private static final class ActivityCBuilder implements ValtaRoApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The Activity this component is being built for. It must be set before build(), and null is
     * rejected by the setter.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Null fails right away with NullPointerException. Setting it again replaces the earlier
     * activity.
     */
    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * Throws IllegalStateException naming Activity if the setter was not called. Otherwise it
     * returns a new ActivityCImpl with the two parents taken at builder creation.
     */
    @Override
    public ValtaRoApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builder for fragment components, created by ActivityCImpl.fragmentComponentBuilder. It carries
   * all three ancestors so that the fragment component, and any view component built under it, can
   * reach activity, retained and singleton levels.
   */
  private static final class FragmentCBuilder implements ValtaRoApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Required before build(). It starts as null.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * A null fragment fails immediately through checkNotNull, which throws NullPointerException.
     */
    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Throws IllegalStateException naming Fragment when no fragment was set. Otherwise it builds a
     * FragmentCImpl tied to the activity component that created this builder.
     */
    @Override
    public ValtaRoApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builder for views that live inside a fragment, created by
   * FragmentCImpl.viewWithFragmentComponentBuilder. It holds four parent references, one more than
   * ViewCBuilder, because its component sits below a fragment as well as an activity.
   */
  private static final class ViewWithFragmentCBuilder implements ValtaRoApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Required before build(). It starts as null.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    /**
     * A null view fails immediately with NullPointerException.
     */
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException naming View when no view was set. Otherwise it passes all four
     * ancestors on to the new ViewWithFragmentCImpl.
     */
    @Override
    public ValtaRoApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builder for views attached directly to an activity, created by
   * ActivityCImpl.viewComponentBuilder. It has no fragment parent, so components built here reach
   * only activity, retained and singleton levels.
   */
  private static final class ViewCBuilder implements ValtaRoApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Required before build(). It starts as null.
     */
    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * A null view fails immediately with NullPointerException.
     */
    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Throws IllegalStateException naming View when no view was set. Otherwise it builds a
     * ViewCImpl under the activity that created this builder.
     */
    @Override
    public ValtaRoApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builder for ViewModel components. Its parents are the singleton and the retained component,
   * not an activity, so a ViewModel component can never reach an ActivityCImpl and keeps no
   * activity-level reference. ActivityCImpl creates one of these for every factory request and
   * every getViewModelComponentBuilder call.
   */
  private static final class ViewModelCBuilder implements ValtaRoApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Both this field and viewModelLifecycle must be set; build() checks each one separately.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * checkNotNull throws NullPointerException for a null handle, so the failure surfaces at the
     * setter rather than inside a ViewModel.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Same null rule as the handle setter. The two setters can be called in either order.
     */
    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Checks the handle first, then the lifecycle. A caller that set only the lifecycle gets an
     * IllegalStateException naming SavedStateHandle. When both are present, a new ViewModelCImpl
     * is built and its constructor creates all 56 providers at once.
     */
    @Override
    public ValtaRoApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builder for service components. Services hang directly off the singleton and skip the retained
   * and activity levels, so a service component reaches only singleton objects.
   */
  private static final class ServiceCBuilder implements ValtaRoApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Required before build(). It starts as null.
     */
    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * A null service fails immediately with NullPointerException.
     */
    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Throws IllegalStateException naming Service when no service was set. Otherwise it builds a
     * ServiceCImpl whose parent is the singleton.
     */
    @Override
    public ValtaRoApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for a view inside a fragment. It stores the four ancestor components it was built
   * with and declares no methods of its own.
   */
  private static final class ViewWithFragmentCImpl extends ValtaRoApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * Copies the ancestor references. The constructor takes no other step.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component. It declares no bindings of its own: it forwards ViewModel factory
   * requests to its activity and hands out builders for views inside the fragment.
   */
  private static final class FragmentCImpl extends ValtaRoApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    /**
     * Copies the three ancestor references that FragmentCBuilder collected.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the owning activity component. A fragment therefore sees the same 56 ViewModel
     * keys as its activity, and gets a ViewModel builder rooted in the same ActivityRetainedCImpl,
     * so a ViewModel asked for by a fragment is built against the activity's retained scope.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component as the fragment parent. Each call returns a new builder, so
     * every view gets its own ViewWithFragmentCImpl.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Component for a view attached directly to an activity. It stores the three ancestors and
   * declares no methods of its own.
   */
  private static final class ViewCImpl extends ValtaRoApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * Copies the ancestor references. The constructor takes no other step.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Per-activity component. It injects MainActivity, publishes the ViewModel key set and factory,
   * and creates fragment, view and ViewModel builders that all share its singleton and retained
   * parents.
   */
  private static final class ActivityCImpl extends ValtaRoApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * Stores the two parents that ActivityCBuilder collected.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Forwards to injectMainActivity2, which fills MainActivity's SessionManager and
     * AuthInterceptor fields. The instance returned by that helper is not used here.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Nothing is cached between calls: each call computes a fresh key map and creates a new
     * ViewModelCBuilder. The factory uses the key map to tell which ViewModel classes this graph
     * can build, and the builder to create a ViewModel component that supplies their providers.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds a 56-entry map from ViewModel class-name strings to the Boolean that each
     * KeyModule.provide() returns, and wraps it in LazyClassKeyMap so it can be queried with Class
     * keys. A class that is not listed gets no entry. The names must be the same 56 as in
     * ViewModelCImpl.getHiltViewModelMap. Adding a ViewModel means adding a key here, a provider
     * there, a constant in both LazyClassKeyProvider classes, and raising the size passed to
     * newMapBuilder.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Entries are ordered by simple class name regardless of package: AuditViewModel from
      // tenantaudit comes right after AnalyticsViewModel, and ServerContextViewModel from
      // ui.navigation falls between SchedulerViewModel and ServerCreateViewModel.
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(56).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_account_AccountViewModel, AccountViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_analytics_AnalyticsViewModel, AnalyticsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_tenantaudit_AuditViewModel, AuditViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_backup_BackupViewModel, BackupViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_bans_BansViewModel, BansViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_bazaar_BazaarViewModel, BazaarViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_blueprints_BlueprintInstallsViewModel, BlueprintInstallsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_blueprints_BlueprintMarketViewModel, BlueprintMarketViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_BulkActionsViewModel, BulkActionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_console_ChatLogViewModel, ChatLogViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_claims_ClaimsViewModel, ClaimsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_commands_CommandPolicyViewModel, CommandPolicyViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_console_ConsoleViewModel, ConsoleViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_dashboard_DashboardViewModel, DashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_discord_DiscordConfigViewModel, DiscordConfigViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_donors_DonorsAdminViewModel, DonorsAdminViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_files_FileBrowserViewModel, FileBrowserViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_forum_ForumViewModel, ForumViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_hub_HubViewModel, HubViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_inbox_InboxViewModel, InboxViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_items_ItemCatalogViewModel, ItemCatalogViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_leaderboard_LeaderboardViewModel, LeaderboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_lua_LuaViewModel, LuaViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_mail_MailViewModel, MailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_map_MapViewModel, MapViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_market_MarketViewModel, MarketViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_members_MembersViewModel, MembersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_mods_ModsViewModel, ModsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_monitor_MonitorBackupsViewModel, MonitorBackupsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_monitor_MonitorSettingsViewModel, MonitorSettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_monitor_MonitorViewModel, MonitorViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_notifications_NotificationsViewModel, NotificationsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_packs_PacksViewModel, PacksViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_panel_PanelViewModel, PanelViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_permissions_PermissionsViewModel, PermissionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_analytics_PlayerDrilldownViewModel, PlayerDrilldownViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_PlayerExtrasViewModel, PlayerExtrasViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_PlayerModerationViewModel, PlayerModerationViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_playerportal_PlayerPortalViewModel, PlayerPortalViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_PlayersViewModel, PlayersViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_prefab_PrefabViewModel, PrefabViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_regionbackups_RegionBackupsViewModel, RegionBackupsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_roles_RolesViewModel, RolesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_sandbox_SandboxCodeDetailViewModel, SandboxCodeDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_sandbox_SandboxMarketViewModel, SandboxMarketViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_console_SchedulerViewModel, SchedulerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_navigation_ServerContextViewModel, ServerContextViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_servercreate_ServerCreateViewModel, ServerCreateViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_shop_ShopViewModel, ShopViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_sleuth_SleuthViewModel, SleuthViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_splash_SplashViewModel, SplashViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_tenantcreate_TenantCreateViewModel, TenantCreateViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_wallets_WalletsViewModel, WalletsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_waypoints_WaypointsViewModel, WaypointsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_xml_XmlViewModel, XmlViewModel_HiltModules.KeyModule.provide()).build());
    }

    /**
     * Returns a new builder on every call, with the same singleton and retained parents that
     * getHiltInternalFactoryFactory uses. A ViewModel component built from either path is
     * therefore equivalent.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Passes this activity component as the fragment's parent, so fragments created under this
     * activity forward their ViewModel requests back here.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Builds views with no fragment parent. For views inside a fragment,
     * FragmentCImpl.viewWithFragmentComponentBuilder is the one to use.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Both values come from DoubleCheck providers on the singleton. MainActivity therefore
     * receives the same SessionManager and AuthInterceptor objects that the OkHttpClient was built
     * with and that ValtaRoApp holds, never separate copies.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      // On a graph where nothing has been requested yet, this get() constructs SessionManager from
      // the application Context. The next line then builds AuthInterceptor around that cached
      // SessionManager instead of creating a second one.
      MainActivity_MembersInjector.injectSessionManager(instance, singletonCImpl.sessionManagerProvider.get());
      MainActivity_MembersInjector.injectAuthInterceptor(instance, singletonCImpl.authInterceptorProvider.get());
      return instance;
    }

    /**
     * Holds each ViewModel's fully qualified class name as a string key for getViewModelKeys. A
     * key has to equal the class's full name exactly to match a Class lookup, so moving a
     * ViewModel to another package means updating its string here and in ViewModelCImpl's copy of
     * this class.
     */
    private static final class LazyClassKeyProvider {
      /**
       * This key is under ui.navigation rather than ui.screens, matching the package
       * ServerContextViewModel is imported from.
       */
      static String com_valtaro_android_ui_navigation_ServerContextViewModel = "com.valtaro.android.ui.navigation.ServerContextViewModel";

      static String com_valtaro_android_ui_screens_account_AccountViewModel = "com.valtaro.android.ui.screens.account.AccountViewModel";

      static String com_valtaro_android_ui_screens_analytics_AnalyticsViewModel = "com.valtaro.android.ui.screens.analytics.AnalyticsViewModel";

      static String com_valtaro_android_ui_screens_analytics_PlayerDrilldownViewModel = "com.valtaro.android.ui.screens.analytics.PlayerDrilldownViewModel";

      static String com_valtaro_android_ui_screens_backup_BackupViewModel = "com.valtaro.android.ui.screens.backup.BackupViewModel";

      static String com_valtaro_android_ui_screens_bans_BansViewModel = "com.valtaro.android.ui.screens.bans.BansViewModel";

      static String com_valtaro_android_ui_screens_bazaar_BazaarViewModel = "com.valtaro.android.ui.screens.bazaar.BazaarViewModel";

      static String com_valtaro_android_ui_screens_blueprints_BlueprintInstallsViewModel = "com.valtaro.android.ui.screens.blueprints.BlueprintInstallsViewModel";

      static String com_valtaro_android_ui_screens_blueprints_BlueprintMarketViewModel = "com.valtaro.android.ui.screens.blueprints.BlueprintMarketViewModel";

      static String com_valtaro_android_ui_screens_claims_ClaimsViewModel = "com.valtaro.android.ui.screens.claims.ClaimsViewModel";

      static String com_valtaro_android_ui_screens_commands_CommandPolicyViewModel = "com.valtaro.android.ui.screens.commands.CommandPolicyViewModel";

      static String com_valtaro_android_ui_screens_console_ChatLogViewModel = "com.valtaro.android.ui.screens.console.ChatLogViewModel";

      static String com_valtaro_android_ui_screens_console_ConsoleViewModel = "com.valtaro.android.ui.screens.console.ConsoleViewModel";

      static String com_valtaro_android_ui_screens_console_SchedulerViewModel = "com.valtaro.android.ui.screens.console.SchedulerViewModel";

      static String com_valtaro_android_ui_screens_dashboard_DashboardViewModel = "com.valtaro.android.ui.screens.dashboard.DashboardViewModel";

      static String com_valtaro_android_ui_screens_discord_DiscordConfigViewModel = "com.valtaro.android.ui.screens.discord.DiscordConfigViewModel";

      static String com_valtaro_android_ui_screens_donors_DonorsAdminViewModel = "com.valtaro.android.ui.screens.donors.DonorsAdminViewModel";

      static String com_valtaro_android_ui_screens_files_FileBrowserViewModel = "com.valtaro.android.ui.screens.files.FileBrowserViewModel";

      static String com_valtaro_android_ui_screens_forum_ForumViewModel = "com.valtaro.android.ui.screens.forum.ForumViewModel";

      static String com_valtaro_android_ui_screens_hub_HubViewModel = "com.valtaro.android.ui.screens.hub.HubViewModel";

      static String com_valtaro_android_ui_screens_inbox_InboxViewModel = "com.valtaro.android.ui.screens.inbox.InboxViewModel";

      static String com_valtaro_android_ui_screens_items_ItemCatalogViewModel = "com.valtaro.android.ui.screens.items.ItemCatalogViewModel";

      static String com_valtaro_android_ui_screens_leaderboard_LeaderboardViewModel = "com.valtaro.android.ui.screens.leaderboard.LeaderboardViewModel";

      static String com_valtaro_android_ui_screens_lua_LuaViewModel = "com.valtaro.android.ui.screens.lua.LuaViewModel";

      static String com_valtaro_android_ui_screens_mail_MailViewModel = "com.valtaro.android.ui.screens.mail.MailViewModel";

      static String com_valtaro_android_ui_screens_map_MapViewModel = "com.valtaro.android.ui.screens.map.MapViewModel";

      static String com_valtaro_android_ui_screens_market_MarketViewModel = "com.valtaro.android.ui.screens.market.MarketViewModel";

      static String com_valtaro_android_ui_screens_members_MembersViewModel = "com.valtaro.android.ui.screens.members.MembersViewModel";

      static String com_valtaro_android_ui_screens_mods_ModsViewModel = "com.valtaro.android.ui.screens.mods.ModsViewModel";

      static String com_valtaro_android_ui_screens_monitor_MonitorBackupsViewModel = "com.valtaro.android.ui.screens.monitor.MonitorBackupsViewModel";

      static String com_valtaro_android_ui_screens_monitor_MonitorSettingsViewModel = "com.valtaro.android.ui.screens.monitor.MonitorSettingsViewModel";

      static String com_valtaro_android_ui_screens_monitor_MonitorViewModel = "com.valtaro.android.ui.screens.monitor.MonitorViewModel";

      static String com_valtaro_android_ui_screens_notifications_NotificationsViewModel = "com.valtaro.android.ui.screens.notifications.NotificationsViewModel";

      static String com_valtaro_android_ui_screens_packs_PacksViewModel = "com.valtaro.android.ui.screens.packs.PacksViewModel";

      static String com_valtaro_android_ui_screens_panel_PanelViewModel = "com.valtaro.android.ui.screens.panel.PanelViewModel";

      static String com_valtaro_android_ui_screens_permissions_PermissionsViewModel = "com.valtaro.android.ui.screens.permissions.PermissionsViewModel";

      static String com_valtaro_android_ui_screens_playerportal_PlayerPortalViewModel = "com.valtaro.android.ui.screens.playerportal.PlayerPortalViewModel";

      static String com_valtaro_android_ui_screens_players_BulkActionsViewModel = "com.valtaro.android.ui.screens.players.BulkActionsViewModel";

      static String com_valtaro_android_ui_screens_players_PlayerExtrasViewModel = "com.valtaro.android.ui.screens.players.PlayerExtrasViewModel";

      static String com_valtaro_android_ui_screens_players_PlayerModerationViewModel = "com.valtaro.android.ui.screens.players.PlayerModerationViewModel";

      static String com_valtaro_android_ui_screens_players_PlayersViewModel = "com.valtaro.android.ui.screens.players.PlayersViewModel";

      static String com_valtaro_android_ui_screens_prefab_PrefabViewModel = "com.valtaro.android.ui.screens.prefab.PrefabViewModel";

      static String com_valtaro_android_ui_screens_regionbackups_RegionBackupsViewModel = "com.valtaro.android.ui.screens.regionbackups.RegionBackupsViewModel";

      static String com_valtaro_android_ui_screens_roles_RolesViewModel = "com.valtaro.android.ui.screens.roles.RolesViewModel";

      static String com_valtaro_android_ui_screens_sandbox_SandboxCodeDetailViewModel = "com.valtaro.android.ui.screens.sandbox.SandboxCodeDetailViewModel";

      static String com_valtaro_android_ui_screens_sandbox_SandboxMarketViewModel = "com.valtaro.android.ui.screens.sandbox.SandboxMarketViewModel";

      static String com_valtaro_android_ui_screens_servercreate_ServerCreateViewModel = "com.valtaro.android.ui.screens.servercreate.ServerCreateViewModel";

      static String com_valtaro_android_ui_screens_settings_SettingsViewModel = "com.valtaro.android.ui.screens.settings.SettingsViewModel";

      static String com_valtaro_android_ui_screens_shop_ShopViewModel = "com.valtaro.android.ui.screens.shop.ShopViewModel";

      static String com_valtaro_android_ui_screens_sleuth_SleuthViewModel = "com.valtaro.android.ui.screens.sleuth.SleuthViewModel";

      static String com_valtaro_android_ui_screens_splash_SplashViewModel = "com.valtaro.android.ui.screens.splash.SplashViewModel";

      /**
       * The package is tenantaudit while the class is AuditViewModel. The constant name follows
       * the package path, which is why it sorts apart from its map position.
       */
      static String com_valtaro_android_ui_screens_tenantaudit_AuditViewModel = "com.valtaro.android.ui.screens.tenantaudit.AuditViewModel";

      static String com_valtaro_android_ui_screens_tenantcreate_TenantCreateViewModel = "com.valtaro.android.ui.screens.tenantcreate.TenantCreateViewModel";

      static String com_valtaro_android_ui_screens_wallets_WalletsViewModel = "com.valtaro.android.ui.screens.wallets.WalletsViewModel";

      static String com_valtaro_android_ui_screens_waypoints_WaypointsViewModel = "com.valtaro.android.ui.screens.waypoints.WaypointsViewModel";

      static String com_valtaro_android_ui_screens_xml_XmlViewModel = "com.valtaro.android.ui.screens.xml.XmlViewModel";

      ServerContextViewModel serverContextViewModel;

      AccountViewModel accountViewModel;

      AnalyticsViewModel analyticsViewModel;

      PlayerDrilldownViewModel playerDrilldownViewModel;

      BackupViewModel backupViewModel;

      BansViewModel bansViewModel;

      BazaarViewModel bazaarViewModel;

      BlueprintInstallsViewModel blueprintInstallsViewModel;

      BlueprintMarketViewModel blueprintMarketViewModel;

      ClaimsViewModel claimsViewModel;

      CommandPolicyViewModel commandPolicyViewModel;

      ChatLogViewModel chatLogViewModel;

      ConsoleViewModel consoleViewModel;

      SchedulerViewModel schedulerViewModel;

      DashboardViewModel dashboardViewModel;

      DiscordConfigViewModel discordConfigViewModel;

      DonorsAdminViewModel donorsAdminViewModel;

      FileBrowserViewModel fileBrowserViewModel;

      ForumViewModel forumViewModel;

      HubViewModel hubViewModel;

      InboxViewModel inboxViewModel;

      ItemCatalogViewModel itemCatalogViewModel;

      LeaderboardViewModel leaderboardViewModel;

      LuaViewModel luaViewModel;

      MailViewModel mailViewModel;

      MapViewModel mapViewModel;

      MarketViewModel marketViewModel;

      MembersViewModel membersViewModel;

      ModsViewModel modsViewModel;

      MonitorBackupsViewModel monitorBackupsViewModel;

      MonitorSettingsViewModel monitorSettingsViewModel;

      MonitorViewModel monitorViewModel;

      NotificationsViewModel notificationsViewModel;

      PacksViewModel packsViewModel;

      PanelViewModel panelViewModel;

      PermissionsViewModel permissionsViewModel;

      PlayerPortalViewModel playerPortalViewModel;

      BulkActionsViewModel bulkActionsViewModel;

      PlayerExtrasViewModel playerExtrasViewModel;

      PlayerModerationViewModel playerModerationViewModel;

      PlayersViewModel playersViewModel;

      PrefabViewModel prefabViewModel;

      RegionBackupsViewModel regionBackupsViewModel;

      RolesViewModel rolesViewModel;

      SandboxCodeDetailViewModel sandboxCodeDetailViewModel;

      SandboxMarketViewModel sandboxMarketViewModel;

      ServerCreateViewModel serverCreateViewModel;

      SettingsViewModel settingsViewModel;

      ShopViewModel shopViewModel;

      SleuthViewModel sleuthViewModel;

      SplashViewModel splashViewModel;

      AuditViewModel auditViewModel;

      TenantCreateViewModel tenantCreateViewModel;

      WalletsViewModel walletsViewModel;

      WaypointsViewModel waypointsViewModel;

      XmlViewModel xmlViewModel;
    }
  }

  /**
   * Component created for ViewModel construction. It holds one provider per ViewModel type and
   * exposes them keyed by class name. None of its providers is wrapped in DoubleCheck, so each
   * get() constructs a fresh ViewModel; only the singleton objects passed into them are shared.
   */
  private static final class ViewModelCImpl extends ValtaRoApp_HiltComponents.ViewModelC {
    /**
     * Singleton parent. The SwitchingProviders read its ApiService, SessionManager,
     * SteamAvatarResolver, Json and application-context bindings when they run.
     */
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Assigned in initialize with id 0. Every provider field is set during construction, so
     * getHiltViewModelMap never reads a null provider.
     */
    private Provider<AccountViewModel> accountViewModelProvider;

    private Provider<AnalyticsViewModel> analyticsViewModelProvider;

    private Provider<AuditViewModel> auditViewModelProvider;

    private Provider<BackupViewModel> backupViewModelProvider;

    private Provider<BansViewModel> bansViewModelProvider;

    private Provider<BazaarViewModel> bazaarViewModelProvider;

    private Provider<BlueprintInstallsViewModel> blueprintInstallsViewModelProvider;

    private Provider<BlueprintMarketViewModel> blueprintMarketViewModelProvider;

    private Provider<BulkActionsViewModel> bulkActionsViewModelProvider;

    private Provider<ChatLogViewModel> chatLogViewModelProvider;

    private Provider<ClaimsViewModel> claimsViewModelProvider;

    private Provider<CommandPolicyViewModel> commandPolicyViewModelProvider;

    private Provider<ConsoleViewModel> consoleViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<DiscordConfigViewModel> discordConfigViewModelProvider;

    private Provider<DonorsAdminViewModel> donorsAdminViewModelProvider;

    private Provider<FileBrowserViewModel> fileBrowserViewModelProvider;

    private Provider<ForumViewModel> forumViewModelProvider;

    private Provider<HubViewModel> hubViewModelProvider;

    private Provider<InboxViewModel> inboxViewModelProvider;

    private Provider<ItemCatalogViewModel> itemCatalogViewModelProvider;

    private Provider<LeaderboardViewModel> leaderboardViewModelProvider;

    private Provider<LuaViewModel> luaViewModelProvider;

    private Provider<MailViewModel> mailViewModelProvider;

    private Provider<MapViewModel> mapViewModelProvider;

    private Provider<MarketViewModel> marketViewModelProvider;

    private Provider<MembersViewModel> membersViewModelProvider;

    private Provider<ModsViewModel> modsViewModelProvider;

    private Provider<MonitorBackupsViewModel> monitorBackupsViewModelProvider;

    private Provider<MonitorSettingsViewModel> monitorSettingsViewModelProvider;

    private Provider<MonitorViewModel> monitorViewModelProvider;

    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<PacksViewModel> packsViewModelProvider;

    private Provider<PanelViewModel> panelViewModelProvider;

    private Provider<PermissionsViewModel> permissionsViewModelProvider;

    private Provider<PlayerDrilldownViewModel> playerDrilldownViewModelProvider;

    private Provider<PlayerExtrasViewModel> playerExtrasViewModelProvider;

    private Provider<PlayerModerationViewModel> playerModerationViewModelProvider;

    private Provider<PlayerPortalViewModel> playerPortalViewModelProvider;

    private Provider<PlayersViewModel> playersViewModelProvider;

    private Provider<PrefabViewModel> prefabViewModelProvider;

    private Provider<RegionBackupsViewModel> regionBackupsViewModelProvider;

    private Provider<RolesViewModel> rolesViewModelProvider;

    private Provider<SandboxCodeDetailViewModel> sandboxCodeDetailViewModelProvider;

    private Provider<SandboxMarketViewModel> sandboxMarketViewModelProvider;

    private Provider<SchedulerViewModel> schedulerViewModelProvider;

    private Provider<ServerContextViewModel> serverContextViewModelProvider;

    private Provider<ServerCreateViewModel> serverCreateViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<ShopViewModel> shopViewModelProvider;

    private Provider<SleuthViewModel> sleuthViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<TenantCreateViewModel> tenantCreateViewModelProvider;

    private Provider<WalletsViewModel> walletsViewModelProvider;

    private Provider<WaypointsViewModel> waypointsViewModelProvider;

    private Provider<XmlViewModel> xmlViewModelProvider;

    /**
     * The three initialize calls split the 56 provider assignments into 25, 25 and 6. All of them
     * run before the constructor returns, which the map in getHiltViewModelMap depends on, since
     * it reads every field.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
      initialize3(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Assigns ids 0 to 24. Each id must equal the case in SwitchingProvider.get that constructs
     * the matching class: accountViewModelProvider gets 0, and case 0 builds AccountViewModel. An
     * id pointing at another case would hand back a different ViewModel under this key, and the
     * unchecked cast would fail only where the result is finally used as the expected type.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Creating a SwitchingProvider builds nothing. The ViewModel and its dependencies are
      // created only when get() is called.
      this.accountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.analyticsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.auditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.backupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.bansViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.bazaarViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.blueprintInstallsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.blueprintMarketViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.bulkActionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.chatLogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.claimsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.commandPolicyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.consoleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.discordConfigViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.donorsAdminViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.fileBrowserViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.forumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.hubViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.inboxViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.itemCatalogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.leaderboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.luaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.mailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.mapViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Continues with ids 25 to 49, in the same order by simple class name as the map entries.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.marketViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.membersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.modsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.monitorBackupsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.monitorSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.monitorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.notificationsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.packsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.panelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.permissionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      // PlayerDrilldownViewModel lives in the analytics package but sorts by simple name among the
      // Player classes, so it takes id 35.
      this.playerDrilldownViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.playerExtrasViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.playerModerationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.playerPortalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.playersViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.prefabViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.regionBackupsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.rolesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.sandboxCodeDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.sandboxMarketViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.schedulerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      // ServerContextViewModel takes id 46, between SchedulerViewModel at 45 and
      // ServerCreateViewModel at 47, following its simple name.
      this.serverContextViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.serverCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.shopViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
    }

    /**
     * Finishes with ids 50 to 55. The highest id, 55, matches the last case of the switch, so the
     * 56 ids 0 to 55 cover every case exactly once.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.sleuthViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.tenantCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.walletsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.waypointsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.xmlViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
    }

    /**
     * Builds a new 56-entry map on every call. It is keyed by the same class-name strings as
     * ActivityCImpl.getViewModelKeys and holds the provider fields as values. The raw Provider
     * casts let a provider of one concrete ViewModel type stand in as a javax.inject.Provider of
     * ViewModel; dagger's Provider extends javax.inject.Provider, so no wrapper object is created.
     * Looking up a class and calling get() runs SwitchingProvider.get for that provider's id.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(56).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_account_AccountViewModel, ((Provider) accountViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_analytics_AnalyticsViewModel, ((Provider) analyticsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_tenantaudit_AuditViewModel, ((Provider) auditViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_backup_BackupViewModel, ((Provider) backupViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_bans_BansViewModel, ((Provider) bansViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_bazaar_BazaarViewModel, ((Provider) bazaarViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_blueprints_BlueprintInstallsViewModel, ((Provider) blueprintInstallsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_blueprints_BlueprintMarketViewModel, ((Provider) blueprintMarketViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_BulkActionsViewModel, ((Provider) bulkActionsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_console_ChatLogViewModel, ((Provider) chatLogViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_claims_ClaimsViewModel, ((Provider) claimsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_commands_CommandPolicyViewModel, ((Provider) commandPolicyViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_console_ConsoleViewModel, ((Provider) consoleViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_dashboard_DashboardViewModel, ((Provider) dashboardViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_discord_DiscordConfigViewModel, ((Provider) discordConfigViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_donors_DonorsAdminViewModel, ((Provider) donorsAdminViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_files_FileBrowserViewModel, ((Provider) fileBrowserViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_forum_ForumViewModel, ((Provider) forumViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_hub_HubViewModel, ((Provider) hubViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_inbox_InboxViewModel, ((Provider) inboxViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_items_ItemCatalogViewModel, ((Provider) itemCatalogViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_leaderboard_LeaderboardViewModel, ((Provider) leaderboardViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_lua_LuaViewModel, ((Provider) luaViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_mail_MailViewModel, ((Provider) mailViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_map_MapViewModel, ((Provider) mapViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_market_MarketViewModel, ((Provider) marketViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_members_MembersViewModel, ((Provider) membersViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_mods_ModsViewModel, ((Provider) modsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_monitor_MonitorBackupsViewModel, ((Provider) monitorBackupsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_monitor_MonitorSettingsViewModel, ((Provider) monitorSettingsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_monitor_MonitorViewModel, ((Provider) monitorViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_notifications_NotificationsViewModel, ((Provider) notificationsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_packs_PacksViewModel, ((Provider) packsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_panel_PanelViewModel, ((Provider) panelViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_permissions_PermissionsViewModel, ((Provider) permissionsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_analytics_PlayerDrilldownViewModel, ((Provider) playerDrilldownViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_PlayerExtrasViewModel, ((Provider) playerExtrasViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_PlayerModerationViewModel, ((Provider) playerModerationViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_playerportal_PlayerPortalViewModel, ((Provider) playerPortalViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_players_PlayersViewModel, ((Provider) playersViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_prefab_PrefabViewModel, ((Provider) prefabViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_regionbackups_RegionBackupsViewModel, ((Provider) regionBackupsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_roles_RolesViewModel, ((Provider) rolesViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_sandbox_SandboxCodeDetailViewModel, ((Provider) sandboxCodeDetailViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_sandbox_SandboxMarketViewModel, ((Provider) sandboxMarketViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_console_SchedulerViewModel, ((Provider) schedulerViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_navigation_ServerContextViewModel, ((Provider) serverContextViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_servercreate_ServerCreateViewModel, ((Provider) serverCreateViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_shop_ShopViewModel, ((Provider) shopViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_sleuth_SleuthViewModel, ((Provider) sleuthViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_splash_SplashViewModel, ((Provider) splashViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_tenantcreate_TenantCreateViewModel, ((Provider) tenantCreateViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_wallets_WalletsViewModel, ((Provider) walletsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_waypoints_WaypointsViewModel, ((Provider) waypointsViewModelProvider)).put(LazyClassKeyProvider.com_valtaro_android_ui_screens_xml_XmlViewModel, ((Provider) xmlViewModelProvider)).build());
    }

    /**
     * The assisted map is always empty, so every ViewModel in this graph is resolved through
     * getHiltViewModelMap.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * A single class serves all 56 ViewModel providers, with the id choosing which constructor
     * runs. Dependencies are fetched from the singleton's providers inside get() and not at
     * construction, so building the ViewModel component creates no network objects by itself.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Ranges from 0 to 55 as assigned in the three initialize methods. Any other value reaches
       * the default branch.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.valtaro.android.ui.screens.account.AccountViewModel 
          // AccountViewModel is one of four ViewModels that receive the SessionManager, together
          // with Console, PlayerPortal and Splash. It is the same instance that AuthInterceptor
          // and MainActivity hold.
          return (T) new AccountViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.sessionManagerProvider.get());

          case 1: // com.valtaro.android.ui.screens.analytics.AnalyticsViewModel 
          // SteamAvatarResolver is a singleton here too, so avatar lookups from the seven
          // ViewModels that take it go through one object: Analytics, Dashboard, Leaderboard,
          // Mail, Map, PlayerDrilldown and Players.
          return (T) new AnalyticsViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.steamAvatarResolverProvider.get());

          case 2: // com.valtaro.android.ui.screens.tenantaudit.AuditViewModel 
          // The audit screen's ViewModel needs only the ApiService, which is the common case among
          // these constructors.
          return (T) new AuditViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 3: // com.valtaro.android.ui.screens.backup.BackupViewModel 
          return (T) new BackupViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 4: // com.valtaro.android.ui.screens.bans.BansViewModel 
          return (T) new BansViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 5: // com.valtaro.android.ui.screens.bazaar.BazaarViewModel 
          return (T) new BazaarViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 6: // com.valtaro.android.ui.screens.blueprints.BlueprintInstallsViewModel 
          return (T) new BlueprintInstallsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 7: // com.valtaro.android.ui.screens.blueprints.BlueprintMarketViewModel 
          return (T) new BlueprintMarketViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 8: // com.valtaro.android.ui.screens.players.BulkActionsViewModel 
          return (T) new BulkActionsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 9: // com.valtaro.android.ui.screens.console.ChatLogViewModel 
          return (T) new ChatLogViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 10: // com.valtaro.android.ui.screens.claims.ClaimsViewModel 
          return (T) new ClaimsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 11: // com.valtaro.android.ui.screens.commands.CommandPolicyViewModel 
          return (T) new CommandPolicyViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 12: // com.valtaro.android.ui.screens.console.ConsoleViewModel 
          // ConsoleViewModel gets both ApiService and the shared SessionManager. Because
          // ApiService is requested first, on a fresh graph the SessionManager has already been
          // built through the interceptor by the time the second argument is evaluated.
          return (T) new ConsoleViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.sessionManagerProvider.get());

          case 13: // com.valtaro.android.ui.screens.dashboard.DashboardViewModel 
          // DashboardViewModel takes the avatar resolver in addition to ApiService. That resolver
          // has no dependencies of its own, so requesting it adds no work beyond its first
          // construction.
          return (T) new DashboardViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.steamAvatarResolverProvider.get());

          case 14: // com.valtaro.android.ui.screens.discord.DiscordConfigViewModel 
          return (T) new DiscordConfigViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 15: // com.valtaro.android.ui.screens.donors.DonorsAdminViewModel 
          return (T) new DonorsAdminViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 16: // com.valtaro.android.ui.screens.files.FileBrowserViewModel 
          return (T) new FileBrowserViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 17: // com.valtaro.android.ui.screens.forum.ForumViewModel 
          return (T) new ForumViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 18: // com.valtaro.android.ui.screens.hub.HubViewModel 
          return (T) new HubViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 19: // com.valtaro.android.ui.screens.inbox.InboxViewModel 
          return (T) new InboxViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 20: // com.valtaro.android.ui.screens.items.ItemCatalogViewModel 
          return (T) new ItemCatalogViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 21: // com.valtaro.android.ui.screens.leaderboard.LeaderboardViewModel 
          return (T) new LeaderboardViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.steamAvatarResolverProvider.get());

          case 22: // com.valtaro.android.ui.screens.lua.LuaViewModel 
          return (T) new LuaViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 23: // com.valtaro.android.ui.screens.mail.MailViewModel 
          return (T) new MailViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.steamAvatarResolverProvider.get());

          case 24: // com.valtaro.android.ui.screens.map.MapViewModel 
          return (T) new MapViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.steamAvatarResolverProvider.get());

          case 25: // com.valtaro.android.ui.screens.market.MarketViewModel 
          return (T) new MarketViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 26: // com.valtaro.android.ui.screens.members.MembersViewModel 
          return (T) new MembersViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 27: // com.valtaro.android.ui.screens.mods.ModsViewModel 
          // ModsViewModel is the only ViewModel given a Context. It receives the application
          // context, read straight from the stored module through provideContext rather than from
          // a cached provider, so this case performs no DoubleCheck lookup for it.
          return (T) new ModsViewModel(singletonCImpl.provideApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.valtaro.android.ui.screens.monitor.MonitorBackupsViewModel 
          return (T) new MonitorBackupsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 29: // com.valtaro.android.ui.screens.monitor.MonitorSettingsViewModel 
          return (T) new MonitorSettingsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 30: // com.valtaro.android.ui.screens.monitor.MonitorViewModel 
          return (T) new MonitorViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 31: // com.valtaro.android.ui.screens.notifications.NotificationsViewModel 
          return (T) new NotificationsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 32: // com.valtaro.android.ui.screens.packs.PacksViewModel 
          // PacksViewModel is the only ViewModel handed the Json instance. It is the same
          // singleton Json that Retrofit was built with, so both use one configuration.
          return (T) new PacksViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 33: // com.valtaro.android.ui.screens.panel.PanelViewModel 
          return (T) new PanelViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 34: // com.valtaro.android.ui.screens.permissions.PermissionsViewModel 
          return (T) new PermissionsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 35: // com.valtaro.android.ui.screens.analytics.PlayerDrilldownViewModel 
          return (T) new PlayerDrilldownViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.steamAvatarResolverProvider.get());

          case 36: // com.valtaro.android.ui.screens.players.PlayerExtrasViewModel 
          return (T) new PlayerExtrasViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 37: // com.valtaro.android.ui.screens.players.PlayerModerationViewModel 
          return (T) new PlayerModerationViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 38: // com.valtaro.android.ui.screens.playerportal.PlayerPortalViewModel 
          // PlayerPortalViewModel, like AccountViewModel and ConsoleViewModel, gets ApiService
          // first and the shared SessionManager second.
          return (T) new PlayerPortalViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.sessionManagerProvider.get());

          case 39: // com.valtaro.android.ui.screens.players.PlayersViewModel 
          return (T) new PlayersViewModel(singletonCImpl.provideApiServiceProvider.get(), singletonCImpl.steamAvatarResolverProvider.get());

          case 40: // com.valtaro.android.ui.screens.prefab.PrefabViewModel 
          return (T) new PrefabViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 41: // com.valtaro.android.ui.screens.regionbackups.RegionBackupsViewModel 
          return (T) new RegionBackupsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 42: // com.valtaro.android.ui.screens.roles.RolesViewModel 
          return (T) new RolesViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 43: // com.valtaro.android.ui.screens.sandbox.SandboxCodeDetailViewModel 
          return (T) new SandboxCodeDetailViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 44: // com.valtaro.android.ui.screens.sandbox.SandboxMarketViewModel 
          return (T) new SandboxMarketViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 45: // com.valtaro.android.ui.screens.console.SchedulerViewModel 
          return (T) new SchedulerViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 46: // com.valtaro.android.ui.navigation.ServerContextViewModel 
          // Although ServerContextViewModel lives in a different package from the screen
          // ViewModels, it is built the same way, from ApiService alone.
          return (T) new ServerContextViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 47: // com.valtaro.android.ui.screens.servercreate.ServerCreateViewModel 
          return (T) new ServerCreateViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 48: // com.valtaro.android.ui.screens.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 49: // com.valtaro.android.ui.screens.shop.ShopViewModel 
          return (T) new ShopViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 50: // com.valtaro.android.ui.screens.sleuth.SleuthViewModel 
          return (T) new SleuthViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 51: // com.valtaro.android.ui.screens.splash.SplashViewModel 
          // SplashViewModel is the only ViewModel that does not receive ApiService. Creating it on
          // a fresh graph builds SessionManager from the application Context but none of the
          // network objects.
          return (T) new SplashViewModel(singletonCImpl.sessionManagerProvider.get());

          case 52: // com.valtaro.android.ui.screens.tenantcreate.TenantCreateViewModel 
          return (T) new TenantCreateViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 53: // com.valtaro.android.ui.screens.wallets.WalletsViewModel 
          return (T) new WalletsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 54: // com.valtaro.android.ui.screens.waypoints.WaypointsViewModel 
          return (T) new WaypointsViewModel(singletonCImpl.provideApiServiceProvider.get());

          case 55: // com.valtaro.android.ui.screens.xml.XmlViewModel 
          return (T) new XmlViewModel(singletonCImpl.provideApiServiceProvider.get());

          // An id outside 0 to 55 throws AssertionError carrying that id. A mismatch between the
          // initialize methods and this switch therefore fails on the first get(), not when the
          // component is constructed.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Same 56 names as ActivityCImpl's copy, used here as keys for getHiltViewModelMap. The two
     * copies must list identical strings, or the key set published by the activity and the
     * provider map built here will disagree about which ViewModels exist.
     */
    private static final class LazyClassKeyProvider {
      static String com_valtaro_android_ui_navigation_ServerContextViewModel = "com.valtaro.android.ui.navigation.ServerContextViewModel";

      static String com_valtaro_android_ui_screens_account_AccountViewModel = "com.valtaro.android.ui.screens.account.AccountViewModel";

      static String com_valtaro_android_ui_screens_analytics_AnalyticsViewModel = "com.valtaro.android.ui.screens.analytics.AnalyticsViewModel";

      static String com_valtaro_android_ui_screens_analytics_PlayerDrilldownViewModel = "com.valtaro.android.ui.screens.analytics.PlayerDrilldownViewModel";

      static String com_valtaro_android_ui_screens_backup_BackupViewModel = "com.valtaro.android.ui.screens.backup.BackupViewModel";

      static String com_valtaro_android_ui_screens_bans_BansViewModel = "com.valtaro.android.ui.screens.bans.BansViewModel";

      static String com_valtaro_android_ui_screens_bazaar_BazaarViewModel = "com.valtaro.android.ui.screens.bazaar.BazaarViewModel";

      static String com_valtaro_android_ui_screens_blueprints_BlueprintInstallsViewModel = "com.valtaro.android.ui.screens.blueprints.BlueprintInstallsViewModel";

      static String com_valtaro_android_ui_screens_blueprints_BlueprintMarketViewModel = "com.valtaro.android.ui.screens.blueprints.BlueprintMarketViewModel";

      static String com_valtaro_android_ui_screens_claims_ClaimsViewModel = "com.valtaro.android.ui.screens.claims.ClaimsViewModel";

      static String com_valtaro_android_ui_screens_commands_CommandPolicyViewModel = "com.valtaro.android.ui.screens.commands.CommandPolicyViewModel";

      static String com_valtaro_android_ui_screens_console_ChatLogViewModel = "com.valtaro.android.ui.screens.console.ChatLogViewModel";

      static String com_valtaro_android_ui_screens_console_ConsoleViewModel = "com.valtaro.android.ui.screens.console.ConsoleViewModel";

      static String com_valtaro_android_ui_screens_console_SchedulerViewModel = "com.valtaro.android.ui.screens.console.SchedulerViewModel";

      static String com_valtaro_android_ui_screens_dashboard_DashboardViewModel = "com.valtaro.android.ui.screens.dashboard.DashboardViewModel";

      static String com_valtaro_android_ui_screens_discord_DiscordConfigViewModel = "com.valtaro.android.ui.screens.discord.DiscordConfigViewModel";

      static String com_valtaro_android_ui_screens_donors_DonorsAdminViewModel = "com.valtaro.android.ui.screens.donors.DonorsAdminViewModel";

      static String com_valtaro_android_ui_screens_files_FileBrowserViewModel = "com.valtaro.android.ui.screens.files.FileBrowserViewModel";

      static String com_valtaro_android_ui_screens_forum_ForumViewModel = "com.valtaro.android.ui.screens.forum.ForumViewModel";

      static String com_valtaro_android_ui_screens_hub_HubViewModel = "com.valtaro.android.ui.screens.hub.HubViewModel";

      static String com_valtaro_android_ui_screens_inbox_InboxViewModel = "com.valtaro.android.ui.screens.inbox.InboxViewModel";

      static String com_valtaro_android_ui_screens_items_ItemCatalogViewModel = "com.valtaro.android.ui.screens.items.ItemCatalogViewModel";

      static String com_valtaro_android_ui_screens_leaderboard_LeaderboardViewModel = "com.valtaro.android.ui.screens.leaderboard.LeaderboardViewModel";

      static String com_valtaro_android_ui_screens_lua_LuaViewModel = "com.valtaro.android.ui.screens.lua.LuaViewModel";

      static String com_valtaro_android_ui_screens_mail_MailViewModel = "com.valtaro.android.ui.screens.mail.MailViewModel";

      static String com_valtaro_android_ui_screens_map_MapViewModel = "com.valtaro.android.ui.screens.map.MapViewModel";

      static String com_valtaro_android_ui_screens_market_MarketViewModel = "com.valtaro.android.ui.screens.market.MarketViewModel";

      static String com_valtaro_android_ui_screens_members_MembersViewModel = "com.valtaro.android.ui.screens.members.MembersViewModel";

      static String com_valtaro_android_ui_screens_mods_ModsViewModel = "com.valtaro.android.ui.screens.mods.ModsViewModel";

      static String com_valtaro_android_ui_screens_monitor_MonitorBackupsViewModel = "com.valtaro.android.ui.screens.monitor.MonitorBackupsViewModel";

      static String com_valtaro_android_ui_screens_monitor_MonitorSettingsViewModel = "com.valtaro.android.ui.screens.monitor.MonitorSettingsViewModel";

      static String com_valtaro_android_ui_screens_monitor_MonitorViewModel = "com.valtaro.android.ui.screens.monitor.MonitorViewModel";

      static String com_valtaro_android_ui_screens_notifications_NotificationsViewModel = "com.valtaro.android.ui.screens.notifications.NotificationsViewModel";

      static String com_valtaro_android_ui_screens_packs_PacksViewModel = "com.valtaro.android.ui.screens.packs.PacksViewModel";

      static String com_valtaro_android_ui_screens_panel_PanelViewModel = "com.valtaro.android.ui.screens.panel.PanelViewModel";

      static String com_valtaro_android_ui_screens_permissions_PermissionsViewModel = "com.valtaro.android.ui.screens.permissions.PermissionsViewModel";

      static String com_valtaro_android_ui_screens_playerportal_PlayerPortalViewModel = "com.valtaro.android.ui.screens.playerportal.PlayerPortalViewModel";

      static String com_valtaro_android_ui_screens_players_BulkActionsViewModel = "com.valtaro.android.ui.screens.players.BulkActionsViewModel";

      static String com_valtaro_android_ui_screens_players_PlayerExtrasViewModel = "com.valtaro.android.ui.screens.players.PlayerExtrasViewModel";

      static String com_valtaro_android_ui_screens_players_PlayerModerationViewModel = "com.valtaro.android.ui.screens.players.PlayerModerationViewModel";

      static String com_valtaro_android_ui_screens_players_PlayersViewModel = "com.valtaro.android.ui.screens.players.PlayersViewModel";

      static String com_valtaro_android_ui_screens_prefab_PrefabViewModel = "com.valtaro.android.ui.screens.prefab.PrefabViewModel";

      static String com_valtaro_android_ui_screens_regionbackups_RegionBackupsViewModel = "com.valtaro.android.ui.screens.regionbackups.RegionBackupsViewModel";

      static String com_valtaro_android_ui_screens_roles_RolesViewModel = "com.valtaro.android.ui.screens.roles.RolesViewModel";

      static String com_valtaro_android_ui_screens_sandbox_SandboxCodeDetailViewModel = "com.valtaro.android.ui.screens.sandbox.SandboxCodeDetailViewModel";

      static String com_valtaro_android_ui_screens_sandbox_SandboxMarketViewModel = "com.valtaro.android.ui.screens.sandbox.SandboxMarketViewModel";

      static String com_valtaro_android_ui_screens_servercreate_ServerCreateViewModel = "com.valtaro.android.ui.screens.servercreate.ServerCreateViewModel";

      static String com_valtaro_android_ui_screens_settings_SettingsViewModel = "com.valtaro.android.ui.screens.settings.SettingsViewModel";

      static String com_valtaro_android_ui_screens_shop_ShopViewModel = "com.valtaro.android.ui.screens.shop.ShopViewModel";

      static String com_valtaro_android_ui_screens_sleuth_SleuthViewModel = "com.valtaro.android.ui.screens.sleuth.SleuthViewModel";

      static String com_valtaro_android_ui_screens_splash_SplashViewModel = "com.valtaro.android.ui.screens.splash.SplashViewModel";

      static String com_valtaro_android_ui_screens_tenantaudit_AuditViewModel = "com.valtaro.android.ui.screens.tenantaudit.AuditViewModel";

      static String com_valtaro_android_ui_screens_tenantcreate_TenantCreateViewModel = "com.valtaro.android.ui.screens.tenantcreate.TenantCreateViewModel";

      static String com_valtaro_android_ui_screens_wallets_WalletsViewModel = "com.valtaro.android.ui.screens.wallets.WalletsViewModel";

      static String com_valtaro_android_ui_screens_waypoints_WaypointsViewModel = "com.valtaro.android.ui.screens.waypoints.WaypointsViewModel";

      static String com_valtaro_android_ui_screens_xml_XmlViewModel = "com.valtaro.android.ui.screens.xml.XmlViewModel";

      ServerContextViewModel serverContextViewModel;

      AccountViewModel accountViewModel;

      AnalyticsViewModel analyticsViewModel;

      PlayerDrilldownViewModel playerDrilldownViewModel;

      BackupViewModel backupViewModel;

      BansViewModel bansViewModel;

      BazaarViewModel bazaarViewModel;

      BlueprintInstallsViewModel blueprintInstallsViewModel;

      BlueprintMarketViewModel blueprintMarketViewModel;

      ClaimsViewModel claimsViewModel;

      CommandPolicyViewModel commandPolicyViewModel;

      ChatLogViewModel chatLogViewModel;

      ConsoleViewModel consoleViewModel;

      SchedulerViewModel schedulerViewModel;

      DashboardViewModel dashboardViewModel;

      DiscordConfigViewModel discordConfigViewModel;

      DonorsAdminViewModel donorsAdminViewModel;

      FileBrowserViewModel fileBrowserViewModel;

      ForumViewModel forumViewModel;

      HubViewModel hubViewModel;

      InboxViewModel inboxViewModel;

      ItemCatalogViewModel itemCatalogViewModel;

      LeaderboardViewModel leaderboardViewModel;

      LuaViewModel luaViewModel;

      MailViewModel mailViewModel;

      MapViewModel mapViewModel;

      MarketViewModel marketViewModel;

      MembersViewModel membersViewModel;

      ModsViewModel modsViewModel;

      MonitorBackupsViewModel monitorBackupsViewModel;

      MonitorSettingsViewModel monitorSettingsViewModel;

      MonitorViewModel monitorViewModel;

      NotificationsViewModel notificationsViewModel;

      PacksViewModel packsViewModel;

      PanelViewModel panelViewModel;

      PermissionsViewModel permissionsViewModel;

      PlayerPortalViewModel playerPortalViewModel;

      BulkActionsViewModel bulkActionsViewModel;

      PlayerExtrasViewModel playerExtrasViewModel;

      PlayerModerationViewModel playerModerationViewModel;

      PlayersViewModel playersViewModel;

      PrefabViewModel prefabViewModel;

      RegionBackupsViewModel regionBackupsViewModel;

      RolesViewModel rolesViewModel;

      SandboxCodeDetailViewModel sandboxCodeDetailViewModel;

      SandboxMarketViewModel sandboxMarketViewModel;

      ServerCreateViewModel serverCreateViewModel;

      SettingsViewModel settingsViewModel;

      ShopViewModel shopViewModel;

      SleuthViewModel sleuthViewModel;

      SplashViewModel splashViewModel;

      AuditViewModel auditViewModel;

      TenantCreateViewModel tenantCreateViewModel;

      WalletsViewModel walletsViewModel;

      WaypointsViewModel waypointsViewModel;

      XmlViewModel xmlViewModel;
    }
  }

  /**
   * Component that sits between the singleton and activity components. Its one binding is the
   * ActivityRetainedLifecycle, and it is the parent of both activity and ViewModel components,
   * which is how ViewModels and activities come to share a retained scope.
   */
  private static final class ActivityRetainedCImpl extends ValtaRoApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Passed to SwitchingProvider and to the child builders as the retained parent.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so every call to getActivityRetainedLifecycle on one retained
     * component returns the same lifecycle object. Different retained components each get their
     * own.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * Runs initialize before returning, so the lifecycle provider is registered before any child
     * builder can be requested.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the first result and uses double-checked locking, so even concurrent
      // first calls get a single lifecycle. The lifecycle itself is created only on the first
      // get().
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call makes a new ActivityCBuilder. All activity components built from here share this
     * retained component and its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * The first call creates the lifecycle through the factory; later calls return the cached
     * instance.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Provider that chooses its binding by id. This component registers only id 0, so a single
     * case is needed.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 is defined. Any other id reaches the default and throws AssertionError with
        // that id.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory method and needs no other object from the
          // graph.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-level component. It stores only its singleton parent and declares no methods of its
   * own.
   */
  private static final class ServiceCImpl extends ValtaRoApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * Copies the singleton reference. The constructor takes no other step.
     */
    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Root component. Each of its seven objects is held behind a DoubleCheck provider, so it is
   * built at most once per graph, on its first get(), and then reused by every child component and
   * injected class.
   */
  private static final class SingletonCImpl extends ValtaRoApp_HiltComponents.SingletonC {
    /**
     * The graph's only external input. SessionManager construction and ModsViewModel construction
     * read the application Context from it through provideContext.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Shared by AuthInterceptor, ValtaRoApp, MainActivity and four ViewModels, so state held in it
     * is visible to all of them.
     */
    private Provider<SessionManager> sessionManagerProvider;

    private Provider<AuthInterceptor> authInterceptorProvider;

    /**
     * Built from the AuthInterceptor. ValtaRoApp receives the same client instance that Retrofit
     * wraps.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<Json> provideJsonProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Requested by all but one of the 56 ViewModels (SplashViewModel is the exception). Its first
     * get() drives construction of most of the singleton graph.
     */
    private Provider<ApiService> provideApiServiceProvider;

    /**
     * Has no dependencies. It is created the first time one of the seven ViewModels that take it
     * is built.
     */
    private Provider<SteamAvatarResolver> steamAvatarResolverProvider;

    /**
     * Stores the module before initialize runs. Case 2 of SwitchingProvider and case 27 of the
     * ViewModel switch read it from this field, not from the constructor argument.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * The ids here do not follow field order (SessionManager is 2, OkHttpClient is 0). Assignment
     * order does not matter, because SwitchingProvider reads the other provider fields only inside
     * get(), and all seven fields are set before the constructor returns. What has to hold is that
     * each id matches its case in SwitchingProvider.get.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Assigned first so that AuthInterceptor and the ViewModels read a non-null field, although
      // none of them can call get() before this method finishes anyway.
      this.sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(singletonCImpl, 2));
      this.authInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<AuthInterceptor>(singletonCImpl, 1));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 0));
      this.provideJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 5));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      // Id 3 must stay paired with the ApiService case. Pointing it at another case would make
      // every ViewModel receive the wrong object under an ApiService type, failing only at use
      // through the unchecked cast.
      this.provideApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 3));
      this.steamAvatarResolverProvider = DoubleCheck.provider(new SwitchingProvider<SteamAvatarResolver>(singletonCImpl, 6));
    }

    @Override
    public void injectValtaRoApp(ValtaRoApp valtaRoApp) {
      // Delegates to injectValtaRoApp2, which sets the app's OkHttpClient and SessionManager
      // fields.
      injectValtaRoApp2(valtaRoApp);
    }

    /**
     * No contributions are bound into this set, so it is always empty.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call returns a new builder. Every retained component built from it shares this
     * singleton and its seven objects.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services get a builder that skips the retained and activity levels, matching
     * ServiceCBuilder's single parent.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Requests the OkHttpClient first. On a fresh graph that get() builds AuthInterceptor and,
     * through it, SessionManager, so the following sessionManagerProvider.get() returns the cached
     * instance rather than a second one. Trace: OkHttpClient get, then AuthInterceptor get, then
     * SessionManager get, which calls new SessionManager(context); each DoubleCheck stores its
     * result on the way back out.
     */
    private ValtaRoApp injectValtaRoApp2(ValtaRoApp instance) {
      ValtaRoApp_MembersInjector.injectApiHttpClient(instance, provideOkHttpClientProvider.get());
      ValtaRoApp_MembersInjector.injectSessionManager(instance, sessionManagerProvider.get());
      return instance;
    }

    /**
     * Singleton-level provider whose id chooses the binding. Every instance created in initialize
     * is wrapped in DoubleCheck, so each case body runs at most once per graph, and dependencies
     * are looked up through the other DoubleCheck fields at call time.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      /**
       * Keeps only the root and the id. Case bodies reach other bindings through singletonCImpl's
       * provider fields.
       */
      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 6 match the seven fields assigned in initialize. Any other value reaches the
        // default branch.
        switch (id) {
          case 0: // okhttp3.OkHttpClient 
          // The OkHttpClient built here is shared by Retrofit (case 4) and injected into
          // ValtaRoApp. Requesting it constructs AuthInterceptor and SessionManager first if
          // they do not exist yet.
          return (T) ApiClient_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.authInterceptorProvider.get());

          // AuthInterceptor holds the same SessionManager instance that MainActivity, ValtaRoApp
          // and four ViewModels receive, so it works with one shared session object.
          case 1: // com.valtaro.android.network.AuthInterceptor 
          return (T) new AuthInterceptor(singletonCImpl.sessionManagerProvider.get());

          // SessionManager depends only on the application Context, so it sits at the bottom of
          // the chain and can be built without any network object. This is why creating
          // SplashViewModel builds no network objects.
          case 2: // com.valtaro.android.auth.SessionManager 
          return (T) new SessionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.valtaro.android.network.ApiService 
          // On a fresh graph the first ApiService request enters cases 3, 4, 0, 1 and 2 in that
          // order, then 5. Objects finish in the order SessionManager, AuthInterceptor,
          // OkHttpClient, Json, Retrofit, ApiService.
          return (T) ApiClient_ProvideApiServiceFactory.provideApiService(singletonCImpl.provideRetrofitProvider.get());

          case 4: // retrofit2.Retrofit 
          // Java evaluates the arguments left to right, so OkHttpClient, and with it
          // AuthInterceptor and SessionManager, is resolved before Json. Retrofit is built from
          // the same client instance that ValtaRoApp is injected with.
          return (T) ApiClient_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideJsonProvider.get());

          case 5: // kotlinx.serialization.json.Json 
          // Json has no dependencies in the graph. The single instance is shared by Retrofit and
          // PacksViewModel.
          return (T) ApiClient_ProvideJsonFactory.provideJson();

          case 6: // com.valtaro.android.network.SteamAvatarResolver 
          // Built with a no-argument constructor. Being cached in DoubleCheck, one resolver serves
          // the seven ViewModels that take it.
          return (T) new SteamAvatarResolver();

          // Reached only if an id outside 0 to 6 is registered in initialize. It throws
          // AssertionError carrying that id on the first get().
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
