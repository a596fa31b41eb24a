/*
 * An empty final class with no fields or methods, so it holds no state.
 */
package com.valtaro.android;

public final class ValtaRoApp_ComponentTreeDeps {}
