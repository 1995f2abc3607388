/*
 * The start: does the phone's and the Unity engine's part on Robolectric's device, then runs a
 * session file of calls to the plug-ins as the game's C# scripts make them through AndroidJavaClass
 * and AndroidJavaObject. Unity and the Play Store are the stand-ins from stubs/.
 *
 *   mvn -q test -Dtest=UnityHost [-Dsession=FILE] [-Duri=URI] [-Dbattery.level=N] [-Dbattery.status=N]
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;

import com.android.vending.billing.PlayStore;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.telsavik.zawa.AppBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /** A word, or "words in double quotes". */
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    /** The objects made for instance calls, kept for the lines after. */
    private final Map<Class<?>, Object> objects = new HashMap<Class<?>, Object>();

    @Test
    public void run() throws Exception {
        // The phone's part: the battery's state, and the Play Store's billing service.
        Application phone = RuntimeEnvironment.getApplication();
        phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery.level", 76))
                .putExtra(BatteryManager.EXTRA_STATUS,
                        Integer.getInteger("battery.status", BatteryManager.BATTERY_STATUS_CHARGING)));
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(phone).setComponentNameAndServiceForBindServiceForIntent(
                billing, new ComponentName("com.android.vending", PlayStore.class.getName()), new PlayStore());

        // Unity's part: the game's activity, launched by a URI, set up and given focus.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("uri", "liber://title?from=web")));
        Robolectric.buildActivity(AppBilling.class, launch).setup().windowFocusChanged(true);
        Activity game = UnityPlayer.currentActivity;
        boolean finishing = false;

        for (String line : Files.readAllLines(Paths.get(System.getProperty("session", "example/session.txt")))) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            List<String> words = new ArrayList<String>();
            for (Matcher m = ARGUMENT.matcher(line); m.find(); ) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            List<String> args = words.subList(2, words.size());
            String call = words.get(0).equals("click") ? line.trim()
                    : words.get(0) + "." + words.get(1) + "(" + String.join(", ", args) + ")";
            Object result;
            try {
                result = words.get(0).equals("click") ? click(words.get(1)) : call(words.get(0), words.get(1), args);
            } catch (InvocationTargetException e) {
                result = e.getCause();
            } catch (Exception e) {
                result = e;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println(call + " -> " + result);
            for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
                System.out.println("  started " + started.getComponent().getClassName());
            }
            if (game.isFinishing() && !finishing) {
                finishing = true;
                System.out.println("  " + game.getClass().getName() + " is finishing");
            }
        }
    }

    /** Presses the latest dialog's positive (yes) or negative (no) button, as the player would. */
    private static Object click(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                .performClick();
        return "pressed";
    }

    /** Calls a plug-in's method, found by name and number of arguments, as AndroidJavaClass/Object do. */
    private Object call(String className, String methodName, List<String> args) throws Exception {
        Class<?> type = Class.forName(className);
        Activity current = UnityPlayer.currentActivity;
        for (Method method : type.getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (!method.getName().equals(methodName) || parameters.length != args.size()) {
                continue;
            }
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < values.length; i++) {
                String arg = args.get(i);
                Class<?> p = parameters[i];
                values[i] = Context.class.isAssignableFrom(p) ? current
                        : p == int.class ? Integer.valueOf(arg)
                        : p == long.class ? Long.valueOf(arg)
                        : p == boolean.class ? Boolean.valueOf(arg)
                        : arg;
            }
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target(type, current), values);
        }
        throw new NoSuchMethodException(className + "." + methodName + " with " + args.size() + " arguments");
    }

    /** currentActivity when it is of the class, else its getInstance(), else one object made and kept. */
    private Object target(Class<?> type, Activity current) throws Exception {
        if (type.isInstance(current)) {
            return current;
        }
        if (!objects.containsKey(type)) {
            Method getInstance;
            try {
                getInstance = type.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                getInstance = null;
            }
            objects.put(type, getInstance != null ? getInstance.invoke(null) : type.getConstructor().newInstance());
        }
        return objects.get(type);
    }
}
