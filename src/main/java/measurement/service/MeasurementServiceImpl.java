/*
 * Adapts the MeasurementService interface onto a MeasurementCore. Setters are wrapped in task
 * objects and handed to the core's executor, so they return before the work runs. Getters and
 * logEvent call the core directly on the caller's thread. Setter tasks therefore run in whatever
 * order and on whatever thread the executor gives them.
 */
package measurement.service;

import analytics.MeasurementService;

import android.os.Bundle;

import app.dispatch2.EventTask;
import app.dispatch2.MeasurementCore;
import app.dispatch2.PropertyTask;
import app.dispatch2.ValueTask;

import java.util.List;
import java.util.Map;

public final class MeasurementServiceImpl implements MeasurementService {
  public final MeasurementCore delegate;

  public MeasurementServiceImpl(MeasurementCore delegate) {

    this.delegate = delegate;
  }

  @Override
  public final void setUserId(String userId) {
    // ValueTask serves both this and setDefaultEventParameters; which constructor is used depends
    // on whether a String or a Bundle is passed.
    delegate.executor.execute(new ValueTask(delegate, userId));
  }

  @Override
  public final void logEvent(String origin, String name, Bundle params) {
    // Runs synchronously, passing two true flags and a null last argument to the core.
    delegate.logEventInternal(origin, name, params, true, true, null);
  }

  @Override
  public final void setUserProperty(String name) {
    // Queues an EventTask that carries only the property name, with no value.
    delegate.executor.execute(new EventTask(delegate, name));
  }

  @Override
  public final String getAppInstanceId() {
    return delegate.appInstanceId();
  }

  @Override
  public final void setConditionalUserProperty(String origin, String name, Bundle params) {
    // The origin, name and params go unchanged into a PropertyTask that runs later on the
    // executor.
    delegate.executor.execute(new PropertyTask(delegate, origin, name, params));
  }

  @Override
  public final String getGmpAppId() {
    return delegate.gmpAppId();
  }

  @Override
  public final String getCurrentScreenName() {
    return delegate.currentScreenName();
  }

  @Override
  public final long generateEventId() {
    return delegate.generateEventId();
  }

  @Override
  public final String getCurrentScreenClass() {
    return delegate.currentScreenClass();
  }

  @Override
  public final List<Bundle> getConditionalUserProperties(String origin, String name) {
    return delegate.conditionalUserProperties(origin, name);
  }

  @Override
  public final void setDefaultEventParameters(Bundle params) {
    // Same task type as setUserId, but given the Bundle, so the overload that takes a Bundle is
    // the one queued.
    delegate.executor.execute(new ValueTask(delegate, params));
  }

  @Override
  public final int getMaxUserProperties(String name) {
    return delegate.maxUserProperties(name);
  }

  @Override
  public final Map<String, Object> getUserProperties(
          String origin, String name, boolean includeInternal) {
    return delegate.userProperties(origin, name, includeInternal);
  }
}
