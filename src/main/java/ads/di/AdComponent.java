/*
 * Builds a graph of providers in which each binding takes earlier bindings, the parent component's
 * bindings or the two modules passed in. Request data enters through signalModule and adModule.
 * Settings flow from configProvider through a chain into getEngineState. For each event kind,
 * single-listener and listener-set providers are merged by a SetProvider into one emitter. The
 * renderer and presenter sit at the top and take those emitters, while adInstance and eventHub
 * assemble their results by hand on each call. The only state shared across bindings is the
 * getAdSignals holder, plus cacheHolder and eventHolder, which back one binding each.
 */
package ads.di;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import clock.TickSource;
import flags.FlagSet;
import lifecycle.ResumeListener;
import overlay.OverlayHost;
import signals.SignalHolder;
import video.VideoController;
import wiring.HexFactory;
import wiring.TriFactory;

/**
 * Every binding is a public final field assigned once in the constructor, so the graph's shape is
 * fixed when construction ends and later lookups only call get() on these fields.
 */
public final class AdComponent extends BaseComponent {
    public final ParentComponent parentComponent;
    /**
     * Field initializers run right after super() and before the constructor body, so this holder
     * already exists when the body hands it to the click, open and resume listener bindings. Those
     * three bindings share this one instance.
     */
    public final SignalHolder getAdSignals = new SignalHolder(3);
    public final ViewStateModule signalModule;
    public final AdModule adModule;
    /**
     * Its only use is as the module behind overlayHostProvider.
     */
    public final Registry cacheHolder;
    /**
     * Its only use is as the module behind eventRecorderProvider.
     */
    public final EventModule eventHolder;
    /**
     * Reads from signalModule and is the most reused input in the graph. It feeds the settings
     * chain, render config, viewability, reporting, exposure, timeout, ping, open, impression
     * reporter, app event and event recorder bindings.
     */
    public final InstanceProvider<AdRequestState> configProvider;
    /**
     * Declared with the raw type, so get() yields Object here. It is consumed only by the
     * ListenerBinding and HolderBinding that also take getAdSignals.
     */
    public final InstanceProvider contextProvider;
    public final InstanceProvider<ListenerPair<ClickListener>> schedulerProvider;
    public final InstanceProvider<SettingsSource> sessionProvider;
    public final InstanceProvider<JSONObject> buildAdComponentProvider;
    public final InstanceProvider<AdSettings> getTrackerSettings;
    public final InstanceProvider<SettingsStore> cacheLoaderProvider;
    public final InstanceProvider<SettingsReader> fetcherProvider;
    /**
     * Four TriFactory bindings over this one provider, with trailing ints 6, 5, 8 and 7, yield the
     * click, ad-event, resume and app-event listener sets. The renderer also takes it directly.
     */
    public final InstanceProvider<SettingsManager> getEngineState;
    public final InstanceProvider<Set<ListenerPair<ClickListener>>> getEngineStatus;
    public final InstanceProvider<SessionPolicy> getSessionPolicy;
    public final InstanceProvider<PolicyStore> storeProvider;
    public final InstanceProvider<ListenerPair<ClickListener>> policyClickListenerProvider;
    public final InstanceProvider<Set<ListenerPair<ClickListener>>> clickListenersProvider;
    public final InstanceProvider<ClickEmitter> clickEmitterProvider;
    public final InstanceProvider<EventScheduler> eventSchedulerProvider;
    public final InstanceProvider<ListenerPair<ImpressionListener>> scheduledImpressionListenerProvider;
    public final InstanceProvider<AdFormat> adFormatProvider;
    public final InstanceProvider<AdTarget> adTargetProvider;
    public final InstanceProvider<RenderConfig> renderConfigProvider;
    public final InstanceProvider<View> adViewProvider;
    public final InstanceProvider<ViewabilityMonitor> viewabilityMonitorProvider;
    public final InstanceProvider<ListenerPair<ImpressionListener>> viewabilityImpressionListenerProvider;
    public final InstanceProvider<ReportCollector> reportCollectorProvider;
    public final InstanceProvider<ReportSender> reportSenderProvider;
    public final InstanceProvider<ListenerPair<AdEventListener>> reportAdEventListenerProvider;
    public final InstanceProvider<ListenerPair<AdEventListener>> scheduledAdEventListenerProvider;
    public final InstanceProvider<ListenerPair<ExposureListener>> scheduledExposureListenerProvider;
    public final InstanceProvider<Set<ListenerPair<ExposureListener>>> exposureListenersProvider;
    public final InstanceProvider<ExposureEmitter> exposureEmitterProvider;
    public final InstanceProvider<ListenerPair<AdEventListener>> exposureAdEventListenerProvider;
    public final InstanceProvider<ListenerPair<AdEventListener>> viewabilityAdEventListenerProvider;
    public final InstanceProvider<Set<ListenerPair<AdEventListener>>> settingsAdEventListenersProvider;
    public final InstanceProvider<Set<ListenerPair<AdEventListener>>> adEventListenersProvider;
    public final InstanceProvider<AdEventEmitter> adEventEmitterProvider;
    /**
     * Built from the ad-event emitter. It then feeds the impression, dispose and close listener
     * sets and the impression registry in adInstance, so it must be built before any of those.
     */
    public final InstanceProvider<TimeoutWatcher> timeoutWatcherProvider;
    public final InstanceProvider<Set<ListenerPair<ImpressionListener>>> timeoutImpressionListenersProvider;
    public final InstanceProvider<OverlayConfig> overlayConfigProvider;
    public final InstanceProvider<View> overlayViewProvider;
    public final InstanceProvider<OverlayMonitor> overlayMonitorProvider;
    public final InstanceProvider<ListenerPair<ImpressionListener>> overlayImpressionListenerProvider;
    public final InstanceProvider<Set<ListenerPair<ImpressionListener>>> impressionListenersProvider;
    public final InstanceProvider<ImpressionEmitter> impressionEmitterProvider;
    public final InstanceProvider<ListenerPair<LoadListener>> reportLoadListenerProvider;
    public final InstanceProvider<ListenerPair<LoadListener>> scheduledLoadListenerProvider;
    public final InstanceProvider<ListenerPair<LoadListener>> viewabilityLoadListenerProvider;
    public final InstanceProvider<Set<ListenerPair<LoadListener>>> loadListenersProvider;
    public final InstanceProvider<LoadEmitter> loadEmitterProvider;
    public final InstanceProvider<PingListener> pingProvider;
    public final InstanceProvider<ListenerPair<PingListener>> pingListenerPairProvider;
    public final InstanceProvider<Set<ListenerPair<PingListener>>> pingListenersProvider;
    public final InstanceProvider<PingEmitter> pingEmitterProvider;
    public final InstanceProvider<ListenerPair<OpenListener>> signalOpenListenerProvider;
    public final InstanceProvider<ListenerPair<OpenListener>> viewabilityOpenListenerProvider;
    public final InstanceProvider<OpenTracker> openTrackerProvider;
    public final InstanceProvider<ListenerPair<OpenListener>> trackerOpenListenerProvider;
    public final InstanceProvider<ListenerPair<OpenListener>> moduleOpenListenerProvider;
    public final InstanceProvider<Set<ListenerPair<OpenListener>>> openListenersProvider;
    public final InstanceProvider<OpenEmitter> openEmitterProvider;
    public final InstanceProvider<ImpressionTracker> impressionTrackerProvider;
    public final InstanceProvider<ListenerPair<ResumeListener>> impressionResumeListenerProvider;
    public final InstanceProvider<ListenerPair<ResumeListener>> scheduledResumeListenerProvider;
    public final InstanceProvider<Set<ListenerPair<ResumeListener>>> settingsResumeListenersProvider;
    public final InstanceProvider<ListenerPair<ResumeListener>> trackerResumeListenerProvider;
    public final InstanceProvider<Set<ListenerPair<ResumeListener>>> resumeListenersProvider;
    public final InstanceProvider<ResumeEmitter> resumeEmitterProvider;
    public final InstanceProvider<Set<ListenerPair<VideoController.Callbacks>>> videoListenersProvider;
    public final InstanceProvider<VideoEmitter> videoEmitterProvider;
    public final InstanceProvider<ListenerPair<DisposeListener>> reportDisposeListenerProvider;
    public final InstanceProvider<Set<ListenerPair<DisposeListener>>> timeoutDisposeListenersProvider;
    public final InstanceProvider<Set<ListenerPair<DisposeListener>>> disposeListenersProvider;
    public final InstanceProvider<DisposeEmitter> disposeEmitterProvider;
    public final InstanceProvider<ListenerPair<CloseListener>> scheduledCloseListenerProvider;
    public final InstanceProvider<ListenerPair<CloseListener>> viewabilityCloseListenerProvider;
    public final InstanceProvider<Set<ListenerPair<CloseListener>>> timeoutCloseListenersProvider;
    public final InstanceProvider<Set<ListenerPair<CloseListener>>> closeListenersProvider;
    public final InstanceProvider<CloseEmitter> closeEmitterProvider;
    public final InstanceProvider<ListenerPair<AppLeaveListener>> reportAppLeaveListenerProvider;
    public final InstanceProvider<Set<ListenerPair<AppLeaveListener>>> appLeaveListenersProvider;
    public final InstanceProvider<CloseTracker> closeTrackerProvider;
    public final InstanceProvider<ClickRelay> clickRelayProvider;
    public final InstanceProvider<Set<ListenerPair<ClickRelay>>> clickRelayListenersProvider;
    public final InstanceProvider<Set<ListenerPair<ClickRelay>>> allClickRelayListenersProvider;
    public final InstanceProvider<ClickRelayEmitter> clickRelayEmitterProvider;
    public final InstanceProvider<InteractionRouter> interactionRouterProvider;
    public final InstanceProvider<ImpressionReporter> impressionReporterProvider;
    public final InstanceProvider<ListenerPair<VisibilityListener>> reporterVisibilityListenerProvider;
    public final InstanceProvider<Set<ListenerPair<VisibilityListener>>> visibilityListenersProvider;
    public final InstanceProvider<VisibilityEmitter> visibilityEmitterProvider;
    public final InstanceProvider<Set<ListenerPair<AppEventListener>>> settingsAppEventListenersProvider;
    public final InstanceProvider<Set<ListenerPair<AppEventListener>>> appEventListenersProvider;
    public final InstanceProvider<AppEventEmitter> appEventEmitterProvider;
    public final InstanceProvider<EventRecorder> eventRecorderProvider;
    public final InstanceProvider<OverlayHost> overlayHostProvider;
    public final InstanceProvider<ListenerPair<ShowListener>> executorShowListenerProvider;
    public final InstanceProvider<Set<ListenerPair<ShowListener>>> showListenersProvider;
    public final InstanceProvider<ShowEmitter> showEmitterProvider;
    public final InstanceProvider<AdRenderer> rendererProvider;
    public final InstanceProvider<AdPresenter> presenterProvider;

