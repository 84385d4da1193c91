/*
 * Stores app-lock timeouts per authority in SharedPreferences and exposes the current lock state
 * as an observable AppLockResult. Each authority has its own timeout key, and a shared string set
 * under "app-lock-kgoAuthorities" lists the authorities that have one. saveTimeout and
 * setAuthority change only the stored preferences; the observable state changes only through
 * lock(), which recomputes it from those preferences, or through resetTimeout(), which clears it.
 * getTimeoutMillis reads the preferences directly, so it sees edits at once.
 */
package applock;

import android.content.SharedPreferences;

import androidx.databinding.BaseObservable;

import app.databinding.ObservableProperty;
import app.dependencies.GlobalPreferencesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class AppLockPreferences extends BaseObservable implements AppLockRepository {
    /**
     * Holds one property reference, passed at index 0 with every read and write of currentResult.
     */
    public static final KProperty<Object>[] $$delegatedProperties;

    /**
     * Latest published AppLockResult, first filled from the stored preferences when the object is
     * built.
     */
    public final ObservableProperty currentResult;
    /**
     * Called again on every access, so each method works on the preferences as they are at that
     * moment.
     */
    public final Function0<SharedPreferences> preferencesProvider;

    public AppLockPreferences() {
        GlobalPreferencesProvider globalPreferencesProvider = GlobalPreferencesProvider.INSTANCE;
        this.preferencesProvider = globalPreferencesProvider;
        this.currentResult = new ObservableProperty(4, computeResult(), null);
    }

    /**
     * For example, authority "x" gives "app-lock-timeout-x". String.format turns a null authority
     * into "app-lock-timeout-null".
     */
    public static String timeoutKey(String authority) {
        String format = String.format("app-lock-timeout-%s", Arrays.copyOf(new Object[]{authority}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    @Override 
    public final synchronized AppLockRepository.AppLockResult getState() {
        KProperty<Object> property = $$delegatedProperties[0];
        Intrinsics.checkNotNullParameter(property, "property");
        return (AppLockRepository.AppLockResult) this.currentResult.value;
    }

    @Override 
    public final void setAuthority(String authority) {
        SharedPreferences.Editor editor = this.preferencesProvider.invoke().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.remove(timeoutKey(authority));
        // Work on a copy; the set returned by SharedPreferences must not be modified
        Set<String> set = new LinkedHashSet<>(getAuthorities());
        set.remove(authority);
        Unit unit = Unit.INSTANCE;
        editor.putStringSet("app-lock-kgoAuthorities", set);
        editor.apply();
    }

    @Override 
    public final void resetTimeout() {
        synchronized (this) {
            AppLockRepository.AppLockResult result = new AppLockRepository.AppLockResult(CollectionsKt.emptyList(), false);
            synchronized (this) {
                this.currentResult.setValue(this, $$delegatedProperties[0], result);
            }
        }
    }

    @Override 
    public final Long getTimeoutMillis() {
        Iterable<String> authorities = getAuthorities();
        ArrayList arrayList = new ArrayList();
        for (String str : authorities) {
            Number number = Long.valueOf(this.preferencesProvider.invoke().getLong(timeoutKey(str), 0L));
            Object pair = null;
            if (number.longValue() <= 0) {
                number = null;
            }
            if (number != null) {
                pair = new Pair(str, Long.valueOf(number.longValue()));
            }
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        ArrayList timeouts = new ArrayList(arrayList.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            timeouts.add(Long.valueOf(((Number) ((Pair) it.next()).getSecond()).longValue()));
        }
        Long timeout = CollectionsKt.minOrNull((Iterable<Long>) timeouts);
        if (timeout != null) {
            return Long.valueOf(timeout.longValue() * 1000);
        }
        return null;
    }

    @Override 
    public final void saveTimeout(String authority, long timeout) {
        SharedPreferences.Editor editor = this.preferencesProvider.invoke().edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putLong(timeoutKey(authority), timeout);
        // Work on a copy; the set returned by SharedPreferences must not be modified
        Set<String> set = new LinkedHashSet<>(getAuthorities());
        set.add(authority);
        Unit unit = Unit.INSTANCE;
        editor.putStringSet("app-lock-kgoAuthorities", set);
        editor.apply();
    }

    @Override 
    public final void lock() {
        AppLockRepository.AppLockResult result = computeResult();
        synchronized (this) {
            this.currentResult.setValue(this, $$delegatedProperties[0], result);
        }
    }

    /**
     * Builds the result from the stored authorities. For example, {"b","a"} gives [a, b] and true,
     * and an empty set gives [] and false.
     */
    public final AppLockRepository.AppLockResult computeResult() {
        List list;
        Collection<String> authorities = getAuthorities();
        boolean hasAuthorities = true ^ authorities.isEmpty();
        // With zero or one entry there is nothing to sort, so the list is just copied.
        if (authorities.size() <= 1) {
            list = CollectionsKt.toList(authorities);
        } else {
            Object[] array = authorities.toArray(new Comparable[0]);
            Comparable[] comparables = (Comparable[]) array;
            Intrinsics.checkNotNullParameter(comparables, "<this>");
            if (comparables.length > 1) {
                Arrays.sort(comparables);
            }
            // asList wraps the sorted array. The toList below copies it, so the result does not
            // share that array.
            list = ArraysKt.asList(array);
        }
        return new AppLockRepository.AppLockResult(CollectionsKt.toList(list), hasAuthorities);
    }

    public final Set<String> getAuthorities() {
        // Null is the default, so a missing key becomes a fresh empty mutable set.
        Set<String> stringSet = this.preferencesProvider.invoke().getStringSet("app-lock-kgoAuthorities", null);
        return stringSet == null ? new LinkedHashSet<>() : stringSet;
    }

    static {
        // Registers the reflective reference to the state property that currentResult uses on each
        // get and set.
        kotlin.jvm.internal.MutablePropertyReference1Impl propertyReference = new kotlin.jvm.internal.MutablePropertyReference1Impl(AppLockPreferences.class, "currentAppLockResult", "getCurrentAppLockResult()Lmodolabs/kurogo/applock/AppLockRepository$AppLockResult;", 0);
        kotlin.jvm.internal.Reflection.mutableProperty1(propertyReference);
        $$delegatedProperties = new KProperty[]{propertyReference};
    }
}
