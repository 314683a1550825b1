package kr.co.namee.permissiongen;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PermissionGen: asks for runtime permissions from a support Fragment and calls its
 * @PermissionSuccess / @PermissionFail method for the request code (found by reflection).
 */
public class PermissionGen {

    /** Permissions already granted call the success method at once; otherwise the system is asked. */
    public static void needPermission(Fragment fragment, int requestCode, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callAnnotated(fragment, true, requestCode);
        } else {
            fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    /** An empty result (the request was cancelled) counts as denied. */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        callAnnotated(fragment, granted, requestCode);
    }

    private static void callAnnotated(Object target, boolean success, int requestCode) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                PermissionSuccess s = m.getAnnotation(PermissionSuccess.class);
                PermissionFail f = m.getAnnotation(PermissionFail.class);
                boolean match = success ? s != null && s.requestCode() == requestCode
                        : f != null && f.requestCode() == requestCode;
                if (match) {
                    try {
                        m.setAccessible(true);
                        m.invoke(target);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
