/*
 * Builds the per-ad dependency graph. It takes an application-wide AppGraph plus a ViewStateModule
 * and a ViewModule, and the constructor chains ValueProviders so that each one is built from
 * providers created on earlier lines; field assignment order therefore follows dependency order.
 * For each event kind (load, impression, click, visibility, control, exposure, render, video,
 * playback, resume, pause, app event, metadata, position, reward), the constructor combines single
 * listener pairs and app-wide listener sets in a SetProvider, then turns that into a typed
 * listener-set provider. The overridden accessors read those providers. loadedAd() and
 * appEventListenerSet() instead assemble their results on each call from module fields and graph
 * configuration. A cycle between the presenter and the loaded ad is closed by a DelegateProvider
 * that is filled in after both sides exist.
 */
package ads.di;

import android.content.Context;
import android.view.View;

import b5.TraceLogger;
import d4.VideoController;
import g3.ListenerSets;
import i4.CacheReader;
import j4.RenderListener;
import k4.StorageInfo;
import p3.ListenerModule;
import q4.SextupleDependencyFactory;
import q4.TripleDependencyFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * Exposes one provider per binding as a public final field, and the constructor assigns each field
 * once. The accessors below call get() on these fields, so any field an accessor reads must be
 * assigned before that accessor is first used.
 */
public final class AppComponent extends BaseComponent {
    /**
     * Shared application graph. Its context, appContext and services providers are inputs to most
     * factories here. loadedAd() and appEventListenerSet() also read its listenerConfig,
     * viewabilityModule, webClientModule and contextRef fields directly.
     */
    public final AppGraph graph;
    /**
     * Assigned by a field initializer, which runs right after super() and before the constructor
     * body. That is why the handler load pair, the handler app-event pair and the render pair can
     * already pass it in the body.
     */
    public final ListenerModule listenerModule = new ListenerModule(3);
    public final ViewModule viewModule;
    public final ViewStateModule viewStateModule;
    public final Registry registry;
    public final EventHub eventBus;
    /**
     * AdConfig provider read from viewStateModule. It is not wrapped in CachedProvider here, yet
     * it feeds the handler, JSON, response-config, request-tracker, reporter, forwarder, tracker,
     * monitor, revenue, control and position factories.
     */
    public final ValueProvider<AdConfig> viewState;
    /**
     * Raw-typed handler provider, cached. Both the load-listener pair and the app-event pair built
     * from listenerModule draw on this one provider, so they share the handler instance.
     */
    public final ValueProvider handlerProvider;
    public final ValueProvider<ListenerPair<LoadListener>> handlerLoadListenerProvider;
    public final ValueProvider<AdSettings> configProvider;
    public final ValueProvider<JSONObject> jsonProvider;
    public final ValueProvider<AdResponseConfig> adConfigProvider;
    public final ValueProvider<AdLoader> adLoaderProvider;
    public final ValueProvider<AdRequest> adRequestProvider;
    public final ValueProvider<AdManager> adManagerProvider;
    public final ValueProvider<Set<ListenerPair<LoadListener>>> adManagerLoadListenersProvider;
    public final ValueProvider<AdPayload> dataProvider;
    public final ValueProvider<PayloadLoadListener> payloadLoadListenerProvider;
    public final ValueProvider<ListenerPair<LoadListener>> payloadLoadListenerPairProvider;
    public final ValueProvider<Set<ListenerPair<LoadListener>>> loadListenersProvider;
    /**
     * Supplies the LoadListenerSet that loadListenerSet() returns and that AdCallbacks and
     * loadedAd() receive.
     */
    public final ValueProvider<LoadListenerSet> consentProvider;
    /**
     * Supplies the EventRelay. The same cached relay is paired with an executor for the
     * impression, click, visibility, revenue, exposure, render and resume listener pairs, and it
     * is also passed to AdCallbacks.
     */
    public final ValueProvider<EventRelay> consentConfigProvider;
    public final ValueProvider<ListenerPair<ImpressionListener>> relayImpressionListenerProvider;
    public final ValueProvider<AdRequestInfo> requestInfoProvider;
    public final ValueProvider<RequestOptions> requestOptionsProvider;
    public final ValueProvider<RequestTracker> requestTrackerProvider;
    public final ValueProvider<View> viewProvider;
    public final ValueProvider<AdSession> adSessionProvider;
    public final ValueProvider<ListenerPair<ImpressionListener>> sessionImpressionListenerProvider;
    public final ValueProvider<Set<ListenerPair<ImpressionListener>>> impressionListenersProvider;
    public final ValueProvider<ImpressionListenerSet> impressionListenerSetProvider;
    public final ValueProvider<EventReporter> eventReporterProvider;
    public final ValueProvider<EventForwarder> eventForwarderProvider;
    public final ValueProvider<ListenerPair<ClickListener>> reporterClickListenerProvider;
    public final ValueProvider<ListenerPair<ClickListener>> relayClickListenerProvider;
    public final ValueProvider<ListenerPair<ClickListener>> sessionClickListenerProvider;
    public final ValueProvider<Set<ListenerPair<ClickListener>>> clickListenersProvider;
    public final ValueProvider<ClickListenerSet> clickListenerSetProvider;
    public final ValueProvider<AppEventTracker> appEventTrackerProvider;
    public final ValueProvider<ListenerPair<VisibilityListener>> trackerVisibilityListenerProvider;
    public final ValueProvider<ListenerPair<VisibilityListener>> reporterVisibilityListenerProvider;
    public final ValueProvider<ListenerPair<VisibilityListener>> relayVisibilityListenerProvider;
    public final ValueProvider<ListenerPair<RevenueListener>> relayRevenueListenerProvider;
    public final ValueProvider<Set<ListenerPair<RevenueListener>>> revenueListenersProvider;
    public final ValueProvider<RevenueListenerSet> revenueListenerSetProvider;
    public final ValueProvider<ListenerPair<VisibilityListener>> revenueVisibilityListenerProvider;
    public final ValueProvider<ListenerPair<VisibilityListener>> sessionVisibilityListenerProvider;
    public final ValueProvider<Set<ListenerPair<VisibilityListener>>> adManagerVisibilityListenersProvider;
    public final ValueProvider<Set<ListenerPair<VisibilityListener>>> visibilityListenersProvider;
    public final ValueProvider<VisibilityListenerSet> visibilityListenerSetProvider;
    public final ValueProvider<ControlListener> controlListenerProvider;
    public final ValueProvider<ListenerPair<ControlListener>> controlListenerPairProvider;
    public final ValueProvider<Set<ListenerPair<ControlListener>>> controlListenersProvider;
    public final ValueProvider<ControlListenerSet> controlListenerSetProvider;
    public final ValueProvider<ListenerPair<ExposureListener>> relayExposureListenerProvider;
    public final ValueProvider<ListenerPair<ExposureListener>> revenueExposureListenerProvider;
    public final ValueProvider<Set<ListenerPair<ExposureListener>>> exposureListenersProvider;
    public final ValueProvider<ExposureListenerSet> exposureListenerSetProvider;
    public final ValueProvider<VisibilityMonitor> visibilityMonitorProvider;
    public final ValueProvider<ListenerPair<AppEventListener>> handlerAppEventListenerProvider;
    public final ValueProvider<ImpressionTracker> impressionTrackerProvider;
    public final ValueProvider<ListenerPair<RenderListener>> trackerRenderListenerProvider;
    public final ValueProvider<ListenerPair<RenderListener>> relayRenderListenerProvider;
    public final ValueProvider<Set<ListenerPair<RenderListener>>> renderListenersProvider;
    public final ValueProvider<RenderListenerSet> renderListenerSetProvider;
    public final ValueProvider<Set<ListenerPair<VideoController.Callbacks>>> videoCallbacksProvider;
    public final ValueProvider<VideoCallbackSet> videoCallbackSetProvider;
    public final ValueProvider<ListenerPair<PlaybackListener>> reporterPlaybackListenerProvider;
    public final ValueProvider<Set<ListenerPair<PlaybackListener>>> playbackListenersProvider;
    /**
     * Supplies the PlaybackListenerSet. Its only direct contributor is the reporter playback pair,
     * and no app-wide sets are merged in.
     */
    public final ValueProvider<PlaybackListenerSet> adHelperProvider;
    public final ValueProvider<ListenerPair<ResumeListener>> relayResumeListenerProvider;
    public final ValueProvider<ListenerPair<ResumeListener>> sessionResumeListenerProvider;
    public final ValueProvider<Set<ListenerPair<ResumeListener>>> resumeListenersProvider;
    public final ValueProvider<ResumeListenerSet> resumeListenerSetProvider;
    public final ValueProvider<ListenerPair<PauseListener>> reporterPauseListenerProvider;
    public final ValueProvider<Set<ListenerPair<PauseListener>>> pauseListenersProvider;
    public final ValueProvider<LifecycleDispatcher> lifecycleDispatcherProvider;
    public final ValueProvider<Set<ListenerPair<AppEventListener>>> monitorAppEventListenersProvider;
    public final ValueProvider<ListenerPair<AppEventListener>> trackerAppEventListenerProvider;
    public final ValueProvider<ListenerPair<AppEventListener>> contextAppEventListenerProvider;
    public final ValueProvider<ListenerPair<AppEventListener>> sessionAppEventListenerProvider;
    public final ValueProvider<Set<ListenerPair<AppEventListener>>> appEventListenersProvider;
    public final ValueProvider<AppEventListenerSet> appEventListenerSetProvider;
    public final ValueProvider<String> adUnitIdProvider;
    public final ValueProvider<AdUnitContext> adUnitContextProvider;
    public final ValueProvider<Set<ListenerPair<MetadataListener>>> metadataListenersProvider;
    public final ValueProvider<MetadataListenerSet> metadataListenerSetProvider;
    public final ValueProvider<AdCallbacks> adCallbacksProvider;
    public final ValueProvider<AdContainer> adContainerProvider;
    public final ValueProvider<OverlayState> overlayStateProvider;
    /**
     * Starts as an empty DelegateProvider so that LoadedAdFactory can receive it before the
     * presenter factory, which itself needs adProvider, can be built.
     */
    public final ValueProvider<AdPresenter> adPresenterProvider;
    /**
     * Raw-typed factory for LoadedAd. It is wrapped by adProvider together with viewModule, and it
     * is not cached here.
     */
    public final ValueProvider loadedAdFactoryProvider;
    public final ValueProvider<LoadedAd> adProvider;
    public final ValueProvider<Set<ListenerPair<PositionListener>>> monitorPositionListenersProvider;
    public final ValueProvider<AdViewContext> adExposureProvider;
    public final ValueProvider<ViewMonitor> viewMonitorProvider;
    public final ValueProvider<ListenerPair<PositionListener>> positionListenerPairProvider;
    public final ValueProvider<Set<ListenerPair<PositionListener>>> adManagerPositionListenersProvider;
    public final ValueProvider<Set<ListenerPair<PositionListener>>> positionListenersProvider;
    /**
     * Supplies the PositionListenerSet. It is built from the app context, the merged position
     * listeners and the view state, and it is passed to the renderer factory.
     */
    public final ValueProvider<PositionListenerSet> interstitialProvider;
    public final ValueProvider<LocalCache> localCacheProvider;
    public final ValueProvider<CacheReader> cacheReaderProvider;
    public final ValueProvider<ListenerPair<RewardListener>> rewardListenerPairProvider;
    public final ValueProvider<Set<ListenerPair<RewardListener>>> rewardListenersProvider;
    public final ValueProvider<RewardListenerSet> rewardListenerSetProvider;
    public final ValueProvider<AdRenderer> adRendererProvider;

