/*
 * Declares one abstract class per Hilt scope, from the application down to views. Each class pairs
 * the standard Hilt component interface with GeneratedComponent and with the entry points that
 * level answers. The singleton level carries StreamXApp's injector and CastManagerEntryPoint, and
 * the activity level carries MainActivity's injector. The view-model level exposes the map that
 * HiltViewModelFactory reads. Builder entry points on a parent are how the runtime creates each
 * child level.
 */
package com.zenravia.app;

import com.zenravia.app.presentation.MainActivity_GeneratedInjector;
import com.zenravia.app.presentation.player.CastManagerEntryPoint;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component hierarchy DaggerStreamXApp implements. Each level also implements the entry points
 * through which Hilt's runtime reaches it (its component managers cast the components to them).
 */
public final class StreamXApp_HiltComponents {
  /**
   * Holder only: the private constructor keeps it from being instantiated.
   */
  private StreamXApp_HiltComponents() {
  }

  /**
   * Root level: its builder entry points let the runtime create activity-retained and service
   * components beneath it.
   */
  public abstract static class ApplicationSubcomponent implements SingletonComponent,
      GeneratedComponent,
      StreamXApp_GeneratedInjector,
      CastManagerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  }

  /**
   * Outlives configuration changes; it builds the per-activity components and exposes the retained
   * lifecycle.
   */
  public abstract static class ActivityRetainedSubcomponent implements ActivityRetainedComponent,
      GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
  }

  /**
   * Per activity: it injects MainActivity, supplies the default view-model factories and builds
   * the fragment and view components.
   */
  public abstract static class ActivitySubcomponent implements ActivityComponent,
      GeneratedComponent,
      MainActivity_GeneratedInjector,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint {
  }

  /**
   * Per view model: HiltViewModelFactory reaches the view-model providers through this entry
   * point.
   */
  public abstract static class ViewModelSubcomponent implements ViewModelComponent,
      GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  }

  /**
   * Per fragment: it supplies default view-model factories and builds components for views hosted
   * in fragments.
   */
  public abstract static class FragmentSubcomponent implements FragmentComponent,
      GeneratedComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
  }

  /**
   * Has no entry point beyond GeneratedComponent, so nothing declares injection into services
   * here.
   */
  public abstract static class ServiceSubcomponent implements ServiceComponent,
      GeneratedComponent {
  }

  /**
   * Likewise has no entry point beyond GeneratedComponent.
   */
  public abstract static class ViewSubcomponent implements ViewComponent,
      GeneratedComponent {
  }

  /**
   * Likewise has no entry point beyond GeneratedComponent.
   */
  public abstract static class ViewWithFragmentSubcomponent implements ViewWithFragmentComponent,
      GeneratedComponent {
  }
}
