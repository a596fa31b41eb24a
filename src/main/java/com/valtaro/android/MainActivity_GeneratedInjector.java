/*
 * Declares one method that takes a MainActivity and fills in its injected fields.
 */
package com.valtaro.android;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
