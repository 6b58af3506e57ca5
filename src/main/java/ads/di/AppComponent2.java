/*
 * Builds the per-ad object graph on top of a parent AppComponent. The constructor turns the
 * parent's providers, a ViewStateModule and a ProviderModule into a chain of Provider fields, each
 * built from providers assigned before it. Listeners for each event kind are gathered by
 * SetFactory from single-pair providers and whole-set providers, and most of those sets then feed
 * an emitter provider. The accessors call get() on emitters and handlers, while
 * createEventSnapshot, createEventBundle and createAppState assemble new composite objects on each
 * call. Every accessor reads constructor-assigned fields, so none may run before construction
 * finishes.
 */
package ads.di;

import android.content.Context;
import android.view.View;

import cache.RequestCache;
import events.AppEventListener;
import factories.PingSenderFactory;
import factories.TokenFactory;
import report.ReportUploader;
import video.VideoController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * Every field is public and final, so the wiring is fixed once the constructor returns.
 */
public final class AppComponent2 extends AdComponent {
  /**
   * Parent graph whose providers (context, core services, shared listener sets, consent, paid
   * events) are read both while wiring and inside createAppState.
   */
  public final AppComponent appComponent;

  /**
   * Per-ad module handed to several factories; createAppState also reads its deviceInfo,
   * viewabilityListeners and adViewContainer directly.
   */
  public final ProviderModule providerModule;

  /**
   * Source of the ad request, session, request id and ad format; createAppState reads its
   * adRequest and session fields directly and null-checks each read.
   */
  public final ViewStateModule dataModule;

  /**
   * Created in the constructor with argument 2; within this class it is passed only to the factory
   * behind reportUploaderProvider.
   */
  public final Registry lockState;

  /**
   * Created in the constructor with argument 2; within this class it is passed only to the factory
   * behind reportStoreProvider.
   */
  public final EventBus gateState;

  /**
   * One cache instance shared by three factories: those behind hostListProvider,
   * tokenLifecycleListenerProvider and impressionAppEventListenerProvider. Field initializers run
   * after super() and before the constructor body, so the cache exists when those factories
   * receive it.
   */
  public final RequestCache requestCache = new RequestCache(3);

  /**
   * Assigned without a DoubleCheck wrapper; many factories (token, JSON, config, renderer, ping
   * sender, event reporter, measurement and others) take it as their session source.
   */
  public final Provider<Session> sessionProvider;

  /**
   * Declared as a raw Provider; it holds the wrapped TokenFactory and feeds both hostListProvider
   * and tokenLifecycleListenerProvider.
   */
  public final Provider sessionTokenProvider;

  /**
   * One of the two single request-listener entries merged into fallbackSetProvider.
   */
  public final Provider<ListenerPair<RequestListener>> hostListProvider;

  /**
   * Feeds both cacheProvider and responseProvider, so it must be assigned before either.
   */
  public final Provider<NetworkState> networkProvider;

  public final Provider<JSONObject> jsonProvider;

  /**
   * Built from the session, the parent's SDK config, jsonProvider and a parser factory;
   * storeProvider and cacheProvider both depend on it.
   */
  public final Provider<AdConfig> configProvider;

  public final Provider<ConfigStore> storeProvider;

  public final Provider<ConfigCache> cacheProvider;

  /**
   * Shared input for four listener-set providers (request, click, app event, unload), each built
   * with listenerExecutor and jsonProvider, and also for the show handler.
   */
  public final Provider<ResponseHandler> responseProvider;

  /**
   * The set-valued request-listener entry derived from responseProvider; it joins the set side of
   * the merged request-listener set.
   */
  public final Provider<Set<ListenerPair<RequestListener>>> setProvider;

  public final Provider<DeviceInfo> deviceProvider;

  public final Provider<SignalCollector> signalProvider;

  /**
   * Built from a SignalModule created locally in the constructor, which is passed to no other
   * factory.
   */
  public final Provider<ListenerPair<RequestListener>> fallbackProvider;

  /**
   * Holds the merged request-listener set: two parent sets, setProvider, hostListProvider and
   * fallbackProvider.
   */
  public final Provider<Set<ListenerPair<RequestListener>>> fallbackSetProvider;

  /**
   * Built over the merged request-listener set; it feeds showListenerProvider and is read by
   * getTaskFactors and createAppState.
   */
  public final Provider<TaskFactors> taskFactorsProvider;

  /**
   * Tracker-based listeners for impression, click, overlay, load, app event and failure all take
   * this provider, and createAppState reads it directly.
   */
  public final Provider<EventTracker> eventTrackerProvider;

  public final Provider<ListenerPair<ImpressionListener>> trackerImpressionListenerProvider;

  public final Provider<ReportUploader> reportUploaderProvider;

  public final Provider<AdRequest> adRequestProvider;

  public final Provider<AdFormat> adFormatProvider;

  public final Provider<LoadTracker> loadTrackerProvider;

  /**
   * Taken from providerModule and passed only to the renderer factory.
   */
  public final Provider<View> viewProvider;

  /**
   * Contributes listeners to the impression, click, load, lifecycle and failure sets, each through
   * its own factory paired with listenerExecutor.
   */
  public final Provider<AdRenderer> rendererProvider;

  public final Provider<ListenerPair<ImpressionListener>> rendererImpressionListenerProvider;

