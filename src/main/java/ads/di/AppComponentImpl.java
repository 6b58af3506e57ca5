/*
 * Builds a dependency graph from three modules and a parent component, then serves objects out of
 * it. The constructor creates provider objects (sp1) in dependency order. Most are made from a
 * factory and then wrapped in mp1. Groups of single-item providers and set providers are merged
 * into qp1 providers, and these feed aggregate factories such as the dispatcher, plugin, reporter,
 * job and worker providers. getConfig, getStore and getDispatcher each return one value from a
 * final provider field. buildTracker works differently: on every call it builds a new fb0 from
 * module fields, parent-component providers and several providers of this graph.
 */
package ads.di;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements the za0 accessors on top of providers set once in the constructor; many inputs are
 * taken straight from parentComponent and its Z1 member rather than built here.
 */
public final class AppComponentImpl extends za0 {

    /**
     * Backs sessionHolder, viewProvider and clockProvider, and buildTracker also reads its fields
     * o and p and its methods l() and h() directly.
     */
    public final ViewStateModule appModule;
    /**
     * Backs viewHolderProvider, trackerFactory, the router-based set providers and others;
     * buildTracker reads its p and o fields directly and null-checks only o.
     */
    public final tj0 contextModule;
    /**
     * Only its int field o is read, in buildTracker, where it is passed to fb0 unchanged.
     */
    public final k2.w_2 schedulerModule;

