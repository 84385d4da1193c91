/*
 * Bundles what the user menu needs: the coroutine scope that presentation is launched in, a
 * resource provider for strings, a suspend function that yields an AppCompatActivity, a menu style
 * supplier, and handlers for link clicks and URL changes. Only the scope and the resource provider
 * are checked for null; the four function values are stored as given.
 */
package usermenu;

import app.api.sequencer.MenuLink;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import coroutines.CoroutineScopeProvider;

import app.dependencies.ContentCategoryRouter;
import app.dependencies.MessageRequestFunction;
import app.dependencies.SessionValueProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import renvitro.NativeRequest;

import app.resources.ResourceProvider;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;

import site.theme.MenuStyle;

public final class UserMenuDependencies {
    public final CoroutineScope coroutineScope;
    public final Function1<Continuation<? super AppCompatActivity>, Object> loadUserMenu;
    public final Function0<MenuStyle> itemStyle;
    public final Function1<MenuLink, Unit> onLinkClick;
    public final Function1<NativeRequest, Unit> onUrlChanged;
    public final ResourceProvider resourceProvider;

    public UserMenuDependencies(CoroutineScope coroutineScopeProvider, ResourceProvider resourceProvider, Function1<Continuation<? super AppCompatActivity>, Object> messageRequestFunction, Function1<MenuLink, Unit> contentCategoryRouter, Function0<MenuStyle> sessionValueProvider, Function1<NativeRequest, Unit> urlChangeHandlerRef) {
        Intrinsics.checkNotNullParameter(coroutineScopeProvider, "coroutineScope");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.coroutineScope = coroutineScopeProvider;
        this.resourceProvider = resourceProvider;
        // Parameter names differ from the fields they fill: messageRequestFunction becomes
        // loadUserMenu, contentCategoryRouter becomes onLinkClick, sessionValueProvider becomes
        // itemStyle, and urlChangeHandlerRef becomes onUrlChanged.
        this.loadUserMenu = messageRequestFunction;
        this.onLinkClick = contentCategoryRouter;
        this.itemStyle = sessionValueProvider;
        this.onUrlChanged = urlChangeHandlerRef;
    }
}
