/*
 * Each static method forwards its arguments unchanged to one platform or library constructor,
 * field or method, and returns the result when there is one. The class keeps no state, so its
 * methods can be called in any order; two of them have empty bodies.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodec;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

import java.util.Map;

/**
 * Small wrappers that call Android platform and library APIs directly.
 */
public final class ApiModelHelper {

    /**
     * A new instance is built on every call, and uri and flags go to the constructor without any
     * checks.
     */
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static MediaCodec.CryptoInfo.Pattern createPattern(int encryptBlocks, int skipBlocks) {
        return new MediaCodec.CryptoInfo.Pattern(encryptBlocks, skipBlocks);
    }

    /**
     * targetMap is a raw Map, so its key and value types are not checked here and it reaches the
     * constructor exactly as given.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }

    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void noOp() {
    }

    /**
     * This writes the field directly on the given params object; the window reflects the new mode
     * only once those params are applied to it.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }

    /**
     * This stores the array reference itself, so later edits to mimeTypes are visible through
     * info.
     */
    public static void setContentMimeTypes(EditorInfo info, String[] mimeTypes) {
        info.contentMimeTypes = mimeTypes;
    }

    /**
     * All six arguments go to the target in the same order; the ViewPager2 version below differs
     * only in its target type.
     */
    public static void saveRecyclerViewAttributeData(
            RecyclerView target,
            Context context,
            int[] resId,
            AttributeSet attributeSet,
            TypedArray typedArray,
            int defStyle,
            int defStyleRes) {
        target.saveAttributeDataForStyleable(
                context, resId, attributeSet, typedArray, defStyle, defStyleRes);
    }

    public static void saveViewPagerAttributeData(
            ViewPager2 target,
            Context context,
            int[] resId,
            AttributeSet attributeSet,
            TypedArray typedArray,
            int defStyle,
            int defStyleRes) {
        target.saveAttributeDataForStyleable(
                context, resId, attributeSet, typedArray, defStyle, defStyleRes);
    }

    /**
     * foregroundServiceType is passed as the third argument of the three-argument startForeground
     * overload.
     */
    public static void startForeground(
            SystemForegroundService service,
            int id,
            Notification notification,
            int foregroundServiceType) {
            service.startForeground(id, notification, foregroundServiceType);
    }

    public static void noOpAlternate() {
    }
}
