/*
 * Binds WelcomeActivity's goto_login TextView, searching from the decor view by default. unbind
 * clears the field and throws if called twice.
 */
package com.obleren.khjc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // Throws if R.id.goto_login is missing or is not a TextView.
        target.goto_login = Utils.findRequiredViewAsType(source, R.id.goto_login, "field 'goto_login'", TextView.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goto_login = null;
    }
}
