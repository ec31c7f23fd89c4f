/*
 * BaseHiltApplication casts the singleton component to this interface and calls it to fill
 * StreamXApp's fields.
 */
package com.zenravia.app;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = StreamXApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface StreamXApp_GeneratedInjector {
  void injectStreamXApp(StreamXApp streamXApp);
}
