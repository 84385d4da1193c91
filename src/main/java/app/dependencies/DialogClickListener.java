/*
 * Dialog button listener whose kind picks the action. Kind 0 treats target as an
 * AppCompatActivity, dismissing the dialog and then finishing the activity, while any other kind
 * invokes target as a Function0. The button index passed in is not used.
 */
package app.dependencies;

import android.app.Activity;
import android.content.DialogInterface;
import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
	public final Object target;

	public DialogClickListener(Object target, int kind) {
      	this.kind = kind;
        this.target = target;
	}
  
  	@Override
  	public final void onClick(DialogInterface dialog, int which) {
    	Object target = this.target;
        int kind = this.kind;
      	if (kind == 0) {
			// Close the dialog and leave the screen
			Activity activity = (androidx.appcompat.app.AppCompatActivity) target;
			dialog.dismiss();
        	activity.finish();
        } else {
            ((Function0) target).invoke();
        }
	}
}
