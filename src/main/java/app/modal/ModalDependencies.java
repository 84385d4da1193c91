/*
 * Bundles the seven collaborators a modal content screen needs: a theme flow, a request pipeline,
 * an error handler, a runner, a view-model lookup, and attach and dismiss callbacks. Instances are
 * immutable and compare by value. equals, hashCode and toString all visit the seven fields in the
 * same order, so two bundles built from equal parts behave as the same key in hashed collections.
 */
package app.modal;

import app.content.ContentRequestRunner;

import app.error.ContentRequestErrorHandler;

import content.stack.ContentRequestViewModelLookup;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.pipeline.ContentPipeline;

import site.theme.SiteTheme;

public final class ModalDependencies {
    public final kotlinx.coroutines.flow.Flow<SiteTheme> siteTheme;
    public final ContentPipeline contentRequestPipeline;
    public final ContentRequestErrorHandler contentRequestErrorHandler;
    /**
     * Typed as a general no-argument function, although the constructor only accepts an
     * AttachedAction for it.
     */
    public final Function0<Unit> onAttached;
    /**
     * This is the only field that hashCode allows to be null, so the other six must be non-null
     * before hashCode is called.
     */
    public final Function0<Unit> onDismiss;
    public final ContentRequestRunner contentRequestRunner;
    public final ContentRequestViewModelLookup contentRequestViewModelLookup;

    public ModalDependencies(kotlinx.coroutines.flow.Flow flow, ContentPipeline pipeline, ContentRequestErrorHandler errorHandler, AttachedAction attached, Function0<Unit> dismiss, ContentRequestRunner runner, ContentRequestViewModelLookup lookup) {
        this.siteTheme = flow;
        this.contentRequestPipeline = pipeline;
        this.contentRequestErrorHandler = errorHandler;
        this.onAttached = attached;
        this.onDismiss = dismiss;
        this.contentRequestRunner = runner;
        this.contentRequestViewModelLookup = lookup;
    }

    /**
     * Intrinsics.areEqual is a null-safe equals, so the check stops at the first differing field
     * and a null onDismiss matches only another null onDismiss.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ModalDependencies)) {
            return false;
        }
        ModalDependencies dependencies = (ModalDependencies) object;
        if (!Intrinsics.areEqual(this.siteTheme, dependencies.siteTheme)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentRequestPipeline, dependencies.contentRequestPipeline)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentRequestErrorHandler, dependencies.contentRequestErrorHandler)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onAttached, dependencies.onAttached)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onDismiss, dependencies.onDismiss)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentRequestRunner, dependencies.contentRequestRunner)) {
            return false;
        }
        return Intrinsics.areEqual(this.contentRequestViewModelLookup, dependencies.contentRequestViewModelLookup);
    }

    public final int hashCode() {
        // Folds the field hashes in declaration order with multiplier 31. For example, if every
        // field hashes to 1, the first steps give 31, then (1+31)*31 = 992, then (1+992)*31 =
        // 30783. Overflow wraps silently.
        int value = this.siteTheme.hashCode() * 31;
        value = (this.contentRequestPipeline.hashCode() + value) * 31;
        value = (this.contentRequestErrorHandler.hashCode() + value) * 31;
        value = (this.onAttached.hashCode() + value) * 31;
        Function0<Unit> dismissCallback = this.onDismiss;
        // A null callback contributes 0, so value is only multiplied by 31, which is the same
        // result a zero hash would give.
        if (dismissCallback == null) {
            value *= 31;
        } else {
            value = (value + dismissCallback.hashCode()) * 31;
        }
        value = (this.contentRequestRunner.hashCode() + value) * 31;
        value += this.contentRequestViewModelLookup.hashCode();
        return value;
    }

    public final String toString() {
        return "ModalDependencies(siteTheme=" + this.siteTheme + ", contentRequestPipeline=" + this.contentRequestPipeline + ", contentRequestErrorHandler=" + this.contentRequestErrorHandler + ", onAttached=" + this.onAttached + ", onDismiss=" + this.onDismiss + ", contentRequestRunner=" + this.contentRequestRunner + ", contentRequestViewModelLookup=" + this.contentRequestViewModelLookup + ")";
    }
}