    // Factories are wrapped in a CachedProvider unless they already are one, so each value is built once.
    AppComponent(AppGraph appGraph, ViewStateModule viewStateModule, ViewModule viewModule) {
        // The listenerModule field initializer runs immediately after this call, before anything
        // below uses the module.
        super();
        graph = appGraph;
        // Local module used only to build the payload load-listener pair further down. Unlike
        // listenerModule, it is not kept as a field.
        EventModule eventModule = new EventModule(3);
        this.viewModule = viewModule;
        this.viewStateModule = viewStateModule;
        // Kept as a field because the CacheReader factory near the end takes it as its first
        // argument.
        registry = new Registry(2);
        // Kept as a field because the LocalCache factory near the end takes it in place of the
        // viewModule that the other ContextualFactory use passes.
        eventBus = new EventHub(2);
        // Every later factory that needs the ad configuration receives this same uncached
        // provider, so each get() re-reads it from viewStateModule.
        this.viewState = new AdConfigFactory(viewStateModule);
        ValueProvider<Context> appContext = appGraph.appContextProvider;
        ValueProvider<ConnectivityInfo> connectivity = appGraph.services.connectivityProvider;
        // The handler depends on the application context, the view state and connectivity. It is
        // cached on the next line, so every pair built from handlerProvider sees the same handler.
        ValueProvider handlerFactory = new TripleDependencyFactory(appContext, this.viewState, connectivity, 18);
        Object uninitialized = CachedProvider.UNINITIALIZED;
        handlerProvider = !(handlerFactory instanceof CachedProvider) ? new CachedProvider<>(handlerFactory) : handlerFactory;
        // Wraps the cached handler into a load-listener pair through listenerModule. The pair is
        // then cached itself, so the load set always contributes the same pair object.
        ValueProvider handlerListenerFactory = new ModuleListenerFactory(listenerModule, handlerProvider);
        this.handlerLoadListenerProvider = !(handlerListenerFactory instanceof CachedProvider) ? new CachedProvider<>(handlerListenerFactory) : handlerListenerFactory;
        ValueProvider<ConfigSource> configSource = appGraph.services.configSourceProvider;
        UnaryFactory settingsFactory = new UnaryFactory(configSource, 2);
        // The (Object) cast lets the instanceof test compile when the factory's declared class
        // cannot be a CachedProvider. The cast through raw ValueProvider then retypes the result
        // to the field's generic type. The same pattern recurs wherever a factory is held in a
        // concretely typed local.
        this.configProvider = (Object) settingsFactory instanceof CachedProvider ? (ValueProvider<AdSettings>) (ValueProvider) settingsFactory : new CachedProvider<>(settingsFactory);
        ValueProvider jsonFactory = new UnaryProvider(this.viewState, 1);
        // The JSON value is derived only from the view state. The response config and the three
        // adManager listener-set factories for load, visibility and position all read this one
        // cached provider.
        jsonProvider = !(jsonFactory instanceof CachedProvider) ? new CachedProvider<>(jsonFactory) : jsonFactory;
        ValueProvider<AdWebClient> webClient = appGraph.services.webClientProvider;
        ResponseParser responseParser = ResponseParsers.DEFAULT;
        // The response config combines the view state, web client, JSON and the DEFAULT parser.
        // The loader and the request factories below both take the cached adConfigProvider, so
        // they see the same AdResponseConfig instance.
        QuadDependencyFactory responseConfigFactory = new QuadDependencyFactory(this.viewState, webClient, jsonProvider, responseParser, 0);
        adConfigProvider = (Object) responseConfigFactory instanceof CachedProvider ? (ValueProvider<AdResponseConfig>) (ValueProvider) responseConfigFactory : new CachedProvider<>(responseConfigFactory);
        ValueProvider<Context> context = appGraph.contextProvider;
        PairFactory adLoaderFactory = new PairFactory(context, adConfigProvider, 4);
        adLoaderProvider = (Object) adLoaderFactory instanceof CachedProvider ? (ValueProvider<AdLoader>) (ValueProvider) adLoaderFactory : new CachedProvider<>(adLoaderFactory);
        ClockProvider clock = ClockProviders.DEFAULT;
        // The request is built from the response config, the settings and the DEFAULT clock, so
        // its time source comes from ClockProviders rather than from the graph.
        TripleDependencyFactory adRequestFactory = new TripleDependencyFactory(adConfigProvider, this.configProvider, clock, 4);
        this.adRequestProvider = (Object) adRequestFactory instanceof CachedProvider ? (ValueProvider<AdRequest>) (ValueProvider) adRequestFactory : new CachedProvider<>(adRequestFactory);
        ServiceGraph services = appGraph.services;
        ValueProvider<Executor> executor = services.executorProvider;
        ValueProvider<TraceLogger> traceLogger = services.traceLoggerProvider;
        // AdManager needs the settings, loader, executor, request and trace logger, so all of
        // these must exist first. Once cached, the same manager feeds the load, visibility and
        // position listener sets and the renderer.
        ValueProvider adManagerFactory = new QuintDependencyFactory(this.configProvider, adLoaderProvider, executor, this.adRequestProvider, traceLogger, 1);
        this.adManagerProvider = !(adManagerFactory instanceof CachedProvider) ? new CachedProvider<>(adManagerFactory) : adManagerFactory;
        // Listener executor shared by most listener pairs below. The AdSession factory receives it
        // cast to a raw ValueProvider.
        ListenerExecutorProvider listenerExecutor = ListenerExecutorProviders.DEFAULT;
        ValueProvider adManagerListenersFactory = new TripleDependencyFactory(this.adManagerProvider, listenerExecutor, jsonProvider, 6);
        this.adManagerLoadListenersProvider = !(adManagerListenersFactory instanceof CachedProvider) ? new CachedProvider<>(adManagerListenersFactory) : adManagerListenersFactory;
        // The payload comes straight from viewModule. It feeds the payload load listener, the
        // app-event tracker and LoadedAdFactory, none of which is cached at this step.
        this.dataProvider = new AdPayloadFactory(viewModule);
        payloadLoadListenerProvider = new PayloadLoadListenerFactory(this.dataProvider);
        // Not wrapped in CachedProvider, so the pair is produced by the ModuleListenerFactory on
        // each get() from the eventModule created above.
        this.payloadLoadListenerPairProvider = (ValueProvider<ListenerPair<LoadListener>>) (ValueProvider) new ModuleListenerFactory(eventModule, payloadLoadListenerProvider);
        int emptySetSize = SetProvider.EMPTY_SIZE;
        // SetProvider takes two separate lists: single-pair providers (here the handler and
        // payload pairs) and whole-set providers (here the two app-wide sets and the adManager's
        // set). Capacities 2 and 3 match the adds, and the interleaved add calls only fix the
        // order within each list.
        ArrayList loadListenerPairs = new ArrayList<>(2);
        ArrayList loadListenerSets = new ArrayList<>(3);
        loadListenerSets.add(appGraph.firstLoadListenersProvider);
        loadListenerSets.add(appGraph.secondLoadListenersProvider);
        loadListenerPairs.add(this.handlerLoadListenerProvider);
        loadListenerSets.add(this.adManagerLoadListenersProvider);
        loadListenerPairs.add(this.payloadLoadListenerPairProvider);
        loadListenersProvider = new SetProvider<>(loadListenerPairs, loadListenerSets);
        // The merged load set is wrapped into the typed set and cached, so loadListenerSet(),
        // loadedAd() and AdCallbacks share one instance.
        ValueProvider loadListenerSetFactory = new UnaryProvider(loadListenersProvider, 4);
        consentProvider = !(loadListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(loadListenerSetFactory) : loadListenerSetFactory;
        ValueProvider eventRelayFactory = EventRelayFactory.INSTANCE;
        // The factory is a shared instance, but unless it is itself a CachedProvider the cache
        // around it is created per component. Each component therefore holds its own EventRelay.
        consentConfigProvider = !(eventRelayFactory instanceof CachedProvider) ? new CachedProvider<>(eventRelayFactory) : eventRelayFactory;
        ValueProvider<Executor> relayExecutor = appGraph.services.executorProvider;
        PairProvider relayImpressionFactory = new PairProvider(consentConfigProvider, relayExecutor, 3);
        relayImpressionListenerProvider = (Object) relayImpressionFactory instanceof CachedProvider ? (ValueProvider<ListenerPair<ImpressionListener>>) (ValueProvider) relayImpressionFactory : new CachedProvider<>(relayImpressionFactory);
        // Request info and options are read from viewStateModule without caching. Request options
        // also feed the request tracker and the ad-unit context.
        this.requestInfoProvider = new AdRequestInfoFactory(viewStateModule);
        requestOptionsProvider = new RequestOptionsFactory(viewStateModule);
        ServiceGraph reportingServices = appGraph.services;
        ValueProvider<ReportingService> reportingService = reportingServices.reportingServiceProvider;
        ValueProvider<TaskScheduler> taskScheduler = reportingServices.taskSchedulerProvider;
        // Local alias reused by the session, reporter and forwarder factories, which must all see
        // the same request-info provider.
        ValueProvider<AdRequestInfo> requestInfo = this.requestInfoProvider;
        // The request tracker combines the reporting service, task scheduler, view state and
        // request options. It must be cached before the AdSession factory, which takes it as an
        // input.
        ValueProvider requestTrackerFactory = new QuadDependencyFactory(reportingService, taskScheduler, this.viewState, requestOptionsProvider, 28);
        requestTrackerProvider = !(requestTrackerFactory instanceof CachedProvider) ? new CachedProvider<>(requestTrackerFactory) : requestTrackerFactory;
        this.viewProvider = new AdViewFactory(viewModule);
        ValueProvider<Context> sessionContext = appGraph.contextProvider;
        ServiceGraph sessionServices = appGraph.services;
        ValueProvider<Executor> sessionExecutor = sessionServices.executorProvider;
        ValueProvider<ScheduledExecutorService> scheduledExecutor = sessionServices.scheduledExecutorProvider;
        ValueProvider<AdIdentity> adIdentity = appGraph.adIdentityProvider;
        ValueProvider<MetricsSink> metricsSink = sessionServices.metricsSinkProvider;
        ValueProvider<AdManager> adManager = this.adManagerProvider;
        ValueProvider<InstallInfo> installInfo = appGraph.installInfoProvider;
        ValueProvider<DeviceInfo> deviceInfo = sessionServices.deviceInfoProvider;
        // The session takes twelve providers, including the cached request tracker, the view and
        // the ad manager's install and device info. After caching, the same session is paired with
        // listenerExecutor for the impression, click, visibility, resume and app-event listeners,
        // so one session object receives all of those event kinds.
        ValueProvider adSessionFactory = new AdSessionFactory(sessionContext, (ValueProvider) listenerExecutor, sessionExecutor, scheduledExecutor, requestInfo, this.viewState, adIdentity, requestTrackerProvider, this.viewProvider, metricsSink, installInfo, deviceInfo);
        adSessionProvider = !(adSessionFactory instanceof CachedProvider) ? new CachedProvider<>(adSessionFactory) : adSessionFactory;
        sessionImpressionListenerProvider = (ValueProvider<ListenerPair<ImpressionListener>>) (ValueProvider) new PairFactory(adSessionProvider, listenerExecutor, 6);
        // Impressions merge three single pairs (app-wide, relay and session) with two app-wide
        // sets. The cached impression set also feeds the impression tracker and the renderer.
        ArrayList impressionListenerPairs = new ArrayList<>(3);
        ArrayList impressionListenerSets = new ArrayList<>(2);
        impressionListenerPairs.add(appGraph.impressionListenerProvider);
        impressionListenerSets.add(appGraph.firstImpressionListenersProvider);
        impressionListenerSets.add(appGraph.secondImpressionListenersProvider);
        impressionListenerPairs.add(relayImpressionListenerProvider);
        impressionListenerPairs.add(sessionImpressionListenerProvider);
        impressionListenersProvider = new SetProvider<>(impressionListenerPairs, impressionListenerSets);
        ValueProvider impressionListenerSetFactory = new UnaryFactory(impressionListenersProvider, 7);
        impressionListenerSetProvider = !(impressionListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(impressionListenerSetFactory) : impressionListenerSetFactory;
        ValueProvider<Context> reporterContext = appGraph.contextProvider;
        ValueProvider<PingQueue> pingQueue = graph.services.pingQueueProvider;
        ValueProvider<ConsentInfo> consentInfo = graph.services.consentInfoProvider;
        ValueProvider<ReportingService> reporterService = graph.services.reportingServiceProvider;
        // The reporter combines context, ping queue, consent, request info, view state and
        // reporting service. Once cached, it is shared by the click, visibility, playback and
        // pause pairs.
        ValueProvider eventReporterFactory = new SextupleDependencyFactory(reporterContext, pingQueue, consentInfo, requestInfo, this.viewState, reporterService, 1);
        eventReporterProvider = !(eventReporterFactory instanceof CachedProvider) ? new CachedProvider<>(eventReporterFactory) : eventReporterFactory;
        ValueProvider<Context> forwarderContext = graph.contextProvider;
        ValueProvider<PingQueue> forwarderPingQueue = graph.services.pingQueueProvider;
        ValueProvider<ReportingService> forwarderService = graph.services.reportingServiceProvider;
        ValueProvider<SdkInfo> sdkInfo = graph.services.sdkInfoProvider;
        ValueProvider<String> packageName = graph.packageNameProvider;
        // The forwarder needs the package name and SDK info in addition to what the reporter uses.
        // Like the reporter, it must be cached before the reporter-based listener pairs that take
        // both.
        SeptupleDependencyFactory eventForwarderFactory = new SeptupleDependencyFactory(forwarderContext, forwarderPingQueue, requestInfo, this.viewState, forwarderService, sdkInfo, packageName, 2);
        eventForwarderProvider = (Object) eventForwarderFactory instanceof CachedProvider ? (ValueProvider<EventForwarder>) (ValueProvider) eventForwarderFactory : new CachedProvider<>(eventForwarderFactory);
        // Reporter, listener executor and forwarder are combined into a click pair. The same three
        // inputs are reused later for the visibility, playback and pause pairs, which differ only
        // in the trailing argument.
        ValueProvider reporterClickFactory = new TripleDependencyFactory(eventReporterProvider, listenerExecutor, eventForwarderProvider, 15);
        reporterClickListenerProvider = !(reporterClickFactory instanceof CachedProvider) ? new CachedProvider<>(reporterClickFactory) : reporterClickFactory;
        ValueProvider<Executor> clickExecutor = graph.services.executorProvider;
        ValueProvider relayClickFactory = new BinaryFactory(consentConfigProvider, clickExecutor, 3);
        relayClickListenerProvider = !(relayClickFactory instanceof CachedProvider) ? new CachedProvider<>(relayClickFactory) : relayClickFactory;
        sessionClickListenerProvider = (ValueProvider<ListenerPair<ClickListener>>) (ValueProvider) new PairProvider(adSessionProvider, listenerExecutor, 1);
        // Clicks merge five single pairs (two app-wide, reporter, relay and session) with two
        // app-wide sets. The cached click set is read by listenerBundle, listenerGroup and the
        // renderer.
        ArrayList clickListenerPairs = new ArrayList<>(5);
        ArrayList clickListenerSets = new ArrayList<>(2);
        clickListenerPairs.add(graph.firstClickListenerProvider);
        clickListenerPairs.add(graph.secondClickListenerProvider);
        clickListenerSets.add(graph.firstClickListenersProvider);
        clickListenerSets.add(graph.secondClickListenersProvider);
        clickListenerPairs.add(reporterClickListenerProvider);
        clickListenerPairs.add(relayClickListenerProvider);
        clickListenerPairs.add(sessionClickListenerProvider);
        clickListenersProvider = new SetProvider<>(clickListenerPairs, clickListenerSets);
        ValueProvider clickListenerSetFactory = new UnaryFactory(clickListenersProvider, 6);
        clickListenerSetProvider = !(clickListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(clickListenerSetFactory) : clickListenerSetFactory;
        ValueProvider<Context> trackerContext = graph.contextProvider;
        ValueProvider<AdWebClient> trackerWebClient = graph.services.webClientProvider;
        // The app-event tracker depends on context, payload, view state and web client. After
        // caching, the same tracker feeds a visibility pair, an app-event pair and the direct
        // build in appEventListenerSet().
        ValueProvider appEventTrackerFactory = new QuadDependencyFactory(trackerContext, this.dataProvider, this.viewState, trackerWebClient, 3);
        appEventTrackerProvider = !(appEventTrackerFactory instanceof CachedProvider) ? new CachedProvider<>(appEventTrackerFactory) : appEventTrackerFactory;
        // Built through viewModule from the cached tracker and not cached itself, so the pair is
        // produced on each get().
        trackerVisibilityListenerProvider = new ViewModuleListenerFactory(viewModule, appEventTrackerProvider, 0);
        ValueProvider reporterVisibilityFactory = new TripleDependencyFactory(eventReporterProvider, listenerExecutor, eventForwarderProvider, 16);
        reporterVisibilityListenerProvider = !(reporterVisibilityFactory instanceof CachedProvider) ? new CachedProvider<>(reporterVisibilityFactory) : reporterVisibilityFactory;
        ValueProvider<Executor> visibilityExecutor = graph.services.executorProvider;
        ValueProvider relayVisibilityFactory = new BinaryFactory(consentConfigProvider, visibilityExecutor, 4);
        relayVisibilityListenerProvider = !(relayVisibilityFactory instanceof CachedProvider) ? new CachedProvider<>(relayVisibilityFactory) : relayVisibilityFactory;
        ValueProvider<Executor> revenueExecutor = graph.services.executorProvider;
        ValueProvider relayRevenueFactory = new PairProvider(consentConfigProvider, revenueExecutor, 5);
        relayRevenueListenerProvider = !(relayRevenueFactory instanceof CachedProvider) ? new CachedProvider<>(relayRevenueFactory) : relayRevenueFactory;
        ArrayList revenueListenerPairs = new ArrayList<>(1);
        ArrayList revenueListenerSets = new ArrayList<>(1);
        revenueListenerSets.add(graph.revenueListenersProvider);
        revenueListenerPairs.add(relayRevenueListenerProvider);
        // Revenue merges the relay pair with one app-wide set.
        revenueListenersProvider = new SetProvider<>(revenueListenerPairs, revenueListenerSets);
        // The revenue set also takes the view state. It is cached, so the visibility pair and the
        // exposure pair built from it share one revenue set.
        ValueProvider revenueListenerSetFactory = new PairProvider(revenueListenersProvider, this.viewState, 6);
        revenueListenerSetProvider = !(revenueListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(revenueListenerSetFactory) : revenueListenerSetFactory;
        revenueVisibilityListenerProvider = new BinaryFactory(revenueListenerSetProvider, listenerExecutor, 0);
        sessionVisibilityListenerProvider = (ValueProvider<ListenerPair<VisibilityListener>>) (ValueProvider) new PairProvider(adSessionProvider, listenerExecutor, 2);
        ValueProvider<AppEventTracker> appEventTracker = appEventTrackerProvider;
        ValueProvider<AdSession> adSession = adSessionProvider;
        // adManager is the local alias of adManagerProvider taken earlier. This third factory over
        // the manager yields its visibility-listener set, alongside the load and position
        // variants.
        ValueProvider adManagerVisibilityFactory = new TripleDependencyFactory(adManager, listenerExecutor, jsonProvider, 5);
        adManagerVisibilityListenersProvider = !(adManagerVisibilityFactory instanceof CachedProvider) ? new CachedProvider<>(adManagerVisibilityFactory) : adManagerVisibilityFactory;
        // Visibility is the largest merge: seven single pairs (two app-wide, tracker, reporter,
        // relay, revenue and session) plus three sets (two app-wide and the adManager's). The
        // cached result is what visibilityListenerSet() returns and what the visibility monitor
        // consumes.
        ArrayList visibilityListenerPairs = new ArrayList<>(7);
        ArrayList visibilityListenerSets = new ArrayList<>(3);
        visibilityListenerPairs.add(graph.firstVisibilityListenerProvider);
        visibilityListenerPairs.add(graph.secondVisibilityListenerProvider);
        visibilityListenerSets.add(graph.firstVisibilityListenersProvider);
        visibilityListenerSets.add(graph.secondVisibilityListenersProvider);
        visibilityListenerPairs.add(trackerVisibilityListenerProvider);
        visibilityListenerPairs.add(reporterVisibilityListenerProvider);
        visibilityListenerPairs.add(relayVisibilityListenerProvider);
        visibilityListenerPairs.add(revenueVisibilityListenerProvider);
        visibilityListenerPairs.add(sessionVisibilityListenerProvider);
        visibilityListenerSets.add(adManagerVisibilityListenersProvider);
        visibilityListenersProvider = new SetProvider<>(visibilityListenerPairs, visibilityListenerSets);
        ValueProvider visibilityListenerSetFactory = new UnaryProvider(visibilityListenersProvider, 3);
        visibilityListenerSetProvider = !(visibilityListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(visibilityListenerSetFactory) : visibilityListenerSetFactory;
        ValueProvider<TaskScheduler> controlScheduler = graph.services.taskSchedulerProvider;
        // The control listener is built from the view state and the task scheduler and then
        // cached. The pair that wraps it with listenerExecutor is not cached.
        ValueProvider controlListenerFactory = new PairProvider(this.viewState, controlScheduler, 7);
        controlListenerProvider = !(controlListenerFactory instanceof CachedProvider) ? new CachedProvider<>(controlListenerFactory) : controlListenerFactory;
        controlListenerPairProvider = (ValueProvider<ListenerPair<ControlListener>>) (ValueProvider) new BinaryFactory(controlListenerProvider, listenerExecutor, 1);
        ArrayList controlListenerPairs = new ArrayList<>(1);
        ArrayList controlListenerSets = new ArrayList<>(1);
        controlListenerSets.add(graph.controlListenersProvider);
        controlListenerPairs.add(controlListenerPairProvider);
        controlListenersProvider = new SetProvider<>(controlListenerPairs, controlListenerSets);
        // The cached control set is passed to LoadedAdFactory, and loadedAd() also reads it, so
        // both paths share it.
        ValueProvider controlListenerSetFactory = new UnaryFactory(controlListenersProvider, 13);
        controlListenerSetProvider = !(controlListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(controlListenerSetFactory) : controlListenerSetFactory;
        ValueProvider<Executor> exposureExecutor = graph.services.executorProvider;
        ValueProvider relayExposureFactory = new PairProvider(consentConfigProvider, exposureExecutor, 4);
        relayExposureListenerProvider = !(relayExposureFactory instanceof CachedProvider) ? new CachedProvider<>(relayExposureFactory) : relayExposureFactory;
        // Built from the same cached revenue set as the revenue visibility pair, but with its own
        // trailing argument.
        revenueExposureListenerProvider = new PairProvider(revenueListenerSetProvider, listenerExecutor, 0);
        ArrayList exposureListenerPairs = new ArrayList<>(2);
        ArrayList exposureListenerSets = new ArrayList<>(1);
        exposureListenerSets.add(graph.exposureListenersProvider);
        exposureListenerPairs.add(relayExposureListenerProvider);
        exposureListenerPairs.add(revenueExposureListenerProvider);
        // Exposure merges the relay and revenue pairs with one app-wide set. The cached set is
        // then consumed by the visibility monitor.
        exposureListenersProvider = new SetProvider<>(exposureListenerPairs, exposureListenerSets);
        ValueProvider exposureListenerSetFactory = new UnaryFactory(exposureListenersProvider, 8);
        exposureListenerSetProvider = !(exposureListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(exposureListenerSetFactory) : exposureListenerSetFactory;
        // The monitor joins the view state with the visibility and exposure sets, so both sets
        // must exist first. Cached, it also feeds the app-event and position sets through
        // viewModule and the direct app-event build.
        ValueProvider visibilityMonitorFactory = new TripleDependencyFactory(this.viewState, visibilityListenerSetProvider, exposureListenerSetProvider, 11);
        visibilityMonitorProvider = !(visibilityMonitorFactory instanceof CachedProvider) ? new CachedProvider<>(visibilityMonitorFactory) : visibilityMonitorFactory;
        ModulePairFactory handlerAppEventFactory = new ModulePairFactory(listenerModule, handlerProvider, 1);
        handlerAppEventListenerProvider = (Object) handlerAppEventFactory instanceof CachedProvider ? (ValueProvider<ListenerPair<AppEventListener>>) (ValueProvider) handlerAppEventFactory : new CachedProvider<>(handlerAppEventFactory);
        // The impression tracker is built from the cached impression set, and listenerModule then
        // wraps it into a render pair.
        ValueProvider impressionTrackerFactory = new UnaryFactory(impressionListenerSetProvider, 5);
        this.impressionTrackerProvider = !(impressionTrackerFactory instanceof CachedProvider) ? new CachedProvider<>(impressionTrackerFactory) : impressionTrackerFactory;
        this.trackerRenderListenerProvider = new ModulePairFactory(listenerModule, this.impressionTrackerProvider, 0);
        ValueProvider<Executor> renderExecutor = graph.services.executorProvider;
        ValueProvider relayRenderFactory = new PairFactory(consentConfigProvider, renderExecutor, 9);
        relayRenderListenerProvider = !(relayRenderFactory instanceof CachedProvider) ? new CachedProvider<>(relayRenderFactory) : relayRenderFactory;
        ArrayList renderListenerPairs = new ArrayList<>(2);
        ArrayList renderListenerSets = new ArrayList<>(1);
        renderListenerSets.add(graph.renderListenersProvider);
        renderListenerPairs.add(this.trackerRenderListenerProvider);
        renderListenerPairs.add(relayRenderListenerProvider);
        // Render merges the tracker and relay pairs with one app-wide set. The cached result goes
        // to listenerBundle, listenerGroup and the renderer.
        renderListenersProvider = new SetProvider<>(renderListenerPairs, renderListenerSets);
        ValueProvider renderListenerSetFactory = new UnaryProvider(renderListenersProvider, 7);
        renderListenerSetProvider = !(renderListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(renderListenerSetFactory) : renderListenerSetFactory;
        // Video callbacks have no single pairs, only the app-wide set. An empty list is passed so
        // that SetProvider still receives both arguments.
        List videoCallbackPairs = Collections.emptyList();
        ArrayList videoCallbackSets = new ArrayList<>(1);
        videoCallbackSets.add(graph.videoCallbacksProvider);
        videoCallbacksProvider = new SetProvider<>(videoCallbackPairs, videoCallbackSets);
        ValueProvider videoCallbackSetFactory = new VideoCallbackSetFactory(videoCallbacksProvider);
        this.videoCallbackSetProvider = !(videoCallbackSetFactory instanceof CachedProvider) ? new CachedProvider<>(videoCallbackSetFactory) : videoCallbackSetFactory;
        ValueProvider reporterPlaybackFactory = new TripleDependencyFactory(eventReporterProvider, listenerExecutor, eventForwarderProvider, 14);
        this.reporterPlaybackListenerProvider = !(reporterPlaybackFactory instanceof CachedProvider) ? new CachedProvider<>(reporterPlaybackFactory) : reporterPlaybackFactory;
        ArrayList playbackListenerPairs = new ArrayList<>(1);
        List playbackListenerSets = Collections.emptyList();
        playbackListenerPairs.add(this.reporterPlaybackListenerProvider);
        // Playback has the reporter pair and no sets, so an empty list fills the set argument.
        this.playbackListenersProvider = new SetProvider<>(playbackListenerPairs, playbackListenerSets);
        ValueProvider playbackListenerSetFactory = new UnaryProvider(this.playbackListenersProvider, 8);
        adHelperProvider = !(playbackListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(playbackListenerSetFactory) : playbackListenerSetFactory;
        ValueProvider<Executor> resumeExecutor = graph.services.executorProvider;
        ValueProvider relayResumeFactory = new PairFactory(consentConfigProvider, resumeExecutor, 8);
        relayResumeListenerProvider = !(relayResumeFactory instanceof CachedProvider) ? new CachedProvider<>(relayResumeFactory) : relayResumeFactory;
        // Built from the adSession alias of the cached session provider, so this resume pair
        // targets the same session as the other session pairs.
        sessionResumeListenerProvider = (ValueProvider<ListenerPair<ResumeListener>>) (ValueProvider) new BinaryFactory(adSession, listenerExecutor, 2);
        ArrayList resumeListenerPairs = new ArrayList<>(2);
        ArrayList resumeListenerSets = new ArrayList<>(1);
        resumeListenerSets.add(graph.resumeListenersProvider);
        resumeListenerPairs.add(relayResumeListenerProvider);
        resumeListenerPairs.add(sessionResumeListenerProvider);
        resumeListenersProvider = new SetProvider<>(resumeListenerPairs, resumeListenerSets);
        // Not wrapped in CachedProvider, so the typed resume set is produced on each get() from
        // the merged resume listeners.
        resumeListenerSetProvider = new ResumeListenerSetFactory(resumeListenersProvider);
        ValueProvider reporterPauseFactory = new TripleDependencyFactory(eventReporterProvider, listenerExecutor, eventForwarderProvider, 13);
        reporterPauseListenerProvider = !(reporterPauseFactory instanceof CachedProvider) ? new CachedProvider<>(reporterPauseFactory) : reporterPauseFactory;
        ArrayList pauseListenerPairs = new ArrayList<>(1);
        List pauseListenerSets = Collections.emptyList();
        pauseListenerPairs.add(reporterPauseListenerProvider);
        pauseListenersProvider = new SetProvider<>(pauseListenerPairs, pauseListenerSets);
        // The lifecycle dispatcher receives the typed resume set, the raw merged pause-listener
        // set (no typed wrapper is built for pause) and the listener executor.
        ValueProvider lifecycleDispatcherFactory = new TripleDependencyFactory(resumeListenerSetProvider, pauseListenersProvider, listenerExecutor, 19);
        lifecycleDispatcherProvider = !(lifecycleDispatcherFactory instanceof CachedProvider) ? new CachedProvider<>(lifecycleDispatcherFactory) : lifecycleDispatcherFactory;
        monitorAppEventListenersProvider = new ViewModuleSetFactory(viewModule, visibilityMonitorProvider, 0);
        trackerAppEventListenerProvider = (ValueProvider<ListenerPair<AppEventListener>>) (ValueProvider) new ViewModuleProvider(viewModule, appEventTracker, 1);
        ValueProvider<Context> appEventContext = graph.appContextProvider;
        ValueProvider<AdWebClient> appEventWebClient = graph.services.webClientProvider;
        ValueProvider<RequestSignal> requestSignal = graph.requestSignalProvider;
        // The context app-event pair is built through viewModule from the app context, web client,
        // view state and request signal. Its direct equivalent in appEventListenerSet() is
        // ViewModule.createContextAppEventListener.
        contextAppEventListenerProvider = new ContextualFactory(viewModule, appEventContext, appEventWebClient, this.viewState, requestSignal);
        sessionAppEventListenerProvider = (ValueProvider<ListenerPair<AppEventListener>>) (ValueProvider) new PairFactory(adSessionProvider, listenerExecutor, 7);
        // App events merge eight single pairs (four app-wide, tracker, context, handler and
        // session) with four sets (three app-wide and the monitor's). viewModule then turns them
        // into the set used by AdCallbacks, and that step is not cached.
        ArrayList appEventListenerPairs = new ArrayList<>(8);
        ArrayList appEventListenerSets = new ArrayList<>(4);
        appEventListenerPairs.add(graph.firstAppEventListenerProvider);
        appEventListenerPairs.add(graph.secondAppEventListenerProvider);
        appEventListenerPairs.add(graph.thirdAppEventListenerProvider);
        appEventListenerSets.add(graph.firstAppEventListenersProvider);
        appEventListenerSets.add(graph.secondAppEventListenersProvider);
        appEventListenerSets.add(graph.thirdAppEventListenersProvider);
        appEventListenerPairs.add(graph.fourthAppEventListenerProvider);
        appEventListenerSets.add(monitorAppEventListenersProvider);
        appEventListenerPairs.add(trackerAppEventListenerProvider);
        appEventListenerPairs.add(contextAppEventListenerProvider);
        appEventListenerPairs.add(handlerAppEventListenerProvider);
        appEventListenerPairs.add(sessionAppEventListenerProvider);
        appEventListenersProvider = new SetProvider<>(appEventListenerPairs, appEventListenerSets);
        appEventListenerSetProvider = new ViewModuleProvider(viewModule, appEventListenersProvider, 0);
        adUnitIdProvider = new AdUnitIdFactory(viewStateModule);
        ValueProvider<LoggingContext> loggingContext = graph.loggingContextProvider;
        // The ad-unit context combines the view state, ad-unit id, logging context and request
        // options. loadedAd() builds the same four-part AdUnitContext directly.
        adUnitContextProvider = new AdUnitContextFactory(this.viewState, adUnitIdProvider, loggingContext, requestOptionsProvider);
        ArrayList metadataListenerPairs = new ArrayList<>(1);
        ArrayList metadataListenerSets = new ArrayList<>(1);
        metadataListenerSets.add(graph.metadataListenersProvider);
        metadataListenerPairs.add(graph.metadataListenerProvider);
        // Metadata merges one app-wide pair and one app-wide set. loadedAd() instead builds its
        // metadata set from listenerConfig plus a tracker pair.
        metadataListenersProvider = new SetProvider<>(metadataListenerPairs, metadataListenerSets);
        metadataListenerSetProvider = new MetadataListenerSetFactory(metadataListenersProvider);
        ValueProvider<AdUnitStats> adUnitStats = graph.adUnitStatsProvider;
        // AdCallbacks takes the same eight inputs that loadedAd() passes to its AdCallbacks
        // constructor, here supplied as providers.
        adCallbacksProvider = new AdCallbacksFactory(this.requestInfoProvider, this.viewState, consentProvider, appEventListenerSetProvider, adUnitStats, adUnitContextProvider, consentConfigProvider, metadataListenerSetProvider);
        adContainerProvider = new AdContainerFactory(viewModule);
        overlayStateProvider = new OverlayStateFactory(viewModule);
        // Breaks a cycle. LoadedAdFactory needs the presenter provider, while the presenter
        // factory needs adProvider, which wraps LoadedAdFactory. The delegate must be set before
        // anything calls get() on this provider.
        adPresenterProvider = new DelegateProvider<>();
        ValueProvider<Context> loadedAdContext = graph.appContextProvider;
        ValueProvider<ViewabilityTracker> viewabilityTracker = graph.viewabilityTrackerProvider;
        ValueProvider<Executor> loadedAdExecutor = graph.services.executorProvider;
        // Ten inputs matching, in order, the arguments loadedAd() passes to DefaultLoadedAd,
        // except that the presenter here is the provider itself rather than a lazy value.
        loadedAdFactoryProvider = new LoadedAdFactory(adCallbacksProvider, loadedAdContext, adContainerProvider, this.viewProvider, this.dataProvider, overlayStateProvider, viewabilityTracker, controlListenerSetProvider, adPresenterProvider, loadedAdExecutor);
        adProvider = new LoadedAdProvider(viewModule, loadedAdFactoryProvider);
        ValueProvider<Context> presenterContext = graph.appContextProvider;
        ValueProvider<MediaSession> mediaSession = graph.mediaSessionProvider;
        ValueProvider<RequestSignal> presenterSignal = graph.requestSignalProvider;
        // Closes the cycle now that adProvider exists. The presenter is built from app context,
        // media session, request signal and the loaded ad.
        DelegateProvider.setDelegate(adPresenterProvider, new QuadDependencyFactory(presenterContext, mediaSession, presenterSignal, adProvider, 19));
        // Uses the same cached visibility monitor as the app-event monitor set, with a different
        // trailing argument, to yield position listeners.
        monitorPositionListenersProvider = (ValueProvider<Set<ListenerPair<PositionListener>>>) (ValueProvider) new ViewModuleSetFactory(viewModule, visibilityMonitorProvider, 1);
        ValueProvider<Context> viewContext = graph.contextProvider;
        ValueProvider<RequestSignal> viewSignal = graph.requestSignalProvider;
        adExposureProvider = new AdViewContextFactory(viewModule, viewContext, viewSignal);
        // The view monitor is derived from the ad view context and cached. The position pair then
        // combines it with viewModule and the listener executor.
        ValueProvider viewMonitorFactory = new UnaryFactory(adExposureProvider, 3);
        viewMonitorProvider = !(viewMonitorFactory instanceof CachedProvider) ? new CachedProvider<>(viewMonitorFactory) : viewMonitorFactory;
        positionListenerPairProvider = new ModuleDualFactory(viewModule, viewMonitorProvider, listenerExecutor);
        ValueProvider adManagerPositionFactory = new TripleDependencyFactory(this.adManagerProvider, listenerExecutor, jsonProvider, 7);
        adManagerPositionListenersProvider = !(adManagerPositionFactory instanceof CachedProvider) ? new CachedProvider<>(adManagerPositionFactory) : adManagerPositionFactory;
        // Position merges one single pair with three sets (app-wide, monitor and adManager).
        ArrayList positionListenerPairs = new ArrayList<>(1);
        ArrayList positionListenerSets = new ArrayList<>(3);
        positionListenerSets.add(graph.positionListenersProvider);
        positionListenerSets.add(monitorPositionListenersProvider);
        positionListenerPairs.add(positionListenerPairProvider);
        positionListenerSets.add(adManagerPositionListenersProvider);
        positionListenersProvider = new SetProvider<>(positionListenerPairs, positionListenerSets);
        ValueProvider<Context> positionContext = graph.appContextProvider;
        TripleDependencyFactory positionListenerSetFactory = new TripleDependencyFactory(positionContext, positionListenersProvider, this.viewState, 20);
        interstitialProvider = (Object) positionListenerSetFactory instanceof CachedProvider ? (ValueProvider<PositionListenerSet>) (ValueProvider) positionListenerSetFactory : new CachedProvider<>(positionListenerSetFactory);
        ValueProvider<Context> cacheContext = graph.appContextProvider;
        ValueProvider<AdWebClient> cacheWebClient = graph.services.webClientProvider;
        ValueProvider<StorageInfo> storageInfo = graph.services.storageInfoProvider;
        // The LocalCache is built from eventBus, the app context, web client, view state and
        // storage info. Once cached, the reader below and the renderer share it.
        ContextualFactory localCacheFactory = new ContextualFactory(eventBus, cacheContext, cacheWebClient, this.viewState, storageInfo);
        localCacheProvider = (Object) localCacheFactory instanceof CachedProvider ? (ValueProvider<LocalCache>) (ValueProvider) localCacheFactory : new CachedProvider<>(localCacheFactory);
        ValueProvider<Context> readerContext = graph.appContextProvider;
        // The CacheReader depends on registry, the app context and the cached local cache, so it
        // must come after the local cache.
        ModuleDualFactory cacheReaderFactory = new ModuleDualFactory(registry, readerContext, localCacheProvider);
        cacheReaderProvider = (Object) cacheReaderFactory instanceof CachedProvider ? (ValueProvider<CacheReader>) (ValueProvider) cacheReaderFactory : new CachedProvider<>(cacheReaderFactory);
        ValueProvider<RewardSource> rewardSource = graph.rewardSourceProvider;
        // The reward pair comes from the app-wide reward source through viewModule. It is merged
        // with one app-wide set, and the result is then cached.
        rewardListenerPairProvider = (ValueProvider<ListenerPair<RewardListener>>) (ValueProvider) new ViewModuleListenerFactory(viewModule, rewardSource, 1);
        ArrayList rewardListenerPairs = new ArrayList<>(1);
        ArrayList rewardListenerSets = new ArrayList<>(1);
        rewardListenerSets.add(graph.rewardListenersProvider);
        rewardListenerPairs.add(rewardListenerPairProvider);
        rewardListenersProvider = new SetProvider<>(rewardListenerPairs, rewardListenerSets);
        ValueProvider rewardListenerSetFactory = new UnaryFactory(rewardListenersProvider, 9);
        rewardListenerSetProvider = !(rewardListenerSetFactory instanceof CachedProvider) ? new CachedProvider<>(rewardListenerSetFactory) : rewardListenerSetFactory;
        ValueProvider<QueryInfo> queryInfo = graph.queryInfoProvider;
        ValueProvider<PlaybackState> playbackState = graph.playbackStateProvider;
        ValueProvider<Executor> rendererExecutor = graph.services.executorProvider;
        ValueProvider<MetricsSink> rendererMetrics = graph.services.metricsSinkProvider;
        ValueProvider<ReportingService> rendererReporting = graph.services.reportingServiceProvider;
        ValueProvider<TaskScheduler> rendererScheduler = graph.services.taskSchedulerProvider;
        ValueProvider<ConsentInfo> rendererConsent = graph.services.consentInfoProvider;
        ValueProvider<SdkInfo> rendererSdkInfo = graph.services.sdkInfoProvider;
        // Assigned last because it consumes the cached click, impression, render, position and
        // reward sets, the ad manager, the cache reader and the local cache, along with the shared
        // services.
        ValueProvider adRendererFactory = new RendererFactory(clickListenerSetProvider, impressionListenerSetProvider, queryInfo, renderListenerSetProvider, playbackState, rendererExecutor, interstitialProvider, this.adManagerProvider, cacheReaderProvider, localCacheProvider, rendererMetrics, rewardListenerSetProvider, rendererReporting, rendererScheduler, rendererConsent, rendererSdkInfo, 1);
        this.adRendererProvider = !(adRendererFactory instanceof CachedProvider) ? new CachedProvider<>(adRendererFactory) : adRendererFactory;
    }

    @Override
    public final LoadListenerSet loadListenerSet() {
        // Returns the cached load set, so repeated calls give the same instance that AdCallbacks
        // receives.
        return consentProvider.get();
    }

    @Override
    public final VisibilityListenerSet visibilityListenerSet() {
        // Returns the cached merged visibility set, the same one the visibility monitor was built
        // from.
        return visibilityListenerSetProvider.get();
    }

    @Override
    public final ListenerBundle listenerBundle() {
        // Most parts come from cached providers, but appEventListenerSet() builds a new app-event
        // set on every call. Playback state is read from the graph, not from this component.
        return new ListenerBundle(clickListenerSetProvider.get(), visibilityListenerSetProvider.get(), impressionListenerSetProvider.get(), appEventListenerSet(), graph.playbackStateProvider.get(), renderListenerSetProvider.get(), videoCallbackSetProvider.get(), adHelperProvider.get(), lifecycleDispatcherProvider.get());
    }

    @Override
    public final ListenerGroup listenerGroup() {
        // Same nine arguments as listenerBundle(), in the same order, for a ListenerGroup. A
        // bundle and a group share the cached sets but get separately built app-event sets.
        return new ListenerGroup(clickListenerSetProvider.get(), visibilityListenerSetProvider.get(), impressionListenerSetProvider.get(), appEventListenerSet(), graph.playbackStateProvider.get(), renderListenerSetProvider.get(), videoCallbackSetProvider.get(), adHelperProvider.get(), lifecycleDispatcherProvider.get());
    }

    @Override
    public final LoadedAd loadedAd() {
        // requireNonNull throws NullPointerException with the given message when the module field
        // is null, so loadedAd() fails fast rather than passing null into AdCallbacks.
        AdRequestInfo requestInfo = (AdRequestInfo) viewStateModule.requestInfo;
        Objects.requireNonNull(requestInfo, "Cannot return null from a non-@Nullable @Provides method");
        AdConfig config = (AdConfig) viewStateModule.config;
        Objects.requireNonNull(config, "Cannot return null from a non-@Nullable @Provides method");
        // The cached load set is shared with loadListenerSet(), while the app-event set below is
        // built fresh.
        LoadListenerSet loadListeners = consentProvider.get();
        AppEventListenerSet appEventListeners = appEventListenerSet();
        // Read from graph.listenerConfig directly, whereas the constructor's AdCallbacks provider
        // takes graph.adUnitStatsProvider.
        AdUnitStats adUnitStats = graph.listenerConfig.adUnitStats;
        // The same config field is read again, and null-checked again, for the AdUnitContext built
        // here in place of adUnitContextProvider.
        AdConfig unitConfig = (AdConfig) viewStateModule.config;
        Objects.requireNonNull(unitConfig, "Cannot return null from a non-@Nullable @Provides method");
        String adUnitId = viewStateModule.adUnitId();
        LoggingContext loggingContext = graph.loggingContextProvider.get();
        RequestOptions requestOptions = viewStateModule.requestOptions();
        AdUnitContext adUnitContext = new AdUnitContext(unitConfig, adUnitId, loggingContext, requestOptions);
        EventRelay eventRelay = consentConfigProvider.get();
        // The metadata set adds the configured listeners, then the tracker paired with the DEFAULT
        // executor, and is frozen by build() before being wrapped.
        SetBuilder metadataBuilder = new SetBuilder<>(2);
        metadataBuilder.addAll(graph.listenerConfig.metadataListeners);
        MetadataTracker metadataTracker = graph.metadataTrackerProvider.get();
        ListenerExecutor listenerExecutor = ListenerExecutors.DEFAULT;
        Objects.requireNonNull(listenerExecutor, "Cannot return null from a non-@Nullable @Provides method");
        metadataBuilder.add(new ListenerPair<>(metadataTracker, listenerExecutor));
        FrozenSet metadataListeners = metadataBuilder.build();
        MetadataListenerSet metadataListenerSet = new MetadataListenerSet(metadataListeners);
        // The argument order matches the constructor's AdCallbacks provider: request info, config,
        // load set, app-event set, stats, unit context, relay, metadata set.
        AdCallbacks callbacks = new AdCallbacks(requestInfo, config, loadListeners, appEventListeners, adUnitStats, adUnitContext, eventRelay, metadataListenerSet);
        Context context = graph.appContextProvider.get();
        // Container, view and overlay are null-checked, while payload is passed on without a
        // check.
        AdContainer container = (AdContainer) this.viewModule.container;
        Objects.requireNonNull(container, "Cannot return null from a non-@Nullable @Provides method");
        View view = (View) this.viewModule.view;
        Objects.requireNonNull(view, "Cannot return null from a non-@Nullable @Provides method");
        ViewModule module = this.viewModule;
        AdPayload payload = (AdPayload) module.payload;
        OverlayState overlayState = (OverlayState) module.overlay;
        Objects.requireNonNull(overlayState, "Cannot return null from a non-@Nullable @Provides method");
        ViewabilityTracker viewabilityTracker = (ViewabilityTracker) graph.viewabilityModule.tracker;
        Objects.requireNonNull(viewabilityTracker, "Cannot return null from a non-@Nullable @Provides method");
        ControlListenerSet controlListeners = controlListenerSetProvider.get();
        // Passes a LazyValue instead of calling get(). The presenter's factory needs the loaded
        // ad, so the presenter is only resolved when the LoadedAd asks for it.
        LazyValue presenter = CachedProvider.lazy(adPresenterProvider);
        Executor executor = graph.services.executorProvider.get();
        // A new DefaultLoadedAd is returned on each call. Only the inputs drawn from cached
        // providers are shared between calls.
        return new DefaultLoadedAd(callbacks, context, container, view, payload, overlayState, viewabilityTracker, controlListeners, presenter, executor);
    }

    /**
     * Builds a new app-event set on every call instead of using appEventListenerSetProvider. It is
     * called by listenerBundle(), listenerGroup() and loadedAd().
     */
    public final AppEventListenerSet appEventListenerSet() {
        ViewModule module = this.viewModule;
        int cutoff = FrozenSet.CUTOFF;
        SetBuilder builder = new SetBuilder<>(12);
        // The three app-wide pairs come first, read through the graph's providers.
        builder.add((ListenerPair<AppEventListener>) graph.firstAppEventListenerProvider.get());
        builder.add((ListenerPair<AppEventListener>) graph.secondAppEventListenerProvider.get());
        builder.add((ListenerPair<AppEventListener>) graph.thirdAppEventListenerProvider.get());
        AppEventRecorder recorder = graph.appEventRecorderProvider.get();
        ListenerExecutor listenerExecutor = ListenerExecutors.DEFAULT;
        Objects.requireNonNull(listenerExecutor, "Cannot return null from a non-@Nullable @Provides method");
        // The recorder is wrapped with the DEFAULT executor into a set and added whole, then the
        // configured app-event listeners are added.
        Set recorderListeners = ListenerSets.of(recorder, listenerExecutor);
        Objects.requireNonNull(recorderListeners, "Cannot return null from a non-@Nullable @Provides method");
        builder.addAll(recorderListeners);
        builder.addAll(graph.listenerConfig.appEventListeners);
        Set emptyListeners = Collections.emptySet();
        Objects.requireNonNull(emptyListeners, "Cannot return null from a non-@Nullable @Provides method");
        builder.addAll(emptyListeners);
        builder.add((ListenerPair<AppEventListener>) graph.fourthAppEventListenerProvider.get());
        VisibilityMonitor monitor = visibilityMonitorProvider.get();
        // The monitor is paired with the WORKER executor, while the tracker below uses MAIN and
        // the session uses DEFAULT. Each listener therefore carries its own executor.
        Set monitorListeners = Collections.singleton(new ListenerPair<>(monitor, ListenerExecutors.WORKER));
        Objects.requireNonNull(monitorListeners, "Cannot return null from a non-@Nullable @Provides method");
        builder.addAll(monitorListeners);
        AppEventTracker tracker = appEventTrackerProvider.get();
        builder.add(new ListenerPair<>(tracker, ListenerExecutors.MAIN));
        Context context = graph.appContextProvider.get();
        // The web client is read from the module field rather than from webClientProvider, and
        // both it and the config are null-checked before the context listener is created.
        AdWebClient webClient = graph.services.webClientModule.client;
        Objects.requireNonNull(webClient, "Cannot return null from a non-@Nullable @Provides method");
        AdConfig config = (AdConfig) viewStateModule.config;
        Objects.requireNonNull(config, "Cannot return null from a non-@Nullable @Provides method");
        builder.add(ViewModule.createContextAppEventListener(context, webClient, config, ContextRefs.resolve(graph.contextRef)));
        // The handler pair comes from the cached provider, so it is the same pair instance on
        // every call.
        builder.add((ListenerPair<AppEventListener>) handlerAppEventListenerProvider.get());
        AdSession session = adSessionProvider.get();
        builder.add(new ListenerPair<>(session, listenerExecutor));
        // build() freezes the collected pairs, and viewModule turns them into the returned set.
        return module.createAppEventListenerSet(builder.build());
    }
}
