package com.samsung.ssm.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Shadows that add nothing, in place of Robolectric's fakes of the tab classes, so that tabs and
 * activity groups start their activities as the platform does; and an activity's parent as the
 * platform sets it for an activity embedded in a group.
 */
public final class RealTabShadows {
    private RealTabShadows() {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(real, "mParent");
        }

        /** Managed dialogs as the platform makes them: through onCreateDialog(int, Bundle). */
        @Override
        @Implementation
        protected void showDialog(int id) {
            reflector(PlatformActivity.class, real).showDialog(id);
        }

        @Override
        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            return reflector(PlatformActivity.class, real).showDialog(id, args);
        }

        @Override
        @Implementation
        protected void dismissDialog(int id) {
            reflector(PlatformActivity.class, real).dismissDialog(id);
        }

        @Override
        @Implementation
        protected void removeDialog(int id) {
            reflector(PlatformActivity.class, real).removeDialog(id);
        }

        /** An embedded activity finishes through its parent, as on the platform. */
        @Override
        @Implementation
        protected void finish() {
            Activity parent = getParent();
            if (parent != null)
                parent.finishFromChild(real);
            else
                super.finish();
        }
    }

    /** The platform's own code of the methods above. */
    @ForType(Activity.class)
    interface PlatformActivity {
        @Direct
        void showDialog(int id);

        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealParentActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends RealParentActivity {
    }
}
