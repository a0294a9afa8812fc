// Stand-in for the phone that runs the app: the start command (README, "Start").
package com.callator.smart360.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.assistant.main.AssistantGuideActivity;
import com.almefen.assistant.main.AssistantMainActivity;
import com.almefen.assistant.main.R;
import com.callator.smart360.BootActivity;
import com.callator.smart360.model.user.User;
import com.callator.smart360.model.user.UserDao;
import com.callator.smart360.model.user.UserEntity;
import com.dorvaza.main.tts.TtsEngine;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Stand-in for the phone that runs the app (the start command: mvn -B -q test -Dtest=Phone).
 * Robolectric starts the application class that the manifest names, as Android would, with the
 * stand-in servers running; then each activity that the manifest marks MAIN/LAUNCHER opens (the
 * home services, then the voice assistant), a first and a later time, and what the screen shows is
 * printed; the user swipes through the assistant's guide. On the assistant's main screen each
 * sentence of the system property assistant.say (separated by "|") is typed and sent, and the
 * question and answers shown and the texts spoken are printed. The last screen is drawn into
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void servers() {
        BackendServer.start();
        DeviceServer.start();
        FtpFileServer.start();
    }

    /**
     * Lets the given time pass, on the clock and for the background threads, running what the
     * main looper has due as it goes.
     */
    public static void settle(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass, as settle does, until the condition holds or twenty seconds have passed. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
        return condition.getAsBoolean();
    }

    /** The home services' launcher (the first that the manifest marks MAIN/LAUNCHER), or null when there is none. */
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        List<Class<? extends Activity>> launchers = launchers();
        return launchers.isEmpty() ? null : launchers.get(0);
    }

    /** The activities the manifest marks MAIN/LAUNCHER, the home services' BootActivity first. */
    public static List<Class<? extends Activity>> launchers() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Class<? extends Activity>> launchers = new ArrayList<Class<? extends Activity>>();
        for (ResolveInfo found : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            Class<? extends Activity> launcher = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
            launchers.add(launcher == BootActivity.class ? 0 : launchers.size(), launcher);
        }
        return launchers;
    }

    /** A finger swiping from right to left across the screen, quickly (a fling). */
    public static void flingLeft(Activity activity) {
        View root = activity.getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        float from = root.getWidth() * 0.8f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    from - i * root.getWidth() * 0.12f, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP,
                from - root.getWidth() * 0.6f, y, 0));
        settle(400);
    }

    /** What the assistant's conversation shows, a line a widget: "问：" a question, "答：" an answer, else its text. */
    public static List<String> conversation(Activity main) {
        return conversation(main, Collections.<View>emptyList());
    }

    /** The conversation's lines, but those of the widgets given. */
    private static List<String> conversation(Activity main, List<View> but) {
        List<String> rows = new ArrayList<String>();
        ViewGroup column = (ViewGroup) main.findViewById(R.id.customLinearLayout);
        for (int i = 0; i < column.getChildCount(); i++) {
            View row = column.getChildAt(i);
            if (but.contains(row)) {
                continue;
            }
            View content = row.findViewById(R.id.tvContent);
            if (row.findViewById(R.id.linSession) != null) {
                rows.add("问：" + ((TextView) content).getText());
            } else if (row.findViewById(R.id.linMore) != null) {
                rows.add("答：" + ((TextView) content).getText());
            } else {
                rows.add(describe(row).trim().replaceAll("\\s*\\n\\s*", " / "));
            }
        }
        return rows;
    }

    /**
     * Types the sentence into the assistant's main screen and sends it, as a user would (the
     * keyboard button first, when the voice bar shows), then lets the answer come: returns the
     * conversation's new lines and the texts spoken meanwhile ("说：").
     */
    public static List<String> say(Activity main, String sentence) {
        View toText = main.findViewById(R.id.btnToTextInput);
        if (toText.isShown()) {
            toText.performClick();
        }
        // The widgets shown before (some leave when the next question comes).
        ViewGroup column = (ViewGroup) main.findViewById(R.id.customLinearLayout);
        final List<View> before = new ArrayList<View>();
        for (int i = 0; i < column.getChildCount(); i++) {
            before.add(column.getChildAt(i));
        }
        final int spoken = TtsEngine.spoken().size();
        ((EditText) main.findViewById(R.id.edtText)).setText(sentence);
        main.findViewById(R.id.btnSendText).performClick();
        final Activity screen = main;
        waitFor(() -> conversation(screen, before).size() > 1 && TtsEngine.spoken().size() > spoken);
        settle(1000);
        List<String> said = conversation(main, before);
        for (String text : TtsEngine.spoken().subList(spoken, TtsEngine.spoken().size())) {
            said.add("说：" + text);
        }
        return said;
    }

    /** Each visible view that shows text, indented by depth. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Opens the screen the intent names, as Android would, and lets it settle. */
    public static Activity open(Intent intent) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity activity = opened(Robolectric.buildActivity(screen, intent).setup()).get();
        settle(500);
        return activity;
    }

    /** Keeps a screen that was opened, reported on top, to be closed by closeAll. */
    public static <T extends Activity> ActivityController<T> opened(ActivityController<T> screen) {
        OPENED.add(screen);
        onTop(screen.get());
        return screen;
    }

    /** Closes the screens that this test opened, the last first, as leaving the app does. */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            Activity screen = OPENED.get(i).get();
            if (screen.getApplication() == RuntimeEnvironment.getApplication() && !screen.isDestroyed()) {
                OPENED.get(i).pause().stop().destroy();
            }
        }
        OPENED.clear();
        for (org.robolectric.android.controller.ServiceController<?> service : SERVICES.values()) {
            service.destroy();
        }
        SERVICES.clear();
        settle(100);
    }

    /** Reports the app's task with this screen on top, as a phone's activity manager does. */
    public static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = activity.getComponentName();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> SERVICES =
            new java.util.HashMap<String, org.robolectric.android.controller.ServiceController<?>>();

    /**
     * Runs the services the app started since the last call, as Android would (one instance a
     * service, created at its first start, destroyed when it is stopped), oldest first, and lets them
     * settle; returns the intents they were started with.
     */
    public static List<Intent> services() {
        List<Intent> started = new ArrayList<Intent>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent);
            String name = intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<?> service = SERVICES.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                SERVICES.put(name, service);
            }
            service.withIntent(intent).startCommand(0, started.size());
            settle(100);
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            org.robolectric.android.controller.ServiceController<?> service = SERVICES.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        return started;
    }

    /**
     * Counts the times the assistant's main screen starts listening from now on (its recogniser
     * is told startCaptureVoice; the recogniser still does its work).
     */
    public static java.util.concurrent.atomic.AtomicInteger listening(AssistantMainActivity main) {
        final java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        final com.callator.base.inf.recognise.IRecogniseSystem recogniser = main.recogniseSystem;
        main.recogniseSystem = new com.callator.base.inf.recognise.IRecogniseSystem() {
            public void startCaptureVoice() {
                count.incrementAndGet();
                recogniser.startCaptureVoice();
            }

            public void cancelRecognising() {
                recogniser.cancelRecognising();
            }

            public void setOnResultListener(IOnResultListener listener) {
                recogniser.setOnResultListener(listener);
            }

            public void bindRecogniseButton(com.callator.base.inf.recognise.IRecogniseDlg button,
                    com.callator.base.inf.recognise.IRecogniseDlg floatButton) {
                recogniser.bindRecogniseButton(button, floatButton);
            }

            public void destroy() {
                recogniser.destroy();
            }
        };
        return count;
    }

    /** The running instance of the service the app started, or null. */
    public static <T extends android.app.Service> T service(Class<T> type) {
        org.robolectric.android.controller.ServiceController<?> service = SERVICES.get(type.getName());
        return service == null ? null : type.cast(service.get());
    }

    /** The screen the app started next (the oldest not yet taken), or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Registers the mobile with the backend (password secret1), as the register screens do; returns the user id. */
    public static int register(String mobile) throws Exception {
        UserDao dao = new UserDao();
        dao.sendVerifyCode(mobile, 1);
        dao.checkVerifyCode(mobile, BackendServer.getVerifyCode(mobile), 1);
        return dao.addUser(new User(mobile, "secret1"), 1).getId();
    }

    /** Signs the phone in as the mobile, registering it the first time; returns the user id. */
    public static int signIn(String mobile) throws Exception {
        if (BackendServer.getVerifyCode(mobile) == null) {
            register(mobile);
        }
        UserEntity.getInstance().login(mobile, "secret1", (type, data) -> { });
        if (!waitFor(() -> mobile.equals(UserEntity.getInstance().getUserPhone()))) {
            throw new AssertionError("not signed in as " + mobile);
        }
        return UserEntity.getInstance().getUserId();
    }

    /** The first view, the root or one inside it (depth first), that matches, or null. */
    private static View first(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView find(View root, String text) {
        return (TextView) first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    /** The first shown TextView whose text contains this, or null. */
    public static TextView findContaining(View root, String text) {
        return (TextView) first(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown());
    }

    /** Waits until the screen shows this text. */
    public static boolean shows(Activity screen, String text) {
        return waitFor(() -> find(screen.getWindow().getDecorView(), text) != null);
    }

    /** Taps the view, or the nearest clickable one holding it, and lets it settle. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(100);
    }

    /** The list's row that shows this text. */
    public static View row(View list, String text) {
        View row = find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the row of the list that shows this text. */
    public static void tapRow(ListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
        settle(100);
    }

    /** Home's service cell of this position (banner pages are tagged with positions too), or null. */
    public static View cell(View root, int position) {
        return first(root, v -> v instanceof RelativeLayout && Integer.valueOf(position).equals(v.getTag()) && v.isShown());
    }

    /** Pulls the view down with the finger, from its top. */
    public static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 640, 0));
    }

    /** A picture of one colour, as the phone's camera or gallery holds it. */
    public static void picture(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.print(describe(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.print("  [dialog]\n" + describe(dialog.getWindow().getDecorView()));
            }
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The phone's songs and videos, on its SD card.
        PhoneMedia.install();
        // The apps installed on the phone.
        PhoneApps.install();
        // Its contacts and messages.
        PhoneContacts.install();
        PhoneContacts.add("张三", "13800000001");
        PhoneContacts.add("王小明", "13800000002");
        PhoneContacts.add("王晓明", "13800000003");
        PhoneSms.install();
        List<Class<? extends Activity>> launchers = launchers();
        if (launchers.isEmpty()) {
            System.out.println("The manifest marks no launcher activity.");
            return;
        }
        Activity shown = null;
        for (Class<? extends Activity> launcher : launchers) {
            for (String launch : new String[] {"First launch", "Next launch"}) {
                System.out.println("## " + launch + " of " + launcher.getSimpleName());
                // The user left the app between launches.
                closeAll();
                shown = open(new Intent(RuntimeEnvironment.getApplication(), launcher));
                show(shown);
                settle(4000);
                Intent next;
                for (int i = 0; i < 5 && (next = shadowOf(shown).getNextStartedActivity()) != null; i++) {
                    shown = open(next);
                    show(shown);
                    settle(2000);
                    // The guide goes on when the user swipes through its pages.
                    for (int page = 0; page < 6 && shown instanceof AssistantGuideActivity && !shown.isFinishing(); page++) {
                        flingLeft(shown);
                    }
                }
            }
        }
        // The services the screens started (the assistant's lists the phone's contacts and apps).
        services();
        String sentences = System.getProperty("assistant.say", "");
        if (shown instanceof AssistantMainActivity && sentences.trim().length() > 0) {
            // The assistant's service loads the contacts.
            final Activity main = shown;
            waitFor(() -> new com.callator.base.common.utl.BaseContext(main).getGlobalObject("GKEY_CONTACT_NAME_LIST") != null);
            for (String sentence : sentences.split("\\|")) {
                System.out.println("## Says: " + sentence);
                for (String line : say(shown, sentence)) {
                    System.out.println("  " + line);
                }
                for (Intent opened; (opened = next()) != null;) {
                    System.out.println(Intent.ACTION_CALL.equals(opened.getAction()) ? "  拨打：" + opened.getData().getSchemeSpecificPart()
                            : "  打开：" + (opened.getComponent() != null ? opened.getComponent().flattenToShortString()
                            : opened.getAction() + " " + opened.getDataString()));
                }
                View media = shown.findViewById(R.id.linForMedia);
                if (media.isShown()) {
                    System.out.println("  播放器：" + describe(media).trim().replaceAll("\\s*\\n\\s*", " / "));
                }
            }
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Last screen drawn into " + png.getPath());
    }
}
