/*
 * Shows the user menu as a drop-down popup anchored to a view in the activity obtained from
 * loadUserMenu. It sizes the popup, picks an item style with a default fallback, builds an
 * optional footer link model, and then, on the main dispatcher, inflates a bound view from
 * UserMenuViewModel and shows it.
 */
package usermenu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import app.api.sequencer.MenuFooter
import app.api.sequencer.UserMenuApiResponse
import app.webviewmodel.LinkStyle
import app.webviewmodel.LinkViewModel
import app.webviewmodel.MenuFooterViewModel
import edu.thei.mobile.R
import renvitro.RenviTroCreator
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import site.theme.MenuStyle

suspend fun UserMenuDependencies.present(menuConfig: MenuFooter?, menuState: UserMenuApiResponse) {
	// Uses loadUserMenu's return value directly, or suspends until it resumes the continuation;
	// resumption is not dispatched, so the thread here depends on loadUserMenu.
	val rowActivity = suspendCoroutineUninterceptedOrReturn<AppCompatActivity> { loadUserMenu.invoke(it) }
	// Without the anchor view the menu is not shown.
	val onButtonClicked = rowActivity.findViewById<View?>(R.id.anchor) ?: return
	PopupWindow().apply {
		width = this@present.resourceProvider.getDimension(R.dimen.user_menu_width).toInt()
		height = ViewGroup.LayoutParams.WRAP_CONTENT
		isFocusable = true
		val itemStyle = this@present.itemStyle.invoke() ?: MenuStyle.NavmenuThemeFactory.createDefault(resourceProvider)
		val linkViewModel = menuConfig?.let {
			LinkViewModel(
				MenuFooterViewModel(
					it,
					LinkStyle(itemStyle.textColor, itemStyle.backgroundColor, itemStyle.labelColor),
				),
			) { request ->
				onUrlChanged.invoke(request)
				// Closes the popup after a footer link has forwarded its request.
				dismiss()
			}
		}
		// A screen reader user cannot tap outside the popup to close it, so then the menu gets a
		// close row.
		val accessibilityManager = rowActivity.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
		val showCloseButton = accessibilityManager?.isTouchExplorationEnabled == true

		withContext(Dispatchers.Main) {
			val state = UserMenuViewModel(
				this@present.resourceProvider,
				menuState,
				itemStyle,
				showCloseButton,
				this@present.onLinkClick,
				DismissPopupFunction(this@apply),
				linkViewModel,
			)
			contentView = RenviTroCreator.inflateBoundView(rowActivity, state.layoutId, state, null, null)
			showAsDropDown(onButtonClicked)
		}
	}
}
