/*
 * Stand-in for DevRing (com.ljy.devring) IBaseFragment: the switch and state hooks the app's
 * fragments declare. Nothing here calls them.
 */
package com.ljy.devring.base.fragment;

import android.os.Bundle;

public interface IBaseFragment {
    boolean isUseEventBus();

    void onSaveState(Bundle bundleToSave);

    void onRestoreState(Bundle bundleToRestore);
}
