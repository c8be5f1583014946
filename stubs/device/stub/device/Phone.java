/*
 * Stand-in for the phone: runs the app under Robolectric and does the device's part. It starts the
 * launcher activity, launches every activity the app starts (a back stack), runs started services
 * (one instance per class), delivers broadcasts, grants the manifest's permissions, has Play
 * services installed, renders the screen, and takes commands on standard input, one a line:
 *   screen | tap <id|notification> | type <id> <text> | item <list-id|popup> <position> [<child-id>]
 *   menu <item-id> | back | wait [ms] | shot <file.png> | sms <from> <text> | push key=value ...
 *   open <url> | call <ringing|offhook|idle> | quit
 * Ids are resource id names ("android:button1" for the framework's). The stand-in server is started
 * in this process when nothing answers at the api_base_url address.
 */
package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {

    public static void main(String[] args) throws Exception {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // The port of the app's api_base_url setting.
        java.util.regex.Matcher setting = java.util.regex.Pattern.compile("api_base_url\">http://127.0.0.1:(\\d+)/")
                .matcher(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/values/strings.xml")), "UTF-8"));
        int port = setting.find() ? Integer.parseInt(setting.group(1)) : StubServer.DEFAULT_PORT;
        try (Socket probe = new Socket()) {
            probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
        } catch (java.io.IOException nobody) {
            System.out.println("starting the stand-in server at " + StubServer.start(port).url());
        }
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity on the back stack, with who asked for its result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Screen caller;
        boolean resumed;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Screen caller) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    /** A running service and the id of its latest start. */
    private static class Running {
        final ServiceController<? extends Service> controller;
        int lastStartId;

        Running(ServiceController<? extends Service> controller) {
            this.controller = controller;
        }
    }

    /** A wrong command (not the app's doing). */
    private static class Bad extends RuntimeException {
        Bad(String message) {
            super(message);
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, Running> services = new LinkedHashMap<>();
    private PrintStream out;
    private Application app;
    private String pkg;
    private Toast lastToast;
    private int notificationsSeen;

    @Test
    public void run() throws Exception {
        out = new PrintStream(System.out, true, "UTF-8");
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        PackageManager pm = app.getPackageManager();
        String[] permissions = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            // Every permission the manifest asks for is granted before launch, while on a phone
            // the dangerous ones are granted only after the user accepts a runtime request, so
            // here the app never sees one refused.
            shadowOf(app).grantPermissions(permissions);
        }
        // Play services exists here only as a package entry with a name and no version or code
        // behind it, unlike a phone where the package carries its services.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(pm).installPackage(gms);

        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = null;
        do {
            try {
                if (line == null) {
                    launch(pm.getLaunchIntentForPackage(pkg), -1);
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    if (echo) {
                        out.println("> " + line);
                    }
                    command(line);
                }
                settle();
            } catch (Bad e) {
                out.println("error: " + e.getMessage());
            } catch (Throwable e) {
                out.println("crash: " + e);
                e.printStackTrace();
            }
        } while ((line = in.readLine()) != null && !(line = line.trim()).equals("quit"));
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+");
        if (w.length < (w[0].matches("type|item|sms") ? 3 : w[0].matches("tap|menu|shot|open|call") ? 2 : 1)) {
            throw new Bad(w[0] + " needs more arguments");
        }
        switch (w[0]) {
            case "screen":
                screen();
                break;
            case "tap":
                if (w[1].equals("notification")) {
                    // As the user taps the newest notification in the shade.
                    List<Notification> posted = notifications();
                    if (posted.isEmpty()) {
                        throw new Bad("no notification");
                    }
                    posted.get(posted.size() - 1).contentIntent.send();
                } else if (!click(find(w[1]))) {
                    out.println("(nothing happens)");
                }
                break;
            case "type": {
                View field = find(w[1]);
                if (!(field instanceof TextView) || !field.isEnabled()) {
                    throw new Bad(w[1] + " is not an enabled text field");
                }
                field.requestFocus();
                if (field.getRootView() == activity().getWindow().getDecorView()) {
                    // Robolectric's Activity.getCurrentFocus() answers only what was set on its shadow.
                    shadowOf(activity()).setCurrentFocus(field);
                }
                ((TextView) field).setText(line.split("\\s+", 3)[2]);
                break;
            }
            case "item":
                item(w[1], Integer.parseInt(w[2]), w.length > 3 ? w[3] : null);
                break;
            case "menu":
                menu(id(w[1]));
                break;
            case "back":
                back();
                break;
            case "wait": {
                long ms = w.length > 1 ? Long.parseLong(w[1]) : 1500;
                for (long t = 0; t < ms; t += 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                    if (!stack.isEmpty()) {
                        // As a frame's drawing does: scrolls in progress (a ViewPager's page change) move on.
                        computeScrolls(activity().getWindow().getDecorView());
                    }
                    settle();
                }
                break;
            }
            case "shot":
                shot(line.split("\\s+", 2)[1]);
                break;
            case "sms": {
                // As the telephony stack hands an incoming SMS to the apps holding RECEIVE_SMS.
                Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
                sms.putExtra("pdus", new Object[] {deliverPdu(w[1], line.split("\\s+", 3)[2])});
                sms.putExtra("format", "3gpp");
                // Only the SMS_RECEIVED broadcast is sent, while a current phone also delivers
                // SMS_DELIVER to the default SMS app.
                app.sendOrderedBroadcast(sms, "android.permission.RECEIVE_SMS");
                break;
            }
            case "push": {
                // As Play services hands a GCM message to the app's listener service.
                Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(pkg);
                String key = null;
                for (int i = 1; i < w.length; i++) {
                    int eq = w[i].indexOf('=');
                    if (eq > 0) {
                        key = w[i].substring(0, eq);
                        push.putExtra(key, w[i].substring(eq + 1));
                    } else if (key != null) {
                        push.putExtra(key, push.getStringExtra(key) + " " + w[i]);
                    } else {
                        throw new Bad("push takes key=value pairs");
                    }
                }
                if (!push.hasExtra("from")) {
                    int sender = app.getResources().getIdentifier("gcm_defaultSenderId", "string", pkg);
                    push.putExtra("from", sender != 0 ? app.getString(sender) : "push-sender");
                }
                // The message goes straight to startService, while on a phone Play services sends
                // it as a broadcast that the app's GCM receiver passes on to the service.
                app.startService(push);
                break;
            }
            case "open":
                // As another app hands a tapped link to the phone.
                launch(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1])).addCategory(Intent.CATEGORY_BROWSABLE), -1);
                break;
            case "call": {
                // As the telephony stack tells the call-state listeners of an incoming call, its answer and its end.
                int state = w[1].equals("ringing") ? TelephonyManager.CALL_STATE_RINGING
                        : w[1].equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK
                        : w[1].equals("idle") ? TelephonyManager.CALL_STATE_IDLE : -1;
                if (state < 0) {
                    throw new Bad("call takes ringing, offhook or idle");
                }
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                        .setCallState(state, state == TelephonyManager.CALL_STATE_IDLE ? "" : "09120000000");
                break;
            }
            default:
                throw new Bad("unknown command: " + w[0]);
        }
    }

    // ---- the device's part: activities, services, broadcasts, time ----

    /** Runs what is due on the loopers and handles the started/finished activities and services until calm. */
    private void settle() throws Exception {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                Running r = services.remove(String.valueOf(resolve(intent, true)));
                if (r != null) {
                    r.controller.destroy();
                }
                busy = true;
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
                busy = true;
            }
            for (Iterator<Running> it = services.values().iterator(); it.hasNext(); ) {
                Running r = it.next();
                ShadowService s = shadowOf(r.controller.get());
                int id = Math.max(s.getStopSelfId(), s.getStopSelfResultId());
                if (s.isStoppedBySelf() && (id == 0 || id == r.lastStartId)) {
                    it.remove();
                    r.controller.destroy();
                    busy = true;
                }
            }
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                launch(started.intent, started.requestCode);
                busy = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    finish(i);
                    busy = true;
                }
            }
            if (!busy) {
                break;
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> posted = notifications();
        for (notificationsSeen = Math.min(notificationsSeen, posted.size()); notificationsSeen < posted.size(); notificationsSeen++) {
            Notification n = posted.get(notificationsSeen);
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            out.println("notification: " + (title != null ? title + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    : n.contentView != null ? texts(n.contentView.apply(app, null)) : n.tickerText));
        }
    }

    /** The posted notifications, oldest first (the shadow keeps them in no order). */
    private List<Notification> notifications() {
        List<Notification> posted = new ArrayList<>(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
        posted.sort(Comparator.comparingLong(n -> n.when));
        return posted;
    }

    private ComponentName resolve(Intent intent, boolean service) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        PackageManager pm = app.getPackageManager();
        ResolveInfo info = service ? pm.resolveService(intent, 0) : pm.resolveActivity(intent, 0);
        return info == null ? null : service ? new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name)
                : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        ComponentName component = resolve(intent, false);
        // An intent the app does not handle is only printed, where a phone would open the other
        // app, such as a browser or dialer.
        if (component == null || !component.getPackageName().equals(pkg)) {
            out.println("(outside the app) " + intent);
            return;
        }
        Screen top = top();
        List<Screen> cleared = new ArrayList<>();
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only NEW_TASK together with CLEAR_TASK is acted on; other launch flags and the
        // manifest's launch modes are not, so CLEAR_TOP, for example, pushes a new screen instead
        // of returning to the one already on the stack.
        if ((intent.getFlags() & newTask) == newTask) {
            cleared.addAll(stack);
            stack.clear();
        }
        if (top != null && top.resumed) {
            top.controller.pause();
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Screen screen = new Screen(Robolectric.buildActivity(type, new Intent(intent).setComponent(component)).create(), requestCode, top);
        stack.add(screen);
        // An activity that finishes in onCreate goes straight to onDestroy.
        if (!screen.controller.get().isFinishing()) {
            screen.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            screen.resumed = true;
        }
        if (top != null && top.resumed) {
            top.controller.saveInstanceState(new Bundle()).stop();
            top.resumed = false;
        }
        for (Screen gone : cleared) {
            gone.controller.destroy();
        }
        out.println("-> " + type.getName());
    }

    private void finish(int index) {
        Screen gone = stack.remove(index);
        if (gone.resumed) {
            gone.controller.pause();
        }
        Screen under = top();
        if (index == stack.size() && under != null && !under.resumed) {
            under.controller.restart();
            // The result reaches the caller only when the caller is the screen now uncovered; on a
            // phone it would still reach the caller once that screen came to the front later.
            if (gone.requestCode >= 0 && gone.caller == under) {
                ShadowActivity result = shadowOf(gone.controller.get());
                shadowOf(under.controller.get()).callOnActivityResult(gone.requestCode, result.getResultCode(), result.getResultIntent());
            }
            under.controller.resume().topActivityResumed(true);
            under.resumed = true;
            out.println("<- " + under.controller.get().getClass().getName());
        }
        if (gone.resumed) {
            gone.controller.stop();
        }
        gone.controller.destroy();
        if (stack.isEmpty()) {
            out.println("(the app has no screen left)");
        }
    }

    private void startService(Intent intent) throws Exception {
        ComponentName component = resolve(intent, true);
        if (component == null || !component.getPackageName().equals(pkg)) {
            out.println("(outside the app) " + intent);
            return;
        }
        Intent start = new Intent(intent).setComponent(component);
        Running r = services.get(component.toString());
        if (r == null) {
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            r = new Running(Robolectric.buildService(type, start).create());
            services.put(component.toString(), r);
        }
        r.controller.withIntent(start).startCommand(0, ++r.lastStartId);
    }

    // ---- the screen: windows and views ----

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Activity activity() {
        if (stack.isEmpty()) {
            throw new Bad("the app has no screen");
        }
        return top().controller.get();
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.add(0, dialog);
            }
        }
        return shown;
    }

    /** The root views of the shown windows, the topmost first: popup, dialogs, activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) {
            roots.add(popup().getContentView().getRootView());
        }
        for (Dialog dialog : dialogs()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(activity().getWindow().getDecorView());
        return roots;
    }

    private int id(String name) {
        boolean framework = name.startsWith("android:");
        int id = app.getResources().getIdentifier(framework ? name.substring(8) : name, "id", framework ? "android" : pkg);
        if (id == 0) {
            throw new Bad("no id named " + name);
        }
        return id;
    }

    private String idName(int id) {
        try {
            Resources res = app.getResources();
            return ("android".equals(res.getResourcePackageName(id)) ? "android:" : "") + res.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private View find(String name) {
        int id = id(name);
        for (View root : windows()) {
            View v = find(root, id);
            if (v != null) {
                return v;
            }
        }
        throw new Bad("no shown view " + name);
    }

    private static View find(View v, int id) {
        if (!v.isShown() || offside(v)) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Wholly left or right of its window, like the pages of a ViewPager not in front. */
    private static boolean offside(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.isAttachedToWindow() && v.getWidth() > 0 && (at[0] >= v.getRootView().getWidth() || at[0] + v.getWidth() <= 0);
    }

    /** A finger on v: the nearest clickable view from v up takes it, or the list row it is in. */
    private static boolean click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                if (c.isEnabled()) {
                    // performClick runs only the click listener, without the touch events a finger
                    // makes, so touch listeners and pressed states never see the tap.
                    c.performClick();
                }
                return c.isEnabled();
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                return list.performItemClick(c, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** The topmost clickable view under the point (x, y) of v, or null. */
    private static View hit(View v, float x, float y) {
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = ((ViewGroup) v).getChildAt(i);
            float cx = x + v.getScrollX() - c.getLeft();
            float cy = y + v.getScrollY() - c.getTop();
            View found = c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                    ? hit(c, cx, cy) : null;
            if (found != null) {
                return found;
            }
        }
        return v.isClickable() ? v : null;
    }

    /** The number of items of a list, tab row or pager, else -1. */
    private static int count(View v) {
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
        } else if (v instanceof AdapterView) {
            return ((AdapterView<?>) v).getCount();
        } else if (v instanceof TabLayout) {
            return ((TabLayout) v).getTabCount();
        } else if (v instanceof ViewPager) {
            return ((ViewPager) v).getAdapter() == null ? 0 : ((ViewPager) v).getAdapter().getCount();
        }
        return -1;
    }

    private void item(String listName, int position, String child) {
        View list = null;
        if (listName.equals("popup")) {
            List<View> roots = windows();
            for (View root : roots.subList(0, roots.size() - 1)) {
                list = list != null ? list : firstList(root);
            }
            if (list == null) {
                throw new Bad("no open popup or dialog with a list");
            }
        } else {
            list = find(listName);
        }
        if (count(list) < 0) {
            throw new Bad(listName + " is not a list");
        } else if (position < 0 || position >= count(list)) {
            throw new Bad(listName + " has no item " + position);
        } else if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(position).select();
            return;
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(position, false);
            return;
        } else if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(position);
            return;
        }
        View row;
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
            relayout(list);
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else {
            AdapterView<?> rows = (AdapterView<?>) list;
            rows.setSelection(position);
            relayout(rows);
            row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        }
        if (row == null) {
            throw new Bad("row " + position + " of " + listName + " is not laid out");
        }
        View target = child != null ? find(row, id(child)) : hit(row, row.getWidth() / 2f, row.getHeight() / 2f);
        if (child != null && target == null) {
            throw new Bad("no shown " + child + " in row " + position);
        }
        if (!click(target != null ? target : row)) {
            out.println("(nothing happens)");
        }
    }

    private static View firstList(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void computeScrolls(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            computeScrolls(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void relayout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private void menu(int id) {
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        if (popup() != null && popupMenu != null && popupMenu.getMenu().findItem(id) != null) {
            popupMenu.getMenu().performIdentifierAction(id, 0);
            popupMenu.dismiss();
            return;
        }
        List<Menu> menus = new ArrayList<>();
        menus(activity().getWindow().getDecorView(), menus);
        for (Menu menu : menus) {
            if (menu.findItem(id) != null) {
                menu.performIdentifierAction(id, 0);
                return;
            }
        }
        throw new Bad("no menu item " + idName(id) + " on this screen");
    }

    /** The menus of the toolbars (options menu) and navigation drawers under v. */
    private static void menus(View v, List<Menu> found) {
        if (v instanceof android.support.v7.widget.Toolbar) {
            found.add(((android.support.v7.widget.Toolbar) v).getMenu());
        } else if (v instanceof android.widget.Toolbar) {
            found.add(((android.widget.Toolbar) v).getMenu());
        } else if (v instanceof NavigationView) {
            found.add(((NavigationView) v).getMenu());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            menus(((ViewGroup) v).getChildAt(i), found);
        }
    }

    private void back() {
        List<Dialog> open = dialogs();
        if (popup() != null) {
            popup().dismiss();
        } else if (!open.isEmpty()) {
            open.get(0).onBackPressed();
        } else {
            activity().onBackPressed();
        }
    }

    private void screen() {
        out.println("activity: " + activity().getClass().getName());
        List<View> roots = windows();
        Collections.reverse(roots);
        for (View root : roots) {
            for (Dialog dialog : dialogs()) {
                if (dialog.getWindow().getDecorView() == root) {
                    out.println("dialog " + dialog.getClass().getSimpleName() + ":");
                }
            }
            if (popup() != null && root == popup().getContentView().getRootView()) {
                out.println("popup:");
            }
            dump(root, "  ");
        }
        if (ShadowToast.getLatestToast() != null) {
            out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Prints v's tree: views with an id of the app, texts, clickable ones, lists (with their rows)
     * and menus; "hidden" marks a view of the app that is not visible.
     */
    private void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? null : idName(v.getId());
        boolean own = id != null && !id.startsWith("android:");
        if (v.getClass().getSimpleName().startsWith("ViewStub")) {
            return;
        }
        StringBuilder s = new StringBuilder(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
        boolean show = v instanceof ViewGroup ? v.isClickable() : own || v.isClickable();
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (text.length() > 0) {
                s.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            } else if (hint != null && hint.length() > 0) {
                s.append(" hint \"").append(hint).append('"');
            }
            show |= text.length() > 0 || hint != null;
        }
        if (!v.isEnabled()) {
            s.append(" disabled");
        }
        if (v instanceof Checkable) {
            s.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
        }
        if (count(v) >= 0) {
            s.append(" items=").append(count(v));
            show = true;
        }
        if (v instanceof TabLayout || v instanceof ViewPager) {
            s.append(" current=").append(v instanceof ViewPager ? ((ViewPager) v).getCurrentItem()
                    : ((TabLayout) v).getSelectedTabPosition());
        }
        List<Menu> menus = new ArrayList<>();
        if (v instanceof NavigationView || v instanceof android.support.v7.widget.Toolbar || v instanceof android.widget.Toolbar) {
            menus(v, menus);
            for (int i = 0; i < menus.get(0).size(); i++) {
                String item = menus.get(0).getItem(i).getItemId() > 0 ? idName(menus.get(0).getItem(i).getItemId()) : null;
                s.append(i == 0 ? " menu: " : ", ").append(item == null ? "-" : item)
                        .append(" \"").append(menus.get(0).getItem(i).getTitle()).append('"');
            }
            show = true;
        }
        // A closed drawer is hidden or off the side; its menu is still listed.
        boolean away = offside(v);
        if (v.getVisibility() != View.VISIBLE || away) {
            if (own && (!away || !menus.isEmpty())) {
                out.println(indent + s + " hidden");
            }
            return;
        }
        if (show) {
            out.println(indent + s);
            indent += "  ";
        }
        boolean list = v instanceof RecyclerView || v instanceof AdapterView;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (list) {
                out.println(indent + "[" + (v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(child)
                        : ((AdapterView<?>) v).getPositionForView(child)) + "]");
            }
            dump(child, list ? indent + "  " : indent);
        }
    }

    private static String texts(View v) {
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String more = texts(((ViewGroup) v).getChildAt(i));
            text = text.isEmpty() || more.isEmpty() ? text + more : text + " / " + more;
        }
        return text;
    }

    /** Draws the activity's window, then each dialog (over its dim) and popup at its place, into a PNG. */
    private void shot(String file) throws Exception {
        View decor = activity().getWindow().getDecorView();
        if (decor.getWidth() == 0) {
            throw new Bad("the screen is not laid out");
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = windows();
        Collections.reverse(roots);
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawARGB((int) (255 * params.dimAmount), 0, 0, 0);
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                at[1] = (bitmap.getHeight() - root.getHeight()) / 2;
            }
            if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                at[0] = (bitmap.getWidth() - root.getWidth()) / 2;
            }
            // The picture once the drawables' state animations have ended.
            root.jumpDrawablesToCurrentState();
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---- SMS: a 3GPP TS 23.040 SMS-DELIVER PDU ----

    /** The GSM 7-bit default alphabet (3GPP TS 23.038), index = septet value; 0x1B is the escape. */
    private static final String GSM7 = "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞ\u001bÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?"
            + "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà";

    /**
     * The PDU as the modem hands it over: no SMSC address, then an SMS-DELIVER with the sender (digits,
     * or an alphanumeric name), now as the time stamp, and the text in the 7-bit alphabet, or in
     * UCS-2 when it has other characters (Persian).
     */
    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        String digits = from.startsWith("+") ? from.substring(1) : from;
        if (digits.matches("[0-9]{1,20}")) {
            pdu.write(digits.length());
            pdu.write(from.startsWith("+") ? 0x91 : 0x81);
            for (int i = 0; i < digits.length(); i += 2) {
                int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
                pdu.write(high << 4 | (digits.charAt(i) - '0'));
            }
        } else {
            byte[] name = pack7(septets(from, 11));
            pdu.write((from.length() * 7 + 3) / 4);
            pdu.write(0xD0);
            pdu.write(name, 0, name.length);
        }
        pdu.write(0x00);
        boolean gsm = true;
        for (char c : text.toCharArray()) {
            gsm &= GSM7.indexOf(c) >= 0 && c != '\u001b';
        }
        pdu.write(gsm ? 0x00 : 0x08);
        Calendar now = Calendar.getInstance();
        int quarters = now.getTimeZone().getOffset(now.getTimeInMillis()) / (15 * 60 * 1000);
        int[] stamp = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), Math.abs(quarters)};
        for (int i = 0; i < stamp.length; i++) {
            pdu.write((stamp[i] % 10) << 4 | stamp[i] / 10 | (i == 6 && quarters < 0 ? 0x08 : 0));
        }
        if (gsm) {
            int[] septets = septets(text, 160);
            byte[] body = pack7(septets);
            pdu.write(septets.length);
            pdu.write(body, 0, body.length);
        } else {
            byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
            if (body.length > 140) {
                // Only a single SMS is built, so a longer text is refused here, while a phone
                // would send it as several linked parts.
                throw new Bad("text longer than one SMS (70 characters outside the GSM alphabet)");
            }
            pdu.write(body.length);
            pdu.write(body, 0, body.length);
        }
        return pdu.toByteArray();
    }

    private static int[] septets(String text, int max) {
        if (text.length() > max) {
            throw new Bad("\"" + text + "\" is longer than " + max + " GSM characters");
        }
        int[] septets = new int[text.length()];
        for (int i = 0; i < septets.length; i++) {
            septets[i] = GSM7.indexOf(text.charAt(i));
            if (septets[i] < 0) {
                throw new Bad("'" + text.charAt(i) + "' is not in the GSM alphabet");
            }
        }
        return septets;
    }

    /** Septets packed 7 bits each, least significant bit first. */
    private static byte[] pack7(int[] septets) {
        byte[] packed = new byte[(septets.length * 7 + 7) / 8];
        for (int i = 0; i < septets.length; i++) {
            int bit = i * 7;
            packed[bit / 8] |= (byte) (septets[i] << (bit % 8));
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (septets[i] >> (8 - bit % 8));
            }
        }
        return packed;
    }
}
