/*
 * Detects whether the OkHttp and Okio classes can be loaded and, if they can't, puts prebuilt dex
 * files from the app cache directory in front of the app class loader's dexElements so later
 * lookups find them. checkOkhttp writes its first result into both the init flags and the current
 * flags. prepareOkhttpIfNeed refreshes only the current flags and returns a state code that
 * CGInitCommand reports. The injection works by reflection on BaseDexClassLoader's pathList and
 * its dexElements array. All four flags are static and shared across the process without
 * synchronization.
 */
package app.cg.login.yyb;

import android.content.Context;
import android.widget.Toast;

import org.joor.Reflect;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import app.base.log.AppLog;

public class OkhttpDexLoader {

    /**
     * Current detection results. Both checkOkhttp and prepareOkhttpIfNeed overwrite them.
     */
    public static boolean okhttpExists = false;
    public static boolean okioExists = false;

    /**
     * Set only by checkOkhttp, so reports can show the state as it was before any load attempt.
     */
    public static boolean initOkhttpExists = false;
    public static boolean initOkioExists = false;


    public static void checkOkhttp() {
        try {
            initOkhttpExists = okhttpExists = classExists("okhttp3.OkHttpClient");
            initOkioExists = okioExists = classExists("okio.Okio");
            AppLog.info("YSDK_CG_LOGIN", "checkOkhttp isOkhttpExists= " + okhttpExists + " , isOkioExists= " + okioExists);
        } catch (Exception e) {
            AppLog.warn("YSDK_CG_LOGIN", "checkOkhttp " + e.getMessage());
        }
    }

    /**
     * Returns 103115 when both libraries are already loadable, 0 after a load, 103116 when the
     * OkHttp dex is needed but absent, 103117 when the Okio dex is needed but absent, and 103118
     * on any exception.
     */
    public static int prepareOkhttpIfNeed() {
        try {
            boolean isOkHttpExists = classExists("okhttp3.OkHttpClient");
            okhttpExists = isOkHttpExists;
            boolean isOkIoExists = classExists("okio.Okio");
            okioExists = isOkIoExists;
            if (isOkHttpExists && isOkIoExists) {
                AppLog.info("YSDK_CG_LOGIN", "prepareOkhttpIfNeed isOkhttpExists true isOkIoExists true");
                return 103115;
            }
            String cachePath = "/data/data/" + com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getContext().getPackageName() + "/cache";
            AppLog.info("YSDK_CG_LOGIN", "prepareOkhttpIfNeed cachePath= " + cachePath);
            File okhttpDexFile = new File(cachePath, "okhttp-3.10.0.dex");
            File okioDexFile = new File(cachePath, "okio-1.14.0.dex");
            // Trace: if OkHttp is present, Okio is missing and its dex is absent, both tests fail
            // and the result is 103117. If OkHttp is missing with its dex present and Okio is
            // present, only the OkHttp dex is loaded.
            if (!okhttpExists && !okhttpDexFile.exists()) {
                AppLog.info("YSDK_CG_LOGIN", "okhttpDexFile not exists " + okhttpDexFile.toString());
                return 103116;

            } else if (okioExists || okioDexFile.exists()) {
                if (!okhttpExists) {
                    AppLog.info("YSDK_CG_LOGIN", "fill okioDexFile");
                    // Each fill puts its file in front of the current array, so when both are
                    // loaded the Okio dex ends up first and the OkHttp dex second.
                    fillDexElements(okhttpDexFile);
                }
                if (!okioExists) {
                    AppLog.info("YSDK_CG_LOGIN", "fill okioDexFile");
                    fillDexElements(okioDexFile);
                }
                // Calling Version.userAgent through reflection confirms that OkHttp classes now
                // resolve; a failed lookup throws and leads to 103118.
                String okHttpVersion = Reflect.on("okhttp3.internal.Version").call("userAgent").get();
                AppLog.info("YSDK_CG_LOGIN", "okHttpVersion= " + okHttpVersion);
                Toast.makeText(com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getCurrentActivity(), "finish load!okhttpVersion= " + okHttpVersion, Toast.LENGTH_LONG).show();
                return 0;
            } else {
                AppLog.info("YSDK_CG_LOGIN", "okioDexFile not exists " + okioDexFile.toString());
                return 103117;
            }
        } catch (Exception e) {
            Toast.makeText(com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getCurrentActivity(), "finish fail!" + e.getMessage(), Toast.LENGTH_LONG).show();
            AppLog.info("YSDK_CG_LOGIN", "prepareOkhttpIfNeed exception= " + e.getMessage());
            return 103118;
        }
    }

    // Puts the dex file's elements in front of the app class loader's own dexElements.
    private static void fillDexElements(File dexFile) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // The shell's context supplies the app class loader whose path list is modified.
        Context context = com.tencent.ysdk.shell.framework.YsdkShell.getInstance().getContext();
        ClassLoader classLoader = context.getClassLoader();
        // A DexClassLoader over the single file, with the app loader as parent, builds the dex
        // Element objects that are then taken from it.
        Object dexFilePathList = getPathList(new DexClassLoader(dexFile.getAbsolutePath(), null, null, classLoader));
        Object appPathList = getPathList(classLoader);
        Object dexFileElements = getDexElements(dexFilePathList);
        Object oldDexElements = getDexElements(appPathList);
        // The new elements come first, so classes in the file win over any same-named classes the
        // app already has.
        Object combinedElements = combineArrays(dexFileElements, oldDexElements);
        Object currentAppPathList = getPathList(classLoader);
        // Only the array reference in the app's path list is replaced; the arrays that were read
        // are left as they were.
        setField(currentAppPathList, currentAppPathList.getClass(), "dexElements", combinedElements);
    }

    /**
     * The field is looked up on cls rather than on target's runtime class, so a private field
     * declared on a superclass can be reached by passing that superclass.
     */
    private static void setField(Object target, Class cls, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = cls.getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        declaredField.set(target, value);
    }

    /**
     * Same lookup rule as setField: cls names the class that declares the field.
     */
    private static Object getField(Object target, Class cls, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field declaredField = cls.getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        return declaredField.get(target);
    }

    /**
     * pathList is declared on BaseDexClassLoader, so this reads it from the app loader and from a
     * DexClassLoader alike.
     */
    private static Object getPathList(Object baseDexClassLoader) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        return getField(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    /**
     * dexElements is looked up on the path list object's own class.
     */
    private static Object getDexElements(Object pathList) throws IllegalAccessException, NoSuchFieldException {
        return getField(pathList, pathList.getClass(), "dexElements");
    }

    /**
     * Returns a new array of first's component type holding first's elements, then second's.
     * Lengths 1 and 3 give 4: index 0 comes from first, and 1..3 from second[0..2].
     */
    private static Object combineArrays(Object first, Object second) {
        // The result takes only first's component type; an element of second that is not
        // assignable to it makes Array.set throw IllegalArgumentException.
        Class<?> componentType = first.getClass().getComponentType();
        int firstLength = Array.getLength(first);
        int totalLength = Array.getLength(second) + firstLength;
        Object combined = Array.newInstance(componentType, totalLength);
        for (int i = 0; i < totalLength; i++) {
            if (i < firstLength) {
                Array.set(combined, i, Array.get(first, i));
            } else {
                Array.set(combined, i, Array.get(second, i - firstLength));
            }
        }
        return combined;
    }

    /**
     * Any Exception, ClassNotFoundException included, gives false. A successful Class.forName also
     * initializes the class.
     */
    private static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
