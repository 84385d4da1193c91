package app.webviewmodel;

import androidx.lifecycle.n0_2;
import app.content.web.PageData;

/**
 * Publishes the page title. It maps both a null page and a null title to the empty string, so
 * observers never receive null.
 */
public final class TitleObserver extends f9.l_2 implements e9.l_2 {
    public final n0_2<String> $this_apply;

    public TitleObserver(n0_2<String> thisApply) {
        super(1);
        this.$this_apply = thisApply;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        PageData pageData = (PageData) obj;
        n0_2<String> titleData = this.$this_apply;
        if (pageData != null) {
            str = pageData.title;
        } else {
            str = null;
        }
        if (str == null) {
            str = "";
        }
        titleData.k(str);
        return u8.j_2.a;
    }
}