  /**
   * Together with eventReporterProvider, this provider feeds the reporter listeners for click,
   * load, completion and error detail, and it also feeds the show handler.
   */
  public final Provider<PingSender> pingSenderProvider;

  public final Provider<EventReporter> eventReporterProvider;

  public final Provider<ListenerPair<ClickListener>> reporterClickListenerProvider;

  public final Provider<ListenerPair<ClickListener>> trackerClickListenerProvider;

  public final Provider<ListenerPair<OverlayListener>> trackerOverlayListenerProvider;

  /**
   * Overlay listeners: the parent's set plus the tracker overlay listener; overlayEmitterProvider
   * is built over it.
   */
  public final Provider<Set<ListenerPair<OverlayListener>>> overlayListenerSetProvider;

  /**
   * Feeds overlayClickListenerProvider, so overlay events also flow into the click-listener set.
   */
  public final Provider<OverlayEmitter> overlayEmitterProvider;

  public final Provider<ListenerPair<ClickListener>> overlayClickListenerProvider;

  public final Provider<ListenerPair<ClickListener>> rendererClickListenerProvider;

  public final Provider<Set<ListenerPair<ClickListener>>> responseClickListenerSetProvider;

  /**
   * Holds the merged click-listener set of six single entries and three sets; clickEmitterProvider
   * is built over it.
   */
  public final Provider<Set<ListenerPair<ClickListener>>> clickListenerSetProvider;

  public final Provider<ClickEmitter> clickEmitterProvider;

  /**
   * Depends on clickEmitterProvider, so it must come after the click set. It then contributes to
   * the impression, completion and failure sets and to createAppState's viewability listeners.
   */
  public final Provider<ClickWatchdog> clickWatchdogProvider;

  public final Provider<Set<ListenerPair<ImpressionListener>>> watchdogImpressionListenerSetProvider;

  public final Provider<ActiveViewSettings> activeViewSettingsProvider;

  /**
   * Taken from providerModule and used only by the active view monitor factory.
   */
  public final Provider<View> containerViewProvider;

  /**
   * Feeds an impression listener here, and createAppState also adds it to the viewability
   * listeners with the view executor.
   */
  public final Provider<ActiveViewMonitor> activeViewMonitorProvider;

  public final Provider<ListenerPair<ImpressionListener>> activeViewImpressionListenerProvider;

  public final Provider<Set<ListenerPair<ImpressionListener>>> impressionListenerSetProvider;

  /**
   * Read by impressionTrackerProvider, the show handler and both event composites.
   */
  public final Provider<ImpressionEmitter> impressionEmitterProvider;

  public final Provider<ListenerPair<LoadListener>> reporterLoadListenerProvider;

  public final Provider<ListenerPair<LoadListener>> trackerLoadListenerProvider;

  public final Provider<ListenerPair<LoadListener>> rendererLoadListenerProvider;

  public final Provider<Set<ListenerPair<LoadListener>>> loadListenerSetProvider;

  public final Provider<LoadEmitter> loadEmitterProvider;

  public final Provider<MetadataListener> metadataListenerProvider;

  public final Provider<ListenerPair<MetadataListener>> metadataListenerPairProvider;

  public final Provider<Set<ListenerPair<MetadataListener>>> metadataListenerSetProvider;

  public final Provider<MetadataEmitter> metadataEmitterProvider;

  public final Provider<ListenerPair<LifecycleListener>> tokenLifecycleListenerProvider;

  public final Provider<ListenerPair<LifecycleListener>> rendererLifecycleListenerProvider;

  /**
   * Contributes one lifecycle listener and one app-event listener through providerModule
   * factories.
   */
  public final Provider<MeasurementSession> measurementSessionProvider;

  public final Provider<ListenerPair<LifecycleListener>> measurementLifecycleListenerProvider;

  public final Provider<ListenerPair<LifecycleListener>> moduleLifecycleListenerProvider;

  public final Provider<Set<ListenerPair<LifecycleListener>>> lifecycleListenerSetProvider;

  public final Provider<LifecycleEmitter> lifecycleEmitterProvider;

  /**
   * Built from impressionEmitterProvider, and the cached app-event listener reads it.
   */
  public final Provider<ImpressionTracker> impressionTrackerProvider;

  public final Provider<ListenerPair<AppEventListener>> impressionAppEventListenerProvider;

  public final Provider<ListenerPair<AppEventListener>> trackerAppEventListenerProvider;

  public final Provider<Set<ListenerPair<AppEventListener>>> responseAppEventListenerSetProvider;

  public final Provider<ListenerPair<AppEventListener>> measurementAppEventListenerProvider;

  public final Provider<Set<ListenerPair<AppEventListener>>> appEventListenerSetProvider;

  public final Provider<AppEventEmitter> appEventEmitterProvider;

  /**
   * Holds only the parent's video callback set; no single entries are contributed here.
   */
  public final Provider<Set<ListenerPair<VideoController.Callbacks>>> videoCallbackSetProvider;

  public final Provider<VideoEventEmitter> videoEventEmitterProvider;

  public final Provider<ListenerPair<CompletionListener>> reporterCompletionListenerProvider;

  public final Provider<Set<ListenerPair<CompletionListener>>> watchdogCompletionListenerSetProvider;

  public final Provider<Set<ListenerPair<CompletionListener>>> completionListenerSetProvider;

  public final Provider<CompletionEmitter> completionEmitterProvider;

