package com.valtaro.android;

/**
 * Contract for injecting ValtaRoApp's fields; takes the app instance to fill in.
 */
public interface ValtaRoApp_GeneratedInjector {
  void injectValtaRoApp(ValtaRoApp valtaRoApp);
}
