/*
 * Fills instance fields marked with ViewInject by looking up view ids through reflection. Both
 * inject overloads wrap their source in a ViewFinder. injectObject walks the handler's class and
 * then each superclass, stopping at platform classes, and sets every annotated field to the lookup
 * result. A failed assignment is logged, and the loop moves on to the next field.
 */
package com.mivatec.views;

import android.app.Activity;
import android.view.View;

import com.mivatec.utils.LogHelper;
import com.mivatec.views.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 注解注入：把带 @ViewInject 的字段（包括子类和父类的 private 字段）设为布局中对应 id 的 View。
 * parentId 不为 0 时，先找到 parentId 对应的 View，再在其中查找 value。
 * 找不到 View 时字段为 null。
 */
public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectObject(activity, new ViewFinder(activity, null));
    }

    public static void inject(Object handler, View view) {
        injectObject(handler, new ViewFinder(null, view));
    }

    private static void injectObject(Object handler, ViewFinder finder) {
        Class<?> cls = handler.getClass();
        // The walk stops at the first java., javax. or android. class, so fields declared on
        // platform base classes such as Activity are never scanned.
        while (cls != null && !isFrameworkClass(cls)) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                // Static fields are skipped because setting one would ignore the handler and
                // overwrite a value shared by all instances.
                if (viewInject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = finder.findViewById(viewInject.value(), viewInject.parentId());
                try {
                    // Needed to write private fields. Exceptions are caught per field so one bad
                    // field does not stop the rest from being injected.
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (Exception e) {
                    // 字段类型与布局中的 View 类型不符
                    LogHelper.e(TAG, "inject " + cls.getSimpleName() + "." + field.getName() + " failed: " + e);
                }
            }
            cls = cls.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    /**
     * 在 Activity 或根 View 中查找 View
     */
    private static class ViewFinder {
        private final Activity activity;
        private final View root;

        ViewFinder(Activity activity, View root) {
            this.activity = activity;
            this.root = root;
        }

        /**
         * Ids are scoped only when parentId is non-zero; zero means search the whole source.
         */
        View findViewById(int id, int parentId) {
            if (parentId != 0) {
                View parent = findViewById(parentId);
                return parent == null ? null : parent.findViewById(id);
            }
            return findViewById(id);
        }

        /**
         * An Activity source takes precedence over a root view. With neither set, the lookup
         * returns null rather than failing.
         */
        private View findViewById(int id) {
            if (activity != null) {
                return activity.findViewById(id);
            }
            return root == null ? null : root.findViewById(id);
        }
    }
}
