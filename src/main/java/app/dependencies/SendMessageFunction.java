/*
 * Function reference, bound to the app, that turns a NativeRequest into a ContentRequest for its
 * absolute URL and routes it. The request goes to the content presenter if its dialog is open,
 * otherwise to the favorites presenter if that dialog is open, otherwise onto the content stack.
 */
package app.dependencies;

import app.content.ContentRequest;
import app.modal.ContentScreenState;
import app.pagerefresh.HttpRequestParams;
import renvitro.NativeRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class SendMessageFunction extends FunctionReferenceImpl implements Function1 {
  
  	@Override
  	public final Object invoke(Object arg) {
		NativeRequest nativeRequest = (NativeRequest)arg;
      	Intrinsics.checkNotNullParameter(nativeRequest, "p0");
		
      	EntryPointDependencies app = (EntryPointDependencies) this.receiver;

        String url = nativeRequest.getAbsoluteUrlString();
        // A request without an absolute URL throws here, before any request is built or shown.
        Intrinsics.checkNotNull(url);
        HttpRequestParams params = new HttpRequestParams(url, null, null, false, 30);
        ContentRequest contentRequest = new ContentRequest(nativeRequest, params);
		
        // An open content dialog takes priority even when a favorites dialog is also open. The
        // stack is used only when neither presenter has a dialog.
        if (app.getContentPresenter().dialog != null) {
          	app.getContentPresenter().show(contentRequest);
        } else {
            ContentScreenState favorites = (ContentScreenState) app.favoritesPresenter.getValue();
            if (favorites.dialog != null) {
                favorites = (ContentScreenState) app.favoritesPresenter.getValue();
              	favorites.show(contentRequest);
            } else {
                app.getContentStackController().addRequest(contentRequest);
            }
        }

        return Unit.INSTANCE;
    }

	public SendMessageFunction(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      	super(arity, receiver, owner, name, signature, flags);
	}
}