    /**
     * Each block takes providers assigned by earlier blocks, so the order of assignments is a
     * rule: moving a block above a field it reads would leave that final field unassigned and fail
     * to compile.
     */
    public AppComponentImpl(ParentComponent parentComponent, ViewStateModule appModule, tj0 contextModule, k2.w_2 schedulerModule) {
        this.parentComponent = parentComponent;
        this.appModule = appModule;
        this.contextModule = contextModule;
        this.schedulerModule = schedulerModule;

        // Both are needed before timerFactory and timerHolderFactory, which take registry and
        // guard respectively.
        guard = new Registry(2);
        registry = new EventBus(2);

        // sessionHolder wraps appModule and is passed to more than a dozen factories below, so
        // they all draw on the same module.
        sessionHolder = new bd0(appModule);

        // First graph node, combining the parent's R, sessionHolder and a Z1 provider;
        // clientFactory and trackerSource both build on the wrapped result.
        sp1 contextFactory = new q4.d_2(parentComponent.R, sessionHolder, parentComponent.Z1.n0, 18);
        // static reads kept so the classes are initialized at this point
        Object uninitialized = mp1.c;
        // every factory is wrapped in mp1 unless it already is one
        contextProvider = !(contextFactory instanceof mp1) ? new mp1<>(contextFactory) : contextFactory;

        // cache can be used here because field initializers run before the constructor body;
        // clientProvider later becomes the only single item in listenerSetProvider.
        sp1 clientFactory = new sa0(cache, contextProvider);
        clientProvider = !(clientFactory instanceof mp1) ? new mp1<>(clientFactory) : clientFactory;

        f90 tokenFactory = new f90(parentComponent.Z1.o0, 2);
        // Same wrap rule written as an instanceof test on Object, so the check compiles whatever
        // the type relation between f90 and mp1; the double cast only adjusts the generic type.
        tokenProvider = (Object) tokenFactory instanceof mp1 ? (sp1<nu>) (sp1) tokenFactory : new mp1<>(tokenFactory);

        sp1 jsonFactory = new g90(sessionHolder, 1);
        jsonProvider = !(jsonFactory instanceof mp1) ? new mp1<>(jsonFactory) : jsonFactory;

        // configProvider sits on jsonProvider and is shared by providerRetryFactory and
        // retryFactory just below.
        na0 configFactory = new na0(sessionHolder, parentComponent.Z1.i, jsonProvider, db0.a, 0);
        configProvider = (Object) configFactory instanceof mp1 ? configFactory : new mp1<>(configFactory);

        i10 providerRetryFactory = new i10(parentComponent.f_4, configProvider, 4);
        providerRetryProvider = (Object) providerRetryFactory instanceof mp1 ? (sp1<ja0>) (sp1) providerRetryFactory : new mp1<>(providerRetryFactory);

        q4.d_2 retryFactory = new q4.d_2(configProvider, tokenProvider, v31.a, 4);
        retryProvider = (Object) retryFactory instanceof mp1 ? (sp1<ia0>) (sp1) retryFactory : new mp1<>(retryFactory);

        // executorProvider needs tokenProvider, providerRetryProvider and retryProvider already
        // built; it is reused by listenerFactory, auditFactory, pollFactory and jobFactory.
        sp1 executorFactory = new ak0(tokenProvider, providerRetryProvider, parentComponent.Z1.p, retryProvider, parentComponent.Z1.r, 1);
        executorProvider = !(executorFactory instanceof mp1) ? new mp1<>(executorFactory) : executorFactory;

        // w31.a is one shared object passed to many factories below, sometimes cast to sp1, as in
        // bannerFactory.
        di0 sharedInstance = w31.a;
        // listenerFactory, auditFactory and pollFactory all take executorProvider, sharedInstance
        // and jsonProvider and differ only in the last argument.
        sp1 listenerFactory = new q4.d_2(executorProvider, sharedInstance, jsonProvider, 6);
        listenerProvider = !(listenerFactory instanceof mp1) ? new mp1<>(listenerFactory) : listenerFactory;

        int setMarker = qp1.c;
        // clientItems holds single-item providers and listenerSets holds providers of whole sets;
        // the capacities 1 and 3 match what is added: clientProvider, then r1, s1 and
        // listenerProvider.
        ArrayList clientItems = new ArrayList<>(1);
        ArrayList listenerSets = new ArrayList<>(3);
        listenerSets.add(parentComponent.r1);
        listenerSets.add(parentComponent.s1);
        clientItems.add(clientProvider);
        listenerSets.add(listenerProvider);
        // qp1 takes the single-item list first and the set list second; every qp1 below keeps this
        // argument order.
        listenerSetProvider = new qp1<>(clientItems, listenerSets);

        // sessionProvider is read by buildTracker and by jobListFactory, so the listener set
        // reaches both the tracker and the job chain.
        sp1 sessionFactory = new g90(listenerSetProvider, 4);
        sessionProvider = !(sessionFactory instanceof mp1) ? new mp1<>(sessionFactory) : sessionFactory;

        sp1 threadFactory = ug0.a;
        // threadProvider feeds eventFactory, interceptorSupplierFactory, callbackFactory,
        // sinkSupplierFactory, fetchSupplierFactory, flowFactory and buildTracker.
        threadProvider = !(threadFactory instanceof mp1) ? new mp1<>(threadFactory) : threadFactory;

        hd0 eventFactory = new hd0(threadProvider, parentComponent.Z1.p, 3);
        eventProvider = (Object) eventFactory instanceof mp1 ? (sp1<hi0<ie0>>) (sp1) eventFactory : new mp1<>(eventFactory);

        // Both are stored without the mp1 wrap that most providers here receive; bannerFactory and
        // storageFactory take viewProvider, and adapterFactory takes clockProvider.
        viewProvider = new ed0(appModule);
        clockProvider = new dd0(appModule);

        na0 adapterFactory = new na0(parentComponent.Z1.Q, parentComponent.Z1.R, sessionHolder, clockProvider, 28);
        adapterProvider = (Object) adapterFactory instanceof mp1 ? (sp1<k21>) (sp1) adapterFactory : new mp1<>(adapterFactory);

        // Also stored unwrapped; only bannerFactory consumes it.
        viewHolderProvider = (sp1<View>) (sp1) new s90(contextModule);

        // bannerFactory takes twelve inputs. Its wrapped result is the base for
        // bannerEventProvider, logInterceptor, sinkEventProvider, trackerEventProvider and
        // flowEventProvider, and each of these pairs it with sharedInstance.
        sp1 bannerFactory = new ga0(
                parentComponent.f_4,
                (sp1) sharedInstance,
                parentComponent.Z1.p,
                parentComponent.Z1.n,
                viewProvider,
                sessionHolder,
                parentComponent.V0,
                adapterProvider,
                viewHolderProvider,
                parentComponent.Z1.O,
                parentComponent.X0,
                parentComponent.Z1.i0);
        bannerProvider = !(bannerFactory instanceof mp1) ? new mp1<>(bannerFactory) : bannerFactory;

        bannerEventProvider = (sp1<hi0<ie0>>) (sp1) new i10(bannerProvider, sharedInstance, 6);

        // storageProvider and cookieProvider are combined with sharedInstance by q4.d_2 four
        // times, in interceptorFactory, sinkFactory, hookFilterFactory and stateFactory, with only
        // the last argument differing (16, 15, 14, 13).
        sp1 storageFactory = new q4.t_2(parentComponent.f_4, parentComponent.Z1.h0, parentComponent.Z1.S, viewProvider, sessionHolder, parentComponent.Z1.Q, 1);
        storageProvider = !(storageFactory instanceof mp1) ? new mp1<>(storageFactory) : storageFactory;

        sp1 cookieFactory = new dn0(parentComponent.f_4, parentComponent.Z1.h0, viewProvider, sessionHolder, parentComponent.Z1.Q, parentComponent.Z1.o, parentComponent.k, 2);
        cookieProvider = !(cookieFactory instanceof mp1) ? new mp1<>(cookieFactory) : cookieFactory;

        sp1 interceptorFactory = new q4.d_2(storageProvider, sharedInstance, cookieProvider, 16);
        interceptorProvider = !(interceptorFactory instanceof mp1) ? new mp1<>(interceptorFactory) : interceptorFactory;

        sp1 interceptorSupplierFactory = new gd0(threadProvider, parentComponent.Z1.p, 4);
        interceptorSupplier = !(interceptorSupplierFactory instanceof mp1) ? new mp1<>(interceptorSupplierFactory) : interceptorSupplierFactory;

        sp1 callbackFactory = new hd0(threadProvider, parentComponent.Z1.p, 5);
        callbackProvider = !(callbackFactory instanceof mp1) ? new mp1<>(callbackFactory) : callbackFactory;

        // One parent set (A1) plus callbackProvider form callbackSetProvider, which headerFactory
        // needs, so this block must precede it.
        ArrayList callbackItems = new ArrayList<>(1);
        ArrayList callbackSets = new ArrayList<>(1);
        callbackSets.add(parentComponent.A1);
        callbackItems.add(callbackProvider);
        callbackSetProvider = new qp1<>(callbackItems, callbackSets);

        sp1 headerFactory = new hd0(callbackSetProvider, sessionHolder, 6);
        headerProvider = !(headerFactory instanceof mp1) ? new mp1<>(headerFactory) : headerFactory;
        // headerInterceptor is not wrapped; it only adapts headerProvider for the interceptor
        // list.
        headerInterceptor = new gd0(headerProvider, sharedInstance, 0);

        logInterceptor = (sp1<hi0<we0>>) (sp1) new hd0(bannerProvider, sharedInstance, 2);

        sp1 auditFactory = new q4.d_2(executorProvider, sharedInstance, jsonProvider, 5);
        auditProvider = !(auditFactory instanceof mp1) ? new mp1<>(auditFactory) : auditFactory;

        // The add calls interleave the two lists, but each list keeps its own order: items are w1,
        // x1, interceptorProvider, interceptorSupplier, headerInterceptor and logInterceptor (6);
        // sets are y1, z1 and auditProvider (3).
        ArrayList interceptorItems = new ArrayList<>(6);
        ArrayList interceptorSets = new ArrayList<>(3);
        interceptorItems.add(parentComponent.w1);
        interceptorItems.add(parentComponent.x1);
        interceptorSets.add(parentComponent.y1);
        interceptorSets.add(parentComponent.z1);
        interceptorItems.add(interceptorProvider);
        interceptorItems.add(interceptorSupplier);
        interceptorItems.add(headerInterceptor);
        interceptorItems.add(logInterceptor);
        interceptorSets.add(auditProvider);
        interceptorListProvider = new qp1<>(interceptorItems, interceptorSets);

        // dispatcherProvider is what getConfig returns, and routerFactory builds on it.
        g90 dispatcherFactory = new g90(interceptorListProvider, 3);
        dispatcherProvider = (Object) dispatcherFactory instanceof mp1 ? (sp1<ve0>) (sp1) dispatcherFactory : new mp1<>(dispatcherFactory);

        sp1 routerFactory = new na0(dispatcherProvider, sessionHolder, parentComponent.Z1.n, sharedInstance, 4);
        routerProvider = !(routerFactory instanceof mp1) ? new mp1<>(routerFactory) : routerFactory;

        // routerProvider is reused by three set providers: routerSetProvider (dj0),
        // hookSetProvider (cj0) and flowSetProvider (zi0).
        routerSetProvider = (sp1<Set<hi0<ie0>>>) (sp1) new dj0(contextModule, routerProvider, 1);

        // Both are left unwrapped and exist to feed loaderFactory.
        sessionStoreProvider = new ej0(contextModule, parentComponent.f_4, parentComponent.x);
        emptyViewProvider = new bj0(contextModule);

        cb0 commonInstance = bb0.a;
        sp1 loaderFactory = new ak0(sessionStoreProvider, parentComponent.f_4, parentComponent.Z1.F, emptyViewProvider, commonInstance, 4);
        loaderProvider = !(loaderFactory instanceof mp1) ? new mp1<>(loaderFactory) : loaderFactory;

        loaderEventProvider = (sp1<hi0<ie0>>) (sp1) new bc0(contextModule, loaderProvider, sharedInstance);

        // Plugin inputs: t1, eventProvider, bannerEventProvider and loaderEventProvider as items
        // (4); u1, v1 and routerSetProvider as sets (3).
        ArrayList pluginItems = new ArrayList<>(4);
        ArrayList pluginSets = new ArrayList<>(3);
        pluginItems.add(parentComponent.t1);
        pluginSets.add(parentComponent.u1);
        pluginSets.add(parentComponent.v1);
        pluginItems.add(eventProvider);
        pluginItems.add(bannerEventProvider);
        pluginSets.add(routerSetProvider);
        pluginItems.add(loaderEventProvider);
        pluginListProvider = new qp1<>(pluginItems, pluginSets);

        // pluginProvider is consumed by fetchFactory and jobFactory.
        f90 pluginFactory = new f90(pluginListProvider, 7);
        pluginProvider = (Object) pluginFactory instanceof mp1 ? (sp1<hf0>) (sp1) pluginFactory : new mp1<>(pluginFactory);

        sp1 sinkFactory = new q4.d_2(storageProvider, sharedInstance, cookieProvider, 15);
        sinkProvider = !(sinkFactory instanceof mp1) ? new mp1<>(sinkFactory) : sinkFactory;

        sp1 sinkSupplierFactory = new gd0(threadProvider, parentComponent.Z1.p, 3);
        sinkSupplier = !(sinkSupplierFactory instanceof mp1) ? new mp1<>(sinkSupplierFactory) : sinkSupplierFactory;

        sinkEventProvider = (sp1<hi0<th>>) (sp1) new hd0(bannerProvider, sharedInstance, 1);

        // Sink inputs: B1, C1, sinkProvider, sinkSupplier and sinkEventProvider as items (5); D1
        // and E1 as sets (2). reporterProvider built from them goes into jobFactory.
        ArrayList sinkItems = new ArrayList<>(5);
        ArrayList sinkSets = new ArrayList<>(2);
        sinkItems.add(parentComponent.B1);
        sinkItems.add(parentComponent.C1);
        sinkSets.add(parentComponent.D1);
        sinkSets.add(parentComponent.E1);
        sinkItems.add(sinkProvider);
        sinkItems.add(sinkSupplier);
        sinkItems.add(sinkEventProvider);
        sinkListProvider = new qp1<>(sinkItems, sinkSets);

        sp1 reporterFactory = new f90(sinkListProvider, 6);
        reporterProvider = !(reporterFactory instanceof mp1) ? new mp1<>(reporterFactory) : reporterFactory;

        sp1 mapperFactory = new hd0(sessionHolder, parentComponent.Z1.R, 7);
        mapperProvider = !(mapperFactory instanceof mp1) ? new mp1<>(mapperFactory) : mapperFactory;

        mapperEventProvider = (sp1<hi0<li0>>) (sp1) new gd0(mapperProvider, sharedInstance, 1);

        ArrayList mapperItems = new ArrayList<>(1);
        ArrayList mapperSets = new ArrayList<>(1);
        mapperSets.add(parentComponent.F1);
        mapperItems.add(mapperEventProvider);
        mapperSetProvider = new qp1<>(mapperItems, mapperSets);

        sp1 metricsFactory = new f90(mapperSetProvider, 13);
        metricsProvider = !(metricsFactory instanceof mp1) ? new mp1<>(metricsFactory) : metricsFactory;

        // Takes the same cache and contextProvider as clientFactory, with a different pd0 case
        // value.
        pd0 trackerSource = new pd0(cache, contextProvider, 1);
        trackerProvider = (Object) trackerSource instanceof mp1 ? (sp1<hi0<lf0>>) (sp1) trackerSource : new mp1<>(trackerSource);

        trackerEventProvider = (sp1<hi0<lf0>>) (sp1) new i10(bannerProvider, sharedInstance, 7);

        // trackerFactory is unwrapped; trackerHolderProvider built on it feeds
        // reportTrackerProvider and fetchSetSupplier.
        trackerFactory = new fj0(contextModule);

        sp1 trackerHolderFactory = new ak0(parentComponent.f_4, trackerFactory, sessionHolder, parentComponent.Z1.i, commonInstance, 3);
        trackerHolderProvider = !(trackerHolderFactory instanceof mp1) ? new mp1<>(trackerHolderFactory) : trackerHolderFactory;

        reportTrackerProvider = new dj0(contextModule, trackerHolderProvider, 0);
        reportEventProvider = new xb0(contextModule, parentComponent.R, parentComponent.Z1.i, sessionHolder, parentComponent.x);

        // Report inputs: G1, H1, I1, M1 and four local trackers as items (8); J1, K1 and L1 as
        // sets (3).
        ArrayList reportItems = new ArrayList<>(8);
        ArrayList reportSets = new ArrayList<>(3);
        reportItems.add(parentComponent.G1);
        reportItems.add(parentComponent.H1);
        reportItems.add(parentComponent.I1);
        reportSets.add(parentComponent.J1);
        reportSets.add(parentComponent.K1);
        reportSets.add(parentComponent.L1);
        reportItems.add(parentComponent.M1);
        reportItems.add(trackerProvider);
        reportItems.add(trackerEventProvider);
        reportItems.add(reportTrackerProvider);
        reportItems.add(reportEventProvider);
        reportListProvider = new qp1<>(reportItems, reportSets);

        sp1 reportFactory = new g90(reportListProvider, 5);
        reportProvider = !(reportFactory instanceof mp1) ? new mp1<>(reportFactory) : reportFactory;

        // The fetch chain builds on pluginProvider; hookProvider, its end result, is passed to
        // jobFactory and workerFactory.
        sp1 fetchFactory = new f90(pluginProvider, 5);
        fetchProvider = !(fetchFactory instanceof mp1) ? new mp1<>(fetchFactory) : fetchFactory;

        fetchEventProvider = new pd0(cache, fetchProvider, 0);

        sp1 fetchSupplierFactory = new i10(threadProvider, parentComponent.Z1.p, 9);
        fetchSupplier = !(fetchSupplierFactory instanceof mp1) ? new mp1<>(fetchSupplierFactory) : fetchSupplierFactory;

        fetchSetSupplier = (sp1<hi0<j4.m_2>>) (sp1) new zi0(contextModule, trackerHolderProvider, 1);

        ArrayList fetchItems = new ArrayList<>(3);
        ArrayList fetchSets = new ArrayList<>(1);
        fetchSets.add(parentComponent.R1);
        fetchItems.add(fetchEventProvider);
        fetchItems.add(fetchSupplier);
        fetchItems.add(fetchSetSupplier);
        fetchListProvider = new qp1<>(fetchItems, fetchSets);

        sp1 hookFactory = new g90(fetchListProvider, 7);
        hookProvider = !(hookFactory instanceof mp1) ? new mp1<>(hookFactory) : hookFactory;

        // No single hooks: an immutable empty list is passed, so only the parent's S1 contributes,
        // and calling add on hookItems would throw UnsupportedOperationException.
        List hookItems = Collections.emptyList();
        ArrayList hookSets = new ArrayList<>(1);
        hookSets.add(parentComponent.S1);
        hookListProvider = new qp1<>(hookItems, hookSets);

        sp1 hookSupplierFactory = new vi0(hookListProvider);
        hookSupplier = !(hookSupplierFactory instanceof mp1) ? new mp1<>(hookSupplierFactory) : hookSupplierFactory;

        sp1 hookFilterFactory = new q4.d_2(storageProvider, sharedInstance, cookieProvider, 14);
        hookFilterProvider = !(hookFilterFactory instanceof mp1) ? new mp1<>(hookFilterFactory) : hookFilterFactory;

        hookSetProvider = new cj0(contextModule, routerProvider, 0);

        ArrayList hookFilterItems = new ArrayList<>(1);
        ArrayList hookFilterSets = new ArrayList<>(1);
        hookFilterItems.add(hookFilterProvider);
        hookFilterSets.add(hookSetProvider);
        hookListBuilder = new qp1<>(hookFilterItems, hookFilterSets);

        sp1 hookSetHolderFactory = new g90(hookListBuilder, 8);
        hookSetHolder = !(hookSetHolderFactory instanceof mp1) ? new mp1<>(hookSetHolderFactory) : hookSetHolderFactory;

        sp1 flowFactory = new i10(threadProvider, parentComponent.Z1.p, 8);
        flowProvider = !(flowFactory instanceof mp1) ? new mp1<>(flowFactory) : flowFactory;

        flowEventProvider = (sp1<hi0<te0>>) (sp1) new gd0(bannerProvider, sharedInstance, 2);

        flowSetProvider = new zi0(contextModule, routerProvider, 0);

        ArrayList flowItems = new ArrayList<>(2);
        ArrayList flowSets = new ArrayList<>(2);
        flowSets.add(parentComponent.T1);
        flowItems.add(flowProvider);
        flowItems.add(flowEventProvider);
        flowSets.add(flowSetProvider);
        flowListProvider = new qp1<>(flowItems, flowSets);

        // flowBuilder wraps the flow set unwrapped and is needed by stateSetFactory.
        flowBuilder = new se0(flowListProvider);

        sp1 stateFactory = new q4.d_2(storageProvider, sharedInstance, cookieProvider, 13);
        stateProvider = !(stateFactory instanceof mp1) ? new mp1<>(stateFactory) : stateFactory;

        ArrayList stateItems = new ArrayList<>(1);
        // State has one single item and no sets; the set list is the immutable empty list.
        List stateSets = Collections.emptyList();
        stateItems.add(stateProvider);
        stateListProvider = new qp1<>(stateItems, stateSets);

        sp1 stateSetFactory = new q4.d_2(flowBuilder, stateListProvider, sharedInstance, 19);
        stateSetProvider = !(stateSetFactory instanceof mp1) ? new mp1<>(stateSetFactory) : stateSetFactory;

        sp1 pollFactory = new q4.d_2(executorProvider, sharedInstance, jsonProvider, 7);
        pollProvider = !(pollFactory instanceof mp1) ? new mp1<>(pollFactory) : pollFactory;

        // Polling has no single items; only X1 and pollProvider contribute, and the result goes
        // into pollSupplierFactory.
        List pollItems = Collections.emptyList();
        ArrayList pollSets = new ArrayList<>(2);
        pollSets.add(parentComponent.X1);
        pollSets.add(pollProvider);
        pollListProvider = new qp1<>(pollItems, pollSets);

        q4.d_2 pollSupplierFactory = new q4.d_2(parentComponent.R, pollListProvider, sessionHolder, 20);
        pollSupplier = (Object) pollSupplierFactory instanceof mp1 ? (sp1<ii0>) (sp1) pollSupplierFactory : new mp1<>(pollSupplierFactory);

        // timerProvider uses registry, and timerHolder uses guard plus timerProvider; jobFactory
        // takes both.
        sp1 timerFactory = new xb0(registry, parentComponent.R, parentComponent.Z1.i, sessionHolder, parentComponent.Z1.p0);
        timerProvider = !(timerFactory instanceof mp1) ? new mp1<>(timerFactory) : timerFactory;

        bc0 timerHolderFactory = new bc0(guard, parentComponent.R, timerProvider);
        timerHolder = (Object) timerHolderFactory instanceof mp1 ? (sp1<i4.b_2>) (sp1) timerHolderFactory : new mp1<>(timerHolderFactory);

        taskProvider = (sp1<hi0<xg0>>) (sp1) new zi0(contextModule, parentComponent.Z1.p, 2);

        ArrayList taskItems = new ArrayList<>(1);
        ArrayList taskSets = new ArrayList<>(1);
        taskSets.add(parentComponent.Y1);
        taskItems.add(taskProvider);
        taskListProvider = new qp1<>(taskItems, taskSets);

        sp1 taskSupplierFactory = new f90(taskListProvider, 9);
        taskSupplier = !(taskSupplierFactory instanceof mp1) ? new mp1<>(taskSupplierFactory) : taskSupplierFactory;

        // jobFactory pulls together sixteen inputs, mostly aggregate providers built above;
        // getStore returns the wrapped result.
        sp1 jobFactory = new ek0(
                reporterProvider,
                pluginProvider,
                parentComponent.W1,
                hookProvider,
                parentComponent.Q1,
                parentComponent.Z1.p,
                pollSupplier,
                executorProvider,
                timerHolder,
                timerProvider,
                parentComponent.Z1.O,
                taskSupplier,
                parentComponent.Z1.Q,
                parentComponent.Z1.R,
                parentComponent.Z1.S,
                parentComponent.Z1.o,
                1);
        jobProvider = !(jobFactory instanceof mp1) ? new mp1<>(jobFactory) : jobFactory;

        // Second job chain: sessionProvider to jobListProvider to jobSetProvider to jobListBuilder
        // (no single items) to jobSupplier, which workerFactory pairs with hookProvider.
        sp1 jobListFactory = new f90(sessionProvider, 15);
        jobListProvider = !(jobListFactory instanceof mp1) ? new mp1<>(jobListFactory) : jobListFactory;

        jobSetProvider = (sp1<Set<hi0<qj0>>>) (sp1) new g90(jobListProvider, 9);

        List jobItems = Collections.emptyList();
        ArrayList jobSets = new ArrayList<>(1);
        jobSets.add(jobSetProvider);
        jobListBuilder = new qp1<>(jobItems, jobSets);

        sp1 jobSupplierFactory = new f90(jobListBuilder, 12);
        jobSupplier = !(jobSupplierFactory instanceof mp1) ? new mp1<>(jobSupplierFactory) : jobSupplierFactory;

        // workerProvider is the last node and is what getDispatcher returns.
        sp1 workerFactory = new hd0(hookProvider, jobSupplier, 8);
        workerProvider = !(workerFactory instanceof mp1) ? new mp1<>(workerFactory) : workerFactory;
    }

