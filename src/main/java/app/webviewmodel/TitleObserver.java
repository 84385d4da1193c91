/*
 * Copies the title of each PageData into the string mediator it was built with.
 */
package app.webviewmodel;

import androidx.lifecycle.MediatorLiveData;
import app.content.web.PageData;

public final class TitleObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MediatorLiveData<String> $this_apply;

    public TitleObserver(MediatorLiveData<String> thisApply) {
        super(1);
        this.$this_apply = thisApply;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        PageData pageData = (PageData) obj;
        MediatorLiveData<String> titleData = this.$this_apply;
        if (pageData != null) {
            str = pageData.title;
        } else {
            str = null;
        }
        // A null page and a page with a null title both end up as the empty string, so observers
        // of the mediator never receive null from here.
        if (str == null) {
            str = "";
        }
        titleData.setValue(str);
        return kotlin.Unit.INSTANCE;
    }
}
