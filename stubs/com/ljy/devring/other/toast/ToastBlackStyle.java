/*
 * Stand-in for DevRing (com.ljy.devring) ToastBlackStyle: the toast style the app hands to
 * configureOther(); it carries nothing here.
 */
package com.ljy.devring.other.toast;

public class ToastBlackStyle {
}
