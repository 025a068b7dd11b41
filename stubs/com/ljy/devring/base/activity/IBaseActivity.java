/*
 * Stand-in for DevRing (com.ljy.devring) IBaseActivity: the switches the app's activities declare.
 * Nothing here acts on them (this stand-in has no event bus).
 */
package com.ljy.devring.base.activity;

public interface IBaseActivity {
    boolean isUseEventBus();

    boolean isUseFragment();
}