    public final Registry guard;
    public final EventBus registry;
    public final ParentComponent parentComponent;
    /**
     * Set by its initializer before the constructor body runs, which the constructor relies on
     * when clientFactory, trackerSource and fetchEventProvider read it.
     */
    public final p3.a_2 cache = new p3.a_2(3);
    public final sp1<v11> sessionHolder;
    public final sp1 contextProvider;
    public final sp1<hi0<ye0>> clientProvider;
    public final sp1<nu> tokenProvider;
    public final sp1<JSONObject> jsonProvider;
    public final sp1<fc> configProvider;
    public final sp1<ja0> providerRetryProvider;
    public final sp1<ia0> retryProvider;
    /**
     * Shared by four factories, so any change to its inputs affects listeners, audit, polling and
     * jobs together.
     */
    public final sp1<la0> executorProvider;
    public final sp1<Set<hi0<ye0>>> listenerProvider;
    public final sp1<Set<hi0<ye0>>> listenerSetProvider;
    public final sp1<af0> sessionProvider;
    public final sp1<tg0> threadProvider;
    public final sp1<hi0<ie0>> eventProvider;
    public final sp1<b21> viewProvider;
    public final sp1<x11> clockProvider;
    public final sp1<k21> adapterProvider;
    public final sp1<View> viewHolderProvider;
    public final sp1<fa0> bannerProvider;
    public final sp1<hi0<ie0>> bannerEventProvider;
    public final sp1<so0> storageProvider;
    public final sp1<bs0> cookieProvider;
    public final sp1<hi0<we0>> interceptorProvider;
    public final sp1<hi0<we0>> interceptorSupplier;
    public final sp1<hi0<bg0>> callbackProvider;
    public final sp1<Set<hi0<bg0>>> callbackSetProvider;
    public final sp1<ag0> headerProvider;
    public final sp1<hi0<we0>> headerInterceptor;
    public final sp1<hi0<we0>> logInterceptor;
    public final sp1<Set<hi0<we0>>> auditProvider;
    public final sp1<Set<hi0<we0>>> interceptorListProvider;
    public final sp1<ve0> dispatcherProvider;
    public final sp1<sd0> routerProvider;
    public final sp1<Set<hi0<ie0>>> routerSetProvider;
    public final sp1<x00> sessionStoreProvider;
    public final sp1<View> emptyViewProvider;
    public final sp1<rj0> loaderProvider;
    public final sp1<hi0<ie0>> loaderEventProvider;
    public final sp1<Set<hi0<ie0>>> pluginListProvider;
    public final sp1<hf0> pluginProvider;
    public final sp1<hi0<th>> sinkProvider;
    public final sp1<hi0<th>> sinkSupplier;
    public final sp1<hi0<th>> sinkEventProvider;
    public final sp1<Set<hi0<th>>> sinkListProvider;
    public final sp1<he0> reporterProvider;
    public final sp1<li0> mapperProvider;
    public final sp1<hi0<li0>> mapperEventProvider;
    public final sp1<Set<hi0<li0>>> mapperSetProvider;
    public final sp1<ki0> metricsProvider;
    public final sp1<hi0<lf0>> trackerProvider;
    public final sp1<hi0<lf0>> trackerEventProvider;
    public final sp1<d60> trackerFactory;
    public final sp1<pj0> trackerHolderProvider;
    public final sp1<hi0<lf0>> reportTrackerProvider;
    public final sp1<hi0<lf0>> reportEventProvider;
    public final sp1<Set<hi0<lf0>>> reportListProvider;
    public final sp1<kf0> reportProvider;
    public final sp1<fd0> fetchProvider;
    public final sp1<hi0<j4.m_2>> fetchEventProvider;
    public final sp1<hi0<j4.m_2>> fetchSupplier;
    public final sp1<hi0<j4.m_2>> fetchSetSupplier;
    public final sp1<Set<hi0<j4.m_2>>> fetchListProvider;
    public final sp1<zf0> hookProvider;
    public final sp1<Set<hi0<d4.o_2.a_2>>> hookListProvider;
    public final sp1<ui0> hookSupplier;
    public final sp1<hi0<bh0>> hookFilterProvider;
    public final sp1<Set<hi0<bh0>>> hookSetProvider;
    public final sp1<Set<hi0<bh0>>> hookListBuilder;
    public final sp1<ah0> hookSetHolder;
    public final sp1<hi0<te0>> flowProvider;
    public final sp1<hi0<te0>> flowEventProvider;
    public final sp1<Set<hi0<te0>>> flowSetProvider;
    public final sp1<Set<hi0<te0>>> flowListProvider;
    public final sp1<qe0> flowBuilder;
    public final sp1<hi0<me0>> stateProvider;
    public final sp1<Set<hi0<me0>>> stateListProvider;
    public final sp1<re0> stateSetProvider;
    public final sp1<Set<hi0<hc>>> pollProvider;
    public final sp1<Set<hi0<hc>>> pollListProvider;
    public final sp1<ii0> pollSupplier;
    public final sp1<q00> timerProvider;
    public final sp1<i4.b_2> timerHolder;
    public final sp1<hi0<xg0>> taskProvider;
    public final sp1<Set<hi0<xg0>>> taskListProvider;
    public final sp1<wg0> taskSupplier;
    public final sp1<rn0> jobProvider;
    public final sp1<qj0> jobListProvider;
    public final sp1<Set<hi0<qj0>>> jobSetProvider;
    public final sp1<Set<hi0<qj0>>> jobListBuilder;
    public final sp1<gi0> jobSupplier;
    public final sp1<gj0> workerProvider;