    /**
     * Builds bindings in dependency order. A final field read through this before it is assigned
     * is still null in Java, so moving an assignment below a line that passes it into a factory
     * would give that factory null instead of a provider. Any new binding must come after
     * everything it takes.
     */
    public AdComponent(ParentComponent parentComponent, ViewStateModule signalModule, AdModule adModule) {
        super();
        this.parentComponent = parentComponent;
        // A local only: it is not stored, and its one use is the policy click listener binding.
        ListenerModule listenerModule = new ListenerModule(3);
        this.signalModule = signalModule;
        this.adModule = adModule;
        cacheHolder = new Registry(2);
        eventHolder = new EventModule(2);
        // Not wrapped, like the other module-backed providers built with new below, so every get()
        // goes straight to RequestStateProvider.
        this.configProvider = new RequestStateProvider(signalModule);
        // Each binding is wrapped in a memoizing provider unless it already is one.
        InstanceProvider provider = new TriFactory(parentComponent.applicationContextProvider, this.configProvider, parentComponent.root.appSettingsProvider, 18);
        Object unset = MemoizingProvider.UNSET;
        // For example, a TriFactory is not a MemoizingProvider, so contextProvider becomes a new
        // wrapper around it. Assigning the raw provider to a typed field compiles only as an
        // unchecked conversion, so the declared field type is not checked against what the factory
        // returns.
        this.contextProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new ListenerBinding(getAdSignals, this.contextProvider);
        schedulerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new EmitterFactory(parentComponent.root.settingsSourceFactoryProvider, 2);
        this.sessionProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Settings chain: buildAdComponentProvider derives from configProvider. getTrackerSettings
        // joins both with local storage and the request id. cacheLoaderProvider and
        // fetcherProvider each derive from getTrackerSettings, and getEngineState then joins them
        // with sessionProvider, the executor and the tick source.
        provider = new AggregateFactory(this.configProvider, 1);
        this.buildAdComponentProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new QuadFactory(this.configProvider, parentComponent.root.localStorageProvider, this.buildAdComponentProvider, parentComponent.requestIdProvider, 0);
        this.getTrackerSettings = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new LinkFactory(parentComponent.contextProvider, this.getTrackerSettings, 4);
        this.cacheLoaderProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        SettingsParser settingsParser = SettingsParsers.INSTANCE;
        provider = new TriFactory(this.getTrackerSettings, this.sessionProvider, settingsParser, 4);
        this.fetcherProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new QuintFactory(this.sessionProvider, this.cacheLoaderProvider, parentComponent.root.executorProvider, this.fetcherProvider, parentComponent.root.tickSourceProvider, 1);
        this.getEngineState = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // This one INSTANCE is handed to many listener bindings below, and once it is raw-cast
        // into a provider slot of the viewability monitor factory.
        CallbackExecutorProvider callbackExecutor = CallbackExecutors.INSTANCE;
        provider = new TriFactory(this.getEngineState, callbackExecutor, this.buildAdComponentProvider, 6);
        this.getEngineStatus = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The session policy and the store built on it are both left unwrapped, so each get() on
        // storeProvider reaches the adModule-backed provider again.
        this.getSessionPolicy = new SessionPolicyProvider(adModule);
        storeProvider = new PolicyStoreProvider(this.getSessionPolicy);
        // Casting through the raw InstanceProvider only changes the compile-time type. If
        // ListenerBinding produced something other than a ListenerPair<ClickListener>, the failure
        // would be a ClassCastException where the value is used, not here. The same holds for
        // every other double-cast binding below.
        this.policyClickListenerProvider = (InstanceProvider<ListenerPair<ClickListener>>) (InstanceProvider) new ListenerBinding(listenerModule, storeProvider);
        int sizeHint = SetProvider.SIZE_HINT;
        // SetProvider takes two lists: providers of single ListenerPairs and providers of whole
        // sets of them. For clicks that means two singles (schedulerProvider and
        // policyClickListenerProvider) and three sets (the parent's shared and app sets plus
        // getEngineStatus). The initial capacities 2 and 3 match those counts.
        ArrayList clickSingles = new ArrayList<>(2);
        ArrayList clickSets = new ArrayList<>(3);
        clickSets.add(parentComponent.sharedClickListenersProvider);
        clickSets.add(parentComponent.appClickListenersProvider);
        clickSingles.add(schedulerProvider);
        clickSets.add(this.getEngineStatus);
        clickSingles.add(this.policyClickListenerProvider);
        // The set provider itself is not wrapped; only the emitter built from it is.
        clickListenersProvider = new SetProvider<>(clickSingles, clickSets);
        provider = new AggregateFactory(clickListenersProvider, 4);
        clickEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // A shared INSTANCE wrapped once here. It backs the scheduled impression, ad-event,
        // exposure, load, resume and close listeners, and adInstance reads it directly.
        provider = EventSchedulerFactory.INSTANCE;
        eventSchedulerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new JoinFactory(eventSchedulerProvider, parentComponent.root.executorProvider, 3);
        this.scheduledImpressionListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Format and target both come from signalModule unwrapped. The target feeds only the
        // render config, and the format feeds viewability and both report bindings.
        this.adFormatProvider = new AdFormatProvider(signalModule);
        adTargetProvider = new AdTargetProvider(signalModule);
        provider = new QuadFactory(parentComponent.root.deviceInfoProvider, parentComponent.root.appInfoProvider, this.configProvider, adTargetProvider, 28);
        renderConfigProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        adViewProvider = (InstanceProvider<View>) (InstanceProvider) new AdViewProvider(adModule);
        // The viewability monitor takes twelve inputs, among them adViewProvider,
        // renderConfigProvider and the parent's state monitor. Its single wrapped provider then
        // backs five listener bindings: impression, ad event, load, open and close. So one monitor
        // object is shared by all five event kinds.
        provider = new ViewabilityMonitorFactory(parentComponent.contextProvider, (InstanceProvider) callbackExecutor, parentComponent.root.executorProvider, parentComponent.root.scheduledExecutorProvider, this.adFormatProvider, this.configProvider, parentComponent.stateMonitorProvider, renderConfigProvider, adViewProvider, parentComponent.root.workQueueProvider, parentComponent.interactionLogProvider, parentComponent.root.experimentFlagsProvider);
        viewabilityMonitorProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        viewabilityImpressionListenerProvider = (InstanceProvider<ListenerPair<ImpressionListener>>) (InstanceProvider) new LinkFactory(viewabilityMonitorProvider, callbackExecutor, 6);
        // reportCollectorProvider and reportSenderProvider are always used as a pair. A TriFactory
        // over them with trailing ints 16, 15, 14 and 13 yields the ad-event, load, dispose and
        // app-leave listeners respectively.
        provider = new HexFactory(this.parentComponent.contextProvider, this.parentComponent.root.requestTrackerProvider, this.parentComponent.root.clientTrackerProvider, this.adFormatProvider, this.configProvider, this.parentComponent.root.deviceInfoProvider, 1);
        reportCollectorProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new ReportSenderFactory(this.parentComponent.contextProvider, this.parentComponent.root.requestTrackerProvider, this.adFormatProvider, this.configProvider, this.parentComponent.root.deviceInfoProvider, this.parentComponent.root.packageInfoProvider, this.parentComponent.packageNameProvider, 2);
        reportSenderProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new TriFactory(reportCollectorProvider, callbackExecutor, reportSenderProvider, 16);
        reportAdEventListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Each scheduled listener pairs the same event scheduler with the root executor; only the
        // factory class and trailing int change the listener type it yields.
        provider = new BindFactory(eventSchedulerProvider, this.parentComponent.root.executorProvider, 4);
        scheduledAdEventListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new JoinFactory(eventSchedulerProvider, this.parentComponent.root.executorProvider, 5);
        scheduledExposureListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Exposure uses one single (the scheduled exposure listener) and one set (the parent's),
        // matching capacities 1 and 1.
        ArrayList exposureSingles = new ArrayList<>(1);
        ArrayList exposureSets = new ArrayList<>(1);
        exposureSets.add(this.parentComponent.exposureListenersProvider);
        exposureSingles.add(scheduledExposureListenerProvider);
        exposureListenersProvider = new SetProvider<>(exposureSingles, exposureSets);
        provider = new JoinFactory(exposureListenersProvider, this.configProvider, 6);
        exposureEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The exposure emitter is turned into an ad-event listener, so the exposure set and
        // emitter must be complete before the ad-event set is built. This binding and the
        // viewability one below skip the instanceof check and are stored unwrapped.
        exposureAdEventListenerProvider = new BindFactory(exposureEmitterProvider, callbackExecutor, 0);
        viewabilityAdEventListenerProvider = (InstanceProvider<ListenerPair<AdEventListener>>) (InstanceProvider) new JoinFactory(viewabilityMonitorProvider, callbackExecutor, 2);
        provider = new TriFactory(this.getEngineState, callbackExecutor, this.buildAdComponentProvider, 5);
        settingsAdEventListenersProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Ad events use six singles: two from the parent, then report, scheduled, exposure and
        // viewability. They use three sets: the parent's shared and app sets plus the
        // settings-derived set. Capacities 6 and 3 match.
        ArrayList adEventSingles = new ArrayList<>(6);
        ArrayList adEventSets = new ArrayList<>(3);
        adEventSingles.add(this.parentComponent.adEventListenerProvider);
        adEventSingles.add(this.parentComponent.appAdEventListenerProvider);
        adEventSets.add(this.parentComponent.sharedAdEventListenersProvider);
        adEventSets.add(this.parentComponent.appAdEventListenersProvider);
        adEventSingles.add(reportAdEventListenerProvider);
        adEventSingles.add(scheduledAdEventListenerProvider);
        adEventSingles.add(exposureAdEventListenerProvider);
        adEventSingles.add(viewabilityAdEventListenerProvider);
        adEventSets.add(settingsAdEventListenersProvider);
        adEventListenersProvider = new SetProvider<>(adEventSingles, adEventSets);
        // This emitter feeds the timeout watcher, the presenter, eventHub and the accessor.
        provider = new AggregateFactory(adEventListenersProvider, 3);
        adEventEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The timeout watcher is built from the ad-event emitter. That is why the ad-event set
        // must precede the impression, dispose and close sets, which all include timeout-derived
        // bindings.
        provider = new QuadFactory(adEventEmitterProvider, this.configProvider, this.parentComponent.root.scheduledExecutorProvider, callbackExecutor, 4);
        timeoutWatcherProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Each timeout-derived binding goes through adModule with a different class and int,
        // giving an impression set here and later a dispose set and a close set.
        timeoutImpressionListenersProvider = (InstanceProvider<Set<ListenerPair<ImpressionListener>>>) (InstanceProvider) new ModuleBinding(adModule, timeoutWatcherProvider, 1);
        // Overlay chain: config and view come from adModule, the monitor joins them with the
        // context, the view cache and the parent's internal ads provider, and the monitor is bound
        // through adModule as an impression listener.
        overlayConfigProvider = new OverlayConfigProvider(adModule, this.parentComponent.contextProvider, this.parentComponent.versionInfoProvider);
        overlayViewProvider = new OverlayViewProvider(adModule);
        provider = new QuintFactory(overlayConfigProvider, this.parentComponent.contextProvider, this.parentComponent.root.viewCacheProvider, overlayViewProvider, this.parentComponent.internalAdsProvider, 4);
        overlayMonitorProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        overlayImpressionListenerProvider = (InstanceProvider<ListenerPair<ImpressionListener>>) (InstanceProvider) new ModulePairBinding(adModule, overlayMonitorProvider, callbackExecutor);
        // Impressions use five singles: two from the parent, then scheduled, viewability and
        // overlay. They use three sets: the parent's shared and app sets plus the timeout set.
        // Capacities 5 and 3 match.
        ArrayList impressionSingles = new ArrayList<>(5);
        ArrayList impressionSets = new ArrayList<>(3);
        impressionSingles.add(this.parentComponent.impressionListenerProvider);
        impressionSets.add(this.parentComponent.sharedImpressionListenersProvider);
        impressionSets.add(this.parentComponent.appImpressionListenersProvider);
        impressionSingles.add(this.parentComponent.appImpressionListenerProvider);
        impressionSingles.add(scheduledImpressionListenerProvider);
        impressionSingles.add(viewabilityImpressionListenerProvider);
        impressionSets.add(timeoutImpressionListenersProvider);
        impressionSingles.add(overlayImpressionListenerProvider);
        impressionListenersProvider = new SetProvider<>(impressionSingles, impressionSets);
        // The impression emitter feeds the renderer, the presenter, the impression tracker and the
        // impression reporter, so it also reaches the resume and visibility channels built later.
        provider = new EmitterFactory(impressionListenersProvider, 7);
        impressionEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new TriFactory(reportCollectorProvider, callbackExecutor, reportSenderProvider, 15);
        reportLoadListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new BindFactory(eventSchedulerProvider, this.parentComponent.root.executorProvider, 3);
        scheduledLoadListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        viewabilityLoadListenerProvider = (InstanceProvider<ListenerPair<LoadListener>>) (InstanceProvider) new JoinFactory(viewabilityMonitorProvider, callbackExecutor, 1);
        // Loads use five singles (two parent, report, scheduled, viewability) and two parent sets;
        // the capacities match.
        ArrayList loadSingles = new ArrayList<>(5);
        ArrayList loadSets = new ArrayList<>(2);
        loadSingles.add(this.parentComponent.loadListenerProvider);
        loadSingles.add(this.parentComponent.appLoadListenerProvider);
        loadSets.add(this.parentComponent.sharedLoadListenersProvider);
        loadSets.add(this.parentComponent.appLoadListenersProvider);
        loadSingles.add(reportLoadListenerProvider);
        loadSingles.add(scheduledLoadListenerProvider);
        loadSingles.add(viewabilityLoadListenerProvider);
        loadListenersProvider = new SetProvider<>(loadSingles, loadSets);
        provider = new EmitterFactory(loadListenersProvider, 6);
        loadEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The ping object is derived from request state and app info, bound with the callback
        // executor, and merged with the parent's ping set.
        provider = new JoinFactory(this.configProvider, this.parentComponent.root.appInfoProvider, 7);
        pingProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        pingListenerPairProvider = (InstanceProvider<ListenerPair<PingListener>>) (InstanceProvider) new BindFactory(pingProvider, callbackExecutor, 1);
        ArrayList pingSingles = new ArrayList<>(1);
        ArrayList pingSets = new ArrayList<>(1);
        pingSets.add(this.parentComponent.pingListenersProvider);
        pingSingles.add(pingListenerPairProvider);
        this.pingListenersProvider = new SetProvider<>(pingSingles, pingSets);
        provider = new EmitterFactory(this.pingListenersProvider, 13);
        pingEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The second binding over getAdSignals and contextProvider, this time yielding an open
        // listener.
        provider = new HolderBinding(getAdSignals, this.contextProvider, 1);
        signalOpenListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        this.viewabilityOpenListenerProvider = (InstanceProvider<ListenerPair<OpenListener>>) (InstanceProvider) new LinkFactory(viewabilityMonitorProvider, callbackExecutor, 7);
        // One open tracker backs two bindings through adModule: the open listener just below and
        // the resume listener later. Both channels therefore share one tracker object.
        provider = new QuintFactory(this.parentComponent.contextProvider, this.getSessionPolicy, this.configProvider, this.parentComponent.root.localStorageProvider, this.parentComponent.internalAdsProvider, 3);
        this.openTrackerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        this.trackerOpenListenerProvider = new ModuleBinding(adModule, this.openTrackerProvider, 0);
        moduleOpenListenerProvider = new ModuleQuadBinding(adModule, this.parentComponent.applicationContextProvider, this.parentComponent.root.localStorageProvider, this.configProvider, this.parentComponent.versionInfoProvider);
        // Opens use eight singles, four from the parent and four built here (signal, viewability,
        // tracker, module), and three parent sets; capacities 8 and 3 match.
        ArrayList openSingles = new ArrayList<>(8);
        ArrayList openSets = new ArrayList<>(3);
        openSingles.add(this.parentComponent.openListenerProvider);
        openSingles.add(this.parentComponent.appOpenListenerProvider);
        openSingles.add(this.parentComponent.extraOpenListenerProvider);
        openSets.add(this.parentComponent.sharedOpenListenersProvider);
        openSets.add(this.parentComponent.appOpenListenersProvider);
        openSets.add(this.parentComponent.extraOpenListenersProvider);
        openSingles.add(this.parentComponent.lateOpenListenerProvider);
        openSingles.add(signalOpenListenerProvider);
        openSingles.add(this.viewabilityOpenListenerProvider);
        openSingles.add(this.trackerOpenListenerProvider);
        openSingles.add(moduleOpenListenerProvider);
        openListenersProvider = new SetProvider<>(openSingles, openSets);
        provider = new AggregateFactory(openListenersProvider, 5);
        openEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The impression tracker is derived from the impression emitter. It is then bound with
        // getAdSignals as a resume listener, so resume depends on the impression chain.
        provider = new EmitterFactory(impressionEmitterProvider, 5);
        impressionTrackerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        this.impressionResumeListenerProvider = new HolderBinding(getAdSignals, impressionTrackerProvider, 0);
        provider = new LinkFactory(eventSchedulerProvider, this.parentComponent.root.executorProvider, 9);
        this.scheduledResumeListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new TriFactory(this.getEngineState, callbackExecutor, this.buildAdComponentProvider, 8);
        this.settingsResumeListenersProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        trackerResumeListenerProvider = (InstanceProvider<ListenerPair<ResumeListener>>) (InstanceProvider) new ModuleListenerBinding(adModule, this.openTrackerProvider, 1);
        // Resumes use three singles (impression, scheduled, tracker) and two sets (the parent's
        // set and the settings-derived set).
        ArrayList resumeSingles = new ArrayList<>(3);
        ArrayList resumeSets = new ArrayList<>(2);
        resumeSets.add(this.parentComponent.resumeListenersProvider);
        resumeSingles.add(this.impressionResumeListenerProvider);
        resumeSingles.add(this.scheduledResumeListenerProvider);
        resumeSets.add(this.settingsResumeListenersProvider);
        resumeSingles.add(trackerResumeListenerProvider);
        resumeListenersProvider = new SetProvider<>(resumeSingles, resumeSets);
        // The resume emitter feeds the interaction router, the renderer, the presenter and
        // eventHub.
        provider = new AggregateFactory(resumeListenersProvider, 7);
        resumeEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Video has no singles, so the singles list is Collections.emptyList() and the parent's
        // video set is the only source.
        ArrayList videoSets = new ArrayList<>(1);
        videoSets.add(this.parentComponent.videoListenersProvider);
        videoListenersProvider = new SetProvider<>(Collections.emptyList(), videoSets);
        provider = new VideoEmitterFactory(videoListenersProvider);
        videoEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Dispose merges the report-derived single with the timeout-derived set; nothing from the
        // parent joins it.
        provider = new TriFactory(reportCollectorProvider, callbackExecutor, reportSenderProvider, 14);
        reportDisposeListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        timeoutDisposeListenersProvider = new ModuleSetBinding(adModule, timeoutWatcherProvider, 0);
        ArrayList disposeSingles = new ArrayList<>(1);
        ArrayList disposeSets = new ArrayList<>(1);
        disposeSingles.add(reportDisposeListenerProvider);
        disposeSets.add(timeoutDisposeListenersProvider);
        disposeListenersProvider = new SetProvider<>(disposeSingles, disposeSets);
        provider = new AggregateFactory(disposeListenersProvider, 8);
        disposeEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Closes use two singles (scheduled and viewability) and two sets (the parent's set and
        // the timeout-derived set).
        provider = new LinkFactory(eventSchedulerProvider, this.parentComponent.root.executorProvider, 8);
        scheduledCloseListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        viewabilityCloseListenerProvider = (InstanceProvider<ListenerPair<CloseListener>>) (InstanceProvider) new BindFactory(viewabilityMonitorProvider, callbackExecutor, 2);
        timeoutCloseListenersProvider = new ModuleListenerBinding(adModule, timeoutWatcherProvider, 0);
        ArrayList closeSingles = new ArrayList<>(2);
        ArrayList closeSets = new ArrayList<>(2);
        closeSets.add(this.parentComponent.closeListenersProvider);
        closeSingles.add(scheduledCloseListenerProvider);
        closeSingles.add(viewabilityCloseListenerProvider);
        closeSets.add(timeoutCloseListenersProvider);
        closeListenersProvider = new SetProvider<>(closeSingles, closeSets);
        // Left unwrapped; its one consumer is closeTrackerProvider, which is wrapped.
        closeEmitterProvider = new CloseEmitterFactory(closeListenersProvider);
        provider = new TriFactory(reportCollectorProvider, callbackExecutor, reportSenderProvider, 13);
        reportAppLeaveListenerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // App leave has one single and no sets. Its set feeds only the close tracker, alongside
        // the close emitter and the callback executor.
        ArrayList appLeaveSingles = new ArrayList<>(1);
        appLeaveSingles.add(reportAppLeaveListenerProvider);
        appLeaveListenersProvider = new SetProvider<>(appLeaveSingles, Collections.emptyList());
        provider = new TriFactory(closeEmitterProvider, appLeaveListenersProvider, callbackExecutor, 19);
        closeTrackerProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // Click relay chain: a relay derived from the click emitter is raw-cast into a set of
        // relay listeners, merged with no singles, turned into an emitter, and then joined with
        // the resume emitter to form the interaction router.
        provider = new EmitterFactory(clickEmitterProvider, 15);
        clickRelayProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        clickRelayListenersProvider = (InstanceProvider<Set<ListenerPair<ClickRelay>>>) (InstanceProvider) new AggregateFactory(clickRelayProvider, 9);
        ArrayList clickRelaySets = new ArrayList<>(1);
        clickRelaySets.add(clickRelayListenersProvider);
        allClickRelayListenersProvider = new SetProvider<>(Collections.emptyList(), clickRelaySets);
        provider = new EmitterFactory(allClickRelayListenersProvider, 12);
        clickRelayEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new JoinFactory(resumeEmitterProvider, clickRelayEmitterProvider, 8);
        interactionRouterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The impression reporter combines the impression emitter with request state. Through
        // adModule it becomes the only visibility listener, and the visibility emitter follows
        // from that.
        provider = new BindFactory(impressionEmitterProvider, this.configProvider, 9);
        impressionReporterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        reporterVisibilityListenerProvider = (InstanceProvider<ListenerPair<VisibilityListener>>) (InstanceProvider) new ModuleSetBinding(adModule, impressionReporterProvider, 1);
        ArrayList visibilitySingles = new ArrayList<>(1);
        visibilitySingles.add(reporterVisibilityListenerProvider);
        visibilityListenersProvider = new SetProvider<>(visibilitySingles, Collections.emptyList());
        provider = new EmitterFactory(visibilityListenersProvider, 14);
        visibilityEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // App events have no singles, only the parent's set and the settings-derived set. The
        // emitter also takes the application context and request state.
        provider = new TriFactory(this.getEngineState, callbackExecutor, this.buildAdComponentProvider, 7);
        settingsAppEventListenersProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        ArrayList appEventSets = new ArrayList<>(2);
        appEventSets.add(this.parentComponent.appEventListenersProvider);
        appEventSets.add(settingsAppEventListenersProvider);
        appEventListenersProvider = new SetProvider<>(Collections.emptyList(), appEventSets);
        provider = new TriFactory(this.parentComponent.applicationContextProvider, appEventListenersProvider, this.configProvider, 20);
        appEventEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The event recorder is built through eventHolder, and the overlay host through
        // cacheHolder on top of that recorder. The renderer takes both, so the recorder must be
        // built first.
        provider = new ModuleQuadBinding(eventHolder, this.parentComponent.applicationContextProvider, this.parentComponent.root.localStorageProvider, this.configProvider, this.parentComponent.root.flagSetProvider);
        eventRecorderProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        provider = new ModulePairBinding(cacheHolder, this.parentComponent.applicationContextProvider, eventRecorderProvider);
        overlayHostProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The only show listener built here comes from adModule and the root executor. It is
        // merged with the parent's show set.
        executorShowListenerProvider = (InstanceProvider<ListenerPair<ShowListener>>) (InstanceProvider) new ModuleListenerBinding(adModule, this.parentComponent.root.executorProvider, 2);
        ArrayList showSingles = new ArrayList<>(1);
        ArrayList showSets = new ArrayList<>(1);
        showSets.add(this.parentComponent.showListenersProvider);
        showSingles.add(executorShowListenerProvider);
        showListenersProvider = new SetProvider<>(showSingles, showSets);
        provider = new EmitterFactory(showListenersProvider, 9);
        showEmitterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The renderer takes sixteen providers: load, impression, resume, app-event and show
        // emitters, the settings engine, the overlay host and event recorder, the parent's outcome
        // tracker and load timer, and root executor, work-queue and device, app, client and
        // package info providers.
        provider = new RendererFactory(loadEmitterProvider, impressionEmitterProvider, this.parentComponent.outcomeTrackerProvider, resumeEmitterProvider, this.parentComponent.loadTimerProvider, this.parentComponent.root.executorProvider, appEventEmitterProvider, this.getEngineState, overlayHostProvider, eventRecorderProvider, this.parentComponent.root.workQueueProvider, showEmitterProvider, this.parentComponent.root.deviceInfoProvider, this.parentComponent.root.appInfoProvider, this.parentComponent.root.clientTrackerProvider, this.parentComponent.root.packageInfoProvider, 1);
        rendererProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
        // The presenter takes ten providers in the same order eventHub passes its ten values, so
        // changing one list without the other would make them disagree.
        provider = new PresenterFactory(loadEmitterProvider, adEventEmitterProvider, impressionEmitterProvider, openEmitterProvider, closeTrackerProvider, this.parentComponent.loadTimerProvider, videoEmitterProvider, resumeEmitterProvider, visibilityEmitterProvider, disposeEmitterProvider, 1);
        presenterProvider = !(provider instanceof MemoizingProvider) ? new MemoizingProvider<>(provider) : provider;
    }

    /**
     * Returns through the wrapped provider, like the other one-line accessors here, instead of
     * building a fresh emitter. Contrast adInstance and eventHub, which construct new objects on
     * every call.
     */
    @Override
    public final ClickEmitter clickEmitter() {
        return clickEmitterProvider.get();
    }

    @Override
    public final ImpressionEmitter impressionEmitter() {
        return impressionEmitterProvider.get();
    }

    @Override
    public final LoadEmitter loadEmitter() {
        return loadEmitterProvider.get();
    }

    @Override
    public final AdEventEmitter adEventEmitter() {
        return adEventEmitterProvider.get();
    }

    /**
     * Builds a new AdInstance on every call by hand instead of through a stored provider. It mixes
     * raw module fields, provider lookups and listener sets assembled inline.
     */
    @Override
    public final AdInstance adInstance() {
        // The cast throws ClassCastException if signalModule.format holds another type.
        // requireNonNull then throws NullPointerException with the given message if it is null.
        AdFormat format = (AdFormat) this.signalModule.format;
        Objects.requireNonNull(format, "Cannot return null from a non-@Nullable @Provides method");
        AdRequestState requestState = (AdRequestState) this.signalModule.requestState;
        Objects.requireNonNull(requestState, "Cannot return null from a non-@Nullable @Provides method");
        ClickEmitter clickEmitter = clickEmitterProvider.get();
        OpenEmitter openEmitter = openEmitterProvider.get();
        ClientInfo clientInfo = this.parentComponent.baseModule.clientInfo;
        // Request state is read again here and once more for the instance itself. Each read is
        // checked separately, so the field must be non-null at all three points.
        AdRequestState summaryState = (AdRequestState) this.signalModule.requestState;
        Objects.requireNonNull(summaryState, "Cannot return null from a non-@Nullable @Provides method");
        String requestId = this.signalModule.getRequestId();
        Timing timing = this.parentComponent.timingProvider.get();
        AdTarget target = this.signalModule.getTarget();
        // The summary combines request state, the request id, a timing value from the parent and
        // the target read directly from signalModule.
        RequestSummary summary = new RequestSummary(summaryState, requestId, timing, target);
        EventScheduler scheduler = eventSchedulerProvider.get();
        int capacityHint = FixedSet.CAPACITY_HINT;
        // The listener registry holds the base module's listeners plus one pair of the parent's
        // listener bridge with the PRIMARY runner. The 2 passed to the builder only sizes it.
        FixedSetBuilder listeners = new FixedSetBuilder<>(2);
        listeners.addAll(this.parentComponent.baseModule.baseListeners);
        ListenerBridge bridge = this.parentComponent.listenerBridgeProvider.get();
        TaskRunner primaryRunner = TaskRunners.PRIMARY;
        Objects.requireNonNull(primaryRunner, "Cannot return null from a non-@Nullable @Provides method");
        listeners.add(new ListenerPair<>(bridge, primaryRunner));
        FixedSet listenerSet = listeners.build();
        ListenerRegistry registry = new ListenerRegistry(listenerSet);
        // The context takes eight values, including the shared click and open emitters and the
        // event scheduler.
        AdContext adContext = new AdContext(format, requestState, clickEmitter, openEmitter, clientInfo, summary, scheduler, registry);
        Context context = this.parentComponent.applicationContextProvider.get();
        AdModuleBase moduleBase = this.adModule;
        // The session policy is passed as read with no null check, while the view container must
        // be non-null.
        SessionPolicy sessionPolicy = (SessionPolicy) moduleBase.sessionPolicy;
        AdViewContainer viewContainer = (AdViewContainer) moduleBase.viewContainer;
        Objects.requireNonNull(viewContainer, "Cannot return null from a non-@Nullable @Provides method");
        // The impression registry holds two pairs, the timeout watcher and the overlay monitor,
        // each with the SECONDARY runner. Both objects come from the same wrapped providers that
        // feed the component's impression bindings.
        FixedSetBuilder impressionListeners = new FixedSetBuilder<>(2);
        TimeoutWatcher timeoutWatcher = timeoutWatcherProvider.get();
        TaskRunner secondaryRunner = TaskRunners.SECONDARY;
        Set timeoutListeners = Collections.singleton(new ListenerPair<>(timeoutWatcher, secondaryRunner));
        Objects.requireNonNull(timeoutListeners, "Cannot return null from a non-@Nullable @Provides method");
        impressionListeners.addAll(timeoutListeners);
        OverlayMonitor overlayMonitor = overlayMonitorProvider.get();
        impressionListeners.add(new ListenerPair<>(overlayMonitor, secondaryRunner));
        FixedSet impressionSet = impressionListeners.build();
        ImpressionRegistry impressionRegistry = new ImpressionRegistry(impressionSet);
        // The close, outcome and impression trackers come from providers, so these are the same
        // objects the rest of the graph uses through those providers.
        CloseTracker closeTracker = closeTrackerProvider.get();
        OutcomeTracker outcomeTracker = this.parentComponent.outcomeTrackerProvider.get();
        ImpressionTracker impressionTracker = impressionTrackerProvider.get();
        AdRequestState instanceState = (AdRequestState) this.signalModule.requestState;
        Objects.requireNonNull(instanceState, "Cannot return null from a non-@Nullable @Provides method");
        ErrorReporter errorReporter = this.parentComponent.root.errorReporterProvider.get();
        // Ten values go into the instance, with the error reporter taken from the root component.
        return new AdInstance(adContext, context, sessionPolicy, viewContainer, impressionRegistry, closeTracker, outcomeTracker, impressionTracker, instanceState, errorReporter);
    }

    @Override
    public final ResumeEmitter resumeEmitter() {
        return resumeEmitterProvider.get();
    }

    @Override
    public final InteractionRouter interactionRouter() {
        return interactionRouterProvider.get();
    }

    @Override
    public final VisibilityEmitter visibilityEmitter() {
        return visibilityEmitterProvider.get();
    }

    @Override
    public final AdRenderer renderer() {
        return rendererProvider.get();
    }

    @Override
    public final AdPresenter presenter() {
        return presenterProvider.get();
    }

    @Override
    public final AdEventHub eventHub() {
        // Builds a new hub on each call from the same ten providers PresenterFactory receives, in
        // the same order, so its emitters are the ones the presenter sees.
        return new AdEventHub(loadEmitterProvider.get(), adEventEmitterProvider.get(), impressionEmitterProvider.get(), openEmitterProvider.get(), closeTrackerProvider.get(), parentComponent.loadTimerProvider.get(), videoEmitterProvider.get(), resumeEmitterProvider.get(), visibilityEmitterProvider.get(), disposeEmitterProvider.get());
    }
}
