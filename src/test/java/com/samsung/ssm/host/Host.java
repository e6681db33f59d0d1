package com.samsung.ssm.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.samsung.ssm.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CryptoProvider;
import standin.StandInServer;

/**
 * The app's host under Robolectric: starts activities as Android would (results included), and
 * acts on the screen as a user would through the commands of the README's start.
 */
public class Host {
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity starter;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity starter, int requestCode) {
            this.controller = controller;
            this.starter = starter;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final File shots;
    public final StringBuilder log = new StringBuilder();
    /** The stand-in server, which the command "server off" stops. */
    public StandInServer server;

    public Host(File shots) {
        this.shots = shots;
    }

    /**
     * The app's process-wide state: Robolectric keeps one class loader for many tests, where each
     * test stands for a new process of the app.
     */
    private static final String[] PROCESS_STATE = { "com.samsung.ssm.db.DbManager", "com.samsung.ssm.util.PreferenceEditor",
            "com.samsung.ssm.login.LoginInfo", "com.samsung.ssm.login.SessionReceiver", "com.samsung.techwin.network.WebController",
            "com.samsung.techwin.network.CameraCommandSender", "com.samsung.techwin.network.HttpController",
            "com.samsung.ssm.live.LiveActivityGroup", "com.samsung.ssm.search.SearchActivityGroup",
            "com.samsung.ssm.bookmark.BookmarkActivityGroup" };

    private static void freshProcess() throws Exception {
        for (String name : PROCESS_STATE) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m) || f.getName().equals("tsm2Enabled"))
                    continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                f.set(null, t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null);
            }
        }
        com.samsung.ssm.TheApp.setStatusBarHeight(0);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** What the platform gives and the JVM lacks; set before the first activity starts. */
    public static void prepare() throws Exception {
        freshProcess();
        if (Security.getProvider("Crypto") == null)
            Security.addProvider(new CryptoProvider());
        Application app = RuntimeEnvironment.getApplication();
        ActivityThread thread = ActivityThread.currentActivityThread();
        Context base = ((ContextWrapper) app).getBaseContext();
        Field systemContext = ActivityThread.class.getDeclaredField("mSystemContext");
        systemContext.setAccessible(true);
        systemContext.set(thread, base);
        Field pmField = base.getClass().getDeclaredField("mPackageManager");
        pmField.setAccessible(true);
        Object pm = base.getPackageManager();
        Field inner = null;
        for (Class<?> c = pm.getClass(); c != null && inner == null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals("mPM"))
                    inner = f;
        }
        if (inner != null) {
            inner.setAccessible(true);
            final Object real = inner.get(pm);
            if (real != null && !(Proxy.isProxyClass(real.getClass()) && Proxy.getInvocationHandler(real) instanceof SandboxNameAnswer)) {
                Class<?>[] interfaces = real.getClass().getInterfaces();
                Object proxy = Proxy.newProxyInstance(real.getClass().getClassLoader(), interfaces, new SandboxNameAnswer(real));
                inner.set(pm, proxy);
            }
        }
        setWifi(true);
        ShadowAlarmManager.setAutoSchedule(true);
        // the device's storage, where captures go
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
    }

    /** Moves the app's clock on (alarms fire as it passes them), then lets the work settle. */
    public void advance(long millis) {
        turn(millis);
        settle(400);
    }

    /** Answers getSdkSandboxPackageName, which Robolectric's package manager lacks, and hands on the rest. */
    private static final class SandboxNameAnswer implements java.lang.reflect.InvocationHandler {
        private final Object real;

        SandboxNameAnswer(Object real) {
            this.real = real;
        }

        @Override
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
            if (method.getName().equals("getSdkSandboxPackageName"))
                return "";
            try {
                return method.invoke(real, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    /** The host's network: Wi-Fi connected, or nothing; never mobile data. */
    @SuppressWarnings("deprecation")
    public static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? info : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        // no mobile data: Robolectric's default connects one
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(connected);
    }

    /** Starts the launcher, as the platform does after the Application. */
    public Activity launch() {
        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), null, -1);
        settle(300);
        return top();
    }

    private void start(Intent intent, Activity starter, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            if ((intent.getFlags() & clearTop) == clearTop && bringBack(cls, intent))
                return;
            if (!stack.isEmpty())
                stack.get(stack.size() - 1).controller.pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(new Entry(controller, starter, requestCode));
            log.append("started ").append(cls.getSimpleName()).append('\n');
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP, as a device does it: the activities above the one of that class
     * finish, and it takes the intent and comes back. False when none is in the stack.
     */
    private boolean bringBack(Class<? extends Activity> cls, Intent intent) {
        int i = stack.size() - 1;
        while (i >= 0 && stack.get(i).controller.get().getClass() != cls)
            i--;
        if (i < 0)
            return false;
        boolean onTop = i == stack.size() - 1;
        for (boolean first = true; stack.size() > i + 1; first = false) {
            Entry above = stack.remove(stack.size() - 1);
            if (first)
                above.controller.pause().stop();
            above.controller.destroy();
            log.append("finished ").append(above.controller.get().getClass().getSimpleName()).append(" (cleared)\n");
        }
        if (onTop)
            stack.get(i).controller.pause().newIntent(intent).resume();
        else
            stack.get(i).controller.newIntent(intent).restart().start().resume();
        log.append("brought back ").append(cls.getSimpleName()).append('\n');
        return true;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The activity the user acts on: the top one, or the current child of its groups. */
    public Activity focused() {
        Activity a = top();
        while (a instanceof ActivityGroup) {
            Activity child = ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
            if (child == null)
                break;
            a = child;
        }
        return a;
    }

    /** Starts what was asked to start and closes what finished, until nothing changes. */
    private boolean step() {
        if (stack.isEmpty())
            return false;
        Activity top = top();
        // what was asked to start since the last look, the earliest first (the list is newest first)
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(top).getNextStartedActivityForResult()) != null;)
            started.add(0, next);
        if (!started.isEmpty()) {
            Activity starter = focused();
            for (ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
                    start(next.intent, starter, next.requestCode);
                else
                    log.append("not started (outside the app): ").append(next.intent).append('\n');
            }
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).controller.get();
            if (!a.isFinishing())
                continue;
            Entry done = stack.remove(i);
            boolean wasTop = i == stack.size();
            int resultCode = shadowOf(a).getResultCode();
            Intent data = shadowOf(a).getResultIntent();
            if (wasTop)
                done.controller.pause().stop();
            done.controller.destroy();
            log.append("finished ").append(a.getClass().getSimpleName()).append('\n');
            if (done.requestCode >= 0 && done.starter != null && !done.starter.isDestroyed()) {
                log.append("result ").append(done.requestCode).append('/').append(resultCode).append(" to ")
                        .append(done.starter.getClass().getSimpleName()).append('\n');
                shadowOf(done.starter).callOnActivityResult(done.requestCode, resultCode, data);
            }
            if (wasTop && !stack.isEmpty())
                stack.get(stack.size() - 1).controller.restart().start().resume();
            return true;
        }
        return false;
    }

    /**
     * Lets time pass: the main looper, background work and the activity stack. That long passes
     * on the app's clock, and at least that long on the wall clock (a loaded machine takes longer).
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (long passed = 0; passed < millis || System.currentTimeMillis() < end;) {
            long step = Math.min(50, millis - passed);
            turn(step);
            passed += step;
            while (step())
                turn(0);
            sleep(20);
        }
    }

    /** The topmost dialog showing over the activity on screen. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing())
                continue;
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity))
                c = ((ContextWrapper) c).getBaseContext();
            Activity owner = d.getOwnerActivity() != null ? d.getOwnerActivity() : (c instanceof Activity ? (Activity) c : null);
            while (owner != null && owner.getParent() != null)
                owner = owner.getParent();
            if (owner == null || owner == top())
                return d;
        }
        return null;
    }

    /** A view by id name or visible text: the topmost dialog first, then the screen. */
    public View find(String target) {
        Dialog d = dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), target);
        if (v == null && top() != null)
            v = find(top().getWindow().getDecorView(), target);
        return v;
    }

    private static View find(View root, String target) {
        Context c = root.getContext();
        int id = c.getResources().getIdentifier(target, "id", "com.samsung.ssm");
        if (id == 0)
            id = c.getResources().getIdentifier(target, "id", "android");
        View v = id == 0 ? null : findShown(root, id);
        return v != null ? v : findText(root, target);
    }

    private static View findShown(View v, int id) {
        if (v.getId() == id && v.isShown())
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findShown(g.getChildAt(i), id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Runs one command line; a target not found is said and the run goes on. */
    public void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty() || w[0].startsWith("#"))
            return;
        log.append("> ").append(line.trim()).append('\n');
        if (Boolean.getBoolean("verbose"))
            System.out.println("> " + line.trim());
        switch (w[0]) {
        case "wait":
            settle(Long.parseLong(w[1]));
            return;
        case "back":
            Dialog d = dialog();
            if (d != null)
                d.onBackPressed();
            else
                focused().onBackPressed(); // the key reaches the focused window: an embedded activity's first
            break;
        case "menu":
            menu(line.trim().substring(5).trim());
            break;
        case "shot":
            shot(w[1]);
            return;
        case "restart":
            restart();
            return;
        case "network":
            network("on".equals(w[1]));
            break;
        case "server":
            if ("off".equals(w[1]))
                server.stop();
            else
                log.append("unknown command: ").append(line.trim()).append('\n');
            break;
        case "screen":
            if ("on".equals(w[1]))
                stack.get(stack.size() - 1).controller.restart().start().resume();
            else
                stack.get(stack.size() - 1).controller.pause().stop();
            break;
        default:
            String[] t = line.trim().split("\\s+", 2);
            String rest = t.length > 1 ? t[1] : "";
            act(w[0], rest);
        }
        settle(200);
        // the user waits while the app shows it is busy
        for (int i = 0; i < 150 && dialog() instanceof ProgressDialog; i++)
            settle(100);
    }

    /** The app closed and started again, its storage kept: a new process, then the launcher. */
    public void restart() throws Exception {
        close();
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
        freshProcess();
        launch();
    }

    /** Wi-Fi lost or back, and the platform's broadcast of it. */
    public static void network(boolean on) {
        setWifi(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The target once it shows and is ready, waited for up to 10 s of the app's run; else null. */
    private View await(String target, java.util.function.Predicate<View> ready) {
        for (int i = 0; i < 100; i++) {
            View v = find(target);
            if (v != null && ready.test(v))
                return v;
            settle(100);
        }
        return null;
    }

    private void act(String command, String rest) {
        String target = rest;
        String arg = "";
        if (command.equals("type") || command.equals("item") || command.equals("swipe")) {
            String[] p = rest.split("\\s+", 2);
            target = p[0];
            arg = p.length > 1 ? p[1] : "";
        }
        // a list's row is there once the list holds it
        int n = command.equals("item") ? Integer.parseInt(arg.trim()) : 0;
        View v = await(target, command.equals("item") ? view -> view instanceof Spinner
                || ((AdapterView<?>) view).getChildAt(n - ((AdapterView<?>) view).getFirstVisiblePosition()) != null : view -> true);
        if (v == null) {
            log.append("not found: ").append(target).append(command.equals("item") ? " row " + n : "").append('\n');
            return;
        }
        switch (command) {
        case "tap":
            // a touch lands on the nearest view that takes clicks, as on a device; where none
            // does, the activity itself gets the touch; a disabled view takes it and does nothing
            View clickable = v;
            while (!clickable.isClickable() && clickable.getParent() instanceof View)
                clickable = (View) clickable.getParent();
            if (!clickable.isEnabled()) {
                log.append("disabled: ").append(target).append('\n');
            } else if (hasTouchListener(clickable) || hasTouchListener(v)) {
                // the view watches the finger itself: a real touch, and time for a tap to be told
                // from a double tap
                press(hasTouchListener(v) ? v : clickable, 50);
                turn(350);
            } else if (clickable.isClickable()) {
                clickable.performClick();
            } else {
                touchActivity(v);
            }
            break;
        case "longtap":
            press(v, 1000);
            break;
        case "type":
            ((EditText) v).setText(arg);
            break;
        case "item":
            if (v instanceof Spinner) {
                ((Spinner) v).setSelection(n);
            } else {
                AdapterView<?> list = (AdapterView<?>) v;
                View row = list.getChildAt(n - list.getFirstVisiblePosition());
                list.performItemClick(row, n, list.getItemIdAtPosition(n));
            }
            break;
        case "swipe":
            String[] d = arg.trim().split("\\s+");
            swipe(v, Float.parseFloat(d[0]), Float.parseFloat(d[1]));
            break;
        default:
            log.append("unknown command: ").append(command).append('\n');
        }
    }

    private static boolean hasTouchListener(View v) {
        Object info = org.robolectric.util.ReflectionHelpers.getField(v, "mListenerInfo");
        return info != null && org.robolectric.util.ReflectionHelpers.getField(info, "mOnTouchListener") != null;
    }

    /** A tap where no view takes it: the activity gets the touch, through its window. */
    private void touchActivity(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        top().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger on the middle of the view for that long. */
    private void press(View v, long millis) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // held for that long on the app's clock and on the wall clock (timers of the app run on it)
        for (long held = 0; held < millis; held += 50) {
            turn(50);
            if (millis > 100)
                sleep(50);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A finger drawn across the screen from the middle of the view: to a view that watches the
     * finger itself, directly; else through the screen's window (so that a list can take a drag
     * that starts on one of its rows).
     */
    private void swipe(View v, float dx, float dy) {
        boolean direct = hasTouchListener(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = (direct ? 0 : at[0]) + v.getWidth() / 2f, y = (direct ? 0 : at[1]) + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        Activity screen = top();
        dispatch(direct, v, screen, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            turn(30);
            sleep(30);
            dispatch(direct, v, screen, MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        dispatch(direct, v, screen, MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static void dispatch(boolean direct, View v, Activity screen, MotionEvent e) {
        if (direct)
            v.dispatchTouchEvent(e);
        else
            screen.dispatchTouchEvent(e);
    }

    /** The options menu of the activity the key reaches: the focused one, embedded or not. */
    private void menu(String title) {
        Activity a = focused();
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.equals(String.valueOf(item.getTitle()))) {
                a.onOptionsItemSelected(item);
                return;
            }
        }
        log.append("no menu item: ").append(title).append('\n');
    }

    /** Writes what the screen shows: target/screens/name.png and name.txt. */
    public void shot(String name) throws IOException {
        shots.mkdirs();
        View root = top().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 360, h = root.getHeight() > 0 ? root.getHeight() : 640;
        if (root.getWidth() == 0)
            draw(root, new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), w, h, View.MeasureSpec.EXACTLY);
        // the state animations (a box being ticked) shown as they end, as the eye sees them
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        drawSurfaces(root, canvas);
        StringBuilder text = new StringBuilder();
        dump(root, text, 0);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            dv.jumpDrawablesToCurrentState();
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate(20, h / 4f);
            draw(dv, canvas, w - 40, h / 2, View.MeasureSpec.AT_MOST);
            canvas.restore();
            text.append("-- dialog --\n");
            dump(dv, text, 0);
        }
        try (FileOutputStream out = new FileOutputStream(new File(shots, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(shots, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        log.append("shot ").append(name).append('\n');
    }

    /** What the app drew on the surfaces, in their places. */
    private static void drawSurfaces(View v, Canvas canvas) {
        if (v instanceof android.view.SurfaceView && v.isShown()) {
            Bitmap surface = ((RealSurfaceView) org.robolectric.shadow.api.Shadow.extract(v)).getBitmap();
            int[] at = new int[2];
            v.getLocationInWindow(at);
            canvas.drawBitmap(surface, null, new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()), null);
            // the views drawn after the surface's view in its parent stay on top of the picture
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                View over = parent.getChildAt(i);
                if (over.getVisibility() != View.VISIBLE)
                    continue;
                over.getLocationInWindow(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                over.draw(canvas);
                canvas.restore();
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                drawSurfaces(g.getChildAt(i), canvas);
        }
    }

    private static void draw(View v, Canvas canvas, int w, int h, int heightMode) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, heightMode));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(canvas);
    }

    private static void dump(View v, StringBuilder out, int depth) {
        if (v.getVisibility() == View.GONE)
            return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append(v.isShown() ? " shown" : " hidden").append(v.isEnabled() ? " enabled" : " disabled").append(v.isSelected() ? " selected" : "");
        if (v instanceof Checkable)
            out.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
        if (v instanceof AdapterView)
            out.append(" items=").append(((AdapterView<?>) v).getCount());
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                dump(g.getChildAt(i), out, depth + 1);
        }
    }

    /**
     * Lets the app's clock run that long, a frame at a time, running what falls due on the main
     * looper; a task that posts itself again at once (as animations do) runs once a frame.
     */
    public static void turn(long millis) {
        org.robolectric.shadows.ShadowPausedLooper looper = org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 16) {
            for (int i = 0; i < 500 && !looper.isIdle(); i++)
                looper.runOneTask();
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(16, millis - t)));
        }
        for (int i = 0; i < 500 && !looper.isIdle(); i++)
            looper.runOneTask();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes every activity, last first. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                log.append("close: ").append(e).append('\n');
            }
        }
        stack.clear();
    }
}