    @Override
    public final ve0 getConfig() {
        // Delegates to dispatcherProvider; whether repeat calls return one instance depends on
        // mp1, since dispatcherFactory went through the wrap rule.
        return dispatcherProvider.a();
    }

    @Override
    public final fb0 buildTracker() {
        // Unlike the other accessors, this one builds new objects each call. Each requireNonNull
        // throws NullPointerException with the given message when a module field is null, so a
        // missing value fails here rather than inside fb0.
        b21 bannerInfo = (b21) appModule.o;
        Objects.requireNonNull(bannerInfo, "Cannot return null from a non-@Nullable @Provides method");

        v11 session = (v11) appModule.p;
        Objects.requireNonNull(session, "Cannot return null from a non-@Nullable @Provides method");

        af0 sessionSource = sessionProvider.a();

        kf0 reportSource = reportProvider.a();

        a11 requestSource = parentComponent.e.n;

        // Same appModule.p field as session above, read and checked again for the ee0 constructor.
        v11 bannerCache = (v11) appModule.p;
        Objects.requireNonNull(bannerCache, "Cannot return null from a non-@Nullable @Provides method");

        String cacheKey = appModule.l();
        it0 requestInfo = parentComponent.S0.a();
        x11 clock = appModule.h();
        // ee0 is created directly instead of through a provider, so each call gets a fresh one
        // built from the module's current l() and h() results.
        ee0 cacheKeyMapper = new ee0(bannerCache, cacheKey, requestInfo, clock);

        tg0 executorFactory = threadProvider.a();

        int builderMarker = ya1.p;
        // Builder sized for 2, given the parent's e.f and one hi0 that pairs the parent's y
        // listener with t20.a, which is null-checked first; f() produces the set wrapped by mf0.
        xa1 builder = new xa1<>(2);
        builder.e(parentComponent.e.f);
        xp0 listener = parentComponent.y.a();
        fd1 listenerExecutor = t20.a;
        Objects.requireNonNull(listenerExecutor, "Cannot return null from a non-@Nullable @Provides method");
        builder.d(new hi0<>(listener, listenerExecutor));
        ya1 mapperSet = builder.f();
        mf0 mapper = new mf0(mapperSet);

        // e80 takes the eight values gathered so far, in this order.
        e80 mediationMetaData = new e80(bannerInfo, session, sessionSource, reportSource, requestSource, cacheKeyMapper, executorFactory, mapper);

        Context context = parentComponent.R.a();
        // contextModule.p is cast without a null check, unlike contextModule.o below.
        d60 tracker = (d60) contextModule.p;
        int format = schedulerModule.o;

        xo0 storage = parentComponent.Z1.S.a();
        b21 adBannerInfo = (b21) appModule.o;
        Objects.requireNonNull(adBannerInfo, "Cannot return null from a non-@Nullable @Provides method");
        p41 clientInfo = parentComponent.Z1.o.a();
        // cy is built fresh from the Z1 S and o providers and another null-checked read of
        // appModule.o.
        cy adapterInfo = new cy(storage, adBannerInfo, clientInfo);

        nj0 interceptionHandler = (nj0) contextModule.o;
        Objects.requireNonNull(interceptionHandler, "Cannot return null from a non-@Nullable @Provides method");

        // All six fb0 arguments come from this call, so no state is kept between buildTracker
        // calls.
        return new fb0(mediationMetaData, context, tracker, format, adapterInfo, interceptionHandler);
    }

    @Override
    public final rn0 getStore() {
        // Delegates to jobProvider, the wrapped result of jobFactory.
        return jobProvider.a();
    }

    @Override
    public final gj0 getDispatcher() {
        // Delegates to workerProvider, which joins hookProvider and jobSupplier.
        return workerProvider.a();
    }
}