  public final Provider<ListenerPair<FailureListener>> trackerFailureListenerProvider;

  public final Provider<ListenerPair<FailureListener>> rendererFailureListenerProvider;

  public final Provider<Set<ListenerPair<FailureListener>>> watchdogFailureListenerSetProvider;

  public final Provider<Set<ListenerPair<FailureListener>>> failureListenerSetProvider;

  /**
   * Assigned without a DoubleCheck wrapper, then consumed by failureDispatcherProvider.
   */
  public final Provider<FailureEmitter> failureEmitterProvider;

  public final Provider<ListenerPair<ErrorDetailListener>> reporterErrorDetailListenerProvider;

  public final Provider<Set<ListenerPair<ErrorDetailListener>>> errorDetailListenerSetProvider;

  /**
   * Combines the failure emitter, the error-detail set and listenerExecutor; both event composites
   * and createAppState read it.
   */
  public final Provider<FailureDispatcher> failureDispatcherProvider;

  /**
   * Derived from taskFactorsProvider, so the show path depends on the merged request-listener set.
   */
  public final Provider<ShowListener> showListenerProvider;

  public final Provider<Set<ListenerPair<ShowListener>>> showListenerPairSetProvider;

  public final Provider<Set<ListenerPair<ShowListener>>> showListenerSetProvider;

  public final Provider<ShowEmitter> showEmitterProvider;

  /**
   * Pairs the app-event emitter with the show emitter.
   */
  public final Provider<ShowCoordinator> showCoordinatorProvider;

  public final Provider<Set<ListenerPair<UnloadListener>>> responseUnloadListenerSetProvider;

  public final Provider<Set<ListenerPair<UnloadListener>>> unloadListenerSetProvider;

  public final Provider<UnloadEmitter> unloadEmitterProvider;

  /**
   * Built with gateState and the parent's database provider; reportUploaderProvider and the show
   * handler both read it.
   */
  public final Provider<ReportStore> reportStoreProvider;

  public final Provider<ListenerPair<RewardListener>> rewardListenerProvider;

  public final Provider<Set<ListenerPair<RewardListener>>> rewardListenerSetProvider;

  public final Provider<RewardEmitter> rewardEmitterProvider;

  /**
   * Built last because its factory takes sixteen providers, spanning emitters, the response
   * handler, the report store and uploader, the reward emitter and parent core services.
   */
  public final Provider<AdShowHandler> adShowHandlerProvider;

