/*
 * Pairs optional page content with a toolbar model and gives the pair value semantics. Two
 * instances are equal when both the content and the toolbar compare equal, null-safely.
 */
package nativecontent;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.BaseViewModel;

public final class NativeContentViewModel {
    public final BaseViewModel content;
    public final NativeContentToolbarViewModel toolbar;

    /**
     * Neither argument is checked. Content may be null. hashCode reads toolbar.title, so a null
     * toolbar throws NullPointerException there.
     */
    public NativeContentViewModel(BaseViewModel content, NativeContentToolbarViewModel nativeContentToolbarViewModel) {
        this.content = content;
        this.toolbar = nativeContentToolbarViewModel;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NativeContentViewModel)) {
            return false;
        }
        NativeContentViewModel nativeContentViewModel = (NativeContentViewModel) obj;
        BaseViewModel baseViewModel = nativeContentViewModel.content;
        if (!Intrinsics.areEqual(this.content, baseViewModel)) {
            return false;
        }
        return Intrinsics.areEqual(this.toolbar, nativeContentViewModel.toolbar);
    }

    public final int hashCode() {
        BaseViewModel baseViewModel = this.content;
        // Combines the hashes with a multiplier of 31, and null content contributes 0. For
        // example, a content hash of 2 and a title hash of 5 give 2*31+5 = 67.
        return this.toolbar.title.hashCode() + ((baseViewModel == null ? 0 : baseViewModel.hashCode()) * 31);
    }

    public final String toString() {
        return "NativeContentViewModel(content=" + this.content + ", toolbar=" + this.toolbar + ")";
    }
}