  /**
   * Assigns every provider field in dependency order. These reads use simple field names, and Java
   * rejects reading a blank final field before it is assigned. So each factory can only receive
   * providers set above it, and moving a line above its inputs fails to compile.
   */
  public AppComponent2(AppComponent appComponent, ViewStateModule viewStateModule, ProviderModule providerModule) {
    super();
    this.appComponent = appComponent;
    // Local module passed only to the factory behind fallbackProvider.
    SignalModule signalModule = new SignalModule(3);
    this.dataModule = viewStateModule;
    this.providerModule = providerModule;
    this.lockState = new Registry(2);
    this.gateState = new EventBus(2);
    // The session source comes first because most later factories take it.
    this.sessionProvider = new SessionFactory(viewStateModule);
    // Scoped bindings are wrapped in a DoubleCheck unless they already are one.
    Object uninitialized = DoubleCheck.c;
    // The same factory classes (TokenFactory, JsonFactory, NetworkStateFactory,
    // ImpressionListenerFactory and others) are reused below for unrelated bindings with different
    // arguments and trailing integers. The type of the target field, not the class name, shows
    // what a call yields.
    Provider factory = new TokenFactory(appComponent.contextProvider, sessionProvider, appComponent.core.idStoreProvider, 18);
    // The instanceof test leaves a provider that is already a DoubleCheck unchanged, so no binding
    // is wrapped twice; every scoped field below repeats this pattern.
    sessionTokenProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new RequestListenerFactory(requestCache, sessionTokenProvider);
    hostListProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new NetworkStateFactory(appComponent.core.networkMonitorProvider, 2);
    networkProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new JsonFactory(sessionProvider, 1);
    jsonProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new AdConfigFactory(sessionProvider, appComponent.core.sdkConfigProvider, jsonProvider, ConfigParserFactoryHolder.INSTANCE, 0);
    configProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ConfigStoreFactory(appComponent.appContextProvider, configProvider, 4);
    storeProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new TokenFactory(configProvider, networkProvider, CacheParserFactoryHolder.INSTANCE, 4);
    cacheProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ResponseHandlerFactory(networkProvider, storeProvider, appComponent.core.executorProvider, cacheProvider, appComponent.core.clockProvider, 1);
    responseProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // This one executor instance is passed to many factories below; the renderer factory receives
    // it cast to a raw Provider.
    ListenerExecutorFactory listenerExecutor = ListenerExecutorFactoryHolder.INSTANCE;
    factory = new TokenFactory(responseProvider, listenerExecutor, jsonProvider, 6);
    setProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.deviceProvider = new DeviceInfoFactory(providerModule);
    this.signalProvider = new SignalCollectorFactory(deviceProvider);
    // Assigned unwrapped through a raw cast, so the factory's own type is accepted as a provider
    // of request-listener pairs.
    this.fallbackProvider = (Provider) new RequestListenerFactory(signalModule, signalProvider);
    // Multibound sets: single-element providers first, collection providers second.
    int setFactoryMarker = SetFactory.c;
    // Each SetFactory takes a list of single-pair providers and a list of whole-set providers. The
    // capacities here match the counts added (two and three), and an ArrayList still grows if a
    // binding is added without raising them.
    ArrayList requestListenerPairProviders = new ArrayList<>(2);
    ArrayList requestListenerSetProviders = new ArrayList<>(3);
    requestListenerSetProviders.add(appComponent.firstRequestListenersProvider);
    requestListenerSetProviders.add(appComponent.secondRequestListenersProvider);
    requestListenerPairProviders.add(hostListProvider);
    requestListenerSetProviders.add(setProvider);
    requestListenerPairProviders.add(fallbackProvider);
    // Both lists are complete at this point; nothing is added to them after the SetFactory
    // receives them.
    fallbackSetProvider = new SetFactory<>(requestListenerPairProviders, requestListenerSetProviders);
    factory = new JsonFactory(fallbackSetProvider, 4);
    taskFactorsProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // A shared factory instance is still wrapped unless it already is a DoubleCheck, so this
    // component holds its own wrapper around it.
    factory = EventTrackerFactory.INSTANCE;
    eventTrackerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ImpressionListenerFactory(eventTrackerProvider, appComponent.core.executorProvider, 3);
    trackerImpressionListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // The ad request and ad format are read from viewStateModule unwrapped; the load tracker,
    // renderer, ping sender and event reporter take them.
    adRequestProvider = new AdRequestFactory(viewStateModule);
    this.adFormatProvider = new AdFormatFactory(viewStateModule);
    // The factory behind loadTrackerProvider takes adFormatProvider, so the ad format provider
    // must be assigned before it.
    factory = new AdConfigFactory(appComponent.core.requestLoggerProvider, appComponent.core.appInfoProvider, sessionProvider, adFormatProvider, 28);
    loadTrackerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    viewProvider = (Provider) new ViewFactory(providerModule);
    // Takes twelve inputs, including loadTrackerProvider and viewProvider, so both must already be
    // assigned.
    factory = new AdRendererFactory(appComponent.appContextProvider, (Provider) listenerExecutor, appComponent.core.executorProvider, appComponent.core.scheduledExecutorProvider, adRequestProvider, sessionProvider, appComponent.webViewFactoryProvider, loadTrackerProvider, viewProvider, appComponent.core.activityTrackerProvider, appComponent.initializationStateProvider, appComponent.core.privacyStateProvider);
    rendererProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Unwrapped renderer-based impression listener; it joins the impression set.
    rendererImpressionListenerProvider = (Provider) new ConfigStoreFactory(rendererProvider, listenerExecutor, 6);
    factory = new PingSenderFactory(appComponent.appContextProvider, appComponent.core.httpClientProvider, appComponent.core.pingQueueProvider, adRequestProvider, sessionProvider, appComponent.core.requestLoggerProvider, 1);
    pingSenderProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new EventReporterFactory(appComponent.appContextProvider, appComponent.core.httpClientProvider, adRequestProvider, sessionProvider, appComponent.core.requestLoggerProvider, appComponent.core.clickSignerProvider, appComponent.sdkVersionProvider, 2);
    eventReporterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // The ping sender and event reporter pair is reused with trailing 16, 15, 14 and 13 to build
    // the click, load, completion and error-detail reporter listeners.
    factory = new TokenFactory(pingSenderProvider, listenerExecutor, eventReporterProvider, 16);
    reporterClickListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ClickListenerFactory(eventTrackerProvider, appComponent.core.executorProvider, 4);
    trackerClickListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ImpressionListenerFactory(eventTrackerProvider, appComponent.core.executorProvider, 5);
    trackerOverlayListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // One single entry and one set, matching the capacities.
    ArrayList overlayListenerPairProviders = new ArrayList<>(1);
    ArrayList overlayListenerSetProviders = new ArrayList<>(1);
    overlayListenerSetProviders.add(appComponent.overlayListenersProvider);
    overlayListenerPairProviders.add(trackerOverlayListenerProvider);
    overlayListenerSetProvider = new SetFactory<>(overlayListenerPairProviders, overlayListenerSetProviders);
    factory = new ImpressionListenerFactory(overlayListenerSetProvider, sessionProvider, 6);
    overlayEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Routes the overlay emitter into the click set through listenerExecutor, unwrapped.
    overlayClickListenerProvider = new ClickListenerFactory(overlayEmitterProvider, listenerExecutor, 0);
    rendererClickListenerProvider = (Provider) new ImpressionListenerFactory(rendererProvider, listenerExecutor, 2);
    // Same inputs as setProvider with a different trailing integer; here the result is the
    // set-valued click entry.
    factory = new TokenFactory(responseProvider, listenerExecutor, jsonProvider, 5);
    responseClickListenerSetProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Capacities six and three match the adds below: parent, reporter, tracker, overlay and
    // renderer entries, then parent and response sets.
    ArrayList clickListenerPairProviders = new ArrayList<>(6);
    ArrayList clickListenerSetProviders = new ArrayList<>(3);
    clickListenerPairProviders.add(appComponent.firstClickListenerProvider);
    clickListenerPairProviders.add(appComponent.secondClickListenerProvider);
    clickListenerSetProviders.add(appComponent.firstClickListenersProvider);
    clickListenerSetProviders.add(appComponent.secondClickListenersProvider);
    clickListenerPairProviders.add(reporterClickListenerProvider);
    clickListenerPairProviders.add(trackerClickListenerProvider);
    clickListenerPairProviders.add(overlayClickListenerProvider);
    clickListenerPairProviders.add(rendererClickListenerProvider);
    clickListenerSetProviders.add(responseClickListenerSetProvider);
    clickListenerSetProvider = new SetFactory<>(clickListenerPairProviders, clickListenerSetProviders);
    // The click emitter must exist before clickWatchdogProvider, which consumes it.
    factory = new JsonFactory(clickListenerSetProvider, 3);
    clickEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Combines the click emitter, session and both executors.
    factory = new AdConfigFactory(clickEmitterProvider, sessionProvider, appComponent.core.scheduledExecutorProvider, listenerExecutor, 4);
    clickWatchdogProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Gets the watchdog's impression listeners from providerModule as a set provider.
    watchdogImpressionListenerSetProvider = (Provider) new ImpressionListenerSetFactory(providerModule, clickWatchdogProvider, 1);
    activeViewSettingsProvider = new ActiveViewSettingsFactory(providerModule, appComponent.appContextProvider, appComponent.viewOptionsProvider);
    this.containerViewProvider = new ContainerViewFactory(providerModule);
    // Built from the settings, app context, screen info, container view and a timestamp factory.
    factory = new ResponseHandlerFactory(activeViewSettingsProvider, appComponent.appContextProvider, appComponent.core.screenInfoProvider, containerViewProvider, TimestampFactoryHolder.INSTANCE, 4);
    activeViewMonitorProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    this.activeViewImpressionListenerProvider = (Provider) new ActiveViewListenerFactory(providerModule, activeViewMonitorProvider, listenerExecutor);
    // Five single entries and three sets. Adds to the two lists interleave, but each list keeps
    // its own order.
    ArrayList impressionListenerPairProviders = new ArrayList<>(5);
    ArrayList impressionListenerSetProviders = new ArrayList<>(3);
    impressionListenerPairProviders.add(appComponent.firstImpressionListenerProvider);
    impressionListenerSetProviders.add(appComponent.firstImpressionListenersProvider);
    impressionListenerSetProviders.add(appComponent.secondImpressionListenersProvider);
    impressionListenerPairProviders.add(appComponent.secondImpressionListenerProvider);
    impressionListenerPairProviders.add(trackerImpressionListenerProvider);
    impressionListenerPairProviders.add(rendererImpressionListenerProvider);
    impressionListenerSetProviders.add(watchdogImpressionListenerSetProvider);
    impressionListenerPairProviders.add(activeViewImpressionListenerProvider);
    impressionListenerSetProvider = new SetFactory<>(impressionListenerPairProviders, impressionListenerSetProviders);
    // The impression emitter feeds impressionTrackerProvider, so the tracker is built further
    // down.
    factory = new NetworkStateFactory(impressionListenerSetProvider, 7);
    impressionEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new TokenFactory(pingSenderProvider, listenerExecutor, eventReporterProvider, 15);
    reporterLoadListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ClickListenerFactory(eventTrackerProvider, appComponent.core.executorProvider, 3);
    trackerLoadListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    rendererLoadListenerProvider = (Provider) new ImpressionListenerFactory(rendererProvider, listenerExecutor, 1);
    // Five single entries (two parent, reporter, tracker, renderer) and two parent sets.
    ArrayList loadListenerPairProviders = new ArrayList<>(5);
    ArrayList loadListenerSetProviders = new ArrayList<>(2);
    loadListenerPairProviders.add(appComponent.firstLoadListenerProvider);
    loadListenerPairProviders.add(appComponent.secondLoadListenerProvider);
    loadListenerSetProviders.add(appComponent.firstLoadListenersProvider);
    loadListenerSetProviders.add(appComponent.secondLoadListenersProvider);
    loadListenerPairProviders.add(reporterLoadListenerProvider);
    loadListenerPairProviders.add(trackerLoadListenerProvider);
    loadListenerPairProviders.add(rendererLoadListenerProvider);
    loadListenerSetProvider = new SetFactory<>(loadListenerPairProviders, loadListenerSetProviders);
    factory = new NetworkStateFactory(loadListenerSetProvider, 6);
    loadEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // The metadata listener is built from the session and app info, then paired with
    // listenerExecutor below.
    factory = new ImpressionListenerFactory(sessionProvider, appComponent.core.appInfoProvider, 7);
    metadataListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    metadataListenerPairProvider = (Provider) new ClickListenerFactory(metadataListenerProvider, listenerExecutor, 1);
    ArrayList metadataListenerPairProviders = new ArrayList<>(1);
    ArrayList metadataListenerSetProviders = new ArrayList<>(1);
    metadataListenerSetProviders.add(appComponent.metadataListenersProvider);
    metadataListenerPairProviders.add(metadataListenerPairProvider);
    metadataListenerSetProvider = new SetFactory<>(metadataListenerPairProviders, metadataListenerSetProviders);
    factory = new NetworkStateFactory(metadataListenerSetProvider, 13);
    metadataEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Shares requestCache with hostListProvider and the cached app-event listener.
    factory = new CachedListenerFactory(requestCache, sessionTokenProvider, 1);
    tokenLifecycleListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    rendererLifecycleListenerProvider = (Provider) new ConfigStoreFactory(rendererProvider, listenerExecutor, 7);
    // Needs deviceProvider and the session, so it follows both.
    factory = new ResponseHandlerFactory(appComponent.appContextProvider, deviceProvider, sessionProvider, appComponent.core.sdkConfigProvider, TimestampFactoryHolder.INSTANCE, 3);
    measurementSessionProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    measurementLifecycleListenerProvider = new ImpressionListenerSetFactory(providerModule, measurementSessionProvider, 0);
    moduleLifecycleListenerProvider = new LifecycleListenerFactory(providerModule, appComponent.contextProvider, appComponent.core.sdkConfigProvider, sessionProvider, appComponent.viewOptionsProvider);
    // Eight single entries (four parent, token, renderer, measurement, module) and three parent
    // sets.
    ArrayList lifecycleListenerPairProviders = new ArrayList<>(8);
    ArrayList lifecycleListenerSetProviders = new ArrayList<>(3);
    lifecycleListenerPairProviders.add(appComponent.firstLifecycleListenerProvider);
    lifecycleListenerPairProviders.add(appComponent.secondLifecycleListenerProvider);
    lifecycleListenerPairProviders.add(appComponent.thirdLifecycleListenerProvider);
    lifecycleListenerSetProviders.add(appComponent.firstLifecycleListenersProvider);
    lifecycleListenerSetProviders.add(appComponent.secondLifecycleListenersProvider);
    lifecycleListenerSetProviders.add(appComponent.thirdLifecycleListenersProvider);
    lifecycleListenerPairProviders.add(appComponent.fourthLifecycleListenerProvider);
    lifecycleListenerPairProviders.add(tokenLifecycleListenerProvider);
    lifecycleListenerPairProviders.add(rendererLifecycleListenerProvider);
    lifecycleListenerPairProviders.add(measurementLifecycleListenerProvider);
    lifecycleListenerPairProviders.add(moduleLifecycleListenerProvider);
    lifecycleListenerSetProvider = new SetFactory<>(lifecycleListenerPairProviders, lifecycleListenerSetProviders);
    factory = new JsonFactory(lifecycleListenerSetProvider, 5);
    lifecycleEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Placed after impressionEmitterProvider, its only input.
    factory = new NetworkStateFactory(impressionEmitterProvider, 5);
    impressionTrackerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Unwrapped; uses the shared requestCache with the impression tracker.
    impressionAppEventListenerProvider = new CachedListenerFactory(requestCache, impressionTrackerProvider, 0);
    factory = new ConfigStoreFactory(eventTrackerProvider, appComponent.core.executorProvider, 9);
    trackerAppEventListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new TokenFactory(responseProvider, listenerExecutor, jsonProvider, 8);
    responseAppEventListenerSetProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    measurementAppEventListenerProvider = (Provider) new AppEventListenerFactory(providerModule, measurementSessionProvider, 1);
    // Three single entries and two sets (parent and response-derived).
    ArrayList appEventListenerPairProviders = new ArrayList<>(3);
    ArrayList appEventListenerSetProviders = new ArrayList<>(2);
    appEventListenerSetProviders.add(appComponent.appEventListenersProvider);
    appEventListenerPairProviders.add(impressionAppEventListenerProvider);
    appEventListenerPairProviders.add(trackerAppEventListenerProvider);
    appEventListenerSetProviders.add(responseAppEventListenerSetProvider);
    appEventListenerPairProviders.add(measurementAppEventListenerProvider);
    appEventListenerSetProvider = new SetFactory<>(appEventListenerPairProviders, appEventListenerSetProviders);
    factory = new JsonFactory(appEventListenerSetProvider, 7);
    appEventEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Collections.emptyList() is immutable, so adding a single video callback entry means
    // replacing it with an ArrayList; add on it throws UnsupportedOperationException.
    List videoCallbackPairProviders = Collections.emptyList();
    ArrayList videoCallbackSetProviders = new ArrayList<>(1);
    videoCallbackSetProviders.add(appComponent.videoCallbacksProvider);
    videoCallbackSetProvider = new SetFactory<>(videoCallbackPairProviders, videoCallbackSetProviders);
    factory = new VideoEventEmitterFactory(videoCallbackSetProvider);
    videoEventEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new TokenFactory(pingSenderProvider, listenerExecutor, eventReporterProvider, 14);
    reporterCompletionListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    watchdogCompletionListenerSetProvider = new CompletionListenerSetFactory(providerModule, clickWatchdogProvider, 0);
    // One reporter entry and one watchdog-derived set.
    ArrayList completionListenerPairProviders = new ArrayList<>(1);
    ArrayList completionListenerSetProviders = new ArrayList<>(1);
    completionListenerPairProviders.add(reporterCompletionListenerProvider);
    completionListenerSetProviders.add(watchdogCompletionListenerSetProvider);
    // The completion emitter is built over this set and read by both event composites.
    completionListenerSetProvider = new SetFactory<>(completionListenerPairProviders, completionListenerSetProviders);
    factory = new JsonFactory(completionListenerSetProvider, 8);
    completionEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new ConfigStoreFactory(eventTrackerProvider, appComponent.core.executorProvider, 8);
    trackerFailureListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    rendererFailureListenerProvider = (Provider) new ClickListenerFactory(rendererProvider, listenerExecutor, 2);
    watchdogFailureListenerSetProvider = new AppEventListenerFactory(providerModule, clickWatchdogProvider, 0);
    // Two single entries (tracker, renderer) and two sets (parent, watchdog).
    ArrayList failureListenerPairProviders = new ArrayList<>(2);
    ArrayList failureListenerSetProviders = new ArrayList<>(2);
    failureListenerSetProviders.add(appComponent.failureListenersProvider);
    failureListenerPairProviders.add(trackerFailureListenerProvider);
    failureListenerPairProviders.add(rendererFailureListenerProvider);
    failureListenerSetProviders.add(watchdogFailureListenerSetProvider);
    failureListenerSetProvider = new SetFactory<>(failureListenerPairProviders, failureListenerSetProviders);
    // Not wrapped, unlike most emitters here.
    failureEmitterProvider = new FailureEmitterFactory(failureListenerSetProvider);
    factory = new TokenFactory(pingSenderProvider, listenerExecutor, eventReporterProvider, 13);
    reporterErrorDetailListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    ArrayList errorDetailListenerPairProviders = new ArrayList<>(1);
    // Immutable empty set list; the reporter entry is the only contribution.
    List errorDetailListenerSetProviders = Collections.emptyList();
    errorDetailListenerPairProviders.add(reporterErrorDetailListenerProvider);
    errorDetailListenerSetProvider = new SetFactory<>(errorDetailListenerPairProviders, errorDetailListenerSetProviders);
    // Built after the failure emitter and error-detail set it combines.
    factory = new TokenFactory(failureEmitterProvider, errorDetailListenerSetProvider, listenerExecutor, 19);
    failureDispatcherProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Derived from taskFactorsProvider.
    factory = new NetworkStateFactory(taskFactorsProvider, 15);
    showListenerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Exposes the show listener as a set provider through a raw cast; it is the only contribution
    // to the show set.
    showListenerPairSetProvider = (Provider) new JsonFactory(showListenerProvider, 9);
    List showListenerPairProviders = Collections.emptyList();
    ArrayList showListenerSetProviders = new ArrayList<>(1);
    showListenerSetProviders.add(showListenerPairSetProvider);
    showListenerSetProvider = new SetFactory<>(showListenerPairProviders, showListenerSetProviders);
    factory = new NetworkStateFactory(showListenerSetProvider, 12);
    showEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Needs appEventEmitterProvider and showEmitterProvider, both built above.
    factory = new ImpressionListenerFactory(appEventEmitterProvider, showEmitterProvider, 8);
    showCoordinatorProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new TokenFactory(responseProvider, listenerExecutor, jsonProvider, 7);
    // Set-valued unload entry from the response handler.
    responseUnloadListenerSetProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    List unloadListenerPairProviders = Collections.emptyList();
    ArrayList unloadListenerSetProviders = new ArrayList<>(2);
    unloadListenerSetProviders.add(appComponent.unloadListenersProvider);
    unloadListenerSetProviders.add(responseUnloadListenerSetProvider);
    unloadListenerSetProvider = new SetFactory<>(unloadListenerPairProviders, unloadListenerSetProviders);
    // Built from the context, the merged unload set and the session.
    factory = new TokenFactory(appComponent.contextProvider, unloadListenerSetProvider, sessionProvider, 20);
    unloadEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    factory = new LifecycleListenerFactory(gateState, appComponent.contextProvider, appComponent.core.sdkConfigProvider, sessionProvider, appComponent.core.databaseProvider);
    reportStoreProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // The uploader reads reportStoreProvider, so the store is built first.
    factory = new ActiveViewListenerFactory(lockState, appComponent.contextProvider, reportStoreProvider);
    reportUploaderProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // Built from providerModule and the parent's executor, unwrapped.
    rewardListenerProvider = (Provider) new AppEventListenerFactory(providerModule, appComponent.core.executorProvider, 2);
    ArrayList rewardListenerPairProviders = new ArrayList<>(1);
    ArrayList rewardListenerSetProviders = new ArrayList<>(1);
    rewardListenerSetProviders.add(appComponent.rewardListenersProvider);
    rewardListenerPairProviders.add(rewardListenerProvider);
    rewardListenerSetProvider = new SetFactory<>(rewardListenerPairProviders, rewardListenerSetProviders);
    factory = new NetworkStateFactory(rewardListenerSetProvider, 9);
    rewardEmitterProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
    // The final binding; every provider it takes is already assigned.
    factory = new AdShowHandlerFactory(loadEmitterProvider, impressionEmitterProvider, appComponent.publisherListenersProvider, appEventEmitterProvider, appComponent.adUnitStateProvider, appComponent.core.executorProvider, unloadEmitterProvider, responseProvider, reportUploaderProvider, reportStoreProvider, appComponent.core.activityTrackerProvider, rewardEmitterProvider, appComponent.core.requestLoggerProvider, appComponent.core.appInfoProvider, appComponent.core.pingQueueProvider, appComponent.core.clickSignerProvider, 1);
    adShowHandlerProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(factory) : factory;
  }

  @Override
  public final TaskFactors getTaskFactors() {
    return taskFactorsProvider.get();
  }

  @Override
  public final LoadEmitter getLoadEmitter() {
    return loadEmitterProvider.get();
  }

  @Override
  public final ClickEmitter getClickEmitter() {
    return clickEmitterProvider.get();
  }

  @Override
  public final MetadataEmitter getMetadataEmitter() {
    return metadataEmitterProvider.get();
  }

  @Override
  public final EventSnapshot createEventSnapshot() {
    return new EventSnapshot(loadEmitterProvider.get(), clickEmitterProvider.get(), impressionEmitterProvider.get(), lifecycleEmitterProvider.get(), appComponent.adUnitStateProvider.get(), appEventEmitterProvider.get(), videoEventEmitterProvider.get(), completionEmitterProvider.get(), failureDispatcherProvider.get());
  }

  @Override
  public final EventBundle createEventBundle() {
    return new EventBundle(loadEmitterProvider.get(), clickEmitterProvider.get(), impressionEmitterProvider.get(), lifecycleEmitterProvider.get(), appComponent.adUnitStateProvider.get(), appEventEmitterProvider.get(), videoEventEmitterProvider.get(), completionEmitterProvider.get(), failureDispatcherProvider.get());
  }

  @Override
  public final AppState createAppState() {
    AdRequest adRequest = (AdRequest) dataModule.adRequest;
    // Throws NullPointerException with this message when the module has no ad request, before any
    // provider in this method is called.
    Objects.requireNonNull(adRequest, "Cannot return null from a non-@Nullable @Provides method");
    Session session = (Session) dataModule.session;
    Objects.requireNonNull(session, "Cannot return null from a non-@Nullable @Provides method");
    TaskFactors taskFactors = taskFactorsProvider.get();
    LifecycleEmitter lifecycleEmitter = lifecycleEmitterProvider.get();
    SettingsState settingsState = appComponent.baseModule.settingsState;
    // The session field is read and null-checked a second time here, for RequestInfo.
    Session requestSession = (Session) dataModule.session;
    Objects.requireNonNull(requestSession, "Cannot return null from a non-@Nullable @Provides method");
    // Combines the session, the module's request id, the parent's consent info and the module's ad
    // format.
    RequestInfo requestInfo = new RequestInfo(requestSession, dataModule.requestId(), appComponent.consentInfoProvider.get(), dataModule.adFormat());
    EventTracker eventTracker = eventTrackerProvider.get();
    int listenerSetLimit = ListenerSet.sizeLimit;
    // Collects the base module's paid-event listeners first, then one listener from the parent
    // paired with the default executor.
    ListenerSetBuilder paidEventListeners = new ListenerSetBuilder<>(2);
    paidEventListeners.addAll(appComponent.baseModule.paidEventListeners);
    PaidEventListener paidEventListener = appComponent.paidEventListenerProvider.get();
    ListenerExecutor defaultExecutor = ListenerExecutors.defaultExecutor;
    // The static default executor is null-checked on every call before it is paired with the
    // listener.
    Objects.requireNonNull(defaultExecutor, "Cannot return null from a non-@Nullable @Provides method");
    paidEventListeners.add(new ListenerPair<>(paidEventListener, defaultExecutor));
    // Each call builds a new set and emitter, so listeners added to one AppState do not reach
    // another.
    PaidEventEmitter paidEventEmitter = new PaidEventEmitter(paidEventListeners.build());
    RequestState requestState = new RequestState(adRequest, session, taskFactors, lifecycleEmitter, settingsState, requestInfo, eventTracker, paidEventEmitter);
    Context context = appComponent.contextProvider.get();
    DeviceInfo deviceInfo = (DeviceInfo) providerModule.deviceInfo;
    ListenerSetBuilder viewabilityListeners = new ListenerSetBuilder<>(2);
    // The module derives its viewability listeners from the click watchdog; a null set throws
    // NullPointerException here.
    Set<ListenerPair<ViewabilityListener>> moduleViewabilityListeners = providerModule.viewabilityListeners(clickWatchdogProvider.get());
    Objects.requireNonNull(moduleViewabilityListeners, "Cannot return null from a non-@Nullable @Provides method");
    viewabilityListeners.addAll(moduleViewabilityListeners);
    ActiveViewMonitor activeViewMonitor = activeViewMonitorProvider.get();
    ListenerExecutor viewExecutor = ListenerExecutors.viewExecutor;
    // The active view monitor runs on the view executor and is added after the module's listeners.
    viewabilityListeners.add(new ListenerPair<>(activeViewMonitor, viewExecutor));
    ViewabilityEmitter viewabilityEmitter = new ViewabilityEmitter(viewabilityListeners.build());
    AdViewContainer adViewContainer = (AdViewContainer) providerModule.adViewContainer;
    Objects.requireNonNull(adViewContainer, "Cannot return null from a non-@Nullable @Provides method");
    ImpressionTracker impressionTracker = impressionTrackerProvider.get();
    TelemetryClient telemetryClient = appComponent.core.telemetryClientProvider.get();
    FailureDispatcher failureDispatcher = failureDispatcherProvider.get();
    // All eight values are gathered before the constructor call, so a null check above stops the
    // build before any AppState exists.
    return new AppState(requestState, context, deviceInfo, viewabilityEmitter, adViewContainer, impressionTracker, telemetryClient, failureDispatcher);
  }

  @Override
  public final AppEventEmitter getAppEventEmitter() {
    return appEventEmitterProvider.get();
  }

  @Override
  public final ShowCoordinator getShowCoordinator() {
    return showCoordinatorProvider.get();
  }

  @Override
  public final AdShowHandler getAdShowHandler() {
    return adShowHandlerProvider.get();
  }
}
